/*
 * Carries one note item with its title, description, id and time texts, plus a display image and a
 * list of image references.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import java.util.ArrayList;

public class NoteComminutionModel {
    private String addtime;
    private String des;
    private String id;
    private String runtime;
    private String title;

    /**
     * Public, unlike the other fields, so code can read or assign show_img and img_list directly
     * as well as through the accessors below.
     */
    public String show_img;
    public ArrayList<String> img_list;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShow_img() {
        return show_img;
    }

    public void setShow_img(String show_img) {
        this.show_img = show_img;
    }

    public ArrayList<String> getImg_list() {
        return img_list;
    }

    /**
     * Stores the caller's list itself, so later changes made through either reference are seen by
     * both.
     */
    public void setImg_list(ArrayList<String> img_list) {
        this.img_list = img_list;
    }
}
