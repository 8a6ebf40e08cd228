/*
 * Shows a list of recommendation items fetched from a server, with three filter popups: a
 * five-column grid of signal types, a five-column grid of analysis periods, and a list of dates.
 * Opening a popup or choosing in it updates the shared filter fields searchType, dateType and
 * dataTimeYmd. loadData then turns those fields into JSON, AES-encrypts it and posts it.
 * MyStringCallback decrypts the reply and refills recommendList, which newsAdapter displays. It
 * also rebuilds the option lists that the popups read the next time they open. Loading starts on
 * the first onResume, and again when the purchase flag changes, when the user refreshes, or when a
 * broadcast arrives.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.AdvancedCloudSearchSignalAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.LifeAndDeathSignalAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.NiuLinTeXunListAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.SearchWealthAnalysisAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.custom.myLine2;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.AdvancedCloudSearchSignalModel;
import com.norlemex.illdvm.baijiacaifu.model.LifeAndDeathSignalMenuItem;
import com.norlemex.illdvm.baijiacaifu.model.XYRecommendModel;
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

/* 主页 创世英雄 */
public class GenesisHeroActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener{
	/**
	 * Static handle assigned an empty FinishListener in onCreate and set back to null in
	 * onDestroy, so it is non-null only between those two calls.
	 */
	public static FinishListener finishListener;
	private myLine2 lineChart;
	private TextView nameText,titleText1,titleText2,mylineLabel,mylineLabel2;
	private LinearLayout remindSettingLayout;
	private LinearLayout infoLayout,searchLayout;
	private TextView topTitleText;
	private ImageButton leftButton;
	LinearLayout twoTitleLayout;
	/**
	 * Gson type tokens for the generic lists in the reply; a plain List.class would lose the
	 * element type, so each token captures it through an anonymous subclass.
	 */
	private Type recommendType,  searchSignalType, wealthSignalType;
	/**
	 * dataList holds the items parsed from the latest reply's "data" field; recommendList is the
	 * list handed to newsAdapter, which every reload clears and the reply handler appends to
	 * before notifying the adapter.
	 */
	private List<XYRecommendModel> dataList, recommendList;
	private RelativeLayout titleLayout8;
	private LinearLayout contentLayout;
	
	private RelativeLayout notificationMenu;
	private LinearLayout signalDateLayout;
	
	private TextView signalDateText,conditioning3Text,conditioning4Text;
	Drawable selectedIcon,normalIcon;
	BackPopupWindow popupWindow;
	/**
	 * Type of the popup opened last (2, 3 or 4 from onClick), starting at 3 from onCreate.
	 */
	private int menuType;
	/**
	 * menuItems holds the three fixed entries from initMenuItems for the type 1 popup;
	 * timeMenuItems is rebuilt from the reply's "data1" array on every parsed response and feeds
	 * the date popup.
	 */
	private List<LifeAndDeathSignalMenuItem> menuItems,timeMenuItems;
	private LifeAndDeathSignalAdapter menuAdapter,timeMenuAdapter;
	/**
	 * Lists freshly parsed from "data2" and "data3"; their contents are copied into cloudSignals
	 * and wealthSignals, which the popups actually display.
	 */
	private List<AdvancedCloudSearchSignalModel> signalList2, wealthSignalList;

	/**
	 * Snapshot of otherUntils.hasBuySignal(preferences, 2); onResume compares it with a fresh call
	 * and reloads with a reset date when the two differ.
	 */
	private boolean isBuy;//是否购哟了创世英雄
	
	RelativeLayout mainLayout;
	KaitongPopupWindow kaitongPopup;
	/**
	 * When true, the next parsed reply opens a KaitongPopupWindow built from responseData and
	 * clears the flag again.
	 */
	boolean showKaitong = false;
	private boolean pendingLoad = true;
	/**
	 * Once set by onResume, every successful reply clears recommendList before appending, so a
	 * reply replaces the displayed items instead of extending them.
	 */
	private boolean resumed = false;					// Activity 已经恢复的标志
	ImageView noRecordImage;
	private LinearLayout noRecordLayout,noRecordMain;
	
	/**
	 * Copied from the "is_success" and "data" extras of the broadcast handled by kaitongReceiver.
	 */
	String resultCode,responseData;

	RecyclerView recyclerView;
	private NiuLinTeXunListAdapter newsAdapter;
	/**
	 * Reset to 1 before most reloads; a non-success reply decrements it while it is above zero,
	 * and the reply handler compares it with 1 to choose which empty-state view to show.
	 */
	private int pageIndex;
	private SwipeRefreshLayout refreshLayout;
	View headerView;
	RelativeLayout headerLayout;
	private boolean firstLoad = true;//是否初次加载
	Boolean flagValue = false;
	/**
	 * Index into timeMenuItems of the chosen date; the date popup marks this entry selected and
	 * onClick refuses to open the popup when it is out of range.
	 */
	int selectedTimeIndex = 0;//选择的时间
	private List<AdvancedCloudSearchSignalModel> cloudSignals = new ArrayList<AdvancedCloudSearchSignalModel>();//高级寻龙诀的列表
	private List<AdvancedCloudSearchSignalModel> wealthSignals = new ArrayList<AdvancedCloudSearchSignalModel>();//财富分析周期
	private String menuSelection = "0";//设置菜单是否被选中
	/**
	 * Looks up the views and sets their initial visibility and texts, installs click listeners and
	 * the refresh colours, and creates the Gson type tokens. It also binds newsAdapter to
	 * recommendList with dataTimeYmd as its filter. The views must already exist, so the layout
	 * from initData has to be set before this runs.
	 */
	@Override
	public void initViews() {
		titleText1 = (TextView)this.findViewById(R.id.tv_title1);
		titleText1.setVisibility(View.GONE);
		titleText2 = (TextView)this.findViewById(R.id.tv_title2);
		titleText2.setVisibility(View.GONE);
		lineChart = (myLine2) this.findViewById(R.id.my_line2);
		mylineLabel = (TextView) this.findViewById(R.id.myline_tv);
		mylineLabel2 = (TextView) this.findViewById(R.id.myline_tv2);
		nameText = (TextView) findViewById(R.id.txt_Name);
		nameText.setText("创世英雄");
		infoLayout = (LinearLayout)this.findViewById(R.id.linear_info);
		infoLayout.setVisibility(View.GONE);
		contentLayout =  (LinearLayout)this.findViewById(R.id.re_all);
		leftButton = (ImageButton)this.findViewById(R.id.title_left_btn);
		searchLayout = (LinearLayout)this.findViewById(R.id.title_ll_search);
		searchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchActivity.class);
				startActivity(intent);
			}
		});
		topTitleText = (TextView)this.findViewById(R.id.title_textview_top);
		topTitleText.setText("创世英雄");
		twoTitleLayout = (LinearLayout)this.findViewById(R.id.two_title);
		titleLayout8 = (RelativeLayout)this.findViewById(R.id.title_layout_1);
		mainLayout = (RelativeLayout)this.findViewById(R.id.main);
		// Clears the stored unread counter when the screen is built; onResume clears it again each
		// time the screen returns. commit writes synchronously.
		editor.putInt("new_notification_live_dead_count", 0).commit();
		
		recommendType = new TypeToken<List<XYRecommendModel>>(){}.getType();
		searchSignalType = new TypeToken<List<AdvancedCloudSearchSignalModel>>(){}.getType();
		wealthSignalType = new TypeToken<List<AdvancedCloudSearchSignalModel>>(){}.getType();
		gson = new Gson();
		// Both rows route to onClick, where lin_zblb opens the signal-type grid (type 2) and
		// lin_fxzq opens the analysis-period grid (type 4).
		this.findViewById(R.id.lin_zblb).setOnClickListener(this);
		this.findViewById(R.id.lin_fxzq).setOnClickListener(this);
		notificationMenu = (RelativeLayout)this.findViewById(R.id.rela_notification_menu);
		signalDateText = (TextView)this.findViewById(R.id.txt_SignalDate);
		conditioning3Text = (TextView)this.findViewById(R.id.txt_SignalConditioning3);
		conditioning4Text = (TextView)this.findViewById(R.id.txt_SignalConditioning4);
		signalDateLayout = (LinearLayout)this.findViewById(R.id.lin_SignalDate);
		signalDateLayout.setVisibility(View.VISIBLE);
		signalDateLayout.setOnClickListener(this);
		recommendList = new ArrayList<XYRecommendModel>();
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srf_redmoney);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		refreshLayout.setProgressBackgroundColorSchemeColor(0xFFFFFFFF);
		refreshLayout.setColorSchemeResources(R.color.RefreshColor);
		
		recyclerView = (RecyclerView) findViewById(R.id.news_list);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
		// At this point dataTimeYmd still holds its field initializer "0", because field
		// initializers run before any method; the reply handler later passes the real date through
		// setFilter.
		newsAdapter = new NiuLinTeXunListAdapter(
				context, R.layout.niulintexun_list_item, recommendList,dataTimeYmd);
		recyclerView.setAdapter(newsAdapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		
		noRecordLayout = (LinearLayout) this.findViewById(R.id.no_record_lay);
		noRecordImage = (ImageView) this.findViewById(R.id.no_record);
		noRecordMain = (LinearLayout) this.findViewById(R.id.no_record_main);
		
		int width = getWindowManager().getDefaultDisplay().getWidth();

		// Replies are read against pageIndex 1 unless a failed reply has decremented it.
		pageIndex = 1;
		headerView = getLayoutInflater().inflate(
				R.layout.red_money_list_header, null);
		headerLayout = (RelativeLayout)headerView.findViewById(R.id.rl_header);
		appBarLayout = (AppBarLayout)this.findViewById(R.id.appbar);

		remindSettingLayout = (LinearLayout)this.findViewById(R.id.go_remind_setting);
		remindSettingLayout.setOnClickListener(this);
		// This listener is replaced in initListeners, since a view keeps only its last click
		// listener.
		remindSettingLayout.setVisibility(View.GONE);
	}
		
	
	/**
	 * Sets the layout that every findViewById in initViews depends on; without it those lookups
	 * return null.
	 */
	@Override
	public void initData() {
		this.setContentView(R.layout.activity_genesis_hero);
	}

	/**
	 * Wires listeners on views found in initViews, so appBarLayout, remindSettingLayout,
	 * leftButton and refreshLayout must already be assigned. The offset listener only prints the
	 * offset.
	 */
	@Override
	public void initListeners() {
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            	System.out.println("verticalOffset="+verticalOffset);
                int abs = Math.abs(verticalOffset);
                int bottom = twoTitleLayout.getBottom();
            }
        });
		remindSettingLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showFirstLoginDialog();
			}
		});
		leftButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The back arrow and the hardware back key both go through MyUtils.fromJpush with
				// this activity.
				MyUtils.fromJpush(GenesisHeroActivity.this);
			}
		});
		//去刷新数据
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// arg1 0 is the only value refreshHandler acts on; handleMessage is called
				// directly, so the reload runs synchronously on this thread rather than through
				// the message queue.
				Message msg = new Message();
				msg.arg1 = 0;
				refreshHandler.handleMessage(msg);
			}
		});
	}
	
	/**
	 * "0" means no date chosen; the first successful reply replaces it with a value derived from
	 * "data1", and the date popup sets it from the tapped entry's time value.
	 */
	private String dataTimeYmd = "0";
	private String cloudMode = "2";//高级寻龙诀状态
	/**
	 * "0" means no signal filter; while it is "0" each successful reply refreshes cloudSignals
	 * from "data2". The signal grid sets it from the chosen item's search_type.
	 */
	private String searchType = "0";//过滤收银状态
	/**
	 * "0" means no analysis period; while it is "0" each successful reply refreshes wealthSignals
	 * from "data3". The period grid sets it from the chosen item's date_type.
	 */
	private String dateType = "0";//财富分析周期
	/**
	 * Builds the plaintext request from the current filter fields and the stored member id, which
	 * defaults to "0". With no filters chosen it sends search_type, data_time_ymd and date_type
	 * all as "0". onResume also sends this same JSON through the application binder.
	 */
	public String buildRequestJson() throws JSONException{
		JSONObject msgObject = new JSONObject();
		msgObject.put("action", "getCSYXList");
		msgObject.put("member_id", preferences.getString("member_id", "0"));
		msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
		msgObject.put("search_type", searchType);
		msgObject.put("data_time_ymd", dataTimeYmd);
		msgObject.put("date_type", dateType);
		Log.v("TAG", "创世英雄 msgObject="+msgObject.toString());
		return msgObject.toString();
	}
	/**
	 * Shows the loading dialog, AES-encrypts the JSON from buildRequestJson with the key and iv
	 * string resources, and posts it form-encoded as the single field para to the new_url
	 * resource. The reply arrives in MyStringCallback, whose handlers each dismiss the dialog.
	 * Filters are not touched here, so callers set the filter fields and clear recommendList
	 * first.
	 */
	private void loadData() {
		loading.show();

		String para1 = "";
		String para2 = "";// 已加密
		try {
			String msg = buildRequestJson();
			String key = getResources().getString(R.string.key);
			String iv = getResources().getString(R.string.iv);
			para1 = AES.encrypt(key, iv, msg);
			para2 = "para=" + para1;
		} catch (Exception e) {
			e.printStackTrace();
			para2 = null;
		}
		OkHttpUtils
				.postString().mediaType(Constants.formUrlEncodedType)
				.url(getResources().getString(R.string.new_url)).content(para2).build()
				.execute(new MyStringCallback());
		
	}
	/**
	 * While a popup is showing, every touch on the activity is swallowed. This matters for the
	 * grid popups: they are not focusable, so outside touches would otherwise reach the list
	 * underneath.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				return false;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Each listed checkbox id gets the same treatment: checked shows the ld_checkbox_coled colour,
	 * unchecked shows ld_checkbox_col; other ids are ignored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {

		switch (view.getId()) {
    		case R.id.live_sign_type:
    			if (isChecked) {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
    			} else {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
    			}
    			break;
    
    		case R.id.dead_sign_type:
    			if (isChecked) {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
    			} else {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
    			}

    			break;
    
    		case R.id.date_type_5min:
    			if (isChecked) {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
    			} else {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
    			}

    			break;
    
    		case R.id.date_type_10min:
    			if (isChecked) {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
    			} else {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
    			}

    			break;
    
    		case R.id.date_type_15min:
    			if (isChecked) {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
    			} else {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
    			}

    			break;
    
    		case R.id.date_type_30min:
    			if (isChecked) {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
    			} else {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
    			}

    			break;
    
    		case R.id.date_type_60min:
    			if (isChecked) {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
    			} else {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
    			}

    			break;
    
    		case R.id.date_type_day:
    			if (isChecked) {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
    			} else {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
    			}

    			break;
    
    		case R.id.date_type_week:
    			if (isChecked) {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
    			} else {
    				view.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
    			}
    			break;
    		default:
    			break;
		}

	}
	/**
	 * Empty abstract inner class; the instance stored in finishListener is an anonymous subclass
	 * created in onCreate.
	 */
	public abstract class FinishListener {
	}
	/**
	 * Opens one of the three filter popups; construction also shows it. Each dismiss listener
	 * restores the window alpha to 1.0, because these popups dim it to 0.4. Exceptions from
	 * construction are printed and leave menuType and the colours unchanged.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.lin_SignalDate:
			Log.v("TAG", "lin_SignalDate点击");
			// The date popup indexes timeMenuItems at selectedTimeIndex, so a tap before the first
			// reply, when the list is null, or after the list has shrunk does nothing.
			if (timeMenuItems == null || selectedTimeIndex >= timeMenuItems.size()) {
				break;
			}
			try {
				popupWindow = new BackPopupWindow(context, notificationMenu, 3, null);
				menuType = 3;
				updateMenuColors(3);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp=getWindow().getAttributes();
						lp.alpha=1.0f;
						getWindow().setAttributes(lp);
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.lin_zblb:
			try {
				popupWindow = new BackPopupWindow(context, notificationMenu, 2, cloudSignals);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp=getWindow().getAttributes();
						lp.alpha=1.0f;
						getWindow().setAttributes(lp);
					}
				});
				menuType = 2;
				updateMenuColors(2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.lin_fxzq:
			try {
				popupWindow = new BackPopupWindow(context, notificationMenu, 4, wealthSignals);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp=getWindow().getAttributes();
						lp.alpha=1.0f;
						getWindow().setAttributes(lp);
					}
				});
				menuType = 4;
				updateMenuColors(4);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	/**
	 * Recolours the filter labels and their trailing arrows for a menu state. Case 1 follows a
	 * grid tap, case 2 marks the signal label as selected, case 3 marks the date label, and case 4
	 * follows the period choice. Any other value, such as 0, matches no case and changes nothing.
	 * selectionState is one flag for both grids, set by whichever grid was touched last.
	 */
	private void updateMenuColors(int selected){
		selectedIcon = getResources().getDrawable(R.mipmap.ico_life_screentop_sel);
		// setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set to
		// the intrinsic size first; with empty bounds the arrow would not appear.
		selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
		normalIcon = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
		normalIcon.setBounds(0, 0, normalIcon.getMinimumWidth(), normalIcon.getMinimumHeight());
		Log.v("TAG", "menuID="+selected);
		switch (selected) {
			// Example: tapping an unselected signal sets selectionState to 1 and calls this with
			// 1, turning conditioning3Text to the selected colour and arrow while signalDateText
			// goes back to normal.
			case 1:
				if(selectionState == 0){
					conditioning3Text.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
					conditioning3Text.setCompoundDrawables(null, null, normalIcon, null);
				} else {
					//取选中的数据
					conditioning3Text.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
					conditioning3Text.setCompoundDrawables(null, null, selectedIcon, null);
				}
				signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
				signalDateText.setCompoundDrawables(null, null, normalIcon, null);
				break;
			case 2:
				conditioning3Text.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
				conditioning3Text.setCompoundDrawables(null, null, selectedIcon, null);
				signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
				signalDateText.setCompoundDrawables(null, null, normalIcon, null);
				break;
			case 3:
				if(selectionState == 0){
					conditioning3Text.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
					conditioning3Text.setCompoundDrawables(null, null, normalIcon, null);
				} else {
					//取选中的数据
					conditioning3Text.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
					conditioning3Text.setCompoundDrawables(null, null, selectedIcon, null);
				}
				signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
				signalDateText.setCompoundDrawables(null, null, selectedIcon, null);
				break;
			case 4:
				if(selectionState == 0){
					conditioning4Text.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
					conditioning4Text.setCompoundDrawables(null, null, normalIcon, null);
				} else {
					//取选中的数据
					conditioning4Text.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenuSelected));
					conditioning4Text.setCompoundDrawables(null, null, selectedIcon, null);
				}
				signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
				signalDateText.setCompoundDrawables(null, null, normalIcon, null);
				break;
		}
	}
	
	/**
	 * First visible row and its top offset in the date list, saved when scrolling stops and
	 * restored the next time the date popup opens.
	 */
	private int scrollPosition = 0;
	private int scrollOffset = 0;
	/**
	 * Values are 0 (nothing selected) and 1 (an item selected); the grid popups set it and
	 * updateMenuColors reads it.
	 */
	private int selectionState = 0;//0没有选中 1选中
	/**
	 * Popup whose constructor builds and shows one of four variants chosen by type: 1 is the fixed
	 * menuItems list, 2 is the signal grid over list, 3 is the date list, and 4 is the period grid
	 * over list. Callers store the instance in popupWindow. The item handlers dismiss through that
	 * field and then null it, so it must point at this popup while it is open.
	 */
	public class BackPopupWindow extends PopupWindow {
		public BackPopupWindow(final Context context, View parent, final int type,final List<AdvancedCloudSearchSignalModel> list)
						throws Exception {
			Log.v("TAG", "1039="+type);
			// List variant over menuItems; tapping the backdrop layout dismisses it and clears
			// popupWindow.
			if(type == 1){
				View view = View.inflate(context, R.layout.search_ld_pop_1, null);
				final LinearLayout popLayout = (LinearLayout) view.findViewById(R.id.ll_ld_pop_1);
				LinearLayout main = (LinearLayout)view.findViewById(R.id.linear_ld_main1);
				main.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();
						popupWindow = null;
						updateMenuColors(0);
					}
				});
				int[] deviceSize = myUntils.getScreenSize(GenesisHeroActivity.this);
				int[] location = myUntils.getVisibleFrame(GenesisHeroActivity.this);
				int titleHeight = titleLayout8.getHeight();
				int menuHeight = notificationMenu.getHeight();
				int y = deviceSize[1];// 弹窗的高度
				int top = location[0];

				setContentView(view);
				setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 弹窗的宽度
				setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				// A non-null background lets the PopupWindow handle outside touches and the back
				// key on older platform versions.
				setBackgroundDrawable(new BitmapDrawable());
				setFocusable(true);
				setOutsideTouchable(false);
				setTouchable(true);
				update();
				int[] array = new int[2];
				parent.getLocationOnScreen(array);
				// Passes the full screen width and 40dp to calcPopupLocation; the returned pair
				// becomes the x and y for showAtLocation, with x shifted 20 pixels left.
				int[] first = {deviceSize[0], myUntils.dpToPx(GenesisHeroActivity.this, 40)};
				int[] dirs = myUntils.calcPopupLocation(parent, first, GenesisHeroActivity.this);
				int yoff = dirs[1];
				showAtLocation(view, Gravity.START | Gravity.TOP, dirs[0] - 20, yoff);// 弹窗位置设置
				ListView listView = (ListView) view.findViewById(R.id.lv_ldSignal1);
				Log.v("TAG", "1001="+menuItems.toString());
				menuAdapter = new LifeAndDeathSignalAdapter(menuItems, GenesisHeroActivity.this);
				listView.setAdapter(menuAdapter);
				listView.setSelectionFromTop(scrollPosition, scrollOffset);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int index,long arg3) {
						// Maps row 0, 1 or 2 to cloudMode "0", "1" or "2" and restarts at page 1;
						// any other index leaves both fields unchanged.
						switch(index) {
							case 0:
								cloudMode = "0";
								pageIndex = 1;
								break;
							case 1:
								cloudMode = "1";
								pageIndex = 1;
								break;
							case 2:
								cloudMode = "2";
								pageIndex = 1;
								break;
						}
						// Single selection: every entry is cleared before the tapped one is
						// marked, so exactly one row shows as selected.
						for (int i = 0; i < menuItems.size(); i++) {
							LifeAndDeathSignalMenuItem item = menuItems.get(i);
							item.setSelected(false);
							menuItems.set(i, item);
						}
						LifeAndDeathSignalMenuItem item = menuItems.get(index);
						item.setSelected(true);
						menuItems.set(index, item);
						menuAdapter.notifyDataSetChanged();

						recommendList.clear();
						if (newsAdapter != null) {
							newsAdapter.notifyDataSetChanged();
						}
						loadData();
						// Below Android N the slide-out animation plays on the still-visible
						// layout, and the dismiss runs 500ms later through the popupWindow field
						// as it is then. From N onward the popup closes at once.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
							Animation down =AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top);
							
							popLayout.startAnimation(down);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									popupWindow.dismiss();
									popupWindow = null;
								}
							}, 500);
						} else {
							popupWindow.dismiss();
							popupWindow = null;
						}
						// menuSelection is compared with "0"; updateMenuColors(0) matches no case,
						// so the labels keep their current colours.
						if (menuSelection.equals("0")) {
							updateMenuColors(0);
						} else {
							updateMenuColors(2);
						}
						
					}
				});
			} else if(type == 2 || type == 4) {//高级寻龙诀
				// Grid variant shared by the signal (type 2) and period (type 4) filters. It dims
				// the activity window to 0.4 and is placed using the screen width and 160dp. A tap
				// only toggles a choice; the request is sent when OK is pressed.
				View view = View.inflate(context, R.layout.search_advanced_cloud_pop, null);
				final int[] deviceSize = myUntils.getScreenSize(GenesisHeroActivity.this);
				setContentView(view);
				setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 弹窗的宽度
				setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				WindowManager.LayoutParams lp=getWindow().getAttributes();
				lp.alpha=0.4f;
				getWindow().setAttributes(lp);
				setBackgroundDrawable(new BitmapDrawable());
				// Not focusable and not outside-touchable, so the popup stays open until OK;
				// outside touches are blocked by dispatchTouchEvent instead.
				setFocusable(false);
				setOutsideTouchable(false);
				int dWidth = deviceSize[0];
				int dHeight = myUntils.dpToPx(GenesisHeroActivity.this, 160);
				int[] location = new int[2];
				location[0] = dWidth;
				location[1] = dHeight;
				int[] dirs =myUntils.calcPopupLocation(parent, location, GenesisHeroActivity.this);
				showAtLocation(view, Gravity.START | Gravity.TOP, dirs[0], dirs[1]);// 弹窗位置设置
				RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.rv);
				recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
				final BaseQuickAdapter<AdvancedCloudSearchSignalModel, BaseViewHolder> adapter;
				// Both adapters use the same item layout over the same list; only the adapter
				// class differs between the signal and period grids.
				if(type == 2){
					adapter = new AdvancedCloudSearchSignalAdapter(context, R.layout.item_advanced_cloud_signal, list);
				} else {
					Log.v("TAG", "1207="+list.toString());
					adapter = new SearchWealthAnalysisAdapter(context, R.layout.item_advanced_cloud_signal, list);
				}
				recyclerView.setAdapter(adapter);
				adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
					public void onItemClick(BaseQuickAdapter adapters, View view, int position) {
						// Single-choice toggle. Tapping the chosen item clears it and resets
						// searchType to "0"; tapping another clears all flags, marks that one and
						// copies its search_type. Example: with nothing chosen, tapping position 2
						// sets only item 2 to chosen, searchType to its search_type and
						// selectionState to 1.
						if (type == 2) {
							Log.v("TAG", "1188="+list.get(position).isIs_choose());
							if (list.get(position).isIs_choose()) {
								list.get(position).setIs_choose(false);
								searchType = "0";
								adapters.notifyDataSetChanged();
								selectionState = 0;
								updateMenuColors(1);
							} else {
								Log.v("TAG", "信号点击="+position);
								//清除其他点击的状态
								for(int i = 0; i < list.size(); i++){
									list.get(i).setIs_choose(false);
								}
								list.get(position).setIs_choose(true);
								searchType = list.get(position).getSearch_type();
								adapters.notifyDataSetChanged();
								selectionState = 1;
								updateMenuColors(1);
							}
						} else {
							// Same toggle for periods, writing dateType from the item's date_type
							// or resetting it to "0" when the chosen item is tapped again.
							Log.v("TAG", "分析周期点击="+position);
							if (list.get(position).isIs_choose()) {
								list.get(position).setIs_choose(false);
								dateType = "0";
								adapters.notifyDataSetChanged();
								selectionState = 0;
								updateMenuColors(4);
							} else {
								for(int i = 0; i < list.size(); i++){
									list.get(i).setIs_choose(false);
								}
								list.get(position).setIs_choose(true);
								dateType = list.get(position).getDate_type();
								adapters.notifyDataSetChanged();
								selectionState = 1;
								updateMenuColors(4);
							}
						}
					}
				});
				// Applies the current choice: clears the displayed items, reloads with the current
				// filters, closes the popup and then recolours the type's label based on
				// selectionState. pageIndex is not reset here.
				Button okBtn = (Button)view.findViewById(R.id.btn_ok);
				okBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						recommendList.clear();
						if (newsAdapter != null) {
							newsAdapter.notifyDataSetChanged();
						}
						Log.v("TAG", "走了1540==");
						loadData();
						popupWindow.dismiss();
						popupWindow = null;
						if (selectionState == 0) {
							updateMenuColors(0);
						} else {
							if(type == 2){
								updateMenuColors(2);
							} else {
								updateMenuColors(4);
							}
						}
					}
				});
			} else if(type ==3 ) {
				// The selected entry is read from timeMenuItems below, so an empty or missing list
				// is rejected before any view is built.
				if (timeMenuItems == null || timeMenuItems.isEmpty()) {
					throw new IllegalStateException("date list is empty");
				}
				View view = View.inflate(context, R.layout.search_ld_pop_1, null);
				final LinearLayout popLayout = (LinearLayout) view.findViewById(R.id.ll_ld_pop_1);
				LinearLayout main = (LinearLayout) view.findViewById(R.id.linear_ld_main1);
				main.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();
						popupWindow = null;
						updateMenuColors(0);
					}
				});
				int[] deviceSize = myUntils.getScreenSize(GenesisHeroActivity.this);
				
				setContentView(view);
				setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 弹窗的宽度
				setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				WindowManager.LayoutParams lp=getWindow().getAttributes();
				lp.alpha=0.4f;
				getWindow().setAttributes(lp);
				setBackgroundDrawable(new BitmapDrawable());

				// Focusable and outside-touchable, so tapping outside or pressing back dismisses
				// it; the dismiss listener set in onClick then restores the window alpha.
				setFocusable(true);
				setOutsideTouchable(true);
				setTouchable(true);
				int dWidth = deviceSize[0];
				int dHeight =myUntils.dpToPx(GenesisHeroActivity.this,270) ;
				int[] location = new int[2];
				location[0] = dWidth;
				location[1] = dHeight;

				int[] dirs = myUntils.calcPopupLocation(parent, location, GenesisHeroActivity.this);
				int xoff = 0;
				int yoff = dirs[1];
				showAtLocation(view, Gravity.START | Gravity.TOP, dirs[0] - xoff, dirs[1]);// 弹窗位置设置
				ListView listView = (ListView) view.findViewById(R.id.lv_ldSignal1);
				// The list height is fixed at 270dp, the same height passed to calcPopupLocation,
				// so the positioning and the drawn list agree.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						myUntils.dpToPx(GenesisHeroActivity.this, 270));
				listView.setLayoutParams(layoutParams);
				// Marks only the entry at selectedTimeIndex as selected; onClick has already
				// checked that this index is in range.
				for (int i = 0; i < timeMenuItems.size(); i++) {
					LifeAndDeathSignalMenuItem item = timeMenuItems.get(i);
					item.setSelected(false);
					timeMenuItems.set(i, item);
				}
				LifeAndDeathSignalMenuItem item = timeMenuItems.get(selectedTimeIndex);
				item.setSelected(true);
				timeMenuItems.set(selectedTimeIndex, item);
				Log.v("TAG", "1130="+timeMenuItems.toString());
				timeMenuAdapter = new LifeAndDeathSignalAdapter(timeMenuItems, GenesisHeroActivity.this);
				listView.setAdapter(timeMenuAdapter);
				listView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {

						// Saves the scroll only when scrolling stops; the first child's top is the
						// offset, or 0 if the list has no children.
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							scrollPosition = listView.getFirstVisiblePosition();
							View v = listView.getChildAt(0);
							scrollOffset = (v == null) ? 0 : v.getTop();
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					}
				});
				listView.setSelectionFromTop(scrollPosition, scrollOffset);
				listView.setSelection(selectedTimeIndex);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int index,long arg3) {
						pageIndex = 1;
						dataTimeYmd = timeMenuItems.get(index).getdTimeValue();
						signalDateText.setText(timeMenuItems.get(index).getdTimeView());
						selectedTimeIndex = index;
						recommendList.clear();
						if (newsAdapter != null) {
							newsAdapter.notifyDataSetChanged();
						}
						loadData();

						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
							popupWindow.dismiss();
							popupWindow = null;
						} else {
							popupWindow.dismiss();
							popupWindow = null;
						}
						
						if (menuSelection.equals("0")) {
							updateMenuColors(0);
						} else {
							updateMenuColors(2);
						}
					}
				});
			}
		}
	}
	/**
	 * Fixed entries for the type 1 popup, with "全部" first and preselected; their positions 0, 1
	 * and 2 map to cloudMode "0", "1" and "2".
	 */
	private void initMenuItems(){
		menuItems = new ArrayList<LifeAndDeathSignalMenuItem>();
		LifeAndDeathSignalMenuItem item0 = new LifeAndDeathSignalMenuItem();
		item0.setTitle("全部");
		item0.setSelected(true);
		menuItems.add(item0);
		LifeAndDeathSignalMenuItem item1 = new LifeAndDeathSignalMenuItem();
		item1.setTitle("红色货币高点");
		item1.setSelected(false);
		menuItems.add(item1);

		LifeAndDeathSignalMenuItem item2 = new LifeAndDeathSignalMenuItem();
		item2.setTitle("红色货币低点");
		item2.setSelected(false);
		menuItems.add(item2);
	}

	/**
	 * Handles the encrypted reply to loadData. It decrypts with the same key and iv, reads
	 * "result" and fills the list on "0". On other codes it shows an empty state or navigates. In
	 * both cases it rebuilds the date options from "data1". Any exception, including a missing
	 * field, skips the rest and only dismisses the loading dialog.
	 */
	public class MyStringCallback extends StringCallback {
		@Override
		public void onResponse(String response, int id) {
			try {

				String key = getResources().getString(
						R.string.key);
				String iv = getResources().getString(R.string.iv);
				response = AES.decrypt(key, iv, response);
				JSONObject jsonObject = new JSONObject(response);
				String isSuccess = jsonObject.getString("result");

				// The filter bar is revealed by any reply that decrypts and parses, success or
				// not.
				notificationMenu.setVisibility(View.VISIBLE);

				if ("0".equals(isSuccess)) {
					Log.v("TAG", "牛林特讯json="+jsonObject.toString());
                    contentLayout.setVisibility(View.VISIBLE);
					if(resumed) {
						recommendList.clear();
						if (newsAdapter != null) {
							newsAdapter.notifyDataSetChanged();
						}
					}
					noRecordLayout.setVisibility(View.GONE);
					noRecordMain.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
					dataList = gson.fromJson(jsonObject.getString("data"), recommendType);

					// The option lists are refreshed only while their filter is unset. While a
					// signal or period is chosen, the grid keeps the list whose is_choose flags
					// mark that choice.
					if(dateType.equals("0")) {
						wealthSignals.clear();
						wealthSignalList = gson.fromJson(jsonObject.getString("data3"), wealthSignalType);
						wealthSignals.addAll(wealthSignalList);
					}
					if(searchType.equals("0")) {
						cloudSignals.clear();
						signalList2 = gson.fromJson(jsonObject.getString("data2"), searchSignalType);
						cloudSignals.addAll(signalList2);
					}

					// With no date chosen yet, the date comes from "data1" via getDataTime. That
					// value then filters the adapter and is sent in later requests.
					if(dataTimeYmd.equals("0")){
						dataTimeYmd = myUntils.getDataTime(jsonObject.optJSONArray("data1"));
					}
					newsAdapter.setFilter(dataTimeYmd);
					// An empty "data" array shows noRecordLayout instead of the list.
					if (dataList != null && dataList.size() > 0) {
						for (XYRecommendModel model : dataList) {
							recommendList.add(model);
							newsAdapter.addSelection(model);
						}
						newsAdapter.notifyDataSetChanged();
						newsAdapter.loadMoreComplete();
					} else {
						noRecordLayout.setVisibility(View.VISIBLE);
						noRecordMain.setVisibility(View.GONE);
						recyclerView.setVisibility(View.GONE);
					}
				} else {
                    // Failure codes: "2" with an empty list shows noRecordLayout; "3" shows
                    // noRecordMain and, on page 1, opens the mall page with GOODS_TYPE "92". "5"
                    // shows the server message, clears the stored login, opens the login screen
                    // and exits the application. Example: "2" on page 1 with no items hides the
                    // list, shows noRecordLayout, and pageIndex drops to 0.
                    newsAdapter.loadMoreEnd();
                    contentLayout.setVisibility(View.VISIBLE);
					if (pageIndex == 1) {
						if("2".equals(isSuccess) && recommendList.size()<1){
							noRecordLayout.setVisibility(View.VISIBLE);
							noRecordMain.setVisibility(View.GONE);
							recyclerView.setVisibility(View.GONE);
						}
					} else {
						if ("3".equals(isSuccess)){
                            noRecordMain.setVisibility(View.VISIBLE);
                            noRecordLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        } else if("2".equals(isSuccess) && recommendList.size()<1){
							noRecordLayout.setVisibility(View.VISIBLE);
							noRecordMain.setVisibility(View.GONE);
							recyclerView.setVisibility(View.GONE);
						}
					}
					if (pageIndex == 1) {
						if ("3".equals(isSuccess)) {
							noRecordMain.setVisibility(View.VISIBLE);
							startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "92"));
							overridePendingTransition(0, 0);
						} else if ("5".equals(isSuccess)) {
							String msg = jsonObject.getString("msg");
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							editor.putString("member_id", "0").commit();
							editor.putString("member_img", "").commit();
							editor.putString("member_nick", "").commit();
							editor.putString("member_account", "").commit();
							editor.putString("greeting_word", "").commit();
							editor.putInt("isLogin", 0).commit();
							Intent intent = new Intent(context,
									MainLoginActivity.class);
							intent.putExtra("show_pop", "0");
							startActivity(intent);
							ApplicationClass.getInstance().exit();
						} else if (recommendList.size() < 1) {
							noRecordLayout.setVisibility(View.VISIBLE);
							// On page 1 with no items and no special code, tapping the empty view
							// retries with the same filters.
							noRecordLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									recommendList.clear();
									if (newsAdapter != null) {
										newsAdapter.notifyDataSetChanged();
									}
									loadData();
								}
							});
						}
						recyclerView.setVisibility(View.GONE);
					}
					// Guarded so a repeated failure cannot push pageIndex below zero.
					if (pageIndex > 0) {
						pageIndex--;
					}
                    newsAdapter.loadMoreEnd();
				}
				
				// The date options are rebuilt on every parsed reply, whatever the result code.
				// The first entry is preselected, and selectedTimeIndex is left as it is; onClick
				// rechecks it against the new size.
				if(timeMenuItems == null){
					timeMenuItems = new ArrayList<LifeAndDeathSignalMenuItem>();
				} else {
					timeMenuItems.clear();
				}
				JSONArray array = jsonObject.optJSONArray("data1");
				if(array != null){
					for(int i = 0; i < array.length();i++){
						JSONObject obj = (JSONObject)array.opt(i);
						LifeAndDeathSignalMenuItem item = new LifeAndDeathSignalMenuItem();
						item.setTitle(obj.getString("show_ymd"));
						item.setdTimeView(obj.getString("show_ymd"));
						item.setdTimeValue(obj.getString("data_time"));
						item.setSelected(false);
						timeMenuItems.add(item);
					}
					Log.v("TAG", "885="+timeMenuItems.toString());
					if(timeMenuItems.size() > 0){
						timeMenuItems.get(0).setSelected(true);
					}
					// firstDate limits the label update to the first reply that has dates;
					// onResume sets it again when the purchase state changes.
					if(firstDate && timeMenuItems.size() > 0) {
						firstDate =false;
						signalDateText.setText(timeMenuItems.get(0).getdTimeView());
					}
				}
				
				if(showKaitong){
					kaitongPopup = new KaitongPopupWindow(context, mainLayout, responseData);
					showKaitong = false;
				}
				loading.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				if (loading != null) {
					loading.dismiss();
				}
			}

		}

		@Override
		public void onError(Call call, Exception e, int id) {
			e.printStackTrace();
			if (loading != null) {
				loading.dismiss();
			}
			Toast.makeText(context, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();

		}

	}
	/**
	 * Reload trigger for pull-to-refresh, used by calling handleMessage directly. The spinner is
	 * stopped as soon as the request is sent, leaving the loading dialog to show progress until
	 * the reply.
	 */
	private Handler refreshHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == 0){
				recommendList.clear();
				if (newsAdapter != null) {
					newsAdapter.notifyDataSetChanged();
				}
                pageIndex = 1;
				loadData();
				refreshLayout.setRefreshing(false);
			}
		};
	};
	private boolean firstDate = true;
	AppBarLayout appBarLayout;
	/**
	 * Prepares state before the first load: it sets context, menu type 3, the fixed menu entries,
	 * finishListener and the isBuy snapshot. Nothing is requested here; the first request comes
	 * from onResume.
	 */
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		menuType = 3;
		initMenuItems();
		
		finishListener = new FinishListener() {
		};

		isBuy = otherUntils.hasBuySignal(preferences, 2);
		saveStrategyType("3");
	}
	/**
	 * Unregisters the receiver registered once in onStart and dismisses any open popup, so no
	 * popup window outlives the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(kaitongReceiver);
		finishListener = null;
		if(popupWindow!=null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MyUtils.fromJpush runs first, and then the default key handling still processes the back
		// press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyUtils.fromJpush(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	/**
	 * Tells the bound service the screen is being left through buildLeaveRequest; this pairs with
	 * the request JSON that onResume sends.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try{
			if(context !=null && ApplicationClass.getInstance().mMyBinder !=null ) {
				ApplicationClass.getInstance().mMyBinder
						.sendMessage(buildLeaveRequest());
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
    /**
     * On the first resume this loads the data. On later resumes it reloads only if the purchase
     * flag changed, resetting the date so the next reply picks and labels a fresh one. Each resume
     * also resets the unread counter and pageIndex and sends the request JSON to the bound
     * service.
     */
    @Override
    protected void onResume() {
        super.onResume();
        editor.putInt("new_notification_live_dead_count", 0).commit();
        pageIndex = 1;
        resumed = true;
        if(firstLoad){
            firstLoad = false;
            // 请求新数据
            loadData();
        } else {
			Log.v("TAG", "388 IS_BUY="+isBuy + ";"+otherUntils.hasBuySignal(preferences, 2));
            if(isBuy != otherUntils.hasBuySignal(preferences, 2) ){
                isBuy = otherUntils.hasBuySignal(preferences, 2);
                dataTimeYmd = "0";
                firstDate = true;
				selectedTimeIndex = 0;
                loadData();
            }
        }
		try {
			if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
				ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	/**
	 * onStart runs each time the activity becomes visible, so this flag keeps the receiver
	 * registered once, matching the single unregister in onDestroy.
	 */
	private boolean receiverRegistered = false;

	@Override  
    protected void onStart(){  
        super.onStart();
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();  
        filter.addAction(Constants.flushKaitongPackageAction);  
        
		// From Android O the flags overload is used, marking the receiver as not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerReceiver(kaitongReceiver, filter,Context.RECEIVER_NOT_EXPORTED);
		}else{
			registerReceiver(kaitongReceiver, filter);
		}
    } 
	/**
	 * Reacts to the flushKaitongPackageAction broadcast by storing its extras and reloading when
	 * is_success is "0". The reload does not clear recommendList itself; the success handler
	 * clears it because resumed is already true. showKaitong ends up false in either case.
	 */
	private BroadcastReceiver kaitongReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){  
                  
                String action = intent.getAction();  
                  
                if(Constants.flushKaitongPackageAction .equals(action)){
                	resultCode = intent.getStringExtra("is_success");
                	responseData = intent.getStringExtra("data");
                	if("0".equals(resultCode)){
                		showKaitong = false;
                		loadData();
                	} else {
                		showKaitong = false;
                	}
                }  
			}
		}
	};
	/**
	 * Starts cls from this screen, adding extras only when they are given.
	 */
	@Override
	public void startPage(Class<?> cls,Bundle extras){
		Intent intent = new Intent(context,cls);
		if(extras!=null){
			intent.putExtras(extras);
		}
		startActivity(intent);
	}
}
