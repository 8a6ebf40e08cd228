/*
 * Mutable holder for one push message: a name, a time, content, a flag, a color string and a
 * boolean view state. It is filled either all at once through the six-argument constructor, or
 * field by field through setters after the empty constructor.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 智能推送  底部Model 推送消息
 */

public class IntelligentPushInfoModel {
    private String PushInfoName;
    private String PushTime;
    private String infoContent;
    private String flag;
    private String mColor;
    private boolean isView;

    /**
     * Arguments are assigned in the order given. Five of the six are strings, so swapping two of
     * them still compiles and silently puts a value in the wrong field.
     */
    public IntelligentPushInfoModel(String pushInfoName, String pushTime, String infoContent, String flag, String mColor, boolean isView) {
        PushInfoName = pushInfoName;
        PushTime = pushTime;
        this.infoContent = infoContent;
        this.flag = flag;
        this.mColor = mColor;
        this.isView = isView;
    }

    /**
     * Leaves every string null and isView false until the setters run.
     */
    public IntelligentPushInfoModel() {
    }

    public String getFlag() {
        return flag;
    }

    public String getInfoContent() {
        return infoContent;
    }

    public String getPushInfoName() {
        return PushInfoName;
    }

    public String getPushTime() {
        return PushTime;
    }

    public String getmColor() {
        return mColor;
    }

    public boolean isView() {
        return isView;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setInfoContent(String infoContent) {
        this.infoContent = infoContent;
    }

    public void setIsView(boolean isView) {
        this.isView = isView;
    }

    public void setPushInfoName(String pushInfoName) {
        PushInfoName = pushInfoName;
    }

    public void setPushTime(String pushTime) {
        PushTime = pushTime;
    }

    public void setmColor(String mColor) {
        this.mColor = mColor;
    }
}
