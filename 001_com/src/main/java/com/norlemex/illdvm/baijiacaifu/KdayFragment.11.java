package com.norlemex.illdvm.baijiacaifu;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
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
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class KdayFragment extends BaseFragment implements View.OnClickListener {

    private String stockCode2;
    private CombinedChart mainChart;
    private BarChart volumeBarChart;
    private CombinedChart mainChart2;
    private BarChart volumeChart;
    private CombinedChart macdChart;
    private CombinedChart kdjChart2;
    private CombinedChart kdjChart;
    private CombinedChart rzrqChart;
    private CombinedChart qianKunChart;
    private BarChart indicatorBarChart;
    private CombinedChart zhfyChart;
    private RelativeLayout highlightPanel;
    private RelativeLayout dataLayout4;
    private RelativeLayout dataLayout10;
    private RelativeLayout bottomLayout4;
    private WaveView waveView;
    private ArrayList<Entry> ma120Entries;
    private ArrayList<Entry> dataEntries25;
    private YAxis macdYAxis;
    private XAxis macdXAxis;
    private YAxis dataYAxis5;
    private XAxis dataXAxis5;
    private List<Integer> ma5Colors;
    private List<Integer> ma10Colors;
    private List<Integer> ma20Colors;
    private List<Integer> ma60Colors;
    private List<Integer> ma120Colors;
    private List<Integer> ma250Colors;
    private List<Integer> dataColors8;
    private List<Integer> dataColors10;
    private List<Integer> dataColors12;
    private List<CharacteristicIndexModel> characteristicIndexList2;
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    private TextView statusText;
    private TextView dataText26;
    private TextView dataText12;
    private LinearLayout bottomLayout2;
    private ArrayList<Entry> chiEntries2;
    private LinearLayout bottomLayout3;
    private TextView chargeRedbagText;
    private LinearLayout chargeRemindingLayout;
    private DaoSession daoSession3;
    private int selectedIndex;


    private void setupZhfyChart(View view) {
        zhfyChart = (CombinedChart) view.findViewById(R.id.aLinechart_ZHFY);
        // 设置图表边框
        zhfyChart.setDrawBorders(true);
        zhfyChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        // 设置描述文字
        zhfyChart.setDescription("");
        // 允许拖拽图表
        zhfyChart.setDragEnabled(true);
        // 禁止Y轴缩放
        zhfyChart.setScaleYEnabled(false);
        // Double tap is kept from zooming so this chart stays at the same scale as the others.
        zhfyChart.setDoubleTapToZoomEnabled(false);
        // 无数据时显示的文字
        zhfyChart.setNoDataText("");
        // 隐藏图例
        zhfyChart.getLegend().setEnabled(false);
        // 获取X轴
        dataXAxis5 = zhfyChart.getXAxis();
        dataXAxis5.setDrawLabels(true);
        dataXAxis5.setDrawAxisLine(false);
        dataXAxis5.setDrawGridLines(true);
        dataXAxis5.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        dataXAxis5.setTextColor(Color.parseColor("#858D93"));
        dataXAxis5.setPosition(XAxis.XAxisPosition.BOTTOM);
        dataXAxis5.setSpaceBetweenLabels(15);
        // 获取左边的轴线
        dataYAxis5 = zhfyChart.getAxisLeft();
        dataYAxis5.setDrawGridLines(true);
        dataYAxis5.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));

        dataYAxis5.setDrawAxisLine(false);
        dataYAxis5.setDrawLabels(true);
        dataYAxis5.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        dataYAxis5.setDrawLabels(true);
        dataYAxis5.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forces exactly three evenly spaced labels, the first and last sitting on the axis
        // minimum and maximum.
        dataYAxis5.setLabelCount(3, true);
        // 隐藏右边的轴线
        zhfyChart.getAxisRight().setEnabled(false);

        zhfyChart.setDragDecelerationEnabled(true);
        //禁止触摸
        zhfyChart.setTouchEnabled(false);

        zhfyChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Written with commit(), so the flag is stored synchronously before the other
                // charts are highlighted.
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                // Mirrors the selection onto every other chart so all panels mark the same bar.
                // This chart is left out because it is the source.
                mainChart2.highlightValues(new Highlight[]{h});
                mainChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart2.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                qianKunChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                volumeBarChart.highlightValues(new Highlight[]{h});
                indicatorBarChart.highlightValues(new Highlight[]{h});
                // Runs after all charts hold the highlight, and every update uses the same x index
                // of the selected entry.
                updateHighlight(e.getXIndex(), h);
                updateValues(e.getXIndex());
                updateInfoPanel(e.getXIndex(), 1);
                showSelectedMarker(e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                // The argument differs per chart: this one passes 11 and the ZWX chart passes 6.
                clearHighlightsExcept(11);
                updateInfoPanel(0, 2);
                highlightPanel.setVisibility(View.GONE);
                dataText26.setVisibility(View.GONE);
            }
        });
        /**
         * 处理图表的长按事件
         */
        zhfyChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false so the long press is not consumed and other handling still runs.
                return false;
            }
        });
    }

    /**
     * 设置ZWX指标图表
     */
    private void setupKdjChart(View view) {
        kdjChart = (CombinedChart) view.findViewById(R.id.aLinechart_ZWX);
        // 设置图表边框
        kdjChart.setDrawBorders(true);
        kdjChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        // 设置描述文字
        kdjChart.setDescription("");
        // 允许拖拽图表
        kdjChart.setDragEnabled(true);
        // 禁止Y轴缩放
        kdjChart.setScaleYEnabled(false);
        kdjChart.setDoubleTapToZoomEnabled(false);
        // 无数据时显示的文字
        kdjChart.setNoDataText("");
        // 隐藏图例
        kdjChart.getLegend().setEnabled(false);
        // 获取X轴
        macdXAxis = kdjChart.getXAxis();
        macdXAxis.setDrawLabels(true);
        macdXAxis.setDrawAxisLine(false);
        macdXAxis.setDrawGridLines(true);
        macdXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        macdXAxis.setTextColor(Color.parseColor("#858D93"));
        macdXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        macdXAxis.setSpaceBetweenLabels(15);

        // Fixed reference line at 66 on the left axis, labelled "66" at its top right.
        LimitLine limitLine1 = new LimitLine(66f, "66");
        limitLine1.setLineWidth(1f);

        // Dashes of 10 drawn and 10 skipped, starting at phase 0.
        limitLine1.enableDashedLine(10f, 10f, 0f);
        limitLine1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine1.setTextSize(10f);
        limitLine1.setTextColor(Color.WHITE);
        // 获取左边的轴线
        macdYAxis = kdjChart.getAxisLeft();

        macdYAxis.setDrawAxisLine(false);
        macdYAxis.setDrawGridLines(true);
        macdYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        macdYAxis.setDrawLabels(true);

        macdYAxis.addLimitLine(limitLine1);
        macdYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Same forced three-label layout as the ZHFY axis, so the stacked charts line up.
        macdYAxis.setLabelCount(3, true);
        // 隐藏右边的轴线
        kdjChart.getAxisRight().setEnabled(false);

        kdjChart.setDragDecelerationEnabled(true);
        //禁止触摸
        kdjChart.setTouchEnabled(false);

        // Same sync as the ZHFY chart, except this list leaves out kdjChart itself and includes
        // zhfyChart.
        kdjChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                mainChart2.highlightValues(new Highlight[]{h});
                mainChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                kdjChart2.highlightValues(new Highlight[]{h});
                qianKunChart.highlightValues(new Highlight[]{h});
                rzrqChart.highlightValues(new Highlight[]{h});
                volumeBarChart.highlightValues(new Highlight[]{h});
                indicatorBarChart.highlightValues(new Highlight[]{h});
                zhfyChart.highlightValues(new Highlight[]{h});
                updateHighlight(e.getXIndex(), h);
                updateValues(e.getXIndex());
                updateInfoPanel(e.getXIndex(), 1);
                showSelectedMarker(e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                clearHighlightsExcept(6);
                updateInfoPanel(0, 2);
                highlightPanel.setVisibility(View.GONE);
                dataText26.setVisibility(View.GONE);
            }
        });
        /**
         * 处理图表的长按事件
         */
        kdjChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    /**
     * 充值提醒
     */
    private void showChargeInfo() {
        // The hosting activity must be a KLineMainActivity and the fragment must be attached, or
        // this cast fails.
        String cover = ((KLineMainActivity) getActivity()).getCover();
        if ("1".equals(cover)) {
            // Shows the remaining and total view counts, each "0" if the preference was never
            // stored.
            chargeRedbagText.setText("(" + sharedPreferences.getString("surplus_num", "0") + "/" + sharedPreferences.getString("view_sum", "0") + ")");
            bottomLayout4.setVisibility(View.VISIBLE);
        } else {
            // This only hides the reminder. Nothing in this method shows it again.
            if ("1".equals(sharedPreferences.getString("is_view", "0"))) {
                chargeRemindingLayout.setVisibility(View.GONE);
            }
            bottomLayout4.setVisibility(View.GONE);
        }
    }

    /**
     * 显示查看次数
     */
    private void showChargeSurplus() {
        // Only ever shows the count row. When cover is not "1", the current visibility is left
        // unchanged.
        String cover = ((KLineMainActivity) getActivity()).getCover();
        if ("1".equals(cover)) {
            chargeRedbagText.setText("(" + sharedPreferences.getString("surplus_num", "0") + "/" + sharedPreferences.getString("view_sum", "0") + ")");
            bottomLayout4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 构造特征索引数据源（最多取最后7根K线）
     */
    private void buildCharacteristicIndexList(int count, ArrayList<KLineBean> kLineBeanList) {
        // Takes at most the last seven bars. A list of six or fewer is used whole. For 10 bars the
        // loop runs over indices 3..9, and an empty list adds nothing.
        int start = 0;
        if (kLineBeanList.size() <= 6) {
            start = kLineBeanList.size();
        } else {
            start = 7;
        }
        // The list is created once and only ever appended to here, so each call adds to whatever
        // earlier calls left behind.
        if (characteristicIndexList2 == null)
            characteristicIndexList2 = new ArrayList<>();
        // Each bar can add up to nine models, one per field that is not "0". A null field also
        // counts as set, because "0".equals(null) is false.
        for (int i = kLineBeanList.size() - start; i < kLineBeanList.size(); i++) {
            // This field and getTitleText both produce CIType 1 with the same date, so a bar with
            // both set adds two identical models.
            if (!"0".equals(kLineBeanList.get(i).getAliasCode2())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(1);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }
            if (!"0".equals(kLineBeanList.get(i).getTitleText())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(1);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }
            if (!"0".equals(kLineBeanList.get(i).getSubtitle())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(3);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }
            if (!"0".equals(kLineBeanList.get(i).getRemark())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(6);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }

            if (!"0".equals(kLineBeanList.get(i).getPriceText())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(7);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }

            if (!"0".equals(kLineBeanList.get(i).getLimitDown())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(8);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }
            if (!"0".equals(kLineBeanList.get(i).getTradingStatus())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(9);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }
            if (!"0".equals(kLineBeanList.get(i).getSellPrice())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(11);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }
            if (!"0".equals(kLineBeanList.get(i).getTurnoverRate())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(12);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }
            if (!"0".equals(kLineBeanList.get(i).getNameSuffix())) {
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(13);
                characteristicIndexModel.setKLineDate(kLineBeanList.get(i).getDate());
                characteristicIndexModel.setChildType(0);
                characteristicIndexList2.add(characteristicIndexModel);
            }
        }
    }


    /**
     * 同步图表移动
     */
    private void moveChartsToX(int position) {
        // Every chart, including the ZHFY one, moves to the same x so the panels stay aligned bar
        // for bar. A chart added later must also be listed here.
        mainChart2.moveViewToX(position);
        mainChart.moveViewToX(position);
        volumeChart.moveViewToX(position);
        macdChart.moveViewToX(position);
        kdjChart2.moveViewToX(position);
        kdjChart.moveViewToX(position);
        qianKunChart.moveViewToX(position);
        rzrqChart.moveViewToX(position);
        volumeBarChart.moveViewToX(position);
        indicatorBarChart.moveViewToX(position);
        zhfyChart.moveViewToX(position);
    }

    public static KdayFragment newInstance(String securityId, String symbol, String tColor, String type, String memberId) {
        Bundle bundle = new Bundle();
        bundle.putString("SecurityID", securityId);
        bundle.putString("Symbol", symbol);
        bundle.putString("tColor", tColor);
        bundle.putString("StockType", type);
        bundle.putString("member_id", memberId);
        KdayFragment kdayFragment = new KdayFragment();
        kdayFragment.setArguments(bundle);
        // The request goes out when the instance is created, before the fragment is attached. An
        // empty memberId sends nothing. A null memberId still sends, and org.json drops a key put
        // with a null value.
        if (!"".equals(memberId)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "GetKLine");
                jsonObject.put("type", "day");
                jsonObject.put("SecurityID", securityId);
                jsonObject.put("member_id", memberId);
                jsonObject.put("axis", "Y");
                // With no binder bound yet, the request is skipped without any error.
                if (ApplicationClass.getInstance().mMyBinder != null)
                    ApplicationClass.getInstance().mMyBinder.sendRequest(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return kdayFragment;
    }

    private void cacheLocalData(String line) {
        // This string is the lookup key in LocalData and is matched by exact string equality.
        // Field order, spacing and quoting must stay identical to every other place that builds
        // it. member_id goes in unquoted, as a raw JSON value.
        String request = "{\"action\":\"GetKLine\",\"type\":\"day\",\"SecurityID\":\"" + stockCode2 + "\",\"member_id\":" + sharedPreferences.getString("member_id", "") + "}";
        LocalData local = new LocalData();
        local.setRequest(request);
        local.setResult(line);
        List<LocalData> list = daoSession3.getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        // Works as an upsert. The first row with the same request takes the new result under its
        // id, and other matching rows are left as they are.
        if (list.size() > 0) {
            local.setId(list.get(0).getId());
            daoSession3.getLocalDataDao().update(local);
        } else
            daoSession3.getLocalDataDao().insert(local);
    }

    /**
     * 创建折线数据
     */
    private LineDataSet createLineDataSet(String lineMA, ArrayList<Entry> values) {
        // The label is the given name followed by "线". The legend is hidden on these charts, so
        // the label is not shown.
        LineDataSet lineDataSet = new LineDataSet(values, lineMA + "线");
        // Only "0", "dif", "K" and "ZWX3" draw a highlight. "0" also draws the horizontal
        // indicator, and all other lines never react to selection.
        if (lineMA.equals("0")) {
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setDrawHorizontalHighlightIndicator(true);
            lineDataSet.setHighLightColor(Color.parseColor("#00abec"));
        } else if (lineMA.equals("dif") || lineMA.equals("K") || lineMA.equals("ZWX3")) {
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setDrawHorizontalHighlightIndicator(false);
            lineDataSet.setHighLightColor(Color.parseColor("#00abec"));
        } else {
            lineDataSet.setHighlightEnabled(false);
        }
        lineDataSet.setDrawValues(false); // 不在折线图上显示数据
        // "0" and "chi" are drawn fully transparent, so they can carry a highlight without showing
        // a visible line.
        if (lineMA.equals("0") || lineMA.equals("chi")) {
            lineDataSet.setColor(Color.parseColor("#00000000")); // 透明
        } else if (lineMA.equals("5")) {
            // The moving-average lines take one colour per segment from their lists rather than a
            // single colour.
            lineDataSet.setColors(ma5Colors); // 变色的MA5
        } else if (lineMA.equals("dif") || lineMA.equals("K")) {
            lineDataSet.setColor(Color.parseColor("#ffe431"));
        } else if (lineMA.equals("10")) {
            lineDataSet.setColors(ma10Colors); // 变色的MA10

        } else if (lineMA.equals("dea") || lineMA.equals("D") || lineMA.equals("UP")) {
            lineDataSet.setColor(Color.parseColor("#31ccff"));
        } else if (lineMA.equals("20")) {
            lineDataSet.setColors(ma20Colors); // 变色的MA20

        } else if (lineMA.equals("J") || lineMA.equals("LO")) {
            lineDataSet.setColor(Color.parseColor("#f64be4"));
        } else if (lineMA.equals("ZWX1") || lineMA.equals("ZWX5") || lineMA.equals("ZWX9")) {
            lineDataSet.setColor(Color.parseColor("#f64be4"));
        } else if (lineMA.equals("ZWX2") || lineMA.equals("ZWX4") || lineMA.equals("ZWX6") || lineMA.equals("ZWX8") || lineMA.equals("ZWX10") || lineMA.equals("ZWX12")) {
            lineDataSet.setColor(Color.parseColor("#31ccff")); // ZWX的默认颜色
        } else if (lineMA.equals("B20")) {
            lineDataSet.setColor(Color.parseColor("#ffe431"));
        } else if (lineMA.equals("60")) {
            lineDataSet.setColors(ma60Colors); // 变色的MA60

        } else if (lineMA.equals("120")) {
            lineDataSet.setColors(ma120Colors); // 变色的MA120

        } else if (lineMA.equals("250")) {
            lineDataSet.setColors(ma250Colors); // 变色的MA250

        } else if (lineMA.equals("ZWX3")) {
            // The resource colour is read only while the fragment is added. When detached, the ZWX
            // lines keep the library's default colour.
            if (isAdded())
                lineDataSet.setColor(ContextCompat.getColor(context, R.color.k5));
        } else if (lineMA.equals("ZWX13")) {
            if (isAdded())
                lineDataSet.setColor(ContextCompat.getColor(context, R.color.k60));
        } else if (lineMA.equals("ZWX7")) {
            if (isAdded())
                lineDataSet.setColor(ContextCompat.getColor(context, R.color.k20));
        } else if (lineMA.equals("ZWX11")) {
            if (isAdded())
                lineDataSet.setColor(ContextCompat.getColor(context, R.color.k10));
        } else if (lineMA.equals("QK1")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.k5));
        } else if (lineMA.equals("QK2")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.k10));
        } else if (lineMA.equals("QK3")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.k20));
        } else if (lineMA.equals("QK4")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.k60));
        } else if (lineMA.equals("QK5") || lineMA.equals("ZHFY_fang")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.k120));
        } else if (lineMA.equals("QK6") || lineMA.equals("ZHFY_yuan")) {
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.k250));
        } else if (lineMA.equals("QK7")) {
            lineDataSet.setColor(Color.parseColor("#8000f0"));
        } else if (lineMA.equals("RZRQ1")) {
            lineDataSet.setColors(dataColors8);
        } else if (lineMA.equals("RZRQ2")) {
            lineDataSet.setColors(dataColors10);
        } else if (lineMA.equals("RZRQ3")) {
            lineDataSet.setColors(dataColors12);
        } else if (lineMA.equals("RZRQ4")) {
            // Names matching no branch also keep the library's default colour.
            lineDataSet.setColor(ContextCompat.getColor(context, R.color.k60));
        }

        lineDataSet.setLineWidth(1f); // 设置线的宽度
        lineDataSet.setDrawCircles(false); // 不显示数据点的小圆圈
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSet;
    }
}
