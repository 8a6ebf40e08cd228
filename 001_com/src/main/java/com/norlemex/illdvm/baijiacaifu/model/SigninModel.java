/*
 * Holds sign-in state as plain fields with a getter and setter for each; no method checks or
 * derives values, so each getter returns exactly what its setter last stored.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class SigninModel {
    /**
     * The int fields continuity_sign_num, is_sign and prize_num default to 0 until set, while the
     * String fields default to null.
     */
    private int continuity_sign_num;
    private String days;
    private int is_sign;
    private int prize_num;
    private String reward;
    private String type;
    private String stay;

    public int getContinuity_sign_num() {
        return continuity_sign_num;
    }

    public String getDays() {
        return days;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public int getPrize_num() {
        return prize_num;
    }

    public String getReward() {
        return reward;
    }

    public String getStay() {
        return stay;
    }

    public String getType() {
        return type;
    }

    public void setContinuity_sign_num(int continuity_sign_num) {
        this.continuity_sign_num = continuity_sign_num;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public void setPrize_num(int prize_num) {
        this.prize_num = prize_num;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setStay(String stay) {
        this.stay = stay;
    }

    public void setType(String type) {
        this.type = type;
    }
}
