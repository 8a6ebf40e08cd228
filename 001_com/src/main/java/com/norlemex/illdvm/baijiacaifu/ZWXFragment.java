/*
 * Shows one security's bars as a candle chart with moving averages, above a second chart of the
 * lines StockIndex.CalcZiWuLine computes, and keeps both current from an encrypted HTTP snapshot
 * plus socket pushes. onCreate reads the arguments, MA settings and cache key. onViewCreated binds
 * views, configures both charts, then loads from the local cache and the network. bindKLineData
 * builds every chart series from a bar list, and each push runs parseMaData, parseKLineRow, then
 * appendKLine or appendKLineAndRecalc, which rewrite the padded tail of those series in step.
 * Daily mode (chartMode 1) draws a forward-adjusted copy of the bars, adjustedKLines; other modes
 * draw kLineList.
 */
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

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.myEntryData;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.reflect.TypeToken;
import com.jalneno.stocklib.StockIndex;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mpandroid.CandleVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.MACDVolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_V;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myMarker_bottomDate;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myYAxisValue;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import okhttp3.Call;

/**
 * This fragment shows two coupled charts, an MA legend strip and up to 30 per-line rows. Each row
 * comes in two copies: a normal-mode set and a full-screen set whose ids end in _s. Only one of
 * the two sets is visible at a time, chosen by the host activity's flag. The fragment itself
 * handles clicks on the enlarge, shrink and mode-change image buttons.
 *
 * 子午线
 *
 * Fragment that draws a candle chart with moving averages, a volume bar series and the lines
 * computed by StockIndex.CalcZiWuLine, and builds the JSON body used to request its bars.
 */
public class ZWXFragment extends BaseWhiteFragment implements View.OnClickListener {
    /**
     * Static, so every instance shares it. The HTTP callback sets it in a finally block, so it
     * turns true even when the response fails. onDestroy clears it, and setUserVisibleHint reads
     * it to decide whether a leave message is sent when the page is hidden.
     */
    public static boolean isDataLoaded = false;
    //定义控件
    private RelativeLayout chartLayout, detailLayout;
    private SegmentTabLayout tabLayout;
    private TextView dateText, openText, highText, closeText, changeText, changePercentText, volumeText, amountText;
    // 各均线行及其名称、数值
    private LinearLayout ma5Layout, ma10Layout, ma20Layout, ma60Layout, ma120Layout, ma250Layout;
    private TextView ma5NameText, ma10NameText, ma20NameText;
    private TextView ma60NameText, ma120NameText, ma250NameText;
    private LinearLayout chartContainerLayout;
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
    private LinearLayout fullScreenLayout, zwxInfoSmallLayout, zwxInfoLayout, row1Layout, bottomRowLayout;
    private LinearLayout zwxZ1Layout, zwxZ2Layout, zwxZ3Layout, zwxZ4Layout, zwxZ5Layout;
    private LinearLayout zwxZ6Layout, zwxZ7Layout, zwxZ8Layout, zwxZ9Layout, zwxZ10Layout;
    private LinearLayout zwxZ11Layout, zwxZ12Layout, zwxZ13Layout, zwxZ14Layout, zwxZ15Layout;
    private LinearLayout zwxZ16Layout, zwxZ17Layout, zwxZ18Layout, zwxZ19Layout, zwxZ20Layout;
    private LinearLayout zwxZ21Layout, zwxZ22Layout, zwxZ23Layout, zwxZ24Layout, zwxZ25Layout;
    private LinearLayout zwxZ26Layout, zwxZ27Layout, zwxZ28Layout, zwxZ29Layout, zwxZ30Layout;
    /**
     * Normal-mode row containers linear_zwx_z1 to z30 in order, so list index i is the row for
     * selected line i. updateLineLegend shows the first N rows of this list and of
     * lineValueLayouts together.
     */
    private List<LinearLayout> lineRowLayouts;
    private TextView zwxZ1NameText, zwxZ2NameText, zwxZ3NameText, zwxZ4NameText, zwxZ5NameText;
    private TextView zwxZ6NameText, zwxZ7NameText, zwxZ8NameText, zwxZ9NameText, zwxZ10NameText;
    private TextView zwxZ11NameText, zwxZ12NameText, zwxZ13NameText, zwxZ14NameText, zwxZ15NameText;
    private TextView zwxZ16NameText, zwxZ17NameText, zwxZ18NameText, zwxZ19NameText, zwxZ20NameText;
    private TextView zwxZ21NameText, zwxZ22NameText, zwxZ23NameText, zwxZ24NameText, zwxZ25NameText;
    private TextView zwxZ26NameText, zwxZ27NameText, zwxZ28NameText, zwxZ29NameText, zwxZ30NameText;
    /**
     * Filled in initViews with the full-screen name texts txt_z1_s to txt_z30_s, paired by index
     * with lineLabelViews, which holds the normal-mode names.
     */
    private List<TextView> lineNameViews;
    private TextView zwxZ1ValueText, zwxZ2ValueText, zwxZ3ValueText, zwxZ4ValueText, zwxZ5ValueText;
    private TextView zwxZ6ValueText, zwxZ7ValueText, zwxZ8ValueText, zwxZ9ValueText, zwxZ10ValueText;
    private TextView zwxZ11ValueText, zwxZ12ValueText, zwxZ13ValueText, zwxZ14ValueText, zwxZ15ValueText;
    private TextView zwxZ16ValueText, zwxZ17ValueText, zwxZ18ValueText, zwxZ19ValueText, zwxZ20ValueText;
    private TextView zwxZ21ValueText, zwxZ22ValueText, zwxZ23ValueText, zwxZ24ValueText, zwxZ25ValueText;
    private TextView zwxZ26ValueText, zwxZ27ValueText, zwxZ28ValueText, zwxZ29ValueText, zwxZ30ValueText;
    /**
     * lineValueViews is not assigned in the code shown; the value texts that are updated live in
     * indicatorLabels and candleValueTexts.
     */
    private List<TextView> lineValueViews;
    private ImageButton zwxBigButton, zwxSmallButton;
    private ArrayList<String> dateLabels;
    /**
     * combinedChart is the upper chart with candles and MA lines. lineChart is also a
     * CombinedChart: it holds the computed lines plus a transparent candle set on the same x
     * positions.
     */
    private CombinedChart combinedChart, lineChart;
    /**
     * combinedData feeds combinedChart and combinedData2 feeds lineChart; both are rebuilt on
     * every bindKLineData call and share the same dateLabels list.
     */
    private CombinedData combinedData, combinedData2;
    /**
     * One height-1 bar per bar, pads included; only its x position is used. updateHighlightMarkers
     * anchors lineChart's price and date markers on these entries, so the list must stay as long
     * as the candle list.
     */
    private ArrayList<BarEntry> volumeBarEntries;
    private LineData lineDataMain, secondLineData;
    /**
     * candleDataSet draws the visible candles. secondCandleDataSet wraps the same candleEntries
     * list in lineChart with transparent colors, so edits to candleEntries affect both.
     */
    private CandleDataSet candleDataSet, secondCandleDataSet;
    private CandleData candleData, candleDataSummary;
    private XAxis xAxis, xAxis2;
    /**
     * Parses responses into KLineBean lists and reports getPadCount(), the number of filler copies
     * kept after the newest real bar. Every tail rewrite in this class removes and re-adds that
     * many items.
     */
    private DataHelper dataHelper;
    /**
     * requestKey is built in onCreate and used as the exact-match key for cached responses in both
     * loadChartData and saveLocalData.
     */
    private String stockCode, stockName, requestParams, requestKey;
    /**
     * selectedIndex is set by bindKLineData to the last bar index, and both charts are scrolled to
     * it after a bind.
     */
    private int pendingDataIndex = 0, selectedIndex = 0;
    /**
     * zoomScale is the horizontal zoom bindKLineData applies to both touch matrices: one step per
     * 65 bars, rounded up, or 1 once a first bind has already happened.
     */
    private float zoomScale = 1.0f, baseScale = 1.0f;//缩放比例
    private Vibrator vibrator;   //震动变量
    /**
     * Decoded from the ZWXLineSel preference on each bind. Index i gives the line number passed to
     * CalcZiWuLine and the color used for indexLines, indexResults and the i-th legend row.
     */
    private List<ZWXLineModel> zwxLineModels;//ZWX线类型数据
    /**
     * One entry list per selected line, drawn in lineChart. Each holds the points of the real bars
     * followed by getPadCount() copies of the last value, mirroring the candle tail.
     */
    private List<ArrayList<Entry>> indexLines;//指标线
    private double[] firstIndexValues, secondIndexValues, thirdIndexValues, fourthIndexValues;
    /**
     * Created lazily by connectSocket after the first accepted HTTP response, and closed and
     * nulled in onDestroy.
     */
    private WebSocketWorker webSocketWorker = null;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase sqliteDatabase;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment. WebSocketClient
     * calls onMessage on its own thread, so pushes are posted here before any list or view is
     * touched.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            try {
                // 只处理JSON数组格式的推送
                if (new JSONTokener(message.obj.toString()).nextValue() instanceof JSONArray) {
                    // Daily mode draws adjustedKLines, so the push must update that list; every
                    // other mode draws kLineList directly.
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
    private LinearLayout linear_zwx_z7, linear_zwx_z8, linear_zwx_z9, linear_zwx_z10, linear_zwx_z11,
            linear_zwx_z12, linear_zwx_z13, linear_zwx_z14, linear_zwx_z15;
    private LinearLayout linear_zwx_z12_s, linear_zwx_z13_s, linear_zwx_z14_s, linear_zwx_z15_s,
            linear_zwx_z16_s, linear_zwx_z17_s, linear_zwx_z18_s, linear_zwx_z19_s, linear_zwx_z20_s;
    private TextView txt_z28, txt_z29, txt_z30;
    private TextView txt_z1Value, txt_z2Value, txt_z3Value, txt_z4Value, txt_z5Value;
    private TextView txt_z1Value_s, txt_z2Value_s, txt_z3Value_s, txt_z4Value_s, txt_z5Value_s,
            txt_z6Value_s, txt_z7Value_s, txt_z8Value_s, txt_z9Value_s, txt_z10Value_s;
    private LinearLayout linear_zwx_z16;
    private TextView txt_z6Value;
    private LinearLayout linear_zwx_z21_s;
    private TextView txt_z11Value_s;
    private SegmentTabLayout tl_1;
    private LinearLayout linear_zwx_z17;
    private TextView txt_z7Value;
    private LinearLayout linear_zwx_z22_s;
    private TextView txt_z12Value_s;
    private LinearLayout linear_zwx_z18;
    private TextView txt_z8Value;
    private LinearLayout linear_zwx_z23_s;
    private TextView txt_z13Value_s;
    private LinearLayout linear_zwx_z19;
    private TextView txt_z9Value;
    private LinearLayout linear_zwx_z24_s;
    private TextView txt_z14Value_s;
    private LinearLayout linear_zwx_z20;
    private TextView txt_z10Value;
    private LinearLayout linear_zwx_z25_s;
    private TextView txt_z15Value_s;
    private TextView klineHighText;
    private LinearLayout linear_zwx_z21;
    private TextView txt_z11Value;
    private LinearLayout linear_zwx_z26_s;
    private TextView txt_z16Value_s;
    private TextView klineLowText;
    private LinearLayout linear_zwx_z22;
    private TextView txt_z12Value;
    private LinearLayout linear_zwx_z27_s;
    private TextView txt_z17Value_s;
    private TextView klineOpenText;
    private LinearLayout linear_zwx_z23;
    private TextView txt_z13Value;
    private LinearLayout linear_zwx_z28_s;
    private TextView txt_z18Value_s;
    private LinearLayout linear_zwx_z24;
    private TextView txt_z14Value;
    private LinearLayout linear_zwx_z29_s;
    private TextView txt_z19Value_s;
    private LinearLayout linear_zwx_z25;
    private TextView txt_z15Value;
    private LinearLayout linear_zwx_z30_s;
    private TextView txt_z20Value_s;
    private TextView klineExtraText;
    private LinearLayout linear_zwx_z26;
    private TextView txt_z16Value;
    /**
     * Full-screen row containers linear_zwx_z1_s to z30_s, in the same order as lineRowLayouts, so
     * the same index addresses the same selected line in both modes.
     */
    private List<LinearLayout> lineValueLayouts;
    private TextView txt_z21Value_s;
    private FlowLayout linear_stock_mdMain;
    private LinearLayout linear_zwx_z27;
    private TextView txt_z17Value;
    private TextView txt_z1_s;
    private TextView txt_z22Value_s;
    private LinearLayout linear_zwx_z28;
    private TextView txt_z18Value;
    private TextView txt_z2_s;
    private TextView txt_z23Value_s;
    private RelativeLayout rela_stockQFlag;
    private TextView txt_stock_md5Name;
    private LinearLayout linear_zwx_z29;
    private TextView txt_z19Value;
    private TextView txt_z3_s;
    private TextView txt_z24Value_s;
    private TextView txt_stockQFlag;
    private TextView txt_stock_md5Value;
    private LinearLayout linear_zwx_z30;
    private TextView txt_z20Value;
    private TextView txt_z4_s;
    private TextView txt_z25Value_s;
    private TextView txt_z21Value;
    private TextView txt_z5_s;
    private TextView txt_z26Value_s;
    private TextView txt_stock_md10Name;
    private TextView txt_z1;
    private TextView txt_z22Value;
    private TextView txt_z6_s;
    private TextView txt_z27Value_s;
    private TextView txt_stock_md10Value;
    private TextView txt_z2;
    private TextView txt_z23Value;
    private TextView txt_z7_s;
    private TextView txt_z28Value_s;
    private LinearLayout linear_stock_md20;
    private TextView txt_z3;
    private TextView txt_z24Value;
    private TextView txt_z8_s;
    private TextView txt_z29Value_s;
    private TextView txt_stock_md20Name;
    private TextView txt_z4;
    private TextView txt_z25Value;
    private TextView txt_z9_s;
    private TextView txt_z30Value_s;
    private TextView txt_stock_md20Value;
    private TextView txt_z5;
    private TextView txt_z26Value;
    private TextView txt_z10_s;
    /**
     * Full-screen value texts txt_z1Value_s to txt_z30Value_s. Every value update writes the same
     * text into this list and into indicatorLabels at the same index.
     */
    private List<TextView> candleValueTexts;
    private LinearLayout linear_stock_md60;
    private TextView txt_z6;
    private TextView txt_z27Value;
    private TextView txt_z11_s;
    private ImageButton img_zwx_big;
    private TextView txt_stock_md60Name;
    private TextView txt_z7;
    private TextView txt_z28Value;
    private TextView txt_z12_s;
    private ImageButton img_zwx_small;
    private TextView txt_stock_md60Value;
    private TextView txt_z8;
    private TextView txt_z29Value;
    private TextView txt_z13_s;
    private ImageButton img_zwx_change;
    private LinearLayout linear_stock_md120;
    private TextView txt_z9;
    private TextView txt_z30Value;
    private TextView txt_z14_s;
    private TextView txt_stock_md120Name;
    private TextView txt_z10;
    /**
     * Normal-mode value texts txt_z1Value to txt_z30Value, parallel by line index to
     * candleValueTexts.
     */
    private List<TextView> indicatorLabels;
    private TextView txt_z15_s;
    private TextView txt_z11;
    private TextView txt_z16_s;
    private TextView txt_stock_md120Value;
    private TextView txt_z12;
    private LinearLayout linear_zwx_info1_s;
    private TextView txt_z17_s;
    private LinearLayout linear_stock_md250;
    private TextView txt_z13;
    private LinearLayout linear_zwx_info2_s;
    private TextView txt_z18_s;
    private TextView txt_stock_md250Name;
    private TextView txt_z14;
    private LinearLayout linear_zwx_info3_s;
    private TextView txt_z19_s;
    private TextView txt_stock_md250Value;
    private TextView txt_z15;
    private LinearLayout linear_zwx_info4_s;
    private TextView txt_z20_s;
    private RelativeLayout rela_zwx_kline;
    private TextView txt_z16;
    private LinearLayout linear_zwx_info5_s;
    private TextView txt_z21_s;
    private LinearLayout linear_zwx_info1;
    private TextView txt_z17;
    private LinearLayout linear_zwx_z1_s;
    private TextView txt_z22_s;
    private LinearLayout linear_zwx_info2;
    private TextView txt_z18;
    private LinearLayout linear_zwx_z2_s;
    private TextView txt_z23_s;
    private LinearLayout linear_zwx_info3;
    private TextView txt_z19;
    private LinearLayout linear_zwx_z3_s;
    private TextView txt_z24_s;
    private LinearLayout linear_zwx_info4;
    private TextView txt_z20;
    private LinearLayout linear_zwx_z4_s;
    private TextView txt_z25_s;
    private LinearLayout linear_zwx_info5;
    private TextView txt_z21;
    private LinearLayout linear_zwx_z5_s;
    private TextView txt_z26_s;
    private LinearLayout linear_zwx_z1;
    private TextView txt_z22;
    private LinearLayout linear_zwx_z6_s;
    private TextView txt_z27_s;
    private LinearLayout linear_zwx_z2;
    private TextView txt_z23;
    private LinearLayout linear_zwx_z7_s;
    private TextView txt_z28_s;
    private LinearLayout linear_zwx_z3;
    private TextView txt_z24;
    private LinearLayout linear_zwx_z8_s;
    private TextView txt_z29_s;
    private LinearLayout linear_zwx_z4;
    private TextView txt_z25;
    private LinearLayout linear_zwx_z9_s;
    private TextView txt_z30_s;
    private LinearLayout linear_zwx_z5;
    private TextView txt_z26;
    private LinearLayout linear_zwx_z10_s;
    private LinearLayout linear_zwx_z6;
    private TextView txt_z27;
    private LinearLayout linear_zwx_z11_s;

	/**
	 * k线实体
	 */
	private ArrayList<CandleEntry> candleEntries, placeholderCandleEntries;
	/**
	 * k线数据集和颜色集合
	 */
	private List<Integer> candleColors;

	/**
	 * 均线数据实体
	 * */
	private ArrayList<Entry> closeEntries;
	/**
	 * Per-point colors for each MA line, one per entry. Points drawn before an MA has enough bars
	 * get a transparent color, so the colors list must grow and shrink exactly with its entry
	 * list.
	 */
	private List<Integer> ma60Colors, ma5Colors, ma10Colors, ma20Colors, ma120Colors, ma250Colors;

	/**
	 * 试图相关
	 */
	private YAxis leftAxis, volumeAxis;

	/**
	 * 绘图相关的元素
	 */
	private ArrayList<ILineDataSet> zwxLineSets;


	/**
	 * Declared for date display; not read in the code shown.
	 */
	private TextView dateTextView, dateText2;

	private LinearLayout legendContainerLayout;
	private TextView dateLabelView;
	private TextView priceTextView, changeTextView, volumeTextView, lineDateTextView;
	private LinearLayout bottomLegendLayout, topLegendLayout, maValueLayout, zwxValueLayout;
	/**
	 * Normal-mode name texts txt_z1 to txt_z30; updateLineLegend sets each to "Z<lineNumber>:" in
	 * that line's color.
	 */
	private List<TextView> lineLabelViews;
	/**
	 * Input arrays for CalcZiWuLine. In bindKLineData and appendKLine they receive open, close,
	 * high and low in that order, whatever their names say. appendKLineAndRecalc fills openPrices,
	 * closePrices, highPrices and lowPrices instead.
	 */
	private double[] closePrices, closePrices2, highPrices, closePrices3;
	/**
	 * Cleared in onViewCreated. After the first bind, later binds force zoomScale to 1, because
	 * postScale multiplies the existing touch matrix and would otherwise stack zoom on every
	 * refresh.
	 */
	private boolean hasLoaded = false;
	/**
	 * True while a value is selected in either chart; both selection listeners set and clear it.
	 * Push updates rewrite the value texts only while it is true.
	 */
	private boolean hasValueLabels = false;

    /**-------------------------------------------- 指标 ---------------------------------------------**/
    private double[] openPrices;
    private double[] lowPrices;
    private TextView indexNameText;
    private TextView slideNameText;
    private TextView indexTipText;
    private TextView slideTipText;
    private LinearLayout indexLayout;
    private LinearLayout slideLayout;

    /**-------------------------------------------- ma线 ---------------------------------------------**/
    private ArrayList<Entry> ma5Entries;
    private ArrayList<Entry> ma10Entries;
    private ArrayList<Entry> ma20Entries;
    private ArrayList<Entry> ma60Entries;
    private ArrayList<Entry> ma120Entries;
    private ArrayList<Entry> ma250Entries;

    private TextView maTitleText;
    private TextView maTipText;


    /**
     * Taken from the kType argument. It selects the request fields, the cache switch preference,
     * the parse mode, the date formats, the push column layout and whether adjustedKLines or
     * kLineList is drawn.
     */
    private int chartMode;
    private String securityCode; //股票代码


    private TextView ma30Text;
    private TextView labelText;
    private TextView detailText;
    private LinearLayout ma30Layout;
    private LinearLayout contentLayout;

    private LinearLayout controlsLayout;
    /**
     * Output arrays of CalcZiWuLine, one per selected line, each sized to the real bar count, that
     * is the list size minus getPadCount().
     */
    private List<double[]> indexResults;
    /**
     * Keyed by the fixed MA slot (5, 10, 20, 60, 120 or 250); the value is the period actually
     * averaged. A missing key hides that slot's row, skips its series and leaves its text
     * untouched.
     */
    private SparseArray<Integer> maPeriods = new SparseArray<>();




    private String actionCode;
    /**
     * Forward-adjusted bars for daily mode. The HTTP callback empties it before each parse, so
     * computeForwardAdjustedQuotes rebuilds it from the fresh kLineList instead of rebinding old
     * bars.
     */
    private ArrayList<KLineBean> adjustedKLines;
    private TextView highLabel;
    private LinearLayout topPanelLayout;
    private TextView lowLabel;
    private TextView changeAmountText;
    private TextView axisLabelText;
    private LinearLayout lowRowLayout;
    private LinearLayout landscapeBtnRow;
    private LinearLayout landscapeTimeRow;
    private LinearLayout infoLayout;
    private TextView sameTimeRangeTitle;
    /**
     * Running multiplier of computeForwardAdjustedQuotes, reset to 1 at the start of each call.
     */
    private float adjustFactor = 1f;
    /**
     * Static like isDataLoaded: set in onCreateView and cleared in onDestroy. setUserVisibleHint
     * returns early while it is false.
     */
    public static boolean isViewCreated = false;
    private ArrayList<KLineBean> kLineList;

    /**
     * Socket message that joins this security's push group, built in onCreate and sent from
     * WebSocketWorker.onOpen.
     */
    private String joinGroupRequest;
    private List<Integer> lineColors;

    private TextView indicatorTitleText, legendText;
    private LinearLayout row3Layout, row4Layout, bottomBarLayout;
    private TextView maxHighText;
    private TextView titleText, subtitleText;
    private SparseArray<Integer> indexArray = new SparseArray<>();

    private String securityNumber;

    /**
     * Minimal socket client. It joins the group on open and forwards every non-empty text frame to
     * messageHandler. onClose does nothing and onError only logs, so nothing in this class
     * reconnects after a drop.
     */
    private class WebSocketWorker extends WebSocketClient {
        @Override
        public void onOpen(final ServerHandshake handshakedata) {
            // Sending from onOpen guarantees the join request goes out only after the handshake
            // has completed.
            send(joinGroupRequest);
        }

        @Override
        public void onMessage(final String message) {
            // Empty frames stop here; anything else, JSON or not, goes to the handler, which
            // applies its own filtering.
            if(!message.equals("")){
                Message m = new Message();
                m.obj = message;
                // sendMessage queues the text on the handler's looper and returns at once, so the
                // socket thread never waits on chart work.
                messageHandler.sendMessage(m);
            }
        }

        @Override
        public void onClose(final int code, final String reason, final boolean remote) {

        }

        @Override
        public void onError(final Exception ex) {
            Log.e("Kday", "SocketError:" + ex.getMessage());
        }

        protected WebSocketWorker(URI uri) {
            super(uri);
        }
    }

    // Opens the quote socket once and joins this security's quote group; pushes reach messageHandler.
    private void connectSocket() {
        // The null check means the first accepted HTTP response opens the socket and later
        // responses reuse it, so one fragment holds at most one client.
        if (webSocketWorker == null) {
            try {
                // connect() returns at once and handshakes on the client's own thread. A malformed
                // URL string leaves the field null, so a later call tries again.
                webSocketWorker = new WebSocketWorker(new URI(getResources().getString(R.string.socket_new_url2)));
                webSocketWorker.connect();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Opens the notes-db database through the helper's getInstance, then a DaoMaster and a
     * session. saveLocalData writes through this session, so onCreate runs this before any
     * response can arrive.
     */
    private void initDaoSession(){
        sqliteDatabase = DaoMaster.DevOpenHelper.getInstance(context,"notes-db",null).getWritableDatabase();
        daoMaster = new DaoMaster(sqliteDatabase);
        daoSession = daoMaster.newSession();
    }



    /**
     * Each stored string is "slot,period": "20,30" maps slot 20 to a 30-bar average, shown as MA30
     * in the MA20 row. Without the preference only slots 5, 10, 20 and 60 are enabled with their
     * own periods. An entry without a comma or with a non-numeric period throws; unknown slots are
     * skipped.
     */
    private void loadMaSettings() {
        Set<String> ma = preferences.getStringSet("maLine", null);
        if (ma != null) {
            for (String entry : ma) {
                if(entry.split(",")[0].equals("5")){
                    maPeriods.put(5,Integer.parseInt(entry.split(",")[1]));
                }
                if(entry.split(",")[0].equals("10")){
                    maPeriods.put(10,Integer.parseInt(entry.split(",")[1]));
                }
                if(entry.split(",")[0].equals("20")){
                    maPeriods.put(20,Integer.parseInt(entry.split(",")[1]));
                }
                if(entry.split(",")[0].equals("60")){
                    maPeriods.put(60,Integer.parseInt(entry.split(",")[1]));
                }
                if(entry.split(",")[0].equals("120")){
                    maPeriods.put(120,Integer.parseInt(entry.split(",")[1]));
                }
                if(entry.split(",")[0].equals("250")){
                    maPeriods.put(250,Integer.parseInt(entry.split(",")[1]));
                }
            }
        } else {
            maPeriods.put(5, 5);
            maPeriods.put(10, 10);
            maPeriods.put(20, 20);
            maPeriods.put(60, 60);
        }
    }

    /**
     * Loads only when this mode's switch preference is "1". With the keytime resource at "1" it
     * asks the network directly; otherwise a cached response for requestKey is drawn first and the
     * network is still asked, and its callback redraws with fresh data.
     */
    private void loadChartData() {
        adjustedKLines = new ArrayList<>();
        dataHelper = new DataHelper();
        //根据不同chartMode值读取对应的开关，默认读取cb_7
        String state = preferences.getString("cb_7", "1");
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
        // Any stored value other than "1" turns this mode off: no cache read, no request and no
        // markers.
        if (("1").equals(state)) {
            // Network-only path: the max and min markers are attached before data arrives, so they
            // are ready when the callback binds.
            if(("1").equals(getResources().getString(R.string.keytime))){
                sendKLineRequest();
                combinedChart.setMaxHighMarkerView(new myMarker_MaxHigh_zwx(getActivity(), R.layout.marker_maxhigh_zwx));
                combinedChart.setMinLowMarkerView(new myMarker_MinLow_zwx(getActivity(), R.layout.marker_minlow_zwx));
            }else {
                // The lookup uses the exact requestKey string built in onCreate, and saveLocalData
                // stores under the same string, so any change to its format stops old rows from
                // matching.
                Query<LocalData> query = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(this.requestKey)).build();
                List<LocalData> result = query.list();
                // Only the first matching row is read; saveLocalData keeps updating that same row.
                if (result.size() > 0) {
                    String json = result.get(0).getResult();
                    try {
                        JSONObject resp = new JSONObject(json);
                        // Parse mode follows chartMode the same way as in MyStringCallback: 1 for
                        // daily, 2 for weekly and monthly, 3 for all other modes.
                        if (chartMode == 1) {
                            //向前复权K线
                            dataHelper.parseKLines(resp, 1);
                        } else if (chartMode == 2 || chartMode == 3) {
                            dataHelper.parseKLines(resp, 2);
                        } else {
                            dataHelper.parseKLines(resp, 3);
                        }
                        kLineList = dataHelper.getKLineBeans();
                        // Daily mode draws adjusted bars, so it goes through
                        // computeForwardAdjustedQuotes instead of binding kLineList.
                        if (chartMode != 1) {
                            bindKLineData(kLineList, 0);
                        } else {
                            computeForwardAdjustedQuotes();
                        }
                        combinedChart.setMaxHighMarkerView(new myMarker_MaxHigh_zwx(getActivity(), R.layout.marker_maxhigh_zwx));
                        combinedChart.setMinLowMarkerView(new myMarker_MinLow_zwx(getActivity(), R.layout.marker_minlow_zwx));
                        // The cached draw is provisional; the network callback clears and replaces
                        // these bars.
                        sendKLineRequest();
                    } catch (JSONException e) {
                        // A cached body that is not valid JSON lands here after the parse fails,
                        // so this path makes no network request.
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
        float sum = 0.0f;
        for (int i = start; i <= end; i++) {
            if(chartMode!=1) {
                sum += kLineList.get(i).close;
            }else{
                sum += adjustedKLines.get(i).close;
            }
        }
        return sum / count;
    }

    /**
     * Configures the upper chart: no x labels, grid lines in the border color, five evenly spaced
     * left labels drawn inside the plot, no right axis, and horizontal drag and pinch only.
     */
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
        // The second argument forces exactly five labels spread over the axis range instead of
        // rounded steps.
        volumeAxis.setLabelCount(5, true);//强行设置标签数量

        YAxis rightAxis = combinedChart.getAxisRight();
        rightAxis.setEnabled(false);
        //设置初始不启用减速功能
        combinedChart.setDragDecelerationEnabled(false);

        // 设置监听
        combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Selections at or beyond kLineList's size are ignored. kLineList's size is used
                // here even in daily mode.
                if(e.getXIndex()<kLineList.size()) {
                    //同步高亮另一张图表
                    lineChart.highlightValues(new Highlight[]{h});
                    hasValueLabels = true;
                    // Dataset index 0 tells updateHighlightMarkers that the touch came from this
                    // chart.
                    updateHighlightMarkers(e.getXIndex(),h,0);
                    updateMaLabels(e.getXIndex(), 1);
                    showKLineDetail(e.getXIndex(), 1);
                    // 禁止父容器拦截触摸事件
                    combinedChart.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection restores the newest values in the MA and line texts and
                // hides the detail panel.
                hasValueLabels =false;
                lineChart.highlightValues(null);
                updateMaLabels(kLineList.size() - 1,2);
                showKLineDetail(0, 2);
            }
        });
    }


    /**
     * Binds the activity's detail panel and tabs, the fragment's MA strip and the 30 normal and 30
     * full-screen line rows, then configures both charts. The four line lists are filled in row
     * order before updateLineLegend indexes them by line position, and both charts exist before
     * the gesture listeners couple them.
     */
    private void initViews(View view){
        // The detail texts live in the host activity's layout, so they are looked up there rather
        // than in view.
        detailLayout = (RelativeLayout) getActivity().findViewById(R.id.rela_klineValue);
        tl_1 = (SegmentTabLayout) getActivity().findViewById(R.id.tl_1);

        closeText = (TextView) getActivity().findViewById(R.id.txt_klstock_close);
        changeText = (TextView) getActivity().findViewById(R.id.txt_klstock_1);
        changePercentText = (TextView) getActivity().findViewById(R.id.txt_klstock_2);
        klineHighText = (TextView) getActivity().findViewById(R.id.txt_klstock_high);
        klineLowText = (TextView) getActivity().findViewById(R.id.txt_klstock_low);
        klineOpenText = (TextView) getActivity().findViewById(R.id.txt_klstock_open);
        amountText = (TextView) getActivity().findViewById(R.id.txt_klstock_val);
        dateText = (TextView) getActivity().findViewById(R.id.txt_klstock_dTime);
        klineExtraText = (TextView) getActivity().findViewById(R.id.txt_klstock_he);

        linear_stock_mdMain = (FlowLayout) view.findViewById(R.id.linear_stock_mdMain);
        ma5Layout = (LinearLayout) view.findViewById(R.id.linear_stock_md5);
        txt_stock_md5Name=(TextView)view.findViewById(R.id.txt_stock_md5Name);
        txt_stock_md5Value=(TextView)view.findViewById(R.id.txt_stock_md5Value);
        // The row appears only if maPeriods holds the slot, and its label shows the configured
        // period, e.g. MA30 in the MA20 slot.
        if (maPeriods.get(5,0)!=0){
            ma5Layout.setVisibility(View.VISIBLE);
            txt_stock_md5Name.setText("MA"+String.valueOf(maPeriods.get(5))+":");
        }else {
            ma5Layout.setVisibility(View.GONE);
        }

        ma10Layout=(LinearLayout)view.findViewById(R.id.linear_stock_md10);
        txt_stock_md10Name=(TextView)view.findViewById(R.id.txt_stock_md10Name);
        txt_stock_md10Value=(TextView)view.findViewById(R.id.txt_stock_md10Value);
        if (maPeriods.get(10,0)!=0){
            ma10Layout.setVisibility(View.VISIBLE);
            txt_stock_md10Name.setText("MA"+String.valueOf(maPeriods.get(10))+":");
        }else {
            ma10Layout.setVisibility(View.GONE);
        }

        linear_stock_md20=(LinearLayout)view.findViewById(R.id.linear_stock_md20);
        txt_stock_md20Name=(TextView)view.findViewById(R.id.txt_stock_md20Name);
        txt_stock_md20Value=(TextView)view.findViewById(R.id.txt_stock_md20Value);
        if (maPeriods.get(20,0)!=0){
            linear_stock_md20.setVisibility(View.VISIBLE);
            txt_stock_md20Name.setText("MA"+String.valueOf(maPeriods.get(20))+":");
        }else {
            linear_stock_md20.setVisibility(View.GONE);
        }


        linear_stock_md60=(LinearLayout)view.findViewById(R.id.linear_stock_md60);
        txt_stock_md60Name=(TextView)view.findViewById(R.id.txt_stock_md60Name);
        txt_stock_md60Value=(TextView)view.findViewById(R.id.txt_stock_md60Value);
        if (maPeriods.get(60,0)!=0){
            linear_stock_md60.setVisibility(View.VISIBLE);
            txt_stock_md60Name.setText("MA"+String.valueOf(maPeriods.get(60))+":");
        }else {
            linear_stock_md60.setVisibility(View.GONE);
        }


        linear_stock_md120=(LinearLayout)view.findViewById(R.id.linear_stock_md120);
        txt_stock_md120Name=(TextView)view.findViewById(R.id.txt_stock_md120Name);
        txt_stock_md120Value=(TextView)view.findViewById(R.id.txt_stock_md120Value);
        if (maPeriods.get(120,0)!=0){
            linear_stock_md120.setVisibility(View.VISIBLE);
            txt_stock_md120Name.setText("MA"+String.valueOf(maPeriods.get(120))+":");
        }else {
            linear_stock_md120.setVisibility(View.GONE);
        }


        linear_stock_md250=(LinearLayout)view.findViewById(R.id.linear_stock_md250);
        txt_stock_md250Name=(TextView)view.findViewById(R.id.txt_stock_md250Name);
        txt_stock_md250Value=(TextView)view.findViewById(R.id.txt_stock_md250Value);
        if (maPeriods.get(250,0)!=0){
            linear_stock_md250.setVisibility(View.VISIBLE);
            txt_stock_md250Name.setText("MA"+String.valueOf(maPeriods.get(250))+":");
        }else {
            linear_stock_md250.setVisibility(View.GONE);
        }

        rela_zwx_kline=(RelativeLayout)view.findViewById(R.id.rela_zwx_kline);
        linear_zwx_info1=(LinearLayout)view.findViewById(R.id.linear_zwx_info1);
        linear_zwx_info2=(LinearLayout)view.findViewById(R.id.linear_zwx_info2);
        linear_zwx_info3=(LinearLayout)view.findViewById(R.id.linear_zwx_info3);
        linear_zwx_info4=(LinearLayout)view.findViewById(R.id.linear_zwx_info4);
        linear_zwx_info5=(LinearLayout)view.findViewById(R.id.linear_zwx_info5);
        linear_zwx_z1=(LinearLayout)view.findViewById(R.id.linear_zwx_z1);
        linear_zwx_z2=(LinearLayout)view.findViewById(R.id.linear_zwx_z2);
        linear_zwx_z3=(LinearLayout)view.findViewById(R.id.linear_zwx_z3);
        linear_zwx_z4=(LinearLayout)view.findViewById(R.id.linear_zwx_z4);
        linear_zwx_z5=(LinearLayout)view.findViewById(R.id.linear_zwx_z5);
        linear_zwx_z6=(LinearLayout)view.findViewById(R.id.linear_zwx_z6);
        linear_zwx_z7=(LinearLayout)view.findViewById(R.id.linear_zwx_z7);
        linear_zwx_z8=(LinearLayout)view.findViewById(R.id.linear_zwx_z8);
        linear_zwx_z9=(LinearLayout)view.findViewById(R.id.linear_zwx_z9);
        linear_zwx_z10=(LinearLayout)view.findViewById(R.id.linear_zwx_z10);
        linear_zwx_z11=(LinearLayout)view.findViewById(R.id.linear_zwx_z11);
        linear_zwx_z12=(LinearLayout)view.findViewById(R.id.linear_zwx_z12);
        linear_zwx_z13=(LinearLayout)view.findViewById(R.id.linear_zwx_z13);
        linear_zwx_z14=(LinearLayout)view.findViewById(R.id.linear_zwx_z14);
        linear_zwx_z15=(LinearLayout)view.findViewById(R.id.linear_zwx_z15);
        linear_zwx_z16=(LinearLayout)view.findViewById(R.id.linear_zwx_z16);
        linear_zwx_z17=(LinearLayout)view.findViewById(R.id.linear_zwx_z17);
        linear_zwx_z18=(LinearLayout)view.findViewById(R.id.linear_zwx_z18);
        linear_zwx_z19=(LinearLayout)view.findViewById(R.id.linear_zwx_z19);
        linear_zwx_z20=(LinearLayout)view.findViewById(R.id.linear_zwx_z20);
        linear_zwx_z21=(LinearLayout)view.findViewById(R.id.linear_zwx_z21);
        linear_zwx_z22=(LinearLayout)view.findViewById(R.id.linear_zwx_z22);
        linear_zwx_z23=(LinearLayout)view.findViewById(R.id.linear_zwx_z23);
        linear_zwx_z24=(LinearLayout)view.findViewById(R.id.linear_zwx_z24);
        linear_zwx_z25=(LinearLayout)view.findViewById(R.id.linear_zwx_z25);
        linear_zwx_z26=(LinearLayout)view.findViewById(R.id.linear_zwx_z26);
        linear_zwx_z27=(LinearLayout)view.findViewById(R.id.linear_zwx_z27);
        linear_zwx_z28=(LinearLayout)view.findViewById(R.id.linear_zwx_z28);
        linear_zwx_z29=(LinearLayout)view.findViewById(R.id.linear_zwx_z29);
        linear_zwx_z30=(LinearLayout)view.findViewById(R.id.linear_zwx_z30);
        // Order matters: index i of this list, lineLabelViews, indicatorLabels and the three
        // full-screen lists must all point at row i+1.
        lineRowLayouts = new ArrayList<LinearLayout>();
        lineRowLayouts.add(linear_zwx_z1);
        lineRowLayouts.add(linear_zwx_z2);
        lineRowLayouts.add(linear_zwx_z3);
        lineRowLayouts.add(linear_zwx_z4);
        lineRowLayouts.add(linear_zwx_z5);
        lineRowLayouts.add(linear_zwx_z6);
        lineRowLayouts.add(linear_zwx_z7);
        lineRowLayouts.add(linear_zwx_z8);
        lineRowLayouts.add(linear_zwx_z9);
        lineRowLayouts.add(linear_zwx_z10);
        lineRowLayouts.add(linear_zwx_z11);
        lineRowLayouts.add(linear_zwx_z12);
        lineRowLayouts.add(linear_zwx_z13);
        lineRowLayouts.add(linear_zwx_z14);
        lineRowLayouts.add(linear_zwx_z15);
        lineRowLayouts.add(linear_zwx_z16);
        lineRowLayouts.add(linear_zwx_z17);
        lineRowLayouts.add(linear_zwx_z18);
        lineRowLayouts.add(linear_zwx_z19);
        lineRowLayouts.add(linear_zwx_z20);
        lineRowLayouts.add(linear_zwx_z21);
        lineRowLayouts.add(linear_zwx_z22);
        lineRowLayouts.add(linear_zwx_z23);
        lineRowLayouts.add(linear_zwx_z24);
        lineRowLayouts.add(linear_zwx_z25);
        lineRowLayouts.add(linear_zwx_z26);
        lineRowLayouts.add(linear_zwx_z27);
        lineRowLayouts.add(linear_zwx_z28);
        lineRowLayouts.add(linear_zwx_z29);
        lineRowLayouts.add(linear_zwx_z30);

        txt_z1 = (TextView) view.findViewById(R.id.txt_z1);
        txt_z2 = (TextView) view.findViewById(R.id.txt_z2);
        txt_z3 = (TextView) view.findViewById(R.id.txt_z3);
        txt_z4 = (TextView) view.findViewById(R.id.txt_z4);
        txt_z5 = (TextView) view.findViewById(R.id.txt_z5);
        txt_z6 = (TextView) view.findViewById(R.id.txt_z6);
        txt_z7 = (TextView) view.findViewById(R.id.txt_z7);
        txt_z8 = (TextView) view.findViewById(R.id.txt_z8);
        txt_z9 = (TextView) view.findViewById(R.id.txt_z9);
        txt_z10 = (TextView) view.findViewById(R.id.txt_z10);
        txt_z11 = (TextView) view.findViewById(R.id.txt_z11);
        txt_z12 = (TextView) view.findViewById(R.id.txt_z12);
        txt_z13 = (TextView) view.findViewById(R.id.txt_z13);
        txt_z14 = (TextView) view.findViewById(R.id.txt_z14);
        txt_z15 = (TextView) view.findViewById(R.id.txt_z15);
        txt_z16 = (TextView) view.findViewById(R.id.txt_z16);
        txt_z17 = (TextView) view.findViewById(R.id.txt_z17);
        txt_z18 = (TextView) view.findViewById(R.id.txt_z18);
        txt_z19 = (TextView) view.findViewById(R.id.txt_z19);
        txt_z20 = (TextView) view.findViewById(R.id.txt_z20);
        txt_z21 = (TextView) view.findViewById(R.id.txt_z21);
        txt_z22 = (TextView) view.findViewById(R.id.txt_z22);
        txt_z23 = (TextView) view.findViewById(R.id.txt_z23);
        txt_z24 = (TextView) view.findViewById(R.id.txt_z24);
        txt_z25 = (TextView) view.findViewById(R.id.txt_z25);
        txt_z26 = (TextView) view.findViewById(R.id.txt_z26);
        txt_z27 = (TextView) view.findViewById(R.id.txt_z27);
        txt_z28 = (TextView) view.findViewById(R.id.txt_z28);
        txt_z29 = (TextView) view.findViewById(R.id.txt_z29);
        txt_z30 = (TextView) view.findViewById(R.id.txt_z30);
        lineLabelViews = new ArrayList<TextView>();
        lineLabelViews.add(txt_z1);
        lineLabelViews.add(txt_z2);
        lineLabelViews.add(txt_z3);
        lineLabelViews.add(txt_z4);
        lineLabelViews.add(txt_z5);
        lineLabelViews.add(txt_z6);
        lineLabelViews.add(txt_z7);
        lineLabelViews.add(txt_z8);
        lineLabelViews.add(txt_z9);
        lineLabelViews.add(txt_z10);
        lineLabelViews.add(txt_z11);
        lineLabelViews.add(txt_z12);
        lineLabelViews.add(txt_z13);
        lineLabelViews.add(txt_z14);
        lineLabelViews.add(txt_z15);
        lineLabelViews.add(txt_z16);
        lineLabelViews.add(txt_z17);
        lineLabelViews.add(txt_z18);
        lineLabelViews.add(txt_z19);
        lineLabelViews.add(txt_z20);
        lineLabelViews.add(txt_z21);
        lineLabelViews.add(txt_z22);
        lineLabelViews.add(txt_z23);
        lineLabelViews.add(txt_z24);
        lineLabelViews.add(txt_z25);
        lineLabelViews.add(txt_z26);
        lineLabelViews.add(txt_z27);
        lineLabelViews.add(txt_z28);
        lineLabelViews.add(txt_z29);
        lineLabelViews.add(txt_z30);

        txt_z1Value = (TextView) view.findViewById(R.id.txt_z1Value);
        txt_z2Value = (TextView) view.findViewById(R.id.txt_z2Value);
        txt_z3Value = (TextView) view.findViewById(R.id.txt_z3Value);
        txt_z4Value = (TextView) view.findViewById(R.id.txt_z4Value);
        txt_z5Value = (TextView) view.findViewById(R.id.txt_z5Value);
        txt_z6Value = (TextView) view.findViewById(R.id.txt_z6Value);
        txt_z7Value = (TextView) view.findViewById(R.id.txt_z7Value);
        txt_z8Value = (TextView) view.findViewById(R.id.txt_z8Value);
        txt_z9Value = (TextView) view.findViewById(R.id.txt_z9Value);
        txt_z10Value = (TextView) view.findViewById(R.id.txt_z10Value);
        txt_z11Value = (TextView) view.findViewById(R.id.txt_z11Value);
        txt_z12Value = (TextView) view.findViewById(R.id.txt_z12Value);
        txt_z13Value = (TextView) view.findViewById(R.id.txt_z13Value);
        txt_z14Value = (TextView) view.findViewById(R.id.txt_z14Value);
        txt_z15Value = (TextView) view.findViewById(R.id.txt_z15Value);
        txt_z16Value = (TextView) view.findViewById(R.id.txt_z16Value);
        txt_z17Value = (TextView) view.findViewById(R.id.txt_z17Value);
        txt_z18Value = (TextView) view.findViewById(R.id.txt_z18Value);
        txt_z19Value = (TextView) view.findViewById(R.id.txt_z19Value);
        txt_z20Value = (TextView) view.findViewById(R.id.txt_z20Value);
        txt_z21Value = (TextView) view.findViewById(R.id.txt_z21Value);
        txt_z22Value = (TextView) view.findViewById(R.id.txt_z22Value);
        txt_z23Value = (TextView) view.findViewById(R.id.txt_z23Value);
        txt_z24Value = (TextView) view.findViewById(R.id.txt_z24Value);
        txt_z25Value = (TextView) view.findViewById(R.id.txt_z25Value);
        txt_z26Value = (TextView) view.findViewById(R.id.txt_z26Value);
        txt_z27Value = (TextView) view.findViewById(R.id.txt_z27Value);
        txt_z28Value = (TextView) view.findViewById(R.id.txt_z28Value);
        txt_z29Value = (TextView) view.findViewById(R.id.txt_z29Value);
        txt_z30Value = (TextView) view.findViewById(R.id.txt_z30Value);

        indicatorLabels = new ArrayList<TextView>();
        indicatorLabels.add(txt_z1Value);
        indicatorLabels.add(txt_z2Value);
        indicatorLabels.add(txt_z3Value);
        indicatorLabels.add(txt_z4Value);
        indicatorLabels.add(txt_z5Value);
        indicatorLabels.add(txt_z6Value);
        indicatorLabels.add(txt_z7Value);
        indicatorLabels.add(txt_z8Value);
        indicatorLabels.add(txt_z9Value);
        indicatorLabels.add(txt_z10Value);
        indicatorLabels.add(txt_z11Value);
        indicatorLabels.add(txt_z12Value);
        indicatorLabels.add(txt_z13Value);
        indicatorLabels.add(txt_z14Value);
        indicatorLabels.add(txt_z15Value);
        indicatorLabels.add(txt_z16Value);
        indicatorLabels.add(txt_z17Value);
        indicatorLabels.add(txt_z18Value);
        indicatorLabels.add(txt_z19Value);
        indicatorLabels.add(txt_z20Value);
        indicatorLabels.add(txt_z21Value);
        indicatorLabels.add(txt_z22Value);
        indicatorLabels.add(txt_z23Value);
        indicatorLabels.add(txt_z24Value);
        indicatorLabels.add(txt_z25Value);
        indicatorLabels.add(txt_z26Value);
        indicatorLabels.add(txt_z27Value);
        indicatorLabels.add(txt_z28Value);
        indicatorLabels.add(txt_z29Value);
        indicatorLabels.add(txt_z30Value);

        //全屏模式下的布局
        fullScreenLayout=(LinearLayout)view.findViewById(R.id.linear_zwx_info_s);
        linear_zwx_info1_s=(LinearLayout)view.findViewById(R.id.linear_zwx_info1_s);
        linear_zwx_info2_s=(LinearLayout)view.findViewById(R.id.linear_zwx_info2_s);
        linear_zwx_info3_s=(LinearLayout)view.findViewById(R.id.linear_zwx_info3_s);
        linear_zwx_info4_s=(LinearLayout)view.findViewById(R.id.linear_zwx_info4_s);
        linear_zwx_info5_s=(LinearLayout)view.findViewById(R.id.linear_zwx_info5_s);
        linear_zwx_z1_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z1_s);
        linear_zwx_z2_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z2_s);
        linear_zwx_z3_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z3_s);
        linear_zwx_z4_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z4_s);
        linear_zwx_z5_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z5_s);
        linear_zwx_z6_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z6_s);
        linear_zwx_z7_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z7_s);
        linear_zwx_z8_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z8_s);
        linear_zwx_z9_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z9_s);
        linear_zwx_z10_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z10_s);
        linear_zwx_z11_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z11_s);
        linear_zwx_z12_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z12_s);
        linear_zwx_z13_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z13_s);
        linear_zwx_z14_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z14_s);
        linear_zwx_z15_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z15_s);
        linear_zwx_z16_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z16_s);
        linear_zwx_z17_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z17_s);
        linear_zwx_z18_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z18_s);
        linear_zwx_z19_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z19_s);
        linear_zwx_z20_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z20_s);
        linear_zwx_z21_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z21_s);
        linear_zwx_z22_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z22_s);
        linear_zwx_z23_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z23_s);
        linear_zwx_z24_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z24_s);
        linear_zwx_z25_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z25_s);
        linear_zwx_z26_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z26_s);
        linear_zwx_z27_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z27_s);
        linear_zwx_z28_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z28_s);
        linear_zwx_z29_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z29_s);
        linear_zwx_z30_s=(LinearLayout)view.findViewById(R.id.linear_zwx_z30_s);
        lineValueLayouts = new ArrayList<>();
        lineValueLayouts.add(linear_zwx_z1_s);
        lineValueLayouts.add(linear_zwx_z2_s);
        lineValueLayouts.add(linear_zwx_z3_s);
        lineValueLayouts.add(linear_zwx_z4_s);
        lineValueLayouts.add(linear_zwx_z5_s);
        lineValueLayouts.add(linear_zwx_z6_s);
        lineValueLayouts.add(linear_zwx_z7_s);
        lineValueLayouts.add(linear_zwx_z8_s);
        lineValueLayouts.add(linear_zwx_z9_s);
        lineValueLayouts.add(linear_zwx_z10_s);
        lineValueLayouts.add(linear_zwx_z11_s);
        lineValueLayouts.add(linear_zwx_z12_s);
        lineValueLayouts.add(linear_zwx_z13_s);
        lineValueLayouts.add(linear_zwx_z14_s);
        lineValueLayouts.add(linear_zwx_z15_s);
        lineValueLayouts.add(linear_zwx_z16_s);
        lineValueLayouts.add(linear_zwx_z17_s);
        lineValueLayouts.add(linear_zwx_z18_s);
        lineValueLayouts.add(linear_zwx_z19_s);
        lineValueLayouts.add(linear_zwx_z20_s);
        lineValueLayouts.add(linear_zwx_z21_s);
        lineValueLayouts.add(linear_zwx_z22_s);
        lineValueLayouts.add(linear_zwx_z23_s);
        lineValueLayouts.add(linear_zwx_z24_s);
        lineValueLayouts.add(linear_zwx_z25_s);
        lineValueLayouts.add(linear_zwx_z26_s);
        lineValueLayouts.add(linear_zwx_z27_s);
        lineValueLayouts.add(linear_zwx_z28_s);
        lineValueLayouts.add(linear_zwx_z29_s);
        lineValueLayouts.add(linear_zwx_z30_s);

        txt_z1_s = (TextView) view.findViewById(R.id.txt_z1_s);
        txt_z2_s = (TextView) view.findViewById(R.id.txt_z2_s);
        txt_z3_s = (TextView) view.findViewById(R.id.txt_z3_s);
        txt_z4_s = (TextView) view.findViewById(R.id.txt_z4_s);
        txt_z5_s = (TextView) view.findViewById(R.id.txt_z5_s);
        txt_z6_s = (TextView) view.findViewById(R.id.txt_z6_s);
        txt_z7_s = (TextView) view.findViewById(R.id.txt_z7_s);
        txt_z8_s = (TextView) view.findViewById(R.id.txt_z8_s);
        txt_z9_s = (TextView) view.findViewById(R.id.txt_z9_s);
        txt_z10_s = (TextView) view.findViewById(R.id.txt_z10_s);
        txt_z11_s = (TextView) view.findViewById(R.id.txt_z11_s);
        txt_z12_s = (TextView) view.findViewById(R.id.txt_z12_s);
        txt_z13_s = (TextView) view.findViewById(R.id.txt_z13_s);
        txt_z14_s = (TextView) view.findViewById(R.id.txt_z14_s);
        txt_z15_s = (TextView) view.findViewById(R.id.txt_z15_s);
        txt_z16_s = (TextView) view.findViewById(R.id.txt_z16_s);
        txt_z17_s = (TextView) view.findViewById(R.id.txt_z17_s);
        txt_z18_s = (TextView) view.findViewById(R.id.txt_z18_s);
        txt_z19_s = (TextView) view.findViewById(R.id.txt_z19_s);
        txt_z20_s = (TextView) view.findViewById(R.id.txt_z20_s);
        txt_z21_s = (TextView) view.findViewById(R.id.txt_z21_s);
        txt_z22_s = (TextView) view.findViewById(R.id.txt_z22_s);
        txt_z23_s = (TextView) view.findViewById(R.id.txt_z23_s);
        txt_z24_s = (TextView) view.findViewById(R.id.txt_z24_s);
        txt_z25_s = (TextView) view.findViewById(R.id.txt_z25_s);
        txt_z26_s = (TextView) view.findViewById(R.id.txt_z26_s);
        txt_z27_s = (TextView) view.findViewById(R.id.txt_z27_s);
        txt_z28_s = (TextView) view.findViewById(R.id.txt_z28_s);
        txt_z29_s = (TextView) view.findViewById(R.id.txt_z29_s);
        txt_z30_s = (TextView) view.findViewById(R.id.txt_z30_s);
        lineNameViews = new ArrayList<TextView>();
        lineNameViews.add(txt_z1_s);
        lineNameViews.add(txt_z2_s);
        lineNameViews.add(txt_z3_s);
        lineNameViews.add(txt_z4_s);
        lineNameViews.add(txt_z5_s);
        lineNameViews.add(txt_z6_s);
        lineNameViews.add(txt_z7_s);
        lineNameViews.add(txt_z8_s);
        lineNameViews.add(txt_z9_s);
        lineNameViews.add(txt_z10_s);
        lineNameViews.add(txt_z11_s);
        lineNameViews.add(txt_z12_s);
        lineNameViews.add(txt_z13_s);
        lineNameViews.add(txt_z14_s);
        lineNameViews.add(txt_z15_s);
        lineNameViews.add(txt_z16_s);
        lineNameViews.add(txt_z17_s);
        lineNameViews.add(txt_z18_s);
        lineNameViews.add(txt_z19_s);
        lineNameViews.add(txt_z20_s);
        lineNameViews.add(txt_z21_s);
        lineNameViews.add(txt_z22_s);
        lineNameViews.add(txt_z23_s);
        lineNameViews.add(txt_z24_s);
        lineNameViews.add(txt_z25_s);
        lineNameViews.add(txt_z26_s);
        lineNameViews.add(txt_z27_s);
        lineNameViews.add(txt_z28_s);
        lineNameViews.add(txt_z29_s);
        lineNameViews.add(txt_z30_s);

        txt_z1Value_s=(TextView)view.findViewById(R.id.txt_z1Value_s);
        txt_z2Value_s=(TextView)view.findViewById(R.id.txt_z2Value_s);
        txt_z3Value_s=(TextView)view.findViewById(R.id.txt_z3Value_s);
        txt_z4Value_s=(TextView)view.findViewById(R.id.txt_z4Value_s);
        txt_z5Value_s=(TextView)view.findViewById(R.id.txt_z5Value_s);
        txt_z6Value_s=(TextView)view.findViewById(R.id.txt_z6Value_s);
        txt_z7Value_s=(TextView)view.findViewById(R.id.txt_z7Value_s);
        txt_z8Value_s=(TextView)view.findViewById(R.id.txt_z8Value_s);
        txt_z9Value_s=(TextView)view.findViewById(R.id.txt_z9Value_s);
        txt_z10Value_s=(TextView)view.findViewById(R.id.txt_z10Value_s);
        txt_z11Value_s=(TextView)view.findViewById(R.id.txt_z11Value_s);
        txt_z12Value_s=(TextView)view.findViewById(R.id.txt_z12Value_s);
        txt_z13Value_s=(TextView)view.findViewById(R.id.txt_z13Value_s);
        txt_z14Value_s=(TextView)view.findViewById(R.id.txt_z14Value_s);
        txt_z15Value_s=(TextView)view.findViewById(R.id.txt_z15Value_s);
        txt_z16Value_s=(TextView)view.findViewById(R.id.txt_z16Value_s);
        txt_z17Value_s=(TextView)view.findViewById(R.id.txt_z17Value_s);
        txt_z18Value_s=(TextView)view.findViewById(R.id.txt_z18Value_s);
        txt_z19Value_s=(TextView)view.findViewById(R.id.txt_z19Value_s);
        txt_z20Value_s=(TextView)view.findViewById(R.id.txt_z20Value_s);
        txt_z21Value_s=(TextView)view.findViewById(R.id.txt_z21Value_s);
        txt_z22Value_s=(TextView)view.findViewById(R.id.txt_z22Value_s);
        txt_z23Value_s=(TextView)view.findViewById(R.id.txt_z23Value_s);
        txt_z24Value_s=(TextView)view.findViewById(R.id.txt_z24Value_s);
        txt_z25Value_s=(TextView)view.findViewById(R.id.txt_z25Value_s);
        txt_z26Value_s=(TextView)view.findViewById(R.id.txt_z26Value_s);
        txt_z27Value_s=(TextView)view.findViewById(R.id.txt_z27Value_s);
        txt_z28Value_s=(TextView)view.findViewById(R.id.txt_z28Value_s);
        txt_z29Value_s=(TextView)view.findViewById(R.id.txt_z29Value_s);
        txt_z30Value_s=(TextView)view.findViewById(R.id.txt_z30Value_s);
        candleValueTexts = new ArrayList<>();
        candleValueTexts.add(txt_z1Value_s);
        candleValueTexts.add(txt_z2Value_s);
        candleValueTexts.add(txt_z3Value_s);
        candleValueTexts.add(txt_z4Value_s);
        candleValueTexts.add(txt_z5Value_s);
        candleValueTexts.add(txt_z6Value_s);
        candleValueTexts.add(txt_z7Value_s);
        candleValueTexts.add(txt_z8Value_s);
        candleValueTexts.add(txt_z9Value_s);
        candleValueTexts.add(txt_z10Value_s);
        candleValueTexts.add(txt_z11Value_s);
        candleValueTexts.add(txt_z12Value_s);
        candleValueTexts.add(txt_z13Value_s);
        candleValueTexts.add(txt_z14Value_s);
        candleValueTexts.add(txt_z15Value_s);
        candleValueTexts.add(txt_z16Value_s);
        candleValueTexts.add(txt_z17Value_s);
        candleValueTexts.add(txt_z18Value_s);
        candleValueTexts.add(txt_z19Value_s);
        candleValueTexts.add(txt_z20Value_s);
        candleValueTexts.add(txt_z21Value_s);
        candleValueTexts.add(txt_z22Value_s);
        candleValueTexts.add(txt_z23Value_s);
        candleValueTexts.add(txt_z24Value_s);
        candleValueTexts.add(txt_z25Value_s);
        candleValueTexts.add(txt_z26Value_s);
        candleValueTexts.add(txt_z27Value_s);
        candleValueTexts.add(txt_z28Value_s);
        candleValueTexts.add(txt_z29Value_s);
        candleValueTexts.add(txt_z30Value_s);
        img_zwx_big=(ImageButton)view.findViewById(R.id.img_zwx_big);
        img_zwx_big.setOnClickListener(this);
        img_zwx_small=(ImageButton)view.findViewById(R.id.img_zwx_small);
        img_zwx_small.setOnClickListener(this);
        img_zwx_change=(ImageButton)view.findViewById(R.id.img_zwx_change);
        img_zwx_change.setOnClickListener(this);
        // Must follow the filling of all four line lists above, since it indexes each of them by
        // selected line.
        updateLineLegend();
        rela_stockQFlag=(RelativeLayout)view.findViewById(R.id.rela_stockQFlag);
        txt_stockQFlag=(TextView)view.findViewById(R.id.txt_stockQFlag);
        //初始化第一个k线图
        initChart(view);
        //初始化第二个k线图
        initChart2(view);

        // Restores whichever set the activity's flag selects, so a recreated fragment opens in the
        // mode last chosen with the change button.
        if (((ZWXActivity)getActivity()).getFlag()){
            fullScreenLayout.setVisibility(View.VISIBLE);
            linear_stock_mdMain.setVisibility(View.GONE);
            rela_zwx_kline.setVisibility(View.GONE);
            img_zwx_change.setImageResource(R.mipmap.btn_ziwuxian_back);
        }else {
            fullScreenLayout.setVisibility(View.GONE);
            linear_stock_mdMain.setVisibility(View.VISIBLE);
            rela_zwx_kline.setVisibility(View.VISIBLE);
            img_zwx_change.setImageResource(R.mipmap.btn_ziwuxian_full);
        }

        // 联动控制
        combinedChart.setOnChartGestureListener(new CoupleChartGestureListener(combinedChart ,new Chart[] { lineChart }));
        lineChart.setOnChartGestureListener(new CoupleChartGestureListener(lineChart ,new Chart[] { combinedChart }));

    }

	/**
	 * 初始化子线chart
	 * @param view
	 */
	private void initChart2(View view) {
		// Lower chart for the computed lines. It is styled like the main chart but draws its own x
		// labels, which the main chart hides.
		lineChart = (CombinedChart) view.findViewById(R.id.aLinechart_ZWX);
		lineChart.setDrawBorders(true);
		lineChart.setBorderColor(ContextCompat.getColor(context, R.color.ZWX_lineborderColor));
		lineChart.setDescription("");
		lineChart.setDragEnabled(true);
		lineChart.setScaleYEnabled(false);
		lineChart.setDoubleTapToZoomEnabled(false);
		lineChart.setNoDataText("");
		lineChart.getLegend().setEnabled(false);



		xAxis2 = lineChart.getXAxis();
		xAxis2.setDrawLabels(true);
		xAxis2.setDrawAxisLine(false);
		xAxis2.setDrawGridLines(true);
		xAxis2.setGridColor(ContextCompat.getColor(context, R.color.ZWX_lineborderColor));
		xAxis2.setTextColor(ContextCompat.getColor(context, R.color.ZWX_xTextColor));
		xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
		// Keeps at least 15 characters of space between x labels, which limits how many dates fit
		// on the axis.
		xAxis2.setSpaceBetweenLabels(15);

		leftAxis = lineChart.getAxisLeft();
		leftAxis.setDrawAxisLine(false);
		leftAxis.setDrawGridLines(true);
		leftAxis.setTextColor(ContextCompat.getColor(context, R.color.ZWX_yTextColor));
		leftAxis.setDrawLabels(true);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		leftAxis.setAxisMaxValue(135.29f);
		leftAxis.setAxisMinValue(-32.07f);
		leftAxis.setLabelCount(5, true);

		lineChart.getAxisRight().setEnabled(false);

		lineChart.setDragDecelerationEnabled(false);
		lineChart.setTouchEnabled(true);
		lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				// Same guard as the main chart: selections at or past kLineList's size are
				// ignored.
				if (e.getXIndex() < kLineList.size()) {
					combinedChart.highlightValues(new Highlight[]{h});
					// Dataset index 1 tells updateHighlightMarkers the touch came from lineChart,
					// which moves the price marker and the horizontal crosshair here.
					updateHighlightMarkers(e.getXIndex(), h, 1);
					updateMaLabels(e.getXIndex(), 1);
					showKLineDetail(e.getXIndex(), 1);
					hasValueLabels = true;
				}
			}

			@Override
			public void onNothingSelected() {
				// Clearing here also clears the main chart and restores the newest values and the
				// tab layout.
				combinedChart.highlightValues(null);
				updateMaLabels(kLineList.size() - 1, 2);
				showKLineDetail(0, 2);
				hasValueLabels = false;
			}
		});
		lineChart.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press unconsumed, so the chart's own touch
				// handling still receives it.
				return false;
			}
		});
	}

	/**
	 * Shows one normal and one full-screen row per selected line plus the info bands holding them.
	 * Band k (2 to 5) appears once more than 6*(k-1) lines are selected, so 14 lines show bands 2
	 * and 3 and hide 4 and 5. Unused rows become INVISIBLE, keeping their space. More than 30
	 * lines would index past the lists.
	 */
	private void updateLineLegend() {
		String lineSelStr = preferences.getString("ZWXLineSel", "");
		List<ZWXLineModel> zwxLines = gson.fromJson(lineSelStr, new TypeToken<List<ZWXLineModel>>() {
		}.getType());
		if(zwxLines.size() > 24) {
			linear_zwx_info5.setVisibility(View.VISIBLE);
			linear_zwx_info5_s.setVisibility(View.VISIBLE);
		} else  {
			linear_zwx_info5.setVisibility(View.GONE);
			linear_zwx_info5_s.setVisibility(View.GONE);
		}
		if(zwxLines.size() > 18) {
			linear_zwx_info4.setVisibility(View.VISIBLE);
			linear_zwx_info4_s.setVisibility(View.VISIBLE);
		} else {
			linear_zwx_info4.setVisibility(View.GONE);
			linear_zwx_info4_s.setVisibility(View.GONE);
		}
		if(zwxLines.size() > 12) {
			linear_zwx_info3.setVisibility(View.VISIBLE);
			linear_zwx_info3_s.setVisibility(View.VISIBLE);
		} else {
			linear_zwx_info3.setVisibility(View.GONE);
			linear_zwx_info3_s.setVisibility(View.GONE);
		}
		if(zwxLines.size() > 6) {
			linear_zwx_info2.setVisibility(View.VISIBLE);
			linear_zwx_info2_s.setVisibility(View.VISIBLE);
		} else {
			linear_zwx_info2.setVisibility(View.GONE);
			linear_zwx_info2_s.setVisibility(View.GONE);
		}
		// All 30 rows are reset first, so a shorter selection hides rows left visible by a longer
		// one.
		for (int i = 0; i < lineRowLayouts.size(); i++) {
			lineRowLayouts.get(i).setVisibility(View.INVISIBLE);
			lineValueLayouts.get(i).setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < zwxLines.size(); i++) {
			lineRowLayouts.get(i).setVisibility(View.VISIBLE);
			lineValueLayouts.get(i).setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < zwxLines.size(); i++) {
			// The label shows the line's number, not its position in the list. Color.parseColor
			// throws IllegalArgumentException on a malformed color string.
			lineLabelViews.get(i).setText("Z" + zwxLines.get(i).getLineNumber() + ":");
			lineLabelViews.get(i).setTextColor(Color.parseColor(zwxLines.get(i).getLineColor()));
			indicatorLabels.get(i).setTextColor(Color.parseColor(zwxLines.get(i).getLineColor()));
			lineNameViews.get(i).setText("Z" + zwxLines.get(i).getLineNumber() + ":");
			lineNameViews.get(i).setTextColor(Color.parseColor(zwxLines.get(i).getLineColor()));
			candleValueTexts.get(i).setTextColor(Color.parseColor(zwxLines.get(i).getLineColor()));
		}
	}

	/**
	 * Decides whether a pushed row applies. Type 1 needs column 59 at "0"; types 4 to 8 need
	 * column 60 at "0". The type's volume column (13, 66, 72, 78, 84 or 90, the same ones
	 * parseKLineRow reads) must be non-zero and differ from previousDate, which parseMaData fills
	 * with the last bar's volume. Every other type, including 2 and 3, returns false, so those
	 * modes apply no pushes.
	 */
	private boolean shouldShowSignal(int signalType, JSONArray kLineData, String previousDate) {
		if (signalType == 1) {
			return kLineData.optString(59).equals("0") && !kLineData.optString(13).equals("0") && !previousDate.equals(kLineData.optString(13));
		} else if (signalType == 4) {
			return kLineData.optString(60).equals("0") && !kLineData.optString(66).equals("0") && !previousDate.equals(kLineData.optString(66));
		} else if (signalType == 5) {
			return kLineData.optString(60).equals("0") && !kLineData.optString(72).equals("0") && !previousDate.equals(kLineData.optString(72));
		} else if (signalType == 6) {
			return kLineData.optString(60).equals("0") && !kLineData.optString(78).equals("0") && !previousDate.equals(kLineData.optString(78));
		} else if (signalType == 7) {
			return kLineData.optString(60).equals("0") && !kLineData.optString(84).equals("0") && !previousDate.equals(kLineData.optString(84));
		} else if (signalType == 8) {
			return kLineData.optString(60).equals("0") && !kLineData.optString(90).equals("0") && !previousDate.equals(kLineData.optString(90));
		}
		return false;
	}

	private void scrollToIndex(int entryIndex) {
		// Both charts move together so the coupled views stay aligned; moveViewToX does not go
		// through the gesture listeners.
		combinedChart.moveViewToX(entryIndex);
		lineChart.moveViewToX(entryIndex);
	}

	/**
	 * Builds the fragment with the SecurityID and kType arguments that onCreate reads back, so the
	 * fragment should be created through this method.
	 */
	public static Fragment newInstance(String securityID, int chartMode) {
		final Fragment fragment = new ZWXFragment();
		final Bundle args = new Bundle();
		args.putString("SecurityID", securityID);
		args.putInt("kType", chartMode);
		Log.v("TAG", "513=" + chartMode);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Upserts the response under requestKey: a row with that key keeps its id and is updated,
	 * otherwise a new row is inserted, so this method adds at most one row per key.
	 */
	private void saveLocalData(String apiJson) {
		LocalData localData = new LocalData();
		localData.setRequest(requestKey);
		localData.setResult(apiJson);
		List<LocalData> localDatas = daoSession.getLocalDataDao()
				.queryBuilder()
				.where(LocalDataDao.Properties.Request.eq(requestKey))
				.build().list();
		if (localDatas.size() > 0) {
			localData.setId(localDatas.get(0).getId());
			daoSession.getLocalDataDao().update(localData);
		} else {
			daoSession.getLocalDataDao().insert(localData);
		}
	}

	/**
	 * Only the first computed line (type "ZWX", index 0) can be highlighted, and
	 * updateHighlightMarkers switches its horizontal indicator through dataset 0. The color comes
	 * from zwxLineModels at the same index, so that list must be loaded before this is called.
	 */
	private LineDataSet createLineDataSet(String type, ArrayList<Entry> entries, int index) {
		LineDataSet lineDataSet = new LineDataSet(entries, type);
		if (type.equals("ZWX") && index == 0) {
			lineDataSet.setHighlightEnabled(true);
			lineDataSet.setDrawHorizontalHighlightIndicator(true);
			lineDataSet.setHighLightColor(Color.parseColor("#00abec"));
		} else {
			lineDataSet.setHighlightEnabled(false);
		}

		lineDataSet.setDrawValues(false);
		if (type.equals("ZWX")) {
			lineDataSet.setColor(Color.parseColor(zwxLineModels.get(index).getLineColor()));
		}
		lineDataSet.setLineWidth(1f);
		lineDataSet.setDrawCircles(false);
		lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		return lineDataSet;
	}

	/**
	 * Rebuilds every series of both charts from kLineBeans and redraws. The list ends with
	 * dataHelper.getPadCount() filler bars; the last two entries of each series go to x = size -
	 * 3, so the tail stacks on the newest real bar. The CalcZiWuLine arrays get size - padCount
	 * slots, filled up to index size - 3.
	 */
	@SuppressWarnings("rawtypes")
	private void bindKLineData(ArrayList<KLineBean> kLineBeans, int mode) {
		// The newest bar index; both charts scroll here after the bind.
		selectedIndex = kLineBeans.size() - 1;
		// Initial zoom is one step per 65 bars, rounded up by integer division: 130 bars give 2,
		// 131 give 3.
		if (kLineBeans.size() % 65 == 0) {
			zoomScale = kLineBeans.size() / 65;
		} else {
			zoomScale = kLineBeans.size() / 65 + 1;
		}

		String unit = myYAxisValue.getUnitByValue(dataHelper.getMaxHigh());
		if (!"万手".equals(unit) && !"亿手".equals(unit)) {
		}

		dateLabels = new ArrayList<>();
		volumeAxis.setValueFormatter(new CandleVolFormatter());
		placeholderCandleEntries = new ArrayList<>();
		volumeBarEntries = new ArrayList<>();

		indexLines = new ArrayList<>();
		indexResults = new ArrayList<>();
		String lineSelStr = preferences.getString("ZWXLineSel", "");
		// Re-read on every bind, so the computed lines follow the current ZWXLineSel preference.
		zwxLineModels = gson.fromJson(lineSelStr, new TypeToken<List<ZWXLineModel>>() {
		}.getType());
		for (int i = 0; i < zwxLineModels.size(); i++) {
			indexLines.add(new ArrayList<Entry>());
		}
		leftAxis.setValueFormatter(new MACDVolFormatter());
		// Example: 101 bars with padCount 2 give 99-slot arrays, of which indices 0 to 98 are
		// filled by the loop below.
		closePrices = new double[kLineBeans.size() - dataHelper.getPadCount()];
		closePrices2 = new double[kLineBeans.size() - dataHelper.getPadCount()];
		highPrices = new double[kLineBeans.size() - dataHelper.getPadCount()];
		closePrices3 = new double[kLineBeans.size() - dataHelper.getPadCount()];
		for (int i = 0; i < zwxLineModels.size(); i++) {
			indexResults.add(new double[kLineBeans.size() - dataHelper.getPadCount()]);
		}
		candleColors = new ArrayList<Integer>();
		candleEntries = new ArrayList<CandleEntry>();

		closeEntries = new ArrayList<Entry>();
		ma5Entries = new ArrayList<Entry>();
		ma10Entries = new ArrayList<Entry>();
		ma20Entries = new ArrayList<Entry>();
		ma60Entries = new ArrayList<Entry>();
		ma120Entries = new ArrayList<Entry>();
		ma250Entries = new ArrayList<Entry>();
		ma60Colors = new ArrayList<Integer>();
		ma5Colors = new ArrayList<Integer>();
		ma10Colors = new ArrayList<Integer>();
		ma20Colors = new ArrayList<Integer>();
		ma120Colors = new ArrayList<Integer>();
		ma250Colors = new ArrayList<Integer>();


		for (int i = 0; i < kLineBeans.size(); i++) {
			dateLabels.add(kLineBeans.get(i).getDate());
			// Bars with open above close take the falling color and open below close the rising
			// color. A flat bar compares its open with the previous close, and a flat open repeats
			// the previous bar's color. A flat first bar gets the rising color.
			if (kLineBeans.get(i).getOpen() > kLineBeans.get(i).getClose()) {
				candleColors.add(Color.parseColor("#2eba80"));
			} else if (kLineBeans.get(i).getOpen() < kLineBeans.get(i).getClose()) {
				candleColors.add(Color.parseColor("#ea4444"));
			} else if (i > 0) {
				if (kLineBeans.get(i).getOpen() > kLineBeans.get(i - 1).getClose()) {
					candleColors.add(Color.parseColor("#ea4444"));
				} else if (kLineBeans.get(i).getOpen() < kLineBeans.get(i - 1).getClose()) {
					candleColors.add(Color.parseColor("#2eba80"));
				} else {
					candleColors.add(candleColors.get(candleColors.size() - 1));
				}
			} else {
				candleColors.add(Color.parseColor("#ea4444"));
			}

			myEntryData entryData = new myEntryData();
			entryData.setVirtualLimitUpK("0");
			entryData.setVirtualLimitUpDraw("0");
			entryData.setDoubleGoldSTICKLINE("0");
			// Only day, week and month entries carry amountVal as Qflag; all other modes carry
			// "0".
			if(chartMode == 1 || chartMode == 2 || chartMode == 3) {
				entryData.setQflag(kLineBeans.get(i).getAmountVal());
			} else {
				entryData.setQflag("0");
			}

			// the last two entries share the x index of the third-to-last one
			if (i > kLineBeans.size() - 3) {
				candleEntries.add(new CandleEntry(kLineBeans.size() - 3, kLineBeans.get(i).getHigh(), kLineBeans.get(i).getLow(),
						kLineBeans.get(i).getOpen(), kLineBeans.get(i).getClose(), entryData));
			} else {
				candleEntries.add(new CandleEntry(i, kLineBeans.get(i).getHigh(), kLineBeans.get(i).getLow(),
						kLineBeans.get(i).getOpen(), kLineBeans.get(i).getClose(), entryData));
			}

			if (i > kLineBeans.size() - 3) {
				// The price line follows open prices at the same x positions as the candles.
				closeEntries.add(new Entry(kLineBeans.get(i).getOpen(), kLineBeans.size() - 3));
			} else {
				closeEntries.add(new Entry(kLineBeans.get(i).getOpen(), i));
			}

			// Each bar's open is passed as the placeholder value drawn while an MA has fewer bars
			// than its period.
			appendMaPoint(i, 5, kLineBeans.get(i).getOpen());
			appendMaPoint(i, 10, kLineBeans.get(i).getOpen());
			appendMaPoint(i, 20, kLineBeans.get(i).getOpen());
			appendMaPoint(i, 60, kLineBeans.get(i).getOpen());
			appendMaPoint(i, 120, kLineBeans.get(i).getOpen());
			appendMaPoint(i, 250, kLineBeans.get(i).getOpen());

			// Volume bars are all height 1 and placeholderCandleEntries are flat at 5; only their
			// x positions follow the bars.
			if (i > kLineBeans.size() - 3) {
				volumeBarEntries.add(new BarEntry(1, kLineBeans.size() - 3));
				placeholderCandleEntries.add(new CandleEntry(kLineBeans.size() - 3, 5, 5, 5, 5));
			} else {
				volumeBarEntries.add(new BarEntry(1, i));
				placeholderCandleEntries.add(new CandleEntry(i, 5, 5, 5, 5));
			}

			// The two tail bars beyond size - 3 are left out of the indicator inputs, matching the
			// array length when padCount is 2.
			if(i <= kLineBeans.size() - 3) {
				closePrices[i] = kLineBeans.get(i).getOpen();
				closePrices2[i] = kLineBeans.get(i).getClose();
				highPrices[i] = kLineBeans.get(i).getHigh();
				closePrices3[i] = kLineBeans.get(i).getLow();
			}
		}

		// Falling candles are filled and rising ones outlined, both with 1-pixel shadows in the
		// candle's own color; candleColors supplies one color per entry.
		candleDataSet = new CandleDataSet(candleEntries, "k线");
		candleDataSet.setBarSpace(0.16f);
		candleDataSet.setDrawHorizontalHighlightIndicator(true);
		candleDataSet.setHighlightEnabled(true);
		candleDataSet.setHighLightColor(Color.parseColor("#00abec"));
		candleDataSet.setValueTextSize(10f);
		candleDataSet.setDrawValues(false);
		candleDataSet.setDecreasingColor(Color.parseColor("#2eba80"));
		candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
		candleDataSet.setIncreasingColor(Color.parseColor("#ea4444"));
		candleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
		candleDataSet.setShadowWidth(1f);
		candleDataSet.setShadowColorSameAsCandle(true);
		candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		candleDataSet.setColors(candleColors);
		candleData = new CandleData(dateLabels, candleDataSet);

		ArrayList<ILineDataSet> dataSets = new ArrayList<>();
		// The price line is added first, so it is dataset 0, which both the highlight setup and
		// updateHighlightMarkers rely on.
		dataSets.add(createMaDataSet(0, closeEntries));
		if (maPeriods.get(5, 0) != 0) {
			dataSets.add(createMaDataSet(5, ma5Entries));
		}
		if (maPeriods.get(10, 0) != 0) {
			dataSets.add(createMaDataSet(10, ma10Entries));
		}
		if (maPeriods.get(20, 0) != 0) {
			dataSets.add(createMaDataSet(20, ma20Entries));
		}
		if (maPeriods.get(60, 0) != 0) {
			dataSets.add(createMaDataSet(60, ma60Entries));
		}
		if (maPeriods.get(120, 0) != 0) {
			dataSets.add(createMaDataSet(120, ma120Entries));
		}
		if (maPeriods.get(250, 0) != 0) {
			dataSets.add(createMaDataSet(250, ma250Entries));
		}
		combinedData = new CombinedData(dateLabels);
		lineDataMain = new LineData(dateLabels, dataSets);
		combinedData.setData(candleData);
		combinedData.setData(lineDataMain);
		combinedChart.setData(combinedData);

		// Only the first bind after onViewCreated uses the computed zoom; later binds apply a
		// scale of 1 on top of the existing matrix.
		if (hasLoaded) {
			zoomScale = 1f;
		}

		ViewPortHandler mainViewPortHandler = combinedChart.getViewPortHandler();
		// The maximum x zoom scales with the number of bars: 254 labels allow 10x, 127 allow 5x.
		mainViewPortHandler.setMaximumScaleX(scaleValue(dateLabels.size()));
		Matrix mainTouchMatrix = mainViewPortHandler.getMatrixTouch();
		// postScale multiplies the existing touch matrix, which is why the hasLoaded reset above
		// matters.
		mainTouchMatrix.postScale(zoomScale, 1);

		try {
			// Each selected line gets its own CalcZiWuLine pass, writing into its indexResults
			// slot. If any pass throws, the loop stops, the error is logged, and the remaining
			// arrays keep their default zeros.
			for (int i = 0; i < indexResults.size(); i++) {
				final StockIndex stockIndex = new StockIndex();

				StockIndex.CalcZiWuLine(closePrices, closePrices2, highPrices, closePrices3, zwxLineModels.get(i).getLineNumber(), indexResults.get(i));

			}

		} catch (Exception e) {
			Log.e("KdayFragment", "子午线调用接口出错");
		}
		// Requires at least one selected line; with none, get(0) throws IndexOutOfBoundsException.
		if (indexResults.get(0).length > 0) {
			// Points for real bars use their array index as x.
			for (int i = 0; i < indexResults.get(0).length; i++) {
				for (int j = 0; j < indexLines.size(); j++) {
					indexLines.get(j).add(new Entry((float) indexResults.get(j)[i], i));
				}
			}
			// Pad points repeat each line's last value at x = size - 3, stacking on the newest
			// real bar like the candles.
			for (int i = 0; i < dataHelper.getPadCount(); i++) {
				for (int j = 0; j < indexLines.size(); j++) {
					indexLines.get(j).add(new Entry((float) indexResults.get(j)[indexResults.get(j).length - 1], kLineBeans.size() - 3));
				}
			}
			zwxLineSets = new ArrayList<>();
			for (int i = 0; i < indexLines.size(); i++) {
				zwxLineSets.add(createLineDataSet("ZWX", indexLines.get(i), i));
			}
			// Value texts start at each line's newest point; if any read throws, every text is
			// reset to "0".
			try {
				for (int i = 0; i < indexLines.size(); i++) {
					indicatorLabels.get(i).setText(myUntils.formatTwoDecimals(indexLines.get(i).get(indexLines.get(i).size()-1).getVal()));
					candleValueTexts.get(i).setText(myUntils.formatTwoDecimals(indexLines.get(i).get(indexLines.get(i).size()-1).getVal()));
				}
			} catch (Exception e) {
				for (int i = 0; i < indexLines.size(); i++) {
					indicatorLabels.get(i).setText("0");
					candleValueTexts.get(i).setText("0");
				}
			}

			// A second candle set over the same candleEntries list, drawn transparent with no
			// shadow, gives lineChart candle entries at the same x as the main chart without
			// showing them.
			secondCandleDataSet = new CandleDataSet(candleEntries, "ZWX");
			secondCandleDataSet.setBarSpace(0.16f);
			secondCandleDataSet.setDrawHorizontalHighlightIndicator(true);
			secondCandleDataSet.setHighlightEnabled(true);
			secondCandleDataSet.setHighLightColor(Color.parseColor("#00abec"));
			secondCandleDataSet.setValueTextSize(10f);
			secondCandleDataSet.setDrawValues(false);
			secondCandleDataSet.setDecreasingColor(Color.parseColor("#00000000"));
			secondCandleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
			secondCandleDataSet.setIncreasingColor(Color.parseColor("#00000000"));
			secondCandleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
			secondCandleDataSet.setShadowWidth(0f);
			secondCandleDataSet.setShadowColorSameAsCandle(true);
			secondCandleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
			secondCandleDataSet.setColor(Color.parseColor("#00000000"));

			candleData = new CandleData(dateLabels, candleDataSet);
			candleDataSummary = new CandleData(dateLabels, secondCandleDataSet);
			secondLineData = new LineData(dateLabels, zwxLineSets);
			combinedData2 = new CombinedData(dateLabels);
			combinedData2.setData(secondLineData);
			combinedData2.setData(candleDataSummary);
			lineChart.setData(combinedData2);


			ViewPortHandler lineViewPortHandler = lineChart.getViewPortHandler();
			lineViewPortHandler.setMaximumScaleX(scaleValue(dateLabels.size()));
			Matrix lineTouchMatrix = lineViewPortHandler.getMatrixTouch();
			lineTouchMatrix.postScale(zoomScale, 1);
		}

		// Both charts open scrolled to the newest bar, and auto-scaling then fits the y range to
		// the visible bars as the user pans.
		combinedChart.moveViewToX(selectedIndex);
		lineChart.moveViewToX(selectedIndex);
		combinedChart.setAutoScaleMinMaxEnabled(true);
		lineChart.setAutoScaleMinMaxEnabled(true);

		// The MA texts start with the newest bar's values of the list being drawn.
		if (chartMode == 1) {
			setMaValueText(adjustedKLines.size() - 1, 5);
			setMaValueText(adjustedKLines.size() - 1, 10);
			setMaValueText(adjustedKLines.size() - 1, 20);
			setMaValueText(adjustedKLines.size() - 1, 60);
			setMaValueText(adjustedKLines.size() - 1, 120);
			setMaValueText(adjustedKLines.size() - 1, 250);
		} else {
			setMaValueText(kLineList.size() - 1, 5);
			setMaValueText(kLineList.size() - 1, 10);
			setMaValueText(kLineList.size() - 1, 20);
			setMaValueText(kLineList.size() - 1, 60);
			setMaValueText(kLineList.size() - 1, 120);
			setMaValueText(kLineList.size() - 1, 250);
		}

		// Data sets, then charts are notified before invalidate, so both charts recompute ranges
		// and counts before the next draw.
		combinedChart.notifyDataSetChanged();
		lineChart.notifyDataSetChanged();
		combinedChart.invalidate();
		lineChart.invalidate();
		// Marks the first bind done, so later binds skip the initial zoom.
		hasLoaded = true;

		combinedChart.setExtraBottomOffset(-10);
		lineChart.setExtraTopOffset(-10);
		lineChart.setExtraBottomOffset(5);
	}


    /**
     * 显示指定周期均线在该位置的数值，数据不足时显示0
     */
    private void setMaValueText(int i, int type) {
        // Shows the value only when i >= period - 1, so period 5 shows "0" for i 0 to 3 and the MA
        // from i 4 on. i must also be inside the entry list. A disabled slot leaves its text as it
        // was.
        if (maPeriods.get(type, 0) != 0) {
            if (i > maPeriods.get(type) - 2) {
                if (type == 5) {
                    if (ma5Entries != null) {
                        txt_stock_md5Value.setText(myUntils.formatTwoDecimals(ma5Entries.get(i).getVal()));
                    }
                } else if (type == 10) {
                    if (ma10Entries != null) {
                        txt_stock_md10Value.setText(myUntils.formatTwoDecimals(ma10Entries.get(i).getVal()));
                    }
                } else if (type == 20) {
                    if (ma20Entries != null) {
                        txt_stock_md20Value.setText(myUntils.formatTwoDecimals(ma20Entries.get(i).getVal()));
                    }
                } else if (type == 60) {
                    if (ma60Entries != null) {
                        txt_stock_md60Value.setText(myUntils.formatTwoDecimals(ma60Entries.get(i).getVal()));
                    }
                } else if (type == 120) {
                    if (ma120Entries != null) {
                        txt_stock_md120Value.setText(myUntils.formatTwoDecimals(ma120Entries.get(i).getVal()));
                    }
                } else if (type == 250) {
                    if (ma250Entries != null) {
                        txt_stock_md250Value.setText(myUntils.formatTwoDecimals(ma250Entries.get(i).getVal()));
                    }
                }
            } else {
                if (type == 5) {
                    txt_stock_md5Value.setText("0");
                } else if (type == 10) {
                    txt_stock_md10Value.setText("0");
                } else if (type == 20) {
                    txt_stock_md20Value.setText("0");
                } else if (type == 60) {
                    txt_stock_md60Value.setText("0");
                } else if (type == 120) {
                    txt_stock_md120Value.setText("0");
                } else if (type == 250) {
                    txt_stock_md250Value.setText("0");
                }
            }
        }
    }

    /**
     * 追加指定周期的均线点，数据不足一个周期时用透明点占位
     */
    private void appendMaPoint(int index, int type, float val) {
        // Adds one point for slot type at x index. From index period - 1 on it averages the last
        // period closes, drawn in the slot's color; before that it adds val in a transparent color
        // so entries and colors stay aligned with the candles. Indices past kLineList.size() - 3
        // copy the previous point at x size - 3. Example: period 10, index 9 averages closes 0 to
        // 9.
        if (maPeriods.get(type, 0) != 0) {
            int days = maPeriods.get(type);
            if (index >= days - 1) {
                if (type == 5) {
                    if (index > kLineList.size() - 3) {
                        ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), kLineList.size() - 3));
                    } else {
                        ma5Entries.add(new Entry(averageClose(index - (days - 1), index, days), index));
                    }
                    ma5Colors.add(Color.parseColor("#ffe431"));
                } else if (type == 10) {
                    if (index > kLineList.size() - 3) {
                        ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), kLineList.size() - 3));
                    } else {
                        ma10Entries.add(new Entry(averageClose(index - (days - 1), index, days), index));
                    }
                    ma10Colors.add(Color.parseColor("#31ccff"));
                } else if (type == 20) {
                    if (index > kLineList.size() - 3) {
                        ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), kLineList.size() - 3));
                    } else {
                        ma20Entries.add(new Entry(averageClose(index - (days - 1), index, days), index));
                    }
                    ma20Colors.add(Color.parseColor("#f64be4"));
                } else if (type == 60) {
                    if (index > kLineList.size() - 3) {
                        ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), kLineList.size() - 3));
                    } else {
                        ma60Entries.add(new Entry(averageClose(index - (days - 1), index, days), index));
                    }
                    ma60Colors.add(Color.parseColor("#534bf6"));
                } else if (type == 120) {
                    if (index > kLineList.size() - 3) {
                        ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), kLineList.size() - 3));
                    } else {
                        ma120Entries.add(new Entry(averageClose(index - (days - 1), index, days), index));
                    }
                    ma120Colors.add(Color.parseColor("#74f975"));
                } else if (type == 250) {
                    if (index > kLineList.size() - 3) {
                        ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), kLineList.size() - 3));
                    } else {
                        ma250Entries.add(new Entry(averageClose(index - (days - 1), index, days), index));
                    }
                    ma250Colors.add(Color.parseColor("#ed6a66"));
                }
            } else {
                if (type == 5) {
                    ma5Entries.add(new Entry(val, index));
                    ma5Colors.add(Color.parseColor("#00000000"));
                } else if (type == 10) {
                    ma10Entries.add(new Entry(val, index));
                    ma10Colors.add(Color.parseColor("#00000000"));
                } else if (type == 20) {
                    ma20Entries.add(new Entry(val, index));
                    ma20Colors.add(Color.parseColor("#00000000"));
                } else if (type == 60) {
                    ma60Entries.add(new Entry(val, index));
                    ma60Colors.add(Color.parseColor("#00000000"));
                } else if (type == 120) {
                    ma120Entries.add(new Entry(val, index));
                    ma120Colors.add(Color.parseColor("#00000000"));
                } else if (type == 250) {
                    ma250Entries.add(new Entry(val, index));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
    }

    /**
     * 创建均线数据集，type为0时为可高亮的价格线
     */
    private LineDataSet createMaDataSet(int type, ArrayList<Entry> entries) {
        // Type 0 is the price line with a highlight crosshair; other types get their slot's
        // per-point color list. Every add or remove on an MA entry list is paired with one on its
        // color list, because the two must stay the same length. The label is the type followed by
        // a fixed suffix.
        LineDataSet set = new LineDataSet(entries, type + "日均线");
        //开启单点选中并设置十字高亮
        if (type == 0) {
            set.setHighlightEnabled(true);
            set.setDrawHorizontalHighlightIndicator(true);
            set.setHighLightColor(ContextCompat.getColor(context, R.color.highColor));
        } else {
            set.setHighlightEnabled(false);
        }
        set.setDrawValues(false);

        // 均线颜色 设置
        if (type == 0) {
            set.setColor(ContextCompat.getColor(context, R.color.minute_black));
        } else if (type == 5) {
            set.setColors(ma5Colors);
        } else if (type == 10) {
            set.setColors(ma10Colors);
        } else if (type == 20) {
            set.setColors(ma20Colors);
        } else if (type == 60) {
            set.setColors(ma60Colors);
        } else if (type == 120) {
            set.setColors(ma120Colors);
        } else if (type == 250) {
            set.setColors(ma250Colors);
        }
        set.setLineWidth(1f);
        set.setDrawCircles(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        return set;
    }

    /**
     * 解析推送的K线数据，符合条件时交给下一步处理
     */
    private void parseMaData(String kLine, List<KLineBean> kLines) {
        // Needs at least one bar to compare the push against.
        if (kLines.size() < 1) {
            return;
        }
        try {
            JSONArray json = new JSONArray(kLine);
            String lastKTime = kLines.get(kLines.size() - 1).getDate();
            // The volume is compared as text, and float-to-string may give exponent form such as
            // 1.5E7, so toPlainString2 expands it before the comparison with the pushed column.
            String result = String.valueOf(kLines.get(kLines.size() - 1).getVolume());
            if (result.contains("e") || result.contains("E")) {
                result = myUntils.toPlainString2(result);
            }
            // chartMode selects the column layout, both for this check and for the parse.
            if (shouldShowSignal(chartMode, json, result)) {
                parseKLineRow(chartMode, json, kLines, lastKTime);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 用最新K线替换补位数据，并重算均线和指标
     */
    private void appendKLineAndRecalc(KLineBean Kb, List<KLineBean> kLines, String upOrDn) {
        // The tails of kLines, dateLabels, candleColors, candleEntries, the MA, price-line, volume
        // and indicator lists all hold dataHelper.getPadCount() copies after the last real candle.
        // Each list drops exactly that many and then gets padCount + 1 new points, so all lists
        // stay the same length. Example: padCount 2 and 100 items (98 real) become 98, then 101.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            kLines.remove(kLines.size() - 1);
        }
        // 把最新回来的K线 画到最后 相当于把缺失的再补填充回来
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            kLines.add(Kb);
        }
        // Index of the new bar's last copy; with padCount 2 and 101 items it is 100.
        int dataSize = kLines.size() - 1;
        // dateLabels and candleColors follow the same tail rule as kLines, so labels and colors stay
        // aligned with candles by index.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            //最新添加的删除掉
            dateLabels.remove(dateLabels.size() - 1);
            candleColors.remove(candleColors.size() - 1);
        }
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            // 重新填充时间
            dateLabels.add(Kb.getDate());
            candleColors.add(Color.parseColor(upOrDn));
        }

        // Marker payload for the new candle: zeroed flags and empty tags, plus Qflag and market
        // cap from the bean.
        myEntryData qKB = new myEntryData();
        qKB.setZhong("0000");
        qKB.setDuan("0000");
        qKB.setRedH(0);
        qKB.setRedL(0);
        qKB.setYu(0);
        qKB.setLD(0);
        qKB.setBzt(0);
        qKB.setIntradayCloud(0);
        qKB.setMasterFinance(0);
        qKB.setZhangTing(0);
        qKB.setTouGu(0);
        qKB.setOpportunityRisk(0);
        qKB.setQflag(Kb.getAmountVal());
        qKB.setVirtualVolume(Kb.getMarketCap());
        qKB.setTwinkleID("");
        qKB.setVirtualLimitUpK("0");
        qKB.setVirtualLimitUpDraw("0");
        qKB.setDoubleGoldSTICKLINE("0");
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            candleEntries.remove(candleEntries.size() - 1);
        }
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            candleEntries.add(new CandleEntry(dataSize - 2, Kb.getOpen(), Kb.getClose(), Kb.getHigh(), Kb.getLow(), qKB));
        }

        // 画MA
        if (maPeriods.get(5, 0) != 0) {
            int days = maPeriods.get(5, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma5Entries.remove(ma5Entries.size() - 1);
                ma5Colors.remove(ma5Colors.size() - 1);
            }
            // The MA point averages closes ending at dataSize - padCount, the new real bar, and
            // pads repeat it transparently. Example: period 5, dataSize 100, padCount 2 averages
            // closes 94 to 98.
            if (dataSize >= days - 1) {
                ma5Entries.add(new Entry(averageClose(dataSize - dataHelper.getPadCount() - (days - 1), dataSize - dataHelper.getPadCount(), days), ma5Entries.size()));
                ma5Colors.add(Color.parseColor("#ffe431"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), ma5Entries.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                // Not enough bars yet for this period: transparent placeholders at the bean's open
                // keep the entry count aligned.
                ma5Entries.add(new Entry(Kb.getOpen(), dataSize - dataHelper.getPadCount()));
                ma5Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma5Entries.add(new Entry(Kb.getOpen(), ma5Entries.size() - 1 - i));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        if (maPeriods.get(10, 0) != 0) {
            int days = maPeriods.get(10, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma10Entries.remove(ma10Entries.size() - 1);
                ma10Colors.remove(ma10Colors.size() - 1);
            }
            if (dataSize >= days - 1) {
                ma10Entries.add(new Entry(averageClose(dataSize - dataHelper.getPadCount() - (days - 1), dataSize - dataHelper.getPadCount(), days), ma10Entries.size()));
                ma10Colors.add(Color.parseColor("#31ccff"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma10Entries.add(new Entry(Kb.getOpen(), dataSize - 2));
                ma10Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma10Entries.add(new Entry(Kb.getOpen(), ma10Entries.size() - 1 - i));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        if (maPeriods.get(20, 0) != 0) {
            int days = maPeriods.get(20, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma20Entries.remove(ma20Entries.size() - 1);
                ma20Colors.remove(ma20Colors.size() - 1);
            }
            if (dataSize >= days - 1) {
                ma20Entries.add(new Entry(averageClose(dataSize - dataHelper.getPadCount() - (days - 1), dataSize - dataHelper.getPadCount(), days), ma20Entries.size()));
                ma20Colors.add(Color.parseColor("#f64be4"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma20Entries.add(new Entry(Kb.getOpen(), dataSize - dataHelper.getPadCount()));
                ma20Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma20Entries.add(new Entry(Kb.getOpen(), ma20Entries.size() - 1 - i));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        if (maPeriods.get(60, 0) != 0) {
            int days = maPeriods.get(60, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma60Entries.remove(ma60Entries.size() - 1);
                ma60Colors.remove(ma60Colors.size() - 1);
            }
            if (dataSize >= days - 1) {
                ma60Entries.add(new Entry(averageClose(dataSize - dataHelper.getPadCount() - (days - 1), dataSize - dataHelper.getPadCount(), days), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#534bf6"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma60Entries.add(new Entry(Kb.getOpen(), dataSize - 2));
                ma60Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma60Entries.add(new Entry(Kb.getOpen(), ma60Entries.size() - 1 - i));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        if (maPeriods.get(120, 0) != 0) {
            int days = maPeriods.get(120, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma120Entries.remove(ma120Entries.size() - 1);
                ma120Colors.remove(ma120Colors.size() - 1);
            }
            if (dataSize >= days - 1) {
                ma120Entries.add(new Entry(averageClose(dataSize - 2 - (days - 1), dataSize - 2, days), ma120Entries.size()));
                ma120Colors.add(Color.parseColor("#74f975"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma120Entries.add(new Entry(Kb.getOpen(), dataSize - 2));
                ma120Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma120Entries.add(new Entry(Kb.getOpen(), ma120Entries.size() - 1 - i));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        if (maPeriods.get(250, 0) != 0) {
            int days = maPeriods.get(250, 0);
            for (int i = 0; i < dataHelper.getPadCount(); i++) {
                ma250Entries.remove(ma250Entries.size() - 1);
                ma250Colors.remove(ma250Colors.size() - 1);
            }
            if (dataSize >= days - 1) {
                ma250Entries.add(new Entry(averageClose(dataSize - 2 - (days - 1), dataSize - 2, days), ma250Entries.size()));
                ma250Colors.add(Color.parseColor("#ed6a66"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                ma250Entries.add(new Entry(Kb.getOpen(), dataSize - 2));
                ma250Colors.add(Color.parseColor("#00000000"));
                for (int i = 0; i < dataHelper.getPadCount(); i++) {
                    ma250Entries.add(new Entry(Kb.getOpen(), ma250Entries.size() - 1 - i));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }

        // The price line's tail is replaced with points at the new bar's high.
        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            closeEntries.remove(closeEntries.size() - 1);
        }
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            closeEntries.add(new Entry(Kb.getHigh(), dataSize - 2));
        }

        // 重算子午线指标
        openPrices = new double[kLines.size() - dataHelper.getPadCount()];
        closePrices = new double[kLines.size() - dataHelper.getPadCount()];
        highPrices = new double[kLines.size() - dataHelper.getPadCount()];
        lowPrices = new double[kLines.size() - dataHelper.getPadCount()];
        // Cleared and rebuilt, so indexResults always holds exactly one array per indexLines series.
        indexResults.clear();
        for (int i = 0; i < indexLines.size(); i++) {
            indexResults.add(new double[kLines.size() - dataHelper.getPadCount()]);
        }
        // With 101 items and padCount 2, slots 0 to 97 are filled here and slot 98 stays at its
        // default.
        for (int i = 0; i < kLines.size() - 1 - dataHelper.getPadCount(); i++) {
            openPrices[i] = kLines.get(i).getOpen();
            closePrices[i] = kLines.get(i).getClose();
            highPrices[i] = kLines.get(i).getHigh();
            lowPrices[i] = kLines.get(i).getLow();
        }
        for (int i = 0; i < indexResults.size(); i++) {
            // Series j is computed as the line number that zwxLineModels holds at j, as on load.
            new StockIndex().CalcZiWuLine(openPrices, closePrices, highPrices, lowPrices, zwxLineModels.get(i).getLineNumber(), indexResults.get(i));
        }

        for (int i = 0; i < dataHelper.getPadCount(); i++) {
            volumeBarEntries.remove(volumeBarEntries.size() - 1);
            for (int j = 0; j < indexLines.size(); j++) {
                indexLines.get(j).remove(indexLines.get(j).size() - 1);
            }
        }
        // 把缺失的再补填过来
        for (int i = 0; i < dataHelper.getPadCount() + 1; i++) {
            // Volume bars follow the same remove-then-add tail rule as every other series.
            volumeBarEntries.add(new BarEntry(1f, dataSize - dataHelper.getPadCount()));
            for (int j = 0; j < indexLines.size(); j++) {
                // Each new point, pads included, takes the last value of its indexResults array, which
                // covers the real candles only.
                indexLines.get(j).add(new Entry((float) indexResults.get(j)[indexResults.get(j).length - 1], dataSize - dataHelper.getPadCount()));
            }
        }
        // The value texts are refreshed only while hasValueLabels is set. They then show the newest
        // point of each series.
        if (hasValueLabels) {
            for (int i = 0; i < indexLines.size(); i++) {
                indicatorLabels.get(i).setText(myUntils.formatTwoDecimals(indexLines.get(i).get(indexLines.get(i).size() - 1).getVal()));
                candleValueTexts.get(i).setText(myUntils.formatTwoDecimals(indexLines.get(i).get(indexLines.get(i).size() - 1).getVal()));
            }
        }
        // appendKLine then rewrites the same tail once more with full inputs and redraws; this
        // method does not redraw by itself.
        appendKLine(Kb, kLines, upOrDn);
    }

    // Replaces the last bar (and its padding entries) of every chart series with the given bean.
    private void appendKLine(KLineBean data, List<KLineBean> dataList, String riseFallColor) {
        // Number of tail items replaced in each list: the newest real bar plus its pads, so 3 when
        // padCount is 2.
        int cut = dataHelper.getPadCount() + 1;//补齐边白
        int removeCountIndex;

        //  分割数组 4条线
        closePrices = new double[dataList.size() - dataHelper.getPadCount()];  //数组的长度：动态初始化
        closePrices2 = new double[dataList.size() - dataHelper.getPadCount()];  //数组的长度：动态初始化
        highPrices = new double[dataList.size() - dataHelper.getPadCount()];
        closePrices3 = new double[dataList.size() - dataHelper.getPadCount()];
        int count;
        indexResults.clear();
        for (count = 0; count < indexLines.size(); count++) {
            indexResults.add(new double[dataList.size() - dataHelper.getPadCount()]);
        }

        for (count = 0; count < dataList.size() - 1 - dataHelper.getPadCount(); count++) {
            closePrices[count] = dataList.get(count).getOpen();
            closePrices2[count] = dataList.get(count).getClose();
            highPrices[count] = dataList.get(count).getHigh();
            closePrices3[count] = dataList.get(count).getLow();
        }
        closePrices[(dataList.size() - 1) - dataHelper.getPadCount()] = data.getOpen();
        closePrices2[(dataList.size() - 1) - dataHelper.getPadCount()] = data.getClose();
        highPrices[(dataList.size() - 1) - dataHelper.getPadCount()] = data.getHigh();
        closePrices3[(dataList.size() - 1) - dataHelper.getPadCount()] = data.getLow();
        for (count = 0; count < indexResults.size(); count++) {
            // The selected line's number is passed; the array passed last is read back below as
            // the values for indexLines.get(count).
            new StockIndex().CalcZiWuLine(closePrices, closePrices2, highPrices, closePrices3, zwxLineModels.get(count).getLineNumber(), indexResults.get(count));
        }

        // data takes amountVal and volumeVal from the current last item before that item is
        // removed.
        data.setAmountVal(dataList.get(dataList.size() - 1).getAmountVal());
        data.setVolumeVal(dataList.get(dataList.size() - 1).getVolumeVal());
        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            dataList.remove(dataList.size() - 1);
        }
        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            dataList.add(data);
        }
        // Index of the last copy after replacement; index - padCount is the real bar, e.g. 100 - 2
        // = 98.
        int index = dataList.size() - 1;

        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            dateLabels.remove(dateLabels.size() - 1);
        }
        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            dateLabels.add(data.getDate());
        }
        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            candleEntries.remove(candleEntries.size() - 1);
        }


        myEntryData myEntryData = new myEntryData();
        myEntryData.setZhong("0000");
        myEntryData.setDuan("0000");

        myEntryData.setRedH(0);
        myEntryData.setRedL(0);
        myEntryData.setYu(0);

        myEntryData.setLD(0);
        myEntryData.setBzt(0);
        myEntryData.setIntradayCloud(0);
        myEntryData.setMasterFinance(0);
        myEntryData.setZhangTing(0);
        myEntryData.setTouGu(0);
        myEntryData.setOpportunityRisk(0);


        myEntryData.setQflag(data.getAmountVal());
        myEntryData.setVirtualVolume(data.getMarketCap());
        myEntryData.setTwinkleID("");
        myEntryData.setVirtualLimitUpK("0");
        myEntryData.setVirtualLimitUpDraw("0");
        myEntryData.setDoubleGoldSTICKLINE("0");
        // The real candle is placed at x = size after removal, 98 in the example. Each pad is
        // added at size - 1 - i, which also works out to 98, so all pads stack on the real candle.
        candleEntries.add(new CandleEntry(candleEntries.size(), data.getHigh(), data.getLow(), data.getOpen(), data.getClose(),myEntryData));
        for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
            candleEntries.add(new CandleEntry(candleEntries.size() - 1 - removeCountIndex, data.getHigh(), data.getLow(), data.getOpen(), data.getClose(),myEntryData));
        }
        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            candleColors.remove(candleColors.size() - 1);
        }
        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            candleColors.add(Color.parseColor(riseFallColor));
        }
        int period;
        int cutPeriod;
        if (maPeriods.get(5, 0) != 0) {
            period = maPeriods.get(5, 0);
            cutPeriod = period - 1;
            // A full average is possible once index - padCount >= period - 1. Example: index 100,
            // padCount 2, period 5 averages closes 94 to 98.
            if (index >= dataHelper.getPadCount() + cutPeriod) {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma5Entries.remove(ma5Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma5Colors.remove(ma5Colors.size() - 1);
                }
                ma5Entries.add(new Entry(averageClose((index - dataHelper.getPadCount()) - cutPeriod, index - dataHelper.getPadCount(), period), ma5Entries.size()));
                ma5Colors.add(Color.parseColor("#ffe431"));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma5Entries.add(new Entry(ma5Entries.get(ma5Entries.size() - 1).getVal(), (ma5Entries.size() - 1) - removeCountIndex));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                // Too few bars: the tail becomes transparent placeholders at the bar's open,
                // keeping entries and colors the same length.
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma5Entries.remove(ma5Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma5Colors.remove(ma5Colors.size() - 1);
                }
                ma5Entries.add(new Entry(data.getOpen(), ma5Entries.size()));
                ma5Colors.add(Color.parseColor("#00000000"));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma5Entries.add(new Entry(data.getOpen(), (ma5Entries.size() - 1) - removeCountIndex));
                    ma5Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        if (maPeriods.get(10, 0) != 0) {
            period = maPeriods.get(10, 0);
            cutPeriod = period - 1;
            if (index >= dataHelper.getPadCount() + cutPeriod) {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma10Entries.remove(ma10Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma10Colors.remove(ma10Colors.size() - 1);
                }
                ma10Entries.add(new Entry(averageClose((index - dataHelper.getPadCount()) - cutPeriod, index - dataHelper.getPadCount(), period), ma10Entries.size()));
                ma10Colors.add(Color.parseColor("#31ccff"));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma10Entries.add(new Entry(ma10Entries.get(ma10Entries.size() - 1).getVal(), (ma10Entries.size() - 1) - removeCountIndex));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma10Entries.remove(ma10Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma10Colors.remove(ma10Colors.size() - 1);
                }
                ma10Entries.add(new Entry(data.getOpen(), ma10Entries.size()));
                ma10Colors.add(Color.parseColor("#00000000"));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma10Entries.add(new Entry(data.getOpen(), (ma10Entries.size() - 1) - removeCountIndex));
                    ma10Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        if (maPeriods.get(20, 0) != 0) {
            period = maPeriods.get(20, 0);
            cutPeriod = period - 1;
            if (index >= dataHelper.getPadCount() + cutPeriod) {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma20Entries.remove(ma20Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma20Colors.remove(ma20Colors.size() - 1);
                }
                ma20Entries.add(new Entry(averageClose((index - dataHelper.getPadCount()) - cutPeriod, index - dataHelper.getPadCount(), period), ma20Entries.size()));
                ma20Colors.add(Color.parseColor("#f64be4"));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma20Entries.add(new Entry(ma20Entries.get(ma20Entries.size() - 1).getVal(), (ma20Entries.size() - 1) - removeCountIndex));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma20Entries.remove(ma20Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma20Colors.remove(ma20Colors.size() - 1);
                }
                ma20Entries.add(new Entry(data.getOpen(), ma20Entries.size()));
                ma20Colors.add(Color.parseColor("#00000000"));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma20Entries.add(new Entry(data.getOpen(), (ma20Entries.size() - 1) - removeCountIndex));
                    ma20Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        if (maPeriods.get(60, 0) != 0) {
            period = maPeriods.get(60, 0);
            cutPeriod = period - 1;
            if (index >= dataHelper.getPadCount() + cutPeriod) {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma60Entries.remove(ma60Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma60Colors.remove(ma60Colors.size() - 1);
                }
                ma60Entries.add(new Entry(averageClose((index - dataHelper.getPadCount()) - cutPeriod, index - dataHelper.getPadCount(), period), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#534bf6"));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma60Entries.add(new Entry(ma60Entries.get(ma60Entries.size() - 1).getVal(), (ma60Entries.size() - 1) - removeCountIndex));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma60Entries.remove(ma60Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma60Colors.remove(ma60Colors.size() - 1);
                }
                ma60Entries.add(new Entry(data.getOpen(), ma60Entries.size()));
                ma60Colors.add(Color.parseColor("#00000000"));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma60Entries.add(new Entry(data.getOpen(), (ma60Entries.size() - 1) - removeCountIndex));
                    ma60Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        if (maPeriods.get(120, 0) != 0) {
            period = maPeriods.get(120, 0);
            cutPeriod = period - 1;
            if (index >= dataHelper.getPadCount() + cutPeriod) {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma120Entries.remove(ma120Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma120Colors.remove(ma120Colors.size() - 1);
                }
                ma120Entries.add(new Entry(averageClose((index - dataHelper.getPadCount()) - cutPeriod, index - dataHelper.getPadCount(), period), ma120Entries.size()));
                ma120Colors.add(Color.parseColor("#74f975"));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma120Entries.add(new Entry(ma120Entries.get(ma120Entries.size() - 1).getVal(), (ma120Entries.size() - 1) - removeCountIndex));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma120Entries.remove(ma120Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma120Colors.remove(ma120Colors.size() - 1);
                }
                ma120Entries.add(new Entry(data.getOpen(), ma120Entries.size()));
                ma120Colors.add(Color.parseColor("#00000000"));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma120Entries.add(new Entry(data.getOpen(), (ma120Entries.size() - 1) - removeCountIndex));
                    ma120Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        if (maPeriods.get(250, 0) != 0) {
            period = maPeriods.get(250, 0);
            cutPeriod = period - 1;
            if (index >= dataHelper.getPadCount() + cutPeriod) {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma250Entries.remove(ma250Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma250Colors.remove(ma250Colors.size() - 1);
                }
                ma250Entries.add(new Entry(averageClose((index - dataHelper.getPadCount()) - cutPeriod, index - dataHelper.getPadCount(), period), ma250Entries.size()));
                ma250Colors.add(Color.parseColor("#ed6a66"));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma250Entries.add(new Entry(ma250Entries.get(ma250Entries.size() - 1).getVal(), (ma250Entries.size() - 1) - removeCountIndex));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            } else {
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma250Entries.remove(ma250Entries.size() - 1);
                }
                for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
                    ma250Colors.remove(ma250Colors.size() - 1);
                }
                ma250Entries.add(new Entry(data.getOpen(), ma250Entries.size()));
                ma250Colors.add(Color.parseColor("#00000000"));
                for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
                    ma250Entries.add(new Entry(data.getOpen(), (ma250Entries.size() - 1) - removeCountIndex));
                    ma250Colors.add(Color.parseColor("#00000000"));
                }
            }
        }
        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            closeEntries.remove(closeEntries.size() - 1);
        }
        // The price-line point uses the bar's high, placed at x = size after removal like the
        // candle.
        closeEntries.add(new Entry(data.getHigh(), closeEntries.size()));
        for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
            closeEntries.add(new Entry(data.getHigh(), (closeEntries.size() - 1) - removeCountIndex));
        }

        // Volume bars and every computed line drop the same cut items together, so they stay
        // aligned by index.
        for (removeCountIndex = 0; removeCountIndex < cut; removeCountIndex++) {
            volumeBarEntries.remove(volumeBarEntries.size() - 1);
            for (int indexCount = 0; indexCount < indexLines.size(); indexCount++) { //一个一个删除
                indexLines.get(indexCount).remove(indexLines.get(indexCount).size() - 1);
            }
        }
        //每一条线都填一组
        volumeBarEntries.add(new BarEntry(1.0F, index - dataHelper.getPadCount()));
        for (int indexCount = 0; indexCount < indexLines.size(); indexCount++) {
            // Every line takes the last value of its result array, which is the slot filled from
            // data.
            indexLines.get(indexCount).add(new Entry((float) indexResults.get(indexCount)[indexResults.get(indexCount).length - 1], index - dataHelper.getPadCount()));
        }
        for (removeCountIndex = 0; removeCountIndex < dataHelper.getPadCount(); removeCountIndex++) {
            volumeBarEntries.add(new BarEntry(1.0F, (volumeBarEntries.size() - 1) - removeCountIndex));
            for (int cx = 0; cx < indexLines.size(); cx++) {
                indexLines.get(cx).add(new Entry((float) indexResults.get(cx)[indexResults.get(cx).length - 1], (indexLines.get(cx).size() - 1) - removeCountIndex));
            }
        }
        // hasValueLabels is true only while a value is selected in one of the charts.
        if (hasValueLabels) {
            for (int indexCount = 0; indexCount < indexLines.size(); indexCount++) {
                String strtext=  myUntils.formatTwoDecimals(indexLines.get(indexCount).get(indexLines.get(indexCount).size() - 1).getVal());
                indicatorLabels.get(indexCount).setText(strtext);
                candleValueTexts.get(indexCount).setText(strtext);
            }
        }
        // Redraws both charts after all tails are rewritten.
        refreshCharts();
    }

    /**
     * Builds the JSON body for both the HTTP request and the binder message. Modes 1 to 3 send
     * type day, week or month; modes 4 to 8 send Time (30, 60, 80, 90, 120); modes 9 to 13 send
     * several_days (2, 3, 4, 5, 10). Example: mode 5 gives action, Time 60, SecurityID, member_id
     * and app_version. It also stores the action in actionCode.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject request = new JSONObject();
        actionCode = KLineUntils.getRequestMethod(chartMode);
        Log.v("TAG", "2768=" + chartMode);
        request.put("action", actionCode);
        if (chartMode == 1) {
            request.put("type", "day");
        }
        if (chartMode == 2) {
            request.put("type", "week");
        }
        if (chartMode == 3) {
            request.put("type", "month");
        }
        if (chartMode == 4) {
            request.put("Time", 30);
        }
        if (chartMode == 5) {
            request.put("Time", 60);
        }
        if (chartMode == 6) {
            request.put("Time", 80);
        }
        if (chartMode == 7) {
            request.put("Time", 90);
        }
        if (chartMode == 8) {
            request.put("Time", 120);
        }
        if (chartMode == 9) {
            request.put("several_days", 2);
        }
        if (chartMode == 10) {
            request.put("several_days", 3);
        }
        if (chartMode == 11) {
            request.put("several_days", 4);
        }
        if (chartMode == 12) {
            request.put("several_days", 5);
        }
        if (chartMode == 13) {
            request.put("several_days", 10);
        }
        request.put("SecurityID", securityCode);
        // member_id defaults to "0" when the preference is missing.
        request.put("member_id", BaseWhiteFragment.preferences.getString("member_id", "0"));
        request.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        Log.v("TAG", "2814=" + request.toString());
        return request.toString();
    }


    /**
     * Re-applies the activity's full-screen flag whenever the base class asks for data. The null
     * check skips this before initViews has bound the views.
     */
    @Override
    protected void loadData() {
        if (fullScreenLayout != null) {
            if (((ZWXActivity) getActivity()).getFlag()) {
                fullScreenLayout.setVisibility(View.VISIBLE);
                linear_stock_mdMain.setVisibility(View.GONE);
                rela_zwx_kline.setVisibility(View.GONE);
                img_zwx_change.setImageResource(R.mipmap.btn_ziwuxian_back);
            } else {
                fullScreenLayout.setVisibility(View.GONE);
                linear_stock_mdMain.setVisibility(View.VISIBLE);
                rela_zwx_kline.setVisibility(View.VISIBLE);
                img_zwx_change.setImageResource(R.mipmap.btn_ziwuxian_full);
            }
        }
    }

    /**
     * Turns one quote row into a KLineBean and appends it to list. list and candleColors must each hold
     * at least one entry, or list.get(list.size() - 1) throws. Every numeric column must parse as
     * a float: an absent column reads as "" and Float.parseFloat throws NumberFormatException.
     */
    public void parseKLineRow(int type, JSONArray array, List<KLineBean> list, String k) {
        // Close 3, previous close 16, rate 5 and change 4 are shared by every type. Date, open,
        // high, low and the volume columns stay at 0 unless the type is 1 or 4 to 8.
        int dateIndex = 0;
        int openIndex = 0;
        int closeIndex = 3;
        int highIndex = 0;
        int lowIndex = 0;
        int preIndex = 16;
        int volumeIndex = 0;
        int volumeValueIndex = 0;
        int rateIndex = 5;
        int changeIndex = 4;

        KLineBean bean = new KLineBean();
        // column positions in the row depend on the market type
        if (type == 1) {
            dateIndex = 61;
            openIndex = 8;
            highIndex = 9;
            lowIndex = 10;
            volumeIndex = 13;
            volumeValueIndex = 14;
        } else if (type == 4) {
            dateIndex = 62;
            openIndex = 63;
            highIndex = 64;
            lowIndex = 65;
            volumeIndex = 66;
            volumeValueIndex = 67;
        } else if (type == 5) {
            dateIndex = 68;
            openIndex = 69;
            highIndex = 70;
            lowIndex = 71;
            volumeIndex = 72;
            volumeValueIndex = 73;
        } else if (type == 6) {
            dateIndex = 74;
            openIndex = 75;
            highIndex = 76;
            lowIndex = 77;
            volumeIndex = 78;
            volumeValueIndex = 79;
        } else if (type == 7) {
            dateIndex = 80;
            openIndex = 81;
            highIndex = 82;
            lowIndex = 83;
            volumeIndex = 84;
            volumeValueIndex = 85;
        } else if (type == 8) {
            dateIndex = 86;
            openIndex = 87;
            highIndex = 88;
            lowIndex = 89;
            volumeIndex = 90;
            volumeValueIndex = 91;
        }
        bean.setDate(array.optString(dateIndex));
        bean.setOpen(Float.parseFloat(array.optString(openIndex)));
        bean.setClose(Float.parseFloat(array.optString(closeIndex)));
        bean.setHigh(Float.parseFloat(array.optString(highIndex)));
        bean.setLow(Float.parseFloat(array.optString(lowIndex)));
        bean.setPrevClose(Float.parseFloat(array.optString(preIndex)));
        bean.setVolume(Float.parseFloat(array.optString(volumeIndex)));
        // Turnover keeps the text before the first dot, so "12345.67" becomes "12345"; a value
        // with no dot makes substring(0, -1) throw.
        bean.setTurnoverText(array.optString(volumeValueIndex).substring(0, array.optString(volumeValueIndex).indexOf(".")));
        bean.setRateText(array.optString(rateIndex));
        bean.setChangeText(array.optString(changeIndex));
        if (type == 1) {
            // Only type 1 reads market cap, from column 94; other types store "0".
            bean.setMarketCap(array.optString(94));
        } else {
            bean.setMarketCap("0");
        }
        // results of these checks are not used
        if (type == 1) {
            if (!array.optString(109).equals("0")) {
                array.optString(109).equals("1");
            }
        } else if (!(bean.getOpen() > bean.getClose()) && !(bean.getOpen() < bean.getClose())
                && !(bean.getOpen() > list.get(list.size() - 1).getClose())
                && !(bean.getOpen() < list.get(list.size() - 1).getClose())) {
            candleColors.get(candleColors.size() - 1).intValue();
            Color.parseColor("#ea4444");
        }
        // Descriptive fields are taken from the current last bar rather than from the row.
        KLineBean oldframe = list.get(list.size() - 1);
        bean.setPeriod(oldframe.getPeriod());
        bean.setPeriodName(oldframe.getPeriodName());
        bean.setDayOfWeek(oldframe.getDayOfWeek());
        bean.setCode2(KLineUntils.nullToZero(oldframe.getCode2()));
        bean.setTitleText(oldframe.getTitleText());
        bean.setPinyin(oldframe.getPinyin());
        bean.setAlias(oldframe.getAlias());
        bean.setLabel(KLineUntils.nullToZero(oldframe.getLabel()));
        bean.setSubtitle(oldframe.getSubtitle());
        bean.setExchange(oldframe.getExchange());
        bean.setTradeUnit(oldframe.getTradeUnit());
        bean.setCurrency(oldframe.getCurrency());
        bean.setSector(oldframe.getSector());
        bean.setMarket(oldframe.getMarket());
        bean.setRegion(oldframe.getRegion());
        bean.setBoard(oldframe.getBoard());
        bean.setIndexCode(oldframe.getIndexCode());
        bean.setIndustryCode(oldframe.getIndustryCode());
        bean.setTypeCode(oldframe.getTypeCode());
        bean.setStockName(oldframe.getStockName());
        bean.setAmountText(oldframe.getAmountText());
        bean.setPeriodTag(oldframe.getPeriodTag());
        bean.setYearTag(oldframe.getYearTag());
        bean.setWeekTag(oldframe.getWeekTag());
        bean.setRemark(oldframe.getRemark());
        bean.setNote(oldframe.getNote());
        bean.setPriceText(oldframe.getPriceText());
        bean.setAmountVal(oldframe.getAmountVal());
        bean.setVolumeVal(oldframe.getVolumeVal());
        bean.setPe(oldframe.getPe());
        bean.setPb(oldframe.getPb());
        bean.setTradingStatus(oldframe.getTradingStatus());
        bean.setTurnoverRate(oldframe.getTurnoverRate());
        bean.setTotalShares(oldframe.getTotalShares());
        bean.setSellPrice(oldframe.getSellPrice());
        bean.setBuyPrice(oldframe.getBuyPrice());
        bean.setLimitUp(oldframe.getLimitUp());
        bean.setLimitDown(oldframe.getLimitDown());
        bean.setTradeCount(oldframe.getTradeCount());
        bean.setDateLabel(oldframe.getDateLabel());
        bean.setTimeLabel(oldframe.getTimeLabel());
        // When k equals this row's date, the swing tag is computed from the second-to-last bar and
        // color. Otherwise it uses the last ones. The first case needs at least two entries in
        // both list and candleColors.
        if (k.equals(array.optString(dateIndex))) {
            appendKLine(bean, list, KLineUntils.getTrendColor(array.optString(109), bean, list.get(list.size() - 2), candleColors.get(candleColors.size() - 2)));
        } else {
            appendKLineAndRecalc(bean, list, KLineUntils.getTrendColor(array.optString(109), bean, oldframe, candleColors.get(candleColors.size() - 1)));
        }
    }

    /**
     * Posts "para=" plus the AES-encrypted request body as a form, using key and iv from string
     * resources; the reply goes to MyStringCallback. If building or encrypting throws, the error
     * is logged and the post is sent with null content.
     */
    public void sendKLineRequest() {
        String data = null;
        try {
            String json = buildRequestJson();
            data = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
            data = "para=" + data;
        } catch (Exception e) {

            Log.e("StockDetailKLine", "request:" + e.getMessage());
        }

        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(data)
                .build()
                .execute(new ZWXFragment.MyStringCallback());
    }

    /**
     * Forward adjustment for daily mode. If adjustedKLines already holds bars they are rebound as
     * they are. Otherwise kLineList is walked from newest to oldest: the three newest beans and
     * bar 0 are kept unscaled, and every other bar gets a copy scaled by the factor built so far.
     * Where a bar's previous close differs from the prior bar's close, their ratio multiplies the
     * factor, which then scales older bars.
     */
    protected void computeForwardAdjustedQuotes() {
        adjustFactor = 1f;
        if (adjustedKLines.size() > 0) {
            bindKLineData(adjustedKLines, 0);
            scrollToIndex(selectedIndex);
        } else if (kLineList.size() > 0) {
            // walk from newest to oldest, scaling prices by the accumulated factor
            for (int i = kLineList.size() - 1; i >= 0; i--) {

                // Kept as they are, which includes the pad copies at the tail.
                if (i >= kLineList.size() - 3) {
                    adjustedKLines.add(kLineList.get(i));
                }
                else if(i==0){
                    adjustedKLines.add(0,kLineList.get(i));
                }
                else {
                    KLineBean bean = new KLineBean();
                    bean.setClose(kLineList.get(i).getClose() * adjustFactor);
                    bean.setDate(kLineList.get(i).getDate());
                    bean.setHigh(kLineList.get(i).getHigh() * adjustFactor);
                    bean.setLow(kLineList.get(i).getLow() * adjustFactor);
                    bean.setOpen(kLineList.get(i).getOpen() * adjustFactor);
                    bean.setPrevClose(kLineList.get(i).getPrevClose() * adjustFactor);
                    bean.setVolume(kLineList.get(i).getVolume());
                    bean.setTurnoverText(kLineList.get(i).getTurnoverText());
                    bean.setChangeText(kLineList.get(i).getChangeText());
                    bean.setRateText(kLineList.get(i).getRateText());
                    bean.setPeriod(kLineList.get(i).getPeriod());
                    bean.setPeriodName(kLineList.get(i).getPeriodName());
                    bean.setDayOfWeek(kLineList.get(i).getDayOfWeek());
                    bean.setCode2(KLineUntils.nullToZero(kLineList.get(i).getCode2()));
                    bean.setTitleText(kLineList.get(i).getTitleText());
                    bean.setPinyin(kLineList.get(i).getPinyin());
                    bean.setAlias(kLineList.get(i).getAlias());
                    bean.setLabel(KLineUntils.nullToZero(kLineList.get(i).getLabel()));
                    bean.setSubtitle(kLineList.get(i).getSubtitle());
                    bean.setExchange(kLineList.get(i).getExchange());
                    bean.setTradeUnit(kLineList.get(i).getTradeUnit());
                    bean.setCurrency(kLineList.get(i).getCurrency());
                    bean.setSector(kLineList.get(i).getSector());
                    bean.setMarket(kLineList.get(i).getMarket());
                    bean.setRegion(kLineList.get(i).getRegion());
                    bean.setBoard(kLineList.get(i).getBoard());
                    bean.setIndexCode(kLineList.get(i).getIndexCode());
                    bean.setIndustryCode(kLineList.get(i).getIndustryCode());
                    bean.setTypeCode(kLineList.get(i).getTypeCode());
                    bean.setStockName(kLineList.get(i).getStockName());
                    bean.setAmountText(kLineList.get(i).getAmountText());
                    bean.setPeriodTag(kLineList.get(i).getPeriodTag());
                    bean.setYearTag(kLineList.get(i).getYearTag());
                    bean.setWeekTag(kLineList.get(i).getWeekTag());
                    bean.setRemark(kLineList.get(i).getRemark());
                    bean.setNote(kLineList.get(i).getNote());
                    bean.setPriceText(kLineList.get(i).getPriceText());
                    bean.setAmountVal(kLineList.get(i).getAmountVal());
                    bean.setVolumeVal(kLineList.get(i).getVolumeVal());
                    bean.setMarketCap(kLineList.get(i).getMarketCap());
                    bean.setChangeText(kLineList.get(i).getChangeText());
                    bean.setRateText(kLineList.get(i).getRateText());
                    bean.setPe(kLineList.get(i).getPe());
                    bean.setPb(kLineList.get(i).getPb());
                    bean.setTradingStatus(kLineList.get(i).getTradingStatus());
                    bean.setTurnoverRate(kLineList.get(i).getTurnoverRate());
                    bean.setTotalShares(kLineList.get(i).getTotalShares());
                    bean.setSellPrice(kLineList.get(i).getSellPrice());
                    bean.setBuyPrice(kLineList.get(i).getBuyPrice());
                    bean.setLimitUp(kLineList.get(i).getLimitUp());
                    bean.setLimitDown(kLineList.get(i).getLimitDown());
                    bean.setTradeCount(kLineList.get(i).getTradeCount());
                    bean.setDateLabel(kLineList.get(i).getDateLabel());
                    bean.setTimeLabel(kLineList.get(i).getTimeLabel());
                    if (kLineList.get(i).getPrevClose() != kLineList.get(i - 1).getClose()) {
                        // Example: factor 1, previous close 9.9 and prior close 11 give 0.9, so
                        // bar i-1 and older are multiplied by 0.9 on the following steps.
                        adjustFactor *= kLineList.get(i).getPrevClose() / kLineList.get(i - 1).getClose();
                    }
                    // Inserting at the front keeps the scaled bars in oldest-first order.
                    adjustedKLines.add(0, bean);
                }

            }
            // Binds only when every source bar has a counterpart, then scrolls both charts to the
            // newest one.
            if (adjustedKLines.size() == kLineList.size()) {
                bindKLineData(adjustedKLines, 0);
                scrollToIndex(adjustedKLines.size() - 1);
            } else {
                Log.e("Kay", "preFuQuan:前复权数据出错");
            }
        }
    }

   /**
    * Places the price and date markers for a selected bar. datSetIndex 0 means the touch was on
    * the main chart: its marker uses candleEntries and only the main chart's sets draw the
    * horizontal crosshair. 1 moves both to lineChart, anchored on volumeBarEntries. The date
    * format is yyyyMMdd for modes 1 and 2, yyyyMM for 3 and MMddmmss otherwise. Any exception is
    * logged and the remaining steps are skipped.
    */
   public void updateHighlightMarkers(int index, Highlight h, int datSetIndex) {

        // The main chart's measured width is passed to each price marker with its right edge and
        // an "L" side.
        int h1 = combinedChart.getMeasuredWidth();
        try {
            // chartMode 1 reads prices from adjustedKLines. All other modes read the unadjusted
            // kLineList, so index must fall inside whichever list the mode uses, as well as inside
            // candleEntries and volumeBarEntries.
            if (chartMode == 1) {
                if (datSetIndex == 0) {
                    combinedChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker, "" + adjustedKLines.get(index).getClose(), combinedChart.getRight(), "L", h1), null, candleEntries.get(index));
                    lineChart.setNewLeftOfTopMarkerView(null, null, null);
                    candleDataSet.setDrawHorizontalHighlightIndicator(true);
                    // Dataset 0 of lineDataMain is the price line, so its horizontal indicator
                    // switches together with the candles'.
                    lineDataMain.getDataSets().get(0).setDrawHorizontalHighlightIndicator(true);
                    secondCandleDataSet.setDrawHorizontalHighlightIndicator(false);
                    secondLineData.getDataSets().get(0).setDrawHorizontalHighlightIndicator(false);
                } else {
                    combinedChart.setNewLeftOfTopMarkerView(null, null, null);
                    candleDataSet.setDrawHorizontalHighlightIndicator(false);
                    lineDataMain.getDataSets().get(0).setDrawHorizontalHighlightIndicator(false);
                    secondCandleDataSet.setDrawHorizontalHighlightIndicator(true);
                    secondLineData.getDataSets().get(0).setDrawHorizontalHighlightIndicator(true);
                    lineChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker, "" + adjustedKLines.get(index).getClose(), combinedChart.getRight(), "L", h1), null, volumeBarEntries.get(index));

                }
                lineChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(adjustedKLines.get(index).getDate(), "yyyyMMdd", "yyyy-MM-dd")), volumeBarEntries.get(index));
            } else if (chartMode == 2) {
                if (datSetIndex == 0) {
                    combinedChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker, "" + kLineList.get(index).getClose(), combinedChart.getRight(), "L", h1), null, candleEntries.get(index));
                    lineChart.setNewLeftOfTopMarkerView(null, null, null);
                    candleDataSet.setDrawHorizontalHighlightIndicator(true);
                    lineDataMain.getDataSets().get(0).setDrawHorizontalHighlightIndicator(true);
                    secondCandleDataSet.setDrawHorizontalHighlightIndicator(false);
                    secondLineData.getDataSets().get(0).setDrawHorizontalHighlightIndicator(false);
                } else {
                    combinedChart.setNewLeftOfTopMarkerView(null, null, null);
                    candleDataSet.setDrawHorizontalHighlightIndicator(false);
                    lineDataMain.getDataSets().get(0).setDrawHorizontalHighlightIndicator(false);
                    secondCandleDataSet.setDrawHorizontalHighlightIndicator(true);
                    secondLineData.getDataSets().get(0).setDrawHorizontalHighlightIndicator(true);
                    lineChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker, "" + kLineList.get(index).getClose(), combinedChart.getRight(), "L", h1), null, volumeBarEntries.get(index));

                }
                lineChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(kLineList.get(index).getDate(), "yyyyMMdd", "yyyy-MM-dd")), volumeBarEntries.get(index));
            } else if (chartMode == 3) {
                if (datSetIndex == 0) {
                    combinedChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker, "" + kLineList.get(index).getClose(), combinedChart.getRight(), "L", h1), null, candleEntries.get(index));
                    lineChart.setNewLeftOfTopMarkerView(null, null, null);
                    candleDataSet.setDrawHorizontalHighlightIndicator(true);
                    lineDataMain.getDataSets().get(0).setDrawHorizontalHighlightIndicator(true);
                    secondCandleDataSet.setDrawHorizontalHighlightIndicator(false);
                    secondLineData.getDataSets().get(0).setDrawHorizontalHighlightIndicator(false);
                } else {
                    combinedChart.setNewLeftOfTopMarkerView(null, null, null);
                    candleDataSet.setDrawHorizontalHighlightIndicator(false);
                    lineDataMain.getDataSets().get(0).setDrawHorizontalHighlightIndicator(false);
                    secondCandleDataSet.setDrawHorizontalHighlightIndicator(true);
                    secondLineData.getDataSets().get(0).setDrawHorizontalHighlightIndicator(true);
                    lineChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker, "" + kLineList.get(index).getClose(), combinedChart.getRight(), "L", h1), null, volumeBarEntries.get(index));

                }
                lineChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(kLineList.get(index).getDate(), "yyyyMM", "yyyy-MM")), volumeBarEntries.get(index));
            } else{

                if (datSetIndex == 0) {
                    combinedChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker, "" + kLineList.get(index).getClose(), combinedChart.getRight(), "L", h1), null, candleEntries.get(index));
                    lineChart.setNewLeftOfTopMarkerView(null, null, null);
                    candleDataSet.setDrawHorizontalHighlightIndicator(true);
                    lineDataMain.getDataSets().get(0).setDrawHorizontalHighlightIndicator(true);
                    secondCandleDataSet.setDrawHorizontalHighlightIndicator(false);
                    secondLineData.getDataSets().get(0).setDrawHorizontalHighlightIndicator(false);
                } else {
                    combinedChart.setNewLeftOfTopMarkerView(null, null, null);
                    candleDataSet.setDrawHorizontalHighlightIndicator(false);
                    lineDataMain.getDataSets().get(0).setDrawHorizontalHighlightIndicator(false);
                    secondCandleDataSet.setDrawHorizontalHighlightIndicator(true);
                    secondLineData.getDataSets().get(0).setDrawHorizontalHighlightIndicator(true);
                    lineChart.setNewLeftOfTopMarkerView(new myMarker_V(getActivity(), R.layout.combinedmarker, "" + kLineList.get(index).getClose(), combinedChart.getRight(), "L", h1), null, volumeBarEntries.get(index));

                }
                lineChart.setNewBottomMarkerView(new myMarker_bottomDate(getActivity(), R.layout.combinedmarker, myUntils.reformatDate(kLineList.get(index).getDate(), "MMddmmss", "MM-dd mm:ss")), volumeBarEntries.get(index));
            }}catch (Exception e){
            Log.e("ZWXFragment", "行数:633 ex:"+e.getMessage());
        }

    }

    /**
     * Position 1 shows values at index and makes the MA strip follow the main chart's visibility;
     * any other position shows each line's newest value. The MA texts always use index, so callers
     * that clear a selection pass the last bar.
     */
    public void updateMaLabels(int index, int position) {
        if (position == 1) {
            if (rela_zwx_kline.getVisibility() == View.VISIBLE) {
                linear_stock_mdMain.setVisibility(View.VISIBLE);
            } else {
                linear_stock_mdMain.setVisibility(View.GONE);


            }
            setMaValueText(index, 5);
            setMaValueText(index, 10);
            setMaValueText(index, 20);
            setMaValueText(index, 60);
            setMaValueText(index, 120);
            setMaValueText(index, 250);

            for (int i = 0; i < indexLines.size(); i++) {
                // index must be inside every indexLines list; the listeners only pass indices
                // below kLineList's size.
                indicatorLabels.get(i).setText(myUntils.formatTwoDecimals(indexLines.get(i).get(index).getVal()));
                candleValueTexts.get(i).setText(myUntils.formatTwoDecimals(indexLines.get(i).get(index).getVal()));
            }
        } else {

            setMaValueText(index, 5);
            setMaValueText(index, 10);
            setMaValueText(index, 20);
            setMaValueText(index, 60);
            setMaValueText(index, 120);
            setMaValueText(index, 250);
            for (int i = 0; i < indexLines.size(); i++) {
                indicatorLabels.get(i).setText(myUntils.formatTwoDecimals(indexLines.get(i).get(indexLines.get(i).size() - 1).getVal()));
                candleValueTexts.get(i).setText(myUntils.formatTwoDecimals(indexLines.get(i).get(indexLines.get(i).size() - 1).getVal()));
            }


        }

    }


    /**
     * longClick 1 fills the activity's detail panel for the bar at position and hides the tabs; 2
     * restores the tabs and hides the Q flag in modes 1 to 3. Open, high, low and close are
     * colored above, below or equal against the previous bar's close, and the first bar is
     * neutral. Any exception is logged and the data is requested again.
     */
    public void showKLineDetail(int position, int longClick) {
        if (longClick == 1) {
            int type = chartMode;
            detailLayout.setVisibility(View.VISIBLE);
            tl_1.setVisibility(View.GONE);
            try {
                if (chartMode == 1) {
                    if (type == 1) {
                        dateText.setText(myUntils.reformatDate(adjustedKLines.get(position).getDate(), "yyyyMMdd", "yyyy-MM-dd"));
                        klineOpenText.setText(myUntils.formatWithDecimals(adjustedKLines.get(position).getOpen(), 2));
                        klineHighText.setText(myUntils.formatWithDecimals(adjustedKLines.get(position).getHigh(), 2));
                        klineLowText.setText(myUntils.formatWithDecimals(adjustedKLines.get(position).getLow(), 2));
                        closeText.setText(myUntils.formatWithDecimals(adjustedKLines.get(position).getClose(), 2));
                        klineExtraText.setText(myUntils.formatUnitNumber(adjustedKLines.get(position).getTurnoverText()));
                        String changeNum = myUntils.formatTwoDecimals(Float.valueOf(adjustedKLines.get(position).getChangeText()));
                        String changeRate = myUntils.formatTwoDecimals(Float.valueOf(adjustedKLines.get(position).getRateText()));
                        String finalChangeNum;
                        String finalChangeRate;
                        // A change that rounds to 0.00 is shown without a sign.
                        if (changeNum.equals("0.00")) {
                            finalChangeNum = "0.00";
                            finalChangeRate = "0.00";
                        } else if (adjustedKLines.get(position).getPrevClose() > adjustedKLines.get(position).getClose()) {
                            finalChangeNum = "-" + changeNum;
                            finalChangeRate = "-" + changeRate;

                        } else {
                            finalChangeNum = "+" + changeNum;
                            finalChangeRate = "+" + changeRate;

                        }
                        changeText.setText(finalChangeNum);
                        changePercentText.setText(finalChangeRate + "%");
                        if (position > 0) {
                            if (adjustedKLines.get(position).getOpen() > adjustedKLines.get(position - 1).getClose()) {
                                klineOpenText.setTextColor(Color.parseColor("#ea4444"));
                            } else if (adjustedKLines.get(position).getOpen() < adjustedKLines.get(position - 1).getClose()) {
                                klineOpenText.setTextColor(Color.parseColor("#10b872"));
                            } else {
                                klineOpenText.setTextColor(Color.parseColor("#8e96a2"));
                            }
                            if (adjustedKLines.get(position).getHigh() > adjustedKLines.get(position - 1).getClose()) {
                                klineHighText.setTextColor(Color.parseColor("#ea4444"));
                            } else if (adjustedKLines.get(position).getHigh() < adjustedKLines.get(position - 1).getClose()) {
                                klineHighText.setTextColor(Color.parseColor("#10b872"));
                            } else {
                                klineHighText.setTextColor(Color.parseColor("#8e96a2"));
                            }
                            if (adjustedKLines.get(position).getLow() > adjustedKLines.get(position - 1).getClose()) {
                                klineLowText.setTextColor(Color.parseColor("#ea4444"));
                            } else if (adjustedKLines.get(position).getLow() < adjustedKLines.get(position - 1).getClose()) {
                                klineLowText.setTextColor(Color.parseColor("#10b872"));
                            } else {
                                klineLowText.setTextColor(Color.parseColor("#8e96a2"));
                            }
                            if (adjustedKLines.get(position).getClose() > adjustedKLines.get(position - 1).getClose()) {
                                closeText.setTextColor(Color.parseColor("#ea4444"));
                                changeText.setTextColor(Color.parseColor("#ea4444"));
                                changePercentText.setTextColor(Color.parseColor("#ea4444"));

                            } else if (adjustedKLines.get(position).getClose() < adjustedKLines.get(position - 1).getClose()) {
                                closeText.setTextColor(Color.parseColor("#10b872"));
                                changeText.setTextColor(Color.parseColor("#10b872"));
                                changePercentText.setTextColor(Color.parseColor("#10b872"));

                            } else {
                                closeText.setTextColor(Color.parseColor("#8e96a2"));
                                changeText.setTextColor(Color.parseColor("#8e96a2"));
                                changePercentText.setTextColor(Color.parseColor("#8e96a2"));

                            }
                        } else {
                            klineOpenText.setTextColor(Color.parseColor("#8e96a2"));
                            klineHighText.setTextColor(Color.parseColor("#8e96a2"));
                            klineLowText.setTextColor(Color.parseColor("#8e96a2"));
                            closeText.setTextColor(Color.parseColor("#8e96a2"));
                            changeText.setTextColor(Color.parseColor("#8e96a2"));
                            changePercentText.setTextColor(Color.parseColor("#8e96a2"));

                        }

                        amountText.setText(myUntils.formatVolumeHand(adjustedKLines.get(position).getVolume()));
                    }
                } else {
                    if (type == 2) {
                        dateText.setText(myUntils.reformatDate(kLineList.get(position).getDate(), "yyyyMMdd", "yyyy-MM-dd"));
                    } else if (type == 3) {
                        dateText.setText(myUntils.reformatDate(kLineList.get(position).getDate(), "yyyyMM", "yyyy-MM"));
                    } else {
                        dateText.setText(myUntils.reformatDate(kLineList.get(position).getDate(), "MMddmmss", "MM-dd mm:ss"));
                    }
                    klineOpenText.setText(myUntils.formatWithDecimals(kLineList.get(position).getOpen(), 2));
                    klineHighText.setText(myUntils.formatWithDecimals(kLineList.get(position).getHigh(), 2));
                    klineLowText.setText(myUntils.formatWithDecimals(kLineList.get(position).getLow(), 2));
                    closeText.setText(myUntils.formatWithDecimals(kLineList.get(position).getClose(), 2));
                    klineExtraText.setText(myUntils.formatUnitNumber(kLineList.get(position).getTurnoverText()));
                    String changeNum = myUntils.formatTwoDecimals(Float.valueOf(kLineList.get(position).getChangeText()));
                    String changeRate = myUntils.formatTwoDecimals(Float.valueOf(kLineList.get(position).getRateText()));
                    String finalChangeNum;
                    String finalChangeRate;
                    if (changeNum.equals("0.00")) {
                        finalChangeNum = "0.00";
                        finalChangeRate = "0.00";
                    } else if (position == 0) {
                        if (kLineList.get(position).getPrevClose() > kLineList.get(position).getClose()) {
                            finalChangeNum = "-" + changeNum;
                            finalChangeRate = "-" + changeRate;
                        } else {
                            finalChangeNum = "+" + changeNum;
                            finalChangeRate = "+" + changeRate;
                        }
                    } else {
                        if (kLineList.get(position - 1).getClose() > kLineList.get(position).getClose()) {
                            finalChangeNum = "-" + changeNum;
                            finalChangeRate = "-" + changeRate;
                        } else {
                            finalChangeNum = "+" + changeNum;
                            finalChangeRate = "+" + changeRate;
                        }
                    }
                    changeText.setText(finalChangeNum);
                    changePercentText.setText(finalChangeRate + "%");
                    if (position > 0) {
                        if (kLineList.get(position).getOpen() > kLineList.get(position - 1).getClose()) {
                            klineOpenText.setTextColor(Color.parseColor("#ea4444"));
                        } else if (kLineList.get(position).getOpen() < kLineList.get(position - 1).getClose()) {
                            klineOpenText.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            klineOpenText.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (kLineList.get(position).getHigh() > kLineList.get(position - 1).getClose()) {
                            klineHighText.setTextColor(Color.parseColor("#ea4444"));
                        } else if (kLineList.get(position).getHigh() < kLineList.get(position - 1).getClose()) {
                            klineHighText.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            klineHighText.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (kLineList.get(position).getLow() > kLineList.get(position - 1).getClose()) {
                            klineLowText.setTextColor(Color.parseColor("#ea4444"));
                        } else if (kLineList.get(position).getLow() < kLineList.get(position - 1).getClose()) {
                            klineLowText.setTextColor(Color.parseColor("#10b872"));
                        } else {
                            klineLowText.setTextColor(Color.parseColor("#8e96a2"));
                        }
                        if (kLineList.get(position).getClose() > kLineList.get(position - 1).getClose()) {
                            closeText.setTextColor(Color.parseColor("#ea4444"));
                            changeText.setTextColor(Color.parseColor("#ea4444"));
                            changePercentText.setTextColor(Color.parseColor("#ea4444"));

                        } else if (kLineList.get(position).getClose() < kLineList.get(position - 1).getClose()) {
                            closeText.setTextColor(Color.parseColor("#10b872"));
                            changeText.setTextColor(Color.parseColor("#10b872"));
                            changePercentText.setTextColor(Color.parseColor("#10b872"));

                        } else {
                            closeText.setTextColor(Color.parseColor("#8e96a2"));
                            changeText.setTextColor(Color.parseColor("#8e96a2"));
                            changePercentText.setTextColor(Color.parseColor("#8e96a2"));

                        }
                    } else {
                        klineOpenText.setTextColor(Color.parseColor("#8e96a2"));
                        klineHighText.setTextColor(Color.parseColor("#8e96a2"));
                        klineLowText.setTextColor(Color.parseColor("#8e96a2"));
                        // The first bar colors its close and change texts from its own previous
                        // close, since there is no prior bar.
                        if (kLineList.get(position).getPrevClose() > kLineList.get(position).getClose()) {
                            closeText.setTextColor(Color.parseColor("#10b872"));
                            changeText.setTextColor(Color.parseColor("#10b872"));
                            changePercentText.setTextColor(Color.parseColor("#10b872"));
                        } else if (kLineList.get(position).getPrevClose() < kLineList.get(position).getClose()) {
                            closeText.setTextColor(Color.parseColor("#ea4444"));
                            changeText.setTextColor(Color.parseColor("#ea4444"));
                            changePercentText.setTextColor(Color.parseColor("#ea4444"));
                        } else {
                            changeText.setTextColor(Color.parseColor("#8e96a2"));
                            changePercentText.setTextColor(Color.parseColor("#8e96a2"));
                            closeText.setTextColor(Color.parseColor("#8e96a2"));
                        }

                    }
                    amountText.setText(myUntils.formatVolumeHand(kLineList.get(position).getVolume()));
                }
            } catch (Exception e) {
                Log.e("StockDetailKLine", "长按显示数据错误：" + e.getMessage());
                sendKLineRequest();
            }
        } else if (longClick == 2) {
            // The panel is swapped back only if it is showing, so repeated clears do nothing.
            if (tl_1.getVisibility() == View.GONE) {
                detailLayout.setVisibility(View.GONE);
                tl_1.setVisibility(View.VISIBLE);
            }
            if (chartMode == 1 || chartMode == 2 || chartMode == 3) {
                rela_stockQFlag.setVisibility(View.GONE);
                txt_stockQFlag.setText("");
            }
        }

    }

    //刷新图表
    public void refreshCharts() {
        // Data sets, data objects and charts are notified in that order before invalidate, so
        // ranges and counts are recomputed before drawing.
        candleDataSet.notifyDataSetChanged();//更新主图K线数据集
        combinedData.notifyDataChanged(); //更新主图数据对象
        combinedChart.notifyDataSetChanged(); //刷新主图整体图表
        combinedChart.invalidate();
        // 更新副图数据集
        secondCandleDataSet.notifyDataSetChanged();
        // 更新数据对象
        candleDataSummary.notifyDataChanged();
        // 刷新整体图表
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    /**
     * The zoom buttons scale both charts by the same factor, 1.5 in and 0.8 out, anchored at the
     * right edge (x = width), so the newest bars stay in view. The change button swaps the normal
     * and full-screen sets and stores the state in the activity, where loadData and initViews read
     * it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_zwx_big:
                combinedChart.zoom(1.5f, 1, combinedChart.getWidth(), 0);
                lineChart.zoom(1.5f, 1, lineChart.getWidth(), 0);
                break;
            case R.id.img_zwx_change:
                if (fullScreenLayout.getVisibility() == View.GONE) {
                    fullScreenLayout.setVisibility(View.VISIBLE);
                    linear_stock_mdMain.setVisibility(View.GONE);
                    rela_zwx_kline.setVisibility(View.GONE);
                    img_zwx_change.setImageResource(R.mipmap.btn_ziwuxian_back);
                    ((ZWXActivity) getActivity()).setFlag(true);
                } else {
                    fullScreenLayout.setVisibility(View.GONE);
                    linear_stock_mdMain.setVisibility(View.VISIBLE);
                    rela_zwx_kline.setVisibility(View.VISIBLE);
                    img_zwx_change.setImageResource(R.mipmap.btn_ziwuxian_full);
                    ((ZWXActivity) getActivity()).setFlag(false);
                }
                break;
            case R.id.img_zwx_small:
                combinedChart.zoom(0.8f, 1, combinedChart.getWidth(), 0);
                lineChart.zoom(0.8f, 1, lineChart.getWidth(), 0);
                break;
        }
    }


    //双图联动插件
    class CoupleChartGestureListener implements OnChartGestureListener {
        /**
         * The chart whose gesture is reported; linkedCharts receive its matrix.
         */
        private Chart sourceChart;
        private Chart[] linkedCharts;

        public CoupleChartGestureListener(Chart sourceChart, Chart[] linkedCharts) {
            this.sourceChart = sourceChart;
            this.linkedCharts = linkedCharts;
        }

        /**
         * Copies all nine values of the source touch matrix onto each visible linked chart
         * (MSCALE_X is index 0, then 1 to 8), and refresh applies and redraws. Hidden charts are
         * skipped.
         */
        public void syncMatrix() {
            Matrix matrix;
            float[] values1 = new float[9];
            sourceChart.getViewPortHandler().getMatrixTouch().getValues(values1);
            float[] values2 = new float[9];
            for (Chart e : linkedCharts) {
                //只对显示的图表同步矩阵
                if (e.getVisibility() != View.VISIBLE) {
                    continue;
                }
                matrix = e.getViewPortHandler().getMatrixTouch();
                matrix.getValues(values2);
                values2[Matrix.MSCALE_X] = values1[Matrix.MSCALE_X];
                values2[1] = values1[1];
                values2[2] = values1[2];
                values2[3] = values1[3];
                values2[4] = values1[4];
                values2[5] = values1[5];
                values2[6] = values1[6];
                values2[7] = values1[7];
                values2[8] = values1[8];
                matrix.setValues(values2);
                e.getViewPortHandler().refresh(matrix, e, true);
            }
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture
                lastPerformedGesture) {
            // Syncing at gesture start, translate, scale, fling, tap and long press makes the
            // linked chart follow every step.
            syncMatrix();

        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            int num = combinedChart.getHighestVisibleXIndex();
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
            syncMatrix();
            // isAdded guards getActivity, which returns null once the fragment is detached.
            if (isAdded()) {
                // The vibration length is a string resource parsed as an int, so a non-numeric
                // value throws NumberFormatException.
                vibrator.vibrate(Integer.parseInt(getActivity().getResources().getString(R.string.vibratortime)));
            }
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {

        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            syncMatrix();

        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            syncMatrix();
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            syncMatrix();

        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            syncMatrix();

        }
    }

    /**
     * Order matters: arguments, the join message and the cache key come first, the database
     * session before any cache write, and the MA settings before onViewCreated reads maPeriods.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vibrator = (Vibrator) getActivity().getSystemService("vibrator");
        // SecurityID and kType are the keys newInstance writes.
        securityCode = getArguments().getString("SecurityID");
        chartMode = getArguments().getInt("kType");
        Log.v("TAG", "526=" + chartMode);
        // For code X this gives ["joinGroupDetail",["X"]].
        joinGroupRequest = "[\"joinGroupDetail\",[\"" + securityCode + "\"]]";
        initDaoSession();
        String code = KLineUntils.getRequestMethod(chartMode);
        String periodValue = KLineUntils.getPeriodParam(chartMode);
        //请求参数
        requestKey = "{\"action\":\"" + code + "\"," + periodValue + ",\"SecurityID\":\"" + securityCode + "\",\"member_id\":" + preferences.getString("member_id", "") + "}";
        loadMaSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zwx, container, false);
        // Set before any data work so setUserVisibleHint starts reacting.
        isViewCreated = true;
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting both static flags stops setUserVisibleHint on other instances from sending
        // messages until a view and data exist again.
        isViewCreated = false;
        isDataLoaded = false;

        if (webSocketWorker != null) {
            // The worker is nulled after close() so that a second onDestroy does nothing.
            webSocketWorker.close();
            webSocketWorker = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // hasLoaded is cleared so the first bind applies the computed zoom; views are bound before
        // data because loadChartData draws into the charts.
        super.onViewCreated(view, savedInstanceState);
        hasLoaded = false;
        initViews(view);
        loadChartData();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isViewCreated) {
            return;
        }
        if (!isVisibleToUser) {
            if (isDataLoaded) {
                if (isAdded()) {
                    try {
                        if (context != null) {
                            if (ApplicationClass.getInstance().mMyBinder != null) {
                                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (isAdded()) {
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {

                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            userVisible = true;
        }
    }

    /**
     * Handles the HTTP reply: decrypts it, accepts only result "0", reparses the bars per mode,
     * caches the reply, redraws and opens the socket. Parse errors are logged, and onError does
     * nothing.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {

            try {
                // Decrypted with the same key and iv resources used to encrypt the request.
                String string = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject json = new JSONObject(string);
                if ("0".equals(json.getString("result"))) {//判断结果集
                    try {
                        // kLineList is still null before the first parse, so it is only cleared
                        // when it exists.
                        if (kLineList != null) {
                            kLineList.clear();
                        }
                        // The adjusted bars of the cached response are dropped with it, so daily
                        // mode adjusts this response's bars instead of rebinding the old ones.
                        adjustedKLines.clear();
                        if (chartMode == 1) {
                            dataHelper.parseKLines(json, 1);
                        } else if (chartMode == 2 || chartMode == 3) {
                            dataHelper.parseKLines(json, 2);
                        } else {
                            dataHelper.parseKLines(json, 3);
                        }
                        // kLineList now refers to the helper's new list, the one later pushes
                        // edit.
                        kLineList = dataHelper.getKLineBeans();
                        // The whole decrypted JSON is cached under requestKey for the next launch.
                        saveLocalData(json.toString());
                        if (chartMode == 1) {
                            computeForwardAdjustedQuotes();
                        } else {
                            bindKLineData(kLineList, 0);
                        }
                        combinedChart.setMaxHighMarkerView(new myMarker_MaxHigh_zwx(getActivity(), R.layout.marker_maxhigh_zwx));
                        combinedChart.setMinLowMarkerView(new myMarker_MinLow_zwx(getActivity(), R.layout.marker_minlow_zwx));
                        // The socket is opened only after bars exist, because parseMaData ignores
                        // pushes while the list is empty.
                        connectSocket();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("MyStringCallback", "行数:852 数据有错!");
                }
            } catch (Exception e) {
                Log.e("MyStringCallback", "行数:856 ex:" + e.getMessage());
            } finally {
                // Set even when decryption or parsing fails, so setUserVisibleHint treats the page
                // as loaded.
                isDataLoaded = true;
            }
        }
    }


    // 按 5/127 的比例缩放
    private float scaleValue(float x) {
        // Example: 254 labels give 10 and 127 give 5.
        return x / 127f * 5f;
    }

}
