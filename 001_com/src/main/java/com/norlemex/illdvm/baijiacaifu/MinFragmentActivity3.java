/*
 * Shows a two-tab list of recommended stocks with a horizontal row of teacher entries above it,
 * filled from an encrypted JSON service. Each request builds a JSON body, AES-encrypts it with the
 * key and iv string resources, and posts it form-encoded as "para=<cipher>"; each callback
 * decrypts the reply and branches on its "result" field. The first tab uses stockList and the
 * second uses followStockList. Both are paged by sending the last shown item's recommend_stock_id
 * as the "n" cursor, and the flags isMoreRequest and isFollowMoreRequest tell the callbacks
 * whether to append a page or replace the list. The first onResume is skipped because initViews
 * has already fetched. Later resumes fetch again, and onResume and onPause also send messages
 * through the application's binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.MinFragment3HorAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.MinFragment3VerAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.MinFragment3Model;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.AutoSplitTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because callbacks replace list references rather than refilling them, a new adapter is built and
 * set on stockListView each time a list is swapped. Otherwise the ListView would keep showing the
 * old list object.
 */
public class MinFragmentActivity3 extends BaseActivity implements View.OnClickListener {

    private LinearLayout searchLayout;
    private LinearLayout emptyLayout;
    private RecyclerView teacherRecyclerView;
    TwinklingRefreshLayout refreshLayout;
    AutoSplitTextView descriptionText;
    private ListView stockListView;
    private TextView titleLeftText, headerTitleText;
    private View headerView;
    private View footerView;
    private TextView tabOneText, tabTwoText;
    private View tabOneLine, tabTwoLine;
    LinearLayout remindSettingLayout;
    private RelativeLayout newPicLayout, titleRelative;
    private MinFragment3HorAdapter teacherAdapter;
    private MinFragment3VerAdapter stockAdapter;
    /**
     * Gson needs these TypeToken types to keep the List<MinFragment3Model> element type at
     * runtime. With a raw List it would produce generic maps instead of models.
     */
    private Type teacherListType;
    private Type stockListType, followListType;
    /**
     * Holds the horizontal teacher row. It is read by position in the item click handler, so it
     * must stay the same list the teacher adapter was built with.
     */
    private List<MinFragment3Model> teacherList = new ArrayList<>();
    /**
     * Holds the first tab's entries. Its last element is the paging cursor for
     * buildMoreRecommendJson.
     */
    private List<MinFragment3Model> stockList = new ArrayList<>();
    /**
     * Holds the second tab's entries. Its last element is the paging cursor when
     * isFollowMoreRequest is true.
     */
    private List<MinFragment3Model> followStockList = new ArrayList<>();
    /**
     * When true, the matching callback appends the returned page and the request sends the last
     * item id as "n". When false, the callback replaces the whole list and the first page is asked
     * for with "one".
     */
    private boolean isMoreRequest = false, isFollowMoreRequest = false;
    /**
     * isNewTab is true while the first tab is shown. isResumed turns true on the second and later
     * onResume calls and picks a branch in MyStringCallback. isFirstFollowLoad makes the next tap
     * on the second tab fetch from the server. noNewPic remembers the last "have_new" answer for
     * updateNewPicVisibility.
     */
    private boolean isNewTab = true, isResumed = false, isFirstFollowLoad = true, noNewPic = false;

    private boolean isFirstResume = true;// 首次 onResume 时不再请求，initViews 中已请求过
    public static boolean needsTeacherAdapterInit;// 为 true 时，onResume 后的请求会重新初始化 teacherAdapter

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The static slot points at the most recent instance's listener, and ownFinishListener
        // keeps this instance's own copy for onDestroy to compare against.
        MinFragmentActivity3.finishListener = ownFinishListener = new FinishListener() {
        };

        saveStrategyType("4");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static slot only if no newer instance has replaced it. Destroying an older
        // activity therefore leaves a live one's listener in place.
        if (MinFragmentActivity3.finishListener == ownFinishListener)
            MinFragmentActivity3.finishListener = null;
    }

    public abstract class FinishListener {
    }

    public static FinishListener finishListener;
    private FinishListener ownFinishListener;

    @Override
    public void initViews() {
        // initViews calls findViewById, so initData must already have set the content view before
        // it runs.
        followListType = new TypeToken<List<MinFragment3Model>>() {
        }.getType();
        teacherListType = new TypeToken<List<MinFragment3Model>>() {
        }.getType();
        stockListType = new TypeToken<List<MinFragment3Model>>() {
        }.getType();
        gson = new Gson();
        searchLayout = findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        stockListView = findViewById(R.id.rv2);
        // The second assignment is the one that stays, so at start the list is bound to
        // followStockList. That list is empty until the follow request fills it, and
        // MyStringCallback later binds stockList.
        stockListView.setAdapter(stockAdapter = new MinFragment3VerAdapter(context, stockList));
        stockListView.setAdapter(stockAdapter = new MinFragment3VerAdapter(context, followStockList));
        stockListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        titleRelative = findViewById(R.id.title_relative);
        headerView = LayoutInflater.from(context)
                .inflate(R.layout.head_min3, null, false);
        footerView = LayoutInflater.from(context)
                .inflate(R.layout.footer_min3_view, null, false);
        // The header carries the description, the tab switch, the new-pic badge and the teacher
        // row. The footer carries the empty-state layout. Both stay attached when the adapter is
        // swapped later.
        stockListView.addHeaderView(headerView);
        stockListView.addFooterView(footerView);
        headerTitleText = headerView.findViewById(R.id.tv_title1);
        headerTitleText.setVisibility(View.GONE);
        titleLeftText = headerView.findViewById(R.id.title_textview_left);
        titleLeftText.setText("云股投顾机构版");
        descriptionText = headerView.findViewById(R.id.tv_1);

        descriptionText.setText("本功能由示例财经中心结合公司核心算法提供给机构的VIP内参。极为私密，价值颇高，绝不建议外传，以免影响大势。本功能所有建议只作为投资参考，不作为投资依据。股市有风险，投资需谨慎。");

        emptyLayout = footerView.findViewById(R.id.no_common);
        headerView.findViewById(R.id.item1).setOnClickListener(this);
        headerView.findViewById(R.id.item2).setOnClickListener(this);
        tabOneText = headerView.findViewById(R.id.item1_tv);
        tabTwoText = headerView.findViewById(R.id.item2_tv);
        tabOneLine = headerView.findViewById(R.id.item1_line);
        tabTwoLine = headerView.findViewById(R.id.item2_line);
        remindSettingLayout = headerView.findViewById(R.id.go_remind_setting);
        newPicLayout = headerView.findViewById(R.id.pic_have_new);
        newPicLayout.setOnClickListener(this);
        teacherRecyclerView = headerView.findViewById(R.id.rv1);
        // The teacher row scrolls sideways. Its adapter is set only when MyStringCallback parses
        // "data1".
        LinearLayoutManager layoutManager = new LinearLayoutManager(MinFragmentActivity3.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teacherRecyclerView.setLayoutManager(layoutManager);
        // Makes the initial request here. The first onResume deliberately does not repeat it.
        requestRecommendStockList();
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_min_fragment_3);
    }

    @Override
    @SuppressLint("NewApi")
    public void initListeners() {
        // Refresh just ends the spinner on the next pass of the message loop. Pull-to-refresh is
        // also switched off wherever the tabs are set up, so only load-more does any work.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isNewTab) {
                            isMoreRequest = true;
                            requestMoreRecommendList();
                        } else if (followStockList != null && followStockList.size() > 0) {
                            isFollowMoreRequest = true;
                            requestFollowRecommendList();
                        }
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }
        });

        remindSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFirstLoginDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                MyUtils.fromJpush(this);
                break;
            // Switching back to the first tab makes no request. It rebinds the already loaded
            // stockList and resets isMoreRequest, so the next load-more pages on from its last
            // item.
            case R.id.item1:
                tabOneText.setTextColor(Color.parseColor("#ff5151"));
                tabTwoText.setTextColor(Color.parseColor("#888888"));
                tabOneLine.setVisibility(View.VISIBLE);
                tabTwoLine.setVisibility(View.GONE);
                tabOneLine.setBackgroundColor(Color.parseColor("#ff5151"));
                tabTwoLine.setBackgroundColor(Color.parseColor("#888888"));
                isNewTab = true;
                isMoreRequest = false;
                updateNewPicVisibility();
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadmore(true);
                stockAdapter = new MinFragment3VerAdapter(context, stockList);
                stockListView.setAdapter(stockAdapter);
                break;
            case R.id.item2:
                tabTwoText.setTextColor(Color.parseColor("#ff5151"));
                tabOneText.setTextColor(Color.parseColor("#888888"));
                tabTwoLine.setVisibility(View.VISIBLE);
                tabOneLine.setVisibility(View.GONE);
                tabTwoLine.setBackgroundColor(Color.parseColor("#ff5151"));
                tabOneLine.setBackgroundColor(Color.parseColor("#888888"));
                isNewTab = false;
                isFollowMoreRequest = false;
                updateNewPicVisibility();
                // On the first visit to the second tab there is no data yet. The fetch's callback
                // sets the layout, and the return skips the empty-list branch below, which would
                // otherwise flash the empty view.
                if (isFirstFollowLoad) {
                    requestFollowRecommendList();
                    isFirstFollowLoad = false;
                    return;
                }
                Log.v("TAG", "list2b=" + followStockList.size());
                if (followStockList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadmore(true);
                    stockAdapter = new MinFragment3VerAdapter(context, followStockList);
                    stockListView.setAdapter(stockAdapter);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    newPicLayout.setVisibility(View.GONE);
                    stockAdapter = new MinFragment3VerAdapter(context, followStockList);
                    stockListView.setAdapter(stockAdapter);
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadmore(false);
                }
                break;
            // The new-pic badge opens the mall web page with GOODS_TYPE "6", the same target used
            // when the main request returns result "3".
            case R.id.pic_have_new:
                startActivity(new Intent(context, SingleProductMallWebActivity.class)
                        .putExtra("GOODS_TYPE", "6"));
                break;
        }
    }

    /**
     * Reapplies the badge state from the last "have_new" value, so switching tabs does not need a
     * new request.
     */
    private void updateNewPicVisibility() {
        if (noNewPic) {
            newPicLayout.setVisibility(View.GONE);
        } else {
            newPicLayout.setVisibility(View.VISIBLE);
        }
    }

    private void requestFollowRecommendList() {
        // The dialog is shown before the body is built. If building or encryption throws, it is
        // dismissed and no request is sent.
        loading.show();
        String str = null;
        try {
            String content = buildFollowRecommendJson();
            String data = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv),
                    content);
            str = "para=" + data;
        } catch (Exception e) {
            e.printStackTrace();
            if (loading != null) loading.dismiss();
            return;
        }
        // The encrypted text goes into the body as a single form field named para. The reply is
        // handled by the follow callback.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(str)
                .build()
                .execute(new getFollowRecommendListListCallback());
    }

    private void requestMoreRecommendList() {
        loading.show();
        String str = null;
        try {
            // When stockList is empty, reading its last element throws. The catch below then
            // dismisses the dialog and skips the request.
            String content = buildMoreRecommendJson();
            String data = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv),
                    content);
            str = "para=" + data;
        } catch (Exception e) {
            e.printStackTrace();
            if (loading != null) loading.dismiss();
            return;
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(str)
                .build()
                .execute(new getMoreRecommendListCallback());
    }

    public String buildFollowRecommendJson() throws JSONException {
        JSONObject JSONObject = new JSONObject();
        JSONObject.put("action", "getFollowRecommendList");
        JSONObject.put("member_id", preferences.getString("member_id", "0"));
        JSONObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        JSONObject.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        // Example: the first page sends n="one". If the last followed item has recommend_stock_id
        // 120, the next page sends n=120.
        if (!isFollowMoreRequest) {
            JSONObject.put("n", "one");
        } else {
            // Needs a non-empty followStockList. onLoadMore checks this before setting
            // isFollowMoreRequest.
            JSONObject.put("n", followStockList.get(followStockList.size() - 1).getRecommend_stock_id());
        }
        System.out.println("MoreRecommendListJSONObject=" + JSONObject.toString());
        return JSONObject.toString();
    }

    private void requestRecommendStockList() {
        loading.show();
        String str = null;
        try {
            String content = buildRecommendStockJson();
            String data = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), content);
            str = "para=" + data;
        } catch (Exception e) {
            e.printStackTrace();
            if (loading != null) loading.dismiss();
            return;
        }
        // MyStringCallback handles the reply. The same method is reused on later resumes, with
        // isResumed choosing how the reply is applied.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(str)
                .build()
                .execute(new MyStringCallback());
    }

    public String buildRecommendStockJson() throws JSONException {
        JSONObject JSONObject = new JSONObject();
        // Always asks for the first page. The list shown after this request is replaced, never
        // appended to.
        JSONObject.put("action", "getRecommendStockListNew");
        JSONObject.put("member_id", preferences.getString("member_id", "0"));
        JSONObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        JSONObject.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        JSONObject.put("n", "one");
        System.out.println("yungutougureq=" + JSONObject.toString());
        return JSONObject.toString();
    }

    public String buildMoreRecommendJson() throws JSONException {
        JSONObject JSONObject = new JSONObject();
        JSONObject.put("action", "getMoreRecommendList");
        JSONObject.put("member_id", preferences.getString("member_id", "0"));
        JSONObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        JSONObject.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        // The cursor is the id of the last first-tab item, so pages follow on in the order the
        // server returned them.
        JSONObject.put("n", stockList.get(stockList.size() - 1).getRecommend_stock_id());
        System.out.println("MoreRecommendListJSONObject=" + JSONObject.toString());
        return JSONObject.toString();
    }

    @Override
    public void startPage(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(context, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back first runs MyUtils.fromJpush and then still reaches the default key handling
            // through super.
            case KeyEvent.KEYCODE_BACK:
                MyUtils.fromJpush(this);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class getFollowRecommendListListCallback extends StringCallback {

        @Override
        public void onResponse(final String rspStr, int id) {
            // Dismissing before parsing means a decrypt or JSON failure, which is only printed,
            // still clears the dialog and leaves the list as it was.
            if (loading != null) loading.dismiss();
            try {
                String dataStr = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv),
                        rspStr);
                Log.v("TAG", "more2=" + dataStr);
                JSONObject jsonObject = new JSONObject(dataStr);
                String result = jsonObject.getString("result");
                // Result "0" is success and result "2" carries a message to show. Any other value
                // changes nothing.
                if ("0".equals(result)) {
                    updateNewPicVisibility();
                    emptyLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadmore(true);

                    List<MinFragment3Model> pageList = gson.fromJson(jsonObject.getString("data"), stockListType);
                    // A load-more page is handed to the adapter item by item and then redrawn. An
                    // empty page leaves the list alone.
                    if (isFollowMoreRequest) {
                        if (pageList != null && pageList.size() > 0) {
                            for (MinFragment3Model t : pageList) {
                                stockAdapter.addModel(t);
                            }
                            Log.v("TAG", "aaaaa");
                            stockAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Log.v("TAG", "bbbbb");
                        // On a first-page load the reference itself is replaced, so a new adapter
                        // is needed to show the new list.
                        followStockList = pageList;
                        stockAdapter = new MinFragment3VerAdapter(context, followStockList);
                        stockListView.setAdapter(stockAdapter);
                    }
                } else if ("2".equals(result)) {
                    Toast.makeText(MinFragmentActivity3.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT)
                            .show();
                    // Only a failed first-page load empties the tab. A failed later page keeps
                    // what is already shown.
                    if (!isFollowMoreRequest) {
                        newPicLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        // The old list object is cleared in place and its adapter redrawn before
                        // the rebinding. Load-more is then disabled so no cursor is read from the
                        // empty list.
                        followStockList.clear();
                        stockAdapter.notifyDataSetChanged();
                        stockAdapter = new MinFragment3VerAdapter(context, followStockList);
                        stockListView.setAdapter(stockAdapter);
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.setEnableLoadmore(false);
                    }
                    Log.v("TAG", "2222222222222");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }
    }

    private class getMoreRecommendListCallback extends StringCallback {

        @Override
        public void onResponse(final String rspStr, int id) {
            if (loading != null) loading.dismiss();
            try {
                String dataStr = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv),
                        rspStr);
                Log.v("TAG", "more=" + dataStr);
                JSONObject jsonObject = new JSONObject(dataStr);
                String result = jsonObject.getString("result");
                // Success always re-enables load-more, so after a failed page the user can try the
                // same cursor again.
                if ("0".equals(result)) {
                    emptyLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadmore(true);
                    boolean isorigin = isMoreRequest;
                    List<MinFragment3Model> pageList = gson.fromJson(jsonObject.getString("data"), stockListType);
                    // Load-more appends through the adapter. Any other call replaces stockList and
                    // rebinds, the same pattern the follow callback uses.
                    if (isMoreRequest) {
                        if (pageList != null && pageList.size() > 0) {
                            for (MinFragment3Model t : pageList) {
                                stockAdapter.addModel(t);
                            }
                            stockAdapter.notifyDataSetChanged();
                        }
                    } else {
                        stockList = pageList;
                        stockAdapter = new MinFragment3VerAdapter(context, stockList);
                        stockListView.setAdapter(stockAdapter);
                    }
                } else if ("2".equals(result)) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.v("TAG", "347~~");
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }
    }

    /**
     * Handles the main response, which carries the stock list in "data", the teacher row in
     * "data1" and the badge flag in "have_new". Result "3" leaves the page for the mall page.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onResponse(String t, int id) {
            if (null != loading) {
                loading.dismiss();
            }
            try {
                String mahStr = AES.decrypt(getResources()
                        .getString(R.string.key), getResources().getString(R.string.iv), t);

                DataTools.showLog("yungutougustr=", mahStr);

                final JSONObject obj = new JSONObject(mahStr);

                String result = obj.getString("result");
                if ("0".equals(result)) {
                    // The title, header and footer are made visible only after a successful first
                    // response.
                    titleRelative.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);

                    // Deferred to the next pass of the message loop, this clears the TOU_FIRST
                    // preference once. Later runs find it already false and write nothing.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                boolean tou_first = preferences.getBoolean("TOU_FIRST", true);
                                if (tou_first) {
                                    editor.putBoolean("TOU_FIRST", false).commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0);


                    // After a resume, the reply updates only what the current state needs instead
                    // of rebuilding everything.
                    if (isResumed)//在onResume后请求的接口
                    {
                        // While the second tab shows no entries, the badge stays hidden and
                        // noNewPic keeps its earlier value, so switching tabs later uses the
                        // previous answer.
                        if (!isNewTab && (followStockList.size() == 0)) {
                            newPicLayout.setVisibility(View.GONE);
                        } else {
                            if (obj.optString("have_new").equals("1")) {
                                newPicLayout.setVisibility(View.VISIBLE);
                                noNewPic = false;
                            } else {
                                newPicLayout.setVisibility(View.GONE);
                                noNewPic = true;
                            }
                        }
                        // The static flag can be set from outside this class. It is cleared once
                        // used, so later resumes keep the existing teacher adapter.
                        if (MinFragmentActivity3.needsTeacherAdapterInit) {
                            teacherList = gson.fromJson(obj.getString("data1"), teacherListType);
                            teacherRecyclerView.setAdapter(
                                    teacherAdapter = new MinFragment3HorAdapter(context, teacherList));
                            teacherAdapter.setOnItemClickListener(new MinFragment3HorAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Log.v("TAG", "popo1=" + position);
                                    startActivity(new Intent(context, TeacherActivity.class)
                                            .putExtra("recommendLicence", teacherList.get(position).getRecommend_licence()));
                                }
                            });

                            needsTeacherAdapterInit = false;
                        }

                        // The first tab is rebuilt only while it is showing. The second tab's data
                        // is refreshed by the separate follow request started in onResume.
                        if (isNewTab)//当前处于新的标签
                        {
                            // Emptying the old list object before replacing the reference leaves
                            // the outgoing adapter with an empty list.
                            stockList.clear();
                            stockList = gson.fromJson(obj.getString("data"), stockListType);
                            stockAdapter = new MinFragment3VerAdapter(context, stockList);

                            // runOnUiThread runs the block at once when already on the main thread
                            // and otherwise posts it there, so the adapter swap always touches
                            // views on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stockListView.setAdapter(stockAdapter);
                                }
                            });

                            // Resetting this makes the next tap on the second tab fetch followed
                            // entries again rather than show the older list.
                            isFirstFollowLoad = true;
                        }
                    } else//此条件开始，是在onCreate后请求的接口
                    {
                        // The first response after creation sets up everything: the badge, the
                        // teacher row, the first tab's list and load-more. These are the defaults
                        // the tabs start from.
                        emptyLayout.setVisibility(View.GONE);
                        if (obj.optString("have_new").equals("1")) {
                            newPicLayout.setVisibility(View.VISIBLE);
                            noNewPic = false;
                        } else {
                            newPicLayout.setVisibility(View.GONE);
                            noNewPic = true;
                        }

                        teacherList = gson.fromJson(obj.getString("data1"), teacherListType);
                        teacherRecyclerView.setAdapter(
                                teacherAdapter = new MinFragment3HorAdapter(context, teacherList));
                        teacherAdapter.setOnItemClickListener(new MinFragment3HorAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Log.v("TAG", "popo1=" + position);
                                startActivity(new Intent(context, TeacherActivity.class)
                                        .putExtra("recommendLicence", teacherList.get(position).getRecommend_licence()));
                            }
                        });

                        // The first tab starts with this page. Load-more later pages on from its
                        // last recommend_stock_id.
                        stockList = gson.fromJson(obj.getString("data"), stockListType);
                        stockAdapter = new MinFragment3VerAdapter(context, stockList);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setVisibility(View.VISIBLE);
                                refreshLayout.setEnableRefresh(false);
                                refreshLayout.setEnableLoadmore(true);
                                stockListView.setAdapter(stockAdapter);
                            }
                        });
                    }
                } else if ("3".equals(result)) {
                    startActivity(new Intent(context, SingleProductMallWebActivity.class)
                            .putExtra("GOODS_TYPE", "6"));
                    overridePendingTransition(0, 0);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Exception=" + e);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (null != context && null != ApplicationClass.getInstance().mMyBinder) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putBoolean("come_from_JPush", false).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume comes right after the request made in initViews. Every later one
        // refreshes, and on the second tab it also reloads the first page of followed entries.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            isResumed = true;
            requestRecommendStockList();
            Log.v("TAG", "isNew=" + isNewTab);
            if (!isNewTab) {
                isFollowMoreRequest = false;
                requestFollowRecommendList();
            }
        }

        // Sends the recommend message through the binder on every resume, including the first,
        // whenever the binder is available.
        try {
            if (null != context && null != ApplicationClass.getInstance().mMyBinder) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildPushRecommendJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String buildPushRecommendJson() throws JSONException {
        JSONObject JSONObject = new JSONObject();
        // A true come_from_JPush flag selects the "_Push" action. onPause resets the flag, so only
        // the resume right after it was set sends that action.
        if (preferences.getBoolean("come_from_JPush", false)) {
            JSONObject.put("action", "getRecommendStockListNew_Push");
        } else {
            JSONObject.put("action", "getRecommendStockListNew");
        }
        JSONObject.put("member_id", preferences.getString("member_id", "0"));
        JSONObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        JSONObject.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        // Like the first-page request, this always asks for the first page with "one".
        JSONObject.put("n", "one");
        System.out.println(JSONObject.toString());
        return JSONObject.toString();
    }
}
