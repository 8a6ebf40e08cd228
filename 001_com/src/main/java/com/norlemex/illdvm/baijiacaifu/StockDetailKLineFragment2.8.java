package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_flysky_point;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_up;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Draws the K-line main chart as candles plus overlay lines on one CombinedChart. The line sets
 * are swapped per mode (moving averages, flysky, double gold), and MACD values are computed bar by
 * bar.
 */
public class StockDetailKLineFragment2 extends BaseWhiteFragment {
    //加载画布
    private CombinedChart mainChart;
    private YAxis leftAxis;
    //蜡烛图和曲线分别加载数据
    private CombinedData combinedData;
    //曲线数据
    private LineData lineData2;
    ArrayList<ILineDataSet> dataSets;
    private ArrayList<ILineDataSet> indicatorDataSets;
    //横坐标数据
    private ArrayList<String> xLabels;
    //蜡烛集合K线
    private CandleDataSet candleSet;
    private CandleData candleData;
    private BarData kdjBarData;
    private BarDataSet barDataSet2;
    // 存储各个均线的值
    private ArrayList<Entry> ma250Entries, ma120Entries, ma60Entries, ma10Entries, ma5Entries2, ma20Entries;
    // 存储蜡烛的数据
    private ArrayList<KLineBean> klineBeans;
    //均线颜色控制
    private List<Integer> ma5Colors, ma10Colors, ma20Colors, ma60Colors, ma120Colors, ma250Colors,
            rzrqColors1, rzrqColors2, rzrqColors3;
    //均线数值标签
    private TextView ma5Text;
    private TextView downCountText;
    private TextView ma20Text;
    private TextView ma60Text;
    private TextView ma120Text;
    private TextView fallText;
    private TextView infoText;
    //websocket请求数据
    private WebSocketWorker webSocketWorker;
    //加入群组
    private String joinGroupMessage;
    private int chartMode;
    private ArrayList<Entry> gapEntries, xjValues, sjValues;
    private ArrayList<Entry> dmaValues, flySkyValues;
    private List<Integer> gapColors, flySkyColors;
    private String stockCode2;
    private List<Integer> dLineColors;
    // 均线档位 -> 周期
    private SparseArray<Integer> maPeriods = new SparseArray<>();
    private CandleData candleBackup;
    private CandleDataSet candleDataSet;
    //定义双金叉h3、h1数据
    private ArrayList<Entry> doubleGoldH1Values, doubleGold2H1Values, bollUpperEntries;
    Boolean flagA;
    Boolean flagB;
    Boolean flagC;
    // MACD 计算中的 DEA、快线 EMA、慢线 EMA
    float downX, downY;
    float emaSlow;
    private RelativeLayout flySky98GLayout;
    private TextView bidText;
    private ArrayList<Entry> baseLineEntries;
    private ArrayList<Entry> difEntries;
    private ArrayList<Entry> deaEntries;
    private List<Integer> colorList;
    private int characteristicIndex;
    // MACD 周期
    private int fastPeriod, macdLong, macdMid, dSmoothing;

    /**
     * Socket client that forwards non-empty text frames; the open and close callbacks do nothing.
     */
    private class WebSocketWorker extends WebSocketClient {
        public WebSocketWorker(URI uri) {
            super(uri);
        }

        @Override
        public void onClose(int i, String s, boolean b) {
        }

        @Override
        public void onError(Exception e) {
            // Errors are only logged.
            Log.e("Kday", "SocketError:" + e.getMessage());
        }

        @Override
        public void onMessage(final String s) {
            // Empty frames are dropped. Other frames are handed to messageHandler as Message.obj
            // instead of being handled inside the socket callback.
            if (!s.equals("")) {
                Message message = new Message();
                message.obj = s;
                messageHandler.sendMessage(message);
            }
        }

        @Override
        public void onOpen(ServerHandshake serverHandshake) {
        }
    }

    private void drawDoubleGoldChart() {
        flagC = true;
        System.out.println("setDoubleGoldDataCharacteristicIndex=" + characteristicIndex);
        if (mainChart.getLineData() != null) {
            mainChart.getLineData().clearValues();
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        LineDataSet setTrain = new LineDataSet(doubleGoldH1Values, "yVals_DataDoubleGoldH1Line线");
        setTrain.setDrawValues(false);
        setTrain.setCircleRadius(3f);
        setTrain.setColor(Color.parseColor("#ff9a42"));
        setTrain.setHighLightColor(Color.GREEN);
        setTrain.setAxisDependency(YAxis.AxisDependency.LEFT);
        setTrain.setLineWidth(1f);
        LineDataSet setTrain2 = new LineDataSet(doubleGold2H1Values, "yVals_DataDoubl2GoldH1Line线");
        setTrain2.setDrawValues(false);
        setTrain2.setCircleRadius(3f);
        setTrain2.setColor(Color.parseColor("#ff9a42"));
        setTrain2.setHighLightColor(Color.GREEN);
        setTrain2.setAxisDependency(YAxis.AxisDependency.LEFT);
        setTrain2.setLineWidth(1f);
        LineDataSet setTrain3 = new LineDataSet(bollUpperEntries, "yVals_DataDoubleGoldH3Line线");
        setTrain3.setDrawValues(false);
        setTrain3.setCircleRadius(3f);
        setTrain3.setColor(Color.parseColor("#ff9a42"));
        setTrain3.setHighLightColor(Color.GREEN);
        setTrain3.setAxisDependency(YAxis.AxisDependency.LEFT);
        setTrain3.setLineWidth(1f);
        lineDataSets.add(createMaLineSet("0", baseLineEntries));//基准线
        lineDataSets.add(setTrain);//双金叉H1线
        lineDataSets.add(setTrain2);//双金叉H1线2
        lineDataSets.add(setTrain3);//双金叉h3线
        ArrayList<ICandleDataSet> allCandleEntities = new ArrayList<>();
        // Both candle sets are drawn together in this mode.
        allCandleEntities.add(candleDataSet);
        allCandleEntities.add(candleSet);
        if (xLabels != null) {
            lineData2 = new LineData(xLabels, lineDataSets);
            CandleData cd = new CandleData(xLabels, allCandleEntities);

            combinedData.setData(cd);
            combinedData.setData(lineData2);
            mainChart.setData(combinedData);
            combinedData.notifyDataChanged();
            // The marker receives the same characteristicIndex that is logged above.
            mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up, characteristicIndex), null, true, characteristicIndex);
            mainChart.notifyDataSetChanged();
            mainChart.invalidate();
        }
    }

    private void drawFlySkyChart() {
        flagB = true;
        System.out.println("setFlySkyDataCharacteristicIndex=" + characteristicIndex);
        if (mainChart.getLineData() != null) {
            mainChart.getLineData().clearValues();
        }
        // The base line goes first; it is the set that carries the highlight crosshair.
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        LineDataSet setTrain = new LineDataSet(dmaValues, "yVals_DataFlySkyLine线");
        setTrain.setDrawValues(false);
        setTrain.setCircleRadius(3f);
        setTrain.setColors(flySkyColors);
        setTrain.setHighLightColor(Color.GREEN);
        setTrain.setAxisDependency(YAxis.AxisDependency.LEFT);
        setTrain.setLineWidth(3f);
        lineDataSets.add(createMaLineSet("0", baseLineEntries));
        lineDataSets.add(setTrain);
        // 倒数第三个值超出左轴最大值时显示提示标签
        if (flySkyValues.get(flySkyValues.size() - 3).getVal() > leftAxis.getAxisMaximum()) {
            System.out.println("setFlySkyData=VISIBLE");
            bidText.setText(myUntils.formatValue(flySkyValues.get(flySkyValues.size() - 3).getVal()));
            flySky98GLayout.setVisibility(View.VISIBLE);
        } else {
            flySky98GLayout.setVisibility(View.GONE);
        }
        if (xLabels != null) {
            lineData2 = new LineData(xLabels, lineDataSets);
            // This mode draws candleBackup rather than candleData.
            combinedData.setData(candleBackup);
            combinedData.setData(lineData2);
            mainChart.setData(combinedData);
            combinedData.notifyDataChanged();
            mainChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_flysky, characteristicIndex), new myMarker_flysky_point(getActivity(), R.layout.combinedmarker_flysky_point, characteristicIndex), true, characteristicIndex);
            mainChart.notifyDataSetChanged();
            mainChart.invalidate();
        }
    }

    /**
     * Reads "slot,period" strings; for example, "20,30" sets slot 20 to period 30. Strings for
     * other slots are ignored. A string without a comma, or with a non-numeric period, throws out
     * of this method. Nothing is removed from maPeriods here, so slots set by an earlier call stay
     * set.
     */
    private void loadMaPeriods() {
        Set<String> mLine = BaseWhiteFragment.sharedPreferences.getStringSet("maLine", null);
        if (mLine != null) {
            for (String lineString : mLine) {
                if (lineString.split(",")[0].equals("5")) {
                    maPeriods.put(5, Integer.parseInt(lineString.split(",")[1]));
                }
                if (lineString.split(",")[0].equals("10")) {
                    maPeriods.put(10, Integer.parseInt(lineString.split(",")[1]));
                }
                if (lineString.split(",")[0].equals("20")) {
                    maPeriods.put(20, Integer.parseInt(lineString.split(",")[1]));
                }
                if (lineString.split(",")[0].equals("60")) {
                    maPeriods.put(60, Integer.parseInt(lineString.split(",")[1]));
                }
                if (lineString.split(",")[0].equals("120")) {
                    maPeriods.put(120, Integer.parseInt(lineString.split(",")[1]));
                }
                if (lineString.split(",")[0].equals("250")) {
                    maPeriods.put(250, Integer.parseInt(lineString.split(",")[1]));
                }
            }
        } else {
            // Without saved preferences, slots 5, 10, 20 and 60 use their own number as the
            // period, and 120 and 250 stay off.
            maPeriods.put(5, 5);
            maPeriods.put(10, 10);
            maPeriods.put(20, 20);
            maPeriods.put(60, 60);
        }
    }

    @SuppressLint("LongLogTag")
    private void updateMaLabel(int index, int maPoint) {
        try {
            if (maPeriods.get(maPoint, 0) != 0) {//判断是否勾选均线
                // Uses the same threshold as addMaPoint (index >= period - 1); earlier bars show
                // "0". A slot that is off leaves its label untouched. Any exception, such as an
                // index past the end of a list, is logged and the label keeps its old text.
                if (index > maPeriods.get(maPoint) - 2) {
                    if (maPoint == 5) {
                        if (ma5Entries2 != null) {
                            ma5Text.setText(myUntils.formatValue(ma5Entries2.get(index).getVal()));
                        }
                    } else if (maPoint == 10) {
                        // The slot 10 value goes to downCountText and the slot 250 value to
                        // fallText.
                        if (ma10Entries != null) {
                            downCountText.setText(myUntils.formatValue(ma10Entries.get(index).getVal()));
                        }
                    } else if (maPoint == 20) {
                        if (ma20Entries != null) {
                            ma20Text.setText(myUntils.formatValue(ma20Entries.get(index).getVal()));
                        }
                    } else if (maPoint == 60) {
                        if (ma60Entries != null) {
                            ma60Text.setText(myUntils.formatValue(ma60Entries.get(index).getVal()));
                        }
                    } else if (maPoint == 120) {
                        if (ma120Entries != null) {
                            ma120Text.setText(myUntils.formatValue(ma120Entries.get(index).getVal()));
                        }
                    } else if (maPoint == 250) {
                        if (ma250Entries != null) {
                            fallText.setText(myUntils.formatValue(ma250Entries.get(index).getVal()));
                        }
                    }
                } else {
                    if (maPoint == 5) {
                        ma5Text.setText("0");
                    } else if (maPoint == 10) {
                        downCountText.setText("0");
                    } else if (maPoint == 20) {
                        ma20Text.setText("0");
                    } else if (maPoint == 60) {
                        ma60Text.setText("0");
                    } else if (maPoint == 120) {
                        ma120Text.setText("0");
                    } else if (maPoint == 250) {
                        fallText.setText("0");
                    }
                }
            }
        } catch (Exception e) {
            Log.i("StockDetailKLineFragment2", "行数:1544 均线付值错误，数据索引值问题");
        }
    }

    /**
     * Adds one point and one color per bar for a moving-average slot, so each entry list and its
     * color list stay the same length. maPoint is the slot (5, 10, 20, 60, 120 or 250) and
     * myPeriod is the period stored for it. A slot with no stored period, or period 0, is skipped.
     */
    private void addMaPoint(int index, int maPoint, float ma) {
        if (maPeriods.get(maPoint, 0) != 0) {//判断是否勾选均线
            int myPeriod = maPeriods.get(maPoint);//该均线的周期
            // If slot 5 is set to period 7, indices 0 to 5 are placeholders, and the first real
            // average at index 6 covers bars 0 to 6.
            if (index >= myPeriod - 1) {//满一个周期后才计算均值
                if (maPoint == 5) {
                    // The last two bars get no new average. They repeat the previous stored value
                    // and are placed at x = size - 3. With 100 bars, indices 98 and 99 both add an
                    // entry at x 97. The list must already hold at least one entry here.
                    if (index > klineBeans.size() - 3) {
                        ma5Entries2.add(new Entry(ma5Entries2.get(ma5Entries2.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma5 = averageClose(index - myPeriod + 1, index, myPeriod);
                        ma5Entries2.add(new Entry(ma5, index));
                    }
                    ma5Colors.add(ContextCompat.getColor(context, R.color.k5));
                } else if (maPoint == 10) {
                    if (index > klineBeans.size() - 3) {
                        ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma10 = averageClose(index - myPeriod + 1, index, myPeriod);
                        ma10Entries.add(new Entry(ma10, index));
                    }
                    ma10Colors.add(ContextCompat.getColor(context, R.color.k10));
                } else if (maPoint == 20) {
                    if (index > klineBeans.size() - 3) {
                        ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma20 = averageClose(index - myPeriod + 1, index, myPeriod);
                        ma20Entries.add(new Entry(ma20, index));
                    }
                    ma20Colors.add(ContextCompat.getColor(context, R.color.k20));
                } else if (maPoint == 60) {
                    if (index > klineBeans.size() - 3) {
                        ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma60 = averageClose(index - myPeriod + 1, index, myPeriod);
                        ma60Entries.add(new Entry(ma60, index));
                    }
                    ma60Colors.add(ContextCompat.getColor(context, R.color.k60));
                } else if (maPoint == 120) {
                    if (index > klineBeans.size() - 3) {
                        ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma120 = averageClose(index - myPeriod + 1, index, myPeriod);
                        ma120Entries.add(new Entry(ma120, index));
                    }
                    ma120Colors.add(ContextCompat.getColor(context, R.color.k120));
                } else if (maPoint == 250) {
                    if (index > klineBeans.size() - 3) {
                        ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma250 = averageClose(index - myPeriod + 1, index, myPeriod);
                        ma250Entries.add(new Entry(ma250, index));
                    }
                    ma250Colors.add(ContextCompat.getColor(context, R.color.k250));
                }
            } else {//不满一个周期的点用透明色画出
                // The passed value is stored only so the entry count matches the bar count.
                if (maPoint == 5) {
                    ma5Entries2.add(new Entry(ma, index));
                    ma5Colors.add(Color.parseColor("#00000000"));
                } else if (maPoint == 10) {
                    ma10Entries.add(new Entry(ma, index));
                    ma10Colors.add(Color.parseColor("#00000000"));
                } else if (maPoint == 20) {
                    ma20Entries.add(new Entry(ma, index));
                    ma20Colors.add(Color.parseColor("#00000000"));
                } else if (maPoint == 60) {
                    ma60Entries.add(new Entry(ma, index));
                    ma60Colors.add(Color.parseColor("#00000000"));
                } else if (maPoint == 120) {
                    ma120Entries.add(new Entry(ma, index));
                    ma120Colors.add(Color.parseColor("#00000000"));
                } else if (maPoint == 250) {
                    ma250Entries.add(new Entry(ma, index));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
    }

    /**
     * @param flag   曲线标识
     * @param points 数据
     * @return 曲线的lineDataSet
     */
    private LineDataSet createMaLineSet(String flag, ArrayList<Entry> points) {
        // The label is the flag plus a fixed suffix. Flags not matched below keep the library's
        // default color. The MA slots and RZRQ1 to RZRQ3 take per-point color lists built
        // alongside their entries.
        LineDataSet set = new LineDataSet(points, flag + "日均线");
        if ("0".equals(flag)) {
            // 基准线负责高亮十字线
            set.setHighlightEnabled(true);
            set.setDrawHorizontalHighlightIndicator(true);
            set.setHighLightColor(ContextCompat.getColor(context, R.color.highColor));
        } else if ((flag.equals("dif") || flag.equals("K"))) {
            set.setHighlightEnabled(true);
            set.setDrawHorizontalHighlightIndicator(false);
            set.setHighLightColor(Color.parseColor("#00abec"));
        } else {
            set.setHighlightEnabled(false);
        }
        set.setDrawValues(false);
        if ("0".equals(flag) || flag.equals("chi")) {
            set.setColor(ContextCompat.getColor(context, R.color.minute_black));
        } else if ("5".equals(flag)) {
            set.setColors(ma5Colors);
        } else if ("10".equals(flag)) {
            set.setColors(ma10Colors);
        } else if ("20".equals(flag)) {
            set.setColors(ma20Colors);
        } else if ("60".equals(flag)) {
            set.setColors(ma60Colors);
        } else if ("120".equals(flag)) {
            set.setColors(ma120Colors);
        } else if ("250".equals(flag)) {
            set.setColors(ma250Colors);
        } else if (flag.equals("dif") || flag.equals("K")) {
            set.setColor(Color.parseColor("#ffe431"));
        } else if (flag.equals("dea") || flag.equals("D") || flag.equals("UP")) {
            set.setColor(Color.parseColor("#31ccff"));
        } else if (flag.equals("J") || flag.equals("LO")) {
            set.setColor(Color.parseColor("#f64be4"));
        } else
        if (flag.equals("QK1")) {
            set.setColor(ContextCompat.getColor(context, R.color.k5));
        } else if (flag.equals("QK2")) {
            set.setColor(ContextCompat.getColor(context, R.color.k10));
        } else if (flag.equals("QK3")) {
            set.setColor(ContextCompat.getColor(context, R.color.k20));
        } else if (flag.equals("QK4")) {
            set.setColor(ContextCompat.getColor(context, R.color.k60));
        } else if (flag.equals("QK5") || flag.equals("ZHFY_fang")) {
            set.setColor(ContextCompat.getColor(context, R.color.k120));
        } else if (flag.equals("QK6") || flag.equals("ZHFY_yuan")) {
            set.setColor(ContextCompat.getColor(context, R.color.k250));
        } else if (flag.equals("QK7")) {
            set.setColor(Color.parseColor("#8000f0"));
        } else if (flag.equals("RZRQ1")) {
            set.setColors(rzrqColors1);
        } else if (flag.equals("RZRQ2")) {
            set.setColors(rzrqColors2);
        } else if (flag.equals("RZRQ3")) {
            set.setColors(rzrqColors3);
        } else if (flag.equals("RZRQ4")) {
            set.setColor(ContextCompat.getColor(context, R.color.k60));
        }
        set.setLineWidth(1f);// 线宽
        set.setDrawCircles(false);//不画圆圈数据点
        set.setAxisDependency(YAxis.AxisDependency.LEFT);// 轴线
        return set;
    }

    /**
     * Rebuilds the main chart in plain moving-average mode: the base line first, then one set per
     * enabled slot in ascending order, over candleData. It also hides the flysky value label left
     * over from drawFlySkyChart.
     */
    private void updateLineData() {
        if (flySky98GLayout.getVisibility() == View.VISIBLE) {
            flySky98GLayout.setVisibility(View.GONE);
        }
        dataSets = new ArrayList<>();
        dataSets.add(createMaLineSet("0", baseLineEntries));//基准线
        if (maPeriods.get(5, 0) != 0) {//判断是否勾选均线
            dataSets.add(createMaLineSet("5", ma5Entries2));
        }
        if (maPeriods.get(10, 0) != 0) {
            dataSets.add(createMaLineSet("10", ma10Entries));
        }
        if (maPeriods.get(20, 0) != 0) {
            dataSets.add(createMaLineSet("20", ma20Entries));
        }
        if (maPeriods.get(60, 0) != 0) {
            dataSets.add(createMaLineSet("60", ma60Entries));
        }
        if (maPeriods.get(120, 0) != 0) {
            dataSets.add(createMaLineSet("120", ma120Entries));
        }
        if (maPeriods.get(250, 0) != 0) {
            dataSets.add(createMaLineSet("250", ma250Entries));
        }
        System.out.println("lineSets=" + dataSets.size());
        if (xLabels != null) {
            lineData2 = new LineData(xLabels, dataSets);
            // Candle data is set before line data, in the same order as the other draw methods.
            combinedData.setData(candleData);
            combinedData.setData(lineData2);
            mainChart.setData(combinedData);
            combinedData.notifyDataChanged();
            mainChart.notifyDataSetChanged();
            mainChart.invalidate();
            // flagA, flagB and flagC are unboxed here, so they must be non-null. All three end up
            // false, but only when xLabels is non-null.
            if (flagA) {
                flagA = false;
            }
            if (flagB) {
                flagB = false;
            }
            if (flagC) {
                flagC = false;
            }
        }
    }

    /**
     * Establish Web Socket service
     */
    private void connectSocket() {
        try {
            URI uri = null;
            // Modes 2 and 3 build no URL.
            if (chartMode == 2 || chartMode == 3) {
                uri = null;
            } else {
                uri = new URI(getResources().getString(R.string.socket_new_url2));
            }
            if (webSocketWorker == null) {
                webSocketWorker = new WebSocketWorker(uri);
                try {
                    // Blocks the calling thread until the handshake completes or fails.
                    webSocketWorker.connectBlocking();
                } catch (InterruptedException e) {
                    Log.e("StockDetailKLine", "webSocketWorker:" + e.getMessage());
                }
                // The join message is sent only over an open connection; there is no retry here.
                if (webSocketWorker.getReadyState().equals(ReadyState.OPEN)) {
                    webSocketWorker.send(joinGroupMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances the MACD state by one bar. It must be called with i rising from 0, because downY
     * (fast EMA), emaSlow (slow EMA) and downX (DEA) carry over from the previous call. Each call
     * appends exactly one entry to difEntries, deaEntries and colorList, so the three stay aligned
     * by bar index.
     */
    private float computeMacd(float f, int i) {
        float v = f * 2;
        // This is an EMA with weight 2/(n+1). With fastPeriod 12, a previous value of 10 and a
        // close of 13, it gives 10*11/13 + 26/13 ≈ 10.46. downY is multiplied first, so the
        // division runs in float rather than int.
        float a = this.downY * (fastPeriod - 1) / (fastPeriod + 1) + v / (fastPeriod + 1);
        float a1 = this.emaSlow * (macdLong - 1) / (macdLong + 1) + v / (macdLong + 1);
        // The first bar seeds both EMAs with the close itself, so DIF starts at 0.
        if (i == 0) {
            a = f;
            a1 = f;
        }
        this.downY = a;
        this.emaSlow = a1;
        float dif = this.downY - this.emaSlow;
        // DEA is the same EMA form applied to DIF, with period macdMid.
        float dea = this.downX * (macdMid - 1) / (macdMid + 1) + dif * 2 / (macdMid + 1);
        this.downX = dea;
        difEntries.add(new Entry(dif, i));
        deaEntries.add(new Entry(dea, i));
        // The bar value is twice DIF minus DEA. A value of exactly zero counts as a down bar and
        // gets the green color.
        float macd = (dif - dea) * 2;
        if (macd > 0) {
            colorList.add(Color.parseColor("#ea4444"));
        } else {
            colorList.add(Color.parseColor("#2eba80"));
        }
        return macd;
    }

}
