/*
 * Callback that reports a power level together with a device MAC address.
 */
package com.jalrofen.yuema.lister;

public interface PowerLister {
    /**
     * 得到电量
     */
    public void getPower(int power,String mac);
}
