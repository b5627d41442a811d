/*
 * Holds a name and user id pair plus the selected flag inherited from SelectedBean; the
 * two-argument constructor leaves that flag false, and the three-argument one sets it.
 */
package com.jalrofen.yuema.bean;

public class ManageMentBean extends SelectedBean{

    private String name;
    private String userid;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ManageMentBean(String name,String userid) {
        this.name=name;
        this.userid=userid;
    }

    public ManageMentBean(String name,String userid, boolean selected) {
        this.name = name;
        this.userid=userid;
        this.setSelected(selected);
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
