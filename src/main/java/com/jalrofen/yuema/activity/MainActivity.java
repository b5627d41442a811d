/*
 * Main screen of a Bluetooth lock client. Device events reach it as broadcasts on blueereceiver,
 * which either updates the lock, battery and connection views directly or forwards them to
 * myHandler as numbered messages. Lock commands go out through
 * Globals.toothConnect.writeCharacteristic as a command header merged with an AES-encrypted
 * payload. Connection, session key B, device state, selected device and user role all live in
 * static Globals fields shared with other screens. Key B must exist before any B-encrypted command
 * is sent: handler cases 4 and 8 request it with AESHelper.miyao, case 5 decrypts it, and a
 * disconnect (case 3) clears it again.
 */
package com.jalrofen.yuema.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrofen.yuema.R;
import com.jalrofen.yuema.application.MyApplication;
import com.jalrofen.yuema.net.OnNetDataReceiveListener;
import com.jalrofen.yuema.service.BaseService;
import com.jalrofen.yuema.url.StringUrlUtil;
import com.jalrofen.yuema.util.AESHelper;
import com.jalrofen.yuema.util.BluetoothLeClassNew;
import com.jalrofen.yuema.util.Globals;
import com.jalrofen.yuema.util.HexDump;
import com.jalrofen.yuema.util.PromptDialog;
import com.jalrofen.yuema.util.SharedPreferencesUtils;
import com.jalrofen.yuema.util.UserInfo;
import com.jalrofen.yuema.util.Utils;
import com.jalrofen.yuema.view.MyDialog;
import com.jalrofen.yuema.view.ResetTitleDialog;
import com.jalrofen.yuema.view.SwitchButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnNetDataReceiveListener so the reset request sent through Globals.urlUtil reports
 * back to onNetDataReceive. It implements ResetTitleDialog.getResetInterferce so the reset
 * confirmation dialog can call getReset on this activity.
 */
public class MainActivity extends BaseActivity implements OnNetDataReceiveListener,ResetTitleDialog.getResetInterferce {
    private ImageView add_device_iv, drawerlayout_lv;
    @BindView(R.id.title_drawerlayout)
    public ImageView title_drawerlayout;

    /**
     * Looked up with findViewById in init rather than bound. Its listener sends a device command
     * on each change and forces the switch back off when the command cannot be sent.
     */
    private SwitchButton switchView;
    /**
     * Assigned only in the logged-in branch of init; every drawer-related case in onClick depends
     * on it.
     */
    private DrawerLayout mDrawerLayout;
    @BindView(R.id.user_info_ll)
    public LinearLayout user_info_ll;
    @BindView(R.id.user_lock_ll)
    public LinearLayout user_lock_ll;
    public LinearLayout firmware_update_ll;
    public String name;
    @BindView(R.id.authorization_management_ll)
    public LinearLayout authorization_management_ll;
    @BindView(R.id.emergency_password_settings_ll)
    public LinearLayout emergency_password_settings_ll;
    @BindView(R.id.ainstructions_ll)
    public LinearLayout ainstructions_ll;
    @BindView(R.id.aboutus_ll)
    public LinearLayout aboutus_ll;
    @BindView(R.id.tv_mac_name)
    public TextView tv_mac_name;
    @BindView(R.id.kaisuo_rl)
    public RelativeLayout kaisuo_rl;
    @BindView(R.id.kaisuojilv_ll)
    public RelativeLayout kaisuojilv_ll;
    @BindView(R.id.bluooth_state_tv)
    public TextView bluooth_state_tv;
    @BindView(R.id.main_headview_iv)
    public CircleImageView main_headview_iv;
    @BindView(R.id.suostate_iv)
    public ImageView suostate_iv;
    @BindView(R.id.suoisopen_tv)
    public TextView suoisopen_tv;
    @BindView(R.id.lanya_tv)
    public TextView lanya_power_tv;
    @BindView(R.id.lanya_iv)
    public ImageView lanya_isopen_iv;
    @BindView(R.id.chongzhi_ll)
    public LinearLayout chongzhi_ll;
    @BindView(R.id.suo_xia_tv)
    public TextView suo_xia_tv;
    @BindView(R.id.shouquan_ll)
    public RelativeLayout shouquan_ll;
    @BindView(R.id.dianliang_iv)
    public ImageView dianliang_iv;

    @BindView(R.id.cancel)
    public TextView cancel;
    private TextView title_time_tv;
    @BindView(R.id.user_tv)
    public TextView user_tv;
    /**
     * Holds the avatar decoded from the user's Base64 head picture; both init and the USER_CHANGE
     * broadcast overwrite it.
     */
    private Bitmap bitmap;
    /**
     * Handler case 6 reads this to choose the command: false sends BLUE_KAISUO, true sends
     * BLUE_GUANSUO.
     */
    private boolean isopenstate;
    /**
     * Mirrors the drawer state, but it is flipped only by the title button. Opening or closing the
     * drawer any other way leaves it out of step, so the next tap may repeat the same action.
     */
    private Boolean isopen = false;
    private LinearLayout operation_device_ll;
    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares it with a 2000 ms
     * window.
     */
    private long exitTime = 0;
    /**
     * Registers blueereceiver before returning the layout id, and onDestroy unregisters it. Each
     * action added here needs a matching branch in onReceive, and the reverse also holds: an
     * action handled there but missing here is never delivered.
     */
    @Override
    protected int getContentView() {
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_CHANGE");
        filter.addAction("DEVICE_CHONGZHI");
        filter.addAction("DEVICE_POWER");
        filter.addAction("DEVICE_STATE_OPEN");
        filter.addAction("DEVICE_STATE_CLOSE");
        filter.addAction("ACTION_GATT_DISCONNECTED");
        filter.addAction("SET_NOTIFICATION_OK");
        filter.addAction("DEVICE_STATE_NO");//安全措施关闭了
        filter.addAction("DEVICE_STATE_YES");//安全措施开启了
        filter.addAction("CLOSE_OPEN_LANYA");
        registerReceiver(blueereceiver, filter);
        return R.layout.activity_main;
    }
    /**
     * Starts BaseService, then requires a non-empty user ID string. With one, it wires the switch,
     * derives Globals.admindata, fills in the avatar and title, and starts the watchdog. Without
     * one, it sends the user back to login.
     */
    @Override
    protected void init() {
        startService(new Intent(this, BaseService.class));
        // The ID is concatenated with an empty string, so admin is its text form; every later step
        // that derives admindata starts from this string.
        String admin = MyApplication.login_user.getUserID()+"";
        if (!TextUtils.isEmpty(admin)&&!"".equals(admin)){

        switchView = (SwitchButton) findViewById(R.id.device_state_switch);
        // The switch starts off; the DEVICE_STATE_NO and DEVICE_STATE_YES broadcasts later set it
        // to whatever the device reports.
        switchView.setChecked(false);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("状态", isChecked + "");
                // Both a live connection and session key B are required because the payload is
                // encrypted with B. Without them the switch is reset to off and nothing is sent.
                if (!Globals.toothConnect.isConnect() || Globals.B ==null){
                    Globals.toastor.showToast("请先连接设备");
                    switchView.setChecked(false);
                    return;
                }else{
                    // Checked sends the one-byte value 01 and unchecked sends 00. Both are
                    // encrypted with B and prefixed with the DEVICE_SETUP_STATE header.
                    if (isChecked) {
                        Log.e("设防状态", "关了");
                        byte[] statedata;
                        try {
                            Log.e("发送给硬件的设防指令关", HexDump.BytetohexString( HexDump.hexStringToBytes("01")));
                            statedata = AESHelper.encrypt(HexDump.hexStringToBytes("01"),Globals.B);
                        Log.e("发送给硬件的指令加密尾", HexDump.BytetohexString(statedata));
                        Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID,
                                HexDump.getMergeBytes(Globals.DEVICE_SETUP_STATE, statedata));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            switchView.setChecked(false);
                            return;
                        }
                        // Re-asserts the checked state once the write succeeds, then shows the
                        // prompt dialog.
                        switchView.setChecked(true);
                        Log.e("开关状态开","开");
                        PromptDialog promptDialog =new  PromptDialog(MainActivity.this);
                        promptDialog.show();
                    } else {
                        Log.e("设防状态","关了");
                        byte[] statedata;
                        try {
                            Log.e("发送给硬件的设防指令关", HexDump.BytetohexString( HexDump.hexStringToBytes("00")));
                            statedata = AESHelper.encrypt(HexDump.hexStringToBytes("00"),Globals.B);
                            Log.e("发送给硬件的指令加密尾", HexDump.BytetohexString(statedata));
                            Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID,
                                HexDump.getMergeBytes(Globals.DEVICE_SETUP_STATE, statedata));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        switchView.setChecked(false);
                        Log.e("开关状态关","关");
                    }
                }
            }
        });
        // Globals.admindata holds the 6 bytes taken from AdminMac(admin) after addZeroForNum pads
        // it to 12 hex characters. For example, a result of 8 hex characters gets 4 zeros added,
        // on the side selected by the true flag. Handler case 5 splices these bytes into the
        // BLUE_MOREN_CHANGE frame.
        Globals.admindata = HexDump.hexStringToBytes(HexDump.addZeroForNum(HexDump.AdminMac(admin), 12, true), 6);
        Log.e("MAC地址","++++++++++++++"+HexDump.BytetohexString(HexDump.hexStringToBytes(HexDump.addZeroForNum(HexDump.AdminMac(admin), 12, true), 6)));
        Log.e("getUserID","++++++++++++++"+ MyApplication.login_user.getUserID());
        SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");
        Date time = Calendar.getInstance().getTime();
        dateFormatter.format(time);
        // Forcing DEVICE_CLOSE here means the first tap on kaisuo_rl sends the open command
        // (BLUE_KAISUO) until something else changes Globals.DEVICE_STATE.
        Globals.DEVICE_STATE = Globals.DEVICE_CLOSE;
        // The head picture is a Base64 string: it is decoded to bytes and then to a bitmap. When
        // the string is null or empty, the launcher icon is shown instead.
        if (MyApplication.login_user.getHeadPicByte() != null && !MyApplication.login_user.getHeadPicByte().equals("")) {
            byte[] bitmapArray = Base64.decode(MyApplication.login_user.getHeadPicByte(), Base64.DEFAULT);
            Log.e("头像数据----------》", MyApplication.login_user.getHeadPicByte());
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            main_headview_iv.setImageBitmap(bitmap);
        } else {
            main_headview_iv.setImageResource(R.mipmap.ic_launcher);
        }
        user_tv.setText(MyApplication.login_user.getNickname() + "的锁");
        mDrawerLayout = ((DrawerLayout) findViewById(R.id.dl_left));

        // Starts the one-second connection watchdog; onDestroy removes it with removeCallbacks.
        myHandler.postDelayed(runnable,1000);
            // The status text is still the layout's initial value here. If it reads 已连接, the saved
            // device name under key "Name" is shown; otherwise the text is set to 未连接.
            if ((bluooth_state_tv.getText().toString()).equals("已连接")) {
                if (userInfo.getStringInfo("Name") != null) {
                    tv_mac_name.setText(userInfo.getStringInfo("Name"));
                }
            } else {
                bluooth_state_tv.setText("未连接");
            }
    }else{
            // Without a usable user ID, the login screen opens with the int extra type 3 and this
            // activity finishes. The switch, drawer and watchdog are never set up.
            Toast.makeText(this, "登录失败,请重新登录", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("type", 3);
        startActivity(intent);
            finish();
    }
    }
    /**
     * Watchdog that runs every second. While connected, it compares the current time with
     * Globals.oldtime using Utils.getTimeDiffer. When the difference is non-zero and above 120, it
     * disconnects and broadcasts CHONGLIAN.
     */
    Runnable runnable =new Runnable() {
        @Override
        public void run() {
//            连接超时后断开，并通知重新连接
            if (Globals.toothConnect != null){
                if (Globals.toothConnect.isConnect()){
                Date newData = new Date();
                        Log.i("--->已经断开连接时间", "" + Utils.getTimeDiffer(newData, Globals.oldtime));
                if (Utils.getTimeDiffer(newData, Globals.oldtime) != 0 && Utils.getTimeDiffer(newData, Globals.oldtime) > 120) {
                    if (Globals.toothConnect != null) {
                        // Setting isovertime stops the delayed auto-reconnect in handler case 3;
                        // handler case 0 clears it again when the lock reports open.
                        isovertime = true;
                        Globals.toothConnect.disconnect();
                        if (Globals.toothConnect == null) {
                            Globals.toothConnect.close();
                        } else {
                            Log.i("--->", "---断开了才去执行");
                            Intent intent = new Intent("CHONGLIAN");
                            sendBroadcast(intent);
                        }
                    }
                }
                }
                // The repost sits inside the null check. Once Globals.toothConnect is null at a
                // tick (handler case 2 nulls it), the watchdog stops for good until init runs
                // again.
                myHandler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Created with this during field initialisation. The "Name", "dianliang" and "dianliangNumber"
     * entries it stores are read by init, the receiver and the handler.
     */
    UserInfo userInfo = new UserInfo(this);

    /**
     * ButterKnife routes clicks on the listed view ids here; a view whose id is not in the list
     * never reaches its case.
     */
    @OnClick({R.id.title_add_iv, R.id.aboutus_ll, R.id.emergency_password_settings_ll, R.id.title_drawerlayout,
            R.id.cancel, R.id.ainstructions_ll, R.id.kaisuo_rl, R.id.shouquan_ll, R.id.user_info_ll,
            R.id.kaisuojilv_ll, R.id.chongzhi_ll, R.id.authorization_management_ll, R.id.user_lock_ll})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_drawerlayout:
                // Toggles the left drawer, using isopen to decide between opening and closing.
                if (isopen) {
                    isopen = false;
                    mDrawerLayout.closeDrawers();
                } else {
                    isopen = true;
                    mDrawerLayout.openDrawer(Gravity.START);
                }
                break;
            case R.id.title_add_iv:
                Intent intent = new Intent(this, UserLockActivity.class);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.kaisuojilv_ll:
                // The unlock record screen needs a connected device MAC, and users with the SLAVE
                // role are refused.
                if (TextUtils.isEmpty(Globals.toothConnect.getCon_mac())){
                    Globals.toastor.showToast("请先连接设备");
                }else{
                if (Globals.CON_TYPE == Globals.SLAVE) {
                    Toast.makeText(this, "没有权限修改", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent2 = new Intent(MainActivity.this, UnlockRecordActivity.class);
                    startActivity(intent2);
                }
                }
                break;
            case R.id.shouquan_ll:
                if (TextUtils.isEmpty(Globals.toothConnect.getCon_mac())){
                    Globals.toastor.showToast("请先选择设备");
                }else{
                    if (Globals.CON_TYPE == Globals.SLAVE) {
                        Toast.makeText(this, "没有权限修改", Toast.LENGTH_SHORT).show();
                    } else {
                        // Authorization opens only when the chosen device's jurisdiction is "1"
                        // and the role is MASTER; any other combination does nothing and shows no
                        // message.
                        if ("1".equals(Globals.choicedevice.getJurisdiction()) && Globals.CON_TYPE == Globals.MASTER) {
                            Intent startAuthorization = new Intent(this, AuthorizationActivity.class);
                            startActivity(startAuthorization);
                        }
                    }
                }
                break;
            //首页开关门锁
            case R.id.kaisuo_rl:
                // Needs a connection, a device MAC and key B. Globals.DEVICE_STATE then picks the
                // command: DEVICE_CLOSE sends encrypted BLUE_KAISUO, any other state sends
                // encrypted BLUE_GUANSUO, and both go under the BLUE_DONGZUO header.
                if (!Globals.toothConnect.isConnect()){
                    Globals.toastor.showToast("请先连接设备");
                }else {
                if (!TextUtils.isEmpty(Globals.toothConnect.getCon_mac()) && Globals.B != null ) {

                    try {
                        if (Globals.DEVICE_STATE == Globals.DEVICE_CLOSE) {
                        byte[] suostate = AESHelper.encrypt(Globals.BLUE_KAISUO,Globals.B);
                            Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID,
                                    HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate));
                            Log.e("发送给硬件的指令开锁", HexDump.BytetohexString(
                                    HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate)));
                    } else {
                            Log.e("发送给硬件的指令关锁", HexDump.BytetohexString(Globals.BLUE_GUANSUO));
                                    byte[] suostate = AESHelper.encrypt(Globals.BLUE_GUANSUO,Globals.B);
                            Log.e("发送给硬件的指令加密过的关锁", HexDump.BytetohexString(suostate));
                            Log.e("发送给硬件的指令关锁", HexDump.BytetohexString(
                                    HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate)));
                            Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID,
                                    HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate));

                        }
                    } catch (Exception e) {
                        Log.e("蓝牙锁指令失败",""+e);
                        e.printStackTrace();
                    }
                }
            }
                break;
            case R.id.user_info_ll://修改用户的个人信息
                Intent intent2 = new Intent(this, UserInfoActivity.class);
                startActivity(intent2);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.user_lock_ll:
                Intent intent5 = new Intent(this, UserLockActivity.class);
                startActivity(intent5);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.authorization_management_ll:
                // Authorization management needs a selected device MAC and a role other than
                // SLAVE.
                if (TextUtils.isEmpty(Globals.toothConnect.getCon_mac())){
                    Globals.toastor.showToast("请先选择设备");
                }else{
                if (Globals.CON_TYPE == Globals.SLAVE) {
                    Globals.toastor.showToast("没有权限");
                } else {
                Intent intent4 = new Intent(this, AuthorizationManagementActivity.class);
                startActivity(intent4);
                mDrawerLayout.closeDrawers();
                }
                }
                break;

            case R.id.emergency_password_settings_ll:
            // Emergency password settings need a live connection and a role other than SLAVE.
            if (!Globals.toothConnect.isConnect()) {
                Toast.makeText(this, "请先连接设备", Toast.LENGTH_SHORT).show();
            } else {
                if (Globals.CON_TYPE == Globals.SLAVE) {
                    Toast.makeText(this, "没有权限修改", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent7 = new Intent(this, MyDevicePwSetActivity.class);
                    startActivity(intent7);
                    mDrawerLayout.closeDrawers();
                }
            }
                break;
            case R.id.firmware_update_ll:
                Intent intent8 = new Intent(this, FirmwaraUpdateActivity.class);
                startActivity(intent8);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.ainstructions_ll:
                Intent intent9 = new Intent(this, AinstructionsActivity.class);
                startActivity(intent9);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.aboutus_ll:
                Intent intent10 = new Intent(this, AboutUsActivity.class);
                startActivity(intent10);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.chongzhi_ll:
                //动态申请修改系统的权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(this)) {
                        Intent inten = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        inten.setData(Uri.parse("package:" +getPackageName()));
                        inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(inten);
                    }else {
                        if (Globals.toothConnect.isConnect()) {
                            if (Globals.CON_TYPE == Globals.SLAVE) {
                                Toast.makeText(this, "没有权限重置", Toast.LENGTH_SHORT).show();
                            } else {
                        // The reset dialog is offered only with a device MAC and key B, because
                        // getReset encrypts its payload with B.
                        if (!TextUtils.isEmpty(Globals.toothConnect.getCon_mac()) && Globals.B != null) {
                            ResetTitleDialog resetTitleDialog = new ResetTitleDialog(this);
                            // Registers this activity as the dialog's reset callback (getReset).
                            resetTitleDialog.setResetInterferce(this);
                            resetTitleDialog.show();
                        } else {
                            Globals.toastor.showToast("恢复出厂设置失败,请连接设备");
                        }
                    }
                    } else {
                        Globals.toastor.showToast("请先连接设备");
                    }
                    }
                }

                break;
            // Logout. If the lock is in DEVICE_OPEN state, a B-encrypted close command is sent
            // first. Stored credentials are then blanked, login opens with the string extra type
            // "3", scanning stops, the connection closes and the chosen device is cleared.
            case R.id.cancel:
                if (Globals.DEVICE_STATE == Globals.DEVICE_OPEN) {
                    byte[] suostate = null;
                    try {
                        suostate = AESHelper.encrypt(Globals.BLUE_GUANSUO,Globals.B);
                        Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID,
                                HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                    SharedPreferencesUtils.setLoginUserName(this, "");
                    SharedPreferencesUtils.setLoginUserPassword(this, "");
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    intent1.putExtra("type", "3");
                    startActivity(intent1);
                    Globals.toothConnect.stopScan();
                    Globals.toothConnect.close();
                    Globals.choicedevice = null;
                    finish();
                break;
            default:
                break;
        }
    }

    /**
     * Exit needs two back presses within 2000 ms. Presses at t=0 and t=1500 exit, while presses at
     * t=0 and t=2500 only show the toast again. On exit, a connected lock is sent the close
     * command and the connection is closed; then BaseService is stopped and the process ends with
     * System.exit(0).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.exit_system,
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                if (Globals.toothConnect != null && Globals.toothConnect.isConnect()) {
                    byte[] suostate = null;
                    try {
                        suostate = AESHelper.encrypt(Globals.BLUE_GUANSUO,Globals.B);
                            Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID,Globals.WRITE_UUID,
                                HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate));
                            Globals.toothConnect.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Intent localIntent = new Intent();
                localIntent.setClass(this, BaseService.class);
                stopService(localIntent);
                finish();
                System.exit(0);
            }
            // Returning true consumes every back key-down, so the activity never takes the default
            // back action.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Undoes the setup from getContentView and init: unregisters the receiver, removes the
     * watchdog callback, and removes this activity from MyApplication's activity list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(blueereceiver);
        myHandler.removeCallbacks(runnable);
        MyApplication.newInstance().removeActyFromList(this);
    }
    /**
     * Runs on the main thread. It updates views directly for user changes, resets and battery
     * reports, and hands lock state changes to myHandler: DEVICE_STATE_OPEN becomes 0,
     * DEVICE_STATE_CLOSE becomes 1, and ACTION_GATT_DISCONNECTED and CLOSE_OPEN_LANYA become 3.
     */
    private BroadcastReceiver blueereceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("进来的action", "++++++++++++++"+action);
                    // Refreshes the nickname (shown here without the 的锁 suffix) and the avatar; an
                    // empty head picture leaves the previous image in place.
                    if (action.equals("USER_CHANGE")) {
                user_tv.setText(MyApplication.login_user.getNickname());
                if (MyApplication.login_user.getHeadPicByte() != null && !MyApplication.login_user.getHeadPicByte().equals("")) {
                byte[] bitmapArray = Base64.decode(MyApplication.login_user.getHeadPicByte(), Base64.DEFAULT);
                Log.e("头像数据----------》", MyApplication.login_user.getHeadPicByte());
                bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                main_headview_iv.setImageBitmap(bitmap);
                }
            }else if (action.equals("DEVICE_CHONGZHI")){
                if (Globals.toothConnect != null){
                    Globals.toothConnect.close();
                }
                Map<String, String> map = new HashMap<String, String>();
                if (Globals.choicedevice != null) {
                    map.put("equipmentID", "" + Globals.choicedevice.getEquipmentID());
                }
                // CMD_TYPE has to be set before the request, because onNetDataReceive acts on the
                // reply only while it equals RESET_LOCK_CMD.
                Globals.CMD_TYPE = Globals.RESET_LOCK_CMD;
                Globals.urlUtil.Request(MainActivity.this, StringUrlUtil.DELETAHUIFU, map);
                Log.e("保存的集合数量", Globals.dlist.size()+"+_+_+_");

                for (int k = 0; k < Globals.dlist.size(); k++) {
                    if (Globals.choicedevice != null && (Globals.choicedevice.getMac()).equals(Globals.dlist.get(k).getMac())) {
                        Globals.dlist.remove(k);
                        Log.e("重置清除数据", k+"++++++++");
                    }
                }
                // The con_mac preferences map each login username to the last connected MAC.
                // Blanking it here makes the delayed reconnect in handler case 3 skip this device.
                SharedPreferences p = getSharedPreferences("con_mac",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = p.edit();
                editor.putString(SharedPreferencesUtils.getLoginUserName(MainActivity.this),
                        "");
                editor.apply();
                Globals.lastAddress="";
                Globals.toastor.showToast("重置设备成功");
                suoisopen_tv.setText("门锁已开");
                Log.e("已断开", "");
                Log.e("管理员或者被授权用户连接关闭锁", "");
                bluooth_state_tv.setText("未连接");
                tv_mac_name.setText("请连接设备");
                // Cleared after the dlist loop, since the loop compares each entry against this
                // device's MAC.
                Globals.choicedevice = null;
                suo_xia_tv.setText("开锁");
                GradientDrawable myGrad2 = (GradientDrawable)kaisuo_rl.getBackground();
                myGrad2.setColor(getResources().getColor(R.color.lavender_more));
                Log.e("断开蓝牙了", "");
            }
                    else if (action.equals("DEVICE_POWER")) {
                // The value extra is a hex string. For example, "64" gives 100 and the full icon,
                // "14" gives 20 and the low icon, and "32" gives 50 and the normal icon. A missing
                // or non-hex extra makes parseInt throw NumberFormatException out of onReceive.
                int dianchi = Integer.parseInt(intent.getStringExtra("value"), 16);
                userInfo.setUserInfo("dianliang", "剩余电量(" + dianchi + "%)");
                // The numeric level is stored as well as the text, because handler case 0 uses it
                // to decide whether to show the low-battery dialog.
                userInfo.setUserInfo("dianliangNumber", dianchi);
                lanya_power_tv.setText("剩余电量(" + dianchi + "%)");
                if(dianchi==100){
                    dianliang_iv.setImageResource(R.mipmap.maxdianliang);
                }else if(dianchi<=20){
                    dianliang_iv.setImageResource(R.mipmap.electricity);
                }else{
                    dianliang_iv.setImageResource(R.mipmap.btn_dianlxianshi);
                }

                // A power report also counts as proof of connection, so the connected status and
                // icon are shown.
                bluooth_state_tv.setText("已连接");
                if (userInfo.getStringInfo("Name") != null) {
                    tv_mac_name.setText(userInfo.getStringInfo("Name"));
                }
                lanya_isopen_iv.setImageResource(R.mipmap.btn_lianjiezt);
            } else if (action.equals("DEVICE_STATE_OPEN")) {
                myHandler.sendEmptyMessage(0);
            } else if (action.equals("DEVICE_STATE_CLOSE")) {
                myHandler.sendEmptyMessage(1);
            } else if (action.equals("ACTION_GATT_DISCONNECTED")) {
                // Closes the connection before message 3 resets the UI and schedules the
                // reconnect.
                if (Globals.toothConnect != null){
                Globals.toothConnect.close();
                }
                myHandler.sendEmptyMessage(3);
            } else if (action.equals("SET_NOTIFICATION_OK")) {
                //此处无需处理
            }else if(action.equals("DEVICE_STATE_NO")){
                switchView.setChecked(false);
            } else if(action.equals("DEVICE_STATE_YES")){
                switchView.setChecked(true);
            }
            else if(action.equals("CLOSE_OPEN_LANYA")){
                Message message =myHandler.obtainMessage();
                message.what =3;
                myHandler.sendMessage(message);
            }
        }
    };
    private boolean isovertime = false;
    /**
     * Created with no explicit Looper, so it binds to the thread that builds the activity and its
     * messages update views there.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Parses the battery value from msg.obj as hex and only logs it; no view changes.
                case 7:
                    String value =(String) msg.obj;
                    int dianchi = Integer.parseInt(value, 16);
                    Log.e("电量",dianchi+"");
                    break;
                // Lock opened. Clears isovertime so a later disconnect may auto-reconnect, marks
                // the device connected, turns the button red and sets its label to 关锁.
                case 0:
                    isovertime = false;
                    suoisopen_tv.setText("已开锁");
                    Log.e("已开锁", "");
                    suostate_iv.setImageResource(R.mipmap.img_suo_dakai);
                    Log.e("管理员或者被授权用户连接", "");
                    bluooth_state_tv.setText("已连接");
                    // The stored level must be between 1 and 20 for the dialog to appear: 15 shows
                    // it, while 0 and 21 do not.
                    if (userInfo.getIntInfo("dianliangNumber") != 0  && userInfo.getIntInfo("dianliangNumber") <= 20){
                        showDialog();
                    }
                    if (userInfo.getStringInfo("Name") != null) {
                        tv_mac_name.setText(userInfo.getStringInfo("Name"));
                    }
                    lanya_isopen_iv.setImageResource(R.mipmap.btn_lianjiezt);
                    GradientDrawable myGrad = (GradientDrawable)kaisuo_rl.getBackground();
                    myGrad.setColor(Color.RED);
                    suo_xia_tv.setText("关锁");
                    break;
                // Lock closed. Restores the stored battery text (or a plain label), shows the
                // closed lock, and also resets the connection text to not connected.
                case 1:
                    suoisopen_tv.setText("已关锁");
                    Log.e("已关锁", "");
                    if (userInfo.getStringInfo("dianliang") != null) {
                        lanya_power_tv.setText(userInfo.getStringInfo("dianliang"));
                    } else {
                        lanya_power_tv.setText("剩余电量");
                    }
                    lanya_isopen_iv.setImageResource(R.mipmap.btn_lianjiezt_hl);
                    suostate_iv.setImageResource(R.mipmap.img_suo_guanbi);
                    Log.e("管理员或者被授权用户连接关闭锁", "");
                    bluooth_state_tv.setText("未连接");
                    tv_mac_name.setText("请连接设备");
                    suo_xia_tv.setText("开锁");
                    GradientDrawable myGrad1 = (GradientDrawable)kaisuo_rl.getBackground();
                    myGrad1.setColor(getResources().getColor(R.color.lavender_more));
                    break;
                // Closes and then nulls Globals.toothConnect. After this, the watchdog stops
                // reposting, and any later call on toothConnect finds null.
                case 2:
                    if (Globals.toothConnect != null){
                        Globals.toothConnect.close();
                    }
                    if (userInfo.getStringInfo("dianliang") != null) {
                        lanya_power_tv.setText(userInfo.getStringInfo("dianliang"));
                    } else {
                        lanya_power_tv.setText("剩余电量");
                    }
                    Globals.toastor.showToast("重置设备成功");
                    suoisopen_tv.setText("门锁已关");
                    Log.e("已断开", "");
                    suostate_iv.setImageResource(R.mipmap.img_suo_guanbi);
                    Log.e("管理员或者被授权用户连接关闭锁", "");
                    bluooth_state_tv.setText("未连接");
                    tv_mac_name.setText("请连接设备");
                    Globals.toothConnect = null;
                    lanya_isopen_iv.setImageResource(R.mipmap.btn_lianjiezt_hl);
                    suo_xia_tv.setText("开锁");
                    GradientDrawable myGrad2 = (GradientDrawable)kaisuo_rl.getBackground();
                    myGrad2.setColor(getResources().getColor(R.color.lavender_more));
                    Log.e("断开蓝牙了", "");
                    break;

                // Disconnected. Resets the views, clears the chosen device, falls back to the
                // SLAVE role and clears key B. Until a new key is negotiated, commands that need B
                // are refused, and permission-gated menu items refuse as for a SLAVE.
                case 3:
                    suoisopen_tv.setText("门锁已关");
                    Log.e("已断开", "已断开");
                    if (userInfo.getStringInfo("dianliang") != null) {
                        lanya_power_tv.setText(userInfo.getStringInfo("dianliang"));
                    } else {
                        lanya_power_tv.setText("剩余电量");
                    }
                    suostate_iv.setImageResource(R.mipmap.img_suo_guanbi);
                    Log.e("锁连接关闭", "");
                    bluooth_state_tv.setText("未连接");
                    tv_mac_name.setText("请连接设备");
                    Globals.choicedevice = null;
                    Globals.CON_TYPE = Globals.SLAVE;
                    Globals.B = null;//断开的时候，清空B
                    lanya_isopen_iv.setImageResource(R.mipmap.btn_lianjiezt_hl);
                    // The disconnect toast appears only while the flag is NOSHOW. Flipping it to
                    // SHOW keeps repeated disconnects from repeating the toast until other code
                    // sets it back.
                    if (Globals.ISDEVICESTATETOAST == Globals.NOSHOW) {
                        Globals.toastor.showToast("设备断开了");
                        Globals.ISDEVICESTATETOAST = Globals.SHOW;
                    }
                    Log.e("已断开","进行重连");
                    // After one second, it looks up the last MAC saved for the current username
                    // and selects the matching entry from Globals.dlist. Unless the watchdog has
                    // set isovertime, it then asks toothConnect to scan and connect to that
                    // device.
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                String username = SharedPreferencesUtils.getLoginUserName(MainActivity.this);
                                SharedPreferences preferences = getSharedPreferences("con_mac",
                                        Context.MODE_PRIVATE);
                                Globals.lastAddress = preferences.getString(
                                        username, "");// 获取上次连接的mac地址
                                Log.e("上一次连接的地址", Globals.lastAddress);
                                if (!TextUtils.isEmpty(Globals.lastAddress)){
                                    Log.e("保存的数据集合数量", ""+Globals.dlist.size());
                                    // If several entries share the MAC, the last one wins. With no
                                    // match, choicedevice stays null (it was cleared above) and
                                    // ScanConnectCode receives null.
                                    for (int k = 0; k < Globals.dlist.size(); k++) {
                                        if ((Globals.lastAddress).equals(Globals.dlist.get(k).getMac())) {
                                            if ("0".equals(Globals.dlist.get(k).getJurisdiction())) {
                                                Log.e("上一次连接的地址不是管理员", "不是管理员");
                                            } else {
                                                Log.e("上一次连接的地址是管理员", "管理员");
                                            }
                                            Globals.choicedevice = Globals.dlist.get(k);
                                        }
                                    }
                                    if (!isovertime) {
                                        // The scan type is set to NOSCAN right before
                                        // ScanConnectCode is called.
                                        Globals.SCAN_TYPE = Globals.NOSCAN;
                                        if (Globals.toothConnect != null){
                                        Globals.toothConnect.ScanConnectCode(Globals.choicedevice);
                                        }
                                    }
                        }}}, 1000);
                    break;
                // Sends open or close depending on isopenstate, encrypted with B under the
                // BLUE_DONGZUO header; an exception, for example with no key B, is only printed.
                case 6:
                    try {
                        if (isopenstate == false){
                        byte[] suostate = AESHelper.encrypt(Globals.BLUE_KAISUO,Globals.B);
                        Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID,
                                HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate));
                            Log.e("Ma发送给硬件的指令加密过的开锁", HexDump.BytetohexString(
                                    HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate)));
                        } else {
                            byte[] suostate = AESHelper.encrypt(Globals.BLUE_GUANSUO,Globals.B);
                        Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID,
                                HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Encrypts the byte 01 with the fixed AESHelper.miyao instead of B, because B does
                // not exist yet at this stage, and sends it under the CHANGEB header.
                case 8://发送加密尾部指令(获取密码B)
                    try {
                        byte[] jiami = AESHelper.encrypt(HexDump.hexStringToBytes("01"),AESHelper.miyao);
                        Log.e("发送给硬件的指令加密尾", HexDump.BytetohexString(jiami));
                            Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID,
                                HexDump.getMergeBytes(Globals.CHANGEB, jiami));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Sends the same bytes as case 8 under the same header; the two cases differ only
                // in logging.
                case 4://直接发送加密的指令
                    try {
                        Log.e("发送获取秘钥B指令", "");
                        byte[] jiami = AESHelper.encrypt(HexDump.hexStringToBytes("01"),AESHelper.miyao);
                        Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID,
                                HexDump.getMergeBytes(Globals.CHANGEB, jiami));
                        Log.e("获取秘钥B++++++++++++", "");
                    } catch (Exception e) {
                        Log.e("错误信息",""+e);
                        e.printStackTrace();
                    }
                    break;
                // Takes the device bytes from the "data" bundle entry and decrypts them with miyao
                // to get the new Globals.B. It then splices admindata into BLUE_MOREN_CHANGE with
                // getTiHuan, encrypts the result with the new B, and sends it under the
                // BLUE_LIANJIE header. B has to be assigned before that encryption; if decryption
                // throws, nothing is sent.
                case 5:
                    byte[] data = msg.getData().getByteArray("data");
                    try {
                    Globals.B = AESHelper.decrypt(data,AESHelper.miyao);
                        byte[] adminpwjiami =HexDump.getTiHuan(Globals.BLUE_MOREN_CHANGE,
                                Globals.admindata,7,13,7);
                        Log.e("发送给硬件的指令连接密码的数据+++++", HexDump.BytetohexString(HexDump.getTiHuan(Globals.BLUE_MOREN_CHANGE,
                                Globals.admindata,7,13,7)));
                        byte[] admin = AESHelper.encrypt(adminpwjiami,Globals.B);
                            Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID,
                                HexDump.getMergeBytes(Globals.BLUE_LIANJIE,admin));
                        Log.e("紧急密码数据", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };



    /**
     * Acts only on resCode "0" while CMD_TYPE is RESET_LOCK_CMD. It then closes the connection,
     * and if BluetoothLeClassNew still holds a device address, clears that address and key B. A
     * reply without resCode throws JSONException, which is caught and printed.
     */
    @Override
    public void onNetDataReceive(JSONObject jsonObject) {
        try {
            if ("0".equals(jsonObject.getString("resCode")) && Globals.CMD_TYPE == Globals.RESET_LOCK_CMD) {
                    Toast.makeText(MainActivity.this, "解绑成功", Toast.LENGTH_LONG).show();
                    Globals.toothConnect.close();
                    if (BluetoothLeClassNew.mBluetoothDeviceAddress != null) {
                        BluetoothLeClassNew.mBluetoothDeviceAddress = null;
                        Globals.B =null;
                    }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Network errors for the reset request are ignored; no message is shown.
     */
    @Override
    public void onErrDataReceive(String errString) {
    }

    /**
     * Called back by ResetTitleDialog. Sends the byte 01 encrypted with B under the BLUE_CHONGZHI
     * header; any exception shows the reset-failed toast.
     */
    @Override
    public void getReset() {
//        发送给芯片蓝牙重置设备
        Log.e("发送给硬件的指令包括未加密尾", HexDump.BytetohexString( HexDump.hexStringToBytes("01")));
        try {
            byte[] huifu = AESHelper.encrypt(HexDump.hexStringToBytes("01"),Globals.B);
            Log.e("发送给硬件的指令加密", HexDump.BytetohexString(huifu));
            Log.e("发送给硬件的指令", HexDump.BytetohexString(HexDump.getMergeBytes(Globals.BLUE_CHONGZHI, huifu)));
            Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID,
                    HexDump.getMergeBytes(Globals.BLUE_CHONGZHI, huifu));
        } catch (Exception e1) {
            Globals.toastor.showToast("恢复出厂设置失败,请连接设备");
            e1.printStackTrace();
        }
    }
   /**
    * Shows the qiangzhi_xiaxian_layout dialog lazily. A non-null builder means it is already
    * showing, so a repeated call does nothing. It cannot be cancelled, and both buttons dismiss it
    * and null builder so the next call builds a fresh one.
    */
   MyDialog builder ; @Override protected void showDialog() {
        if (builder == null) {
        View view = LayoutInflater.from(this).inflate(R.layout.qiangzhi_xiaxian_layout, null);
         builder = new MyDialog(this, 0, 0, view, R.style.MyDialog);
        builder.setCancelable(false);
        final Button btn_no_xian_ss = (Button) view.findViewById(R.id.btn_no_xian_ss);
        final Button btn_yes_xiaxian_ss = (Button) view.findViewById(R.id.btn_yes_xiaxian_ss);
        btn_no_xian_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                builder = null;
            }
        });

        btn_yes_xiaxian_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                builder = null;
            }
        });
        builder.show();
    }
        }
}
