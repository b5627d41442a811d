/*
 * Callback taking a phone, a password and a flag named memberpeople.
 */
package com.jalrofen.yuema.lister;

public interface LoginInfoLister {
    void getUserInfo(String phone, String passworld, boolean memberpeople);
}
