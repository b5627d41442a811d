/*
 * Drives the first-time admin registration of a Bluetooth lock from a form holding a device name
 * and a six-digit emergency password. A click sends an encrypted registration frame, and
 * broadcasts from the lock then move the exchange on step by step: default-password change,
 * emergency-password change, then a server bind request whose JSON reply either unlocks and opens
 * the main screen or tells the lock to reset. Every frame is a header array followed by a payload
 * AES-encrypted with Globals.B, written through the shared Globals.toothConnect. A self-reposting
 * timer closes the screen after about 100 seconds.
 */
package com.jalrofen.yuema.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrofen.yuema.R;
import com.jalrofen.yuema.application.MyApplication;
import com.jalrofen.yuema.bean.User;
import com.jalrofen.yuema.net.OnNetDataReceiveListener;
import com.jalrofen.yuema.url.StringUrlUtil;
import com.jalrofen.yuema.util.AESHelper;
import com.jalrofen.yuema.util.BluetoothLeClassNew;
import com.jalrofen.yuema.util.Globals;
import com.jalrofen.yuema.util.HexDump;
import com.jalrofen.yuema.util.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the listener to Globals.urlUtil.Request, and handles the replies in
 * onNetDataReceive (JSON) and onErrDataReceive (error text).
 */
public class PwSettingsActivity extends BaseActivity implements OnNetDataReceiveListener {

    @BindView(R.id.jingjipw_et)
    public EditText jingjipw_et;
    @BindView(R.id.agin_jingjipw_et)
    public EditText agin_jingjipw_et;
    @BindView(R.id.device_name_et)
    public EditText device_name_et;
    @BindView(R.id.back_txt)
    public ImageView back_txt;
    @BindView(R.id.device_kongzhi_tv)
    public TextView device_kongzhi_tv;
    /**
     * Holds the entered device name under the key "Name", saved once the registration frame has
     * been written.
     */
    private UserInfo userInfo = new UserInfo(this);
    /**
     * Seconds counted by runnable since init started it; reset to 0 only when the timeout fires.
     */
    int time = 0;
    private Handler handler = new Handler() {

    };
    /**
     * Timeout tick: the first run comes 100 ms after init, and each run then reposts itself 1000
     * ms later. The 100th tick shows the timeout toast and finishes the activity, about 100 + 99 ×
     * 1000 = 99,100 ms after init.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time++;
            Log.i("--->time", time + "");
            if (time == 100) {
                Toast.makeText(PwSettingsActivity.this, "超时就重新绑定", Toast.LENGTH_SHORT).show();
                finish();
                time = 0;
                handler.removeCallbacks(runnable);
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getContentView() {
        // Registering the receiver here ties it to the activity's lifetime, and onDestroy
        // unregisters it, so each registration has one matching unregister.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATT_DISCONNECTED");
        //当锁发送过来了注册管理员Action
        intentFilter.addAction("REGISTRAR_DATA");
        intentFilter.addAction("CHANGE_DEFAULT_OK");
        //修改紧急密码OK了
        intentFilter.addAction("CHANGE_JINJI_OK");
        //启动特征写入复位
        intentFilter.addAction("DEVICE_CHONGZHI");
        // SETADMIN_NO is answered by sending the close frame and finishing.
        intentFilter.addAction("SETADMIN_NO");
        registerReceiver(blueereceiver, intentFilter);

        return R.layout.activity_password_setting;
    }

    @Override
    protected void init() {
        // Masks both password fields, then starts the timeout counter.
        jingjipw_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        agin_jingjipw_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        handler.postDelayed(runnable, 100);
    }


    @OnClick({R.id.device_kongzhi_tv, R.id.back_txt})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back_txt:
                // finish() only schedules the close, so the scan stop and the teardown below still
                // run in this call.
                finish();
                Globals.toothConnect.stopScan();
                // The close frame is sent only when a link is up and a connected MAC is known.
                // After closing, the shared key and the connection are set to null, and later code
                // that reads Globals.B or Globals.toothConnect sees null.
                if (Globals.toothConnect.isConnect() && !TextUtils.isEmpty(Globals.toothConnect.getCon_mac())) {
                    try {
                        Log.e("断开指令头", HexDump.BytetohexString(Globals.BLUE_CLOSE));
                        Log.e("断开指令补位", HexDump.BytetohexString(HexDump.hexStringToBytes("01")));
                        // Close frame: Globals.BLUE_CLOSE followed by the byte from "01" encrypted
                        // with Globals.B.
                        byte[] duankai = AESHelper.encrypt(HexDump.hexStringToBytes("01"),
                                Globals.B);
                        Log.e("发送给硬件的指令", HexDump.BytetohexString(HexDump.getMergeBytes(Globals.BLUE_CLOSE, duankai)));
                        Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID,
                                Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_CLOSE, duankai));
                        Globals.toothConnect.close();
                        Globals.B = null;
                        Globals.toothConnect = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("断开指令失败,数据异常+_+_+_+", "");
                    }
                }
                break;
            case R.id.device_kongzhi_tv:
                // Checks run in this order: name, then both password fields non-empty, then both
                // exactly 6 characters, then equality. The first failing check shows its toast and
                // nothing is sent. For example, "123456" and "123465" pass the length check but
                // fail the equality check.
                if (TextUtils.isEmpty(device_name_et.getText().toString())) {
                    Toast.makeText(this, "设备名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(jingjipw_et.getText().toString()) || TextUtils.isEmpty(agin_jingjipw_et.getText().toString())) {
                    Toast.makeText(this, "紧急密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (jingjipw_et.getText().toString().length() == 6 && agin_jingjipw_et.getText().toString().length() == 6) {
                    if (!jingjipw_et.getText().toString().equals(agin_jingjipw_et.getText().toString())) {
                        Toast.makeText(this, "2次输入的密码不一样", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The progress dialog stays up across the broadcast exchange. It is dismissed
                    // by the failure paths, by onErrDataReceive, or by a successful bind reply.
                    showProgressDialog();
                    ChangeMrPw();
                } else {
                    Toast.makeText(this, "紧急密码长度不足6位", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onNetDataReceive(JSONObject jsonObject) {
        Log.e("绑定返回的数据", jsonObject + "");
        try {
            if (jsonObject.getString("resCode").equals("0")) {
                JSONObject resBody = new JSONObject(jsonObject.getString("resBody"));
                User.ListBean choiceDeviceResult = new User.ListBean();
                choiceDeviceResult.setBindingID(Integer.parseInt(resBody.getString("bindingID")));
                choiceDeviceResult.setUserID(Integer.parseInt(resBody.getString("userID")));
                choiceDeviceResult.setEquipmentID(Integer.parseInt(resBody.getString("equipmentID")));
                choiceDeviceResult.setJurisdiction(resBody.getString("jurisdiction"));
                choiceDeviceResult.setInterpretation(resBody.getString("interpretation"));
                choiceDeviceResult.setRemarks(resBody.getString("remarks"));
                choiceDeviceResult.setNumber(resBody.getString("number"));
                choiceDeviceResult.setMac(resBody.getString("mac"));
                choiceDeviceResult.setName(resBody.getString("name"));
                // The new binding becomes the selected device and is appended to Globals.dlist,
                // and the connection type is set to Globals.MASTER.
                Globals.CON_TYPE = Globals.MASTER;
                Globals.choicedevice = choiceDeviceResult;
                Globals.dlist.add(choiceDeviceResult);
                Toast.makeText(this, "注册管理员成功", Toast.LENGTH_SHORT).show();

                try {
                    Log.e("发送给硬件的指令开锁", HexDump.BytetohexString(Globals.BLUE_KAISUO));
                    // Unlock frame: the Globals.BLUE_DONGZUO header followed by
                    // Globals.BLUE_KAISUO encrypted with Globals.B. A failure here is only logged,
                    // and the screen still moves on to MainActivity.
                    byte[] suostate =
                            AESHelper.encrypt(Globals.BLUE_KAISUO, Globals.B);
                    Log.e("Pw发送给硬件的指令加密过的开锁", HexDump.BytetohexString(suostate));
                    Log.e("发送给硬件的指令开锁", HexDump.BytetohexString(HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate)));
                    Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate));//发送给硬件的指令
                } catch (Exception e) {
                    Log.e("蓝牙锁指令失败", "" + e);
                    e.printStackTrace();
                }
                //跳转主页面
                dismissProgressDialog();
                Intent intent = new Intent(
                        PwSettingsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {

                try {
                    // On any other resCode the lock is sent the reset frame: Globals.BLUE_CHONGZHI
                    // followed by the encrypted byte from "01". This branch neither dismisses the
                    // dialog nor finishes; the DEVICE_CHONGZHI handler in the receiver does both.
                    byte[] huifu = AESHelper.encrypt(HexDump.hexStringToBytes("01"), Globals.B);

                    Log.e("发送给硬件的指令加密", HexDump.BytetohexString(huifu));
                    Log.e("发送给硬件的指令", HexDump.BytetohexString(HexDump.getMergeBytes(Globals.BLUE_CHONGZHI, huifu)));
                    Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_CHONGZHI, huifu));//发送给硬件的指令
                } catch (Exception e) {
                    Globals.toastor.showToast("恢复出厂设置失败,请连接设备");
                    e.printStackTrace();
                }

            }
        } catch (JSONException e) {
            Log.e("绑定返回的数据异常并解绑管理员", "" + e);
            e.printStackTrace();
        }

    }

    /**
     * First step of the registration exchange. The frame body comes from HexDump.getTiHuan applied
     * to Globals.BLUE_ZHUCE_HUO_MOREN and Globals.admindata with the arguments 2, 8, 2. It is
     * encrypted with Globals.B and sent behind Globals.BLUE_MAC_GL. The receiver's REGISTRAR_DATA
     * branch carries the exchange on from here.
     */
    private void ChangeMrPw() {
        try {
            byte[] zhucedatafooter = HexDump.getTiHuan(Globals.BLUE_ZHUCE_HUO_MOREN, Globals.admindata, 2, 8, 2);
            Log.e("发送给硬件的指令包括未加密尾", HexDump.BytetohexString(zhucedatafooter));
            byte[] zhucedata = AESHelper.encrypt(zhucedatafooter, Globals.B);
            Log.e("发送给硬件的指令加密尾", HexDump.BytetohexString(zhucedata));
            Log.e("发送给硬件的指令包括头尾", HexDump.BytetohexString(HexDump.getMergeBytes(Globals.BLUE_MAC_GL, zhucedata)));
            Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID,
                    Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_MAC_GL, zhucedata));//发送给硬件的指令
            // The name is saved only if the write call returned without throwing.
            userInfo.setUserInfo("Name", device_name_et.getText().toString());
        } catch (Exception e) {
            // Any exception ends the attempt: dialog off, toast, screen closed. This includes a
            // null Globals.toothConnect, which throws NullPointerException.
            dismissProgressDialog();
            Toast.makeText(this, "注册管理员失败", Toast.LENGTH_SHORT).show();
            finish();
            Log.e("发送指令失败注册管理员", "");
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timeout so it cannot toast or finish after destruction, then drops the
        // receiver registered in getContentView.
        handler.removeCallbacks(runnable);
        unregisterReceiver(blueereceiver);
    }

    private BroadcastReceiver blueereceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The handlers build on each other in this order: REGISTRAR_DATA, CHANGE_DEFAULT_OK,
            // CHANGE_JINJI_OK. DEVICE_CHONGZHI and SETADMIN_NO are the failure exits.
            String action = intent.getAction();
            Log.e("进来的action", "++++++++++++++" + action);

            if (action.equals("REGISTRAR_DATA")) {
                byte[] guanliyuandata = intent.getByteArrayExtra("value");
                try {
                    // The decrypted "value" payload is only logged. Whatever it holds, the next
                    // step sends Globals.BLUE_MOREN_CHANGE, encrypted and placed behind
                    // Globals.BLUE_SHEBEI_PW.
                    Log.e("硬件是否有管理员", HexDump.toHexString(AESHelper.decrypt(guanliyuandata, Globals.B)));
                    Log.e("发送给硬件的指令包括未加密修改默认连接密码", HexDump.BytetohexString(Globals.BLUE_MOREN_CHANGE));
                    byte[] changepwjiami = AESHelper.encrypt(Globals.BLUE_MOREN_CHANGE, Globals.B);
                    Log.e("发送给硬件的指令加密修改默认连接密码", HexDump.BytetohexString(changepwjiami));
                    Log.e("发送给硬件的指令修改默认连接密码", HexDump.BytetohexString(HexDump.getMergeBytes(Globals.BLUE_SHEBEI_PW, changepwjiami)));
                    Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID,
                            Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_SHEBEI_PW, changepwjiami));//发送给硬件的指令修改默认连接密码
                    Log.e("发完了", "");
                } catch (Exception e) {
                    dismissProgressDialog();
                    Toast.makeText(PwSettingsActivity.this, "注册管理员失败,请重试", Toast.LENGTH_SHORT).show();
                    Log.e("错误信息", e + "");
                    e.printStackTrace();
                }

            } else if (action.equals("CHANGE_DEFAULT_OK")) {
                Log.e("修改紧急密码数据", HexDump.BytetohexString(Globals.BLUE_CHANGE_JINJI));
                // Reads the emergency password at this moment, not at click time. For example,
                // "123456" becomes "010203040506", which is converted to bytes, encrypted, and
                // sent behind Globals.BLUE_CHANGE_JINGJI_HEAD.
                String data = jingjipw_et.getText().toString();
                String dataHex = PassWordHexString(data);
                byte[] changedata = HexDump.hexStringToBytes(dataHex);
                try {
                    byte[] changejinjipwjiami = AESHelper.encrypt(changedata, Globals.B);
                    Log.e("发送给硬件的指令加密修改紧急密码数据", HexDump.BytetohexString(changejinjipwjiami));
                    Log.e("发送给硬件的指令修改修改紧急密码数据", HexDump.BytetohexString(HexDump.getMergeBytes(Globals.BLUE_CHANGE_JINGJI_HEAD, changejinjipwjiami)));
                    Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID,
                            Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_CHANGE_JINGJI_HEAD, changejinjipwjiami));//发送给硬件的指令
                    Log.e("紧急密码数据", "");
                } catch (Exception ee) {
                    dismissProgressDialog();
                    Toast.makeText(PwSettingsActivity.this, "注册管理员失败,请重试", Toast.LENGTH_SHORT).show();
                    // If encrypting or writing the password fails, the reset frame is tried
                    // instead. It is the same frame onNetDataReceive sends when the server refuses
                    // the bind.
                    try {
                        byte[] huifu = AESHelper.encrypt(HexDump.hexStringToBytes("01"), Globals.B);

                        Log.e("发送给硬件的指令加密", HexDump.BytetohexString(huifu));
                        Log.e("发送给硬件的指令", HexDump.BytetohexString(HexDump.getMergeBytes(Globals.BLUE_CHONGZHI, huifu)));
                        Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_CHONGZHI, huifu));//发送给硬件的指令
                    } catch (Exception e) {
                        Toast.makeText(PwSettingsActivity.this, "注册管理员失败,请重试", Toast.LENGTH_SHORT).show();

                        e.printStackTrace();
                        Log.e("紧急密码数据异常", e + "");
                    }

                    ee.printStackTrace();
                    Log.e("紧急密码数据异常", ee + "");
                }

            } else if (action.equals("CHANGE_JINJI_OK")) {
                //注册成功
                BluetoothLeClassNew.isadmin = true;
                // The bind request carries the entered name, the MAC of the current connection,
                // and the logged-in user's ID. This activity is passed as the listener for the
                // reply.
                Map<String, String> maps = new HashMap<>();
                maps.put("name", device_name_et.getText().toString());
                Log.e("device_name_et", "" + device_name_et.getText().toString());
                maps.put("mac", Globals.toothConnect.getCon_mac());
                Log.e("Address", "" + BluetoothLeClassNew.mBluetoothDeviceAddress);
                maps.put("userID", "" + MyApplication.login_user.getUserID());
                Log.e("login_user", "" + MyApplication.login_user.getUserID());
                Globals.urlUtil.Request(PwSettingsActivity.this, StringUrlUtil.BIND_DEVICE, maps);
            } else if (action.equals("DEVICE_CHONGZHI")) {
                // The connected MAC is sent under the key "equipmentID", and Globals.CMD_TYPE is
                // set to RESET_LOCK_CMD before the request. The screen closes without waiting for
                // the reply.
                Map<String, String> map = new HashMap<>();
                map.put("equipmentID", Globals.toothConnect.getCon_mac());
                Globals.CMD_TYPE = Globals.RESET_LOCK_CMD;
                Globals.urlUtil.Request(PwSettingsActivity.this, StringUrlUtil.DELETAHUIFU, map);
                dismissProgressDialog();
                Toast.makeText(PwSettingsActivity.this, "注册管理员失败,请重试", Toast.LENGTH_SHORT).show();
                finish();
            } else if (action.equals("SETADMIN_NO")) {
                // The dialog closes first. The close frame is then attempted, and the screen
                // finishes whether or not the write succeeded.
                dismissProgressDialog();
                Toast.makeText(PwSettingsActivity.this, "注册管理员失败,请重试", Toast.LENGTH_SHORT).show();
                try {
                    Log.e("断开指令头", HexDump.BytetohexString(Globals.BLUE_CLOSE));
                    Log.e("断开指令补位", HexDump.BytetohexString(HexDump.hexStringToBytes("01")));
                    byte[] duankai = AESHelper.encrypt(HexDump.hexStringToBytes("01"),
                            Globals.B);
                    Log.e("发送给硬件的信息体加密", HexDump.BytetohexString(duankai));
                    Log.e("发送给硬件的指令", HexDump.BytetohexString(HexDump.getMergeBytes(Globals.BLUE_CLOSE, duankai)));
                    Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID,
                            Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_CLOSE, duankai));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("断开指令失敗,数据异常+_+_+_+", "");
                }

                finish();

            } else if (action.equals("ACTION_GATT_DISCONNECTED")) {

            }
        }
    };

    @Override
    public void onErrDataReceive(String errString) {
        // A failed bind request only closes the dialog; the screen stays open and the timeout
        // keeps running.
        dismissProgressDialog();
        Log.e("接口请求绑定设备失败", errString);
    }


    // Each digit becomes one byte in hex: a leading "0" followed by the digit
    public String PassWordHexString(String pw) {
        // Starts as null, so an empty input returns null. A six-character input that passed the
        // click checks yields 12 characters; for example, "987654" gives "090807060504". A
        // non-digit such as 'a' would give "0a".
        String password = null;
        for (int i = 0; i < pw.length(); i++) {
            if (i == 0) {
                password = "0" + pw.charAt(i);
            } else {
                password = password + "0" + pw.charAt(i);
            }
        }
        return password;
    }
}
