/*
 * Shows the list of recommended stocks that the server returns for a chosen date, with
 * pull-to-refresh and a popup for picking the date. loadData turns buildRequestJson's request into
 * an AES-encrypted form body and posts it. MyStringCallback decrypts the reply, fills the shared
 * stockList that listAdapter displays, and rebuilds timeMenuItems from the reply's data1 array.
 * The refresh handler, the popup's item clicks and a broadcast receiver each reload through
 * loadData. onResume starts the first load and afterwards reloads only when the stored buy-signal
 * state has changed. initData must set the layout before initViews looks up its views.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.LifeAndDeathSignalAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.XYRecommendListAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.KaitongPopupWindow;
import com.norlemex.illdvm.baijiacaifu.custom.myLine2;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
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

/**
 * Both listener interfaces are implemented here. onClick opens the date popup from the signal-date
 * bar, and onCheckedChanged recolours the listed checkable buttons by their checked state.
 */
public class XYRecommendStocksActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy. The value is an instance of the non-static inner
     * class FinishListener, so while the field is set it also holds a reference to this activity.
     */
    public static FinishListener finishListener;

    private LinearLayout infoLayout;
    private LinearLayout contentLayout;
    LinearLayout twoTitleLayout;
    private RelativeLayout titleLayout20;

    private ImageButton leftButton;
    ImageView noRecordImage;
    private TextView titleTextView1;
    private TextView titleTextView2;
    private TextView topTitleTextView;
    private TextView nameTextView;
    /**
     * Gson needs the full generic type to build a List of XYRecommendModel. A plain List class
     * would give it no element type to map each row into.
     */
    private Type listType;
    private List<XYRecommendModel> fetchedModels;
    RecyclerView newsList;
    /**
     * The rows on screen, handed to listAdapter in initViews. The rest of the class edits this
     * list in place and then calls notifyDataSetChanged, so the field must keep pointing at that
     * same list.
     */
    private List<XYRecommendModel> stockList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout noRecordLayout;
    private LinearLayout remindSettingLayout;
    private LinearLayout noRecordMain;
    /**
     * Set to 1 before every reload that resets the list, and lowered by one after an error reply.
     * It is not part of the request, so here it only decides which error branch of onResponse
     * runs.
     */
    private int pageIndex;

    View headerView;
    RelativeLayout headerLayout;
    AppBarLayout appBarLayout;
    private myLine2 lineChart;
    private TextView lineTextView;
    private TextView lineTextView2;
    private LinearLayout searchLayout;
    RelativeLayout mainLayout;
    String broadcastData;
    String broadcastResult;

    private RelativeLayout notificationMenuLayout;

    private LinearLayout signalDateLayout;
    private TextView signalDateText;
    /**
     * Buy-signal state read from preferences in onCreate. onResume compares it with the current
     * value to decide whether to start a fresh load.
     */
    private boolean isBuy;

    private int popupType;
    private List<LifeAndDeathSignalMenuItem> menuItems;
    private List<LifeAndDeathSignalMenuItem> timeMenuItems;
    private LifeAndDeathSignalAdapter menuAdapter;
    private LifeAndDeathSignalAdapter timeMenuAdapter;
    /**
     * The first visible row and its pixel offset in the date popup's list, saved when scrolling
     * stops. They are restored the next time a popup list is shown.
     */
    private int scrollPosition = 0;
    private int scrollOffset = 0;
    /**
     * Chooses the style index after an item is picked: "0" gives 0, anything else gives 2. It is
     * only ever assigned "0" here.
     */
    private String menuType = "0";
    private String signalType = "2";
    /**
     * Sent as the request's date. It stays empty until the first successful reply fills it from
     * data1, a date pick sets it to that entry's value, and a buy-state change in onResume empties
     * it again.
     */
    private String dateValue = "";
    boolean showKaitongPopup = false;
    BackPopupWindow backPopupWindow;
    KaitongPopupWindow kaitongPopup;

    /**
     * Lets the first reply that carries dates write its first date into signalDateText once; later
     * replies leave the label alone until onResume sets this again.
     */
    private boolean firstDateLoad = true;  // 首次
    /**
     * Makes only the first onResume load unconditionally; later resumes reload only on a buy-state
     * change.
     */
    private boolean firstLoad = true;   // 刷新控制
    /**
     * Set in onResume before the first load and never cleared, so from then on each successful
     * reply clears stockList before adding its rows. Results therefore replace the list rather
     * than append to it.
     */
    private boolean reloadOnResume = false;
    /**
     * Index into timeMenuItems of the chosen date. It survives replies, whose rebuilt list marks
     * entry 0 as selected, and the date popup marks this index instead.
     */
    int selectedTimeIndex = 0;
    Boolean falseFlag = false;
    private boolean loadedFlag = true;

    public abstract class FinishListener {

    }

    /**
     * Only arg1 == 0 does anything. The refresh listener calls handleMessage directly rather than
     * sending the message, so this runs at once on the calling thread.
     */
    private Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                //加载数据操作
                stockList.clear();
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                // Resetting to 1 makes a failed reload take the first-page error path.
                pageIndex = 1;
                loadData();
                // loadData only starts an asynchronous request, so the swipe spinner stops at once
                // and the loading dialog shows progress instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    private XYRecommendListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inner classes and popups below use this context to inflate views, read colours and start
        // activities.
        context = XYRecommendStocksActivity.this;
        popupType = 3;
        initMenuItems();
        // An empty anonymous subclass; the instance only matters as a non-null value until
        // onDestroy clears it.
        finishListener = new FinishListener() {
        };
        // 2 is passed through to otherUntils as it stands. The boolean result is the snapshot that
        // onResume compares against.
        isBuy = otherUntils.hasBuySignal(preferences, 2);
        saveStrategyType("3");
    }

    /**
     * Reacts only to Constants.flushKaitongPackageAction. It keeps the is_success and data extras
     * in fields, and it reloads the list only when is_success is "0".
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (arg1 != null) {
                String action = arg1.getAction();
                if (Constants.flushKaitongPackageAction.equals(action)) {
                    broadcastResult = arg1.getStringExtra("is_success");
                    broadcastData = arg1.getStringExtra("data");
                    // Both branches clear showKaitongPopup; only a "0" result also reloads.
                    if ("0".equals(broadcastResult)) {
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
     * Shows the loading dialog, builds the request and posts it. The reply is handled
     * asynchronously by MyStringCallback, so callers that clear stockList first see an empty list
     * until it arrives.
     */
    private void loadData() {
        // The dialog is dismissed in onError, at the end of onResponse or in its catch.
        loading.show();
        String result = null;
        try {
            String data = buildRequestJson();
            // The posted body is "para=" followed by the AES encryption of the request JSON, using
            // the key and iv string resources. The server reply is decrypted with the same pair.
            String decrypt = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), data);
            result = decrypt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted as form-urlencoded to the new_url resource. Every reply or failure goes to a new
        // MyStringCallback.
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(result)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Handles the single reply to loadData. It updates the list, the empty-state views and the
     * date menu, and it dismisses the loading dialog on every exit path.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            loading.dismiss();
        }

        @Override
        public void onResponse(String jsonObject, int i) {
            try {
                String data = jsonObject;
                String decrypt = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), data);

                JSONObject result = new JSONObject(decrypt);
                String dataResult = result.getString("result");
                // The menu bar with the date selector becomes visible for any result code, as long
                // as the reply decrypts and parses.
                notificationMenuLayout.setVisibility(View.VISIBLE);
                if ("0".equals(dataResult)) { //正常返回
                    Log.v("TAG", "XYjson=" + result.toString());
                    contentLayout.setVisibility(View.VISIBLE);
                    if (reloadOnResume == true) {
                        stockList.clear();
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                    noRecordLayout.setVisibility(View.GONE);
                    noRecordMain.setVisibility(View.GONE);
                    newsList.setVisibility(View.VISIBLE);
                    // The "data" string holds a JSON array that Gson maps through listType. It may
                    // give null, which the size check below handles.
                    fetchedModels = gson.fromJson(result.getString("data"), listType);
                    // 处理日期
                    if (dateValue.equals("")) {
                        // Only an empty dateValue is filled, so a date the user picked is never
                        // overwritten by the reply's default.
                        dateValue = myUntils.getValue(result.optJSONArray("data1"));
                    }
                    // Passes the current date to the adapter on every successful reply, because
                    // the adapter was built while dateValue was still empty.
                    listAdapter.setKey(dateValue);
                    if (null != fetchedModels && fetchedModels.size() > 0) {
                        // Each row goes both into stockList and into the adapter's addSelection,
                        // and the adapter is notified once after the loop.
                        for (XYRecommendModel model : fetchedModels) {
                            stockList.add(model);
                            listAdapter.addSelection(model);
                        }
                        listAdapter.notifyDataSetChanged();
                        listAdapter.loadMoreComplete();
                    } else {
                        // A successful reply with no rows shows the no-record layout and hides the
                        // list.
                        noRecordLayout.setVisibility(View.VISIBLE);
                        noRecordMain.setVisibility(View.GONE);
                        newsList.setVisibility(View.GONE);
                    }
                } else {
                    // Any non-"0" code ends load-more, and loadMoreEnd is called again after
                    // pageIndex is lowered.
                    listAdapter.loadMoreEnd();
                    contentLayout.setVisibility(View.VISIBLE);
                    // Reached when pageIndex is not 1. For example, a first-page error lowers 1 to
                    // 0, and a retry tap then loads with 0; a "2" reply with an empty list then
                    // shows noRecordLayout from this branch, while "3" shows noRecordMain.
                    if (pageIndex != 1) {
                        if ("3".equals(dataResult)) {
                            noRecordMain.setVisibility(View.VISIBLE);
                            noRecordLayout.setVisibility(View.GONE);
                            newsList.setVisibility(View.GONE);
                        } else if ("2".equals(dataResult)) {
                            if (stockList.size() < 1) {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordMain.setVisibility(View.GONE);
                                newsList.setVisibility(View.GONE);
                            }
                        }
                    }

                    // First-page errors: "2" with an empty list shows the no-record layout, and
                    // the chain below handles "3", "5" and every other code.
                    if (pageIndex == 1) {
                        if ("2".equals(dataResult)) {
                            if (stockList.size() < 1) {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordMain.setVisibility(View.GONE);
                                newsList.setVisibility(View.GONE);

                            }
                        }
                        if ("3".equals(dataResult)) {
                            noRecordMain.setVisibility(View.VISIBLE);
                            // Code "3" also opens SingleProductMallWebActivity with GOODS_TYPE
                            // "88". Passing 0 to overridePendingTransition switches off the
                            // transition animation.
                            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", "88"));
                            overridePendingTransition(0, 0);
                        } else if ("5".equals(dataResult)) {
                            // Code "5" shows the server's msg, then resets the stored login fields
                            // to their logged-out values (member_id "0", isLogin 0). It opens
                            // MainLoginActivity and exits through ApplicationClass.
                            Toast.makeText(context, result.getString("msg"), Toast.LENGTH_SHORT).show();
                            editor.putString("member_id", "0").commit();
                            editor.putString("member_img", "").commit();
                            editor.putString("member_nick", "").commit();
                            editor.putString("member_account", "").commit();
                            editor.putString("greeting_word", "").commit();
                            editor.putInt("isLogin", 0).commit();
                            Intent intent = new Intent(context, MainLoginActivity.class);
                            intent.putExtra("show_pop", "0");
                            startActivity(intent);
                            ApplicationClass.getInstance().exit();
                        } else {
                            // Any other code, including "2" after the check above, shows the
                            // not-found image when no rows are on screen. Tapping that layout
                            // retries.
                            if (stockList.size() < 1) {
                                noRecordImage.setImageResource(R.mipmap.img_blank_nofind);
                                noRecordLayout.setVisibility(View.VISIBLE);
                                // The retry clears the list and calls loadData without resetting
                                // pageIndex, so it runs with the value lowered below, for example
                                // 0 after a first-page error.
                                noRecordLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        stockList.clear();
                                        if (listAdapter != null) {
                                            listAdapter.notifyDataSetChanged();
                                        }
                                        loadData();
                                    }
                                });
                            }
                        }

                        // Every first-page error hides the list, whatever the code.
                        newsList.setVisibility(View.GONE);
                    }

                    // Lowers the page number after any error but never below 0. For example, 1
                    // becomes 0 and 0 stays 0.
                    if (pageIndex > 0) {
                        pageIndex = pageIndex - 1;
                    }
                    listAdapter.loadMoreEnd();

                }

                // 处理时间
                if (timeMenuItems == null) {
                    timeMenuItems = new ArrayList<LifeAndDeathSignalMenuItem>();
                } else {
                    timeMenuItems.clear();
                }
                JSONArray array = result.optJSONArray("data1");
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        // Each data1 entry must be an object with "name" and "value". A missing
                        // key or a non-object entry throws, and the catch below only dismisses the
                        // dialog.
                        JSONObject timeJson = (JSONObject) array.opt(j);
                        LifeAndDeathSignalMenuItem timeItem = new LifeAndDeathSignalMenuItem();
                        timeItem.setTitle(timeJson.getString("name"));
                        // The name is used both as the list title and as the text shown in
                        // signalDateText; the value is what a pick sends as the date.
                        timeItem.setdTimeView(timeJson.getString("name"));
                        timeItem.setdTimeValue(timeJson.getString("value"));
                        timeItem.setSelected(false);
                        timeMenuItems.add(timeItem);
                    }
                    Log.v("TAG", "885=" + timeMenuItems.toString());
                    if (timeMenuItems.size() > 0) {
                        // The rebuilt list always marks entry 0 as selected. The date popup
                        // re-marks selectedTimeIndex when it opens.
                        timeMenuItems.get(0).setSelected(true);
                    }

                    // The label gets the first date only once. firstDateLoad is set true again
                    // only by a buy-state change in onResume.
                    if (firstDateLoad && timeMenuItems.size() > 0) {
                        firstDateLoad = false;
                        signalDateText.setText(timeMenuItems.get(0).getdTimeView());
                    }
                }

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


    // 构建荐股列表请求参数
    public String buildRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getXyStockList");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(
                getApplicationContext()));
        msgObject.put("date", dateValue);
        Log.v("TAG", "XY msgObject=" + msgObject.toString());
        return msgObject.toString();
    }


    @Override
    public void initViews() {
        titleTextView1 = findViewById(R.id.tv_title1);
        titleTextView1.setVisibility(View.GONE);
        titleTextView2 = (TextView) findViewById(R.id.tv_title2);
        titleTextView2.setVisibility(View.GONE);

        lineChart = (myLine2) findViewById(R.id.my_line2);
        lineTextView = (TextView) findViewById(R.id.myline_tv);
        lineTextView2 = (TextView) findViewById(R.id.myline_tv2);
        nameTextView = (TextView) findViewById(R.id.txt_Name);
        nameTextView.setText("XY荐股");

        infoLayout = (LinearLayout) findViewById(R.id.linear_info);
        infoLayout.setVisibility(View.GONE);
        contentLayout = (LinearLayout) findViewById(R.id.re_all);
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        searchLayout = (LinearLayout) findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        topTitleTextView = (TextView) findViewById(R.id.title_textview_top);
        topTitleTextView.setText("XY荐股");
        twoTitleLayout = (LinearLayout) findViewById(R.id.two_title);
        titleLayout20 = (RelativeLayout) findViewById(R.id.title_layout_1);
        mainLayout = (RelativeLayout) findViewById(R.id.main);

        // Clears the stored notification count when the screen is built; onResume clears it again
        // on each return.
        editor.putInt("new_notification_live_dead_count", 0).commit();

        listType = new TypeToken<List<XYRecommendModel>>() {
        }.getType();
        // Used by MyStringCallback together with listType to parse the "data" rows.
        gson = new Gson();

        notificationMenuLayout = (RelativeLayout) findViewById(R.id.rela_notification_menu);
        signalDateText = (TextView) findViewById(R.id.txt_SignalDate);
        signalDateLayout = (LinearLayout) findViewById(R.id.lin_SignalDate);
        signalDateLayout.setVisibility(View.VISIBLE);
        signalDateLayout.setOnClickListener(this);
        // Created before the adapter so the adapter and the reply handler share this one list.
        stockList = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srf_redmoney);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshLayout.setColorSchemeResources(R.color.RefreshColor);

        newsList = (RecyclerView) findViewById(R.id.news_list);
        // 设置动画
        newsList.setItemAnimator(new DefaultItemAnimator());
        newsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 设置适配器
        listAdapter = new XYRecommendListAdapter(context, R.layout.xy_recommend_list_item, stockList, dateValue);
        newsList.setAdapter(listAdapter);
        newsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        noRecordLayout = (LinearLayout) findViewById(R.id.no_record_lay);
        noRecordImage = (ImageView) findViewById(R.id.no_record);
        noRecordMain = (LinearLayout) findViewById(R.id.no_record_main);
        // Starts as the first page, so the first load uses the first-page error path.
        pageIndex = 1;
        // Inflated with no parent, so the header is not attached to any view here.
        headerView = getLayoutInflater().inflate(R.layout.red_money_list_header, null);
        headerLayout = headerView.findViewById(R.id.rl_header);
        appBarLayout = findViewById(R.id.appbar);
        remindSettingLayout = (LinearLayout) this.findViewById(R.id.go_remind_setting);
        // This listener and the hidden state are set here, but initListeners replaces the listener
        // afterwards.
        remindSettingLayout.setOnClickListener(this);
        remindSettingLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Setting the content view here is what makes the view lookups in initViews work, so this
        // must run first.
        setContentView(R.layout.activity_xy_recommend_stocks);
    }

    @Override
    public void initListeners() {

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                System.out.println("verticalOffset=" + verticalOffset);
                verticalOffset = Math.abs(verticalOffset);
                int Height = twoTitleLayout.getBottom();
            }
        });
        // A View keeps one click listener, so this replaces the one set in initViews, and a tap
        // now calls showFirstLoginDialog.
        remindSettingLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showFirstLoginDialog();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow and the hardware back key both go through MyUtils.fromJpush.
                MyUtils.fromJpush(XYRecommendStocksActivity.this);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //发送消息
                Message msg = new Message();
                msg.arg1 = 0;
                refreshHandler.handleMessage(msg);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean arg1) {
        switch (btn.getId()) {
            case R.id.date_type_5min:
                if (arg1 == true) {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_10min:
                if (arg1 == true) {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_15min:
                if (arg1 == true) {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_30min:
                if (arg1 == true) {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_60min:
                if (arg1 == true) {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_day:
                if (arg1 == true) {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.date_type_week:
                if (arg1 == true) {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.live_sign_type:
                if (arg1 == true) {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
            case R.id.dead_sign_type:
                if (arg1 == true) {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_coled));
                } else {
                    btn.setTextColor(ContextCompat.getColor(context, R.color.ld_checkbox_col));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the signal-date bar is handled; it opens the date popup as type 3.
        if (v.getId() == R.id.lin_SignalDate) {
            Log.v("TAG", "lin_SignalDate点击");
            // Opening the popup needs a date entry at selectedTimeIndex, so a tap is ignored until
            // a reply has filled timeMenuItems with more than selectedTimeIndex entries.
            if (timeMenuItems == null || selectedTimeIndex >= timeMenuItems.size()) {
                return;
            }
            try {
                // The constructor builds and shows the popup at once; only the dismiss listener is
                // added afterwards.
                backPopupWindow = new BackPopupWindow(context, notificationMenuLayout, 3);
                popupType = 3;
                // Style 3 marks the date label as open. The popup's close paths set style 0 again.
                updateDateTextStyle(popupType);
                // The type 3 popup dims the window to alpha 0.4. This listener restores 1 on any
                // dismiss, whether by item pick, by tapping the close area or by touching outside.
                backPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().setAttributes(lp);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The constructor both builds and shows the popup. Type 1 lists the signal types from
     * menuItems, type 3 lists the dates from timeMenuItems, and any other type leaves the popup
     * empty and unshown.
     */
    public class BackPopupWindow extends PopupWindow {
        public BackPopupWindow(Context mContext, View parent, int type) throws Exception {
            if (type == 1) { //红色
                View view = View.inflate(mContext, R.layout.search_ld_pop_1, null);
                final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_ld_pop_1);
                LinearLayout linear_ld_main = (LinearLayout) view.findViewById(R.id.linear_ld_main1);
                // Tapping the close area dismisses the popup, clears the field and restores the
                // date label style.
                linear_ld_main.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                        backPopupWindow = null;
                        updateDateTextStyle(0);
                    }
                });

                int date[] = myUntils.getScreenSize(XYRecommendStocksActivity.this);
                int[] visibleFrame = myUntils.getVisibleFrame(XYRecommendStocksActivity.this);
                int top = titleLayout20.getHeight();
                int fix = notificationMenuLayout.getHeight();

                int x = date[1];
                int y = visibleFrame[0];

                setContentView(view);
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                setBackgroundDrawable(new BitmapDrawable());
                setFocusable(true);
                setOutsideTouchable(false);
                setTouchable(true);

                update();
                int[] location = new int[2];
                parent.getLocationOnScreen(location);
                // The position comes from the parent view with a size of screen width by 40 dp,
                // and x is then moved 20 px to the left.
                int[] ret = myUntils.calcPopupLocation(parent, new int[]{date[0], myUntils.dpToPx(XYRecommendStocksActivity.this, 40)}, XYRecommendStocksActivity.this);
                showAtLocation(view, Gravity.TOP | Gravity.START, ret[0] - 20, ret[1]);

                ListView listView = (ListView) view.findViewById(R.id.lv_ldSignal1);
                Log.v("TAG", "1001=" + menuItems.toString());
                menuAdapter = new LifeAndDeathSignalAdapter(menuItems, XYRecommendStocksActivity.this);
                listView.setAdapter(menuAdapter);
                // Reuses the scroll position last saved by the date list, since both lists share
                // the two fields.
                listView.setSelectionFromTop(scrollPosition, scrollOffset);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions 0, 1 and 2 match the three items from initMenuItems and set
                        // signalType to "0", "1" and "2", each with pageIndex back to 1.
                        switch (position) {
                            case 0:
                                signalType = "0";
                                pageIndex = 1;
                                break;
                            case 1:
                                signalType = "1";
                                pageIndex = 1;
                                break;
                            case 2:
                                signalType = "2";
                                pageIndex = 1;
                                break;
                        }
                        // Clears every selection, then marks only the tapped item, so exactly one
                        // signal type is shown selected.
                        for (int i = 0; i < menuItems.size(); i++) {
                            LifeAndDeathSignalMenuItem item = menuItems.get(i);
                            item.setSelected(false);
                            menuItems.set(i, item);
                        }

                        LifeAndDeathSignalMenuItem item = menuItems.get(position);
                        item.setSelected(true);
                        menuItems.set(position, item);
                        menuAdapter.notifyDataSetChanged();
                        stockList.clear();
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                        // The list is cleared before loadData, so nothing old shows while the new
                        // request is in flight.
                        loadData();

                        // Below Android 7.0 the panel slides out first and the popup is dismissed
                        // 500 ms later; newer versions dismiss at once.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            linearLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_top));
                            Handler handler = new Handler();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    backPopupWindow.dismiss();
                                    backPopupWindow = null;
                                }
                            };
                            handler.postDelayed(runnable, 500);
                        } else {
                            backPopupWindow.dismiss();
                            backPopupWindow = null;
                        }
                        // menuType is always "0" here, so this sets style 0.
                        if (menuType.equals("0")) {
                            updateDateTextStyle(0);
                        } else {
                            updateDateTextStyle(2);
                        }
                    }
                });
            } else if (type == 3) {
                    View view = View.inflate(mContext, R.layout.search_ld_pop_1, null);
                    final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_ld_pop_1);
                    LinearLayout linear_ld_main = (LinearLayout) view.findViewById(R.id.linear_ld_main1);
                    linear_ld_main.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismiss();
                            backPopupWindow = null;
                            updateDateTextStyle(0);
                        }
                    });

                    int date[] = myUntils.getScreenSize(XYRecommendStocksActivity.this);

                    setContentView(view);
                    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Dims the whole activity window behind the popup. The dismiss listener added
                    // in onClick undoes this.
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.alpha = 0.4f;
                    getWindow().setAttributes(attributes);
                    setBackgroundDrawable(new BitmapDrawable());
                    setFocusable(true);
                    setOutsideTouchable(true);
                    setTouchable(true);

                    // 270 dp is used both for placing the popup and, below, for the list's fixed
                    // height.
                    int[] ret = myUntils.calcPopupLocation(parent, new int[]{date[0], myUntils.dpToPx(XYRecommendStocksActivity.this, 270)}, XYRecommendStocksActivity.this);
                    showAtLocation(view, Gravity.TOP | Gravity.START, ret[0] - 0, ret[1]);


                    ListView listView = (ListView) view.findViewById(R.id.lv_ldSignal1);
                    listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, myUntils.dpToPx(XYRecommendStocksActivity.this, 270)));

                    // This needs timeMenuItems to hold more than selectedTimeIndex entries, which
                    // only a parsed response with data1 provides; onClick checks that first.
                    for (int i = 0; i < timeMenuItems.size(); i++) {
                        LifeAndDeathSignalMenuItem item = timeMenuItems.get(i);
                        item.setSelected(false);
                        timeMenuItems.set(i, item);
                    }

                    LifeAndDeathSignalMenuItem item = timeMenuItems.get(selectedTimeIndex);
                    item.setSelected(true);
                    timeMenuItems.set(selectedTimeIndex, item);
                    Log.v("TAG", "1130=" + timeMenuItems.toString());
                    timeMenuAdapter = new LifeAndDeathSignalAdapter(timeMenuItems, XYRecommendStocksActivity.this);
                    listView.setAdapter(timeMenuAdapter);
                    // Saves the first visible row and its top offset only when scrolling stops; a
                    // null first child is stored as offset 0.
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                            if (scrollState == SCROLL_STATE_IDLE) {
                                scrollPosition = listView.getFirstVisiblePosition();
                                View itemView = listView.getChildAt(0);
                                scrollOffset = (itemView == null) ? 0 : itemView.getTop();
                            }
                        }

                        @Override
                        public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                        }
                    });

                    // The saved scroll position is applied first, and setSelection then asks for
                    // the chosen date entry.
                    listView.setSelectionFromTop(scrollPosition, scrollOffset);
                    listView.setSelection(selectedTimeIndex);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A pick stores the entry's value as dateValue and its text in the
                            // label, remembers the index, clears the list and reloads for that
                            // date.
                            pageIndex = 1;
                            dateValue = timeMenuItems.get(position).getdTimeValue();
                            signalDateText.setText(timeMenuItems.get(position).getdTimeView());
                            selectedTimeIndex = position;
                            stockList.clear();
                            if (listAdapter != null) {
                                listAdapter.notifyDataSetChanged();
                            }

                            loadData();

                            // Both branches dismiss at once, whatever the Android version.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                backPopupWindow.dismiss();
                                backPopupWindow = null;
                            } else {
                                backPopupWindow.dismiss();
                                backPopupWindow = null;
                            }
                            if (menuType.equals("0")) {
                                updateDateTextStyle(0);
                            } else {
                                updateDateTextStyle(2);
                            }
                        }
                    });
            }
        }
    }

    // 更新顶部标签状态
    private void updateDateTextStyle(int menuTypeIndex) {
        Drawable downDrawable = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        // setCompoundDrawables draws with the drawable's own bounds, so each bounds is set to its
        // minimum size first.
        downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
        Drawable topDrawable = getResources().getDrawable(R.mipmap.ico_life_screentop_nor);
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());

        switch (menuTypeIndex) {
            case 1:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, topDrawable, null);
                break;
            case 2:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, topDrawable, null);
                break;
            case 3:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, downDrawable, null);
                break;
            default:
                signalDateText.setTextColor(ContextCompat.getColor(context, R.color.LifeAndDeathSignalMenu));
                signalDateText.setCompoundDrawables(null, null, topDrawable, null);
                break;
        }
    }

    // 初始化信号类型
    private void initMenuItems() {
        menuItems = new ArrayList<>();

        LifeAndDeathSignalMenuItem menuItem = new LifeAndDeathSignalMenuItem();
        menuItem.setTitle("全部");
        menuItem.setSelected(true);
        menuItems.add(menuItem);

        LifeAndDeathSignalMenuItem menuItem1 = new LifeAndDeathSignalMenuItem();
        menuItem1.setTitle("红色货币高点");
        menuItem1.setSelected(false);
        menuItems.add(menuItem1);

        LifeAndDeathSignalMenuItem menuItem2 = new LifeAndDeathSignalMenuItem();
        menuItem2.setTitle("红色货币低点");
        menuItem2.setSelected(false);
        menuItems.add(menuItem2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishListener = null;
        unregisterReceiver(statusReceiver);
        if (backPopupWindow != null) {
            backPopupWindow.dismiss();
            backPopupWindow = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyUtils.fromJpush(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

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

    @Override
    protected void onResume() {
        super.onResume();

        editor.putInt("new_notification_live_dead_count", 0).commit();

        pageIndex = 1;
        reloadOnResume = true;
        if (firstLoad) {
            firstLoad = false;
            loadData();
        } else {
            Log.v("TAG", "388 IS_BUY=" + isBuy + ";" + otherUntils.hasBuySignal(preferences, 2));

            // For example, if isBuy was false at creation and preferences now report true, the
            // date, its index and the label flag are reset, so the reply picks the default date
            // again.
            if (isBuy != otherUntils.hasBuySignal(preferences, 2)) {
                isBuy = otherUntils.hasBuySignal(preferences, 2);
                dateValue = "";
                firstDateLoad = true;
                selectedTimeIndex = 0;
                loadData();
            }
        }
        try {
            if (context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    // When the binder exists, it also receives the same request JSON that loadData
                    // would build, including the current date.
                    ApplicationClass.mMyBinder.sendMessage(buildRequestJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Set on the first onStart and never cleared, so the receiver is registered once and stays
     * registered until onDestroy unregisters it.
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

        // From API 26 the receiver is registered with the not-exported flag, so broadcasts sent
        // from outside the app are kept out where the platform honours it.
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, filter);
        }
    }
}
