/*
 * Shows a paged, sortable ranking table that is filled by POSTing a JSON request with action
 * getDomainRankList through OkHttpUtils and parsing the reply in MyStringCallback. The region
 * tabs, the date-type popup, the header sort, pull-to-refresh and load-more each change the shared
 * request fields (regionType, dateTypeCode, orderDirection, pageIndex) and then call loadData,
 * which rebuilds the request from those fields. Each reply appends Gson models to dataList, adds
 * one table row per raw "data" element, and rebuilds the date menu from "data1". A broadcast
 * receiver registered in onStart and removed in onDestroy can trigger a reload. Where the
 * application binder exists, the tab, region and resume handlers also send request JSON to it.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.table_group_lib.TableGroupLayout;
import com.example.table_group_lib.base.ITableContent;
import com.example.table_group_lib.base.ITableHeader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.TableGroupContentWervikLevelS3Adapter;
import com.norlemex.illdvm.baijiacaifu.adapter.WervikLevelS3SignalAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.custom.myLine2;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS3Model;
import com.norlemex.illdvm.baijiacaifu.model.WervikLevelS3SignalMenuItem;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.otherUntils;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.ListSort;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the checkbox listener to recolour date and sign checkboxes, and the click listener
 * for the two region tabs and the date selector.
 */
public class WervikLevelS3Activity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Static, so other code can reach it without a reference to this activity; onCreate sets it to
	 * an empty anonymous instance and onDestroy clears it to null.
	 */
	public static FinishListener finishListener;
	private TextView tvTitle1;
	private TextView tvTitle2;
	View headerView;
	RelativeLayout headerLayout;
	AppBarLayout appBarLayout;

	private myLine2 chartLine;
	private TextView mylineTv, mylineTv2, tvA, tvD;
	private SeekBar seekBar ;
	private TextView txtName, txtInfo, txtWeekData, txtWeekDataPre, txtMonth1Data, txtMonth1DataPre, txtMonth3Data, txtMonth3DataPre, txtYearData, txtYearDataPre;
	private ImageButton titleLeftButton;
	private TextView choose_tv1, chooseTv2;
	View chooseIndicator1, chooseIndicator2;
	private TableGroupContentWervikLevelS3Adapter contentAdapter;
	private TableGroupLayout tableLayout;
	private LinearLayout linearInfo, reAllLayout;
	private LinearLayout noRecordLayout;

	private LinearLayout noRecordMain;

	/**
	 * Snapshot of otherUntils.hasBuySignal(preferences, 2); onResume compares it with a fresh call
	 * and reloads only when the value has changed.
	 */
	private boolean isBuy = false;
	/**
	 * Written by the date popup's scroll listener whenever the list settles, and read back through
	 * setSelectionFromTop each time either popup list is built.
	 */
	private int savedFirstPosition = 0; // 用于保存弹窗列表为滑动位置
	private int savedTopOffset = 0;   // 用来保存弹窗列表的 top 偏移量


	/**
	 * Rebuilt from scratch on each header sort so that column 0 carries the new sortType arrow
	 * state.
	 */
	List<ITableHeader> headerItems = new ArrayList<>();
	/**
	 * Reused for every reply; it is cleared before each page's rows are added, so it only ever
	 * holds the latest page, while the table keeps earlier pages.
	 */
	List<ITableContent> contentItems = new ArrayList<>();

	/**
	 * Both come from intent extras; a missing extra leaves the field null rather than "", which
	 * matters for the dueTime check in initViews.
	 */
	private String alias = "", dueTime = "";

	private String isSuccess1;
	/**
	 * Gson needs this TypeToken-derived Type to deserialize the "data" array into a
	 * List<WervikLevelS3Model>; it is created in initViews before any reply can arrive.
	 */
	private Type listType;

	/**
	 * dataList accumulates models across pages and is what sortByColumn sorts and what the empty
	 * checks count; fetchedList holds only the most recent page's models.
	 */
	private List<WervikLevelS3Model> dataList,fetchedList;

	/**
	 * Sent as "regiontype"; the tabs set "0" or "1", and the menu-1 popup can also set "2".
	 */
	private String regionType = "0";
	/**
	 * One-based page number sent as "page"; load-more increments it, filter changes and refreshes
	 * reset it to 1, and any non-"0" result steps it back by one.
	 */
	private int pageIndex;

	private TextView titleTextView27;
	private RelativeLayout titleLayout1, notificationMenuLayout;
	private LinearLayout titleSearchLayout;
	private TextView signalDateText;

	private LinearLayout signalDateLayout;
	private int signalMenuIndex;
	/**
	 * signalMenuItems is the fixed three-entry list from initSignalMenu that the menu-1 popup
	 * uses; signalMenuItems2 is rebuilt from "data1" on every parsed reply and stays null until
	 * the first reply, which is why the date popup refuses to open before then.
	 */
	private List<WervikLevelS3SignalMenuItem> signalMenuItems,signalMenuItems2 ;
	WervikLevelS3SignalAdapter signalAdapter, signalAdapter2;
	LinearLayout twoTitleLayout;
	ImageView noRecordImage;
	/**
	 * Sent as "dateType"; while it is still "1", onResponse replaces it with myUntils.getDateType
	 * applied to the reply's "data1", so the first reply chooses the real code.
	 */
	private String dateTypeCode = "1";
	/**
	 * Sent as "orderdirecion"; it is 0 at start, 2 after a descending sort click and 1 after an
	 * ascending one.
	 */
	private int orderDirection = 0;
	/**
	 * When this is true, the next reply that parses shows a KaitongPopupWindow built from
	 * broadcastData and then clears the flag.
	 */
	boolean showKaitongPopup = false;
	String broadcastData;
	KaitongPopupWindow kaitongPopup;
	BackPopupWindow backPopup;
	RelativeLayout mainLayout;
	/**
	 * While true, the next reply that carries a date menu copies its first title into
	 * signalDateText; onResume sets it back to true when the buy status changes.
	 */
	private boolean firstSignalTitle = true;
	private int clickedColumn = -1;
	/**
	 * Index into signalMenuItems2 of the chosen date entry; the date popup marks this entry as
	 * selected each time it opens, overriding the entry 0 mark set by onResponse.
	 */
	int selectedSignalIndex = 0;

	/**
	 * An arg1 of 0 means a full refresh: rows and models are dropped and page 1 is requested with
	 * isRefresh set. Callers invoke handleMessage directly instead of sending the message, so this
	 * runs at once on the calling thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other arg1 value is ignored.
			if (msg.arg1 == 0) {
				isRefresh = true;
				dataList.clear();
				if (tableLayout != null) {
					tableLayout.getTableContentList().clear();
				}
				pageIndex = 1;
				loadData();
			}
		}
	};
	/**
	 * State of the sortable column 0: -1 unsorted, 0 descending, 1 ascending; it is passed to the
	 * header entity so the table can draw the matching indicator.
	 */
	private int sortType = -1;
	/**
	 * Lets onResume tell the first resume, which always loads, from later ones, which reload only
	 * when the buy status has changed.
	 */
	private boolean firstResume = true;

	@Override
	public void initViews() {
		dueTime = getIntent().getStringExtra("due_time");
		alias = getIntent().getStringExtra("alias");

		tvTitle1 = findViewById(R.id.tv_title1);
		tvTitle1.setVisibility(View.INVISIBLE);
		tvTitle2 = findViewById(R.id.tv_title2);
		// With a missing due_time extra, dueTime is null, so the check fails and the else branch
		// runs with a null text.
		if ("".equals(dueTime)) {
			tvTitle2.setVisibility(View.INVISIBLE);
		} else {
			tvTitle2.setText(dueTime);
			tvTitle2.setVisibility(View.VISIBLE);
		}

		chartLine = findViewById(R.id.my_line2);
		mylineTv = findViewById(R.id.myline_tv);
		mylineTv2 = findViewById(R.id.myline_tv2);
		tvA = findViewById(R.id.tva);
		tvD = findViewById(R.id.tvd);
		seekBar = findViewById(R.id.sb);

		txtName = findViewById(R.id.txt_Name);
		txtName.setText(alias);
		txtInfo = findViewById(R.id.txt_info);
		txtWeekData = findViewById(R.id.txt_weekData);
		txtWeekDataPre = findViewById(R.id.txt_weekDataPre);
		txtMonth1Data = findViewById(R.id.txt_month1Data);
		txtMonth1DataPre = findViewById(R.id.txt_month1DataPre);
		txtMonth3Data = findViewById(R.id.txt_month3Data);
		txtMonth3DataPre = findViewById(R.id.txt_month3DataPre);
		txtYearData = findViewById(R.id.txt_yearData);
		txtYearDataPre = findViewById(R.id.txt_yearDataPre);
		linearInfo = findViewById(R.id.linear_info);

		reAllLayout = findViewById(R.id.re_all);
		titleLeftButton = findViewById(R.id.title_left_btn);
		choose_tv1 = findViewById(R.id.choose_tv1);
		choose_tv1.setOnClickListener(this);
		chooseTv2 = findViewById(R.id.choose_tv2);
		chooseTv2.setOnClickListener(this);
		chooseIndicator1 = findViewById(R.id.v_choose_tv1);
		chooseIndicator1.setVisibility(View.VISIBLE);
		chooseIndicator2 = findViewById(R.id.v_choose_tv2);
		chooseIndicator2.setVisibility(View.INVISIBLE);

		titleSearchLayout = findViewById(R.id.title_ll_search);
		titleSearchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, SearchActivity.class));
			}
		});
		titleTextView27 = findViewById(R.id.title_textview_top);
		titleTextView27.setText(alias);

		twoTitleLayout = findViewById(R.id.two_title);
		titleLayout1 = findViewById(R.id.title_layout_1);
		mainLayout = findViewById(R.id.main);
		// Clears the stored notification counter; onResume clears it again on every return to this
		// screen.
		editor.putInt("new_notification_live_dead_count", 0).commit();

		// The anonymous subclass keeps the generic argument, which a plain List.class would lose.
		listType = new TypeToken<List<WervikLevelS3Model>>() {
		}.getType();
		gson = new Gson();

		notificationMenuLayout = findViewById(R.id.rela_notification_menu);
		signalDateText = findViewById(R.id.txt_SignalDate);
		signalDateLayout = findViewById(R.id.lin_SignalDate);
		signalDateLayout.setVisibility(View.VISIBLE);
		signalDateLayout.setOnClickListener(this);
		// Created here because every later load path clears or appends to it.
		dataList =new ArrayList<>();

		tableLayout = findViewById(R.id.tab_group_layout);
		tableLayout.setRefreshLayoutEnableRefresh(true);
		tableLayout.setRefreshLayoutEnableLoadmore(true);

		// Every column shares the id "117". Column 0 takes the current sortType, and the rest are
		// fixed as unsortable with -1.
		for (int i = 0; i < 7; i++) {
			if (i == 0) {
				headerItems.add(new TableGroupHeaderEntity("117", i, "区域收益", true, sortType));
			} else if(i==1){
				headerItems.add(new TableGroupHeaderEntity("117", i, "区域平均收益", false, -1));
			} else if(i==2){
				headerItems.add(new TableGroupHeaderEntity("117", i, "区域开始", false, -1));
			} else if(i==3){
				headerItems.add(new TableGroupHeaderEntity("117", i, "区域结束", false, -1));
			} else if(i==4){
				headerItems.add(new TableGroupHeaderEntity("117", i, "区域天数", false, -1));
			} else if(i==5){
				headerItems.add(new TableGroupHeaderEntity("117", i, "涨幅", false, -1));
			}else if(i==6){
				headerItems.add(new TableGroupHeaderEntity("117", i, "最新", false, -1));
			}
		}
		tableLayout.setHeaderItemTextSize(12);
		tableLayout.setHeaderItemTextColor(Color.parseColor("#888888"));
		tableLayout.setHeaderData(headerItems, this);
		// At this point pageIndex still holds its earlier value (0 on a fresh instance) because it
		// is set to 1 further down; onResponse later passes fresh JSON through setReportSource. If
		// building the JSON throws, contentAdapter stays null and that null is what the table
		// receives.
		try {
			contentAdapter = new TableGroupContentWervikLevelS3Adapter(context, getSupportFragmentManager(), dateTypeCode, buildRequestJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tableLayout.setContentAdapter(contentAdapter);
		// Header clicks go through sortByColumn, which only reacts to column 0; content clicks do
		// nothing here.
		tableLayout.setOnTableClickListener(new TableGroupLayout.OnTableClickListener() {
			@Override
			public void onHeaderClick(int column) {
				clickedColumn = column;
				sortByColumn(clickedColumn);
			}

			@Override
			public void onContentClick() {
			}
		});

		// Runs on every scroll event. When the list can no longer scroll up (it is at the top),
		// the app bar expands with animation; otherwise it collapses without animation.
		// appBarLayout is assigned later in this method, but the listener only reads it once
		// scrolling happens.
		tableLayout.getTableRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				System.out.println("dy=" + dy + "|canScrollVertically=" + recyclerView.canScrollVertically(-1));
				if (!recyclerView.canScrollVertically(-1)) {
					appBarLayout.setExpanded(true, true);
				} else {
					appBarLayout.setExpanded(false, false);
				}
			}
		});
		noRecordLayout = findViewById(R.id.no_record_lay);
		noRecordImage = findViewById(R.id.no_record);
		noRecordMain = findViewById(R.id.no_record_main);
		// The first request is for page 1.
		pageIndex = 1;
		// Inflated without a parent and never attached here; onResponse only hides it and its
		// rl_header child.
		headerView = getLayoutInflater().inflate(R.layout.red_money_list_header, null);
		headerLayout = headerView.findViewById(R.id.rl_header);
		appBarLayout = findViewById(R.id.appbar);
		goRemindSettingLayout = findViewById(R.id.go_remind_setting);
	}

	/**
	 * Builds the list request from the shared fields; a missing member_id preference is sent as
	 * "0". For example, after a first load on the first tab it contains page 1, regiontype "0",
	 * dateType "1" and orderdirecion 0. The key names, including orderdirecion, make up the
	 * request format, so renaming them changes what the server receives.
	 */
	public String buildRequestJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("action", "getDomainRankList");
		obj.put("member_id", preferences.getString("member_id", "0"));
		obj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		obj.put("page", pageIndex);
		obj.put("regiontype", regionType);
		obj.put("dateType", dateTypeCode);
		obj.put("orderdirecion", orderDirection);
		System.out.println(obj.toString());
		return obj.toString();
	}

	/**
	 * Same fields as buildRequestJson, but the action gains a "_Push" suffix while the
	 * come_from_JPush preference is true, and orderdirecion is always 0. onPause resets that
	 * preference, so only the first resume after it was set sends the suffixed action.
	 */
	public String buildPushRequestJson() throws JSONException {
		JSONObject obj = new JSONObject();
		if (preferences.getBoolean("come_from_JPush", false)) {
			obj.put("action", "getDomainRankList" + "_" + "Push");
		} else {
			obj.put("action", "getDomainRankList");
		}
		obj.put("member_id", preferences.getString("member_id", "0"));
		obj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		obj.put("page", pageIndex);
		obj.put("regiontype", regionType);
		obj.put("dateType", dateTypeCode);
		obj.put("orderdirecion", 0);
		System.out.println(obj.toString());
		return obj.toString();
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_wervik_level_s3);
	}

	/**
	 * Bound at the end of initViews and given its click handler in initListeners.
	 */
	private LinearLayout goRemindSettingLayout;

	@Override
	public void initListeners() {
		titleLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The CharacteristicIndex extra is only added for logged-in users (a non-zero
				// isLogin); request code 0 is used, and onActivityResult only delegates to super.
				if (preferences.getInt("isLogin", 0) != 0) {
					bundle.putString("CharacteristicIndex", "2");
				}
				openActivityForResult(SearchActivity.class, bundle, 0);
			}
		});

		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				System.out.println("verticalOffset=" + verticalOffset);
				int currentScroll = Math.abs(verticalOffset);

				int distanceFromTop = twoTitleLayout.getBottom();
			}
		});

		goRemindSettingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFirstLoginDialog();
			}
		});

		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title back button follows the same MyUtils.fromJpush path as the hardware
				// back key in onKeyDown.
				MyUtils.fromJpush(WervikLevelS3Activity.this);
			}
		});

		tableLayout.setOnTwinklingRefreshListener(new TableGroupLayout.OnTwinklingRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reuses the handler's arg1 0 branch: clear, page 1, isRefresh
				// true, reload.
				Message msg = new Message();
				msg.arg1 = 0;
				handler.handleMessage(msg);
			}

			@Override
			public void onLoadMore() {
				// Load-more keeps existing rows by setting isRefresh to false, so onResponse
				// appends. For example, while page 2 is shown this asks for page 3; if the reply's
				// result is not "0", onResponse steps pageIndex back to 2, so the next load-more
				// asks for page 3 again.
				pageIndex++;
				isRefresh = false;
				loadData();
			}
		});
	}

	/**
	 * Cycles column 0 through descending and ascending: -1 goes to 0 (desc, orderDirection 2), 0
	 * goes to 1 (asc, 1), and 1 goes back to 0 (desc, 2). dataList is sorted locally by
	 * getStockProfit, the headers are rebuilt with the new arrow state, and a full refresh then
	 * drops dataList and asks the server for page 1 with the new orderdirecion.
	 */
	void sortByColumn(int column) {
		headerItems.clear();
		ListSort sort = new ListSort();
		if (column==0) {
				if (sortType == -1) {
					sortType = 0;
					sort.Sort(dataList, "getStockProfit", "desc", 4);
					orderDirection=2;
				} else if (sortType == 0) {
					sortType = 1;
					sort.Sort(dataList, "getStockProfit", "asc", 4);
					orderDirection=1;
				} else if (sortType == 1) {
					sortType = 0;
					sort.Sort(dataList, "getStockProfit", "desc", 4);
					orderDirection=2;
				}
				System.out.println("sortType1=" + sortType);
				for (int i = 0; i < 7; i++) {
					if (i == 0) {
						headerItems.add(new TableGroupHeaderEntity("117", i, "区域收益", true, sortType));
					} else if(i==1){
						headerItems.add(new TableGroupHeaderEntity("117", i, "区域平均收益", false, -1));
					} else if(i==2){
						headerItems.add(new TableGroupHeaderEntity("117", i, "区域开始", false, -1));
					} else if(i==3){
						headerItems.add(new TableGroupHeaderEntity("117", i, "区域结束", false, -1));
					} else if(i==4){
						headerItems.add(new TableGroupHeaderEntity("117", i, "区域天数", false, -1));
					} else if(i==5){
						headerItems.add(new TableGroupHeaderEntity("117", i, "涨幅", false, -1));
					}else if(i==6){
						headerItems.add(new TableGroupHeaderEntity("117", i, "最新", false, -1));
					}
				}
				// Inside this method this is the activity itself, as in initViews.
				tableLayout.setHeaderData(headerItems, this);
				Message msg = new Message();
				msg.arg1 = 0;
				handler.handleMessage(msg);
			}
		}

    /**
     * Starts clazz with the optional extras and the given request code; a null bundle simply means
     * no extras.
     */
    public void openActivityForResult(Class<?> clazz, Bundle bundle, int i) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.date_type_10min:
                if (isChecked)
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                else
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                break;
            case R.id.date_type_15min:
                if (isChecked)
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                else
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                break;
            case R.id.date_type_30min:
                if (isChecked)
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                else
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                break;
            case R.id.date_type_5min:
                if (isChecked)
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                else
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                break;
            case R.id.date_type_60min:
                if (isChecked)
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                else
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                break;
            case R.id.date_type_day:
                if (isChecked)
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                else
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                break;
            case R.id.date_type_week:
                if (isChecked)
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                else
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                break;

            case R.id.dead_sign_type:
                if (isChecked)
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                else
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                break;
            case R.id.live_sign_type:
                if (isChecked)
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                else
                    buttonView.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_tv1:
                choose_tv1.setTextColor(Color.parseColor("#333333"));
                choose_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                chooseTv2.setTypeface(Typeface.DEFAULT);
                chooseIndicator1.setVisibility(View.VISIBLE);
                chooseTv2.setTextColor(Color.parseColor("#aaaaaa"));
                chooseIndicator2.setVisibility(View.INVISIBLE);
					regionType = "0";
					pageIndex = 1;
					dataList.clear();
					if (tableLayout != null) {
						tableLayout.getTableContentList().clear();
					}
					loadData();
					try {
						if (context != null) {
							if (ApplicationClass.getInstance().mMyBinder != null) {
								ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
                break;
            case R.id.choose_tv2:
                chooseTv2.setTextColor(Color.parseColor("#333333"));
                chooseTv2.setTypeface(Typeface.DEFAULT_BOLD);
                choose_tv1.setTypeface(Typeface.DEFAULT);
                chooseIndicator2.setVisibility(View.VISIBLE);
                choose_tv1.setTextColor(Color.parseColor("#aaaaaa"));
                chooseIndicator1.setVisibility(View.INVISIBLE);
					regionType = "1";
					pageIndex = 1;
					dataList.clear();
					if (tableLayout != null) {
						tableLayout.getTableContentList().clear();
					}
					loadData();
				try {
					if (context != null) {
						if (ApplicationClass.getInstance().mMyBinder != null) {
							ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
                break;
            case R.id.lin_SignalDate:
                Log.v("TAG", "lin_SignalDate点击");
                try {
                    // The constructor throws until the first reply has built signalMenuItems2. The
                    // catch only prints, so a tap before then shows nothing. The throw comes
                    // before the window is dimmed, so no alpha has to be restored.
                    backPopup = new BackPopupWindow(context, notificationMenuLayout, 3);
                    signalMenuIndex = 3;
                    updateSignalMenuIcon(3);
                    // The menu-3 popup dims the activity window to 0.4 alpha; this listener
                    // restores full opacity whenever the popup closes, including on outside
                    // touches.
                    backPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1.0f;
                            getWindow().setAttributes(lp);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * A popup that shows itself from its constructor. menuIndex 1 lists signalMenuItems to choose
     * a region, and 3 lists signalMenuItems2 to choose a date type; any other value builds nothing
     * and shows nothing. Its item handlers dismiss it through the outer backPopup field and set
     * that field to null.
     */
    public class BackPopupWindow extends PopupWindow {
        public BackPopupWindow(Context context, View parent, int menuIndex) throws Exception {
            //解析布局
            if (menuIndex == 1) {
                final View view = View.inflate(context, R.layout.search_ld_pop_1, null);
                LinearLayout pop_linear = view.findViewById(R.id.ll_ld_pop_1);

                LinearLayout linearMain = view.findViewById(R.id.linear_ld_main1);
                // Tapping the popup's outer container closes it and resets the date label icon.
                linearMain.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                        backPopup = null;
                        updateSignalMenuIcon(0);
                    }
                });
                int[] size = myUntils.getScreenSize(WervikLevelS3Activity.this);
                int[] glob = myUntils.getVisibleFrame(WervikLevelS3Activity.this);
                int topHeight = titleLayout1.getHeight();
                int subTitleHeight = notificationMenuLayout.getHeight();

                int popupHeight = size[1];
                int visibleLeft = glob[0];

                setContentView(view);
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                setBackgroundDrawable(new BitmapDrawable());
                setFocusable(true);
                setOutsideTouchable(false);
                setTouchable(true);
                update();
                int[] locations = new int[2];
                parent.getLocationOnScreen(locations);
                // Placed from the parent's location for a full screen width by 40dp popup, then
                // shifted 20 px left.
                int[] pdp = myUntils.calcPopupLocation(parent, new int[]{size[0], myUntils.dpToPx(WervikLevelS3Activity.this, 40)}, WervikLevelS3Activity.this);
                showAtLocation(view, Gravity.START | Gravity.TOP, pdp[0] - 20, pdp[1]);
                ListView listView = (ListView) view.findViewById(R.id.lv_ldSignal1);
                signalAdapter = new WervikLevelS3SignalAdapter(signalMenuItems, WervikLevelS3Activity.this);
                listView.setAdapter(signalAdapter);
                // Restores the scroll position saved from the last popup list.
                listView.setSelectionFromTop(savedFirstPosition, savedTopOffset);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Positions 0 to 2 map directly to regionType "0" to "2" and reset to
							// page 1; any other position leaves both unchanged.
							switch (position) {
								case 0:
									regionType = "0";
									pageIndex = 1;
									break;
								case 1:
									regionType = "1";
									pageIndex = 1;
									break;
								case 2:
									regionType = "2";
									pageIndex = 1;
									break;
							}
						// Clears every selection flag before marking the tapped entry, so exactly
						// one entry is selected.
						for (int i = 0; i < signalMenuItems.size(); i++) {
                            WervikLevelS3SignalMenuItem item = signalMenuItems.get(i);
                            item.setSelected(false);
                            signalMenuItems.set(i, item);
                        }
                        WervikLevelS3SignalMenuItem item = signalMenuItems.get(position);
                        item.setSelected(true);
                        signalMenuItems.set(position, item);
                        signalAdapter.notifyDataSetChanged();


							dataList.clear();
							loadData();
                        // Below Android N the container slides out first and the dismiss is
                        // delayed 500 ms so the animation can play; from N on the popup closes at
                        // once.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top);
                            pop_linear.startAnimation(animation);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    backPopup.dismiss();
                                    backPopup = null;
                                }
                            }, 500);
                        } else {
                            backPopup.dismiss();
                            backPopup = null;
                        }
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
                });
            } else if (menuIndex == 3) {
                // Opening needs the date menu from a reply and a selectedSignalIndex inside it;
                // otherwise this exception goes back to onClick, which only prints it.
                if (signalMenuItems2 == null || selectedSignalIndex >= signalMenuItems2.size()) {
                    throw new Exception("date menu not ready");
                }
                //解析布局
                final View view = View.inflate(context, R.layout.search_ld_pop_1, null);
                LinearLayout pop_linear = view.findViewById(R.id.ll_ld_pop_1);

                LinearLayout linearMain = view.findViewById(R.id.linear_ld_main1);
                linearMain.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                        backPopup = null;
                        updateSignalMenuIcon(0);
                    }
                });
                int[] size = myUntils.getScreenSize(WervikLevelS3Activity.this);

                setContentView(view);
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                //设置背景蒙板颜色为半透明
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);

                setBackgroundDrawable(new BitmapDrawable());
                setFocusable(true);
                // With a background drawable set, touches outside the popup dismiss it.
                setOutsideTouchable(true);
                setTouchable(true);

                // The list is fixed at 270dp high, and the popup position is computed for that
                // same height.
                int[] pdp = myUntils.calcPopupLocation(parent, new int[]{size[0], myUntils.dpToPx(WervikLevelS3Activity.this, 270)}, WervikLevelS3Activity.this);
                showAtLocation(view, Gravity.START | Gravity.TOP, pdp[0] - 0, pdp[1]);
                ListView listView = (ListView) view.findViewById(R.id.lv_ldSignal1);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, myUntils.dpToPx(WervikLevelS3Activity.this, 270));
                listView.setLayoutParams(layoutParams);
                // onResponse always marks entry 0, so the flags are reset here and the remembered
                // selectedSignalIndex is marked instead.
                for (int i = 0; i < signalMenuItems2.size(); i++) {
                    WervikLevelS3SignalMenuItem item = signalMenuItems2.get(i);
                    item.setSelected(false);
                    signalMenuItems2.set(i, item);
                }
                WervikLevelS3SignalMenuItem item = signalMenuItems2.get(selectedSignalIndex);
                item.setSelected(true);
                signalMenuItems2.set(selectedSignalIndex, item);
                signalAdapter2 = new WervikLevelS3SignalAdapter(signalMenuItems2, WervikLevelS3Activity.this);
                listView.setAdapter(signalAdapter2);
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                                 @Override
                                                 public void onScrollStateChanged(AbsListView view, int scrollState) {
                                                     if (scrollState == SCROLL_STATE_IDLE) {
                                                         // 更新 savedFirstPosition 和 savedTopOffset
                                                         savedFirstPosition = listView.getFirstVisiblePosition();
                                                         View firstVisibleItem = listView.getChildAt(0);
                                                         // getChildAt(0) is null while the list has no
                                                         // visible rows, so the offset falls back to 0.
                                                         savedTopOffset = (firstVisibleItem == null) ? 0 : firstVisibleItem.getTop();
                                                     }
                                                 }

                                                 @Override
                                                 public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                                 }
                                             });
                // The saved scroll position is applied first; setSelection then scrolls to the
                // selected entry.
                listView.setSelectionFromTop(savedFirstPosition, savedTopOffset);
                listView.setSelection(selectedSignalIndex);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a date sets dateTypeCode from the entry's value and the label
                        // from its title, remembers the index for the next opening, drops models
                        // and rows, and reloads page 1. Both version branches dismiss the popup
                        // the same way.
                        pageIndex = 1;
                        dateTypeCode = signalMenuItems2.get(position).getdTimeValue();
                        signalDateText.setText(signalMenuItems2.get(position).getTitle());
                        selectedSignalIndex = position;
                        dataList.clear();
                        tableLayout.getTableContentList().clear();
                            loadData();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            backPopup.dismiss();
                            backPopup = null;
                        } else {
                            backPopup.dismiss();
                            backPopup = null;
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        signalMenuIndex = 3;
        initSignalMenu();
        finishListener = new FinishListener() {
        };
        isBuy = otherUntils.hasBuySignal(preferences, 2);
        saveStrategyType("3");
    }

    /**
     * Has no members; it only serves as the type of the static finishListener.
     */
    public abstract class FinishListener {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishListener = null;
        unregisterReceiver(receiver);
        if (backPopup != null) {
            backPopup.dismiss();
            backPopup = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back runs MyUtils.fromJpush and still passes the event to super, so the default back
            // handling also runs.
            case KeyEvent.KEYCODE_BACK:
                MyUtils.fromJpush(this);
                break;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putBoolean("come_from_JPush", false).commit();
    }

    /**
     * True means the next successful reply replaces dataList; false (load-more) means it appends.
     */
    boolean isRefresh = false;

    @Override
    protected void onResume() {
        super.onResume();
            editor.putInt("new_notification_live_dead_count", 0).commit();
            pageIndex = 1;
        isRefresh = true;
            if (firstResume) {
                firstResume = false;
                loadData();
            } else {
                Log.v("TAG", "388 IS_BUY=" + isBuy + ";" + otherUntils.hasBuySignal(preferences, 2));
                if (isBuy != otherUntils.hasBuySignal(preferences, 2)) {
                    isBuy = otherUntils.hasBuySignal(preferences, 2);
                    dateTypeCode = "1";
                    firstSignalTitle = true;
                    selectedSignalIndex=0;
                    // dataList is not cleared here, but isRefresh is already true, so onResponse
                    // clears it before appending.
                    loadData();
                }
            }
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildPushRequestJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean receiverRegistered = false;

    @Override
    @SuppressLint("WrongConstant")
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, but the flag is never reset, so the
        // receiver is registered only once per instance; onDestroy does the matching unregister.
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.flushKaitongPackageAction);
        if (Build.VERSION.SDK_INT >= 26) {
            // 4 = Context.RECEIVER_NOT_EXPORTED
            registerReceiver(receiver, filter, 4);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Shows the loading dialog and posts the request built from the current fields to the new_url2
     * address; MyStringCallback dismisses the dialog. If building the JSON throws, the exception
     * is only printed and requestStr stays null.
     */
    private void loadData() {
        loading.show();
        String requestStr = null;
        try {
            requestStr = buildRequestJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(requestStr).build().execute(new MyStringCallback());
    }

    /**
     * Three fixed entries with the first selected; their positions 0 to 2 are the ones the menu-1
     * popup maps to regionType "0" to "2".
     */
    private void initSignalMenu() {
        signalMenuItems = new ArrayList<>();
        WervikLevelS3SignalMenuItem item = new WervikLevelS3SignalMenuItem();
        item.setTitle("全部");
        item.setSelected(true);
        signalMenuItems.add(item);

        item = new WervikLevelS3SignalMenuItem();
        item.setTitle("红色货币高点");
        item.setSelected(false);
        signalMenuItems.add(item);
        item = new WervikLevelS3SignalMenuItem();
        item.setTitle("红色货币低点");
        item.setSelected(false);
        signalMenuItems.add(item);
    }

    /**
     * Both drawables are loaded from the same ico_life_screentop_nor resource and every branch
     * uses the same colour, so each index gives the same look. setBounds is required because
     * setCompoundDrawables, unlike its intrinsic-bounds variant, draws nothing without bounds.
     */
    private void updateSignalMenuIcon(int index) {
        Drawable ico_life_screentop_nor = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        ico_life_screentop_nor.setBounds(0, 0, ico_life_screentop_nor.getMinimumWidth(), ico_life_screentop_nor.getMinimumHeight());
        Drawable ico_life_screentop_sel = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        ico_life_screentop_sel.setBounds(0, 0, ico_life_screentop_sel.getMinimumWidth(), ico_life_screentop_sel.getMinimumHeight());
        switch (index) {
            default:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, ico_life_screentop_sel, null);
                break;
            case 1:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, ico_life_screentop_sel, null);
                break;
            case 2:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, ico_life_screentop_sel, null);
                break;
            case 3:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, ico_life_screentop_nor, null);
                break;
        }
    }

    @Override
    public void startPage(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(context, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private boolean initialLoad = true;

    /**
     * Turns a reply into table rows, empty-state views, page bookkeeping and the rebuilt date
     * menu. Any exception during parsing skips the rest of onResponse and only dismisses the
     * loading dialog.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            System.out.println("getDomainRankList_" + e.getMessage());
            if (loading != null) {
                loading.dismiss();
            }
            noRecordLayout.setVisibility(View.VISIBLE);
            noRecordMain.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int i) {
            try {
                JSONObject object = new JSONObject(response);
                String result = object.getString("result");
                notificationMenuLayout.setVisibility(View.VISIBLE);

                System.out.println("getDomainRankList_" + response);
                linearInfo.setVisibility(View.GONE);
                // Result "0" means the reply carries data. For example, a first page of 20 items
                // with isRefresh true clears dataList, appends 20 models and adds 20 table rows.
                if ("0".equals(result)) {
                    reAllLayout.setVisibility(View.VISIBLE);

                    if (isRefresh) {
                        dataList.clear();
                    }
                    // The same "data" array is read twice: Gson turns it into models for dataList,
                    // and the raw JSON text of each element becomes one table row value below.
                    fetchedList = gson.fromJson(object.getString("data"), listType);
                    System.out.println("redCashListWithNetWorth_data=" + object.getString("data"));
                    // Only the first reply, while the code is still "1", resolves the real date
                    // type from "data1"; later replies keep the code already chosen.
                    if (dateTypeCode.equals("1")) {
                        dateTypeCode = myUntils.getDateType(object.optJSONArray("data1"));
                    }
                    contentAdapter.setPageSource(dateTypeCode);
                    if (fetchedList != null && fetchedList.size() > 0) {

                        noRecordLayout.setVisibility(View.GONE);
                        noRecordMain.setVisibility(View.GONE);
                        tableLayout.setVisibility(View.VISIBLE);
                        for (WervikLevelS3Model list : fetchedList) {
                            dataList.add(list);
                        }
                        JSONArray data = object.getJSONArray("data");
                        if (contentItems != null) {
                            contentItems.clear();
                        }
                        for (int index = 0; index < data.length(); index++) {
                            TableGroupContentEntity contentEntity = new TableGroupContentEntity();
                            contentEntity.setValue(data.getString(index));
                            contentItems.add(contentEntity);
                        }
                        tableLayout.addTableContent(contentItems);
                        // The adapter receives the request JSON as it stands after this reply.
                        contentAdapter.setReportSource(buildRequestJson());
                    } else {
                        noRecordLayout.setVisibility(View.VISIBLE);
                        noRecordMain.setVisibility(View.GONE);
                        tableLayout.setVisibility(View.GONE);
                    }

                } else {
                    // Every result other than "0" ends with pageIndex stepped back below.
                    reAllLayout.setVisibility(View.VISIBLE);
                    // Past page 1, "3" switches to the noRecordMain view, and "2" shows the
                    // no-record view only if no rows were loaded before.
                    if (pageIndex != 1) {
                        if ("3".equals(result)) {
                            noRecordMain.setVisibility(View.VISIBLE);
                            noRecordLayout.setVisibility(View.GONE);
                            tableLayout.setVisibility(View.GONE);
                        } else if ("2".equals(result)) {
                            if (dataList.size() < 1) {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordMain.setVisibility(View.GONE);
                                tableLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    if (pageIndex == 1) {
                        if ("2".equals(result)) {
                            if (dataList.size() < 1) {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordMain.setVisibility(View.GONE);
                                tableLayout.setVisibility(View.GONE);
                            }
                        }
                        // On page 1, "3" also opens the mall page with GOODS_TYPE "5" and
                        // suppresses the transition animation.
                        if ("3".equals(result)) {
                            noRecordMain.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(context, SingleProductMallWebActivity.class);
                            intent.putExtra("GOODS_TYPE", "5");
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        } else if ("5".equals(result)) {
                            Toast.makeText(context, object.getString("msg"), 0).show();
                            editor.putString("member_id", "0").commit();
                            editor.putString("member_img", "").commit();
                            editor.putString("member_nick", "").commit();
                            editor.putString("member_account", "").commit();
                            editor.putString("greeting_word", "").commit();
                            editor.putInt("isLogin", 0).commit();
                            Intent intent1 = new Intent(context, MainLoginActivity.class);
                            intent1.putExtra("show_pop", "0");
                            startActivity(intent1);
                            ApplicationClass.getInstance().exit();
                        } else {
                            // Any other result on page 1 with no rows shows the no-record view as
                            // tap-to-retry. The tap clears dataList and loads page 1 again.
                            if (dataList.size() < 1) {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        pageIndex = 1;
                                        dataList.clear();

                                        loadData();
                                    }
                                });
                            }
                        }
                        tableLayout.setVisibility(View.GONE);
                    }
                    object.getString("msg").equals("暂无权限查看");
                    // Undoes the page advance, for example from 3 back to 2 after a failed
                    // load-more. A failed page 1 becomes 0, so a load-more right after it asks for
                    // page 1 again.
                    if (pageIndex > 0) {
                        pageIndex = pageIndex - 1;
                    }
                }
                headerView.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                // The date menu is rebuilt on every reply that parses, whatever the result. The
                // same list object is refilled, so an adapter created earlier sees the new
                // entries.
                if (signalMenuItems2 == null) {
                    signalMenuItems2 = new ArrayList<>();
                } else {
                    signalMenuItems2.clear();
                }
                JSONArray data1 = object.optJSONArray("data1");
                if (data1 != null) {
                    for (int j = 0; j < data1.length(); j++) {
                        // A missing timeShow or dateType key throws here and ends onResponse in
                        // the catch block, which also skips the pending popup.
                        JSONObject object1 = (JSONObject) data1.opt(j);
                        WervikLevelS3SignalMenuItem menuItem = new WervikLevelS3SignalMenuItem();
                        menuItem.setTitle(object1.getString("timeShow"));
                        menuItem.setdTimeValue(object1.getString("dateType"));
                        menuItem.setSelected(false);
                        signalMenuItems2.add(menuItem);
                    }
                    // Entry 0 is marked here, but the date popup re-marks selectedSignalIndex when
                    // it opens.
                    if (signalMenuItems2.size() > 0) {
                        signalMenuItems2.get(0).setSelected(true);
                    }
                    // The label is taken from the first entry only while firstSignalTitle is set;
                    // later responses keep the title the user picked.
                    if (firstSignalTitle && signalMenuItems2.size() > 0) {
                        firstSignalTitle = false;
                        signalDateText.setText(signalMenuItems2.get(0).getTitle());
                    }
                }
                // Shown only after a reply has been handled, so the popup appears over the
                // refreshed screen.
                if (showKaitongPopup) {
                    kaitongPopup = new KaitongPopupWindow(context, mainLayout, broadcastData);
                    showKaitongPopup = false;
                }
                loading.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (loading != null) {
                            loading.dismiss();
                        }

                    }

                }
            }

    /**
     * On the flush action, stores is_success and data from the intent and reloads with the current
     * fields only when is_success is "0"; in both branches showKaitongPopup ends false.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Constants.flushKaitongPackageAction.equals(action)) {
                    isSuccess1 = intent.getStringExtra("is_success");
                    broadcastData = intent.getStringExtra("data");

                    if ("0".equals(isSuccess1)) {
                        showKaitongPopup = false;
                        loadData();
                    } else {
                        showKaitongPopup = false;
                    }
                }
            }
        }
    };

    /**
     * Adapts one column to the table library: isSortable returns selected, getTitle2 returns id,
     * getKey returns the column title, getWidth returns sortType and getWeight returns position.
     */
    class TableGroupHeaderEntity implements ITableHeader {
        private String title;
        private String id;
        private boolean selected=false;//是否支持排序
        private int sortType = -1;
        private int position = 0;

        public TableGroupHeaderEntity(String id,int position,String title, boolean selected, int sortType) {
            this.title = title;
            this.selected = selected;
            this.sortType = sortType;
            this.position = position;
            this.id = id;
        }

        @Override
        public boolean isSortable() {
            return selected;
        }

        @Override
        public String getTitle2() {
            return id;
        }

        @Override
        public String getKey() {
            return title;
        }

        @Override
        public int getWidth() {
            return sortType;
        }

        @Override
        public int getWeight() {
            return position;
        }

    }

    /**
     * Holds one table row as the raw JSON text of one "data" element; the content adapter reads it
     * through getValue.
     */
    class TableGroupContentEntity implements ITableContent {
        private String value;

        public TableGroupContentEntity() {
        }

        public void setValue(String val) {
            value = val;
        }

        @Override
        public String getValue() {
            return value;
        }
    }
}
