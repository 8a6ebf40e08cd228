/*
 * Plain holder for a volume ratio reading: a call auction value, the ratio, a security id, a
 * symbol, 30- and 5-period volume values and an add time, all as Strings. It has no logic or
 * serialization, so values move only through its setters and getters.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class VolumeRatioModel {

    /**
     * The fields have no access modifier, so other classes in this package can read and write them
     * directly without going through the accessors.
     */
    String call_auction;
    String volume_ratio;
    /**
     * SecurityID and Symbol start with capitals, so their setters take a lowercase parameter and
     * assign without "this."; the names differ only in case.
     */
    String SecurityID;
    String Symbol;
    String volume30;
    String volume5;
    String addtime;

    public String getCall_auction() {
        return call_auction;
    }

    /**
     * The ratio is returned as stored text and is never computed here from volume30 or volume5.
     */
    public String getVolume_ratio() {
        return volume_ratio;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public String getVolume30() {
        return volume30;
    }

    public String getVolume5() {
        return volume5;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setCall_auction(String call_auction) {
        this.call_auction = call_auction;
    }

    public void setVolume_ratio(String volume_ratio) {
        this.volume_ratio = volume_ratio;
    }

    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public void setVolume30(String volume30) {
        this.volume30 = volume30;
    }

    public void setVolume5(String volume5) {
        this.volume5 = volume5;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
