/*
 * Shows a paged list of one teacher's albums for the anchor id given to the constructor.
 * buildRequestJson makes a request that is posted with OkHttpUtils. The response's data array is
 * parsed by Gson into TeacherAlbumModel items and given to the adapter, and first-load responses
 * are stored in LocalDataDao keyed by the request string. When not called in online mode, loadData
 * shows a cached result through handleResponse, which then reloads page 1 online if connected.
 * pageIndex, isLoadMore and isRefreshing are shared by the callback, the load-more listener and
 * the reselect observer, while static viewCreated and dataReady gate the binder messages sent on
 * visibility changes.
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

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.TeacherAlbumFragmentAdapter;
import com.norlemex.illdvm.baijiacaifu.model.TeacherAlbumModel;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherAlbumFragment extends BaseFragment {

    /**
     * Static, so every instance shares it; each initViews call replaces it with an empty listener.
     */
    public static RefreshListener refreshListener;

    private RelativeLayout rootView;

    RecyclerView recyclerView;

    LinearLayout emptyLayout;

    /**
     * Static flags shared by all instances: viewCreated is set on the first inflate and cleared in
     * onDestroy, and dataReady is set after each online response and gates the leave message in
     * setUserVisibleHint.
     */
    public static boolean viewCreated;
    public static boolean dataReady;
    private TeacherAlbumFragmentAdapter adapter;

    private boolean isRefreshing;

    private LinearLayout refreshLayout;
    private TextView refreshText;
    /**
     * One-based page sent as "page"; load-more increments it, and both reselect and the refresh
     * after cached data reset it to 1.
     */
    private int pageIndex;

    private List<TeacherAlbumModel> albumList;
    // json数据转list
    private Type listType;
    /**
     * Last built request string, used as the cache key; because it contains the page number, page
     * 1 and page 2 map to different cache rows.
     */
    private String requestJson;
    /**
     * True only from a load-more request until its response, and decides whether results are
     * appended or replace the list.
     */
    private boolean isLoadMore;

    String anchorId;

    public TeacherAlbumFragment(String anchor_id) {
        this.anchorId = anchor_id;
    }

    // 初始化控件
    private void initViews() {
        gson = new Gson();
        listType = new TypeToken<List<TeacherAlbumModel>>() {
        }.getType();
        pageIndex = 1;
        refreshLayout = rootView.findViewById(R.id.refresh_lin);
        refreshText = rootView.findViewById(R.id.refresh_tv);
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        recyclerView = rootView.findViewById(R.id.rv_rtmsg);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TeacherAlbumFragmentAdapter(R.layout.fragment_teacher_album_item, new ArrayList<TeacherAlbumModel>(), getActivity());
        // 禁用动画
        recyclerView.setItemAnimator(null);
        adapter.bindToRecyclerView(recyclerView);
        refreshListener = new RefreshListener() {
        };

        // Dropping earlier observers first keeps one observer per fragment when the view is
        // created again, so one reselect triggers one reload.
        LiveDataBus.get().with("TeacherAlbumFragment_Reselect", Boolean.class).removeObservers(this);
        LiveDataBus.get().with("TeacherAlbumFragment_Reselect", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean msg) {
                // Reselect restarts from page 1 with an empty list and always fetches online.
                pageIndex = 1;
                if (adapter != null) {
                    adapter.getData().clear();
                }
                loadData(onlineMode);
            }
        });
    }

    /**
     * Online mode posts at once; any other mode first looks up the cache row whose request equals
     * requestJson and posts only if there is none and the device is connected.
     */
    private void loadData(String isOnlineMode) {
        Log.v("TAG", "initData");
        String requestString = null;
        // If building fails, requestString stays null and requestJson keeps its earlier value.
        try {
            requestString = buildRequestJson();
            requestJson = requestString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isOnlineMode.equals(onlineMode)) {
            OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(requestString).build().execute(new MyStringCallback());
        } else {
            // Only the first matching row is used.
            List<LocalData> records = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestJson)).build().list();
            if (records.size() > 0) {
                LocalData record = records.get(0);
                String result = record.getResult();
                //本地缓存fragment
                handleResponse(result);
            } else {
                if (connected) {
                    try {
                        OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(requestString)
                                .tag(buildRequestJson()).build()
                                .execute(new MyStringCallback());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Handles every online response; it works on the fragment's fields, so it reads whatever
     * isLoadMore and pageIndex hold when the reply arrives.
     */
    class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (isLoadMore) {
                adapter.loadMoreFail();
            }
            isLoadMore = false;
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                if (null != response) {
                    JSONObject result = new JSONObject(response);
                    Log.v("TAG", "getTeacherAlbum_online_json=" + result);
                    // "0" carries data, "2" is treated as no more data, and any other code only
                    // runs the finally block.
                    String retcode = result.getString("result");
                    if ("0".equals(retcode)) {
                        albumList = gson.fromJson(result.optString("data"), listType);
                        if (albumList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            // A load-more reply is appended to the list, and any other reply
                            // replaces the list and scrolls to the top.
                            if (isLoadMore) {
                                adapter.addData(albumList);
                                adapter.loadMoreComplete();
                            } else {
                                adapter.getData().clear();
                                adapter.addData(albumList);
                                recyclerView.smoothScrollToPosition(0);
                                // Only replacing replies are cached, so a later offline load of
                                // the same request shows this page.
                                cacheResponse(requestJson, response);
                                // A first page with, for example, 4 items is below 6, so load-more
                                // is disabled and page 2 is not requested automatically.
                                if (albumList.size() < 6) {
                                    // 初始化禁用
                                    adapter.disableLoadMoreIfNotFullPage();
                                }
                            }
                        } else {
                            if (!isLoadMore && !isRefreshing) {
                                albumList.size();
                            }
                            if (isLoadMore) {
                                adapter.loadMoreFail();
                            }
                            // The empty view appears only when page 1 is empty; an empty later
                            // page keeps the items already shown.
                            if (pageIndex == 1) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if ("2".equals(retcode)) {
                        if (isLoadMore) {
                            adapter.loadMoreEnd();
                        }
                        if (pageIndex == 1) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        isLoadMore = false;
                    }
                }
            } catch (JSONException e) {
                if (isLoadMore) {
                    adapter.loadMoreFail();
                }
                isLoadMore = false;
                e.printStackTrace();
            } finally {
                // Runs for every parsed or failed response: clears both flags, dismisses the
                // loading dialog and marks the data ready.
                isRefreshing = false;
                isLoadMore = false;
                if (null != loading) {
                    loading.dismiss();
                }
                dataReady = true;
            }
        }
    }

    // 处理返回的json数据
    public void handleResponse(String response) {
        try {
            JSONObject result = new JSONObject(response);
            Log.v("TAG", "getTeacherAlbum_local_json=" + result);
            String retcode = result.getString("result");
            if ("0".equals(retcode)) {
                albumList = gson.fromJson(result.optString("data"), listType);
                if (albumList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    if (isLoadMore) {
                        adapter.addData(albumList);
                        adapter.loadMoreComplete();
                    } else {
                        adapter.getData().clear();
                        adapter.addData(albumList);
                        if (albumList.size() < 6) {
                            // 初始化禁用
                            adapter.disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {
                    if (!isLoadMore && !isRefreshing) {
                        albumList.size();
                    }
                    if (isLoadMore) {
                        adapter.loadMoreFail();
                    }
                    if (pageIndex == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else if ("2".equals(retcode)) {
                if (isLoadMore) {
                    adapter.loadMoreEnd();
                }
                if (!isLoadMore && !isRefreshing) {
                    albumList.size();
                }
                if (pageIndex == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
            // After cached data is shown, a connected device reloads page 1 online; the clear
            // empties the list until that reply arrives.
            if (connected) {
                pageIndex = 1;
                if (adapter != null) {
                    adapter.getData().clear();
                }
                loadData(onlineMode);
            }
        } catch (JSONException e) {
            if (isLoadMore) {
                adapter.loadMoreFail();
            }
            isLoadMore = false;
            e.printStackTrace();
        } finally {
            isRefreshing = false;
            if (null != loading) {
                loading.dismiss();
            }
        }
    }

    // 创建请求
    public String buildRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getTeacherAlbum");
        msgObject.put("anchor_id", anchorId);
        msgObject.put("page", pageIndex);
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        Log.v("TAG", "msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Upsert keyed by the exact request string: an existing row keeps its id and request and gets
     * the new result, otherwise a row is inserted.
     */
    public void cacheResponse(String request, String response) {
        List<LocalData> records = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (records.size() > 0) {
            Long id = records.get(0).getId();
            LocalData record = new LocalData(id, records.get(0).getRequest(), response);
            getLocalDataDao().update(record);
        } else {
            LocalData record = new LocalData(null, request, response);
            getLocalDataDao().insert(record);
        }
    }

    public abstract class RefreshListener {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == 101) {
            Bundle bundle = intent.getExtras();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused. viewCreated and loadData() run only on that
        // first inflate.
        if (null == rootView) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.teacher_album_fragment, container, false);
            viewCreated = true;
            // The no-argument loadData is empty here; the real first load happens in
            // onViewCreated.
            loadData();
        }
        // A reused root view may still be attached to the previous container and must be detached
        // before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 描述：销毁碎片
     * <p>
     */
    @Override
    public void onDestroy() {
        // Clearing the static flags makes setUserVisibleHint ignore calls until a view is inflated
        // again.
        viewCreated = false;
        dataReady = false;
        super.onDestroy();
    }

    /**
     * 描述：暂停碎片
     * <p>
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 描述：重启恢复碎片
     * <p>
     */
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the adapter must exist before the load-more listener is attached and
        // before the first load.
        initViews();
        setLoadMoreListener();
        // Unless onlineMode matches this argument, the first load takes the cache path and
        // refreshes online afterward.
        loadData("");

    }

    public void setLoadMoreListener() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                System.out.println("onLoadMoreRequested");
                // Each scroll to the end asks for the next page; the reply is appended because
                // isLoadMore is set.
                pageIndex = pageIndex + 1;
                isLoadMore = true;
                loadData(onlineMode);
            }
        }, recyclerView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive before the view exists, so they are ignored until the first
        // inflate.
        if (!viewCreated) {
            return;
        }
        if (isAdded()) {
            // Hiding sends the leave message only once data has loaded, while showing sends the
            // current page request through the binder and marks the fragment visible.
            if (!isVisibleToUser) {
                if (dataReady) {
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
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userVisible = true;
            }
        }
    }

    /**
     * Left empty; data loading is driven by loadData(String).
     */
    @Override
    protected void loadData() {
    }
}
