/*
 * Carries six text fields describing one security and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order when CREATOR rebuilds the object. The public no-argument
 * constructor is for building instances by hand and filling them through the setters.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 品种信息Model
 * 定义品种信息类
 */

public class FloatListThreeModel implements Parcelable{

    private String SecurityName;
    private String SecurityCode;
    private String SecurityRose;
    private String SecurityType;
    private String SecurityTypeDate;
    private String LiftDealInfo;

    public String getLiftDealInfo() {
        return LiftDealInfo;
    }

    public String getSecurityCode() {
        return SecurityCode;
    }

    public String getSecurityName() {
        return SecurityName;
    }

    public String getSecurityRose() {
        return SecurityRose;
    }

    public String getSecurityType() {
        return SecurityType;
    }

    public String getSecurityTypeDate() {
        return SecurityTypeDate;
    }

    public void setLiftDealInfo(String liftDealInfo) {
        LiftDealInfo = liftDealInfo;
    }

    public void setSecurityCode(String SecurityCode) {
        this.SecurityCode = SecurityCode;
    }

    public void setSecurityName(String SecurityName) {
        this.SecurityName = SecurityName;
    }

    public void setSecurityRose(String SecurityRose) {
        this.SecurityRose = SecurityRose;
    }

    public void setSecurityType(String SecurityType) {
        this.SecurityType = SecurityType;
    }

    public void setSecurityTypeDate(String SecurityTypeDate) {
        this.SecurityTypeDate = SecurityTypeDate;
    }

    /**
     * The platform looks up this static CREATOR to rebuild objects: createFromParcel hands the
     * Parcel to the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<FloatListThreeModel> CREATOR = new Creator<FloatListThreeModel>() {
        @Override
        public FloatListThreeModel createFromParcel(Parcel in) {
            return new FloatListThreeModel(in);
        }

        @Override
        public FloatListThreeModel[] newArray(int size) {
            return new FloatListThreeModel[size];
        }
    };

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six strings by position with no keys, so this order must match the reads in the
     * Parcel constructor exactly, and a new field has to be added in both places. The flags
     * argument is not used. Null fields survive the round trip, since Parcel.writeString accepts
     * null and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(this.SecurityName);
        parcel.writeString(this.SecurityCode);
        parcel.writeString(this.SecurityRose);
        parcel.writeString(this.SecurityType);
        parcel.writeString(this.SecurityTypeDate);
        parcel.writeString(this.LiftDealInfo);

    }

    /**
     * Reads the strings in the order writeToParcel wrote them; swapping two of these lines would
     * silently put, for example, the code into the name field.
     */
    protected FloatListThreeModel(Parcel parcel){
        this.SecurityName = parcel.readString();
        this.SecurityCode = parcel.readString();
        this.SecurityRose = parcel.readString();
        this.SecurityType = parcel.readString();
        this.SecurityTypeDate = parcel.readString();
        this.LiftDealInfo = parcel.readString();

    }

    public FloatListThreeModel(){
        super();
    }


}
