/*
 * Shows intraday stock resonance data in two lists: the list passed in through the intent extra
 * "list_str" appears first, and a server-fetched list replaces it once a reply arrives. loadData
 * builds the request with buildRequestJson, AES-encrypts it and posts it. MyStringCallback then
 * decrypts the reply, fills the stock list and the date choices, and stores the decrypted reply in
 * the local database keyed by the request JSON, which parseResonateResult can replay. pageIndex,
 * dataTimeYmd, reloadFlag and the two adapters are shared state changed by the refresh, retry,
 * date-popup and response paths. initData must set the layout before initViews looks up views.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.IntradayCloudStockListAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.IntradaySpinnerAdatper;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.IntradayClouldStockModel;
import com.norlemex.illdvm.baijiacaifu.model.IntradaySpinnerModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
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
 * 盘中云股共振列表
 */
public class IntradayCloudStockResonateListActivity extends BaseActivity {

    //返回按钮
    ImageButton titleLeftButton;
    //当前页面标题
    TextView titleTextView11;
    //标题栏右侧按钮
    ImageButton titleRightButton;
    //当前页面小标题
    TextView subTitleView;

    //传入数据的列表
    ListView secondNewsListView;
    //传过来的列表数据字符串
    String listStr;
    //列表容器
    RelativeLayout newsListContainer;

    //传入的盘中云股数据
    private List<IntradayClouldStockModel> localStockList;
    //共振异动列表
    private List<IntradayClouldStockModel> resonateStockList;

    //传入数据列表的适配器
    IntradayCloudStockListAdapter localListAdapter;
    //共振异动列表适配器
    IntradayCloudStockListAdapter resonateListAdapter;
    //共振异动列表
    private ListView newsListView;
    //下拉刷新控件
    TwinklingRefreshLayout refreshLayout;
    //请求参数
    String requestJson;

    //定义一个类型，下面转JSON用
    private Type stockListType;

    //定义一个类型，下面转JSON用
    private Type spinnerListType;

    //页码
    private int pageIndex;

    //日期布局
    private RelativeLayout dateLayout;
    //显示日期的文本框
    private TextView dateTextView;


    //日期列表
    List<IntradaySpinnerModel> spinnerItems;
    //下拉框适配器
    IntradaySpinnerAdatper spinnerAdapter;
    //日期弹出层
    private PopupWindow popupWindow;
    //弹出层中的日期列表
    private ListView popupListView;
    //弹出层的视图
    View popupView;
    //视图容器
    LinearLayout rootLayout;
    //无记录时显示的图标
    ImageView noRecordView;
    //第一次加载标识
    private boolean firstLoad;
    //刷新标识
    private boolean reloadFlag = false;
    //日期,用于请求数据
    String dataTimeYmd = "0";
    //显示的日期文本
    String selectedDateText = "";
    //是否显示了弹出层标识
    private boolean popupShown = false;
    //日期的条数
    private int spinnerItemCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks that the date list has not been built yet, so the first successful network reply
        // fills spinnerItems from "data1" and later replies leave it alone.
        firstLoad = true;
    }

    /**
     * 退出Activity时关闭弹出层
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The date toggle can set popupWindow to null, hence the null check before dismissing.
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends the binder the message built by buildLeaveRequest, pairing with the request
        // message sent in onResume; nothing is sent while context or the binder is unset, and a
        // JSON build failure is only printed.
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

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    // The binder receives the same request JSON the HTTP call uses, so it carries
                    // the current pageIndex and dataTimeYmd.
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPage(Class<?> clazz, Bundle bundle) {
        // The bundle is optional; with null the activity starts with no extras.
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void initViews() {
        // The raw JSON passed by the caller; parseListResult parses it at the end of this method,
        // and any parse failure is caught there.
        listStr = getIntent().getStringExtra("list_str");
        rootLayout = (LinearLayout) findViewById(R.id.main);
        pageIndex = 1;
        // TypeToken keeps the generic element type so Gson can build
        // List<IntradayClouldStockModel> rather than a list of maps.
        stockListType = new TypeToken<List<IntradayClouldStockModel>>() {
        }.getType();
        spinnerListType = new TypeToken<List<IntradaySpinnerModel>>() {
        }.getType();
        // gson must exist before parseListResult and the callbacks deserialize with it.
        gson = new Gson();
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleTextView11 = (TextView) findViewById(R.id.title_textview);
        titleTextView11.setText("盘中云股");
        titleTextView11.setVisibility(View.VISIBLE);
        titleRightButton = (ImageButton) findViewById(R.id.title_right_btn);
        titleRightButton.setVisibility(View.GONE);
        subTitleView = (TextView) findViewById(R.id.tv_title2);
        localStockList = new ArrayList<IntradayClouldStockModel>();
        resonateStockList = new ArrayList<IntradayClouldStockModel>();
        newsListView = (ListView) findViewById(R.id.news_list);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        newsListView.setDividerHeight(0);
        refreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is active; with load-more off, the onLoadMore path registered in
        // initListeners does not fire.
        refreshLayout.setEnableLoadmore(false);//关闭加载更多的功能
        newsListContainer = (RelativeLayout) findViewById(R.id.rl_news_list1);
        secondNewsListView = (ListView) findViewById(R.id.news_list1);
        // The popup content is inflated once and reused by every showDatePopup call, even after
        // the PopupWindow object itself is recreated.
        popupView = View.inflate(context, R.layout.item_popwindow_icloudstock, null);
        popupListView = (ListView) popupView.findViewById(R.id.lv_optionalstock);
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }
        dateLayout = (RelativeLayout) findViewById(R.id.rl_date);
        dateTextView = (TextView) findViewById(R.id.tv_date);
        spinnerItems = new ArrayList<IntradaySpinnerModel>();
        noRecordView = (ImageView) findViewById(R.id.no_record);
        // Runs last because it writes to subTitleView, noRecordView and the secondary list, and
        // may call loadData, which needs the views, gson and the TypeTokens set above.
        parseListResult(listStr);
    }

    @Override
    public void initData() {
        // Sets the layout that every findViewById in initViews depends on, so this must run before
        // initViews.
        setContentView(R.layout.activity_intraday_cloud_stock_resonate_list);
    }

    @Override
    public void initListeners() {
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAfterTransition();
            }
        });

        // Tapping the empty-state image retries from page 1; dropping the adapter makes the reply
        // build a fresh one instead of appending.
        noRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageIndex = 1;
                if (resonateListAdapter != null)
                    resonateListAdapter = null;
                reloadFlag = true;
                loadData(networkMode);
            }
        });

        // Both handlers post their work with zero delay so it runs on a later pass of the message
        // loop; loadData is asynchronous, so the refresh indicator is finished before the reply
        // comes back.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Advances the page and clears reloadFlag so the reply is appended to the
                        // existing adapter instead of replacing the list.
                        pageIndex++;
                        reloadFlag = false;
                        loadData(networkMode);
                        refreshLayout2.finishLoadmore();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Refresh restarts at page 1 and drops the adapter, so MyStringCallback
                        // creates a new adapter for the reply.
                        pageIndex = 1;
                        if (resonateListAdapter != null)
                            resonateListAdapter = null;
                        reloadFlag = true;
                        loadData(networkMode);
                        refreshLayout3.finishRefreshing();
                    }
                }, 0);
            }
        });

        // Reads the stock code and name from the tapped row's tv_2 and tv_1 text rather than from
        // the model list. It then wraps one CharacteristicIndexModel (kline type 1, CI type 8,
        // child type 0, current dataTimeYmd) as JSON, closes open detail screens and opens
        // DiagnosisStockDetailActivity2.
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView codeTv = (TextView) view.findViewById(R.id.tv_2);
                TextView nameTv = (TextView) view.findViewById(R.id.tv_1);
                // Rows without a tv_2 view are ignored.
                if (codeTv != null) {
                    String stockCode = (String) codeTv.getText();
                    String stockName = (String) nameTv.getText();
                    List<CharacteristicIndexModel> ciList = new ArrayList<CharacteristicIndexModel>();
                    CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                    characteristicIndexModel.setKLineType(1);
                    characteristicIndexModel.setCIType(8);
                    characteristicIndexModel.setKLineDate(dataTimeYmd);
                    characteristicIndexModel.setChildType(0);
                    ciList.add(characteristicIndexModel);
                    KLineUntils.finishDetailActivities();
                    JumpActivity.JumpDiagnosisStockDetailActivity(IntradayCloudStockResonateListActivity.this, DiagnosisStockDetailActivity2.class, stockCode, stockName, "3", 1, KLineUntils.intradayCloudStock+1, gson.toJson(ciList));
                }
            }
        });

        // Same handling as the main list, so rows from the intent-supplied list open the detail
        // screen with identical parameters and the currently selected date.
        secondNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView codeTv = (TextView) view.findViewById(R.id.tv_2);
                TextView nameTv = (TextView) view.findViewById(R.id.tv_1);
                if (codeTv != null) {
                    String stockCode = (String) codeTv.getText();
                    String stockName = (String) nameTv.getText();
                    List<CharacteristicIndexModel> ciList = new ArrayList<CharacteristicIndexModel>();
                    CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                    characteristicIndexModel.setKLineType(1);
                    characteristicIndexModel.setCIType(8);
                    characteristicIndexModel.setKLineDate(dataTimeYmd);
                    characteristicIndexModel.setChildType(0);
                    ciList.add(characteristicIndexModel);
                    KLineUntils.finishDetailActivities();
                    JumpActivity.JumpDiagnosisStockDetailActivity(IntradayCloudStockResonateListActivity.this, DiagnosisStockDetailActivity2.class, stockCode, stockName, "3", 1, KLineUntils.intradayCloudStock+1, gson.toJson(ciList));
                }
            }
        });

        // popupShown can go stale because an outside tap or a date pick dismisses the popup
        // without clearing it. So when the flag says shown, isShowing decides the action. Example:
        // first tap shows it (flag true); an outside tap closes it; the next tap sees it is not
        // showing, discards the window and shows a new one.
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupShown == false) {
                    showDatePopup(dateLayout);
                    if (popupWindow.isShowing()) {
                        popupShown = true;
                    }
                } else {
                    if (popupWindow.isShowing() == false) {
                        // Nulling the window makes showDatePopup create a fresh PopupWindow.
                        popupWindow = null;
                        showDatePopup(dateLayout);
                        popupShown = true;
                    } else {
                        popupWindow.dismiss();
                        popupWindow = null;
                        popupShown = false;
                    }

                }
            }
        });

    }

    /**
     * 加载数据
     *
     * @param networkFlag 等于networkMode时直接联网请求，否则先读取本地缓存
     */
    private void loadData(String networkFlag) {
        // para stays null if building or encrypting the request fails; the request is still sent
        // with that content.
        String para = null;
        try {
            // requestJson is refreshed before any MyStringCallback is created, so the callback's
            // requestKey captures exactly this request.
            requestJson = buildRequestJson();
            para = "para="
                    + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv),
                    requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With networkMode the server is always asked. Otherwise the cache is looked up by the
        // exact request string, so any change in member id, page, date, version or device id gives
        // a miss and falls back to the network.
        if (networkFlag.equals(networkMode)) {
            try {
                // The tag is a freshly rebuilt copy of the request JSON.
                OkHttpUtils.postString()
                        .mediaType(Constants.formUrlEncodedType)//
                        .url(getResources().getString(R.string.new_url))//
                        .content(para)//
                        .tag(buildRequestJson())//
                        .build()
                        .execute(new MyStringCallback());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LocalDataDao localDataDao = getLocalDataDao();
            List<LocalData> results = localDataDao
                    .queryBuilder()
                    .where(LocalDataDao.Properties.Request
                            .eq(requestJson))
                    .build()
                    .list();
            // saveLocalData keeps one row per request string, so the first row is the cached
            // reply.
            if (results.size() > 0) {
                //读取本地数据
                DataTools.showLog("bendi.getResult", results.get(0).getResult());
                parseResonateResult(results.get(0).getResult());
            } else {
                try {
                    OkHttpUtils.postString()
                            .mediaType(Constants.formUrlEncodedType)//
                            .url(getResources().getString(R.string.new_url))//
                            .content(para)//
                            .tag(buildRequestJson())//
                            .build()
                            .execute(new MyStringCallback());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 展示日期的弹出层
     *
     * @param anchor 点击的日期布局
     */
    private void showDatePopup(View anchor) {
        // The listener is set again on every show. A pick clears all selected flags and marks the
        // tapped row. It takes the request date from the row's tv_1 tag and the label from its
        // text, resets to page 1 with a fresh adapter and reloads from the network.
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                System.out.println("position="+position);
                TextView tv_1 = ((TextView) view.findViewById(R.id.tv_1));
                for (int i = 0; i < spinnerItems.size(); i++) {
                    IntradaySpinnerModel item_1 = spinnerItems.get(i);
                    item_1.setSelected(false);
                    spinnerItems.set(i, item_1);
                }
                IntradaySpinnerModel item = spinnerItems.get(position);
                item.setSelected(true);
                spinnerItems.set(position, item);
                spinnerAdapter.notifyDataSetChanged();
                // This value becomes data_time_ymd in buildRequestJson and the kline date passed
                // to the detail screen.
                dataTimeYmd = tv_1.getTag().toString();
                selectedDateText = tv_1.getText().toString();
                dateTextView.setText(selectedDateText);
                pageIndex = 1;
                if (resonateListAdapter != null)
                    resonateListAdapter = null;
                reloadFlag = true;
                loadData(networkMode);
                // Dismissing here leaves popupShown true; the dateLayout handler copes by checking
                // isShowing.
                popupWindow.dismiss();
            }
        });
        // Recreated when the dateLayout handler has discarded the previous window.
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }
        popupWindow.setContentView(popupView);
        // The popup is 100 by 235 dp and is placed at the top-right of rootLayout, 10 dp in from
        // the right edge and 120 dp down from the top.
        popupWindow.setWidth(DensityUtil.dip2px(context, 100));
        popupWindow.setHeight(DensityUtil.dip2px(context, 235));
        // A transparent background together with focusable and outside-touchable lets a tap
        // outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.update();
        popupWindow.showAtLocation(rootLayout, Gravity.TOP | Gravity.RIGHT, DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 120));
    }

    /**
     * 解析本地缓存的结果
     *
     * @param jsonString 缓存的返回数据
     */
    public void parseResonateResult(String jsonString) {
        // Replays a cached reply with the same shape as the server's. On result "0" it replaces
        // the stock list and date list wholesale, and the date picker is enabled only when there
        // are at least two dates. The label defaults to the first date's show_ymd unless one was
        // already chosen. When isConnected is set, a network request follows right away, so the
        // cached data is only shown until the live reply lands.
        try {
            JSONObject json = new JSONObject(jsonString);
            String dataResult = json.getString("result");
            if ("0".equals(dataResult)) {
                if (resonateListAdapter != null)
                    resonateListAdapter = null;
                if (resonateStockList != null)
                    resonateStockList.clear();
                resonateStockList = gson.fromJson(json.getString("data"), stockListType);
                spinnerItems = gson.fromJson(json.getString("data1"), spinnerListType);
                spinnerItemCount = spinnerItems.size();
                System.out.println("popListItemCount_local=" + spinnerItemCount);
                // With zero or one date there is nothing to choose, so the date layout is
                // disabled.
                if (spinnerItemCount > 1) {
                    dateLayout.setEnabled(true);
                    spinnerAdapter = new IntradaySpinnerAdatper(context, spinnerItems);
                    if ("".equals(selectedDateText)) {
                        selectedDateText = spinnerItems.get(0).getShow_ymd();
                        dateTextView.setText(selectedDateText);
                    } else {
                        dateTextView.setText(selectedDateText);
                    }
                    popupListView.setAdapter(spinnerAdapter);
                    reloadFlag = true;
                } else {
                    dateLayout.setEnabled(false);
                }
                if (resonateStockList.size() > 0) {
                    noRecordView.setVisibility(View.GONE);
                    subTitleView.setText(json.getString("all_count"));
                    resonateListAdapter = new IntradayCloudStockListAdapter(context, resonateStockList, "1");
                    newsListView.setVisibility(View.VISIBLE);
                    newsListView.setAdapter(resonateListAdapter);
                } else {
                    // On the first page an empty result shows the empty-state image and lowers
                    // pageIndex, e.g. 1 becomes 0. Refresh, retry and a date pick all reset it to
                    // 1. On later pages only a "no more data" toast is shown.
                    if (pageIndex < 2) {
                        noRecordView.setVisibility(View.VISIBLE);
                        newsListView.setVisibility(View.GONE);
                        pageIndex--;
                    } else {
                        Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (pageIndex < 2) {
                    noRecordView.setVisibility(View.VISIBLE);
                    newsListView.setVisibility(View.GONE);
                    pageIndex--;
                } else {
                    Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
            // isConnected is read as it stands when the parse finishes.
            if (isConnected) {
                loadData(networkMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第一次加载解析数据
     *
     * @param jsonString 传入的列表数据
     */
    public void parseListResult(String jsonString) {
        // Parses the JSON handed over by the caller into localStockList and shows it in the
        // secondary list inside newsListContainer, while the main list stays unfilled. Empty or
        // non-"0" results follow the same page rule as parseResonateResult.
        try {
            JSONObject json = new JSONObject(jsonString);
            String dataResult = json.getString("result");
            if ("0".equals(dataResult)) {
                if (localListAdapter != null)
                    localListAdapter = null;
                if (localStockList != null)
                    localStockList.clear();
                localStockList = gson.fromJson(json.getString("data"), stockListType);
                if (localStockList.size() > 0) {
                    noRecordView.setVisibility(View.GONE);
                    subTitleView.setText(json.getString("all_count"));
                    localListAdapter = new IntradayCloudStockListAdapter(context, localStockList, "1");
                    newsListContainer.setVisibility(View.VISIBLE);
                    secondNewsListView.setAdapter(localListAdapter);
                    localListAdapter.notifyDataSetChanged();
                } else {
                    if (pageIndex < 2) {
                        noRecordView.setVisibility(View.VISIBLE);
                        secondNewsListView.setVisibility(View.GONE);
                        pageIndex--;
                    } else {
                        Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (pageIndex < 2) {
                    noRecordView.setVisibility(View.VISIBLE);
                    secondNewsListView.setVisibility(View.GONE);
                    pageIndex--;
                } else {
                    Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
            // When connected, it always fetches page 1 from the server next. The reply hides
            // newsListContainer and shows the server list in its place.
            if (isConnected) {
                pageIndex = 1;
                reloadFlag = true;
                loadData(networkMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts the reply for a request string: an existing row is rewritten with its original id
     * and request, otherwise a new row is inserted with a null id.
     */
    public void saveLocalData(String pkValue, String result) {
        LocalDataDao localDataDao = getLocalDataDao();
        List<LocalData> results = localDataDao
                .queryBuilder()
                .where(LocalDataDao.Properties.Request
                        .eq(pkValue))
                .build()
                .list();
        if (results.size() > 0) {
            LocalData myLocalData = new LocalData(
                    results.get(0).getId(),
                    results.get(0).getRequest(),
                    result);
            localDataDao.update(myLocalData);
        } else {
            LocalData myLocalData = new LocalData(
                    null,
                    pkValue,
                    result);
            localDataDao.insert(myLocalData);
        }
    }


    /**
     * Handles the encrypted server reply for one loadData call.
     */
    public class MyStringCallback extends StringCallback {
        //发起本次请求时的请求参数，作为缓存的键
        private final String requestKey = requestJson;

        @Override
        public void onResponse(String response, int id) {
            try {
                // The reply is decrypted with the same key and iv resources used to encrypt the
                // request.
                String json = AES.decrypt(
                        getResources().getString(R.string.key),
                        getResources().getString(R.string.iv),
                        response);

                JSONObject jsonObject = new JSONObject(json);
                String result = jsonObject.getString("result");
                System.out.println("super_list=" + jsonObject);
                Log.e("MyStringCallback", "行数:470 json:" + jsonObject.toString());
                // Result "0" is success, "2" and "4" show the server message with a failure icon,
                // and "5" logs the user out. Any other code falls into the empty-state handling.
                if ("0".equals(result)) {
                    // reloadFlag is set by refresh, retry, a date pick and the parsers, and is
                    // cleared by load-more.
                    if (reloadFlag) {
                        if (resonateListAdapter != null)
                            resonateListAdapter = null;
                        if (resonateStockList != null)
                            resonateStockList.clear();
                    }
                    resonateStockList = gson.fromJson(jsonObject.getString("data"), stockListType);
                    JSONArray jsonarray = jsonObject.optJSONArray("data1");
                    // Only the first successful reply builds the date list. It selects the first
                    // date and makes its data_time the request date, so later requests ask for
                    // that day.
                    if (firstLoad) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject opt = (JSONObject) jsonarray.opt(i);
                            IntradaySpinnerModel spinnerModel = new IntradaySpinnerModel();
                            spinnerModel.setData_time(opt.getString("data_time"));
                            spinnerModel.setShow_ymd(opt.getString("show_ymd"));
                            spinnerModel.setSelected(false);
                            spinnerItems.add(spinnerModel);
                        }
                        IntradaySpinnerModel selectedItem = spinnerItems.get(0);
                        selectedItem.setSelected(true);
                        spinnerItems.set(0, selectedItem);
                        dataTimeYmd = selectedItem.getData_time();
                        firstLoad = false;
                    }
                    spinnerItemCount = spinnerItems.size();
                    System.out.println("popListItemCount_local=" + spinnerItemCount);
                    // From the first network reply on, the intent-supplied list is hidden and only
                    // the server list shows.
                    newsListContainer.setVisibility(View.GONE);
                    if (spinnerItemCount > 1) {
                        dateLayout.setEnabled(true);
                        spinnerAdapter = new IntradaySpinnerAdatper(context, spinnerItems);
                        if ("".equals(selectedDateText)) {
                            selectedDateText = spinnerItems.get(0).getShow_ymd();
                            dateTextView.setText(selectedDateText);
                        } else {
                            dateTextView.setText(selectedDateText);
                        }
                        popupListView.setAdapter(spinnerAdapter);
                    } else {
                        dateLayout.setEnabled(false);
                    }
                    subTitleView.setText(jsonObject.getString("all_count"));
                    // Stores the decrypted JSON under the request that produced it, so a later
                    // loadData without networkMode and with the same request string replays it
                    // through parseResonateResult.
                    saveLocalData(requestKey, json);
                    System.out.println("insert_++" + json);
                    if (resonateStockList.size() > 0) {
                        noRecordView.setVisibility(View.GONE);
                        // An existing adapter means a load-more reply, so its rows are appended.
                        // Refresh, retry and date picks null the adapter, so their replies take
                        // the else branch and get a new adapter.
                        if (resonateListAdapter != null) {
                            if (resonateStockList != null && resonateStockList.size() > 0) {
                                for (IntradayClouldStockModel stockModel : resonateStockList) {
                                    resonateListAdapter.addModel(stockModel);
                                }
                                resonateListAdapter.notifyDataSetChanged();
                            }

                        } else {
                            resonateListAdapter = new IntradayCloudStockListAdapter(context, resonateStockList, "1");
                            newsListView.setVisibility(View.VISIBLE);
                            newsListView.setAdapter(resonateListAdapter);
                        }
                    } else {
                        if (pageIndex < 2) {
                            noRecordView.setVisibility(View.VISIBLE);
                            newsListView.setVisibility(View.GONE);
                            pageIndex--;
                        } else {
                            Toast.makeText(IntradayCloudStockResonateListActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if ("2".equals(result)) {
                    MyToast.showToast(context, R.mipmap.ico_topup_failure, jsonObject.getString("msg"), 0);
                } else if ("4".equals(result)) {
                    MyToast.showToast(context, R.mipmap.ico_topup_failure, jsonObject.getString("msg"), 0);
                } else if ("5".equals(result)) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Clears the stored login fields one by one, opens the login screen and exits
                    // the application.
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();
                    Intent i = new Intent(context, MainLoginActivity.class);
                    i.putExtra("show_pop", "0");
                    startActivity(i);
                    ApplicationClass.getInstance().exit();
                } else {
                    if (pageIndex < 2) {
                        noRecordView.setVisibility(View.VISIBLE);
                        newsListView.setVisibility(View.GONE);
                        pageIndex--;
                    } else {
                        Toast.makeText(IntradayCloudStockResonateListActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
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
     * 构建请求参数
     *
     * @return 请求参数的JSON字符串
     * @throws JSONException
     */
    public String buildRequestJson() throws JSONException {
        // Builds the request sent both over HTTP and to the binder. member_id defaults to "0" when
        // not stored, and data_time_ymd is "0" until a date is chosen. The JSON string also serves
        // as the cache key, so every field here affects cache hits.
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "resonateList");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        // n is the page number and can be 0 after an empty first page.
        msgObject.put("n", pageIndex);
        msgObject.put("data_time_ymd", dataTimeYmd);
        System.out.println("msgObject = " + msgObject);
        return msgObject.toString();
    }
}
