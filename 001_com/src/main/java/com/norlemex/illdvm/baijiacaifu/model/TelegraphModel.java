/*
 * Holds one item made of title, content, several time and date strings, display values, a collect
 * flag, size strings, a reading count, an id, a list of image strings and a list of stock_list
 * entries from the same package. Every scalar, numbers included, is kept as a String, so any
 * parsing is left to the caller. Parcelable support covers the image list alone: writeToParcel
 * writes it, and CREATOR hands the Parcel to the constructor, which reads it back. The two must
 * stay in step, since a Parcel is read in the order it was written.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class TelegraphModel implements Parcelable {

    private String title;
    private String content;
    private String ctime;
    private String time;
    private String date;
    private String week;
    private String color;
    private String is_collect;
    private String width;
    private String height;
    private String more_stock_list;
    private String reading_num;
    private String data_id;
    /**
     * images and stock_list are public and also have accessors, so other code can replace or
     * change them directly without going through the setters.
     */
    public ArrayList<String> images;
    public ArrayList<stock_list> stock_list;

    // Only the image list is carried through a Parcel.
    public TelegraphModel(Parcel in) {
        images = in.createStringArrayList();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getColor() {
        return color;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getMore_stock_list() {
        return more_stock_list;
    }

    public String getReading_num() {
        return reading_num;
    }

    public String getData_id() {
        return data_id;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<com.norlemex.illdvm.baijiacaifu.model.stock_list> getStock_list() {
        return stock_list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setMore_stock_list(String more_stock_list) {
        this.more_stock_list = more_stock_list;
    }

    public void setReading_num(String reading_num) {
        this.reading_num = reading_num;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setStock_list(ArrayList<com.norlemex.illdvm.baijiacaifu.model.stock_list> stock_list) {
        this.stock_list = stock_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList writes the list size and then each entry; createStringArrayList in the
        // constructor reads the same layout back.
        dest.writeStringList(this.images);
    }

    /**
     * Parcel looks up this static field by its name, CREATOR, to rebuild instances; newArray only
     * allocates an array whose slots are all null.
     */
    public static final Creator<TelegraphModel> CREATOR = new Creator<TelegraphModel>() {
        @Override
        public TelegraphModel createFromParcel(Parcel in) {
            return new TelegraphModel(in);
        }

        @Override
        public TelegraphModel[] newArray(int size) {
            return new TelegraphModel[size];
        }
    };
}
