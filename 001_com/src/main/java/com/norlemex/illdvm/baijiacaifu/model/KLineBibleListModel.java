/*
 * Holds one list entry, a boolean flag plus four text values, behind plain getters and setters
 * with no checks, so an unset string reads back as null and the flag starts false.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class KLineBibleListModel {

    private boolean isNew;
    /**
     * These string fields start with a capital letter while their accessors use camel case, so
     * field-based mapping and accessor-based mapping see different key names.
     */
    private String SecurityCode;
    private String SecurityName;
    private String SecurityLu;
    private String SecurityTime;

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getSecurityCode() {
        return SecurityCode;
    }

    public void setSecurityCode(String SecurityCode) {
        this.SecurityCode = SecurityCode;
    }

    public String getSecurityName() {
        return SecurityName;
    }

    public void setSecurityName(String SecurityName) {
        this.SecurityName = SecurityName;
    }

    public String getSecurityLu() {
        return SecurityLu;
    }

    public void setSecurityLu(String SecurityLu) {
        this.SecurityLu = SecurityLu;
    }

    public String getSecurityTime() {
        return SecurityTime;
    }

    public void setSecurityTime(String SecurityTime) {
        this.SecurityTime = SecurityTime;
    }
}
