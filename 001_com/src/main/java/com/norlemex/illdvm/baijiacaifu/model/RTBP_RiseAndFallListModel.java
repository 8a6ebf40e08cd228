/*
 * Holds one list row: two identifier strings and three numeric values kept as raw text. On every
 * read, the getters for HQZDE and HQZDL turn the raw text into signed display strings, and
 * getHQZJCJ formats its value; all three go through myUntils.formatTwoDecimals. The parcel methods
 * write and read the raw fields, so the formatted form is never stored and a round trip keeps the
 * original text.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;

/**
 * 涨跌列表
 */
public class RTBP_RiseAndFallListModel implements Parcelable {
    private String Sysno;
    private String Symbol;
    private String HQZJCJ;
    private String HQZDE;
    /**
     * The text "--" is returned unchanged. Any other value is parsed as a float: zero becomes
     * "0.00", text containing "-" is formatted without an added sign, and everything else gets a
     * leading "+". E.g. "-0" parses to 0 and yields "0.00", while "1.5" yields "+" followed by the
     * formatted 1.5. Non-numeric text throws NumberFormatException, and an unset field throws
     * NullPointerException at equals.
     */
    public String getHQZDE() {
        String  hQZDE=HQZDE;
        if(!hQZDE.equals("--")){
            if(Float.parseFloat(HQZDE)==0){
                hQZDE="0.00";
            }else{
                hQZDE=HQZDE.contains("-")? String.valueOf(myUntils.formatTwoDecimals(Float.parseFloat(HQZDE))):"+"+myUntils.formatTwoDecimals(Float.parseFloat(HQZDE));
            }
        }
        return hQZDE;
    }
    private String HQZDL;

    /**
     * Same steps as getHQZDE, but every numeric result ends with "%", so zero gives "0.00%", and
     * "--" is returned without a percent sign.
     */
    public String getHQZDL() {
        String hQZDL=HQZDL;
        if(!hQZDL.equals("--")){
            if(Float.parseFloat(HQZDL)==0){
                hQZDL="0.00%";
            }else{
                hQZDL=HQZDL.contains("-")? String.valueOf(myUntils.formatTwoDecimals(Float.parseFloat(HQZDL))+"%"):"+"+String.valueOf(myUntils.formatTwoDecimals(Float.parseFloat(HQZDL))+"%");
            }
        }
        return hQZDL;
    }

    /**
     * Always parses, so the stored text must be a valid float; the result is the formatted value
     * turned into a String.
     */
    public String getHQZJCJ() {
        return String.valueOf(myUntils.formatTwoDecimals(Float.parseFloat(HQZJCJ)));
    }

    public String getSymbol() {
        return Symbol;
    }

    public String getSysno() {
        return Sysno;
    }

    public void setHQZDE(String hQZDE) {
        HQZDE = hQZDE;
    }

    public void setHQZDL(String hQZDL) {
        HQZDL = hQZDL;
    }

    public void setHQZJCJ(String hQZJCJ) {
        HQZJCJ = hQZJCJ;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public void setSysno(String sysno) {
        Sysno = sysno;
    }

    public RTBP_RiseAndFallListModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the five raw strings, not the getter output, in the same order the Parcel
        // constructor reads them back.
        dest.writeString(this.Sysno);
        dest.writeString(this.Symbol);
        dest.writeString(this.HQZJCJ);
        dest.writeString(this.HQZDE);
        dest.writeString(this.HQZDL);
    }

    protected RTBP_RiseAndFallListModel(Parcel in) {
        this.Sysno = in.readString();
        this.Symbol = in.readString();
        this.HQZJCJ = in.readString();
        this.HQZDE = in.readString();
        this.HQZDL = in.readString();
    }

    public static final Creator<RTBP_RiseAndFallListModel> CREATOR = new Creator<RTBP_RiseAndFallListModel>() {
        @Override
        public RTBP_RiseAndFallListModel createFromParcel(Parcel source) {
            return new RTBP_RiseAndFallListModel(source);
        }

        @Override
        public RTBP_RiseAndFallListModel[] newArray(int size) {
            return new RTBP_RiseAndFallListModel[size];
        }
    };
}
