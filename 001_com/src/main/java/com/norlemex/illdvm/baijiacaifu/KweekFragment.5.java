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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the K-line charts (main, volume, BOLL, KDJ, MACD, ZWX), whose highlights are kept in step
 * so that one x index is marked on all of them at once. It also holds the value rows and the
 * detail text views that follow that index.
 */
public class KweekFragment extends BaseFragment implements View.OnClickListener {

    RelativeLayout bottomLayout;

    private CombinedChart mainChart;
    private BarChart volumeChart;
    private XAxis candleXAxis;
    private YAxis yAxis;
    private CombinedChart kdjChart;
    private YAxis leftAxis2;
    private TextView highlightText;
    private CombinedChart bollChart;
    private XAxis kdjXAxis;
    private CombinedChart macdChart;
    private XAxis macdXAxis;
    private YAxis leftAxiMacd;
    private List<Integer> ma20Colors;
    private LineData bollLineData;
    private CombinedData combinedData2;
    private RelativeLayout charactIndexLayout;
    private LinearLayout kInfoLayout;
    private LinearLayout chartTabLayout;
    private List<View> chartViewList;
    private List<View> bollViews;
    private List<View> chartTabViews;
    private LinearLayout maValueLayout;
    private LinearLayout otherValueLayout;
    private LinearLayout bollLayout;
    private LinearLayout doubleGoldLayout;
    private LinearLayout volumeValueLayout;
    private LinearLayout kdjLayout;
    private LinearLayout macdValueLayout;
    private LinearLayout zwxValueLayout;
    private TextView k5Text;
    private TextView k10Text;
    private TextView k20Text;
    private TextView k60Text;
    private TextView k120Text;
    private TextView k250Text;
    private TextView ma5ValueText;
    private TextView ma10ValueText;
    private TextView ma20ValueText;
    private TextView ma60ValueText;
    private TextView ma120ValueText;
    private TextView ma250ValueText;
    private TextView boll20Text;
    private TextView bollUpText;
    private TextView bollDnText;
    private TextView kdjParamText;
    private TextView kdjKLabel;
    private TextView kdjDLabel;
    private TextView kdjJLabel;
    private TextView difLabel;
    private TextView deaLabel;
    private TextView macdHistText;
    private TextView zwx1Text;
    private TextView zwx2Text;
    private TextView zwx3Text;
    private TextView zwx4Text;
    private TextView gDataText;
    private TextView openValueText;
    private TextView highValueText;
    private TextView lowValueText;
    private TextView closeValueText;
    private TextView volValueText;
    private TextView fluctuationText;
    private TextView riseRateText;
    private TextView priceDealText;
    private TextView valueBackText;
    private TextView priceBackText;
    private List<TextView> infoTextViews;
    private TextView charactIndexTitleText;
    private TextView charactIndexRedText;
    private TextView charactIndexRed2Text;
    private LinearLayout charactIndexContentLayout;
    private TextView index1Text;
    private TextView index2Text;
    private TextView index3Text;
    private TextView index4Text;
    private TextView index5Text;
    private TextView index6Text;
    private LinearLayout diagnosisContainer;
    private ImageView yuIcon1;
    private ImageView yuIcon2;
    private ImageView yuIcon3;
    private ImageView yuIcon4;
    private ImageView yuIcon5;
    private ImageView yuIcon6;
    private ImageView yuIcon7;
    private List<ImageView> yuIcons;


    private CombinedChart zwxChart;

    private RelativeLayout chartPanel;
    private LinearLayout characteristicContainer;
    private LinearLayout characteristicEmptyLayout;
    private ImageView klineFeiIcon;

    /**
     * Sets up the KDJ sub-chart. A selection here is mirrored onto the other five charts, and
     * clearing it hides the detail panels.
     */
    private void setupKdjChart(View rootView) {
        kdjChart = (CombinedChart) rootView.findViewById(R.id.aLinechart_KDJ);

        // The border, grid and left-axis labels share the same grey line colour as the MACD chart,
        // so the stacked charts look like one panel.
        kdjChart.setDrawBorders(true);
        kdjChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        kdjChart.setDescription("");
        kdjChart.setDragEnabled(true);

        kdjChart.setScaleYEnabled(false);
        kdjChart.setDoubleTapToZoomEnabled(false);
        kdjChart.setNoDataText("");

        Legend rightLegend2 = kdjChart.getLegend();
        rightLegend2.setEnabled(false);

        kdjXAxis = kdjChart.getXAxis();
        kdjXAxis.setDrawLabels(true);
        kdjXAxis.setDrawAxisLine(false);
        kdjXAxis.setDrawGridLines(true);
        kdjXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        kdjXAxis.setTextColor(Color.parseColor("#858D93"));
        kdjXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Keeps room for 15 characters between x labels, so dates on a narrow sub-chart do not
        // overlap.
        kdjXAxis.setSpaceBetweenLabels(15);

        leftAxis2 = kdjChart.getAxisLeft();
        leftAxis2.setDrawAxisLine(false);
        leftAxis2.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        leftAxis2.setDrawAxisLine(false);
        leftAxis2.setDrawLabels(true);
        leftAxis2.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        leftAxis2.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forcing the count gives exactly three evenly spaced labels from the axis minimum to its
        // maximum. For example, a range of 0 to 100 shows 0, 50 and 100.
        leftAxis2.setLabelCount(3, true);

        YAxis rightAxis = kdjChart.getAxisRight();
        rightAxis.setEnabled(false);
        kdjChart.setDragDecelerationEnabled(true);
        // With touch off, the chart ignores gestures, so the drag, deceleration and scale settings
        // above only take effect if touch is turned back on.
        kdjChart.setTouchEnabled(false);

        kdjChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
                // commit() writes synchronously, so the flag is stored before the other charts and
                // panels are updated. onNothingSelected resets it to false.
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();

                // This chart already marks its own point, so only the other five charts get the
                // highlight. They all receive the same Highlight, so every chart must use the same
                // x index for the same bar.
                mainChart.highlightValues(new Highlight[]{highlight});
                bollChart.highlightValues(new Highlight[]{highlight});
                volumeChart.highlightValues(new Highlight[]{highlight});
                macdChart.highlightValues(new Highlight[]{highlight});
                zwxChart.highlightValues(new Highlight[]{highlight});

                //显示高亮的线和块
                showHighlightMarkers(entry.getXIndex(), highlight);
                showDetailAt(entry.getXIndex());
                // Mode 1 is used when a bar is selected. onNothingSelected switches back with mode
                // 2 and index 0.
                updateViewMode(entry.getXIndex(), 1);
                showDiagnosis(entry.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                // This listener passes 5 while the MACD listener passes 4. Keep each chart's own
                // number when copying this block.
                clearHighlightsExcept(5);
                updateViewMode(0, 2);
                // Both the characteristic-index panel and the highlight text are hidden when the
                // selection is cleared, and only then.
                charactIndexLayout.setVisibility(View.GONE);
                highlightText.setVisibility(View.GONE);

            }
        });

        kdjChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long click unconsumed, so it is not handled here.
                return false;
            }
        });

    }


    /**
     * Sets up the MACD sub-chart. It is configured like the KDJ chart, and its selection is
     * mirrored onto the other five charts.
     */
    private void setupMacdChart(View rootView) {
        macdChart = (CombinedChart) rootView.findViewById(R.id.aBarchart_MACD);

        macdChart.setDrawBorders(true);
        macdChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        macdChart.setDescription("");
        macdChart.setDragEnabled(true);

        macdChart.setScaleYEnabled(false);
        macdChart.setDoubleTapToZoomEnabled(false);
        macdChart.setNoDataText("");

        Legend rightLegend3 = macdChart.getLegend();
        rightLegend3.setEnabled(false);


        macdXAxis = macdChart.getXAxis();
        macdXAxis.setDrawLabels(true);
        macdXAxis.setDrawAxisLine(false);
        macdXAxis.setDrawGridLines(true);
        macdXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        macdXAxis.setTextColor(Color.parseColor("#858D93"));
        macdXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        macdXAxis.setSpaceBetweenLabels(15);


        leftAxiMacd = macdChart.getAxisLeft();
        leftAxiMacd.setGridColor(ContextCompat.getColor(context, R.color.minute_grayLine));
        leftAxiMacd.setDrawAxisLine(false);
        leftAxiMacd.setDrawLabels(true);
        leftAxiMacd.setTextColor(ContextCompat.getColor(context, R.color.tTextColor));
        leftAxiMacd.setDrawLabels(true);
        leftAxiMacd.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Three forced labels, spaced from the axis minimum to its maximum, as on the KDJ chart.
        leftAxiMacd.setLabelCount(3, true);
        YAxis rightAxis = macdChart.getAxisRight();
        rightAxis.setEnabled(false);


        macdChart.setDragDecelerationEnabled(true);
        // Touch is off, so the drag settings above are inactive, just as on the KDJ chart.
        macdChart.setTouchEnabled(false);

        macdChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {

                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();

                // Every chart except this one is highlighted at the same x index. This keeps all
                // six charts showing the same bar.
                mainChart.highlightValues(new Highlight[]{highlight});


                bollChart.highlightValues(new Highlight[]{highlight});

                volumeChart.highlightValues(new Highlight[]{highlight});
                kdjChart.highlightValues(new Highlight[]{highlight});
                zwxChart.highlightValues(new Highlight[]{highlight});

                //显示高亮的线和块
                showHighlightMarkers(entry.getXIndex(), highlight);
                showDetailAt(entry.getXIndex());
                updateViewMode(entry.getXIndex(), 1);
                showDiagnosis(entry.getXIndex());


            }

            @Override
            public void onNothingSelected() {

                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
                // 4 is this chart's number. The KDJ listener passes 5.
                clearHighlightsExcept(4);
                updateViewMode(0, 2);
                charactIndexLayout.setVisibility(View.GONE);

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
     * Binds the fragment's views and groups them into lists. Some ids come from the hosting
     * activity's layout, so this must run after the fragment is attached and the activity's
     * content view is set. Otherwise getActivity() or those lookups give null, and
     * bottomLayout.setVisibility fails.
     */
    private void bindViews(View rootView) {
        maValueLayout = (LinearLayout) rootView.findViewById(R.id.linear_MaValue);
        maValueLayout.setOnClickListener(this);
        otherValueLayout = (LinearLayout) rootView.findViewById(R.id.linear_otherValue);
        bollLayout = (LinearLayout) rootView.findViewById(R.id.linear_boll);
        doubleGoldLayout = (LinearLayout) rootView.findViewById(R.id.linear_stock_doubleGold);
        h1ValueText = (TextView) rootView.findViewById(R.id.txt_stock_H1Value);
        h2ValueText = (TextView) rootView.findViewById(R.id.txt_stock_H2Value);
        h3ValueText = (TextView) rootView.findViewById(R.id.txt_stock_H3Value);


        // Each list keeps its add order, so inserting a view shifts the index of every view after
        // it.
        bollViews = new ArrayList<>();
        bollViews.add(maValueLayout);
        bollViews.add(bollLayout);
        bollViews.add(doubleGoldLayout);


        volumeValueLayout = (LinearLayout) rootView.findViewById(R.id.linear_aVolalue);
        // The volume value row starts hidden.
        volumeValueLayout.setVisibility(View.GONE);

        kdjLayout = (LinearLayout) rootView.findViewById(R.id.linear_aKDJValue);
        kdjLayout.setOnClickListener(this);
        macdValueLayout = (LinearLayout) rootView.findViewById(R.id.linear_aMACDValue);
        macdValueLayout.setOnClickListener(this);
        zwxValueLayout = (LinearLayout) rootView.findViewById(R.id.linear_aZWXValue);

        // The order here is volume, MACD, KDJ, ZWX, and it does not match the order the charts are
        // set up in.
        chartViewList = new ArrayList<>();
        chartViewList.add(volumeValueLayout);
        chartViewList.add(macdValueLayout);
        chartViewList.add(kdjLayout);
        chartViewList.add(zwxValueLayout);

        characteristicContainer = (LinearLayout) rootView.findViewById(R.id.linear_klineFei);
        characteristicEmptyLayout = (LinearLayout) rootView.findViewById(R.id.linear_mpandroid);

        klineFeiIcon = (ImageView) rootView.findViewById(R.id.img_klineFei);
        klineFeiIcon.setOnClickListener(this);


        chartTabViews = new ArrayList<>();
        chartTabViews.add(characteristicContainer);
        chartTabViews.add(characteristicEmptyLayout);
        /**
         * 均线参数
         */
        k5Text = (TextView) rootView.findViewById(R.id.txt_txtK5);
        k10Text = (TextView) rootView.findViewById(R.id.txt_txtK10);
        k20Text = (TextView) rootView.findViewById(R.id.txt_txtK20);
        k60Text = (TextView) rootView.findViewById(R.id.txt_txtK60);
        k120Text = (TextView) rootView.findViewById(R.id.txt_txtK120);
        k250Text = (TextView) rootView.findViewById(R.id.txt_txtK250);
        ma5ValueText = (TextView) rootView.findViewById(R.id.txt_ak5);
        ma10ValueText = (TextView) rootView.findViewById(R.id.txt_ak10);
        ma20ValueText = (TextView) rootView.findViewById(R.id.txt_ak20);

        ma60ValueText = (TextView) rootView.findViewById(R.id.txt_ak60);
        ma120ValueText = (TextView) rootView.findViewById(R.id.txt_ak120);
        ma250ValueText = (TextView) rootView.findViewById(R.id.txt_ak250);
        highlightText = (TextView) rootView.findViewById(R.id.txt_Volume);


        boll20Text = (TextView) rootView.findViewById(R.id.txt_aboll20);
        bollUpText = (TextView) rootView.findViewById(R.id.txt_aUP);
        bollDnText = (TextView) rootView.findViewById(R.id.txt_aDN);


        kdjParamText = (TextView) rootView.findViewById(R.id.txt_KDJInfo);
        kdjKLabel = (TextView) rootView.findViewById(R.id.txt_aKDJ_K);
        kdjDLabel = (TextView) rootView.findViewById(R.id.txt_aKDJ_D);
        kdjJLabel = (TextView) rootView.findViewById(R.id.txt_aKDJ_J);

        difLabel = (TextView) rootView.findViewById(R.id.txt_aDIF);
        deaLabel = (TextView) rootView.findViewById(R.id.txt_aDEA);
        macdHistText = (TextView) rootView.findViewById(R.id.txt_aMACDvalue);
        zwx1Text = (TextView) rootView.findViewById(R.id.txt_aZWX_1);
        zwx2Text = (TextView) rootView.findViewById(R.id.txt_aZWX_2);
        zwx3Text = (TextView) rootView.findViewById(R.id.txt_aZWX_3);
        zwx4Text = (TextView) rootView.findViewById(R.id.txt_aZWX_4);

        // From here on, views are looked up in the activity, not in rootView.
        kInfoLayout = (LinearLayout) getActivity().findViewById(R.id.linear_kInfo);
        chartTabLayout = (LinearLayout) getActivity().findViewById(R.id.linear_kMenu);
        bottomLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_kechuang);
        bottomLayout.setVisibility(View.GONE);
        gDataText = (TextView) getActivity().findViewById(R.id.txt_gData);
        openValueText = (TextView) getActivity().findViewById(R.id.txt_openValue);
        highValueText = (TextView) getActivity().findViewById(R.id.txt_highValue);
        lowValueText = (TextView) getActivity().findViewById(R.id.txt_lowValue);
        closeValueText = (TextView) getActivity().findViewById(R.id.txt_closeValue);
        volValueText = (TextView) getActivity().findViewById(R.id.txt_volValue);
        priceDealText = (TextView) getActivity().findViewById(R.id.txt_priceDeal);
        valueBackText = (TextView) getActivity().findViewById(R.id.txt_valueBack);
        priceBackText = (TextView) getActivity().findViewById(R.id.txt_priceBack);
        fluctuationText = (TextView) getActivity().findViewById(R.id.txt_valueFluctuation);
        riseRateText = (TextView) getActivity().findViewById(R.id.txt_valuePriceRiseRate);


        // The order follows the detail fields: date, open, high, low, close, volume, fluctuation,
        // rise rate, then the three remaining price and value texts.
        infoTextViews = new ArrayList<>();
        infoTextViews.add(gDataText);
        infoTextViews.add(openValueText);
        infoTextViews.add(highValueText);
        infoTextViews.add(lowValueText);
        infoTextViews.add(closeValueText);
        infoTextViews.add(volValueText);
        infoTextViews.add(fluctuationText);
        infoTextViews.add(riseRateText);
        infoTextViews.add(priceDealText);
        infoTextViews.add(valueBackText);
        infoTextViews.add(priceBackText);



        chartPanel = (RelativeLayout) getActivity().findViewById(R.id.Rela_title);

        charactIndexLayout = (RelativeLayout) rootView.findViewById(R.id.linear_CharactIndex);
        charactIndexLayout.setOnClickListener(this);
        charactIndexTitleText = (TextView) rootView.findViewById(R.id.txt_CharactIndexTitle);
        charactIndexRedText = (TextView) rootView.findViewById(R.id.txt_CharactIndexRed);
        charactIndexRed2Text = (TextView) rootView.findViewById(R.id.txt_CharactIndexRed2);
        charactIndexContentLayout = (LinearLayout) rootView.findViewById(R.id.linear_CharactIndexContent);

        index1Text = (TextView) rootView.findViewById(R.id.txt_index1);
        index2Text = (TextView) rootView.findViewById(R.id.txt_index2);

        index3Text = (TextView) rootView.findViewById(R.id.txt_index3);

        index4Text = (TextView) rootView.findViewById(R.id.txt_index4);


        index5Text = (TextView) rootView.findViewById(R.id.txt_index5);


        index6Text = (TextView) rootView.findViewById(R.id.txt_index6);


        diagnosisContainer = (LinearLayout) rootView.findViewById(R.id.linear_yuImage);
        yuIcon1 = (ImageView) rootView.findViewById(R.id.img_yu1);
        yuIcon2 = (ImageView) rootView.findViewById(R.id.img_yu2);
        yuIcon3 = (ImageView) rootView.findViewById(R.id.img_yu3);
        yuIcon4 = (ImageView) rootView.findViewById(R.id.img_yu4);
        yuIcon5 = (ImageView) rootView.findViewById(R.id.img_yu5);
        yuIcon6 = (ImageView) rootView.findViewById(R.id.img_yu6);
        yuIcon7 = (ImageView) rootView.findViewById(R.id.img_yu7);

        // Seven icons, held in the same order as their ids.
        yuIcons = new ArrayList<>();
        yuIcons.add(yuIcon1);
        yuIcons.add(yuIcon2);
        yuIcons.add(yuIcon3);
        yuIcons.add(yuIcon4);
        yuIcons.add(yuIcon5);
        yuIcons.add(yuIcon6);
        yuIcons.add(yuIcon7);


        // These three are appended only here, after charactIndexLayout, kInfoLayout and
        // chartTabLayout have been assigned. Adding them beside the first two entries would add
        // nulls on the first bind.
        chartTabViews.add(charactIndexLayout);
        chartTabViews.add(kInfoLayout);
        chartTabViews.add(chartTabLayout);
    }

    private TextView h1ValueText;
    private TextView h2ValueText;
    private TextView h3ValueText;

}
