package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChartOfKLine;
import com.norlemex.illdvm.baijiacaifu.mychart.MyYAxis;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.view.flowlayout.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** K线 */
public class StockDetailKLineFragment2 extends BaseWhiteFragment {
    private ArrayList<Entry> ma5Entries;
    private TextView openPriceText;
    private TextView qk1Text;
    private TextView downValueText;
    private TextView qk2Text;
    private LinearLayout flyskyLayout;
    private TextView qk3Text;
    private TextView likuiValueText;
    String defaultIndex; // 指标
    private ArrayList<Entry> auxEntries;
    private TextView qk4Text;
    private TextView baoguanValueText;
    String signalPosition; // 问诊栏位
    private ArrayList<Entry> midLineEntries;
    private TextView qk5Text;
    private TextView floatShareText;
    private ArrayList<Entry> gapEntries;
    private ArrayList<BarEntry> barEntries;
    private TextView qk6Text;
    private TextView dayRangeText;
    private TextView qk7Text;
    private TextView avgText;
    private RelativeLayout flySky98GLayout;
    private ArrayList<KLineBean> klineBeans;
    private TextView bidText;
    private ArrayList<KLineBean> adjustedKLineBeans;
    private LinearLayout doubleGoldLayout;
    private TextView nLabelText;
    private TextView oLabelText;
    private ArrayList<Entry> difEntries;
    private TextView pLabelText;
    private YAxis leftAxis;
    private ArrayList<Entry> deaEntries;
    private TextView difText;
    private TextView deaText;
    private LinearLayout downChartLayout;
    private TextView buyVolumeText;
    private ArrayList<Entry> obvEntries;
    private ArrayList<Entry> brEntries;
    private ArrayList<Entry> arEntries;
    private ArrayList<Entry> crEntries;
    private List<Integer> candleColors;
    private TextView rzrq1Text;
    private TextView rzrq2Text;
    private TextView rzrq3Text;
    private TextView rzrq4Text;
    private List<Integer> lineColors;
    private TextView downChartText;
    private ArrayList<Entry> emaEntries;
    private boolean indexLoaded;
    private MyBarChartOfKLine volumeChart;
    private ArrayList<Entry> dLineEntries;
    private TextView highlightLabel;
    private XAxis barXAxis;
    private ArrayList<Entry> jLineEntries;
    private TextView loLabelText;
    private MyYAxis barYAxis;
    private TextView hintText;
    private BarDataSet volumeDataSet;
    private TextView kValueText;
    private List<Integer> volumeColors;
    private TextView dValueText;
    private ArrayList<BarEntry> barEntries2;
    private TextView jValueText;
    private ArrayList<Entry> ma10Values;
    private ArrayList<Entry> h1Entries;
    private ArrayList<Entry> bollUpperValues;
    private ArrayList<Entry> h2Entries;
    private TextView h1ValueText;
    private TextView h2ValueText;
    private ArrayList<Entry> dmaValues;
    private ArrayList<Entry> rEntries;
    private ArrayList<BarEntry> downBarEntries;
    private BarData barData;
    private String stockCode2;
    private ArrayList<Entry> sEntries;
    private BarData auxBarData;
    private ArrayList<ILineDataSet> lineDataSets;
    /**
     * Values 1 to 13 select the period requested in buildKLineRequest. Day mode (1) alone fills
     * the extra legend labels and may read adjusted prices.
     */
    private int chartMode;
    private ArrayList<Entry> tEntries;
    private MyBarChartOfKLine auxVolumeChart;
    private String unitText;
    private ArrayList<Entry> flySkyValues;
    private ArrayList<Entry> uLines;
    private ArrayList<Entry> vLines;
    private ArrayList<Entry> wLines;
    private ArrayList<Entry> xLines;
    private ArrayList<BarEntry> barEntries3;
    private ArrayList<Entry> yLines;
    private FlowLayout flowLayout;
    private ArrayList<Entry> zLines;
    private LinearLayout qstdLayout;
    Boolean showQstd;
    Boolean showFlySky;
    Boolean showDoubleGold;
    String resultText;
    private int kdjPeriod;
    private int kdjM1;
    private int kdjM2;
    private int fuQuanType;
    /**
     * These carry state between calculateKdj calls: the previous bar's K and D, and the running
     * high and low of the window.
     */
    float prevK;
    float prevD;
    float highestHigh;
    float lowestLow;
    float kValue;
    float dValue;
    float jValue;
    private int diagnosisFlag; // 问诊标志

    /**
     * Action 1 shows the values of the bar at index. Any other action hides the legend layouts and
     * shows the bar at klineBeans.size() - 3. Every list read must be longer than the position
     * used.
     */
    public void showHighlightValues(int index, int action) {
        String dash = "-";
        if (action == 1) {
            if (showQstd) {
                flowLayout.setVisibility(View.GONE);
                qstdLayout.setVisibility(View.VISIBLE);
                flyskyLayout.setVisibility(View.GONE);
                doubleGoldLayout.setVisibility(View.GONE);
            } else {
                flowLayout.setVisibility(View.VISIBLE);
                qstdLayout.setVisibility(View.GONE);
                flyskyLayout.setVisibility(View.GONE);
                doubleGoldLayout.setVisibility(View.GONE);
            }
            if (showFlySky) {
                flowLayout.setVisibility(View.GONE);
                qstdLayout.setVisibility(View.GONE);
                flyskyLayout.setVisibility(View.VISIBLE);
                doubleGoldLayout.setVisibility(View.GONE);
            } else {
                flowLayout.setVisibility(View.VISIBLE);
                qstdLayout.setVisibility(View.GONE);
                flyskyLayout.setVisibility(View.GONE);
                doubleGoldLayout.setVisibility(View.GONE);
            }
            if (showDoubleGold) {
                flowLayout.setVisibility(View.GONE);
                qstdLayout.setVisibility(View.GONE);
                flyskyLayout.setVisibility(View.GONE);
                doubleGoldLayout.setVisibility(View.VISIBLE);
            } else {
                flowLayout.setVisibility(View.VISIBLE);
                qstdLayout.setVisibility(View.GONE);
                flyskyLayout.setVisibility(View.GONE);
                doubleGoldLayout.setVisibility(View.GONE);
            }

            updateMaLabel(index, 5);
            updateMaLabel(index, 10);
            updateMaLabel(index, 20);
            updateMaLabel(index, 60);
            updateMaLabel(index, 120);
            updateMaLabel(index, 250);
            // Any failure, such as an index past the end of a list, is logged, and only
            // openPriceText and downValueText are reset to "0". Labels set before the failing read
            // keep their new values; the rest keep their old ones.
            try {
                // Only day mode updates these labels; other modes leave them as they were.
                if (chartMode == 1) {
                    loLabelText.setText(myUntils.formatVolumeHand(downBarEntries.get(index).getVal()));
                    hintText.setText(myUntils.formatVolumeHand(barEntries3.get(index).getVal()));
                    openPriceText.setText(myUntils.formatTwoDecimals(ma10Values.get(index).getVal()));
                    downValueText.setText(myUntils.formatTwoDecimals(bollUpperValues.get(index).getVal()));
                    likuiValueText.setText(myUntils.formatTwoDecimals(dmaValues.get(index).getVal()));
                    // A value of exactly 999 in rEntries or sEntries is shown as "-" instead of a
                    // number.
                    baoguanValueText
                            .setText(rEntries.get(index).getVal() == 999 ? "-"
                                    : myUntils.formatTwoDecimals(rEntries.get(index).getVal()));
                    floatShareText.setText(sEntries.get(index).getVal() == 999 ? dash
                            : myUntils.formatTwoDecimals(sEntries.get(index).getVal()));
                    dayRangeText.setText(myUntils.formatTwoDecimals(tEntries.get(index).getVal()));
                    avgText.setText(myUntils.formatTwoDecimals(flySkyValues.get(index).getVal()));
                    if (showFlySky) {
                        // A value above the left axis maximum also gets its own label in
                        // flySky98GLayout; otherwise that layout is hidden. Nothing here changes
                        // while showFlySky is false.
                        if (flySkyValues.get(index).getVal() > leftAxis.getAxisMaximum()) {
                            bidText.setText(myUntils.formatTwoDecimals(flySkyValues.get(index).getVal()));
                            flySky98GLayout.setVisibility(View.VISIBLE);
                        } else {
                            flySky98GLayout.setVisibility(View.GONE);
                        }
                    }
                    qk1Text.setText(myUntils.formatTwoDecimals(uLines.get(index).getVal()));
                    qk2Text.setText(myUntils.formatTwoDecimals(vLines.get(index).getVal()));
                    qk3Text.setText(myUntils.formatTwoDecimals(wLines.get(index).getVal()));
                    qk4Text.setText(myUntils.formatTwoDecimals(xLines.get(index).getVal()));
                    qk5Text.setText(myUntils.formatTwoDecimals(yLines.get(index).getVal()));
                    qk6Text.setText(myUntils.formatTwoDecimals(zLines.get(index).getVal()));
                    qk7Text.setText(myUntils.formatTwoDecimals(ma5Entries.get(index).getVal()));
                    rzrq1Text.setText(myUntils.formatUnitNumber(obvEntries.get(index).getVal() + ""));
                    rzrq2Text.setText(myUntils.formatUnitNumber(brEntries.get(index).getVal() + ""));
                    rzrq3Text.setText(myUntils.formatUnitNumber(arEntries.get(index).getVal() + ""));
                    rzrq4Text.setText(myUntils.formatUnitNumber(crEntries.get(index).getVal() + ""));
                    h1ValueText.setText(myUntils.formatTwoDecimals(h1Entries.get(index).getVal()));
                    h2ValueText.setText(myUntils.formatTwoDecimals(h2Entries.get(index).getVal()));
                }
                highlightLabel.setText(myUntils.formatVolumeHand(barEntries2.get(index).getVal()));
                // highlightLabel is shown only while the downChartFlag preference is 1, its
                // default.
                if(preferences.getInt("downChartFlag", 1)==1) {
                    highlightLabel.setVisibility(View.VISIBLE);
                }else {
                    highlightLabel.setVisibility(View.GONE);
                }
                nLabelText.setText(myUntils.formatTwoDecimals(auxEntries.get(index).getVal()));
                oLabelText.setText(myUntils.formatTwoDecimals(midLineEntries.get(index).getVal()));
                pLabelText.setText(myUntils.formatTwoDecimals(gapEntries.get(index).getVal()));
                kValueText.setText(myUntils.formatTwoDecimals(emaEntries.get(index).getVal()));
                dValueText.setText(myUntils.formatTwoDecimals(dLineEntries.get(index).getVal()));
                jValueText.setText(myUntils.formatTwoDecimals(jLineEntries.get(index).getVal()));
                buyVolumeText.setText(myUntils.formatTwoDecimals(barEntries.get(index).getVal()));
                difText.setText(myUntils.formatTwoDecimals(difEntries.get(index).getVal()));
                deaText.setText(myUntils.formatTwoDecimals(deaEntries.get(index).getVal()));
                // At the first bar, or a negative index, DIF, DEA and the barEntries value are
                // shown as 0.00 whatever the lists hold.
                if(index<=0) {
                    difText.setText("0.00");
                    deaText.setText("0.00");
                    buyVolumeText.setText("0.00");
                }
            } catch (Exception e) {
                Log.e("Kday1", "当长按图表时，MA，MACD，KDJ等值显示出来的数据错误：" + e.getMessage());
                openPriceText.setText("0");
                downValueText.setText("0");
            }

        } else {
            flowLayout.setVisibility(View.GONE);
            qstdLayout.setVisibility(View.GONE);
            flyskyLayout.setVisibility(View.GONE);
            doubleGoldLayout.setVisibility(View.GONE);

            highlightLabel.setVisibility(View.GONE);

            try {
                // The resting display uses the third bar from the end, so klineBeans needs at
                // least three beans.
                loLabelText.setText(myUntils.formatVolumeHand(downBarEntries.get(klineBeans.size() - 3).getVal()));
                hintText.setText(myUntils.formatVolumeHand(barEntries3.get(klineBeans.size() - 3).getVal()));
                openPriceText.setText(myUntils.formatTwoDecimals(ma10Values.get(klineBeans.size() - 3).getVal()));
                downValueText.setText(myUntils.formatTwoDecimals(bollUpperValues.get(klineBeans.size() - 3).getVal()));
                likuiValueText.setText(myUntils.formatTwoDecimals(dmaValues.get(klineBeans.size() - 3).getVal()));
                baoguanValueText
                        .setText(rEntries.get(klineBeans.size() - 3).getVal() == 999 ? "-"
                                : myUntils.formatTwoDecimals(rEntries.get(klineBeans.size() - 3).getVal()));
                floatShareText.setText(sEntries.get(klineBeans.size() - 3).getVal() == 999 ? dash
                        : myUntils.formatTwoDecimals(sEntries.get(klineBeans.size() - 3).getVal()));
                dayRangeText.setText(myUntils.formatTwoDecimals(tEntries.get(klineBeans.size() - 3).getVal()));
                avgText.setText(myUntils.formatTwoDecimals(flySkyValues.get(klineBeans.size() - 3).getVal()));
                nLabelText.setText(myUntils.formatTwoDecimals(auxEntries.get(klineBeans.size() - 3).getVal()));
                oLabelText.setText(myUntils.formatTwoDecimals(midLineEntries.get(klineBeans.size() - 3).getVal()));
                pLabelText.setText(myUntils.formatTwoDecimals(gapEntries.get(klineBeans.size() - 3).getVal()));
                kValueText.setText(myUntils.formatTwoDecimals(emaEntries.get(klineBeans.size() - 3).getVal()));
                dValueText.setText(myUntils.formatTwoDecimals(dLineEntries.get(klineBeans.size() - 3).getVal()));
                jValueText.setText(myUntils.formatTwoDecimals(jLineEntries.get(klineBeans.size() - 3).getVal()));
                buyVolumeText.setText(myUntils.formatTwoDecimals(barEntries.get(klineBeans.size() - 3).getVal()));
                difText.setText(myUntils.formatTwoDecimals(difEntries.get(klineBeans.size() - 3).getVal()));
                deaText.setText(myUntils.formatTwoDecimals(deaEntries.get(klineBeans.size() - 3).getVal()));
                if(index<=0) {
                    difText.setText("0.00");
                    deaText.setText("0.00");
                    buyVolumeText.setText("0.00");
                }
                qk1Text.setText(myUntils.formatTwoDecimals(uLines.get(klineBeans.size() - 3).getVal()));
                qk2Text.setText(myUntils.formatTwoDecimals(vLines.get(klineBeans.size() - 3).getVal()));
                qk3Text.setText(myUntils.formatTwoDecimals(wLines.get(klineBeans.size() - 3).getVal()));
                qk4Text.setText(myUntils.formatTwoDecimals(xLines.get(klineBeans.size() - 3).getVal()));
                qk5Text.setText(myUntils.formatTwoDecimals(yLines.get(klineBeans.size() - 3).getVal()));
                qk6Text.setText(myUntils.formatTwoDecimals(zLines.get(klineBeans.size() - 3).getVal()));
                qk7Text.setText(myUntils.formatTwoDecimals(ma5Entries.get(klineBeans.size() - 3).getVal()));
                rzrq1Text.setText(myUntils.formatUnitNumber(obvEntries.get(klineBeans.size() - 3).getVal() + ""));
                rzrq2Text.setText(myUntils.formatUnitNumber(brEntries.get(klineBeans.size() - 3).getVal() + ""));
                rzrq3Text.setText(myUntils.formatUnitNumber(arEntries.get(klineBeans.size() - 3).getVal() + ""));
                rzrq4Text.setText(myUntils.formatUnitNumber(crEntries.get(klineBeans.size() - 3).getVal() + ""));
                h1ValueText.setText(myUntils.formatTwoDecimals(h1Entries.get(klineBeans.size() - 3).getVal()));
                h2ValueText.setText(myUntils.formatTwoDecimals(h2Entries.get(klineBeans.size() - 3).getVal()));
            } catch (Exception e) {
                Log.e("Kday0", "当长按图表时，MA，MACD，KDJ等值显示出来的数据错误：" + e.getMessage());
                openPriceText.setText("0");
                downValueText.setText("0");
            }

        }
    }

    /**
     * Also stores the action in unitText as a side effect. chartMode 1 to 3 sends a "type" of day,
     * week or month, 4 to 8 sends a "Time" of 30, 60, 80, 90 or 120, and 9 to 13 sends
     * "several_days" of 2, 3, 4, 5 or 10. Any other mode sends only the shared fields.
     */
    public String buildKLineRequest() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", unitText = getKLineAction(chartMode));
        if (chartMode == 1) {
            obj.put("type", "day");
        }
        if (chartMode == 2) {
            obj.put("type", "week");
        }
        if (chartMode == 3) {
            obj.put("type", "month");
        }
        if (chartMode == 4) {
            obj.put("Time", 30);
        }
        if (chartMode == 5) {
            obj.put("Time", 60);
        }
        if (chartMode == 6) {
            obj.put("Time", 80);
        }
        if (chartMode == 7) {
            obj.put("Time", 90);
        }
        if (chartMode == 8) {
            obj.put("Time", 120);
        }

        if (chartMode == 9) {
            obj.put("several_days", 2);
        }

        if (chartMode == 10) {
            obj.put("several_days", 3);
        }

        if (chartMode == 11) {
            obj.put("several_days", 4);
        }

        if (chartMode == 12) {
            obj.put("several_days", 5);
        }

        if (chartMode == 13) {
            obj.put("several_days", 10);
        }
        obj.put("SecurityID", stockCode2);
        // member_id falls back to "0" when it is absent from preferences.
        obj.put("member_id", preferences.getString("member_id", "0"));
        // getActivity() returns null once the fragment is detached, so this must only run while it
        // is attached.
        obj.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        obj.put("axis", "X");
        Log.v("TAG", "2337=" + obj.toString());
        return obj.toString();
    }

    /**
     * Also stores the position name in signalPosition. With org.json, a null defaultIndex removes
     * "signal" from the object instead of sending a value.
     */
    public String buildSignalRequest() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "ViewStockSignal");
        obj.put("member_id", preferences.getString("member_id", "0"));
        obj.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        obj.put("SecurityID", stockCode2);
        obj.put("position", signalPosition = getSignalName(diagnosisFlag));
        obj.put("signal", defaultIndex);
        System.out.println(obj.toString());
        return obj.toString();
    }

    // KDJ：RSV取最近kdjPeriod根K线的最高/最低价，K、D分别按kdjM1、kdjM2平滑，J = 3K - 2D
    public void calculateKdj(float close, int index) {
        // Calls must run with index rising from 0 in one pass. prevK and prevD feed the next bar,
        // and before the window fills, highestHigh and lowestLow keep widening across calls.
        int period = this.kdjPeriod;
        float rsv = 0;
        // From index period-1 onward the range is rebuilt over the last period bars; for example,
        // period 9 at index 10 scans bars 2 to 10. Earlier bars only widen the running high and
        // low with the current bar.
        if (index > period - 2) {
            highestHigh = 0;
            // The high starts at 0 and the low at 100000, so the first bar in the window replaces
            // both.
            lowestLow = 100000;
            for (int j = index - (period - 1); j <= index; j++) {
                // Only day mode with fuQuanType other than 0 reads adjustedKLineBeans. The close
                // passed in must come from the same series, or RSV mixes two price scales.
                if (chartMode == 1) {
                    if (fuQuanType == 0) {
                        highestHigh = Math.max(highestHigh, klineBeans.get(j).getHigh());
                        lowestLow = Math.min(lowestLow, klineBeans.get(j).getLow());
                    } else {
                        highestHigh = Math.max(highestHigh, adjustedKLineBeans.get(j).getHigh());
                        lowestLow = Math.min(lowestLow, adjustedKLineBeans.get(j).getLow());
                    }
                } else {
                    highestHigh = Math.max(highestHigh, klineBeans.get(j).getHigh());
                    lowestLow = Math.min(lowestLow, klineBeans.get(j).getLow());
                }
            }
        } else {
            if (chartMode == 1) {
                if (fuQuanType == 0) {
                    highestHigh = Math.max(highestHigh, klineBeans.get(index).getHigh());
                    lowestLow = Math.min(lowestLow, klineBeans.get(index).getLow());
                } else {
                    highestHigh = Math.max(highestHigh, adjustedKLineBeans.get(index).getHigh());
                    lowestLow = Math.min(lowestLow, adjustedKLineBeans.get(index).getLow());
                }
            } else {
                highestHigh = Math.max(highestHigh, klineBeans.get(index).getHigh());
                lowestLow = Math.min(lowestLow, klineBeans.get(index).getLow());
            }
        }

        // The first bar gets RSV 100. A flat range leaves RSV at 0 instead of dividing by zero.
        // Example: close 10.5 in a 10 to 11 range gives (0.5 / 1) * 100 = 50.
        if (index != 0) {
            if (highestHigh != lowestLow) {
                rsv = ((close - lowestLow) / (highestHigh - lowestLow)) * 100;
            }
        } else {
            rsv = 100;
        }
        // K
        if (index == 0) {
            kValue = 55.27f;
        } else {
            // Example with kdjM1 = 3, prevK = 60 and RSV = 50: (50 + 2 * 60) / 3 = 56.67. kdjM1
            // and kdjM2 must be at least 1, because zero yields Infinity or NaN.
            kValue = (rsv + (kdjM1 - 1) * prevK) / kdjM1;
        }
        prevK = kValue;

        // D
        if (index == 0) {
            dValue = 55.27f;
        } else {
            dValue = ((kdjM2 - 1) * prevD + kValue) / kdjM2;
        }
        prevD = dValue;

        // prevD already holds this bar's D, so this is J = 3K - 2D. With K 56.67 and D 55.27, J =
        // 170.01 - 110.54 = 59.47.
        jValue = 3 * kValue - 2 * prevD;

        // The entries use index as x, so the three lists line up with the bars only when bars
        // arrive in order.
        emaEntries.add(new Entry(kValue, index));
        dLineEntries.add(new Entry(dValue, index));
        jLineEntries.add(new Entry(jValue, index));
    }

    /**
     * Builds one KLineBean from a socket record and hands it to appendKLine or appendKLine2. The
     * klineBeans parameter hides the field of the same name.
     */
    public void parseSocketKLine(int chartMode, JSONArray Re2Object, List<KLineBean> klineBeans, String code) {
        android.util.Log.v("TAG", "getKLineBean_socket竖屏分钟=" + Re2Object);
        KLineBean klineBean = new KLineBean();
        int dateIndex = 61;
        int openIndex = 8;
        int volumeIndex;
        int turnoverIndex;
        int highIndex;
        int lowIndex;
        // Re2Object is one flat record read by position, and chartMode picks which positions hold
        // date, open, high, low, volume and turnover. Only day mode reads the moving averages,
        // MACD and K value.
        if (chartMode == 1) {
            volumeIndex = 13;
            // With the downChartFlag preference on, a "0" at position 94 hides the lower chart.
            // Any other value shows the chart only once indexLoaded is true, and puts the value
            // into downChartText.
            if (preferences.getInt("downChartFlag", 1) == 1) {
                if ("0".equals(Re2Object.optString(94))) {
                    downChartLayout.setVisibility(View.GONE);
                } else {
                    if (indexLoaded) {
                        downChartLayout.setVisibility(View.VISIBLE);
                    } else {
                        downChartLayout.setVisibility(View.GONE);
                    }
                    downChartText.setText(myUntils.formatVolumeHand(Float.valueOf(Re2Object.optString(94))));
                }
            }
            klineBean.setMa5(Float.parseFloat(Re2Object.optString(65)));
            klineBean.setMa10(Float.parseFloat(Re2Object.optString(66)));
            klineBean.setMa20(Float.parseFloat(Re2Object.optString(67)));
            klineBean.setMa30(Float.parseFloat(Re2Object.optString(68)));
            klineBean.setMa60(Float.parseFloat(Re2Object.optString(69)));
            klineBean.setMa120(Float.parseFloat(Re2Object.optString(70)));
            klineBean.setMa250(Float.parseFloat(Re2Object.optString(71)));
            klineBean.setAliasCode(Re2Object.optString(72));
            klineBean.setVolMa5(Float.parseFloat(Re2Object.optString(63)));
            klineBean.setExtraTag(Re2Object.optString(64));
            klineBean.setMacdDea(Float.parseFloat(Re2Object.optString(61)));
            klineBean.setMacdDif(Float.parseFloat(Re2Object.optString(62)));
            klineBean.setKValue(Float.parseFloat(Re2Object.optString(74)));
            klineBean.setMacd(Float.parseFloat(Re2Object.optString(73)));
            klineBean.setExtraInfo(Re2Object.optString(75));
            klineBean.setTimeText(Re2Object.optString(54));
            turnoverIndex = 14;
            highIndex = 9;
            lowIndex = 10;
        } else if (chartMode == 4) {
            // Minute modes label the bar with volume divided by position 137, times 0.01,
            // unrounded; for example, 500 / 1000 * 0.01 gives "0.005%". A "0" at position 137
            // gives "Infinity%" or "NaN%".
            klineBean.setTimeText(
                    (Float.parseFloat(Re2Object.optString(84)) / Float.parseFloat(Re2Object.optString(137))) * 0.01 + "%");
            dateIndex = 80;
            turnoverIndex = 85;
            openIndex = 81;
            highIndex = 82;
            lowIndex = 83;
            volumeIndex = 84;
        } else if (chartMode == 5) {
            klineBean.setTimeText((Float.parseFloat(Re2Object.optString(90)) / Float.parseFloat(Re2Object.optString(137))) * 0.01 + "%");
            dateIndex = 86;
            turnoverIndex = 91;
            openIndex = 87;
            highIndex = 88;
            lowIndex = 89;
            volumeIndex = 90;
        } else if (chartMode == 6) {
            klineBean.setTimeText((Float.parseFloat(Re2Object.optString(114)) / Float.parseFloat(Re2Object.optString(137))) * 0.01 + "%");
            dateIndex = 110;
            turnoverIndex = 115;
            openIndex = 111;
            highIndex = 112;
            lowIndex = 113;
            volumeIndex = 114;
        } else if (chartMode == 7) {
            klineBean.setTimeText((Float.parseFloat(Re2Object.optString(120)) / Float.parseFloat(Re2Object.optString(137))) * 0.01 + "%");
            dateIndex = 116;
            turnoverIndex = 121;
            openIndex = 117;
            highIndex = 118;
            lowIndex = 119;
            volumeIndex = 120;
        } else if (chartMode == 8) {
            klineBean.setTimeText((Float.parseFloat(Re2Object.optString(126)) / Float.parseFloat(Re2Object.optString(137))) * 0.01 + "%");
            dateIndex = 122;
            turnoverIndex = 127;
            openIndex = 123;
            highIndex = 124;
            lowIndex = 125;
            volumeIndex = 126;
        } else {
            dateIndex = 0;
            turnoverIndex = 0;
            openIndex = 0;
            highIndex = 0;
            lowIndex = 0;
            volumeIndex = 0;
        }
        klineBean.setSector(Re2Object.optString(60));
        klineBean.setDate(Re2Object.optString(dateIndex));
        // Every position parsed with Float.parseFloat must hold a number. optString yields "" for
        // a missing position, parseFloat then throws NumberFormatException, and this method does
        // not catch it.
        klineBean.setOpen(Float.parseFloat(Re2Object.optString(openIndex)));
        klineBean.setClose(Float.parseFloat(Re2Object.optString(3)));
        klineBean.setHigh(Float.parseFloat(Re2Object.optString(highIndex)));
        klineBean.setLow(Float.parseFloat(Re2Object.optString(lowIndex)));
        klineBean.setPrevClose(Float.parseFloat(Re2Object.optString(16)));
        klineBean.setVolume(Float.parseFloat(Re2Object.optString(volumeIndex)));
        // The turnover string is cut before its first dot, so it must contain one. Without a dot,
        // indexOf returns -1 and substring throws.
        klineBean.setTurnoverText(Re2Object.optString(turnoverIndex).substring(0,
                Re2Object.optString(turnoverIndex).indexOf(".")));
        klineBean.setRateText(Re2Object.optString(5));
        klineBean.setChangeText(Re2Object.optString(4));
        // Market cap comes from position 94 only in day mode; other modes store "0".
        if (chartMode == 1) {
            klineBean.setMarketCap(Re2Object.optString(94));
        } else {
            klineBean.setMarketCap("0");
        }
        if (chartMode == 1) {
            if (!Re2Object.optString(109).equals("0")) {
                Re2Object.optString(109).equals("1");
            }
        } else if (!(klineBean.getOpen() > klineBean.getClose()) && !(klineBean.getOpen() < klineBean.getClose())
                && !(klineBean.getOpen() > klineBeans.get(klineBeans.size() - 1).getClose())
                && !(klineBean.getOpen() < klineBeans.get(klineBeans.size() - 1).getClose())) {
            volumeColors.get(volumeColors.size() - 1).intValue();
            Color.parseColor("#ea4444");
        }
        // Descriptive fields are copied from the last existing bean, so klineBeans must not be
        // empty.
        KLineBean klineBean2 = klineBeans.get(klineBeans.size() - 1);
        klineBean.setCode(klineBean2.getCode());
        klineBean.setIndustry(klineBean2.getIndustry());
        klineBean.setPeriod(klineBean2.getAliasCode2());
        klineBean.setPeriodName(klineBean2.getPeriodName());
        klineBean.setDayOfWeek(klineBean2.getDayOfWeek());
        klineBean.setCode2(KLineUntils.nullToZero(klineBean2.getCode2()));
        klineBean.setTitleText(klineBean2.getTitleText());
        klineBean.setPinyin(klineBean2.getPinyin());
        klineBean.setAlias(klineBean2.getAlias());
        klineBean.setLabel(KLineUntils.nullToZero(klineBean2.getLabel()));
        klineBean.setSubtitle(klineBean2.getSubtitle());
        klineBean.setExchange(klineBean2.getExchange());
        klineBean.setTradeUnit(klineBean2.getTradeUnit());
        klineBean.setCurrency(klineBean2.getCurrency());
        klineBean.setSectorName(klineBean2.getSectorName());
        klineBean.setMarket(klineBean2.getMarket());
        klineBean.setRegion(klineBean2.getRegion());
        klineBean.setBoard(klineBean2.getBoard());
        klineBean.setIndexCode(klineBean2.getIndexCode());
        klineBean.setIndustryCode(klineBean2.getIndustryCode());
        klineBean.setTypeCode(klineBean2.getTypeCode());
        klineBean.setStockName(klineBean2.getStockName());
        klineBean.setAmountText(klineBean2.getAmountText());
        klineBean.setPeriodTag(klineBean2.getPeriodTag());
        klineBean.setYearTag(klineBean2.getYearTag());
        klineBean.setWeekTag(klineBean2.getWeekTag());
        klineBean.setRemark(klineBean2.getRemark());
        klineBean.setNote(klineBean2.getNote());
        klineBean.setPriceText(klineBean2.getPriceText());
        klineBean.setAmountVal(klineBean2.getAmountVal());
        klineBean.setVolumeVal(klineBean2.getVolumeVal());
        klineBean.setPe(klineBean2.getPe());
        klineBean.setPb(klineBean2.getPb());
        klineBean.setTradingStatus(klineBean2.getTradingStatus());
        klineBean.setTurnoverRate(klineBean2.getTurnoverRate());
        klineBean.setTotalShares(klineBean2.getTotalShares());
        klineBean.setSellPrice(klineBean2.getSellPrice());
        klineBean.setBuyPrice(klineBean2.getBuyPrice());
        klineBean.setLimitUp(klineBean2.getLimitUp());
        klineBean.setLimitDown(klineBean2.getLimitDown());
        klineBean.setTradeCount(klineBean2.getTradeCount());
        klineBean.setDateLabel(klineBean2.getDateLabel());
        klineBean.setTimeLabel(klineBean2.getTimeLabel());

        // When the value at dateIndex equals code, the trend color is judged against the
        // second-to-last bar and color and the bean goes to appendKLine2; otherwise it is judged
        // against the last ones and goes to appendKLine. The matching branch needs at least two
        // entries in both klineBeans and candleColors.
        if (code.equals(Re2Object.optString(dateIndex))) {
            appendKLine2(klineBean, klineBeans, KLineUntils.getTrendColor(Re2Object.optString(109), klineBean,
                    klineBeans.get(klineBeans.size() - 2), candleColors.get(candleColors.size() - 2)));

        } else {
            appendKLine(klineBean, klineBeans, KLineUntils.getTrendColor(Re2Object.optString(109), klineBean,
                    klineBeans.get(klineBeans.size() - 1), candleColors.get(candleColors.size() - 1)));

        }
    }

}
