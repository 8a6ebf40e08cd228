/*
 * Chooses a Y-axis unit label from a value's magnitude; getUnitByValue first divides by 100.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

public class myYAxisValue {
    /**
     * 根据数的数量级自动切换 y轴的刻度单位，【亿手】【万手】【手】
     * @param num
     * @return
     */
    public static String getUnitByMagnitude(float num) {
        // floor(log10) is the digit count minus one, so 12345678 gives 7 and 万手. Zero gives
        // negative infinity and a negative num gives NaN; both end in 手.
        int numLength=(int)Math.floor(Math.log10(num));
        if (numLength >= 8) {
            return "亿手";
        }else if(numLength >= 4){
            return "万手";
        }else {
            return "手";
        }
    }

    /**
     * 根据最大数的长度自动切换 y轴的刻度单位，【亿手】【万手】【手】
     * @param num
     * @return
     */
    public static String getUnitByValue(float num) {
        float fornum = 0;
        fornum = num / 100;
        // A four-digit hand count already selects 万手: 100000 gives 1000 hands.
        int wholeHands = (int) Math.floor(fornum);
        String numText = "" + wholeHands;
        int str_length = numText.length();
        if (str_length >= 8) {
            return "亿手";
        }else if(str_length >= 4){
            return "万手";
        }else {//小于4位不用转单位
            return "手";
        }
    }
}
