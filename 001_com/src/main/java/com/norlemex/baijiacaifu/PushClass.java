/*
 * Holds one PUSH_CLASS row in plain mutable fields. id is the row key and is null until the object
 * is stored. The three string fields carry the channel id, its display name and the push flag, all
 * as text.
 */
package com.norlemex.baijiacaifu;

/**
 * Entity mapped to table "PUSH_CLASS".
 * A push channel and whether the member receives it (IsPush "0" on, "1" off).
 */
public class PushClass {

    private Long id;
    private String PushClassId;
    private String PushClassName;
    /**
     * Stored as a String, not a boolean, so it must be compared by string equality with its flag
     * values.
     */
    private String IsPush;

    public PushClass() {
    }

    public PushClass(Long id) {
        this.id = id;
    }

    public PushClass(Long id, String PushClassId, String PushClassName, String IsPush) {
        this.id = id;
        this.PushClassId = PushClassId;
        this.PushClassName = PushClassName;
        this.IsPush = IsPush;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPushClassId() {
        return PushClassId;
    }

    public void setPushClassId(String PushClassId) {
        this.PushClassId = PushClassId;
    }

    public String getPushClassName() {
        return PushClassName;
    }

    public void setPushClassName(String PushClassName) {
        this.PushClassName = PushClassName;
    }

    public String getIsPush() {
        return IsPush;
    }

    public void setIsPush(String IsPush) {
        this.IsPush = IsPush;
    }

}
