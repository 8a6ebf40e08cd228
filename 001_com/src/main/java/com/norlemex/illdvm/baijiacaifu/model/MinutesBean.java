package com.norlemex.illdvm.baijiacaifu.model;

public class MinutesBean {

    public float cjprice;
    public float cjnum;
    public String time;
    /**
     * NaN until set. Sums with NaN stay NaN and comparisons with it are false, so test it with
     * Float.isNaN.
     */
    public float avprice = Float.NaN;

    /**
     * Opaque black in ARGB.
     */
    public int color = 0xff000000;
    /** 昨日收盘*/
    public String yesterday_close;//昨日收盘
    /** 今日开盘*/
    public String today_open;//今日开盘
    /** 涨幅*/
    public float per;//涨幅
    /** 涨跌*/
    public float cha;//涨跌
    /** 换手*/
    public String huan_shou;//换手
    /** 成交额*/
    public float total;//成交额
    /** 预估最高*/
    public String high_est;//预估最高
    /** 预估最低*/
    public String low_est;
}
