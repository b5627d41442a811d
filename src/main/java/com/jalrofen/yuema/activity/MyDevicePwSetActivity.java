/*
 * Sets a six-digit emergency password on the connected Bluetooth device. The two entries are
 * checked and turned into bytes, one per digit. The bytes are encrypted with AESHelper under
 * Globals.B, prefixed with BLUE_CHANGE_JINGJI_HEAD, and written to Globals.WRITE_UUID. A progress
 * dialog stays up until a CHANGE_JINJI_OK or CHANGE_JINJI_NO broadcast reports the result.
 */
package com.jalrofen.yuema.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrofen.yuema.R;
import com.jalrofen.yuema.util.AESHelper;
import com.jalrofen.yuema.util.Globals;
import com.jalrofen.yuema.util.HexDump;

public class MyDevicePwSetActivity extends BaseActivity {
    @BindView(R.id.back_txt)
    public  ImageView back_txt;
    @BindView(R.id.device_kongzhi_tv)
    public TextView device_kongzhi_tv;
    @BindView(R.id.jingjipw_et)
    public EditText  jingjipw_et;
    @BindView(R.id.agin_jingjipw_et)
    public EditText  agin_jingjipw_et;
    @Override
    protected int getContentView() {
        // The receiver is registered here and removed in onDestroy. The device's answer reaches
        // this screen only through these two actions.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CHANGE_JINJI_OK");
        intentFilter.addAction("CHANGE_JINJI_NO");
        registerReceiver(blueereceiver, intentFilter);
        return R.layout.activity_mydevicepwset;
    }
    @Override
    protected void init() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(blueereceiver);
    }

    @OnClick({R.id.jingjipw_et, R.id.agin_jingjipw_et, R.id.device_kongzhi_tv})
    public void OnClick(View v){
        switch(v.getId()){
            case R.id.back_txt:
                finish();
                break;
            case R.id.device_kongzhi_tv:
                // Validation runs in order: an empty field, then a length other than 6, then a
                // mismatch. For example, "12345" and "12345" fail the length check and are never
                // compared.
                if(TextUtils.isEmpty(jingjipw_et.getText().toString())||TextUtils.isEmpty(agin_jingjipw_et.getText().toString())){
                    Toast.makeText(this, "紧急密码不能为空", Toast.LENGTH_SHORT).show();
                }
                else {
                    if(jingjipw_et.getText().toString().length() != 6 || agin_jingjipw_et.getText().toString().length() != 6 ){
                        Toast.makeText(this, "紧急密码长度不足6位", Toast.LENGTH_SHORT).show();
                    }else {
                        if(!jingjipw_et.getText().toString().equals(agin_jingjipw_et.getText().toString())){
                            Toast.makeText(this, "2次输入的密码不一样", Toast.LENGTH_SHORT).show();
                        }else {
                            String  data = jingjipw_et.getText().toString();
                            // For example, "123456" becomes "010203040506" before conversion to
                            // bytes.
                            String dataHex = PassWordHexString(data);
                            byte[] changedata = HexDump.hexStringToBytes(dataHex);
                            try {
                                // Any exception from encryption or the write lands in the catch,
                                // which hides the dialog and reports failure.
                                byte[] changejinjipwjiami = AESHelper.encrypt(changedata,Globals.B );
                                Log.e("发送给硬件的指令加密修改紧急密码数据", HexDump.BytetohexString(changejinjipwjiami));
                                // The packet is the head bytes followed by the ciphertext.
                                Log.e("发送给硬件的指令修改修改紧急密码数据", HexDump.BytetohexString(HexDump.getMergeBytes(Globals.BLUE_CHANGE_JINGJI_HEAD, changejinjipwjiami))); Globals. toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_CHANGE_JINGJI_HEAD, changejinjipwjiami));
                                // Stays shown until the receiver or the catch dismisses it.
                                showProgressDialog();
                                Log.e("紧急密码数据","");
                        } catch (Exception e) {
                                dismissProgressDialog();
                                Toast.makeText(this, "修改紧急密码失败", Toast.LENGTH_SHORT).show();
                            }
                      }
                    }
                }
                break;
        }
    }
    /**
     * On OK the screen closes; on NO it stays open so the entry can be retried.
     */
    private BroadcastReceiver blueereceiver=new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("CHANGE_JINJI_OK")){
                dismissProgressDialog();
                Toast.makeText(MyDevicePwSetActivity.this, "修改紧急密码成功", Toast.LENGTH_SHORT).show();
                finish();
            }else if(action.equals("CHANGE_JINJI_NO")){
                dismissProgressDialog();
                Toast.makeText(MyDevicePwSetActivity.this, "修改紧急密码失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    // Each digit becomes "0" + digit, i.e. one hex byte per digit
    public String PassWordHexString(String pw) {
        // Returns null for an empty string, but the caller only passes six-character input.
        // Characters are not checked to be digits, so "a" becomes "0a".
        String password = null;
        for (int i = 0; i < pw.length(); i++) {
            if (i == 0) {
                password =  "0" + pw.charAt(i);
            } else {
                password +=  "0" + pw.charAt(i);
            }
        }
        return password;
    }
}
