/*
 * Profile of one user, plus a list of ListBean bindings that each tie the user to a piece of
 * equipment by id and carry its jurisdiction, remarks, number, mac and name. MyApplication keeps
 * one shared instance of this class as the logged-in user.
 */
package com.jalrofen.yuema.bean;

import java.util.ArrayList;
import java.util.List;

public class User {

    /**
     * userID has a getter but no setter here, so on a new User it reads 0.
     */
    private int userID;
    private String nickname;
    private String sex;
    private String headPicByte;
    /**
     * The list is initialised at construction and never reassigned, so getList() never returns
     * null and callers can add to it without a check.
     */
    private List<ListBean> list = new ArrayList<>();

    public int getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadPicByte() {
        return headPicByte;
    }

    public void setHeadPicByte(String headPicByte) {
        this.headPicByte = headPicByte;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this User.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Static nested class, so a binding can be created on its own with new User.ListBean() without
     * an enclosing User.
     */
    public static class ListBean {

        private int bindingID;
        private int userID;
        private int equipmentID;
        private String jurisdiction;
        private String interpretation;
        private String remarks;
        private String number;
        private String mac;
        private String name;

        /**
         * Leaves every int at 0 and every String at null, ready to be filled through the setters.
         */
        public ListBean() {
        }

        /**
         * Arguments run bindingID, userID, equipmentID, then the six strings in field order. The
         * three ints have the same type, so the compiler cannot catch them being passed in the
         * wrong order.
         */
        public ListBean(int bindingID, int userID, int equipmentID, String jurisdiction, String interpretation,
                        String remarks, String number, String mac, String name) {
            this.bindingID = bindingID;
            this.userID = userID;
            this.equipmentID = equipmentID;
            this.jurisdiction = jurisdiction;
            this.interpretation = interpretation;
            this.remarks = remarks;
            this.number = number;
            this.mac = mac;
            this.name = name;
        }

        public void setBindingID(int bindingID) {
            this.bindingID = bindingID;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        public int getEquipmentID() {
            return equipmentID;
        }

        public void setEquipmentID(int equipmentID) {
            this.equipmentID = equipmentID;
        }

        public String getJurisdiction() {
            return jurisdiction;
        }

        public void setJurisdiction(String jurisdiction) {
            this.jurisdiction = jurisdiction;
        }

        public void setInterpretation(String interpretation) {
            this.interpretation = interpretation;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
