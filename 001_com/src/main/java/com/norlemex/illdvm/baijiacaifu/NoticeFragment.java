/*
 * Shows a paged list of room notices fetched from a server and lets the user like a notice.
 * onViewCreated wires views and listeners and sends the first list request. Swipe-to-refresh
 * clears the list and lastTime and requests again, while reaching the list end requests the next
 * batch. Each request is built as JSON, AES-encrypted with key and iv strings from resources, and
 * posted as the form field "para". MyStringCallback decrypts the reply and switches between the
 * no-permission layout, the no-data image and the list. Visibility changes also send list or leave
 * messages through the application's binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.NoticeAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.NoticeModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeFragment extends BaseFragment implements NoticeAdapter.PickInterface {
    private Handler refreshHandler;
    private NoticeAdapter adapter;
    /**
     * newNotices holds only the batch from the latest reply, while notices accumulates every batch
     * since the last clear.
     */
    private List<NoticeModel> newNotices = new ArrayList<>();
    private List<NoticeModel> notices = new ArrayList<>();

    private boolean isFirstPage = true;
    /**
     * pageIndex grows by one per load-more, and lastPageIndex keeps the value to roll back to.
     * Example: from 1, load-more sets lastPageIndex 1 and pageIndex 2; onError restores 1, while a
     * reply sets lastPageIndex to 2.
     */
    private int pageIndex;
    private int lastPageIndex;
    private boolean isLoadingMore;
    private boolean isRefreshing;
    /**
     * Reset to "" whenever the list is cleared, replaced by the server's last_time after each
     * successful batch, and sent as last_time in the next list request.
     */
    private String lastTime = "";
    /**
     * Static, so these flags are shared by all instances; setUserVisibleHint reads them to decide
     * whether binder messages may be sent, and onDestroy resets them.
     */
    public static boolean viewCreated;
    public static boolean dataLoaded;

    SharedPreferences prefs;

    private Type noticeListType;
    private String noticeId;

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView stickyHeader;
    AppBarLayout appBarLayout;
    //有权限布局
    private FrameLayout contentLayout;
    //无权限布局
    private RelativeLayout noOpenLayout;
    //无数据
    private ImageView noDataImage;

    private LinearLayout rootView;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated layout is cached in rootView, so later calls reuse it and loadData runs
        // only on the first inflate.
        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_notice, container, false);
            viewCreated = true;
            loadData();
        }

        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void loadData() {
    }


    @Override
    public void onDestroy() {
        // Clears the shared static flags so a later instance does not see this one's state before
        // its own view and data exist.
        viewCreated = false;
        dataLoaded = false;
        super.onDestroy();
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        prefs = getActivity().getSharedPreferences("client_last_id", Activity.MODE_PRIVATE);

        // Dismissed by MyStringCallback on both the error and the response path.
        loading.show();
        // The anonymous TypeToken subclass keeps the generic List<NoticeModel> type, which gson
        // needs to build a typed list from the "data" array.
        noticeListType = new TypeToken<List<NoticeModel>>() {
        }.getType();

        pageIndex = 1;
        lastPageIndex = 1;

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_refresh_rtmsg);
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);
        stickyHeader = (TextView) view.findViewById(R.id.tv_sticky_header_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_rtmsg);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity()));
        // Starts empty; rows are added only in onResponse, and like taps are routed back to
        // onThumbsUpClick through setPickInterface.
        adapter = new NoticeAdapter(R.layout.item_refine_research_report, new ArrayList<NoticeModel>(), getActivity());
        adapter.setPickInterface(NoticeFragment.this);
        recyclerView.setAdapter(adapter);
        contentLayout = (FrameLayout) view.findViewById(R.id.fl_show);
        noOpenLayout = (RelativeLayout) view.findViewById(R.id.rl_no_open);
        noDataImage = (ImageView) view.findViewById(R.id.pic_no_data);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);


        // Must run after adapter, recyclerView, refreshLayout and appBarLayout are assigned, since
        // every listener is attached to those fields.
        setupListeners();
        // arg1 0 means refresh: it re-enables load-more, which a "2" reply may have turned off,
        // then clears notices and lastTime and requests again. The spinner is stopped at once
        // rather than when the reply arrives. Adapter rows are replaced only when that reply comes
        // back, because isLoadingMore is false.
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 0) {
                    adapter.setEnableLoadMore(true);
                    notices.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    lastTime = "";
                    if (isAdded()) {
                        loadNotices(onlineMode);
                    }

                    refreshLayout.setRefreshing(false);
                }
            }
        };
        // loadNotices reads resources, so it only runs while the fragment is attached.
        if (isAdded()) {
            notices.clear();
            lastTime = "";
            loadNotices("");
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists no message is sent in either direction.
        if (!viewCreated) {
            return;
        }
        if (!isVisibleToUser) {
            // The leave message is sent only once a list reply has been received, which sets
            // dataLoaded.
            if (dataLoaded && isAdded()) {
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (isAdded()) {
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildNoticeListJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            userVisible = true;
        }
    }

    /**
     * member_id falls back to "0" when none is stored. The room ids come from the host activity's
     * intent extras; a missing extra puts null, which makes org.json drop that key from the
     * object.
     */
    public String buildNoticeListJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "LiveRoomNoticeList");
        jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity()));
        jsonObject.put("room_group_id", getActivity().getIntent().getStringExtra("room_group_id"));
        jsonObject.put("search", "");
        jsonObject.put("last_time", lastTime);
        jsonObject.put("room_id", getActivity().getIntent().getStringExtra("room_id"));

        Log.v("TAG", "LiveRoomNoticeList=" + jsonObject.toString());

        return jsonObject.toString();
    }

    /**
     * Reads noticeId, so onThumbsUpClick must set it before requestNoticeReply builds this.
     */
    public String buildNoticeReplayJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "NoticeReplay");
        jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        jsonObject.put("id", noticeId);
        Log.e("TAG", "getNoticeReplay=" + jsonObject.toString());
        return jsonObject.toString();
    }

    public void setupListeners() {

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {


            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Probes the point half the header's width across and 5 px down, which finds the
                // row at the top of the list. That row's content description becomes the sticky
                // header text, and rows without one leave the previous text.
                View transInfoView = recyclerView.findChildViewUnder(stickyHeader.getMeasuredWidth() / 2, 5);
                if (transInfoView != null && transInfoView.getContentDescription() != null) {
                    String tag = transInfoView.getContentDescription().toString();
                    stickyHeader.setText(tag);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // handleMessage is called directly rather than posted, so the refresh runs
                // synchronously inside onRefresh.
                Message msg = new Message();
                msg.arg1 = 0;
                refreshHandler.handleMessage(msg);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.v("TAG", "上拉监听加载更多");
                // Saves the page to roll back to and sets isLoadingMore, so onResponse appends the
                // batch instead of replacing the rows.
                lastPageIndex = pageIndex;
                pageIndex++;
                isLoadingMore = true;
                isFirstPage = false;
                if (isAdded()) {
                    loadNotices(onlineMode);
                }
            }
        }, recyclerView);

    }


    private void loadNotices(String search) {

        String newUrl;
        String encode;
        newUrl = getResources().getString(R.string.new_url);
        try {
            // Kept in the noticeListRequest field as the JSON last sent for a list request.
            noticeListRequest = buildNoticeListJson();
            encode = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), noticeListRequest);

        } catch (Exception e) {
            e.printStackTrace();
            encode = null;
        }

        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(newUrl)
                .content(encode)
                .build()
                .execute(new MyStringCallback());
    }


    private String noticeListRequest;

    class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

            // Rolls pageIndex back so the next load-more asks for the same page; only a load-more
            // request marks the adapter's load-more as failed.
            pageIndex = lastPageIndex;
            loading.dismiss();
            if (isLoadingMore) {
                adapter.loadMoreFail();
            }
            isLoadingMore = false;
            isRefreshing = false;
        }

        @Override
        public void onResponse(String response, int id) {
            String para = null;

            try {
                para = AES.decrypt(context.getResources().getString(R.string.key),
                        context.getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(para);
                Log.v("TAG", "通知公告json=" + jsonObject);
                String result = jsonObject.getString("result");


                // Any is_open value other than "1", including a missing key, shows the
                // no-permission layout.
                if ("1".equals(jsonObject.optString("is_open"))) {
                    //有权限

                    Log.v("TAG", "有权限");
                    noOpenLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);

                    // result "0" carries a batch and "2" means nothing more; any other result
                    // leaves the views unchanged.
                    if ("0".equals(result)) {
                        noDataImage.setVisibility(View.GONE);
                        DataTools.showLog("403=",jsonObject.optString("data"));
                        newNotices = gson.fromJson(jsonObject.optString("data"), noticeListType);
                        notices.addAll(newNotices);

                        Log.v("TAG", "400=" + notices.size());

                        // Tests the accumulated total, not the new batch. Example: a first page of
                        // 10 then an empty load-more still gives 10, so an empty batch is
                        // appended.
                        if (notices.size() > 0) {
                            if (isLoadingMore) {
                                adapter.addData(newNotices);
                            } else {
                                // A first load or refresh replaces the adapter's rows, while
                                // load-more only appends.
                                adapter.getData().clear();
                                adapter.addData(newNotices);
                                adapter.notifyDataSetChanged();
                                stickyHeader.setVisibility(View.VISIBLE);

                                if (isRefreshing) {
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                        }
                        adapter.loadMoreComplete();
                        // getString throws if last_time is missing; the catch below swallows that
                        // after the rows are already shown, and the finally block still runs.
                        lastTime = jsonObject.getString("last_time");
                        Log.v("TAG", "409=" + lastTime);
                    } else if ("2".equals(result)) {
                        Log.v("TAG", "isLoadMore=" + isLoadingMore);
                        if (isLoadingMore) {

                            // Stops further load-more requests until a swipe refresh re-enables
                            // it.
                            adapter.setEnableLoadMore(false);

                        } else {
                            // No rows exist on a first load or refresh, so the empty-state image
                            // is shown instead.
                            noDataImage.setVisibility(View.VISIBLE);

                        }
                    }
                } else {
                    //无权限
                    Log.v("TAG", "无权限");
                    noOpenLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    noDataImage.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs even after a JSONException, so the flags reset, the loading dialog closes
                // and dataLoaded lets setUserVisibleHint send its leave message.
                isLoadingMore = false;
                isRefreshing = false;
                lastPageIndex = pageIndex;

                if (loading != null) {
                    loading.dismiss();
                }
                dataLoaded = true;
            }
        }
    }

    @Override
    public void onThumbsUpClick(int position, NoticeModel data) {

        Log.v("TAG", "300=" + position + ";" + notices.size());
        // Only a notice not yet liked ("0") is handled. The request is sent and the row is updated
        // at once without waiting for the reply: is_replay becomes "1" and the count rises by one,
        // so "12" becomes "13". A count that is not a number makes parseInt throw
        // NumberFormatException.
        if ("0".equals(data.getIs_replay())) {
            Log.v("TAG", "点赞");
            noticeId = data.getNotice_id();
            requestNoticeReply();
            adapter.getData().get(position).setIs_replay("1");
            adapter.getData().get(position).setReply_thumbs_up(
                    "" + (Integer.parseInt(adapter.getData().get(position).getReply_thumbs_up()) + 1));
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Posts the like for the notice in noticeId, encrypted and sent the same way as the list
     * request.
     */
    private void requestNoticeReply() {

        String newUrl = null;
        String encode = null;
        newUrl = getResources().getString(R.string.new_url);
        String replayJson = null;
        try {
            replayJson = buildNoticeReplayJson();
            encode = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), replayJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(newUrl)
                .content(encode)
                .build()
                .execute(new NoticeReplayCallback());
    }

    /**
     * The row was already updated in onThumbsUpClick, so neither a network error nor a failed
     * reply changes the UI; the reply is only decrypted, parsed and logged.
     */
    public class NoticeReplayCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            String para = null;

            try {
                para = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(para);
                String result = jsonObject.getString("result");
                Log.e("TAG", "NoticeReplayCallback=" + jsonObject.toString());
                if ("0".equals(result)) {
                }
            } catch (Exception e) {
            }
        }
    }




}
