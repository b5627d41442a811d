/*
 * Row object for UserTableDao, holding an id key, a username and a password in column order.
 */
package com.jalrofen.yuema.bean;

// greenDAO entity, table USER_TABLE (see UserTableDao)
public class UserTable {

    /**
     * Null until the entity is inserted, when UserTableDao.updateKeyAfterInsert sets it to the new
     * row id.
     */
    private Long id;
    private String username;
    private String password;

    public UserTable(Long id, String username, String password) {
        this.id = id;
        this.username = username;
        this.password = password;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
