/*
 * Holds one PUSH_SORT_CLASS row in plain mutable fields. id is the row key and stays null until
 * stored. PushClassId and MemberPushClassId are two separate string ids kept next to the channel
 * name, and no field holds an explicit position.
 */
package com.norlemex.baijiacaifu;

/**
 * Entity mapped to table "PUSH_SORT_CLASS".
 * A push channel in the member's tab order.
 */
public class PushSortClass {

    private Long id;
    private String PushClassId;
    /**
     * A plain string, with no check on its form or relation to PushClassId.
     */
    private String MemberPushClassId;
    private String PushClassName;

    public PushSortClass() {
    }

    public PushSortClass(Long id) {
        this.id = id;
    }

    public PushSortClass(Long id, String PushClassId, String MemberPushClassId, String PushClassName) {
        this.id = id;
        this.PushClassId = PushClassId;
        this.MemberPushClassId = MemberPushClassId;
        this.PushClassName = PushClassName;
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

    public String getMemberPushClassId() {
        return MemberPushClassId;
    }

    public void setMemberPushClassId(String MemberPushClassId) {
        this.MemberPushClassId = MemberPushClassId;
    }

    public String getPushClassName() {
        return PushClassName;
    }

    public void setPushClassName(String PushClassName) {
        this.PushClassName = PushClassName;
    }

}
