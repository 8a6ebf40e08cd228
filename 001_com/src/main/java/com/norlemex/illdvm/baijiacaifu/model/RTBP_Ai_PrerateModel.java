/*
 * Holds one data point: a time label kept as text and two float values, HuShen300 and
 * SimulatedPosition_Line. Getters and setters pass them through without conversion, and the floats
 * read 0 until they are set.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/***
 *AI预提
 */
public class RTBP_Ai_PrerateModel {
    private String DisplayTime;
    private float HuShen300;
    private float SimulatedPosition_Line;

    public String getDisplayTime() {
        return DisplayTime;
    }

    public float getHuShen300() {
        return HuShen300;
    }

    public float getSimulatedPosition_Line() {
        return SimulatedPosition_Line;
    }

    public void setDisplayTime(String displayTime) {
        DisplayTime = displayTime;
    }

    public void setHuShen300(float huShen300) {
        HuShen300 = huShen300;
    }

    public void setSimulatedPosition_Line(float simulatedPosition_Line) {
        SimulatedPosition_Line = simulatedPosition_Line;
    }
}
