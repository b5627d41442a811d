/*
 * Callback carrying a single power value, documented as the add result.
 */
package com.jalrofen.yuema.lister;

public interface addLister {
    /**
     * 是否添加成功
     * 电量
     */
    public void AddOk(int power);
}
