/*
 * Shows one security's intraday price and volume charts, a five-level buy/sell book, a
 * trade-detail list and a scrolling comment overlay inside a host stock-detail screen.
 * onViewCreated reads keys and URLs, then initViews wires the views and starts HTTP requests. The
 * replies, or cached copies from the local DAO, fill the charts, the book and the list. The host
 * then pushes live quote arrays through setQuoteData, which posts them to Handlers that patch
 * minuteArray, the five levels and rightArray in place and redraw. Static listener fields let
 * other code trigger reloads and comment feeds while this instance is alive.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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
import com.norlemex.illdvm.baijiacaifu.adapter.IndexRightListAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyScrollView;
import com.norlemex.illdvm.baijiacaifu.custom.Util;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.DataParse;
import com.norlemex.illdvm.baijiacaifu.model.IndexRightModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.VolFormatter;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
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
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivityVertical_KeChuang extends BaseWhiteFragment {


	TextView fenshiLabel;
	String stockCode;
	int kType;
	String newValue;
	String preValue;
	String preValue2;
	String stockName;
	private RelativeLayout rootView;
	MyLineChart lineChart;
	MyBarChart barChart;
	MyXAxis lineXAxis;
	MyYAxis lineLeftAxis;
	MyYAxis lineRightAxis;
	MyXAxis barXAxis;
	MyYAxis barLeftAxis;
	MyYAxis barRightAxis;
	String colorFlag = "";
	TextView tradePriceText;
	TextView changeText;
	TextView openPriceText;
	TextView highPriceText;
	TextView summaryText;
	TextView lowPriceText;
	TextView volumeRatioText;
	TextView turnoverText;
	TextView amountText;
	TextView changePercentText;
	TextView extraLabel7;
	TextView extraValue7;
	TextView extraLabel8;
	TextView extraValue8;
	TextView extraLabel9;
	TextView extraValue9;

	/**
	 * Current height in dp of the five-level panel. Only 170 (expanded) and 40 (collapsed) are
	 * used, and the value is saved under the five_state preference so the choice is restored in
	 * initViews.
	 */
	int fiveLayoutHeight = 170;
	private DataParse dataParser;
	String nowDateTime;
	String stockType;
	/**
	 * Latest pushed quote array from setQuoteData. The Handlers read this field when they run, not
	 * when they are posted, so they see the newest quote. Positions used here: 3 to 16 for the
	 * minute row, 17 to 46 for the five levels, 47 to 53 for the detail row and the status flags,
	 * and 137 as a divisor.
	 */
	JSONArray quoteArray;
	private LineDataSet priceDataSet;//明细线
	private LineDataSet avgDataSet;//明细线
	BarDataSet volumeDataSet;
	/**
	 * Set once a quote with positions 51 and 52 both equal to "2" has triggered a full reload, so
	 * later quotes in that state do not repeat the requests while it stays true.
	 */
	public boolean fiveStateRequested=false;
	    /*
        买入卖出的头表
         */
	private TextView buyPriceA;
	private TextView buyPriceB;
	private TextView buyPriceC;
	private TextView buyPriceD;
	private TextView buyPriceE;
	private TextView sellPriceE;
	private TextView sellPriceD;
	private TextView sellPriceC;
	private TextView sellPriceB;
	private TextView sellPriceA;
	private TextView buyVolumeA;
	private TextView buyVolumeB;
	private TextView buyVolumeC;
	private TextView buyVolumeD;
	private TextView buyVolumeE;
	private TextView sellVolumeE;
	private TextView sellVolumeD;
	private TextView sellVolumeC;
	private TextView sellVolumeB;
	private TextView sellVolumeA;
	/**
	 * Time string from quote position 53 for the last detail row added to the list. It stays empty
	 * until the first pushed detail seeds it.
	 */
	private String lastTradeTime = "";
	/**
	 * True while a chart point is selected. socketHandler then leaves the summary line alone, so
	 * live ticks do not overwrite the selected point's values.
	 */
	Boolean highlightActive = false;
	int highlightIndex = 0;
	/**
	 * Counts successful chart renders of this instance. renderMinuteChart aligns the two charts'
	 * offsets only when the count reaches 2.
	 */
	int minuteUpdateCount = 0;
	private Type rightListType;
	IndexRightListAdapter rightAdapter;

	ImageView iconA1, iconA2, iconA3, iconA4, iconA5;
	ImageView iconB1, iconB2, iconB3, iconB4, iconB5;
	/**
	 * Last displayed price and volume for each level. parseFiveLevels seeds them and
	 * fiveLevelHandler updates them. A difference from the next quote triggers the flash for that
	 * level.
	 */
	String lastBuyPrice1, lastBuyAmount1, lastSellPrice1, lastSellAmount1;
	String lastBuyPrice2, lastBuyAmount2, lastSellPrice2, lastSellAmount2;
	String lastBuyPrice3, lastBuyAmount3, lastSellPrice3, lastSellAmount3;
	String lastBuyPrice4, lastBuyAmount4, lastSellPrice4, lastSellAmount4;
	String lastBuyPrice5, lastBuyAmount5, lastSellPrice5, lastSellAmount5;
	private String minuteUrl;
	private String fiveUrl;
	Vibrator vibrator;
	Integer retryCount = 0;
	RelativeLayout sellLayout5, sellLayout4, sellLayout3, sellLayout2, buyLayout5, buyLayout4, buyLayout3, buyLayout2;
	ImageView fenshiArrow;
	private LinearLayout fiveLevelLayout;
	TextView cb15Text;
	TextView cb13Label;
	TextView cb14Label;
	RelativeLayout fenshiPanel;
	RelativeLayout rightPanel;
	/**
	 * 0 for the four special codes checked in initViews and 1 otherwise. It is passed to the
	 * minute parser and decides whether showVolumeSummary appends the amount part.
	 */
	int rightFlag;
	ListView rightList;
	/**
	 * Raw detail rows from the last five-level response. It is null until a response with result
	 * "0" arrives, and rightListHandler ignores pushed details while it is null.
	 */
	JSONArray rightArray;

	private boolean firstOnpause = true;

	private ImageView danmuToggle;

	private DanmakuView danmakuView;
	private BaseDanmakuParser danmakuParser = new BaseDanmakuParser() {
		@Override
		protected IDanmakus parse() {
			return new Danmakus();
		}
	};

	private DanmakuContext danmakuContext;

	private RelativeLayout interLayout;
	private ImageView interIcon;

	/**
	 * Static hooks set in initViews so outside code can request a reload. Each points at the most
	 * recently initialised instance, and onDestroy clears a hook only if it still points at this
	 * instance's own listener.
	 */
	public static IndexActivityVertical_KeChuang.ReMinuteListener reMinuteListener;
	public static IndexActivityVertical_KeChuang.ReFiveListener reFiveListener;
	/**
	 * viewCreated turns true on the first inflation and false in onDestroy, and setUserVisibleHint
	 * does nothing while it is false. chartsReady marks that initViews has finished wiring the
	 * charts.
	 */
	public static boolean viewCreated=false;
	public static boolean chartsReady=false;

	public static IndexActivityVertical_KeChuang.GetDanmuListener getDanmuListener;

	/**
	 * Copies of the listeners this instance installed. onDestroy compares them with the static
	 * hooks to tell whether another instance has since replaced them.
	 */
	private ReMinuteListener ownMinuteListener;
	private ReFiveListener ownFiveListener;
	private GetDanmuListener ownDanmuListener;


	/**
	 * Rows of the intraday series as loaded from the minute response. socketHandler replaces or
	 * appends rows in this same array and reparses all of it on every tick.
	 */
	JSONArray minuteArray;
	/**
	 * 明细耗时统计标识以及起始时间
	 */
	public static boolean minuteLoaded=false;
	/**
	 * Static load statistics. Each request-start field is stamped when a request goes out, and
	 * each load-time field holds the elapsed milliseconds measured in the matching callback.
	 */
	public static boolean fiveLoaded=false;
	public static boolean buySaleLoaded=false;
	public static long minuteRequestStart=0;
	public static long minuteLoadTime=0;
	public static long fiveRequestStart=0;
	public static long fiveLoadTime=0;

	List<IndexRightModel> rightModels;
	IndexRightModel lastRightModel;
	/**
	 * AES key and IV, read from string resources in onViewCreated. requestMinute encrypts with
	 * them and MyStringCallback decrypts the reply with them.
	 */
	private String aesKey;
	private String aesIv;

	/**
	 * Static and set by newInstance, so every instance shares it and it holds the last scroll view
	 * passed in.
	 */
	private static MyScrollView scrollView;
	/**
	 * Comment texts that tickHandler is currently showing one at a time, with the position of the
	 * next one to show.
	 */
	List<String> pendingMessages;
	int messageIndex = 0;
	/**
	 * A what=1 message carrying a list replaces the pending list, drops any queued tick and restarts
	 * at index 0. Each tick
	 * shows one entry and schedules the next 1500 ms later. Once the end is reached, the index
	 * resets to 0 and the chain stops until another message arrives. onPause removes every queued
	 * tick.
	 */
	Handler tickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (msg.obj != null) {
					tickHandler.removeMessages(1);
					messageIndex = 0;
					pendingMessages = (List<String>) msg.obj;
				}
				if (pendingMessages != null) {
					if (messageIndex < pendingMessages.size()) {
						tickHandler.sendEmptyMessageDelayed(1, 1500);
						Log.v("TAG", "883==" + pendingMessages.get(messageIndex));
						showDanmu(pendingMessages.get(messageIndex), false);
						messageIndex++;
					} else {
						messageIndex = 0;
					}
				}
			}
		}
	};
	/**
	 * Inset and corner radius in pixels that BackgroundCacheStuffer uses when it draws each
	 * comment's rounded background.
	 */
	private int danmuPadding = 0;
	private int danmuRadius = 45;

	/**
	 * Proxy given to the cache stuffer. When a comment's resources are released, Spanned text is
	 * replaced with an empty string so the span objects are no longer held by the comment.
	 */
	private BaseCacheStuffer.Proxy danmuProxy = new BaseCacheStuffer.Proxy() {
		@Override
		public void releaseResource(BaseDanmaku danmaku) {
			if (danmaku.text instanceof Spanned) {
				danmaku.text = "";
			}
		}

		@Override
		public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {

		}
	};


	/**
	 * 分时图
	 */
	Handler socketHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message carries one minute row, built by setQuoteData as a JSON array string
			// under "info". An empty string is ignored.
			Bundle bundle = msg.getData();
			String rep = bundle.getString("info");
			System.out.println("indexVertical_socket==:" + rep);
			if ("".equals(rep))
				return;
			try {

				JSONArray jsonArray = new JSONArray(rep);
				// A row whose key (element 0) already exists replaces that row in place. Otherwise
				// the row is appended, unless its element 5 or 6 is "0". For example, a second
				// push for an already stored minute refreshes that minute instead of adding a
				// duplicate point.
				boolean isLastTime = updateExistingRow(jsonArray, minuteArray);
				if (isLastTime) {
				} else if ("0".equals(jsonArray.get(5).toString()) || "0".equals(jsonArray.get(6).toString())) {
				} else {
					minuteArray.put(jsonArray);
				}

				System.out.println("jsonArray1.length()=" + minuteArray.length());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The whole array is reparsed on each tick, so the parser recomputes min, max and
			// per-point values from all rows. Rendering runs only while the fragment is attached,
			// because it reads resources and the activity.
			dataParser = new DataParse();
			try {
				if(!IndexActivityVertical_KeChuang.this.isAdded()) {
				}else{
					dataParser.myparseMinutes(minuteArray,rightFlag);
					if (dataParser.getDatas().size() > 0) {
						minuteUpdateCount++;
						renderMinuteChart(dataParser, minuteUpdateCount);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// While a point is highlighted the summary keeps showing that point. Otherwise it
			// follows the newest row.
			try {
				if(highlightActive==false) {
					if (dataParser.getDatas().size() > 0) {
						showVolumeSummary(dataParser.getDatas().get(dataParser.getDatas().size() - 1).color, dataParser.getDatas().get(dataParser.getDatas().size() - 1).cjnum, dataParser.getDatas().get(dataParser.getDatas().size() - 1).total, rightFlag);
					}
					System.out.println("highlight=GONE");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/***
	 * 右侧列表,通过socket更新列表
	 */
	public Handler rightListHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// The message holds a one-element array with a detail object built by
				// setQuoteData. Gson turns the text into models, and the same text is also parsed
				// as a JSONArray for matching against rightArray.
				Bundle bundle = msg.getData();
				String rep = bundle.getString("info").toString();
				System.out.println("socketjsonArrayRight=" + rep);
				rightModels = gson.fromJson(rep, rightListType);

				JSONArray jsonArray = new JSONArray(rep.toString());

				if (rightAdapter != null) {
					if (rightModels != null && rightModels.size() > 0) {
						IndexRightModel rightModel = rightModels.get(0);
						// Nothing is added until the five-level response has supplied both
						// rightArray and the adapter. If an identical row is already in
						// rightArray, it is overwritten instead of added.
						if (rightArray != null) {
							boolean isLastTime = updateRightRow(jsonArray, rightArray);
							if (!isLastTime) {
								// The first pushed detail only seeds lastTradeTime and
								// lastRightModel from quote position 53. The time then equals the
								// seed, so that first detail adds no row.
								if (lastTradeTime.equals("")) {
									lastTradeTime = quoteArray.optString(53);
									lastRightModel = rightModel;
								}
								if (!quoteArray.optString(53).equals(lastTradeTime)) {
									rightArray.put(jsonArray.get(0));
									// only a newer trade time adds the new row, otherwise the previous row is repeated
									if (Integer.parseInt(quoteArray.optString(53).replace(":", ""))
											> Integer.parseInt(lastTradeTime.replace(":", ""))) {
										// Times are compared as integers after the colons are
										// removed. For example, "10:06" becomes 1006 and beats a
										// previous "10:05", which becomes 1005.
										rightAdapter.addModel(rightModel);
										lastTradeTime = quoteArray.optString(53);
										lastRightModel = rightModel;
									} else {
										rightAdapter.addModel(lastRightModel);
									}
								}
							}
							// The list is refreshed and scrolled to its last item after every
							// pushed detail, so the newest row stays visible.
							rightAdapter.notifyDataSetChanged();
							rightList.setSelection(rightAdapter.models.size() - 1);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * 用行情数组刷新五档买卖盘
	 */
	public Handler fiveLevelHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each quote level uses three consecutive positions: price, then volume, then a color
			// flag. Buy level k starts at 17 + 3(k-1), so level 1 uses 17, 18 and 19 and level 5
			// uses 29, 30 and 31. Sell levels run from 32 to 46. Sell level 1 is shown in the
			// E-named views and sell level 5 in the A-named views.
			updateLevelViews(quoteArray.optString(17), quoteArray.optString(19), buyPriceA, quoteArray.optString(18), buyVolumeA, iconA1, 1, lastBuyPrice1, lastBuyAmount1);
			updateLevelViews(quoteArray.optString(20), quoteArray.optString(22), buyPriceB, quoteArray.optString(21), buyVolumeB, iconA2, 2, lastBuyPrice2, lastBuyAmount2);
			updateLevelViews(quoteArray.optString(23), quoteArray.optString(25), buyPriceC, quoteArray.optString(24), buyVolumeC, iconA3, 3, lastBuyPrice3, lastBuyAmount3);
			updateLevelViews(quoteArray.optString(26), quoteArray.optString(28), buyPriceD, quoteArray.optString(27), buyVolumeD, iconA4, 4, lastBuyPrice4, lastBuyAmount4);
			updateLevelViews(quoteArray.optString(29), quoteArray.optString(31), buyPriceE, quoteArray.optString(30), buyVolumeE, iconA5, 5, lastBuyPrice5, lastBuyAmount5);
			updateLevelViews(quoteArray.optString(32), quoteArray.optString(34), sellPriceE, quoteArray.optString(33), sellVolumeE, iconB1, 11, lastSellPrice1, lastSellAmount1);
			updateLevelViews(quoteArray.optString(35), quoteArray.optString(37), sellPriceD, quoteArray.optString(36), sellVolumeD, iconB2, 21, lastSellPrice2, lastSellAmount2);
			updateLevelViews(quoteArray.optString(38), quoteArray.optString(40), sellPriceC, quoteArray.optString(39), sellVolumeC, iconB3, 31, lastSellPrice3, lastSellAmount3);
			updateLevelViews(quoteArray.optString(41), quoteArray.optString(43), sellPriceB, quoteArray.optString(42), sellVolumeB, iconB4, 41, lastSellPrice4, lastSellAmount4);
			updateLevelViews(quoteArray.optString(44), quoteArray.optString(46), sellPriceA, quoteArray.optString(45), sellVolumeA, iconB5, 51, lastSellPrice5, lastSellAmount5);
			// A non-null buyPriceA means initViews has found the views. The block below compares
			// each level with its last values and then stores the new ones, so a level flashes
			// only on the quote that changes it.
			if (buyPriceA != null) {
				// a changed level triggers its flash animation
				Message msg1 = Message.obtain();
				buyPriceA.setText(quoteArray.optString(17));
				buyVolumeA.setText(quoteArray.optString(18));
				if (!quoteArray.optString(17).equals(lastBuyPrice1) || !quoteArray.optString(18).equals(lastBuyAmount1)) {
					// Flash codes are 1 to 5 for buy levels and 11, 21, 31, 41 and 51 for sell
					// levels 1 to 5. flashHandler maps each code to its icon.
					msg1.what = 1;
					flashHandler.sendMessage(msg1);
				}
				lastBuyPrice1 = quoteArray.optString(17);
				lastBuyAmount1 = quoteArray.optString(18);

				Message msg2 = Message.obtain();
				buyPriceB.setText(quoteArray.optString(20));
				buyVolumeB.setText(quoteArray.optString(21));
				if (!quoteArray.optString(20).equals(lastBuyPrice2) || !quoteArray.optString(21).equals(lastBuyAmount2)) {
					msg2.what = 2;
					flashHandler.sendMessage(msg2);
				}
				lastBuyPrice2 = quoteArray.optString(20);
				lastBuyAmount2 = quoteArray.optString(21);

				Message msg3 = Message.obtain();
				buyPriceC.setText(quoteArray.optString(23));
				buyVolumeC.setText(quoteArray.optString(24));
				if (!quoteArray.optString(23).equals(lastBuyPrice3) || !quoteArray.optString(24).equals(lastBuyAmount3)) {
					msg3.what = 3;
					flashHandler.sendMessage(msg3);
				}
				lastBuyPrice3 = quoteArray.optString(23);
				lastBuyAmount3 = quoteArray.optString(24);

				Message msg4 = Message.obtain();
				buyPriceD.setText(quoteArray.optString(26));
				buyVolumeD.setText(quoteArray.optString(27));
				if (!quoteArray.optString(26).equals(lastBuyPrice4) || !quoteArray.optString(27).equals(lastBuyAmount4)) {
					msg4.what = 4;
					flashHandler.sendMessage(msg4);
				}
				lastBuyPrice4 = quoteArray.optString(26);
				lastBuyAmount4 = quoteArray.optString(27);

				Message msg5 = Message.obtain();
				buyPriceE.setText(quoteArray.optString(29));
				buyVolumeE.setText(quoteArray.optString(30));
				if (!quoteArray.optString(29).equals(lastBuyPrice5) || !quoteArray.optString(30).equals(lastBuyAmount5)) {
					msg5.what = 5;
					flashHandler.sendMessage(msg5);
				}
				lastBuyPrice5 = quoteArray.optString(29);
				lastBuyAmount5 = quoteArray.optString(30);

				Message msg6 = Message.obtain();
				sellPriceE.setText(quoteArray.optString(32));
				sellVolumeE.setText(quoteArray.optString(33));
				if (!quoteArray.optString(32).equals(lastSellPrice1) || !quoteArray.optString(33).equals(lastSellAmount1)) {
					msg6.what = 11;
					flashHandler.sendMessage(msg6);
				}
				lastSellPrice1 = quoteArray.optString(32);
				lastSellAmount1 = quoteArray.optString(33);

				Message msg7 = Message.obtain();
				sellPriceD.setText(quoteArray.optString(35));
				sellVolumeD.setText(quoteArray.optString(36));
				if (!quoteArray.optString(35).equals(lastSellPrice2) || !quoteArray.optString(36).equals(lastSellAmount2)) {
					msg7.what = 21;
					flashHandler.sendMessage(msg7);
				}
				lastSellPrice2 = quoteArray.optString(35);
				lastSellAmount2 = quoteArray.optString(36);

				Message msg8 = Message.obtain();
				sellPriceC.setText(quoteArray.optString(38));
				sellVolumeC.setText(quoteArray.optString(39));
				if (!quoteArray.optString(38).equals(lastSellPrice3) || !quoteArray.optString(39).equals(lastSellAmount3)) {
					msg8.what = 31;
					flashHandler.sendMessage(msg8);
				}
				lastSellPrice3 = quoteArray.optString(38);
				lastSellAmount3 = quoteArray.optString(39);

				Message msg9 = Message.obtain();
				sellPriceB.setText(quoteArray.optString(41));
				sellVolumeB.setText(quoteArray.optString(42));
				if (!quoteArray.optString(41).equals(lastSellPrice4) || !quoteArray.optString(42).equals(lastSellAmount4)) {
					msg9.what = 41;
					flashHandler.sendMessage(msg9);
				}
				lastSellPrice4 = quoteArray.optString(41);
				lastSellAmount4 = quoteArray.optString(42);

				Message msg10 = Message.obtain();
				sellPriceA.setText(quoteArray.optString(44));
				sellVolumeA.setText(quoteArray.optString(45));
				if (!quoteArray.optString(44).equals(lastSellPrice5) || !quoteArray.optString(45).equals(lastSellAmount5)) {
					msg10.what = 51;
					flashHandler.sendMessage(msg10);
				}
				lastSellPrice5 = quoteArray.optString(44);
				lastSellAmount5 = quoteArray.optString(45);
			}
		}
	};

	/**
	 * 五档变化时闪烁对应的背景
	 */
	private Handler flashHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes 1 to 5 address the buy-level icons with the img_details_wudang_orangebg
			// background. Codes 11 to 51 address the sell-level icons with the
			// img_details_wudang_bluebg background. Any other code is ignored.
			switch (msg.what) {
				case 1:
					iconA1.setVisibility(View.VISIBLE);
					iconA1.setBackgroundResource(R.mipmap.img_details_wudang_orangebg);
					iconA1.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
					iconA1.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
					iconA1.setVisibility(View.INVISIBLE);
					break;
				case 2:
					iconA2.setVisibility(View.VISIBLE);
					iconA2.setBackgroundResource(R.mipmap.img_details_wudang_orangebg);
					iconA2.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
					iconA2.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
					iconA2.setVisibility(View.INVISIBLE);
					break;
				case 3:
					iconA3.setVisibility(View.VISIBLE);
					iconA3.setBackgroundResource(R.mipmap.img_details_wudang_orangebg);
					iconA3.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
					iconA3.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
					iconA3.setVisibility(View.INVISIBLE);
					break;
				case 4:
					iconA4.setVisibility(View.VISIBLE);
					iconA4.setBackgroundResource(R.mipmap.img_details_wudang_orangebg);
					iconA4.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
					iconA4.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
					iconA4.setVisibility(View.INVISIBLE);
					break;
				case 5:
					iconA5.setVisibility(View.VISIBLE);
					iconA5.setBackgroundResource(R.mipmap.img_details_wudang_orangebg);
					iconA5.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
					iconA5.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
					iconA5.setVisibility(View.INVISIBLE);
					break;
				case 11:
					iconB1.setVisibility(View.VISIBLE);
					iconB1.setBackgroundResource(R.mipmap.img_details_wudang_bluebg);
					iconB1.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
					iconB1.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
					iconB1.setVisibility(View.INVISIBLE);
					break;
				case 21:
					iconB2.setVisibility(View.VISIBLE);
					iconB2.setBackgroundResource(R.mipmap.img_details_wudang_bluebg);
					iconB2.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
					iconB2.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
					iconB2.setVisibility(View.INVISIBLE);
					break;
				case 31:
					iconB3.setVisibility(View.VISIBLE);
					iconB3.setBackgroundResource(R.mipmap.img_details_wudang_bluebg);
					iconB3.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
					iconB3.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
					iconB3.setVisibility(View.INVISIBLE);
					break;
				case 41:
					iconB4.setVisibility(View.VISIBLE);
					iconB4.setBackgroundResource(R.mipmap.img_details_wudang_bluebg);
					iconB4.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
					iconB4.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
					iconB4.setVisibility(View.INVISIBLE);
					break;
				case 51:
					iconB5.setVisibility(View.VISIBLE);
					iconB5.setBackgroundResource(R.mipmap.img_details_wudang_bluebg);
					iconB5.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_in));
					iconB5.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_rl_out));
					iconB5.setVisibility(View.INVISIBLE);
					break;
			}
		}
	};

	/**
	 * Packs all display values into the arguments bundle, which onCreate reads back. A View cannot
	 * be placed in a Bundle, so the scroll view goes into a static field that every instance
	 * shares.
	 */
	public static Fragment newInstance(String SecurityID, int kType, String newValue,
									   String preValue, String preValue2, String SecurityName, MyScrollView pageScrollView, String tcolor, String ntime, String StockType) {

		Fragment fragment = new IndexActivityVertical_KeChuang();
		Bundle args = new Bundle();
		args.putString("SecurityID", SecurityID);
		args.putInt("kType", kType);
		args.putString("newValue", newValue);
		args.putString("preValue", preValue);
		args.putString("preValue2", preValue2);
		args.putString("SecurityName", SecurityName);
		args.putString("tColor", tcolor);
		args.putString("nowDTime", ntime);
		args.putString("StockType", StockType);
		scrollView = pageScrollView;

		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must hold the bundle from newInstance, and tColor must be non-null, because
		// equals is called on it.
		stockCode = getArguments().getString("SecurityID");
		kType = getArguments().getInt("kType");
		newValue = getArguments().getString("newValue");
		preValue = getArguments().getString("preValue");
		preValue2 = getArguments().getString("preValue2");
		stockName = getArguments().getString("SecurityName");
		nowDateTime = getArguments().getString("nowDTime");
		colorFlag = getArguments().getString("tColor");
		// preValue and preValue2 get a sign from the color flag unless preValue already contains a
		// minus. With tColor "0", "1.20" becomes "+1.20"; with "1", it becomes "-1.20". Only
		// preValue is checked, so preValue2 follows that decision.
		if (colorFlag.equals("0")) {
			if (!preValue.contains("-")) {
				preValue = "+" + preValue;
				preValue2 = "+" + preValue2;
			}
		} else if (colorFlag.equals("1")) {
			if (!preValue.contains("-")) {
				preValue = "-" + preValue;
				preValue2 = "-" + preValue2;
			}
		}
		stockType = getArguments().getString("StockType");


	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is inflated once and kept when the view is recreated, so chart data and list
		// state survive. It must be detached from any previous parent before it is returned,
		// because Android rejects adding a view that already has a parent.
		if (rootView == null) {
			rootView = (RelativeLayout) inflater.inflate(R.layout.activity_index_oneminute_vertical,
					container, false);
			viewCreated=true;
		}


		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	public abstract class ReInfoListener {
	}

	/**
	 * These listener types are inner, non-static classes, so an instance exists only together with
	 * an enclosing fragment. initViews creates them and stores them in the static hooks.
	 */
	public abstract class ReMinuteListener{
		public abstract void onRefresh();
	}
	public abstract class ReFiveListener{
		public abstract void onRefresh();
	}

	public abstract class GetDanmuListener{
		public abstract void onDanmuReceived(List<String> str);
	}

	private void setupMinuteCharts() {

		// Must run after initViews has found lineChart and barChart. Scaling is off on both
		// charts, and the line chart can be dragged but does not move its highlight while
		// dragging.
		lineChart.setScaleEnabled(false);
		lineChart.setDrawBorders(true);
		lineChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		lineChart.setDescription("");
		lineChart.setDragEnabled(true);
		lineChart.setHighlightPerDragEnabled(false);

		lineChart.getLegend().setEnabled(false);

		barChart.setScaleEnabled(false);
		barChart.setDrawBorders(true);
		barChart.setBorderColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		barChart.setDescription("");

		barChart.getLegend().setEnabled(false);

		lineXAxis = lineChart.getXAxis();

		lineXAxis.setDrawLabels(false);

		lineLeftAxis = lineChart.getAxisLeft();
		// Two forced labels put text only at the bottom and top of the left axis.
		// renderMinuteChart sets that axis's range from the parsed prices.
		lineLeftAxis.setLabelCount(2, true);
		lineLeftAxis.setDrawLabels(true);
		lineLeftAxis.setDrawGridLines(false);
		lineLeftAxis.setDrawAxisLine(true);
		lineLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

		lineRightAxis = lineChart.getAxisRight();
		lineRightAxis.setLabelCount(2, true);
		lineRightAxis.setDrawLabels(true);
		lineRightAxis.setValueFormatter(new YAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, YAxis yAxis) {
				// A DecimalFormat percent pattern multiplies by 100, so an axis value of 0.0123 is
				// shown as 1.23%. The range of this axis comes from the parser's percent min and
				// max.
				NumberFormat nf = new DecimalFormat("#0.00%");
				String pricePer = nf.format(value);
				return pricePer;
			}
		});
		lineRightAxis.setStartAtZero(false);
		lineRightAxis.setDrawGridLines(true);
		lineRightAxis.setDrawAxisLine(true);
		lineRightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		lineXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		lineXAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		lineXAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
		lineXAxis.setGridLineWidth(0.5F);
		lineLeftAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		lineLeftAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
		lineLeftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		lineLeftAxis.setGridLineWidth(0.5F);
		lineRightAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		lineRightAxis.setTextColor(ContextCompat.getColor(context, R.color.detail_minute_zhoutv));
		lineRightAxis.setGridLineWidth(0.5F);
		lineRightAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));

		barXAxis = barChart.getXAxis();
		barXAxis.setDrawLabels(true);
		barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		barXAxis.setDrawGridLines(true);
		barXAxis.setDrawAxisLine(false);
		barXAxis.setTextColor(ContextCompat.getColor(context, R.color.minute_zhoutv));
		barXAxis.setGridColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		barXAxis.setGridLineWidth(0.5F);

		barRightAxis = barChart.getAxisRight();
		// The volume axis starts at zero and has a single forced label. renderMinuteChart later
		// sets its maximum and its unit formatter.
		barRightAxis.setAxisMinValue(0);
		barRightAxis.setLabelCount(1, true);
		barRightAxis.setDrawGridLines(false);
		barRightAxis.setDrawAxisLine(true);
		barRightAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.minute_classic_grayLine));
		barRightAxis.setTextColor(ContextCompat.getColor(context, R.color.index_text));
		barRightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

		barLeftAxis = barChart.getAxisLeft();
		barLeftAxis.setDrawLabels(false);
		barLeftAxis.setDrawGridLines(false);
		barLeftAxis.setDrawAxisLine(true);

		lineLeftAxis.setValueFormatter(new YAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, YAxis yAxis) {
				NumberFormat nf = new DecimalFormat("#0.00");
				return nf.format(value);
			}
		});
	}

	/**
	 * Looks for a stored row whose first element, compared as a string, equals the new row's first
	 * element. The caller passes minuteArray, which is also the array written here. A row whose
	 * element 5 or 6 is "0" never replaces an existing row. Returns true only when a replacement
	 * happened; a null row or any error returns false.
	 */
	private boolean updateExistingRow(JSONArray newRow, JSONArray rows) {
		if (newRow != null) {
			try {
				for (int i = 0; i < rows.length(); i++) {
					JSONArray row = (JSONArray) rows.get(i);
					if (newRow.get(0).toString().equals(row.get(0)) && !"0".equals(newRow.get(5).toString()) && !"0".equals(newRow.get(6).toString())) {
						minuteArray.put(i, newRow);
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
	 * Compares the new detail's first object, as a string, with each stored object's string form,
	 * and overwrites the first match in rightArray. Returns true only on a match; no match or any
	 * error returns false.
	 */
	private boolean updateRightRow(JSONArray newDetail, JSONArray rows) {
		try {
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = (JSONObject) rows.get(i);
				if (newDetail.get(0).toString().equals(row.toString())) {
					rightArray.put(i, newDetail.get(0));
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sets one level's price and volume text and colors; a null priceView means the views are not
	 * found yet, and then nothing happens. Volume text containing 万 shrinks to 9.5, and "--" for
	 * either value uses the mx_bg color. Color flags "0", "1" and "2" pick one of three fixed
	 * price colors; any other flag leaves the price color as it was.
	 */
	private void updateLevelViews(String price, String colorFlag, TextView priceView, String volumeString, TextView volumeView, ImageView iconImage, int icon, String lastPrice, String lastVolume) {
		if (priceView != null) {
			priceView.setText(price);
			volumeView.setText(volumeString);
			if (volumeString.contains("万")) {
				volumeView.setTextSize(9.5f);
			}
			if ("--".equals(volumeString)) {
				volumeView.setTextColor(ContextCompat.getColor(context, R.color.mx_bg));
			} else {
				volumeView.setTextColor(ContextCompat.getColor(context, R.color.detail_sale_buy_color));
			}
			if ("--".equals(price)) {
				priceView.setTextColor(ContextCompat.getColor(context, R.color.mx_bg));
			} else {
				if ("0".equals(colorFlag)) {
					priceView.setTextColor(Color.parseColor("#ea4444"));
				} else if ("1".equals(colorFlag)) {
					priceView.setTextColor(Color.parseColor("#2eba80"));
				} else if ("2".equals(colorFlag)) {
					priceView.setTextColor(Color.parseColor("#99a3b1"));
				}
			}
		}
	}

	/**
	 * Applies the same text and color rules as updateLevelViews but without the null check, so
	 * parseFiveLevels must run only after initViews has found the views.
	 */
	private void setLevelText(String price, String colorFlag, TextView priceView, String volumeString, TextView volumeView) {
		priceView.setText(price);
		volumeView.setText(volumeString);
		if (volumeString.contains("万")) {
			volumeView.setTextSize(9.5f);
		}
		if ("--".equals(volumeString)) {
			volumeView.setTextColor(ContextCompat.getColor(context, R.color.mx_bg));
		} else {
			volumeView.setTextColor(ContextCompat.getColor(context, R.color.detail_sale_buy_color));
		}

		if ("--".equals(price)) {
			priceView.setTextColor(ContextCompat.getColor(context, R.color.mx_bg));
		} else {
			if ("0".equals(colorFlag)) {
				priceView.setTextColor(Color.parseColor("#ea4444"));
			} else if ("1".equals(colorFlag)) {
				priceView.setTextColor(Color.parseColor("#2eba80"));
			} else if ("2".equals(colorFlag)) {
				priceView.setTextColor(Color.parseColor("#99a3b1"));
			}
		}
	}

	/**
	 * Rebuilds both charts' datasets from the parsed data on every call instead of appending, so
	 * every tick, cache load and network load can call it.
	 */
	private void renderMinuteChart(DataParse data, int minuteUpdateCount) {


		// Labels are applied before the empty check, so the axis shows its times even without
		// data.
		setTimeLabels(timeLabels);

		if (data.getDatas().size() == 0) {
			lineChart.setNoDataText("暂无数据");
			return;
		}

		// Axis ranges come from the parser: prices on the left axis, percent change on the right
		// axis and volume on the bar chart.
		lineLeftAxis.setAxisMinValue(data.getMin());
		lineLeftAxis.setAxisMaxValue(data.getMax());
		lineRightAxis.setAxisMinValue(data.getPercentMin());
		lineRightAxis.setAxisMaxValue(data.getPercentMax());
		barRightAxis.setAxisMaxValue(data.getVolmax());
		// The unit for the largest volume picks the divisor passed to VolFormatter: 1 for 手,
		// 10,000 for 万手 and 100,000,000 for 亿手. The unit text itself is shown as the axis's custom
		// label.
		String unit = MyUtils.getVolUnit(data.getVolmax());

		if ("手".equals(unit)) {
			barRightAxis.setValueFormatter(new VolFormatter((int) Math.pow(10, 0), 0, 0));
		}
		if ("万手".equals(unit)) {
			barRightAxis.setValueFormatter(new VolFormatter((int) Math.pow(10, 4), 0, 0));
		} else if ("亿手".equals(unit)) {
			barRightAxis.setValueFormatter(new VolFormatter((int) Math.pow(10, 8), 0, 0));
		}
		barRightAxis.setCustomLabel(unit);
		barRightAxis.setDrawLabels(true);
		barRightAxis.setAxisMinValue(0);
		barRightAxis.setShowOnlyMinMax(true);

		barLeftAxis.setAxisMaxValue(data.getVolmax());
		barLeftAxis.setAxisMinValue(data.getVolmin());

		new LimitLine(0f);

		// The reference values are 0 on the percent axis and the parsed close value on the price
		// axis.
		lineRightAxis.setReferenceValue(0f);

		lineLeftAxis.setReferenceValue(data.getCloseValue());

		ArrayList<Entry> priceValues = new ArrayList<Entry>();
		ArrayList<Entry> avgValues = new ArrayList<Entry>();
		ArrayList<BarEntry> volumeValues = new ArrayList<BarEntry>();

		List<Integer> colors = new ArrayList<Integer>();
		int n = 0;
		// Each parsed point becomes one entry at its own x index. A null point gets NaN entries in
		// all three series, so later points keep their x positions. Bar colors follow each point's
		// color field: 0 and 1 pick two fixed colors, and anything else picks index_cjnum_bg.
		for (int i = 0; i < data.getDatas().size(); i++) {
			if (data.getDatas().get(n) == null) {
				priceValues.add(new Entry(Float.NaN, i));
				avgValues.add(new Entry(Float.NaN, i));
				volumeValues.add(new BarEntry(Float.NaN, i));
			} else {
				if (i < data.getDatas().size()) {
					priceValues.add(new Entry(data.getDatas().get(i).cjprice, i));
					avgValues.add(new Entry(data.getDatas().get(i).avprice, i));
					volumeValues.add(new BarEntry(data.getDatas().get(i).cjnum, i));
					if (data.getDatas().get(i).color == 0) {
						colors.add(Color.parseColor("#ea4444"));
					} else if (data.getDatas().get(i).color == 1) {
						colors.add(Color.parseColor("#2eba80"));
					} else {
						colors.add(ContextCompat.getColor(context, R.color.index_cjnum_bg));
					}
				}
			}
			n++;
		}
		priceDataSet = new LineDataSet(priceValues, "成交价");
		priceDataSet.setDrawValues(false);

		volumeDataSet = new BarDataSet(volumeValues, "成交量");


		// LINE1
		priceDataSet.setCircleRadius(0f);
		priceDataSet.setColor(ContextCompat.getColor(context, R.color.minute_blue));
		priceDataSet.setHighLightColor(Color.parseColor("#00abec"));
		priceDataSet.setDrawFilled(true);
		Drawable drawable = ContextCompat.getDrawable(context, R.drawable.shader_color);
		priceDataSet.setFillDrawable(drawable);
		// VOLUME BAR
		volumeDataSet.setBarSpacePercent(50f);
		volumeDataSet.setHighLightColor(Color.parseColor("#00abec"));
		volumeDataSet.setHighLightAlpha(255);
		volumeDataSet.setDrawValues(false);

		volumeDataSet.setHighlightEnabled(true);

		volumeDataSet.setColor(Color.RED);

		volumeDataSet.setColors(colors);

		priceDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

		// For the four special codes only the price line goes into this list. For every other code
		// the average-price line is added first, so the price line is drawn over it.
		ArrayList<ILineDataSet> lineDataSets1 = new ArrayList<ILineDataSet>();

		// LINE2
		if (stockCode.equals("999999") || stockCode.equals("000000") || stockCode.equals("399005") || stockCode.equals("399006")) {
			System.out.println("d2out+++++++");
		} else {
			System.out.println("d2in+++++++");
			avgDataSet = new LineDataSet(avgValues, "均价");
			avgDataSet.setDrawValues(false);
			avgDataSet.setCircleRadius(0f);
			avgDataSet.setColor(ContextCompat.getColor(context, R.color.minute_yellow));
			avgDataSet.setHighlightEnabled(false);
			lineDataSets1.add(avgDataSet);
		}
		lineDataSets1.add(priceDataSet);

		// Both charts get the 268-slot label array from createEmptyRow, so point i sits at the
		// same x position in both charts.
		LineData cd = new LineData(createEmptyRow(), lineDataSets1);
		lineChart.setData(cd);

		BarData bd = new BarData(createEmptyRow(), volumeDataSet);
		barChart.setData(bd);

		setupMarkers(data);
		// Offsets are aligned once, on the second successful render of this instance. Later
		// renders keep the extra offsets set at that time.
		if (minuteUpdateCount == 2) {
			alignChartOffsets();
		}
		lineChart.invalidate();
		barChart.invalidate();
		// The button that opens the K-line screen becomes visible once data has been drawn.
		if (interLayout != null)
			interLayout.setVisibility(View.VISIBLE);


	}

	private void setupMarkers(DataParse dataParser) {
		// The markers are built with getActivity, so nothing happens while the fragment is
		// detached. The same horizontal marker instance and the parser are handed to both charts.
		if(!IndexActivityVertical_KeChuang.this.isAdded()){

		}else {
			MyLeftMarkerView myLeftMarkerView = new MyLeftMarkerView(getActivity(),
					R.layout.mymarkerview);
			MyRightMarkerView myRightMarkerView = new MyRightMarkerView(getActivity(),
					R.layout.mymarkerview);

			MyBarMarkerView myBarMarkerView = new MyBarMarkerView(getActivity(),
					R.layout.mymarkerview);
			MyHMarkerView myHMarkerView = new MyHMarkerView(getActivity(),
					R.layout.mymarkerview_line);
			lineChart.setMarker(myLeftMarkerView, myRightMarkerView, myHMarkerView, dataParser);
			barChart.setMarker(myBarMarkerView, myHMarkerView, dataParser);
		}
	}


	private void alignChartOffsets() {
		// Reads each chart's current content offsets in pixels, as computed by that chart's last
		// layout.
		float lineChartLeftOffset = lineChart.getViewPortHandler().offsetLeft();
		float barChartLeftOffset = barChart.getViewPortHandler().offsetLeft();
		float lineChartRightOffset = lineChart.getViewPortHandler().offsetRight();
		float barChartRightOffset = barChart.getViewPortHandler().offsetRight();
		barChart.getViewPortHandler().offsetBottom();

		// The chart with the smaller left offset gets the difference as extra offset, so both plot
		// areas start at the same x. With equal offsets the line chart gets an extra offset of 0.
		if (barChartLeftOffset < lineChartLeftOffset) {
			float leftOffset = Utils.convertPixelsToDp(lineChartLeftOffset - barChartLeftOffset);
			barChart.setExtraLeftOffset(leftOffset);

		} else {
			float leftOffset = Utils.convertPixelsToDp(barChartLeftOffset - lineChartLeftOffset);
			lineChart.setExtraLeftOffset(leftOffset);
		}

		// The right side adds the difference as well. For example, with 30 px against 10 px, the
		// bar chart gets 20 px, converted to dp.
		if (barChartRightOffset < lineChartRightOffset) {
			float rightOffset = Utils.convertPixelsToDp(lineChartRightOffset - barChartRightOffset);
			barChart.setExtraRightOffset(rightOffset);
		} else {
			float rightOffset = Utils.convertPixelsToDp(barChartRightOffset - lineChartRightOffset);
			lineChart.setExtraRightOffset(rightOffset);
		}
	}
	SparseArray<String> timeLabels;
	/**
	 * Keys are x indexes on the 268-slot axis. Only index 0 and the last index, 267, carry text;
	 * the other keys map to empty strings.
	 */
	private SparseArray<String> createTimeLabels() {
		SparseArray<String> sparseArray = new SparseArray<>();
		sparseArray.put(0, "09:30");
		sparseArray.put(60, "");
		sparseArray.put(121, "");
		sparseArray.put(182, "");
		sparseArray.put(241, "");
		sparseArray.put(267, "15:30");
		return sparseArray;
	}



	/**
	 * Needs danmakuContext, which initDanmu creates. Each comment is padded with two spaces on
	 * each side and timed 500 ms after the view's current time. Its padding is 5 dp and its text
	 * size 12 dp, both converted to pixels.
	 */
	private void showDanmu(String text, boolean isLive) {
		BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
		if (danmaku == null || danmakuView == null) {
			return;
		}
		danmaku.text = "  " + text + "  ";
		danmaku.priority = 1;
		danmaku.isLive = true;
		danmaku.setTime(danmakuView.getCurrentTime() + 500);
		danmaku.padding = DensityUtil.dip2px(getActivity(), 5);
		danmaku.textSize = DensityUtil.dip2px(getActivity(), 12);
		danmaku.textColor = ContextCompat.getColor(context, R.color.danmu_tv);
		danmakuView.addDanmaku(danmaku);
	}

	/**
	 * Must run after onCreateView, and after onViewCreated has read the URLs and keys, because it
	 * starts requests. It finds views in both the fragment's layout and the host activity's
	 * layout, restores the five-level panel state and configures the charts. It then starts the
	 * first loads, wires chart selection and installs the static listeners.
	 */
	private void initViews() {
		//添加震荡提示
		vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);

		//买入卖出的头表
		buyPriceA = (TextView) rootView.findViewById(R.id.buy_a_2);
		buyPriceB = (TextView) rootView.findViewById(R.id.buy_b_2);
		buyPriceC = (TextView) rootView.findViewById(R.id.buy_c_2);
		buyPriceD = (TextView) rootView.findViewById(R.id.buy_d_2);
		buyPriceE = (TextView) rootView.findViewById(R.id.buy_e_2);

		sellPriceE = (TextView) rootView.findViewById(R.id.sale_e_2);
		sellPriceD = (TextView) rootView.findViewById(R.id.sale_d_2);
		sellPriceC = (TextView) rootView.findViewById(R.id.sale_c_2);
		sellPriceB = (TextView) rootView.findViewById(R.id.sale_b_2);
		sellPriceA = (TextView) rootView.findViewById(R.id.sale_a_2);

		buyVolumeA = (TextView) rootView.findViewById(R.id.buy_a_3);
		buyVolumeB = (TextView) rootView.findViewById(R.id.buy_b_3);

		buyVolumeC = (TextView) rootView.findViewById(R.id.buy_c_3);
		buyVolumeD = (TextView) rootView.findViewById(R.id.buy_d_3);
		buyVolumeE = (TextView) rootView.findViewById(R.id.buy_e_3);

		sellVolumeE = (TextView) rootView.findViewById(R.id.sale_e_3);
		sellVolumeD = (TextView) rootView.findViewById(R.id.sale_d_3);
		sellVolumeC = (TextView) rootView.findViewById(R.id.sale_c_3);
		sellVolumeB = (TextView) rootView.findViewById(R.id.sale_b_3);
		sellVolumeA = (TextView) rootView.findViewById(R.id.sale_a_3);

		iconA1 = (ImageView) rootView.findViewById(R.id.iv_a_1);
		iconB1 = (ImageView) rootView.findViewById(R.id.iv_b_1);
		iconA2 = (ImageView) rootView.findViewById(R.id.iv_a_2);
		iconB2 = (ImageView) rootView.findViewById(R.id.iv_b_2);
		iconA3 = (ImageView) rootView.findViewById(R.id.iv_a_3);
		iconB3 = (ImageView) rootView.findViewById(R.id.iv_b_3);
		iconA4 = (ImageView) rootView.findViewById(R.id.iv_a_4);
		iconB4 = (ImageView) rootView.findViewById(R.id.iv_b_4);
		iconA5 = (ImageView) rootView.findViewById(R.id.iv_a_5);
		iconB5 = (ImageView) rootView.findViewById(R.id.iv_b_5);
		fiveLevelLayout = (LinearLayout) rootView.findViewById(R.id.five_all);
		fenshiArrow = (ImageView) rootView.findViewById(R.id.iv_fenshichengjiao);
		fenshiLabel = (TextView) rootView.findViewById(R.id.tv_fenshichengjiao);
		sellLayout5 = (RelativeLayout) rootView.findViewById(R.id.five_all_sell5);
		sellLayout4 = (RelativeLayout) rootView.findViewById(R.id.five_all_sell4);
		sellLayout3 = (RelativeLayout) rootView.findViewById(R.id.five_all_sell3);
		sellLayout2 = (RelativeLayout) rootView.findViewById(R.id.five_all_sell2);
		buyLayout5 = (RelativeLayout) rootView.findViewById(R.id.five_all_buy5);
		buyLayout4 = (RelativeLayout) rootView.findViewById(R.id.five_all_buy4);
		buyLayout3 = (RelativeLayout) rootView.findViewById(R.id.five_all_buy3);
		buyLayout2 = (RelativeLayout) rootView.findViewById(R.id.five_all_buy2);
		// The click handlers below capture this same LayoutParams object and change its height
		// between 40 and 170 dp.
		final ViewGroup.LayoutParams params = fiveLevelLayout.getLayoutParams();
		fiveLevelLayout.setLayoutParams(params);
		// Gson type for a list of IndexRightModel, used to parse every detail response and every
		// pushed detail.
		rightListType = new TypeToken<List<IndexRightModel>>() {
		}.getType();
		rightModels = new ArrayList<>();
		// Tapping the panel toggles it. Collapsing hides the lower four levels on each side and
		// saves 40. Expanding requests fresh levels, shows them and saves 170. The header and the
		// list items below run the same toggle.
		fiveLevelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (fiveLayoutHeight == 170) {
					fiveLayoutHeight = 40;
					editor.putInt("five_state", 40).commit();
					params.height = Util.dp2px(context, 40);
					sellLayout5.setVisibility(View.GONE);
					sellLayout4.setVisibility(View.GONE);
					sellLayout3.setVisibility(View.GONE);
					sellLayout2.setVisibility(View.GONE);
					buyLayout5.setVisibility(View.GONE);
					buyLayout4.setVisibility(View.GONE);
					buyLayout3.setVisibility(View.GONE);
					buyLayout2.setVisibility(View.GONE);
					fenshiArrow.setBackgroundResource(R.mipmap.ico_details_fenshi_unfold);
				} else {
					// An empty status string takes the network path only when
					// BaseWhiteFragment.networkStatus is also empty. Otherwise a cached response
					// for the same request is shown when one exists.
					requestFiveLevel("");
					fiveLayoutHeight = 170;
					editor.putInt("five_state", 170).commit();
					params.height = Util.dp2px(context, 170);
					sellLayout5.setVisibility(View.VISIBLE);
					sellLayout4.setVisibility(View.VISIBLE);
					sellLayout3.setVisibility(View.VISIBLE);
					sellLayout2.setVisibility(View.VISIBLE);
					buyLayout5.setVisibility(View.VISIBLE);
					buyLayout4.setVisibility(View.VISIBLE);
					buyLayout3.setVisibility(View.VISIBLE);
					buyLayout2.setVisibility(View.VISIBLE);
					fenshiArrow.setBackgroundResource(R.mipmap.ico_details_fenshi_back);
				}

			}
		});
		fenshiPanel = (RelativeLayout) rootView.findViewById(R.id.ll_fenshichengjiao);
		fenshiPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (fiveLayoutHeight == 170) {
					fiveLayoutHeight = 40;
					editor.putInt("five_state", 40).commit();
					params.height = Util.dp2px(context, 40);
					sellLayout5.setVisibility(View.GONE);
					sellLayout4.setVisibility(View.GONE);
					sellLayout3.setVisibility(View.GONE);
					sellLayout2.setVisibility(View.GONE);
					buyLayout5.setVisibility(View.GONE);
					buyLayout4.setVisibility(View.GONE);
					buyLayout3.setVisibility(View.GONE);
					buyLayout2.setVisibility(View.GONE);
					fenshiArrow.setBackgroundResource(R.mipmap.ico_details_fenshi_unfold);
				} else {
					requestFiveLevel("");
					fiveLayoutHeight = 170;
					editor.putInt("five_state", 170).commit();
					params.height = Util.dp2px(context, 170);
					sellLayout5.setVisibility(View.VISIBLE);
					sellLayout4.setVisibility(View.VISIBLE);
					sellLayout3.setVisibility(View.VISIBLE);
					sellLayout2.setVisibility(View.VISIBLE);
					buyLayout5.setVisibility(View.VISIBLE);
					buyLayout4.setVisibility(View.VISIBLE);
					buyLayout3.setVisibility(View.VISIBLE);
					buyLayout2.setVisibility(View.VISIBLE);
					fenshiArrow.setBackgroundResource(R.mipmap.ico_details_fenshi_back);
				}

			}
		});
		rightList = (ListView) rootView.findViewById(R.id.lv_right);
		rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SuppressLint("ResourceAsColor")
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (fiveLayoutHeight == 170) {
					fiveLayoutHeight = 40;
					editor.putInt("five_state", 40).commit();
					params.height = Util.dp2px(context, 40);
					sellLayout5.setVisibility(View.GONE);
					sellLayout4.setVisibility(View.GONE);
					sellLayout3.setVisibility(View.GONE);
					sellLayout2.setVisibility(View.GONE);
					buyLayout5.setVisibility(View.GONE);
					buyLayout4.setVisibility(View.GONE);
					buyLayout3.setVisibility(View.GONE);
					buyLayout2.setVisibility(View.GONE);
					fenshiArrow.setBackgroundResource(R.mipmap.ico_details_fenshi_unfold);
				} else {
					requestFiveLevel("");
					fiveLayoutHeight = 170;
					editor.putInt("five_state", 170).commit();
					params.height = Util.dp2px(context, 170);
					sellLayout5.setVisibility(View.VISIBLE);
					sellLayout4.setVisibility(View.VISIBLE);
					sellLayout3.setVisibility(View.VISIBLE);
					sellLayout2.setVisibility(View.VISIBLE);
					buyLayout5.setVisibility(View.VISIBLE);
					buyLayout4.setVisibility(View.VISIBLE);
					buyLayout3.setVisibility(View.VISIBLE);
					buyLayout2.setVisibility(View.VISIBLE);
					fenshiArrow.setBackgroundResource(R.mipmap.ico_details_fenshi_back);
				}

			}
		});
		rightPanel = (RelativeLayout) rootView.findViewById(R.id.ll_right);
		cb13Label = (TextView) rootView.findViewById(R.id.tv_cb_13);
		cb14Label = (TextView) rootView.findViewById(R.id.tv_cb_14);
		cb15Text = (TextView) rootView.findViewById(R.id.tv_cb_15);
		// For the four listed codes the detail panel is hidden, and rightFlag 0 drops the amount
		// from the summary line.
		if (stockCode.equals("999999") || stockCode.equals("000000") || stockCode.equals("399005") || stockCode.equals("399006")) {
			rightFlag = 0;
			rightPanel.setVisibility(View.GONE);
		} else {
			rightFlag = 1;
			rightPanel.setVisibility(View.VISIBLE);
		}

		lineChart = (MyLineChart) rootView.findViewById(R.id.line_chart);

		barChart = (MyBarChart) rootView.findViewById(R.id.bar_chart);
		summaryText = (TextView) rootView.findViewById(R.id.tv_bc_ylt);
		// These views belong to the host activity's header, not to this fragment's layout.
		// showPointDetail writes the selected point into them.
		tradePriceText = (TextView) getActivity().findViewById(R.id.tv_tradeprice);
		changeText = (TextView) getActivity().findViewById(R.id.tv_updown);
		changePercentText = (TextView) getActivity().findViewById(R.id.tv_updownper);

		openPriceText = (TextView) getActivity().findViewById(R.id.tv_top1_txt);
		highPriceText = (TextView) getActivity().findViewById(R.id.tv_top2_txt);
		lowPriceText = (TextView) getActivity().findViewById(R.id.tv_top3_txt);
		turnoverText = (TextView) getActivity().findViewById(R.id.tv_top4_txt);
		volumeRatioText = (TextView) getActivity().findViewById(R.id.tv_top5_txt);
		amountText = (TextView) getActivity().findViewById(R.id.tv_top6_txt);

		extraLabel7 = (TextView) getActivity().findViewById(R.id.tv_top7);
		extraValue7 = (TextView) getActivity().findViewById(R.id.tv_top7_txt);
		extraLabel8 = (TextView) getActivity().findViewById(R.id.tv_top8);
		extraValue8 = (TextView) getActivity().findViewById(R.id.tv_top8_txt);
		extraLabel9 = (TextView) getActivity().findViewById(R.id.tv_top9);
		extraValue9 = (TextView) getActivity().findViewById(R.id.tv_top9_txt);

		// Restores the panel state saved by the toggle. The default of 170 starts the panel
		// expanded and requests the levels at once.
		fiveLayoutHeight = preferences.getInt("five_state", 170);

		if (fiveLayoutHeight == 170) {
			requestFiveLevel("");
			params.height = Util.dp2px(context, 170);
			sellLayout5.setVisibility(View.VISIBLE);
			sellLayout4.setVisibility(View.VISIBLE);
			sellLayout3.setVisibility(View.VISIBLE);
			sellLayout2.setVisibility(View.VISIBLE);
			buyLayout5.setVisibility(View.VISIBLE);
			buyLayout4.setVisibility(View.VISIBLE);
			buyLayout3.setVisibility(View.VISIBLE);
			buyLayout2.setVisibility(View.VISIBLE);
			fenshiArrow.setBackgroundResource(R.mipmap.ico_details_fenshi_back);
		} else {
			params.height = Util.dp2px(context, 40);
			sellLayout5.setVisibility(View.GONE);
			sellLayout4.setVisibility(View.GONE);
			sellLayout3.setVisibility(View.GONE);
			sellLayout2.setVisibility(View.GONE);
			buyLayout5.setVisibility(View.GONE);
			buyLayout4.setVisibility(View.GONE);
			buyLayout3.setVisibility(View.GONE);
			buyLayout2.setVisibility(View.GONE);
			fenshiArrow.setBackgroundResource(R.mipmap.ico_details_fenshi_unfold);
		}
		setupMinuteCharts();
		timeLabels = createTimeLabels();

        // The preferences cb_13 and cb_14, default "1", gate the minute and five-level loads. When
        // the keytime resource is "1", the inherited networkStatus is passed. That is the same
        // static field the request methods compare against, so the network path is taken.
        // Otherwise an empty string is passed, which follows the rule described for the toggle.
        if (preferences.getString("cb_13", "1").equals("1")) {
            if (getActivity().getResources().getString(R.string.keytime).equals("1")) {
                requestMinute(networkStatus);
            } else {
                requestMinute("");
            }
        }

        if (preferences.getString("cb_14", "1").equals("1")) {

            if (getActivity().getResources().getString(R.string.keytime).equals("1")) {
                requestFiveLevel(networkStatus);
            } else {
                requestFiveLevel("");
            }
        }


		// Selecting a point on the line chart highlights the same x index on the bar chart and
		// shows that point's volume and header values. Disallowing intercept keeps the parent from
		// taking over the drag. The selection is also recorded as IndexValueSelected in
		// preferences.
		lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onNothingSelected() {
				barChart.highlightValues(null);

				// Clearing the selection restores the newest point's summary and asks the host to
				// refresh its header, but only after a point had been shown. The host activity
				// must be DiagnosisStockDetailActivity2 for the cast to succeed.
				if (highlightActive) {
					showVolumeSummary(dataParser.getDatas().get(dataParser.getDatas().size() - 1).color, dataParser.getDatas().get(dataParser.getDatas().size() - 1).cjnum, dataParser.getDatas().get(dataParser.getDatas().size() - 1).total, rightFlag);
					((DiagnosisStockDetailActivity2) getActivity()).refreshTopData();
					highlightActive = false;
				}
			}

			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

				highlightIndex = h.getXIndex();

				barChart.setHighlightValue(new Highlight(h.getXIndex(), 0));
				showVolumeSummary(dataParser.getDatas().get(e.getXIndex()).color, dataParser.getDatas().get(e.getXIndex()).cjnum, dataParser.getDatas().get(e.getXIndex()).total, rightFlag);

				showPointDetail(e.getXIndex());
				lineChart.getParent().requestDisallowInterceptTouchEvent(true);
				editor.putBoolean("IndexValueSelected", true).commit();
			}

		});
		lineChart.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// The vibration length comes from the vibratortime string resource, parsed as
				// milliseconds. Returning false leaves the long press unconsumed, so the chart
				// still receives it.
				vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
				return false;
			}
		});

		// Both charts get gesture listeners whose only action is on double tap, which opens the
		// K-line screen.
		lineChart.setOnChartGestureListener(new CoupleChartGestureListener(lineChart, new Chart[]{barChart}));

		// Touch is off on the bar chart, so the user selects points on the line chart.
		barChart.setTouchEnabled(false);

		// Mirrors the line chart's listener with the two charts' roles swapped.
		barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onNothingSelected() {
				lineChart.highlightValues(null);

				if (highlightActive) {
					showVolumeSummary(dataParser.getDatas().get(dataParser.getDatas().size() - 1).color, dataParser.getDatas().get(dataParser.getDatas().size() - 1).cjnum, dataParser.getDatas().get(dataParser.getDatas().size() - 1).total, rightFlag);
					((DiagnosisStockDetailActivity2) getActivity()).refreshTopData();
					highlightActive = false;
				}

			}

			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

				highlightIndex = h.getXIndex();

				lineChart.setHighlightValue(new Highlight(h.getXIndex(), 0));
				showVolumeSummary(dataParser.getDatas().get(e.getXIndex()).color, dataParser.getDatas().get(e.getXIndex()).cjnum, dataParser.getDatas().get(e.getXIndex()).total, rightFlag);
				showPointDetail(e.getXIndex());
				barChart.getParent().requestDisallowInterceptTouchEvent(true);
				editor.putBoolean("IndexValueSelected", true).commit();
			}
		});
		barChart.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				vibrator.vibrate(Integer.parseInt(getResources().getString(R.string.vibratortime)));
				return false;
			}
		});

		barChart.setOnChartGestureListener(new CoupleChartGestureListener(barChart, new Chart[]{lineChart}));

		chartsReady=true;



		// Each hook is stored both in the static field and in the instance field. The refresh
		// checks the preference again at call time, so turning cb_13 off stops later reloads.
		reMinuteListener = ownMinuteListener = new ReMinuteListener() {
			@Override
			public void onRefresh() {
				if (preferences.getString("cb_13", "1").equals("1"))
					requestMinute(networkStatus);
			}
		};

		reFiveListener = ownFiveListener = new ReFiveListener() {
			@Override
			public void onRefresh() {
				if (preferences.getString("cb_14", "1").equals("1"))
					requestFiveLevel(networkStatus);
			}
		};

		interLayout = (RelativeLayout) rootView.findViewById(R.id.rela_stockInterbtn);
		interIcon = (ImageView) rootView.findViewById(R.id.img_stockInterbtn);

		// The button icon depends on whether the LoginStock preference is empty.
		if ("".equals(preferences.getString("LoginStock", ""))){
			interIcon.setImageResource(R.mipmap.btn_details_cross);
		} else {
			interIcon.setImageResource(R.mipmap.btn_details_twocross);
		}

		interLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				KLineUntils.openKLineActivity(getActivity(), kType, stockType, stockCode, newValue, preValue, preValue2, stockName, colorFlag, nowDateTime);
			}
		});
		// initDanmu must run before getDanmuListener is installed. The listener's messages lead to
		// showDanmu, which uses danmakuContext.
		initDanmu();
		getDanmuListener = ownDanmuListener = new GetDanmuListener() {
			@Override
			public void onDanmuReceived(List<String> str) {
				// The list is posted as a what=1 message, so tickHandler starts a new run from its
				// first entry.
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = str;
				tickHandler.sendMessage(msg);
			}
		};
	}

	/**
	 * Starts the five-level and detail load. The request JSON is kept in fiveRequest, which is the
	 * key for cached responses. On the network path the JSON is posted as it is, unlike
	 * requestMinute, which encrypts it. On the other path a cached result for the same request is
	 * passed to handleLocalFive, and the network is used only when no cached result exists.
	 */
	final void requestFiveLevel(String networkStatus) {
        // Stamped before the request is built, so fiveLoadTime covers the whole round trip.
        fiveRequestStart = System.currentTimeMillis();
        String request = null;
		try {
			request = buildFiveRequest();
			fiveRequest = request;
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (networkStatus.equals(BaseWhiteFragment.networkStatus)) {
            OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE)
                    .url(fiveUrl)
                    .content(request)
                    .build()
                    .execute(new MygetBuySaleFiveWithTimeSharingStringCallback());
        } else {
            List<LocalData> localList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(fiveRequest)).build().list();
            if (localList.size() > 0) {
                handleLocalFive(localList.get(0).getResult());
            } else
                OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE)
                        .url(fiveUrl)
                        .content(request)
                        .build()
                        .execute(new MygetBuySaleFiveWithTimeSharingStringCallback());
        }
    }

	public void initDanmu() {
		danmuToggle = (ImageView) rootView.findViewById(R.id.pic_danmu);
		danmakuView = (DanmakuView) rootView.findViewById(R.id.danmaku_view);

		// IS_SHOW_DANMU, default true, decides the initial visibility and icon. The click handler
		// flips it and saves the new value, and hiding also sets DANMU_SHOWING to false.
		if (preferences.getBoolean("IS_SHOW_DANMU", true)) {
			danmuToggle.setImageResource(R.mipmap.img_diagram_barrage_open);
			danmakuView.show();
		} else {
			danmuToggle.setImageResource(R.mipmap.img_diagram_barrage_close);
			danmakuView.hide();
		}

		danmuToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (preferences.getBoolean("IS_SHOW_DANMU", true)) {
					danmuToggle.setImageResource(R.mipmap.img_diagram_barrage_close);
					danmakuView.hide();
					editor.putBoolean("IS_SHOW_DANMU", false).commit();
					editor.putBoolean("DANMU_SHOWING", false).commit();
				} else {
					danmuToggle.setImageResource(R.mipmap.img_diagram_barrage_open);
					danmakuView.show();
					editor.putBoolean("IS_SHOW_DANMU", true).commit();
				}
			}
		});

		// The view starts only after it reports prepared. DANMU_SHOWING turns true whenever a
		// comment is shown and false when drawing finishes, so other code can read whether
		// comments are on screen.
		danmakuView.setCallback(new DrawHandler.Callback() {
			@Override
			public void prepared() {
				danmakuView.start();
				Log.v("TAG", "mDanmakuView prepared=");
			}

			@Override
			public void drawingFinished() {
				Log.v("TAG", "mDanmakuView drawingFinished=");
				editor.putBoolean("DANMU_SHOWING", false).commit();
			}

			@Override
			public void danmakuShown(BaseDanmaku danmaku) {
				Log.v("TAG", "mDanmakuView danmakuShown=");
				editor.putBoolean("DANMU_SHOWING", true).commit();
			}

			@Override
			public void updateTimer(DanmakuTimer timer) {

			}
		});
		danmakuView.enableDanmakuDrawingCache(true);

		// Right-to-left scrolling comments use at most four lines, and overlap prevention is on
		// for scrolling and fixed-top comments. Backgrounds come from BackgroundCacheStuffer, with
		// danmuProxy releasing comment text.
		danmakuContext = DanmakuContext.create();
		HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
		maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 4);
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
		overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
		overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
		danmakuContext.setDanmakuStyle(2, 3).setMaximumLines(maxLinesPair)
				.preventOverlapping(overlappingEnablePair).setCacheStuffer(new BackgroundCacheStuffer(), danmuProxy).setScaleTextSize(2)
				.setDanmakuMargin(DensityUtil.dip2px(getActivity(), 20));
		if (danmakuView != null) {
			Log.v("TAG", "952=prepare");
			// The parser returns an empty collection, so the view starts with no comments and all
			// content arrives through showDanmu.
			danmakuView.prepare(danmakuParser, danmakuContext);
		}

	}

	/**
	 * Stores a response under its request string. The first row with that request keeps its id and
	 * request and gets the new result; otherwise a new row is inserted with a null id. Requests
	 * that differ in any field, such as member_id, are separate entries.
	 */
	public void saveLocalData(String request, String result) {
		List<LocalData> localList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
		if (localList.size() > 0) {
			LocalData data = new LocalData(localList.get(0).getId(), localList.get(0).getRequest(), result);
			getLocalDataDao().update(data);
		} else {
			LocalData data = new LocalData(null, request, result);
			getLocalDataDao().insert(data);
		}
	}


	/**
	 * Draws the minute chart from a cached or fixed response by the same status rules as
	 * MyStringCallback, without saving it again. Status "0" shows the detail panel for codes
	 * outside the special four, and status "7" hides it; other statuses draw nothing. When
	 * connected, it then asks the network for fresh data, so the cached content shows first and is
	 * then replaced.
	 */
	public void handleLocalMinute(String result) {

		String rep = result;
		System.out.println("local_IndexVercialstr=" + rep);

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(rep);
			String status = jsonObject.getString("result");
			Log.e("localdataMinutes", status);
			if ("0".equals(status) || "7".equals(status)) {

				if (status.equals("0")) {
					if (stockCode.equals("999999") || stockCode.equals("000000") || stockCode.equals("399005") || stockCode.equals("399006")) {
						rightFlag = 0;
						rightPanel.setVisibility(View.GONE);
					} else {
						rightFlag = 1;
						rightPanel.setVisibility(View.VISIBLE);
						rightList = (ListView) rootView.findViewById(R.id.lv_right);
						// The list claims touch events from its parent, so scrolling the list does
						// not scroll the page.
						rightList.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								rightList.getParent().requestDisallowInterceptTouchEvent(true);
								return false;
							}
						});
					}
				} else if (status.equals("7")) {
					if (stockCode.equals("999999") || stockCode.equals("000000") || stockCode.equals("399005") || stockCode.equals("399006")) {
						rightFlag = 0;
					} else {
						rightFlag = 1;
					}
					rightPanel.setVisibility(View.GONE);
				}

				dataParser = new DataParse();

				// minuteArray is replaced by the response's data array, so pushed rows received
				// later are merged into this array.
				minuteArray = null;

				try {
					minuteArray = jsonObject.optJSONArray("data");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (isAdded()) {
						dataParser.myparseMinutes(minuteArray, rightFlag);
						if (dataParser.getDatas().size() > 0) {
							minuteUpdateCount++;
							renderMinuteChart(dataParser, minuteUpdateCount);
							// The summary uses the parser's own color, volume and amount values
							// instead of the last list entry.
							showVolumeSummary(dataParser.getColorValue(), dataParser.getCjnumValue(), dataParser.getTotalValue(), rightFlag);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (connected)
					requestMinute(networkStatus);
			} else if ("2".equals(status)) {

			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cached counterpart of MygetBuySaleFiveWithTimeSharingStringCallback. rightArray is cleared
	 * first, so pushed details stay ignored unless the cached result is "0". A "0" result fills
	 * the book and a new adapter for the detail list, then, when connected, starts a network
	 * refresh. A parse error also starts that refresh when connected.
	 */
	public void handleLocalFive(String result) {
		try {
			String rep = result;
			System.out.println("local_getBuySaleFiveWithTimeSharing=" + rep);

			JSONObject jsonObj = new JSONObject(rep);
			String status = jsonObj.getString("result");
			rightArray = null;
			if (status.equals("0")) {
				parseFiveLevels(jsonObj);

				String rep1 = jsonObj.getString("data2");
				rightArray = jsonObj.optJSONArray("data2");
				DataTools.showLog("local_getBuySaleFiveWithTimeSharing", rep1);
				rightModels = gson.fromJson(rep1, rightListType);
				rightAdapter = new IndexRightListAdapter(context, rightModels);
				rightList.setAdapter(rightAdapter);
				// The list is scrolled to its last row, which holds the newest detail.
				rightList.setSelection(rightModels.size() - 1);
				if (connected)
					requestFiveLevel(networkStatus);
			} else if (status.equals("2")) {
			} else if (status.equals("3")) {
			}

			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (connected)
				requestFiveLevel(networkStatus);
		}

	}


	/**
	 * Handles the encrypted minute response. It records the load time, decrypts the reply with the
	 * AES key and IV, caches the decrypted text and draws the chart. onError does nothing, so a
	 * failed request leaves the current chart as it is.
	 */
	public class MyStringCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int i) {

		}

		@Override
		public void onResponse(String rep, int i) {

            try{
                minuteLoadTime = System.currentTimeMillis()-minuteRequestStart;
                // The timing text is shown only when cb_13 is on and the keytime resource is "1".
                // Any failure here, such as the fragment being detached, is swallowed, so drawing
                // still goes ahead.
                if(preferences.getString("cb_13","1").equals("1") && getResources().getString(R.string.keytime).equals("1")){
                    cb13Label.setText("分时耗时："+minuteLoadTime);
                }
                System.out.println("分时耗时："+minuteLoadTime);
            }catch (Exception e){

            }

			try {
				rep = AES.decrypt(aesKey, aesIv, rep);
				System.out.println("online_IndexVercialstr=" + rep);
				JSONObject jsonObject = new JSONObject(rep);
				Log.v("TAG", "分时接口=" + jsonObject);
				String status = jsonObject.getString("result");
				if ("0".equals(status) || "7".equals(status)) {
					// The decrypted text is cached under minuteRequest, the unencrypted request
					// JSON, which is the key requestMinute looks up.
					saveLocalData(minuteRequest, rep);
					if (status.equals("0")) {
						if (stockCode.equals("999999") || stockCode.equals("000000") || stockCode.equals("399005") || stockCode.equals("399006")) {
							rightFlag = 0;
							rightPanel.setVisibility(View.GONE);
						} else {
							rightFlag = 1;
							rightPanel.setVisibility(View.VISIBLE);
							rightList = (ListView) rootView.findViewById(R.id.lv_right);
							rightList.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									rightList.getParent().requestDisallowInterceptTouchEvent(true);
									return false;
								}
							});
						}
					} else if (status.equals("7")) {
						if (stockCode.equals("999999") || stockCode.equals("000000") || stockCode.equals("399005") || stockCode.equals("399006")) {
							rightFlag = 0;
						} else {
							rightFlag = 1;
						}
						rightPanel.setVisibility(View.GONE);
					}

					dataParser = new DataParse();

					minuteArray = null;

					try {
						minuteArray = jsonObject.optJSONArray("data");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (isAdded()) {
							dataParser.myparseMinutes(minuteArray, rightFlag);
							if (dataParser.getDatas().size() > 0) {
								minuteUpdateCount++;
								renderMinuteChart(dataParser, minuteUpdateCount);
								showVolumeSummary(dataParser.getColorValue(), dataParser.getCjnumValue(), dataParser.getTotalValue(), rightFlag);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// minuteLoaded turns true for status "0" or "7" even when parsing or drawing
					// threw inside the inner try.
					minuteLoaded=true;
				} else if ("2".equals(status)) {

				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
	}

	/**
	 * Writes the volume of one point, and for rightFlag 1 also its amount, into the summary line
	 * as HTML. A value of 9999 in either field is shown as "--".
	 */
	void showVolumeSummary(int trend, float cjnum, float total, int rightFlag) {
		DecimalFormat intFormat = new DecimalFormat("#0");
		intFormat.setRoundingMode(RoundingMode.HALF_UP);
		DecimalFormat decFormat = new DecimalFormat("#0.00");
		decFormat.setRoundingMode(RoundingMode.HALF_UP);

		String cjnumString;
		String unit;

		if (cjnum == 9999) {
			cjnumString = "--";
			unit = "";
		} else {
			// The volume unit decides the scaling, with two decimals rounded half up. With 万手,
			// 123456 becomes 12.35; with 亿手 the divisor is 100,000,000; with 手 the raw value is
			// formatted.
			unit = MyUtils.getVolUnit(cjnum);
			cjnumString = "手".equals(unit) ? decFormat.format(cjnum) : "";
			if ("万手".equals(unit)) {
				cjnumString = decFormat.format(cjnum / 10000f);
			} else if ("亿手".equals(unit)) {
				cjnumString = decFormat.format(cjnum / 100000000f);
			}
		}
		String summaryString;
		// Trend 0 and 1 pick two fixed colors for the number, and any other trend picks a neutral
		// color. The unit text stays outside the font tag.
		if (trend == 0) {
			summaryString = "量<font color='#ea4444'>" + cjnumString + "</font>" + unit;

		} else if (trend == 1) {
			summaryString = "量<font color='#2eba80'>" + cjnumString + "</font>" + unit;

		} else {
			summaryString = "量<font color='#99a3b1'>" + cjnumString + "</font>" + unit;

		}

		if (rightFlag == 1) {
			float totalValue = 0f;
			if (total == 9999) {
				summaryString += " 额--";
			} else {
				// The amount is scaled the same way as the volume: an empty unit keeps the value,
				// 万 divides by 10,000 and 亿 by 100,000,000. For example, 250000000 with 亿 reads
				// 2.50.
				String unit1 = MyUtils.getLimitUnit(total);
				if ("".equals(unit1)) {
					totalValue = total;
				}
				if ("万".equals(unit1)) {
					totalValue = total / 10000f;
				} else if ("亿".equals(unit1)) {
					totalValue = total / 100000000f;
				}
				summaryString = summaryString + " 额" + decFormat.format(totalValue) + unit1;
			}
		}
		summaryText.setText(Html.fromHtml(summaryString));
	}

	/**
	 * Both charts get the same label map, so their x axes line up.
	 */
	public void setTimeLabels(SparseArray<String> labels) {
		lineXAxis.setXLabels(labels);
		barXAxis.setXLabels(labels);
	}

	/**
	 * Fills the host header with the values of the point at index and sets highlightActive so live
	 * ticks leave the summary alone. index must be a valid position in the parser's list. The
	 * price color comes from comparing with the close value. The change and percent fields both
	 * take their color from the sign of the change, and positive values get a plus sign, so 0.5
	 * shows as +0.50.
	 */
	void showPointDetail(int index) {

		highlightActive = true;
		NumberFormat decFormat = new DecimalFormat("#0.00");

		if (dataParser.getDatas().get(index).cjprice > dataParser.getCloseValue()) {
			tradePriceText.setText(Html.fromHtml("<font color='#ea4444'>" + decFormat.format(dataParser.getDatas().get(index).cjprice) + "</font>"));
		} else if (dataParser.getDatas().get(index).cjprice < dataParser.getCloseValue()) {
			tradePriceText.setText(Html.fromHtml("<font color='#2eba80'>" + decFormat.format(dataParser.getDatas().get(index).cjprice) + "</font>"));
		} else {
			tradePriceText.setText(Html.fromHtml("<font color='#99a3b1'>" + decFormat.format(dataParser.getDatas().get(index).cjprice) + "</font>"));

		}
		if (dataParser.getDatas().get(index).cha > 0) {
			changeText.setText(Html.fromHtml("<font color='#ea4444'>+" + decFormat.format(dataParser.getDatas().get(index).cha) + "</font>"));
		} else if (dataParser.getDatas().get(index).cha < 0) {
			changeText.setText(Html.fromHtml("<font color='#2eba80'>" + decFormat.format(dataParser.getDatas().get(index).cha) + "</font>"));
		} else {
			changeText.setText(Html.fromHtml("<font color='#99a3b1'>" + decFormat.format(dataParser.getDatas().get(index).cha) + "</font>"));
		}
		if (dataParser.getDatas().get(index).cha > 0) {
			changePercentText.setText(Html.fromHtml("<font color='#ea4444'>+" + decFormat.format(dataParser.getDatas().get(index).per) + "%</font>"));
		} else if (dataParser.getDatas().get(index).cha < 0) {
			changePercentText.setText(Html.fromHtml("<font color='#2eba80'>" + decFormat.format(dataParser.getDatas().get(index).per) + "%</font>"));
		} else {
			changePercentText.setText(Html.fromHtml("<font color='#99a3b1'>" + decFormat.format(dataParser.getDatas().get(index).per) + "%</font>"));
		}
		openPriceText.setText(dataParser.getDatas().get(index).today_open);
		highPriceText.setText(dataParser.getDatas().get(index).high_est);
		lowPriceText.setText(dataParser.getDatas().get(index).low_est);
		turnoverText.setText(dataParser.getDatas().get(index).huan_shou);
		// The point's volume field is multiplied by 100 before it is formatted.
		volumeRatioText.setText(myUntils.formatVolume(dataParser.getDatas().get(index).cjnum * 100));
		BigDecimal b = new BigDecimal(dataParser.getDatas().get(index).total);
		amountText.setText(myUntils.formatNumberUnit(dataParser.getDatas().get(index).total));


	}

	/**
	 * 接收推送的行情数组，刷新分时、五档与明细
	 */
	public void setQuoteData(String SecurityID, int kType, String newValue, String preValue, String preValue2,
							 String SecurityName, String tColor, String nowDTime, JSONArray quote, String StockType) {
		// The host calls this for each pushed quote. It stores the display values with the same
		// sign rule as onCreate, then routes the quote to the three Handlers, so all view changes
		// run on the thread that created them.
		stockCode = SecurityID;
		this.kType = kType;
		this.newValue = newValue;
		this.preValue = preValue;
		this.preValue2 = preValue2;
		stockName = SecurityName;
		nowDateTime = nowDTime;
		colorFlag = tColor;
		quoteArray = quote;
		if (tColor.equals("0")) {
			if (!preValue.contains("-")) {
				this.preValue = "+" + preValue;
				this.preValue2 = "+" + preValue2;
			}
		} else if (tColor.equals("1") && !preValue.contains("-")) {
			this.preValue = "-" + preValue;
			this.preValue2 = "-" + preValue2;
		}
		if (quote != null) {
			try {
				// Position 51 equal to "0" with a non-zero position 3 means a minute update.
				// Selected fields are packed into a 15-element JSON array string in the layout the
				// minute parser reads. Element 0, taken from position 7, is the key
				// updateExistingRow matches on.
				if (quote.optString(51).equals("0") && !quote.optString(3).equals("0")) {
					String quote7 = quote.get(7).toString();
					double quote8 = quote.optDouble(8);
					double quote3 = quote.optDouble(3);
					double quote9 = quote.optDouble(9);
					double quote10 = quote.optDouble(10);
					int quote11 = quote.optInt(11);
					int quote12 = quote.optInt(12);
					String quote13 = quote.get(13).toString();
					String quote14 = quote.get(14).toString();
					int quote15 = quote.optInt(15);
					double quote5 = quote.optDouble(5);
					double quote3Copy = quote.optDouble(3);
					double quote16 = quote.optDouble(16);
					String quote4 = quote.get(4).toString();
					System.out.println("str11=" + quote.optInt(11) + "|str137=" + quote.optInt(137));
					// The ratio is an integer percentage, and it is 0 when position 137 is 0; for
					// example, 250 over 1000 gives 25%. The product is computed as a long, so
					// large values do not overflow int.
					String ratio = (quote.optInt(137) == 0 ? 0 : quote.optInt(11) * 100L / quote.optInt(137)) + "%";
					String minuteRow = "[\"" + quote7 + "\",\"" + quote8 + "\",\"" + quote3 + "\",\""
							+ quote9 + "\",\"" + quote10 + "\"," + quote11 + ",\"" + quote12 + "\","
							+ quote13 + ",\"" + quote14 + "\"," + quote15 + ",\"" + quote5 + "\",\"" + quote3Copy
							+ "\",\"" + quote16 + "\",\"" + quote4 + "\",\"" + ratio + "\"]";
					System.out.println("result==" + minuteRow);
					Bundle bundle = new Bundle();
					bundle.putString("info", minuteRow);
					Message message = new Message();
					message.setData(bundle);
					socketHandler.sendMessage(message);
				} else if (quote.optString(51).equals("2") && quote.optString(52).equals("2")) {
					System.out.println("json51=" + quote.optString(51) + "|json52=" + quote.optString(52));
					// When positions 51 and 52 are both "2", the minute and five-level data are
					// reloaded instead of patched, and only while fiveStateRequested is still
					// false.
					if (!fiveStateRequested) {
						requestMinute(networkStatus);
						requestFiveLevel(networkStatus);
						fiveStateRequested = true;
					}
				}
				System.out.println("json1=" + quote);
				// The five-level refresh is posted for every non-null quote, and the Handler reads
				// quoteArray when it runs.
				Message message = new Message();
				fiveLevelHandler.sendMessage(message);
				// Position 52 equal to "0" with a non-zero position 3 yields one detail row built
				// from positions 47 to 50 and 3, posted as a one-element array.
				if (quote.optString(52).equals("0") && !quote.optString(3).equals("0")) {
					String rightRow = "[{\"time\":\"" + quote.optString(47) + "\",\"HQCJSL\":\"" + quote.optString(49)
							+ "\",\"HQCJSLZT\":\"" + quote.optString(50) + "\",\"HQZJCJZT\":\""
							+ quote.optString(48) + "\",\"HQZJCJ\":\"" + quote.optString(3) + "\"}]";
					Bundle bundle = new Bundle();
					bundle.putString("info", "" + rightRow);
					Message message1 = new Message();
					message1.setData(bundle);
					rightListHandler.sendMessage(message1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		stockType = StockType;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		System.out.println("IndexActivityVertical2++onDestroy");
		// The comment view is released and set to null, so later calls to showDanmu return early.
		if (danmakuView != null) {
			danmakuView.release();
			danmakuView = null;
		}

		// The static flags are reset. Each static hook is cleared only if it still points at this
		// instance's listener, so hooks installed by a newer instance survive.
		viewCreated=false;
		chartsReady=false;
		if (reMinuteListener == ownMinuteListener) reMinuteListener = null;
		if (reFiveListener == ownFiveListener) reFiveListener = null;
		if (getDanmuListener == ownDanmuListener) getDanmuListener = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();


		// Sets the private mChildFragmentManager field of Fragment through reflection to the child
		// manager it holds, not to null: the fragment library uses that field again on destroy,
		// detach and a new view, and renews it itself on detach. If the Fragment class in use has
		// no such field, this throws and view teardown crashes.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, getChildFragmentManager());
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}


	@Override
	public void onPause() {
		super.onPause();

		// Only a prepared comment view is paused; onResume resumes it again.
		if (danmakuView != null && danmakuView.isPrepared()) {
			danmakuView.pause();
		}

		// Removing every queued tick ends the current comment run. The next list from
		// getDanmuListener starts over at its first entry.
		tickHandler.removeCallbacksAndMessages(null);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Only a view that is prepared and currently paused is resumed, which pairs with the pause
		// in onPause.
		if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
			danmakuView.resume();
		}

	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The keys and URLs are read before initViews, because initViews already sends requests
		// that use them. initViews runs only while the fragment is attached.
		aesKey = getResources().getString(R.string.key);
		aesIv = getResources().getString(R.string.iv);
		minuteUrl = getResources().getString(R.string.new_url);
		fiveUrl = getResources().getString(R.string.new_url2);

		if(!IndexActivityVertical_KeChuang.this.isAdded()){

		}else{
			initViews();
			onReady();
		}
	}


	@Override
	protected void onUserInvisible() {
		super.onUserInvisible();
		// Leaving the page clears any highlight on both charts and restores the newest point's
		// summary and the host header, so the page does not stay on an old point.
		if (lineChart != null) {
			lineChart.highlightValues(null);
		}

		if (barChart != null) {
			barChart.highlightValues(null);
		}

		if (dataParser != null && dataParser.getDatas().size() > 0) {
			showVolumeSummary(dataParser.getDatas().get(dataParser.getDatas().size() - 1).color, dataParser.getDatas().get(dataParser.getDatas().size() - 1).cjnum, dataParser.getDatas().get(dataParser.getDatas().size() - 1).total, rightFlag);
			((DiagnosisStockDetailActivity2) getActivity()).refreshTopData();
		}
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

        // Does nothing before the view exists. Becoming hidden sends the buildLeaveRequest message
        // over the application's binder, but only once the charts are wired. Becoming visible
        // sends the buildMinuteRequest message over the same binder and sets userVisible. Both
        // messages need a non-null context and binder.
        if(!viewCreated){
            return;
        }


        if(IndexActivityVertical_KeChuang.this.isAdded()) {


            if (!isVisibleToUser) {

				if(chartsReady) {
					try {
						if (context != null) {
							ApplicationClass.getInstance();
							if (ApplicationClass.mMyBinder != null) {
								ApplicationClass.getInstance();
								ApplicationClass.mMyBinder.sendMessage(buildLeaveRequest());
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
            } else {
				try {
					if (context != null) {
						ApplicationClass.getInstance();
						if(ApplicationClass.mMyBinder != null) {
							ApplicationClass.getInstance();
							ApplicationClass.mMyBinder.sendMessage(buildMinuteRequest());
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				userVisible = true;
			}
		}
    }

	/**
	 * Builds the five-level request JSON. Its string form is both the request body and the cache
	 * key, so any change to its fields makes earlier cache entries unreachable.
	 */
	public String buildFiveRequest() throws JSONException {
		JSONObject paraObj = new JSONObject();
		paraObj.put("action", "getBuySaleFiveWithTimeSharing");
		paraObj.put("SecurityID", stockCode);
		paraObj.put("member_id", preferences.getString("member_id", "0"));
		paraObj.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		System.out.println(paraObj.toString());

		return paraObj.toString();
	}

	/**
	 * Has the same fields as buildFiveRequest but a different action, so the minute and five-level
	 * cache entries for one security never collide.
	 */
	public String buildMinuteRequest() throws JSONException {
		JSONObject paraObj = new JSONObject();
		paraObj.put("action", "getMinuteStockInfo");
		paraObj.put("SecurityID", stockCode);
		paraObj.put("member_id", preferences.getString("member_id", "0"));
		paraObj.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
		return paraObj.toString();
	}


	String minuteRequest, fiveRequest;


	/**
	 * The request body is "para=" followed by the AES-encrypted request JSON, while minuteRequest
	 * keeps the plain JSON as the cache key. minuteRequestStart is stamped only on the network
	 * path.
	 */
	public void requestMinute(String networkStatus) {
		String request = null;
		try {
			minuteRequest = buildMinuteRequest();
			request = "para=" + AES.encrypt(aesKey, aesIv, minuteRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (networkStatus.equals(BaseWhiteFragment.networkStatus)) {
			minuteRequestStart = System.currentTimeMillis();
			OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE)
                    .url(minuteUrl)
                    .content(request)
                    .build()
                    .execute(new MyStringCallback());
        } else {
            // When no cached entry exists, a fixed one-row response with result "0" is parsed, so
            // the chart and panels are still set up and, when connected, a network request
            // follows.
            List<LocalData> localList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(minuteRequest)).build().list();
            if (localList.size() > 0) {
                handleLocalMinute(localList.get(0).getResult());
            } else
                handleLocalMinute("{\"result\":\"0\",\"data\":[[\"1500\",\"0.00\",\"0.00\",\"0.00\",\"0.00\",\"0\",\"0.00\",\"0\",\"0.00\",\"1\",\"0.00\",\"0.00\",\"0.00\",\"0.00\",\"0.00\"]]}\n");
        }
    }

	/**
	 * Handles the five-level and detail response, which arrives unencrypted. Errors are only
	 * printed.
	 */
	public class MygetBuySaleFiveWithTimeSharingStringCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int i) {
			System.out.println("onError_getBuySaleFiveWithTimeSharing=" + e.getMessage());
		}

		@Override
		public void onResponse(String rep, int i) {
			try{
				fiveLoadTime = System.currentTimeMillis()- fiveRequestStart;
				if(preferences.getString("cb_14","1").equals("1") && getActivity().getResources().getString(R.string.keytime).equals("1")){
					cb14Label.setText("五档+明细耗时："+fiveLoadTime);
				}
				System.out.println("五档+明细耗时："+fiveLoadTime);
			}catch (Exception e){

			}
			try {
				System.out.println("online_getBuySaleFiveWithTimeSharing=" + rep);
				JSONObject jsonObj = new JSONObject(rep);
				String status = jsonObj.getString("result");
				// rightArray is cleared first, so rightListHandler ignores pushed details until a
				// result "0" arrives.
				rightArray = null;
				if (status.equals("0")) {
					fiveLoaded=true;
					// On success the host's GoOtherBottomNetListener, if set, is notified. The raw
					// response is then cached under fiveRequest before it is parsed.
					DiagnosisStockDetailActivity2.GoOtherBottomNetListener listener = DiagnosisStockDetailActivity2.goOtherBottomNetListener;
					if (listener != null)
						listener.onGoOtherBottomNet();
					saveLocalData(fiveRequest, rep);
					parseFiveLevels(jsonObj);
					buySaleLoaded=true;

					String rep1 = jsonObj.getString("data2");

					rightArray = jsonObj.optJSONArray("data2");
					DataTools.showLog("online_getBuySaleFiveWithTimeSharing", rep1);
					// A new adapter over a freshly parsed list replaces the old one, so rows added
					// by pushes before this response are dropped.
					rightModels = gson.fromJson(rep1, rightListType);
					rightAdapter = new IndexRightListAdapter(context, rightModels);
					rightList.setAdapter(rightAdapter);
					rightList.setSelection(rightModels.size() - 1);



				} else if (status.equals("2")) {
				} else if (status.equals("3")) {
					// For status "3", buySaleLoaded is set only when rightFlag is 0.
					if (rightFlag == 0) {
						buySaleLoaded=true;
					}


				}

				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * For each level, reads from the data object a color flag (HQBC/HQSC), a price (HQBP/HQSP) and
	 * a volume (HQBT/HQST). It keeps each price and volume as that level's last value for the
	 * flash comparison, then draws all ten levels. All reads come before any drawing, so a missing
	 * key throws before any view changes, though last values read before that key are already
	 * updated.
	 */
	public void parseFiveLevels(JSONObject jsonObj) {
		try {
			String buyABStr = jsonObj.getJSONObject("data").getString("HQBC1");
			String buyBBStr = jsonObj.getJSONObject("data").getString("HQBC2");
			String buyCBStr = jsonObj.getJSONObject("data").getString("HQBC3");
			String buyDBStr = jsonObj.getJSONObject("data").getString("HQBC4");
			String buyEBStr = jsonObj.getJSONObject("data").getString("HQBC5");

			String saleABStr = jsonObj.getJSONObject("data").getString("HQSC1");
			String saleBBStr = jsonObj.getJSONObject("data").getString("HQSC2");
			String saleCBStr = jsonObj.getJSONObject("data").getString("HQSC3");
			String saleDBStr = jsonObj.getJSONObject("data").getString("HQSC4");
			String saleEBStr = jsonObj.getJSONObject("data").getString("HQSC5");

			String buyAStr = jsonObj.getJSONObject("data").getString("HQBP1");
			lastBuyPrice1 = jsonObj.getJSONObject("data").getString("HQBP1");
			String buyBStr = jsonObj.getJSONObject("data").getString("HQBP2");
			lastBuyPrice2 = jsonObj.getJSONObject("data").getString("HQBP2");
			String buyCStr = jsonObj.getJSONObject("data").getString("HQBP3");
			lastBuyPrice3 = jsonObj.getJSONObject("data").getString("HQBP3");
			String buyDStr = jsonObj.getJSONObject("data").getString("HQBP4");
			lastBuyPrice4 = jsonObj.getJSONObject("data").getString("HQBP4");
			String buyEStr = jsonObj.getJSONObject("data").getString("HQBP5");
			lastBuyPrice5 = jsonObj.getJSONObject("data").getString("HQBP5");
			String saleAStr = jsonObj.getJSONObject("data").getString("HQSP1");
			lastSellPrice1 = jsonObj.getJSONObject("data").getString("HQSP1");
			String saleBStr = jsonObj.getJSONObject("data").getString("HQSP2");
			lastSellPrice2 = jsonObj.getJSONObject("data").getString("HQSP2");
			String saleCStr = jsonObj.getJSONObject("data").getString("HQSP3");
			lastSellPrice3 = jsonObj.getJSONObject("data").getString("HQSP3");
			String saleDStr = jsonObj.getJSONObject("data").getString("HQSP4");
			lastSellPrice4 = jsonObj.getJSONObject("data").getString("HQSP4");
			String saleEStr = jsonObj.getJSONObject("data").getString("HQSP5");
			lastSellPrice5 = jsonObj.getJSONObject("data").getString("HQSP5");
			String buyAStr2 = jsonObj.getJSONObject("data").getString("HQBT1");
			lastBuyAmount1 = jsonObj.getJSONObject("data").getString("HQBT1");
			String buyBStr2 = jsonObj.getJSONObject("data").getString("HQBT2");
			lastBuyAmount2 = jsonObj.getJSONObject("data").getString("HQBT2");
			String buyCStr2 = jsonObj.getJSONObject("data").getString("HQBT3");
			lastBuyAmount3 = jsonObj.getJSONObject("data").getString("HQBT3");
			String buyDStr2 = jsonObj.getJSONObject("data").getString("HQBT4");
			lastBuyAmount4 = jsonObj.getJSONObject("data").getString("HQBT4");
			String buyEStr2 = jsonObj.getJSONObject("data").getString("HQBT5");
			lastBuyAmount5 = jsonObj.getJSONObject("data").getString("HQBT5");
			String saleAStr2 = jsonObj.getJSONObject("data").getString("HQST1");
			lastSellAmount1 = jsonObj.getJSONObject("data").getString("HQST1");
			String saleBStr2 = jsonObj.getJSONObject("data").getString("HQST2");
			lastSellAmount2 = jsonObj.getJSONObject("data").getString("HQST2");
			String saleCStr2 = jsonObj.getJSONObject("data").getString("HQST3");
			lastSellAmount3 = jsonObj.getJSONObject("data").getString("HQST3");
			String saleDStr2 = jsonObj.getJSONObject("data").getString("HQST4");
			lastSellAmount4 = jsonObj.getJSONObject("data").getString("HQST4");
			String saleEStr2 = jsonObj.getJSONObject("data").getString("HQST5");
			lastSellAmount5 = jsonObj.getJSONObject("data").getString("HQST5");
			setLevelText(buyAStr, buyABStr, buyPriceA, buyAStr2, buyVolumeA);
			setLevelText(buyBStr, buyBBStr, buyPriceB, buyBStr2, buyVolumeB);
			setLevelText(buyCStr, buyCBStr, buyPriceC, buyCStr2, buyVolumeC);
			setLevelText(buyDStr, buyDBStr, buyPriceD, buyDStr2, buyVolumeD);
			setLevelText(buyEStr, buyEBStr, buyPriceE, buyEStr2, buyVolumeE);
			// Sell level 1 goes to the E-named views and sell level 5 to the A-named views, the
			// same placement fiveLevelHandler uses.
			setLevelText(saleAStr, saleABStr, sellPriceE, saleAStr2, sellVolumeE);
			setLevelText(saleBStr, saleBBStr, sellPriceD, saleBStr2, sellVolumeD);
			setLevelText(saleCStr, saleCBStr, sellPriceC, saleCStr2, sellVolumeC);
			setLevelText(saleDStr, saleDBStr, sellPriceB, saleDStr2, sellVolumeB);
			setLevelText(saleEStr, saleEBStr, sellPriceA, saleEStr2, sellVolumeA);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	private void onReady() {
    }

    /**
     * Gesture listener attached to each chart, with the other chart as its partner. Only double
     * tap does anything; the other callbacks are empty.
     */
    class CoupleChartGestureListener implements OnChartGestureListener {
        private Chart chartSelf;
        private Chart[] otherCharts;

        public CoupleChartGestureListener(Chart chartSelf, Chart[] otherCharts) {
            this.chartSelf = chartSelf;
            this.otherCharts = otherCharts;
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            System.out.println("tColor=" + colorFlag);
            "".equals(colorFlag);
            System.out.println("StockType=" + stockType);
            // A double tap opens KLineMainActivity with the values the fragment holds plus the
            // host's current index, then finishes the host activity. The host must be
            // DiagnosisStockDetailActivity2 for the cast to succeed.
            Intent intent = new Intent();
            intent.setClass(context, KLineMainActivity.class);
            intent.putExtra("SecurityID", stockCode);
            intent.putExtra("kType", kType);
            intent.putExtra("newValue", newValue);
            intent.putExtra("preValue", preValue);
            intent.putExtra("preValue2", preValue2);
            intent.putExtra("SecurityName", stockName);
            intent.putExtra("tColor", colorFlag);
            intent.putExtra("nowDTime", nowDateTime);
            intent.putExtra("StockType", stockType);
            intent.putExtra("CharacteristicIndex", ((DiagnosisStockDetailActivity2)getActivity()).getCurrentIndex());

            startActivity(intent);
            getActivity().finish();
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
        }
    }

    /**
     * 弹幕圆角背景
     */
    private class BackgroundCacheStuffer extends SpannedCacheStuffer {
        final Paint backgroundPaint = new Paint();

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            super.measure(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            // Draws a rounded rectangle the size of the measured comment, inset by danmuPadding on
            // each side, with corner radius danmuRadius and the danmu_bg color. drawStroke is
            // empty, so no outline is drawn.
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setColor(ContextCompat.getColor(context, R.color.danmu_bg));
            canvas.drawRoundRect(new RectF(danmuPadding + left, danmuPadding + top,
                            left + danmaku.paintWidth - danmuPadding, top + danmaku.paintHeight - danmuPadding),
                    danmuRadius, danmuRadius, backgroundPaint);
        }

        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        }
    }

    /**
     * Returns 268 null labels. Their count fixes the number of x slots in both charts and matches
     * the last time-label key, 267.
     */
    public String[] createEmptyRow() {
        String[] emptyRow = new String[268];
        return emptyRow;
    }

    @Override
    protected void loadData() {
    }
}
