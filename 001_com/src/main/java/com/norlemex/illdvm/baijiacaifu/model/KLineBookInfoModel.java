/*
 * Carries a record of eleven text values (id, name, pic, color and seven day fields), each behind
 * a getter and setter that only read or assign the field.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class KLineBookInfoModel {

    /**
     * Every field, the day values included, is a String, so no number parsing or range check
     * happens here; a caller that needs a number must parse it and handle null or malformed text
     * itself.
     */
    private String color;
    /**
     * The day fields are declared in text order (1, 10, 2, 20, 3, 30, 5) rather than numeric
     * order, which has no effect on how the accessors behave.
     */
    private String day1;
    private String day10;
    private String day2;
    private String day20;
    private String day3;
    private String day30;
    private String day5;
    private String id;
    private String name;
    private String pic;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDay1() {
        return day1;
    }

    public void setDay1(String day1) {
        this.day1 = day1;
    }

    public String getDay10() {
        return day10;
    }

    public void setDay10(String day10) {
        this.day10 = day10;
    }

    public String getDay2() {
        return day2;
    }

    public void setDay2(String day2) {
        this.day2 = day2;
    }

    public String getDay20() {
        return day20;
    }

    public void setDay20(String day20) {
        this.day20 = day20;
    }

    public String getDay3() {
        return day3;
    }

    public void setDay3(String day3) {
        this.day3 = day3;
    }

    public String getDay30() {
        return day30;
    }

    public void setDay30(String day30) {
        this.day30 = day30;
    }

    public String getDay5() {
        return day5;
    }

    public void setDay5(String day5) {
        this.day5 = day5;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
