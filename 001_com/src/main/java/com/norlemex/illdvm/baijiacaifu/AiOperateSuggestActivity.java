/*
 * Shows the list of AI operation suggestions for the teacher named in the launching intent, and
 * opens a stock detail page when a row is tapped. initData sets the layout and initViews then
 * looks up its views, so initData has to run first. initViews wires the adapter to the static
 * suggestList and posts a form-encoded JSON request. MyStringCallback refills that list from the
 * response and switches between the list and the empty view. Pull-to-refresh goes through
 * refreshHandler, which clears the list and repeats the request, and onResume/onPause send
 * messages over the application-wide binder when one exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.AiOperateSuggestAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.AiOperateSuggestModel;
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

public class AiOperateSuggestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so a single list is shared by every instance of this screen and is kept after the
     * activity is destroyed. MyStringCallback fills it, the adapter renders it and the item click
     * listener reads it.
     */
    static List<AiOperateSuggestModel> suggestList = new ArrayList<>();
    AiOperateSuggestAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    private ImageButton backButton;//返回

    NestedScrollView noDataView;
    private LinearLayout searchLayout;
    RecyclerView recyclerView;
    String teacherName;
    TextView teacherNameText;
    /**
     * Gson needs this token because List<AiOperateSuggestModel> loses its element type at runtime.
     * It is built in initViews before loadData, so the callback can use it when it parses the
     * response.
     */
    private Type listType;

    /**
     * Builds the body with buildListParams and posts it to the new_url2 resource. The call is
     * asynchronous: MyStringCallback handles the result later on.
     */
    private void loadData() {
        String content = null;
        try {
            content = buildListParams();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2))
                .content(content)
                .build()
                .execute(new MyStringCallback());
    }

    @Override
    public void initViews() {
        // The same Bundle supplies TeacherName here and is passed on unchanged to SearchActivity.
        Bundle extras = getIntent().getExtras();
        teacherName = extras.getString("TeacherName");
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        searchLayout = (LinearLayout) findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithResult(SearchActivity.class, extras, 0);
            }
        });
        teacherNameText = (TextView) findViewById(R.id.tv_TeacherName);
        teacherNameText.setText("推荐老师：" + teacherName);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srf_financial);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);
        recyclerView = (RecyclerView) findViewById(R.id.news_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        noDataView = (NestedScrollView) findViewById(R.id.tv_no_data);
        listType = new TypeToken<List<AiOperateSuggestModel>>() {
        }.getType();

        // The adapter keeps a reference to suggestList itself, so the callback can clear and
        // addAll on that list and then call notifyDataSetChanged, without passing new data to the
        // adapter.
        adapter = new AiOperateSuggestAdapter(context, R.layout.item_ai_operate_suggest, suggestList, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        loadData();
        // Load-more is off because one response returns the whole list. loadMoreComplete and
        // loadMoreEnd in the callback therefore only reset the adapter's footer state.
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This bound check covers a tap that arrives after a refresh has cleared
                // suggestList but before the reload has refilled it.
                if (position < suggestList.size()) {
                    List<CharacteristicIndexModel> CiList = new ArrayList<>();
                    CharacteristicIndexModel CharacteristicIndex = new CharacteristicIndexModel();
                    CharacteristicIndex.setKLineType(1);
                    CharacteristicIndex.setCIType(9);
                    // The buy date is converted from yyyy-MM-dd to yyyyMMdd, which just drops the
                    // dashes, and is used as the K-line date of the single index entry.
                    CharacteristicIndex.setKLineDate(myUntils.reformatDate(suggestList.get(position).getBuyDate(), "yyyy-MM-dd", "yyyyMMdd"));
                    CharacteristicIndex.setChildType(0);
                    CiList.add(CharacteristicIndex);
                    KLineUntils.finishDetailActivities();
                    // Passes the row's stock code and symbol, the fixed values "3" and 0,
                    // financeMaster + 1, and the one-element index list serialized to JSON with
                    // gson.
                    JumpActivity.JumpDiagnosisStockDetailActivity(context, DiagnosisStockDetailActivity2.class, suggestList.get(position).getStockCode(), suggestList.get(position).getSymbol(), "3", 0, KLineUntils.financeMaster + 1, gson.toJson(CiList));
                } else {
                    System.out.print("java.lang.IndexOutOfBoundsException");
                }

            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // arg1 = 0 selects the refresh branch. Calling handleMessage directly runs it at
                // once on the UI thread, without going through the message queue.
                Message msg = new Message();
                msg.arg1 = 0;
                refreshHandler.handleMessage(msg);
            }
        });
    }
    @Override
    public void initData() {
        setContentView(R.layout.ai_operate_suggest_activity);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyUtils.fromJpush(AiOperateSuggestActivity.this);
            }
        });

    }
    /**
     * Attaches extras only when they are non-null, then starts the target for a result using the
     * given request code.
     */
    public void startActivityWithResult(Class<?> clazz, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Produces the HTTP body used by loadData. buildListRequest below builds the same payload for
     * the binder message sent in onResume.
     */
    public String buildListParams() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getAiList");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println("msgObject1===" + msgObject);
        return msgObject.toString();

    }
    public String buildListRequest() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getAiList");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println(msgObject.toString());
        return msgObject.toString();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:

                MyUtils.fromJpush(this);// 返回到来自哪里的Activity

                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Sends nothing when the application's binder is null.
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(this.buildLeaveRequest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Clears come_from_JPush every time the screen pauses. commit writes it synchronously.
        this.editor.putBoolean("come_from_JPush", false).commit();
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(this.buildListRequest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void startPage(Class<?> c, Bundle b) {

        Intent intent = new Intent(context, c);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                Log.v("TAG", "JSON444=" + jsonObj);
                String result = jsonObj.getString("result");
                if ("0".equals(result)) {//成功
                    if (suggestList != null) {
                        // The list is cleared before addAll, so a reload replaces the rows and
                        // does not add to them.
                        suggestList.clear();
                    }
                    List<AiOperateSuggestModel> list = gson.fromJson(jsonObj.getString("data"), listType);
                    suggestList.addAll(list);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    if (suggestList != null) {
                        // A non-empty list shows the refresh layout and hides the empty view; an
                        // empty list does the opposite.
                        if (suggestList.size() > 0) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                            Log.v("TAG", "102==");
                        } else {
                            refreshLayout.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if ("2".equals(result)) {
                    adapter.loadMoreEnd();
                }


            } catch (Exception e) {

            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            // The empty view appears only when nothing is on screen. A failed pull-to-refresh does
            // show it, because refreshHandler has already cleared the list before the request
            // fails.
            if (suggestList.isEmpty()) {
                refreshLayout.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    // Stale rows are removed before the reload is sent. setRefreshing(false) runs
                    // right after loadData is dispatched, so the spinner stops before the response
                    // arrives.
                    if (suggestList != null) {
                        suggestList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    loadData();
                    refreshLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };
}
