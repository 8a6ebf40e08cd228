package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that binds the minute K-line views and sets up the KDJ and MACD sub-charts; it is its
 * own click listener for the value rows, the back image and the indicator panel.
 */
public class KminuteFragment extends BaseFragment implements View.OnClickListener {

    private List<View> chartViews;
    private TextView ma120Label;
    private TextView charactIndexRedText;
    private TextView ma250Label;
    private TextView kdjInfoText;
    private TextView charactIndexRed2Text;
    private TextView ma5Value;
    private TextView kValueText;
    private LinearLayout charactIndexContentLayout;
    private TextView ma10Value;
    private TextView dValueText;
    private TextView index1Text;
    private TextView ma20Value;
    private TextView jValueText;
    private TextView index2Text;
    private LinearLayout klineFeiLayout;
    private TextView ma60Value;
    private CombinedChart zwxChart;
    private TextView index3Text;
    private LinearLayout klineLayout;
    private TextView ma120Value;
    private TextView index4Text;
    private ImageView backButtonImage;
    private TextView ma250Value;
    private TextView index5Text;
    private TextView index6Text;
    private LinearLayout chartLayoutA;
    private List<View> fuQuanViews;
    private LinearLayout detailLayout;
    private LinearLayout chartLayoutB;
    private List<Integer> primaryIntList;
    private ImageView yuImage1;
    RelativeLayout kechuangLayout;
    private List<Integer> secondaryIntList;
    private ImageView yuImage2;
    private TextView gDataText;
    private ImageView yuImage3;
    private TextView openText;
    private BarChart volumeChart;
    private ImageView yuImage4;
    private TextView highText;
    private ImageView yuImage5;
    private TextView lowText;
    private ImageView yuImage6;
    private TextView closeText;
    private TextView infoText;
    private ImageView yuImage7;
    private TextView volValueText;
    private List<ImageView> indicatorImages;
    private TextView priceDealText;
    private TextView valueBackText;
    private TextView priceBackText;
    private CombinedChart macdChart;
    private TextView valueFluctuationText;
    private TextView priceText;
    private XAxis macdXAxis;
    private ImageButton pulseButton;
    private List<TextView> indexLabels;
    private YAxis macdAxis;
    private Animation blinkAnimation;
    private RelativeLayout anchorLayout;
    private LinearInterpolator linearInterpolator;
    private TextView headerText;
    private TextView title2Text;
    private TextView bollMidText;
    private TextView priceView;
    private TextView bollUpText;
    private TextView changeView;
    private CombinedChart candleChart;
    private TextView bollDownText;
    private ArrayList<KLineBean> klineBeans;
    private TextView difLabel;
    private TextView deaLabel;
    private TextView macdLabel;
    private CombinedChart kdjChart;
    private LinearLayout maValueLayout;
    private XAxis kdjXAxis;
    private LinearLayout otherValueLayout;
    private CombinedChart bollChart;
    private YAxis kdjYAxis;
    private LinearLayout bollLayout;
    private List<View> bollViews;
    private LinearLayout doubleGoldLayout;
    private TextView nameView;
    private TextView highlightText;
    private TextView openLabel;
    private TextView sideLabel2;
    private TextView highLabel;
    private TextView sideLabel3;
    private TextView lowLabel;
    private CombinedData combinedData;
    private TextView sideLabel4;
    private LinearLayout aVolumeLayout;
    private TextView ma5Label;
    private LinearLayout aKdjValueLayout;
    private TextView ma10Label;
    private LinearLayout aMacdValueLayout;
    private TextView ma20Label;
    private RelativeLayout charactIndexLayout;
    private LinearLayout aZwxValueLayout;
    private TextView ma60Label;
    private TextView charactIndexTitleText;

    /**
     * Binds views from two sources: the fragment's own layout through the view argument, and the
     * host activity through getActivity(). Call it only while the fragment is attached and after
     * the activity has set its content view, or getActivity() or the activity-level lookups return
     * null and the first call on them throws.
     */
    private void findViews(View view) {
        maValueLayout = (LinearLayout) view.findViewById(R.id.linear_MaValue);
        maValueLayout.setOnClickListener(this);
        otherValueLayout = (LinearLayout) view.findViewById(R.id.linear_otherValue);
        bollLayout = (LinearLayout) view.findViewById(R.id.linear_boll);
        doubleGoldLayout = (LinearLayout) view.findViewById(R.id.linear_stock_doubleGold);
        openLabel = (TextView) view.findViewById(R.id.txt_stock_H1Value);
        highLabel = (TextView) view.findViewById(R.id.txt_stock_H2Value);
        lowLabel = (TextView) view.findViewById(R.id.txt_stock_H3Value);
        // Insertion order fixes the positions: 0 is the MA row, 1 is BOLL, 2 is the double-gold
        // row. Keep this order if code reads the list by position.
        bollViews = new ArrayList<>();
        bollViews.add(maValueLayout);
        bollViews.add(bollLayout);
        bollViews.add(doubleGoldLayout);

        aVolumeLayout = (LinearLayout) view.findViewById(R.id.linear_aVolalue);
        // The volume row starts hidden but stays in chartViews at position 0, so the positions of
        // the MACD, KDJ and ZWX rows are unchanged.
        aVolumeLayout.setVisibility(View.GONE);

        aKdjValueLayout = (LinearLayout) view.findViewById(R.id.linear_aKDJValue);
        aKdjValueLayout.setOnClickListener(this);
        aMacdValueLayout = (LinearLayout) view.findViewById(R.id.linear_aMACDValue);
        aMacdValueLayout.setOnClickListener(this);
        aZwxValueLayout = (LinearLayout) view.findViewById(R.id.linear_aZWXValue);
        // Positions: 0 volume, 1 MACD, 2 KDJ, 3 ZWX. Note that MACD comes before KDJ here.
        chartViews = new ArrayList<>();
        chartViews.add(aVolumeLayout);
        chartViews.add(aMacdValueLayout);
        chartViews.add(aKdjValueLayout);
        chartViews.add(aZwxValueLayout);

        klineFeiLayout = (LinearLayout) view.findViewById(R.id.linear_klineFei);
        klineLayout = (LinearLayout) view.findViewById(R.id.linear_mpandroid);
        backButtonImage = (ImageView) view.findViewById(R.id.img_klineFei);
        backButtonImage.setOnClickListener(this);
        // Only the first two entries go in here. The other three are appended at the end of this
        // method, once their views are bound.
        fuQuanViews = new ArrayList<>();
        fuQuanViews.add(klineFeiLayout);
        fuQuanViews.add(klineLayout);
        ma5Label = (TextView) view.findViewById(R.id.txt_txtK5);
        ma10Label = (TextView) view.findViewById(R.id.txt_txtK10);
        ma20Label = (TextView) view.findViewById(R.id.txt_txtK20);
        ma60Label = (TextView) view.findViewById(R.id.txt_txtK60);
        ma120Label = (TextView) view.findViewById(R.id.txt_txtK120);
        ma250Label = (TextView) view.findViewById(R.id.txt_txtK250);

        ma5Value = (TextView) view.findViewById(R.id.txt_ak5);
        ma10Value = (TextView) view.findViewById(R.id.txt_ak10);
        ma20Value = (TextView) view.findViewById(R.id.txt_ak20);
        ma60Value = (TextView) view.findViewById(R.id.txt_ak60);
        ma120Value = (TextView) view.findViewById(R.id.txt_ak120);
        ma250Value = (TextView) view.findViewById(R.id.txt_ak250);

        highlightText = (TextView) view.findViewById(R.id.txt_Volume);

        bollMidText = (TextView) view.findViewById(R.id.txt_aboll20);
        bollUpText = (TextView) view.findViewById(R.id.txt_aUP);
        bollDownText = (TextView) view.findViewById(R.id.txt_aDN);

        kdjInfoText = (TextView) view.findViewById(R.id.txt_KDJInfo);
        //下面K,D,J的值要引用到代码里进行赋值
        kValueText = (TextView) view.findViewById(R.id.txt_aKDJ_K);
        dValueText = (TextView) view.findViewById(R.id.txt_aKDJ_D);
        jValueText = (TextView) view.findViewById(R.id.txt_aKDJ_J);

        difLabel = (TextView) view.findViewById(R.id.txt_aDIF);
        deaLabel = (TextView) view.findViewById(R.id.txt_aDEA);
        macdLabel = (TextView) view.findViewById(R.id.txt_aMACDvalue);

        nameView = (TextView) view.findViewById(R.id.txt_aZWX_1);
        sideLabel2 = (TextView) view.findViewById(R.id.txt_aZWX_2);
        sideLabel3 = (TextView) view.findViewById(R.id.txt_aZWX_3);
        sideLabel4 = (TextView) view.findViewById(R.id.txt_aZWX_4);

        // From this line on, the views come from the activity layout, not the fragment's. They are
        // shared with the host screen, and this fragment changes their visibility.
        chartLayoutA=(LinearLayout) getActivity().findViewById(R.id.linear_kInfo);

        chartLayoutB=(LinearLayout) getActivity().findViewById(R.id.linear_kMenu);
        kechuangLayout=(RelativeLayout) getActivity().findViewById(R.id.rl_kechuang);
        // The kechuang row is hidden every time this fragment binds its views.
        kechuangLayout.setVisibility(View.GONE);
        gDataText = (TextView) getActivity().findViewById(R.id.txt_gData);
        openText = (TextView) getActivity().findViewById(R.id.txt_openValue);
        highText = (TextView) getActivity().findViewById(R.id.txt_highValue);
        lowText = (TextView) getActivity().findViewById(R.id.txt_lowValue);
        closeText = (TextView) getActivity().findViewById(R.id.txt_closeValue);
        volValueText = (TextView) getActivity().findViewById(R.id.txt_volValue);
        priceDealText = (TextView) getActivity().findViewById(R.id.txt_priceDeal);
        valueBackText = (TextView) getActivity().findViewById(R.id.txt_valueBack);
        priceBackText = (TextView) getActivity().findViewById(R.id.txt_priceBack);
        valueFluctuationText = (TextView) getActivity().findViewById(R.id.txt_valueFluctuation);
        priceText = (TextView) getActivity().findViewById(R.id.txt_valuePriceRiseRate);
        // Eleven labels in a fixed order: date, open, high, low, close, volume, fluctuation, rise
        // rate, deal price, then the two back values. The order does not match the order the
        // fields were looked up in.
        indexLabels = new ArrayList<>();
        indexLabels.add(gDataText);
        indexLabels.add(openText);
        indexLabels.add(highText);
        indexLabels.add(lowText);
        indexLabels.add(closeText);
        indexLabels.add(volValueText);
        indexLabels.add(valueFluctuationText);
        indexLabels.add(priceText);
        indexLabels.add(priceDealText);
        indexLabels.add(valueBackText);
        indexLabels.add(priceBackText);

        //k线及横屏上方信息控件
        anchorLayout = (RelativeLayout) getActivity().findViewById(R.id.Rela_title);
        headerText = (TextView) getActivity().findViewById(R.id.txt_KLineMain_dTime);
        title2Text = (TextView) getActivity().findViewById(R.id.txt_KLineMain_Title2);
        priceView = (TextView) getActivity().findViewById(R.id.txt_KLineMain_Title3);
        changeView = (TextView) getActivity().findViewById(R.id.txt_KLineMain_Title4);

        pulseButton = (ImageButton)getActivity().findViewById(R.id.title_right_btn2);


        // Loaded once and reused. The linear interpolator gives the animation a constant rate.
        blinkAnimation = AnimationUtils.loadAnimation(KminuteFragment.this.getActivity(), R.anim.tips_once);
        linearInterpolator = new LinearInterpolator();
        blinkAnimation.setInterpolator(linearInterpolator);

        //分时内容
        charactIndexLayout=(RelativeLayout) view.findViewById(R.id.linear_CharactIndex);
        charactIndexLayout.setOnClickListener(this);
        charactIndexTitleText=(TextView) view.findViewById(R.id.txt_CharactIndexTitle);
        charactIndexRedText=(TextView) view.findViewById(R.id.txt_CharactIndexRed);
        charactIndexRed2Text=(TextView) view.findViewById(R.id.txt_CharactIndexRed2);
        charactIndexContentLayout=(LinearLayout) view.findViewById(R.id.linear_CharactIndexContent);
        index1Text=(TextView) view.findViewById(R.id.txt_index1);
        index2Text=(TextView) view.findViewById(R.id.txt_index2);
        index3Text=(TextView) view.findViewById(R.id.txt_index3);
        index4Text=(TextView) view.findViewById(R.id.txt_index4);
        index5Text=(TextView) view.findViewById(R.id.txt_index5);
        index6Text=(TextView) view.findViewById(R.id.txt_index6);

        detailLayout=(LinearLayout) view.findViewById(R.id.linear_yuImage);
        yuImage1=(ImageView) view.findViewById(R.id.img_yu1);
        yuImage2=(ImageView) view.findViewById(R.id.img_yu2);
        yuImage3=(ImageView) view.findViewById(R.id.img_yu3);
        yuImage4=(ImageView) view.findViewById(R.id.img_yu4);
        yuImage5=(ImageView) view.findViewById(R.id.img_yu5);
        yuImage6=(ImageView) view.findViewById(R.id.img_yu6);
        yuImage7=(ImageView) view.findViewById(R.id.img_yu7);
        // Seven indicator images in the same order as the img_yu ids, 1 to 7.
        indicatorImages=new ArrayList<>();
        indicatorImages.add(yuImage1);
        indicatorImages.add(yuImage2);
        indicatorImages.add(yuImage3);
        indicatorImages.add(yuImage4);
        indicatorImages.add(yuImage5);
        indicatorImages.add(yuImage6);
        indicatorImages.add(yuImage7);
        //功能键
        fuQuanViews.add(charactIndexLayout);
        fuQuanViews.add(chartLayoutA);
        fuQuanViews.add(chartLayoutB);

    }

    /**
     * 初始化kdj点的信息
     */
    private void initKdjChart(View view) {
        // The passed view must contain the KDJ chart id. The listener below also uses candleChart,
        // bollChart, volumeChart, macdChart, zwxChart and klineBeans, so all of them must be set
        // before any value is selected.
        kdjChart = (CombinedChart) view.findViewById(R.id.aLinechart_KDJ);
        kdjChart.setDrawBorders(true);
        kdjChart.setBorderColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
        kdjChart.setDescription("");// 数据描述
        kdjChart.setDragEnabled(true);// 可以拖拽
        kdjChart.setScaleYEnabled(false);// 取消Y轴缩放
        kdjChart.setDoubleTapToZoomEnabled(false);
        kdjChart.setNoDataText("");// 没有数据时显示的文字
        kdjChart.getLegend().setEnabled(false);// 取消底部图例类

        kdjXAxis = kdjChart.getXAxis();
        kdjXAxis.setDrawLabels(true);
        kdjXAxis.setDrawAxisLine(false);
        kdjXAxis.setDrawGridLines(true);
        kdjXAxis.setGridColor(ContextCompat.getColor(getActivity(),
                R.color.minute_grayLine));
        kdjXAxis.setTextColor(Color.parseColor("#858D93"));
        kdjXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        kdjXAxis.setSpaceBetweenLabels(15);// 等于或小于1时为显示图表所有点
        // Keeps the first and last x labels inside the chart instead of letting them be cut off at
        // the edges.
        kdjXAxis.setAvoidFirstLastClipping(true);

        kdjYAxis = kdjChart.getAxisLeft();
        kdjYAxis.setGridColor(Color.parseColor("#2D3945"));
        kdjYAxis.setDrawAxisLine(false);
        kdjYAxis.setDrawLabels(true);
        kdjYAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.tTextColor));
        kdjYAxis.setDrawLabels(true);
        kdjYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Passing true forces exactly three evenly spaced labels, whatever the data range is.
        kdjYAxis.setLabelCount(3, true);

        YAxis axisRight = kdjChart.getAxisRight();
        axisRight.setEnabled(false);

        kdjChart.setDragDecelerationEnabled(true); // 惯性滚动
        // With touch off, the user cannot select a value on this chart directly. Its highlight
        // comes from code.
        kdjChart.setTouchEnabled(false);

        kdjChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onNothingSelected() {
                // commit writes the flag synchronously, so it is stored before the other charts
                // and panels are reset.
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();

                // Each chart passes its own value here. The MACD listener passes 4.
                clearHighlightExcept(5);
                // Clearing always resets the bottom panel with index 0 and mode 2. A selection
                // passes the real index and mode 1.
                switchBottomPanel(0,2);
                charactIndexLayout.setVisibility(View.GONE);
                highlightText.setVisibility(View.GONE);

            }

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                // The x index is used as an index into klineBeans below. Entries at or beyond its
                // size are ignored, so nothing is highlighted. klineBeans must be non-null by this
                // point.
                if (e.getXIndex() < klineBeans.size()) {
                    // Mirrors the highlight onto every other chart except this one, which already
                    // shows it. The same Highlight object is shared, so all charts mark the same x
                    // index.
                    candleChart.highlightValues(new Highlight[]{h});
                    bollChart.highlightValues(new Highlight[]{h});
                    volumeChart.highlightValues(new Highlight[]{h});
                    macdChart.highlightValues(new Highlight[]{h});
                    zwxChart.highlightValues(new Highlight[]{h});

                    // The markers, labels, bottom panel and detail panel are all driven by the
                    // same x index, so they stay in step with the highlighted candle.
                    showMarkers(e.getXIndex(),h);
                    updateValueLabels(e.getXIndex());
                    switchBottomPanel(e.getXIndex(),1);
                    updateDetailPanel(e.getXIndex());

                }
            }
        });

        kdjChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed, so it passes on to normal handling.
		return false;
            }
        });

    }

    /**
     * 初始化macd点的信息
     */
    private void initMacdChart(View view) {
        // Same setup as the KDJ chart. The differences are the y-axis text color and which charts
        // are mirrored on selection.
        macdChart = (CombinedChart) view.findViewById(R.id.aBarchart_MACD);
        macdChart.setDrawBorders(true);
        macdChart.setBorderColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
        macdChart.setDescription("");// 数据描述
        macdChart.setDragEnabled(true);// 可以拖拽
        macdChart.setScaleYEnabled(false);// 取消Y轴缩放
        macdChart.setDoubleTapToZoomEnabled(false);
        macdChart.setNoDataText("");// 没有数据时显示的文字
        macdChart.getLegend().setEnabled(false);// 取消底部图例类

        macdXAxis = macdChart.getXAxis();
        macdXAxis.setDrawLabels(true);
        macdXAxis.setDrawAxisLine(false);
        macdXAxis.setDrawGridLines(true);
        macdXAxis.setGridColor(ContextCompat.getColor(getActivity(),
                R.color.minute_grayLine));
        macdXAxis.setTextColor(Color.parseColor("#858D93"));
        macdXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        macdXAxis.setSpaceBetweenLabels(15);// 等于或小于1时为显示图表所有点
        macdXAxis.setAvoidFirstLastClipping(true);

        macdAxis = macdChart.getAxisLeft();
        macdAxis.setGridColor(Color.parseColor("#2D3945"));
        macdAxis.setDrawAxisLine(false);
        macdAxis.setDrawLabels(true);
        macdAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.kmainwhiteandblack));
        macdAxis.setDrawLabels(true);
        macdAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Forces exactly three evenly spaced labels on the MACD y axis.
        macdAxis.setLabelCount(3, true);

        YAxis axisRight = macdChart.getAxisRight();
        axisRight.setEnabled(false);

        macdChart.setDragDecelerationEnabled(true); // 惯性滚动
        // Touch is off here as well, so selection is driven from code.
        macdChart.setTouchEnabled(false);

        macdChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
                // Same bound check as the KDJ listener. The index must be below klineBeans.size()
                // before it is used to read from the list.
                if (e.getXIndex() < klineBeans.size()) {
                    // Mirrors onto every chart except the MACD chart itself. Keep this list in
                    // step with the KDJ listener when charts are added or removed.
                    candleChart.highlightValues(new Highlight[]{h});
                    bollChart.highlightValues(new Highlight[]{h});
                    volumeChart.highlightValues(new Highlight[]{h});
                    kdjChart.highlightValues(new Highlight[]{h});
                    zwxChart.highlightValues(new Highlight[]{h});
                    showMarkers(e.getXIndex(),h);
                    updateValueLabels(e.getXIndex());
                    switchBottomPanel(e.getXIndex(),1);
                    updateDetailPanel(e.getXIndex());
                }
            }

            @Override
            public void onNothingSelected() {
                // Stored synchronously, as in the KDJ listener, before the highlights and panels
                // are cleared.
                editor.putBoolean("HAVE_HIGHLIGHT", false).commit();

                // The MACD chart passes 4. The KDJ chart passes 5.
                clearHighlightExcept(4);
                switchBottomPanel(0,2);
                charactIndexLayout.setVisibility(View.GONE);

                highlightText.setVisibility(View.GONE);
            }
        });

        macdChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
		// Not consumed, so the long press still reaches default handling.
		return false;

            }
        });
    }

}
