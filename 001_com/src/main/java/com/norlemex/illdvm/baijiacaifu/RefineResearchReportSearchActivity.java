/*
 * Search screen for refined research reports. A tap on search builds a JSON request from the query
 * and the last_time cursor, AES-encrypts it into a form-encoded para field and posts it with
 * OkHttpUtils. MyStringCallback decrypts the reply, parses the data array with Gson, and either
 * replaces or appends adapter rows depending on the isLoadingMore and refreshing flags set before
 * the request. Those flags are reset in the callback's finally block. Tapping like on a row
 * updates that row locally and posts a TreasureHouseReplay request. A scroll listener keeps a
 * sticky header in step with the row at the top of the list.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.RefineResearchReportAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.RefineResearchReport;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RefineResearchReportSearchActivity extends BaseActivity implements RefineResearchReportAdapter.PickInterface, View.OnClickListener {

    /**
     * Every report received since the last reset; a new search or a pull-to-refresh clears it. The
     * success callback tests its size to decide between showing rows and the empty branch.
     */
    private List<RefineResearchReport> items = new ArrayList<>();
    /**
     * Only the page parsed from the latest response; it is replaced on each successful reply.
     */
    private List<RefineResearchReport> newItems = new ArrayList<>();
    /**
     * Built once with a TypeToken subclass so Gson keeps the List<RefineResearchReport> element
     * type that erasure would otherwise lose.
     */
    private Type listType;
    private boolean isLoadingMore;
    private boolean refreshing;
    private boolean isFirstPage = true;
    /**
     * Raised by one on each load-more and set back to previousPage on a network error. It is never
     * put into the request; paging relies on lastTime.
     */
    private int pageNumber;
    private int previousPage;
    private RefineResearchReportAdapter adapter;
    /**
     * Paging cursor sent as last_time. Empty asks for the first page, and each successful or "2"
     * reply overwrites it with the server's last_time.
     */
    private String lastTime = "";
    private String searchRequest;
    /**
     * Set by onPick just before postReplay, because buildReplayJson reads it from this field, not
     * from a parameter.
     */
    private String newsId;

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView stickyHeaderView;
    AppBarLayout appBarLayout;
    EditText searchEdit;
    ImageButton backButton;

    SharedPreferences prefs;

    @Override
    @SuppressLint("NewApi")
    public void initViews() {

        prefs = getSharedPreferences("client_last_id", MODE_PRIVATE);

        // Runs before any response arrives because MyStringCallback passes listType to
        // gson.fromJson.
        listType = new TypeToken<List<RefineResearchReport>>(){}.getType();
        pageNumber = 1;
        previousPage = pageNumber;

        backButton = findViewById(R.id.title_left_btn);

        searchEdit = findViewById(R.id.edittext);
        // 获取搜索框焦点
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // 延时弹出输入法
        final Timer timer = new Timer();
        // The task runs once on the Timer's own thread after 200 ms and then cancels the timer so
        // its thread ends.
        timer.schedule(new TimerTask(){
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager)searchEdit.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit, 0);
                timer.cancel();
            }
        }, 200);

        findViewById(R.id.clear_edit).setOnClickListener(this);
        findViewById(R.id.title_search).setOnClickListener(this);

        refreshLayout = findViewById(R.id.sr_refresh_rtmsg);
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);
        stickyHeaderView = findViewById(R.id.tv_sticky_header_view);

        // 基于 RecyclerView 实现吸顶；
        recyclerView = findViewById(R.id.rv_rtmsg);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; rows only arrive through addData in MyStringCallback.
        adapter = new RefineResearchReportAdapter(R.layout.item_refine_research_report, new ArrayList<>(), this);
        adapter.setPickListener(this);
        recyclerView.setAdapter(adapter);

        appBarLayout = findViewById(R.id.appbar);

    }

    @Override
    public void initData() {
        // The layout is set here, and every findViewById in initViews returns null unless this has
        // run first.
        setContentView(R.layout.activity_refine_research_report_search);
    }

    @Override
    public void initListeners() {

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 从 stickyHeaderView 的 x 轴中心，列表顶部+5 像素的高度去查找(findChildViewUnder)列表项；
                View viewUnder = recyclerView.findChildViewUnder((stickyHeaderView.getMeasuredWidth() / 2), 5);
                // 如果查找到的列表项带有 contentDescription，那么将其内容放置在 stickyHeader 上显示；
                if (viewUnder != null && viewUnder.getContentDescription() != null) {
                    stickyHeaderView.setText(viewUnder.getContentDescription().toString());
                }
                // 在上述 x 轴、y 轴（顶部 TextView 的高度 + 1）的位置查找如果不为空的话，就接着判断是否需要将其 translationY，达到相互推的效果
                View viewOver = recyclerView.findChildViewUnder((stickyHeaderView.getMeasuredWidth() / 2), stickyHeaderView
                        .getMeasuredHeight() + 1);
                if (viewOver != null && viewOver.getTag() != null) {
                    // The cast needs the row tag to be an Integer; a tag of any other type throws
                    // ClassCastException here.
                    int tag = (int) viewOver.getTag();
                    // Example: header height 40 px and the pushing row's top at 30 px gives dealtY
                    // = -10, so the header is drawn 10 px higher as the row slides under it.
                    int dealtY = viewOver.getTop() - stickyHeaderView.getMeasuredHeight();
                    if (tag == 2) {
                        // 列表项顶部大于 0 时，将 stickyHeaderView 的 translationY 设置为 dealtY，实现推动的效果；否则设置回 0。
                        if (viewOver.getTop() > 0) {
                            stickyHeaderView.setTranslationY(dealtY);
                        } else {
                            stickyHeaderView.setTranslationY(0);
                        }
                    } else if (tag == 3) {
                        // 不需要推动，将 stickyHeaderView 的 translationY 设置回 0。
                        stickyHeaderView.setTranslationY(0);
                        return;
                    }
                }
            }
        });

        /*下拉刷新监听*/
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });

        // Pull-to-refresh restarts from the first page: an empty cursor, an empty items list and
        // load-more turned back on, because a "2" reply may have turned it off. The header stays
        // hidden until rows come back.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                refreshing = true;
                isFirstPage = true;
                stickyHeaderView.setVisibility(View.GONE);
                lastTime = "";
                items.clear();
                adapter.setEnableLoadMore(true);
                loadSearchResults(networkMode);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The current page is saved first so MyStringCallback.onError can restore it if
                // this request fails.
                previousPage = pageNumber;
                pageNumber++;
                isLoadingMore = true;
                isFirstPage = false;
                loadSearchResults(networkMode);
            }
        });

    }

    /* 点赞 */
    @Override
    public void onPick(int pos, RefineResearchReport item) {
        // Only a row whose is_replay is "0" is handled, so a second tap on the same row neither
        // posts again nor counts twice.
        if ("0".equals(adapter.getData().get(pos).getIs_replay())) {
            Log.v("TAG", "点赞");
            newsId = item.getNews_id();
            // The row is changed right away without waiting for the server.
            // TreasureHouseReplayCallback only logs the reply, so the local change stays whatever
            // the result.
            postReplay();

            // 通知列表，被点赞项发生变化（点赞数）
            adapter.getData().get(pos).setIs_replay("1");
            // The count is stored as a string. Example: "12" is parsed, becomes 13 and is stored
            // back as "13"; a value that is not numeric throws NumberFormatException.
            adapter.getData().get(pos).setReply_thumbs_up(Integer.parseInt(adapter.getData().get(pos).getReply_thumbs_up()) + 1 + "");
            adapter.notifyItemChanged(pos);
            // Lets the report list screen refresh itself through its static listener when it has
            // set one.
            if (RefineResearchReportActivity.refreshListener != null) {
                RefineResearchReportActivity.refreshListener.onRefresh2();
            }
        }
    }

    /**
     * Sends the like for the row saved in newsId, as an encrypted para field in the same
     * form-encoded format as the search request.
     */
    private void postReplay() {
        String para = null;
        try {
            String talkMessage = buildReplayJson();
            para = "para=" +  AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), talkMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new TreasureHouseReplayCallback());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_edit:
                searchEdit.setText("");
                break;
            case R.id.title_search:
                // Only a non-empty query starts a search; an empty one just shows a toast.
                if (!"".equals(searchEdit.getText().toString())) {
                    // 加载精研搜索内容
                    refreshing = true;
                    lastTime = "";
                    items.clear();
                    // The query is stored under REFINE_SEARCH_EDITTEXT, and onDestroy writes an
                    // empty string back to that key.
                    editor.putString("REFINE_SEARCH_EDITTEXT", searchEdit.getText().toString()).commit();
                    loadSearchResults("");
                } else {
                    Toast.makeText(this, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Opens the loading dialog. Both MyStringCallback.onError and the finally block of onResponse
     * close it again.
     */
    private void loadSearchResults(String mode) {
        loading.show();

        String para = null;
        try {

            searchRequest = buildSearchJson();
            para = "para=" +  AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), searchRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new MyStringCallback());

    }

    /**
     * Handles the reply to a like. It only decrypts and logs the reply and ignores errors, so
     * nothing in the list changes here.
     */
    public class TreasureHouseReplayCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                response = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), response);
                JSONObject json = new JSONObject(response);
                String result = json.getString("result");
                Log.e("TAG", "TreasureHouseReplayCallback=" + json.toString());
                if (!"0".equals(result)) { }
            } catch (Exception e) { }
        }
    }

    /**
     * The search text is read from the field when the request is built. A load-more therefore
     * sends whatever the box holds at that moment, together with the current lastTime.
     */
    public String buildSearchJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "RefineResearchReportList");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("room_group_id", getIntent().getStringExtra("room_group_id"));
        msgObject.put("search", searchEdit.getText().toString());
        msgObject.put("last_time", lastTime);
        Log.v("TAG", "msgObject2=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * room_group_type is fixed at "7" for likes, while room_group_id comes from the intent extra,
     * as in the search request.
     */
    public String buildReplayJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "TreasureHouseReplay");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("room_group_id", getIntent().getStringExtra("room_group_id"));
        msgObject.put("room_group_type", "7");
        msgObject.put("news_id", newsId);
        Log.e("TAG", "getTreasureHouseReplay=" + msgObject.toString());
        return msgObject.toString();
    }

    @Override
    protected void onDestroy() {
        // Erasing the stored query means it does not outlive this screen.
        super.onDestroy();
        // 清空保存的搜索内容
        editor.putString("REFINE_SEARCH_EDITTEXT", "").commit();
    }

    class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Undoes the page increase made by onLoadMoreRequested, so the next load-more asks for
            // the same page again.
            pageNumber = previousPage;
            if (isLoadingMore) {
                adapter.loadMoreFail();
            }
            if (!isLoadingMore && !refreshing) {
                if (items.size() == 0) {
                } else {
                }
            }
            // Closes the dialog and the refresh spinner and clears both flags, so the next scroll
            // or pull starts a new request.
            loading.dismiss();
            refreshLayout.setRefreshing(false);
            isLoadingMore = false;
            refreshing = false;
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                response = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), response);
                JSONObject json = new JSONObject(response);
                Log.v("TAG", "json=" + json);

                String result = json.getString("result");

                if ("0".equals(result)) {
                    // optString is used for data, while result and last_time are read with
                    // getString, which throws JSONException when the key is missing.
                    newItems = gson.fromJson(
                            json.optString("data"), listType);

                    // items and the adapter both receive the same objects from newItems.
                    items.addAll(newItems);
                    // The test is on the total list, not on the new page. During a load-more, an
                    // empty page still takes this branch when earlier pages exist, so the spinner
                    // finishes instead of failing.
                    if (items.size() > 0) {
                        if (isLoadingMore) {
                            adapter.addData(newItems);
                        } else {
                            // For a new search or a refresh, the adapter's rows are replaced
                            // outright and the sticky header is shown again.
                            adapter.getData().clear();
                            adapter.addData(newItems);
                            adapter.notifyDataSetChanged();
                            stickyHeaderView.setVisibility(View.VISIBLE);
                            if (refreshing) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                        adapter.loadMoreComplete();
                    } else {
                        if (!isLoadingMore && !refreshing) {
                            if (items.size() == 0) {
                            } else {
                            }
                        }
                        if (isLoadingMore) {
                            adapter.loadMoreFail();
                        }
                    }
                } else if ("2".equals(result)) {
                    if (isLoadingMore) {
                        adapter.setEnableLoadMore(false);
                    }
                    if (!isLoadingMore && !refreshing) {
                        if (items.size() == 0) {
                        } else {
                        }
                    }
                }
                // Read after every branch, so even a "2" reply moves the cursor. A reply without
                // last_time ends in the catch block and counts as a failed load-more.
                lastTime = json.getString("last_time");
            } catch (JSONException e) {
                if (isLoadingMore) {
                    adapter.loadMoreFail();
                }
                e.printStackTrace();
            } finally {
                // Runs on success, on the "2" branch and on parse failure alike. previousPage =
                // pageNumber keeps the page reached, so a later error rolls back only to here.
                isLoadingMore = false;
                refreshing = false;
                previousPage = pageNumber;
                refreshLayout.setRefreshing(false);
                if (loading == null) return;
                loading.dismiss();
            }
        }
    }



    @Override
    public void startPage(Class<?> target, Bundle bundle) {

    }
}
