/*
 * Shows a member's strategy history as a vertical list, pages in more records from the server as
 * the user scrolls, and opens a stock detail screen when a row is tapped. newInstance puts the
 * record list and type on the instance and the member id in a static field, and may push a history
 * action through the application binder. onCreateView wires the adapter to that same list, so
 * records appended by MyStringCallback appear after notifyDataSetChanged. Each load-more raises
 * pageNumber, sends an AES-encrypted form post built by buildHistoryRequest, and a failed response
 * lowers pageNumber again. Pull-to-refresh only shows the loading indicator and stops the spinner.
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.FinancialMasterAdapter3;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.FinancialMasterModel3;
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

@SuppressLint("ValidFragment")
public class StrategyFragment3 extends BaseFragment{
 
    SwipeRefreshLayout refreshLayout;
    RecyclerView newsList;
  
    FinancialMasterAdapter3 adapter;
    /**
     * Page of the most recent load-more request, sent as "n"; it starts at 1, is raised before
     * each request and lowered on failure.
     */
    private int pageNumber = 1;
    /**
     * Per instance, so each fragment keeps the values passed to its own newInstance call.
     */
    List<FinancialMasterModel3> financialMasters;
    String goodsType;
    String label;
    boolean flag;
    /**
     * Static, so it is shared by every instance and each newInstance call replaces it for all of
     * them.
     */
    static String memberId;
    View rootView;//缓存程序界面的视图
    /**
     * Reads only the static memberId, so newInstance can build the message before any instance is
     * attached; it carries no page, goods type or device fields.
     */
    public static String buildMemberHistoryMessage() throws JSONException {
        JSONObject msgObject2 = new JSONObject();
        msgObject2.put("action", "getMoreStrategyHistory");
        msgObject2.put("member_id", memberId);

        System.out.println("msgObject2===" + msgObject2);
        return msgObject2.toString();
    }
    /**
     * The body is "para=" plus the AES ciphertext of the JSON, made with the key and iv string
     * resources; getResources needs an attached fragment, which is why the load-more listener
     * checks isAdded first.
     */
    private void requestMoreHistory() {
        String para = null;
        try {
            String postData_history = buildHistoryRequest();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), postData_history);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new MyStringCallback());
    }
    /**
     * Stores the arguments in the new instance (the member id in the static field) and, if the
     * binder is connected, sends the history action for this member id.
     */
    public static StrategyFragment3 newInstance(List<FinancialMasterModel3> model3s, String type, String position, boolean flage,String id) {


        StrategyFragment3 usf = new StrategyFragment3();
        usf.financialMasters = model3s;
        usf.goodsType = type;
        usf.label = position;
        usf.flag = flage;
        memberId=id;
        try {
            if (ApplicationClass.getInstance().mMyBinder != null)
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildMemberHistoryMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return usf;
    }
    /**
     * The member id comes from shared preferences with "0" as default, not from the static
     * memberId, and "n" is the current pageNumber: after the first load-more it is 2.
     */
    public String buildHistoryRequest() throws JSONException {
        JSONObject msgObject2 = new JSONObject();
        msgObject2.put("action", "getMoreStrategyHistory");
        msgObject2.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject2.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        msgObject2.put("goods_type", goodsType);
        msgObject2.put("mac_id", MyUtils.getIMEI(getActivity().getApplicationContext()));
        msgObject2.put("n", pageNumber);

        System.out.println("msgObject2===" + msgObject2);
        return msgObject2.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the view to the container.
        rootView = inflater.inflate(R.layout.strategy_fragment3, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srf_financial);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //设置下拉刷新的背景
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);

        newsList= (RecyclerView) rootView.findViewById(R.id.news_list);

        newsList.setItemAnimator(new DefaultItemAnimator());

        newsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter and both list listeners are set up only when the passed list is non-null and
        // non-empty; otherwise adapter stays null and only the refresh listener is set.
        if (financialMasters != null) {
            Log.v("TAG", "89===" + financialMasters.size());
            if (financialMasters.size() > 0){
            refreshLayout.setVisibility(View.VISIBLE);

            adapter = new FinancialMasterAdapter3(context, R.layout.item_financial_master3, financialMasters);
            newsList.setAdapter(adapter);
            //上拉加载
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (isAdded()) {
                        // The page is raised before the request so buildHistoryRequest sends the
                        // next page number.
                        pageNumber++;
                        requestMoreHistory();
                    }

                }
            }, newsList);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The adapter shares financialMasters, so this bound check keeps
                        // get(position) inside the list.
                        if(position<financialMasters.size()) {
                            List<CharacteristicIndexModel> list = new ArrayList<CharacteristicIndexModel>();
                            CharacteristicIndexModel model = new CharacteristicIndexModel();
                            model.setKLineType(1);
                            model.setCIType(9);
                            // The row's date is converted from the yyyy-MM-dd form to yyyyMMdd
                            // before it goes into the model.
                            model.setKLineDate(myUntils.reformatDate(financialMasters.get(position).getDate_ymd(),"yyyy-MM-dd", "yyyyMMdd"));
                            model.setChildType(0);
                            list.add(model);
                            KLineUntils.finishDetailActivities();
                            // The one-element model list is passed on as a JSON string made by
                            // gson.
                            JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class, financialMasters.get(position).getSecurityID(),  financialMasters.get(position).getSymbol(), "3", 1 , KLineUntils.financeMaster+1, gson.toJson(list));
                        }else{
                            System.out.print("java.lang.IndexOutOfBoundsException");
                        }

                    }
                });
            }

        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // handleMessage is called directly, not sent through the queue, so it runs at once
                // on this thread; arg1 0 selects its only branch.
                Message msg = new Message();
                msg.arg1 = 0;
                refreshHandler.handleMessage(msg);
            }
        });

        return rootView;
    }



    @Override
    protected void loadData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(isAdded()&&context!=null) {
            if (ApplicationClass.getInstance().mMyBinder != null
                    && sharedPreferences != null) {
                // The history request goes out only when the fragment becomes visible, with
                // whatever page number it last used.
                if (!hidden) {
                    try {
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildHistoryRequest());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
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
     * Created with the no-argument constructor, so it is tied to the looper of the thread that
     * builds the fragment.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.arg1==0){
                loading.show();
                refreshLayout.setRefreshing(false);
            }
        }
    };
    /**
     * Non-static inner class, so it reads and updates the fragment's list, adapter and pageNumber
     * directly.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                // Decrypted with the same key and iv used to encrypt the request.
                String json = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject result = new JSONObject(json);
                Log.v("TAG", "JSON333=" + result);
                String flag = result.getString("result");
                // "0" means records were returned and "2" means nothing more to load; any other
                // value leaves the load-more state unchanged.
                if ("0".equals(flag)) {
                    JSONArray riskModel = result.optJSONArray("data");
                    // An empty array skips the refresh but still reaches loadMoreComplete below,
                    // so loading can be triggered again.
                    if(riskModel.length()!=0){
                        for (int i = 0; i < riskModel.length(); i++) {
                            JSONObject jsonObject1 = riskModel.optJSONObject(i);
                            FinancialMasterModel3 financialMasterModel = new FinancialMasterModel3();

                            financialMasterModel.setSecurityID(jsonObject1.optString("SecurityID"));
                            financialMasterModel.setSymbol(jsonObject1.optString("Symbol"));
                            financialMasterModel.setDo_type(jsonObject1.optString("do_type"));
                            financialMasterModel.setDate_ymd(jsonObject1.optString("date_ymd"));
                            financialMasterModel.setDo_type_name(jsonObject1.optString("do_type_name"));

                            // Appending to the list the adapter holds is what makes the new rows
                            // appear after the notify call.
                            financialMasters.add(financialMasterModel);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    adapter.loadMoreComplete();
                } else if ("2".equals(flag)) {
                    //传递全部加载完毕的命令，加载更多将不再显示
                    adapter.loadMoreEnd();
                }

            } catch (Exception e) {
                // Any failure here, decryption or JSON parsing included, rolls the page back: if
                // page 3 fails, pageNumber returns to 2 and the next scroll asks for 3 again.
                e.printStackTrace();
                pageNumber--;
                adapter.loadMoreFail();
            }
        }



        @Override
        public void onError(Call call, Exception e, int id) {
            // A network error undoes the page increment the same way and marks the load as failed
            // so it can be retried.
            pageNumber--;
            adapter.loadMoreFail();

        }
    }

}
