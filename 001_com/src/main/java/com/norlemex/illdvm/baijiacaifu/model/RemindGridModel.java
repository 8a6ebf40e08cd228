package com.norlemex.illdvm.baijiacaifu.model;

/**
 * Pairs a color string with a type name, both null until set and returned exactly as stored.
 */
public class RemindGridModel {
    private String color;
    private String type_name;

    public String getColor() {
        return color;
    }

    public String getType_name() {
        return type_name;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
