/*
 * Shows one strategy tab that either loads webUrl in a WebView or lists the rows given to
 * newInstance and fetches more of them page by page. Paging works as a loop: the adapter's
 * load-more listener raises pageIndex and calls requestStrategyData. That method posts the
 * AES-encrypted buildRequestJson, and MyStringCallback decrypts the reply, appends rows to
 * financialMasterList and sets the adapter's load-more state. A separate path sends short JSON
 * messages through the application's binder from newInstance, pull-to-refresh and onHiddenChanged.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.FinancialMasterAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.FinancialMasterModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows today's strategy entries, either as a paged list or as a web page, depending on webUrl.
 * Its inputs are kept per instance, as its own newInstance call stored them (the member id in a
 * static field).
 */
@SuppressLint("ValidFragment")
public class StrategyFragment1 extends BaseFragment {
    View rootView;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    NestedScrollView noDataView,webScrollView;
    WebView webView;
    FinancialMasterAdapter adapter;
    /**
     * Starts empty, but newInstance replaces it with the caller's list, which may be null; with a
     * null list, onCreateView leaves the list and no-data views as the layout defines them.
     */
    List<FinancialMasterModel> financialMasterList = new ArrayList<>();
    /**
     * Selects the display mode in onCreateView: null changes no container, an empty string selects
     * the list, and any other value is loaded into the WebView.
     */
    String webUrl;
    String goodsType;
    /**
     * Used only in the binder message from buildMoreTodayStrategyJson; the HTTP request reads
     * member_id from sharedPreferences instead.
     */
    static String memberId;
    /**
     * Page number sent as n; it starts at 1, so the first load-more asks for page 2, and a failed
     * load lowers it again so the same page is retried.
     */
    private int pageIndex = 1;
    // Stops the refresh indicator when a message with arg1 == 0 arrives
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only arg1 0 is acted on; any other value leaves the spinner running.
            if (msg.arg1 == 0) {
                refreshLayout.setRefreshing(false);
            }
        }
    };
    /**
     * Static so that newInstance can call it before the fragment exists; it carries only the
     * action and the static member id, with no page or goods type.
     */
    public static String buildMoreTodayStrategyJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getMoreTodayStrategy");
        msgObject.put("member_id",memberId);
        System.out.println("msgObject1===" + msgObject);
        return msgObject.toString();
    }
    private void requestStrategyData() {
        String Para = null;
        try {
            String jsonStr = buildRequestJson();
            // The body is form-encoded as para= followed by the AES output of the request JSON,
            // with key and IV from string resources; if building or encrypting throws, the
            // exception is only printed and Para stays null.
            Para = "para=" + AES.encrypt(this.getResources().getString(R.string.key), this.getResources().getString(R.string.iv),jsonStr );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply arrives asynchronously in MyStringCallback, which reads this instance's
        // pageIndex and adapter.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(Para).build().execute(new MyStringCallback());
    }
    /**
     * Stores the arguments in the new instance (the member id in the static field) before
     * returning it. The binder is notified only if it is already bound.
     */
    public static StrategyFragment1 newInstance(List<FinancialMasterModel> list,String mGoodsType,String mWebUrl,String mMemberId) {
        StrategyFragment1 fragment = new StrategyFragment1();
        fragment.financialMasterList = list;
        fragment.goodsType =mGoodsType;
        fragment.webUrl = mWebUrl;
        memberId = mMemberId;
        try {
            // When no binder is bound yet, no message is sent and nothing here retries it.
            if (ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildMoreTodayStrategyJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fragment;
    }
    /**
     * Handles the encrypted page response. Result "0" and result "2" change the adapter's
     * load-more state, and any other result leaves it as it is. A network error or an exception
     * while decrypting or parsing steps the page back and marks load-more as failed.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Undoes the increment from onLoadMoreRequested: if page 3 fails, pageIndex drops back
            // to 2 and the next load-more asks for 3 again.
            pageIndex--;
            adapter.loadMoreFail();
        }
        @Override
        public void onResponse(String response, int id) {
            try {
                // Uses the same key and IV resources as requestStrategyData; a reply that does not
                // decrypt or parse throws into the catch below.
                String JsonStr = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject contentObject = new JSONObject(JsonStr);
                Log.v("TAG","JSON111="+contentObject);
                // getString throws when result is absent, which the catch treats as a failed page.
                String result=  contentObject.getString("result");
                if ("0".equals(result)){
                    JSONArray strategyArray = contentObject.optJSONArray("data");
                    // If data is absent, optJSONArray returns null and length() throws into the
                    // catch; an empty array skips the redraw but still marks this load complete,
                    // not ended.
                    if (strategyArray.length() != 0) {
                        for (int i = 0; i < strategyArray.length(); i++) {
                            JSONObject strategyObject = strategyArray.optJSONObject(i);
                            FinancialMasterModel strategy = new FinancialMasterModel();
                            strategy.setSecurityID(strategyObject.optString("SecurityID"));
                            strategy.setSymbol(strategyObject.optString("Symbol"));
                            // Only the first entry of data_types is kept; a missing data_types
                            // array makes this call throw, and rows appended before it stay in the
                            // list while the catch marks the load failed.
                            strategy.setData_types(strategyObject.optJSONArray("data_types").optString(0));
                            strategy.setAddtime(strategyObject.optString("addtime"));
                            financialMasterList.add(strategy);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    adapter.loadMoreComplete();
                }else if ("2".equals(result)){
                    // Result 2 tells the adapter there are no further pages, so load-more stops
                    // firing.
                    adapter.loadMoreEnd();
                }
            } catch (Exception e) {
                e.printStackTrace();
                pageIndex--;
                adapter.loadMoreFail();
            }
        }
    }
    /**
     * Unlike buildMoreTodayStrategyJson, it reads member_id from sharedPreferences (default "0")
     * and adds the app version, goods type, the MyUtils.getIMEI value as mac_id and the current
     * pageIndex as n. It calls getActivity(), so it needs an attached fragment.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getMoreTodayStrategy");
        msgObject.put("member_id",  sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        msgObject.put("goods_type",goodsType);
        msgObject.put("mac_id", MyUtils.getIMEI(getActivity().getApplicationContext()));
        msgObject.put("n", pageIndex);
        System.out.println("msgObject1===" + msgObject);
        return msgObject.toString();
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.strategy_fragment1, container, false);
        refreshLayout=rootView.findViewById(R.id.srf_financial);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);
        // Pull-to-refresh only resends the binder message and then stops the spinner; it neither
        // reloads financialMasterList nor resets pageIndex.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    if (ApplicationClass.getInstance().mMyBinder != null) {
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildMoreTodayStrategyJson());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posting through the handler makes setRefreshing(false) run in a later pass of
                // the message loop rather than inside onRefresh.
                Message msg = refreshHandler.obtainMessage();
                msg.arg1 = 0;
                refreshHandler.sendMessage(msg);
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.news_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        noDataView = (NestedScrollView) rootView.findViewById(R.id.tv_no_data);
        webScrollView=  rootView.findViewById(R.id.scroll_wv);
        webView = rootView.findViewById(R.id.webView);
        // Cases: "" with a non-empty list shows the list; "" with an empty list shows the no-data
        // view; "" with a null list changes nothing; any other string shows the WebView.
        if (webUrl!=null){
            if ("".equals(webUrl)){
                if (financialMasterList != null) {
                    Log.v("TAG","89=="+financialMasterList.size()+";"+webUrl);
                    if (financialMasterList.size() > 0) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        webScrollView.setVisibility(View.GONE);
                        Log.v("TAG","102==");
                        // The adapter is created only in this branch, so load-more and
                        // MyStringCallback, which both use adapter, run only when the list started
                        // non-empty.
                        adapter = new FinancialMasterAdapter(context, R.layout.item_financial_master, financialMasterList);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                // isAdded guards the request path, whose getResources and
                                // getActivity calls need an attached fragment; pageIndex is raised
                                // first so buildRequestJson asks for the next page.
                                if (isAdded()) {
                                    pageIndex++;
                                    requestStrategyData();
                                }
                            }
                        }, recyclerView);
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                                // An out-of-range position only prints a text and opens nothing.
                                if (position < financialMasterList.size()) {
                                    List<CharacteristicIndexModel> cisList = new ArrayList<>();
                                    CharacteristicIndexModel cis = new CharacteristicIndexModel();
                                    cis.setKLineType(1);
                                    cis.setCIType(9);
                                    // The row's addtime is rewritten from yyyy-MM-dd to yyyyMMdd
                                    // as the single K-line date marker passed on.
                                    cis.setKLineDate(myUntils.reformatDate(financialMasterList.get(position).getAddtime(), "yyyy-MM-dd", "yyyyMMdd"));
                                    cis.setChildType(0);
                                    cisList.add(cis);
                                    // Open detail activities are finished before the new one
                                    // starts; the one-entry cisList travels as JSON produced by
                                    // gson.
                                    KLineUntils.finishDetailActivities();
                                    JumpActivity.JumpDiagnosisStockDetailActivity(context,
                                            DiagnosisStockDetailActivity2.class, financialMasterList.get(position).getSecurityID(),
                                            financialMasterList.get(position).getSymbol(), "3", 1, KLineUntils.financeMaster + 1, gson.toJson(cisList));
                                } else System.out.print("java.lang.IndexOutOfBoundsException");
                            }
                        });
                    } else {
                        refreshLayout.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                webScrollView.setVisibility(View.VISIBLE);
                // This branch never creates the adapter, so no load-more or item clicks are wired
                // up.
                webView.loadUrl(webUrl);

                refreshLayout.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Requires a context, a bound binder and sharedPreferences, because buildRequestJson reads
        // sharedPreferences and getActivity.
        if (isAdded() && context != null) {
            if (ApplicationClass.getInstance().mMyBinder != null && sharedPreferences != null) {
                if (!hidden) {
                    try {
                        // On becoming visible, the full page request goes to the binder as plain
                        // JSON text, with whatever pageIndex paging has reached.
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    protected void loadData() {

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
