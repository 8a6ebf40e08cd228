package com.norlemex.illdvm.baijiacaifu;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.dao.query.Query;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class KmanydayFragment extends BaseFragment implements View.OnClickListener {

    private String severalDays;
    private List<Integer> ma5Colors;
    private String code;
    private List<Integer> ma10Colors;
    private List<Integer> ma20Colors;
    private List<Integer> ma60Colors;
    private List<Integer> ma120Colors;
    private BarChart volumeChart;
    private List<Integer> ma250Colors;
    private WaveView waveView;
    private LinearLayout container;
    private TextView dateLabel;
    private LinearLayout dateRowJ;
    private CombinedChart macdChart;
    private SQLiteDatabase db4;
    private DaoMaster daoMaster4;
    private DaoSession daoSession4;
    private TextView dateText;
    private List<Integer> macdColors;
    List<TextView> indicatorTextViews;
    TextView chartTitle;
    private LinearLayout chargeRemindLayout;
    private List<Chart> chartList;
    private RelativeLayout contentPanel;
    private int currentIndex;
    private ArrayList<Entry> closeEntries;
    private LinearLayout toolbarLayout;
    private DataHelper dataHelper;
    private CombinedChart candleChart;
    private ArrayList<Entry> ma5Entries;
    private RelativeLayout surplusLayout;
    private ArrayList<KLineBean> klineBeans;
    private ArrayList<Entry> ma10Entries;
    private Boolean initialized;
    private YAxis candleVolAxis;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> difEntries;
    private TextView surplusText;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> deaEntries;
    private ArrayList<ILineDataSet> lineDataSets;
    private ArrayList<Entry> ma120Entries;
    private CandleData candleData;
    private ArrayList<Entry> ma250Entries;
    private CombinedData combinedData;
    private ArrayList<Entry> bollMidEntries;
    private LineData lineData;
    private CombinedChart kdjChart;
    private LinearLayout bottomPanelH;
    private CombinedChart bollChart;
    private CandleDataSet candleDataSet;
    private TextView highlightText;
    private LineData bollLineData;
    private ArrayList<Entry> bollUpperEntries;
    private ArrayList<Entry> bollLowerEntries;
    private CombinedData bollCombinedData;
    List<Chart> allCharts;
    private ArrayList<String> xLabels;
    private RelativeLayout characterIndexLayout;
    private TextView ak10Text;
    private List<View> bottomTabList;
    private TextView characterIndexText;
    private TextView ak120Text;
    private String securityId;
    private int currentTab = 0;
    /**
     * Maps a line slot to its user-set period; a value of 0, or no entry, hides that line.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    Boolean doubleGoldActive = Boolean.FALSE;
    /**
     * These are the long EMA, short EMA and signal periods used by calcMacd.
     */
    private int emaLongPeriod = 26;
    private int emaShortPeriod = 12;
    private int macdSignalPeriod = 9;
    /**
     * Running MACD state kept between calcMacd calls.
     */
    float deaValue = 0.0F;
    float emaShort = 0.0F;
    float emaLong = 0.0F;

    /**
     * maPeriods maps a line slot (5, 10, 20, 60, 120, 250) to the period chosen for it. A slot
     * that is missing or set to 0 adds nothing, and so does any other period argument. Every added
     * entry comes with one color, so each MA entry list and its color list stay the same length.
     */
    private void addPeriodEntry(int x, int period, float val) {
        if (maPeriods.get(period, Integer.valueOf(0)) != 0) {

            // The window is the p closes ending at x. With p = 5, the first real average lands at
            // x = 4 and is the mean of closes 0 to 4.
            int p = maPeriods.get(period);

            // Points before the first full period get a transparent placeholder; the last
            // two points repeat the value at index size - 3.
            if (x >= p - 1) {
                if (period == 5) {
                    if (x == 0 && p == 1) {
                        ma5Entries.add(new Entry(klineBeans.get(x).close, x));
                    } else if (x > klineBeans.size() - 3) {
                        // Both of the last two bars are placed at x = size − 3 rather than at
                        // their own x.
                        ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        ma5Entries.add(new Entry(averageClose(x - (p - 1), x, p), x));
                    }
                    ma5Colors.add(ContextCompat.getColor(context, R.color.k5));
                } else if (period == 10) {
                    if (x == 0 && p == 1) {
                        ma10Entries.add(new Entry(klineBeans.get(x).close, x, x));
                    } else if (x > klineBeans.size() - 3) {
                        ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        ma10Entries.add(new Entry(averageClose(x - (p - 1), x, p), x));
                    }
                    ma10Colors.add(ContextCompat.getColor(context, R.color.k10));
                } else if (period == 20) {
                    if (x == 0 && p == 1) {
                        ma20Entries.add(new Entry(klineBeans.get(x).close, x, x));
                    } else if (x > klineBeans.size() - 3) {
                        ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        ma20Entries.add(new Entry(averageClose(x - (p - 1), x, p), x));
                    }
                    ma20Colors.add(ContextCompat.getColor(context, R.color.k20));
                } else if (period == 60) {
                    if (x == 0 && p == 1) {
                        ma60Entries.add(new Entry(klineBeans.get(x).close, x, x));
                    } else if (x > klineBeans.size() - 3) {
                        ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        ma60Entries.add(new Entry(averageClose(x - (p - 1), x, p), x));
                    }
                    ma60Colors.add(ContextCompat.getColor(context, R.color.k60));
                } else if (period == 120) {
                    if (x == 0 && p == 1) {
                        ma120Entries.add(new Entry(klineBeans.get(x).close, x, x));
                    } else if (x > klineBeans.size() - 3) {
                        ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        ma120Entries.add(new Entry(averageClose(x - (p - 1), x, p), x));
                    }
                    ma120Colors.add(ContextCompat.getColor(context, R.color.k120));
                } else if (period == 250) {
                    if (x == 0 && p == 1) {
                        ma250Entries.add(new Entry(klineBeans.get(x).close, x, x));
                    } else if (x > klineBeans.size() - 3) {
                        ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        ma250Entries.add(new Entry(averageClose(x - (p - 1), x, p), x));
                    }
                    ma250Colors.add(ContextCompat.getColor(context, R.color.k250));
                }

            } else {
                if (period == 5) {
                    ma5Entries.add(new Entry(val, x));
                    ma5Colors.add(Color.parseColor("#00000000"));
                } else if (period == 10) {
                    ma10Entries.add(new Entry(val, x));
                    ma10Colors.add(Color.parseColor("#00000000"));
                } else if (period == 20) {
                    ma20Entries.add(new Entry(val, x));
                    ma20Colors.add(Color.parseColor("#00000000"));
                } else if (period == 60) {
                    ma60Entries.add(new Entry(val, x));
                    ma60Colors.add(Color.parseColor("#00000000"));
                } else if (period == 120) {
                    ma120Entries.add(new Entry(val, x));
                    ma120Colors.add(Color.parseColor("#00000000"));
                } else if (period == 250) {
                    ma250Entries.add(new Entry(val, x));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
    }

    /**
     * Rebuilds the price chart's line layers and the BOLL chart from the current entry lists. The
     * close line is always first. An MA line is added only for a slot with a nonzero period, so
     * its position in lineDataSets shifts with the settings.
     */
    private void refreshLineCharts() {
        lineDataSets = new ArrayList<>();
        lineDataSets.add(createLineDataSet("0", closeEntries));

        if (this.maPeriods.get(5, Integer.valueOf(0)) != 0) {
            lineDataSets.add(createLineDataSet("5", ma5Entries));
        }

        if (this.maPeriods.get(10, Integer.valueOf(0)) != 0) {
            lineDataSets.add(createLineDataSet("10", ma10Entries));
        }

        if (this.maPeriods.get(20, Integer.valueOf(0)) != 0) {
            lineDataSets.add(createLineDataSet("20", ma20Entries));
        }

        if (this.maPeriods.get(60, Integer.valueOf(0)) != 0) {
            lineDataSets.add(createLineDataSet("60", ma60Entries));
        }

        if (this.maPeriods.get(120, Integer.valueOf(0)) != 0) {
            lineDataSets.add(createLineDataSet("120", ma120Entries));
        }

        if (this.maPeriods.get(250, Integer.valueOf(0)) != 0) {
            lineDataSets.add(createLineDataSet("250", ma250Entries));
        }

        System.out.println("lineSets=" + lineDataSets.size());

        lineData = new LineData(xLabels, lineDataSets);

        // Candle and line data share one CombinedData. Its notifyDataChanged runs before the
        // chart's notifyDataSetChanged, so value ranges are recomputed before the chart
        // recalculates.
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        candleChart.setData(combinedData);

        combinedData.notifyDataChanged();
        candleChart.setAutoScaleMinMaxEnabled(true);
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();

        ArrayList<ILineDataSet> bollDataSets = new ArrayList<>();

        // The BOLL chart always carries the close, middle, lower and upper lines in that order,
        // whatever the MA settings.
        bollDataSets.add(createLineDataSet("0", closeEntries));
        bollDataSets.add(createLineDataSet("B20", bollMidEntries));
        bollDataSets.add(createLineDataSet("LO", bollLowerEntries));
        bollDataSets.add(createLineDataSet("UP", bollUpperEntries));

        bollLineData = new LineData(xLabels, bollDataSets);

        bollCombinedData.setData(bollLineData);

        bollChart.setData(bollCombinedData);
        bollCombinedData.notifyDataChanged();
        bollChart.notifyDataSetChanged();
        bollChart.invalidate();

        if (doubleGoldActive) {
            doubleGoldActive = Boolean.FALSE;
        }
    }

    /**
     * 切换图表
     *
     * @param flag 1:macd 2:kdj 3:成交量
     */
    private void switchChart(int flag) {
        // The stored downChartFlag is not the flag argument: MACD is saved as 2, KDJ as 3 and
        // volume as 1. Each case acts only when its chart is hidden, so picking the chart already
        // shown does nothing. Other flag values are ignored.
        switch (flag) {
            case 1:
                if (macdChart.getVisibility() == View.GONE) {
                    editor.putInt("downChartFlag", 2).commit();
                    chartTitle.setText("MACD");
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChart(getActivity(), allCharts, bottomTabList, 1, "");
                    macdChart.setAutoScaleMinMaxEnabled(true);
                }
                break;

            case 2:
                if (kdjChart.getVisibility() == View.GONE) {
                    editor.putInt("downChartFlag", 3).commit();
                    chartTitle.setText("KDJ");
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChart(getActivity(), allCharts, bottomTabList, 2, "");
                    kdjChart.setAutoScaleMinMaxEnabled(true);
                }
                break;

            case 3:
                if (volumeChart.getVisibility() == View.GONE) {
                    editor.putInt("downChartFlag", 1).commit();
                    chartTitle.setText("\u6210\u4ea4\u91cf");

                    // The highlight label is shown only for the volume chart, and only when
                    // HAVE_HIGHLIGHT is set.
                    if (sharedPreferences.getBoolean("HAVE_HIGHLIGHT", false)) {
                        highlightText.setVisibility(View.VISIBLE);
                    } else {
                        highlightText.setVisibility(View.GONE);
                    }
                    KLineUntils.switchVolumeChart(getActivity(), allCharts, bottomTabList, indicatorTextViews, 0, "");
                    volumeChart.setAutoScaleMinMaxEnabled(true);
                }
                break;
        }
    }

    /**
     * 加载均线设置，每项格式为 "周期,参数"
     */
    private void loadMaSettings() {
        // Each entry reads "slot,period". An entry without a comma, or with a non-numeric period,
        // throws. An unknown slot is skipped but is still counted if its period is not "0".
        Set<String> maLine = sharedPreferences.getStringSet("maLine", null);

        int maCount;
        if (maLine != null) {
            maCount = 0;
            for (String str : maLine) {
                if (str.split(",")[0].equals("5")) {
                    maPeriods.put(5, Integer.parseInt(str.split(",")[1]));
                }
                if (str.split(",")[0].equals("10")) {
                    maPeriods.put(10, Integer.parseInt(str.split(",")[1]));
                }
                if (str.split(",")[0].equals("20")) {
                    maPeriods.put(20, Integer.parseInt(str.split(",")[1]));
                }
                if (str.split(",")[0].equals("60")) {
                    maPeriods.put(60, Integer.parseInt(str.split(",")[1]));
                }
                if (str.split(",")[0].equals("120")) {
                    maPeriods.put(120, Integer.parseInt(str.split(",")[1]));
                }
                if (str.split(",")[0].equals("250")) {
                    maPeriods.put(250, Integer.parseInt(str.split(",")[1]));
                }

                // maCount counts entries with a nonzero period. Without saved settings it stays 0,
                // even though four default lines are set.
                if (!"0".equals(str.split(",")[1])) {
                    maCount++;
                }
            }
        } else {
            maPeriods.put(5, 5);
            maPeriods.put(10, 10);
            maPeriods.put(20, 20);
            maPeriods.put(60, 60);
            maCount = 0;
        }

        // With all six lines on, the labels stack vertically with a 10 px margin; otherwise they
        // sit in a row with a 15 dp margin.
        if (maCount == 6) {
            bottomPanelH.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 0, 0);
            dateRowJ.setLayoutParams(layoutParams);
        } else {
            bottomPanelH.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(myUntils.dpToPx(getActivity(), 15.0F), 0, 0, 0);
            dateRowJ.setLayoutParams(layoutParams);
        }
        // 刷新均线
        refreshMaValue(0, 5);
        refreshMaValue(0, 10);
        refreshMaValue(0, 20);
        refreshMaValue(0, 60);
        refreshMaValue(0, 120);
        refreshMaValue(0, 250);
    }

    private void initDatabase() {
        db4 = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null).getWritableDatabase();
        daoMaster4 = new DaoMaster(db4);
        daoSession4 = daoMaster4.newSession();
    }

    /**
     * 切换到指标页时显示或隐藏工具栏与剩余次数提示
     */
    private void toggleIndexPanel(int tab) {
        // Nothing happens until xLabels is loaded. tab is zero-based, and only tab + 1 equal to 6
        // or 16 changes anything. The activity's tab choice is set to tab only during this call
        // and is then restored to currentTab.
        if (xLabels != null) {
            ((KLineMainActivity) getActivity()).setTabChoice(tab);
            int tabChoice = tab + 1;
            if (tabChoice == 6) {
                if (!((KLineMainActivity) getActivity()).isIndex6Enabled()) {
                    // When the index is not enabled, each call flips the toolbar. The
                    // remaining-count banner also flips, but it is shown only when the charge flag
                    // is "1", as "(remaining/total)" with 0 for missing values.
                    if (toolbarLayout.getVisibility() == View.VISIBLE) {
                        toolbarLayout.setVisibility(View.GONE);
                    } else {
                        toolbarLayout.setVisibility(View.VISIBLE);
                    }
                    if (surplusLayout.getVisibility() == View.VISIBLE) {
                        surplusLayout.setVisibility(View.GONE);
                    } else if ("1".equals(((KLineMainActivity) getActivity()).getChargeFlag())) {
                        surplusText.setText("(" + sharedPreferences.getString("surplus_num", "0") + "/"
                                + sharedPreferences.getString("view_sum", "0") + ")");
                        surplusLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // When the index is enabled, both the toolbar and the banner are hidden.
                    toolbarLayout.setVisibility(View.GONE);
                    surplusLayout.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) characterIndexText.getLayoutParams();
                layoutParams.leftMargin = myUntils.dpToPx(getActivity(), 15.0F);
                characterIndexText.setLayoutParams(layoutParams);
                showIndexTab(tab, false);
            } else if (tabChoice == 16) {
                if (!((KLineMainActivity) getActivity()).index16Enabled) {
                    if (toolbarLayout.getVisibility() == View.VISIBLE) {
                        toolbarLayout.setVisibility(View.GONE);
                    } else {
                        toolbarLayout.setVisibility(View.VISIBLE);
                    }
                    if (surplusLayout.getVisibility() == View.VISIBLE) {
                        surplusLayout.setVisibility(View.GONE);
                    } else if ("1".equals(((KLineMainActivity) getActivity()).getChargeFlag())) {
                        surplusText.setText("(" + sharedPreferences.getString("surplus_num", "0") + "/"
                                + sharedPreferences.getString("view_sum", "0") + ")");
                        surplusLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    toolbarLayout.setVisibility(View.GONE);
                    surplusLayout.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) characterIndexText.getLayoutParams();
                layoutParams.leftMargin = myUntils.dpToPx(getActivity(), 15.0F);
                characterIndexText.setLayoutParams(layoutParams);
                showIndexTab(tab, false);
            }
            ((KLineMainActivity) getActivity()).setTabChoice(currentTab);
        }
    }

    /**
     * 计算MACD：更新快慢均线及DEA，返回柱状值
     */
    private float calcMacd(float close, int index) {
        // Each EMA step weighs the previous value by (n-1)/(n+1) and the close by 2/(n+1); with n
        // = 12 that is 11/13 and 2/13. Closes 10 then 13 give a short EMA of 10·11/13 + 13·2/13 ≈
        // 10.46 and a long one of 10·25/27 + 13·2/27 ≈ 10.22, so DIF ≈ 0.24.
        float newShort = emaShort * (emaShortPeriod - 1) / (emaShortPeriod + 1) + close * 2.0F / (emaShortPeriod + 1);
        float newLong = emaLong * (emaLongPeriod - 1) / (emaLongPeriod + 1) + close * 2.0F / (emaLongPeriod + 1);
        if (index == 0) {
            // 第一个点以收盘价作为两条均线的起始值
            newShort = close;
            newLong = close;
        }
        // These fields carry state into the next call, so bars must be fed once each, in index
        // order, starting at 0.
        emaShort = newShort;
        emaLong = newLong;
        float dif = emaShort - emaLong;
        // DEA is not seeded at index 0; it starts from whatever deaValue holds, which is 0 on a
        // fresh fragment. Continuing the example, DIF is 0 at index 0 and 0.24 at index 1, so DEA
        // is 0.048 and the returned bar is (0.24 − 0.048)·2 ≈ 0.38.
        float dea = deaValue * (macdSignalPeriod - 1) / (macdSignalPeriod + 1) + dif * 2.0F / (macdSignalPeriod + 1);
        deaValue = dea;
        // difEntries, deaEntries and macdColors each gain one item per call, which keeps them
        // aligned by bar index.
        difEntries.add(new Entry(dif, index));
        deaEntries.add(new Entry(dea, index));
        float macdValue = (dif - dea) * 2.0F;

        // A bar of exactly zero takes the second color.
        if (macdValue > 0.0F) {
            macdColors.add(Color.parseColor("#ea4444"));
        } else {
            macdColors.add(Color.parseColor("#2eba80"));
        }

        return macdValue;
    }

    private void showIndexTab(int tab, boolean angle) {
        KLineUntils.resetCharts(chartList);
        characterIndexText.setTextSize(11.0F);
        characterIndexLayout.setVisibility(View.GONE);
        int tabChoice = tab + 1;
        // The last argument is true when tab + 1 differs from currentTab.
        setMarkerViews(tabChoice, angle, currentTab != tabChoice);
    }

    private void requestKlineData() {
        String params;
        // The body is the request JSON, AES-encrypted with the key and IV from string resources
        // and sent as the para field. If building or encrypting fails, the request is still sent
        // with null params.
        try {
            String json = buildManyDaysRequest();
            params = "para=" + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), json);
        } catch (Exception e) {
            Log.e("KweekFragment", "request:" + e.getMessage());
            params = null;
        }
        OkHttpUtils.h().f(Constants.MEDIA_TYPE).c(getResources().getString(R.string.new_url)).e(params)
                .d().b(new MyStringCallback());
    }

    private void loadLocalData() {
        dataHelper = new DataHelper();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cache lookup matches this exact string against the stored Request. Its field
                // order, spacing and the unquoted member_id must therefore stay as they were when
                // the row was saved.
                String action = "{\"action\":\"ManyDaysKline\",\"several_days\":\"" + KmanydayFragment.this.severalDays
                        + "\",\"SecurityID\":\"" + KmanydayFragment.this.securityId + "\",\"member_id\":"
                        + sharedPreferences.getString("member_id", "") + "}";
                Query<LocalData> dataQuery = KmanydayFragment.this.getLocalDataDao().queryBuilder()
                        .o(LocalDataDao.Properties.Request.a(action)).c();
                // This runs off the main thread, and the result reaches the UI through
                // messageHandler. A what of 1 carries the first cached result; a what of 2 means
                // there is no cached row.
                Message localMsg = new Message();
                if (dataQuery.f().size() > 0) {
                    String localData = dataQuery.f().get(0).getResult();
                    localMsg.what = 1;
                    localMsg.obj = localData;
                } else {
                    localMsg.what = 2;
                }
                KmanydayFragment.this.messageHandler.sendMessage(localMsg);
                KmanydayFragment.this.cursor.close();
            }
        }).start();// 开启线程获取本地数据
    }

    /**
     * 收盘价在 [from, to] 区间内的和除以 count
     */
    private float averageClose(Integer from, Integer to, Integer count) {
        // Both ends are inclusive, and the sum is divided by count rather than by the span, so
        // callers pass count = to − from + 1 (for example from 0, to 4, count 5). A count of 0
        // gives Infinity or NaN instead of an exception. Indices outside klineBeans throw.
        float sum = 0.0F;
        for (int index = from; index <= to.intValue(); index++) {
            sum += klineBeans.get(index).close;
        }
        return sum / count.intValue();
    }
}
