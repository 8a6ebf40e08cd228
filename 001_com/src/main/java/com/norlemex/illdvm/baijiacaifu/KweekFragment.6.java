package com.norlemex.illdvm.baijiacaifu;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周线/月线K线页面
 */
public class KweekFragment extends BaseFragment implements View.OnClickListener {
    private TextView ma5ValueText, ma10ValueText, ma20ValueText, ma60ValueText, ma120ValueText,
            ma250ValueText, dateText, highlightText, redBagText;
    private RelativeLayout chargeRedBagLayout, charactIndexLayout;
    private LinearLayout chargeRemindingLayout;

    private List<Integer> ma5Colors, ma10Colors, ma20Colors, ma60Colors, ma120Colors, ma250Colors;
    private CombinedData combinedData2;
    private XAxis xAxis;
    private YAxis kdjYAxis;

    private String securityId, period;
    private ArrayList<Entry> bollUpperLine, bollLowerLine;

    private CombinedChart mainChart, bollChart, macdChart, kdjChart, zwxChart;
    private BarChart volumeChart;

    private DaoSession daoSession6;


    private void initChart(View view) {
        zwxChart = (CombinedChart) view.findViewById(R.id.aLinechart_ZWX);
        zwxChart.setDrawBorders(true);
        zwxChart.setBorderColor(
                ContextCompat.getColor(context, R.color.minute_grayLine));
        zwxChart.setDescription("");
        zwxChart.setDragEnabled(true);
        zwxChart.setScaleYEnabled(false);
        zwxChart.setDoubleTapToZoomEnabled(false);
        zwxChart.setNoDataText("");
        zwxChart.getLegend().setEnabled(false);

        xAxis = zwxChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        xAxis.setTextColor(Color.parseColor("#858D93"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Labels are skipped until 15 label-widths of space are free, which keeps dense weekly or
        // monthly dates readable.
        xAxis.setSpaceBetweenLabels(15);
        // 66 标示线
        LimitLine maxMidMinLine = new LimitLine(66f, "66");
        maxMidMinLine.setLineWidth(1f);
        maxMidMinLine.enableDashedLine(10f, 10f, 0f);
        maxMidMinLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        maxMidMinLine.setTextSize(10f);
        maxMidMinLine.setTextColor(Color.WHITE);

        kdjYAxis = zwxChart.getAxisLeft();
        kdjYAxis.setDrawAxisLine(false);
        kdjYAxis.setDrawGridLines(true);
        kdjYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        kdjYAxis.setDrawLabels(true);
        kdjYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        kdjYAxis.addLimitLine(maxMidMinLine);
        // Forcing exactly 3 evenly spaced labels shows only the minimum, middle and maximum.
        kdjYAxis.setLabelCount(3, true);

        zwxChart.getAxisRight().setEnabled(false);
        zwxChart.setDragDecelerationEnabled(true);
        // With touch off, taps on this chart do not select values, so the listener below only
        // reacts to highlights driven from elsewhere.
        zwxChart.setTouchEnabled(false);
        zwxChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // commit() writes synchronously, so the flag is saved before the other charts are
                // updated.
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                // 统一highlight
                mainChart.highlightValues(new Highlight[]{h});
                bollChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                // highlight时将十字线显示出来
                showHighlightMarkers(e.getXIndex(), h);
                // 更新TextView显示
                showDetailAt(e.getXIndex());
                updateViewMode(e.getXIndex(),1);
                showDiagnosis(e.getXIndex());

            }

            @Override
            public void onNothingSelected() {
                // 点击屏幕空白处隐藏highlight
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(6);
                updateViewMode(0,2);
                charactIndexLayout.setVisibility(View.GONE);
                highlightText.setVisibility(View.GONE);

            }
        });
        zwxChart.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                // Returning false leaves the long press unconsumed, so it can still reach other
                // handlers.
                return false;
            }
        });

    }

    // 修改Surplus剩余数量
    private void updateSurplusView() {
        if ("1".equals(((KLineMainActivity)getActivity()).getCover())) {
            // Missing prefs fall back to "0", so the text reads "(0/0)" before any counts are
            // saved.
            redBagText.setText("(" + BaseFragment.sharedPreferences.getString("surplus_num", "0") + "/" + BaseFragment.sharedPreferences.getString("view_sum", "0") + ")");
            chargeRedBagLayout.setVisibility(View.VISIBLE);
        }else {
            // The reminder layout is only hidden here, never shown again, so once hidden it stays
            // hidden until it is reset elsewhere.
            if("1".equals(BaseFragment.sharedPreferences.getString("is_view","0"))){
                chargeRemindingLayout.setVisibility(View.GONE);
            }
            chargeRedBagLayout.setVisibility(View.GONE);
        }
    }

    public static KweekFragment newInstance(String securityId, String type, String symbol, String tColor, String stockType, String member_id) {
        Bundle b = new Bundle();
        b.putString("SecurityID", securityId);
        b.putString("type", type);
        b.putString("Symbol", symbol);
        b.putString("tColor", tColor);
        b.putString("StockType", stockType);
        b.putString("member_id", member_id);
        KweekFragment f = new KweekFragment();
        f.setArguments(b);
        // An empty member_id skips the request. The request is also dropped silently when the
        // binder is not yet connected.
        if (!"".equals(member_id)) {
            JSONObject param;
            try {
                param = new JSONObject();
                param.put("action", "GetKLine");
                param.put("type", type);
                param.put("SecurityID", securityId);
                param.put("member_id", member_id);
                param.put("axis", "Y");
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(param.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    // 缓存该周期的所有范围K线数据
    private void saveKLineRequest(String result) {
        // This string is the lookup key for the cache row, so any change to its spacing, field
        // order or quoting stops it matching rows already stored, and a new row is inserted next
        // to the old one.
        String request = "{\"action\":\"GetKLine\",\"type\":\"week\",\"SecurityID\":\""
                + securityId
                + "\",\"member_id\":"
                + BaseFragment.sharedPreferences.getString("member_id", "") + "}";
        // Any period other than "month", including "week", uses the week key. period must be
        // non-null here.
        if (period.equals("month")) { // 月K线分支
            request = "{\"action\":\"GetKLine\",\"type\":\"month\",\"SecurityID\":\""
                    + securityId
                    + "\",\"member_id\":"
                    + BaseFragment.sharedPreferences.getString("member_id", "") + "}";
        }
        LocalData localData = new LocalData();
        localData.setRequest(request);
        localData.setResult(result);
        // Only the first matching row is overwritten. If duplicates exist, the others keep their
        // stale results.
        List<LocalData> lists = daoSession6.getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (lists.size() > 0) { // 已存在该周期K线的缓存
            // 用新数据覆盖原旧数据
            localData.setId(lists.get(0).getId());
            daoSession6.getLocalDataDao().update(localData);
        } else { // 第一次有该周期K线的缓存
            daoSession6.getLocalDataDao().insert(localData);
        }
    }


    // 按类型创建折线数据集，并设置高亮与颜色
    private LineDataSet createLineDataSet(String type, ArrayList<Entry> list) {
        LineDataSet minDataSet = new LineDataSet(list, type + "线");
        // Type "0" is drawn transparent (see below) but has both crosshair lines, so it acts as an
        // invisible carrier for the highlight.
        if (type.equals("0")) {
            minDataSet.setHighlightEnabled(true);
            minDataSet.setDrawHorizontalHighlightIndicator(true);
            minDataSet.setHighLightColor(Color.parseColor("#00abec"));

        } else if (type.equals("dif") || type.equals("K") || type.equals("ZWX3")) {
            minDataSet.setHighlightEnabled(true);
            minDataSet.setDrawHorizontalHighlightIndicator(false);
            minDataSet.setHighLightColor(Color.parseColor("#00abec"));
        } else {
            minDataSet.setHighlightEnabled(false);

        }
        minDataSet.setDrawValues(false);
        // A type that matches none of these branches keeps the library's default color. ZWX3 is
        // matched only in its own later branch, because "dif"/"K" come first.
        if (type.equals("0")) {
            minDataSet.setColor(Color.parseColor("#00000000"));
        } else if (type.equals("5")) {// ma5
            minDataSet.setColors(ma5Colors);
        } else if (type.equals("dif") || type.equals("K")) {// dif、K 黄
            minDataSet.setColor(Color.parseColor("#ffe431"));
        } else if (type.equals("10")) {// ma10
            minDataSet.setColors(ma10Colors);
        } else if (type.equals("dea") || type.equals("D") || type.equals("UP")) {
            minDataSet.setColor(Color.parseColor("#31ccff"));
        } else if (type.equals("20")) {// ma20
            minDataSet.setColors(ma20Colors);
        } else if (type.equals("J") || type.equals("LO")) {
            minDataSet.setColor(Color.parseColor("#f64be4"));
        } else if (type.equals("ZWX1") || type.equals("ZWX5") || type.equals("ZWX9")) {
            minDataSet.setColor(Color.parseColor("#f64be4"));
        } else if (type.equals("ZWX2") || type.equals("ZWX4") || type.equals("ZWX6") || type.equals("ZWX8") || type.equals("ZWX10") || type.equals("ZWX12")) {
            minDataSet.setColor(Color.parseColor("#31ccff"));
        } else if (type.equals("B20")) {
            minDataSet.setColor(Color.parseColor("#ffe431"));
        } else if (type.equals("60")) {
            minDataSet.setColors(ma60Colors);
        }
        else if (type.equals("120")) {
            minDataSet.setColors(ma120Colors);
        } else if (type.equals("250")) {
            minDataSet.setColors(ma250Colors);
        } else if (type.equals("ZWX3")) {
            minDataSet.setColor(ContextCompat.getColor(context, R.color.k5));
        } else if (type.equals("ZWX13")) {
            minDataSet.setColor(ContextCompat.getColor(context, R.color.k60));
        } else if (type.equals("ZWX7")) {
            minDataSet.setColor(ContextCompat.getColor(context, R.color.k20));
        } else if (type.equals("ZWX11")) {
            minDataSet.setColor(ContextCompat.getColor(context, R.color.k10));
        }

        minDataSet.setLineWidth(1);
        minDataSet.setDrawCircles(false);
        // Everything binds to the left axis, because the right axis is disabled in initChart.
        minDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return minDataSet;
    }
}
