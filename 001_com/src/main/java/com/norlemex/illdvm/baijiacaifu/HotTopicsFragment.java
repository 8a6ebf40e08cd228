/*
 * Shows a paged list of hot-topic items for one yelp_status, fetched by posting an AES-encrypted
 * JSON request and decrypting the reply. loadData picks the route: the online mode always posts,
 * while any other mode first uses the response cached in the LocalData table under the same
 * request string and then refetches when connected, or posts straight away when nothing is cached
 * and it is connected. MyStringCallback appends each returned page to items, the list the adapter
 * renders, and caches page 1; load-more raises page and onError lowers it. The static flags
 * viewCreated and dataLoaded are shared by every instance and decide what setUserVisibleHint sends
 * through the application binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.PinnedRecyHotTopicsAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.HotTopicsModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;

/*热点*/
public class HotTopicsFragment extends BaseFragment {
    /**
     * Request JSON of the latest loadData call; the online callback caches page 1 under whatever
     * this holds when the reply arrives.
     */
    private String requestBody;
    /**
     * Page number sent with each request; initViews resets it to 1, load-more raises it before
     * posting and onError lowers it again.
     */
    private int page;
    /**
     * Static, so shared by all instances; set on first inflation and cleared in onDestroy, it lets
     * setUserVisibleHint ignore calls made before any view exists.
     */
    public static boolean viewCreated = false;
    /**
     * Static; set after the first online response is handled, even if parsing failed, or after
     * the request failed. It gates the leave message sent when the tab is hidden.
     */
    public static boolean dataLoaded = false;
    public static RefreshListener refreshListener;
    /**
     * Backing list handed to the adapter; callbacks append to it in place and then notify the
     * adapter, so it must stay the same list object.
     */
    private List<HotTopicsModel> items = new ArrayList<>();
    private PinnedRecyHotTopicsAdapter adapter;
    PullLoadMoreRecyclerView recyclerView;
    private LinearLayout refreshLayout;
    private TextView refreshText;
    private String yelpStatus;
    private View rootView;
    /**
     * Gson target type for the "data" array, built in initViews before any reply is parsed.
     */
    private Type listType;

    /**
     * Stores yelpStatus in the arguments, where onCreate reads it without a null check, so the
     * fragment should be created through this factory.
     */
    public static HotTopicsFragment newInstance(String yelpStatus) {
        HotTopicsFragment fragment = new HotTopicsFragment();
        Bundle args = new Bundle();
        args.putString("yelp_status", yelpStatus);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on every onCreateView, so each view creation resets page to 1 and wraps the same items
     * list in a new adapter.
     */
    private void initViews() {
        gson = new Gson();
        listType = new TypeToken<List<HotTopicsModel>>() {
        }.getType();
        page = 1;
        refreshLayout = rootView.findViewById(R.id.refresh_lin);
        refreshText = rootView.findViewById(R.id.refresh_tv);
        recyclerView = rootView.findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setLinearLayout();
        adapter = new PinnedRecyHotTopicsAdapter(items, getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnable(false);
        refreshListener = new RefreshListener() {
        };
    }

    private void loadData(String networkStatus) {
        Log.v("TAG", "initData");
        String para = null;
        try {
            requestBody = buildRequestJson();
            // The form body is "para=" followed by the request encrypted with the key and IV
            // string resources; onResponse decrypts the reply with the same pair.
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onCreateView passes an empty status, which takes the cache branch unless it equals
        // onlineMode; onLoadMore always passes onlineMode.
        if (networkStatus.equals(onlineMode)) {
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).build().execute(new MyStringCallback());
        } else {
            // Use the cached response for this request if there is one
            List<LocalData> userList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestBody)).build().list();
            // Only the first cached row is used; saveLocalData keeps one row per request string by
            // updating any match.
            if (userList.size() > 0) {
                applyJsonResult(userList.get(0).getResult());
            } else if (connected) {
                try {
                    // The request JSON is built again from the same state only to tag the call.
                    OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).tag(buildRequestJson()).build().execute(new MyStringCallback());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * member_id falls back to "0" when none is stored. The page field is the page counter.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getHotOrRiskList");
        // Because page is in the JSON, each page gives a different request string and so a
        // different cache key.
        msgObject.put("page", page);
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        msgObject.put("yelp_status", yelpStatus);
        Log.v("TAG", "msgObject=" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Upsert keyed by the exact request string: on a match the first row's id and request are kept
     * and only the result is replaced, otherwise a row with a null id is inserted.
     */
    public void saveLocalData(String request, String result) {
        List<LocalData> userList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (userList.size() > 0) {
            LocalData localData = new LocalData(userList.get(0).getId(), userList.get(0).getRequest(), result);
            getLocalDataDao().update(localData);
        } else {
            LocalData localData = new LocalData(null, request, result);
            getLocalDataDao().insert(localData);
        }
    }

    /**
     * Applies a cached response: result "0" with a non-empty data array appends to items, while
     * "2" and any other value add nothing. The string must be JSON with a "result" key, or the
     * JSONException is only printed.
     */
    public void applyJsonResult(String json) {
        try {
            JSONObject responseJson = new JSONObject(json);
            Log.v("TAG", yelpStatus + "_getHotOrRiskList_local=" + responseJson);
            String result = responseJson.getString("result");
            if ("0".equals(result)) {
                List<HotTopicsModel> resultlist = gson.fromJson(responseJson.optString("data"), listType);
                if (resultlist.size() > 0) {
                    items.addAll(resultlist);
                    Log.v("TAG", "hp_local_json=" + items.size());
                    adapter.notifyDataSetChanged();
                }
            } else if ("2".equals(result)) {
            }
            // Replace the cached list with fresh data when online
            if (connected) {
                page = 1;
                items.clear();
                // The online post is asynchronous, so the finally block below runs first and the
                // fresh page arrives later through MyStringCallback. Example: cached page 1 is
                // shown, then cleared, and the online page 1 refills the list once the reply
                // lands.
                loadData(onlineMode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (loading != null) {
                loading.dismiss();
            }
            recyclerView.setPullLoadMoreCompleted();
        }
    }

    public abstract class RefreshListener {
    }

    /**
     * Both onResponse and onError end by dismissing loading, finishing the pull state and setting
     * dataLoaded.
     */
    class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                // A null decrypt result skips parsing, but the finally block still runs.
                String resultDecrypt = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);
                if (resultDecrypt != null) {
                    JSONObject responseJson = new JSONObject(resultDecrypt);
                    Log.v("TAG", "" + yelpStatus + "_getHotOrRiskList_online=" + responseJson);
                    String result = responseJson.getString("result");
                    if ("0".equals(result)) {
                        List<HotTopicsModel> resultlist = gson.fromJson(responseJson.optString("data"), listType);
                        if (resultlist.size() > 0) {
                            items.addAll(resultlist);
                            Log.v("TAG", "hp_online_json=" + items.size());
                            adapter.notifyDataSetChanged();
                            // Only page 1 is cached, matching the lookup the cache branch makes
                            // after initViews resets page to 1.
                            if (page == 1) {
                                saveLocalData(requestBody, resultDecrypt);
                            }
                        }
                    } else if ("2".equals(result)) {
                        // Result "2" turns off load-more, so onLoadMore asks for no further pages.
                        recyclerView.setPushRefreshEnable(false);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (loading != null) {
                    loading.dismiss();
                }
                recyclerView.setPullLoadMoreCompleted();
                // Set even when parsing threw, so a leave message can follow a failed load.
                dataLoaded = true;
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // The page that failed is asked for again at the next load-more.
            page = page - 1;
            if (loading != null) {
                loading.dismiss();
            }
            recyclerView.setPullLoadMoreCompleted();
            dataLoaded = true;
        }
    }

    public void setListeners() {
        // onRefresh does nothing, in line with setPullRefreshEnable(false) in initViews.
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The counter moves forward before the request; onError rolls it back if the
                // request fails.
                page = page + 1;
                // Always online; pages after the first are never read from the cache.
                loadData(onlineMode);
            }
        });
        recyclerView.getRecyclerView().setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // Every recycled holder is cast, so the adapter must create only VideoViewHolder
                // instances or this throws ClassCastException.
                PinnedRecyHotTopicsAdapter.VideoViewHolder vh = (PinnedRecyHotTopicsAdapter.VideoViewHolder) holder;
                // Releases the shared player only when the recycled row owns the one now playing,
                // so a playing video scrolled off screen stops while other rows leave playback
                // alone.
                if (vh.player == VideoPlayerManager.instance().getCurrentVideoPlayer()) {
                    VideoPlayerManager.instance().releaseVideoPlayer();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // yelpStatus goes into every request and into each reply's log tag.
        yelpStatus = getArguments().getString("yelp_status");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreations; only the first inflation sets
        // viewCreated and calls the no-argument loadData.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hot_topics_fragment_activity, container, false);
            viewCreated = true;
            loadData();
        }
        // A kept view may still sit in its previous container, and a view with a parent cannot be
        // added again, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        initViews();
        setListeners();
        loadData("");
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clearing the static flags keeps a later instance from inheriting this one's state.
        viewCreated = false;
        dataLoaded = false;
        super.onDestroy();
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before any view exists; nothing is sent until then.
        if (!viewCreated) {
            return;
        }
        if (isAdded()) {
            // Becoming visible sends the current request JSON when a binder is bound; becoming
            // hidden sends the leave message only once a load has finished or failed.
            if (isVisibleToUser) {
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
            } else {
                if (dataLoaded) {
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
            }
        }
    }

    /**
     * Does nothing, so the call made on first inflation loads no data; loading goes through
     * loadData(String).
     */
    @Override
    protected void loadData() {

    }
}
