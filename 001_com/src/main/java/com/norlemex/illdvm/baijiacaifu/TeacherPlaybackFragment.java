/*
 * Shows a two-column grid of playback items, loaded page by page through an AES-encrypted form
 * POST and cached in a local table keyed by the request JSON. onCreateView inflates the layout
 * once, and onViewCreated builds the views, attaches the load-more listener and calls
 * loadData(onlineMode). A cache hit is rendered by handleResponse, which then refetches online
 * when connected. MyStringCallback decrypts each server reply, fills the adapter and caches
 * first-page results. The fields page, loadingMore and refreshing are shared by these paths, and
 * the static flags viewCreated and dataLoaded decide which visibility messages setUserVisibleHint
 * sends through the application binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.TeacherPlayBackFragmentAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.TeacherPlayBackModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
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

public class TeacherPlaybackFragment extends BaseFragment {

    /**
     * playbackType "0" makes buildRequestJson send anchorId, "1" makes it send roomId, and any
     * other value sends neither.
     */
    String anchorId, roomId, playbackType;
    private RelativeLayout rootView;
    private TeacherPlayBackFragmentAdapter adapter;
    private List<TeacherPlayBackModel> dataList;
    private Type listType;
    LinearLayout emptyView;
    private LinearLayout refreshLayout;
    private TextView refreshText;
    /**
     * Last request JSON built by loadData; saveLocalData uses it as the cache key, so it must
     * still describe the request whose reply is being saved.
     */
    private String requestParams;
    /**
     * Page index starting at 1; the load-more listener raises it before a request, and failed or
     * empty load-more replies lower it again.
     */
    private int page;
    /**
     * loadingMore is set by the load-more listener and cleared only on a result of "2" or a parse
     * error; refreshing is cleared in both finally blocks.
     */
    private boolean loadingMore, refreshing;
    /**
     * Static, so shared by every instance; onDestroy resets both so the next instance starts from
     * false.
     */
    public static boolean viewCreated, dataLoaded;
    public static RefreshListener refreshListener;
    public abstract class RefreshListener {
    }
    RecyclerView recyclerView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode==101){
            data.getExtras();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The stored activity is later used for the decryption key in onResponse and as a guard in
        // setUserVisibleHint.
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 没有fragment视图时加载布局
        if (rootView == null) {
            // The inflated root is kept and reused, so inflation and the empty loadData() run only
            // the first time a view is requested.
            rootView = (RelativeLayout) inflater.inflate(R.layout.teacher_playback_fragment, container,
                    false);
            viewCreated = true;
            loadData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused root may still be attached to its old container, and Android throws if a view
        // that has a parent is added to another one.
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        viewCreated = false;
        dataLoaded = false;
        super.onDestroy();
        refreshListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // This runs each time the view is created, so the adapter is rebuilt and page reset to 1
        // even when rootView is reused; initViews must come first because setLoadMoreListener
        // needs the adapter.
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setLoadMoreListener();
        loadData(onlineMode);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before any view exists, nothing is sent either way.
        if (!viewCreated){
            return;
        }
        if (isAdded()) {
            // fragment处于不可见状态
            if (!isVisibleToUser) {
                // The leave message is sent only after at least one online reply has been handled,
                // which is when onResponse sets dataLoaded.
                if (dataLoaded) {
                    try {
                        if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder
                                    .sendMessage(buildLeaveJson());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // fragment处于可见状态
                try {
                    // On becoming visible, the same request JSON used for HTTP is also sent over
                    // the binder.
                    if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                        ApplicationClass.getInstance().mMyBinder
                                .sendMessage(buildRequestJson());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userVisible = true;
            }
        }
    }

    @Override
    protected void loadData() {
    }

    private void loadData(String loadFlag) {
        Log.v("TAG", "initData");
        // The body is "para=" followed by the request JSON encrypted with the key and iv string
        // resources.
        String secretString = null;
        try {
            requestParams = buildRequestJson();
            secretString = "para="
                    + AES.encrypt(
                    getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Online mode always posts. Any other flag first looks for a cached row whose request
        // string equals the current JSON exactly.
        if (loadFlag.equals(onlineMode)) {
            OkHttpUtils.postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url))
                    .content(secretString)
                    .build().execute(new MyStringCallback());
        } else {
            List<LocalData> list = getLocalDataDao()
                    .queryBuilder()
                    .where(LocalDataDao.Properties.Request
                            .eq(requestParams)).build()
                    .list();
            // Only the first matching row is used; saveLocalData updates that row rather than
            // adding another.
            if (list.size() > 0) {
                handleResponse(list.get(0).getResult());
            } else {
                // On a cache miss the request is posted only when connected; otherwise nothing is
                // shown.
                if (connected) {
                    try {
                        OkHttpUtils.postString()
                                .mediaType(Constants.formUrlEncodedType)
                                .url(getResources().getString(R.string.new_url))
                                .content(secretString)
                                .tag(buildRequestJson())
                                .build().execute(new MyStringCallback());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void initViews() {
        gson = new Gson();
        listType = new TypeToken<List<TeacherPlayBackModel>>() {
        }.getType();
        page = 1;
        refreshLayout = (LinearLayout) rootView.findViewById(R.id.refresh_lin);
        refreshText = (TextView) rootView.findViewById(R.id.refresh_tv);
        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_rtmsg);
        // Two-column grid; the adapter starts empty and is filled by the reply handlers.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new TeacherPlayBackFragmentAdapter(
                R.layout.fragment_teacher_playback_item, new ArrayList<TeacherPlayBackModel>(),
                getActivity(), 0);
        // With no item animator, clearing and re-adding the list redraws without change
        // animations.
        recyclerView.setItemAnimator(null);
        adapter.bindToRecyclerView(recyclerView);
        refreshListener = new RefreshListener() {
        };
    }

    public String buildRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null anchorId or roomId leaves
        // that field out. Example: type "1", room "42", page 2 gives action getLivePlayback,
        // room_id "42", page 2, plus member_id and app_version.
        if ("0".equals(playbackType)){
            msgObject.put("action", "getTeacherPlayback");
            msgObject.put("anchor_id", anchorId);
        }else if ("1".equals(playbackType)){
            msgObject.put("action", "getLivePlayback");
            msgObject.put("room_id", roomId);
        }
        msgObject.put("page", page);
        // member_id falls back to "0" when none is stored.
        msgObject.put("member_id",
                sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity()
                .getApplicationContext()));
        Log.v("TAG", "msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            // 网络错误
            if (loadingMore) {
                adapter.loadMoreFail();
                page--;
            }
            if (!loadingMore && !refreshing) {
            }
        }

        @Override
        public void onResponse(String s, int i) {
            String jsonString = null;
            try {
                jsonString = AES.decrypt(
                        context.getResources().getString(R.string.key),
                        context.getResources().getString(R.string.iv), s);
                if (jsonString != null) {
                    JSONObject json2 = new JSONObject(jsonString);
                    Log.v("TAG", "teacher_playback_fragment_json=" + json2);
                    String result = json2.getString("result");
                    // Result "0" carries the list in "data". A non-empty load-more page is
                    // appended, while any other non-empty reply replaces the list, scrolls to the
                    // top and is cached.
                    if ("0".equals(result)) {
                        dataList = gson.fromJson(json2.optString("data"), listType);
                        if (dataList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            if (loadingMore) {
                                adapter.addData(dataList);
                                adapter.loadMoreComplete();
                            } else {
                                adapter.getData().clear();
                                adapter.addData(dataList);
                                recyclerView.smoothScrollToPosition(0);
                                // Only replacing loads are cached, so each page-1 request string
                                // maps to its latest reply.
                                saveLocalData(requestParams, jsonString);
                            }
                        } else {
                            if (!loadingMore && !refreshing) {
                                dataList.size();
                            }
                            if (loadingMore) {
                                adapter.loadMoreFail();
                            }
                            // The empty view appears only when the first page is empty; an empty
                            // load-more page only rolls page back.
                            if (page == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            if (loadingMore) {
                                page--;
                            }
                        }
                        // Stops the load-more footer from firing while the items do not fill the
                        // list.
                        adapter.disableLoadMoreIfNotFullPage();
                    } else if ("2".equals(result)) {
                        if (loadingMore) {
                            adapter.loadMoreEnd();
                        }
                        if (page == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        loadingMore = false;
                    }
                }
            } catch (JSONException e) {
                if (loadingMore) {
                    adapter.loadMoreFail();
                    page--;
                }
                loadingMore = false;
                e.printStackTrace();
            } finally {
                // Runs whether parsing succeeds or fails: clears refreshing, dismisses the loading
                // dialog and marks data as loaded.
                refreshing = false;
                if (loading != null) {
                    loading.dismiss();
                }
                dataLoaded = true;
            }
        }
    }

    public void saveLocalData(String requestParams, String responseParams) {
        // Upsert keyed by the exact request string: an existing row keeps its id and request and
        // gets the new response, otherwise a new row is inserted with a null id.
        List<LocalData> list = getLocalDataDao()
                .queryBuilder().where(LocalDataDao.Properties.Request.eq(requestParams))
                .build().list();
        if (list.size() > 0) {
            LocalData localData = new LocalData(list.get(0).getId(),
                    list.get(0).getRequest(), responseParams);
            getLocalDataDao().update(localData);
        } else {
            LocalData localData = new LocalData(null,
                    requestParams, responseParams);
            getLocalDataDao().insert(localData);
        }
    }

    /**
     * Renders a cached reply with the same branches as onResponse but without scrolling, saving or
     * rolling page back.
     */
    public void handleResponse(String s) {
        // handle localData
        JSONObject json;
        try {
            json = new JSONObject(s);
            Log.v("TAG", "hl_local_json=" + json);
            String result = json.getString("result");
            if ("0".equals(result)) {
                dataList = gson.fromJson(json.optString("data"), listType);
                if (dataList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    if (loadingMore) {
                        adapter.addData(dataList);
                        adapter.loadMoreComplete();
                    } else {
                        adapter.getData().clear();
                        adapter.addData(dataList);
                    }
                } else {
                    if (!loadingMore && !refreshing) {
                        dataList.size();
                    }
                    if (loadingMore) {
                        adapter.loadMoreFail();
                    }
                    if (page == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                adapter.disableLoadMoreIfNotFullPage();
            } else if ("2".equals(result)) {
                if (loadingMore) {
                    adapter.loadMoreEnd();
                }
                if (!loadingMore && !refreshing) {
                    dataList.size();
                }
                if (page == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // After showing cached data, a connected device resets page to 1 and fetches online.
            // onResponse then replaces the list and overwrites the cache row, so cached content is
            // shown first and fresh data follows.
            if (connected) {
                page = 1;
                loadData(onlineMode);
            }
        } catch (JSONException e) {
            // A bad cached string marks any pending load-more as failed and clears loadingMore.
            if (loadingMore) {
                adapter.loadMoreFail();
            }
            loadingMore = false;
            e.printStackTrace();
        } finally {
            refreshing = false;
            if (loading != null) {
                loading.dismiss();
            }
        }
    }

    public void setLoadMoreListener() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before loadData so buildRequestJson puts the new page into the
                // request: page 1 becomes a request for 2.
                page++;
                loadingMore = true;
                loadData(onlineMode);
            }
        });
    }
}
