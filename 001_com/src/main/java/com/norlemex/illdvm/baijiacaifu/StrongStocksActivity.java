/*
 * Shows a paged list of recommended stocks narrowed by a signal level and a data date, with two
 * tabs whose popups edit those filters. Every reload goes through loadData: callers first set the
 * shared fields pageNumber, signalLevel or dataTimeYmd and usually clear stockList, then
 * buildRequestJson turns that state into an AES-encrypted form post. MyStringCallback decrypts the
 * reply, appends rows to stockList, rebuilds dateItems for the date popup and picks empty-state,
 * login or mall screens on failure codes. BackPopupWindow writes the filter fields itself before
 * reloading. Lifecycle hooks load on first resume, reload when the otherUntils.hasBuySignal result
 * changes and reload after a matching broadcast.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.LifeAndDeathSignalAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.StrongStocksAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;
import com.norlemex.illdvm.baijiacaifu.model.StrongStocksModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.otherUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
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

public class StrongStocksActivity extends BaseActivity implements OnClickListener {

	private LinearLayout contentLayout; // 内容容器（全部）
	private TextView title1TextView; // 通知-标题1
	private TextView title2TextView; // 通知-标题2
	private LinearLayout remindSettingLayout; // 提醒设置
	private TextView nameTextView; // 页面名称
	private LinearLayout infoLayout; // 信息布局
	private ImageButton backButton; // 返回按钮
	private LinearLayout searchLayout; // 搜索按钮
	private TextView titleTextView24; // 标题
	RelativeLayout headerLayout; // 列表头部布局
	LinearLayout twoTitleLayout;
	AppBarLayout appBarLayout;
	View headerView;
	RecyclerView stockRecyclerView;
	private RelativeLayout titleLayout17;
	RelativeLayout mainLayout; // 全部容器
	private RelativeLayout notificationTitleLayout, notificationMenuLayout; // 通知栏容器，菜单栏
	private LinearLayout signalConditioningLayout, signalDateLayout; // 信号时间条件，
	private TextView signalConditioningTextView, signalDateTextView; // 信号时间条件文本
	Drawable selectedIcon, normalIcon; // 选中/未选中状态图标
	private LinearLayout noRecordLayout, noRecordMainLayout; // 无记录布局
	ImageView noRecordImage; // 无记录图片
	/**
	 * Index into dateItems that the date popup marks as selected; onClick opens that popup only
	 * while this index is below dateItems.size(), and a reply that rebuilds dateItems does not
	 * move it.
	 */
	int selectedDateIndex = 0; // 已选中日期项
	private int menuType; // 选中菜单---类型（2:信号条件菜单；3:日期菜单）
	private Type listType; // 列表类型
	boolean needKaitongPopup = false; // 是否需要弹出开通提示框
	private SwipeRefreshLayout refreshLayout; // 下拉刷新
	KaitongPopupWindow kaitongPopup; // 开通服务弹出窗
	String isSuccess, responseData; // 是否成功；返回开通信息数据
	BackPopupWindow popupWindow;
	/**
	 * 0 means no level chosen; the eight options in the level popup set 1 to 8, and a second tap
	 * on the active option returns it to 0. The value goes out as sign_level and also decides
	 * whether updateMenuStyle paints the signal tab as selected.
	 */
	private int signalLevel = 0; // 信号时间条件
	private LifeAndDeathSignalAdapter signalAdapter, dateAdapter; // 信号时间，日期adapter
	private List<LifeAndDeathSignalMenuItem> allSignalItems, dateItems; // 全部信号菜单+日期菜单
	private int pageNumber; // 页码
	/**
	 * Adapter position of the first laid-out row, paired with scrollOffset, its top edge in
	 * pixels; both are written by saveScrollPosition.
	 */
	private int scrollPosition; // 记住滑动的位置
	private int scrollOffset;
	/**
	 * "0" is sent until a successful reply fills it from data1; picking a date stores that entry's
	 * data_time value, and onResume puts "0" back when the buy-signal result changes.
	 */
	private String dataTimeYmd = "0"; // 日期数据时间
	/**
	 * Static: onCreate assigns an empty anonymous instance and onDestroy sets it back to null.
	 */
	public static FinishListener finishListener;
	/**
	 * Shared by the signal-list and date-list popups, so a scroll position saved while one is open
	 * is restored when either opens next.
	 */
	private int savedListPosition = 0; // 保存列表当前显示位置
	private int savedListOffset = 0; // 保存列表偏移量
	/**
	 * Cached otherUntils.hasBuySignal(preferences, 5) from onCreate; onResume compares a fresh
	 * call against it to decide whether to reset the date filter and reload.
	 */
	private boolean isBuy;
	TextView dateType60minTextView, dateTypeDayTextView, dateTypeWeekTextView, dateTypeMonthTextView, dateType2LevelTextView, dateType3LevelTextView, dateType4LevelTextView, dateType5LevelTextView; // 时间筛选
	/**
	 * True until the first reply with at least one date entry labels the date tab; onResume sets
	 * it back when the buy-signal result changes so the label is refreshed.
	 */
	private boolean firstLoad = true;
	/**
	 * Makes only the first onResume load unconditionally; later resumes reload only on a
	 * buy-signal change.
	 */
	private boolean firstResume = true;
	/**
	 * Set by onResume; while true, each successful reply clears stockList before appending, so the
	 * rows shown are that reply's rows.
	 */
	private boolean resumedFlag = false;
	private StrongStocksAdapter stockAdapter;
	/**
	 * stockList is the very list handed to the adapter in initViews, so code clears or appends to
	 * it and then notifies the adapter; newStockList holds the rows parsed from the latest reply.
	 */
	private List<StrongStocksModel> stockList, newStockList;
	private boolean scrollReady = true;
	Boolean defaultFalse = false;


	/**
	 * 保存当前滑动位置
	 *
	 */
	private void saveScrollPosition() {
		// getChildAt(0) is the first attached row, which may sit partly above the edge, so its top
		// can be negative, e.g. -40 for a row scrolled 40 px up. With no rows attached the earlier
		// values are kept.
		LinearLayoutManager layoutManager = (LinearLayoutManager) stockRecyclerView.getLayoutManager();

		View firstView = layoutManager.getChildAt(0);
		if (firstView != null) {
			scrollOffset = firstView.getTop();
			scrollPosition = layoutManager.getPosition(firstView);
		}
	}

	private boolean isDateFilter = false; // 是否来自日期筛选

	/**
	 * 加载数据函数
	 *
	 */
	private void loadData() {

		// Dismissed in MyStringCallback: in onError, and in onResponse on both its normal path and
		// its exception path.
		loading.show();

		// 加载数据
		String data = null;
		try {
			// The plain JSON is AES-encrypted with the key and iv string resources and prefixed
			// with "para=" to form the request body.
			String para = buildRequestJson();
			StringBuffer fullpara1 = new StringBuffer();
			fullpara1.append("para=");
			fullpara1.append(AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), para));
			data = fullpara1.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Posted form-url-encoded to the new_url resource; a fresh MyStringCallback per call
		// decrypts the reply with the same key and iv and dismisses the loading dialog.
		OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(data).build().execute(new StrongStocksActivity.MyStringCallback());

	}

	/**
	 * Builds the three entries behind the whichPopup 1 list, the first one selected; that popup
	 * flips their selected flags in place, so the choice persists between openings.
	 */
	private void initMenuItems() {
		allSignalItems = new ArrayList<LifeAndDeathSignalMenuItem>();
		LifeAndDeathSignalMenuItem item = new LifeAndDeathSignalMenuItem();
		item.setTitle("全部信号");
		item.setSelected(true);
		allSignalItems.add(item);

		item = new LifeAndDeathSignalMenuItem();
		item.setTitle("生命信号");
		item.setSelected(false);
		allSignalItems.add(item);

		item = new LifeAndDeathSignalMenuItem();
		item.setTitle("死亡信号");
		item.setSelected(false);
		allSignalItems.add(item);
	}

	/**
	 * The app bar's layout params must carry an AppBarLayout.Behavior or the cast fails. Passing
	 * null removes any callback set before, so the behavior falls back to its own drag rule; the
	 * two layout listeners in this package call it.
	 */
	final void setAppBarDragCallback(AppBarLayout.Behavior.DragCallback callback) {
		AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();

		behavior.setDragCallback(callback);
	}

	/**
	 * menuType 2 highlights the signal tab and 3 the date tab; any other value, such as the 0
	 * passed after a popup closes, leaves the date tab normal and highlights the signal tab only
	 * when signalLevel is not 0. Example: signalLevel 4 with menuType 0 gives a selected signal
	 * tab and a normal date tab.
	 */
	private void updateMenuStyle(int menuType) {
		// 更新菜单样式
		selectedIcon = getResources().getDrawable(R.mipmap.ico_life_screentop_sel);
		selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
		normalIcon = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
		normalIcon.setBounds(0, 0, normalIcon.getMinimumWidth(), normalIcon.getMinimumHeight());

		switch (menuType) {
			// Case 1 below gives the same result as this default branch.
			default: // 重置样式
				if (signalLevel == 0) {
					signalConditioningTextView.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
					signalConditioningTextView.setCompoundDrawables(null, null, normalIcon, null);
				} else {
					signalConditioningTextView.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
					signalConditioningTextView.setCompoundDrawables(null, null, selectedIcon, null);
				}
				signalDateTextView.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
				signalDateTextView.setCompoundDrawables(null, null, normalIcon, null);
				break;

			case 1: // 信号时间条件
				if (signalLevel == 0) {
					signalConditioningTextView.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
					signalConditioningTextView.setCompoundDrawables(null, null, normalIcon, null);
				} else {
					signalConditioningTextView.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
					signalConditioningTextView.setCompoundDrawables(null, null, selectedIcon, null);
				}
				signalDateTextView.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
				signalDateTextView.setCompoundDrawables(null, null, normalIcon, null);
				break;

			case 2: // 信号条件菜单
				signalConditioningTextView.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
				signalConditioningTextView.setCompoundDrawables(null, null, selectedIcon, null);
				signalDateTextView.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
				signalDateTextView.setCompoundDrawables(null, null, normalIcon, null);
				break;

			case 3: // 日期菜单
				if (signalLevel == 0) {
					signalConditioningTextView.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
					signalConditioningTextView.setCompoundDrawables(null, null, normalIcon, null);
				} else {
					signalConditioningTextView.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
					signalConditioningTextView.setCompoundDrawables(null, null, selectedIcon, null);
				}
				signalDateTextView.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
				signalDateTextView.setCompoundDrawables(null, null, selectedIcon, null);
		}
	}

	/**
	 * 初始化页面控件
	 *
	 */
	@Override
	public void initViews() {
		// Looks up the header, tab and list views, hides the notification titles, remind setting
		// and info areas, and binds stockList to the adapter; the listeners in initListeners use
		// these fields, so they must be set first.
		contentLayout = (LinearLayout) findViewById(R.id.re_all);
		title1TextView = (TextView) findViewById(R.id.tv_title1);
		title1TextView.setVisibility(View.GONE);
		title2TextView = (TextView) findViewById(R.id.tv_title2);
		title2TextView.setVisibility(View.GONE);
		remindSettingLayout = (LinearLayout) findViewById(R.id.go_remind_setting);
		remindSettingLayout.setOnClickListener(this);
		remindSettingLayout.setVisibility(View.GONE);
		nameTextView = (TextView) findViewById(R.id.txt_Name);
		nameTextView.setText("强势股推荐");
		infoLayout = (LinearLayout) findViewById(R.id.linear_info);
		infoLayout.setVisibility(View.GONE);
		backButton = (ImageButton) findViewById(R.id.title_left_btn);
		searchLayout = (LinearLayout) findViewById(R.id.title_ll_search);
		searchLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchActivity.class);
				startActivity(intent);
			}
		});
		titleTextView24 = (TextView) findViewById(R.id.title_textview_top);
		titleTextView24.setText("强势股推荐");
		twoTitleLayout = (LinearLayout) findViewById(R.id.two_title);
		titleLayout17 = (RelativeLayout) findViewById(R.id.title_layout_1);
		mainLayout = (RelativeLayout) findViewById(R.id.main);

		// Resets the stored new_notification_live_dead_count to 0; onResume does the same each
		// time the screen returns.
		editor.putInt("new_notification_live_dead_count", 0).commit();

		// 初始化列表类型
		listType = new TypeToken<List<StrongStocksModel>>() {
		}.getType();
		gson = new Gson();
		notificationTitleLayout = (RelativeLayout) findViewById(R.id.linear_notification_title);
		notificationMenuLayout = (RelativeLayout) findViewById(R.id.rela_notification_menu);
		signalConditioningTextView = (TextView) findViewById(R.id.txt_SignalConditioning3);
		signalConditioningLayout = (LinearLayout) findViewById(R.id.lin_SignalConditioning3);
		signalConditioningLayout.setOnClickListener(this);
		signalDateTextView = (TextView) findViewById(R.id.txt_SignalDate3);
		signalDateLayout = (LinearLayout) findViewById(R.id.lin_SignalDate3);
		signalDateLayout.setOnClickListener(this);
		stockList = new ArrayList<StrongStocksModel>();
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srf_notification);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
		refreshLayout.setColorSchemeResources(R.color.RefreshColor);
		stockRecyclerView = (RecyclerView) findViewById(R.id.news_list);
		stockRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// Vertical and not reversed; saveScrollPosition casts the manager back to
		// LinearLayoutManager.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		stockRecyclerView.setLayoutManager(linearLayoutManager);
		// The adapter keeps this same stockList, which later code clears and fills before calling
		// notifyDataSetChanged.
		stockAdapter = new StrongStocksAdapter(context, R.layout.strong_stocks_list_item, stockList);
		stockRecyclerView.setAdapter(stockAdapter);

		noRecordLayout = (LinearLayout) findViewById(R.id.no_record_lay);
		noRecordImage = (ImageView) findViewById(R.id.no_record);
		// 无记录提示布局
		noRecordMainLayout = (LinearLayout) findViewById(R.id.no_record_main);
		// 信号列表头部
		headerView = getLayoutInflater().inflate(R.layout.notification_livedead_list_header, null);
		headerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_header);

		// The first load starts at page 1 with the tab style of menuType 1.
		pageNumber = 1;
		menuType = 1;

		appBarLayout = findViewById(R.id.appbar);

		// Each scroll state change, from drag start to idle, re-saves the top row and its offset.
		stockRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (recyclerView.getLayoutManager() != null) {
					saveScrollPosition();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});

	}

	/**
	 * Serialises the current filter state: member_id falls back to "0" when none is stored, n is
	 * pageNumber, sign_level is signalLevel and data_time_ymd is dataTimeYmd. loadData encrypts
	 * the result, while onResume sends it as is over the binder; a JSONException reaches the
	 * caller.
	 */
	public String buildRequestJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("action", "strongRecommendStockIndex");
		json.put("member_id", preferences.getString("member_id", "0"));
		json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		json.put("n", pageNumber);
		json.put("sign_level", signalLevel);
		json.put("data_time_ymd", dataTimeYmd);
		System.out.println("强势json" + "=" + json.toString());
		return json.toString();
	}


	@Override
	public void initData() {
		// Only sets the layout; initViews looks up views by id, so this layout has to be in place
		// before it runs.
		setContentView(R.layout.activity_strong_stocks);
	}

	@Override
	public void initListeners() {

		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

				int absOffset = Math.abs(verticalOffset);
				int targetHeight = twoTitleLayout.getBottom();
			}
		});

		// 设置返回事件监听器
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same call as the hardware back key in onKeyDown.
				MyUtils.fromJpush(StrongStocksActivity.this);
			}
		});

		// Reads the ids from the clicked row's text views rather than from stockList; a row
		// without tv_2_1 does nothing. The security_id and symbol go into launchBundle with a
		// fixed color "3" and open the detail page.
		stockAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
				TextView tv1 = (TextView) view.findViewById(R.id.tv_2_1);
				TextView tv2 = (TextView) view.findViewById(R.id.tv_1);
				TextView tv3 = (TextView) view.findViewById(R.id.tv_3);
				TextView tv4 = (TextView) view.findViewById(R.id.tv_2);
				if (tv1 != null) {
					launchBundle.putString("security_id", (String) tv1.getText());
					launchBundle.putString("symbol", (String) tv2.getText());
					launchBundle.putString("color", "3");
					startPage(DiagnosisStockDetailActivity2.class, launchBundle);
				}
			}
		});

		// 监听下拉刷新事件
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// handleMessage is called directly, not posted, so the request is issued
				// synchronously inside onRefresh; arg1 0 selects the refresh branch.
				Message message = new Message();
				message.arg1 = 0;
				refreshHandler.handleMessage(message);
			}
		});

	}

	/**
	 * 刷新数据处理器
	 *
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// A pull-to-refresh keeps signalLevel and dataTimeYmd and only restarts from page 1.
			// The spinner stops as soon as loadData returns, while the loading dialog stays until
			// the request ends.
			if (msg.arg1 == 0) {
				stockList.clear();
				pageNumber = 1;
				Log.v("TAG", "走了679==");
				isDateFilter = false;
				loadData();
				refreshLayout.setRefreshing(false);
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * While a BackPopupWindow is showing, every touch on the activity window is dropped, so the
	 * tabs and list cannot be used until the popup is dismissed.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// 如果存在弹框，锁定界面，去掉弹框才可以操作
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				return false;
			}
		}
		return super.dispatchTouchEvent(e);
	}

	@Override
	public void onClick(View v) {

		// go_remind_setting is hidden in initViews but keeps this handler.
		switch (v.getId()) {
			case R.id.go_remind_setting: // 提醒设置
				showFirstLoginDialog();
				break;

			case R.id.lin_SignalConditioning3: // 信号时间条件

				try {
					// The constructor shows the level popup itself and dims the window to 0.4
					// alpha; this listener sets alpha back to 1 on dismissal. A failure while
					// building the popup is printed and the tab is not restyled.
					popupWindow = new BackPopupWindow(context, notificationTitleLayout, 2);
					popupWindow.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss() {
							// 背景恢复
							WindowManager.LayoutParams params = getWindow().getAttributes();
							params.alpha = 1f;
							getWindow().setAttributes(params);
						}
					});
					menuType = 2;
					updateMenuStyle(2);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case R.id.lin_SignalDate3: // 日期.
				// The date popup reads dateItems.get(selectedDateIndex), so nothing opens until a
				// reply has filled dateItems past that index; e.g. index 2 with two entries, or an
				// empty list, is skipped.
				if (dateItems == null || selectedDateIndex >= dateItems.size()) {
					break;
				}
				try {
					popupWindow = new BackPopupWindow(context, notificationTitleLayout, 3);
					popupWindow.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss() {
							// 恢复为默认样式
							signalDateTextView.setTextColor(ContextCompat.getColor(context, R.color.OpportunityRiskMenu));
							signalDateTextView.setCompoundDrawables(null, null, normalIcon, null);

							WindowManager.LayoutParams params = getWindow().getAttributes();
							params.alpha = 1f;
							getWindow().setAttributes(params);

						}
					});

					menuType = 3;
					updateMenuStyle(3);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

		}

	}

	/**
	 * 筛选弹出窗口
	 *
	 */
	public class BackPopupWindow extends PopupWindow implements OnClickListener {

		/**
		 * whichPopup 2 builds the signal-level grid with an OK button, 1 a list over
		 * allSignalItems and 3 a list over dateItems; any other value builds nothing. Each branch
		 * dims the activity window to 0.4 alpha and shows the popup at once at the point
		 * myUntils.calcPopupLocation gives for the parent view and popup size, so callers only
		 * attach a dismiss listener. Construction errors propagate to the caller.
		 */
		public BackPopupWindow(Context context, View parent, int whichPopup) throws Exception {
			if (whichPopup == 2) // 信号级别筛选
			{
				View view = View.inflate(context, R.layout.search_strong_stocks_pop, null);
				LinearLayout ly_singleTone = (LinearLayout) view.findViewById(R.id.ll_ld_pop);

				// 设置点击屏幕其余部分可以收缩
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.linear_ld_main2);
				// Taps on the outer layout close the popup, clear the activity's reference so
				// dispatchTouchEvent stops blocking, and restyle the tabs from signalLevel.
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						popupWindow = null;
						updateMenuStyle(0);
					}
				});

				final int[] screenSize = myUntils.getScreenSize(StrongStocksActivity.this);

				setContentView(view);
				setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 0.4f;
				getWindow().setAttributes(params);
				setBackgroundDrawable(new BitmapDrawable());
				// Unlike variants 1 and 3 this one is neither focusable nor closed by outside
				// touches; its outer layout and OK button dismiss it.
				setFocusable(false);
				setOutsideTouchable(false);
				setTouchable(true);

				// 160 dp becomes pixels for the height, the width is the full screen width, and
				// calcPopupLocation gets both along with the parent view.
				final int popupHeight = myUntils.dpToPx(StrongStocksActivity.this, 160.0F);
				final int[] realSize = new int[]{screenSize[0], popupHeight};

				int xOffset = 0;

				final int[] popupLocation = myUntils.calcPopupLocation(parent, realSize, StrongStocksActivity.this);
				showAtLocation(view, Gravity.TOP | Gravity.START, popupLocation[0] - xOffset, popupLocation[1]);

				// The eight options are kept in activity fields so onClick and resetDateTypeStyles
				// can restyle them after taps.
				dateType60minTextView = (TextView) view.findViewById(R.id.date_type_60min);
				dateType60minTextView.setOnClickListener(this);
				dateTypeDayTextView = (TextView) view.findViewById(R.id.date_type_day);
				dateTypeDayTextView.setOnClickListener(this);
				dateTypeWeekTextView = (TextView) view.findViewById(R.id.date_type_week);
				dateTypeWeekTextView.setOnClickListener(this);
				dateTypeMonthTextView = (TextView) view.findViewById(R.id.date_type_month);
				dateTypeMonthTextView.setOnClickListener(this);
				dateType2LevelTextView = (TextView) view.findViewById(R.id.date_type_2level);
				dateType2LevelTextView.setOnClickListener(this);
				dateType3LevelTextView = (TextView) view.findViewById(R.id.date_type_3level);
				dateType3LevelTextView.setOnClickListener(this);
				dateType4LevelTextView = (TextView) view.findViewById(R.id.date_type_4level);
				dateType4LevelTextView.setOnClickListener(this);
				dateType5LevelTextView = (TextView) view.findViewById(R.id.date_type_5level);
				dateType5LevelTextView.setOnClickListener(this);

				// Marks the option for the current signalLevel, e.g. 3 marks the week option; 0
				// leaves every option in its layout style.
				switch (signalLevel) {
					case 1:
						dateType60minTextView.setBackgroundResource(R.mipmap.ico_radio_select_sel);
						dateType60minTextView.setTextColor(Color.parseColor("#ff5151"));
						break;

					case 2:
						dateTypeDayTextView.setBackgroundResource(R.mipmap.ico_radio_select_sel);
						dateTypeDayTextView.setTextColor(Color.parseColor("#ff5151"));
						break;

					case 3:
						dateTypeWeekTextView.setBackgroundResource(R.mipmap.ico_radio_select_sel);
						dateTypeWeekTextView.setTextColor(Color.parseColor("#ff5151"));
						break;

					case 4:
						dateTypeMonthTextView.setBackgroundResource(R.mipmap.ico_radio_select_sel);
						dateTypeMonthTextView.setTextColor(Color.parseColor("#ff5151"));
						break;

					case 5:
						dateType2LevelTextView.setBackgroundResource(R.mipmap.ico_radio_select_sel);
						dateType2LevelTextView.setTextColor(Color.parseColor("#ff5151"));
						break;

					case 6:
						dateType3LevelTextView.setBackgroundResource(R.mipmap.ico_radio_select_sel);
						dateType3LevelTextView.setTextColor(Color.parseColor("#ff5151"));
						break;

					case 7:
						dateType4LevelTextView.setBackgroundResource(R.mipmap.ico_radio_select_sel);
						dateType4LevelTextView.setTextColor(Color.parseColor("#ff5151"));
						break;

					case 8:
						dateType5LevelTextView.setBackgroundResource(R.mipmap.ico_radio_select_sel);
						dateType5LevelTextView.setTextColor(Color.parseColor("#ff5151"));
						break;

					default:
						break;
				}


				// Level taps have already changed signalLevel; OK restarts from page 1 with it.
				// Closing by the outer layout instead keeps the new level for the next request
				// without reloading.
				Button okButton = (Button) view.findViewById(R.id.btn_ok);
				okButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						pageNumber = 1;
						stockList.clear();
						Log.v("TAG", "走了1540==");
						isDateFilter = false;
						loadData();
						popupWindow.dismiss();
						popupWindow = null;
						// With a level set the signal tab stays highlighted through menuType 2;
						// with level 0 it returns to normal.
						if (signalLevel == 0) {
							updateMenuStyle(0);
						} else {
							updateMenuStyle(2);
						}
					}
				});
			} else if (whichPopup == 1) // 全部信号菜单
			{
				// Shows allSignalItems; the reload on item tap uses the unchanged signalLevel and
				// dataTimeYmd, since this variant only moves the selected flag.
				View view = View.inflate(context, R.layout.search_ld_pop_1, null);
				LinearLayout ly_singleTone = (LinearLayout) view.findViewById(R.id.ll_ld_pop_1);

				// 设置点击屏幕其余部分可以收缩
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.linear_ld_main1);
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						popupWindow = null;
						updateMenuStyle(0);
					}
				});

				final int[] screenSize = myUntils.getScreenSize(StrongStocksActivity.this);

				setContentView(view);
				setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 0.4f;
				getWindow().setAttributes(params);
				setBackgroundDrawable(new BitmapDrawable());
				// Focusable and closed by outside touches, unlike variant 2.
				setFocusable(true);
				setOutsideTouchable(true);
				setTouchable(true);

				// 270 dp tall, with the same width and placement rule as variant 2.
				final int popupHeight = myUntils.dpToPx(StrongStocksActivity.this, 270.0F);
				final int[] realSize = new int[]{screenSize[0], popupHeight};

				int xOffset = 0;

				final int[] popupLocation = myUntils.calcPopupLocation(parent, realSize, StrongStocksActivity.this);
				showAtLocation(view, Gravity.TOP | Gravity.START, popupLocation[0] - xOffset, popupLocation[1]);

				ListView signalListView = (ListView) view.findViewById(R.id.lv_ldSignal1);
				signalAdapter = new LifeAndDeathSignalAdapter(allSignalItems, StrongStocksActivity.this);
				signalListView.setAdapter(signalAdapter);

				// When scrolling stops, the first visible position and its top offset go into the
				// fields shared with the date popup, and they are restored the next time a list
				// popup opens.
				signalListView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if (scrollState == android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							// 当停止滚动时保存当前位置和偏移量
							savedListPosition = signalListView.getFirstVisiblePosition();
							View firstView = signalListView.getChildAt(0);
							savedListOffset = (firstView == null) ? 0 : firstView.getTop();
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					}
				});

				// 恢复到之前保存的位置
				signalListView.setSelectionFromTop(savedListPosition, savedListOffset);

				signalListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						// 选中项目高亮
						if (allSignalItems != null && allSignalItems.size() > 0) {
							// Clears every flag and then sets the tapped one, so exactly one entry
							// stays selected, e.g. tapping position 2 leaves only entry 2 marked.
							for (int i = 0; i < allSignalItems.size(); i++) {
								LifeAndDeathSignalMenuItem item = allSignalItems.get(i);
								item.setSelected(false);
								allSignalItems.set(i, item);
							}
							LifeAndDeathSignalMenuItem selectedItem = allSignalItems.get(position);
							selectedItem.setSelected(true);
							allSignalItems.set(position, selectedItem);
						}
						signalAdapter.notifyDataSetChanged();

						pageNumber = 1;
						stockList.clear();
						Log.v("TAG", "走了1675=");
						isDateFilter = false;
						loadData();

						// Below API 24 a slide-out animation plays and the dismissal waits 500 ms,
						// during which popupWindow is still showing and touches on the activity
						// stay blocked; from API 24 it closes at once.
						if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
							// 列表上滑收起动画，结束后关闭弹窗
							Animation slideOutToTopAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top);
							signalListView.startAnimation(slideOutToTopAnim);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									// 关闭弹窗
									popupWindow.dismiss();
									popupWindow = null;
								}
							}, 500);
						} else {
							popupWindow.dismiss();
							popupWindow = null;

						}

						if (signalLevel == 0) {
							updateMenuStyle(0);
						} else {
							updateMenuStyle(2);
						}
					}
				});
			} else if (whichPopup == 3) // 日期菜单
			{
				// Uses the same layout and ids as variant 1, but over dateItems.
				View view = View.inflate(context, R.layout.search_ld_pop_1, null);
				LinearLayout ly_singleTone = (LinearLayout) view.findViewById(R.id.ll_ld_pop_1);

				// 设置点击屏幕其余部分可以收缩
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.linear_ld_main1);
				layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						popupWindow = null;
						updateMenuStyle(0);
					}
				});

				final int[] screenSize = myUntils.getScreenSize(StrongStocksActivity.this);

				setContentView(view);
				setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 0.4f;
				getWindow().setAttributes(params);
				setBackgroundDrawable(new BitmapDrawable());
				setFocusable(true);
				setOutsideTouchable(true);
				setTouchable(true);

				final int popupHeight = myUntils.dpToPx(StrongStocksActivity.this, 270.0F);
				final int[] realSize = new int[]{screenSize[0], popupHeight};

				int xOffset = 0;

				final int[] popupLocation = myUntils.calcPopupLocation(parent, realSize, StrongStocksActivity.this);
				showAtLocation(view, Gravity.TOP | Gravity.START, popupLocation[0] - xOffset, popupLocation[1]);

				ListView dateListView = (ListView) view.findViewById(R.id.lv_ldSignal1);

				// Fixes the list itself to 270 dp, matching the popup height.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, myUntils.dpToPx(StrongStocksActivity.this, 270.0F));
				dateListView.setLayoutParams(layoutParams);

				// 选中项目高亮
				for (int i = 0; i < dateItems.size(); i++) {
					LifeAndDeathSignalMenuItem item = dateItems.get(i);
					item.setSelected(false);
					dateItems.set(i, item);
				}

				// The entry at selectedDateIndex is marked on every opening, because each reply
				// rebuilds dateItems with only entry 0 marked.
				LifeAndDeathSignalMenuItem selectedItem = dateItems.get(selectedDateIndex);
				selectedItem.setSelected(true);
				dateItems.set(selectedDateIndex, selectedItem);

				// After the adapter is set, the saved scroll is restored and then
				// setSelection(selectedDateIndex) moves the chosen date to the top, which takes
				// over from that restore.
				dateAdapter = new LifeAndDeathSignalAdapter(dateItems, StrongStocksActivity.this);
				dateListView.setAdapter(dateAdapter);
				dateListView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if (scrollState == android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							// 当停止滚动时保存当前位置和偏移量
							savedListPosition = dateListView.getFirstVisiblePosition();
							View firstView = dateListView.getChildAt(0);
							savedListOffset = (firstView == null) ? 0 : firstView.getTop();
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					}
				});

				// 恢复到之前保存的位置
				dateListView.setSelectionFromTop(savedListPosition, savedListOffset);
				// 选中项目高亮，并滚动到该位置
				dateListView.setSelection(selectedDateIndex);

				dateListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						// 记录当前数据时间等
						dataTimeYmd = dateItems.get(position).getdTimeValue();
						Log.v("TAG", "search_data_time_ymd===" + dataTimeYmd);

						// The entry's data_time value became the request date above, while its
						// show_ymd text labels the date tab.
						signalDateTextView.setText(dateItems.get(position).getdTimeView());

						// The index refers to the current dateItems and is kept for the next
						// opening; the reload restarts at page 1.
						selectedDateIndex = position;
						pageNumber = 1;
						stockList.clear();
						Log.v("TAG", "走了1800=");
						isDateFilter = true;
						loadData();

						popupWindow.dismiss();
						popupWindow = null;

						if (signalLevel == 0) {
							updateMenuStyle(0);
						} else {
							updateMenuStyle(2);
						}
					}
				});
			}
		}

		/**
		 * Every option handler calls this first, so at most one option is marked at a time, like
		 * radio buttons.
		 */
		private void resetDateTypeStyles() {
			dateType60minTextView.setBackgroundResource(R.mipmap.ico_radio_select_nor);
			dateTypeDayTextView.setBackgroundResource(R.mipmap.ico_radio_select_nor);
			dateTypeWeekTextView.setBackgroundResource(R.mipmap.ico_radio_select_nor);
			dateTypeMonthTextView.setBackgroundResource(R.mipmap.ico_radio_select_nor);
			dateType2LevelTextView.setBackgroundResource(R.mipmap.ico_radio_select_nor);
			dateType3LevelTextView.setBackgroundResource(R.mipmap.ico_radio_select_nor);
			dateType4LevelTextView.setBackgroundResource(R.mipmap.ico_radio_select_nor);
			dateType5LevelTextView.setBackgroundResource(R.mipmap.ico_radio_select_nor);

			dateType60minTextView.setTextColor(Color.parseColor("#888888"));
			dateTypeDayTextView.setTextColor(Color.parseColor("#888888"));
			dateTypeWeekTextView.setTextColor(Color.parseColor("#888888"));
			dateTypeMonthTextView.setTextColor(Color.parseColor("#888888"));
			dateType2LevelTextView.setTextColor(Color.parseColor("#888888"));
			dateType3LevelTextView.setTextColor(Color.parseColor("#888888"));
			dateType4LevelTextView.setTextColor(Color.parseColor("#888888"));
			dateType5LevelTextView.setTextColor(Color.parseColor("#888888"));
		}

		@Override
		public void onClick(View v) {
			// Each option toggles its own level: tapping an unmarked option sets its level, e.g.
			// the month option sets 4, and tapping the marked one sets 0. Only signalLevel and the
			// styles change here; the request waits for OK.
			switch (v.getId()) {
				case R.id.date_type_60min:
					resetDateTypeStyles();
					Log.v("TAG", "60min===" + signalLevel);
					if (signalLevel == 1) {
						dateType60minTextView.setBackgroundResource(R.mipmap.ico_radio_select_nor);
						dateType60minTextView.setTextColor(Color.parseColor("#888888"));
						signalLevel = 0;
					} else {
						dateType60minTextView.setBackgroundResource(R.mipmap.ico_radio_select_sel);
						dateType60minTextView.setTextColor(Color.parseColor("#ff5151"));
						signalLevel = 1;
					}
					break;

				case R.id.date_type_day:
					resetDateTypeStyles();
					if (signalLevel == 2) {
						dateTypeDayTextView.setBackgroundResource(R.mipmap.ico_radio_select_nor);
						dateTypeDayTextView.setTextColor(Color.parseColor("#888888"));
						signalLevel = 0;
					} else {
						dateTypeDayTextView.setBackgroundResource(R.mipmap.ico_radio_select_sel);
						dateTypeDayTextView.setTextColor(Color.parseColor("#ff5151"));
						signalLevel = 2;
					}
					break;

				case R.id.date_type_week:
					resetDateTypeStyles();
					if (signalLevel == 3) {
						dateTypeWeekTextView.setBackgroundResource(R.mipmap.ico_radio_select_nor);
						dateTypeWeekTextView.setTextColor(Color.parseColor("#888888"));
						signalLevel = 0;
					} else {
						dateTypeWeekTextView.setBackgroundResource(R.mipmap.ico_radio_select_sel);
						dateTypeWeekTextView.setTextColor(Color.parseColor("#ff5151"));
						signalLevel = 3;
					}

					break;

				case R.id.date_type_month:
					resetDateTypeStyles();
					if (signalLevel == 4) {
						dateTypeMonthTextView.setBackgroundResource(R.mipmap.ico_radio_select_nor);
						dateTypeMonthTextView.setTextColor(Color.parseColor("#888888"));
						signalLevel = 0;
					} else {
						dateTypeMonthTextView.setBackgroundResource(R.mipmap.ico_radio_select_sel);
						dateTypeMonthTextView.setTextColor(Color.parseColor("#ff5151"));
						signalLevel = 4;
					}
					break;

				case R.id.date_type_2level:
					resetDateTypeStyles();
					if (signalLevel == 5) {
						dateType2LevelTextView.setBackgroundResource(R.mipmap.ico_radio_select_nor);
						dateType2LevelTextView.setTextColor(Color.parseColor("#888888"));
						signalLevel = 0;
					} else {
						dateType2LevelTextView.setBackgroundResource(R.mipmap.ico_radio_select_sel);
						dateType2LevelTextView.setTextColor(Color.parseColor("#ff5151"));
						signalLevel = 5;
					}
					break;

				case R.id.date_type_3level:
					resetDateTypeStyles();
					if (signalLevel == 6) {
						dateType3LevelTextView.setBackgroundResource(R.mipmap.ico_radio_select_nor);
						dateType3LevelTextView.setTextColor(Color.parseColor("#888888"));
						signalLevel = 0;
					} else {
						dateType3LevelTextView.setBackgroundResource(R.mipmap.ico_radio_select_sel);
						dateType3LevelTextView.setTextColor(Color.parseColor("#ff5151"));
						signalLevel = 6;
					}
					break;

				case R.id.date_type_4level:
					resetDateTypeStyles();
					if (signalLevel == 7) {
						dateType4LevelTextView.setBackgroundResource(R.mipmap.ico_radio_select_nor);
						dateType4LevelTextView.setTextColor(Color.parseColor("#888888"));
						signalLevel = 0;
					} else {
						dateType4LevelTextView.setBackgroundResource(R.mipmap.ico_radio_select_sel);
						dateType4LevelTextView.setTextColor(Color.parseColor("#ff5151"));
						signalLevel = 7;
					}
					break;

				case R.id.date_type_5level:
					resetDateTypeStyles();
					if (signalLevel == 8) {
						dateType5LevelTextView.setBackgroundResource(R.mipmap.ico_radio_select_nor);
						dateType5LevelTextView.setTextColor(Color.parseColor("#888888"));
						signalLevel = 0;
					} else {
						dateType5LevelTextView.setBackgroundResource(R.mipmap.ico_radio_select_sel);
						dateType5LevelTextView.setTextColor(Color.parseColor("#ff5151"));
						signalLevel = 8;
					}
					break;
			}
		}
	}

	/**
	 * 拦截返回键
	 *
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first runs MyUtils.fromJpush and is then still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyUtils.fromJpush(this);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 接口回调
	 *
	 */
	public abstract class FinishListener {
	}

	/**
	 * Listens for Constants.flushKaitongPackageAction, stores is_success and data in the activity
	 * fields, and reloads with the current filters and page only when is_success is "0"; any other
	 * value just clears needKaitongPopup.
	 */
	private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (Constants.flushKaitongPackageAction.equals(action)) // 开通服务完成
				{
					isSuccess = intent.getStringExtra("is_success");
					responseData = intent.getStringExtra("data");

					if ("0".equals(isSuccess)) {
						needKaitongPopup = false;
						Log.v("TAG", "走了1864==");
						isDateFilter = false;
						loadData();
					} else {
						needKaitongPopup = false;
					}
				}
			}
		}
	};

	/**
	 * Undoes onStart's registration, drops the static listener and closes a popup that is still
	 * open.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finishListener = null;
		unregisterReceiver(statusReceiver);

		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		saveStrategyType("1");
		initMenuItems();
		finishListener = new FinishListener() {
		};
		Log.v("TAG", "271 IS_BUY=" + isBuy + ";" + otherUntils.hasBuySignal(preferences, 5));
		isBuy = otherUntils.hasBuySignal(preferences, 5);

	}

	/**
	 * onStart runs each time the activity becomes visible; this flag keeps the receiver registered
	 * once per instance, matching the single unregisterReceiver in onDestroy.
	 */
	private boolean receiverRegistered = false;

	@SuppressLint("WrongConstant")
	@Override
	protected void onStart() {
		super.onStart();
		if (receiverRegistered) {
			return;
		}
		receiverRegistered = true;

		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.flushKaitongPackageAction);
		// From API 26 the flags overload registers the receiver as not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(statusReceiver, filter);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// On leaving, sends buildLeaveRequest() over ApplicationClass.mMyBinder when it exists; a
		// JSONException is printed and ignored.
		try {
			if (context != null) {

				if (ApplicationClass.mMyBinder != null) {
					ApplicationClass.mMyBinder.sendMessage(buildLeaveRequest());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	@Override
	protected void onResume() {
		super.onResume();

		editor.putInt("new_notification_live_dead_count", 0).commit();

		// Each resume resets to page 1, even when no reload follows.
		pageNumber = 1;
		resumedFlag = true;

		if (firstResume) {
			firstResume = false;
			Log.v("TAG", "走了251==");
			isDateFilter = false;
			loadData();
		} else {
			Log.v("TAG", "388 IS_BUY=" + isBuy + ";" + otherUntils.hasBuySignal(preferences, 5));
			// Example: a false cached result and a true fresh one reset the date filter to "0",
			// select date index 0 and set firstLoad, so the next successful reply fills
			// dataTimeYmd from data1 and relabels the date tab.
			if (isBuy != otherUntils.hasBuySignal(preferences, 5)) {
				isBuy = otherUntils.hasBuySignal(preferences, 5);
				dataTimeYmd = "0";
				firstLoad = true;
				selectedDateIndex = 0;
				Log.v("TAG", "走了263==");
				isDateFilter = false;
				loadData();

			}
		}

		try {
			if (context != null) {

				if (ApplicationClass.mMyBinder != null) {
					// Sends the same JSON that loadData encrypts, unencrypted, over the binder
					// when it exists.
					ApplicationClass.mMyBinder.sendMessage(buildRequestJson());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 强势股列表请求回调
	 *
	 */
	public class MyStringCallback extends StringCallback {
		// 服务器数据成功响应
		@Override
		public void onResponse(String response, int arg1) {
			// Decrypts and parses the reply, then branches on result: "0" appends rows, any other
			// value picks an empty-state, mall or login path, and both paths rebuild dateItems
			// from data1 afterwards. Any exception, such as a missing result or msg key, lands in
			// the catch block, which only dismisses the loading dialog.
			try {
				String responseString = response;
				responseString = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), responseString);


				System.out.println("强势股json" + "=" + responseString);

				JSONObject json = new JSONObject(responseString);
				String result = json.getString("result");

				// Shown before branching; a result "3" on page 1 hides it again.
				notificationMenuLayout.setVisibility(View.VISIBLE); // 显示菜单栏
				// 加载数据
				if ("0".equals(result)) // 成功
				{
					contentLayout.setVisibility(View.VISIBLE);
					// With resumedFlag set, the list is cleared here even if the caller already
					// cleared it.
					if (resumedFlag) {
						stockList.clear();
					}
					noRecordLayout.setVisibility(View.GONE);
					noRecordMainLayout.setVisibility(View.GONE);
					stockRecyclerView.setVisibility(View.VISIBLE);

					// A reply without a data array leaves resultArray null, and the length() call
					// then throws into the catch block.
					JSONArray resultArray = json.optJSONArray("data");
					newStockList = new ArrayList<StrongStocksModel>();

					for (int j = 0; j < resultArray.length(); j++) {

						JSONObject currentObject = resultArray.optJSONObject(j);

						StrongStocksModel arryItem = new StrongStocksModel();

						// optString turns absent keys into empty strings.
						arryItem.setSecurityID(currentObject.optString("SecurityID"));
						arryItem.setAddtimes(currentObject.optString("addtimes"));
						arryItem.setAddtime(currentObject.optString("addtime"));
						arryItem.setSymbol(currentObject.optString("Symbol"));
						arryItem.setData_type(currentObject.optJSONArray("data_type"));
						newStockList.add(arryItem);

					}
					Log.v("TAG", "1053=" + newStockList.toString());

					// Only a "0" date is replaced, as after a first load or a buy-signal change; a
					// date picked from the popup stays.
					if (dataTimeYmd.equals("0")) {
						dataTimeYmd = myUntils.getDataTime(json.optJSONArray("data1"));
						Log.v("TAG", "search_data_time_ymd==" + dataTimeYmd);
					}

					// An empty page shows the no-record layout and hides the list.
					if (newStockList != null && newStockList.size() > 0) {
						for (StrongStocksModel stocks : newStockList) {
							stockList.add(stocks);
						}
						Log.v("TAG", "1046=" + stockList.toString());
						stockAdapter.notifyDataSetChanged();
						// loadMoreComplete tells the adapter the current load finished.
						stockAdapter.loadMoreComplete();

					} else // 无记录
					{
						// 显示无记录提示
						noRecordLayout.setVisibility(View.VISIBLE);
						noRecordMainLayout.setVisibility(View.GONE);
						stockRecyclerView.setVisibility(View.GONE);

					}
				} else {
					// For failures, results "3" and "2" get their own screen when pageNumber is
					// not 1; on page 1, "3" opens the mall page, "5" signs out, and otherwise an
					// empty list gets the tap-to-retry layout.
					stockAdapter.loadMoreEnd();
					contentLayout.setVisibility(View.VISIBLE);

					if (pageNumber != 1) {
						if ("3".equals(result)) {
							noRecordMainLayout.setVisibility(View.VISIBLE);
							noRecordLayout.setVisibility(View.GONE);
							stockRecyclerView.setVisibility(View.GONE);

						} else if ("2".equals(result)) {
							// "2" shows the no-record layout only when no rows remain.
							if (stockList.size() < 1) // 无记录
							{
								noRecordLayout.setVisibility(View.VISIBLE);
								noRecordMainLayout.setVisibility(View.GONE);
								stockRecyclerView.setVisibility(View.GONE);

							}
						}

					}

					// 第一页加载失败时隐藏列表
					if (pageNumber == 1) {

						if ("3".equals(result)) // 跳转商城页面
						{
							notificationMenuLayout.setVisibility(View.GONE); // 隐藏菜单栏

							noRecordMainLayout.setVisibility(View.VISIBLE);
							// GOODS_TYPE "84" is a fixed extra; overridePendingTransition(0, 0)
							// switches without animation.
							Intent intent = new Intent(context, SingleProductMallWebActivity.class)
									.putExtra("GOODS_TYPE", "84");
							startActivity(intent);
							overridePendingTransition(0, 0);

						} else if ("5".equals(result)) {
							// 清空登录信息并跳转登录页
							Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();

							// The stored login fields are reset, with member_id back to "0",
							// before the login page opens and the app exits through
							// ApplicationClass.
							editor.putString("member_id", "0").commit();
							editor.putString("member_img", "").commit();
							editor.putString("member_nick", "").commit();
							editor.putString("member_account", "").commit();
							editor.putString("greeting_word", "").commit();
							editor.putInt("isLogin", 0).commit();

							Intent intent = new Intent(context, MainLoginActivity.class);
							startActivity(intent);
							ApplicationClass.getInstance().exit();

						} else if (stockList.size() < 1) // 无记录
						{
							// 显示无记录提示，点击重新加载
							noRecordLayout.setVisibility(View.VISIBLE);
							noRecordMainLayout.setVisibility(View.GONE);
							// The retry tap reloads page 1 with the current filters; it is
							// attached only on this path.
							noRecordLayout.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									pageNumber = 1;
									stockList.clear();
									Log.v("TAG", "走了1190==");
									isDateFilter = false;
									loadData();
								}
							});

						}

						// Any page-1 failure hides the list, whatever layout the branch above
						// chose.
						stockRecyclerView.setVisibility(View.GONE);
					}

					// msg is toasted unless it equals the one fixed text compared here; getString
					// throws into the catch block when msg is missing.
					if (!json.getString("msg").equals("暂无权限查看")) {
						Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					// Each failure steps the page back, e.g. 1 becomes 0, and it never drops below
					// 0. A retry tap on the no-record layout asks for page 1 again.
					if (pageNumber > 0)
						pageNumber--; // 加载失败，页面回退

					stockAdapter.loadMoreEnd();
				}

				// 处理可选日期
				if (dateItems == null) {
					dateItems = new ArrayList<LifeAndDeathSignalMenuItem>();
				} else {
					dateItems.clear();
				}
				// dateItems, cleared just above or created on the first reply, is refilled on
				// every reply, success or failure; without data1 it stays empty and the date tab
				// will not open.
				JSONArray allSignalDateArray = json.optJSONArray("data1");
				if (allSignalDateArray != null) {

					for (int i = 0; i < allSignalDateArray.length(); i++) {
						// Each entry needs show_ymd and data_time; a missing key throws and leaves
						// dateItems partly filled.
						JSONObject tempObject = (JSONObject) allSignalDateArray.opt(i);
						LifeAndDeathSignalMenuItem item = new LifeAndDeathSignalMenuItem();
						item.setTitle(tempObject.getString("show_ymd"));
						item.setdTimeView(tempObject.getString("show_ymd"));
						item.setdTimeValue(tempObject.getString("data_time"));
						item.setSelected(false);
						dateItems.add(item);
					}

					if (dateItems.size() > 0) {
						dateItems.get(0).setSelected(true);
					}

					// The date tab label is set from entry 0 only on the first load that has one.
					if (firstLoad && dateItems.size() > 0) {
						firstLoad = false;
						signalDateTextView.setText(dateItems.get(0).getdTimeView());
					}
				}

				/**
				 * 弹出开通服务提示
				 */
				if (needKaitongPopup) {
					// needKaitongPopup is checked here and again below; this check clears it, so
					// one reply opens at most one KaitongPopupWindow.
					kaitongPopup = new KaitongPopupWindow(context, mainLayout, responseData);
					needKaitongPopup = false;
				}
				// With the no-record layout visible the list is hidden, so the app bar offset is
				// put back to 0, showing the bar fully expanded.
				if (noRecordLayout.getVisibility() == View.VISIBLE) {
					// 重置导航栏滚动
					CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
					if (behavior instanceof AppBarLayout.Behavior) {
						AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
						int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
						if (topAndBottomOffset != 0) {
							appBarLayoutBehavior.setTopAndBottomOffset(0);
						}
					}
				}
				if (needKaitongPopup) {
					kaitongPopup = new KaitongPopupWindow(context, mainLayout, responseData);
					needKaitongPopup = false;
				}

				loading.dismiss();

			} catch (Exception e) {
				e.printStackTrace();

				if (loading != null)
					loading.dismiss();
			}
		}

		// 服务器数据错误响应
		@Override
		public void onError(Call arg0, Exception arg1, int arg2) {
			// Only dismisses the dialog; stockList, pageNumber and the views keep whatever the
			// caller left.
			loading.dismiss();
		}
	}

	/**
	 * 页面跳转
	 *
	 */
	@Override
	public void startPage(Class<?> cls, Bundle bd) {
		// Copies the bundle's extras when one is given.
		Intent intent = new Intent(context, cls);
		if (bd != null)
			intent.putExtras(bd);

		startActivity(intent);
	}
}
