/*
 * Holds eight string fields with getters and setters. toString renders all eight for logging or
 * debugging. No value is parsed or checked, so flags like isvip and the timestamp stay as text.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class ChatRoomUserCome {
    private String wyim_roomid;
    private String memberid;
    private String yxid;
    private String name;
    /**
     * The VIP flag and level are strings, so callers must compare text values rather than booleans
     * or numbers.
     */
    private String isvip;
    private String vipname;
    private String viplevel;
    private String msgtimestamp;

    public String getIsvip() {
        return isvip;
    }

    public String getMemberid() {
        return memberid;
    }

    public String getMsgtimestamp() {
        return msgtimestamp;
    }

    public String getName() {
        return name;
    }

    public String getViplevel() {
        return viplevel;
    }

    public String getVipname() {
        return vipname;
    }

    public String getWyim_roomid() {
        return wyim_roomid;
    }

    public String getYxid() {
        return yxid;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public void setMsgtimestamp(String msgtimestamp) {
        this.msgtimestamp = msgtimestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public void setVipname(String vipname) {
        this.vipname = vipname;
    }

    public void setWyim_roomid(String wyim_roomid) {
        this.wyim_roomid = wyim_roomid;
    }

    public void setYxid(String yxid) {
        this.yxid = yxid;
    }

    @Override
    public String toString() {
        return "ChatRoomUserCome{" +
                "wyim_roomid='" + wyim_roomid + '\'' +
                ", memberid='" + memberid + '\'' +
                ", yxid='" + yxid + '\'' +
                ", name='" + name + '\'' +
                ", isvip='" + isvip + '\'' +
                ", vipname='" + vipname + '\'' +
                ", viplevel='" + viplevel + '\'' +
                ", msgtimestamp='" + msgtimestamp + '\'' +
                '}';
    }
}
