/*
 * Read-only record of a time, a number and an open flag kept as a string. It has no setters or
 * constructor arguments, so all three fields start as null.
 */
package com.jalrofen.yuema.bean;

public class OpenDeviceRecord {

    private String time;
    private String number;
    private String open;//"1" 开锁

    public String getTime() {
        return time;
    }

    public String getNumber() {
        return number;
    }

    public String getOpen() {
        return open;
    }
}
