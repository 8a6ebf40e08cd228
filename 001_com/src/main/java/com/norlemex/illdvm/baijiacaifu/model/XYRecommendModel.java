/*
 * Carries one recommendation record as nine text fields, each with a getter and setter. No field
 * is parsed or checked, so values such as level_num and profit_period stay strings and the caller
 * converts them.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class XYRecommendModel {

    /**
     * Every field starts null and stays null until its setter runs, so readers must handle null
     * for any field not yet set.
     */
    private String period;
    private String SecurityID;
    private String data_type;
    private String Symbol;
    private String example;
    private String level_num;
    private String profit_period;
    private String profit_period_title;
    private String time;

    public String getData_type() {
        return data_type;
    }

    public String getExample() {
        return example;
    }

    public String getLevel_num() {
        return level_num;
    }

    public String getPeriod() {
        return period;
    }

    public String getProfit_period() {
        return profit_period;
    }

    public String getProfit_period_title() {
        return profit_period_title;
    }

    public String getSecurityID() {
        return SecurityID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public String getTime() {
        return time;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setLevel_num(String level_num) {
        this.level_num = level_num;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setProfit_period(String profit_period) {
        this.profit_period = profit_period;
    }

    public void setProfit_period_title(String profit_period_title) {
        this.profit_period_title = profit_period_title;
    }

    /**
     * Field names mix capitalised and lower-case forms. setSecurityID and setSymbol assign the
     * capitalised fields without "this." because the parameter name differs in case.
     */
    public void setSecurityID(String securityID) {
        SecurityID = securityID;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
