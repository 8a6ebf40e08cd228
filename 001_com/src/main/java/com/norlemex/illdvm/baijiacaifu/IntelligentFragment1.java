/*
 * Loads the signed-in member's security positions (market value, profit, quantities, cost, price)
 * from the server and shows them in a pull-to-refresh list. When nothing comes back, an
 * empty-state view takes the list's place. onCreateView wires up the views, resets the page and
 * adapter, and fires the first request; pulling to refresh fires the same request again.
 * MyStringCallback parses each reply into IntelligentModel rows and either creates the adapter or
 * hands it the new list. The static viewCreated and dataLoaded flags, shared by every instance of
 * the class, decide which messages setUserVisibleHint sends through the application's binder when
 * the page is shown or hidden.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.IntelligentAdapter;
import com.norlemex.illdvm.baijiacaifu.model.IntelligentModel;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class IntelligentFragment1 extends BaseFragment {

    View rootView;

    /**
     * Static, so one flag covers all instances. It is set once a view is inflated, cleared in
     * onDestroy, and checked first in setUserVisibleHint so that no binder message goes out before
     * the views exist.
     */
    public static boolean viewCreated = false;
    /**
     * Set in the callback's finally block after any HTTP reply, even one whose body failed to
     * parse. Hiding the page sends the leave message only while this is true.
     */
    public static boolean dataLoaded = false;

    /**
     * Reset to 1 on create and on refresh; the reply handler switches the list and empty-state
     * views only when it is 1.
     */
    private int page = 1;

    SwipeRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    /**
     * Static list, replaced by a fresh ArrayList on every reply with result "0", so it holds only
     * the latest reply's rows.
     */
    static List<IntelligentModel> models;

    NestedScrollView noDataView;

    IntelligentAdapter adapter;

    /**
     * True from a pull-to-refresh until the reply arrives, so the list's touch listener swallows
     * touches during a reload.
     */
    private boolean isRefreshing = false;

    /**
     * Called directly rather than through sendMessage, so it runs at once on the caller's thread;
     * an arg1 of 0 stops the refresh spinner.
     */
    private Handler refreshHandler = new Handler() {
        public void handleMessage(Message message) {
            if (message.arg1 == 0) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
    };

    public static IntelligentFragment1 newInstance() {
        return new IntelligentFragment1();
    }

    /**
     * Builds the POST body for list type 1; member_id falls back to "0" when none is stored. It
     * calls getActivity() for the application context, so the fragment must be attached.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "smartAdvisorList");
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        msgObject.put("mac_id", MyUtils.getIMEI(getActivity().getApplicationContext()));
        msgObject.put("type", "1");
        System.out.println("msgObject1===" + msgObject);
        return msgObject.toString();
    }

    /**
     * Posts the body to the new_url2 address and hands the reply to MyStringCallback. If building
     * the body throws, the exception is printed and content stays null.
     */
    private void loadList() {
        String content = null;
        try {
            content = buildRequestJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(getResources().getString(R.string.new_url2))
                .content(content)
                .build()
                .execute(new MyStringCallback());
    }

    @Override
    protected void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.intelligent_fragment1, container, false);
        viewCreated = true;
        refreshLayout = rootView.findViewById(R.id.srf_financial);
        refreshLayout.setSize(1);// 设置旋转小样式
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);// 设置旋转背景色
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);// 设置旋转颜色

        recyclerView = (RecyclerView) rootView.findViewById(R.id.news_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));

        noDataView = rootView.findViewById(R.id.tv_no_data);

        // Reset before the first load so a recreated view starts from page 1 with its own adapter.
        page = 1;
        adapter = null;

        // The first load starts as soon as the views are found, before the refresh listener is
        // registered.
        loadList();
        Log.v("TAG", "102==");

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 加载最新数据
                Message message = new Message();
                message.arg1 = 0;
                // Hides the swipe spinner straight away; while the reload runs, isRefreshing
                // blocks touches instead.
                refreshHandler.handleMessage(message);
                isRefreshing = true;
                // Going back to page 1 lets the reply switch the list and empty-state views again.
                page = 1;
                loadList();
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list can't be scrolled or tapped while
                // a refresh is in flight.
                if (isRefreshing) {
                    return true;
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flags are static, so clearing them here makes the next instance start without a
        // loaded state.
        viewCreated = false;
        dataLoaded = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive before onCreateView; until the view exists nothing is sent.
        if (!viewCreated) {
            return;
        }

        if (isAdded()) {
            if (!isVisibleToUser) {
                // The leave message goes out only after a reply has arrived at least once.
                if (dataLoaded) {
                    try {
                        // Skipped when there is no context or the application's binder is not yet
                        // set.
                        if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                        // Showing the page sends the same JSON used for the HTTP list request over
                        // the binder, then marks the page visible.
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userVisible = true;
            }
        }
    }

    public class MyStringCallback extends StringCallback {

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject obj = new JSONObject(response);
                Log.v("TAG", "JSON111=" + obj);
                String result = obj.getString("result");
                if ("0".equals(result)) {
                    // A new list for each reply, so rows never pile up across refreshes.
                    models = new ArrayList<IntelligentModel>();
                    JSONArray jsonArray = obj.optJSONArray("data");
                    if (jsonArray.length() != 0) {
                        if (page == 1) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                        }

                        // optString turns a missing field into an empty string, so each setter
                        // gets a non-null value.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj2 = jsonArray.optJSONObject(i);
                            IntelligentModel model = new IntelligentModel();
                            model.setSecurityID(obj2.optString("SecurityID"));
                            model.setSymbol(obj2.optString("Symbol"));
                            model.setMarketValue(obj2.optString("MarketValue"));
                            model.setProfit(obj2.optString("Profit"));
                            model.setProfitRate(obj2.optString("ProfitRate"));
                            model.setSellableQty(obj2.optString("SellableQty"));
                            model.setTotalQty(obj2.optString("TotalQty"));
                            model.setCost(obj2.optString("Cost"));
                            model.setPresentPrice(obj2.optString("PresentPrice"));
                            models.add(model);
                        }

                        // The adapter and its click listener are created once per view. Later
                        // responses only hand it the new list.
                        if (adapter == null) {
                            adapter = new IntelligentAdapter(context, R.layout.item_intelligent, models);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    if (position < models.size()) {

                                    } else {
                                        System.out.print("java.lang.IndexOutOfBoundsException");
                                    }
                                }
                            });
                        } else {
                            adapter.setNewData(models);
                        }
                    } else {
                        // An empty array on the first page hides the list and shows the no-data
                        // view.
                        if (page == 1) {
                            refreshLayout.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs even when the array was empty, ending any load-more state the adapter
                    // shows.
                    if (adapter != null) {
                        adapter.loadMoreComplete();
                    }
                } else if ("2".equals(result)) {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                    }
                    refreshLayout.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            } finally {
                isRefreshing = false;
                dataLoaded = true;
            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            Log.v("TAG", "JSON111=" + e.getMessage());
            isRefreshing = false;
        }
    }
}
