/*
 * Shows the user's consumption records as a paged list with pull-to-refresh and load-more. Each
 * load posts the JSON from buildRequestParams, whose "n" is the current page, and MyStringCallback
 * parses the "data" array with Gson. When no adapter exists, as on the first load or after a
 * refresh or a retry, a new adapter is built over that list; otherwise each record is appended to
 * the existing adapter. A failed or empty page rolls page back, so the next pull asks for the same
 * page again. onResume and onPause also send messages through the shared binder in
 * ApplicationClass when it exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.ConsumeRecordByListAdapter;
import com.norlemex.illdvm.baijiacaifu.model.ConsumeRecordModelNew;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Consume_RecordActivity extends BaseActivity {

    private ImageButton backButton;
    private TextView rightTextView, titleView;

    /**
     * Reassigned to each response's parsed list. Later pages reach the screen through
     * adapter.addRecord, not through this field.
     */
    private List<ConsumeRecordModelNew> records;
    private ListView recordList;
    private Type recordListType;
    TwinklingRefreshLayout refreshLayout;

    private ConsumeRecordByListAdapter adapter;
    /**
     * One-based page number sent as "n". It is incremented for load-more, reset to 1 on refresh,
     * and rolled back on failure.
     */
    private int page;
    ImageView emptyView;
    /**
     * Set by the refresh path and cleared by load-more, and read in onResponse.
     */
    private boolean isRefreshing = false;

    /**
     * Shows the loading dialog, builds the JSON body and posts it asynchronously. The callback is
     * what dismisses the dialog.
     */
    private void loadRecords() {

        loading.show();
        String params = null;
        try {
            params = buildRequestParams ();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(params).build()
                .execute(new Consume_RecordActivity.MyStringCallback()) ;
    }

    @Override
    public void initViews() {
        // These lookups depend on initData's setContentView having run first.
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightTextView = (TextView)findViewById(R.id.title_right_btn);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText("消费记录");
        rightTextView.setVisibility(View.GONE);
        // The TypeToken keeps the generic List type, so Gson builds ConsumeRecordModelNew elements
        // instead of plain maps.
        recordListType = new TypeToken<List<ConsumeRecordModelNew>>(){}.getType();

        gson = new Gson();
        records = new ArrayList<ConsumeRecordModelNew>();
        refreshLayout = (TwinklingRefreshLayout)findViewById(R.id.refreshLayout);
        recordList = (ListView)findViewById(R.id.news_list);
        recordList.setDividerHeight(0);
        emptyView = (ImageView) findViewById(R.id.no_record);
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_consume__record);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout layout) {
                // A zero delay still posts the work to the message queue, so it runs after this
                // callback returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is advanced before the request; onError or a non-"0" result rolls
                        // it back.
                        page++;
                        isRefreshing = false;

                        loadRecords();

                        // Called right after the request starts, not when it completes, so the
                        // indicator stops while the request is still in flight.
                        layout.finishLoadmore();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout layout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        if (adapter != null) {
                            // Dropping the adapter makes onResponse build a new one from page-1
                            // data instead of appending to the old list.
                            adapter = null;
                        }

                        isRefreshing = true;
                        loadRecords();

                        layout.finishRefreshing();
                    }
                }, 0);
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter = null;
                }
                // The empty image is shown only while page is below 2, so this retry requests the
                // first page again.
                records.clear();
                loadRecords();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        page = 1;
        loadRecords();
    }

    public class MyStringCallback extends StringCallback
    {

        @Override
        public void onError(Call call, Exception error, int id) {
            System.out.println("record=" + error);
            // Undoes the load-more increment so that the next pull repeats the page. page never
            // goes below 1 here.
            if (page > 1) {
                page--;
            }
            loading.dismiss();
        }

        @Override
        public void onResponse(String body, int id) {
            try {
                System.out.println("record=" + body);
                JSONObject response = new JSONObject(body);
                // Only "0" counts as success; any other result is treated as having no data.
                if ("0".equals(response.getString("result"))) {
                    if (isRefreshing) {
                        records.clear();
                    }

                    emptyView.setVisibility(View.GONE);
                    recordList.setVisibility(View.VISIBLE);
                    // For example, a load-more response with 3 records finds an adapter, adds all
                    // 3 and notifies the list once. With no adapter, a new one wraps this list
                    // instead.
                    records = gson.fromJson(response.getString("data"), recordListType);

                    if (adapter != null) {

                        // A null or empty data array on load-more leaves the list unchanged.
                        if (records != null && records.size() > 0) {
                            for (ConsumeRecordModelNew record : records) {
                                adapter.addRecord(record);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        adapter = new ConsumeRecordByListAdapter(context, records);

                        recordList.setAdapter(adapter);
                    }
                } else {
                    // With no data on page 1, the empty image replaces the list. On a later page,
                    // for example page 3, page drops back to 2 and a "no more data" toast is
                    // shown.
                    if (page < 2) {
                        emptyView.setVisibility(View.VISIBLE);
                        recordList.setVisibility(View.GONE);
                    } else {
                        page--;
                        Toast.makeText(Consume_RecordActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                }
                loading.dismiss();
            } catch (Exception e) {
                // On a parse failure, the dialog is still dismissed and page is left unchanged.
                e.printStackTrace();

                loading.dismiss();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (context != null) {
                ApplicationClass.getInstance();
                // Messages are sent only when the application's binder exists.
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    ApplicationClass.mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    // On resume, the same JSON used for the list request is sent over the binder.
                    ApplicationClass.mMyBinder.sendMessage(buildRequestParams ());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * member_id defaults to "0" when none is stored. Example:
     * {"action":"getAppCashLogList","member_id":"42","app_version":…,"n":2}.
     */
    public String buildRequestParams () throws JSONException {
        JSONObject request = new JSONObject() ;
        request.put("action", "getAppCashLogList");
        request.put("member_id", preferences.getString("member_id", "0"));
        request.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        request.put("n", page);

        return request.toString() ;
    }

    @Override
    public void startPage(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls) ;
        // Extras are attached only when they are non-null.
        if(extras != null)intent.putExtras(extras) ;
        startActivity(intent);
    }
}
