// Stand-in for the chart library's myEntryData: the signal flags and marks one K-line entry carries, as the code sets and reads them.
package com.github.mikephil.charting.data;

public class myEntryData {
    private String zhong;
    private String duan;
    private int yu;
    private int redH;
    private int redL;
    private String redC;
    private String redT;
    private int LD;
    private int bzt;
    private String doubleGoldSTICKLINE;
    private String doubleGoldSignal;
    private boolean flag;
    private String flySky98ICON;
    private float flySky98POINTDOT;
    private int intradayCloud;
    private int masterFinance;
    private int opportunityRisk;
    private String push_back;
    private String fire_bull;
    private String qflag;
    private int touGu;
    private String twinkleID;
    private String virtualLimitUpDraw;
    private String virtualLimitUpK;
    private String virtualVolume;
    private int zhangTing;

    public String getZhong() {
        return zhong;
    }

    public void setZhong(String zhong) {
        this.zhong = zhong;
    }

    public String getDuan() {
        return duan;
    }

    public void setDuan(String duan) {
        this.duan = duan;
    }

    public int getYu() {
        return yu;
    }

    public void setYu(int yu) {
        this.yu = yu;
    }

    public int getRedH() {
        return redH;
    }

    public void setRedH(int redH) {
        this.redH = redH;
    }

    public int getRedL() {
        return redL;
    }

    public void setRedL(int redL) {
        this.redL = redL;
    }

    public String getRedC() {
        return redC;
    }

    public void setRedC(String redC) {
        this.redC = redC;
    }

    public String getRedT() {
        return redT;
    }

    public void setRedT(String redT) {
        this.redT = redT;
    }

    public int getLD() {
        return LD;
    }

    public void setLD(int LD) {
        this.LD = LD;
    }

    public int getBzt() {
        return bzt;
    }

    public void setBzt(int bzt) {
        this.bzt = bzt;
    }

    public void setDoubleGoldSTICKLINE(String doubleGoldSTICKLINE) {
        this.doubleGoldSTICKLINE = doubleGoldSTICKLINE;
    }

    public String getDoubleGoldSignal() {
        return doubleGoldSignal;
    }

    public void setDoubleGoldSignal(String doubleGoldSignal) {
        this.doubleGoldSignal = doubleGoldSignal;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getFlySky98ICON() {
        return flySky98ICON;
    }

    public void setFlySky98ICON(String flySky98ICON) {
        this.flySky98ICON = flySky98ICON;
    }

    public void setFlySky98POINTDOT(float flySky98POINTDOT) {
        this.flySky98POINTDOT = flySky98POINTDOT;
    }

    public int getIntradayCloud() {
        return intradayCloud;
    }

    public void setIntradayCloud(int intradayCloud) {
        this.intradayCloud = intradayCloud;
    }

    public int getMasterFinance() {
        return masterFinance;
    }

    public void setMasterFinance(int masterFinance) {
        this.masterFinance = masterFinance;
    }

    public int getOpportunityRisk() {
        return opportunityRisk;
    }

    public void setOpportunityRisk(int opportunityRisk) {
        this.opportunityRisk = opportunityRisk;
    }

    public String getPush_back() {
        return push_back;
    }

    public void setPush_back(String push_back) {
        this.push_back = push_back;
    }

    public void setFire_bull(String fire_bull) {
        this.fire_bull = fire_bull;
    }

    public String getFire_bull() {
        return fire_bull;
    }

    public void setQflag(String qflag) {
        this.qflag = qflag;
    }

    public int getTouGu() {
        return touGu;
    }

    public void setTouGu(int touGu) {
        this.touGu = touGu;
    }

    public String getTwinkleID() {
        return twinkleID;
    }

    public void setTwinkleID(String twinkleID) {
        this.twinkleID = twinkleID;
    }

    public void setVirtualLimitUpDraw(String virtualLimitUpDraw) {
        this.virtualLimitUpDraw = virtualLimitUpDraw;
    }

    public void setVirtualLimitUpK(String virtualLimitUpK) {
        this.virtualLimitUpK = virtualLimitUpK;
    }

    public void setVirtualVolume(String virtualVolume) {
        this.virtualVolume = virtualVolume;
    }

    public int getZhangTing() {
        return zhangTing;
    }

    public void setZhangTing(int zhangTing) {
        this.zhangTing = zhangTing;
    }
}
