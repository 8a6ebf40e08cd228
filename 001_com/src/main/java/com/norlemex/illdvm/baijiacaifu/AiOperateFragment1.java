/*
 * Lists the user's stock positions from the "getAiUserstock" action and opens a K-line detail
 * screen for a tapped row. loadStockList posts the request built by buildRequestBody, and
 * MyStringCallback parses the reply into dataList and switches between the list and an empty view.
 * Pull-to-refresh goes through handler2, which clears the list and reloads it. dataList and
 * memberId are static, so every instance and the adapter share one list and the last id given to
 * newInstance. Separately, newInstance and onHiddenChanged send request JSON to the application's
 * bound service.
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

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.AiOperate1Adapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.AiOperate1Model;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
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

@SuppressLint("ValidFragment")
public class AiOperateFragment1 extends BaseFragment {

    View rootView;

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    NestedScrollView emptyView;
    AiOperate1Adapter adapter;
    /**
     * Set only by newInstance and read only by buildStockJson; buildRequestBody takes member_id
     * from sharedPreferences instead.
     */
    static String memberId;
    private int pageIndex = 1;
    private Type listType;
    /**
     * The adapter holds this same list object, so the list is only ever cleared and refilled in
     * place. Assigning a new list would leave the adapter showing the old one.
     */
    static List<AiOperate1Model> dataList = new ArrayList<>();

    /**
     * Static so newInstance can call it before any fragment exists; unlike buildRequestBody it
     * carries no app_version.
     */
    public static String buildStockJson() throws JSONException {

        JSONObject msgObject = new JSONObject();
        msgObject.put("action",
                "getAiUserstock");
        msgObject.put("member_id", memberId);
        System.out.println("msgObject1===" + msgObject);
        return msgObject.toString();
    }

    /**
     * Posts the body form-encoded to the new_url2 resource. The reply arrives later in
     * MyStringCallback, so callers must not expect dataList to be filled when this returns.
     */
    private void loadStockList() {
        String body = null;
        try {
            body = buildRequestBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2)).content(body)
                .build().execute(new MyStringCallback());
    }

    /**
     * memberId is assigned before the message is built, so buildStockJson carries mId. The message
     * is sent at creation time, whether or not the fragment is ever shown.
     */
    public static AiOperateFragment1 newInstance(String mId) {
        AiOperateFragment1 fragment = new AiOperateFragment1();
        memberId = mId;

        try {
            if (ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder
                        .sendMessage(buildStockJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return fragment;
    }

    @Override
    protected void loadData() {
    }

    /**
     * 创建请求参数
     */
    public String buildRequestBody() throws JSONException {

        JSONObject msgObject = new JSONObject();
        msgObject.put("action",
                "getAiUserstock");
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version",
                MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        System.out.println("msgObject1===" + msgObject);
        return msgObject.toString();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ai_operate_fragment1, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srf_financial);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.news_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        emptyView = (NestedScrollView) rootView.findViewById(R.id.tv_no_data);
        listType = new TypeToken<List<AiOperate1Model>>() {
        }.getType();
        // The adapter wraps the static dataList directly, which is why later changes only need
        // notifyDataSetChanged.
        adapter = new AiOperate1Adapter(context, R.layout.item_ai_operate1, dataList);
        recyclerView.setAdapter(adapter);
        if (dataList != null) {
            // Clears rows left by an earlier instance before the fresh request fills the list.
            dataList.clear();
        }
        loadStockList();
        // Each load makes a single request, so load-more paging is switched off.
        adapter.setEnableLoadMore(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a tap on a row that a refresh has just removed, since handler2
                // clears the list before the new reply arrives.
                if (position < dataList.size()) {
                    // The detail screen receives one indicator child with K-line type 1, CI type 9
                    // and child type 0. Its date is the position's BuyDate converted from
                    // yyyy-MM-dd to yyyyMMdd, which drops the dashes.
                    List<CharacteristicIndexModel> children = new ArrayList<>();
                    CharacteristicIndexModel child = new CharacteristicIndexModel();
                    child.setKLineType(1);
                    child.setCIType(9);
                    child.setKLineDate(myUntils.reformatDate(dataList.get(position).getBuyDate(), "yyyy-MM-dd", "yyyyMMdd"));
                    child.setChildType(0);
                    children.add(child);
                    KLineUntils.finishDetailActivities();

                    // Passes the stock code, the symbol, "3", 0, KLineUntils.financeMaster + 1 and
                    // the children list serialized by gson.
                    JumpActivity.JumpDiagnosisStockDetailActivity(context,
                            DiagnosisStockDetailActivity2.class,
                            dataList.get(position).getStockCode(),
                            dataList.get(position).getSymbol(), "3",
                            0, KLineUntils.financeMaster + 1, gson.toJson(children));
                } else {
                    System.out.print("java.lang.IndexOutOfBoundsException");
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // handleMessage is called directly rather than through sendMessage, so the reload
                // runs at once inside the refresh callback.
                Message msg2 = new Message();
                msg2.arg1 = 0;
                handler2.handleMessage(msg2);

            }
        });
        return rootView;
    }

    /**
     * Acts only when arg1 == 0. The list is emptied and the adapter notified before the request
     * goes out, and the spinner stops straight away rather than when the reply comes.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                if (dataList != null) {
                    dataList.clear();
                }
                adapter.notifyDataSetChanged();
                loadStockList();
                refreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * Turns the server reply into dataList rows. Result "0" fills the list, "2" marks load-more as
     * ended, and any other result changes nothing.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onResponse(String arg0, int arg1) {
            JSONObject obj;
            JSONArray objArray;

            String parentNode;
            JSONObject jsonObject;
            try {
                obj = new JSONObject(arg0);
                Log.v("TAG", "JSON111=" + obj);

                parentNode = obj.getString("result");
                if ("0".equals(parentNode)) {
                    objArray = obj.optJSONArray("data");
                    // An empty data array keeps whatever the list already holds. A missing data
                    // key makes optJSONArray return null, and the length call then throws into the
                    // catch below.
                    if (objArray.length() != 0) {
                        // Clearing again here means two overlapping requests, for example two
                        // quick refreshes, replace the rows instead of appending duplicates.
                        if (dataList != null) {
                            dataList.clear();
                        }
                        for (int i = 0; i < objArray.length(); i++) {
                            jsonObject = objArray.optJSONObject(i);
                            AiOperate1Model dataModel = new AiOperate1Model();
                            // optString yields an empty string for any missing field, so every
                            // model property is non-null.
                            dataModel.setSymbol(jsonObject.optString("Symbol"));
                            dataModel.setStockCode(jsonObject.optString("StockCode"));
                            dataModel.setHymc(jsonObject.optString("hymc"));
                            dataModel.setMaxPosition(jsonObject.optString("MaxPosition"));
                            dataModel.setBuyDate(jsonObject.optString("BuyDate"));
                            dataModel.setMaxProfit(jsonObject.optString("MaxProfit"));
                            dataModel.setCost(jsonObject.optString("Cost"));
                            dataModel.setRealPrice(jsonObject.optString("RealPrice"));
                            dataModel.setTotalQty(jsonObject.optString("TotalQty"));
                            dataModel.setSellableQty(jsonObject.optString("SellableQty"));
                            dataModel.setTodayProfit(jsonObject.optString("TodayProfit"));
                            dataModel.setTodayProfitPro(jsonObject.optString("TodayProfitPro"));
                            dataModel.setPositionProfit(jsonObject.optString("PositionProfit"));
                            dataModel.setPositionProfitPro(jsonObject.optString("PositionProfitPro"));
                            dataModel.setNew(jsonObject.optString("New"));
                            dataModel.setSecurityAssetColor(jsonObject.optString("SecurityAssetColor"));
                            dataModel.setSecurityAsset(jsonObject.optString("SecurityAsset"));
                            dataList.add(dataModel);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    adapter.loadMoreComplete();
                    // Visibility follows the final list size: with 3 rows the list shows, and with
                    // 0 rows the empty view shows.
                    if (dataList != null) {
                        if (dataList.size() > 0) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            Log.v("TAG", "102==");
                        } else {
                            refreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if ("2".equals(parentNode)) {
                    adapter.loadMoreEnd();
                }


            } catch (Exception e) {
                e.printStackTrace();
                // On any parse failure the empty view appears only if nothing is listed, so rows
                // from an earlier reply stay visible.
                if (dataList != null && dataList.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {
        }

    }

    /**
     * Returns early unless the fragment is attached and both the binder and preferences exist.
     * isAdded also ensures getActivity() in buildRequestBody is non-null.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isAdded() || context == null) {
            return;
        }
        if (ApplicationClass.getInstance().mMyBinder == null || null == sharedPreferences) {
            return;
        }
        // When the fragment becomes visible again it sends the request body to the bound service;
        // this does not reload the list over HTTP.
        if (!hidden) {
            try {
                ApplicationClass.getInstance().mMyBinder
                        .sendMessage(buildRequestBody());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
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
