/*
 * Pairs a title with two int ids, one for a selected state and one for an unselected state, so a
 * caller can pick whichever matches its current selection. The only constructor sets all three.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class PushListTitleBean {
    private String Title;
    private int iconSelectId;
    private int iconUnselectId;

    public PushListTitleBean(String title, int iconSelectId, int iconUnselectId) {
        // The field is spelled Title with a capital T, so the lower-case parameter does not shadow
        // it and no this prefix is needed.
        Title = title;
        this.iconSelectId = iconSelectId;
        this.iconUnselectId = iconUnselectId;
    }

    public int getIconSelectId() {
        return iconSelectId;
    }

    public int getIconUnselectId() {
        return iconUnselectId;
    }

    public String getTitle() {
        return Title;
    }

    public void setIconSelectId(int iconSelectId) {
        this.iconSelectId = iconSelectId;
    }

    public void setIconUnselectId(int iconUnselectId) {
        this.iconUnselectId = iconUnselectId;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
