package com.norlemex.illdvm.baijiacaifu;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.KlineLeftMenuCharacterIsticIndexAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.WaveView;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.KLineCharacteristicIndex;
import com.norlemex.illdvm.baijiacaifu.mpandroid.DataHelper;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MaxHigh;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_MinLow;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class KminuteFragment extends BaseFragment implements View.OnClickListener{
    private int period;
    private List<View> menuViews;
    private TextView quoteText5;
    private List<Entry> bollLowEntries;
    private ArrayList<Entry> jEntries;
    private TextView characteristicValueText;
    private TextView quoteText6;
    private List<Entry> signalEntries;
    private TextView kdjTitleText;
    private TextView characteristicHintText;
    private String tColor;
    private TextView quoteText7;
    private List<Entry> trendEntries;
    private TextView kValueText;
    private LinearLayout characteristicContentLayout;
    private String stockType;
    private TextView quoteText8;
    private List<Integer> kColors;
    private TextView dValueText;
    private TextView indexTitleText;
    private String memberId;
    private int selectedMenuIndex;
    private TextView quoteText9;
    private List<Integer> dColors;
    private TextView jValueText;
    private TextView indexDescText;
    String requestText;
    private LinearLayout menuLayout;
    private TextView quoteText10;
    private List<Integer> jColors;
    private CombinedChart kdjChart;
    private TextView indexValueText;
    String responseText;
    private LinearLayout menuContentLayout;
    private TextView quoteText11;
    private List<Integer> difColors;
    private CombinedData kdjCombinedData;
    private TextView indexUpText;
    private ImageView menuArrowImage;
    private TextView quoteText12;
    private List<Integer> deaColors;
    private XAxis kdjXAxis;
    private TextView indexDownText;
    private boolean menuExpanded;
    private List<Integer> ma5Colors;
    private List<Integer> macdColors;
    private YAxis kdjYAxis;
    private TextView indexTipText;
    private LinearLayout topLayout;
    private List<View> popupViews;
    private List<Integer> ma10Colors;
    private List<Integer> volumeColors;
    private BarDataSet kdjBarDataSet;
    private LinearLayout indexIconLayout;
    private LinearLayout bottomLayout;
    private LinearLayout popupLayout;
    private List<Integer> ma20Colors;
    private List<Integer> amountColors;
    private ArrayList<BarEntry> kdjBarEntries;
    private ImageView indexIcon1;
    RelativeLayout rootLayout;
    private PopupWindow popupWindow;
    private List<Integer> ma60Colors;
    private List<Integer> signalColors;
    private BarData kdjBarData;
    private ImageView indexIcon2;
    private TextView tabText1;
    private LinearLayout popupContentLayout;
    private List<Integer> ma120Colors;
    private ArrayList<ILineDataSet> kdjLineDataSets;
    private ImageView indexIcon3;
    private TextView tabText2;
    private List<KLineCharacteristicIndex> characteristicIndexList;
    private List<Integer> ma250Colors;
    private BarChart volumeChart;
    private LineData kdjLineData;
    private ImageView indexIcon4;
    private TextView tabText3;
    private ListView indexListView;
    private int selectedIndexPosition;
    private XAxis volumeXAxis;
    private ArrayList<Entry> zwxEntries1;
    private ImageView indexIcon5;
    private TextView tabText4;
    private KlineLeftMenuCharacterIsticIndexAdapter leftMenuAdapter;
    private WaveView firstWaveView;
    private YAxis volumeYAxis;
    private ArrayList<Entry> zwxEntries2;
    private ImageView indexIcon6;
    private TextView tabText5;
    private RelativeLayout leftMenuLayout;
    private TextView firstWaveText;
    private BarDataSet volumeDataSet;
    private ArrayList<Entry> zwxEntries3;
    private ImageView indexIcon7;
    private TextView tabText6;
    private TextView optionText1;
    private LinearLayout waveContainer;
    private List<Integer> volumeBarColors;
    private ArrayList<Entry> zwxEntries4;
    private List<ImageView> indexIcons;
    private TextView tabText7;
    private TextView optionText2;
    private RelativeLayout secondWaveLayout;
    private ArrayList<BarEntry> volumeEntries;
    private ArrayList<Entry> zwxEntries5;
    private List<CharacteristicIndexModel> characteristicIndexModels;
    private TextView tabText8;
    private TextView optionText3;
    private WaveView secondWaveView;
    private BarData volumeData;
    private ArrayList<Entry> zwxEntries6;
    private int characteristicIndex;
    private TextView tabText9;
    private TextView optionText4;
    private TextView secondWaveText;
    private CombinedChart amountChart;
    private ArrayList<Entry> zwxEntries7;
    private TextView tabText10;
    private TextView optionText5;
    private RelativeLayout thirdWaveLayout;
    private CombinedData amountCombinedData;
    private ArrayList<Entry> zwxEntries8;
    private TextView tabText11;
    private TextView optionText6;
    private WaveView thirdWaveView;
    private XAxis amountXAxis;
    private ArrayList<Entry> zwxEntries9;
    private ImageButton refreshButton;
    private List<TextView> tabTexts;
    private TextView optionText7;
    private TextView thirdWaveText;
    private YAxis amountYAxis;
    private ArrayList<Entry> zwxEntries10;
    private Animation refreshAnimation;
    private RelativeLayout tabLayout;
    private TextView optionText8;
    private RelativeLayout waveLayout;
    private BarDataSet amountDataSet;
    private ArrayList<Entry> zwxEntries11;
    private LinearInterpolator linearInterpolator;
    private TextView tipText;
    List<TextView> optionTexts;
    private List<Integer> amountBarColors;
    private ArrayList<Entry> zwxEntries12;
    private SQLiteDatabase database;
    List<TextView> adjustTexts;
    private LinearLayout valueLayout;
    private ArrayList<BarEntry> amountEntries;
    private ArrayList<Entry> zwxEntries13;
    private DaoMaster daoMaster;
    private TextView emptyText;
    List<TextView> indexTexts;
    private TextView leftValueText;
    private BarData amountData;
    private double[] indexValues1;
    private DaoSession daoSession;
    private TextView loadingText;
    private LinearLayout candleLayout;
    private TextView centerValueText;
    private double[] indexValues2;
    private Vibrator vibrator;
    private TextView errorText;
    private CombinedChart candleChart;
    private TextView rightValueText;
    private double[] indexValues3;
    RelativeLayout bottomTipLayout;
    private XAxis candleXAxis;
    private ArrayList<Entry> ma5Entries;
    private double[] indexValues4;
    TextView bottomTipText;
    private String cachedResult;
    private YAxis candleYAxis;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<ILineDataSet> macdLineDataSets;
    private double[] indexValues5;
    private List<Chart> linkedCharts;
    private DataHelper dataHelper;
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<Entry> ma20Entries;
    private LineData macdLineData;
    private double[] indexValues6;
    private LinearLayout chartContainer;
    private ArrayList<KLineBean> klineBeans;
    private ArrayList<ILineDataSet> candleLineDataSets;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> difEntries;
    private double[] indexValues7;
    private RelativeLayout chartRootLayout;
    private Boolean firstLoad;
    private CandleData candleData;
    private ArrayList<Entry> ma120Entries;
    private ArrayList<Entry> deaEntries;
    private double[] indexValues8;
    private LinearLayout indexLayout;
    private boolean dataLoaded;
    private CombinedData candleCombinedData;
    private ArrayList<Entry> ma250Entries;
    private TextView difText;
    private double[] indexValues9;
    private TextView indexNameText;
    private int visibleStart;
    private LineData candleLineData;
    private ArrayList<Entry> closeEntries;
    private TextView deaText;
    private double[] indexValues10;
    private CandleDataSet candleDataSet;
    private ArrayList<Entry> highEntries;
    private TextView macdText;
    private double[] indexValues11;
    private List<Integer> candleColors;
    private ArrayList<Entry> lowEntries;
    private CombinedChart macdChart;
    private double[] indexValues12;
    private RelativeLayout loadingLayout;
    private ArrayList<Entry> openEntries;
    private CombinedData macdCombinedData;
    private double[] indexValues13;
    private TextView noDataText;
    private LinearLayout macdValueLayout;
    private Toast toast;
    private ArrayList<Entry> avgEntries;
    private XAxis macdXAxis;
    private double[] indexValues14;
    private TextView noDataTipText;
    private LinearLayout kdjValueLayout;
    private CombinedChart bollChart;
    private ArrayList<CandleEntry> bollCandleEntries;
    private YAxis macdYAxis;
    private double[] indexValues15;
    private LinearLayout volumeValueLayout;
    private XAxis bollXAxis;
    private CandleDataSet bollCandleDataSet;
    private BarDataSet macdBarDataSet;
    private double[] indexValues16;
    private List<KLineCharacteristicIndex> characteristicIndexItems;
    private List<View> chartViews;
    private YAxis bollYAxis;
    private ArrayList<BarEntry> macdBarEntries;
    private double[] indexValues17;
    LinearLayout klineLayout;
    private LinearLayout downChartLayout;
    private LineData bollLineData;
    private ArrayList<Entry> secondMa5Entries;
    private BarData macdBarData;
    private TextView downChartTitle;
    private TextView indexHintText;
    private TextView priceText;
    private ArrayList<Entry> secondCloseEntries;
    private ArrayList<Entry> secondMa10Entries;
    private ArrayList<ILineDataSet> macdExtraLineDataSets;
    private TextView downFirstText;
    private TextView changeText;
    private ArrayList<Entry> secondAvgEntries;
    private ArrayList<Entry> secondMa20Entries;
    private LineData macdExtraLineData;
    private TextView downSecondText;
    private TextView rateText;
    private CombinedData bollCombinedData;
    private ArrayList<Entry> secondMa60Entries;
    private TextView downThirdText;
    private LinearLayout menuItemLayout1;
    private TextView quoteText1;
    private ArrayList<Entry> secondMa120Entries;
    private ArrayList<String> xValues;
    private LinearLayout menuItemLayout2;
    private TextView quoteText2;
    private ArrayList<Entry> secondMa250Entries;
    List<Chart> syncCharts;
    private String securityId;
    private LinearLayout menuItemLayout3;
    private TextView quoteText3;
    private List<Entry> bollUpEntries;
    private ArrayList<Entry> kEntries;
    private RelativeLayout characteristicLayout;
    private String symbol;
    private LinearLayout menuItemLayout4;
    private TextView quoteText4;
    private List<Entry> bollMidEntries;
    private ArrayList<Entry> dEntries;
    private TextView characteristicTitleText;
    private float barWidthScale=5.0F;
    private int chartHeight=65;
    private boolean isDataLoaded=false;
    private WebSocketWorker socketWorker = null;
    private boolean socketConnected=false;
    private int retryCount=0;
    private int socketState=0;
    private int topIndexType=1;
    private int downChartIndex=1;
    private int adjustType=1;
    private boolean markerShown=false;
    private SparseArray<Integer> maPeriods=new SparseArray<>();
    Boolean fullScreen=Boolean.FALSE;
    String lastTime="0";
    private int macdLong=26;
    private int macdShort=12;
    private int macdSignal=9;
    private int kdjPeriod=9;
    private int kSmooth=3;
    private int dSmooth=3;
    private MyNetworkStateChangedReceiver networkStateReceiver=new MyNetworkStateChangedReceiver();
    private int networkCheckCount=0;
    private int visibleBarCount=45;
    private int scrollOffset=0;
    private boolean characteristicShown=false;

    // what == 1 carries the minute k-line json to parse; any other message only reloads and refreshes markers
    Handler minuteDataHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                // A null obj throws here, before the try, and a NullPointerException is not caught
                // by the JSONException handler.
                String resultStr =msg.obj.toString();
                try {
                    JSONObject jsonObject=new JSONObject(resultStr);
                    dataHelper.parseKLines(jsonObject,3);
                    // The helper keeps the parsed result, so the bean list is read back from it
                    // after every parse.
                    klineBeans=dataHelper.getKLineBeans();
                    setupKLineCharts(klineBeans,0);
                    // The marker views take the activity as context, and getActivity() is null
                    // once the fragment is detached, so markers are only set while it is added.
                    // Both the candle chart and the boll chart get fresh max and min markers after
                    // each load.
                    if(KminuteFragment.this.isAdded()){
                        candleChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(),R.layout.marker_maxhigh) );
                        candleChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(),R.layout.marker_minlow) );
                        bollChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(),R.layout.marker_maxhigh) );
                        bollChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(),R.layout.marker_minlow) );
                    }
                    // This is reached only when parsing succeeded. A JSONException skips this
                    // request as well as the chart update.
                    requestMinuteKline();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                // Messages other than 1 leave the existing chart data untouched. They only issue
                // the request and rebuild the markers.
                KminuteFragment.this.requestMinuteKline();
                if(KminuteFragment.this.isAdded()){
                    candleChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(),R.layout.marker_maxhigh) );
                    candleChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(),R.layout.marker_minlow) );
                    bollChart.setMaxHighMarkerView(new myMarker_MaxHigh(getActivity(),R.layout.marker_maxhigh) );
                    bollChart.setMinLowMarkerView(new myMarker_MinLow(getActivity(),R.layout.marker_minlow) );
                }
            }
        }
    };
    float lastX=0.0F;
    float lastY=0.0F;
    float downX=0.0F;
    float downY=0.0F;
    float moveX=0.0F;
    float moveY=0.0F;
    float leftOffset=50.0F;
    float rightOffset=50.0F;
    float maxValue=0.0F;
    float minValue=100000.0F;
    float maxVolume=0.0F;
    float maxMacd=0.0F;
    float minMacd=0.0F;
    float maxKdj=0.0F;
    float minKdj=0.0F;
    // socket pushes: only json arrays are handled
    Handler klineArrayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try{
                // Only a top-level JSON array is passed on. Objects, numbers and plain strings are
                // dropped without notice.
                if(new JSONTokener(msg.obj.toString()).nextValue() instanceof JSONArray){
                    handleSocketMessage(msg.obj.toString());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    // drops the current socket and reconnects when asked to
    Handler networkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This reconnects only for what 1 and only while the app is in the foreground. Every
            // other message is ignored.
            if(msg.what==1&&!myUntils.isBackground(KminuteFragment.this.getActivity())){
                // The old worker is shut down and the reference cleared, so connectSocket does not
                // find a stale socket.
                if(socketWorker!=null){
                    socketWorker.I();
                    socketWorker=null;
                }
                // The socket state is reset to 0 before the new connection is made.
                socketState=0;
                // connectSocket is skipped while detached, but the check counter below is reset
                // either way.
                if(KminuteFragment.this.isAdded()){
                    connectSocket();
                }
                networkCheckCount=0;
            }
        }
    };

    /**
     * Socket callbacks run on the client's own thread. Only onMessage does any work, and it hands
     * the text to klineArrayHandler.
     */
    private class WebSocketWorker extends WebSocketClient{
        public WebSocketWorker(URI serverUri){
            super(serverUri);
        }
        @Override
        public void onOpen(ServerHandshake serverHandshake) {

        }
        @Override
        public void onMessage(String s) {
            // Empty frames are dropped here and never reach the handler.
            if(!s.equals("")){
                Message msg = new Message();
                msg.obj = s;
                // The handler processes the message on the looper it was created on, so parsing
                // and chart work do not run on the socket thread.
                klineArrayHandler.sendMessage(msg);
            }
        }

        @Override
        public void onClose(int i, String s, boolean b) {
        }

        @Override
        public void onError(Exception e) {

        }
    }

    /**
     * Packs the arguments into the fragment's bundle under these exact keys.
     */
    public static KminuteFragment newInstance(String securityId, int type,String Symbol,String tColor,String StockType,String member_id){
        Bundle bundle = new Bundle();
        bundle.putString("SecurityID",securityId);
        bundle.putInt("type",type);
        bundle.putString("Symbol",Symbol);
        bundle.putString("tColor",tColor);
        bundle.putString("StockType",StockType);
        bundle.putString("member_id",member_id);
        KminuteFragment kminuteFragment = new KminuteFragment();
        kminuteFragment.setArguments(bundle);
        // When member_id is not empty, the first getMinuteKline request is sent at once, before
        // the fragment is attached. A null member_id is not equal to "", so it also takes this
        // path.
        if(!"".equals(member_id)){
            try {
                JSONObject jObject = new JSONObject();
                jObject.put("action", "getMinuteKline");
                jObject.put("Time", type);
                jObject.put("SecurityID",securityId );
                jObject.put("member_id", member_id);
                jObject.put("axis", "Y");
                ApplicationClass.getInstance();
                // If the binder is not available yet, nothing is sent, and there is no retry here.
                if(ApplicationClass.mMyBinder!=null){
                    ApplicationClass.getInstance();
                    ApplicationClass.mMyBinder.send(jObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return kminuteFragment;
    }

    // stores the result under its request text, updating an existing row if there is one
    private void saveMinuteKlineData(String result) {
        // The request text is the cache key and is matched by exact string equality, so field
        // order, quoting and spacing must stay as written. Any period without a case below keeps
        // this Time 1 form.
        String thisRequest="{\"action\":\"getMinuteKline\",\"Time\":1,\"SecurityID\":\""+securityId+"\",\"member_id\":"+BaseFragment.sharedPreferences.getString("member_id","")+"}";
        // Each case rebuilds the key for its period. The keys differ at most in the Time value.
        switch (period){
            case 1:
                thisRequest="{\"action\":\"getMinuteKline\",\"Time\":1,\"SecurityID\":\""+securityId+"\",\"member_id\":"+BaseFragment.sharedPreferences.getString("member_id","")+"}";
                break;
            case 5:
                thisRequest="{\"action\":\"getMinuteKline\",\"Time\":1,\"SecurityID\":\""+securityId+"\",\"member_id\":"+BaseFragment.sharedPreferences.getString("member_id","")+"}";
                break;
            case 15:
                thisRequest="{\"action\":\"getMinuteKline\",\"Time\":15,\"SecurityID\":\""+securityId+"\",\"member_id\":"+BaseFragment.sharedPreferences.getString("member_id","")+"}";
                break;
            case 30:
                thisRequest="{\"action\":\"getMinuteKline\",\"Time\":30,\"SecurityID\":\""+securityId+"\",\"member_id\":"+BaseFragment.sharedPreferences.getString("member_id","")+"}";
                break;
            case 60:
                thisRequest="{\"action\":\"getMinuteKline\",\"Time\":60,\"SecurityID\":\""+securityId+"\",\"member_id\":"+BaseFragment.sharedPreferences.getString("member_id","")+"}";
                break;
        }

        LocalData saveData=new LocalData();
        saveData.setRequest(thisRequest);
        saveData.setResult(result);
        // Looks up the rows whose request equals the key. If several match, only the first one's
        // id is reused.
        java.util.List<LocalData> localModels = daoSession.getLocalDataDao().queryBuilder().o(LocalDataDao.Properties.Request.a(thisRequest)).c().f();
        // Reusing the stored id makes update overwrite that row instead of adding a second row for
        // the same request.
        if(localModels.size()>0){
            saveData.setId(localModels.get(0).getId());
            daoSession.getLocalDataDao().update(saveData);
        }else{
            // No row holds this key yet, so a new one is added.
            daoSession.getLocalDataDao().insert(saveData);
        }
    }

    // builds a line set whose highlight and color depend on the line's name
    private LineDataSet createLineDataSet(String name, ArrayList<Entry> entries) {
        LineDataSet set=new LineDataSet(entries,name+"\u7ebf");
        // "0" is drawn in a fully transparent color below, so it is an invisible line that carries
        // the crosshair with both horizontal and vertical indicators.
        if(name.equals("0")){
            set.setHighlightEnabled(true);
            set.setDrawHorizontalHighlightIndicator(true);
            set.setHighLightColor(Color.parseColor("#00abec"));
        }else if(!name.equals("dif")&&!name.equals("K")&&!name.equals("ZWX3")){
            set.setHighlightEnabled(false);
        }else{
            set.setHighlightEnabled(true);
            set.setDrawHorizontalHighlightIndicator(false);
            set.setHighLightColor(Color.parseColor("#00abec"));
        }
        set.setDrawValues(false);
        if(name.equals("0")){
            set.setColor(Color.parseColor("#00000000"));
        }else if(name.equals("5")){
            set.setColors(ma5Colors);
        }else if(!name.equals("dif")&&!name.equals("K")){
            if(name.equals("10")){
                set.setColors(ma10Colors);
            }else if(!name.equals("dea")&&!name.equals("D")&&!name.equals("UP")){
                if(name.equals("20")){
                    set.setColors(ma20Colors);
                }else if(!name.equals("J")&&!name.equals("LO")){
                    if(!name.equals("ZWX1")&&!name.equals("ZWX5")&&!name.equals("ZWX9")){
                        if(!name.equals("ZWX2")&&!name.equals("ZWX4")&&!name.equals("ZWX6")&&!name.equals("ZWX8")
                                &&!name.equals("ZWX10")&&!name.equals("ZWX12")){
                            // A name that matches none of these branches keeps the data set's
                            // default color.
                            if(name.equals("B20")){
                                set.setColor(Color.parseColor("#ffe431"));
                            }else if(name.equals("60")){
                                set.setColors(ma60Colors);
                            }else if(name.equals("120")){
                                set.setColors(ma120Colors);
                            }else if(name.equals("250")){
                                set.setColors(ma250Colors);
                            }else if(name.equals("ZWX3")){
                                // The resource colors need an attached activity, because
                                // getActivity() returns null after detach.
                                set.setColor(ContextCompat.getColor(getActivity(),R.color.k5));
                            }else if(name.equals("ZWX13")){
                                set.setColor(ContextCompat.getColor(getActivity(),R.color.k60));
                            }else if(name.equals("ZWX7")){
                                set.setColor(ContextCompat.getColor(getActivity(),R.color.k20));
                            }else if(name.equals("ZWX11")){
                                set.setColor(ContextCompat.getColor(getActivity(),R.color.k10));
                            }
                        }else{
                            set.setColor(Color.parseColor("#31ccff"));
                        }
                    }else{
                        set.setColor(Color.parseColor("#f64be4"));
                    }
                }else{
                    set.setColor(Color.parseColor("#f64be4"));
                }
            }else{
                set.setColor(Color.parseColor("#31ccff"));
            }
        }else{
            set.setColor(Color.parseColor("#ffe431"));
        }
        // Every line shares width 1, has no point circles and uses the left axis, whatever its
        // name.
        set.setLineWidth(1.0F);
        set.setDrawCircles(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        return set;
    }

}
