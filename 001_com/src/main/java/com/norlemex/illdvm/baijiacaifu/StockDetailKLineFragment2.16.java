package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChartOfKLine;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.widget.CustomRecycleView;
import com.zhy.http.okhttp.OkHttpUtils;
import java.util.ArrayList;
import java.util.List;

public class StockDetailKLineFragment2 extends BaseWhiteFragment {
    /**
     * Static, so the value is shared by every instance of this fragment.
     */
    public static boolean chartVisible = false;
    private RelativeLayout stockQFlagLayout;
    private List<CharacteristicIndexModel> characteristicIndexModels;
    private TextView stockQFlagText;
    private ArrayList<KLineBean> klineBeans;
    private ArrayList<KLineBean> adjustedKLineBeans;    //复权K线数据
    private CombinedChart mainChart;
    private LinearLayout ma5Row;
    private TextView ma5Label;
    private CandleData candleData;
    private LinearLayout downChartLayout;
    private CombinedData combinedData;
    private LinearLayout dividerLayout;
    private LineData lineData2;
    private CombinedChart qkChart;
    private TextView ma10Label;
    private CandleDataSet candleSet;
    ArrayList<ILineDataSet> dataSets;
    private XAxis kdjXAxis;
    private LinearLayout ma20Row;
    private TextView ma10Text;
    private ArrayList<Entry> baseLineEntries;
    private LinearLayout ma60Row;
    private TextView ma60Label;
    private LinearLayout activeTabLayout;
    private TextView dateRangeText;
    private List<Integer> extraColors1;
    private LinearLayout ma250Row;
    private TextView exchangeText;
    private boolean indexLoaded;
    private MyBarChartOfKLine volumeChart;
    TextView hiLabelText;
    private TextView priceText;
    TextView openLabel;
    private BarDataSet volumeDataSet2;
    private TextView highLabel;
    TextView infoText;
    private TextView redBagText;
    TextView amountLabel;
    private CustomRecycleView charIndexRecycler;
    private ArrayList<BarEntry> barEntries2;
    TextView closeLabel;
    private BarData auxBarData;
    private CombinedChart kdjChart;
    TextView auxLabel;
    private CombinedData auxCombined;
    TextView midLabel;
    private List<KLineCharacteristicIndex> characteristicIndexes3;
    TextView priceLabel;
    private YAxis qkYAxis;
    TextView outerLabel;
    TextView dateLabel;
    private ArrayList<String> xLabels;
    TextView longPressHiddenText;
    TextView afterHoursVolumeTitle;
    private String stockCode2;
    private BarData auxBarData2;
    private ArrayList<ILineDataSet> lineDataSets2;
    TextView afterHoursVolumeText;
    private TextView dText;
    private int chartMode;
    private MyBarChartOfKLine minute30VolumeChart;
    private LineData lineData3;
    TextView afterHoursAmountTitle;
    TextView afterHoursAmountText;
    private String visiblePeriod;
    private ArrayList<Entry> yLines;
    private ArrayList<BarEntry> barEntries3;
    private ArrayList<Entry> vLines;
    // key为均线档位，value为显示的均线周期，0表示不显示
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    String defaultIndex;
    private WebSocketWorker socketWorker;
    private int characteristicIndex;
    private int fuQuanType;

    /**
     * 设置指标的自动联动滚动
     */
    public void autoScrollIndexList() {
        System.out.println(chartMode + "sbcartoonListener" + characteristicIndexes3.size());
        // The two delays set the order: the sweep to the end always starts before the return to
        // the top.
        new java.util.Timer().schedule(
                new java.util.TimerTask() {
                    @Override
                    public void run() {
                        // The size is read when the task runs, so this scrolls to the last item of
                        // the list as it is 500 ms after the call. The 2000 ms task then brings
                        // the list back to the first item. Each call starts two new Timer threads.
                        charIndexRecycler.smoothScrollToPosition(characteristicIndexes3.size()-1);
                        System.out.println("task1="+(characteristicIndexes3.size()-1));
                    }
                },
                500
        );
        new java.util.Timer().schedule(
                new java.util.TimerTask() {
                    @Override
                    public void run() {
                        charIndexRecycler.smoothScrollToPosition(0);
                        System.out.println("task2="+ KLineUntils.findIndexPosition(characteristicIndexes3,characteristicIndex));
                    }
                },
                2000
        );
    }

    /**
     * type=1：长按时显示对应K线的数值
     * type=2：松开时清除标记
     *
     * @param position：对应K线位置下标
     */
    public void updateLongPressInfo(int position, int type) {
        if (type == 1) {
            int mode = this.chartMode;
            // Modes other than 1, 2 and 3 only hide the lower chart. The label block below still
            // runs for them, using the minute-style date format.
            if (mode != 1 && mode != 2 && mode != 3) {
                downChartLayout.setVisibility(View.GONE);
            } else if (mode == 1) {
                String amountVal = (fuQuanType == 1 ? adjustedKLineBeans : klineBeans).get(position).getAmountVal();
                String volumeVal = (fuQuanType == 1 ? adjustedKLineBeans : klineBeans).get(position).getVolumeVal();
                String marketCapVal = (fuQuanType == 1 ? adjustedKLineBeans : klineBeans).get(position).getMarketCap();
                // An amount value of exactly "1" marks the bar as flagged, and the flag shows the
                // bar's volume text.
                if ("1".equals(amountVal)) {
                    stockQFlagLayout.setVisibility(View.VISIBLE);
                    stockQFlagText.setText( volumeVal);
                } else {
                    stockQFlagLayout.setVisibility(View.GONE);
                    stockQFlagText.setText("");
                }
                // The lower chart is only switched when the "downChartFlag" preference is 1. A
                // missing preference counts as 1.
                if (BaseWhiteFragment.preferences.getInt("downChartFlag", 1) == 1) {
                    // A null market cap hides the lower chart but leaves indexLoaded unchanged. A
                    // value of "0" hides it and clears indexLoaded.
                    if (marketCapVal != null) {
                        if (!"0".equals(marketCapVal)) {
                            indexLoaded = true;
                            downChartLayout.setVisibility(View.VISIBLE);
                        } else {
                            indexLoaded =false;
                            downChartLayout.setVisibility(View.GONE);
                        }
                    } else {
                        downChartLayout.setVisibility(View.GONE);
                    }
                }
            } else if (mode == 2 || mode == 3) {//周周期、月周期的标记显示和清除
                if ("1".equals(klineBeans.get(position).getAmountVal())) {
                    stockQFlagLayout.setVisibility(View.VISIBLE);
                    stockQFlagText.setText( klineBeans.get(position).getVolumeVal());
                } else {
                    stockQFlagLayout.setVisibility(View.GONE);
                    stockQFlagText.setText("");
                }
                downChartLayout.setVisibility(View.GONE);
            }

            try {
                longPressHiddenText.setVisibility(View.GONE);
                int currentMode = this.chartMode;
                if (currentMode != 1) {
                    if (currentMode == 2) {
                        // The date pattern follows the mode: 2 uses yyyyMMdd, 3 uses yyyyMM, and
                        // other non-daily modes use MMddmmss.
                        dateLabel.setText(myUntils.reformatDate( klineBeans.get(position).getDate(), "yyyyMMdd", "yyyy-MM-dd"));
                    } else if (currentMode == 3) {
                        dateLabel.setText(myUntils.reformatDate( klineBeans.get(position).getDate(), "yyyyMM", "yyyy-MM"));
                    } else {
                        dateLabel.setText(myUntils.reformatDate( klineBeans.get(position).getDate(), "MMddmmss", "MM-dd mm:ss"));
                    }
                    Log.v("TAG", "1652=" + myUntils.formatWithDecimals(klineBeans.get(position).getOpen(),2));

                    // Label names do not match their content: amountLabel shows open, closeLabel
                    // high, auxLabel low and hiLabelText close.
                    amountLabel.setText(myUntils.formatWithDecimals(klineBeans.get(position).getOpen(),2));
                    closeLabel.setText(myUntils.formatWithDecimals(klineBeans.get(position).getHigh(),2));
                    auxLabel.setText(myUntils.formatWithDecimals(klineBeans.get(position).getLow(),2));
                    hiLabelText.setText(myUntils.formatWithDecimals(klineBeans.get(position).getClose(),2));
                    midLabel.setText(klineBeans.get(position).getTimeText());
                    // These four codes take the numeric unit formatting; every other code passes
                    // the raw turnover text through.
                    if (!(stockCode2.equals("999999") || stockCode2.equals("000000") || stockCode2.equals("399006") ||stockCode2.equals("399005"))) { //指数特殊处理
                        outerLabel.setText(myUntils.formatUnitNumber(klineBeans.get(position).getTurnoverText()));
                    } else {
                        outerLabel.setText(myUntils.formatNumberUnit(Float.parseFloat(klineBeans.get(position).getTurnoverText())));
                    }

                    // 获取涨跌额并格式化为字符串
                    Log.v("TAG", "1739="+klineBeans.get(position).getChangeText());

                    // The change and rate texts only give the size of the move. The sign is added
                    // below from a price comparison, not taken from the text. For example, a
                    // change of "1.234" formats to "1.23"; with a previous close of 10.00 and a
                    // close of 8.77 the label shows "-1.23".
                    String changeStr =  myUntils.formatTwoDecimals(Float.valueOf(klineBeans.get(position).getChangeText()));
                    String rateVal = myUntils.formatTwoDecimals(Float.valueOf(klineBeans.get(position).getRateText()));
                    String finalChangeStr = "0.00";
                    String finalRateVal = "0.00";
                    // 第一根K线与昨收比较，其余K线与前一根K线的收盘价比较
                    if (changeStr.equals("0.00")) {
                        finalChangeStr = "0.00";
                        finalRateVal = "0.00";
                    } else {
                        if (position == 0) {
                            if (klineBeans.get(position).getPrevClose() > klineBeans.get(position).getClose()) {
                                finalChangeStr = "-" + changeStr;
                                finalRateVal = "-" + rateVal;
                            } else {
                                finalChangeStr = "+" + changeStr;
                                finalRateVal = "+" + rateVal;
                            }
                        } else {
                            if (klineBeans.get(position-1).getClose() > klineBeans.get(position).getClose()) {
                                finalChangeStr = "-" + changeStr;
                                finalRateVal = "-" + rateVal;
                            } else {
                                finalChangeStr = "+" + changeStr;
                                finalRateVal = "+" + rateVal;
                            }
                        }
                    }

                    openLabel.setText(finalChangeStr);
                    infoText.setText(finalRateVal + "%");

                    if (position > 0) {
                        // Colour rule for each price: the first colour when it is above the
                        // reference close, the second when below, the third when exactly equal.
                        // The reference is the previous bar's close, or getPrevClose() for the bar
                        // at position 0.
                        if (klineBeans.get(position).getOpen() > klineBeans.get(position - 1).getClose()) {
                            amountLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (klineBeans.get(position).getOpen() < klineBeans.get(position - 1).getClose()) {
                            amountLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            amountLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (klineBeans.get(position).getHigh() > klineBeans.get(position - 1).getClose()) {
                            closeLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (klineBeans.get(position).getHigh() < klineBeans.get(position - 1).getClose()) {
                            closeLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            closeLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (klineBeans.get(position).getLow() > klineBeans.get(position - 1).getClose()) {
                            auxLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (klineBeans.get(position).getLow() < klineBeans.get(position - 1).getClose()) {
                            auxLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            auxLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (klineBeans.get(position).getClose() > klineBeans.get(position - 1).getClose()) {
                            hiLabelText.setTextColor(Color.parseColor("#ea4444"));
                            openLabel.setTextColor(Color.parseColor("#ea4444"));
                            infoText.setTextColor(Color.parseColor("#ea4444"));
                        } else if (klineBeans.get(position).getClose() < klineBeans.get(position - 1).getClose()) {
                            hiLabelText.setTextColor(Color.parseColor("#10b872"));
                            openLabel.setTextColor(Color.parseColor("#10b872"));
                            infoText.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            hiLabelText.setTextColor(Color.parseColor("#8e96a2"));
                            openLabel.setTextColor(Color.parseColor("#8e96a2"));
                            infoText.setTextColor(Color.parseColor("#8e96a2"));
                        }
                    } else {
                        if (klineBeans.get(position).getOpen() > klineBeans.get(position).getPrevClose()) {
                            amountLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (klineBeans.get(position).getOpen() < klineBeans.get(position).getPrevClose()) {
                            amountLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            amountLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (klineBeans.get(position).getHigh() > klineBeans.get(position).getPrevClose()) {
                            closeLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (klineBeans.get(position).getHigh() < klineBeans.get(position).getPrevClose()) {
                            closeLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            closeLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (klineBeans.get(position).getLow() > klineBeans.get(position).getPrevClose()) {
                            auxLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (klineBeans.get(position).getLow() < klineBeans.get(position).getPrevClose()) {
                            auxLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            auxLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (klineBeans.get(position).getPrevClose() > klineBeans.get(position).getClose()) {
                            hiLabelText.setTextColor(Color.parseColor("#10b872"));
                            openLabel.setTextColor(Color.parseColor("#10b872"));
                            infoText.setTextColor(Color.parseColor("#10b872"));
                        } else if (klineBeans.get(position).getPrevClose() < klineBeans.get(position).getClose()) {
                            hiLabelText.setTextColor(Color.parseColor("#ea4444"));
                            openLabel.setTextColor(Color.parseColor("#ea4444"));
                            infoText.setTextColor(Color.parseColor("#ea4444"));
                        } else {
                            openLabel.setTextColor(Color.parseColor("#8e96a2"));
                            infoText.setTextColor(Color.parseColor("#8e96a2"));
                            hiLabelText.setTextColor(Color.parseColor("#8e96a2"));
                        }
                    }

                    priceLabel.setText(myUntils.formatVolume((klineBeans.get(position).getVolume())));
                } else if (currentMode == 1) {
                    // 日K按复权类型取对应数据
                    KLineBean bean = fuQuanType == 1 ? adjustedKLineBeans.get(position) : klineBeans.get(position);
                    dateLabel.setText(myUntils.reformatDate(bean.getDate(), "yyyyMMdd", "yyyy-MM-dd"));
                    float open = bean.getOpen();
                    float high = bean.getHigh();
                    float low = bean.getLow();
                    float close = bean.getClose();
                    String timeText = bean.getTimeText();
                    Log.v("TAG", "1652===" + myUntils.formatWithDecimals(open, 2));
                    amountLabel.setText(myUntils.formatWithDecimals(open, 2));
                    closeLabel.setText(myUntils.formatWithDecimals(high, 2));
                    auxLabel.setText(myUntils.formatWithDecimals(low, 2));
                    hiLabelText.setText(myUntils.formatWithDecimals(close, 2));
                    midLabel.setText(timeText);
                    String turnoverText = bean.getTurnoverText();
                    String changeText = bean.getChangeText();
                    String rateText = bean.getRateText();
                    float prevClose = bean.getPrevClose();
                    if (!(stockCode2.equals("999999") || stockCode2.equals("000000") || stockCode2.equals("399006") || stockCode2.equals("399005"))) { //指数特殊处理
                        outerLabel.setText(myUntils.formatUnitNumber(turnoverText));
                    } else {
                        outerLabel.setText(myUntils.formatNumberUnit(Float.parseFloat(turnoverText)));
                    }
                    String changeStr = myUntils.formatTwoDecimals(Float.valueOf(changeText));
                    String rateVal = myUntils.formatTwoDecimals(Float.valueOf(rateText));
                    String finalRateVal = "0.00";
                    String finalChangeStr;
                    if (changeStr.equals("0.00")) {
                        finalChangeStr = "0.00";
                    } else if (prevClose > close) {
                        finalChangeStr = "-" + changeStr;
                        finalRateVal = "-" + rateVal;
                    } else {
                        finalChangeStr = "+" + changeStr;
                        finalRateVal = "+" + rateVal;
                    }
                    openLabel.setText(finalChangeStr);
                    infoText.setText(finalRateVal + "%");
                    if (position > 0) {
                        // The previous close comes from the same list as the current bar, so
                        // adjusted prices are only compared with adjusted prices.
                        float lastClose = (fuQuanType == 1 ? adjustedKLineBeans.get(position - 1) : klineBeans.get(position - 1)).getClose();
                        if (open > lastClose) {
                            amountLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (open < lastClose) {
                            amountLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            amountLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (high > lastClose) {
                            closeLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (high < lastClose) {
                            closeLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            closeLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (low > lastClose) {
                            auxLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (low < lastClose) {
                            auxLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            auxLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        System.out.println("nClose=" + close + "|oClose=" + lastClose);
                        if (close > lastClose) {
                            hiLabelText.setTextColor(Color.parseColor("#ea4444"));
                            openLabel.setTextColor(Color.parseColor("#ea4444"));
                            infoText.setTextColor(Color.parseColor("#ea4444"));
                        } else if (close < lastClose) {
                            hiLabelText.setTextColor(Color.parseColor("#10b872"));
                            openLabel.setTextColor(Color.parseColor("#10b872"));
                            infoText.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            hiLabelText.setTextColor(Color.parseColor("#8e96a2"));
                            openLabel.setTextColor(Color.parseColor("#8e96a2"));
                            infoText.setTextColor(Color.parseColor("#8e96a2"));
                        }
                    } else {
                        if (open > prevClose) {
                            amountLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (open < prevClose) {
                            amountLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            amountLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (high > prevClose) {
                            closeLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (high < prevClose) {
                            closeLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            closeLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (low > prevClose) {
                            auxLabel.setTextColor(Color.parseColor("#ea4444"));
                        } else if (low < prevClose) {
                            auxLabel.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            auxLabel.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (close > prevClose) {
                            hiLabelText.setTextColor(Color.parseColor("#ea4444"));
                            openLabel.setTextColor(Color.parseColor("#ea4444"));
                            infoText.setTextColor(Color.parseColor("#ea4444"));
                        } else if (close < prevClose) {
                            hiLabelText.setTextColor(Color.parseColor("#10b872"));
                            openLabel.setTextColor(Color.parseColor("#10b872"));
                            infoText.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            hiLabelText.setTextColor(Color.parseColor("#8e96a2"));
                            openLabel.setTextColor(Color.parseColor("#8e96a2"));
                            infoText.setTextColor(Color.parseColor("#8e96a2"));
                        }
                    }
                    // Volume and after-hours values always come from klineBeans, even when prices
                    // come from adjustedKLineBeans. Both lists must therefore hold a bar at the
                    // same position.
                    priceLabel.setText(myUntils.formatVolume(klineBeans.get(position).getVolume()));
                    afterHoursVolumeTitle.setText("盘后量");
                    afterHoursAmountTitle.setText("盘后额");
                    afterHoursVolumeText.setText(klineBeans.get(position).getAfterHoursVolume());
                    afterHoursAmountText.setText(klineBeans.get(position).getAfterHoursAmount());
                }
            } catch (Exception e) {
                // 捕获潜在的异常，保证不崩溃，并重新请求数据
                Log.e("StockDetailKLine", "长按显示数据错误：" + e.getMessage());
                // Any failure while filling the labels lands here and triggers a new data request.
                // This covers a position outside a list, and text that Float.valueOf or
                // Float.parseFloat cannot parse. Because this runs on every long-press event,
                // repeated failures send repeated requests.
                requestKLineData();
            }
        } else if (type == 2) {
            int mode = this.chartMode;
            if (mode == 1 || mode == 2 || mode == 3) {
                // 抬起时隐藏标记
                stockQFlagLayout.setVisibility(View.GONE);
                stockQFlagText.setText( "");
            }
            // indexLoaded is set even when the chart stays hidden because the last bar's market
            // cap is "0".
            if (this.chartMode == 1 && BaseWhiteFragment.preferences.getInt("downChartFlag", 1) == 1) {
                indexLoaded =true;
                if (klineBeans != null && klineBeans.size() > 0) {
                    // On release the lower chart is only re-shown, and only when the last bar's
                    // market cap is not "0". It is never hidden here.
                    if (!"0".equals(klineBeans.get(klineBeans.size() - 1).getMarketCap())) {
                        downChartLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public void requestKLineData() {
        String params;
        try {
            String json = buildRequestJson();
            // The JSON is AES-encrypted with the key and IV from resources and sent form-encoded
            // as a single "para" field.
            params = "para=" + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), json);
        } catch (Exception e) {
            Log.e("StockDetailKLine", "request:" + e.getMessage());
            // The request is still sent when encryption fails, with null parameters. The reply is
            // handled by MyStringCallback.
            params = null;
        }
        OkHttpUtils.h().f(Constants.formUrlEncodedType).c(getResources().getString(R.string.new_url)).e(params).d().b(new StockDetailKLineFragment2.MyStringCallback());
    }

    /**
     * 加载MA分析的数据
     */
    public void loadMaData() {
        // Moving averages are computed from the list that matches the adjustment type. For any
        // value other than 0 or 1 nothing is recomputed, and the existing baseLineEntries are
        // reused.
        if (fuQuanType == 0) {
            computeMovingAverages(klineBeans);
        } else if (fuQuanType == 1) {
            computeMovingAverages(adjustedKLineBeans);
        }

        dataSets = new ArrayList<>();
        dataSets.add(createLineDataSet("0", baseLineEntries));

        // Each key is a fixed MA slot, and its value is the period shown. A missing key or a value
        // of 0 hides the row. For example, key 20 with value 30 shows "MA30:" in the third row.
        if(maPeriods.get(5,0).intValue()!=0){
            ma5Row.setVisibility(View.VISIBLE);
            ma5Label.setText("MA"+String.valueOf(maPeriods.get(5))+":");
        }else{
            ma5Row.setVisibility(View.GONE);
        }

        if(maPeriods.get(10,0).intValue()!=0){
            // Slot 10 uses dividerLayout, slot 120 uses activeTabLayout/dateRangeText, and slot
            // 250 uses ma250Row/exchangeText.
            dividerLayout.setVisibility(View.VISIBLE);
            ma10Label.setText("MA"+String.valueOf(maPeriods.get(10))+":");
        }else{
            dividerLayout.setVisibility(View.GONE);

        }


        if(maPeriods.get(20,0).intValue()!=0){
            ma20Row.setVisibility(View.VISIBLE);
            ma10Text.setText("MA"+String.valueOf(maPeriods.get(20))+":");
        }else{
            ma20Row.setVisibility(View.GONE);
        }

        if(maPeriods.get(60,0).intValue()!=0){
            ma60Row.setVisibility(View.VISIBLE);
            ma60Label.setText("MA"+String.valueOf(maPeriods.get(60))+":");
        }else{
            ma60Row.setVisibility(View.GONE);
        }

        if(maPeriods.get(120,0).intValue()!=0){
            activeTabLayout.setVisibility(View.VISIBLE);
            dateRangeText.setText("MA"+String.valueOf(maPeriods.get(120))+":");
        }else{
            activeTabLayout.setVisibility(View.GONE);
        }

        if(maPeriods.get(250,0).intValue()!=0){
            ma250Row.setVisibility(View.VISIBLE);
            exchangeText.setText("MA"+String.valueOf(maPeriods.get(250))+":");
        }else{
            ma250Row.setVisibility(View.GONE);
        }

        // A new CombinedData is built on every call, but candleData is reused. candleData must
        // already be built before this runs.
        combinedData = new CombinedData(xLabels);
        lineData2 = new LineData(xLabels, dataSets);

        combinedData.setData(candleData);
        combinedData.setData(lineData2);
        mainChart.setData(combinedData);
        // This rescales the y axis to the bars currently visible instead of the whole series.
        mainChart.setAutoScaleMinMaxEnabled(true);
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();

    }

    /**
     * 显示盘后量、盘后额相关控件
     * */
    public void showAfterHoursViews(){
        afterHoursVolumeTitle.setVisibility(View.VISIBLE);
        afterHoursVolumeText.setVisibility(View.VISIBLE);
        afterHoursAmountTitle.setVisibility(View.VISIBLE);
        afterHoursAmountText.setVisibility(View.VISIBLE);
    }
    /**
     * 设置盘后量、盘后额标题并显示相关控件
     * */
    public void showAfterHoursLabels(){
            // Unlike showAfterHoursViews, this also sets the two titles before showing the views.
            afterHoursVolumeTitle.setText("盘后量");
            afterHoursAmountTitle.setText("盘后额");
        afterHoursVolumeTitle.setVisibility(View.VISIBLE);
        afterHoursVolumeText.setVisibility(View.VISIBLE);
        afterHoursAmountTitle.setVisibility(View.VISIBLE);
        afterHoursAmountText.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新K线图和成交量图
     */
    public void refreshCharts() {
        // The order matters: data set first, then the data container, then the chart, then the
        // redraw. Each step recalculates the ranges the next one reads. Use this after entries are
        // changed in place.
        candleSet.notifyDataSetChanged();
        combinedData.notifyDataChanged();
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();

        volumeDataSet2.notifyDataSetChanged();
        auxBarData.notifyDataChanged();
        volumeChart.notifyDataSetChanged();
        volumeChart.invalidate();

    }

}
