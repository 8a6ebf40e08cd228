package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.adapter.KlineLeftMenuCharacterIsticIndexAdapter;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLinePopWindow;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import java.util.ArrayList;
import java.util.List;

public class KweekFragment extends BaseFragment implements View.OnClickListener{
    private String period;
    private String stockCode;
    private List<View> chartTabViews;
    private String tColor;
    private List<Integer> macdColors;
    private String stockType;
    private PopupWindow popupWindow;
    private List<Integer> kdjColors;
    private LinearLayout coverLayout;
    public BarChart volumeChart;
    private List<KLineCharacteristicIndex> characteristicIndexList;
    private KlineLeftMenuCharacterIsticIndexAdapter leftMenuAdapter;
    private TextView maSettingText;
    private TextView scaleBigText;
    private RelativeLayout maGuideLayout;
    private TextView scaleSmallText;
    private TextView kdjTextView;
    private CombinedChart macdChart;
    private RelativeLayout kdjMenuLayout;
    private TextView kdjWaveText;
    private RelativeLayout kdjWaveLayout;
    private Vibrator vibrator;
    List<TextView> adjustTexts;
    List<TextView> bollTextViews;
    List<TextView> kdjTextViews;
    private List<Chart> allCharts;
    private RelativeLayout chartPanel;
    private CombinedChart mainChart;
    private ArrayList<KLineBean> klineBeans;
    private Boolean highlightFlag;
    private YAxis klineYAxis;
    private ArrayList<ILineDataSet> lineDataSets;
    private CombinedData combinedData;
    private CombinedChart kdjChart;
    private CombinedChart bollChart;
    private TextView highlightText;
    private List<View> bollViews;
    private CombinedData subCombinedData;
    /**
     * 展示附图图表列表
     */
    List<Chart> subCharts;
    private TextView infoText;
    private Toast toast;
    private TextView detailText;
    private RelativeLayout charactIndexLayout;
    private List<View> chartViewList;
    private TextView kdjParamText;
    private CombinedChart zwxChart;
    private String securityId;
    private String memberId;
    /**
     * 主图可见K线数量
     */
    private int visibleCount=65;
    private int coverLevel=0;
    /**
     * 复权类型，0-不复权，1-前复权，2-后复权
     */
    private int fuQuanType = 0;
    /**
     * 1 is the main chart, 2 the BOLL chart, matching the ids in clearHighlightsExcept.
     */
    private int activeChartIndex=1;
    /**
     * 附图图表显示 1-VOL；2-MACD；3-KDJ；4-ZWX；
     */
    private int downChartType=1;
    private int mainChartType=1;

    /**
     * Defaults MACD 26/12/9 and KDJ 9/3/3; onActivityResult compares against these to skip
     * recomputing unchanged indicators.
     */
    private int macdLongPeriod = 26;
    private int macdShortPeriod = 12;
    private int macdSignalPeriod = 9;
    private int kdjPeriod=9;
    private int kdjSmoothK=3;
    private int kdjSmoothD=3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments these fields all stay null.
        if (arguments != null) {
            securityId = arguments.getString("SecurityID");//股票代码ID
            period = arguments.getString("type");
            stockCode = arguments.getString("Symbol");
            tColor = arguments.getString("tColor");
            stockType = arguments.getString("StockType");
            memberId = arguments.getString("member_id");
        }
        // "vibrator" is the value of Context.VIBRATOR_SERVICE.
        vibrator = (Vibrator) getActivity().getSystemService("vibrator");
        initDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // container.
        View view= View.inflate(getContext(), R.layout.fragment_kline_1,null);
        return view;
    }

    /**
     * 计算标准偏差
     * @param i 开始索引
     * @param i1 结束索引
     * @param ma 平均值
     * @return
     */
    public float stdDeviation(Integer i,Integer i1,float ma){
        float sum=0;
        // Both ends are inclusive and must be valid indexes into klineBeans; a null Integer
        // argument throws on unboxing.
        for (int j=i;j<=i1;j++){
            sum+=(klineBeans.get(j).close-ma)*(klineBeans.get(j).close-ma);
        }
        // The sum is always divided by 20, not by the number of bars, so this is the population
        // deviation only when the inclusive range spans exactly 20 bars (i1 = i + 19); over a
        // 10-bar range it comes out about 0.71 times the deviation of those 10 bars.
        return Float.parseFloat(Math.sqrt(sum/20)+"");
    }

    public String getSignalTypeName(int i){
        String signalTypeName="短线信号";
        // Values 0, 2, 4 and 14, and 15 while index14Enabled is off, keep the default 短线信号; any
        // value not listed returns "".
        switch (i){
            case 1:signalTypeName="中线信号";break;
            case 2:
            case 4:
            case 14:
                break;
            case 3:signalTypeName="红色货币";break;
            case 5:signalTypeName="域加级别";break;
            case 6:signalTypeName="生死信号";break;
            case 7:signalTypeName="八阵图";break;
            case 8:signalTypeName="盘中云股";break;
            case 9:signalTypeName="金融大师";break;
            case 10:signalTypeName="抓涨停";break;
            case 11:signalTypeName="云股投顾";break;
            case 12:signalTypeName="机会风险";break;
            case 13:signalTypeName="火牛图";break;
            // With index14Enabled on, 15 falls into case 16, giving 双金擒牛 when index15Enabled is
            // off and "" when it is on; the activity cast happens only for 15 and 16.
            case 15:
                if (!((KLineMainActivity) getActivity()).index14Enabled){
                    break;
                }
                // 开启时继续按 16 处理
            case 16:
                if (!((KLineMainActivity) getActivity()).index15Enabled){
                    signalTypeName="双金擒牛";
                    break;
                }
                // 开启时返回空
            default:
                signalTypeName="";break;
        }
        return signalTypeName;
    }

    /**
     * Chart ids are 1 main, 2 BOLL, 3 volume, 4 MACD, 5 KDJ, 6 ZWX; any other id, such as 0,
     * clears all six.
     */
    public void clearHighlightsExcept(int chartId) {
        if (chartId != 1) {
            mainChart.highlightValues(null);
        }
        if (chartId != 2) {
            bollChart.highlightValues(null);
        }
        if (chartId != 3) {
            volumeChart.highlightValues(null);
        }
        if (chartId != 4) {
            macdChart.highlightValues(null);
        }
        if (chartId != 5) {
            kdjChart.highlightValues(null);
        }
        if (chartId != 6) {
            zwxChart.highlightValues(null);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is shared by the MA, MACD and KDJ dialogs, so every result reloads all three
        // whatever resultCode is; data must carry "mkLine" and "KDJkLine" lists of at least three
        // entries or this throws.
        if (requestCode == 101) {
            loadMaSettings();
            updateMaLines();
            ArrayList<Integer> macdParams = data.getIntegerArrayListExtra("mkLine");
            // Compared before assigning so MACD is recomputed only when one of long, short or
            // signal actually changed.
            if (macdLongPeriod != macdParams.get(0) ||
                    macdShortPeriod != macdParams.get(1) || macdSignalPeriod != macdParams.get(2)) {
                macdLongPeriod = macdParams.get(0);
                macdShortPeriod = macdParams.get(1);
                macdSignalPeriod = macdParams.get(2);
                updateMacd(klineBeans);
            }
            ArrayList<Integer> kdjParams = data.getIntegerArrayListExtra("KDJkLine");
            // Order is period, K smoothing, D smoothing; the label, e.g. "KDJ(9,3,3)", is rebuilt
            // only on a change.
            if (kdjPeriod != kdjParams.get(0) ||
                    kdjSmoothK != kdjParams.get(1)||kdjSmoothD != kdjParams.get(2)) {
                kdjPeriod=kdjParams.get(0);
                kdjSmoothK = kdjParams.get(1);
                kdjSmoothD=kdjParams.get(2);
                String joinString = "KDJ(" + kdjPeriod + "," + kdjSmoothK + "," + kdjSmoothD + ")";
                kdjParamText.setText(joinString);
                updateKdj(klineBeans);
            }
            // Highlights are cleared and the view reset after both recomputations.
            KLineUntils.clearHighlights(allCharts);
            updateViewMode(0,2);
            charactIndexLayout.setVisibility(View.GONE);
            ((KLineMainActivity) getActivity()).setParameterDialog(null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_leftSort: //蜡烛图左侧弹出指标列表
                coverLayout.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams lp =getActivity().getWindow().getAttributes();
                // The whole window is dimmed to 60% while the sort popup shows, and the activity
                // is told the popup is open and given coverLayout.
                lp.alpha = 0.6f;
                getActivity().getWindow().setAttributes(lp);
                ((KLineMainActivity) getActivity()).setPopupOpen(true);
                ((KLineMainActivity) getActivity()).setPopupLayout(coverLayout);
                KLinePopWindow.showSortPopup(chartPanel,
                        popupWindow,
                        getActivity(),
                        leftMenuAdapter,
                        characteristicIndexList,
                        coverLayout);
                break;
            case R.id.linear_MaValue:
            case R.id.linear_RightMenu:
                //指标参数设置：MA
                KLineParameterFragmentDialog klineParameterFragment = KLineParameterFragmentDialog.newInstance(0);
                // Request code 101 routes the dialog's result back to onActivityResult here.
                klineParameterFragment.setTargetFragment(this, 101);
                klineParameterFragment.show(getFragmentManager(), "MA");
                ((KLineMainActivity) getActivity()).setParameterDialog(klineParameterFragment);
                // Only the MA value entry marks the MA guide as seen and hides it; the right-menu
                // entry opens the same dialog without that.
                if (view.getId()==R.id.linear_MaValue){
                    editor.putInt("isAPPFirstLoad",1).commit();
                    maGuideLayout.setVisibility(View.GONE);
                    maSettingText.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
                }
                break;
            case R.id.linear_aMACDValue:
                //指标参数设置：MACD
                KLineParameterFragmentDialog macdParameterFragment = KLineParameterFragmentDialog.newInstance(1);
                macdParameterFragment.setTargetFragment(this, 101);
                macdParameterFragment.show(getFragmentManager(), "MACD");
                ((KLineMainActivity) getActivity()).setParameterDialog(macdParameterFragment);
                editor.putInt("isMACDFirstLoad",1).commit();
                kdjMenuLayout.setVisibility(View.GONE);
                kdjWaveLayout.setVisibility(View.GONE);
                kdjTextView.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
                kdjWaveText.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
                break;
            case R.id.linear_aKDJValue:
                //指标参数设置：KDJ
                KLineParameterFragmentDialog kdjParameterFragment = KLineParameterFragmentDialog.newInstance(2);
                kdjParameterFragment.setTargetFragment(this, 101);
                kdjParameterFragment.show(getFragmentManager(), "KDJ");
                ((KLineMainActivity) getActivity()).setParameterDialog(kdjParameterFragment);
                editor.putInt("isKDJFirstLoad",1).commit();
                kdjMenuLayout.setVisibility(View.GONE);
                kdjWaveLayout.setVisibility(View.GONE);
                kdjTextView.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
                kdjWaveText.setTextColor(ContextCompat.getColor(context,R.color.KlineSetMAMACDKDJSelectedColor));
                break;
            case R.id.txt_aBzt: //抓涨停
                showToast("暂未开通，敬请期待！",Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aZhongIco:  //中线信号
                showToast("暂未开通，敬请期待！",Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aDuanIco:  //短线信号
                showToast("暂未开通，敬请期待！",Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aRedHigh: //红色最高价
                showToast("暂未开通，敬请期待！",Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aRedLow: //红色最低
                showToast("暂未开通，敬请期待！",Toast.LENGTH_SHORT);
                break;
            case R.id.txt_aYu:
                showToast("暂未开通，敬请期待！",Toast.LENGTH_SHORT);
                break;
            case R.id.linear_chargeReminding:
                KLineUntils.openMallWeb(coverLevel, getActivity(), bundle, "kline");
                break;
            case R.id.img_klineFei:
                // Goods type by coverLevel: 3 or 4 gives "5", 6 gives "2", 7 gives "4", anything
                // else "1".
                String s = "1";
                if (coverLevel == 3 || coverLevel == 4) {
                    s = "5";
                } else if (coverLevel == 6) {
                    s = "2";
                } else if (coverLevel == 7) {
                    s = "4";
                }
                startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", s));
                break;
            case R.id.txt_aMA:
                // Each tab acts only while its chart is hidden, so tapping the current tab does
                // nothing; activeChartIndex uses the same ids as clearHighlightsExcept.
                if (mainChart.getVisibility() == View.GONE) {
                    activeChartIndex=1;
                    bollChart.setVisibility(View.GONE);
                    mainChart.setVisibility(View.VISIBLE);
                    KLineUntils.selectTabAndView(getActivity(),bollTextViews, bollViews, 0);
                    mainChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity) getActivity()).setUpChart(1);
                }
                break;
            case R.id.txt_aBoll:
                if (bollChart.getVisibility() == View.GONE) {
                    activeChartIndex=2;
                    bollChart.setVisibility(View.VISIBLE);
                    mainChart.setVisibility(View.GONE);
                    KLineUntils.selectTabAndView(getActivity(),bollTextViews, bollViews, 1);
                    bollChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity) getActivity()).setUpChart(2);
                }
                break;
            case R.id.txt_aVOL:
                if (volumeChart.getVisibility() == View.GONE) {
                    // downChartType and mainChartType are set together to the same 1-4 code passed
                    // to setDownChart.
                    downChartType = 1;
                    mainChartType = 1;
                    // The highlight label shows only on the volume tab and only when
                    // HAVE_HIGHLIGHT is stored true.
                    if (BaseFragment.sharedPreferences.getBoolean("HAVE_HIGHLIGHT", false)) {
                        highlightText.setVisibility(View.VISIBLE);
                    } else {
                        highlightText.setVisibility(View.GONE);
                    }
                    KLineUntils.switchChartViewTabs(getActivity(),subCharts, chartViewList, kdjTextViews, 0, "");
                    volumeChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity) getActivity()).setDownChart(1);
                }
                break;
            case R.id.txt_aMACD:
                if (macdChart.getVisibility() == View.GONE) {
                    downChartType = 2;
                    mainChartType = 2;
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartViewTabs(getActivity(),subCharts, chartViewList, kdjTextViews, 1, "");
                    macdChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity) getActivity()).setDownChart(2);
                }
                break;
            case R.id.txt_aKDJ:
                if (kdjChart.getVisibility() == View.GONE) {
                    downChartType = 3;
                    mainChartType = 3;
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartViewTabs(getActivity(),subCharts, chartViewList, kdjTextViews, 2, "");
                    kdjChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity) getActivity()).setDownChart(3);
                }
                break;
            case R.id.txt_aZWX:
                if (zwxChart.getVisibility() == View.GONE) {
                    downChartType = 4;
                    mainChartType = 4;
                    KLineUntils.switchChartViewTabs(getActivity(),subCharts, chartViewList, kdjTextViews, 3, "");
                    macdChart.setAutoScaleMinMaxEnabled(true);
                    ((KLineMainActivity) getActivity()).setDownChart(4);
                }
                break;
            case R.id.txt_aScaleBig:// 蜡烛图放大
                try {
                // Zoom-in runs only when no bars are loaded or more than 65 are.
                if ((klineBeans!=null && klineBeans.size()>65)||klineBeans ==null) {
                    // Below 25 visible bars no zoom happens and the button is greyed with #575a63.
                    if (visibleCount < 25) {
                        scaleBigText.setTextColor(Color.parseColor("#575a63"));
                    } else {
                        // Factor 1.5 anchored at the right edge (x = width, y = 0) keeps the
                        // newest bars in view; 65 visible bars become about 43.
                        mainChart.zoom(1.5f, 1.0f, mainChart.getWidth(), 0);
                        bollChart.zoom(1.5f, 1.0f, bollChart.getWidth(), 0);
                        volumeChart.zoom(1.5f, 1, mainChart.getWidth(), 0);
                        macdChart.zoom(1.5f, 1, macdChart.getWidth(), 0);
                        kdjChart.zoom(1.5f, 1.0f, kdjChart.getWidth(), 0);
                        zwxChart.zoom(1.5f, 1.0f, zwxChart.getWidth(), 0);
                        scaleSmallText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                    }
                    // visibleCount is read back from whichever of the main or BOLL chart is
                    // showing, as only one of them is visible at a time.
                    if (mainChart.getVisibility() == View.VISIBLE) {
                        visibleCount = mainChart.getHighestVisibleXIndex() - mainChart.getLowestVisibleXIndex();
                    } else {
                        visibleCount = bollChart.getHighestVisibleXIndex() - bollChart.getLowestVisibleXIndex();
                    }
                    if (visibleCount < 25) {
                        scaleBigText.setTextColor(Color.parseColor("#575a63"));
                    }
                }
                }catch (Exception e){
                    // Any exception in this block, including charts that have no data yet, is only
                    // logged.
                    Log.i("TAG","com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
                }
                break;
            case R.id.txt_aScaleSmall:// 蜡烛图缩小
                try {
                    // A null klineBeans throws here and ends in the catch below, unlike zoom-in.
                    if (klineBeans.size() > 65) {
                        // Zoom-out stops within 10 bars of the whole series: with 200 bars, once
                        // more than 190 are visible the button is greyed.
                        int maxVisibleCount = klineBeans.size() -
                                10;//缩小时留一定范围(10)
                        if (visibleCount > maxVisibleCount) {
                            scaleSmallText.setTextColor(Color.parseColor("#575a63"));
                        } else {
                            // Factor 0.8 anchored at the right edge; 43 visible bars become about
                            // 54.
                            mainChart.zoom(0.8f, 1.0f, mainChart.getWidth(), 0);
                            bollChart.zoom(0.8f, 1.0f, bollChart.getWidth(), 0);
                            volumeChart.zoom(0.8f, 1.0f, volumeChart.getWidth(), 0);
                            macdChart.zoom(0.8f, 1.0f, macdChart.getWidth(), 0);
                            kdjChart.zoom(0.8f, 1.0f, kdjChart.getWidth(), 0);
                            zwxChart.zoom(0.8f, 1.0f, zwxChart.getWidth(), 0);
                            scaleBigText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                        }
                        if (mainChart.getVisibility() == View.VISIBLE) {
                            visibleCount = mainChart.getHighestVisibleXIndex() - mainChart.getLowestVisibleXIndex();
                        } else {
                            visibleCount = bollChart.getHighestVisibleXIndex() - bollChart.getLowestVisibleXIndex();
                        }
                        if (visibleCount > maxVisibleCount) {
                            scaleSmallText.setTextColor(Color.parseColor("#575a63"));
                        }
                    }
                }catch (Exception e){
                    Log.i("TAG","com.github.mikephil.charting.data.BarLineScatterCandleBubbleData.getXValCount()' on a null object reference");
                }
                break;
            case R.id.txt_noFuQuan://不复权
                fuQuanType = 0;
                // The mode is written with commit(), synchronously, before the tabs and charts are
                // redrawn.
                editor.putInt("FuQuan",0).commit();
                KLineUntils.selectTabWithCharts(getActivity(),adjustTexts,chartTabViews,allCharts,fuQuanType);
                updateViewMode(0,2);
                charactIndexLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_afFuQuan://前复权
                fuQuanType = 1;
                editor.putInt("FuQuan",1).commit();
                KLineUntils.selectTabWithCharts(getActivity(),adjustTexts,chartTabViews,allCharts,fuQuanType);
                updateViewMode(0,2);
                charactIndexLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_aeFuQuan://后复权
                // Stored and applied like the other two modes even though the toast reports it as
                // unavailable.
                fuQuanType = 2;
                editor.putInt("FuQuan",2).commit();
                Toast.makeText(getActivity(), "暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
                KLineUntils.selectTabWithCharts(getActivity(),adjustTexts,chartTabViews,allCharts,fuQuanType);
                updateViewMode(0,2);
                charactIndexLayout.setVisibility(View.GONE);
                break;
            case R.id.linear_CharactIndex:
                if (charactIndexLayout.getVisibility() == View.VISIBLE) {
                    charactIndexLayout.setVisibility(View.GONE);
                    // Passing 0 matches no chart id, so highlights are cleared on all six charts.
                    clearHighlightsExcept(0);
                    updateViewMode(0,2);
                }
                break;
            case R.id.txt_aLd:
                // Any toast still showing is cancelled before switching to tab 5.
                if (toast != null) {
                    toast.cancel();
                }
                onTabSelected(5);
                break;
            default:
                break;
        }
    }

}
