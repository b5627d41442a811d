/*
 * Runs a background Android service that turns a Bluetooth lock's notification frames into
 * app-wide broadcasts and answers the device with encrypted commands. onCreate registers
 * lockReceiver for connection events and device frames, and switchReceiver for adapter state and
 * "CHONGLIAN" reconnect requests. lockReceiver sorts each frame by its hex header and either
 * writes a reply itself or hands the payload to handler, whose cases 1 and 2 set Globals.B and
 * send the connect frame. Lock state, the manual-mode flag, Globals.B, the connection object and
 * the last address all live in Globals and are shared with the rest of the app, so commands
 * encrypted with Globals.B depend on that handshake having run first. A repeating runnable checks
 * a stored integer every ten minutes and raises a foreground notification when it is low.
 */
package com.jalrofen.yuema.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jalrofen.yuema.R;
import com.jalrofen.yuema.activity.MainActivity;
import com.jalrofen.yuema.application.MyApplication;
import com.jalrofen.yuema.net.OnNetDataReceiveListener;
import com.jalrofen.yuema.url.StringUrlUtil;
import com.jalrofen.yuema.util.AESHelper;
import com.jalrofen.yuema.util.Globals;
import com.jalrofen.yuema.util.HexDump;
import com.jalrofen.yuema.util.SharedPreferencesUtils;
import com.jalrofen.yuema.util.UserInfo;
import com.jalrofen.yuema.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseService extends Service implements OnNetDataReceiveListener {

    /**
     * Read by notifyLowPower for the integer stored under "dianliangNumber"; built with the
     * service itself as its argument while the instance is being constructed.
     */
    UserInfo userInfo = new UserInfo(this);

    /**
     * Idle thread started by onStartCommand; it only sleeps, and onDestroy interrupts it so its
     * loop returns.
     */
    private Thread keepAlive;
    /**
     * notificationManager, builder and nfIntent are reassigned on every notifyLowPower call that
     * passes the threshold; no other method reads them.
     */
    private NotificationManager notificationManager;
    private Notification.Builder builder;
    private Intent nfIntent;

    /**
     * Asks the system to start this service again, then releases both receivers, clears the
     * handler and stops keepAlive.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Intent localIntent = new Intent();
        localIntent.setClass(this, BaseService.class);    //销毁时重新启动Service
        this.startService(localIntent);
        // Both receivers registered in onCreate are released here; unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(lockReceiver);

        unregisterReceiver(switchReceiver);
        // A null token removes every pending runnable and message on this handler, so
        // runnableNotifil and the reconnect runnable stop rescheduling themselves.
        handler.removeCallbacksAndMessages(null);
        if (keepAlive != null) {
            keepAlive.interrupt();
        }

        Log.e("服务销毁了+_+_", "");
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        // Prevents a second thread when startService reaches a live instance again; START_STICKY
        // on both paths asks the system to recreate the service after it is killed.
        if (keepAlive != null) {
            return START_STICKY;
        }
        keepAlive = new Thread() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Sleeps in 30 000 ms steps; only an interrupt, sent by onDestroy, ends
                        // the loop.
                        Thread.sleep(30000);
                    } catch (InterruptedException e) {
                        return;   // 服务销毁
                    }
                }
            }
        };
        keepAlive.start();
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Publishes this instance in Globals.baseService for the rest of the app.
        Globals.baseService = this;
        Log.e("服务service了======", "===");


        //蓝牙连接的广播
        IntentFilter fliter = new IntentFilter();
        // Custom action strings rather than platform constants; senders must use exactly these
        // names for lockReceiver to receive them.
        fliter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
        fliter.addAction("FUWU");
        fliter.addAction("ACTION_GATT_DISCONNECTED");
        fliter.addAction("ACTION_GATT_CONNECTED");
        fliter.addAction("READ_LOCK_DATA");
        fliter.addAction("DEVICE_GET_DATA");
        fliter.addAction("DEVICE_YUAN"); //设备距离过远
        this.registerReceiver(lockReceiver, fliter);


        //蓝牙开关
        IntentFilter fliter1 = new IntentFilter();
        // The platform adapter-state action and the app's "CHONGLIAN" share one receiver;
        // switchReceiver tells them apart by action.
        fliter1.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        fliter1.addAction("CHONGLIAN");
        registerReceiver(switchReceiver, fliter1);

        //定时检查通知栏
        handler.postDelayed(runnableNotifil, 1000);


    }

    /**
     * 定时检查电量提醒
     */
    Runnable runnableNotifil = new Runnable() {
        // Runs the battery check, then reposts itself 10 * 60 * 1000 = 600 000 ms later, so it
        // fires every ten minutes after a first run one second after onCreate; onDestroy's handler
        // clear ends the cycle.
        @Override
        public void run() {
            notifyLowPower();

            handler.postDelayed(this, 10 * 60 * 1000);
        }
    };


    /**
     * Started-only service: returning null refuses binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The service passes itself as listener to Globals.urlUtil.Request for lock-state reports;
     * both callbacks are empty, so replies and errors have no effect.
     */
    @Override
    public void onNetDataReceive(JSONObject jsonObject) {

    }

    @Override
    public void onErrDataReceive(String errString) {

    }

    /**
     * Dispatches on the intent action: "FUWU" starts the handshake, "DEVICE_GET_DATA" carries a
     * device frame in the "data" extra, and "DEVICE_YUAN" closes or disconnects; the remaining
     * handled actions only log. Receivers registered without a handler run on the main thread, so
     * the 200 ms sleeps below pause that thread.
     */
    private BroadcastReceiver lockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("蓝牙锁进来的广播++++++", action + "");
            if (action.equals("FUWU")) {
                Log.e("蓝牙锁发现服务了的数据", intent.getStringExtra("address"));
                String address = intent.getStringExtra("address");
                // Turns on notifications for WRITE_UUID under SERVICE_UUID before the first
                // command is written.
                Globals.toothConnect.setCharacteristicNotification(Globals.SERVICE_UUID, Globals.WRITE_UUID, true);

                //确认服务 发送给硬件
                //设备连接成功

                Globals.toastor.showToast(R.string.device_connect);
                Intent intentoff = new Intent("ble_off");
                sendBroadcast(intentoff);


                // Writes Globals.CHANGEB followed by the bytes parsed from "01" encrypted with
                // AESHelper.miyao, after a 200 ms pause; this is the same frame as handler case 0.
                // Any exception, including a null toothConnect, ends in a toast asking the user to
                // reconnect.
                try {
                    Thread.sleep(200);
                    byte[] changebs = Globals.CHANGEB;
                    Log.e("发送给硬件的指令包括未加密尾", HexDump.BytetohexString(HexDump.hexStringToBytes("01")));
                    byte[] jiami = AESHelper.encrypt(HexDump.hexStringToBytes("01"), AESHelper.miyao);
                    Log.e("发送给硬件的指令加密尾", HexDump.BytetohexString(jiami));
                    Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID, HexDump.getMergeBytes(changebs, jiami));

                } catch (Exception e) {
                    Globals.toastor.showToast("请重新连接");
                    e.printStackTrace();
                }

            } else if (action.equals("ACTION_GATT_DISCONNECTED")) {
                String mac = intent.getStringExtra("address");
                Log.e("接收广播了===toothConnect===", "==设备断开==" + mac);

            } else if (action.equals("ACTION_GATT_CONNECTED")) {
                Log.e("设备已连接,等待服务", "已连接==");
            } else if (action.equals("DEVICE_GET_DATA")) {   //接收到广播,接收到指令数据字节,在这里判断是何种指令,就是判断指令头

                // Routing slices headdata's hex string, and the first matching branch wins:
                // substring(0, 4) is the first two bytes, substring(2, 6) the second and third,
                // substring(0, 8) all four. Each slice is exactly as long as its literal, so every
                // contains here acts like equals. Example: header hex "14031000" fails "140B" and
                // "04030200", then matches the third test. The literals are upper-case, so
                // matching depends on the case HexDump.toHexString produces.
                Log.e("接收广播了+_________", "=====com.blelock.bluedata");
                byte[] data = intent.getByteArrayExtra("data");
                // Every branch below inspects the hex form of this header; the payload used for
                // decryption comes from the full frame via HexDump.getSameBytes(data, 16).
                byte[] headdata = HexDump.gethead(data, 4); //截取头
                Log.e("广播接收头数据", HexDump.toHexString(headdata));
                Log.e("广播接收总数据", HexDump.toHexString(data));
                if (HexDump.toHexString(headdata).substring(0, 4).contains("140B")) {
                    Log.e("接收到信息了", "");
                    //截取头后面的数
                    byte[] encryptiondata = HexDump.getSameBytes(data, 16);  //截取成功
                    // The scan screen (SCAN_TYPE == ISSCAN) sends what 1, which answers with
                    // BLUE_MOREN_HEAD; any other screen sends what 2, which answers with
                    // BLUE_MOREN_CHANGE.
                    Log.e("是否扫描", Globals.SCAN_TYPE + "");

                    //判断是扫描界面还是开锁界面
                    if (Globals.SCAN_TYPE == Globals.ISSCAN) {
                        Log.e("搜索界面逻辑", "");
                        //是进入密钥B操作指令界面
                        Log.e("进来秘钥B解密++++++++", action);
                        Message mes1 = new Message();
                        Log.e("扫描传输的数据+_+Read_+_+", HexDump.toHexString(encryptiondata));
                        mes1.obj = encryptiondata;
                        mes1.what = 1;
                        handler.sendMessage(mes1);

                    } else {
                        Message mes = new Message();
                        Log.e("传授权的数据+_+Read_+_+", HexDump.toHexString(data));
                        mes.obj = encryptiondata;
                        mes.what = 2;
                        handler.sendMessage(mes);
                    }

                } else if (HexDump.toHexString(headdata).substring(0, 8).contains("04030200")) {

                    //密码错误
                    Log.e("连接密码错误密码错误", "");
                    // Reported only by broadcast; the connection and Globals.B are left as they
                    // are.
                    Intent intentpwno = new Intent("DEVICE_LIANJI_PW_NO");
                    sendBroadcast(intentpwno);

                } else if (HexDump.toHexString(headdata).substring(0, 8).contains("14031000")) {


                    // Reads the manual-mode flag from the first decrypted byte. "00" sets
                    // DEVICE_STATE_SETUP to 0 and broadcasts "DEVICE_STATE_NO", "01" sets 1 and
                    // broadcasts "DEVICE_STATE_YES", and any other value leaves the flag
                    // unchanged. A decryption failure is only printed, and the code below still
                    // runs with the previous flag.
                    Log.e("设备密码正确", "进入开锁阶段");

                    try {
                        byte[] devicestate = HexDump.getSameBytes(data, 16);  //截取成功
                        Log.e("截取成功", "");

                        //获取锁的手动开关锁状态
                        byte[] inputpwjiami = AESHelper.decrypt(devicestate, Globals.B);
                        Log.e("硬件是否手动开关锁", HexDump.toHexString(inputpwjiami));
                        if ("00".equals(HexDump.toHexString(inputpwjiami).substring(0, 2))) {
                            Globals.DEVICE_STATE_SETUP = 0;

                            Log.e("无手动模式", "无");
                            broadcastString("DEVICE_STATE_NO");
                        } else if ("01".equals(HexDump.toHexString(inputpwjiami).substring(0, 2))) {
                            //手动模式
                            Log.e("手动模式", "有");
                            Globals.DEVICE_STATE_SETUP = 1;

                            //广播有无手动模式
                            broadcastString("DEVICE_STATE_YES");
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //扫描界面输入密码，进入设置界面，判断是联接还是扫描
                    if (Globals.SCAN_TYPE == Globals.ISSCAN) {
                        // From the scan screen this frame only opens the settings flow through
                        // "DEVICE_SETUP"; from any other screen the lock is toggled at once.
                        Log.e("输入设备密码进入设置界面", "扫描进入");
                        //进入设置界面
                        Intent intentpwno = new Intent("DEVICE_SETUP");
                        sendBroadcast(intentpwno);

                    } else {

                        //直接开关锁
                        try {
                            // Toggles against the last known state. DEVICE_CLOSE with
                            // DEVICE_STATE_SETUP 0 sends BLUE_KAISUO, DEVICE_CLOSE with setup 1
                            // sends nothing, and any other state sends BLUE_GUANSUO whatever the
                            // flag. Each command is BLUE_DONGZUO followed by the command encrypted
                            // with Globals.B.
                            Thread.sleep(200);

                            //失去连接前状态开锁关锁状态，再进行开关锁
                            if (Globals.DEVICE_STATE == Globals.DEVICE_CLOSE) {
                                //发送开锁指令
                                if (Globals.DEVICE_STATE_SETUP == 0) {
                                    //无手动模式，发送开锁指令
                                    byte[] suostate = AESHelper.encrypt(Globals.BLUE_KAISUO, Globals.B);  //加密后
                                    Log.e("发送给硬件的指令加密过的开锁", HexDump.BytetohexString(HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate)));
                                    Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate));
                                }
                            } else {
                                //发送关锁指令
                                byte[] suostate = AESHelper.encrypt(Globals.BLUE_GUANSUO, Globals.B);  //加密后
                                Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate));
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }


                } else if ("0F10".equals(HexDump.toHexString(headdata).substring(2, 6))) {

                    //恢复出厂设置成功
                    Log.e("恢复出厂设置成功", "");

                    Intent intentpwno = new Intent("DEVICE_CHONGZHI");
                    sendBroadcast(intentpwno);

                } else if (HexDump.toHexString(headdata).substring(2, 6).contains("1620")) {

                    //设备传递电量
                    Log.e("设备传递的设备电量", HexDump.toHexString(headdata).substring(2, 6));
                    //截取头后面的数
                    try {
                        // The value is hex characters 8–9 of the whole frame, its fifth byte; for
                        // example, a frame whose bytes run 14 16 20 00 5A yields "5A". A frame
                        // shorter than five bytes throws StringIndexOutOfBoundsException, and the
                        // catch broadcasts "00" instead.
                        broadcastString("DEVICE_POWER", HexDump.toHexString(data).substring(8, 10));
                    } catch (Exception e) {
                        e.printStackTrace();
                        broadcastString("DEVICE_POWER", "00");
                    }
                } else if (HexDump.toHexString(headdata).substring(2, 6).contains("1A03")) {

                    //写入管理员失败
                    Log.e("写入管理员失败", HexDump.toHexString(headdata).substring(2, 6));
                    //失败
                    Intent intentpwno = new Intent("SETADMIN_NO");
                    sendBroadcast(intentpwno);

                } else if (HexDump.toHexString(headdata).substring(2, 6).contains("1A10")) {
                    //写入管理员成功
                    try {

                        // The decrypted reply is only logged. The next command follows at once:
                        // BLUE_MOREN_CHANGE encrypted with Globals.B, prefixed with
                        // BLUE_SHEBEI_PW. If decryption, encryption or the write throws, the same
                        // "SETADMIN_NO" broadcast as the "1A03" header is sent.
                        Log.e("注册管理员返回的数据", HexDump.toHexString(headdata).substring(2, 6));

                        Log.e("写入管理员成功", HexDump.toHexString(headdata).substring(2, 6));

                        //截取头后面的数
                        byte[] encryptiondata = HexDump.getSameBytes(data, 16);  //截取成功
                        Log.e("截取成功", "");

                        byte[] inputpwjiami = AESHelper.decrypt(encryptiondata, Globals.B);
                        Log.e("硬件是否有管理员", HexDump.toHexString(inputpwjiami));


                        byte[] changepw = Globals.BLUE_MOREN_CHANGE;
                        //用秘钥B加密,发送给硬件
                        byte[] changepwjiami = AESHelper.encrypt(changepw, Globals.B);
                        Log.e("发送给硬件的指令加密修改默认连接密码", HexDump.BytetohexString(changepwjiami));
                        Log.e("发送给硬件的指令修改默认连接密码", HexDump.BytetohexString(HexDump.getMergeBytes(Globals.BLUE_SHEBEI_PW, changepwjiami)));
                        Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_SHEBEI_PW, changepwjiami));

                        Log.e("发完了", "");
                    } catch (Exception e) {
                        Log.e("错误信息", e + "");

                        //失败
                        Intent intentpwno = new Intent("SETADMIN_NO");
                        sendBroadcast(intentpwno);
                        e.printStackTrace();
                    }
                } else if (HexDump.toHexString(headdata).substring(2, 6).contains("0210")) {
                    try {
                        //默认密码修改成功
                        Log.e("修改默认密码成功", HexDump.toHexString(AESHelper.decrypt((HexDump.getSameBytes(data, 16)), Globals.B)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The decryption above is for logging only; "CHANGE_DEFAULT_OK" carries the
                    // still-encrypted payload in the "value" byte-array extra, so a receiver gets
                    // ciphertext.
                    byte[] encryptiondata1 = HexDump.getSameBytes(data, 16);  //截取成功
                    //修改默认密码成功
                    broadcastUpdate("CHANGE_DEFAULT_OK", encryptiondata1);

                } else if (HexDump.toHexString(headdata).substring(2, 6).contains("0211")) {
                    //修改默认密码失败
                    Log.e("修改默认密码失败", "");
                } else if (HexDump.toHexString(headdata).substring(2, 6).contains("0D10")) {
                    Log.e("修改紧急密码成功", "");
                    //修改紧急密码成功
                    Intent intentpwno = new Intent("CHANGE_JINJI_OK");
                    sendBroadcast(intentpwno);
                } else if (HexDump.toHexString(headdata).substring(2, 6).contains("0D11")) {
                    //修改紧急密码失败
                    Log.e("修改紧急密码失败", "");
                    //修改紧急密码失败
                    Intent intentpwno = new Intent("CHANGE_JINJI_NO");
                    sendBroadcast(intentpwno);
                } else if (HexDump.toHexString(headdata).substring(2, 6).contains("0510")) {
                    //APP端输入指令返回值
                    Log.e("APP端输入指令返回值", "");

                    // Lock-state report; the state is the second decrypted byte, hex characters
                    // 2–3. Before that byte is checked, the connected address is saved in prefs
                    // "con_mac" under the logged-in user name and copied to Globals.lastAddress.
                    // switchReceiver's reconnects therefore target this lock even when the byte is
                    // neither "00" nor "01".
                    try {
                        //区分锁的状态
                        byte[] statedata = HexDump.getSameBytes(data, 16);
                        //返回锁状态解密
                        byte[] statejiemi = AESHelper.decrypt(statedata, Globals.B);
                        Log.e("返回锁状态解密后的数据", HexDump.toHexString(statejiemi));


                        String state = HexDump.toHexString(statejiemi).substring(2, 4);
                        Log.e("锁的状态+_+_+_+_+_", state);


                        //存入开关锁成功的地址
                        SharedPreferences con_mac = getSharedPreferences("con_mac", Context.MODE_PRIVATE);
                        //实例化SharedPreferences.Editor对象
                        SharedPreferences.Editor editor = con_mac.edit();
                        //用putString的方法保存数据
                        editor.putString(SharedPreferencesUtils.getLoginUserName(BaseService.this), Globals.toothConnect.getCon_mac());
                        //提交当前数据
                        editor.apply();

                        Globals.lastAddress = Globals.toothConnect.getCon_mac();
                        Globals.ISDEVICESTATETOAST = Globals.NOSHOW;

                        // "00" records DEVICE_OPEN and "01" DEVICE_CLOSE in Globals.DEVICE_STATE,
                        // which the toggle paths read to choose the next command. Each case
                        // reports userID, equipmentID, the current time and open=1 or 0 to
                        // StringUrlUtil.OPEN_DEVICE, then broadcasts the new state. If login_user
                        // or choicedevice is null, the exception lands in the catch after
                        // DEVICE_STATE is already set, and no broadcast is sent.
                        if ("00".equals(HexDump.toHexString(statejiemi).substring(2, 4))) {

                            Globals.DEVICE_STATE = Globals.DEVICE_OPEN;       //开锁
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("userID", MyApplication.login_user.getUserID() + "");
                            map.put("equipmentID", Globals.choicedevice.getEquipmentID() + "");
                            map.put("time", Utils.getNowtime());
                            map.put("open", "1");
                            Globals.urlUtil.Request(BaseService.this, StringUrlUtil.OPEN_DEVICE, map);

                            Intent intentpwno = new Intent("DEVICE_STATE_OPEN");
                            sendBroadcast(intentpwno);

                        } else if ("01".equals(HexDump.toHexString(statejiemi).substring(2, 4))) {
                            //执行了关锁指令
                            Globals.DEVICE_STATE = Globals.DEVICE_CLOSE;    //关锁成功

                            //调用后台反锁的状态
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("userID", MyApplication.login_user.getUserID() + "");
                            map.put("equipmentID", Globals.choicedevice.getEquipmentID() + "");
                            map.put("time", Utils.getNowtime());
                            map.put("open", "0");
                            Globals.urlUtil.Request(BaseService.this, StringUrlUtil.OPEN_DEVICE, map);

                            Intent intentpwno = new Intent("DEVICE_STATE_CLOSE");
                            sendBroadcast(intentpwno);
                        }
                    } catch (Exception e) {
                        Log.e("APP端输入指令异常", e + "");
                        e.printStackTrace();
                    }
                } else if (HexDump.toHexString(headdata).substring(0, 8).contains("141E1000")) {
                    //设置手动模式状态返回值
                    try {
                        //区分锁的状态
                        byte[] statedata = HexDump.getSameBytes(data, 16);
                        //返回锁状态解密
                        byte[] statedatajiemi = AESHelper.decrypt(statedata, Globals.B);
                        Log.e("返回锁状态解密后的数据", HexDump.toHexString(statedatajiemi));
                        // Reply to a manual-mode setting. A first decrypted byte of "00" clears
                        // DEVICE_STATE_SETUP and immediately sends the open command when Globals.B
                        // is set, or toasts for a reconnect when it is not. "01" sets the flag and
                        // sends nothing.
                        if ("00".equals(HexDump.toHexString(statedatajiemi).substring(0, 2))) {
                            //无手动模式，发送开锁指令
                            Log.e("0000取消手动0000000", HexDump.toHexString(statedatajiemi));
                            Globals.DEVICE_STATE_SETUP = 0;

                            if (Globals.B != null) {
                                //发送开锁指令
                                byte[] suostate = AESHelper.encrypt(Globals.BLUE_KAISUO, Globals.B);  //加密后
                                Log.e("发送给硬件的指令加密过的开锁", HexDump.BytetohexString(HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate)));
                                Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate));
                            } else {
                                Globals.toastor.showToast("请重新连接");
                            }

                        } else if ("01".equals(HexDump.toHexString(statedatajiemi).substring(0, 2))) {
                            //需要手动，无法开关锁
                            Log.e("111111手动111111", HexDump.toHexString(statedatajiemi));
                            Globals.DEVICE_STATE_SETUP = 1;
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } else if (action.equals("DEVICE_YUAN")) {
                Log.e("连接距离过远接收到广播", "进来了");

                //连接距离过远,失败
                Globals.toastor.showToast("连接距离远,连接失败");


                // With Globals.B set, the close command is written over the existing link; without
                // it, the link is dropped instead if a connection object exists.
                if (Globals.B != null) {
                    try {
                        byte[] suostate = AESHelper.encrypt(Globals.BLUE_GUANSUO, Globals.B);  //加密后
                        Log.e("发送给硬件的指令加密过的关锁", HexDump.BytetohexString(suostate));
                        Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("信号", e + "");
                    }
                } else {
                    if (Globals.toothConnect != null) {
                        Globals.toothConnect.disconnect();
                    }
                }
            }


        }
    };


    /**
     * A Handler built with no looper argument binds to the constructing thread's looper; services
     * are created on the main thread, so messages from lockReceiver run after its onReceive
     * returns. Case 0 resends the handshake frame, 1 and 2 set Globals.B and send the connect
     * frame, 3 toggles the lock, and 4 sends the disconnect command; each case catches its own
     * exceptions.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // A what value with no case falls through and is ignored.
            switch (msg.what) {
                // Same frame as the "FUWU" branch, without the 200 ms pause.
                case 0:
                    //发送连接
                    try {

                        byte[] changebs = Globals.CHANGEB;
                        Log.e("发送给硬件的指令包括未加密尾", HexDump.BytetohexString(HexDump.hexStringToBytes("01")));
                        byte[] jiami = AESHelper.encrypt(HexDump.hexStringToBytes("01"), AESHelper.miyao);
                        Log.e("发送给硬件的指令加密尾", HexDump.BytetohexString(jiami));
                        Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID, HexDump.getMergeBytes(changebs, jiami));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 1:
                    byte[] newjiami = (byte[]) msg.obj;
                    Log.e("接收1的数据+_+Read_+_+", HexDump.toHexString(newjiami));
                    try {
                        //解密出密钥B,加密发送
                        Globals.B = AESHelper.decrypt(newjiami, AESHelper.miyao);

                        // Globals.B is decrypted from the device payload with AESHelper.miyao. The
                        // reply is BLUE_LIANJIE followed by, encrypted with the new Globals.B, the
                        // BLUE_MOREN_HEAD template passed through HexDump.getTiHuan with
                        // Globals.admindata and 7, 13, 7. If decryption throws, Globals.B keeps
                        // its previous value and the user is asked to reconnect.
                        byte[] macjiami = AESHelper.encrypt(HexDump.getTiHuan(Globals.BLUE_MOREN_HEAD, Globals.admindata, 7, 13, 7), Globals.B);
                        Log.e("发送给硬件的指令加密", HexDump.BytetohexString(macjiami));
                        Log.e("发送给硬件的指令", HexDump.BytetohexString(HexDump.getMergeBytes(Globals.BLUE_LIANJIE, macjiami)));
                        Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_LIANJIE, macjiami));

                    } catch (Exception e1) {
                        Log.e("消息体服务解密的失败", e1.toString());
                        Globals.toastor.showToast("请重新连接");
                        e1.printStackTrace();
                    }
                    break;

                case 2:
                    byte[] newdata = (byte[]) msg.obj;
                    Log.e("接收2的数据+_+Read_+_+", HexDump.toHexString(newdata));
                    try {
                        // Same steps as case 1 but with the BLUE_MOREN_CHANGE template and a 200
                        // ms wait before the write; failures are only logged, with no toast.
                        Globals.B = AESHelper.decrypt(newdata, AESHelper.miyao);
                        byte[] adminpwjiami = HexDump.getTiHuan(Globals.BLUE_MOREN_CHANGE, Globals.admindata, 7, 13, 7);
                        byte[] admin = AESHelper.encrypt(adminpwjiami, Globals.B);
                        Log.e("发送给硬件的指令连接密码的数据+++++", HexDump.BytetohexString(HexDump.getMergeBytes(Globals.BLUE_LIANJIE, admin)));
                        Thread.sleep(200);
                        Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_LIANJIE, admin));
                        Log.e("紧急密码数据", "");

                    } catch (Exception e1) {
                        Log.e("异常2", e1 + "");
                        e1.printStackTrace();
                    }

                    break;
                case 3:
                    //非扫描界面开关锁
                    Log.e("开锁阶段", "非扫描");
                    try {
                        // Same choice as the direct toggle in lockReceiver, except the manual-mode
                        // flag is not consulted: DEVICE_CLOSE sends the open command and any other
                        // state sends the close command.
                        if (Globals.DEVICE_STATE == Globals.DEVICE_CLOSE) {
                            //发送开锁指令
                            Log.e("发送开锁指令", "开锁了");
                            byte[] suostate = AESHelper.encrypt(Globals.BLUE_KAISUO, Globals.B);  //加密后
                            Log.e("Ser发送给硬件的指令加密过的开锁", HexDump.BytetohexString(HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate)));
                            Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate));
                        } else {
                            //发送关锁指令
                            Log.e("发送关锁指令", "关锁了");
                            byte[] suostate = AESHelper.encrypt(Globals.BLUE_GUANSUO, Globals.B);  //加密后
                            Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate));
                        }
                    } catch (Exception e1) {
                        Log.e("异常", e1 + "");
                        e1.printStackTrace();
                    }
                    break;
                case 4:

                    //断开指令 发送到硬件
                    try {
                        byte[] blue_close = Globals.BLUE_CLOSE;
                        Log.e("断开指令头", HexDump.BytetohexString(blue_close));
                        byte[] blue_close_weiquan = HexDump.hexStringToBytes("01");
                        Log.e("断开指令补位", HexDump.BytetohexString(blue_close_weiquan));

                        // The padding bytes are encrypted with Globals.B, not with AESHelper.miyao
                        // as in the handshake frame, then appended to BLUE_CLOSE.
                        byte[] duankai = AESHelper.encrypt(blue_close_weiquan, Globals.B);
                        Log.e("发送给硬件的信息体加密", HexDump.BytetohexString(duankai));
                        Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID, HexDump.getMergeBytes(blue_close, duankai));
                        Log.e("发送给硬件的指令", HexDump.BytetohexString(HexDump.getMergeBytes(blue_close, duankai)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("断开指令失敗,数据异常+_+_+_+", "");
                    }

                    break;
            }
        }
    };


    /**
     * Handles adapter state changes and the app's "CHONGLIAN" request; the two checks are
     * independent ifs, not an if-else chain.
     */
    private BroadcastReceiver switchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // The -1 default sends an intent without EXTRA_STATE to the default case, which
                // ignores it.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:

                        Log.e("--->本地的蓝牙适配器关闭", "off");
                        break;

                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.e("--->蓝牙适配器正在关闭", "off");
                        break;

                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.e("--->本地的蓝牙适配器开启", "on");
                        // Acts on STATE_TURNING_ON, before the adapter reports STATE_ON; the
                        // reconnect is skipped when lastAddress is null or empty.
                        Intent intenton = new Intent("ble_on");
                        sendBroadcast(intenton);

                        //蓝牙开启后，直接重连上一次的地址
                        //最近一次连接的mac
                        if (!TextUtils.isEmpty(Globals.lastAddress)) {
                            Log.e("--->张三重连地址", Globals.lastAddress);
                            Globals.toothConnect.ConnectTODevice(Globals.lastAddress);
                        }
                        break;

                    case BluetoothAdapter.STATE_ON:

                        Log.e("--->蓝牙适配器正在使用", "on");

                        break;

                    default:

                        break;
                }

            }

            // Writes the close command first, then starts the retry loop; removing any pending
            // copy before posting keeps repeated "CHONGLIAN" broadcasts from running several loops
            // at once.
            if ("CHONGLIAN".equals(action)) {
                Log.i("--->执行顺序", "1");
                try {
                    byte[] suostate = AESHelper.encrypt(Globals.BLUE_GUANSUO, Globals.B);  //加密后
                    Globals.toothConnect.writeCharacteristic(Globals.SERVICE_UUID, Globals.WRITE_UUID, HexDump.getMergeBytes(Globals.BLUE_DONGZUO, suostate));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
            }


        }
    };


    /**
     * Reconnect loop: calls ConnectTODevice on lastAddress, then reposts itself after 1000 ms
     * while isConnect() is false, so it retries once a second until connected or until onDestroy
     * clears the handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.i("--->执行顺序", "2");
            Globals.toothConnect.ConnectTODevice(Globals.lastAddress);

            if (!Globals.toothConnect.isConnect()) {   //连上后不再重连
                handler.postDelayed(this, 1000);
            }
        }
    };


    /**
     * Carries raw bytes in the "value" extra; used for the encrypted "CHANGE_DEFAULT_OK" payload.
     */
    private void broadcastUpdate(final String action, byte[] encryptiondata) {
        final Intent intent = new Intent(action);
        intent.putExtra("value", encryptiondata);
        Log.e("发送广播了---value---", HexDump.toHexString(encryptiondata));
        sendBroadcast(intent);
    }

    /**
     * String form of the "value" extra; the battery branch uses it for the two hex characters it
     * extracts.
     */
    private void broadcastString(final String action, String data) {
        final Intent intent = new Intent(action);
        intent.putExtra("value", data);
        Log.e("发送广播了---value---", data);
        sendBroadcast(intent);
    }

    /**
     * Action-only broadcast with no extras, used for the manual-mode results.
     */
    private void broadcastString(final String action) {
        final Intent intent = new Intent(action);
        Log.e("发送广播了---value---", action);
        sendBroadcast(intent);
    }

    /**
     * 通知栏
     */
    private void notifyLowPower() {

        //电量不足显示提醒
        if ((userInfo.getIntInfo("dianliangNumber") != 0 && userInfo.getIntInfo("dianliangNumber") <= 20)) {

            // Reached only when the stored "dianliangNumber" is from 1 to 20: 0 is excluded, so 15
            // raises the notice while 0 or 21 do nothing.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            builder = new Notification.Builder(getApplicationContext());
            //设置点击跳转
            nfIntent = new Intent(this, MainActivity.class);
            // A tap opens MainActivity through a PendingIntent with request code 0 and flags 0.
            builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.yuema))
                    .setContentTitle("电量提醒！")
                    .setSmallIcon(R.mipmap.yuema)
                    .setContentText("电量不足请及时充电。");
            Notification stepNotification = builder.build();
            //以id做唯一标识
            notificationManager.notify(110, stepNotification);

            // notify and startForeground share id 110, so each ten-minute check replaces the same
            // notification rather than adding one, and the service runs in the foreground with it.
            startForeground(110, stepNotification);
        }
    }

}
