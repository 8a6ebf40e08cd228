package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.mpandroid.ChaIndexInfo;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;

/**
 * Day K-line fragment with MA, MACD and KDJ overlays and per-bar characteristic index markers.
 * Indicator settings are reread from preferences each time the fragment is shown.
 */
public class KdayFragment extends BaseFragment implements View.OnClickListener {
    private Vibrator vibrator;       // 震动
    List<TextView> dataTextList1;

    // key = MA周期
    private SparseArray<Integer> maPeriods = new SparseArray<>();

    private MyNetworkStateChangedReceiver networkReceiver;

    private TextView priceText;
    private TextView changeText2;

    private TextView indexText1, indexText2;

    private XAxis xAxis;

    private ArrayList<ILineDataSet> dataSets;
    private ArrayList<CandleEntry> candleEntries3;
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> ma120Entries;
    private ArrayList<Entry> ma250Entries;
    private ArrayList<KLineBean> kLineBeans;
    private ArrayList<KLineBean> weekBeans;
    private ArrayList<String> dateLabels;

    private TextView ma5Value, ma10Value;
    private TextView ma20Value, ma60Value;
    private TextView ma120Value, ma250Value;

    private WaveView kdjWaveView;
    private boolean argumentsLoaded;
    private int macdLongPeriod;      // macd长
    private int macdShortPeriod;     // macd短
    private int macdSignalPeriod;    // macd MID
    /**
     * 0 means no characteristic index is selected, and showSelectedMarker builds no marker.
     */
    private int indexType = 0;       // 特征指标类型
    private RelativeLayout chartContainer2;

    /**
     * Saved in onPause and used in onResume to restore the chart position.
     */
    private int lastVisibleIndex;
    /**
     * 0 selects kLineBeans and 1 selects weekBeans for recomputation and marker text.
     */
    private int adjustType = 0;      // 复权状态
    private int chartMode = 1;
    private List<View> chartViews2;
    private List<Chart> chartList;
    private CombinedChart mainChart;
    private CombinedChart mainChart2;
    private RelativeLayout dataLayout4, dataLayout9, dataLayout10, highlightPanel;
    private TextView dataText12, dataText21, dataText28;
    private TextView dataText43;

    private LinearLayout bottomLayout, bottomLayout3, charactIndexContentLayout, markerExtraLayout;
    private TextView markerTag, charactIndexTitleText, charactIndexRedText, charactIndexRed2Text, indexText4, indexText5, indexText6;
    private List<ImageView> diagnosisIcons;

    private int kPeriod;              // KDJN1
    private int dPeriod;              // KDJN2
    private int kdjN3;                // KDJN3
    RedClassicCaseFragmentDialog caseDialog; // 经典案例

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must be bound before the local K-line data is loaded into them.
        initViews(view);
        // Local data is loaded only while the fragment is attached to an activity.
        if (isAdded()) {
            loadLocalKLine();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The overload with a flags argument is used from API 26. Older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 26) {
            context.registerReceiver(networkReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(networkReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Vibration is cancelled when the fragment stops so it does not continue off screen.
        vibrator.cancel();// 取消震动
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The request goes out only when the fragment becomes visible. A JSONException while
        // building it is only printed, and the rest of the method still runs.
        if (isAdded() && context != null && ApplicationClass.getInstance().mMyBinder != null && sharedPreferences != null && !hidden) {
            try {
                if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildKLineRequest());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (hidden) {
        } else {
            // A null dateLabels means the K-line data has not been loaded yet. In that case
            // nothing is refreshed and argumentsLoaded is cleared.
            if (dateLabels != null) {

                // 999 is the fallback when no adjust state was stored. It matches neither 0 nor 1
                // in the recompute branches below.
                adjustType = sharedPreferences.getInt("FuQuan", 999);// 从缓存中读取之前的复权状态
                KLineUntils.applyFuQuanState(getActivity(), dataTextList1, chartViews2, chartList, adjustType);

                if (getActivity() != null) {
                    updateChartVisibility();
                }

                loadMaSettings();
                refreshMaLines();

                if (getActivity() != null) {
                    refreshCharacteristicIndexes();
                }

                if (macdLongPeriod != sharedPreferences.getInt("MACDLong", 26)
                        || macdShortPeriod != sharedPreferences.getInt("MACDShort", 12)
                        || macdSignalPeriod != sharedPreferences.getInt("MACDMID", 9)) {
                    // The fields are updated before the recompute so updateMacd sees the new
                    // periods. The defaults 26, 12 and 9 must match the ones in the comparison
                    // above, or a missing key would trigger a recompute every time.
                    macdLongPeriod = sharedPreferences.getInt("MACDLong", 26);
                    macdShortPeriod = sharedPreferences.getInt("MACDShort", 12);
                    macdSignalPeriod = sharedPreferences.getInt("MACDMID", 9);
                    // Only 0 (kLineBeans) and 1 (weekBeans) trigger a recompute. For any other
                    // adjustType, such as the 999 default when "FuQuan" was never stored, the new
                    // periods are kept but nothing is redrawn. The change will not be detected
                    // again on the next show.
                    if (adjustType == 0) {
                        updateMacd(kLineBeans);
                    } else if (adjustType == 1) {
                        updateMacd(weekBeans);
                    }
                }

                // Same pattern as MACD with defaults 9, 3 and 3. The title is rebuilt from the new
                // values, e.g. "KDJ(9,3,3)", before the lines are recomputed.
                if (kPeriod != sharedPreferences.getInt("KDJN1", 9) || dPeriod != sharedPreferences.getInt("KDJN2", 3)
                        || kdjN3 != sharedPreferences.getInt("KDJN3", 3)) {
                    kPeriod = sharedPreferences.getInt("KDJN1", 9);
                    dPeriod = sharedPreferences.getInt("KDJN2", 3);
                    kdjN3 = sharedPreferences.getInt("KDJN3", 3);
                    String kdjTitle = "KDJ(" + kPeriod + "," + dPeriod + "," + kdjN3 + ")";
                    dataText43.setText(kdjTitle);
                    if (adjustType == 0) {
                        updateKdj(kLineBeans);
                    } else if (adjustType == 1) {
                        updateKdj(weekBeans);
                    }
                }
                // 0 shows dataLayout4 with the normal text color and 1 hides it with the selected
                // color. Any other value leaves both as they were.
                int isAppFirstLoad = sharedPreferences.getInt("isAPPFirstLoad", 0);
                if (isAppFirstLoad == 0) {
                    dataLayout4.setVisibility(View.VISIBLE);
                    dataText12.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));

                } else if (isAppFirstLoad == 1) {
                    dataLayout4.setVisibility(View.GONE);
                    dataText12.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
                }
                // Same rule for the MACD and KDJ setting layouts: 0 shows both, 1 hides both,
                // other values change nothing.
                int isMACDAppFirstLoad = sharedPreferences.getInt("isMACDFirstLoad", 0);
                if (isMACDAppFirstLoad == 0) {
                    dataLayout10.setVisibility(View.VISIBLE);
                    dataLayout9.setVisibility(View.VISIBLE);
                    dataText21.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                    dataText28.setTextColor(ContextCompat.getColor(context, R.color.kmainwhiteandblack));
                } else if (isMACDAppFirstLoad == 1) {
                    dataLayout10.setVisibility(View.GONE);
                    dataLayout9.setVisibility(View.GONE);
                    dataText21.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
                    dataText28.setTextColor(ContextCompat.getColor(context, R.color.KlineSetMAMACDKDJSelectedColor));
                }

                // This is set only after the indicator settings have been read from preferences on
                // a shown fragment with loaded data.
                argumentsLoaded = true;

                // An empty MA list leaves the label's earlier text unchanged; this applies to each
                // MA label below.
                if (ma5Entries.size() > 0) { // MA
                    // The test is size >= period, written as size > period - 1. With MA20 set to
                    // 20, 19 entries show "0.00" and 20 entries show the last value. A period
                    // missing from maPeriods reads as 0, so the bound becomes -1 and any non-empty
                    // list passes.
                    if (ma5Entries.size() > (maPeriods.get(5, 0) - 1)) {
                        ma5Value.setText(myUntils.formatTwoDecimals(ma5Entries.get(ma5Entries.size() - 1).getVal()));
                    } else {
                        ma5Value.setText("0.00");
                    }
                }
                if (ma10Entries.size() > 0) {
                    if (ma10Entries.size() > (maPeriods.get(10, 0) - 1)) {
                        ma10Value.setText(myUntils.formatTwoDecimals(ma10Entries.get(ma10Entries.size() - 1).getVal()));
                    } else {
                        ma10Value.setText("0.00");
                    }
                }
                if (ma20Entries.size() > 0) {
                    if (ma20Entries.size() > (maPeriods.get(20, 0) - 1)) {
                        ma20Value.setText(myUntils.formatTwoDecimals(ma20Entries.get(ma20Entries.size() - 1).getVal()));
                    } else {
                        ma20Value.setText("0.00");
                    }
                }

                if (ma60Entries.size() > 0) {
                    if (ma60Entries.size() > (maPeriods.get(60, 0) - 1)) {
                        ma60Value.setText(myUntils.formatTwoDecimals(ma60Entries.get(ma60Entries.size() - 1).getVal()));
                    } else {
                        ma60Value.setText("0.00");
                    }
                }
                if (ma120Entries.size() > 0) {
                    if (ma120Entries.size() > (maPeriods.get(120, 0) - 1)) {
                        ma120Value.setText(myUntils.formatTwoDecimals(ma120Entries.get(ma120Entries.size() - 1).getVal()));
                    } else {
                        ma120Value.setText("0.00");
                    }
                }
                if (ma250Entries.size() > 0) {
                    if (ma250Entries.size() > (maPeriods.get(250, 0) - 1)) {
                        ma250Value.setText(myUntils.formatTwoDecimals(ma250Entries.get(ma250Entries.size() - 1).getVal()));
                    } else {
                        ma250Value.setText("0.00");
                    }
                }

            } else {
                argumentsLoaded = false;
            }
        }


    }


    @Override
    public void onPause() {
        super.onPause();
        // The left-most visible bar is saved from whichever chart matches chartMode, so onResume
        // can scroll back to it.
        if (chartMode == 1) {
            if (mainChart2 != null)
                lastVisibleIndex = mainChart2.getLowestVisibleXIndex();
        } else {
            if (mainChart != null)
                lastVisibleIndex = mainChart.getLowestVisibleXIndex();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A nonzero "isLogin" hides chartContainer2. 0 or a missing key shows it.
        if (sharedPreferences.getInt("isLogin", 0) != 0) {
            chartContainer2.setVisibility(View.GONE);
        } else {
            chartContainer2.setVisibility(View.VISIBLE);
        }
        if (kLineBeans != null) {
            // After 200 ms the saved position is restored. If it equals the chart's current
            // left-most index, the newest bar (last date label) is selected instead. This only
            // happens once kLineBeans exists.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lastVisibleIndex != mainChart2.getLowestVisibleXIndex()) {
                        switchTab(lastVisibleIndex);

                    } else {
                        switchTab(dateLabels.size() - 1);
                    }

                }
            }, 200);

        }
        // Characteristic indexes are refreshed on every resume when attached to an activity,
        // independent of whether K-line data exists.
        if (getActivity() != null)
            refreshCharacteristicIndexes();
    }

    // 显示指标标签
    public void showSelectedMarker(int index) {
        if (indexType != 0) {
            myEntryData entryData = (myEntryData) candleEntries3.get(index).getData();
            // The tag is cleared first so a tag from the previously selected bar does not stay on
            // screen. This matters for cases that do not set a new one.
            bottomLayout.setVisibility(View.GONE);
            markerTag.setText("");
            switch (indexType) {
                case 1:
                    // Dates are stored as yyyyMMdd and shown as yyyy-MM-dd, e.g. 20240105 becomes
                    // 2024-01-05. Cases 1 and 2 differ only in the final mode argument.
                    String date = myUntils.convertDateFormat(kLineBeans.get(index).getDate(), "yyyyMMdd", "yyyy-MM-dd");
                    ChaIndexInfo.showSignalInfo(highlightPanel, charactIndexTitleText, charactIndexRedText, charactIndexContentLayout,
                            charactIndexRed2Text, markerExtraLayout, entryData, date, 1);
                    break;
                case 2:
                    String date2 = myUntils.convertDateFormat(kLineBeans.get(index).getDate(), "yyyyMMdd", "yyyy-MM-dd");
                    ChaIndexInfo.showSignalInfo(highlightPanel, charactIndexTitleText, charactIndexRedText, charactIndexContentLayout,
                            charactIndexRed2Text, markerExtraLayout, entryData, date2, 2);
                    break;
                case 3:
                    // RedH and RedL are checked independently, so both blocks can run for one bar.
                    // When both are nonzero, the RedL block runs second and its red tag and text
                    // replace the blue ones.
                    if (entryData.getRedH() == 0) {
                        highlightPanel.setVisibility(View.GONE);
                    } else {
                        highlightPanel.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.VISIBLE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        markerExtraLayout.setVisibility(View.GONE);
                        Log.v("TAG", "2482=" + kLineBeans.get(index).getSignalText() + ";" + index);
                        // Signal text and classic case come from weekBeans when adjustType is not
                        // 0. The detail text passed to showRedSignalInfo always comes from
                        // kLineBeans.
                        if (adjustType == 0) {
                            if (!"".equals(kLineBeans.get(index).getSignalText())) {
                                bottomLayout.setVisibility(View.VISIBLE);
                                markerTag.setText(kLineBeans.get(index).getSignalText());
                                markerTag.setTextColor(Color.parseColor("#00a0e9"));
                                markerTag.setBackground(getResources().getDrawable(R.drawable.combinedmarker_blue_txtbg));
                            } else {
                                bottomLayout.setVisibility(View.GONE);
                            }

                            if (!"".equals(kLineBeans.get(index).getClassicCase())) {
                                // A dialog is created only while caseDialog is null, so repeated
                                // selections do not stack dialogs. Chart touch is disabled while
                                // it is shown. Request code 101 identifies its result to this
                                // fragment.
                                if (caseDialog == null) {
                                    caseDialog = RedClassicCaseFragmentDialog.newInstance(kLineBeans.get(index).getClassicCase());
                                    caseDialog.setTargetFragment(KdayFragment.this, 101);
                                    caseDialog.show(getFragmentManager(), "MA");
                                    mainChart2.setTouchEnabled(false);
                                }
                            }
                        } else {
                            if (!"".equals(weekBeans.get(index).getSignalText())) {
                                bottomLayout.setVisibility(View.VISIBLE);
                                markerTag.setText(weekBeans.get(index).getSignalText());
                                markerTag.setTextColor(Color.parseColor("#00a0e9"));
                                markerTag.setBackground(getResources().getDrawable(R.drawable.combinedmarker_blue_txtbg));
                            } else {
                                bottomLayout.setVisibility(View.GONE);
                            }

                            if (!"".equals(weekBeans.get(index).getClassicCase())) {
                                if (caseDialog == null) {
                                    caseDialog = RedClassicCaseFragmentDialog.newInstance(weekBeans.get(index).getClassicCase());
                                    caseDialog.setTargetFragment(KdayFragment.this, 101);
                                    caseDialog.show(getFragmentManager(), "MA");
                                    mainChart2.setTouchEnabled(false);
                                }
                            }
                        }
                        // The first argument is 1 for the RedH signal and 2 for the RedL signal
                        // below.
                        ChaIndexInfo.showRedSignalInfo(1, charactIndexTitleText, charactIndexRedText, indexText1, indexText2, indexText4, indexText5,
                                indexText6, kLineBeans.get(index).getExchange(), kLineBeans.get(index).getTradeUnit(), kLineBeans.get(index).getCurrency(),
                                kLineBeans.get(index).getSector(), kLineBeans.get(index).getMarket(), kLineBeans.get(index).getRegion(),
                                kLineBeans.get(index).getBoard(), kLineBeans.get(index).getIndexCode(), kLineBeans.get(index).getIndustryCode(),
                                kLineBeans.get(index).getTypeCode(), kLineBeans.get(index).getStockName());
                    }

                    // This runs even when RedH was zero and the panel was hidden above, so a
                    // RedL-only bar still shows the panel.
                    if (entryData.getRedL() != 0) {
                        highlightPanel.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.VISIBLE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        markerExtraLayout.setVisibility(View.GONE);
                        Log.v("TAG", "2482==" + kLineBeans.get(index).getSignalText() + ";" + index);
                        if (adjustType == 0) {
                            if (!"".equals(kLineBeans.get(index).getSignalText())) {
                                bottomLayout.setVisibility(View.VISIBLE);
                                markerTag.setText(kLineBeans.get(index).getSignalText());
                                markerTag.setTextColor(Color.parseColor("#FF6600"));
                                markerTag.setBackground(getResources().getDrawable(R.drawable.combinedmarker_red_txtbg));
                            } else {
                                bottomLayout.setVisibility(View.GONE);
                            }
                            if (!"".equals(kLineBeans.get(index).getClassicCase())) {
                                if (caseDialog == null) {
                                    caseDialog = RedClassicCaseFragmentDialog.newInstance(kLineBeans.get(index).getClassicCase());
                                    caseDialog.setTargetFragment(KdayFragment.this, 101);
                                    caseDialog.show(getFragmentManager(), "MA");
                                    mainChart2.setTouchEnabled(false);
                                }
                            }
                        } else {
                            if (!"".equals(weekBeans.get(index).getSignalText())) {
                                bottomLayout.setVisibility(View.VISIBLE);
                                markerTag.setText(weekBeans.get(index).getSignalText());
                                markerTag.setTextColor(Color.parseColor("#FF6600"));
                                markerTag.setBackground(getResources().getDrawable(R.drawable.combinedmarker_red_txtbg));
                            } else {
                                bottomLayout.setVisibility(View.GONE);
                            }
                            if (!"".equals(weekBeans.get(index).getClassicCase())) {
                                if (caseDialog == null) {
                                    caseDialog = RedClassicCaseFragmentDialog.newInstance(weekBeans.get(index).getClassicCase());
                                    caseDialog.setTargetFragment(KdayFragment.this, 101);
                                    caseDialog.show(getFragmentManager(), "MA");
                                    mainChart2.setTouchEnabled(false);
                                }
                            }
                        }
                        ChaIndexInfo.showRedSignalInfo(2, charactIndexTitleText, charactIndexRedText, indexText1, indexText2, indexText4, indexText5,
                                indexText6, kLineBeans.get(index).getExchange(), kLineBeans.get(index).getTradeUnit(), kLineBeans.get(index).getCurrency(),
                                kLineBeans.get(index).getSector(), kLineBeans.get(index).getMarket(), kLineBeans.get(index).getRegion(),
                                kLineBeans.get(index).getBoard(), kLineBeans.get(index).getIndexCode(), kLineBeans.get(index).getIndustryCode(),
                                kLineBeans.get(index).getTypeCode(), kLineBeans.get(index).getStockName());
                    }
                    break;
                // Unlike the other cases, case 5 has no zero check. The panel is always shown,
                // with the red2 text and extra layout instead of the content layout.
                case 5:
                    highlightPanel.setVisibility(View.VISIBLE);
                    charactIndexContentLayout.setVisibility(View.GONE);
                    charactIndexRed2Text.setVisibility(View.VISIBLE);
                    markerExtraLayout.setVisibility(View.VISIBLE);

                    ChaIndexInfo.showDiagnosisInfo(getActivity(), entryData.getYu(), charactIndexTitleText, charactIndexRedText,
                            kLineBeans.get(index).getPeriodTag(), kLineBeans.get(index).getYearTag(), kLineBeans.get(index).getWeekTag(),
                            diagnosisIcons);
                    break;
                case 6:
                    if (entryData.getLD() == 0) {
                        highlightPanel.setVisibility(View.GONE);
                    } else {
                        highlightPanel.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.GONE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        markerExtraLayout.setVisibility(View.GONE);
                        // "day" selects the daily wording for the volume rating.
                        charactIndexRedText.setText(ChaIndexInfo.getVolumeRatingText(charactIndexTitleText, entryData.getLD(),
                                kLineBeans.get(index).getNote(), "day"));
                    }
                    break;
                case 7:
                    if (entryData.getBzt() == 0) {
                        highlightPanel.setVisibility(View.GONE);
                    } else {
                        highlightPanel.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.GONE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        markerExtraLayout.setVisibility(View.GONE);
                        charactIndexRedText.setText(ChaIndexInfo.getTurningPointText(charactIndexTitleText, String.valueOf(entryData.getBzt())));
                    }
                    break;
                case 8:
                    if (entryData.getIntradayCloud() == 0) {
                        highlightPanel.setVisibility(View.GONE);
                    } else {
                        highlightPanel.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.GONE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        markerExtraLayout.setVisibility(View.GONE);
                        // The trade count must be numeric text, because parseInt throws
                        // NumberFormatException otherwise and nothing here catches it.
                        ChaIndexInfo.showIntradayCloudTitle(charactIndexTitleText, Integer.parseInt(kLineBeans.get(index).getTradeCount()),
                                kLineBeans.get(index).getTimeLabel());

                        charactIndexRedText.setText(kLineBeans.get(index).getDateLabel());
                    }
                    break;
                case 9:
                    if (entryData.getMasterFinance() == 0) {
                        highlightPanel.setVisibility(View.GONE);
                    } else {
                        highlightPanel.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.GONE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        markerExtraLayout.setVisibility(View.GONE);
                        // The trading status must also parse as an integer.
                        ChaIndexInfo.showMasterFinanceInfo(Integer.parseInt(kLineBeans.get(index).getTradingStatus()), charactIndexTitleText,
                                charactIndexRedText);
                    }
                    break;
                case 10:
                    if (entryData.getZhangTing() == 0) {
                        highlightPanel.setVisibility(View.GONE);
                    } else {
                        highlightPanel.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.GONE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        markerExtraLayout.setVisibility(View.GONE);
                        ChaIndexInfo.showLimitUpTitle(charactIndexTitleText);
                        charactIndexRedText.setText(kLineBeans.get(index).getPb());
                    }
                    break;
                case 11:
                    if (entryData.getTouGu() == 0) {
                        highlightPanel.setVisibility(View.GONE);
                    } else {
                        highlightPanel.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.GONE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        markerExtraLayout.setVisibility(View.GONE);
                        ChaIndexInfo.showAdvisorTitle(charactIndexTitleText, kLineBeans.get(index).getBuyPrice());
                        // Each "###" in the text is shown as "+".
                        charactIndexRedText.setText(kLineBeans.get(index).getLimitUp().replace("###", "+"));
                    }
                    break;
                case 12:
                    if (entryData.getOpportunityRisk() == 0) {
                        highlightPanel.setVisibility(View.GONE);
                    } else {
                        highlightPanel.setVisibility(View.VISIBLE);
                        charactIndexContentLayout.setVisibility(View.GONE);
                        charactIndexRed2Text.setVisibility(View.GONE);
                        markerExtraLayout.setVisibility(View.GONE);

                        ChaIndexInfo.showOpportunityRiskTitle(charactIndexTitleText, entryData.getOpportunityRisk());
                        charactIndexRedText.setText(kLineBeans.get(index).getTotalShares());
                    }
                    break;
                // Other values, including 4, leave the panel as the previous selection left it.
                default:
                    break;
            }
        }

        // The check reads the panel's current state, which can remain visible from an earlier
        // selection. commit writes the flag synchronously.
        if (highlightPanel.getVisibility() == View.VISIBLE) {
            LiveDataBus.get().with("DIAGNOSIS_YELLOW_POP2").setValue(Boolean.FALSE);
            editor.putBoolean("DIAGNOSIS_YELLOW_POP_ISSHOW", false).commit();
        }

    }
}
