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

public class KmanydayFragment extends BaseFragment implements View.OnClickListener {

    private CombinedChart candleChart;
    private BarChart volumeChart;

    private CombinedChart macdChart;
    private CombinedChart bollChart;
    private CombinedChart kdjChart;

    private CombinedChart indexChart;

    private TextView detailPanel;

    private CombinedData combinedData;
    private List<Integer> ma5Colors;
    private List<Integer> ma10Colors;
    private List<Integer> ma20Colors;
    private List<Integer> ma60Colors2;
    private List<Integer> ma120Colors;
    private List<Integer> ma250Colors2;
    private TextView highlightText;
    private TextView ma250Value;
    private TextView dataText;
    private RelativeLayout characterIndexLayout;
    private TextView ak5Text;
    private DaoSession daoSession4;
    private XAxis macdXAxisZ;
    private YAxis kdjChartAxis;
    private RelativeLayout surplusLayout;
    private TextView surplusText;
    private LinearLayout chargeRemindLayout;
    private TextView closeText;
    private TextView hintText;
    private TextView titleText;
    private TextView valueText;
    private String severalDays;
    private String securityId;


    private void initLineChart(View view) {

        indexChart = (CombinedChart) view.findViewById(R.id.aLinechart_ZWX);

        indexChart.setDrawBorders(true);// 设置是否显示表格边框
        indexChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        indexChart.setDescription("");
        indexChart.setDragEnabled(true);
        indexChart.setScaleYEnabled(false);
        indexChart.setDoubleTapToZoomEnabled(false);
        indexChart.setNoDataText("");
        indexChart.getLegend().setEnabled(false);

        macdXAxisZ = indexChart.getXAxis();
        macdXAxisZ.setDrawLabels(true);// 设置是否显示X轴上的刻度文字
        macdXAxisZ.setDrawAxisLine(false);// 是否显示 XAxis 轴线
        macdXAxisZ.setDrawGridLines(true);// 是否显示 XAxis 刻度线
        macdXAxisZ.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        macdXAxisZ.setTextColor(Color.parseColor("#858D93"));
        macdXAxisZ.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置该轴的位置
        macdXAxisZ.setSpaceBetweenLabels(15);// 设置X轴标签的间隔

        LimitLine limitLine = new LimitLine(66f, "66");
        limitLine.setLineWidth(1f);
        limitLine.enableDashedLine(10f, 10f, 0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        limitLine.setTextSize(10f);
        limitLine.setTextColor(Color.WHITE);

        kdjChartAxis = indexChart.getAxisLeft();

        kdjChartAxis.setDrawAxisLine(false);
        kdjChartAxis.setDrawGridLines(true);
        kdjChartAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        kdjChartAxis.setDrawLabels(true);
        kdjChartAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // The limit line is drawn on the left axis, the only enabled Y axis, because the right
        // axis is disabled below.
        kdjChartAxis.addLimitLine(limitLine);
        // Forces exactly three evenly spaced labels, so tick values need not be round numbers.
        kdjChartAxis.setLabelCount(3, true);

        indexChart.getAxisRight().setEnabled(false);
        indexChart.setDragDecelerationEnabled(true);

        // With touch disabled, the user cannot select values on this chart directly; dragging and
        // deceleration only take effect if touch is turned back on.
        indexChart.setTouchEnabled(false);

        indexChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
                // commit() writes the flag synchronously, so anything that reads HAVE_HIGHLIGHT
                // right afterwards sees the new value.
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                candleChart.highlightValues(new Highlight[]{highlight});
                bollChart.highlightValues(new Highlight[]{highlight});
                volumeChart.highlightValues(new Highlight[]{highlight});
                macdChart.highlightValues(new Highlight[]{highlight});
                kdjChart.highlightValues(new Highlight[]{highlight});
                highlightIndex(entry.getXIndex(), highlight);
                showIndexValues(entry.getXIndex());
                updateDetailPanel(entry.getXIndex(), 1);
                showDiagnosisAt(entry.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(6);
                updateDetailPanel(0, 2);
                characterIndexLayout.setVisibility(View.GONE);
                highlightText.setVisibility(View.GONE);
            }
        });

        indexChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    //刷新剩余次数信息
    private void refreshSurplusInfo() {
        // The host activity must be a KLineMainActivity and the fragment must be attached;
        // otherwise the cast or the call on the result fails.
        KLineMainActivity kLineMainActivity = (KLineMainActivity) getActivity();
        String cover = kLineMainActivity.getCover();
        if ("1".equals(cover)) {
            // Shows "(remaining/total)"; a missing preference shows as "0", e.g. "(3/10)" or
            // "(0/0)".
            surplusText.setText("(" + BaseFragment.sharedPreferences.getString("surplus_num", "0") + "/" + BaseFragment.sharedPreferences.getString("view_sum", "0") + ")");
            surplusLayout.setVisibility(View.VISIBLE);
        } else {
            // The charge reminder is hidden only when is_view is "1"; otherwise its visibility is
            // left as it was.
            if ("1".equals(BaseFragment.sharedPreferences.getString("is_view", "0"))) {
                chargeRemindLayout.setVisibility(View.GONE);
            }
            surplusLayout.setVisibility(View.GONE);
        }
    }


    public static KmanydayFragment newInstance(String page, String severalDays, String symbol, String tColor, String stockType, String member_id) {
        Bundle args = new Bundle();
        args.putString("SecurityID", page);
        args.putString("type", severalDays);
        args.putString("Symbol", symbol);
        args.putString("tColor", tColor);
        args.putString("StockType", stockType);
        args.putString("member_id", member_id);
        KmanydayFragment fragment = new KmanydayFragment();
        fragment.setArguments(args);
        // The kline request goes out only when member_id is non-empty and the binder is connected;
        // otherwise the fragment is returned and no request is sent.
        if (!"".equals(member_id)) {
            try {
                JSONObject object = new JSONObject();
                object.put("action", "ManyDaysKline");
                object.put("several_days", severalDays);
                object.put("SecurityID", page);
                object.put("member_id", member_id);
                object.put("axis", "Y");
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    ApplicationClass.mMyBinder.sendMessage(object.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    //缓存数据
    private void saveLocalData(String result) {
        // The cache key is this exact request text, so any change to its spelling, field order or
        // quoting makes earlier cached rows unreachable. Here member_id goes in without quotes.
        String request = "{\"action\":\"ManyDaysKline\",\"several_days\":\"" + severalDays +
                "\",\"SecurityID\":\"" + securityId + "\",\"member_id\":" + BaseFragment.sharedPreferences.getString("member_id", "") + "}";
        LocalData thisLocalData = new LocalData();
        thisLocalData.setRequest(request);
        thisLocalData.setResult(result);
        // Upsert by request: the first matching row keeps its id and gets the new result; with no
        // match a new row is inserted. If several rows share the key, only the first is updated.
        List<LocalData> list = daoSession4.getLocalDataDao().queryBuilder().
                where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (list.size() > 0) {
            thisLocalData.setId(list.get(0).getId());
            daoSession4.getLocalDataDao().update(thisLocalData);
        } else {
            daoSession4.getLocalDataDao().insert(thisLocalData);
        }
    }

    /**
     * 根据传入的参数，调整数据线并返回
     */
    private LineDataSet createLineDataSet(String daySign, ArrayList<Entry> yVals) {
        // The label is the sign followed by "线", e.g. "5" becomes "5线".
        LineDataSet set = new LineDataSet(yVals, daySign + "线");
        // "0" and "ZWX3" appear in both branch chains: the first chain sets highlighting and the
        // second sets colour, so both chains must keep matching them.
        if (daySign.equals("0")) {
            set.setHighlightEnabled(true);
            set.setDrawHorizontalHighlightIndicator(true);
            set.setHighLightColor(Color.parseColor("#00abec"));

        } else if (daySign.equals("dif") || daySign.equals("K") || daySign.equals("ZWX3")) {
            set.setHighlightEnabled(true);
            set.setDrawHorizontalHighlightIndicator(false);
            set.setHighLightColor(Color.parseColor("#00abec"));

        } else {
            set.setHighlightEnabled(false);
        }
        set.setDrawValues(false);
        // The "0" line is drawn fully transparent but still has highlighting on, so it gives the
        // crosshair, including its horizontal bar, without a visible line.
        if (daySign.equals("0")) {
            set.setColor(Color.parseColor("#00000000"));
        } else if (daySign.equals("5")) {
            set.setColors(ma5Colors);
        } else if (daySign.equals("dif") || daySign.equals("K")) {
            set.setColor(Color.parseColor("#ffe431"));
        } else if (daySign.equals("10")) {
            set.setColors(ma10Colors);
        } else if (daySign.equals("dea") || daySign.equals("D") || daySign.equals("UP")) {
            set.setColor(Color.parseColor("#31ccff"));
        } else if (daySign.equals("20")) {
            set.setColors(ma20Colors);
        } else if (daySign.equals("J") || daySign.equals("LO")) {
            set.setColor(Color.parseColor("#f64be4"));
        } else if (daySign.equals("ZWX1") || daySign.equals("ZWX5") || daySign.equals("ZWX9")) {
            set.setColor(Color.parseColor("#f64be4"));
        } else if (daySign.equals("ZWX2") || daySign.equals("ZWX4") || daySign.equals("ZWX6") || daySign.equals("ZWX8") || daySign.equals("ZWX10") || daySign.equals("ZWX12")) {
            set.setColor(Color.parseColor("#31ccff"));
        } else if (daySign.equals("B20")) {
            set.setColor(Color.parseColor("#ffe431"));
        } else if (daySign.equals("60")) {
            set.setColors(ma60Colors2);
        } else if (daySign.equals("120")) {
            set.setColors(ma120Colors);
        } else if (daySign.equals("250")) {
            set.setColors(ma250Colors2);
        } else if (daySign.equals("ZWX3")) {
            set.setColor(ContextCompat.getColor(context, R.color.k5));
        } else if (daySign.equals("ZWX13")) {
            set.setColor(ContextCompat.getColor(context, R.color.k60));
        } else if (daySign.equals("ZWX7")) {
            set.setColor(ContextCompat.getColor(context, R.color.k20));
        } else if (daySign.equals("ZWX11")) {
            // Any other daySign keeps the library's default colour and, from the first chain, has
            // highlighting off.
            set.setColor(ContextCompat.getColor(context, R.color.k10));
        }
        set.setLineWidth(1f);// 设置线宽
        set.setDrawCircles(false);

        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        return set;
    }
}
