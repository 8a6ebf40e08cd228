/*
 * Shows a pull-to-refresh, paged list of AI clearance records that are fetched by posting a JSON
 * request with action getAiUserClear, and opens a stock detail screen when a row is tapped.
 * onCreateView empties the shared static clearList, sets page to 1 and requests it. Load-more
 * increments page and requests again. Pull-to-refresh runs through handler4, which clears the list
 * and asks for page 1. MyStringCallback applies every reply to clearList whatever page it was sent
 * for, and a failed request leaves page and the load-more state as they were. newInstance and
 * onHiddenChanged also send a request through the application's binder when it is present.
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
import com.norlemex.illdvm.baijiacaifu.adapter.AiOperate3Adapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.AiOperate3Model;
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
public class AiOperateFragment3 extends BaseFragment {

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number sent with each request: reset to 1 on create and refresh, increased by one for
     * each load-more.
     */
    private int page = 1;
    RecyclerView recyclerView;
    /**
     * Static and shared by all instances of this fragment; the adapter is built on this same list,
     * so appends here appear after notifyDataSetChanged.
     */
    static List<AiOperate3Model> clearList = new ArrayList<>();
    NestedScrollView noDataView;
    AiOperate3Adapter adapter;
    private Type listType;
    View rootView;
    /**
     * Only buildMemberClearJson reads this; it is filled in by newInstance.
     */
    static String memberId;

    /**
     * Depends on newInstance having stored memberId; a null id makes org.json omit member_id from
     * the message.
     */
    public static String buildMemberClearJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getAiUserClear");
        msgObject.put("member_id", memberId);
        System.out.println("msgObject1===" + msgObject);
        return msgObject.toString();
    }

    /**
     * Serializes the current page into the body, so page must already hold the wanted value when
     * this runs.
     */
    private void requestData() {
        String msg = null;
        try {
            msg = buildClearPageJson();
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
     * The static memberId has to be stored before buildMemberClearJson reads it; the message is
     * sent only if the binder exists.
     */
    public static AiOperateFragment3 newInstance(String member_id) {
        AiOperateFragment3 nf = new AiOperateFragment3();
        memberId = member_id;
        try {
            if (ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildMemberClearJson());

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nf;
    }

    /**
     * Needs an attached fragment because it reads sharedPreferences and getActivity(); a missing
     * member_id preference is sent as "0".
     */
    public String buildClearPageJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getAiUserClear");
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity()
                .getApplicationContext()));
        msgObject.put("page", page);
        System.out.println("msgObject1===" + msgObject);
        return msgObject.toString();
    }

    /**
     * Called directly from onRefresh instead of through the message queue, so it runs immediately
     * on the caller's thread.
     */
    private Handler handler4 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    if (clearList != null) {
                        clearList.clear();
                        // Clearing and notifying first keeps stale rows from staying in front of
                        // the new page 1 rows.
                        adapter.notifyDataSetChanged();
                    }
                    page = 1;
                    requestData();
                    // The spinner stops right after the request is sent, since the reply comes
                    // back asynchronously.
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
        // The TypeToken lets Gson produce a typed List of AiOperate3Model from the data field.
        listType = new TypeToken<List<AiOperate3Model>>() {
        }.getType();
        adapter = new AiOperate3Adapter(context, R.layout.item_ai_operate3, clearList);
        recyclerView.setAdapter(adapter);
        // Removes rows left in the static list by a previous instance before the first load.
        if (clearList != null) {
            clearList.clear();
        }
        page = 1;
        requestData();
        adapter.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The isAdded check stops requestData, which needs resources and the activity,
                // after detachment; page rises before the request so the body carries the next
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
                // Skips positions that no longer exist in the list, such as during a refresh.
                if (position < clearList.size()) {
                    List<CharacteristicIndexModel> cilist1 = new ArrayList<>();
                    CharacteristicIndexModel CharacteristicIndexModel = new CharacteristicIndexModel();
                    CharacteristicIndexModel.setKLineType(1);
                    CharacteristicIndexModel.setCIType(9);
                    // The buy date is expected as yyyy-MM-dd and handed on as yyyyMMdd.
                    CharacteristicIndexModel.setKLineDate(myUntils.reformatDate(clearList.get(position).getBuyDate1(), "yyyy-MM-dd", "yyyyMMdd"));
                    CharacteristicIndexModel.setChildType(0);
                    cilist1.add(CharacteristicIndexModel);

                    KLineUntils.finishDetailActivities();
                    // The single index entry is sent as a JSON array built by gson.
                    JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class, clearList.get(position).getStockCode(), clearList.get(position).getSymbol(), "3", 0, KLineUntils.financeMaster + 1, gson.toJson(cilist1));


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
                handler4.handleMessage(msg1);
            }

        });
        return rootView;
    }

    public AiOperateFragment3() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // The send below needs attachment, a context, the binder and preferences, so each missing
        // one ends the call.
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
        // Runs only when the fragment turns visible, resending the current page request through
        // the binder.
        if (!isHidden) {
            try {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildClearPageJson());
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
     * Unlike a paged guard, nothing here compares the reply with the current page, so each reply
     * is appended to clearList as it comes.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                Log.v("TAG", "JSON222=" + jsonObj);
                String result = jsonObj.getString("result");

                // Result "0" delivers rows; "2" only ends load-more; other results are ignored.
                if ("0".equals(result)) {
                    List<AiOperate3Model> MList1 = new ArrayList<>();
                    // If data is JSON null, Gson yields null and addAll throws, which the empty
                    // catch swallows.
                    MList1.addAll(gson.fromJson(jsonObj.getString("data"), listType));
                    if (MList1.size() > 0) {
                        for (AiOperate3Model model : MList1) {
                            clearList.add(model);
                        }
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    } else {
                        // An empty page, first or later, is treated as the end of the list.
                        adapter.loadMoreEnd();
                    }
                    if (clearList == null) {//数据为空
                    } else {
                        if (clearList.size() > 0) {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                            Log.v("TAG", "102==");
                        } else {
                            // The list is swapped for the no-data view only when it is empty and
                            // page is 1.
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

            }

        }
    }
}
