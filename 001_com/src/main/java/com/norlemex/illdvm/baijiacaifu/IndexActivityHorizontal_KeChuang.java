/*
 * Shows a landscape intraday view of one security. It has a price and average line chart above a
 * volume bar chart, five buy and five sell levels whose rows flash when they change, a
 * trade-detail list, and a title bar in the host activity. The first data come over HTTP or from a
 * local cache keyed by the request text: minutes use an AES-encrypted body and response, while the
 * buy/sell request and its response are plain JSON. Later updates come from a WebSocket whose
 * every message is fanned out to four Handlers sharing minutesArray, lastRightArray, dataParse and
 * the last-seen level strings, which the HTTP callbacks reset. onCreate must read the arguments
 * before onCreateView runs initViews, which builds the views and charts and starts the loads.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.IndexRightList2Adapter;
import com.norlemex.illdvm.baijiacaifu.custom.Util;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.DataParse;
import com.norlemex.illdvm.baijiacaifu.model.IndexRightModel;
import com.norlemex.illdvm.baijiacaifu.model.MinutesBean;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.VolFormatter;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarChart;
import com.norlemex.illdvm.baijiacaifu.mychart.MyBarMarkerView;
import com.norlemex.illdvm.baijiacaifu.mychart.MyHMarkerView;
import com.norlemex.illdvm.baijiacaifu.mychart.MyLeftMarkerView;
import com.norlemex.illdvm.baijiacaifu.mychart.MyLineChart;
import com.norlemex.illdvm.baijiacaifu.mychart.MyRightMarkerView;
import com.norlemex.illdvm.baijiacaifu.mychart.MyXAxis;
import com.norlemex.illdvm.baijiacaifu.mychart.MyYAxis;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fragment made through newInstance. The arguments it reads in onCreate choose the security, the
 * values handed to the detail screen on a double tap, and whether the first minute load tries the
 * cache first (isFlush 0) or goes straight to the network.
 */
public class IndexActivityHorizontal_KeChuang extends BaseFragment {
	/**
	 * Static, so it is shared by every instance; this class only sets it, to true, when
	 * onCreateView first inflates the layout.
	 */
	public static boolean viewCreated = false; // Fragment创建标志位，判断是否已经完成一次创建
	/**
	 * Static; initViews sets it to true as its last step, after both charts and their listeners
	 * are configured.
	 */
	public static boolean chartsReady = false;
	Vibrator vibrator;
	MyLineChart lineChart;
	MyBarChart barChart;
	MyXAxis lineXAxis;
	MyYAxis lineLeftAxis, lineRightAxis;
	/**
	 * The three data sets are rebuilt from scratch on every call to drawMinutes and then handed to
	 * new LineData and BarData objects.
	 */
	BarDataSet volumeDataSet;
	private LineDataSet priceDataSet;
	private LineDataSet avgDataSet;
	MyXAxis barXAxis;
	MyYAxis barLeftAxis, barRightAxis;
	/**
	 * Set to 1 unless securityID is one of the four IDs tested in initViews, in which case it is
	 * 0. It is passed to DataParse.myparseMinutes and decides whether the average price in the
	 * highlight panel and the amount text after the volume are shown.
	 */
	int avgEnabled;
	/**
	 * Text sent by WebSocketWorker.onOpen. onCreate fills it with a query-string form, but both
	 * minute-response handlers overwrite it with a JSON array before they create the socket, so
	 * the socket sends the array form.
	 */
	String subscribeMessage;
	String queryParam;
	String securityID;
	String memberId;
	private int type;
	/**
	 * The isFlush argument. With 0, initViews loads minutes through the cache path; any other
	 * value goes straight to the network.
	 */
	private int flushFlag;
	private String symbol;
	private String tColor;
	private String stockType;
	Integer requestCount = 0;


	/* ===================================================================================分时五档组件=================================================================================== */
	private LinearLayout fiveAllLayout;
	/** 分时成交图标 */
	ImageView fenshiIcon;
	TextView fenshiText;
	RelativeLayout sell5Layout, sell4Layout, sell3Layout, sell2Layout, buy5Layout, buy4Layout, buy3Layout, buy2Layout, fenshiLayout;
	/** 买卖五档价格 */
	private TextView buyA2Text;
	private TextView buyB2Text;
	private TextView buyC2Text;
	private TextView buyD2Text;
	private TextView buyE2Text;
	private TextView sellA2Text;
	private TextView sellB2Text;
	private TextView sellC2Text;
	private TextView sellD2Text;
	private TextView sellE2Text;
	/** 买卖五档数量 */
	private TextView buyA3Text;
	private TextView buyB3Text;
	private TextView buyC3Text;
	private TextView buyD3Text;
	private TextView buyE3Text;
	private TextView sellA3Text;
	private TextView sellB3Text;
	private TextView sellC3Text;
	private TextView sellD3Text;
	private TextView sellE3Text;
	private ListView rightList;
	IndexRightList2Adapter rightAdapter;
	ImageView flashA1Icon,flashA2Icon,flashA3Icon,flashA4Icon,flashA5Icon;
	ImageView flashB1Icon,flashB2Icon,flashB3Icon,flashB4Icon,flashB5Icon;
	// 闪烁状态
	String lastBuyPrice1,lastSellPrice1,lastBuyAmount1,lastSellAmount1;// 买1~买5 卖1~卖5
	/**
	 * The twenty lastBuy/lastSell fields hold the price and amount strings last shown for each
	 * level. fiveLevelHandler compares each new pair with them to decide whether to flash that
	 * level, then stores the new pair. applyFiveLevels reseeds them from every level response, so
	 * a socket message flashes only levels that differ from the HTTP or cache data. While they are
	 * still null, any incoming string differs, so every level flashes once.
	 */
	String lastBuyPrice2,lastSellPrice2,lastBuyAmount2,lastSellAmount2;// 买1~买5 卖1~卖5
	String lastBuyPrice3,lastSellPrice3,lastBuyAmount3,lastSellAmount3;// 买1~买5 卖1~卖5
	String lastBuyPrice4,lastSellPrice4,lastBuyAmount4,lastSellAmount4;// 买1~买5 卖1~卖5
	String lastBuyPrice5,lastSellPrice5,lastBuyAmount5,lastSellAmount5;// 买1~买5 卖1~卖5

	/* ===================================================================================分时五档组件=================================================================================== */

	/* ===================================================================================分时明细组件=================================================================================== */
	private RelativeLayout titleLayout;
	private TextView timeText;
	private TextView title2Text;
	private TextView title3Text;
	private TextView title4Text;
	private RelativeLayout allLayout;
	/* ===================================================================================分时明细组件=================================================================================== */

	private String lastMinuteTime = "";
	/**
	 * lastMinuteTime and lastModel track the newest trade row that rightListHandler added to the
	 * list. An empty lastMinuteTime means no socket row has been seen yet; lastModel is the row
	 * added again when a message arrives with an earlier time.
	 */
	IndexRightModel lastModel;
	/**
	 * Each cache key is the exact plaintext request JSON, and saveLocalData stores a response
	 * under it. A cached entry is therefore found only when securityID, member_id, app version and
	 * action all match the earlier request.
	 */
	String fiveCacheKey;
	String rightCacheKey;
	String buySaleCacheKey;
	String minuteParams;
	long requestStartTime;
	private String minutesUrl;
	private String buySaleUrl;
	private String aesKey;
	private String aesIv;
	private DataParse dataParse;
	private Type listType;
	/**
	 * Rows of the minute series as last received over HTTP or from cache. minuteHandler replaces
	 * the row whose first element equals the incoming time, or appends the incoming row, then
	 * reparses the whole array. While it is null, socket rows are dropped inside that handler's
	 * catch.
	 */
	JSONArray minutesArray;
	/**
	 * Entries of the trade-detail list from the last level or list response. The callbacks set it
	 * to null first and refill it only on result "0", and rightListHandler does nothing while it
	 * is null.
	 */
	JSONArray lastRightArray;
	/**
	 * Holds 170 or 40 and is saved under "five_state". It is the height in dp given to the
	 * five-level panel: 170 shows the rows in sell2Layout to sell5Layout and buy2Layout to
	 * buy5Layout, and 40 hides them.
	 */
	int fiveState = 170;
	/**
	 * Guards the one-off reload that minuteHandler makes when a message carries "2" at both index
	 * 51 and index 52. Once it is set, later such messages change nothing for this instance.
	 */
	public boolean requestedOnce = false;  //是否已请求分时明细
	/**
	 * Its onReceive raises networkLost when connectivity drops, and sends reconnectHandler message
	 * 1 once a Wi-Fi or mobile connection is reported again.
	 */
	private MyNetworkStateChangedReceiver networkReceiver = new MyNetworkStateChangedReceiver();
	/**
	 * Set to 1 by the receiver when the broadcast reports no connectivity, and back to 0 only
	 * after reconnectHandler has reloaded. While it stays 1, each connected Wi-Fi or mobile
	 * broadcast triggers another reload.
	 */
	private int networkLost = 0;//0是未掉网，1是已经掉网
	/** 刷新次数标志 */
	int flushCount = 0;
	SparseArray<String> timeLabels;
	int highlightIndex = 0;
	List<IndexRightModel> rightModels;
	/**
	 * The live WebSocket, or null. Closing it and setting it to null is what lets the next minute
	 * response open a fresh one, since both minute handlers connect only when it is null.
	 */
	WebSocketWorker socketClient = null;
	private LinearLayout rootLayout;
	LinearLayout highlightLayout;
	LinearLayout kMenuLayout;
	TextView highlightPriceText;
	TextView highlightAvgText;
	TextView highlightChangeText;
	TextView highlightPercentText;
	TextView volumeText;
	LinearLayout lineChartLayout, barChartLayout;

	Handler refreshHandler = new Handler();
	Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			loadMinutes(onlineMode);
		}
	};
	/**
	 * Handles each socket message on the looper of the thread that created the fragment. It
	 * rebuilds one minute row from fields of the incoming array, merges it into minutesArray and
	 * redraws both charts. When no point is highlighted, it also resets the volume text to the
	 * newest minute. An exception in the first part drops the message without touching the charts.
	 */
	Handler minuteHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The host is told to refresh on every socket message, before any check, so messages
			// that are later ignored also trigger the broadcast.
			if (isAdded()) {
				Intent intent = new Intent(Constants.flushKLineMainAction);
				getActivity().sendBroadcast(intent);
			}
			final String info = msg.getData().getString("info");
			System.out.println("横屏分时=" + info);
			try {
				// Only a top-level JSON array goes on; an object or a scalar returns here, and
				// text that is not JSON throws and is dropped by the catch below.
				if (!(new JSONTokener(info).nextValue() instanceof JSONArray)) {
					return;
				}
				JSONArray jsonArray = new JSONArray(info);
				// The chart updates only when index 51 is "0" and neither index 3 nor index 49 is
				// "0". Index 51 and index 52 both being "2" selects the one-off reload below;
				// every other combination changes nothing.
				if (jsonArray.optString(51).equals("0") && !jsonArray.optString(3).equals("0") && !jsonArray.optString(49).equals("0")) {
					//刷新分时图
					String time = jsonArray.get(7).toString();
					// Fields are read by position. optDouble and optInt give NaN or 0 for a
					// missing or non-numeric field, but the get calls for indexes 7, 13, 14 and 4
					// throw when the index is absent, which ends the handler in the catch.
					double cjprice =jsonArray.optDouble(8);
					double closevalue =jsonArray.optDouble(3);
					double cha =jsonArray.optDouble(9);
					double per =jsonArray.optDouble(10);
					int cjnum = jsonArray.optInt(11);
					int total = jsonArray.optInt(12);
					String hqcjje = jsonArray.get(13).toString();
					String cjnumtb = jsonArray.get(14).toString();
					int avnum = jsonArray.optInt(15);
					double avper =jsonArray.optDouble(5);
					double preclose = jsonArray.optDouble(3);
					double open =jsonArray.optDouble(16);
					String  amplitude =  jsonArray.get(4).toString();
					// Index 137 defaults to 0 when absent. If it is nonzero, turnover is index 11
					// divided by it, times 100, with "%" appended: 500 over 20000 gives "2.5%". A
					// zero base yields "--" and so avoids dividing by zero.
					double turnoverBase = jsonArray.optDouble(137, 0);
					String  turnover = turnoverBase != 0 ? jsonArray.optDouble(11)/turnoverBase*100+"%" : "--";
					// Builds a 15-element row in this order: time, price, close, change, percent,
					// cjnum, total, hqcjje, cjnumtb, avnum, avper, preclose, open, amplitude,
					// turnover. cjnum, hqcjje and avnum are written without quotes, so hqcjje must
					// already be valid JSON text or the parse below throws and the message is
					// lost. Element 5 is cjnum and element 6 is total, which the merge checks.
					String result = "["
							+"\""+time + "\""+','
							+"\""+cjprice + "\""+','
							+"\""+closevalue + "\""+','
							+"\""+cha + "\""+','
							+"\""+per + "\""+','
							+ cjnum + ','
							+"\""+total + "\""+','
							+ hqcjje + ','
							+"\""+cjnumtb + "\""+','
							+ avnum + ','
							+"\""+avper + "\""+','
							+"\""+preclose +"\""+','
							+"\""+open +"\""+','
							+"\""+amplitude +"\""+','
							+"\""+turnover +"\""
							+ "]";
					System.out.println("indexHorizontal_socket==:"+result);
					if (!"".equals(result)) {
						JSONArray array = new JSONArray(result);
						// A row whose cjnum or total is "0" is neither replaced nor appended,
						// because replaceMatchingMinute applies the same test and so does the
						// append condition. Any other row either overwrites the stored row with
						// the same time or is added at the end.
						if (!replaceMatchingMinute(array,minutesArray) && !"0".equals(array.get(5).toString()) && !"0".equals(array.get(6).toString())) {
							minutesArray.put(array);
						}
						// 解析数据
						dataParse = new DataParse();
						// A fresh DataParse reparses the whole array on each message, so the work
						// per message grows with the number of stored minutes. Drawing is skipped
						// when parsing yields no points.
						if (isAdded()) {
							// 解析json数据 把avgEN传进去
							dataParse.myparseMinutes(minutesArray, avgEnabled);
							// 如果解析不出data,停止更新
							if (dataParse.getDatas().size() > 0) {
								// flushCount counts successful draws for this instance;
								// drawMinutes aligns the chart margins only when it reaches 2.
								flushCount++;
								drawMinutes(dataParse, flushCount);
							}
						}
					}
				}else if(jsonArray.optString(51).equals("2") && jsonArray.optString(52).equals("2") ){
					// Loads minutes and levels from the network once, whatever the connectivity
					// state, since both calls pass onlineMode.
					if (!requestedOnce){
						loadMinutes(onlineMode);
						loadBuySaleFive(onlineMode);
						requestedOnce = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// Runs only when the first block finished without returning. If the reload branch ran
			// before any minute data was parsed, dataParse is still null and the exception is
			// caught here.
			try {
				if(highlightLayout.getVisibility() == View.GONE) {
					if (dataParse.getDatas().size() > 0) {
						updateVolumeText(dataParse.getDatas().get(dataParse.getDatas().size() - 1).color, dataParse.getDatas().get(dataParse.getDatas().size() - 1).cjnum,
								dataParse.getDatas().get(dataParse.getDatas().size() - 1).total, avgEnabled);
					}
					System.out.println("highlight=GONE");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Finds the stored row whose first element, as text, equals the incoming row's first element,
	 * and overwrites it in place. It returns true only on such an overwrite; a zero cjnum or
	 * total, a null row or any exception gives false. The write goes through this.minutesArray,
	 * which is the same array the caller passes.
	 */
	private boolean replaceMatchingMinute(JSONArray array,JSONArray minutesArray) {
		if (array != null){
			try{
				for(int i = 0;i< minutesArray.length();i++){
					JSONArray jsonArray =  (JSONArray) minutesArray.get(i);
					if (array.get(0).toString().equals(jsonArray.get(0))
							&& !"0".equals(array.get(5).toString()) && !"0".equals(array.get(6).toString())) {
						this.minutesArray.put(i,array);
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Looks for an entry of lastRightArray whose JSON text equals the text of the incoming row's
	 * first element. On a match it overwrites that slot with that element and returns true. No
	 * match returns false, and so does an entry that is not a JSONObject, because its
	 * ClassCastException is caught.
	 */
	private boolean appendMatchingRight(JSONArray array,JSONArray lastRightArray) {
		try{
			for(int i = 0;i< lastRightArray.length();i++){
				JSONObject jsonObject =  (JSONObject) lastRightArray.get(i);
				if(array.get(0).toString().equals(jsonObject.toString())){
					this.lastRightArray.put(i,array.get(0));
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**   刷新五档价格 */
	public Handler fiveLevelHandler = new Handler() {
		// Updates the ten level rows from one socket message. Each level uses three consecutive
		// indexes: price, amount, then colour code. Buy level 1 is at 17-19, stepping by 3 up to
		// 29-31 for buy level 5; sell levels 1 to 5 are at 32-34 up to 44-46. Sell level 1 goes to
		// the sellE views and sell level 5 to sellA, the same mapping applyFiveLevels uses.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String info = msg.getData().getString("info");
			try {
				if (new JSONTokener(info).nextValue() instanceof JSONArray) {
					JSONArray jsonArray = new JSONArray(info);
					Log.v("TAG", "五档横屏=" + jsonArray);

					// Sets the text and colour of each row. Whether a row flashes is decided by
					// the blocks below, which compare the new strings with the stored ones.
					updateLevelPair(jsonArray.optString(17), jsonArray.optString(19), buyA2Text,jsonArray.optString(18),buyA3Text,flashA1Icon,1,lastBuyPrice1,lastBuyAmount1);
					updateLevelPair(jsonArray.optString(20), jsonArray.optString(22), buyB2Text,jsonArray.optString(21),buyB3Text,flashA2Icon,2,lastBuyPrice2,lastBuyAmount2);
					updateLevelPair(jsonArray.optString(23), jsonArray.optString(25), buyC2Text,jsonArray.optString(24),buyC3Text,flashA3Icon,3,lastBuyPrice3,lastBuyAmount3);
					updateLevelPair(jsonArray.optString(26), jsonArray.optString(28), buyD2Text,jsonArray.optString(27),buyD3Text,flashA4Icon,4,lastBuyPrice4,lastBuyAmount4);
					updateLevelPair(jsonArray.optString(29), jsonArray.optString(31), buyE2Text,jsonArray.optString(30),buyE3Text,flashA5Icon,5,lastBuyPrice5,lastBuyAmount5);
					updateLevelPair(jsonArray.optString(32), jsonArray.optString(34), sellE2Text,jsonArray.optString(33),sellE3Text,flashB1Icon,11,lastSellPrice1,lastSellAmount1);
					updateLevelPair(jsonArray.optString(35), jsonArray.optString(37), sellD2Text,jsonArray.optString(36),sellD3Text,flashB2Icon,21,lastSellPrice2,lastSellAmount2);
					updateLevelPair(jsonArray.optString(38), jsonArray.optString(40), sellC2Text,jsonArray.optString(39),sellC3Text,flashB3Icon,31,lastSellPrice3,lastSellAmount3);
					updateLevelPair(jsonArray.optString(41), jsonArray.optString(43), sellB2Text,jsonArray.optString(42),sellB3Text,flashB4Icon,41,lastSellPrice4,lastSellAmount4);
					updateLevelPair(jsonArray.optString(44), jsonArray.optString(46), sellA2Text,jsonArray.optString(45),sellA3Text,flashB5Icon,51,lastSellPrice5,lastSellAmount5);

					// 1、定义Message对象
					Message message = Message.obtain();
					// For each level the text is set again. The level flashes when either its
					// price or its amount string differs from the stored pair, and the stored pair
					// is updated afterwards so the next message compares against this one. Buy
					// levels send codes 1 to 5 and sell levels send 11, 21, 31, 41 and 51.
					buyA2Text.setText(jsonArray.optString(17));
					buyA3Text.setText(jsonArray.optString(18));
					if(!(jsonArray.optString(17).equals(lastBuyPrice1) && jsonArray.optString(18).equals(lastBuyAmount1))){
						message.what=1;
						levelFlashHandler.sendMessage(message);
						}
					lastBuyPrice1 = jsonArray.optString(17);
					lastBuyAmount1 = jsonArray.optString(18);

					// 1、定义Message对象
					Message message2 = Message.obtain();
					buyB2Text.setText(jsonArray.optString(20));
					buyB3Text.setText(jsonArray.optString(21));
					if (!(jsonArray.optString(20).equals(lastBuyPrice2)
							&& jsonArray.optString(21).equals(lastBuyAmount2))) {
						message2.what=2;
						levelFlashHandler.sendMessage(message2);
					}
					lastBuyPrice2 = jsonArray.optString(20);
					lastBuyAmount2 = jsonArray.optString(21);

					// 1、定义Message对象
					Message message3 = Message.obtain();
					buyC2Text.setText(jsonArray.optString(23));
					buyC3Text.setText(jsonArray.optString(24));
					if(!(jsonArray.optString(23).equals(lastBuyPrice3) && jsonArray.optString(24).equals(lastBuyAmount3))){
						message3.what=3;
						levelFlashHandler.sendMessage(message3);
						}
					lastBuyPrice3 = jsonArray.optString(23);
					lastBuyAmount3 = jsonArray.optString(24);

					// 1、定义Message对象
					Message message4 = Message.obtain();
					buyD2Text.setText(jsonArray.optString(26));
					buyD3Text.setText(jsonArray.optString(27));
					if (!(jsonArray.optString(26).equals(lastBuyPrice4)
							&& jsonArray.optString(27).equals(lastBuyAmount4))) {
						message4.what=4;
						levelFlashHandler.sendMessage(message4);
					}
					lastBuyPrice4 = jsonArray.optString(26);
					lastBuyAmount4 = jsonArray.optString(27);

					// 1、定义Message对象
					Message message5 = Message.obtain();
					buyE2Text.setText(jsonArray.optString(29));
					buyE3Text.setText(jsonArray.optString(30));
					if( !(jsonArray.optString(29).equals(lastBuyPrice5) && jsonArray.optString(30).equals(lastBuyAmount5))){
						message5.what=5;
						levelFlashHandler.sendMessage(message5);
						}
					lastBuyPrice5 = jsonArray.optString(29);
					lastBuyAmount5 = jsonArray.optString(30);

					// 1、定义Message对象
					Message message6 = Message.obtain();
					sellE2Text.setText(jsonArray.optString(32));
					sellE3Text.setText(jsonArray.optString(33));
					if( !(jsonArray.optString(32).equals(lastSellPrice1) && jsonArray.optString(33).equals(lastSellAmount1))){
						message6.what=11;
						levelFlashHandler.sendMessage(message6);
						}
					lastSellPrice1 = jsonArray.optString(32);
					lastSellAmount1 = jsonArray.optString(33);

					// 1、定义Message对象
					Message message7 = Message.obtain();
					sellD2Text.setText(jsonArray.optString(35));
					sellD3Text.setText(jsonArray.optString(36));
					if( !(jsonArray.optString(35).equals(lastSellPrice2) && jsonArray.optString(36).equals(lastSellAmount2))){
						message7.what=21;
						levelFlashHandler.sendMessage(message7);
						}
					lastSellPrice2 = jsonArray.optString(35);
					lastSellAmount2 = jsonArray.optString(36);

					// 1、定义Message对象
					Message message8 = Message.obtain();
					sellC2Text.setText(jsonArray.optString(38));
					sellC3Text.setText(jsonArray.optString(39));
					if( !(jsonArray.optString(38).equals(lastSellPrice3) && jsonArray.optString(39).equals(lastSellAmount3))){
						message8.what=31;
						levelFlashHandler.sendMessage(message8);
						}
					lastSellPrice3 = jsonArray.optString(38);
					lastSellAmount3 = jsonArray.optString(39);

					// 1、定义Message对象
					Message message9 = Message.obtain();
					sellB2Text.setText(jsonArray.optString(41));
					sellB3Text.setText(jsonArray.optString(42));
					if( !(jsonArray.optString(41).equals(lastSellPrice4) && jsonArray.optString(42).equals(lastSellAmount4))){
						message9.what=41;
						levelFlashHandler.sendMessage(message9);
						}
					lastSellPrice4 = jsonArray.optString(41);
					lastSellAmount4= jsonArray.optString(42);

					// 1、定义Message对象
					Message message10 = Message.obtain();
					sellA2Text.setText(jsonArray.optString(44));
					sellA3Text.setText(jsonArray.optString(45));
					if( !(jsonArray.optString(44).equals(lastSellPrice5) && jsonArray.optString(45).equals(lastSellAmount5))){
						message10.what=51;
						levelFlashHandler.sendMessage(message10);
						}
					lastSellPrice5= jsonArray.optString(44);
					lastSellAmount5=jsonArray.optString(45);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/** 根据时间刷新成交列表 */
	public Handler rightListHandler = new Handler() {
		// Adds socket trades to the detail list. It acts only when index 52 is "0" and neither
		// index 3 nor index 49 is "0". It builds a one-item JSON list with time from 47, HQCJSL
		// from 49, HQCJSLZT from 50, HQZJCJZT from 48 and HQZJCJ from 3, and reads it both as
		// IndexRightModel through Gson and as a JSONArray for matching against lastRightArray.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String info = msg.getData().getString("info");
			try {
				if (new JSONTokener(info).nextValue() instanceof JSONArray) {
					// 联网成功
					JSONArray jsonArray = new JSONArray(info);
					if (!jsonArray.optString(52).equals("0") || jsonArray.optString(3).equals("0") || jsonArray.optString(49).equals("0")) {
						return;
					}
					StringBuilder sb = new StringBuilder();
					sb.append("[" + "{" + "\"time\":" + '\"' + jsonArray.optString(47) + '\"' + ",\"HQCJSL\":" + '\"'+ jsonArray.optString(49) + '\"' + ",\"HQCJSLZT\":" + '\"'
							+ jsonArray.optString(50) + '\"'  + ",\"HQZJCJZT\":" + '\"' +jsonArray.optString(48) + '\"' + ",\"HQZJCJ\":" + '\"'   + jsonArray.optString(3) + '\"' + "}" + "]");
					rightModels = gson.fromJson(sb.toString(),listType);
					JSONArray array = new JSONArray(sb.toString());
					// No adapter exists until a level or list response has arrived, so trades that
					// come earlier are dropped here.
					if (rightAdapter == null || rightModels == null || rightModels.size() <= 0) {
						return;
					}
					IndexRightModel rightModel = rightModels.get(0);
					if(lastRightArray == null){return;}
					// The first unmatched message only seeds lastMinuteTime and lastModel from
					// index 53, and a message with the same index 53 value adds nothing. A
					// different value is appended to lastRightArray and compared as an integer
					// with colons removed. "10:06" (1006) after "10:05" (1005) adds the new row
					// and advances; "10:04" (1004) adds lastModel again instead.
					if (!appendMatchingRight(array, lastRightArray)) {
						if (lastMinuteTime.equals("")){
							lastMinuteTime = jsonArray.optString(53);
							lastModel = rightModel;
						}
						// 如果是新数据
						if (!(jsonArray.optString(53).equals(lastMinuteTime))) {
							lastRightArray.put(array.get(0));
							// A value that is not all digits once colons are removed throws
							// NumberFormatException, which the catch below takes, so the list is
							// not refreshed for that message.
							if (Integer.parseInt(jsonArray.optString(53).replace(":", "")) > Integer.parseInt(lastMinuteTime.replace(":", ""))) {
								rightAdapter.addItem(rightModel);
								lastMinuteTime = jsonArray.optString(53);
								lastModel = rightModel;
							} else {
								rightAdapter.addItem(lastModel);
							}
							}
					}

					// Refreshes the list and scrolls to its last row after every accepted message,
					// even when no row was added.
					rightAdapter.notifyDataSetChanged();
					rightList.setSelection(rightAdapter.items.size() - 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	/** 显示时间及涨跌信息 */
	public Handler titleHandler = new Handler() {
				// Writes the host activity's title bar from a socket message: index 3 as the main
				// figure, index 0 as the time, and indexes 4 and 5 as the change and the
				// percentage.
				@Override
				@SuppressLint("LongLogTag")
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					String info = msg.getData().getString("info");
					try {
						if (new JSONTokener(info).nextValue() instanceof JSONArray) {
							// 联网成功
							JSONArray jsonArray = new JSONArray(info);
							Log.e("IndexActivityHorizontal2", "行数:1474 title2:" + jsonArray.optString(3));
							title2Text.setText(jsonArray.optString(3));

							// 根据涨跌状态改变头部背景颜色
							String color = "";
							String tvXs = "";
							// Index 6 selects the sign and the background: "0" gives "+" on red,
							// "1" gives "-" on green, and anything else gives no sign on a grey
							// that depends on the isNight preference. A percentage of "--" is
							// shown without "%".
							if (jsonArray.optString(6).equals("0")) {
								tvXs = "+";
								color = "#ea4444";
							} else if (jsonArray.optString(6).equals("1")) {
								tvXs = "-";
								color = "#10b872";
							} else {
								tvXs = "";
								color = sharedPreferences.getBoolean(
										"isNight", false) ? "#1c202f" : "#8a8f99";
							}
							title3Text.setText(tvXs + jsonArray.optString(4));
							if(jsonArray.optString(5).equals("--")){
								title4Text.setText(tvXs + jsonArray.optString(5));
							}else {
								title4Text.setText(tvXs + jsonArray.optString(5) + "%");
							}
							titleLayout.setBackgroundColor(Color
									.parseColor(color));
							timeText.setText(jsonArray.optString(0));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};

	/**
	 * Flashes the icon behind one level row. Codes 1 to 5 select flashA1Icon to flashA5Icon with
	 * the orange background; codes 11, 21, 31, 41 and 51 select flashB1Icon to flashB5Icon with
	 * the blue background; any other code does nothing. Each case shows the icon, attaches alpha
	 * animations loaded from resources and sets the icon invisible again.
	 */
	private Handler levelFlashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					/** 前one 买五 */
					flashA1Icon.setVisibility(View.VISIBLE);
					flashA1Icon.setBackgroundResource(R.mipmap.img_landscape_wudang_orangebg);

					final Animation alphanzla = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in);
					flashA1Icon.setAnimation(alphanzla);
					final Animation alphaoutnzla = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out);
					flashA1Icon.setAnimation(alphaoutnzla);
					flashA1Icon.setVisibility(View.INVISIBLE);

					break;
				case 2:
					/** 前two 买五 */
					flashA2Icon.setVisibility(View.VISIBLE);
					flashA2Icon.setBackgroundResource(R.mipmap.img_landscape_wudang_orangebg);

					final Animation alphanzlb = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in);
					flashA2Icon.setAnimation(alphanzlb);
					final Animation alphaoutnzlb = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out);
					flashA2Icon.setAnimation(alphaoutnzlb);
					flashA2Icon.setVisibility(View.INVISIBLE);

					break;
				case 3:

					/** 前three 买五 */
					flashA3Icon.setVisibility(View.VISIBLE);
					flashA3Icon.setBackgroundResource(R.mipmap.img_landscape_wudang_orangebg);

					final Animation alphanzlc = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in);
					flashA3Icon.setAnimation(alphanzlc);
					final Animation alphaoutnzlc = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out);
					flashA3Icon.setAnimation(alphaoutnzlc);
					flashA3Icon.setVisibility(View.INVISIBLE);

					break;
				case 4:

					/** 前four 买五 */
					flashA4Icon.setVisibility(View.VISIBLE);
					flashA4Icon.setBackgroundResource(R.mipmap.img_landscape_wudang_orangebg);

					final Animation alphanzld = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in);
					flashA4Icon.setAnimation(alphanzld);
					final Animation alphaoutnzld = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out);
					flashA4Icon.setAnimation(alphaoutnzld);
					flashA4Icon.setVisibility(View.INVISIBLE);

					break;
				case 5:

					/** 前five 买五 */
					flashA5Icon.setVisibility(View.VISIBLE);
					flashA5Icon.setBackgroundResource(R.mipmap.img_landscape_wudang_orangebg);

					final Animation alphanzle = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in);
					flashA5Icon.setAnimation(alphanzle);
					final Animation alphaoutnzle = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out);
					flashA5Icon.setAnimation(alphaoutnzle);
					flashA5Icon.setVisibility(View.INVISIBLE);
					break;
				case 11:

					/** 前six 卖五 */
					flashB1Icon.setVisibility(View.VISIBLE);
					flashB1Icon.setBackgroundResource(R.mipmap.img_details_landscape_bluebg);

					final Animation alphanzlf = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in);
					flashB1Icon.setAnimation(alphanzlf);
					final Animation alphaoutnzlf = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out);
					flashB1Icon.setAnimation(alphaoutnzlf);
					flashB1Icon.setVisibility(View.INVISIBLE);

					break;
				case 21:

					/** 前seven 卖五 */
					flashB2Icon.setVisibility(View.VISIBLE);
					flashB2Icon.setBackgroundResource(R.mipmap.img_details_landscape_bluebg);

					final Animation alphanzlg = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in);
					flashB2Icon.setAnimation(alphanzlg);
					final Animation alphaoutnzlg = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out);
					flashB2Icon.setAnimation(alphaoutnzlg);
					flashB2Icon.setVisibility(View.INVISIBLE);

					break;
				case 31:

					/** 前eight 卖五 */
					flashB3Icon.setVisibility(View.VISIBLE);
					flashB3Icon.setBackgroundResource(R.mipmap.img_details_landscape_bluebg);

					final Animation alphanzlh = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in);
					flashB3Icon.setAnimation(alphanzlh);
					final Animation alphaoutnzlh = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out);
					flashB3Icon.setAnimation(alphaoutnzlh);
					flashB3Icon.setVisibility(View.INVISIBLE);

					break;
				case 41:

					/** 前nine 卖五 */
					flashB4Icon.setVisibility(View.VISIBLE);
					flashB4Icon.setBackgroundResource(R.mipmap.img_details_landscape_bluebg);

					final Animation alphanzli = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in);
					flashB4Icon.setAnimation(alphanzli);
					final Animation alphaoutnzli = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out);
					flashB4Icon.setAnimation(alphaoutnzli);
					flashB4Icon.setVisibility(View.INVISIBLE);

					break;
				case 51:

					/** 前Ten 卖五 */
					flashB5Icon.setVisibility(View.VISIBLE);
					flashB5Icon.setBackgroundResource(R.mipmap.img_details_landscape_bluebg);

					final Animation alphanzlj = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in);
					flashB5Icon.setAnimation(alphanzlj);
					final Animation alphaoutnzlj = AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out);
					flashB5Icon.setAnimation(alphaoutnzlj);
					flashB5Icon.setVisibility(View.INVISIBLE);

					break;

				default:
					break;
			}

		}
	};
	/** 网络状态监听 */
	public class MyNetworkStateChangedReceiver extends BroadcastReceiver {
		/**
		 * Receives CONNECTIVITY_ACTION broadcasts. A broadcast with EXTRA_NO_CONNECTIVITY set
		 * marks networkLost. A later broadcast whose network info is a connected Wi-Fi or mobile
		 * network sends reconnectHandler message 1, but only while networkLost is 1, so ordinary
		 * connectivity changes cause no reload. appContext keeps the last context passed in.
		 */
		private Context appContext;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			this.appContext = context;

			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				NetworkInfo net = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				NetworkInfo otherNet = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
				boolean isNoConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);

				if(isNoConnectivity){
					//"没有网络连接！";
					networkLost = 1;
				}

				if (net.getType() == ConnectivityManager.TYPE_WIFI && net.getState() == NetworkInfo.State.CONNECTED) { //WIFI
					// 当覆盖的是wifi状态，若之前是掉过网络则重新请求
					if (networkLost==1){
						Message message = new Message();
						message.what =1 ;
						reconnectHandler.sendMessage(message);
					}
				}else if (net.getType() == ConnectivityManager.TYPE_MOBILE && net.getState() == NetworkInfo.State.CONNECTED) { //MOBILE
					// 当覆盖的是网络状态，若之前是掉过网络则重新请求
					if (networkLost==1){
						Message message = new Message();
						message.what =1 ;
						reconnectHandler.sendMessage(message);
					}
				}
			}
		}

	}
	/**
	 * Handles message 1 on the fragment's looper. Unless the keyguard is up, it drops the socket
	 * and reloads minutes through the cache path. Because socketClient is then null,
	 * handleMinuteResponse opens a new socket and, when connected, also requests fresh minutes.
	 * While locked, networkLost stays 1, so the next connected broadcast retries.
	 */
	Handler reconnectHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
				case 1:
					if (!isBackgroundOrLocked()) {
						if (socketClient!=null){
							socketClient.close();
							socketClient =null;
						}
						loadMinutes("");
						networkLost = 0;
					}
					break;
				default:
					break;
			}
		}
	};

	private void onSetupFinished() {

	}

	/**
	 * Returns 268 null labels, which gives both charts x indexes 0 to 267, the same range
	 * buildTimeLabels covers. Minutes fill the slots from the left and the remaining slots stay
	 * empty.
	 */
	public String[] buildXLabels(){
		return new String[268];
	}


	/**
	 * Called by onCreateView only on the first inflation and only while the fragment is attached,
	 * so the views and loads are set up once per instance.
	 */
	@Override
	protected void loadData() {
		initViews();
		onSetupFinished();
	}

	/**
	 * Binds views from the fragment and the host activity, wires the panel toggles, restores the
	 * panel height, configures the charts, starts the minute and level loads, and then attaches
	 * the chart listeners. setupCharts and buildTimeLabels must run before loadMinutes, because a
	 * cached response is drawn at once and drawMinutes uses the axes and labels they set.
	 */
	private void initViews() {
		vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		allLayout = (RelativeLayout) rootLayout.findViewById(R.id.rela_all);
		// The four listed IDs get avgEnabled 0 and the allLayout view hidden; every other ID gets
		// both.
		if (!securityID.equals("999999")&&!securityID.equals("000000")&&!securityID.equals("399005")&&!securityID.equals("399006")){
			avgEnabled = 1;
			allLayout.setVisibility(View.VISIBLE);
		}else {
			avgEnabled = 0;
			allLayout.setVisibility(View.GONE);
		}

		lineChart = (MyLineChart) rootLayout.findViewById(R.id.line_chart);
		barChart = (MyBarChart) rootLayout.findViewById(R.id.bar_chart);

		/** 分时成交五档前的叠加层 */
		fiveAllLayout = (LinearLayout) rootLayout.findViewById(R.id.five_all);
		fenshiIcon = (ImageView) rootLayout.findViewById(R.id.iv_fenshichengjiao);
		fenshiText = (TextView) rootLayout.findViewById(R.id.tv_fenshichengjiao);

		/** ======================================= 分时成交五档 ====================================== */

		buyA2Text = (TextView) rootLayout.findViewById(R.id.buy_a_2);
		buyB2Text = (TextView) rootLayout.findViewById(R.id.buy_b_2);
		buyC2Text = (TextView) rootLayout.findViewById(R.id.buy_c_2);
		buyD2Text = (TextView) rootLayout.findViewById(R.id.buy_d_2);
		buyE2Text = (TextView) rootLayout.findViewById(R.id.buy_e_2);

		sellE2Text = (TextView) rootLayout.findViewById(R.id.sale_e_2);
		sellD2Text = (TextView) rootLayout.findViewById(R.id.sale_d_2);
		sellC2Text = (TextView) rootLayout.findViewById(R.id.sale_c_2);
		sellB2Text = (TextView) rootLayout.findViewById(R.id.sale_b_2);
		sellA2Text = (TextView) rootLayout.findViewById(R.id.sale_a_2);

		buyA3Text = (TextView) rootLayout.findViewById(R.id.buy_a_3);
		buyB3Text = (TextView) rootLayout.findViewById(R.id.buy_b_3);
		buyC3Text = (TextView) rootLayout.findViewById(R.id.buy_c_3);
		buyD3Text = (TextView) rootLayout.findViewById(R.id.buy_d_3);
		buyE3Text = (TextView) rootLayout.findViewById(R.id.buy_e_3);

		sellE3Text = (TextView) rootLayout.findViewById(R.id.sale_e_3);
		sellD3Text = (TextView) rootLayout.findViewById(R.id.sale_d_3);
		sellC3Text = (TextView) rootLayout.findViewById(R.id.sale_c_3);
		sellB3Text = (TextView) rootLayout.findViewById(R.id.sale_b_3);
		sellA3Text = (TextView) rootLayout.findViewById(R.id.sale_a_3);

		flashA1Icon = (ImageView) rootLayout.findViewById(R.id.iv_a_1);
		flashB1Icon = (ImageView) rootLayout.findViewById(R.id.iv_b_1);
		flashA2Icon = (ImageView) rootLayout.findViewById(R.id.iv_a_2);
		flashB2Icon = (ImageView) rootLayout.findViewById(R.id.iv_b_2);
		flashA3Icon = (ImageView) rootLayout.findViewById(R.id.iv_a_3);
		flashB3Icon = (ImageView) rootLayout.findViewById(R.id.iv_b_3);
		flashA4Icon = (ImageView) rootLayout.findViewById(R.id.iv_a_4);
		flashB4Icon = (ImageView) rootLayout.findViewById(R.id.iv_b_4);
		flashA5Icon = (ImageView) rootLayout.findViewById(R.id.iv_a_5);
		flashB5Icon = (ImageView) rootLayout.findViewById(R.id.iv_b_5);

		/** 卖五 layout */
		sell5Layout = (RelativeLayout) rootLayout.findViewById(R.id.five_all_sell5);
		sell4Layout = (RelativeLayout) rootLayout.findViewById(R.id.five_all_sell4);
		sell3Layout = (RelativeLayout) rootLayout.findViewById(R.id.five_all_sell3);
		sell2Layout = (RelativeLayout) rootLayout.findViewById(R.id.five_all_sell2);

		/** 买五 layout */
		buy5Layout = (RelativeLayout) rootLayout.findViewById(R.id.five_all_buy5);
		buy4Layout = (RelativeLayout) rootLayout.findViewById(R.id.five_all_buy4);
		buy3Layout = (RelativeLayout) rootLayout.findViewById(R.id.five_all_buy3);
		buy2Layout = (RelativeLayout) rootLayout.findViewById(R.id.five_all_buy2);
		// The three toggle listeners below keep this LayoutParams object and change its height to
		// switch the panel between 170 and 40 dp.
		final ViewGroup.LayoutParams layoutParams = fiveAllLayout.getLayoutParams();
		fiveAllLayout.setLayoutParams(layoutParams);
		/** ======================================= 分时成交五档 ====================================== */
		/** ======================================= 分时成交右列表 ====================================== */

		listType = new TypeToken<List<IndexRightModel>>() {
		}.getType();
		rightModels = new ArrayList<IndexRightModel>();
		rightList = (ListView) rootLayout.findViewById(R.id.lv_right);
		/** 点击事件 处理 */
		rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Toggles the five-level panel between collapsed (40 dp, eight level rows hidden,
			// unfold icon) and expanded (170 dp, rows shown, back icon). Expanding also reloads
			// the levels through the cache path. The state is committed to preferences so a new
			// instance opens in the same state. The panel and fenshiLayout listeners below repeat
			// this logic and must stay in step with it.
			@Override
			@SuppressLint("ResourceAsColor")
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (fiveState == 170) {
					fiveState = 40;
					editor.putInt("five_state", 40).commit();
					layoutParams.height = Util.dip2px(context, 40);
					sell5Layout.setVisibility(View.GONE);
					sell4Layout.setVisibility(View.GONE);
					sell3Layout.setVisibility(View.GONE);
					sell2Layout.setVisibility(View.GONE);
					buy5Layout.setVisibility(View.GONE);
					buy4Layout.setVisibility(View.GONE);
					buy3Layout.setVisibility(View.GONE);
					buy2Layout.setVisibility(View.GONE);
					fenshiIcon.setBackgroundResource(R.mipmap.ico_details_fenshi_unfold);
				} else {
					loadBuySaleFive("");
					fiveState = 170;
					editor.putInt("five_state", 170).commit();
					layoutParams.height = Util.dip2px(context, 170);
					sell5Layout.setVisibility(View.VISIBLE);
					sell4Layout.setVisibility(View.VISIBLE);
					sell3Layout.setVisibility(View.VISIBLE);
					sell2Layout.setVisibility(View.VISIBLE);
					buy5Layout.setVisibility(View.VISIBLE);
					buy4Layout.setVisibility(View.VISIBLE);
					buy3Layout.setVisibility(View.VISIBLE);
					buy2Layout.setVisibility(View.VISIBLE);
					fenshiIcon.setBackgroundResource(R.mipmap.ico_details_fenshi_back);
				}
			}
		});
		fiveAllLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (fiveState == 170) {
					fiveState = 40;
					editor.putInt("five_state", 40).commit();
					layoutParams.height = Util.dip2px(context, 40);
					sell5Layout.setVisibility(View.GONE);
					sell4Layout.setVisibility(View.GONE);
					sell3Layout.setVisibility(View.GONE);
					sell2Layout.setVisibility(View.GONE);
					buy5Layout.setVisibility(View.GONE);
					buy4Layout.setVisibility(View.GONE);
					buy3Layout.setVisibility(View.GONE);
					buy2Layout.setVisibility(View.GONE);
					fenshiIcon.setBackgroundResource(R.mipmap.ico_details_fenshi_unfold);
				} else {
					loadBuySaleFive("");
					fiveState = 170;
					editor.putInt("five_state", 170).commit();
					layoutParams.height = Util.dip2px(context, 170);
					sell5Layout.setVisibility(View.VISIBLE);
					sell4Layout.setVisibility(View.VISIBLE);
					sell3Layout.setVisibility(View.VISIBLE);
					sell2Layout.setVisibility(View.VISIBLE);
					buy5Layout.setVisibility(View.VISIBLE);
					buy4Layout.setVisibility(View.VISIBLE);
					buy3Layout.setVisibility(View.VISIBLE);
					buy2Layout.setVisibility(View.VISIBLE);
					fenshiIcon.setBackgroundResource(R.mipmap.ico_details_fenshi_back);
				}
			}
		});


		/*====================三大明细==============================*/
		fenshiLayout = (RelativeLayout) rootLayout.findViewById(R.id.ll_fenshichengjiao);
		fenshiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (fiveState == 170) {
					fiveState = 40;
					editor.putInt("five_state", 40).commit();
					layoutParams.height = Util.dip2px(context, 40);
					sell5Layout.setVisibility(View.GONE);
					sell4Layout.setVisibility(View.GONE);
					sell3Layout.setVisibility(View.GONE);
					sell2Layout.setVisibility(View.GONE);
					buy5Layout.setVisibility(View.GONE);
					buy4Layout.setVisibility(View.GONE);
					buy3Layout.setVisibility(View.GONE);
					buy2Layout.setVisibility(View.GONE);
					fenshiIcon.setBackgroundResource(R.mipmap.ico_details_fenshi_unfold);
				} else {
					loadBuySaleFive("");
					fiveState = 170;
					editor.putInt("five_state", 170).commit();
					layoutParams.height = Util.dip2px(context, 170);
					sell5Layout.setVisibility(View.VISIBLE);
					sell4Layout.setVisibility(View.VISIBLE);
					sell3Layout.setVisibility(View.VISIBLE);
					sell2Layout.setVisibility(View.VISIBLE);
					buy5Layout.setVisibility(View.VISIBLE);
					buy4Layout.setVisibility(View.VISIBLE);
					buy3Layout.setVisibility(View.VISIBLE);
					buy2Layout.setVisibility(View.VISIBLE);
					fenshiIcon.setBackgroundResource(R.mipmap.ico_details_fenshi_back);
				}
			}
		});
		/*====================三大明细==============================*/

		/*====================分时明细==============================*/
		titleLayout = (RelativeLayout) getActivity().findViewById(R.id.Rela_title);
		timeText = (TextView) getActivity().findViewById(R.id.txt_KLineMain_dTime);
		title2Text = (TextView) getActivity().findViewById(R.id.txt_KLineMain_Title2);
		title3Text = (TextView) getActivity().findViewById(R.id.txt_KLineMain_Title3);
		title4Text = (TextView) getActivity().findViewById(R.id.txt_KLineMain_Title4);
		/*====================分时明细==============================*/

		highlightLayout = (LinearLayout) getActivity().findViewById(R.id.rl_minHighLightVol);
		kMenuLayout = (LinearLayout) getActivity().findViewById(R.id.linear_kMenu);
		highlightPriceText = (TextView) getActivity().findViewById(R.id.tv_mhl_price);
		highlightAvgText = (TextView) getActivity().findViewById(R.id.tv_mhl_avprice);
		highlightChangeText = (TextView) getActivity().findViewById(R.id.tv_mhl_cha);
		highlightPercentText = (TextView) getActivity().findViewById(R.id.tv_mhl_per);
		volumeText = (TextView) rootLayout.findViewById(R.id.tv_bc_ylt);
		lineChartLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_line_chart);
		barChartLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_bar_chart);
		lineChartLayout.setVisibility(View.VISIBLE);
		barChartLayout.setVisibility(View.VISIBLE);


		// Restores the saved panel state, defaulting to expanded; only the expanded case asks for
		// levels here.
		fiveState = sharedPreferences.getInt("five_state", 170);
		if (fiveState == 170) {
			loadBuySaleFive("");
			layoutParams.height = Util.dip2px(context, 170);
			sell5Layout.setVisibility(View.VISIBLE);
			sell4Layout.setVisibility(View.VISIBLE);
			sell3Layout.setVisibility(View.VISIBLE);
			sell2Layout.setVisibility(View.VISIBLE);
			buy5Layout.setVisibility(View.VISIBLE);
			buy4Layout.setVisibility(View.VISIBLE);
			buy3Layout.setVisibility(View.VISIBLE);
			buy2Layout.setVisibility(View.VISIBLE);
			fenshiIcon.setBackgroundResource(R.mipmap.ico_details_fenshi_back);
		} else {
			layoutParams.height = Util.dip2px(context, 40);
			sell5Layout.setVisibility(View.GONE);
			sell4Layout.setVisibility(View.GONE);
			sell3Layout.setVisibility(View.GONE);
			sell2Layout.setVisibility(View.GONE);
			buy5Layout.setVisibility(View.GONE);
			buy4Layout.setVisibility(View.GONE);
			buy3Layout.setVisibility(View.GONE);
			buy2Layout.setVisibility(View.GONE);
			fenshiIcon.setBackgroundResource(R.mipmap.ico_details_fenshi_unfold);
		}
		/** ======================================= 分时成交右列表 ====================================== */

		setupCharts();
		//首次来到分时界面
		timeLabels = buildTimeLabels();
		// Any earlier socket is closed and set to null before loading, because the minute handlers
		// open a socket only when socketClient is null.
		if (socketClient!=null){
			socketClient.close();
			socketClient =null;
		}
		// With flushFlag 0 the cache is tried first, and handleMinuteResponse then queries the
		// network when connected; with any other value the network is queried directly.
		if(flushFlag == 0){
			//直接拿本地数据
			loadMinutes("");
		}else{
			//刷新网络数据接收socket
			loadMinutes(onlineMode);
		}
		loadBuySaleFive("");
		// Selecting a point on the price chart mirrors the highlight onto the volume chart at the
		// same x index. It shows that minute's figures in the highlight panel and the volume text,
		// and asks the parent not to intercept the touch so the drag stays with the chart. The
		// index must exist in dataParse's data.
		lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				highlightIndex = h.getXIndex();
				barChart.setHighlightValue(new Highlight(h.getXIndex(), 0));
				updateVolumeText(dataParse.getDatas().get(e.getXIndex()).color, dataParse.getDatas()
						.get(e.getXIndex()).cjnum,dataParse.getDatas()
						.get(e.getXIndex()).total,avgEnabled);
				showHighlightInfo(e.getXIndex());
				lineChart.getParent()
						.requestDisallowInterceptTouchEvent(true);
			}

			// Clearing the selection hides the highlight panel, shows the menu row again and
			// resets the volume text to the newest minute, which requires dataParse to hold at
			// least one point.
			@Override
			public void onNothingSelected() {
				barChart.highlightValues(null);
				highlightLayout.setVisibility(View.GONE);
				kMenuLayout.setVisibility(View.VISIBLE);
				if(highlightLayout.getVisibility() == View.GONE) {
					updateVolumeText(dataParse.getDatas().get(dataParse.getDatas().size() - 1).color, dataParse.getDatas().get(dataParse.getDatas().size() - 1).cjnum,
							dataParse.getDatas().get(dataParse.getDatas().size() - 1).total, avgEnabled);
				}
			}

		});


		// Vibrates for the number of milliseconds in the vibratortime string resource, which must
		// parse as an integer. Returning false leaves the long press unconsumed.
		lineChart.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				vibrator.vibrate(Integer.
						parseInt(getResources()
								.getString(R.string.vibratortime)));
				return false;
			}
		});

		// Both charts get the same double-tap behaviour through CoupleChartGestureListener.
		lineChart.setOnChartGestureListener(new CoupleChartGestureListener(lineChart,
				new Chart[] { barChart }));

		// With touch disabled on the volume chart, its highlight is set by the price chart's
		// listener through setHighlightValue rather than by the user.
		barChart.setTouchEnabled(false);
		barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				highlightIndex = h.getXIndex();
				lineChart.setHighlightValue(new Highlight(h.getXIndex(),0));
				updateVolumeText(dataParse.getDatas().get(e.getXIndex()).color, dataParse.getDatas()
						.get(e.getXIndex()).cjnum,dataParse.getDatas().get(e.getXIndex()).total,avgEnabled);
				showHighlightInfo(e.getXIndex());
				barChart.getParent()
						.requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onNothingSelected() {
				lineChart.highlightValues(null);
				highlightLayout.setVisibility(View.GONE);
				kMenuLayout.setVisibility(View.VISIBLE);
				if(highlightLayout.getVisibility() == View.GONE){
					updateVolumeText(dataParse.getDatas().get(dataParse.getDatas().size()-1).color,dataParse.getDatas().get(dataParse.getDatas().size()-1).cjnum,
							dataParse.getDatas().get(dataParse.getDatas().size()-1).total,avgEnabled);
				}
			}
		});

		barChart.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				vibrator.vibrate(Integer.
						parseInt(getResources()
								.getString(R.string.vibratortime)));
				return false;
			}
		});
		barChart.setOnChartGestureListener(new CoupleChartGestureListener(barChart,
				new Chart[] { lineChart }));
		chartsReady = true;
	}


	/**
	 * Writes the volume, and also the amount when avgEN is 1, as HTML into volumeText.
	 * MyUtils.getVolUnit picks the unit: "手" keeps cjnum, "万手" divides it by 10000 and "亿手" by
	 * 100000000, shown with two decimals rounded half up. If the unit for 123456 is "万手", the text
	 * reads 12.35万手. Any other unit leaves the number empty.
	 */
	void updateVolumeText(int color, float cjnum, float total, int avgEN) {
		DecimalFormat df = new DecimalFormat("#0");
		df.setRoundingMode(RoundingMode.HALF_UP);
		DecimalFormat df2 = new DecimalFormat("#0.00");
		df2.setRoundingMode(RoundingMode.HALF_UP);
		String s = "";
		String volUnit = MyUtils.getVolUnit(cjnum);
		if ("手".equals(volUnit)) {
			s = df2.format(cjnum);
		}
		if ("万手".equals(volUnit)) {
			s = df2.format(cjnum / 10000f);
		} else if ("亿手".equals(volUnit)) {
			s = df2.format(cjnum / 100000000f);
		}


		String text = "";
		// Colour 0 is red, 1 is green and anything else is grey, the same scheme drawMinutes uses
		// for the volume bars.
		if (color == 0){
			text = "量"+"<font color='#ea4444'>" + s + "</font>" + volUnit;
		}else if(color == 1){
			text = "量"+"<font color='#2eba80'>" + s + "</font>" + volUnit;
		}else {
			text = "量"+"<font color='#99a3b1'>" + s + "</font>" + volUnit;
		}
		// The amount follows the same pattern with getLimitUnit: "" keeps total, "万" divides it by
		// 10000 and "亿" by 100000000; any other unit shows 0.00.
		if (avgEN == 1){
			float cjeNum = 0;
			String limitUnit = MyUtils.getLimitUnit(total);
			if ("".equals(limitUnit)) {
				cjeNum = total;
			}
			if ("万".equals(limitUnit)) {
				cjeNum = total / 10000f;
			} else if ("亿".equals(limitUnit)) {
				cjeNum = total / 100000000f;
			}
			text += " 额"+df2.format(cjeNum)+limitUnit;
		}
		volumeText.setText(Html.fromHtml(text));
	}

	/** 显示高亮点的价格、均价、涨跌额与涨跌幅 */
	void showHighlightInfo(int index) {
		// Fills the highlight panel for one minute and hides the menu row. The price is red above
		// dataParse.getCloseValue(), green below it and grey when equal. Labels are dark in the
		// day theme and white when isNight is set, and the average appears only when avgEnabled is
		// 1.
		highlightLayout.setVisibility(View.VISIBLE);
		kMenuLayout.setVisibility(View.GONE);
		NumberFormat nf = new DecimalFormat("#0.00");
		String labelFont;
		if (!sharedPreferences.getBoolean("isNight", false)) {
			labelFont = "<font color='#333333'>";
		} else {
			labelFont = "<font color='#ffffff'>";
		}
		MinutesBean bean = dataParse.getDatas().get(index);
		if (bean.cjprice > dataParse.getCloseValue()) {
			highlightPriceText.setText(Html.fromHtml(labelFont + "价格</font> <font color='#ea4444'>"
					+ nf.format(bean.cjprice) + "</font>"));
		} else if (bean.cjprice < dataParse.getCloseValue()) {
			highlightPriceText.setText(Html.fromHtml(labelFont + "价格</font> <font color='#2eba80'>"
					+ nf.format(bean.cjprice) + "</font>"));
		} else {
			highlightPriceText.setText(Html.fromHtml(labelFont + "价格</font> <font color='#99a3b1'>"
					+ nf.format(bean.cjprice) + "</font>"));
		}
		if (avgEnabled == 1) {
			highlightAvgText.setText(Html.fromHtml(labelFont + "均价</font> <font color='#E7B448'>"
					+ nf.format(bean.avprice) + "</font>"));
		} else {
			highlightAvgText.setText("");
		}
		if (bean.cha > 0f) {
			highlightChangeText.setText(Html.fromHtml(labelFont + "涨跌额</font> <font color='#ea4444'>+"
					+ nf.format(bean.cha) + "</font>"));
		} else if (bean.cha < 0f) {
			highlightChangeText.setText(Html.fromHtml(labelFont + "涨跌额</font> <font color='#2eba80'>"
					+ nf.format(bean.cha) + "</font>"));
		} else {
			highlightChangeText.setText(Html.fromHtml(labelFont + "涨跌额</font> <font color='#99a3b1'>"
					+ nf.format(bean.cha) + "</font>"));
		}
		// The percentage takes its colour and "+" sign from cha, not from per, so the change and
		// the percentage are coloured alike.
		if (bean.cha > 0f) {
			highlightPercentText.setText(Html.fromHtml(labelFont + "涨跌幅</font> <font color='#ea4444'>+"
					+ nf.format(bean.per) + "%</font>"));
		} else if (bean.cha < 0f) {
			highlightPercentText.setText(Html.fromHtml(labelFont + "涨跌幅</font> <font color='#2eba80'>"
					+ nf.format(bean.per) + "%</font>"));
		} else {
			highlightPercentText.setText(Html.fromHtml(labelFont + "涨跌幅</font> <font color='#99a3b1'>"
					+ nf.format(bean.per) + "%</font>"));
		}
	}

	/**
	 * Maps x indexes of the 268-slot axis to labels. Only 0 and 267 carry text; the keys 30, 60,
	 * 90, 121, 151, 182, 211 and 241 carry empty strings.
	 */
	private SparseArray<String> buildTimeLabels() {
		SparseArray<String> labels = new SparseArray<>();
		labels.put(0, "09:30");
		labels.put(30, "");
		labels.put(60, "");
		labels.put(90, "");
		labels.put(120 + 1, "");
		labels.put(150 + 1, "");
		labels.put(180 + 2, "");
		labels.put(210 + 1, "");
		labels.put(240 + 1, "");
		labels.put(267, "15:30");
		return labels;
	}

	/**
	 * Both axes receive the same SparseArray, so a change to one label set shows on both charts.
	 */
	public void setTimeLabels(SparseArray<String> labels) {
		lineXAxis.setXLabels(labels);
		barXAxis.setXLabels(labels);
	}

	/**
	 * Configures both charts' axes, colours and formatters. It assigns lineXAxis, lineLeftAxis,
	 * lineRightAxis, barXAxis, barLeftAxis and barRightAxis, which drawMinutes and setTimeLabels
	 * use, so it must run before any draw. Scaling is off on both charts; dragging is on for the
	 * price chart, with highlight-per-drag disabled.
	 */
	private void setupCharts() {
		lineChart.setScaleEnabled(false);
		lineChart.setDrawBorders(true);
		lineChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		lineChart.setDescription("");

		lineChart.setDragEnabled(true);
		lineChart.setHighlightPerDragEnabled(false);
		lineChart.getLegend().setEnabled(false);
		barChart.setScaleEnabled(false);
		barChart.setDrawBorders(true);
		/** 柱子框边框颜色 */
		barChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		barChart.setDescription("");
		barChart.getLegend().setEnabled(false);
		lineXAxis = lineChart.getXAxis();
		lineXAxis.setDrawLabels(false);

		lineLeftAxis = lineChart.getAxisLeft();
		// setLabelCount(2, true) forces exactly two labels on this axis, placed at its minimum and
		// maximum.
		lineLeftAxis.setLabelCount(2, true);
		lineLeftAxis.setDrawLabels(true);
		lineLeftAxis.setDrawGridLines(false);
		lineLeftAxis.setDrawAxisLine(true);
		lineLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

		lineRightAxis = lineChart.getAxisRight();
		lineRightAxis.setLabelCount(2, true);
		lineRightAxis.setDrawLabels(true);
		// The pattern "#0.00%" multiplies by 100 before formatting, so a right-axis value of
		// 0.0123 prints as 1.23%.
		lineRightAxis.setValueFormatter(new YAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, YAxis yAxis) {
				final DecimalFormat df = new DecimalFormat("#0.00%");
				return df.format(value);
			}
		});
		lineRightAxis.setStartAtZero(false);
		lineRightAxis.setDrawGridLines(true);
		lineRightAxis.setDrawAxisLine(true);
		lineRightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

		lineXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		lineXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		lineXAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
		lineXAxis.setGridLineWidth(0.5f);

		lineLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		lineLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
		lineLeftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		lineLeftAxis.setGridLineWidth(0.5f);
		lineRightAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));

		lineRightAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
		lineRightAxis.setGridLineWidth(0.5f);
		lineRightAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		barXAxis = barChart.getXAxis();
		barXAxis.setDrawLabels(true);
		barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		barXAxis.setDrawGridLines(true);
		barXAxis.setDrawAxisLine(false);
		barXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
		barXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		barXAxis.setGridLineWidth(0.5f);
		barLeftAxis = barChart.getAxisLeft();
		barLeftAxis.setDrawLabels(false);
		barLeftAxis.setDrawGridLines(false);
		barLeftAxis.setDrawAxisLine(true);
		barRightAxis = barChart.getAxisRight();
		barRightAxis.setAxisMinValue(0);
		barRightAxis.setLabelCount(1, true);
		barRightAxis.setDrawGridLines(false);
		barRightAxis.setDrawAxisLine(true);
		barRightAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		barRightAxis.setTextColor(ContextCompat.getColor(context, R.color.index_text));
		barRightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

		// Left-axis prices print with two decimals, so 12.3 shows as 12.30.
		lineLeftAxis.setValueFormatter(new YAxisValueFormatter() {
			@Override
			public String getFormattedValue(float v, YAxis yAxis) {
				DecimalFormat df = new DecimalFormat("#0.00");
				return df.format(v);
			}
		});
	}
	/**
	 * 判断是否处于锁屏状态 true-锁屏 false-未锁屏
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private boolean isBackgroundOrLocked() {
		// Returns the keyguard state for the first running process whose name starts with this
		// app's package prefix. It returns false when ActivityManager is unavailable or no process
		// matches. isBackground is computed only for the log lines.
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		KeyguardManager manager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		if (activityManager == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcessInfo : activityManager.getRunningAppProcesses()) {
			if (appProcessInfo.processName.startsWith("com.norlemex.illdvm.baijiacaifu")){
				int appProcessImportance = appProcessInfo.importance;
				boolean isBackground = appProcessImportance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						|| appProcessImportance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
				boolean isLocked = manager.inKeyguardRestrictedInputMode();
				System.out.println("VerticalisBackground=" + isBackground);
				System.out.println("VerticalisLockedState=" + isLocked);
				return isLocked;
			}
		}
		return false;
	}

	/** 走socket */
	private class WebSocketWorker extends WebSocketClient {

		/**
		 * WebSocket client for live updates. onOpen sends subscribeMessage. onMessage runs on the
		 * client's own thread, so it passes the text to the fragment's four Handlers. onClose and
		 * onError only log, so a dropped socket is reopened only by code that first sets
		 * socketClient to null, such as reconnectHandler.
		 */
		public WebSocketWorker(URI uri) {
			super(uri);
		}

		@Override
		public void onOpen(ServerHandshake handshakedata) {
			System.out.println("WebSocketHorizontalWorker=onOpen");
			send(subscribeMessage);
			System.out.println("HorizontalgetConnection=onOpen"+"="+getConnection());
		}

		/**
		 * Each Handler gets its own Message, since a Message can be queued only once. The four
		 * share one Bundle, which they only read.
		 */
		@Override
		public void onMessage(String message) {
			Bundle b = new Bundle();
			b.putString("info", message);
			Message msg = new Message();
			msg.setData(b);
			minuteHandler.sendMessage(msg);
			Message msg2 = new Message();
			msg2.setData(b);
			fiveLevelHandler.sendMessage(msg2);
			Message msg3 = new Message();
			msg3.setData(b);
			rightListHandler.sendMessage(msg3);

			Message msg4 = new Message();
			msg4.setData(b);
			titleHandler.sendMessage(msg4);
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
			System.out.println("WebSocketHorizontalWorker=onClose="+reason);
			System.out.println("HorizontalgetConnection=onClose"+"="+getConnection());
		}

		@Override
		public void onError(Exception ex) {
			System.out.println("WebSocketHorizontalWorker=onError="+ex);
			System.out.println("HorizontalgetConnection=onError"+"="+getConnection());
		}
	}

	/**
	 * Packs the arguments that onCreate reads and returns the fragment. When member_id is not
	 * empty, it also sends a getMinuteStockInfo request through ApplicationClass's mMyBinder if
	 * that binder exists; a JSON error is only printed.
	 */
	public static IndexActivityHorizontal_KeChuang newInstance(String securityID, int type, String
			symbol, String tColor, String stockType, int flushFlag,String member_id) {
		Bundle args = new Bundle();
		args.putString("SecurityID", securityID);
		args.putInt("type", type);
		args.putString("Symbol", symbol);
		args.putString("tColor", tColor);
		args.putString("StockType", stockType);
		args.putInt("isFlush", flushFlag);
		args.putString("member_id", member_id);
		IndexActivityHorizontal_KeChuang fragment = new IndexActivityHorizontal_KeChuang();
		fragment.setArguments(args);
		if(!"".equals(member_id)) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("action", "getMinuteStockInfo");
				jsonObject.put("SecurityID", securityID);
				jsonObject.put("member_id", member_id);
				jsonObject.put("axis", "Y");
				if (ApplicationClass.getInstance().mMyBinder != null) {
					ApplicationClass.getInstance().mMyBinder.sendMessage(jsonObject.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return fragment;
	}


	/**
	 * Redraws both charts from a parsed minute set. It sets the axis ranges from DataParse, picks
	 * the volume unit and formatter, builds price, average and volume entries with one x index per
	 * minute, and installs new data and markers. The average data set is added only for IDs
	 * outside the four listed in initViews, and the price data set is added after it.
	 */
	@SuppressWarnings("deprecation")
	private void drawMinutes(DataParse dataParse, int flushCount) {
		setTimeLabels(timeLabels);

		// With no minutes, the labels are still set and the no-data text is set, while whatever
		// data the charts already hold is left in place.
		if (dataParse.getDatas().size() == 0) {
			lineChart.setNoDataText("暂无数据");
			return;
		}
		lineLeftAxis.setAxisMinValue(dataParse.getMin());
		lineLeftAxis.setAxisMaxValue(dataParse.getMax());

		lineRightAxis.setAxisMinValue(dataParse.getPercentMin());
		lineRightAxis.setAxisMaxValue(dataParse.getPercentMax());


		// The volume axis runs from 0 to getVolmax. VolFormatter is given 10 to the power 0, 4 or
		// 8 to match the unit from getVolUnit; an unit not listed leaves the formatter from the
		// previous draw.
		barRightAxis.setAxisMaxValue(dataParse.getVolmax());
		/** 求出单位，并设置当前分时量最大值的单位 */
		String volUnit = MyUtils.getVolUnit(dataParse.getVolmax());
		/** 显示手时x10的零次方 显示万手时x10的四次方 显示亿手时x10的八次方 */
		if ("手".equals(volUnit)) {
			barRightAxis.setValueFormatter(new VolFormatter((int) Math.pow(10, 0), 0, 0));
		}
		if ("万手".equals(volUnit)) {
			barRightAxis.setValueFormatter(new VolFormatter((int) Math.pow(10, 4), 0, 0));
		} else if ("亿手".equals(volUnit)) {
			barRightAxis.setValueFormatter(new VolFormatter((int) Math.pow(10, 8), 0, 0));
		}
		barRightAxis.setUnit(volUnit);
		barRightAxis.setDrawLabels(true);



		barRightAxis.setAxisMinValue(0);
		barRightAxis.setShowOnlyMinMax(true);

		barLeftAxis.setAxisMaxValue(dataParse.getVolmax());
		barLeftAxis.setAxisMinValue(dataParse.getVolmin());

		LimitLine hline = new LimitLine(0);
		lineRightAxis.setBaseValue(0);

		lineLeftAxis.setBaseValue(dataParse.getCloseValue());
		final ArrayList<Entry> cjprice = new ArrayList<Entry>();
		final ArrayList<Entry> avprice = new ArrayList<Entry>();
		final ArrayList<Float> cjnum = new ArrayList<Float>();
		final ArrayList<BarEntry> cjnum1 = new ArrayList<BarEntry>();
		final ArrayList<Float> cjnum2 = new ArrayList<Float>();
		final List<Integer> cjnumColor = new ArrayList<Integer>();
		// i and k advance together. A null bean gets NaN entries, which the charts do not draw,
		// and adds no bar colour.
		for (int i = 0, k = 0; i < dataParse.getDatas().size(); i++, k++) {
			MinutesBean minutesDataBean = dataParse.getDatas().get(k);
			if (minutesDataBean == null) {
				/** 分时线对应的点，为null的话则不显示 */
				cjprice.add(new Entry(Float.NaN, i));
				/** 均价线对应的点，为null的话则不显示 */
				avprice.add(new Entry(Float.NaN, i));
				/** balbar对应的点，为null的话则不显示 */
				cjnum1.add(new BarEntry(Float.NaN, i));
			} else {
				if (i < dataParse.getDatas().size()) {
					cjprice.add(new Entry(
							dataParse.getDatas().get(i).cjprice,i));
					avprice.add(new Entry(dataParse.getDatas().get(i).avprice,i));
					cjnum1.add(new BarEntry(dataParse.getDatas().get(i).cjnum, i));
					/** 判断成交量对应的颜色添加颜色值 */
					if (dataParse.getDatas().get(i).color == 0) {
						cjnumColor.add(Color.parseColor("#ea4444"));
					} else if (dataParse.getDatas().get(i).color == 1){
						cjnumColor.add(Color.parseColor("#2eba80"));
					}else {
						cjnumColor.add(ContextCompat.getColor(context, R.color.index_cjnum_bg));
					}
				}
			}
		}
		// The price line is blue, filled with the shader_color drawable, and draws neither circles
		// nor values.
		priceDataSet = new LineDataSet(cjprice, "成交价");
		priceDataSet.setDrawValues(false);
		volumeDataSet = new BarDataSet(cjnum1, "成交量");

		priceDataSet.setCircleRadius(0f);
		priceDataSet.setColor(ContextCompat.getColor(context, R.color.minute_blue));
		priceDataSet.setHighLightColor(Color.parseColor("#00abec"));
		priceDataSet.setDrawFilled(true);
		Drawable drawable =context.getResources().getDrawable(R.drawable.shader_color);
		priceDataSet.setFillDrawable(drawable);
		/** 成交量 */
		volumeDataSet.setBarSpacePercent(20);
		volumeDataSet.setHighLightColor(Color.parseColor("#00abec"));
		volumeDataSet.setHighLightAlpha(255);
		volumeDataSet.setDrawValues(false);
		volumeDataSet.setHighlightEnabled(true);
		volumeDataSet.setColor(Color.RED);
		volumeDataSet.setColors(cjnumColor);

		priceDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		final ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
		// These are the same four IDs that initViews tests for avgEnabled.
		if (securityID.equals("999999") || securityID.equals("000000") || securityID.equals("399005") || securityID.equals("399006")) {
			System.out.println("d2out+++++++");
		} else {
			System.out.println("d2in+++++++");
			avgDataSet = new LineDataSet(avprice, "均价");
			avgDataSet.setDrawValues(false);
			avgDataSet.setCircleRadius(0f);
			avgDataSet.setColor(ContextCompat.getColor(context, R.color.minute_yellow));
			avgDataSet.setHighlightEnabled(false);
			lineDataSets.add(avgDataSet);
		}
		lineDataSets.add(priceDataSet);
		// Both data objects use the 268-slot labels, so the two charts share one x range.
		final LineData lineData = new LineData(buildXLabels(), lineDataSets);
		lineChart.setData(lineData);
		final BarData barData = new BarData(buildXLabels(), volumeDataSet);
		barChart.setData(barData);

		setMarkers(dataParse);
		// Margins are aligned only when flushCount is 2, that is on this instance's second
		// successful draw, and not on later draws.
		if (flushCount==2){
			alignChartOffsets();
		}
		lineChart.invalidate();
		barChart.invalidate();
	}



	/**
	 * Installs new marker views on both charts for every draw, but only while the fragment is
	 * attached, because the views need the activity. Both charts share the same MyHMarkerView.
	 */
	private void setMarkers(DataParse dataParse) {
		if(isAdded()) {
			MyLeftMarkerView leftMv = new MyLeftMarkerView(getActivity(),
					R.layout.mymarkerview);
			MyRightMarkerView rightMv = new MyRightMarkerView(getActivity(),
					R.layout.mymarkerview);
			MyBarMarkerView balbarMv = new MyBarMarkerView(getActivity(),
					R.layout.mymarkerview);
			MyHMarkerView xMv = new MyHMarkerView(getActivity(),
					R.layout.mymarkerview_line);
			lineChart.setMarker(leftMv, rightMv, xMv, dataParse);
			barChart.setMarker(balbarMv, xMv, dataParse);
		}
	}

	/** 对齐分时图与成交量图的左右边距 */
	private void alignChartOffsets() {
		// Pads whichever chart has the smaller left offset by the difference, and does the same
		// separately for the right offset, so the plotting areas line up. The difference is
		// converted to dp first: a price chart left offset of 60 px against 40 px on the volume
		// chart gives the volume chart an extra 20 px, which is 10 dp at density 2.
		float l = lineChart.getViewPortHandler().offsetLeft();
		float l2 = barChart.getViewPortHandler().offsetLeft();
		float r = lineChart.getViewPortHandler().offsetRight();
		float r2 = barChart.getViewPortHandler().offsetRight();
		barChart.getViewPortHandler().offsetBottom();

		if (l2 < l) {
			float left = l - l2;
			left = Utils.convertPixelsToDp(left);
			barChart.setExtraLeftOffset(left);
		} else {
			float left = l2 - l;
			left = Utils.convertPixelsToDp(left);
			lineChart.setExtraLeftOffset(left);
		}

		if (r2 < r) {
			float right = r - r2;
			right = Utils.convertPixelsToDp(right);
			barChart.setExtraRightOffset(right);
		} else {
			float right = r2 - r;
			right = Utils.convertPixelsToDp(right);
			lineChart.setExtraRightOffset(right);
		}
	}

	/**
	 * Inflates the layout once per instance and reuses it on later calls. The AES key, the IV and
	 * both URLs are read before loadData because the first loads need them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (rootLayout == null) {
			rootLayout = (LinearLayout) inflater.inflate(
					R.layout.activity_index_oneminute_horizontal, container, false);
			viewCreated = true;
			aesKey = getResources().getString(R.string.key);
			aesIv = getResources().getString(R.string.iv);
			minutesUrl = getResources().getString(R.string.new_url);
			buySaleUrl = getResources().getString(R.string.new_url2);
			if (isAdded()){
				loadData();
			}
		}
		// 清除 rootLayout的父类容器的子视图
		ViewGroup parent = (ViewGroup) rootLayout.getParent();
		// A cached root still attached to an earlier container must be detached before it is
		// returned, because adding a view that already has a parent throws.
		if (parent != null) {
			parent.removeView(rootLayout);
		}
		return rootLayout;
	}



	/**
	 * Builds the level request. The same text is the cache key, so member_id (default "0") and the
	 * app version are part of what must match for a cache hit.
	 */
	public String buildBuySaleParams() throws JSONException {
		final JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "getBuySaleFiveWithTimeSharing");
		jsonObject.put("SecurityID", securityID);
		jsonObject.put("member_id", sharedPreferences.getString("member_id","0"));
		jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		return jsonObject.toString();
	}
	/**
	 * Builds the minute request, which differs from the level request in its action and the extra
	 * "axis":"Y". onHiddenChanged also sends it through the binder when the fragment is shown
	 * again.
	 */
	public String buildMinuteParams() throws JSONException {
		final JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "getMinuteStockInfo");
		jsonObject.put("SecurityID", securityID);
		jsonObject.put("member_id", sharedPreferences.getString("member_id","0"));
		jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		jsonObject.put("axis", "Y");
		return jsonObject.toString();
	}

	/**
	 * With type equal to onlineMode, the request is posted directly. Otherwise a cached response
	 * under the same parameters is applied first, after which handleLocalBuySale posts when
	 * connected, and a cache miss posts. If building the parameters fails, buySaleCacheKey keeps
	 * its previous value.
	 */
	private void loadBuySaleFive(String type){
		String params;
		try {
			params = buildBuySaleParams();
			buySaleCacheKey = params;
		} catch (Exception e) {
			e.printStackTrace();
			params = null;
		}
		if (type.equals(onlineMode)){
			OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(buySaleUrl).content(params).build().execute(new MygetBuySaleFiveWithTimeSharingStringCallback());
		}
		else {
			List<LocalData> localList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(buySaleCacheKey)).build().list();
			if(localList.size()>0) {
				handleLocalBuySale(localList.get(0).getResult());
			}else {
				OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(buySaleUrl).content(params).build().execute(new MygetBuySaleFiveWithTimeSharingStringCallback());
			}
		}
	}

	private void loadMinutes(String type){
		System.out.println("getMinutesData========");
		String body;
		try {
			minuteParams = buildMinuteParams();
			// The body is "para=" plus the AES-encrypted request, while the cache is keyed by the
			// plaintext minuteParams.
			body = "para=" + AES.encrypt(aesKey, aesIv, minuteParams);
		} catch (Exception e) {
			e.printStackTrace();
			body = null;
		}
		if (type.equals(onlineMode)){
			OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(minutesUrl).content(body).build().execute(new MyStringCallback());
		}
		else {
			// On a cache hit, the stored decrypted response is handled as if it had just been
			// received.
			List<LocalData> localList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(minuteParams)).build().list();
			if(localList.size()>0) {
				handleMinuteResponse(localList.get(0).getResult());
			}else {
				// On a miss, a fixed one-row response with result "0" is handled instead, so the
				// socket is still opened and the network is still asked when connected.
				handleMinuteResponse("{\"result\":\"0\",\"data\":[[\"1500\",\"0.00\",\"0.00\",\"0.00\",\"0.00\",\"0\",\"0.00\",\"0\",\"0.00\",\"1\",\"0.00\",\"0.00\",\"0.00\",\"0.00\",\"0.00\"]]}" + "\n");
			}
		}
	}

	/**
	 * Applies a level response. For level n, HQBPn and HQSPn are prices, HQBTn and HQSTn are
	 * amounts, and HQBCn and HQSCn are colour codes. It also resets the stored last prices and
	 * amounts. getString throws on a missing key, which skips the screen update, but stored values
	 * read before that key have already changed.
	 */
	public void applyFiveLevels(JSONObject jsonObject){
		try {
			String bc1 = jsonObject.getJSONObject("data").getString("HQBC1");
			String bc2 = jsonObject.getJSONObject("data").getString("HQBC2");
			String bc3 = jsonObject.getJSONObject("data").getString("HQBC3");
			String bc4 = jsonObject.getJSONObject("data").getString("HQBC4");
			String bc5 = jsonObject.getJSONObject("data").getString("HQBC5");
			String sc1 = jsonObject.getJSONObject("data").getString("HQSC1");
			String sc2 = jsonObject.getJSONObject("data").getString("HQSC2");
			String sc3 = jsonObject.getJSONObject("data").getString("HQSC3");
			String sc4 = jsonObject.getJSONObject("data").getString("HQSC4");
			String sc5 = jsonObject.getJSONObject("data").getString("HQSC5");

			String bp1 = jsonObject.getJSONObject("data").getString("HQBP1");
			lastBuyPrice1 = jsonObject.getJSONObject("data").getString("HQBP1");
			String bp2 = jsonObject.getJSONObject("data").getString("HQBP2");
			lastBuyPrice2 = jsonObject.getJSONObject("data").getString("HQBP2");
			String bp3 = jsonObject.getJSONObject("data").getString("HQBP3");
			lastBuyPrice3 = jsonObject.getJSONObject("data").getString("HQBP3");
			String bp4 = jsonObject.getJSONObject("data").getString("HQBP4");
			lastBuyPrice4 = jsonObject.getJSONObject("data").getString("HQBP4");
			String bp5 = jsonObject.getJSONObject("data").getString("HQBP5");
			lastBuyPrice5 = jsonObject.getJSONObject("data").getString("HQBP5");

			String sp1 = jsonObject.getJSONObject("data").getString("HQSP1");
			lastSellPrice1 = jsonObject.getJSONObject("data").getString("HQSP1");
			String sp2 = jsonObject.getJSONObject("data").getString("HQSP2");
			lastSellPrice2 = jsonObject.getJSONObject("data").getString("HQSP2");
			String sp3 = jsonObject.getJSONObject("data").getString("HQSP3");
			lastSellPrice3 = jsonObject.getJSONObject("data").getString("HQSP3");
			String sp4 = jsonObject.getJSONObject("data").getString("HQSP4");
			lastSellPrice4 = jsonObject.getJSONObject("data").getString("HQSP4");
			String sp5 = jsonObject.getJSONObject("data").getString("HQSP5");
			lastSellPrice5 = jsonObject.getJSONObject("data").getString("HQSP5");

			String bs1 = jsonObject.getJSONObject("data").getString("HQBT1");
			lastBuyAmount1 = jsonObject.getJSONObject("data").getString("HQBT1");
			String bs2 = jsonObject.getJSONObject("data").getString("HQBT2");
			lastBuyAmount2 = jsonObject.getJSONObject("data").getString("HQBT2");
			String bs3 = jsonObject.getJSONObject("data").getString("HQBT3");
			lastBuyAmount3 = jsonObject.getJSONObject("data").getString("HQBT3");
			String bs4 = jsonObject.getJSONObject("data").getString("HQBT4");
			lastBuyAmount4 = jsonObject.getJSONObject("data").getString("HQBT4");
			String bs5 = jsonObject.getJSONObject("data").getString("HQBT5");
			lastBuyAmount5 = jsonObject.getJSONObject("data").getString("HQBT5");

			String ss1 = jsonObject.getJSONObject("data").getString("HQST1");
			lastSellAmount1 = jsonObject.getJSONObject("data").getString("HQST1");
			String ss2 = jsonObject.getJSONObject("data").getString("HQST2");
			lastSellAmount2 = jsonObject.getJSONObject("data").getString("HQST2");
			String ss3 = jsonObject.getJSONObject("data").getString("HQST3");
			lastSellAmount3 = jsonObject.getJSONObject("data").getString("HQST3");
			String ss4 = jsonObject.getJSONObject("data").getString("HQST4");
			lastSellAmount4 = jsonObject.getJSONObject("data").getString("HQST4");
			String ss5 = jsonObject.getJSONObject("data").getString("HQST5");
			lastSellAmount5 = jsonObject.getJSONObject("data").getString("HQST5");

			setLevelPair(bp1, bc1, buyA2Text,bs1,buyA3Text);
			setLevelPair(bp2, bc2, buyB2Text,bs2,buyB3Text);
			setLevelPair(bp3, bc3, buyC2Text,bs3,buyC3Text);
			setLevelPair(bp4, bc4, buyD2Text,bs4,buyD3Text);
			setLevelPair(bp5, bc5, buyE2Text,bs5,buyE3Text);

			setLevelPair(sp1, sc1, sellE2Text,ss1,sellE3Text);
			setLevelPair(sp2, sc2, sellD2Text,ss2,sellD3Text);
			setLevelPair(sp3, sc3, sellC2Text,ss3,sellC3Text);
			setLevelPair(sp4, sc4, sellB2Text,ss4,sellB3Text);
			setLevelPair(sp5, sc5, sellA2Text,ss5,sellA3Text);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets a row's text and colour. An amount of "--" uses mx_bg and any other amount uses
	 * detail_sale_buy_color. A price of "--" uses mx_bg; otherwise colour codes "0", "1" and "2"
	 * give red, green and grey, and any other code keeps the previous price colour.
	 */
	private void updateLevelPair(String priceVal, String colorVal, TextView priceLabel,String amountVal, TextView amountLabel,ImageView flash,int count,String lastPrice,String lastAmount) {
		priceLabel.setText(priceVal);
		amountLabel.setText(amountVal);
		if ("--".equals(amountVal)){
			amountLabel.setTextColor(ContextCompat.getColor(context,R.color.mx_bg));
		}else {
			amountLabel.setTextColor(ContextCompat.getColor(context, R.color.detail_sale_buy_color));
		}
		if ("--".equals(priceVal)) {
			priceLabel.setTextColor(ContextCompat.getColor(context,R.color.mx_bg));
		} else if (("0").equals(colorVal)) {
			priceLabel.setTextColor(Color.parseColor("#ea4444"));
		} else if (("1").equals(colorVal)) {
			priceLabel.setTextColor(Color.parseColor("#2eba80"));
		} else if (("2").equals(colorVal)) {
			priceLabel.setTextColor(Color.parseColor("#99a3b1"));
		}
	}

	/**
	 * Applies the same colour rules as updateLevelPair, for HTTP and cached level responses.
	 */
	private void setLevelPair(String priceVal, String colorVal, TextView priceLabel,String amountVal, TextView amountLabel) {
		priceLabel.setText(priceVal);
		amountLabel.setText(amountVal);
		if ("--".equals(amountVal)){
			amountLabel.setTextColor(ContextCompat.getColor(context,R.color.mx_bg));
		}else {
			amountLabel.setTextColor(ContextCompat.getColor(context, R.color.detail_sale_buy_color));
		}
		if ("--".equals(priceVal)) {
			priceLabel.setTextColor(ContextCompat.getColor(context,R.color.mx_bg));
		} else if (("0").equals(colorVal)) {
			priceLabel.setTextColor(Color.parseColor("#ea4444"));
		} else if (("1").equals(colorVal)) {
			priceLabel.setTextColor(Color.parseColor("#2eba80"));
		} else if (("2").equals(colorVal)) {
			priceLabel.setTextColor(Color.parseColor("#99a3b1"));
		}
	}

	/**
	 * Stores the response under its request text. If matching rows exist, the first keeps its id
	 * and request and gets the new result; otherwise a row with a null id is inserted.
	 */
	public void saveLocalData(String params,String result){
		List<LocalData> localList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(params)).build().list();
		if (localList.size()>0){
			LocalData localData = new LocalData(localList.get(0).getId(),localList.get(0).getRequest(),result);
			getLocalDataDao().update(localData);
		}else {
			LocalData localData = new LocalData(null,params,result);
			getLocalDataDao().insert(localData);
		}
	}

	/**
	 * Handles the online level response, a plain JSON object. lastRightArray is cleared first, so
	 * socket trades pause until a result "0" response supplies "data2". That response is cached,
	 * replaces the list adapter and scrolls to the last row. The loading dialog is dismissed
	 * whatever the result value.
	 */
	public class MygetBuySaleFiveWithTimeSharingStringCallback extends StringCallback {

		@Override
		public void onResponse(String response, int id) {
			try {
				System.out.println("online_getBuySaleFiveWithTimeSharing2="+response);
				final JSONObject jsonObject = new JSONObject(response);
				String result =  jsonObject.getString("result");
				lastRightArray = null;
				if ("0".equals(result)) {
					saveLocalData(buySaleCacheKey,response);
					applyFiveLevels(jsonObject);
					String dd = jsonObject.getString("data2");
					lastRightArray = jsonObject.optJSONArray("data2");
					DataTools.showLog("online_getBuySaleFiveWithTimeSharing2",lastRightArray.toString());
					rightModels = gson.fromJson(dd, listType);
					rightAdapter = new IndexRightList2Adapter(context, rightModels);
					rightList.setAdapter(rightAdapter);
					rightList.setSelection(rightModels.size() - 1);
				}
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		@Override
		public void onError(Call call, Exception e, int id) {

		}
	}

	/**
	 * Does the same as the online level callback but does not save, then posts online when
	 * connected. The online callback does not call loadBuySaleFive, so this does not loop.
	 */
	public void handleLocalBuySale(String localData){
		System.out.println("local_getBuySaleFiveWithTimeSharing2="+localData);
		try {
			final JSONObject jsonObject = new JSONObject(localData);
			String result =  jsonObject.getString("result");
			lastRightArray = null;
			if ("0".equals(result)) {
				applyFiveLevels(jsonObject);
				String dd = jsonObject.getString("data2");
				lastRightArray = jsonObject.optJSONArray("data2");
				DataTools.showLog("local_getBuySaleFiveWithTimeSharing2",lastRightArray.toString());
				rightModels = gson.fromJson(dd, listType);
				rightAdapter = new IndexRightList2Adapter(context, rightModels);
				rightList.setAdapter(rightAdapter);
				rightList.setSelection(rightModels.size() - 1);
				if (connected){
					loadBuySaleFive(onlineMode);
				}
			}
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Decrypts a list response. On result "0" it caches the response under rightCacheKey and
	 * rebuilds the list from "data"; for other results lastRightArray stays null.
	 */
	public class MyrightStringCallback extends StringCallback {

		@Override
		public void onResponse(String response, int id) {
			try {
				System.out.println("右侧明细数据总耗时为：" + (System.currentTimeMillis() - requestStartTime) / 1000L + "秒");
			} catch (Exception e) {
			}
			try {
				String decrypted = AES.decrypt(aesKey, aesIv, response);
				System.out.println("IndexVerticalRightstr=" + decrypted);
				final JSONObject jsonObject = new JSONObject(decrypted);
				String result = jsonObject.getString("result");
				lastRightArray = null;
				if ("0".equals(result)) {
					saveLocalData(rightCacheKey, decrypted);
					String dd = jsonObject.getString("data");
					lastRightArray = jsonObject.optJSONArray("data");
					System.out.println("jsonArrayRight22=" + lastRightArray);
					rightModels = gson.fromJson(dd, listType);
					rightAdapter = new IndexRightList2Adapter(context, rightModels);
					rightList.setAdapter(rightAdapter);
					rightList.setSelection(rightModels.size() - 1);
					queryParam = "SecurityID=" + securityID;
					try {
						new URI(getResources().getString(R.string.socket_one_right_minutestockinfo_url));
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onError(Call call, Exception e, int id) {

		}
	}

	/**
	 * Decrypts a level response; result "0" is cached under fiveCacheKey and applied. Results "0",
	 * "2" and "3" dismiss the loading dialog, as does an exception, while other results leave it
	 * showing.
	 */
	public class getBuySaleFiveCallback extends StringCallback {

		@Override
		public void onResponse(String response, int id) {
			try {
				String decrypted = AES.decrypt(aesKey, aesIv, response);
				final JSONObject jsonObject = new JSONObject(decrypted);
				String result = jsonObject.getString("result");
				if ("0".equals(result)) {
					saveLocalData(fiveCacheKey,decrypted);
					applyFiveLevels(jsonObject);
					loading.dismiss();
				} else if (("2").equals(result)) {
					loading.dismiss();
				} else if (("3").equals(result)) {
					loading.dismiss();
				}
			} catch(Exception e){
				e.printStackTrace();
				loading.dismiss();
			}
		}
		@Override
		public void onError(Call call, Exception e, int id) {

		}
	}

	// 根据模板适配分时图数据
	public class MyStringCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {

		}

		/**
		 * Handles the online minute response. The body is decrypted, and result "0" or "7" is
		 * cached as plaintext under minuteParams. It replaces minutesArray, so later socket rows
		 * merge into the new series, and is drawn. subscribeMessage is then set to the JSON join
		 * form before the socket is created. Result "2" shows the server's msg as a toast.
		 */
		@Override
		public void onResponse(String response, int id) {
			try {
				// 解密实体
				String decrypted = AES.decrypt(aesKey, aesIv,
						response);
				DataTools.showLog("online_IndexHorizontalstr=",decrypted);
				// 解析字符串实体
				JSONObject jsonObject = new JSONObject(decrypted);
				String result = jsonObject.getString("result");
				if ("0".equals(result) || "7".equals(result)) {
					saveLocalData(minuteParams, decrypted);
					// 解析数据
					dataParse = new DataParse();
					minutesArray = null;
					try {
						minutesArray = jsonObject.optJSONArray("data");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (isAdded()) {
						// 解析json数据 把avgEN传进去
						dataParse.myparseMinutes(minutesArray, avgEnabled);
						// 如果解析不出data,停止更新
						if (dataParse.getDatas().size() > 0) {
							flushCount++;
							drawMinutes(dataParse, flushCount);
						}
					}

					subscribeMessage = "[\"joinGroupDetail\",[\"" + securityID + "\"]]";
					System.out.println("onlineSecurityID=" + securityID);
					URI uri = null;
					try {
						uri = new URI(getResources().getString(R.string.socket_new_url2));
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
					// The socket is created only when socketClient is null. It is kept until
					// reconnectHandler, initViews or onDestroy drops it. subscribeMessage is sent
					// from onOpen once the connection opens.
					if (socketClient == null) {
						socketClient = new WebSocketWorker(uri);
						socketClient.connect();

					}
				} else if ("2".equals(result)) {
					Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does the same as the online minute callback for cached or fixed text, but does not save it,
	 * and then asks the network when connected. The online callback does not call loadMinutes, so
	 * this does not loop.
	 */
	public void handleMinuteResponse(String response){
		try {
			JSONObject jsonObject = new JSONObject(response);
			String result = jsonObject.getString("result");
			if ("0".equals(result) || "7".equals(result)) {
				// 解析数据
				dataParse = new DataParse();
				minutesArray = null;
				try {
					minutesArray = jsonObject.optJSONArray("data");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (isAdded()) {
					// 解析json数据 把avgEN传进去
					dataParse.myparseMinutes(minutesArray, avgEnabled);
					// 如果解析不出data,停止更新
					if (dataParse.getDatas().size() > 0) {
						flushCount++;
						drawMinutes(dataParse, flushCount);
					}
				}

				subscribeMessage = "[\"joinGroupDetail\",[\"" + securityID + "\"]]";
				System.out.println("localSecurityID=" + securityID);
				URI uri = null;
				try {
					uri = new URI(getResources().getString(R.string.socket_new_url2));
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				if (socketClient == null) {
					socketClient = new WebSocketWorker(uri);
					socketClient.connect();

				}
				if (connected) {
					loadMinutes(onlineMode);
				}
			} else if ("2".equals(result)) {
				Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the arguments packed by newInstance. They must be set before this runs, because
	 * initViews and the request builders dereference securityID.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args!=null){
			securityID = args.getString("SecurityID");
			type = args.getInt("type");
			symbol = args.getString("Symbol");
			tColor = args.getString("tColor");
			stockType = args.getString("StockType");
			memberId = args.getString("member_id");
			subscribeMessage = "SecurityID=" + securityID + "&Time=" + type;
			flushFlag = args.getInt("isFlush");
		}

	}

	/**
	 * When the fragment becomes visible again, and the binder and preferences exist, the minute
	 * request is sent again through the binder.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(isAdded() && context != null) {
			if (ApplicationClass.getInstance().mMyBinder != null && sharedPreferences != null && !hidden) {
				try {
					ApplicationClass.getInstance().mMyBinder.sendMessage(buildMinuteParams());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered on every onStart and unregistered in onStop.
		final IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);

		// The registerReceiver overload that takes a flags value exists from API 26; older
		// versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.registerReceiver(networkReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(networkReceiver, filter);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try{
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is why both onStop and onDestroy catch it. After onStop has run, the call in
			// onDestroy normally hits that case.
			context.unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes and drops the socket, which stops further socket messages, then unregisters the
	 * receiver again.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("IndexActivityHorizontal2++onDestroy");
		if (socketClient!=null){
			socketClient.close();
			socketClient = null;
		}
		try{
			context.unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gesture listener shared by both charts. Only a double tap acts: it finishes the detail
	 * activities through KLineUntils and opens DiagnosisStockDetailActivity2 with this fragment's
	 * securityID, symbol, tColor and type. It then finishes the host activity.
	 */
	class CoupleChartGestureListener implements OnChartGestureListener {
		private Chart mainChart;
		private Chart[] subCharts;

		public CoupleChartGestureListener(Chart chart, Chart[] subCharts) {
			this.mainChart = chart;
			this.subCharts = subCharts;
		}

		@Override
		public void onChartGestureStart(MotionEvent me,
				ChartTouchListener.ChartGesture lastPerformedGesture) {
		}

		@Override
		public void onChartGestureEnd(MotionEvent me,
				ChartTouchListener.ChartGesture lastPerformedGesture) {
		}

		@Override
		public void onChartLongPressed(MotionEvent me) {
		}

		@Override
		public void onChartDoubleTapped(MotionEvent me) {
			KLineUntils.finishDetailActivities();
			JumpActivity.JumpDiagnosisStockDetailActivity(
					IndexActivityHorizontal_KeChuang.this.getActivity(),
					DiagnosisStockDetailActivity2.class, IndexActivityHorizontal_KeChuang.this.securityID,
					IndexActivityHorizontal_KeChuang.this.symbol,
					IndexActivityHorizontal_KeChuang.this.tColor,
					IndexActivityHorizontal_KeChuang.this.type);
			IndexActivityHorizontal_KeChuang.this.getActivity().finish();
		}

		@Override
		public void onChartSingleTapped(MotionEvent me) {
		}

		@Override
		public void onChartFling(MotionEvent me1, MotionEvent me2,
								 float velocityX, float velocityY) {
		}

		@Override
		public void onChartScale(MotionEvent me, float scaleX,
								 float scaleY) {
		}

		@Override
		public void onChartTranslate(MotionEvent me, float dX, float dY)
		{
		}
	}
}
