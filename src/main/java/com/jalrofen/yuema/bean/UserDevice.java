/*
 * Row object for UserDeviceDao, which binds its five fields to statement parameters 1 to 5 and
 * rebuilds it from cursor columns in the same order.
 */
package com.jalrofen.yuema.bean;

// greenDAO entity, table USER_DEVICE (see UserDeviceDao): the locks cached per phone
public class UserDevice {

    /**
     * A null id means the row is not stored yet. UserDeviceDao binds nothing for it on insert and
     * then writes the new row id back through setId.
     */
    private Long id;
    private String phone;
    private String remarks;
    private String mac;
    private String name;

    /**
     * Arguments follow column order (id, phone, remarks, mac, name), which is exactly how
     * UserDeviceDao.readEntity calls this constructor.
     */
    public UserDevice(Long id, String phone, String remarks, String mac, String name) {
        this.id = id;
        this.phone = phone;
        this.remarks = remarks;
        this.mac = mac;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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
