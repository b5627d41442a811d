/*
 * Plain data holder for one row shown by ListCouponAdapter: a nickname, a number, a time, a
 * jurisdiction string and a binding id. The strings start as null and bindingID starts as 0 until
 * their setters run.
 */
package com.jalrofen.yuema.bean;

public class ChoiceDeviceShouQuanResult {

    private String nickname;
    private String number;
    private String time;
    private String jurisdiction;
    private int bindingID;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setJurisdiction(String jurisdiction) {
        this.jurisdiction = jurisdiction;
    }

    public int getBindingID() {
        return bindingID;
    }

    public void setBindingID(int bindingID) {
        this.bindingID = bindingID;
    }
}
