package com.norlemex.illdvm.baijiacaifu;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.flyco.tablayout.SegmentTabLayout;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.model.ZWXLineModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MaxHigh_zwx;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MinLow_zwx;
import com.zhy.view.flowlayout.FlowLayout;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ZWXFragment extends BaseWhiteFragment implements View.OnClickListener {


    /**
     * Static fields are shared by every instance of this fragment, not held per view.
     */
    public static boolean isViewCreated = false;
    public static boolean isDataLoaded = false;
    //定义控件
    private RelativeLayout chartLayout, detailLayout, hintLayout;
    private SegmentTabLayout tabLayout;
    private TextView dateText, openText, highText, lowText, closeText, changeText, changePercentText, volumeText, amountText;
    private FlowLayout indicatorFlowLayout;
    // 各均线行及其名称、数值
    private LinearLayout ma5Layout, ma10Layout, ma20Layout, ma60Layout, ma120Layout, ma250Layout;
    private TextView ma5NameText, ma5ValueText, ma10NameText, ma10ValueText, ma20NameText, ma20ValueText;
    private TextView ma60NameText, ma60ValueText, ma120NameText, ma120ValueText, ma250NameText, ma250ValueText;
    private LinearLayout infoLayout, bottomPanelLayout, controlsLayout, legendContainerLayout, chartContainerLayout;
    private LinearLayout zwxSmallZ1Layout, zwxSmallZ2Layout, zwxSmallZ3Layout, zwxSmallZ4Layout, zwxSmallZ5Layout;
    private LinearLayout zwxSmallZ6Layout, zwxSmallZ7Layout, zwxSmallZ8Layout, zwxSmallZ9Layout, zwxSmallZ10Layout;
    private LinearLayout zwxSmallZ11Layout, zwxSmallZ12Layout, zwxSmallZ13Layout, zwxSmallZ14Layout, zwxSmallZ15Layout;
    private LinearLayout zwxSmallZ16Layout, zwxSmallZ17Layout, zwxSmallZ18Layout, zwxSmallZ19Layout, zwxSmallZ20Layout;
    private LinearLayout zwxSmallZ21Layout, zwxSmallZ22Layout, zwxSmallZ23Layout, zwxSmallZ24Layout, zwxSmallZ25Layout;
    private LinearLayout zwxSmallZ26Layout, zwxSmallZ27Layout, zwxSmallZ28Layout, zwxSmallZ29Layout, zwxSmallZ30Layout;
    private List<LinearLayout> zwxSmallLayouts;
    private TextView zwxSmallZ1NameText, zwxSmallZ2NameText, zwxSmallZ3NameText, zwxSmallZ4NameText, zwxSmallZ5NameText;
    private TextView zwxSmallZ6NameText, zwxSmallZ7NameText, zwxSmallZ8NameText, zwxSmallZ9NameText, zwxSmallZ10NameText;
    private TextView zwxSmallZ11NameText, zwxSmallZ12NameText, zwxSmallZ13NameText, zwxSmallZ14NameText, zwxSmallZ15NameText;
    private TextView zwxSmallZ16NameText, zwxSmallZ17NameText, zwxSmallZ18NameText, zwxSmallZ19NameText, zwxSmallZ20NameText;
    private TextView zwxSmallZ21NameText, zwxSmallZ22NameText, zwxSmallZ23NameText, zwxSmallZ24NameText, zwxSmallZ25NameText;
    private TextView zwxSmallZ26NameText, zwxSmallZ27NameText, zwxSmallZ28NameText, zwxSmallZ29NameText, zwxSmallZ30NameText;
    private List<TextView> zwxSmallNameTexts;
    private TextView zwxSmallZ1ValueText, zwxSmallZ2ValueText, zwxSmallZ3ValueText, zwxSmallZ4ValueText, zwxSmallZ5ValueText;
    private TextView zwxSmallZ6ValueText, zwxSmallZ7ValueText, zwxSmallZ8ValueText, zwxSmallZ9ValueText, zwxSmallZ10ValueText;
    private TextView zwxSmallZ11ValueText, zwxSmallZ12ValueText, zwxSmallZ13ValueText, zwxSmallZ14ValueText, zwxSmallZ15ValueText;
    private TextView zwxSmallZ16ValueText, zwxSmallZ17ValueText, zwxSmallZ18ValueText, zwxSmallZ19ValueText, zwxSmallZ20ValueText;
    private TextView zwxSmallZ21ValueText, zwxSmallZ22ValueText, zwxSmallZ23ValueText, zwxSmallZ24ValueText, zwxSmallZ25ValueText;
    private TextView zwxSmallZ26ValueText, zwxSmallZ27ValueText, zwxSmallZ28ValueText, zwxSmallZ29ValueText, zwxSmallZ30ValueText;
    private List<TextView> zwxSmallValueTexts;
    private LinearLayout fullScreenLayout, zwxInfoSmallLayout, zwxInfoLayout, row1Layout, row2Layout, bottomRowLayout;
    private LinearLayout zwxZ1Layout, zwxZ2Layout, zwxZ3Layout, zwxZ4Layout, zwxZ5Layout;
    private LinearLayout zwxZ6Layout, zwxZ7Layout, zwxZ8Layout, zwxZ9Layout, zwxZ10Layout;
    private LinearLayout zwxZ11Layout, zwxZ12Layout, zwxZ13Layout, zwxZ14Layout, zwxZ15Layout;
    private LinearLayout zwxZ16Layout, zwxZ17Layout, zwxZ18Layout, zwxZ19Layout, zwxZ20Layout;
    private LinearLayout zwxZ21Layout, zwxZ22Layout, zwxZ23Layout, zwxZ24Layout, zwxZ25Layout;
    private LinearLayout zwxZ26Layout, zwxZ27Layout, zwxZ28Layout, zwxZ29Layout, zwxZ30Layout;
    private List<LinearLayout> lineRowLayouts;
    private TextView zwxZ1NameText, zwxZ2NameText, zwxZ3NameText, zwxZ4NameText, zwxZ5NameText;
    private TextView zwxZ6NameText, zwxZ7NameText, zwxZ8NameText, zwxZ9NameText, zwxZ10NameText;
    private TextView zwxZ11NameText, zwxZ12NameText, zwxZ13NameText, zwxZ14NameText, zwxZ15NameText;
    private TextView zwxZ16NameText, zwxZ17NameText, zwxZ18NameText, zwxZ19NameText, zwxZ20NameText;
    private TextView zwxZ21NameText, zwxZ22NameText, zwxZ23NameText, zwxZ24NameText, zwxZ25NameText;
    private TextView zwxZ26NameText, zwxZ27NameText, zwxZ28NameText, zwxZ29NameText, zwxZ30NameText;
    private List<TextView> lineNameViews;
    private TextView zwxZ1ValueText, zwxZ2ValueText, zwxZ3ValueText, zwxZ4ValueText, zwxZ5ValueText;
    private TextView zwxZ6ValueText, zwxZ7ValueText, zwxZ8ValueText, zwxZ9ValueText, zwxZ10ValueText;
    private TextView zwxZ11ValueText, zwxZ12ValueText, zwxZ13ValueText, zwxZ14ValueText, zwxZ15ValueText;
    private TextView zwxZ16ValueText, zwxZ17ValueText, zwxZ18ValueText, zwxZ19ValueText, zwxZ20ValueText;
    private TextView zwxZ21ValueText, zwxZ22ValueText, zwxZ23ValueText, zwxZ24ValueText, zwxZ25ValueText;
    private TextView zwxZ26ValueText, zwxZ27ValueText, zwxZ28ValueText, zwxZ29ValueText, zwxZ30ValueText;
    private List<TextView> lineValueViews;
    private ImageButton zwxBigButton, zwxSmallButton, fullScreenButton;
    private TextView hintText;
    //图表变量
    private ArrayList<KLineBean> kLineList, adjustedKLines;
    private ArrayList<String> dateLabels;
    private CombinedChart combinedChart, lineChart;
    private CombinedData combinedData, combinedData2;
    private ArrayList<CandleEntry> candleEntries, placeholderCandleEntries;
    private ArrayList<Entry> closeEntries, ma5Entries, ma10Entries, ma20Entries, ma60Entries, ma120Entries, ma250Entries;
    private ArrayList<BarEntry> volumeBarEntries;
    private ArrayList<ILineDataSet> zwxLineSets;
    private LineData lineDataMain, secondLineData;
    private CandleDataSet candleDataSet, secondCandleDataSet;
    private CandleData candleData, candleDataSummary;
    private XAxis xAxis, xAxis2;
    private YAxis volumeAxis, leftAxis;
    private List<Integer> candleColors, ma5Colors, ma10Colors, ma20Colors, ma60Colors, ma120Colors, ma250Colors;
    private DataHelper dataHelper;
    private String stockCode, stockName, requestParams, requestKey;
    private int chartMode;//图表类型
    private int pendingDataIndex = 0, selectedIndex = 0;
    private SparseArray<Integer> maPeriods = new SparseArray<Integer>();
    private float zoomScale = 1.0f, baseScale = 1.0f;//缩放比例
    private boolean hasLoaded = false, hasValueLabels = false;
    private Vibrator vibrator;   //震动变量
    private List<ZWXLineModel> zwxLineModels;//ZWX线类型数据
    private List<ArrayList<Entry>> indexLines;//指标线
    private double[] firstIndexValues, secondIndexValues, thirdIndexValues, fourthIndexValues;
    private List<double[]> indexResults;
    private WebSocketWorker webSocketWorker = null;
    private DaoMaster daoMaster8;
    private DaoSession daoSession8;
    private SQLiteDatabase sqliteDatabase;
    /**
     * Created without a Looper, so it binds to the thread that builds the fragment.
     * WebSocketWorker posts here so that parseMaData runs on that thread and not on the socket's
     * thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            try {
                // 只处理JSON数组格式的推送
                if (new JSONTokener(message.obj.toString()).nextValue() instanceof JSONArray) {
                    // chartMode 1 reads the forward-adjusted list and every other mode reads the
                    // raw list, the same split used in averageClose.
                    if (chartMode == 1) {
                        parseMaData(message.obj.toString(), adjustedKLines);
                    } else {
                        parseMaData(message.obj.toString(), kLineList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private class WebSocketWorker extends WebSocketClient {
        @Override
        public void onOpen(final ServerHandshake handshakedata) {
        }

        @Override
        public void onMessage(final String message) {
            // Empty frames are dropped before they reach the handler, so message.obj is never an
            // empty string.
            if(!message.equals("")){
                Message m = new Message();
                m.obj = message;
                messageHandler.sendMessage(m);
            }
        }

        @Override
        public void onClose(final int code, final String reason, final boolean remote) {

        }

        @Override
        public void onError(final Exception ex) {
            // Errors are only logged; nothing here reconnects or clears webSocketWorker.
            Log.e("Kday", "SocketError:" + ex.getMessage());
        }

        protected WebSocketWorker() {
            super(null);
        }
    }
    private void initDaoSession(){
        sqliteDatabase = DaoMaster.DevOpenHelper.getInstance(context,"notes-db",null).getWritableDatabase();
        daoMaster8 = new DaoMaster(sqliteDatabase);
        daoSession8 = daoMaster8.newSession();
    }



    /**
     * Each stored entry is "slot,period". The slot picks which MA line (5, 10, 20, 60, 120 or 250)
     * and the period replaces its default; for example "5,7" gives maPeriods[5] = 7. Entries with
     * other slots are ignored. A missing comma or a non-numeric period throws and stops the loop.
     */
    private void loadMaSettings() {
        Set<String> ma = preferences.getStringSet("maLine", null);
        if (ma != null) {
            for (String str : ma) {
                // maPeriods is never cleared, so a slot missing from the stored set keeps whatever
                // value an earlier call put there.
                if(str.split(",")[0].equals("5")){
                    maPeriods.put(5,Integer.parseInt(str.split(",")[1]));
                }
                if(str.split(",")[0].equals("10")){
                    maPeriods.put(10,Integer.parseInt(str.split(",")[1]));
                }
                if(str.split(",")[0].equals("20")){
                    maPeriods.put(20,Integer.parseInt(str.split(",")[1]));
                }
                if(str.split(",")[0].equals("60")){
                    maPeriods.put(60,Integer.parseInt(str.split(",")[1]));
                }
                if(str.split(",")[0].equals("120")){
                    maPeriods.put(120,Integer.parseInt(str.split(",")[1]));
                }
                if(str.split(",")[0].equals("250")){
                    maPeriods.put(250,Integer.parseInt(str.split(",")[1]));
                }
            }
        } else {
            // With no saved set, only the four short lines get defaults; 120 and 250 stay unset.
            maPeriods.put(5, 5);
            maPeriods.put(10, 10);
            maPeriods.put(20, 20);
            maPeriods.put(60, 60);
        }
    }

    private void loadChartData() {
        adjustedKLines = new ArrayList<>();
        dataHelper = new DataHelper();
        //根据不同chartMode值读取对应的开关，默认读取cb_7
        String state = preferences.getString("cb_7", "1");
        // Modes 2 to 8 read cb_71 to cb_77; mode 1 and any other value keep cb_7. A missing
        // preference counts as "1", meaning enabled.
        switch (chartMode){
            case 2:
                state = preferences.getString("cb_71", "1");
                break;
            case 3:
                state = preferences.getString("cb_72", "1");
                break;
            case 4:
                state = preferences.getString("cb_73", "1");
                break;
            case 5:
                state = preferences.getString("cb_74", "1");
                break;
            case 6:
                state = preferences.getString("cb_75", "1");
                break;
            case 7:
                state = preferences.getString("cb_76", "1");
                break;
            case 8:
                state = preferences.getString("cb_77", "1");
                break;
        }
        // When the switch is off, nothing is requested or drawn.
        if (("1").equals(state)) {
            // When keytime is "1", the local cache is skipped and only the network request is
            // made.
            if(("1").equals(getResources().getString(R.string.keytime))){
                sendKLineRequest();
                combinedChart.setMaxHighMarkerView(new myMarker_MaxHigh_zwx(getActivity(), R.layout.marker_maxhigh_zwx));
                combinedChart.setMinLowMarkerView(new myMarker_MinLow_zwx(getActivity(), R.layout.marker_minlow_zwx));
            }else {
                // Looks up a cached response by requestKey; only the first matching row is used.
                Query<LocalData> query = getLocalDataDao().queryBuilder().o(LocalDataDao.Properties.Request.a(this.requestKey)).c();
                List<LocalData> result = query.f();
                if (result.size() > 0) {
                    String json = result.get(0).getResult();
                    try {
                        JSONObject resp = new JSONObject(json);
                        // Parse variant per mode: mode 1 uses 1, modes 2 and 3 use 2, and all
                        // others use 3.
                        if (chartMode == 1) {
                            //向前复权K线
                            dataHelper.parseKLines(resp, 1);
                        } else if (chartMode == 2 || chartMode == 3) {
                            dataHelper.parseKLines(resp, 2);
                        } else {
                            dataHelper.parseKLines(resp, 3);
                        }
                        kLineList = dataHelper.getKLineBeans();
                        // Mode 1 draws through computeForwardAdjustedQuotes, which works from
                        // kLineList, so kLineList must be set before this branch.
                        if (chartMode != 1) {
                            bindKLineData(kLineList, 0);
                        } else {
                            computeForwardAdjustedQuotes();
                        }
                        combinedChart.setMaxHighMarkerView(new myMarker_MaxHigh_zwx(getActivity(), R.layout.marker_maxhigh_zwx));
                        combinedChart.setMinLowMarkerView(new myMarker_MinLow_zwx(getActivity(), R.layout.marker_minlow_zwx));
                        // The request is still sent after the cached chart is drawn, so the cache
                        // only covers the wait for new data.
                        sendKLineRequest();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 本地无缓存数据
                    sendKLineRequest();
                }
            }
        }
    }

    /**
     * 计算平均收盘价
     *
     * @param start 起始索引
     * @param end   结束索引（包含）
     * @param count 除数
     * @return
     */
    private float averageClose(Integer start, Integer end, Integer count) {
        // Both ends are inclusive and count is the divisor, not the number of items summed. For
        // example, start 0, end 4 and count 5 average five closes. Float division means count 0
        // yields Infinity or NaN and does not throw.
        float sum = 0.0f;
        for (int i = start; i <= end; i++) {
            // The same list split as in the handler: mode 1 sums adjusted closes and all other
            // modes sum raw closes.
            if(chartMode!=1) {
                sum += kLineList.get(i).close;
            }else{
                sum += adjustedKLines.get(i).close;
            }
        }
        return sum / count;
    }

    private void initChart(View view) {
        //ZWX统一样式
        combinedChart = (CombinedChart) view.findViewById(R.id.miCombinedchart);
        combinedChart.setNoDataText("");
        combinedChart.setDrawBorders(true);//显示边界
        combinedChart.setBorderWidth(0.5f);//设置边界宽度
        combinedChart.setBorderColor(ContextCompat.getColor(context, R.color.ZWX_lineborderColor));
        //设置描述
        combinedChart.setDescription("");

        // 设置触摸事件
        combinedChart.setDragEnabled(true); // 是否可以拖拽
        // Only horizontal zoom is allowed, so the vertical price range always follows the data.
        combinedChart.setScaleYEnabled(false);//取消拉伸y轴
        combinedChart.setDoubleTapToZoomEnabled(false);//取消双击缩放
        combinedChart.getLegend().setEnabled(false);   // 隐藏图例

        // 获取x轴线
        xAxis = combinedChart.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true); // 是否显示X坐标轴上的刻度竖线，默认是true
        xAxis.setGridColor(ContextCompat.getColor(context,R.color.ZWX_lineborderColor));
        xAxis.setDrawAxisLine(false); // 是否绘制坐标轴的线，即含有坐标的那条线，默认是true
        xAxis.setTextColor(ContextCompat.getColor(context,R.color.ZWX_xTextColor));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置x轴的显示位置
        xAxis.setLabelsToSkip(20); // 设置X轴坐标之间的最小间隔

        //设置Y轴相关数据
        volumeAxis = combinedChart.getAxisLeft();
        volumeAxis.setDrawGridLines(true);
        volumeAxis.setGridColor(ContextCompat.getColor(context,R.color.ZWX_lineborderColor));
        volumeAxis.setDrawAxisLine(false);
        volumeAxis.setDrawLabels(true);
        volumeAxis.setTextColor(ContextCompat.getColor(context,R.color.ZWX_yTextColor));
        volumeAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // With force set to true, exactly five labels are spread evenly from the axis minimum to
        // its maximum.
        volumeAxis.setLabelCount(5, true);//强行设置标签数量

        YAxis rightAxis = combinedChart.getAxisRight();
        rightAxis.setEnabled(false);
        //设置初始不启用减速功能
        combinedChart.setDragDecelerationEnabled(false);

        // 设置监听
        combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Entries at or beyond kLineList.size() are ignored. The bound always comes from
                // kLineList, even in mode 1.
                if(e.getXIndex()<kLineList.size()) {
                    //同步高亮另一张图表
                    lineChart.highlightValues(new Highlight[]{h});
                    // Marks that the labels now show a selected bar and not the latest one.
                    hasValueLabels = true;
                    updateHighlightMarkers(e.getXIndex(),h,0);
                    updateMaLabels(e.getXIndex(), 1);
                    showKLineDetail(e.getXIndex(), 1);
                    // 禁止父容器拦截触摸事件
                    combinedChart.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public void onNothingSelected() {
                hasValueLabels =false;
                lineChart.highlightValues(null);
                // Deselecting returns the MA labels to the last bar. With an empty kLineList this
                // passes -1.
                updateMaLabels(kLineList.size() - 1,2);
                showKLineDetail(0, 2);
            }
        });
    }

}
