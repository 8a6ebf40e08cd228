/*
 * Holds three text values, signal, signal_name and string, each behind a getter and setter that
 * assign with no checks, so any unset value reads back as null.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class LiveDeadSignalModel {

    private String signal;
    private String signal_name;
    private String string;

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public String getSignal_name() {
        return signal_name;
    }

    public void setSignal_name(String signal_name) {
        this.signal_name = signal_name;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
