package com.norlemex.illdvm.baijiacaifu;
import android.graphics.Color;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_up;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

/**
 * This fragment shows the main candle chart with MA overlays, a Bollinger chart, and one lower
 * sub-chart (volume, MACD or KDJ). Its data arrives over a WebSocket and is handled through
 * klineArrayHandler.
 */
public class KminuteFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout firstLoadLayout;
    private WaveView waveView;
    TextView downChartLabel, highlightText;
    private CombinedChart candleChart,macdChart,kdjChart, bollChart;

    private ArrayList<KLineBean> klineBeans;
    private BarChart volumeChart;
    List<Chart> allCharts;
    private List<View> chartViews;
    List<TextView> indicatorLabelViews;

    // 预计算MA数据
    private ArrayList<Entry> baseEntries, ma5Entries, ma10Entries, ma20Entries, ma60Entries, ma120Entries, ma250Entries;
    private List<Integer> ma5Colors, ma10Colors, ma20Colors, ma60Colors, ma120Colors, ma250Colors;
    private CombinedData combinedData;
    private CombinedData altCombinedData;
    private ArrayList<Entry> bollMidEntries;
    private ArrayList<Entry> bollUpperEntries;
    private ArrayList<Entry> bollLowerEntries;
    private CandleData candleData;
    private CandleDataSet candleDataSet;
    private LineData lineData;
    private ArrayList<ILineDataSet> lineDataSets;
    private ArrayList<String> xLabels;
    private int selectedIndex;
    private TextView ma5Label, ma10Label, ma20Label, ma60Label, ma120Label, ma250Label;
    private TextView ma5Value, ma10Value, ma20Value, ma60Value, ma120Value, ma250Value;

    private ArrayList<Entry> emaShortEntries;
    private ArrayList<Entry> emaLongEntries;
    private ArrayList<Entry> emaShortSmooth;
    private CandleDataSet candleDataSet2;
    private LineData lineData2;
    // 标记当前是否处于叠加了标记视图的绘制状态
    Boolean hasMarkerView = false;

    private int characteristicIndex = 0;
    private String joinGroupMessage;

    private WebSocketWorker socketWorker = null;
    private Toast toast;

    // 均线周期存储
    private SparseArray<Integer> maPeriods = new SparseArray<>();

    /**
     * Java-WebSocket runs these callbacks on the client's own thread, so incoming text is passed
     * on to klineArrayHandler as a Message instead of touching views here.
     */
    private class WebSocketWorker extends WebSocketClient {
        public WebSocketWorker(URI serverUri) {
            super(serverUri);
        }
        @Override
        public void onOpen(ServerHandshake handshakedata) {
        }
        @Override
        public void onMessage(String returnMessage) {
            // Empty frames are dropped; only non-empty text reaches the handler.
            if(!returnMessage.equals("")){
                Message message = new Message();
                message.obj = returnMessage;
                klineArrayHandler.sendMessage(message);
            }
        }
        @Override
        public void onClose(int code, String reason, boolean remote) {
        }
        @Override
        public void onError(Exception ex) {
        }
    }
    /**
     * 在主图上叠加三条 DoubleGold 线并设置标记视图
     */
    private void drawDoubleGoldChart(){
        // This flag stays true until the next updateCharts call has redrawn the main chart.
        hasMarkerView = true;
        System.out.println("setDoubleGoldDataCharacteristicIndex="+characteristicIndex);
        // Old overlay values are cleared before the three DoubleGold lines replace them.
        if (null != candleChart.getLineData()) {
            candleChart.getLineData().clearValues();
        }
        int color_dividing_line1 = Color.parseColor("#ff9a42");
        LineDataSet lineDataSet1 = new LineDataSet(emaShortEntries, "yVals_DataDoubleGoldH1Line线");
        lineDataSet1.setDrawValues(false);
        lineDataSet1.setCircleRadius(3f);
        lineDataSet1.setColor(color_dividing_line1);
        lineDataSet1.setHighLightColor(Color.GREEN);
        YAxis.AxisDependency left = YAxis.AxisDependency.LEFT;
        lineDataSet1.setAxisDependency(left);
        lineDataSet1.setLineWidth(1f);

       LineDataSet lineDataSet2 = new LineDataSet(emaLongEntries, "yVals_DataDoubl2GoldH1Line线");
        lineDataSet2.setDrawValues(false);
        lineDataSet2.setCircleRadius(3f);
        lineDataSet2.setColor(color_dividing_line1);
        lineDataSet2.setHighLightColor(Color.GREEN);
        lineDataSet2.setAxisDependency(left);
        lineDataSet2.setLineWidth(1f);

        LineDataSet lineDataSet3 = new LineDataSet(emaShortSmooth, "yVals_DataDoubleGoldH3Line线");
        lineDataSet3.setDrawValues(false);
        lineDataSet3.setCircleRadius(3f);
        lineDataSet3.setColor(color_dividing_line1);
        lineDataSet3.setHighLightColor(Color.GREEN);
        lineDataSet3.setAxisDependency(left);
        lineDataSet3.setLineWidth(1f);

        // The base line goes first, matching the order used in updateCharts.
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
        lineDataSets.add(createLineDataSet("0", baseEntries));
        lineDataSets.add(lineDataSet1);
        lineDataSets.add(lineDataSet2);
        lineDataSets.add(lineDataSet3);

        // candleDataSet2 is added before candleDataSet, so the main candles are drawn over it.
        ArrayList<ICandleDataSet> candleDataSets = new ArrayList<ICandleDataSet>();
        candleDataSets.add(candleDataSet2);
        candleDataSets.add(candleDataSet);
        // Without x labels nothing is applied, and the chart keeps its previous data and marker.
        if (xLabels != null) {
            lineData = new LineData(xLabels, lineDataSets);
            CandleData candleData = new CandleData(xLabels, candleDataSets);
            combinedData.setData(candleData);
            combinedData.setData(lineData);
            candleChart.setData(combinedData);
            combinedData.notifyDataChanged();
            // characteristicIndex goes to both the marker and setNewMarkerView, so the marker is
            // tied to the current characteristic selection.
            candleChart.setNewMarkerView(new myMarker_up(getActivity(), R.layout.combinedmarker_up,characteristicIndex),null,true,characteristicIndex);
            candleChart.notifyDataSetChanged();
            candleChart.invalidate();
        }
    }
    private void updateMaLabel(int index, int period) {
        // maPeriods is keyed by the slot (5, 10, 20, 60, 120, 250), and the stored value is the
        // length actually used and shown in the label. The default 0 means the slot is switched
        // off, so its label and value are hidden.
        Integer maColumn = maPeriods.get(period, 0);
        if (maColumn != 0) {
            int columnIndex = maPeriods.get(period);
            // 更新均线标签文字并显示
            if (period == 5) {
                ma5Label.setVisibility(View.VISIBLE);
                ma5Label.setText("MA"+columnIndex + ":");
                ma5Value.setVisibility(View.VISIBLE);
            } else if (period == 10) {
                ma10Label.setVisibility(View.VISIBLE);
                ma10Label.setText("MA"+columnIndex + ":");
                ma10Value.setVisibility(View.VISIBLE);
            } else if (period == 20) {
                ma20Label.setVisibility(View.VISIBLE);
                ma20Label.setText("MA"+columnIndex + ":");
                ma20Value.setVisibility(View.VISIBLE);
            } else if (period == 60) {
                ma60Label.setVisibility(View.VISIBLE);
                ma60Label.setText("MA"+columnIndex + ":");
                ma60Value.setVisibility(View.VISIBLE);
            } else if (period == 120) {
                ma120Label.setVisibility(View.VISIBLE);
                ma120Label.setText("MA"+columnIndex + ":");
                ma120Value.setVisibility(View.VISIBLE);
            } else if (period == 250) {
                ma250Label.setVisibility(View.VISIBLE);
                ma250Label.setText("MA"+columnIndex + ":");
                ma250Value.setVisibility(View.VISIBLE);
            }
            // Real values start at index columnIndex - 1. For example, MA5 shows "0.00" for
            // indexes 0 to 3 and an average from index 4 on. Reading entry index assumes
            // addMaEntry has already filled the list at least that far.
            if (index > (columnIndex)-2) {
                if (period == 5) {
                    if (ma5Entries != null) {
                        ma5Value.setText(myUntils.formatTwoDecimals(ma5Entries.get(index).getVal()));
                    }
                } else if (period == 10) {
                    if (ma10Entries != null) {
                        ma10Value.setText(myUntils.formatTwoDecimals(ma10Entries.get(index).getVal()));
                    }
                } else if (period == 20) {
                    if (ma20Entries != null) {
                        ma20Value.setText(myUntils.formatTwoDecimals(ma20Entries.get(index).getVal()));
                    }
                } else if (period == 60) {
                    if (ma60Entries != null) {
                        ma60Value.setText(myUntils.formatTwoDecimals(ma60Entries.get(index).getVal()));
                    }
                } else if (period == 120) {
                    if (ma120Entries != null) {
                        ma120Value.setText(myUntils.formatTwoDecimals(ma120Entries.get(index).getVal()));
                    }
                } else if (period == 250) {
                    if (ma250Entries != null) {
                        ma250Value.setText(myUntils.formatTwoDecimals(ma250Entries.get(index).getVal()));
                    }
                }
            } else {
                // 周期未满时显示0.00
                if (period == 5) {
                    ma5Value.setText("0.00");
                } else if (period == 10) {
                    ma10Value.setText("0.00");
                } else if (period == 20) {
                    ma20Value.setText("0.00");
                } else if (period == 60) {
                    ma60Value.setText("0.00");
                } else if (period == 120) {
                    ma120Value.setText("0.00");
                } else if (period == 250) {
                    ma250Value.setText("0.00");
                }
            }
        } else {
            if (period == 5) {
                ma5Label.setVisibility(View.GONE);
                ma5Value.setVisibility(View.GONE);
            } else if (period == 10) {
                ma10Label.setVisibility(View.GONE);
                ma10Value.setVisibility(View.GONE);
            } else if (period == 20) {
                ma20Label.setVisibility(View.GONE);
                ma20Value.setVisibility(View.GONE);
            } else if (period == 60) {
                ma60Label.setVisibility(View.GONE);
                ma60Value.setVisibility(View.GONE);
            } else if (period == 120) {
                ma120Label.setVisibility(View.GONE);
                ma120Value.setVisibility(View.GONE);
            } else if (period == 250) {
                ma250Label.setVisibility(View.GONE);
                ma250Value.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Each call for a configured period adds exactly one entry and one color. This keeps each MA
     * entry list and its color list the same length and aligned bar for bar. Periods missing from
     * maPeriods add nothing.
     */
    private void addMaEntry(int index, int period, float value) {
        // 周期未满的点填入原值并用透明色，之后的点填入均值
        Integer maColumn = maPeriods.get(period, 0);
        if (maColumn != 0) {
            int columnIndex = maPeriods.get(period);
            // This is the first bar with a full window, the same threshold as index > columnIndex
            // - 2 in updateMaLabel.
            if (index >= (columnIndex - 1)) {
                if (period == 5) {
                    // For the last two bars (index above size - 3) no new average is computed; the
                    // value of the previous entry is repeated. This relies on earlier calls having
                    // already added at least one entry to the list.
                    if (index > klineBeans.size() - 3) {
                        ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        // The window runs from index - (columnIndex - 1) through index,
                        // columnIndex bars long. For example, with columnIndex 5 and index 4, the
                        // window is bars 0 to 4.
                        float ma5Avg = averageClose(index - (columnIndex - 1), index, columnIndex);
                        ma5Entries.add(new Entry(ma5Avg, index));
                    }
                    ma5Colors.add(ContextCompat.getColor(context, R.color.k5));
                } else if (period == 10) {
                    if (index > klineBeans.size() - 3) {
                        ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma10Avg = averageClose(index - (columnIndex - 1), index, columnIndex);
                        ma10Entries.add(new Entry(ma10Avg, index));
                    }
                    ma10Colors.add(ContextCompat.getColor(context, R.color.k10));
                } else if (period == 20) {
                    if (index > klineBeans.size() - 3) {
                        ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma20Avg = averageClose(index - (columnIndex - 1), index, columnIndex);
                        ma20Entries.add(new Entry(ma20Avg, index));
                    }
                    ma20Colors.add(ContextCompat.getColor(context, R.color.k20));
                } else if (period == 60) {
                    if (index > klineBeans.size() - 3) {
                        ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma60Avg = averageClose(index - (columnIndex - 1), index, columnIndex);
                        ma60Entries.add(new Entry(ma60Avg, index));
                    }
                    ma60Colors.add(ContextCompat.getColor(context, R.color.k60));
                } else if (period == 120) {
                    if (index > klineBeans.size() - 3) {
                        ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma120Avg = averageClose(index - (columnIndex - 1), index, columnIndex);
                        ma120Entries.add(new Entry(ma120Avg, index));
                    }
                    ma120Colors.add(ContextCompat.getColor(context, R.color.k120));
                } else if (period == 250) {
                    if (index > klineBeans.size() - 3) {
                        ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), klineBeans.size() - 3));
                    } else {
                        float ma250Avg = averageClose(index - (columnIndex - 1), index, columnIndex);
                        ma250Entries.add(new Entry(ma250Avg, index));
                    }
                    ma250Colors.add(ContextCompat.getColor(context, R.color.k250));
                }
            } else {
                // 填充均线Index前均为透明色值
                if (period == 5) {
                    // Before the window fills, the bar's own value is stored so the series has a
                    // point at every index. The fully transparent color hides that stretch of the
                    // line.
                    ma5Entries.add(new Entry(value, index));
                    ma5Colors.add(Color.parseColor("#00000000"));
                } else if (period == 10) {
                    ma10Entries.add(new Entry(value, index));
                    ma10Colors.add(Color.parseColor("#00000000"));
                } else if (period == 20) {
                    ma20Entries.add(new Entry(value, index));
                    ma20Colors.add(Color.parseColor("#00000000"));
                } else if (period == 60) {
                    ma60Entries.add(new Entry(value, index));
                    ma60Colors.add(Color.parseColor("#00000000"));
                } else if (period == 120) {
                    ma120Entries.add(new Entry(value, index));
                    ma120Colors.add(Color.parseColor("#00000000"));
                } else if (period == 250) {
                    ma250Entries.add(new Entry(value, index));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
    }
    /**
     * 用已算好的数据刷新主图的均线和布林图
     */
    private void updateCharts() {
        // 更新主图
        // 创建基础折线图的数据集合
        lineDataSets = new ArrayList<>();
        // The list is rebuilt on every call, so turning a period off removes its line on the next
        // refresh. The base line always comes first, followed by the enabled MA lines in ascending
        // slot order.
        lineDataSets.add(createLineDataSet("0", baseEntries));
        if (maPeriods.get(5, 0) != 0) {
            lineDataSets.add(createLineDataSet("5", ma5Entries));
        }
        if (maPeriods.get(10, 0) != 0) {
            lineDataSets.add(createLineDataSet("10", ma10Entries));
        }
        if ((maPeriods.get(20, 0) != 0)) {
            lineDataSets.add(createLineDataSet("20", ma20Entries));
        }
        if (maPeriods.get(60, 0) != 0) {
            lineDataSets.add(createLineDataSet("60", ma60Entries));
        }
        if (maPeriods.get(120, 0) != 0) {
            lineDataSets.add(createLineDataSet("120", ma120Entries));
        }
        if (maPeriods.get(250, 0) != 0) {
            lineDataSets.add(createLineDataSet("250", ma250Entries));
        }
        System.out.println("lineSets=" + lineDataSets.size());

        lineData = new LineData(xLabels, lineDataSets);
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        candleChart.setData(combinedData);
        combinedData.notifyDataChanged();
        // The y range is recomputed from the visible bars rather than the whole series.
        candleChart.setAutoScaleMinMaxEnabled(true);
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();

        // 布林
        ArrayList<ILineDataSet> lineDataSets2 = new ArrayList<>();
        // The Bollinger chart uses the same base line first, then the middle, lower and upper
        // bands. It shares xLabels with the main chart so both have the same x positions.
        lineDataSets2.add(createLineDataSet("0", baseEntries));
        lineDataSets2.add(createLineDataSet("B20", bollMidEntries));
        lineDataSets2.add(createLineDataSet("LO", bollLowerEntries));
        lineDataSets2.add(createLineDataSet("UP", bollUpperEntries));
        lineData2 = new LineData(xLabels, lineDataSets2);
        altCombinedData.setData(lineData2);
        bollChart.setData(altCombinedData);
        altCombinedData.notifyDataChanged();
        bollChart.notifyDataSetChanged();
        bollChart.invalidate();

        // The flag is cleared only after both the main chart and the Bollinger chart have been
        // redrawn from the precomputed data.
        if(hasMarkerView) {
            /*绘制完成后复位标记*/
            hasMarkerView = false;
        }
    }
    private void connectSocket() {
        URI uri = null;
        try {
                uri = new URI(getResources().getString(R.string.socket_new_url2));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Only one worker is ever created. Later calls do nothing while socketWorker is non-null.
        if(socketWorker==null) {
            socketWorker = new WebSocketWorker(uri);
            try {
                // connectBlocking holds the calling thread until the handshake finishes or fails.
                socketWorker.connectBlocking();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The join message is sent once, right after the connection opens, and only if the
            // state is OPEN.
            if (socketWorker.getReadyState().equals(ReadyState.OPEN)) {
                socketWorker.send(joinGroupMessage);
            }
        }
    }
    /**
     * The flag passed in and the stored downChartFlag use different numbers. Flag 2 stores 3
     * (KDJ), flag 1 stores 2 (MACD), and flag 3 stores 1 (volume).
     */
    private void switchSubChart(int flag) {
        switch (flag) {
            case 2:
                // Switching is skipped when the target chart is already visible, so repeated taps
                // do not rewrite the preference or reset the views.
                if (kdjChart.getVisibility() == View.GONE) {
                    editor.putInt("downChartFlag", 3).commit(); // 3 => kdjChart
                    downChartLabel.setText("KDJ");
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartView(getActivity(),allCharts, chartViews,2,"");
                    kdjChart.setAutoScaleMinMaxEnabled(true);
                }
                break;
            case 1:
                if (macdChart.getVisibility() == View.GONE) {
                    editor.putInt("downChartFlag", 2).commit(); // 2 => macdChart
                    downChartLabel.setText("MACD");
                    highlightText.setVisibility(View.GONE);
                    KLineUntils.switchChartView(getActivity(),allCharts, chartViews,1,"");
                    macdChart.setAutoScaleMinMaxEnabled(true);
                }
                break;
            case 3:
                // Only the volume chart can show highlightText, driven by HAVE_HIGHLIGHT. It also
                // switches through switchChartViewTabs so the indicator labels are updated too.
                if (volumeChart.getVisibility() == View.GONE) {
                    editor.putInt("downChartFlag", 1).commit(); // 1 => volumeChart
                    downChartLabel.setText("成交量");
                   if (BaseFragment.sharedPreferences.getBoolean("HAVE_HIGHLIGHT", false)
                    ) {
                        highlightText.setVisibility(View.VISIBLE);
                    } else {
                       highlightText.setVisibility(View.GONE);
                    }
                    KLineUntils.switchChartViewTabs(getActivity(),allCharts, chartViews,indicatorLabelViews,0,"");
                   volumeChart.setAutoScaleMinMaxEnabled(true);
                }
                break;
        }
    }
}
