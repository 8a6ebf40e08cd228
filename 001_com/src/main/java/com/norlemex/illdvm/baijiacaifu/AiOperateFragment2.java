/*
 * Shows a pull-to-refresh, paged list of AI order records that are fetched by posting a JSON
 * request with action getAIUserOrder, and opens a stock detail screen when a row is tapped.
 * onCreateView clears the shared static list, sets page to 1 and sends the first request.
 * Load-more raises page and sends the next request. Pull-to-refresh goes through handler3, which
 * clears the list and asks for page 1 again. Each MyStringCallback records the page it was created
 * for, appends parsed rows to orderList and switches between the list and the no-data view.
 * newInstance and onHiddenChanged also push a request through the application's binder when one
 * exists.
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
import com.norlemex.illdvm.baijiacaifu.adapter.AiOperate2Adapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.AiOperate2Model;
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

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AiOperateFragment2 extends BaseFragment {
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based number of the page last requested. Load-more raises it, refresh and onCreateView
     * reset it to 1, and MyStringCallback reads it both when it is created and when a reply
     * arrives.
     */
    private int page = 1;
    RecyclerView recyclerView;
    /**
     * Static, so every instance of this fragment shares it, and it is the same list object handed
     * to the adapter, so clearing or appending here changes the rows shown after
     * notifyDataSetChanged.
     */
    static List<AiOperate2Model> orderList = new ArrayList<>();
    NestedScrollView noDataView;
    AiOperate2Adapter adapter;
    private Type listType;
    View rootView;
    /**
     * Set by newInstance and read only by buildMemberOrderJson; buildPageRequestJson takes the
     * member id from shared preferences instead.
     */
    static String memberId;

    /**
     * Reads the static memberId, so newInstance must assign it first; if it is null, org.json's
     * put drops the member_id key instead of writing null.
     */
    public static String buildMemberOrderJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getAIUserOrder");
        msgObject.put("member_id", memberId);
        System.out.println("msgObject1===" + msgObject);
        return msgObject.toString();
    }

    /**
     * The body is built from the current page, so callers must set page before calling; the
     * MyStringCallback created here captures that same value.
     */
    private void requestData() {
        String msg = null;
        try {
            msg = buildPageRequestJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2))
                .content(msg)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * memberId is assigned before buildMemberOrderJson runs because that method reads the static
     * field; the binder message is sent only when a binder exists, and the fragment is returned
     * either way.
     */
    public static AiOperateFragment2 newInstance(String member_id) {
        AiOperateFragment2 nf = new AiOperateFragment2();
        memberId = member_id;
        try {
            if (ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildMemberOrderJson());

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nf;
    }

    /**
     * Uses sharedPreferences and getActivity(), so it only works while the fragment is attached;
     * member_id falls back to "0" when none is stored.
     */
    public String buildPageRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getAIUserOrder");
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity()
                .getApplicationContext()));
        msgObject.put("page", page);
        System.out.println("msgObject1===" + msgObject);
        return msgObject.toString();

    }


    /**
     * onRefresh calls handleMessage directly rather than posting a message, so this runs at once
     * on the calling thread; arg1 0 is the only case that does anything.
     */
    private Handler handler3 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    if (orderList != null) {
                        orderList.clear();
                        // Emptying and notifying before the request keeps page 1 results from
                        // being appended after the old rows.
                        adapter.notifyDataSetChanged();
                    }
                    page = 1;
                    requestData();
                    // The request is asynchronous, so the spinner stops as soon as it is sent, not
                    // when the reply arrives.
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ai_operate_fragment1, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srf_financial);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshLayout.setColorSchemeResources(R.color.RefreshColor);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.news_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        noDataView = (NestedScrollView) rootView.findViewById(R.id.tv_no_data);
        // The TypeToken keeps the generic element type so Gson can build a List of AiOperate2Model
        // in onResponse.
        listType = new TypeToken<List<AiOperate2Model>>() {
        }.getType();
        adapter = new AiOperate2Adapter(context, R.layout.item_ai_operate2, orderList);
        recyclerView.setAdapter(adapter);
        // Drops rows left in the shared static list by an earlier instance before page 1 is
        // requested.
        if (orderList != null) {
            orderList.clear();
        }
        page = 1;
        requestData();
        adapter.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // requestData needs resources and the activity, so nothing is sent once the
                // fragment is detached; page is raised first so the new callback captures the new
                // page.
                if (isAdded()) {
                    ++page;
                    requestData();
                }
            }

        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps on positions past the list end, for example after a refresh has
                // just cleared it.
                if (position < orderList.size()) {
                    List<CharacteristicIndexModel> cilist1 = new ArrayList<>();
                    CharacteristicIndexModel CharacteristicIndexModel = new CharacteristicIndexModel();
                    CharacteristicIndexModel.setKLineType(1);
                    CharacteristicIndexModel.setCIType(9);
                    // createtime is read as yyyy-MM-dd and passed on as an eight-digit yyyyMMdd
                    // string.
                    CharacteristicIndexModel.setKLineDate(myUntils.reformatDate(orderList.get(position).getCreatetime(), "yyyy-MM-dd", "yyyyMMdd"));
                    CharacteristicIndexModel.setChildType(0);
                    cilist1.add(CharacteristicIndexModel);

                    KLineUntils.finishDetailActivities();
                    // The one-item list is serialized with gson and passed as the last argument.
                    JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class, orderList.get(position).getStockCode(), orderList.get(position).getSymbol(), "3", 0, KLineUntils.financeMaster + 1, gson.toJson(cilist1));


                } else {
                    System.out.print("java.lang.IndexOutOfBoundsException");
                }

            }

        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Message msg1 = new Message();
                msg1.arg1 = 0;
                handler3.handleMessage(msg1);
            }

        });
        return rootView;
    }

    public AiOperateFragment2() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Each guard covers something buildPageRequestJson or the send needs: attachment, context,
        // the binder and preferences.
        if (!isAdded()) {
            return;
        }
        if (context == null) {
            return;
        }
        if (ApplicationClass.getInstance().mMyBinder == null) {
            return;
        }
        if (sharedPreferences == null) {
            return;
        }
        // Only when the fragment becomes visible is the current page request resent through the
        // binder; that path does not use MyStringCallback.
        if (!isHidden) {
            try {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildPageRequestJson());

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

    /**
     * A failed load-more request steps page back and marks load-more as failed. Responses for a
     * page other than the current one are ignored.
     */
    public class MyStringCallback extends StringCallback {

        /**
         * Captured when the callback is built inside requestData, right after page was set for
         * this request.
         */
        private final int requestPage = page;

        @Override
        public void onError(Call call, Exception e, int id) {
            // Example: load-more for page 2 fails, page goes back to 1 and loadMoreFail lets the
            // user retry, which asks for page 2 again. A failed first page leaves page at 1.
            if (requestPage == page && page > 1) {
                --page;
                adapter.loadMoreFail();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            // Example: page 3 is in flight and the user refreshes, so page becomes 1; the late
            // page-3 reply has requestPage 3, not 1, and is dropped instead of being appended to
            // the fresh list.
            if (requestPage != page) {
                return;
            }
            try {
                JSONObject jsonObj = new JSONObject(response);
                Log.v("TAG", "JSON222=" + jsonObj);
                String result = jsonObj.getString("result");

                // "0" carries rows, "2" ends load-more, and any other result leaves everything
                // unchanged.
                if ("0".equals(result)) {
                    List<AiOperate2Model> MList1 = new ArrayList<>();
                    // If data is JSON null, Gson yields null, addAll throws, and the catch below
                    // reports a load-more failure.
                    MList1.addAll(gson.fromJson(jsonObj.getString("data"), listType));
                    if (MList1.size() > 0) {
                        for (AiOperate2Model model : MList1) {
                            orderList.add(model);
                        }
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    } else {
                        // An empty data array on any page marks the list as fully loaded.
                        adapter.loadMoreEnd();
                    }
                    if (orderList == null) {//数据为空
                    } else {
                        if (orderList.size() > 0) {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                            Log.v("TAG", "102==");
                        } else {
                            // The no-data view replaces the list only when nothing is loaded and
                            // the reply is for the first page.
                            if (page == 1) {
                                swipeRefreshLayout.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                } else if ("2".equals(result)) {
                    adapter.loadMoreEnd();
                } else {

                }

            } catch (Exception ex) {
                // Bad JSON or a missing key is handled the same way as a network error.
                if (requestPage == page && page > 1) {
                    --page;
                    adapter.loadMoreFail();
                }
            }

        }
    }
}
