/*
 * Holds eight int counts, paired as high and low for four windows, plus a date string, and moves
 * them between Android components as a Parcelable. The only declared constructor reads from a
 * Parcel, so creating an instance needs one. The others are rebuilt through CREATOR, and setters
 * can change values afterwards. writeToParcel and that constructor both use the order day1, day2,
 * day3, min120 (high before low), then date. Changing one without the other shifts every later
 * value into the wrong field.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/****
 *热点题材游资包围比  平衡窗口
 */
public class RTBP_RedMoneyHighLowCountModel implements Parcelable {
    //1天窗口期环比最高的板块个数
    private int day1_high_count;
    //1天窗口期环比最低的板块个数
    private int day1_low_count;
    //3天窗口期环比由低转高的板块个数
    private int day2_high_count;
    //3天窗口期环比由高转低的板块个数
    private int day2_low_count;
    //5天窗口期环比连续上升的板块个数
    private int day3_high_count;
    //5天窗口期环比连续下降的板块个数
    private int day3_low_count;
    //120分钟周期环比最高的板块个数
    private int min120_high_count;
    //120分钟周期环比最低的板块个数
    private int min120_low_count;
    /**
     * Kept as text with no parsing, and written last in the parcel, after the eight ints.
     */
    private String date;

    /**
     * Reads eight ints and then the string, in exactly the sequence writeToParcel writes them; a
     * parcel has no field names, so position alone decides which value lands where.
     */
    protected RTBP_RedMoneyHighLowCountModel(Parcel in) {
        day1_high_count = in.readInt();
        day1_low_count = in.readInt();
        day2_high_count = in.readInt();
        day2_low_count = in.readInt();
        day3_high_count = in.readInt();
        day3_low_count = in.readInt();
        min120_high_count = in.readInt();
        min120_low_count = in.readInt();
        date = in.readString();
    }

    /**
     * Lets Android rebuild objects from a parcel through the protected constructor and allocate
     * typed arrays of the given size, whose slots start null.
     */
    public static final Creator<RTBP_RedMoneyHighLowCountModel> CREATOR = new Creator<RTBP_RedMoneyHighLowCountModel>() {
        @Override
        public RTBP_RedMoneyHighLowCountModel createFromParcel(Parcel in) {
            return new RTBP_RedMoneyHighLowCountModel(in);
        }

        @Override
        public RTBP_RedMoneyHighLowCountModel[] newArray(int size) {
            return new RTBP_RedMoneyHighLowCountModel[size];
        }
    };

    public String getDate() {
        return date;
    }

    public int getDay1_high_count() {
        return day1_high_count;
    }

    public int getDay1_low_count() {
        return day1_low_count;
    }

    public int getDay2_high_count() {
        return day2_high_count;
    }

    public int getDay2_low_count() {
        return day2_low_count;
    }

    public int getDay3_high_count() {
        return day3_high_count;
    }

    public int getDay3_low_count() {
        return day3_low_count;
    }

    public int getMin120_high_count() {
        return min120_high_count;
    }

    public int getMin120_low_count() {
        return min120_low_count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay1_high_count(int day1_high_count) {
        this.day1_high_count = day1_high_count;
    }

    public void setDay1_low_count(int day1_low_count) {
        this.day1_low_count = day1_low_count;
    }

    public void setDay2_high_count(int day2_high_count) {
        this.day2_high_count = day2_high_count;
    }

    public void setDay2_low_count(int day2_low_count) {
        this.day2_low_count = day2_low_count;
    }

    public void setDay3_high_count(int day3_high_count) {
        this.day3_high_count = day3_high_count;
    }

    public void setDay3_low_count(int day3_low_count) {
        this.day3_low_count = day3_low_count;
    }

    public void setMin120_high_count(int min120_high_count) {
        this.min120_high_count = min120_high_count;
    }

    public void setMin120_low_count(int min120_low_count) {
        this.min120_low_count = min120_low_count;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(day1_high_count);
        dest.writeInt(day1_low_count);
        dest.writeInt(day2_high_count);
        dest.writeInt(day2_low_count);
        dest.writeInt(day3_high_count);
        dest.writeInt(day3_low_count);
        dest.writeInt(min120_high_count);
        dest.writeInt(min120_low_count);
        dest.writeString(date);
    }
}
