/*
 * Read-only holder of three strings with getters only, each null until filled.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * 学员说：头像、名字和留言
 */
public class AnchorStudyModel {

    private String image;
    private String name;
    private String des;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }
}
