/*
 * Shows a paged news list that loads by posting an AES-encrypted JSON request to a server, then
 * decrypting the reply and binding it into a RecyclerView. Setup is lazy: onCreateView inflates
 * the cached root once, and loadData builds views and listeners only when the view exists, the
 * page is visible and nothing has been set up yet. Paging state (pageNo, loadMore) is shared by
 * the refresh, load-more and bus handlers, and MyStringCallback reads it to choose between
 * appending, replacing or rolling back. Each successful reply is also stored locally, keyed by its
 * plaintext request JSON.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.Info_NewsModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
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

/**
 * Setup runs once per view creation: viewCreated and dataInitialized gate it, and onDestroy clears
 * them so a new instance can set itself up again.
 */
public class Info_NewsFragment extends BaseFragment {

    private DemoAdapter adapter;
    RecyclerView recyclerView;
    /**
     * True while the pending request fetches a further page, so replies are appended and failures
     * undo the page step; false for first-page loads and refreshes, whose replies replace the
     * list.
     */
    private boolean loadMore;
    Gson gson;//---GSON转换数据工具---
    /**
     * Gson needs this captured List<Info_NewsModel> type to build typed model objects from the
     * "data" array, not raw maps.
     */
    Type listType;//---用于解决泛型擦除---
    private LinearLayout rootView;
    /**
     * Holds the most recently parsed page, not the full list shown; the adapter owns the
     * accumulated data.
     */
    List<Info_NewsModel> newsList;
    public PullRefreshLayout refreshLayout;

    /**
     * Every call in the shown code passes this value to loadNewsList, so requests take the network
     * branch.
     */
    String onlineType="online";
    /**
     * 1-based page sent as "p"; raised before a load-more request and lowered again if that page
     * fails or the server reports no more.
     */
    int pageNo=1;
    /**
     * Static, so these flags are shared by every instance of this fragment rather than held per
     * object.
     */
    public static boolean viewCreated;
    public static boolean dataInitialized;
    /**
     * Plaintext JSON of the latest request; each MyStringCallback copies it when built so its
     * cache key matches the request it belongs to.
     */
    String requestParam;

    /**
     * 带参启动Intent
     *@param clz
     * @param bundle
     */
    private void startActivityWithExtras(Class<?> clz, Bundle bundle) {
        // A null bundle starts the activity with no extras instead of failing.
        Intent intent = new Intent(context, clz);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Must run after onCreateView has set rootView, because every view lookup goes through it; it
     * also fires the first page load, so it should run once per view.
     */
    private void initViews() {
        //------GSON相关数据------
        gson = new Gson();
        listType = new TypeToken<List<Info_NewsModel>>() {
        }.getType();//---用于解决泛型擦除---
        /**----初始化adapter适配器---**/
        adapter = new DemoAdapter(getActivity(), R.layout.info_news_fragment_item, new ArrayList<>());
        recyclerView = rootView.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards the position lookup against an empty adapter list before reading the
                // tapped item.
                if (Info_NewsFragment.this.adapter.getData() != null && Info_NewsFragment.this.adapter.getData().size() > 0) {
                    //----webView----
                    Intent intent = new Intent(getActivity(), AnnouncementInfoWapActivity.class);
                    intent.putExtra("tag", "新闻详情");
                    // The detail screen receives the item's wap_url, wap_share and title under
                    // these keys.
                    intent.putExtra("wap_url", ((Info_NewsModel) (Info_NewsFragment.this.adapter.getData().get(position))).getWap_url());
                    intent.putExtra("wap_share", ((Info_NewsModel) (Info_NewsFragment.this.adapter.getData().get(position))).getWap_share());
                    intent.putExtra("title", ((Info_NewsModel) (Info_NewsFragment.this.adapter.getData().get(position))).getTitle());
                    startActivity(intent);
                }
            }
        });
        //-----加载下拉刷新布局-------
        refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setRefreshStyle(0);
        refreshLayout.setColor(ContextCompat.getColor(context, R.color.RefreshColor));
        // Shows the spinner at once, because the first load starts below; the reply's finally
        // block hides it again.
        refreshLayout.setRefreshing(true);
        /**----初始化加载Item数据------**/
        loadNewsList(onlineType);
        // ---注册数据监听事件-----
        LiveDataBus.get().with("Info_NewsFragment_init", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                System.out.println("-------Info_NewsFragment_init-------" + aBoolean);
                // A true event reuses the pull-to-refresh spinner (only once setup is done); false
                // shows the loading dialog instead; both then reset to page 1 and reload.
                if (aBoolean) {
                    if (dataInitialized) refreshLayout.setRefreshing(true);
                } else {
                    if (loading != null) loading.show();
                }
                // Resetting loadMore makes the reply replace the adapter data rather than append
                // to it.
                pageNo = 1;
                loadMore = false;
                if(newsList!=null)newsList.clear();
                loadNewsList(onlineType);
            }
        });
        // Lets other screens switch pull-to-refresh on or off; enabling needs setup to be
        // complete, disabling does not.
        LiveDataBus.get().with("Info_NewsFragment_layout", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                System.out.println("-------Info_NewsFragment_init-------");
                if (aBoolean) {
                    if (dataInitialized) refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        // Set last, so loadData will not run setup again while this view lives.
        dataInitialized = true;
    }

    /**
     * Builds the request from the current pageNo, so callers must set pageNo and loadMore before
     * calling.
     */
    private void loadNewsList(String type) {
        String CSI_requestUrl_d = null;
        try {
            requestParam = buildNewsJson();
            // Body is "para=" followed by the ciphertext of the JSON, using key and IV from string
            // resources; the same pair decrypts the reply.
            CSI_requestUrl_d = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type.equals(onlineType)) {
            //---网络连接在线，则从网络加载数据---
            MyStringCallback myStringCallback = new MyStringCallback();
            OkHttpUtils.postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url) + "")
                    .content(CSI_requestUrl_d)
                    .build()
                    .execute(myStringCallback);
        } else {
            // Looks up a stored reply whose request column equals the exact plaintext JSON, so any
            // change in page, member or version misses.
            List<LocalData> rs_query = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestParam)).build().list();
            if (rs_query.size() > 0) {
                //--使用本地缓存的请求结果--
                handleNewsResult(rs_query.get(0).getResult());
            } else {
                if (connected){
                    try {
                        OkHttpUtils.postString()
                                .mediaType(Constants.formUrlEncodedType)
                                .url(getResources().getString(R.string.new_url) + "")
                                .content(CSI_requestUrl_d)
                                .tag(buildNewsJson())
                                .build()
                                .execute(new MyStringCallback());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * ---初始化监听事件---
     */
    private void initListeners() {
        // Load-more steps the page forward first; MyStringCallback undoes the step if the request
        // fails or the server reports no more items.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo += 1;
                loadMore = true;
                //重新从服务器抓取数据
                loadNewsList(onlineType);
            }
        });
        //------设置点击下拉刷新数据事件---
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                                                     @Override
                                                     public void onRefresh() {
                                                         refreshLayout.setRefreshing(true);
                                                         // A pull refresh starts again from page 1 and
                                                         // replaces the list instead of appending.
                                                         pageNo = 1;
                                                         loadMore = false;
                                                         if(newsList!=null)newsList.clear();
                                                         loadNewsList(onlineType);
                                                     }
                                                 }
        );
    }

    @Override
    protected void loadData() {
        // Called from onCreateView and possibly from the base class; the three checks make setup
        // happen only once the view exists, it is visible and it has not been done.
        if (viewCreated && userVisible && !dataInitialized) {
            initViews();
            initListeners();
        }
    }
    /**
     * Handles the server reply for one request; its outcome depends on the loadMore and pageNo
     * values at the moment the reply arrives.
     */
    public class MyStringCallback extends StringCallback {
        /**
         * Field initializer runs when the callback is built, capturing the request that was just
         * sent.
         */
        private final String request = requestParam;

        @Override
        public void onError(Call call, Exception e, int id) {
            if (refreshLayout != null) refreshLayout.setRefreshing(false);
            if (loading != null && loading.isShowing()) loading.dismiss();
            // Only a load-more failure steps pageNo back; for example, a failed request for page 3
            // returns pageNo to 2 so the next attempt asks for 3 again.
            if (loadMore) {
                pageNo -= 1;
                adapter.loadMoreFail();
            }
        }

        @Override
        public void onResponse(final String response, int i) {
            try
            {
                String jsonParam = null;
                    //---解密---
                jsonParam = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);
                System.out.println("InformationSetNews_online=" + jsonParam);
                JSONObject json = new JSONObject(jsonParam);
                // A "result" of "0" means success; any other value is treated as no data.
                if ("0".equals(json.getString("result"))) {
                    //---保存到本地---
                    saveLocalNews(request, jsonParam);
                    newsList = new ArrayList<>();
                    newsList = gson.fromJson(json.getString("data"), listType);
                    if (newsList.size() > 0) {
                        // Load-more appends and tells the adapter the page is done; otherwise the
                        // adapter's list is emptied and refilled with this page.
                        if (loadMore) {
                            adapter.addData(newsList);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.getData().clear();
                            adapter.addData(newsList);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (!loadMore) {
                            newsList.size();
                        }
                        if (loadMore) {
                            adapter.loadMoreFail();
                        }
                    }
                }else {
                    // A non-success result on page 2 or later is read as the end of the list:
                    // pageNo steps back, a notice shows, and load-more stops; for example, a
                    // request for page 4 leaves pageNo at 3.
                    if (pageNo >= 2) {
                        pageNo-=1;
                        Toast.makeText(getActivity(), "抱歉，没有更多！", Toast.LENGTH_SHORT).show();
                        adapter.loadMoreEnd();
                    }
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
            }finally {
                // Runs on success, failure and exception alike, so neither the refresh spinner nor
                // the loading dialog stays on screen.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (loading != null && loading.isShowing()) loading.dismiss();
            }
        }
    }

    /**
     * Example with pageNo 2 and no stored member: action "InformationSetNews", p 2, member_id "0"
     * and the app version; this string also serves as the cache key.
     */
    public String buildNewsJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "InformationSetNews");
        json.put("p", pageNo);
        // Falls back to "0" when no member_id is stored.
        json.put("member_id", sharedPreferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        System.out.println("InformationSetNews_online=" +json.toString());
        return json.toString();
    }

    /**
     * Upsert keyed by the request string: an existing row keeps its id and request and gets the
     * new result, otherwise a row with a generated id is inserted.
     */
    public void saveLocalNews(String request, String result) {
        List<LocalData> rs_query = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        //---本地查询有就更新，没有就重新添加---
        if (rs_query.size() > 0) {
            LocalData localData = new LocalData(rs_query.get(0).getId(), rs_query.get(0).getRequest(), result);
            getLocalDataDao().update(localData);
        } else {
            LocalData localData = new LocalData(null, request, result);
            getLocalDataDao().insert(localData);
        }
    }

    /**
     * Parses a stored reply the same way as a live one, but load-more also replaces the adapter
     * list; after parsing, if connected, it starts a network load so fresher data follows.
     */
    public void handleNewsResult(String result) {
        try {
            System.out.println("HSRankings_LOCAL=" + result);
            JSONObject json = new JSONObject(result);
            if ("0".equals(json.getString("result"))) {
                newsList = new ArrayList<>();
                newsList = gson.fromJson(json.getString("data"), listType);
                if (newsList.size() > 0) {
                    if (loadMore) {
                        adapter.getData().clear();
                        adapter.addData(newsList);
                        adapter.loadMoreComplete();

                    } else {
                        adapter.getData().clear();
                        adapter.addData(newsList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (!loadMore) {
                        newsList.size();
                    }
                    if (loadMore) {
                        adapter.loadMoreFail();
                    }
                }
            }else {
                if (pageNo < 2)
                    pageNo-=1;
                else
                    Toast.makeText(getActivity(), "抱歉，没有更多！", Toast.LENGTH_SHORT).show();
            }
            //---网络在线状态，默认更新数据---
            if (connected) loadNewsList(onlineType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated only once per instance; later calls reuse it and skip loadData.
        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(R.layout.info_news_fragment, container, false);
            viewCreated = true;
            loadData();
        }
        //缓存的rootview需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static flags lets the next created instance pass the setup check in
        // loadData.
        viewCreated = false;
        dataInitialized = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 在显示和隐藏时自动调用，若视图未创建则直接返回
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists there is nothing to report, so visibility changes are ignored.
        if (!viewCreated) return;
        if (isAdded()) {
            if (!isVisibleToUser) {//隐藏时
                // On hiding, a message built by buildLeaveJson is sent through the application's
                // binder, but only when this page had set itself up.
                if (dataInitialized) {
                    try {
                        if (context != null && ApplicationClass.getInstance().mMyBinder != null)
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {//显示时
                // On showing, the current news request JSON is sent through the binder, and
                // userVisible is set so loadData may proceed.
                try {
                    if (context != null && ApplicationClass.getInstance().mMyBinder != null)
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildNewsJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userVisible = true;
            }
        }
    }

    /**
     * Binds each model to a row; the two constructor fields are kept copies of what is passed to
     * the base adapter.
     */
    class DemoAdapter extends BaseQuickAdapter<Info_NewsModel, BaseViewHolder> {
        int layoutResId;
        List<Info_NewsModel> dataList;

        public DemoAdapter(Context context, int layoutResId, List<Info_NewsModel> dataList) {
            super(layoutResId, dataList);
            this.layoutResId = layoutResId;
            this.dataList = dataList;
        }

        @Override
        protected void convert(BaseViewHolder holder, Info_NewsModel item) {
            holder.setText(R.id.tv_1, item.getTitle());
            holder.setText(R.id.tv_2, item.getSymbol());
            holder.setText(R.id.tv_4, item.getTime());
            // Color code picks the style: "0" uses color0 with a "+" prefix, "1" uses color1 with
            // "-", "2" and "5" share color5_only without a prefix; for any other code tv_2 and
            // tv_3 colors and tv_3 text are not set.
            if ("0".equals(item.getColor())) {
                holder.setTextColor(R.id.tv_2, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color0));
                holder.setTextColor(R.id.tv_3, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color0));
                holder.setText(R.id.tv_3, "+" + item.getUpDownPer());
            } else if ("1".equals(item.getColor())) {
                holder.setTextColor(R.id.tv_2, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color1));
                holder.setTextColor(R.id.tv_3, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color1));
                holder.setText(R.id.tv_3, "-" + item.getUpDownPer());
            } else if ("2".equals(item.getColor())) {
                holder.setTextColor(R.id.tv_2, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color5_only));
                holder.setTextColor(R.id.tv_3, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color5_only));
                holder.setText(R.id.tv_3,  item.getUpDownPer());
            } else if ("5".equals(item.getColor())) {
                holder.setTextColor(R.id.tv_2, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color5_only));
                holder.setTextColor(R.id.tv_3, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color5_only));
                holder.setText(R.id.tv_3,  item.getUpDownPer());
            }

            // Tapping the middle area opens the stock detail screen rather than the news page
            // opened by a row click.
            holder.setOnClickListener(R.id.rl_middle_1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes into the fragment's shared bundle field, so values from earlier taps
                    // under other keys stay in it.
                    bundle.putString("security_id", item.getSecurityID());
                    bundle.putString("symbol", item.getSymbol());
                    bundle.putString("color", item.getColor());
                    bundle.putString("from", "0");
                    startActivityWithExtras(DiagnosisStockDetailActivity2.class, bundle);
                }
            });
        }
    }
}
