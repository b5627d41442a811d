/*
 * Process-wide static state shared across the app: scan and connection mode codes, Bluetooth
 * handles and UUIDs, fixed command byte arrays, a thread pool, shared helper objects and the
 * logged-in user, plus small conversion helpers. Every field is public and non-final, so any class
 * can reassign it, and each byte array is one shared instance whose contents a caller can change
 * in place. init must run with an Activity before toastor, toothConnect or urlUtil are read, since
 * they stay null until then.
 */
package com.jalrofen.yuema.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.jalrofen.yuema.bean.User;
import com.jalrofen.yuema.service.BaseService;
import com.jalrofen.yuema.url.StringUrlUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Globals {


    public static boolean ISDEVICESTATETOAST = false;
    public static Date oldtime;
    public static boolean SHOW = true;
    public static boolean NOSHOW = false;
    public static int SCAN_TYPE;//扫描模式
    /**
     * Mode codes 81 to 84 and the command and state codes 85 to 89 below form one run, so no two
     * of these codes share a value.
     */
    public static int MASTER = 81;//主动扫描
    public static int SLAVE = 82;//被动扫描
    public static int ISSCAN = 83;//正在扫描
    public static int NOSCAN = 84;//没有扫描
    public static BlueToothConnect toothConnect;//客户端
    public static int CON_TYPE;//连接模式
    public static int CMD_TYPE;//自动连接指令
    public static int OPEN_LOCK_CMD = 85;//开锁
    public static int RESET_LOCK_CMD = 86;//重置
    public static int DELETE_LOCK_CMD = 87;//删除
    public static int DEVICE_OPEN = 88;//打开
    public static int DEVICE_CLOSE = 89;//关闭
    public static byte[] B;
    public static User.ListBean choicedevice;
    public static byte[] admindata;
    public static String lastAddress = "";
    /**
     * 获取Bluetooth adapter
     */
    public static BluetoothManager mBluetoothManager;
    public static BluetoothAdapter mBluetoothAdapter;


    /**
     * A cached pool creates threads on demand and reuses idle ones, so submitted tasks never queue
     * waiting for a free worker.
     */
    public static Executor executor = Executors.newCachedThreadPool();

    public static Integer version = 1;              //版本号

    /**
     * Both UUIDs use the Bluetooth base UUID form, differing only in the short identifiers fff0
     * and fff6.
     */
    public static String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static String WRITE_UUID = "0000fff6-0000-1000-8000-00805f9b34fb";
    public static List<User.ListBean> dlist = new ArrayList<>();//搜索到的设备

    public static Toastor toastor;
    public static StringUrlUtil urlUtil;
    public static BaseService baseService;

    //当前手机设备状态
    public static int DEVICE_STATE_SETUP = 0;

    //当前设备状态
    public static int DEVICE_STATE = 0;

    //改变指令head状态
    public static byte[] CHANGEB = new byte[]{0x05, 0x0B, 0X01, 0X00};

    //蓝牙连接指令head状态
    public static byte[] BLUE_LIANJIE = new byte[]{0x11, 0x03, 0X01, 0X00};

    //蓝牙判断开锁类型指令
    public static byte[] BLUE_SHEBEI_PW = new byte[]{0x0B, 0x02, 0X01, 0X00};

    //管理员获取mac指令
    public static byte[] BLUE_MAC_GL = new byte[]{0x0c, 0x1a, 0X01, 0X00};

    //改变密码指令
    public static byte[] BLUE_CHANGE_JINGJI_HEAD = new byte[]{10, 0x0d, 0X01, 0X00};

    //断开连接指令
    public static byte[] BLUE_CLOSE = new byte[]{5, 28, 0X01, 0X00};

    //重置指令
    public static byte[] BLUE_CHONGZHI = new byte[]{5, 0x0F, 0X01, 0X00};

    //默认开锁指令头
    public static byte[] BLUE_MOREN_HEAD = new byte[]{0x01, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    //改变管理员密码head指令
    public static byte[] BLUE_MOREN_CHANGE = new byte[]{0x01, 0x31, 0x31, 0x31, 0x31, 0x31, 0x31, 0x00, 0x00, 0x00, 0, 0, 0, 0, 0, 0};

    //注册默认内容指令
    public static byte[] BLUE_ZHUCE_MOREN = new byte[]{0x01, 0x01, 0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    //注册你自己的默认内容指令
    public static byte[] BLUE_ZHUCE_HUO_MOREN = new byte[]{0x01, 0x01, 0x00, 0x00, 0x00, 0x00, 0X00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};


    public static byte[] BLUE_CHANGE_JINJI = new byte[]{0x02, 0x02,  0x02,0x02, 0x02, 0x02, 0x00, 0x00, 0x00, 0x00, 0, 0, 0, 0, 0, 0};

    public static byte[] BLUE_CHANGE_HUO_JINJI = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0X00, 0x00, 0x00, 0x00};

    //动作指令
    public static byte[] BLUE_DONGZUO = new byte[]{0x05, 0x05, 0X01, 0X00};

    //开锁指令
    public static byte[] BLUE_KAISUO = new byte[]{0x02, 0x00, 0x00, 0x00, 0x00, 0X00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    //关锁指令
    public static byte[] BLUE_GUANSUO = new byte[]{0x01, 0x00, 0x00, 0x00, 0x00, 0X00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    //管理员密码
    public static byte[] BLUE_ADMIN = new byte[]{0x01, 0x31, 0x31, 0x31, 0x31, 0X31, 0x31, 0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x00, 0x00, 0x00,};


    //设备当前设置状态
    public static byte[] DEVICE_SETUP_STATE = new byte[]{0x05, 0x1e, 0X01, 0X00};

    /**
     * Created eagerly, so it is never null before login; replacing it changes it for every reader.
     */
    public static User login_user=new User();//登录用户

    /**
     * Builds the three helpers from the given Activity; calling it again replaces all three with
     * new instances, and baseService is not set here.
     */
    public static void init(Activity context) {
        Log.i("张三初始化工具类=====","");
        toastor = new Toastor(context);
        toothConnect = new BlueToothConnect(context);
        urlUtil = new StringUrlUtil(context);
    }

    /**
     * 将参数转换为字符串数组,没有参数时返回null
     */
    public static String[] getStringArray(Object... str) {
        // Stays null when no arguments are passed, so getStringArray() returns null, not an empty
        // array; each element goes through String.valueOf, so getStringArray(7, null) gives {"7",
        // "null"}.
        String[] data = null;
        int i = 0;
        for (Object string : str) {
            if (data == null) {
                data = new String[str.length];
            }
            data[i++] = String.valueOf(string);
        }
        return data;
    }

    /**
     * Bitmap → byte[]
     *
     * @param bm
     * @return
     */
    public static byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 10 on the 0 to 100 JPEG scale keeps the byte array small at the cost of visible
        // loss; JPEG also drops any alpha channel.
        bm.compress(Bitmap.CompressFormat.JPEG, 10, baos);
        return baos.toByteArray();
    }

    public static int ExByte2Int(byte d) {
        // Reads the byte as unsigned, giving 0 to 255: (byte) 0xF0 is -16 and adding 256 returns
        // 240, while 0x7F stays 127.
        int t = d;
        if (t < 0)
            return t + 256;
        return t;
    }

    /**
     * 在每个字符前加上"0",空字符串返回null
     *
     * @param s
     * @return
     */
    public static String PassWordHexString(String s) {
        // Prefixes every character with a '0' character: "123" becomes "010203" and "a9" becomes
        // "0a09"; an empty string never enters the loop and returns null, and a null argument
        // throws.
        String str=null;
        for (int i = 0; i < s.length(); i++) {
            if (i==0){
                 str = ("0"+s.charAt(i));
            } else {
                str += ("0"+s.charAt(i));

            }
        }
    return str;
    }









}
