package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that sets up several charts sharing one x-index and the text panels that show the
 * values at a selected index.
 */
public class KmanydayFragment extends BaseFragment implements View.OnClickListener {
    RelativeLayout klineChuangLayout;

    private XAxis kdjXAxis, macdXAxis;
    private YAxis kdjYAxis, macdAxis;

    private CombinedChart indexChart; // 副图表
    private CombinedChart candleChart;
    private CombinedChart bollChart;
    private BarChart volumeChart;
    private CombinedChart kdjChart;
    private CombinedChart macdChart;
    private LineData bollLineData;

    private ArrayList<Entry> bollLowerEntries;
    private ArrayList<Entry> bollUpperEntries;

    /**
     * 最新数据相关的txt
     */
    private TextView openValueText, highValueText,
            lowValueText, closeValueText, volValueText, priceDealText, priceBackText,
            valueBackText, fluctuationText, priceRiseRateText;
    private TextView gDataText;

    /**
     * 字符指标相关txt
     */
    private TextView characterIndexTitleText, characterIndexRedText,
            characterIndexRed2Text;
    private TextView index1Text, index2Text, index3Text, index4Text,
            index5Text, index6Text;

    /**
     * 主图boll指标线
     */
    private TextView bollUpText, bollDownText, boll20Text, ma250Value;
    private TextView k5Text, k10Text, k20Text, k60Text, k120Text, k250Text;
    private TextView ak5Text, ak10Text, ak20Text, ak60Text, ak120Text;

    /**
     * 指标的布局的一些textView
     * 分别是KDJ  MACD  字符指标
     */
    private TextView kdjTitle, kdjKText, kdjDText, kdjJText;
    private TextView difLabel, deaLabel, macdValueText;
    private TextView zwxText1, zwxText2, zwxText3, zwxText4;
    private TextView h1ValueText, h2ValueText, h3ValueText;

    private TextView highlightText;

    /**
     * 技术指标的list
     */
    private List<View> bollViews, indexValueLayouts;
    private LinearLayout maValueLayout, otherValueLayout, bollLayout; // 布林 boll 视图
    private LinearLayout doubleGoldLayout; // 双金叉
    private LinearLayout volumeValueLayout; // 成交量
    private LinearLayout kdjValueLayout, macdValueLayout, zwxValueLayout;

    private LinearLayout klineFeiLayout, ma5Container;

    private RelativeLayout characterIndexLayout; // 字符指标视图
    private LinearLayout characterIndexContentLayout; // 字符指标的内容视图

    private List<ImageView> diagnosisIcons;
    private List<View> tabViews; // 主图和副图的视图
    private List<TextView> indexViews;

    private LinearLayout chartPanel;
    private LinearLayout container; // K线菜单视图
    private RelativeLayout titleLayout;
    private LinearLayout diagnosisLayout;

    private ImageView diagnosisIcon1, diagnosisIcon2, diagnosisIcon3, diagnosisIcon4,
            diagnosisIcon5, diagnosisIcon6, diagnosisIcon7;
    private ImageView klineFeiImage;

    private List<Integer> ma5Colors;
    private List<Integer> ma120Colors;

    /**
     * Sets up the KDJ sub-chart and makes a selection here drive every other chart. Keep the axis
     * settings in step with initMacdChart so the two sub-charts line up.
     */
    private void initKdjChart(View v) {
        kdjChart = (CombinedChart) v.findViewById(R.id.aLinechart_KDJ);
        kdjChart.setDrawBorders(true);
        kdjChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        kdjChart.setDescription("");
        kdjChart.setDragEnabled(true);// 设置是否可以通过拖动来改变图表展示的可视区域,默认值为false
        kdjChart.setScaleYEnabled(false); // 禁止Y轴缩放
        kdjChart.setDoubleTapToZoomEnabled(false);
        kdjChart.setNoDataText("");
        kdjChart.getLegend().setEnabled(false);// 隐藏左下角图例
        kdjXAxis = kdjChart.getXAxis();
        kdjXAxis.setDrawLabels(true); // X坐标轴文字
        kdjXAxis.setDrawAxisLine(false); // X坐标轴线
        kdjXAxis.setDrawGridLines(true);// X坐标刻度竖线
        kdjXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        kdjXAxis.setTextColor(Color.parseColor("#858D93"));
        kdjXAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // X座标轴线在图表的位置
        kdjXAxis.setSpaceBetweenLabels(15);// 数字标签之间的距离，数值0就是显示所有的点、1就是隔一个、2就是隔二个。默认2
        kdjYAxis = kdjChart.getAxisLeft();
        kdjYAxis.setDrawAxisLine(false);// 左侧Y轴表示 y轴线
        kdjYAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        kdjYAxis.setDrawAxisLine(false);
        kdjYAxis.setDrawLabels(true); // 坐标轴文字
        kdjYAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        kdjYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);// 数值位置
        // Passing true forces exactly three evenly spaced labels, whatever the data range.
        kdjYAxis.setLabelCount(3, true);
        kdjChart.getAxisRight().setEnabled(false); // 隐藏右坐标轴
        kdjChart.setDragDecelerationEnabled(true);
        // Touch is off, so user gestures do not reach this chart and the drag and deceleration
        // settings above do nothing unless touch is turned back on.
        kdjChart.setTouchEnabled(false);

        kdjChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // commit() writes at once on the calling thread, so the flag is stored before the
                // other charts and panels are updated.
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                // The same Highlight is pushed to every other chart, which only works while all
                // charts use the same x-index for the same bar. This chart is left out because it
                // already holds the highlight.
                candleChart.highlightValues(new Highlight[]{h});
                bollChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                macdChart.highlightValues(new Highlight[]{h});
                indexChart.highlightValues(new Highlight[]{h});
                // All text panels are refreshed from the entry's x-index, not from the data set
                // index.
                highlightIndex(e.getXIndex(), h);
                showIndexValues(e.getXIndex());
                updateDetailPanel(e.getXIndex(), 1);
                showDiagnosisAt(e.getXIndex());

            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                // The argument differs per chart (5 here, 4 in the MACD listener). Keep each
                // chart's own value when copying this block.
                clearHighlightsExcept(5);
                // Selection passes mode 1 with the real index. Clearing passes mode 2 with index
                // 0.
                updateDetailPanel(0, 2);
                characterIndexLayout.setVisibility(View.GONE);
                highlightText.setVisibility(View.GONE);
            }
        });
        // Returning false leaves the long press unconsumed, so it is passed on to other handling.
        kdjChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    /**
     * Sets up the MACD sub-chart the same way as the KDJ chart. Its listener mirrors the highlight
     * to all charts except itself.
     */
    private void initMacdChart(View v) {
        macdChart = (CombinedChart) v.findViewById(R.id.aBarchart_MACD);
        macdChart.setDrawBorders(true);
        macdChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        macdChart.setDescription("");
        macdChart.setDragEnabled(true);// 设置是否可以通过拖动来改变图表展示的可视区域,默认值为false
        macdChart.setScaleYEnabled(false); // 禁止Y轴缩放
        macdChart.setDoubleTapToZoomEnabled(false);
        macdChart.setNoDataText("");
        macdChart.getLegend().setEnabled(false);// 隐藏左下角图例
        macdXAxis = macdChart.getXAxis();
        macdXAxis.setDrawLabels(true); // X坐标轴文字
        macdXAxis.setDrawAxisLine(false); // X坐标轴线
        macdXAxis.setDrawGridLines(true);// X坐标刻度竖线
        macdXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        macdXAxis.setTextColor(Color.parseColor("#858D93"));
        macdXAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // X座标轴线在图表的位置
        macdXAxis.setSpaceBetweenLabels(15);// 数字标签之间的距离，数值0就是显示所有的点、1就是隔一个、2就是隔二个。默认2
        macdAxis = macdChart.getAxisLeft();
        macdAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        macdAxis.setDrawAxisLine(false);// 左侧Y轴表示 y轴线
        macdAxis.setDrawLabels(true); // 坐标轴文字
        macdAxis.setTextColor(ContextCompat.getColor(context, R.color.tTextColor)); // 数值颜色
        macdAxis.setDrawLabels(true); // 设置 标签 文字
        macdAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);// 数值位置
        // Forces exactly three evenly spaced labels, as on the KDJ chart.
        macdAxis.setLabelCount(3, true);
        macdChart.getAxisRight().setEnabled(false); // 隐藏右坐标轴
        macdChart.setDragDecelerationEnabled(true);
        // With touch off, the drag settings above have no effect.
        macdChart.setTouchEnabled(false);

        macdChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                candleChart.highlightValues(new Highlight[]{h});
                bollChart.highlightValues(new Highlight[]{h});
                volumeChart.highlightValues(new Highlight[]{h});
                kdjChart.highlightValues(new Highlight[]{h});
                indexChart.highlightValues(new Highlight[]{h});
                highlightIndex(e.getXIndex(), h);
                showIndexValues(e.getXIndex());
                updateDetailPanel(e.getXIndex(), 1);
                showDiagnosisAt(e.getXIndex());

            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                // Chart-specific argument. The KDJ listener passes 5.
                clearHighlightsExcept(4);
                updateDetailPanel(0, 2);
                characterIndexLayout.setVisibility(View.GONE);
                highlightText.setVisibility(View.GONE);
            }
        });
        macdChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    /**
     * Binds views from two sources. Ids looked up on v come from this fragment's layout. The
     * panels further down come from the host activity's layout through getActivity(). Those panels
     * need the activity attached and its layout already inflated, or the lookups return null and
     * the setVisibility calls fail.
     */
    private void initLayoutViews(View v) {
        // 主图 和 副图
        maValueLayout = (LinearLayout) v.findViewById(R.id.linear_MaValue);
        maValueLayout.setOnClickListener(this);
        otherValueLayout = (LinearLayout) v.findViewById(R.id.linear_otherValue);

        bollLayout = (LinearLayout) v.findViewById(R.id.linear_boll); // 布林指标
        doubleGoldLayout = (LinearLayout) v.findViewById(R.id.linear_stock_doubleGold); // 双金叉
        h1ValueText = (TextView) v.findViewById(R.id.txt_stock_H1Value);
        h2ValueText = (TextView) v.findViewById(R.id.txt_stock_H2Value);
        h3ValueText = (TextView) v.findViewById(R.id.txt_stock_H3Value);
        // List order gives each view its position. Reordering changes which view each index refers
        // to.
        bollViews = new ArrayList<View>();
        bollViews.add(maValueLayout);
        bollViews.add(bollLayout);
        bollViews.add(doubleGoldLayout);

        volumeValueLayout = (LinearLayout) v.findViewById(R.id.linear_aVolalue);
        // Hidden from the start, but it still takes the first slot of indexValueLayouts.
        volumeValueLayout.setVisibility(View.GONE);

        kdjValueLayout = (LinearLayout) v.findViewById(R.id.linear_aKDJValue);
        kdjValueLayout.setOnClickListener(this);
        macdValueLayout = (LinearLayout) v.findViewById(R.id.linear_aMACDValue);
        macdValueLayout.setOnClickListener(this);
        zwxValueLayout = (LinearLayout) v.findViewById(R.id.linear_aZWXValue);

        // Fixed order: volume, MACD, KDJ, ZWX.
        indexValueLayouts = new ArrayList<View>();
        indexValueLayouts.add(volumeValueLayout);
        indexValueLayouts.add(macdValueLayout);
        indexValueLayouts.add(kdjValueLayout);
        indexValueLayouts.add(zwxValueLayout);

        // k反线 和 mp 主图
        klineFeiLayout = (LinearLayout) v.findViewById(R.id.linear_klineFei);
        ma5Container = (LinearLayout) v.findViewById(R.id.linear_mpandroid);// mp 主图
        klineFeiImage = (ImageView) v.findViewById(R.id.img_klineFei);
        klineFeiImage.setOnClickListener(this);

        // Only the first two entries go in here. The last three are added at the end of this
        // method, once those views are bound.
        tabViews = new ArrayList<View>();
        tabViews.add(klineFeiLayout);
        tabViews.add(ma5Container);

        // MA列表
        k5Text = (TextView) v.findViewById(R.id.txt_txtK5);
        k10Text = (TextView) v.findViewById(R.id.txt_txtK10);
        k20Text = (TextView) v.findViewById(R.id.txt_txtK20);
        k60Text = (TextView) v.findViewById(R.id.txt_txtK60);
        k120Text = (TextView) v.findViewById(R.id.txt_txtK120);
        k250Text = (TextView) v.findViewById(R.id.txt_txtK250);

        // MA的value值
        ak5Text = (TextView) v.findViewById(R.id.txt_ak5);
        ak10Text = (TextView) v.findViewById(R.id.txt_ak10);
        ak20Text = (TextView) v.findViewById(R.id.txt_ak20);
        ak60Text = (TextView) v.findViewById(R.id.txt_ak60);
        ak120Text = (TextView) v.findViewById(R.id.txt_ak120);
        ma250Value = (TextView) v.findViewById(R.id.txt_ak250);

        // This is the view with id txt_Volume. Both chart listeners hide it when the selection is
        // cleared.
        highlightText = (TextView) v.findViewById(R.id.txt_Volume);
        boll20Text = (TextView) v.findViewById(R.id.txt_aboll20); // boll
        bollUpText = (TextView) v.findViewById(R.id.txt_aUP);
        bollDownText = (TextView) v.findViewById(R.id.txt_aDN);

        // 指标的kdj 文字布局
        kdjTitle = (TextView) v.findViewById(R.id.txt_KDJInfo);// 指标 KDJ
        kdjKText = (TextView) v.findViewById(R.id.txt_aKDJ_K);
        kdjDText = (TextView) v.findViewById(R.id.txt_aKDJ_D);
        kdjJText = (TextView) v.findViewById(R.id.txt_aKDJ_J);

        // 指标的MACD 文字布局
        difLabel = (TextView) v.findViewById(R.id.txt_aDIF); //MACD 指标
        deaLabel = (TextView) v.findViewById(R.id.txt_aDEA);
        macdValueText = (TextView) v.findViewById(R.id.txt_aMACDvalue);

        zwxText1 = (TextView) v.findViewById(R.id.txt_aZWX_1);
        zwxText2 = (TextView) v.findViewById(R.id.txt_aZWX_2);
        zwxText3 = (TextView) v.findViewById(R.id.txt_aZWX_3);
        zwxText4 = (TextView) v.findViewById(R.id.txt_aZWX_4);

        // 最新数据相关的txt
        chartPanel = (LinearLayout) getActivity().findViewById(
                R.id.linear_kInfo);
        container = (LinearLayout) getActivity()
                .findViewById(R.id.linear_kMenu);
        klineChuangLayout = (RelativeLayout) getActivity()
                .findViewById(R.id.rl_kechuang);
        // Hidden every time the views are bound.
        klineChuangLayout.setVisibility(View.GONE);

        gDataText = (TextView) getActivity().findViewById(R.id.txt_gData);
        openValueText = (TextView) getActivity().findViewById(R.id.txt_openValue); // 开
        highValueText = (TextView) getActivity().findViewById(R.id.txt_highValue);// 高
        lowValueText = (TextView) getActivity().findViewById(R.id.txt_lowValue);  // 低
        closeValueText = (TextView) getActivity().findViewById(R.id.txt_closeValue);// 收
        volValueText = (TextView) getActivity().findViewById(R.id.txt_volValue);
        priceDealText = (TextView) getActivity().findViewById(R.id.txt_priceDeal);// 成交
        valueBackText = (TextView) getActivity().findViewById(R.id.txt_valueBack);
        priceBackText = (TextView) getActivity().findViewById(R.id.txt_priceBack);
        fluctuationText = (TextView) getActivity().findViewById(R.id.txt_valueFluctuation); // 振幅
        priceRiseRateText = (TextView) getActivity().findViewById(R.id.txt_valuePriceRiseRate);
        // Eleven entries whose order differs from the field declarations. It runs date, open,
        // high, low, close, volume, amplitude, rise rate, deal, then the two "back" fields.
        indexViews = new ArrayList<TextView>();
        indexViews.add(gDataText);
        indexViews.add(openValueText);
        indexViews.add(highValueText);
        indexViews.add(lowValueText);
        indexViews.add(closeValueText);
        indexViews.add(volValueText);
        indexViews.add(fluctuationText);
        indexViews.add(priceRiseRateText);
        indexViews.add(priceDealText);
        indexViews.add(valueBackText);
        indexViews.add(priceBackText);

        titleLayout = (RelativeLayout) getActivity().findViewById(R.id.Rela_title);
        // 字符指标相关txt
        characterIndexLayout = (RelativeLayout) v
                .findViewById(R.id.linear_CharactIndex);
        characterIndexLayout.setOnClickListener(this); // 字符指标 视图
        characterIndexTitleText = (TextView) v
                .findViewById(R.id.txt_CharactIndexTitle); // 字符指标标题
        characterIndexRedText = (TextView) v
                .findViewById(R.id.txt_CharactIndexRed);
        characterIndexRed2Text = (TextView) v
                .findViewById(R.id.txt_CharactIndexRed2);
        characterIndexContentLayout = (LinearLayout) v
                .findViewById(R.id.linear_CharactIndexContent); // 字符指标的内容视图
        index1Text = (TextView) v.findViewById(R.id.txt_index1);
        index2Text = (TextView) v.findViewById(R.id.txt_index2);
        index3Text = (TextView) v.findViewById(R.id.txt_index3);
        index4Text = (TextView) v.findViewById(R.id.txt_index4);
        index5Text = (TextView) v.findViewById(R.id.txt_index5);
        index6Text = (TextView) v.findViewById(R.id.txt_index6);

        diagnosisLayout = (LinearLayout) v.findViewById(R.id.linear_yuImage);
        diagnosisIcon1 = (ImageView) v.findViewById(R.id.img_yu1);
        diagnosisIcon2 = (ImageView) v.findViewById(R.id.img_yu2);
        diagnosisIcon3 = (ImageView) v.findViewById(R.id.img_yu3);
        diagnosisIcon4 = (ImageView) v.findViewById(R.id.img_yu4);
        diagnosisIcon5 = (ImageView) v.findViewById(R.id.img_yu5);
        diagnosisIcon6 = (ImageView) v.findViewById(R.id.img_yu6);
        diagnosisIcon7 = (ImageView) v.findViewById(R.id.img_yu7);
        // Exactly seven icons, at indices 0 to 6, in id order img_yu1 to img_yu7.
        diagnosisIcons = new ArrayList<>(); // 7个标识图
        diagnosisIcons.add(diagnosisIcon1);
        diagnosisIcons.add(diagnosisIcon2);
        diagnosisIcons.add(diagnosisIcon3);
        diagnosisIcons.add(diagnosisIcon4);
        diagnosisIcons.add(diagnosisIcon5);
        diagnosisIcons.add(diagnosisIcon6);
        diagnosisIcons.add(diagnosisIcon7);
        // Must come after characterIndexLayout and chartPanel are looked up, or null entries would
        // be added. Final order is klineFei, ma5Container, characterIndexLayout, chartPanel,
        // container.
        tabViews.add(characterIndexLayout);
        tabViews.add(chartPanel);
        tabViews.add(container);
    }
}
