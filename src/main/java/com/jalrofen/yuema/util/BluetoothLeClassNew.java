package com.jalrofen.yuema.util;

/**
 * 蓝牙连接的共享状态
 */
public class BluetoothLeClassNew {

    //最近一次连接成功的地址
    public static String mBluetoothDeviceAddress;
    //已注册为管理员
    public static boolean isadmin;
}
