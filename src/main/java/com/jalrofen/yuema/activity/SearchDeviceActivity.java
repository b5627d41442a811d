/*
 * Scans for Bluetooth LE devices through Globals.toothConnect, lists what it finds and connects to
 * the device the user confirms. Scan results and connection steps arrive as broadcasts with custom
 * action strings, and blueereceiver handles them. Found devices are appended to slistdevice and
 * shown by the adapter, and the end of a scan restores the search button. A key message is
 * decrypted and answered with an encrypted command, and DEVICE_SETUP opens PwSettingsActivity. A
 * list tap stores the row in mposition and shows a PromptTitleDialog, whose getOk starts the
 * connection to that row.
 */
package com.jalrofen.yuema.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrofen.yuema.R;
import com.jalrofen.yuema.adapter.LeDeviceListAdapter;
import com.jalrofen.yuema.adapter.SearchDeviceAdapter;
import com.jalrofen.yuema.application.MyApplication;
import com.jalrofen.yuema.bean.Device;
import com.jalrofen.yuema.util.AESHelper;
import com.jalrofen.yuema.util.Globals;
import com.jalrofen.yuema.util.HexDump;
import com.jalrofen.yuema.view.LoadingDialog;
import com.jalrofen.yuema.view.PromptTitleDialog;

import java.util.ArrayList;

public class SearchDeviceActivity extends BaseActivity implements SearchDeviceAdapter.ListItemClickHelp,PromptTitleDialog.getOkInterferce {
    @BindView(R.id.search_iv)
    public ImageView search_iv;
    @BindView(R.id.hint_text_top)
    public TextView hint_text_top;
    @BindView(R.id.back_txt)
    public ImageView back_txt;
    @BindView(R.id.search_list)
    public ListView search_list_list;
    @BindView(R.id.hint_text_bottom)
    public TextView hint_text_bottom;
    private LeDeviceListAdapter searchDeviceAdapter;
    private LoadingDialog loadingDialog;
    private ProgressBar pb_search;
    /**
     * Backing list shared with the adapter: it is cleared before each scan and appended to by the
     * receiver, and notifyDataSetChanged follows each change.
     */
    private ArrayList<Device> slistdevice;
    /**
     * Row tapped last; getOk reads it after the dialog is confirmed, so it must still be a valid
     * index into slistdevice at that point.
     */
    private int mposition;

    @Override
    protected int getContentView() {
        // The receiver is registered here, when the layout id is requested, and is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SCAN_FINISHED");//扫描完成广播
        filter.addAction("ACTION_BLUETOOTH_DEVICE");//获取扫描蓝牙设备返回信息的广播
        filter.addAction("DEVICE_SETUP");//跳转界面广播
        filter.addAction("GET_MIYAO_B");//获取蓝牙通讯密钥和向硬件发密钥
        filter.addAction("DEVICE_LIANJI_PW_NO");
        filter.addAction("SET_NOTIFICATION_OK");//设置通知成功
        registerReceiver(blueereceiver, filter);
        return R.layout.activity_search_device;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(blueereceiver);
    }

    @Override
    protected void init() {

        // Any scan already running is stopped on entry; a new one starts only from the search
        // button.
        if (Globals.toothConnect!=null){
            Globals.toothConnect.stopScan();
        }
        slistdevice=new ArrayList<>();
        // Concatenating with "" turns the ID into a string. When that string is empty, the user is
        // sent to LoginActivity with type 3 and this screen closes before the list is set up.
        String admin = "" + MyApplication.login_user.getUserID();
        if (TextUtils.isEmpty(admin)||"".equals(admin)){
            Toast.makeText(this, "登录失败,请重新登录", Toast.LENGTH_SHORT).show();
            Intent intent=new Intent(this, LoginActivity.class);
            intent.putExtra("type",3);
            startActivity(intent);
            finish();
            return;
        }
        // pb_search has no @BindView, so it is looked up by hand.
        pb_search = (ProgressBar) findViewById(R.id.pb_search);
        Log.e("MAC地址","++++++++++++++"+ HexDump.BytetohexString(Globals.admindata));
        searchDeviceAdapter=new LeDeviceListAdapter(SearchDeviceActivity.this,slistdevice);
        search_list_list.setAdapter(searchDeviceAdapter);
        search_list_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The connection waits for the dialog's confirmation, which calls getOk on this
                // activity.
                mposition=position;
                PromptTitleDialog promptTitleDialog=new PromptTitleDialog(SearchDeviceActivity.this);
                promptTitleDialog.setOkInterferce(SearchDeviceActivity.this);
                promptTitleDialog.show();
            }
        });
    }


    @OnClick({R.id.search_iv, R.id.back_txt})
    public void OnClick(View view) {
        switch (view.getId()){
            case R.id.search_iv:
                Log.e("扫描状态",""+Globals.toothConnect.isConnect());
                // A tap during a scan only shows a toast. Otherwise the list is emptied and a new
                // scan starts, and the progress bar stays visible until ACTION_SCAN_FINISHED
                // arrives.
                if (!Globals.toothConnect.isScanning()){
                    Log.e("进来扫描了==========","进来扫描了==========");
                    pb_search.setVisibility(View.VISIBLE);
                    search_iv.setVisibility(View.GONE);
                    hint_text_top.setVisibility(View.GONE);
                    hint_text_bottom.setVisibility(View.VISIBLE);
                    slistdevice.clear();
                    searchDeviceAdapter.notifyDataSetChanged();
                    Globals.toothConnect.scanLeDevice(true,5000L);
                }else {
                    Log.e("进来了","进来了");
                    Globals.toastor.showToast("正在扫描");
                }
                break;
            case R.id.back_txt:
                // finish does not stop the scan, so it is stopped here as well.
                finish();
                if (Globals.toothConnect!=null){
                    Globals.toothConnect.scanLeDevice(false);
                }
                break;
        }
    }

    private BroadcastReceiver blueereceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


            String action = intent.getAction();
            Log.e("进来的action","++++++++++++++"+action);
            // SET_NOTIFICATION_OK and DEVICE_LIANJI_PW_NO are registered, but they are only logged
            // or ignored.
            if (action.equals("SET_NOTIFICATION_OK")) {//设置通知成功
                Log.e("设置通知成功,写数据", "");

            } else if (action.equals("GET_MIYAO_B")) {//获取蓝牙通讯密钥和向硬件发密钥B
                Log.e("进来秘钥B解密++++++++", action);
                // The value extra is decrypted with AESHelper.miyao, and the result is stored in
                // Globals.B, which then serves as the key for the outgoing command.
                byte[] jiami = intent.getByteArrayExtra("value");
                try {
                    Globals.B = AESHelper.decrypt(jiami, AESHelper.miyao);

                    // getTiHuan builds the plain command from Globals.BLUE_MOREN_HEAD and
                    // Globals.admindata using 7, 13 and 7. The encrypted result is placed after
                    // the BLUE_LIANJIE prefix by getMergeBytes and written to WRITE_UUID.
                    byte[] inputpwjiami = AESHelper.encrypt(HexDump.getTiHuan(Globals.BLUE_MOREN_HEAD, Globals.admindata,7,13,7), Globals.B);
                    //未加密用户名MAC
                    Log.e("发给硬指令未加密用户名MAC",HexDump.BytetohexString(HexDump.getTiHuan(Globals.BLUE_MOREN_HEAD, Globals.admindata,7,13,7)));

                    //发送给硬件的指令加密
                    Log.e("发送给硬件的指令加密",HexDump.BytetohexString(inputpwjiami));


                    Log.e("发送给硬件的指令",HexDump.BytetohexString(HexDump.getMergeBytes(Globals.BLUE_LIANJIE,inputpwjiami)));

                    Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID,Globals.WRITE_UUID,HexDump.getMergeBytes(Globals.BLUE_LIANJIE,inputpwjiami));
                } catch (Exception e) {
                    Log.e("消息体解密的sear失败", e.toString());
                    Globals.toastor.showToast("请重新连接");
                    e.printStackTrace();
                }

            }else if (action.equals("DEVICE_SETUP")) {//跳转界面
                Log.e("跳转界面","");
                startActivity(new Intent(SearchDeviceActivity.this, PwSettingsActivity.class));
            } else if (action.equals("DEVICE_LIANJI_PW_NO")) {
            } else if (action.equals("ACTION_BLUETOOTH_DEVICE")) {//显示添加到蓝牙搜索列表中
                String name=intent.getStringExtra("name");
                String address=intent.getStringExtra("address");
                // Each broadcast adds a row with state 0; nothing checks for duplicates, so a
                // device reported twice is listed twice.
                slistdevice.add(new Device(name, address, 0));
                searchDeviceAdapter.notifyDataSetChanged();
            } else if (action.equals("ACTION_SCAN_FINISHED")) {//扫描结束
                // Restores the search button and hides both hints and the progress bar.
                search_iv.setVisibility(View.VISIBLE);
                pb_search.setVisibility(View.GONE);
                hint_text_top.setVisibility(View.GONE);
                hint_text_bottom.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press stops any scan before closing, and returning true keeps the default back
        // handling from also running.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (Globals.toothConnect!=null){
                Globals.toothConnect.scanLeDevice(false);
            }
            finish();

            Log.e("onKeyDown销毁了",getPackageName());

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View item, View widgt, int position) {

    }

    @Override
    public void getOk() {
        // SCAN_TYPE is set to ISSCAN before connecting to the MAC of the chosen row, and then that
        // row is marked as connecting.
        Globals.SCAN_TYPE=Globals.ISSCAN;
        Globals.toothConnect.connect(slistdevice.get(mposition).getDmac());
        updateItem(mposition,"正在连接");
    }
    /**
     * Changes the state text of one row in place without notifying the adapter. Only the lower
     * bound is checked: with first visible position 3, index 5 updates child 2, while index 1 is
     * skipped.
     */
    private void updateItem(int index ,String mes){
        //得到第一个可显示控件的位置，
        int visiblePosition = search_list_list.getFirstVisiblePosition();
        //只有当要更新的view在可见的位置的时候，才更新，不可见时，跳过不更新
        if(index-visiblePosition>=0){
            //得到要更新的item的view
            TextView nameView = (TextView)search_list_list.getChildAt(
                    index-visiblePosition).findViewById(R.id.ununitem_device_state);
            //设置显示的状态文字
            nameView.setText(mes);
        }
    }
}
