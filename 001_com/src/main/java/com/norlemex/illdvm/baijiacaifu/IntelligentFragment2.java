/*
 * Shows the member's trade records (side, price, quantity, amount, time) as a paged list, loaded
 * over HTTP with pull-to-refresh and load-more. The page counter travels in the request as "n". A
 * refresh resets it to 1 and replaces the rows, while each load-more bumps it and appends the
 * reply's rows. MyStringCallback parses the replies and creates the adapter on the first data. On
 * any failure it steps the page back, unless it is 1, so that the same page is requested again.
 * The static viewCreated and dataLoaded flags decide which binder messages setUserVisibleHint
 * sends when the page is shown or hidden.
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
import com.norlemex.illdvm.baijiacaifu.adapter.Intelligent2Adapter;
import com.norlemex.illdvm.baijiacaifu.model.IntelligentModel2;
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
public class IntelligentFragment2 extends BaseFragment {

    View rootView;

    /**
     * Static, so shared by every instance. It is set when a view is inflated, cleared in
     * onDestroy, and checked first in setUserVisibleHint.
     */
    public static boolean viewCreated = false;
    /**
     * Set after any successful HTTP reply, even one that failed to parse; only then does hiding
     * the page send the leave message.
     */
    public static boolean dataLoaded = false;

    /**
     * One-based page sent as "n". The reply handler reads the current value, not the one captured
     * at request time.
     */
    private int page = 1;

    SwipeRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    /**
     * Static and replaced on every reply with result "0", so it holds only the latest page's rows,
     * not everything the adapter shows.
     */
    static List<IntelligentModel2> models;

    NestedScrollView noDataView;

    Intelligent2Adapter adapter;

    private boolean isRefreshing = false;

    /**
     * Invoked directly, so it runs at once on the caller's thread; an arg1 of 0 stops the spinner.
     */
    private Handler refreshHandler = new Handler() {
        public void handleMessage(Message message) {
            if (message.arg1 == 0) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
    };

    public static IntelligentFragment2 newInstance() {
        return new IntelligentFragment2();
    }

    /**
     * Same body as the type 1 request but with type "2" and the page number: after two load-mores,
     * n is 3.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "smartAdvisorList");
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        msgObject.put("mac_id", MyUtils.getIMEI(getActivity().getApplicationContext()));
        msgObject.put("type", "2");
        msgObject.put("n", page);
        System.out.println("msgObject1===" + msgObject);
        return msgObject.toString();
    }

    /**
     * Posts to new_url2 and routes the reply to MyStringCallback; if the body can't be built,
     * content stays null.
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
        // Inflates the intelligent_fragment1 layout, whose view IDs the lookups below rely on.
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

        // Reset before the first load so a recreated view asks for page 1 and builds its own
        // adapter and load-more listener.
        page = 1;
        adapter = null;

        loadList();
        Log.v("TAG", "102==");

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 加载最新数据
                Message message = new Message();
                message.arg1 = 0;
                // Stops the swipe spinner at once; isRefreshing then blocks touches until the
                // reply.
                refreshHandler.handleMessage(message);
                isRefreshing = true;
                // Page 1 makes the reply replace the rows instead of appending them.
                page = 1;
                loadList();
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes touches during a refresh so the list can't be scrolled or tapped
                // mid-reload.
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
        // Clearing the static flags makes the next instance start unloaded.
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
        // Hints that arrive before the view exists send nothing.
        if (!viewCreated) {
            return;
        }

        if (isAdded()) {
            if (!isVisibleToUser) {
                // The leave message is sent only after at least one reply has arrived.
                if (dataLoaded) {
                    try {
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
                        // Showing the page sends the list request JSON, current page included,
                        // over the binder and marks the page visible.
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
                Log.v("TAG", "JSON222=" + obj);
                String result = obj.getString("result");
                if ("0".equals(result)) {
                    models = new ArrayList<IntelligentModel2>();
                    JSONArray jsonArray = obj.optJSONArray("data");
                    if (jsonArray.length() != 0) {
                        if (page == 1) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                        }

                        // optString gives an empty string for any missing field, so each setter
                        // gets a non-null value.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj2 = jsonArray.optJSONObject(i);
                            IntelligentModel2 model = new IntelligentModel2();
                            model.setSecurityID(obj2.optString("SecurityID"));
                            model.setSymbol(obj2.optString("Symbol"));
                            model.setBusinessSide(obj2.optString("BusinessSide"));
                            model.setPresentPrice(obj2.optString("PresentPrice"));
                            model.setQuantity(obj2.optString("Quantity"));
                            model.setTradeAmount(obj2.optString("TradeAmount"));
                            model.setTradeTime(obj2.optString("TradeTime"));
                            models.add(model);

                        }

                        // The first reply with rows creates the adapter and registers load-more
                        // exactly once; later replies reuse it.
                        if (adapter == null) {
                            adapter = new Intelligent2Adapter(context, R.layout.item_intelligent2, models);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    // Loads only while attached, since loadList reads resources
                                    // and the activity. With page 1 shown, reaching the end makes
                                    // page 2 and posts n=2.
                                    if (isAdded()) {
                                        page++;
                                        loadList();
                                    }
                                }
                            }, recyclerView);
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    if (position < models.size()) {

                                    } else {
                                        System.out.print("java.lang.IndexOutOfBoundsException");
                                    }
                                }
                            });
                        } else if (page == 1) {
                            adapter.setNewData(models);
                        } else {
                            adapter.addData(models);
                        }
                    } else {
                        // An empty later page leaves the existing rows in place and only completes
                        // the load-more.
                        if (page == 1) {
                            refreshLayout.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (adapter != null) {
                        adapter.loadMoreComplete();
                    }
                } else if ("2".equals(result)) {
                    // Code "2" tells the adapter there is nothing more to load. The no-data view
                    // replaces the list only on page 1, so running out on a later page keeps the
                    // rows shown.
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                    }
                    if (page == 1) {
                        refreshLayout.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                // A reply that can't be parsed goes through the same rollback as a network error.
                handleFailure(e);
            } finally {
                isRefreshing = false;
                dataLoaded = true;
            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            // Unlike a successful reply, an error leaves dataLoaded unchanged.
            isRefreshing = false;
            handleFailure(e);
        }

        /**
         * Steps the page back so the next load-more asks again for the failed page: if page 3
         * fails, the page becomes 2 and the retry bumps it to 3 again. Page 1 is never lowered,
         * and the adapter's load-more is marked failed.
         */
        private void handleFailure(Exception e) {
            Log.e("TAG", "list request failed", e);
            if (page > 1) {
                page--;
            }
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }
}
