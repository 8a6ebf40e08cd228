/*
 * Shows an intraday stock screen by posting an AES-encrypted JSON request, decrypting the reply in
 * MyStringCallback, and filling the profit header, the chart, the stock list and four group
 * summaries. The decrypted reply is then cached in a local table keyed by the request JSON.
 * requestData chooses between the network and that cache. parseStockList replays a cached reply
 * into the list and asks the server again when connected. The reply's have_new flag switches the
 * collapsing header between scrolling and a fixed, non-draggable state through setHeaderDraggable
 * and applyDragCallback. Taps open related pages through startPage with launchBundle, and the
 * static finishListener lets other screens close this one.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.IntradayCloudStockListAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.custom.WholeListView;
import com.norlemex.illdvm.baijiacaifu.custom.myLine2;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.IntradayClouldStockModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.otherUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout is set in initData, and the findViewById lookups in initViews and initListeners
 * depend on it.
 */
public class IntradayCloudStockMainActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Static so other screens can call onFinish to close this page. It holds the instance that
	 * last ran initViews, until that instance is destroyed.
	 */
	public static FinishListener finishListener;
	/**
	 * The listener this instance published in finishListener, kept so onDestroy can tell whether
	 * the static still points at it.
	 */
	private FinishListener ownFinishListener;
	// 盈利告诉相关
	private TextView nameText;
	private TextView infoText;
	private TextView weekProfitText;
	private TextView weekProfitPreText;
	private TextView month1ProfitText;
	private TextView month1ProfitPreText;
	private TextView month3ProfitText;
	private TextView month3ProfitPreText;
	private TextView yearProfitText;
	private TextView yearProfitPreText;

	ImageButton backButton;
	TextView titleText;
	private LinearLayout searchLayout;

	LinearLayout two_title;
	RelativeLayout rl_2;

	WholeListView stockListView;

	/**
	 * Whole decrypted text of the last reply, handed as list_str to the resonate list page; it is
	 * null until a reply arrives.
	 */
	String super_list;
	// 列表数据
	private List<IntradayClouldStockModel> stockList;
	IntradayCloudStockListAdapter listAdapter;
	/**
	 * Request JSON from the last requestData call; saveLocalData stores replies under this exact
	 * string and requestData looks them up by it.
	 */
	String request_json;
	/**
	 * Gson target type for the data array, built once in initViews.
	 */
	private Type listType;

	RelativeLayout rl_gzq;
	LinearLayout ll_60;
	LinearLayout ll_1day;
	LinearLayout ll_2day;
	LinearLayout ll_1weak;

	RelativeLayout rl_jump;

	TextView title1Text;

	// 各个集合的字段
	TextView allCountText;
	/**
	 * Each of the four groups M60, D, C2 and W fills a count, a Symbol and a SecurityID view from
	 * the response key of the same name.
	 */
	TextView count60Text;
	TextView symbol60Text;
	TextView securityId60Text;
	TextView count1DayText;
	TextView symbol1DayText;
	TextView securityId1DayText;
	TextView count2DayText;
	TextView symbol2DayText;
	TextView securityId2DayText;
	TextView count1WeekText;
	TextView symbol1WeekText;
	TextView securityId1WeekText;
	ImageView noRecordImage;
	RelativeLayout waitLayout;
	RelativeLayout emptyLayout;

	AppBarLayout appBarLayout;
	CoordinatorLayout.LayoutParams layoutParams;
	/**
	 * Behavior captured once in initViews and used by refreshDragCallback, while applyDragCallback
	 * and the response handler read it afresh from the layout params.
	 */
	AppBarLayout.Behavior behavior;

	private myLine2 chart;
	private TextView chartValueText;
	private TextView takeDayText;
	private TextView breakLineText;
	private TextView fontNameText;
	private TextView fontDesText;
	private TextView chartValueText2;
	private SeekBar progressBar;
	/**
	 * Makes requestData show the loading dialog only on its first call; later refreshes run
	 * without it.
	 */
	boolean firstLoad = true;
	private LinearLayout infoLayout;
	LinearLayout remindSettingLayout;
	RelativeLayout nsLayout1;
	RelativeLayout nsLayout2;
	LinearLayout bottomLayout;

	/**
	 * When network_mode equals networkMode the request is always posted; otherwise the cache is
	 * tried first and the network is used only when no row matches the request JSON.
	 */
	private void requestData(String network_mode) {
		if (firstLoad) {
			loading.show();
			firstLoad = false;
		}
		// If building or encryption throws, para stays null and the error is only printed.
		String para = null;
		try {
			request_json = buildListRequestJson();
			para = "para="
					+ AES.encrypt(getResources().getString(R.string.key),
							getResources().getString(R.string.iv),
							request_json);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (network_mode.equals(networkMode)) {
			try {
				// The tag is a fresh build of the same request JSON, which is why this call needs
				// the JSONException catch.
				OkHttpUtils.postString()
						.mediaType(Constants.formUrlEncodedType)
						.url(getResources().getString(R.string.new_url))
						.content(para).tag(buildListRequestJson()).build()
						.execute(new MyStringCallback());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Rows are matched on the exact request text, so a change in member_id, app version or
			// device id misses the cache.
			List<LocalData> localData_list = getLocalDataDao().queryBuilder()
					.where(LocalDataDao.Properties.Request.eq(request_json)).build()
					.list();
			if (!(localData_list.size() > 0)) {
				try {
					OkHttpUtils.postString()
							.mediaType(Constants.formUrlEncodedType)
							.url(getResources().getString(R.string.new_url))
							.content(para).tag(buildListRequestJson()).build()
							.execute(new MyStringCallback());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// 若请求过,则取出缓存,不论有无网络,直接从本地取值
				DataTools.showLog("bendi.getResult", localData_list.get(0)
						.getResult());
				// parseStockList may call requestData with networkMode, so a cached reply is shown
				// first and then refreshed from the server when connected.
				parseStockList(localData_list.get(0).getResult());
			}
		}
	}

	/**
	 * Reads the behavior from the app bar's CoordinatorLayout params on every call; a null
	 * callback leaves AppBarLayout's own drag rules in force.
	 */
	private void applyDragCallback(AppBarLayout.Behavior.DragCallback callback) {
		// Now apply the callback.
		AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) this.appBarLayout.getLayoutParams()).getBehavior();

		behavior.setDragCallback(callback);
	}


	/**
	 * Last state passed to setHeaderDraggable, false at start; onStart reads it to decide whether
	 * to reinstall the permissive callback.
	 */
	boolean headerDraggable;

	/**
	 * true installs a callback whose canDrag returns false, so the header cannot be dragged by
	 * touch; false clears the callback. A call with the current state returns at once.
	 */
	private void setHeaderDraggable(final boolean draggable) {

		// Don't do anything if it's already draggable or already not draggable depending on what was asked.

		if (draggable == this.headerDraggable) {

			// Already at the specified state.
			return;
		}

		if (draggable) {

			this.headerDraggable = true;

			// A callback set before the bar is laid out is deferred to the first global layout
			// pass, and the listener removes itself so it runs once.
			if (ViewCompat.isLaidOut(appBarLayout)) {

				this.applyDragCallback(new AppBarLayout.Behavior.DragCallback() {
					@Override public boolean canDrag(@NonNull AppBarLayout appBarLayout) {

						return false;
					}
				});
			}
			else {
				this.appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override public void onGlobalLayout() {

						IntradayCloudStockMainActivity.this.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

						IntradayCloudStockMainActivity.this.applyDragCallback(new AppBarLayout.Behavior.DragCallback() {
							@Override public boolean canDrag(@NonNull AppBarLayout appBarLayout) {

								return false;
							}
						});
					}
				});
			}
		}
		else {
			this.headerDraggable = false;

			// Same deferral when clearing the callback.
			if (ViewCompat.isLaidOut(appBarLayout)) {

				this.applyDragCallback(null);
			}
			else {
				this.appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override public void onGlobalLayout() {

						IntradayCloudStockMainActivity.this.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

						IntradayCloudStockMainActivity.this.applyDragCallback(null);
					}
				});
			}
		}

	}

	// 获取集合列表 请求消息体
	public String buildListRequestJson() throws JSONException {
		// member_id falls back to "0" when none is stored, and the returned text doubles as the
		// cache key.
		JSONObject msgObject = new JSONObject();
		msgObject.put("action", "intradayStockIndexWithNetWorth");
		msgObject.put("member_id", preferences.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		msgObject.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
		System.out.println("msgObject = "+msgObject);
		return msgObject.toString();
	}

	public String buildPushRequestJson() throws JSONException {
		// Sent to the bound service on resume. The _Push action is chosen only while
		// come_from_JPush is true, and onPause resets that flag, so later resumes send the plain
		// action.
		JSONObject msgObject = new JSONObject();
		if(preferences.getBoolean("come_from_JPush", false)){
            msgObject.put("action", "intradayStockIndexWithNetWorth_Push");
            
		}else {
            msgObject.put("action", "intradayStockIndexWithNetWorth");
            
		}
    	msgObject.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
    	msgObject.put("member_id", preferences.getString("member_id", "0"));
    	msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println(msgObject.toString());
        return msgObject.toString();
	}
	
	@Override
	protected void onPause() {
		// Tells the bound service the page is being left, through buildLeaveRequest, when both a
		// context and the binder exist; a JSONException is only printed.
		super.onPause();
    	try {
    		if(context != null){
    			if(ApplicationClass.getInstance().mMyBinder != null){
    				ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
    			}
    		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Cleared here so a later resume no longer reports a push arrival.
		editor.putBoolean("come_from_JPush", false).commit();
	}
	
    @Override
    protected void onResume() {
    	// Mirrors onPause by announcing the page again to the bound service, with the push or
    	// plain action.
    	super.onResume();
    	try {
    		if(context != null){
    			if(ApplicationClass.getInstance().mMyBinder != null){
    				ApplicationClass.getInstance().mMyBinder.sendMessage(buildPushRequestJson());
    			}
    		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

	@Override
	public void initViews() {
		// The anonymous TypeToken subclass keeps the generic List<IntradayClouldStockModel> type
		// for Gson.
		listType = new TypeToken<List<IntradayClouldStockModel>>() {
		}.getType();
		gson = new Gson();
		chart = (myLine2) findViewById(R.id.my_line2);
		chartValueText = (TextView) findViewById(R.id.myline_tv);
		chartValueText2 = (TextView) findViewById(R.id.myline_tv2);

		takeDayText = (TextView) findViewById(R.id.tva);
		breakLineText = (TextView) findViewById(R.id.tvd);
		progressBar = (SeekBar) findViewById(R.id.sb);
		fontNameText = (TextView) findViewById(R.id.tv_title1);
		fontDesText = (TextView) findViewById(R.id.tv_title2);
		remindSettingLayout = (LinearLayout) findViewById(R.id.go_remind_setting);
		// The reminder settings entry is hidden on this page.
		remindSettingLayout.setVisibility(View.GONE);
		nameText = (TextView) findViewById(R.id.txt_Name);
		nameText.setText("盘中云股");
		infoText = (TextView) findViewById(R.id.txt_info);
		weekProfitText = (TextView) findViewById(R.id.txt_weekData);
		weekProfitPreText = (TextView) findViewById(R.id.txt_weekDataPre);
		month1ProfitText = (TextView) findViewById(R.id.txt_month1Data);
		month1ProfitPreText = (TextView) findViewById(R.id.txt_month1DataPre);
		month3ProfitText = (TextView) findViewById(R.id.txt_month3Data);
		month3ProfitPreText = (TextView) findViewById(R.id.txt_month3DataPre);
		yearProfitText = (TextView) findViewById(R.id.txt_yearData);
		yearProfitPreText = (TextView) findViewById(R.id.txt_yearDataPre);
		infoLayout = (LinearLayout) findViewById(R.id.linear_info);

		waitLayout = (RelativeLayout) findViewById(R.id.rela_wait);
		// The wait overlay stays until a reply with result 0 or a network error hides it.
		waitLayout.setVisibility(View.VISIBLE);
		// 获取titleBar的导航按钮
		backButton = (ImageButton) findViewById(R.id.title_left_btn);
		searchLayout = (LinearLayout) findViewById(R.id.title_ll_search);
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,SearchActivity.class);
				startActivity(intent);
			}
		});
		// 获取titleBar
		titleText = (TextView) findViewById(R.id.title_textview_top);
		titleText.setText("盘中云股");

		two_title = (LinearLayout) findViewById(R.id.two_title);
		rl_2 = (RelativeLayout) findViewById(R.id.rl_2);

		rl_gzq = (RelativeLayout) findViewById(R.id.rl_gzq);
		ll_60 = (LinearLayout) findViewById(R.id.ll_60);
		ll_1day = (LinearLayout) findViewById(R.id.ll_1day);
		ll_2day = (LinearLayout) findViewById(R.id.ll_2day);
		ll_1weak = (LinearLayout) findViewById(R.id.ll_1weak);
		rl_jump = (RelativeLayout) findViewById(R.id.rl_jump);

		// title1Text and fontNameText are looked up from the same id, tv_title1.
		title1Text = (TextView) findViewById(R.id.tv_title1);

		allCountText = (TextView) findViewById(R.id.tv_title22);
		count60Text = (TextView) findViewById(R.id.tv_60_2);
		symbol60Text = (TextView) findViewById(R.id.tv_60_3);
		securityId60Text = (TextView) findViewById(R.id.tv_60_4);
		count1DayText = (TextView) findViewById(R.id.tv_1day_2);
		symbol1DayText = (TextView) findViewById(R.id.tv_1day_3);
		securityId1DayText = (TextView) findViewById(R.id.tv_1day_4);
		count2DayText = (TextView) findViewById(R.id.tv_2day_2);
		symbol2DayText = (TextView) findViewById(R.id.tv_2day_3);
		securityId2DayText = (TextView) findViewById(R.id.tv_2day_4);
		count1WeekText = (TextView) findViewById(R.id.tv_1weak_2);
		symbol1WeekText = (TextView) findViewById(R.id.tv_1weak_3);
		securityId1WeekText = (TextView) findViewById(R.id.tv_1weak_4);
		// Starts empty, so onStart skips its refresh until a reply fills the list.
		stockList = new ArrayList<IntradayClouldStockModel>();
		stockListView = (WholeListView) findViewById(R.id.wlv_1);

		stockListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Any row tap opens the same resonate list page with the whole last reply,
						// not the tapped item; super_list is null before the first reply.
						launchBundle.putString("list_str", super_list);
						startPage(IntradayCloudStockResonateListActivity.class,
								launchBundle);
					}
				});
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_kongbai);
		emptyLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				launchBundle.putString("list_str", super_list);
				startPage(IntradayCloudStockResonateListActivity.class,
						launchBundle);
			}
		});
		noRecordImage = (ImageView) findViewById(R.id.no_record);

		appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
		// These params and the behavior are read once; the behavior may be null, and
		// refreshDragCallback checks for that.
		layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout
				.getLayoutParams();
		behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();

		nsLayout1 = (RelativeLayout) findViewById(R.id.ll_ns_1);
		nsLayout2 = (RelativeLayout) findViewById(R.id.ll_ns_2);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

		// First load; with networkMode it goes straight to the server.
		requestData(networkMode);

		// Allows dragging until a reply switches the header state.
		refreshDragCallback();

		// Published for other screens to close this page; a later instance replaces it.
		finishListener = new FinishListener() {
			@Override
			public void onFinish() {
				finish();
			}

		};
		ownFinishListener = finishListener;
	}

	// 刷新behavior
	public void refreshDragCallback() {
		// Installs a callback that always allows dragging, replacing any blocking one, and leaves
		// headerDraggable unchanged.
		if (behavior != null) {
			behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {

				@Override
				public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
					return true;
				}

			});
		}
	}

	/**
	 * Only the anonymous subclass in initViews supplies onFinish, and that subclass calls finish.
	 */
	public abstract class FinishListener {
		public abstract void onFinish();
	}

	// 缓存数据
	public void saveLocalData(String request,String result){
		// Keeps one row per request string. If rows match, the first keeps its id and request and
		// takes the new result; otherwise a row with a null id is inserted.
		List<LocalData> localData_list = getLocalDataDao().queryBuilder()
				.where(LocalDataDao.Properties.Request.eq(request)).build()
				.list();
		if(localData_list.size() > 0){
			LocalData data = new LocalData(localData_list.get(0).getId(),localData_list.get(0).getRequest(),result);
			getLocalDataDao().update(data);
		} else {
			LocalData data = new LocalData(null,request,result);
			getLocalDataDao().insert(data);
		}
	}

	/**
	 * Replays a cached reply into the list. Only result "0" replaces stockList and the adapter.
	 * The header, chart and group fields are not touched here.
	 */
	public void parseStockList(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if ("0".equals(jsonObject.getString("result"))) {
				if (listAdapter != null) {
					// The old adapter is dropped before the list it wraps is cleared and replaced
					// by the new Gson list.
					listAdapter = null;
				}
				if (stockList != null) {
					stockList.clear();
				}
				// If data is missing, getString throws and the catch prints it, which also skips
				// the network refresh below.
				stockList = gson.fromJson(jsonObject.getString("data"),
						listType);

				if (stockList.size() > 0) {
					noRecordImage.setVisibility(View.GONE);
					listAdapter = new IntradayCloudStockListAdapter(
							context, stockList, "0");
					stockListView.setVisibility(View.VISIBLE);
					stockListView.setAdapter(listAdapter);
					// Stops the scrolling parent from intercepting touches that start on the list;
					// returning false lets the list still handle them.
					stockListView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View view, MotionEvent motionEvent) {
							stockListView.getParent().requestDisallowInterceptTouchEvent(true);
							return false;
						}
					});
					allCountText.setText(jsonObject.getString("all_count"));
				} else {
					noRecordImage.setVisibility(View.VISIBLE);
					stockListView.setVisibility(View.GONE);
				}
			}
			// A connected device always refreshes from the server after the cached reply is shown.
			if (isConnected) {
				requestData(networkMode);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		// 设置页面布局
		setContentView(R.layout.activity_intraday_cloud_stock_main);
	}

	@Override
	public void initListeners() {
		// Logs each vertical offset of the app bar.
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				System.out.println("verticalOffset=" + verticalOffset);
				Math.abs(verticalOffset);
				IntradayCloudStockMainActivity.this.two_title.getBottom();

			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The title-bar back button takes the same MyUtils.fromJpush path as the hardware
				// back key.
				MyUtils.fromJpush(IntradayCloudStockMainActivity.this);
			}
		});
		rl_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		rl_gzq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				launchBundle.putString("list_str", super_list);
				startPage(IntradayCloudStockResonateListActivity.class,
						launchBundle);
			}
		});

		noRecordImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				launchBundle.putString("list_str", super_list);
				startPage(IntradayCloudStockResonateListActivity.class,
						launchBundle);
			}
		});

		// The four group rows open the selection list with type 0 to 3, in the order M60, D, C2,
		// W, matching the count views filled in onResponse.
		ll_60.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same launchBundle is reused by every tap, so keys put earlier, such as
				// list_str or a previous type, stay in it.
				launchBundle.putInt("type", 0);
				startPage(IntradayCloudStockSelListActivity.class,launchBundle);
			}
		});
		ll_1day.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				launchBundle.putInt("type", 1);
				startPage(IntradayCloudStockSelListActivity.class,
						launchBundle);
			}
		});
		ll_2day.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				launchBundle.putInt("type", 2);
				startPage(IntradayCloudStockSelListActivity.class,
						launchBundle);
			}
		});
		ll_1weak.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				launchBundle.putInt("type", 3);
				startPage(IntradayCloudStockSelListActivity.class,
						launchBundle);
			}
		});

	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records strategy type "6" through the base class after the base setup has run.
		saveStrategyType("6");
	}

	@Override
	public void startPage(Class<?> cls, Bundle bundle) {
		// A null bundle starts the page without extras.
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static is cleared only if it still holds this instance's listener, so a newer
		// instance's listener survives this one's destruction.
		if (finishListener == ownFinishListener) {
			finishListener = null;
		}
		ownFinishListener = null;
		// Dismisses the loading dialog so it does not outlive the page.
		if (loading != null) {
			loading.dismiss();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes only once the list holds items, so starts before any reply has filled it are
		// skipped.
		if (!(stockList == null || stockList.size() <= 0)) {
			requestData(networkMode);
			// Re-enables dragging only when the last reply did not fix the header.
			if (!headerDraggable) {
				refreshDragCallback();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through MyUtils.fromJpush, and false is returned for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyUtils.fromJpush(this);
		}
		return false;
	}

	/**
	 * Decrypts the reply with the same key and iv used for the request and applies it to the
	 * screen. Any exception, such as a missing data9 object or group key, stops processing at that
	 * point and only dismisses the loading dialog.
	 */
	public class MyStringCallback extends StringCallback {
		@Override
		public void onResponse(String response, int id) {
			String result;
			try {
				String str = AES.decrypt(
						getResources().getString(R.string.key), getResources()
								.getString(R.string.iv), response);
				JSONObject object = new JSONObject(str);
				result = object.getString("result");
				System.out.println("super_list=" + object);
				// The decrypted text, not the parsed object, is kept here and later cached.
				super_list = str;
				fontNameText.setText(object.optJSONObject("data9").optString(
						"font_name"));
				// font_color "1" gives the red title background; any other value gives blue.
				if (object.optJSONObject("data9").optString("font_color")
						.equals("1")) {
					fontNameText
							.setBackgroundResource(R.drawable.title_red);
				} else {
					fontNameText
							.setBackgroundResource(R.drawable.title_blue);
				}

				fontDesText.setText(object.optJSONObject("data9").optString(
						"font_des"));
				// data11 "1" shows the profit block and chart; any other value hides the block and
				// skips data9's profit fields.
				if ("1".equals(object.getString("data11"))) {
					takeDayText.setText(object.optJSONObject("data9")
							.optString("take_day"));
					breakLineText.setText(object.optJSONObject("data9")
							.optString("breake_line"));
					// take_day carries a day suffix that is removed before parsing, so "15天"
					// becomes 15 for the seek bar; a non-numeric value throws and ends processing.
					progressBar.setProgress(Integer.parseInt(object
							.optJSONObject("data9").optString("take_day")
							.replace("天", "")));
					infoLayout.setVisibility(View.VISIBLE);

					chart.setData2(
							object.optJSONObject("data9").toString(),
							object.optJSONObject("data10").toString(), object
									.optJSONObject("data9").optString(
											"end_time"), object
									.optJSONObject("data9").optString("start_time"));// 传动画数据
					// The first data_x entry supplies the headline profit.
					JSONObject obj = object.optJSONObject("data9")
							.optJSONArray("data_x").optJSONObject(0);
					// Profit strings use ### for a plus sign and end in %. For example, "###0.12%"
					// → "+0.12" → 0.12 × 100 = 12.0 before formatTwoDecimals.
					String max = String.valueOf(myUntils.formatTwoDecimals(Float.parseFloat(obj.optString("profit").replace("###", "+").replace("%", ""))*100));
					chartValueText.setText(max);

					List<TextView> tl = new ArrayList<>();
					tl.add(chartValueText);
					tl.add(chartValueText2);
					// Both chart labels take their color from the raw profit string, sign marker
					// included.
					otherUntils.setChangeTextColors(tl, obj.optString("profit"));
					// Period profits are shown with ### turned into + and % removed, so "###3.5%"
					// shows as +3.5; their colors come from the raw strings.
					weekProfitText.setText(object.optJSONObject("data9")
							.optString("week_profit").replace("###", "+").replace("%", ""));
					month1ProfitText.setText(object.optJSONObject("data9")
							.optString("month_profit").replace("###", "+").replace("%", ""));
					month3ProfitText.setText(object.optJSONObject("data9")
							.optString("month3_profit").replace("###", "+").replace("%", ""));
					yearProfitText.setText(object.optJSONObject("data9")
							.optString("year_profit").replace("###", "+").replace("%", ""));

					otherUntils.setChangeTextColor(weekProfitText, object.optJSONObject("data9")
							.optString("week_profit"));
					otherUntils
							.setChangeTextColor(month1ProfitText, object.optJSONObject("data9")
									.optString("month_profit"));
					otherUntils
							.setChangeTextColor(month3ProfitText, object.optJSONObject("data9")
									.optString("month3_profit"));
					otherUntils.setChangeTextColor(yearProfitText, object.optJSONObject("data9")
							.optString("year_profit"));

					otherUntils.setChangeTextColor(weekProfitPreText,
							object.optJSONObject("data9").optString(
									"week_profit"));
					otherUntils.setChangeTextColor(month1ProfitPreText, object
							.optJSONObject("data9")
							.optString("month_profit"));
					otherUntils.setChangeTextColor(month3ProfitPreText, object
							.optJSONObject("data9")
							.optString("month3_profit"));
					otherUntils.setChangeTextColor(yearProfitPreText, object
							.optJSONObject("data9").optString("year_profit"));

					infoText.setText(myUntils.buildHighlightText(
							IntradayCloudStockMainActivity.this,
							object.optJSONObject("data9").optString(
									"profit_des1"),
							object.optJSONObject("data9").optString(
									"profit_des2"),
							object.optJSONObject("data9").optString(
									"profit_des3"),
							object.optJSONObject("data9").optString(
									"profit_des4"),
							object.optJSONObject("data9").optString(
									"profit_des5")));
				} else {
					infoLayout.setVisibility(View.GONE);
				}
				// Result "0" carries the list and the groups, and 2, 4 and 5 are handled below;
				// any other value only dismisses the loading dialog.
				if ("0".equals(result)) {
					// have_new "2" lets the header scroll away and come back on any upward scroll,
					// restores default dragging, and shows nsLayout1 and the bottom bar.
					if ("2".equals(object.optString("have_new"))) {
						{
							View prevChild = appBarLayout.getChildAt(0);
							AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) prevChild.getLayoutParams();
							lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
							prevChild.setLayoutParams(lp);
							setHeaderDraggable(false);
							nsLayout1.setVisibility(View.VISIBLE);
							bottomLayout.setVisibility(View.VISIBLE);
							nsLayout2.setVisibility(View.GONE);
						}
					} else {
 						// Otherwise the header is snapped fully open, its scroll flags are
 						// cleared, touch dragging is blocked, and nsLayout2 is shown as a way into
 						// the mall page.
 						CoordinatorLayout.Behavior coordinatorBehavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
						if (coordinatorBehavior instanceof AppBarLayout.Behavior) {
							AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) coordinatorBehavior;
							if (behavior.getTopAndBottomOffset() != 0) {
								behavior.setTopAndBottomOffset(0);
							}
						}


						View prevChild = appBarLayout.getChildAt(0);


						AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) prevChild.getLayoutParams();
						lp.setScrollFlags(0);
						setHeaderDraggable(true);
						nsLayout1.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.GONE);
						nsLayout2.setVisibility(View.VISIBLE);
						nsLayout2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								// GOODS_TYPE "16" is the same extra used for result 4; the zero
								// transition and finish swap in the mall page without animation.
								startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "16"));
								overridePendingTransition(0,0);
								finish();
							}
						});

					}
					waitLayout.setVisibility(View.GONE);
					// Same replacement as in parseStockList, except that the reply is cached only
					// when the list has items.
					if (listAdapter != null) {
						listAdapter = null;
					}
					if(stockList != null){
						stockList.clear();
					}

					stockList = gson.fromJson(object.getString("data"),
							listType);

					if (stockList.size() > 0) {
						noRecordImage.setVisibility(View.GONE);
						// The row pairs the request JSON from the last requestData call with this
						// full decrypted reply.
						saveLocalData(request_json, str);
						System.out.println("insert_++" + str);
						listAdapter = new IntradayCloudStockListAdapter(
								context, stockList, "0");
						stockListView.setVisibility(View.VISIBLE);
						stockListView.setAdapter(listAdapter);

						allCountText.setText(object.getString("all_count"));
					} else {
						// An empty list hides the list view and shows the no-record image, which
						// opens the resonate list when tapped.
						waitLayout.setVisibility(View.GONE);
						noRecordImage.setVisibility(View.VISIBLE);
						stockListView.setVisibility(View.GONE);
					}

					Log.v("TAG", "M60_count=" + object.getString("M60_count"));
					// The group fields use getString and getJSONObject, so a missing key throws,
					// and the loading dialog is then dismissed by the catch instead.
					count60Text.setText(object.getString("M60_count"));
					symbol60Text.setText(object.getJSONObject("M60")
							.getString("Symbol"));
					securityId60Text.setText(object.getJSONObject("M60")
							.getString("SecurityID"));
					count1DayText.setText(object.getString("D_count"));
					symbol1DayText.setText(object.getJSONObject("D")
							.getString("Symbol"));
					securityId1DayText.setText(object.getJSONObject("D")
							.getString("SecurityID"));
					count2DayText.setText(object.getString("C2_count"));
					symbol2DayText.setText(object.getJSONObject("C2")
							.getString("Symbol"));
					securityId2DayText.setText(object.getJSONObject("C2")
							.getString("SecurityID"));
					count1WeekText.setText(object.getString("W_count"));
					symbol1WeekText.setText(object.getJSONObject("W")
							.getString("Symbol"));
					securityId1WeekText.setText(object.getJSONObject("W")
							.getString("SecurityID"));
				} else if ("2".equals(result)) {
					// Result 2 shows the server message in a failure toast.
					MyToast.showToast(context, R.mipmap.ico_topup_failure,
							object.getString("msg"), 0);
				} else if ("4".equals(result)) {
					// Result 4 replaces this page with the mall page.
					startActivity(new Intent(context,
							SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "16"));
					overridePendingTransition(0,0);
					finish();
				} else if ("5".equals(result)) {
					Toast.makeText(context, object.getString("msg"),
							Toast.LENGTH_SHORT).show();
					// Result 5 clears the stored login fields, opens the login page with show_pop
					// "0", and exits through ApplicationClass.
					editor.putString("member_id", "0").commit();
					editor.putString("member_img", "").commit();
					editor.putString("member_nick", "").commit();
					editor.putString("member_account", "").commit();
					editor.putString("greeting_word", "").commit();
					editor.putInt("isLogin", 0).commit();
					// 跳转到登录页
					Intent intent = new Intent(context, MainLoginActivity.class);
					intent.putExtra("show_pop", "0");
					startActivity(intent);
					ApplicationClass.getInstance().exit();
				}
				if (loading != null) {
					loading.dismiss();
				}
			} catch (Exception e) {
				if (loading != null) {
					loading.dismiss();
				}
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Call call, Exception e, int id) {
			// A network failure hides both the loading dialog and the wait overlay and shows a
			// fixed toast; the cache is not consulted here.
			e.printStackTrace();
			if (loading != null) {
				loading.dismiss();
			}
			waitLayout.setVisibility(View.GONE);
			Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
		}

	}
}
