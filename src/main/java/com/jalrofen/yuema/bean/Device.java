/*
 * Immutable scan entry holding a name, a MAC address and a connection code, isstate.
 * LeDeviceListAdapter shows the MAC when the name is null and picks the status text from the code.
 */
package com.jalrofen.yuema.bean;

public class Device {

    private String dname;
    private String dmac;
    private int isstate;//0 未连接 1 连接中 2 已连接

    public Device(String dname, String dmac, int isstate) {
        this.dname = dname;
        this.dmac = dmac;
        this.isstate = isstate;
    }

    public String getDname() {
        return dname;
    }

    public String getDmac() {
        return dmac;
    }

    public int getIsstate() {
        return isstate;
    }
}
