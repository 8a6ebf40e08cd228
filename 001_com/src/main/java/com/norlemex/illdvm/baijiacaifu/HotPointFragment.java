/*
 * Shows a paged list of hot-point items in one of three modes chosen by category: "0" is the
 * general list, "1" is the member's collected items, and "2" is the items of one anchor.
 * onViewCreated builds the views and calls loadData(""). That call serves page 1 from the local
 * request/result table when a row matches the exact request JSON, and otherwise posts to the list
 * endpoint. MyStringCallback fills hotPointList, and each non-empty page-1 reply is written back
 * to that table. pageNumber is the shared cursor: load-more raises it, a failed request lowers it,
 * and refreshes reset it to 1. Tapping collect posts an AES-encrypted collect request and changes
 * the list at once, without waiting for the reply.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.PinnedRecyHotPointAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.HotPointModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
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
import org.calravio.ycvideoplayerlib.player.VideoPlayer;

public class HotPointFragment extends BaseFragment implements PinnedRecyHotPointAdapter.PickInterface, PinnedRecyHotPointAdapter.RightInterface {

    /**
     * Static, so every instance shares it; set on first inflation and cleared in onDestroy, and
     * setUserVisibleHint does nothing while it is false.
     */
    public static boolean viewReady;
    private Type listType;
    /**
     * The JSON string of the latest list request, used as the cache key for reading and saving
     * local data, so a request with any other page, member or category looks up a different row.
     */
    private String requestKey;
    /**
     * 1-based page; page 1 replaces hotPointList, higher pages append to it.
     */
    private int pageNumber;
    /**
     * Kept across view recreations so the layout is inflated once per fragment instance.
     */
    private RelativeLayout rootView;
    public static HotPointFragment.RefreshListener refreshListener;
    PullLoadMoreRecyclerView recyclerView;
    private List<HotPointModel> hotPointList = new ArrayList<>();
    PinnedRecyHotPointAdapter adapter;
    private int selectedPosition = 0;
    /**
     * One of "0", "1" or "2"; it picks the list action in buildListJson, the empty-state text, and
     * how a collect tap changes the list.
     */
    String category;
    String anchorId;
    /**
     * contentId and collectStatus are set by onItemPick just before sendCollectRequest so
     * buildCollectJson can read them; collectStatus is the item's status before the tap.
     */
    private String contentId;
    private String collectStatus;
    TextView titleView;
    /**
     * Static; set after any list response is handled, cleared in onDestroy; hiding the fragment
     * sends the leave message only while it is set.
     */
    public static boolean dataLoaded;
    LinearLayout emptyLayout;

    /**
     * Handles the collect reply, which is decrypted with the same key and IV used to encrypt the
     * request.
     */
    public class CollectTelegraphCallback extends StringCallback {

        @Override
        public void onResponse(String response, int id) {
            Log.e("TAG", "CollectTelegraph=" + response);
            try {
                String jsonStr = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(jsonStr);
                String result = jsonObject.getString("result");
                Log.e("TAG", "CollectTelegraph=" + jsonObject.toString());
                if ("0".equals(result)) {
                    // For this fragment, false causes no reload because its category is not "0",
                    // so the local change made in onItemPick stays on screen.
                    if (!"0".equals(category)) {
                        LiveDataBus.get().with("HotPointFragment_refreshLayout").setValue(false);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any decrypt or parse failure posts true, which makes this fragment's observer
                // reload page 1 from the network.
                LiveDataBus.get().with("HotPointFragment_refreshLayout").setValue(true);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }
    }

    /**
     * Builds the collect JSON, encrypts it and posts it form-encoded as para=<ciphertext>; if
     * building or encrypting throws, para stays null and the post still goes out with that
     * content.
     */
    private void sendCollectRequest() {

        String para = null;
        try {
            String jsonUser = buildCollectJson();
            String jsonUserAES = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonUser);
            para = "para=" + jsonUserAES;
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new HotPointFragment.CollectTelegraphCallback());
    }

    public HotPointFragment(String category, String anchorId) {
        super();

        this.category = category;
        this.anchorId = anchorId;
    }

    /**
     * Has no members; setupViews stores an empty instance in the static refreshListener, and
     * onDestroy clears it.
     */
    public abstract class RefreshListener {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 101) {
            data.getExtras();
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {// 如果是第一次加载，则实例化rootView
            rootView = (RelativeLayout) inflater.inflate(
                    R.layout.hot_point_fragment_activity, container, false);
            viewReady = true;
            loadData();
        }

        // A reused rootView can still be attached to the previous container, and returning it
        // without detaching would fail because a view can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Resets the static state so a later instance does not start with this instance's flags.
        viewReady = false;
        dataLoaded = false;
        refreshListener = null;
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, even when rootView is reused, so views, adapter and bus
        // observer are set up again. setupViews must come first because setListeners and loadData
        // use recyclerView, adapter, gson and listType created there; loadData("") takes the
        // cache-first path.
        setupViews();
        setListeners();
        pageNumber = 1;
        loadData("");
    }

    @Override
    protected void loadData() {

    }

    /**
     * 隐藏/显示当前Fragment
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the first inflation there is no view, so visibility changes are ignored.
        if (!viewReady) {
            return;
        }
        // 如果Fragment已经加载到屏幕上，而且还没有被销毁
        if (isAdded()) {
            // 可见
            if (isVisibleToUser) {
                try {
                    if (context != null) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            // On becoming visible, sends the current list request JSON, with its
                            // current pageNumber, through the application's binder.
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildListJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.userVisible = true;
            }// 不可见
            else {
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

    private void setupViews() {
        gson = new Gson();
        // Captures the generic List<HotPointModel> type so Gson can build typed lists from the
        // data array.
        listType = new TypeToken<List<HotPointModel>>() {
        }.getType();
        pageNumber = 1;
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        recyclerView = (PullLoadMoreRecyclerView) rootView.findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setLinearLayout();
        adapter = new PinnedRecyHotPointAdapter(hotPointList, getActivity(), category);
        adapter.setPickListener(this);
        recyclerView.setAdapter(adapter);
        // Only bottom load-more is used; MyStringCallback enables push after a non-empty page 1
        // and disables it on result "2".
        recyclerView.setPullRefreshEnable(false);

        titleView = (TextView) rootView.findViewById(R.id.tv_title_center);
        refreshListener = new RefreshListener() {

        };

        // Bound to this fragment's view lifecycle. true reloads page 1 from the network. false reloads
        // page 1 cache-first, but only for category "0".
        LiveDataBus.get().with("HotPointFragment_refreshLayout", Boolean.class).observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean verticalOffset) {
                System.out.println("verticalOffset=" + verticalOffset);
                // The Boolean is unboxed, so a null value posted on this key would throw here.
                if (verticalOffset) {
                    pageNumber = 1;
                    /**有网络刷新*/
                    loadData(onlineMode);

                } else {
                    if ("0".equals(category)) {
                        /**无网络刷新*/
                        pageNumber = 1;
                        loadData("");
                    }

                }
            }
        });
        if ("1".equals(category)) {
            titleView.setText("您暂无热门收藏");
        } else {
            titleView.setText("嘉宾还没有发布热点评论");
        }
    }

    /**
     * Builds the list JSON for the current pageNumber and stores it in requestKey. When netStatus
     * equals onlineMode, it posts that JSON as plain text to the list endpoint. For any other
     * value it shows a cached row whose request equals requestKey, or posts only when connected if
     * no row matches. Example: first view with a cached page 1 and a connection shows the cached
     * list, then showLocalData requests page 1 online and replaces it.
     */
    private void loadData(String netStatus) {
        Log.v("TAG", "initData");


        String para = null;
        try {
            String jsonUser = buildListJson();
            requestKey = jsonUser;
            para = jsonUser;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // netStatus must not be null.
        if (netStatus.equals(onlineMode)) {
            OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(para).build().execute(new HotPointFragment.MyStringCallback());
        } else {
            List<LocalData> localDataList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestKey)).build().list();
            // Only the first match is read; saveLocalData keeps one row per request by updating
            // instead of inserting.
            if (localDataList.size() > 0) {
                showLocalData(localDataList.get(0).getResult());
            } else {
                if (connected) {
                    try {
                        OkHttpUtils.postString()
                                .url(getResources().getString(R.string.new_url2))
                                .content(para)
                                .tag(buildListJson()).build()
                                .execute(new HotPointFragment.MyStringCallback());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * member_id falls back to "0" when none is stored.
     */
    public String buildCollectJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "collectHot");
        jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        jsonObject.put("data_id", contentId);
        jsonObject.put("collect_status", collectStatus);
        Log.e("TAG", "msgObject711=" + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Needs context from onCreate. A category other than "0", "1" or "2" sends no action. Example:
     * category "2" with page 3 gives action getTeacherHotList, the anchor_id, page 3, member_id
     * and app_version.
     */
    public String buildListJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if ("0".equals(category)) {
            jsonObject.put("action", "getHotList");
        } else if ("1".equals(category)) {
            jsonObject.put("action", "getHotCollectList");

        } else if ("2".equals(category)) {
            jsonObject.put("action", "getTeacherHotList");
            jsonObject.put("anchor_id", anchorId);

        }

        jsonObject.put("page", pageNumber);
        jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
        Log.v("TAG", "hp_online_json=" + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Upserts by request string: an existing row keeps its id and gets the new result; otherwise a
     * row with a null id is inserted.
     */
    public void saveLocalData(String request, String result) {
        List<LocalData> localDataList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (localDataList.size() > 0) {
            LocalData localData = new LocalData(localDataList.get(0).getId(), localDataList.get(0).getRequest(), result);
            getLocalDataDao().update(localData);
        } else {
            LocalData localData = new LocalData(null, request, result);
            getLocalDataDao().insert(localData);
        }
    }

    /**
     * Applies a cached response the way MyStringCallback applies a live one. Result "0" with data
     * replaces page 1 or extends the list; an empty array or result "2" shows the empty layout on
     * page 1. When connected, it then resets to page 1 and fetches online, so cached data shows
     * only until the live reply arrives.
     */
    public void showLocalData(String localResult) {
        try {
            JSONObject jsonObject = new JSONObject(localResult);
            Log.v("TAG", "hp_local_json=" + jsonObject);
            String result = jsonObject.getString("result");
            if ("0".equals(result)) {
                List<HotPointModel> datalist = gson.fromJson(jsonObject.optString("data"), listType);
                if (datalist.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (pageNumber == 1 && hotPointList != null) {
                        hotPointList.clear();
                    }
                    hotPointList.addAll(datalist);
                    Log.v("TAG", "hp_local_json=" + hotPointList.size());
                    adapter.notifyDataSetChanged();
                } else {
                    if (pageNumber == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            } else if ("2".equals(result)) {
                if (pageNumber == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
            if (connected) {
                pageNumber = 1;
                loadData(onlineMode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even on a parse error, so the loading dialog and load-more spinner never stay
            // up.
            if (loading != null) {
                loading.dismiss();
            }
            recyclerView.setPullLoadMoreCompleted();
        }
    }

    /**
     * Handles list replies, which arrive as plain JSON, not encrypted.
     */
    class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (loading != null) {
                loading.dismiss();
            }
            recyclerView.setPullLoadMoreCompleted();
            // Undoes the load-more increment so the next attempt asks for the same page. Example:
            // page 3 fails, pageNumber drops to 2, and the next load-more asks for 3 again; page 1
            // stays 1.
            if (pageNumber > 1) {
                pageNumber = pageNumber - 1;
            }
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    DataTools.showLog("hp_online_json", jsonObject.toString());
                    String result = jsonObject.getString("result");
                    if ("0".equals(result)) {
                        List<HotPointModel> dataList = gson.fromJson(jsonObject.optString("data"), listType);
                        if (dataList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            if (pageNumber == 1) {
                                if (hotPointList != null) {
                                    hotPointList.clear();
                                }
                            }
                            hotPointList.addAll(dataList);
                            Log.v("TAG", "hp_online_json=" + hotPointList.size());
                            adapter.notifyDataSetChanged();
                            // Only page 1 is cached, keyed by requestKey from the latest loadData
                            // call.
                            if (pageNumber == 1) {
                                saveLocalData(requestKey, response);
                                recyclerView.setPushRefreshEnable(true);
                            }
                        } else {
                            if (pageNumber == 1) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    } else if ("2".equals(result)) {
                        // Result "2" turns off further load-more on any page; on page 1 it also
                        // shows the empty layout.
                        recyclerView.setPushRefreshEnable(false);
                        if (pageNumber == 1) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (loading != null) {
                    loading.dismiss();
                }
                recyclerView.setPullLoadMoreCompleted();
                // Set even when parsing failed, which enables the leave message on hide.
                dataLoaded = true;
            }
        }

    }

    public void setListeners() {

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each bottom pull fetches the next page from the network, skipping the cache.
                pageNumber = pageNumber + 1;
                loadData(onlineMode);
            }

            @Override
            public void onRefresh() {

            }
        });
        recyclerView.getRecyclerView().setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // Releases the player of a recycled row when it is the manager's current player,
                // so playback does not continue off screen; the cast expects every holder to be a
                // VideoViewHolder.
                VideoPlayer videoPlayer = ((PinnedRecyHotPointAdapter.VideoViewHolder) holder).videoPlayer;
                if ((videoPlayer == VideoPlayerManager.instance().getCurrentVideoPlayer()) && videoPlayer != null) {
                    videoPlayer.release();
                }
            }
        });
    }

    /**
     * Called by the adapter when an item's collect control is tapped. It records the item, fires
     * the collect request, then updates the list from the old status. Un-collecting in category
     * "1" removes the row and shows the empty layout when none remain; elsewhere it sets the
     * status to "0". Collecting sets it to "1". Example: removing position 2 of 5 leaves 4 items
     * and rebinds positions 2 to 3.
     */
    @Override
    public void onItemPick(int position, HotPointModel model) {
        selectedPosition = position;
        collectStatus = model.getCollect_status();
        contentId = model.getContent_id();
        Log.e("TAG", "position=" + position + ";;;;" + model.getCollect_status() + ";;;;" + model.getContent_id());
        sendCollectRequest();
        if (collectStatus.equals("1")) {
            if ("1".equals(category)) {
                adapter.getData().remove(selectedPosition);
                adapter.notifyItemRemoved(selectedPosition);
                adapter.notifyItemRangeChanged(selectedPosition, (adapter.getItemCount() - selectedPosition));
                if (adapter.getData().size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                adapter.getData().get(selectedPosition).setCollect_status("0");
            }

            MyToast.showToast(context, R.mipmap.ico_topup_succeed, "取消收藏", 0);
        } else {
            adapter.getData().get(selectedPosition).setCollect_status("1");
            MyToast.showToast(context, R.mipmap.ico_topup_succeed, "收藏成功", 0);
        }
        // A full rebind follows the targeted notifications so every row shows the new collect
        // state.
        adapter.notifyDataSetChanged();
    }
}
