/*
 * Lists the strategy positions passed to newInstance and fetches more of them page by page from
 * the server. Scrolling to the end triggers the adapter's load-more listener, which raises
 * pageIndex and calls requestStrategyData. That method posts the AES-encrypted buildRequestJson,
 * and MyStringCallback decrypts the reply, appends FinancialMasterModel2 rows and updates the
 * load-more state. The static isUnlocked flag, read in onCreateView, decides whether a row click
 * opens the stock detail screen or the pay page after NetWork.checkBindPhoneThenStart. Binder
 * messages go out from newInstance and onHiddenChanged.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.FinancialMasterAdapter2;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.FinancialMasterModel2;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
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
 * Lists strategy positions with paging. List, goods type and goods name are kept per instance as
 * its own newInstance call stored them; the unlock flag and member id are static, so every
 * instance shares them from the most recent call.
 */
@SuppressLint("ValidFragment")
public class StrategyFragment2 extends BaseFragment {
    View rootView;
    /**
     * Has no initialiser, so it stays null unless newInstance sets it; a null list leaves the list
     * and no-data views as the layout defines them.
     */
    List<FinancialMasterModel2> financialMasterList;
    String goodsType, goodsName;
    /**
     * Read only by buildMoreStrategyPositionJson for the binder message; the HTTP request takes
     * member_id from sharedPreferences.
     */
    static String memberId;
    /**
     * Read once in onCreateView when the click listener is chosen, so later changes do not rewire
     * clicks already set.
     */
    static boolean isUnlocked;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    NestedScrollView noDataView;
    FinancialMasterAdapter2 adapter;
    /**
     * Page number sent as n; it starts at 1, so the first load-more asks for page 2, and a failed
     * load lowers it again so the same page is retried.
     */
    private int pageIndex = 1;
    /**
     * Static so that newInstance can call it before the fragment exists; it carries only the
     * action and the static member id.
     */
    public static String buildMoreStrategyPositionJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getMoreStrategyPosition");
        msgObject.put("member_id", memberId);
        System.out.println("msgObject2===" + msgObject);
        return msgObject.toString();
    }
    private void requestStrategyData() {
        String Para = null;
        try {
            String jsonStr = buildRequestJson();
            // The body is form-encoded as para= followed by the AES output, with key and IV from
            // string resources; if building or encrypting throws, the exception is only printed
            // and Para stays null.
            Para = "para=" + AES.encrypt(this.getResources().getString(R.string.key), this.getResources().getString(R.string.iv), jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply arrives asynchronously in MyStringCallback, which uses this instance's
        // pageIndex, list and adapter.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(Para).build().execute(new MyStringCallback());
    }
    /**
     * Stores list, goods type and goods name in the new instance and the other arguments in the
     * static fields, then notifies the binder only if one is bound.
     */
    public static StrategyFragment2 newInstance(List<FinancialMasterModel2> list,String mGoodsType,
                                                String mGoodsName,boolean mIsUnlocked,String mMemberId) {
        StrategyFragment2 fragment = new StrategyFragment2();
        fragment.financialMasterList = list;
        fragment.goodsType =mGoodsType;
        fragment.goodsName = mGoodsName;
        // These static writes also decide what any instance whose view is created later reads for
        // isUnlocked and memberId.
        isUnlocked = mIsUnlocked;
        memberId = mMemberId;
        try {
            // When no binder is bound yet, no message is sent and nothing here retries it.
            if (ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildMoreStrategyPositionJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fragment;
    }
    /**
     * Appends decoded rows for result "0" and ends paging for result "2". Other results leave the
     * adapter unchanged; a network error or a decrypt or parse exception steps the page back and
     * marks load-more as failed.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Undoes the increment from onLoadMoreRequested: if page 4 fails, pageIndex drops back
            // to 3 and the next load-more asks for 4 again.
            pageIndex--;
            adapter.loadMoreFail();
        }
        @Override
        public void onResponse(String response, int id) {
            try {
                // Uses the same key and IV resources as the request; a reply that does not decrypt
                // or parse throws into the catch.
                String JsonStr = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject contentObject = new JSONObject(JsonStr);
                Log.v("TAG","JSON222="+contentObject);
                // getString throws when result is missing, which the catch counts as a failed
                // page.
                String result=  contentObject.getString("result");
                if ("0".equals(result)){
                    // If data is absent, optJSONArray returns null and length() throws into the
                    // catch.
                    JSONArray strategyArray = contentObject.optJSONArray("data");
                    if (strategyArray.length() != 0) {
                        for (int i = 0; i < strategyArray.length(); i++) {
                            // A non-object entry makes optJSONObject return null, and the next
                            // optString call throws, ending the loop with earlier rows already
                            // appended.
                            JSONObject strategyObject = strategyArray.optJSONObject(i);
                            FinancialMasterModel2 strategy = new FinancialMasterModel2();
                            strategy.setSecurityID(strategyObject.optString("SecurityID"));
                            strategy.setSymbol(strategyObject.optString("Symbol"));
                            // Each field is read with optString, so a missing key does not throw;
                            // the values are stored as strings, as the server sent them.
                            strategy.setCost_average(strategyObject.optString("cost_average"));
                            strategy.setDate_ymd(strategyObject.optString("date_ymd"));
                            strategy.setHolding_days(strategyObject.optString("holding_days"));
                            strategy.setUpDownPer(strategyObject.optString("UpDownPer"));
                            strategy.setColor(strategyObject.optString("color"));
                            financialMasterList.add(strategy);
                        }
                        // Rows are appended to the list the adapter was built from and then
                        // redrawn; an empty array skips the redraw but still marks the load
                        // complete, not ended.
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
     * Reads member_id from sharedPreferences (default "0") and adds the app version, goods type,
     * the MyUtils.getIMEI value as mac_id and pageIndex as n. It calls getActivity(), so it needs
     * an attached fragment.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getMoreStrategyPosition");
        msgObject.put("member_id",  sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        msgObject.put("goods_type",goodsType);
        msgObject.put("mac_id", MyUtils.getIMEI(getActivity().getApplicationContext()));
        msgObject.put("n", pageIndex);
        System.out.println("msgObject2===" + msgObject);
        return msgObject.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.strategy_fragment2, container, false);
        refreshLayout=rootView.findViewById(R.id.srf_financial);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.news_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        noDataView = (NestedScrollView) rootView.findViewById(R.id.tv_no_data);
        // Cases: a non-empty list shows the list with paging and clicks, an empty list shows the
        // no-data view, and a null list changes no visibility.
        if (financialMasterList != null) {
            Log.v("TAG","89==="+financialMasterList.size());
            if (financialMasterList.size() > 0) {
                refreshLayout.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                // The adapter exists only in this branch, so load-more and MyStringCallback, which
                // both use adapter, run only when the list started non-empty.
                adapter = new FinancialMasterAdapter2(context, R.layout.item_financial_master2, financialMasterList);
                recyclerView.setAdapter(adapter);
                adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // isAdded guards getResources and getActivity in the request path;
                        // pageIndex is raised first so the request asks for the next page.
                        if (isAdded()) {
                            pageIndex++;
                            requestStrategyData();
                        }
                    }
                }, recyclerView);
                // Unlocked rows open the stock detail screen for the clicked position; locked rows
                // all lead to the pay flow for this instance's goods.
                if (isUnlocked){
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                            // An out-of-range position only prints a text and opens nothing.
                            if (position < financialMasterList.size()) {
                                List<CharacteristicIndexModel> cisList = new ArrayList<>();
                                CharacteristicIndexModel cis = new CharacteristicIndexModel();
                                cis.setKLineType(1);
                                cis.setCIType(9);
                                // The row's date_ymd is rewritten from yyyy-MM-dd to yyyyMMdd as
                                // the single K-line date marker passed on.
                                cis.setKLineDate(myUntils.reformatDate(financialMasterList.get(position).getDate_ymd(), "yyyy-MM-dd", "yyyyMMdd"));
                                cis.setChildType(0);
                                cisList.add(cis);
                                // Open detail activities are finished first; the one-entry cisList
                                // travels as JSON produced by gson.
                                KLineUntils.finishDetailActivities();
                                JumpActivity.JumpDiagnosisStockDetailActivity(context,
                                        DiagnosisStockDetailActivity2.class, financialMasterList.get(position).getSecurityID(),
                                        financialMasterList.get(position).getSymbol(), "3", 1, KLineUntils.financeMaster + 1, gson.toJson(cisList));
                            } else System.out.print("java.lang.IndexOutOfBoundsException");
                        }
                    });
                }else {
                    // The clicked position is not used here; every locked row opens the same page.
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // SinglePayStrategyWebActivity is started only from the
                            // onBindPhoneNotShown callback. Its goods_type and goods_name extras
                            // come from this instance's fields.
                            NetWork.checkBindPhoneThenStart(getActivity(), "SinglePayStrategyWebActivity", new NetWork.MyCallback() {
                                                @Override
                                                public void onBindPhoneNotShown() {
                                                    startActivity(new Intent(context, SinglePayStrategyWebActivity.class).
                                                            putExtra("goods_type", goodsType).putExtra("goods_name", goodsName).putExtra("FROM","celue"));
                                                }
                                            }
                            );

                        }
                    });
                }
            } else {
                refreshLayout.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        }
        // Registered in every branch, even when the list was null; refreshing fetches nothing and
        // only stops the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Message msg = new Message();
                msg.arg1 = 0;
                // handleMessage is called directly, so the spinner stops inside onRefresh itself,
                // not through the handler's message queue.
                refreshHandler.handleMessage(msg);
            }
        });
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

    // Stops the refresh indicator when a message with arg1 == 0 arrives
    private Handler refreshHandler = new Handler() {
        // Although this field is declared last, it is initialised with the other fields during
        // construction, so it exists before onCreateView registers the refresh listener.
        @Override
        public void handleMessage(Message msg) {
            // Only arg1 0 is handled; any other value falls through the switch and leaves the
            // spinner running.
            switch (msg.arg1) {
                case 0:
                    refreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
}
