/*
 * Shows a paged list of hot-strike items for one anchor, loading each page cache-first and then
 * refreshing it from the network. loadData builds a JSON request whose exact string is both the
 * POST body and the key into the local LocalData table. A cache hit is rendered by showLocalData,
 * which then, when connected, fetches page 1 online. MyStringCallback renders the server reply,
 * appends when loading more, and caches only full page replacements through saveCache. The page
 * counter, the loadingMore/isLoading flags and lastRequest are shared by the load-more listener,
 * both render paths and the callback, so every request must rebuild lastRequest before its reply
 * is handled.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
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
import com.norlemex.illdvm.baijiacaifu.adapter.HotStrikeShot2Adapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.HotStrikeShotModel;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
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

public class HotStrikeShotFragment extends BaseFragment {
    private boolean floatClosed = false;

    private RelativeLayout rootView;
    private HotStrikeShot2Adapter adapter;
    /**
     * Static, so one value is shared by every instance of this fragment; it gates the leave
     * message sent in setUserVisibleHint and is cleared in onDestroy.
     */
    public static boolean responseReceived = false;
    RecyclerView recyclerView;
    /**
     * Static like responseReceived; it is set when the layout is first inflated and makes
     * setUserVisibleHint do nothing until then.
     */
    public static boolean viewInitialized = false;
    private LinearLayout refreshLayout;
    private TextView refreshText;
    LinearLayout emptyLayout;
    private int page;
    /**
     * The last request JSON string, used as the exact-match cache key; a page, member or version
     * change gives a different string and so a cache miss.
     */
    private String lastRequest;
    /**
     * True only while a load-more request is in flight; the response handlers use it to choose
     * between appending and replacing, and whether to roll page back.
     */
    private boolean loadingMore;
    private boolean isLoading;
    String anchorId;
    private Type listType;
    private List<HotStrikeShotModel> hotStrikeList;
    /**
     * The anchor id is sent as anchor_id in every request built by buildRequestJson.
     */
    public HotStrikeShotFragment(String anchorId) {
        this.anchorId=anchorId;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept across view recreation, so inflation and the viewInitialized
        // flag happen only once per instance.
        if (rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.hot_strike_shot_fragment, container, false);
            viewInitialized = true;
            loadData();
        }
        // A reused root may still be attached to its previous container, and a view with a parent
        // cannot be added again, so it is detached first.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clearing the shared static flags keeps a later instance from acting on this one's state.
        viewInitialized = false;
        responseReceived = false;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // initLoadMore needs the adapter created in initViews, so this order must hold.
        initLoadMore();
    }

    private void initViews() {
        gson = new Gson();
        listType = new TypeToken<List<HotStrikeShotModel>>() {
        }.getType();
        page = 1;
        refreshLayout = (LinearLayout) rootView.findViewById(R.id.refresh_lin);
        refreshText = (TextView) rootView.findViewById(R.id.refresh_tv);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_rtmsg);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HotStrikeShot2Adapter(R.layout.item_sole, new ArrayList<HotStrikeShotModel>(), getActivity());
        recyclerView.setItemAnimator(null);
        adapter.bindToRecyclerView(recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);

        recyclerView.setVisibility(View.VISIBLE);
        // Any mode other than onlineMode takes the cache-first path in loadData.
        loadData("");

        // Reselecting reloads page 1 through the cache-first path.
        LiveDataBus.get().with("HotStrikeShotFragment_Reselect", Boolean.class).removeObservers(this);
        LiveDataBus.get().with("HotStrikeShotFragment_Reselect", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean dateTimeReselectEvent) {

                        "0".equals(sharedPreferences.getString("getTeacherInfo_hothit_isopen", "0"));
                        // The reload always starts again from page 1.
                        page = 1;
                        recyclerView.setVisibility(View.VISIBLE);
                        loadData("");
                    }
                });
    }

    private void loadData(String mode) {
        Log.v("TAG", "initData");

        String msgObject = null;
        try {

            msgObject = buildRequestJson();
            // Stored before the request goes out so that saveCache in the callback stores the
            // reply under the same key used for the lookup.
            lastRequest = msgObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mode.equals(onlineMode)) {
            OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE)
                    .url(getResources().getString(R.string.new_url2))
                    .content(msgObject)
                    .build().execute(new MyStringCallback());
        } else {
            // Finds cached rows whose request string equals lastRequest exactly; only the first
            // match is used.
            List<LocalData> list_local = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(lastRequest)).build().list();
            if (list_local.size() > 0) {
                showLocalData(list_local.get(0).getResult());
            } else {
                // On a cache miss with no connection, nothing is requested and the list keeps its
                // current contents.
                if (connected) {
                    try {
                        OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE)
                                .url(getResources().getString(R.string.new_url2))
                                .content(msgObject)
                                .tag(buildRequestJson())
                                .build().execute(new MyStringCallback());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Called from page JavaScript with a state keyword: pay_activity and introduce open product
     * screens with msg and title as extras, pay_log opens the consume record, close_float persists
     * that the float was closed. Every call, matched or not, is then passed on to handleJumpAll.
     */
    @JavascriptInterface
    @SuppressLint("NewApi")
    @NotProguard
    public void JumpPay(String state, String msg, String title) {
        System.out.println("fileUrl2=" + state + ";" + msg + ";" + title);
        if (state.equals("pay_activity")) {
            startActivity(new Intent(context, SinglePayActivityWeb2Activity.class).putExtra("TITLE", title).putExtra("activity_id", msg));
        } else if (state.equals("pay_log")) {
            startActivity(new Intent(context, Consume_RecordActivity.class));
        } else if (state.equals("close_float")) {
            editor.putBoolean("FirstProductsMall", true).commit();
            floatClosed = true;
        } else if (state.equals("introduce")) {

            startActivity(new Intent(context, SingleProduct2Activity.class).putExtra("goods_type", msg).putExtra("goods_name", title));
        }
        handleJumpAll(state, msg, title);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == 101) {
            Bundle bundle = intent.getExtras();
        }
    }


    public abstract class RefreshListener {
    }


    /**
     * Example body: action getHotStrickList, the anchor id, the current page such as 2, member_id
     * (default "0") and the local app version; each field change alters the cache key.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getHotStrickList");
        msgObject.put("anchor_id", anchorId);
        msgObject.put("page", page);
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        Log.v("TAG", "msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Handles replies to both fresh loads and load-more requests, reading the shared page and
     * loadingMore state as it was when the reply arrives.
     */
    class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

            // Only the load-more footer is ended here; page and the flags keep their values.
            if (loadingMore) {
                adapter.loadMoreEnd();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                if (response != null) {
                    JSONObject responseObject = new JSONObject(response);
                    DataTools.showLog("getHotStrickList_online_json=", responseObject.toString());
                    String result = responseObject.getString("result");
                    // A result of "0" carries a data array; "2" is treated as no more data; any
                    // other result changes nothing except what the finally block resets.
                    if ("0".equals(result)) {
                        String openStatus = responseObject.getString("open_status");
                        recyclerView.setVisibility(View.VISIBLE);
                        hotStrikeList = gson.fromJson(responseObject.optString("data"), listType);
                        if (hotStrikeList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            // Example: page 1 is shown, the user reaches the end, page becomes 2
                            // and the 2nd page's items are appended below the first.
                            if (loadingMore) {
                                adapter.addData(hotStrikeList);
                                adapter.loadMoreComplete();
                            } else {
                                // A fresh load replaces the list, scrolls to the top and caches
                                // the reply, so the next cache-first load of this request shows it
                                // at once.
                                adapter.getData().clear();
                                adapter.addData(hotStrikeList);
                                adapter.loadMoreComplete();
                                recyclerView.smoothScrollToPosition(0);
                                saveCache(lastRequest, response);
                            }
                        } else {
                            if (!loadingMore && !isLoading) {
                                hotStrikeList.size();
                            }
                            if (loadingMore) {
                                adapter.loadMoreFail();
                            }
                            // The empty view appears only when the first page has no items; an
                            // empty later page keeps what is already shown.
                            if (page == 1) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            if (loadingMore) {
                                // Undoes the increment from onLoadMoreRequested: a failed page 2
                                // request sets page back to 1, so the next scroll asks for page 2
                                // again.
                                page--;
                            }
                        }
                    } else if ("2".equals(result)) {
                        if (loadingMore) {
                            adapter.loadMoreEnd();
                        }
                        if (page == 1) {
                            emptyLayout.setVisibility(View.VISIBLE);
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
                // Runs on success, parse failure and the "2" case alike, so the flags and loading
                // dialog are always reset and responseReceived is set.
                isLoading = false;
                loadingMore = false;
                if (loading != null)
                    loading.dismiss();
                responseReceived = true;
            }

        }
    }


    /**
     * Upserts by request string: an existing row keeps its id and request and gets the new result,
     * otherwise a row with a null id is inserted.
     */
    public void saveCache(String strRequest, String strResult) {
        List<LocalData> list_local = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(strRequest)).build().list();
        if (list_local.size() > 0) {
            LocalData localData = new LocalData(list_local.get(0).getId(), list_local.get(0).getRequest(), strResult);
            getLocalDataDao().update(localData);
        } else {
            LocalData localData = new LocalData(null, strRequest, strResult);
            getLocalDataDao().insert(localData);
        }
    }

    /**
     * Renders a cached reply with the same rules as the online callback, without caching or
     * scrolling.
     */
    public void showLocalData(String localJson) {
        try {
            JSONObject responseObject = new JSONObject(localJson);
            Log.v("TAG", "getHotStrickList_local_json=" + responseObject);
            String result = responseObject.getString("result");
            if ("0".equals(result)) {
                hotStrikeList = gson.fromJson(responseObject.optString("data"), listType);
                if (hotStrikeList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    if (loadingMore) {
                        adapter.addData(hotStrikeList);
                        adapter.loadMoreComplete();
                    } else {
                        adapter.getData().clear();
                        adapter.addData(hotStrikeList);
                        adapter.loadMoreComplete();
                    }
                } else {
                    if (!loadingMore && !isLoading) {
                        hotStrikeList.size();
                    }
                    if (page == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    if (loadingMore) {
                        adapter.loadMoreFail();
                    }
                }
            } else if ("2".equals(result)) {
                if (loadingMore) {
                    adapter.loadMoreEnd();
                }
                if (!loadingMore && !isLoading) {
                    hotStrikeList.size();
                }
                if (page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
            // When connected, the cached view is followed by a fresh page-1 request; the adapter
            // data is cleared first, and the online reply then fills the list.
            if (connected) {
                page = 1;
                if (adapter != null) {
                    adapter.getData().clear();
                }
                loadData(onlineMode);
            }
        } catch (JSONException e) {
            if (loadingMore) {
                adapter.loadMoreFail();
            }
            loadingMore = false;
            e.printStackTrace();
        } finally {
            isLoading = false;
            if (loading != null)
                loading.dismiss();
        }
    }

    public void initLoadMore() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request; the empty-page and parse-failure paths lower
                // it again.
                page++;
                loadingMore = true;
                loadData(onlineMode);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes before the first inflation or while detached are ignored.
        if (!viewInitialized) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (!isVisibleToUser) {
            // On hide, a leave message is sent through the binder only after some reply has
            // arrived.
            if (responseReceived) {
                try {
                    if (context != null) {
                        ApplicationClass.getInstance();
                        if (ApplicationClass.mMyBinder != null) {
                            ApplicationClass.getInstance();
                            ApplicationClass.mMyBinder.sendMessage(buildLeaveJson());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            // On show, the current page request JSON is sent through the binder, and userVisible
            // is set even when no binder exists.
            try {
                if (context != null) {
                    ApplicationClass.getInstance();
                    if (ApplicationClass.mMyBinder != null) {
                        ApplicationClass.getInstance();
                        ApplicationClass.mMyBinder.sendMessage(buildRequestJson());
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            userVisible = true;
        }
    }
}
