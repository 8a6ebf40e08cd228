/*
 * Holds one row of the YUN_PING table as an id plus fourteen strings. The object is filled either
 * through the full constructor, which YunPingDao uses when reading a cursor, or through the
 * setters, which its in-place refresh uses. YunPingDao reads every string back through the getters
 * when it binds statements, so the full constructor's parameter order has to match that DAO's
 * column order.
 */
package com.norlemex.baijiacaifu;

/**
 * Entity mapped to table "YUN_PING".
 */
public class YunPing {

    /**
     * Row key; it is null on a new object and is set to the generated row id by YunPingDao after
     * insert.
     */
    private Long id;
    /**
     * Every String field here maps to a NOT NULL text column, and YunPingDao binds them without a
     * null check, so each must be non-null before the object is saved.
     */
    private String PushId;
    private String PushClassId;
    private String PushTitle;
    private String PushDes;
    private String PushIsImg;
    private String PushIsImgS;
    /**
     * Held as text rather than as a date type; the DAO stores and returns the string unchanged.
     */
    private String AddTime;
    private String WapUrl;
    private String PushType;
    private String PushGroupType;
    private String WapDetailUrl;
    private String PushItemClassId;
    private String PushClass;
    /**
     * Mapped to the column COMMENT__URL, with the doubled underscore, as YunPingDao names it.
     */
    private String Comment_Url;

    public YunPing() {
    }

    public YunPing(Long id) {
        this.id = id;
    }

    /**
     * Parameters run in column order, id first, then PushId through Comment_Url.
     * YunPingDao.readEntity passes cursor columns offset through offset + 14 in this same
     * sequence.
     */
    public YunPing(Long id, String PushId, String PushClassId, String PushTitle, String PushDes, String PushIsImg, String PushIsImgS, String AddTime, String WapUrl, String PushType, String PushGroupType, String WapDetailUrl, String PushItemClassId, String PushClass, String Comment_Url) {
        this.id = id;
        this.PushId = PushId;
        this.PushClassId = PushClassId;
        this.PushTitle = PushTitle;
        this.PushDes = PushDes;
        this.PushIsImg = PushIsImg;
        this.PushIsImgS = PushIsImgS;
        this.AddTime = AddTime;
        this.WapUrl = WapUrl;
        this.PushType = PushType;
        this.PushGroupType = PushGroupType;
        this.WapDetailUrl = WapDetailUrl;
        this.PushItemClassId = PushItemClassId;
        this.PushClass = PushClass;
        this.Comment_Url = Comment_Url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPushId() {
        return PushId;
    }

    public void setPushId(String PushId) {
        this.PushId = PushId;
    }

    public String getPushClassId() {
        return PushClassId;
    }

    public void setPushClassId(String PushClassId) {
        this.PushClassId = PushClassId;
    }

    public String getPushTitle() {
        return PushTitle;
    }

    public void setPushTitle(String PushTitle) {
        this.PushTitle = PushTitle;
    }

    public String getPushDes() {
        return PushDes;
    }

    public void setPushDes(String PushDes) {
        this.PushDes = PushDes;
    }

    public String getPushIsImg() {
        return PushIsImg;
    }

    public void setPushIsImg(String PushIsImg) {
        this.PushIsImg = PushIsImg;
    }

    public String getPushIsImgS() {
        return PushIsImgS;
    }

    public void setPushIsImgS(String PushIsImgS) {
        this.PushIsImgS = PushIsImgS;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getWapUrl() {
        return WapUrl;
    }

    public void setWapUrl(String WapUrl) {
        this.WapUrl = WapUrl;
    }

    public String getPushType() {
        return PushType;
    }

    public void setPushType(String PushType) {
        this.PushType = PushType;
    }

    public String getPushGroupType() {
        return PushGroupType;
    }

    public void setPushGroupType(String PushGroupType) {
        this.PushGroupType = PushGroupType;
    }

    public String getWapDetailUrl() {
        return WapDetailUrl;
    }

    public void setWapDetailUrl(String WapDetailUrl) {
        this.WapDetailUrl = WapDetailUrl;
    }

    public String getPushItemClassId() {
        return PushItemClassId;
    }

    public void setPushItemClassId(String PushItemClassId) {
        this.PushItemClassId = PushItemClassId;
    }

    public String getPushClass() {
        return PushClass;
    }

    public void setPushClass(String PushClass) {
        this.PushClass = PushClass;
    }

    public String getComment_Url() {
        return Comment_Url;
    }

    public void setComment_Url(String Comment_Url) {
        this.Comment_Url = Comment_Url;
    }

}
