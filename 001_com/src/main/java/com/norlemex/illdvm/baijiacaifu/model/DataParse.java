/*
 * Turns quote-feed JSON into chart data: an intraday series of MinutesBean rows and a daily series
 * of KLineBean candles, plus summary numbers that the getters return. myparseMinutes reads each
 * row as a positional array and takes the first row's previous close as a baseline. It derives a
 * price-axis range centred on that baseline, builds one bean per row and copies the last row's
 * values into the summary fields. parseKLine reads a nested object selected by the fixed code and
 * appends one candle and one date label per day. Both methods append to lists held by the instance
 * and share volmax, so results build up across calls on the same object.
 */
package com.norlemex.illdvm.baijiacaifu.model;

import android.util.SparseArray;

import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataParse {


    /**
     * Previous close, read from entry 12 of the first minute row; every change, percentage and the
     * axis range are measured from it.
     */
    private float baseValue;
    /**
     * Upper price bound for the minute chart; after myparseMinutes it and minAssert sit the same
     * distance either side of baseValue.
     */
    private float maxAssert;
    private float minAssert;
    private float cjpriceValue;
    private float chaValue;
    private float perValue;
    private float cjnumValue;
    private float totalValue;
    private float openValue;
    private float closeValue;
    private float maxPrice;
    private float minPrice;
    /**
     * Largest volume seen; it is never reset, so it holds the maximum across all myparseMinutes
     * and parseKLine calls on this object.
     */
    private float volmax;
    private float volmin;
    private ArrayList<MinutesBean> datas;
    private ArrayList<KLineBean> kDatas;
    int colorValue;
    private int increasingColor;
    private int decreasingColor;
    private String stockExchange;
    private String code;
    private SparseArray<String> dayLabels;
    private SparseArray<String> xValuesLabel;
    private int firstDay;

    /**
     * Relative distance of the upper bound from baseValue, e.g. max 10.5 over base 10 gives 0.05;
     * a zero baseValue yields an infinite or NaN float rather than an exception.
     */
    public float getPercentMax() {
        float percentMax = (maxAssert-baseValue)/baseValue;
        return percentMax;
    }

    public float getPercentMin() {
        float percentMin = (minAssert-baseValue)/baseValue;
        return percentMin;
    }


    public float getVolmax() {
        return this.volmax;
    }
    public float getVolmin() {
        return this.volmin;
    }

    public float getMaxPrice() {
        return this.maxPrice;
    }
    public float getMinPrice() {
        return this.minPrice;
    }

    public float getMax() {
        return this.maxAssert;
    }
    public float getMin() {
        return this.minAssert;
    }

    public float getChaValue() {
        return this.chaValue;
    }

    public float getTotalValue() {
        return this.totalValue;
    }

    public float getCjpriceValue() {
        return cjpriceValue;
    }


    public float getPerValue() {
        return this.perValue;
    }

    public float getCjnumValue() {
        return this.cjnumValue;
    }

    public float getOpenValue() {
        return this.openValue;
    }
    public float getCloseValue() {
        return this.closeValue;
    }

    public int getColorValue() {
        return this.colorValue;
    }

    /**
     * Returns the internal list itself, so callers also see rows added by later parses.
     */
    public ArrayList<MinutesBean> getDatas() {
        return datas;
    }

    public ArrayList<KLineBean> getKLineDatas() {
        return kDatas;
    }

    public SparseArray<String> getXValuesLabel() {
        return xValuesLabel;
    }


    /**
     * Starts with empty lists; code chooses which entry of the data object parseKLine reads.
     */
    public DataParse() {
        datas = new ArrayList<MinutesBean>();
        kDatas = new ArrayList<KLineBean>();
        code = "sz002081";
        xValuesLabel = new SparseArray<String>();
        firstDay = 10;
    }



    /**
     * Each element of ay must be an array of at least 15 entries; a JSONException only skips its
     * row, but a NumberFormatException from a non-numeric entry is not caught and ends the call.
     */
    public void myparseMinutes(JSONArray ay, int type) {
        if (ay == null) {
            return;
        }
        try {
            JSONArray firstArray = ay.getJSONArray(0);

            // An empty ay throws here, and the catch leaves baseValue as it was.
            this.baseValue = Float.parseFloat(firstArray.get(12).toString().trim());
            System.out.println("Assert_baseValue="+baseValue);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        int count = ay.length();
        System.out.println("Assert_count="+count);
        // The first pass finds the highest entry 3 and the lowest entry 4 over all rows; row 0
        // seeds both, so bounds from earlier calls are discarded.
        for (int ix = 0; ix < count; ++ix) {
            JSONArray innerArray = null;
            try {
                innerArray = ay.getJSONArray(ix);
                if(ix==0){
                    maxAssert = Float.parseFloat(innerArray.get(3).toString().trim());
                    minAssert = Float.parseFloat(innerArray.get(4).toString().trim());
                }
                maxAssert = Math.max(Float.parseFloat(innerArray.get(3).toString().trim()),maxAssert);
                minAssert = Math.min(Float.parseFloat(innerArray.get(4).toString().trim()),minAssert);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Widens the range by 0.09% on each side, e.g. a top of 10.00 becomes 10.009.
        minAssert = (float) (minAssert*0.9991);
        maxAssert = (float) (maxAssert*1.0009);

            // When the range straddles baseValue, the shorter side is stretched to match the
            // longer: with base 10, max 10.2 and min 9.9 the gap above is 0.2, so min becomes 9.8.
            if(maxAssert>baseValue && minAssert<baseValue){
                if((maxAssert-baseValue)>=(baseValue - minAssert)){
                    minAssert = baseValue - (maxAssert-baseValue);
                    System.out.println("inner_minAssert="+minAssert);
                }else{
                    maxAssert = baseValue+(baseValue - minAssert);
                    System.out.println("inner_maxAssert="+maxAssert);
                }
            }

        // A range lying wholly below or above baseValue is mirrored across it, e.g. base 10 with
        // max 9.8 and min 9.5 gives max 10.5.
        if(maxAssert<baseValue){
            maxAssert =  baseValue+(baseValue-minAssert);
        }
        if(minAssert>baseValue){
            minAssert = baseValue-(maxAssert-baseValue);
        }
        System.out.println("out_minAssert="+minAssert);
        System.out.println("out_maxAssert="+maxAssert);
        for (int i = 0; i < count; ++i) {

            JSONArray data = null;
            try {
                data = ay.getJSONArray(i);
                MinutesBean minutesBean = new MinutesBean();
                minutesBean.color = Integer.parseInt(data.get(9).toString().trim());

                // Entry 0 holds the time as digits, e.g. "0931" becomes "09:31"; the value "0"
                // maps to 00:00.
                if (!"0".equals(data.get(0).toString().trim())) {
                    minutesBean.time = data.get(0).toString().trim().substring(0, 2) + ":" + data.get(0).toString().trim().substring(2);
                } else {
                    minutesBean.time = "00:00";
                }
                minutesBean.cjprice = Float.parseFloat(
                    data.get(11).toString().trim());
                // Volume is taken as an absolute value and divided by 100, e.g. -2500 becomes 25.
                minutesBean.cjnum = Math.abs(Float.parseFloat(data.get(5).toString().trim()) / 100);
                minutesBean.total = Float.parseFloat(data.get(6).toString().trim());


                // Type 0 divides entry 6 by entry 5 for the average price, and type 1 divides
                // entry 8 by entry 7; any other type leaves avprice untouched.
                if (type == 0) {
                    if (!"0".equals(data.get(5).toString().trim())) {
                        minutesBean.avprice = Float.parseFloat(
                            data.get(6).toString().trim()) / Float.parseFloat(data.get(5).toString().trim());
                    } else {
                        minutesBean.avprice = Float.parseFloat(data.get(2).toString().trim());
                    }
                } else if (type == 1) {
                    // "--" marks a missing value; in that case, and when the divisor is "0", the
                    // average falls back to entry 2, which also avoids dividing by zero.
                    if (!"0".equals(data.get(7).toString().trim()) && !"--".equals(data.get(7).toString().trim()) && !"--".equals(data.get(8).toString().trim())) {
                        minutesBean.avprice = Float.parseFloat(
                            data.get(8).toString().trim()) / Float.parseFloat(data.get(7).toString().trim());
                    } else {
                        minutesBean.avprice = Float.parseFloat(data.get(2).toString().trim());
                    }
                }

                 // A price of "0" in entry 11 gives zero change and percent. Otherwise entry 10 is
                 // unsigned and takes the sign of cha; when cha is exactly 0 or entry 10 is "--",
                 // per keeps its previous value.
                 if (!"0".equals(data.get(11).toString().trim())) {

                    minutesBean.cha = minutesBean.cjprice - this.baseValue;
                    if (minutesBean.cha > 0f && !"--".equals(data.get(10).toString().trim())) {
                        minutesBean.per = Float.parseFloat(data.get(10).toString().trim());

                    } else if (minutesBean.cha < 0f && !"--".equals(data.get(10).toString().trim())) {

                        minutesBean.per = Float.parseFloat("-" + data.get(10).toString().trim());
                    }

                } else {
                    minutesBean.cha = 0f;
                    minutesBean.per = 0f;
                }

                volmax = Math.max(minutesBean.cjnum, this.volmax);
                volmin = Math.min(minutesBean.cjnum, this.volmin);
                // maxPrice and minPrice are overwritten on every row, so they end up holding the
                // last row's entries 3 and 4.
                maxPrice = Float.parseFloat(data.get(3).toString().trim());
                minPrice = Float.parseFloat(data.get(4).toString().trim());

                minutesBean.today_open=data.get(1).toString().trim();
                minutesBean.high_est=data.get(3).toString().trim();
                minutesBean.low_est=data.get(4).toString().trim();
                minutesBean.huan_shou=data.get(14).toString().trim();
                minutesBean.yesterday_close=data.get(12).toString().trim();
                // Reached only when every read above succeeded, so a row that throws is never
                // added.
                this.datas.add(minutesBean);

                // The last row supplies the summary getters, with 9999 standing for a "--" entry
                // in perValue, cjnumValue and totalValue; chaValue is measured from entry 2, not
                // from the traded price in entry 11.
                if (i == count - 1) {
                    this.cjpriceValue = Float.parseFloat(data.get(11).toString().trim());
                    this.chaValue = Float.parseFloat(data.get(2).toString().trim()) - this.baseValue;

                    if ("--".equals(data.get(10).toString().trim())) {
                        this.perValue = 9999.0f;
                    } else {
                        this.perValue = Float.parseFloat(data.get(10).toString().trim());
                    }
                    System.out.println("perValue==="+data.get(10).toString().trim());
                    this.openValue = Float.parseFloat(data.get(1).toString().trim());
                    this.closeValue = Float.parseFloat(data.get(12).toString().trim());

                    if ("--".equals(data.get(7).toString().trim())) {
                        this.cjnumValue = 9999.0f;
                    } else {
                        this.cjnumValue = Float.parseFloat(data.get(7).toString().trim()) / 100;
                    }

                    if ("--".equals(data.get(8).toString().trim())) {
                        this.totalValue = 9999.0f;
                    } else {
                        this.totalValue = Float.parseFloat(data.get(8).toString().trim());
                    }

                    this.colorValue = Integer.parseInt(data.get(9).toString().trim());
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }


        }

    }

    /**
     * Expects json.data[code].day to be an array of [date, open, close, high, low, volume] rows; a
     * missing data or code object ends in a NullPointerException, because the opt lookups return
     * null.
     */
    public void parseKLine(JSONObject json) {

        ArrayList<KLineBean> kLineDatas = new ArrayList<>();
        JSONObject qqjson = json.optJSONObject("data");
        JSONObject stockjson = qqjson.optJSONObject(code);
        JSONArray kLinedataArr = stockjson.optJSONArray("day");

        if (kLinedataArr != null) {
            int kLinedataLen = kLinedataArr.length();
            for (int i = 0; i < kLinedataLen; i++) {
                JSONArray dataArr = kLinedataArr.optJSONArray(i);
                KLineBean kLineBean = new KLineBean();
                kLineDatas.add(kLineBean);
                kLineBean.date = dataArr.optString(0);
                // optDouble returns NaN for a missing or non-numeric entry rather than throwing.
                kLineBean.open = (float) dataArr.optDouble(1);
                kLineBean.close = (float) dataArr.optDouble(2);
                kLineBean.high = (float) dataArr.optDouble(3);
                kLineBean.low = (float) dataArr.optDouble(4);
                kLineBean.volume = (float) dataArr.optDouble(5);

                volmax = Math.max(kLineBean.volume, this.volmax);
                // Labels are keyed by position within this response, starting at 0, while kDatas
                // is appended to, so label keys match kDatas indices only when kDatas started
                // empty.
                xValuesLabel.put(i, kLineBean.date);
            }
        }


        kDatas.addAll(kLineDatas);
    }


}
