package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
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

public class KminuteFragment extends BaseFragment implements View.OnClickListener {
  private int period; // 分时周期
  private TextView maText20;
  private TextView charactIndexRedText;
  private String securityId;
  private CombinedChart zwxChart;
  private TextView maText60;
  private boolean fullScreenFlag; // 是否全屏显示
  private List<Integer> ma20Colors;
  private List<Integer> ma60Colors;
  private List<Integer> ma120Colors;
  private BarChart volumeChart;
  private XAxis volumeXAxis;
  private YAxis volAxis;
  private TextView maText120;
  private TextView maText5;
  private LinearLayout legendLayout;
  private CombinedChart macdChart;
  private TextView maText250;
  private TextView maText10;
  private List<Integer> macdColors;
  private CombinedChart candleChart;
  private XAxis xAxis; // 主图X坐标
  private YAxis leftAxis; // 主图Y坐标
  private List<Chart> chartList; // 图表集合
  private DataHelper dataHelper;//数据库related
  private LinearLayout characterLayout;
  private ArrayList<KLineBean> klineBeans; // K线数据
  private ArrayList<Entry> difEntries;
  private RelativeLayout emptyLayout;
  private CandleData candleData;
  private ArrayList<Entry> deaEntries;
  private CombinedData combinedData; // 图表基础数据
  private TextView redBagText;
  private LineData lineData;
  private List<Integer> barColorsList; // 柱状图color
  private CombinedChart kdjChart;
  private LinearLayout maLineContainer;
  private Toast toast;
  private CombinedChart bollChart;
  private XAxis candleXAxis;
  private YAxis candleYAxis;
  private LineData bollLineData;
  private TextView highlightText;
  private ArrayList<Entry> avgPriceEntries;
  private ArrayList<String> xLabels; // X轴label
  private String securityId2;
  private RelativeLayout charactIndexLayout;
  private boolean isDataLoaded = false;
  private int characteristicIndex = 0;
  private SparseArray<Integer> maPeriods = new SparseArray<>(); // MA周期缓存
  private int macdLong = 26; // 慢线周期
  private int macdShort = 12; // 快线周期
  private int kdjPeriod = 9; // DEA周期
  /**
   * Running MACD state written by addMacdPoint between calls.
   */
  float deaValue = 0.0F, fastEma = 0.0F, slowEma = 0.0F;
  /**
   * Previous-value inputs that addMacdPointAlt reads and never writes.
   */
  float closePriceValue = 0.0F, fastEmaB = 0.0F, lowPriceValue = 0.0F;

  // 切换特征指标
  private void selectPeriod(int which) {
    // xLabels is null until data is loaded, and switching before that does nothing.
    if (xLabels == null) {
      return;
    }

    ((KLineMainActivity) getActivity()).saveCharacteristicIndex(which);

    // Cases use which + 1. Any other value only saves the index and changes no view.
    switch (which + 1) {
      case 6:
        if (!((KLineMainActivity) getActivity()).isLd()) {
          // Tapping the same indicator again toggles the panel.
          if (characterLayout.getVisibility() == View.VISIBLE) {
            characterLayout.setVisibility(View.GONE);
          } else {
            characterLayout.setVisibility(View.VISIBLE);
          }
          if (emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
          }
          else
          {
            // The cover shows only when getCover() returns "1". Its counter reads
            // "(surplus/view_sum)", with each part defaulting to "0".
            if ("1".equals(((KLineMainActivity) getActivity()).getCover())) {
              redBagText.setText("(" + sharedPreferences.getString("surplus_num", "0") + "/" + sharedPreferences.getString("view_sum", "0")+")");
              emptyLayout.setVisibility(View.VISIBLE);
            }
          }
        } else {
          characterLayout.setVisibility(View.GONE);
          emptyLayout.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) charactIndexRedText.getLayoutParams();
        params5.leftMargin = myUntils.dpToPx(getActivity(), 15.0F);
        charactIndexRedText.setLayoutParams(params5);
        refreshPeriod(which, false);
        break;

      case 7:
          if (fullScreenFlag) {
            RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) charactIndexRedText.getLayoutParams();
            params7.leftMargin = myUntils.dpToPx(getActivity(), 15.0F);
            charactIndexRedText.setLayoutParams(params7);
            refreshPeriod(which, false);
            ((KLineMainActivity) getActivity()).setIsBzt(fullScreenFlag);
          } else {
            // Outside full screen this index opens the mall page instead of redrawing.
            characteristicIndex = 7;
            editor.putString("KLine", "3").commit();
            KLineUntils.openMallWeb(characteristicIndex, getActivity(), bundle, "kline");
          }

          break;
      case 16:
        if (!((KLineMainActivity) getActivity()).index15Enabled) {
          if (characterLayout.getVisibility() == View.VISIBLE) {
            characterLayout.setVisibility(View.GONE);
          } else {
            characterLayout.setVisibility(View.VISIBLE);
          }
          if (emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
          }
          else
          {
            if ("1".equals(((KLineMainActivity) getActivity()).getCover())) {
              redBagText.setText("(" + sharedPreferences.getString("surplus_num", "0") + "/" + sharedPreferences.getString("view_sum", "0")+")");
              emptyLayout.setVisibility(View.VISIBLE);
            }
          }
        } else {
          characterLayout.setVisibility(View.GONE);
          emptyLayout.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams params16 = (RelativeLayout.LayoutParams) charactIndexRedText.getLayoutParams();
        params16.leftMargin = myUntils.dpToPx(getActivity(), 15.0F);
        charactIndexRedText.setLayoutParams(params16);
        refreshPeriod(which, false);
        break;
    }
    ((KLineMainActivity) getActivity()).saveCharacteristicIndex(characteristicIndex);
  }

  private void refreshPeriod(int which, boolean isUpdate) {
    KLineUntils.clearHighlights(chartList);
    charactIndexRedText.setTextSize(11.0F);
    charactIndexLayout.setVisibility(View.GONE);
    int index = which + 1;
    // The last argument is true when the chosen index differs from the current
    // characteristicIndex.
    updateMarkerViews(index, isUpdate, characteristicIndex != index);
  }

  /**
   * 加载MA均线配置
   */
  private void loadMaSettings() {
    Set<String> set = sharedPreferences.getStringSet("maLine", null);
    int m = 0;
    if (set != null) {
      for (String s : set) {
        // Each entry is "period,value". Only periods 5, 10, 20, 60, 120 and 250 are stored. An
        // entry without a comma throws ArrayIndexOutOfBoundsException, and a non-numeric value
        // throws NumberFormatException.
        if (s.split(",")[0].equals("5"))
          maPeriods.put(5, Integer.parseInt(s.split(",")[1]));
        if (s.split(",")[0].equals("10"))
          maPeriods.put(10, Integer.parseInt(s.split(",")[1]));
        if (s.split(",")[0].equals("20"))
          maPeriods.put(20, Integer.parseInt(s.split(",")[1]));
        if (s.split(",")[0].equals("60"))
          maPeriods.put(60, Integer.parseInt(s.split(",")[1]));
        if (s.split(",")[0].equals("120"))
          maPeriods.put(120, Integer.parseInt(s.split(",")[1]));
        if (s.split(",")[0].equals("250"))
          maPeriods.put(250, Integer.parseInt(s.split(",")[1]));
        // Counts every entry whose value is not "0", including periods not stored above.
        if (!"0".equals(s.split(",")[1])) {
          m++;
        }
      }
    } else {
      // With no saved set, only four default lines are stored, and m stays 0, so the layout is
      // horizontal.
      maPeriods.put(5, 5);
      maPeriods.put(10, 10);
      maPeriods.put(20, 20);
      maPeriods.put(60, 60);
    }
    // 六条均线全部开启时竖排显示
    if (m == 6) {
      maLineContainer.setOrientation(LinearLayout.VERTICAL);
      LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // The vertical layout uses 10 raw pixels; the horizontal one uses 15dp converted to pixels.
      ll.setMargins(10, 0, 0, 0);
      legendLayout.setLayoutParams(ll);
    } else {
      maLineContainer.setOrientation(LinearLayout.HORIZONTAL);
      LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      ll.setMargins(myUntils.dpToPx(getActivity(), 15.0F), 0, 0, 0);
      legendLayout.setLayoutParams(ll);
    }
    // Labels for all six periods are refreshed, whether or not they are stored.
    updateMaLabel(0, 5);
    updateMaLabel(0, 10);
    updateMaLabel(0, 20);
    updateMaLabel(0, 60);
    updateMaLabel(0, 120);
    updateMaLabel(0, 250);
  }

  /**
   * 添加MACD数据，并保存EMA与DEA的状态
   */
  private float addMacdPoint(float closePrice, int index) {
    float doubled = closePrice * 2.0f;
    // EMA update with weight 2/(n+1): prev*(n-1)/(n+1) + 2*close/(n+1). With macdShort 12, fastEma
    // 10 and close 13: 10*11/13 + 26/13 ≈ 8.46 + 2 = 10.46.
    float shortEma = fastEma * (macdShort - 1) / (macdShort + 1) + doubled / (macdShort + 1);
    float longEma = slowEma * (macdLong - 1) / (macdLong + 1) + doubled / (macdLong + 1);
    // The first bar seeds both EMAs with its close, so DIF starts at 0. DEA is not reseeded here
    // and continues from deaValue, so deaValue must be set before a new series starts at index 0.
    if (index == 0) {
      shortEma = closePrice;
      longEma = closePrice;
    }
    // These fields carry state to the next call, so bars must be added in index order, once each.
    fastEma = shortEma;
    slowEma = longEma;

    float dif = shortEma - longEma;
    // DEA smooths DIF with kdjPeriod as its length (9 gives prev*8/10 + dif*2/10).
    float dea = deaValue * (kdjPeriod - 1) / (kdjPeriod + 1) + dif * 2.0f / (kdjPeriod + 1);
    deaValue = dea;
    difEntries.add(new Entry(dif, index));
    deaEntries.add(new Entry(dea, index));
    // The bar is twice DIF minus DEA. Only a strictly positive value is red; zero and negative are
    // green. One color is added per point, so macdColors stays aligned with the entries.
    float macdValue = (dif - dea) * 2.0f;
    if (macdValue > 0.0f) {
      macdColors.add(Color.parseColor("#ea4444"));
    } else {
      macdColors.add(Color.parseColor("#2eba80"));
    }
    return macdValue;
  }

  /**
   * 添加MACD数据，不改变保存的状态
   */
  private float addMacdPointAlt(float closePrice, int index) {
    float doubled = closePrice * 2.0f;
    // Reads fastEmaB, lowPriceValue and closePriceValue as previous EMA and DEA and never writes
    // them, so repeated calls for the same close give the same point.
    float shortEma = fastEmaB * (macdShort - 1) / (macdShort + 1) + doubled / (macdShort + 1);
    float longEma = lowPriceValue * (macdLong - 1) / (macdLong + 1) + doubled / (macdLong + 1);
    if (index == 0) {
      shortEma = closePrice;
      longEma = closePrice;
    }

    float dif = shortEma - longEma;
    float dea = closePriceValue * (kdjPeriod - 1) / (kdjPeriod + 1) + dif * 2.0f / (kdjPeriod + 1);
    difEntries.add(new Entry(dif, index));
    deaEntries.add(new Entry(dea, index));
    float macdValue = (dif - dea) * 2.0f;
    if (macdValue > 0.0f) {
      macdColors.add(Color.parseColor("#ea4444"));
    } else {
      macdColors.add(Color.parseColor("#2eba80"));
    }
    return macdValue;
  }

  /**
   * 请求云端数据
   */
  private void requestMinuteKline() {
    try {
      String json = buildMinuteKlineRequest();
      // The JSON goes out AES-encrypted with the key and IV from resources, as the form field
      // "para".
      String data = "para="
              + AES.encrypt(
              getResources().getString(R.string.key),
              getResources().getString(R.string.iv), json);
      OkHttpUtils.h().f(Constants.formUrlEncodedType)
              .c(getResources().getString(R.string.new_url))
              .e(data).d()
              .b(new MyStringCallback());
    } catch (Exception e) {
      // A failure is only logged, and no callback runs.
      Log.e("Kminute", "request:" + e.getMessage());
    }
  }

  /**
   * 加载本地数据
   */
  private void loadLocalCache() {
    dataHelper = new DataHelper();
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The cache key is this exact string, so the field order and formatting must match the
        // string stored with the cached result, or the lookup misses.
        String s = "{\"action\":\"" + "getMinuteKline" + "\"," + "\"Time\":" + period + "," + "\"SecurityID\":" + "\"" + securityId2 + "\"" + "," + "\"member_id\":" + sharedPreferences.getString("member_id", "") + "}";
        Query<LocalData> builder = getLocalDataDao().queryBuilder().o(LocalDataDao.Properties.Request.a(s)).c();
        Message msg = new Message();
        // what 1 carries the first matching result. what 2 means nothing is cached. The handler
        // receives the message from this worker thread.
        if (builder.f().size() > 0) {
          String result = ((LocalData) builder.f().get(0)).getResult();
          msg.what = 1;
          msg.obj = result;
        } else {
          msg.what = 2;
        }
        minuteDataHandler.sendMessage(msg);
        cursor.close();
      }
    }).start();
  }

  /**
   * Sums closes from startIndex to endIndex inclusive and divides by m, which is not checked
   * against the range: start 0, end 4, m 5 gives a 5-bar mean. Indexes must lie in klineBeans. m
   * of 0 gives Infinity or NaN, and a null argument throws on unboxing.
   */
  private float averageClose(Integer startIndex, Integer endIndex, Integer m) {
    int i = startIndex;
    float sum = 0;
    for (; i <= endIndex; i++)
      sum += klineBeans.get(i).close;
    return sum / m;
  }

  private void requestTrendData() {
    try {
      String json = buildStockSignalRequest();
      OkHttpUtils.h().c(
              getResources().getString(R.string.new_url2))
              .e(json)
              .b(buildStockSignalRequest())
              .d()
              .b(new MyStringCallback3());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initVolumeChart(View view) {
    volumeChart = (BarChart) view.findViewById(R.id.aBarchart);
    volumeChart.setDrawBorders(true);
    volumeChart.setBorderWidth(0.5F);
    volumeChart.setBorderColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    volumeChart.setDescription("");
    volumeChart.setDragEnabled(true);
    volumeChart.setScaleYEnabled(false);
    volumeChart.setDoubleTapToZoomEnabled(false);
    volumeChart.setNoDataText("");
    volumeChart.getLegend().setEnabled(false);

    volumeXAxis = volumeChart.getXAxis();
    volumeXAxis.setDrawLabels(true);
    volumeXAxis.setDrawAxisLine(false);
    volumeXAxis.setDrawGridLines(true);
    volumeXAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    volumeXAxis.setTextColor(Color.parseColor("#858D93"));
    volumeXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    volumeXAxis.setAvoidFirstLastClipping(true);
    volumeXAxis.setSpaceBetweenLabels(15);

    volAxis = volumeChart.getAxisLeft();
    // Volume is never negative, so the axis starts at zero.
    volAxis.setAxisMinValue(0.0F);
    volAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    volAxis.setDrawAxisLine(false);
    volAxis.setDrawLabels(true);
    volAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.tTextColor));
    volAxis.setDrawLabels(true);
    volAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
    volAxis.setLabelCount(3, true);

    YAxis rightAxis = volumeChart.getAxisRight();
    rightAxis.setEnabled(false);

    volumeChart.setDragDecelerationEnabled(true);
    // Touch is off, so the user cannot select on this chart directly.
    volumeChart.setTouchEnabled(false);
    volumeChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

      @Override
      public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // 高亮时间线
        editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
        // Entries past the loaded bars are ignored. HAVE_HIGHLIGHT is already committed as true by
        // then.
        if (e.getXIndex() >= klineBeans.size()) {
          return;
        }

        // Mirrors the highlight on every other chart so the time line lines up.
        candleChart.highlightValues(new Highlight[] {h});
        bollChart.highlightValues(new Highlight[] {h});
        macdChart.highlightValues(new Highlight[] {h});
        kdjChart.highlightValues(new Highlight[] {h});
        zwxChart.highlightValues(new Highlight[] {h});

        showMarkers(e.getXIndex(), h);
        updateValueLabels(e.getXIndex());
        switchBottomPanel(e.getXIndex(),1);
        updateDetailPanel(e.getXIndex());
      }

      @Override
      public void onNothingSelected() {
        editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
        // The argument names the chart that lost its selection: 1 candleChart, 2 bollChart, 3
        // volumeChart.
        clearHighlightExcept(3);
        switchBottomPanel(0,2);
        charactIndexLayout.setVisibility(View.GONE);

        highlightText.setVisibility(View.GONE);
      }
    });
    volumeChart.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return false;
      }
    });
  }

  /**
   * 初始化主图表
   */
  private void initPriceChart(View view) {
    candleChart = (CombinedChart) view.findViewById(R.id.aCombinedchart);
    candleChart.setDrawBorders(true);
    candleChart.setBorderWidth(0.5F);
    candleChart.setBorderColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    candleChart.setDescription("");
    candleChart.setDragEnabled(true);
    candleChart.setScaleYEnabled(false);
    candleChart.setDoubleTapToZoomEnabled(false);
    candleChart.setNoDataText("");
    candleChart.getLegend().setEnabled(false);

    xAxis = candleChart.getXAxis();
    xAxis.setDrawLabels(false);
    xAxis.setDrawGridLines(true);
    xAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    xAxis.setDrawAxisLine(false);
    xAxis.setTextColor(Color.parseColor("#858D93"));
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setAvoidFirstLastClipping(true);
    xAxis.setSpaceBetweenLabels(15);

    leftAxis = candleChart.getAxisLeft();
    leftAxis.setDrawGridLines(true);
    leftAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    leftAxis.setDrawAxisLine(false);
    leftAxis.setDrawLabels(true);
    leftAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.tTextColor));
    leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
    leftAxis.setLabelCount(5, true);

    YAxis rightAxis = candleChart.getAxisRight();
    rightAxis.setEnabled(false);

    candleChart.setDragDecelerationEnabled(true);

    candleChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

      @Override
      public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // 高亮时间线
        editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
        if (e.getXIndex() >= klineBeans.size()) {
          return;
        }
        bollChart.highlightValues(new Highlight[] {h});
        volumeChart.highlightValues(new Highlight[] {h});
        macdChart.highlightValues(new Highlight[] {h});
        kdjChart.highlightValues(new Highlight[] {h});
        zwxChart.highlightValues(new Highlight[] {h});

        showMarkers(e.getXIndex(), h);
        updateValueLabels(e.getXIndex());
        switchBottomPanel(e.getXIndex(),1);
        updateDetailPanel(e.getXIndex());
      }


      @Override
      public void onNothingSelected() {
        editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
        clearHighlightExcept(1);
        switchBottomPanel(0,2);
        // With nothing selected, the labels fall back to the third-from-last bar, so klineBeans
        // needs at least 3 items.
        updateValueLabels(klineBeans.size() - 3);
        charactIndexLayout.setVisibility(View.GONE);

        highlightText.setVisibility(View.GONE);
      }
    });
  }

  /**
   * 初始化蜡烛图表
   */
  private void initCandleChart(View view) {
    bollChart = (CombinedChart) view.findViewById(R.id.aCandleChart);
    bollChart.setDrawBorders(true);
    bollChart.setBorderWidth(0.5F);
    bollChart.setBorderColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    bollChart.setDescription("");
    bollChart.setDragEnabled(true);
    bollChart.setScaleYEnabled(false);
    bollChart.setDoubleTapToZoomEnabled(false);
    bollChart.setNoDataText("");
    bollChart.getLegend().setEnabled(false);

    candleXAxis = bollChart.getXAxis();
    candleXAxis.setDrawLabels(false);
    candleXAxis.setDrawGridLines(true);
    candleXAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    candleXAxis.setDrawAxisLine(false);
    candleXAxis.setTextColor(Color.parseColor("#858D93"));
    candleXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    candleXAxis.setAvoidFirstLastClipping(true);
    candleXAxis.setSpaceBetweenLabels(15);

    candleYAxis = bollChart.getAxisLeft();
    candleYAxis.setDrawGridLines(true);
    candleYAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.minute_grayLine));
    candleYAxis.setDrawAxisLine(false);
    candleYAxis.setDrawLabels(true);
    candleYAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.tTextColor));
    candleYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
    candleYAxis.setLabelCount(5, true);

    YAxis rightAxis = bollChart.getAxisRight();
    rightAxis.setEnabled(false);

    bollChart.setDragDecelerationEnabled(true);

    bollChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

      @Override
      public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // 高亮时间线
        editor.putBoolean("HAVE_HIGHLIGHT", true).commit();
        if (e.getXIndex() >= klineBeans.size()) return;
        candleChart.highlightValues(new Highlight[] {h});
        volumeChart.highlightValues(new Highlight[] {h});
        macdChart.highlightValues(new Highlight[] {h});
        kdjChart.highlightValues(new Highlight[] {h});
        zwxChart.highlightValues(new Highlight[] {h});

        showMarkers(e.getXIndex(), h);
        updateValueLabels(e.getXIndex());
        switchBottomPanel(e.getXIndex(),1);
        updateDetailPanel(e.getXIndex());
      }


      @Override
      public void onNothingSelected() {
        editor.putBoolean("HAVE_HIGHLIGHT", false).commit();
        clearHighlightExcept(2);
        switchBottomPanel(0,2);
        updateValueLabels(klineBeans.size() - 3);
        charactIndexLayout.setVisibility(View.GONE);

        highlightText.setVisibility(View.GONE);
      }
    });
  }
}
