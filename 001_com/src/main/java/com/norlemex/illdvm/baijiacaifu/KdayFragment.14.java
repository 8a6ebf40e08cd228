package com.norlemex.illdvm.baijiacaifu;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.KlineLeftMenuCharacterIsticIndexAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the price charts, a switchable lower chart and the characteristic index list. Selection
 * state comes from the host, which must be KLineMainActivity.
 */
public class KdayFragment extends BaseFragment implements View.OnClickListener{

    private CombinedChart mainChart, mainChart2;
    /**
     * Running product of the gap ratios. It is not reset here; the loop that grows it only runs
     * while monthBeans is empty.
     */
    private float forwardFactor = 1f;
    /**
     * Adjusted bars, built once from kLineBeans and reused on later calls.
     */
    private ArrayList<KLineBean> monthBeans;
    private BarChart volumeChart, volumeBarChart, volume30BarChart;
    private CombinedChart macdChart, rzrqChart;
    /**
     * The last characteristic index applied; it stays 0 until one is applied, which also
     * suppresses the list scroll.
     */
    private int indexType = 0;
    private int downChartFlag = 1;
    private int coverPosition;
    /**
     * Follows downChartFlag only for flags 1 to 3.
     */
    private int dPeriodIndex = 1;
    private CombinedChart kdjChart2, fangYuanChart;
    private CombinedChart kdjChart, qianKunChart;
    private LinearLayout volume30Layout, volume5Layout, maLayout, headerLayout;
    private LinearLayout rzrqLayout;
    private TextView ma20Label, boll20Text, highText, priceText;
    private RelativeLayout chartContainer2, noDataLayout;
    private TextView changeText2;
    private ArrayList<KLineBean> kLineBeans;
    private ArrayList<Entry> bollMidEntries;
    private TextView flySky98gText, bollText, stockNameText;
    private LinearLayout macdLayout;
    private LinearLayout klineFeiLayout, mpandroidLayout;
    private LinearLayout downChartLayout, qianKunLayout;
    private String chartKey;
    private LinearLayout chartLayout;
    private LinearLayout kdjLayout;
    private LinearLayout bollLayout, bollLayout2;
    private LinearLayout chargeRemindingLayout, upChartLayout, downChartTabLayout;
    private TextView maTabText, downChartTabText;
    TextView downChartTitleText;
    private ListView indexListView;
    private KlineLeftMenuCharacterIsticIndexAdapter leftMenuAdapter;
    private List<KLineCharacteristicIndex> characteristicIndexes;
    private ImageView arrowIcon;
    private WaveView waveViewBs;
    private TextView kdjOversoldText;

    private String stockCode2;
    private List<Integer> ma250Colors;

    /**
     * Maps a characteristic index number to its title. 2, 4 and 14 keep the initial title. 0,
     * negatives and anything above 16 give an empty string. The host activity must be
     * KLineMainActivity, or the casts below throw.
     */
    public String getIndexTitle(int index) {
        String title = "短线信号";
        switch (index) {
            case 1:
                title = "中线信号";
                break;
            case 2:
            case 4:
            case 14:
                break;
            case 3:
                title = "红色货币";
                break;
            case 5:
                title = "域加级别";
                break;
            case 6:
                title = "生死信号";
                break;
            case 7:
                title = "八阵图";
                break;
            case 8:
                title = "盘中云股";
                break;
            case 9:
                title = "金融大师";
                break;
            case 10:
                title = "抓涨停";
                break;
            case 11:
                title = "云股投顾";
                break;
            case 12:
                title = "机会风险";
                break;
            case 13:
                title = "火牛图";
                break;
            case 15:
                // Index 15 keeps the initial title while index14Enabled is false. Otherwise it
                // takes the same result as index 16.
                if (!((KLineMainActivity) getActivity()).index14Enabled) {
                    break;
                }
                // falls through to the check of case 16
            case 16:
                // The title is "双金擒牛" only while index15Enabled is false; otherwise it is empty.
                if (!((KLineMainActivity) getActivity()).index15Enabled) {
                    title = "双金擒牛";
                    break;
                }
                // falls through to the empty title
            default:
                title = "";
                break;
        }
        return title;
    }

    /**
     * Reloads the list from the "CharacteristicIndexInfo" preference and drops items 9 and 10. It
     * builds a fresh adapter, then selects and applies the index the host activity reports.
     */
    public void refreshCharacteristicIndexes() {
        if (characteristicIndexes == null) {
            characteristicIndexes = new ArrayList<>();
        } else {
            characteristicIndexes.clear();
        }
        String characteristicIndexInfo = sharedPreferences.getString("CharacteristicIndexInfo", "");
        List<KLineCharacteristicIndex> characteristicIndexList = gson.fromJson(characteristicIndexInfo, new TypeToken<List<KLineCharacteristicIndex>>() {
        }.getType());
        for (KLineCharacteristicIndex characteristicIndex : characteristicIndexList
        ) {
            if (characteristicIndex.getIndex() != 9 && characteristicIndex.getIndex() != 10) {
                characteristicIndexes.add(characteristicIndex);
            }
        }
        leftMenuAdapter = new KlineLeftMenuCharacterIsticIndexAdapter(getContext(), characteristicIndexes, 0, stockCode2);
        indexListView.setAdapter(leftMenuAdapter);
        int index = ((KLineMainActivity) getActivity()).getCharacteristicIndex();
        // indexType still holds the previous selection here, so the scroll targets the item chosen
        // before. It is skipped while indexType is 0. The scroll is posted so it runs after
        // setAdapter has returned, lasts 350 ms and ends 0 px from the top.
        if (indexType != 0) {
            indexListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    indexListView.smoothScrollToPositionFromTop(KLineUntils.findIndexPosition(characteristicIndexes, indexType), 350, 0);
                }
            }, 10L);
        }
        // This is the activity's index as given, not a list position.
        coverPosition = index;
        int selectPosition = -1;
        if (characteristicIndexes != null && characteristicIndexes.size() > 0) {
            for (int position = 0; position < characteristicIndexes.size(); position++) {
                // The activity's index is one above the item's getIndex: activity index 3 selects
                // the item whose getIndex is 2. selectPosition stays -1 when nothing matches or
                // the list is empty, and is passed on as -1.
                if (characteristicIndexes.get(position).getIndex() == index - 1) {
                    selectPosition = position;
                    break;
                }
            }
        }
        KLineUntils.toggleIndexSelection(characteristicIndexes, selectPosition, noDataLayout);
        // If the alternate layout is showing, the chart layout is brought back in its place.
        if (klineFeiLayout.getVisibility() == View.VISIBLE) {
            mpandroidLayout.setVisibility(View.VISIBLE);
            klineFeiLayout.setVisibility(View.GONE);
        }
        indexType = index;
        // The reminder is hidden first, and each case shows it again only when the host's flag for
        // that index is false. A reminder from the previous selection therefore never stays.
        chargeRemindingLayout.setVisibility(View.GONE);
        // Case n checks the host flag numbered n-1, or isRed, isLd and isBzt for 3, 6 and 7, and
        // passes n to updateMarkerViews. Only 5 passes true as the second argument. Unmatched
        // indexes, including 0, pass 0.
        switch (indexType) {
            case 1:
                if (!((KLineMainActivity) getActivity()).isIndex0Enabled()) {
                    chargeRemindingLayout.setVisibility(View.VISIBLE);
                    showChargeReminding();
                }
                updateMarkerViews(1, false, true);
                break;
            case 2:
                if (!((KLineMainActivity) getActivity()).isIndex1Enabled()) {
                    chargeRemindingLayout.setVisibility(View.VISIBLE);
                    showChargeReminding();
                }
                updateMarkerViews(2, false, true);
                break;
            case 3:
                if (!((KLineMainActivity) getActivity()).isRed()) {
                    chargeRemindingLayout.setVisibility(View.VISIBLE);
                    showChargeReminding();
                }
                updateMarkerViews(3, false, true);
                break;
            case 4:
                if (!((KLineMainActivity) getActivity()).isIndex3Enabled()) {
                    chargeRemindingLayout.setVisibility(View.VISIBLE);
                    showChargeReminding();
                }
                updateMarkerViews(4, false, true);
                break;
            case 5:
                if (!((KLineMainActivity) getActivity()).isIndex4Enabled()) {
                    chargeRemindingLayout.setVisibility(View.VISIBLE);
                    showChargeReminding();
                }
                updateMarkerViews(5, true, true);
                break;
            case 6:
                if (!((KLineMainActivity) getActivity()).isLd()) {
                    chargeRemindingLayout.setVisibility(View.VISIBLE);
                    showChargeReminding();
                }
                updateMarkerViews(6, false, true);
                break;
            case 7:
                // For the four codes listed, cases 7 to 16 do nothing. No reminder is shown and
                // updateMarkerViews is not called, so this method leaves the markers untouched.
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isBzt()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeReminding();
                    }
                    updateMarkerViews(7, false, true);
                }
                break;
            case 8:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex7Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeReminding();
                    }
                    updateMarkerViews(8, false, true);
                }
                break;
            case 9:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex8Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeReminding();
                    }
                    updateMarkerViews(9, false, true);
                }
                break;
            case 10:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex9Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeReminding();
                    }
                    updateMarkerViews(10, false, true);
                }
                break;
            case 11:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex10Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeReminding();
                    }
                    updateMarkerViews(11, false, true);
                }
                break;
            case 12:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex11Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeReminding();
                    }
                    updateMarkerViews(12, false, true);
                }
                break;
            case 13:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex12Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeReminding();
                    }
                    updateMarkerViews(13, false, true);
                }
                break;
            case 14:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex13Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeReminding();
                    }
                    updateMarkerViews(14, false, true);
                }
                break;
            case 15:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex14Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeReminding();
                    }
                    updateMarkerViews(15, false, true);
                }
                break;

            case 16:
                if (!stockCode2.equals("999999") && !stockCode2.equals("000000") && !stockCode2.equals("399006") && !stockCode2.equals("399005")) {
                    if (!((KLineMainActivity) getActivity()).isIndex15Enabled()) {
                        chargeRemindingLayout.setVisibility(View.VISIBLE);
                        showChargeReminding();
                    }
                    updateMarkerViews(16, false, true);
                }
                break;
            default:
                updateMarkerViews(0, false, true);
                break;
        }
    }
    /**
     * Applies the host's upChart choice and the stored downChartFlag. upChart 1 shows mainChart2
     * with maLayout, and 2 shows mainChart with bollLayout2. Any other value changes neither
     * chart.
     */
    public void updateChartVisibility() {
        if (((KLineMainActivity) getActivity()).getUpChart() == 1) {
            maTabText.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));
            bollText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            // The views are swapped only when the target chart is GONE, so a repeated call with
            // the same choice leaves them as they are. The tab colours are still set each time.
            if (mainChart2.getVisibility() == View.GONE) {
                mainChart2.setVisibility(View.VISIBLE);
                mainChart.setVisibility(View.GONE);
                maLayout.setVisibility(View.VISIBLE);
                bollLayout2.setVisibility(View.GONE);
            }
        } else if (((KLineMainActivity) getActivity()).getUpChart() == 2) {
            maTabText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            bollText.setTextColor(ContextCompat.getColor(context, R.color.klineCharacterTextColorSel));
            if (mainChart.getVisibility() == View.GONE) {
                mainChart2.setVisibility(View.GONE);
                mainChart.setVisibility(View.VISIBLE);
                maLayout.setVisibility(View.GONE);
                bollLayout2.setVisibility(View.VISIBLE);
            }
        }
        // The flag is read from preferences with a default of 1. Values outside 1 to 8 leave the
        // lower chart and its title unchanged. Only 1 to 3 also set dPeriodIndex and recolour the
        // tab text; 4 to 8 leave dPeriodIndex at its last value.
        if (sharedPreferences.getInt("downChartFlag", 1) == 1) {
            downChartFlag = 1;
            dPeriodIndex = 1;
            downChartTabText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            downChartTitleText.setText("成交量");
            // When the target chart is already visible, no other view is touched; only the flag,
            // tab colour and title are updated.
            if (volumeChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.VISIBLE);
                macdChart.setVisibility(View.GONE);
                kdjChart2.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                qianKunChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                volumeBarChart.setVisibility(View.GONE);
                volume30BarChart.setVisibility(View.GONE);
                fangYuanChart.setVisibility(View.GONE);
                downChartLayout.setVisibility(View.VISIBLE);
                macdLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                bollLayout.setVisibility(View.GONE);
                qianKunLayout.setVisibility(View.GONE);
                rzrqLayout.setVisibility(View.GONE);
                volume5Layout.setVisibility(View.GONE);
                volume30Layout.setVisibility(View.GONE);
                chartLayout.setVisibility(View.GONE);
            }
        } else if (sharedPreferences.getInt("downChartFlag", 1) == 2) {
            downChartFlag = 2;
            dPeriodIndex = 2;
            downChartTabText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            downChartTitleText.setText("MACD");
            if (macdChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.VISIBLE);
                kdjChart2.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                qianKunChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                volumeBarChart.setVisibility(View.GONE);
                volume30BarChart.setVisibility(View.GONE);
                fangYuanChart.setVisibility(View.GONE);
                downChartLayout.setVisibility(View.GONE);
                macdLayout.setVisibility(View.VISIBLE);
                kdjLayout.setVisibility(View.GONE);
                bollLayout.setVisibility(View.GONE);
                qianKunLayout.setVisibility(View.GONE);
                rzrqLayout.setVisibility(View.GONE);
                volume5Layout.setVisibility(View.GONE);
                volume30Layout.setVisibility(View.GONE);
                chartLayout.setVisibility(View.GONE);
            }
        } else if (sharedPreferences.getInt("downChartFlag", 1) == 3) {
            downChartFlag = 3;
            dPeriodIndex = 3;
            downChartTabText.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
            downChartTitleText.setText("KDJ");
            if (kdjChart2.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.GONE);
                kdjChart2.setVisibility(View.VISIBLE);
                kdjChart.setVisibility(View.GONE);
                qianKunChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                volumeBarChart.setVisibility(View.GONE);
                volume30BarChart.setVisibility(View.GONE);
                fangYuanChart.setVisibility(View.GONE);
                downChartLayout.setVisibility(View.GONE);
                macdLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.VISIBLE);
                bollLayout.setVisibility(View.GONE);
                qianKunLayout.setVisibility(View.GONE);
                rzrqLayout.setVisibility(View.GONE);
                volume5Layout.setVisibility(View.GONE);
                volume30Layout.setVisibility(View.GONE);
                chartLayout.setVisibility(View.GONE);
            }
        }

        // These are separate ifs rather than an else-if chain. At most one matches, because each
        // reads the same stored value.
        if (sharedPreferences.getInt("downChartFlag", 1) == 4) {
            downChartFlag = 4;
            downChartTitleText.setText("乾坤线");
            if (qianKunChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.GONE);
                kdjChart2.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                qianKunChart.setVisibility(View.VISIBLE);
                rzrqChart.setVisibility(View.GONE);
                volumeBarChart.setVisibility(View.GONE);
                volume30BarChart.setVisibility(View.GONE);
                fangYuanChart.setVisibility(View.GONE);
                downChartLayout.setVisibility(View.GONE);
                macdLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                bollLayout.setVisibility(View.GONE);
                qianKunLayout.setVisibility(View.VISIBLE);
                rzrqLayout.setVisibility(View.GONE);
                volume5Layout.setVisibility(View.GONE);
                volume30Layout.setVisibility(View.GONE);
                chartLayout.setVisibility(View.GONE);
            }
        }
        if (sharedPreferences.getInt("downChartFlag", 1) == 5) {
            downChartFlag = 5;
            downChartTitleText.setText("融资融券");
            if (qianKunChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.GONE);
                kdjChart2.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                qianKunChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.VISIBLE);
                volumeBarChart.setVisibility(View.GONE);
                volume30BarChart.setVisibility(View.GONE);
                fangYuanChart.setVisibility(View.GONE);
                downChartLayout.setVisibility(View.GONE);
                macdLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                bollLayout.setVisibility(View.GONE);
                qianKunLayout.setVisibility(View.GONE);
                rzrqLayout.setVisibility(View.VISIBLE);
                volume5Layout.setVisibility(View.GONE);
                volume30Layout.setVisibility(View.GONE);
                chartLayout.setVisibility(View.GONE);

            }
        }

        if (sharedPreferences.getInt("downChartFlag", 1) == 6) {
            downChartFlag = 6;
            downChartTitleText.setText("开盘5分成交量");
            if (volumeBarChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.GONE);
                kdjChart2.setVisibility(View.GONE);
                qianKunChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                volumeBarChart.setVisibility(View.VISIBLE);
                volume30BarChart.setVisibility(View.GONE);
                fangYuanChart.setVisibility(View.GONE);
                downChartLayout.setVisibility(View.GONE);
                macdLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                qianKunLayout.setVisibility(View.GONE);
                rzrqLayout.setVisibility(View.GONE);
                volume5Layout.setVisibility(View.VISIBLE);
                volume30Layout.setVisibility(View.GONE);
                chartLayout.setVisibility(View.GONE);
            }
        }

        if (sharedPreferences.getInt("downChartFlag", 1) == 7) {
            downChartFlag = 7;
            downChartTitleText.setText("开盘30分成交量");
            if (volume30BarChart.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.GONE);
                kdjChart2.setVisibility(View.GONE);
                qianKunChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                volumeBarChart.setVisibility(View.GONE);
                volume30BarChart.setVisibility(View.VISIBLE);
                fangYuanChart.setVisibility(View.GONE);
                downChartLayout.setVisibility(View.GONE);
                macdLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                qianKunLayout.setVisibility(View.GONE);
                rzrqLayout.setVisibility(View.GONE);
                volume5Layout.setVisibility(View.GONE);
                volume30Layout.setVisibility(View.VISIBLE);
                chartLayout.setVisibility(View.GONE);
            }
        }
        if (sharedPreferences.getInt("downChartFlag", 1) == 8) {
            downChartFlag = 8;
            downChartTitleText.setText("中化方圆图");
            if (chartLayout.getVisibility() == View.GONE) {
                volumeChart.setVisibility(View.GONE);
                macdChart.setVisibility(View.GONE);
                kdjChart2.setVisibility(View.GONE);
                kdjChart.setVisibility(View.GONE);
                qianKunChart.setVisibility(View.GONE);
                rzrqChart.setVisibility(View.GONE);
                volumeBarChart.setVisibility(View.GONE);
                volume30BarChart.setVisibility(View.GONE);
                fangYuanChart.setVisibility(View.VISIBLE);
                downChartLayout.setVisibility(View.GONE);
                macdLayout.setVisibility(View.GONE);
                kdjLayout.setVisibility(View.GONE);
                bollLayout.setVisibility(View.GONE);
                qianKunLayout.setVisibility(View.GONE);
                rzrqLayout.setVisibility(View.GONE);
                volume5Layout.setVisibility(View.GONE);
                volume30Layout.setVisibility(View.GONE);
                chartLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Clears the highlight on every chart except the one numbered chartIndex: 1 mainChart2, 2
     * mainChart, 3 volumeChart, 4 macdChart, 5 kdjChart2, 6 kdjChart, 7 qianKunChart, 8 rzrqChart,
     * 9 volumeBarChart, 10 volume30BarChart. A number outside that range clears all of them.
     */
    public void clearHighlightsExcept(int chartIndex) {
        if (chartIndex != 1) {
            mainChart2.highlightValues(null);
        }
        if (chartIndex != 2) {
            mainChart.highlightValues(null);
        }
        if (chartIndex != 3) {
            volumeChart.highlightValues(null);
        }
        if (chartIndex != 4) {
            macdChart.highlightValues(null);
        }
        if (chartIndex != 5) {
            kdjChart2.highlightValues(null);
        }
        if (chartIndex != 6) {
            kdjChart.highlightValues(null);
        }
        if (chartIndex != 7) {
            qianKunChart.highlightValues(null);
        }
        if (chartIndex != 8) {
            rzrqChart.highlightValues(null);
        }
        if (chartIndex != 9) {
            volumeBarChart.highlightValues(null);
        }
        if (chartIndex != 10) {
            volume30BarChart.highlightValues(null);
        }
        if (chartIndex != 11) {
            volume30BarChart.highlightValues(null);
        }
    }

    /**
     * Builds price-adjusted copies of kLineBeans into monthBeans and charts them. Both lists must
     * be non-null.
     */
    protected void buildForwardAdjustedData() {
        // monthBeans works as a cache. Once it is filled it is charted directly and the factor is
        // not recomputed. If both lists are empty, nothing is drawn.
        if (monthBeans.size() > 0) {
            buildChartData(monthBeans, 0);
            // The value texts show the last bar.
            updateValueTexts(monthBeans.size() - 1);
        } else {
            if (kLineBeans.size() > 0) {
                for (int i = 0; i < kLineBeans.size(); i++) {
                    // The first bar is added as the same object, not a copy, and without scaling.
                    if (i == 0) {
                        monthBeans.add(kLineBeans.get(i));
                    } else {
                        // A gap between the previous close and this bar's previous close scales all later prices
                        if (kLineBeans.get(i).getPrevClose() != kLineBeans.get(i - 1).getClose()) {
                            // Example: the raw close of the bar before is 10.0 and this bar's
                            // prevClose is 5.0, so the factor goes from 1 to 2. This bar's open,
                            // high, low, close and prevClose are then doubled, and so are those of
                            // every later bar until another gap changes the factor again.
                            forwardFactor = forwardFactor * (kLineBeans.get(i - 1).getClose() / kLineBeans.get(i).getPrevClose());
                        }
                        // Only the price fields are scaled. Moving averages, MACD values, the K
                        // value and volume are copied as they are. The gap test above compares
                        // against the raw close of bar i-1, not its scaled copy.
                        KLineBean kLineBean = new KLineBean();
                        kLineBean.setNameSuffix(kLineBeans.get(i).getNameSuffix());
                        kLineBean.setTimeText(kLineBeans.get(i).getTimeText());
                        kLineBean.setMa5(kLineBeans.get(i).getMa5());
                        kLineBean.setMa10(kLineBeans.get(i).getMa10());
                        kLineBean.setMa20(kLineBeans.get(i).getMa20());
                        kLineBean.setMa30(kLineBeans.get(i).getMa30());
                        kLineBean.setMa60(kLineBeans.get(i).getMa60());
                        kLineBean.setMa120(kLineBeans.get(i).getMa120());
                        kLineBean.setMa250(kLineBeans.get(i).getMa250());
                        kLineBean.setAliasCode(kLineBeans.get(i).getAliasCode());
                        kLineBean.setVolMa5(kLineBeans.get(i).getVolMa5());
                        kLineBean.setExtraTag(kLineBeans.get(i).getExtraTag());
                        kLineBean.setMacdDea(kLineBeans.get(i).getMacdDea());
                        kLineBean.setMacdDif(kLineBeans.get(i).getMacdDif());
                        kLineBean.setKValue(kLineBeans.get(i).getKValue());
                        kLineBean.setMacd(kLineBeans.get(i).getMacd());
                        kLineBean.setExtraInfo(kLineBeans.get(i).getExtraInfo());
                        kLineBean.setCode(kLineBeans.get(i).getCode());
                        kLineBean.setIndustry(kLineBeans.get(i).getIndustry());
                        kLineBean.setClose(kLineBeans.get(i).getClose() * forwardFactor);
                        kLineBean.setDate(kLineBeans.get(i).getDate());
                        kLineBean.setHigh(kLineBeans.get(i).getHigh() * forwardFactor);
                        kLineBean.setLow(kLineBeans.get(i).getLow() * forwardFactor);
                        kLineBean.setOpen(kLineBeans.get(i).getOpen() * forwardFactor);
                        kLineBean.setPrevClose(kLineBeans.get(i).getPrevClose() * forwardFactor);
                        kLineBean.setVolume(kLineBeans.get(i).getVolume());
                        monthBeans.add(kLineBean);
                    }
                }
                if (monthBeans.size() == kLineBeans.size()) {
                    buildChartData(monthBeans, 0);
                    updateValueTexts(monthBeans.size() - 1);
                } else {
                    Log.e("Kay", "preFuQuan:后复权数据出错");
                }
            }
        }
    }
}
