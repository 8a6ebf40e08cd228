/*
 * Static helpers for the line-chart screens: switching which tab's title, underline and chart are
 * shown, filling a row of five x-axis label views, formatting chart values for display, and
 * mapping a numeric string to a sentiment sentence by threshold bands. The tab methods take three
 * parallel lists that are indexed together. No state is kept between calls.
 */
package com.norlemex.illdvm.baijiacaifu.mpandroid;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.norlemex.illdvm.baijiacaifu.R;

import java.text.DecimalFormat;
import java.util.List;

public class RTBPUntils
{
    /**
     * 高亮显示当前Tab, 并隐藏其余Tab数据
     * @param context
     * @param textViews 顶部的文字
     * @param tblineViews 顶部文字下方的"tab_line"
     * @param lineCharts 底部的LineChart
     * @param index 需要进行高亮显示的Tab的索引
     */
    public static void highlightTab(Context context, List<TextView> textViews, List<View> tblineViews, List<LineChart> lineCharts, int index) {
        // The loop length comes from textViews, so tblineViews and lineCharts need at least as
        // many items, or get throws IndexOutOfBoundsException. An index outside the range leaves
        // every tab dimmed and hidden.
        for (int i = 0; i < textViews.size(); i++) {
            if (i == index) {
                textViews.get(i).setTextColor(ContextCompat.getColor(context, R.color.RTBP_BLACK));
                tblineViews.get(i).setVisibility(View.VISIBLE);
                lineCharts.get(i).setVisibility(View.VISIBLE);
            } else {
                textViews.get(i).setTextColor(ContextCompat.getColor(context, R.color.ssdp_tv2));
                // INVISIBLE rather than GONE keeps each view's layout space, so the tab row and
                // the chart area don't shift when the selection changes.
                tblineViews.get(i).setVisibility(View.INVISIBLE);
                lineCharts.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 高亮显示当前Tab, 并隐藏其余Tab数据
     * @param context
     * @param textViews 顶部的文字
     * @param tblineViews 顶部文字下方的"tab_line"
     * @param lineCharts 底部的LineChart
     * @param index 需要进行高亮显示的Tab的索引
     */
    public static void highlightTabColored(Context context, List<TextView> textViews, List<View> tblineViews, List<LineChart> lineCharts, int index) {
        for (int i = 0; i < textViews.size(); i++) {
            if (i == index) {
                // Only the selected text color differs from highlightTab: it is parsed from a
                // literal instead of read from resources.
                textViews.get(i).setTextColor(Color.parseColor("#333333"));
                tblineViews.get(i).setVisibility(View.VISIBLE);
                lineCharts.get(i).setVisibility(View.VISIBLE);
            } else {
                textViews.get(i).setTextColor(ContextCompat.getColor(context, R.color.ssdp_tv2));
                tblineViews.get(i).setVisibility(View.INVISIBLE);
                lineCharts.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置x轴的显示数值
     * @param textViews
     * @param xvalues
     * @param o 0: 固定时间刻度, 1: 按数据取五个刻度, 2: 按数据只显示首尾刻度
     */
    public static void setXAxisLabels(List<TextView> textViews, List<String> xvalues, int o) {

        //固定的时间刻度
        if(o == 0){
            // Mode 0 ignores xvalues and needs at least five label views.
            textViews.get(0).setText("09:30");
            textViews.get(1).setText("10:30");
            textViews.get(2).setText("11:30/13:00");
            textViews.get(3).setText("14:00");
            textViews.get(4).setText("15:00");
        }
        else if (o == 1){
            // Integer division keeps every index within 0..size-1. For example, size 10 picks
            // items 0, 2, 5, 7 and 9. With size 1, all five labels show item 0.
            int size = xvalues.size();
            // An empty xvalues list leaves all labels unchanged.
            if (size > 0) {
                textViews.get(0).setText(xvalues.get(0));
                textViews.get(1).setText(xvalues.get(size / 4));
                textViews.get(2).setText(xvalues.get(size / 2));
                textViews.get(3).setText(xvalues.get(3 * size / 4));
                textViews.get(4).setText(xvalues.get(xvalues.size() - 1));
            }
        }
        else if (o == 2){
            int size = xvalues.size();
            if (size > 0) {
                textViews.get(0).setText(xvalues.get(0));
                textViews.get(1).setText(xvalues.get(size / 4));
                textViews.get(2).setText(xvalues.get(size / 2));
                textViews.get(3).setText(xvalues.get(3 * size / 4));
                // The three middle labels are filled and then set GONE, so only the first and last
                // remain and the collapsed views give up their space. Nothing in this class makes
                // them visible again.
                textViews.get(1).setVisibility(View.GONE);
                textViews.get(2).setVisibility(View.GONE);
                textViews.get(3).setVisibility(View.GONE);
                textViews.get(4).setText(xvalues.get(xvalues.size() - 1));
            }
        }

    }

    /**
     * 格式化数值显示格式
     * @param value
     * @param uiType 1: 百分比, 3: 整数, 其余: 整数加"家"
     * @return
     */
    public static String formatChartValue(float value, int uiType){
        String result;
        if (uiType == 1){
            // For example, 3.456f becomes "3.46%". The "#0" part keeps at least one integer digit,
            // so 0.5f becomes "0.50%".
            DecimalFormat df = new DecimalFormat("#0.00");
            result = df.format(value) + "%";
        }
        else if (uiType == 3){
            // Math.round(float) rounds half up to an int, so 2.5f becomes "3".
            result = Math.round(value) + "";
        }
        else {
            // Any uiType other than 1 and 3, including 0, appends "家".
            result = Math.round(value) + "家";
        }
        return result;
    }

    /**
     * 根据数值和类型返回对应的情绪描述
     * @param dataString 数值字符串
     * @param uiType 1: 题材炒作情绪, 2/21/22/23/24: 市场人气(区间各不相同), 3: 市场做多气氛, 4: 短线资金接力意愿
     * @return 情绪描述, 未知类型返回错误提示
     */
    public static String getSentimentLabel(String dataString, int uiType){
        // Every branch parses dataString with Float.valueOf, so non-numeric text throws
        // NumberFormatException. The bands are tested from the highest down, and each lower bound
        // repeats the previous upper bound, so the first match wins. For example, 3 gives 较好, -2
        // gives 较差 and -5 gives 极差.
        if (uiType == 4){
            Float buysell = Float.valueOf(dataString);
            if(buysell >= 4){
                return "短线资金接力意愿强烈";
            }
            else if (buysell >= 2 && buysell < 4){
                return "短线资金接力意愿较好";
            }
            else if (buysell >= -1.99 && buysell < 2){
                return "短线资金接力意愿一般";
            }
            else if (buysell >= -3.99 && buysell < -1.99){
                return "短线资金接力意愿较差";
            }
            else {
                return "短线资金接力意愿极差";
            }
        }
        else if (uiType == 21){
            // Types 21–24 and 2 share the same six labels but use different cut points. For
            // example, in type 21 a value of 650 falls in 600–800 (趋于平淡), and anything below 299
            // falls through to 冷清.
            Float news = Float.valueOf(dataString);
            if(news >= 1200){
                return "市场人气火爆";
            }
            else if (news >= 1000 && news < 1200){
                return "市场人气活跃，情绪偏热";
            }
            else if (news >= 800 && news < 1000){
                return "市场人气较乐观";
            }
            else if (news >= 600 && news < 800){
                return "市场人气趋于平淡";
            }
            else if (news >= 299 && news < 600){
                return "市场人气低迷";
            }
            // This fall-through return also catches NaN, because every comparison with NaN is
            // false.
            return "市场人气冷清";
        }
        else if (uiType == 22){
            Float capital = Float.valueOf(dataString);
            if(capital >= 1800){
                return "市场人气火爆";
            }
            else if (capital >= 1500 && capital < 1800){
                return "市场人气活跃，情绪偏热";
            }
            else if (capital >= 1200 && capital < 1500){
                return "市场人气较乐观";
            }
            else if (capital >= 900 && capital < 1200){
                return "市场人气趋于平淡";
            }
            else if (capital >= 600 && capital < 900){
                return "市场人气低迷";
            }
            return "市场人气冷清";
        }
        else if (uiType == 23){
            Float comprehensive = Float.valueOf(dataString);
            if(comprehensive >= 750){
                return "市场人气火爆";
            }
            else if (comprehensive >= 600 && comprehensive < 750){
                return "市场人气活跃，情绪偏热";
            }
            else if (comprehensive >= 450 && comprehensive < 600){
                return "市场人气较乐观";
            }
            else if (comprehensive >= 300 && comprehensive < 450){
                return "市场人气趋于平淡";
            }
            else if (comprehensive >= 150 && comprehensive < 300){
                return "市场人气低迷";
            }
            return "市场人气冷清";
        }
        else if (uiType == 24){
            Float total = Float.valueOf(dataString);
            if(total >= 650){
                return "市场人气火爆";
            }
            else if (total >= 500 && total < 650){
                return "市场人气活跃，情绪偏热";
            }
            else if (total >= 400 && total < 500){
                return "市场人气较乐观";
            }
            else if (total >= 300 && total < 400){
                return "市场人气趋于平淡";
            }
            else if (total >= 150 && total < 300){
                return "市场人气低迷";
            }
            return "市场人气冷清";
        }
        else if (uiType == 2) {
            Float chemicalindex = Float.valueOf(dataString);
            if (chemicalindex >= 3000) {
                return "市场人气火爆";
            } else if (chemicalindex >= 2500 && chemicalindex < 3000) {
                return "市场人气活跃，情绪偏热";
            }
            else if (chemicalindex >= 2000 && chemicalindex < 2500) {
                return "市场人气较乐观";
            }
            else if (chemicalindex >= 1500 && chemicalindex < 2000) {
                return "市场人气趋于平淡";
            }
            else if (chemicalindex >= 1000 && chemicalindex < 1500) {
                return "市场人气低迷";
            }
            return "市场人气冷清";
        }
        else if (uiType == 1) {
            //题材情绪强度
            Float chemicalindex = Float.valueOf(dataString);
            // For example, 25 is at least 20 but below 30, so it gives 较乐观. Anything below 10
            // gives 低迷.
            if (chemicalindex >= 60) {
                return "题材炒作情绪火爆";
            } else if (chemicalindex >= 30 && chemicalindex < 60) {
                return "题材炒作情绪活跃";
            }
            else if (chemicalindex >= 20 && chemicalindex < 30) {
                return "题材炒作情绪较乐观";
            }
            else if (chemicalindex >= 10 && chemicalindex < 20) {
                return "题材炒作情绪平淡";
            }
            else{
                return "题材炒作情绪低迷";
            }
        }
        else if (uiType == 3) {
            // This scale is inverted, so a higher value gives a worse label: 85 gives 极差, while 30
            // gives 良好.
            float back = Float.valueOf(dataString);
            if (back >= 80) {
                return "市场做多气氛极差";
            } else if (back >= 60 && back < 80) {
                return "市场做多气氛较差";
            }
            else if (back >= 40 && back < 60) {
                return "市场做多气氛一般";
            }
            else{
                return "市场做多气氛良好";
            }
        }
        // Any uiType not listed returns this message without parsing dataString.
        return "未知参数，错误数据";
    }
}
