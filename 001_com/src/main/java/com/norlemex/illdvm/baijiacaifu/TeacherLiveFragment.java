/*
 * Lists the live rooms of one anchor, whose id comes from the constructor, in a two-column grid
 * with paged load-more. onViewCreated sets up views, the adapter, the load-more listener and a
 * LiveDataBus observer, then runs a first load that shows a cached response from the LocalData
 * table keyed by the request JSON if one exists, or otherwise fetches from the server when
 * connected. handleResult renders cached text and, when connected, reloads page 1 online;
 * MyStringCallback renders server responses and caches results that are not load-more pages. page,
 * loadingMore and refreshing are shared between the listener and both handlers, which move page
 * back when a load-more page fails or comes back empty. Static viewCreated and dataLoaded flags
 * gate the enter and leave messages that setUserVisibleHint sends through the application's
 * binder.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.TeacherLiveFragmentAdapter;
import com.norlemex.illdvm.baijiacaifu.model.TeacherLiveModel;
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

public class TeacherLiveFragment extends BaseFragment {
    RecyclerView recyclerView;
    private TeacherLiveFragmentAdapter adapter;
    private List<TeacherLiveModel> liveList;
    private Type listType;
    /**
     * 1-based; raised before a load-more request and lowered again when that page fails or comes
     * back empty.
     */
    private int page;
    private boolean refreshing;
    private boolean loadingMore;
    LinearLayout emptyLayout;
    private RelativeLayout rootLayout;
    /**
     * Sent as "anchor_id" in every request and handed to the adapter.
     */
    String anchorId;
    private TextView refreshText;
    private LinearLayout refreshLayout;
    public static RefreshListener refreshListener;
    public static boolean viewCreated;
    public static boolean dataLoaded;
    /**
     * Request JSON of the latest loadData, used as the exact cache key, so entries are separate
     * per anchor, page, member and app version.
     */
    private String requestKey;

    public TeacherLiveFragment(String id) {
        anchorId = id;
    }

    public abstract class RefreshListener {
    }

    private void initViews() {
        gson = new Gson();
        // The anonymous subclass keeps the generic List<TeacherLiveModel> type so Gson can build
        // typed elements.
        listType = new TypeToken<List<TeacherLiveModel>>() {
        }.getType();
        page = 1;
        refreshLayout = rootLayout.findViewById(R.id.refresh_lin);
        refreshText = rootLayout.findViewById(R.id.refresh_tv);
        emptyLayout = rootLayout.findViewById(R.id.ll_empty);
        recyclerView = rootLayout.findViewById(R.id.rv_rtmsg);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TeacherLiveFragmentAdapter(R.layout.fragment_teacher_live_item, new ArrayList<TeacherLiveModel>(), getActivity(), anchorId);
        recyclerView.setItemAnimator(null);
        // The adapter starts empty; rows arrive only through addData in the result handlers.
        adapter.bindToRecyclerView(recyclerView);
        refreshListener = new RefreshListener() {
        };
        // Drops this fragment's earlier observer first, so running initViews again on a reused
        // root does not register a second one and trigger duplicate loads per event.
        LiveDataBus.get().with("TeacherAlbumFragment_Reselect", Boolean.class).removeObservers(TeacherLiveFragment.this);
        LiveDataBus.get().with("TeacherAlbumFragment_Reselect", Boolean.class).observe(TeacherLiveFragment.this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // A reselect event starts over at page 1 with an empty list and loads online,
                // whatever Boolean it carries.
                page = 1;
                if (adapter != null) {
                    adapter.getData().clear();
                }
                loadData(onlineMode);
            }
        });
    }

    /**
     * When mode equals onlineMode the server is asked directly; any other mode, as in
     * onViewCreated, tries the cache first. If building the JSON throws, json stays null and
     * requestKey keeps its previous value.
     */
    private void loadData(String mode) {
        Log.v("TAG", "initData");
        String json = null;
        try {
            json = buildRequestJson();
            requestKey = json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mode.equals(onlineMode)) {
            // The request JSON is posted as the raw body to the new_url2 string resource.
            OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(json).build().execute(new MyStringCallback());
        } else {
            List<LocalData> list = getLocalDataDao().queryBuilder().
                    where(LocalDataDao.Properties.Request.eq(requestKey)).build().list();
            // A cache hit is rendered without any network call here; handleResult itself may then
            // refresh online.
            if (list.size() > 0) {
                handleResult(list.get(0).getResult());
            } else if (connected) {
                try {
                    OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(json).tag(buildRequestJson())
                            .build().execute(new MyStringCallback());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String buildRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getLiveRoomList");
        msgObject.put("anchor_id", anchorId);
        msgObject.put("page", page);
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        Log.v("TAG", "msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Only a load-more request reports failure, and page is stepped back so the next
            // attempt asks for the same page again.
            if (loadingMore) {
                adapter.loadMoreFail();
                page--;
            }
            if (!loadingMore && !refreshing) {
            }
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.v("TAG", "getTeacherAlbum_online_json=" + jsonObject);
                    String result = jsonObject.getString("result");
                    // "0" carries a "data" array; "2" is handled as the end of the list.
                    if ("0".equals(result)) {
                        liveList = gson.fromJson(jsonObject.optString("data"), listType);
                        if (liveList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            if (loadingMore) {
                                adapter.addData(liveList);
                                adapter.loadMoreComplete();
                            } else {
                                // Outside load-more the list is replaced, not appended to,
                                // scrolled to the top, and the raw response is cached under the
                                // request key.
                                adapter.getData().clear();
                                adapter.addData(liveList);
                                recyclerView.smoothScrollToPosition(0);
                                saveCache(requestKey, response);
                                // Fewer than 6 items counts as a short page: for example 4 rooms
                                // lets the adapter turn off load-more if they do not fill the
                                // screen.
                                if (liveList.size() < 6) {
                                    adapter.disableLoadMoreIfNotFullPage();
                                }
                            }
                        } else {
                            if (!loadingMore && !refreshing) {
                                liveList.size();
                            }
                            // An empty first page shows the empty layout; an empty later page, say
                            // page 3, reports failure and sets page back to 2.
                            if (page == 1)
                                emptyLayout.setVisibility(View.VISIBLE);
                            if (loadingMore) {
                                adapter.loadMoreFail();
                                page--;
                            }

                        }
                    } else if ("2".equals(result)) {

                        if (loadingMore) {
                            // Tells the adapter there is no further page to request.
                            adapter.loadMoreEnd();
                        }
                        if (page == 1)
                            emptyLayout.setVisibility(View.VISIBLE);
                        loadingMore = false;
                    }
                }
            } catch (JSONException ex) {

                // Malformed JSON or a missing "result" key lands here; a failed load-more page is
                // rolled back as in onError.
                if (loadingMore) {
                    adapter.loadMoreFail();
                    page--;
                }
                loadingMore = false;

                ex.printStackTrace();
            } finally {
                // Runs for every response, including a null one, so dataLoaded turns true after
                // the first answer and the leave message can be sent from then on.
                refreshing = false;
                if (loading != null) {
                    loading.dismiss();
                }
                dataLoaded = true;

            }
        }

    }

    /**
     * Update-or-insert keyed by the exact request string: an existing row keeps its id and request
     * and gets the new result, otherwise a row is inserted with a null id.
     */
    public void saveCache(String request, String result) {
        List<LocalData> list = getLocalDataDao().queryBuilder().
                where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (list.size() > 0) {
            LocalData localData = new LocalData(list.get(0).getId(), list.get(0).getRequest(), result);
            getLocalDataDao().update(localData);
        } else {
            LocalData localData = new LocalData(null, request, result);
            getLocalDataDao().insert(localData);
        }
    }

    /**
     * Renders cached response text with the same rules as onResponse, but it neither rolls back
     * page, scrolls nor writes the cache.
     */
    public void handleResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            Log.v("TAG", "getTeacherAlbum_local_json=" + jsonObject);
            String result = jsonObject.getString("result");
            if ("0".equals(result)) {
                liveList = gson.fromJson(jsonObject.optString("data"), listType);
                if (liveList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    if (loadingMore) {
                        adapter.addData(liveList);
                        adapter.loadMoreComplete();
                    } else {
                        adapter.getData().clear();
                        adapter.addData(liveList);
                        if (liveList.size() < 6) {
                            adapter.disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {
                    if (!loadingMore && !refreshing) {
                        liveList.size();
                    }
                    if (loadingMore) {
                        adapter.loadMoreFail();
                    }
                    if (page == 1)
                        emptyLayout.setVisibility(View.VISIBLE);
                }
            } else if ("2".equals(result)) {
                if (loadingMore) {
                    adapter.loadMoreEnd();
                }
                if (!loadingMore && !refreshing) {
                    liveList.size();
                }
                if (page == 1)
                    emptyLayout.setVisibility(View.VISIBLE);
            }
            // After showing cached data for result "0" or "2", a connected device reloads page 1
            // online, so fresh data replaces the cache and is stored again; a JSON error skips
            // this.
            if (connected) {
                page = 1;
                if (adapter != null) {
                    adapter.getData().clear();
                }
                loadData(onlineMode);
            }
        } catch (JSONException ex) {
            if (loadingMore) {
                adapter.loadMoreFail();
            }
            loadingMore = false;
            ex.printStackTrace();
        } finally {
            refreshing = false;
            if (loading != null) {
                loading.dismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 101) {
            Bundle bundle = data.getExtras();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the host activity when the fragment is created, before any view exists.
        context = getActivity();
    }

    @Override
    protected void loadData() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated once per instance; later calls return the same tree after detaching it from its
        // old parent.
        if (rootLayout == null) {
            rootLayout = (RelativeLayout) inflater.inflate(
                    R.layout.teacher_live_fragment, container, false);
            viewCreated = true;
            // The no-argument loadData is empty; the real first load happens in onViewCreated.
            loadData();
        }
        ViewGroup parent = (ViewGroup) rootLayout.getParent();
        if (parent != null) {
            parent.removeView(rootLayout);
        }
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        // Static flags and the listener are cleared so later visibility changes send nothing until
        // a view is created again.
        viewCreated = false;
        dataLoaded = false;
        super.onDestroy();
        refreshListener = null;
    }

    @Override
    public void onStop() {
        super.onStop();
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a reused root gets a new adapter, page reset to 1 and a
        // fresh load each time.
        initViews();
        setLoadMoreListener();
        loadData("");
    }

    public void setLoadMoreListener() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                System.out.println("onLoadMoreRequested");
                // page is raised before loadingMore is set, so the request and its failure
                // rollback both use the new page number.
                page++;
                loadingMore = true;
                loadData(onlineMode);
            }
        }, recyclerView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!viewCreated) {

            return;
        }
        if (isAdded()) {
            // Hiding sends the leave message only after a response has set dataLoaded; becoming
            // visible sends the current request JSON with no such check.
            if (!isVisibleToUser) {
                if (dataLoaded) {
                    try {
                        if (context != null) {
                            if (ApplicationClass.getInstance().mMyBinder != null) {
                                ApplicationClass.getInstance().mMyBinder
                                        .sendMessage(buildLeaveJson());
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
                            ApplicationClass.getInstance().mMyBinder
                                    .sendMessage(buildRequestJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userVisible = true;

            }
        }
    }

}
