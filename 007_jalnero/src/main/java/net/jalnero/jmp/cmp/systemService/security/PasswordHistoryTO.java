/*
 * A plain serializable carrier of one past password: its id, the password string as stored and its
 * creation time. Each field has a getter and setter with no checks, and nothing here reads or
 * validates the values.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One earlier password of a user (as stored, hashed) and when it was set.
 */
public class PasswordHistoryTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private String password;
    private Timestamp creationTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Timestamp getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Timestamp creationTime) {
        this.creationTime = creationTime;
    }
}
