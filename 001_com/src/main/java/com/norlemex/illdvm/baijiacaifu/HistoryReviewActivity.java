/*
 * Shows a paged list of past recommendation records fetched from a server. Pull-down refresh
 * restarts at page 1, and pull-up appends the next page. requestHistory puts the current page
 * number into a JSON message, AES-encrypts it into a form field and posts it; MyStringCallback
 * decrypts the reply, empties the list first when refreshing, appends the parsed rows and creates
 * or notifies the adapter. Tapping a row opens a stock detail screen for that row's security.
 * initData sets the layout, initViews looks up views and fires the first request, and
 * initListeners uses those views, so the three must run in that order.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.HistoryReviewAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.model.MinFragment3Model;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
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

public class HistoryReviewActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    /**
     * titleTextView7 is the top-bar title, which starts hidden; leftTitleTextView2 sits in the
     * list header and scrolls with the rows.
     */
    private TextView titleTextView7,leftTitleTextView2;//标题
    private Type listType;
    private HistoryReviewAdapter adapter;

    private SparseArray positionCache = new SparseArray<>(0);
    private int cachedIndex = 0;
    /**
     * Holds every loaded row across pages; the response callback clears and appends to it, and the
     * adapter is built from it.
     */
    private List<MinFragment3Model> historyList = new ArrayList<>();
    /**
     * Page sent as "n", starting at 1. Refresh resets it to 1 and load-more adds 1 before each
     * request.
     */
    private int pageNumber = 1;
    /**
     * Tells the response callback whether to empty the list before appending. The first request
     * runs with false, while the list is still empty.
     */
    private boolean isRefreshing = false;

    TwinklingRefreshLayout refreshLayout;

    private void requestHistory() {
        // The loading dialog is dismissed in both the success and error callbacks.
        loading.show();
        String params;
        try {
            String msg = buildRequestJson();
            // The request body is a form field, para=, holding the AES ciphertext of the JSON
            // message, made with the key and IV from string resources.
            params = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), msg);
        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        }
        // Asynchronous; the reply or failure arrives in MyStringCallback.
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(params)
                .build()
                .execute(new MyStringCallback());
    }

    @Override
    public void initViews() {
        // The anonymous TypeToken subclass records the generic List<MinFragment3Model> type, which
        // Gson needs and which no class literal can express.
        listType = new TypeToken<List<MinFragment3Model>>() {
        }.getType();
        gson = new Gson();
        titleTextView7 = (TextView) findViewById(R.id.title_textview);
        // Hidden at first; on each scroll it is passed with the first visible position to
        // MyUtils.MyScrollMethod.
        titleTextView7.setVisibility(View.GONE);
        titleTextView7.setText("历史回顾");
        //左返回按钮
        findViewById(R.id.title_left_btn).setOnClickListener(this);

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.rv1);
        View titleView = LayoutInflater.from(HistoryReviewActivity.this).inflate(R.layout.title_layout_new2, null, false);
        leftTitleTextView2 = (TextView) titleView.findViewById(R.id.title_textview_left);
        leftTitleTextView2.setText("历史回顾");
        // The header takes list position 0, so item click positions are shifted by one, which the
        // click handler corrects.
        listView.addHeaderView(titleView);

        //滚动 标题随之改变
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                MyUtils.MyScrollMethod(view, firstVisibleItem, HistoryReviewActivity.this.context, titleTextView7);
            }
        });
        // The first page is requested as soon as the views exist, with pageNumber 1.
        requestHistory();
    }

    @Override
    public void initData() {
        // This sets the layout that initViews searches, so this method must run first.
        setContentView(R.layout.activity_history_review);
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // 下拉刷新：从第一页重新加载
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A zero delay still defers the work to a later pass of the current thread's
                // message loop instead of running it inside the refresh callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNumber = 1;
                        isRefreshing = true;
                        requestHistory();
                        // Refreshing is marked finished as soon as the asynchronous request
                        // starts, so the spinner stops before the reply arrives and the list
                        // updates later in the callback.
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }

            // 上拉加载下一页
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Appending mode: the next page number is requested and isRefreshing is
                        // false, so its rows are added after the existing ones.
                        pageNumber += 1;
                        isRefreshing = false;
                        requestHistory();
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带有标题头，位置需减去头部数量
                int index = position - listView.getHeaderViewsCount();
                // A tap on the header gives -1 and is ignored. With one header, tapping position 3
                // opens historyList item 2.
                if (index < 0 || index >= historyList.size()) {
                    return;
                }
                List<CharacteristicIndexModel> indexModelList = new ArrayList<>();
                CharacteristicIndexModel indexModel = new CharacteristicIndexModel();
                indexModel.setKLineType(1);
                indexModel.setCIType(11); //指数类型
                String date1 = historyList.get(index).getDate();
                // The row date is converted from the yyyy-MM-dd pattern to the compact yyyyMMdd
                // pattern.
                indexModel.setKLineDate(myUntils.reformatDate(date1, "yyyy-MM-dd", "yyyyMMdd"));
                indexModel.setChildType(0);
                indexModelList.add(indexModel);
                KLineUntils.finishDetailActivities();
                // Passes the row's security ID and symbol, together with a JSON array holding the
                // single index model built above.
                JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class,
                        historyList.get(index).getSecurityID(), historyList.get(index).getSymbol(), "3",
                        1, KLineUntils.cloudStockAdvisor + 1, gson.toJson(indexModelList));
            }
        });
    }

    @Override
    public void startPage(Class<?> activity, Bundle extras) {
    }

    /**
     * 通信的请求数据
     */
    public String buildRequestJson() throws JSONException {
        // Each request carries the fixed action, member_id (defaulting to "0"), app version, the
        // device id from MyUtils.getIMEI and the page number. For example, pageNumber 3 sends
        // "n":3.
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getMoreHistoryRecommendList");
        msgObject.put("member_id", preferences.getString("member_id", "0"));//用户ID
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        msgObject.put("n", pageNumber);
        Log.v("TAG", "msgObject=" +  msgObject);
        return msgObject.toString();
    }

    //处理服务器返回的数据
    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String o, int i) {
            if(loading!=null){
                loading.dismiss();
            }
            // On a refresh the list is emptied before parsing, so page 1 replaces the old rows
            // instead of adding to them.
            if (isRefreshing) {
                Log.v("TAG", "清理list0");
                historyList.clear();
            }
            Log.v("TAG", "清理" + historyList.toString());
            String result;
            try {
                // The reply is decrypted with the same resource key and IV used for the request.
                result = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), o);
                DataTools.showLog("history_review=", result);
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("result");
                // Result "0" means success; "2" only shows a no-more-data toast; any other code
                // leaves the list as it is. Any exception below is printed and nothing is shown.
                if ("0".equals(code)) {
                    // An empty data array adds nothing. A missing data field makes optJSONArray
                    // return null, and the resulting exception falls to the catch.
                    if (jsonObject.optJSONArray("data").length() > 0) {
                        List<MinFragment3Model> pageList = gson.fromJson(jsonObject.getString("data"), listType);
                        historyList.addAll(pageList);
                        // The adapter is created when the first non-empty page arrives; later
                        // pages only notify it of the change.
                        if (adapter == null) {
                            adapter = new HistoryReviewAdapter(context,historyList);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if ("2".equals(code)) {
                    Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            // On network failure the dialog is closed and a failure toast is shown; the list keeps
            // its current rows.
            if(loading!=null){
                loading.dismiss();
            }
            e.printStackTrace();
            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is registered with this listener, and it closes the activity.
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
