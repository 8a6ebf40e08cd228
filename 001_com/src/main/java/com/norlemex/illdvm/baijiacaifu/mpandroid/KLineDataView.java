/*
 * Fills a fixed row of TextViews with the figures of one selected K-line bar and colors them by
 * comparing each price with a baseline. The static method reads the bean at selectIndex and
 * reformats its date according to the K-line type. It then formats the prices to two decimals and
 * parses changeText and rateText with Float.valueOf, which throws on null or non-numeric text.
 * Colors and signs come from comparing with the previous bar's close, or with the bar's own
 * prevClose when it is the first. listViews must hold at least eleven views in a fixed order:
 * date, open, high, low, close, volume, change, rate, amount and two extra cells.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

public class KLineDataView {
    /**
     * 将选中K线的数据填入各个TextView，并按与前一收盘价的比较设置涨跌颜色
     */
    public static void bindKLineRow(List<TextView> listViews, int selectIndex, List<KLineBean> mList, int KLineType, Context context) {

        // 按K线类型格式化日期
        switch (KLineType) {
            // Types 0 and 1 both take an eight-digit day string and show it with dashes. A type
            // outside 0 to 3 leaves cell 0 showing whatever text it had before.
            case 0:

                listViews.get(0).setText(myUntils.reformatDate(mList.get(selectIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd"));

                break;

            case 1:

                listViews.get(0).setText(myUntils.reformatDate(mList.get(selectIndex).getDate(), "yyyyMMdd", "yyyy-MM-dd"));

                break;

            case 2:
                // Type 2 expects a six-digit year-month string.
                listViews.get(0).setText(myUntils.reformatDate(mList.get(selectIndex).getDate(), "yyyyMM", "yyyy-MM"));

                break;

            case 3:
                // Type 3 expects an eight-character string with month, day, minute and second in
                // that order.
                listViews.get(0).setText(myUntils.reformatDate(mList.get(selectIndex).getDate(), "MMddmmss", "MM-dd mm:ss"));

                break;

        }

        //开盘
        listViews.get(1).setText(myUntils.formatWithDecimals(mList.get(selectIndex).getOpen(), 2));
        //最高
        listViews.get(2).setText(myUntils.formatWithDecimals(mList.get(selectIndex).getHigh(), 2));
        //最低
        listViews.get(3).setText(myUntils.formatWithDecimals(mList.get(selectIndex).getLow(), 2));
        //收盘
        listViews.get(4).setText(myUntils.formatWithDecimals(mList.get(selectIndex).getClose(), 2));
        //涨跌额
        String ZeroPoint = myUntils.formatWithDecimals(Float.valueOf(mList.get(selectIndex).getChangeText()), 2);
        //涨跌幅
        String OnePoint = myUntils.formatWithDecimals(Float.valueOf(mList.get(selectIndex).getRateText()), 2);

        // The baseline is the previous bar's close when a previous bar exists; the first bar has
        // none, so it uses its own prevClose. For example, with a previous close of 10.00, an open
        // of 10.20 gets the above-baseline color, 9.80 the below-baseline color and 10.00 the
        // neutral color.
        if (selectIndex > 0) {
            //开盘
            if (mList.get(selectIndex).getOpen() > mList.get(selectIndex - 1).getClose()) {
                // #ea4444 marks a value above the baseline, #10b872 below it and #8e96a2 equal to
                // it; the same three values recur for every cell below.
                listViews.get(1).setTextColor(Color.parseColor("#ea4444"));
            } else if (mList.get(selectIndex).getOpen() < mList.get(selectIndex - 1).getClose()) {
                listViews.get(1).setTextColor(Color.parseColor("#10b872"));
            } else {
                listViews.get(1).setTextColor(Color.parseColor("#8e96a2"));
            }
            //最高
            if (mList.get(selectIndex).getHigh() > mList.get(selectIndex - 1).getClose()) {
                listViews.get(2).setTextColor(Color.parseColor("#ea4444"));
            } else if (mList.get(selectIndex).getHigh() < mList.get(selectIndex - 1).getClose()) {
                listViews.get(2).setTextColor(Color.parseColor("#10b872"));
            } else {
                listViews.get(2).setTextColor(Color.parseColor("#8e96a2"));
            }
            //最低
            if (mList.get(selectIndex).getLow() > mList.get(selectIndex - 1).getClose()) {
                listViews.get(3).setTextColor(Color.parseColor("#ea4444"));
            } else if (mList.get(selectIndex).getLow() < mList.get(selectIndex - 1).getClose()) {
                listViews.get(3).setTextColor(Color.parseColor("#10b872"));
            } else {
                listViews.get(3).setTextColor(Color.parseColor("#8e96a2"));
            }
            //收盘和涨跌幅和涨跌额
            if (mList.get(selectIndex).getClose() > mList.get(selectIndex - 1).getClose()) {
                // The close comparison sets the colors of the close, change and rate cells
                // together, and also picks the sign prefix. If the formatted rate is "1.20", cell
                // 7 shows "+1.20%".
                listViews.get(4).setTextColor(Color.parseColor("#ea4444"));
                listViews.get(7).setTextColor(Color.parseColor("#ea4444"));
                listViews.get(6).setTextColor(Color.parseColor("#ea4444"));
                ZeroPoint = "+" + ZeroPoint;
                OnePoint = "+" + OnePoint + "%";
            } else if (mList.get(selectIndex).getClose() < mList.get(selectIndex - 1).getClose()) {
                listViews.get(4).setTextColor(Color.parseColor("#10b872"));
                listViews.get(7).setTextColor(Color.parseColor("#10b872"));
                listViews.get(6).setTextColor(Color.parseColor("#10b872"));
                // The prefix follows the close comparison, not the sign of the stored change
                // number.
                ZeroPoint = "-" + ZeroPoint;
                OnePoint = "-" + OnePoint + "%";
            } else {
                listViews.get(4).setTextColor(Color.parseColor("#8e96a2"));
                listViews.get(7).setTextColor(Color.parseColor("#8e96a2"));
                listViews.get(6).setTextColor(Color.parseColor("#8e96a2"));
                // An unchanged close adds no sign to either text, but the rate still gets its
                // percent sign.
                OnePoint = OnePoint + "%";
            }
        } else {
            //开盘
            if (mList.get(selectIndex).getOpen() > mList.get(selectIndex).getPrevClose()) {
                listViews.get(1).setTextColor(Color.parseColor("#ea4444"));
            } else if (mList.get(selectIndex).getOpen() < mList.get(selectIndex).getPrevClose()) {
                listViews.get(1).setTextColor(Color.parseColor("#10b872"));
            } else {
                listViews.get(1).setTextColor(Color.parseColor("#8e96a2"));
            }
            //最高
            if (mList.get(selectIndex).getHigh() > mList.get(selectIndex).getPrevClose()) {
                listViews.get(2).setTextColor(Color.parseColor("#ea4444"));
            } else if (mList.get(selectIndex).getHigh() < mList.get(selectIndex).getPrevClose()) {
                listViews.get(2).setTextColor(Color.parseColor("#10b872"));
            } else {
                listViews.get(2).setTextColor(Color.parseColor("#8e96a2"));
            }
            //最低
            if (mList.get(selectIndex).getLow() > mList.get(selectIndex).getPrevClose()) {
                listViews.get(3).setTextColor(Color.parseColor("#ea4444"));
            } else if (mList.get(selectIndex).getLow() < mList.get(selectIndex).getPrevClose()) {
                listViews.get(3).setTextColor(Color.parseColor("#10b872"));
            } else {
                listViews.get(3).setTextColor(Color.parseColor("#8e96a2"));
            }
            //收盘和涨跌幅和涨跌额
            if (mList.get(selectIndex).getClose() > mList.get(selectIndex).getPrevClose()) {
                listViews.get(4).setTextColor(Color.parseColor("#ea4444"));
                listViews.get(7).setTextColor(Color.parseColor("#ea4444"));
                listViews.get(6).setTextColor(Color.parseColor("#ea4444"));
                ZeroPoint = "+" + ZeroPoint;
                OnePoint = "+" + OnePoint + "%";
            } else if (mList.get(selectIndex).getClose() < mList.get(selectIndex).getPrevClose()) {
                listViews.get(4).setTextColor(Color.parseColor("#10b872"));
                listViews.get(7).setTextColor(Color.parseColor("#10b872"));
                listViews.get(6).setTextColor(Color.parseColor("#10b872"));
                ZeroPoint = "-" + ZeroPoint;
                OnePoint = "-" + OnePoint + "%";
            } else {
                listViews.get(4).setTextColor(Color.parseColor("#8e96a2"));
                listViews.get(7).setTextColor(Color.parseColor("#8e96a2"));
                listViews.get(6).setTextColor(Color.parseColor("#8e96a2"));
                OnePoint = OnePoint + "%";
            }
            //总手
            listViews.get(5).setTextColor(context.getResources().getColor(R.color.longpush_color));
            //金额
            listViews.get(8).setTextColor(context.getResources().getColor(R.color.longpush_color));
            // Cells 5, 8, 9 and 10 get the longpush_color resource only in this first-bar branch;
            // for later bars they keep whatever color they already had.
            listViews.get(9).setTextColor(context.getResources().getColor(R.color.longpush_color));
            listViews.get(10).setTextColor(context.getResources().getColor(R.color.longpush_color));

        }
        //涨跌幅
        listViews.get(7).setText(OnePoint);

        //涨跌额
        listViews.get(6).setText(ZeroPoint);

        //总手
        listViews.get(5).setText(myUntils.formatVolumeHand(mList.get(selectIndex).getVolume()) + "");

        //金额
        listViews.get(8).setText(myUntils.formatUnitNumber(mList.get(selectIndex).getTurnoverText()));

        // Cells 9 and 10 show extraValue1 and remarkA exactly as stored, with no number
        // formatting.
        listViews.get(9).setText(mList.get(selectIndex).getExtraValue1());
        listViews.get(10).setText(mList.get(selectIndex).getRemarkA());


    }


}
