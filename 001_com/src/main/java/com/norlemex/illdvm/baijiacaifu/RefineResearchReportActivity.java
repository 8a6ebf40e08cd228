/*
 * Shows a paged list of research report items fetched from a server, with pull-to-refresh,
 * load-more paging and a like action on each row. initData only sets the content view, which every
 * findViewById call in initViews relies on; initViews builds the adapter and sends the first list
 * request, and initListeners wires scrolling, refresh and load-more. Every list request goes
 * through requestList, which turns the paging fields (mainly lastTime) into JSON, AES-encrypts it
 * as a form "para" value and posts it. MyStringCallback decrypts the reply, merges rows into both
 * items and the adapter, and clears the loadingMore and refreshing flags. The static
 * refreshListener lets other code run the same reset-and-reload as a swipe refresh while this
 * activity is alive.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.RefineResearchReportAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.RefineResearchReport;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives onPick from the adapter when a row's like control is tapped.
 */
public class RefineResearchReportActivity extends BaseActivity implements RefineResearchReportAdapter.PickInterface {

    RecyclerView recyclerView;
    TextView leftTitleTextView3;
    TextView stickyHeaderView;
    TextView titleTextView19;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageButton backButton;
    RefineResearchReportAdapter adapter;
    AppBarLayout appBarLayout;
    RelativeLayout titleLayout16;
    SharedPreferences preferences3;
    /**
     * True only while a pull-to-refresh or refreshListener reload is in flight; reset in
     * MyStringCallback.
     */
    boolean refreshing;
    int pageNumber;
    /**
     * Page to roll back to if a load-more request fails; it is synced to pageNumber after every
     * reply.
     */
    private int previousPageNumber;
    /**
     * True only while a load-more request is in flight; it decides whether a reply is appended or
     * replaces the list.
     */
    private boolean loadingMore;
    String lastId;
    /**
     * Paging cursor sent as last_time: empty for the first page and overwritten from each
     * successful reply.
     */
    String lastTime = "";
    boolean replaceItems = true;
    /**
     * Accumulates rows from every page since the last refresh; its size picks the branch taken in
     * onResponse.
     */
    List<RefineResearchReport> items = new ArrayList<>();
    private List<RefineResearchReport> newItems = new ArrayList<>();
    private Type listType;
    private String sortOrder = "0";
    /**
     * The field requestBody keeps the last plaintext list JSON; newsId is the target of the next
     * like request.
     */
    private String requestBody, newsId;
    TextView expireTimeView;
    /**
     * Static so code outside this activity can start a reload; onDestroy sets it back to null.
     */
    public static RefreshItemListener refreshListener;

    /**
     * Non-static inner class, so each instance holds a reference to the enclosing activity.
     */
    public abstract class RefreshItemListener {
        public abstract void onRefresh2();
    }

    @Override
    @SuppressLint("NewApi")
    public void initViews() {
        // Mode 0 is Context.MODE_PRIVATE.
        preferences3 = getSharedPreferences("client_last_id", 0);
        titleTextView19 = (TextView) findViewById(R.id.title_textview);
        titleTextView19.setText("脱水研报");
        leftTitleTextView3 = (TextView) findViewById(R.id.title_textview_left);
        leftTitleTextView3.setText("脱水研报");
        titleTextView19.setVisibility(View.GONE);
        titleLayout16 = (RelativeLayout) findViewById(R.id.title_relative_1);
        expireTimeView = (TextView) findViewById(R.id.tv_time);
        // Any value other than the empty string, including an absent extra, makes the expiry label
        // visible.
        if (!"".equals(getIntent().getStringExtra("give_expire_time"))) {
            expireTimeView.setVisibility(View.VISIBLE);
            expireTimeView.setText("到期日期：" + getIntent().getStringExtra("give_expire_time"));
        } else {
            expireTimeView.setVisibility(View.INVISIBLE);
        }
        // Dismissed in MyStringCallback.
        loading.show();
        // TypeToken keeps the generic element type so Gson can build a List of
        // RefineResearchReport.
        listType = new TypeToken<List<RefineResearchReport>>() {
        }.getType();
        // Paging starts at page 1 with no earlier id.
        pageNumber = 1;
        previousPageNumber = 1;
        lastId = "0";
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        findViewById(R.id.title_right_btn).setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                NetWork.checkBindPhoneThenChat(RefineResearchReportActivity.this, "");
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_refresh_rtmsg);
        swipeRefreshLayout.setColorSchemeResources(R.color.RefreshColor);
        stickyHeaderView = (TextView) findViewById(R.id.tv_sticky_header_view);
        recyclerView = (RecyclerView) findViewById(R.id.rv_rtmsg);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts empty; rows arrive only through MyStringCallback.
        adapter = new RefineResearchReportAdapter(R.layout.item_refine_research_report, new ArrayList<RefineResearchReport>(), this);
        adapter.setPickListener(this);
        recyclerView.setAdapter(adapter);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        findViewById(R.id.go_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards room_group_id so the search screen queries the same room.
                startActivity(new Intent(RefineResearchReportActivity.this, RefineResearchReportSearchActivity.class)
                        .putExtra("room_group_id", getIntent().getStringExtra("room_group_id")));
            }
        });
        // First load: refreshing and loadingMore are both false, so the reply takes the replace
        // branch and dismisses the loading dialog.
        requestList("");

        // Repeats the swipe-refresh reset so an outside caller gets the same full reload.
        refreshListener = new RefreshItemListener() {
            @Override
            public void onRefresh2() {
                adapter.setEnableLoadMore(true);
                lastId = "0";
                pageNumber = 1;
                refreshing = true;
                replaceItems = true;
                stickyHeaderView.setVisibility(View.GONE);
                lastTime = "";
                items.clear();
                requestList(networkMode);
            }
        };

    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_rtmsg);
    }

    @Override
    public void initListeners() {

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.v("TAG", "verticalOffset=" + Math.abs(verticalOffset) + ";" + +leftTitleTextView3.getBottom());
                // The centered title appears once the app bar has scrolled past the left title;
                // e.g. bottom 120 px and offset -150 gives 150 > 120, so it shows.
                if (Math.abs(verticalOffset) > leftTitleTextView3.getBottom()) {
                    titleTextView19.setVisibility(View.VISIBLE);
                } else {
                    titleTextView19.setVisibility(View.GONE);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Probes the row at half the header's width and 5 px below the list top; that
                // row's content description becomes the sticky header text, and rows without one
                // leave it unchanged.
                View stickyInfoView = recyclerView.findChildViewUnder(stickyHeaderView.getMeasuredWidth() / 2, 5);

                if (stickyInfoView != null && stickyInfoView.getContentDescription() != null) {
                    stickyHeaderView.setText(String.valueOf(stickyInfoView.getContentDescription()));
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned back on because a "2" reply may have turned it off; items is
                // cleared so its size counts only the fresh fetch.
                adapter.setEnableLoadMore(true);
                lastId = "0";
                pageNumber = 1;
                refreshing = true;
                replaceItems = true;
                stickyHeaderView.setVisibility(View.GONE);
                lastTime = "";
                items.clear();
                requestList(networkMode);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Saves the current page before advancing, e.g. page 3 becomes previous 3 and
                // current 4, and onError restores 3. The body itself carries no page number; the
                // server pages by last_time.
                previousPageNumber = pageNumber;
                pageNumber++;
                loadingMore = true;
                replaceItems = false;

                requestList(networkMode);

            }
        });
    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {

    }

    @Override
    public void onPick(int position, RefineResearchReport o) {

        // Acts only on items not yet liked. Setting "1" below blocks a second tap. Reads and
        // writes adapter data at the same index.
        if ("0".equals(adapter.getData().get(position).getIs_replay())) {
            Log.v("TAG", "点赞");
            newsId = o.getNews_id();
            sendReplayRequest();
            adapter.getData().get(position).setIs_replay("1");
            // The count is held as a string, so it is parsed, incremented and stored back, e.g.
            // "12" becomes "13". This local update happens before any server reply, and the reply
            // callback never reverts it.
            adapter.getData().get(position).setReply_thumbs_up((Integer.parseInt(adapter.getData().get(position).getReply_thumbs_up()) + 1) + "");
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * 选中点赞请求网络
     */
    private void sendReplayRequest() {
        String requestBody = null;
        try {
            requestBody = buildReplayRequest();
            requestBody = "para=" + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), requestBody);
        } catch (Exception e) {
            e.printStackTrace();
            requestBody = null;
        }

        // Posted form-encoded to the same URL as the list request; the JSON "action" value tells
        // the two apart.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(requestBody)
                .build().execute(new TreasureHouseReplayCallback());
    }

    /**
     * When the app binder exists, a leave message is sent over it; a JSONException can only come
     * from building that message.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {

            if (context != null) {

                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the plain list-request JSON, with the current lastTime, over the binder rather than by
     * HTTP.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {

            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildListRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * The reply is decrypted with the same key and iv as the request and logged; a "0" result
     * triggers nothing, so the locally raised like count stands.
     */
    public class TreasureHouseReplayCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String jiemiString = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(jiemiString);
                String result = jsonObject.getString("result");
                Log.e("TAG", "TreasureHouseReplayCallback=" + jsonObject.toString());
                if ("0".equals(result)) {

                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * member_id falls back to "0" when none is stored; search is always empty here, and last_time
     * is empty on the first page.
     */
    public String buildListRequest() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "RefineResearchReportList");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("room_group_id", getIntent().getStringExtra("room_group_id"));
        msgObject.put("search", "");
        msgObject.put("last_time", lastTime);
        Log.v("TAG", "msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Reads newsId, which onPick sets just before calling sendReplayRequest; room_group_type is
     * fixed at "7".
     */
    public String buildReplayRequest() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "TreasureHouseReplay");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("room_group_id", getIntent().getStringExtra("room_group_id"));
        jsonObject.put("room_group_type", "7");
        jsonObject.put("news_id", newsId);
        Log.e("TAG", "getTreasureHouseReplay=" + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * The plaintext JSON goes into the field this.requestBody, while the local requestBody holds
     * the encrypted "para=" form that is posted.
     */
    final void requestList(String networkMode) {
        String requestBody = null;
        try {
            this.requestBody = buildListRequest();
            requestBody = "para=" + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), this.requestBody);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(requestBody)
                .build().execute(new MyStringCallback());
    }

    /**
     * Handles every list reply, both the first load, refreshes and load-more, using the flags set
     * by the caller.
     */
    class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Rolls back the page advance, lets the adapter mark load-more as failed, and always
            // closes both progress indicators and clears the flags.
            pageNumber = previousPageNumber;
            if (loadingMore) {

                adapter.loadMoreFail();
            }
            if (!loadingMore && !refreshing) {
                if (items.size() == 0) {

                }
            }
            loading.dismiss();
            swipeRefreshLayout.setRefreshing(false);
            loadingMore = false;
            refreshing = false;
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String jiemiString = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(jiemiString);
                Log.v("TAG", "json=" + jsonObject);
                String result = jsonObject.getString("result");
                // Result "0" carries rows in "data"; "2" is handled as the end of data.
                if ("0".equals(result)) {
                    newItems = gson.fromJson(jsonObject.optString("data"), listType);
                    items.addAll(newItems);
                    // On load-more, items still holds earlier pages, so an empty page with 20
                    // earlier rows still takes this branch: addData gets an empty list and
                    // loadMoreComplete runs.
                    if (items.size() > 0) {

                        if (loadingMore)
                            adapter.addData(newItems);
                        else {
                            // Replace path for the first load and refreshes: the adapter's list is
                            // cleared before the new rows go in, so old rows never mix with fresh
                            // ones.
                            adapter.getData().clear();
                            adapter.addData(newItems);
                            adapter.notifyDataSetChanged();
                            stickyHeaderView.setVisibility(View.VISIBLE);
                            if (refreshing)
                                swipeRefreshLayout.setRefreshing(false);
                        }

                        adapter.loadMoreComplete();
                    } else {
                        if (!loadingMore && !refreshing) {
                            if (items.size() == 0) {

                            }
                        }
                        if (loadingMore)
                            adapter.loadMoreFail();
                    }
                    // The cursor advances only on a "0" reply; a missing last_time throws
                    // JSONException and lands in the catch below.
                    lastTime = jsonObject.getString("last_time");

                } else if ("2".equals(result)) {

                    if (loadingMore) {
                        // Stops further load-more requests until a refresh turns it back on.
                        adapter.setEnableLoadMore(false);
                    }
                    if (!loadingMore && !refreshing) {
                        if (items.size() == 0) {

                        }
                    }
                }

            } catch (JSONException e) {
                if (loadingMore)
                    adapter.loadMoreFail();
                e.printStackTrace();
            } finally {
                // Runs after success or a JSONException: it ends the spinner, clears both flags
                // and makes the current page the rollback point.
                if (refreshing)
                    swipeRefreshLayout.setRefreshing(false);
                loadingMore = false;
                refreshing = false;
                previousPageNumber = pageNumber;
                if (loading != null) {
                    loading.dismiss();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so outside code cannot reload a destroyed activity.
        refreshListener = null;
    }
}
