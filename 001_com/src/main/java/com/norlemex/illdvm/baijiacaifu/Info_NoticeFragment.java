/*
 * Shows a paged list of notices fetched from a server, with pull-to-refresh and load-more, and
 * opens a detail screen for a tapped row. Once the view exists and the page is visible, the
 * no-argument loadData runs initUi and setListeners once; these wire the adapter and start the
 * first request. loadData(String) builds the JSON request, AES-encrypts it and posts it, and
 * MyStringCallback decrypts the reply, caches successful replies through saveLocal and fills the
 * adapter. The fields page and loadingMore are shared by every path: refresh resets page to 1 and
 * replaces rows, while load-more raises page and appends. LiveDataBus events can force a reload or
 * toggle pull-to-refresh, and visibility changes send messages through the application's binder.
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
import com.norlemex.illdvm.baijiacaifu.model.Info_NoticeModel;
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

public class Info_NoticeFragment extends BaseFragment {

    /**
     * Static, so one flag is shared by every instance of this class; onCreateView sets it,
     * onDestroy clears it, and loadData() does nothing until it is true.
     */
    public static boolean viewCreated;
    /**
     * Static and set at the end of initUi, so initUi and setListeners run once until onDestroy
     * clears it; the LiveDataBus observers also check it before touching the refresh spinner.
     */
    public static boolean initialized;
    private LinearLayout rootView;
    RecyclerView recyclerView;//翻页recyclerView
    public PullRefreshLayout refreshLayout;//下拉刷新
    private DemoAdapter adapter;//适配器
    List<Info_NoticeModel> noticeList;
    /**
     * Compared against the operation passed to loadData(String): this value posts straight to the
     * server, and any other value reads the local cache first.
     */
    String requestMode = "online";
    /**
     * Created only in initUi; both response handlers parse with gson11 and listType, so no reply
     * can be handled before initUi has run.
     */
    Gson gson11;
    Type listType;
    /**
     * Sent as p in each request; it starts at 1, load-more raises it, and it drops back when a
     * load-more fails or the server reports no more rows.
     */
    int page = 1;//当前页码
    /**
     * True while the pending reply is a load-more page, which tells the handlers to append rows
     * rather than replace them.
     */
    private boolean loadingMore;
    /**
     * The last request built by loadData(String); it is the cache key, and each MyStringCallback
     * copies it when created.
     */
    String requestJson;


    /**
     * Starts destClass from the fragment's context, carrying the bundle's entries as extras when a
     * bundle is given.
     */
    private void navigateTo(Class<?> destClass, Bundle bundle){
        Intent intent = new Intent(context, destClass);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initUi() {
        gson11 = new Gson();
        listType = new TypeToken<List<Info_NoticeModel>>() {
        }.getType();
        //数据源
        adapter = new DemoAdapter(getActivity(), R.layout.info_news_fragment_item, new ArrayList<>());
        recyclerView = rootView.findViewById(R.id.mRecyclerView);
        //必须设置layoutManager，否则不会显示任何东西
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置Item出现动画效果
        adapter.openLoadAnimation();
        //绑定adapter,记得要绑定
        recyclerView.setAdapter(adapter);


        // A tap opens PDFActivity with the tapped row's URLs, title, time and PDF file; the size
        // check skips the tap when the adapter holds no rows.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(Info_NoticeFragment.this.adapter.getData()!=null && Info_NoticeFragment.this.adapter.getData().size()>0){
                    Intent intent = new Intent(getActivity(), PDFActivity.class);
                    intent.putExtra("tag","公告详情");
                    intent.putExtra("wap_url", Info_NoticeFragment.this.adapter.getData().get(position).getWap_url());
                    intent.putExtra("wap_share", Info_NoticeFragment.this.adapter.getData().get(position).getWap_share());
                    intent.putExtra("title", Info_NoticeFragment.this.adapter.getData().get(position).getTitle());
                    intent.putExtra("time", Info_NoticeFragment.this.adapter.getData().get(position).getTime());
                    intent.putExtra("pdf_file_name", Info_NoticeFragment.this.adapter.getData().get(position).getPDF_FILE_Name());
                    intent.putExtra("pdf_file", Info_NoticeFragment.this.adapter.getData().get(position).getPDF_FILE());
                    startActivity(intent);}
            }
        });

        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setRefreshStyle(0);
        refreshLayout.setColor(ContextCompat.getColor(context, R.color.RefreshColor));
        // Requests the first page online as soon as the list and the spinner exist.
        loadData(requestMode);
        // Any posted value restarts from page 1: true shows the pull-down spinner if the UI is
        // initialized, and false shows the loading dialog on the UI thread. In both cases the list
        // is cleared and reloaded online, and the reply replaces the current rows.
        LiveDataBus.get().
                with("Info_NoticeFragment_init", Boolean.class).
                observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean state) {
                        System.out.println("-------Info_NoticeFragment_init-------"+state);
                        if (state)//更新标识
                        {
                            if(initialized){refreshLayout.setRefreshing(true);}
                        }
                        else{
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if( loading!=null){loading.show();}
                                }
                            });
                        }
                        page=1;
                        loadingMore = false;
                        if(noticeList!=null)noticeList.clear();
                        loadData(requestMode);
                    }
                });
        // Turns pull-to-refresh on or off; enabling only takes effect once the UI is initialized.
        LiveDataBus.get().
                with("Info_NoticeFragment_layout", Boolean.class).
                observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean state) {
                        System.out.println("-------Info_NoticeFragment_layout-------");
                        if (state)
                        {if(initialized){refreshLayout.setEnabled(true);}}
                        else
                        {refreshLayout.setEnabled(false);}
                    }
                });
       // Set last, so a later loadData() call skips initUi entirely and the observers and
       // listeners are not registered twice.
       initialized=true;
    }

    /**
     * Encrypts the current request with the key and IV from resources and sends it as the form
     * value para. In online mode it always posts; otherwise it first looks for a cached reply
     * stored under the same request string and hands it to handleResponse, posting only when
     * nothing is cached and connected is set.
     */
    private void loadData(String operation){
        String json = null;
        try {
            // requestJson must be set before a MyStringCallback is built, because the callback
            // copies it as its cache key.
            requestJson =buildRequestJson();
            json = "para=" + AES.encrypt(this.getResources().getString(R.string.key),this.getResources().getString(R.string.iv),
                    requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 通过OkHttp请求网络数据
        if(operation.equals(requestMode)){
            OkHttpUtils
                    .postString()
                    .mediaType(Constants.REQUEST_CONFIG).url(this.getResources().getString(R.string.new_url))
                    .content(json)
                    .build()
                    .execute(new MyStringCallback());
        }else{
            // The lookup matches the exact JSON text, so page, member_id and app_version must all
            // be equal for a hit; for example, a request for page 2 never reuses page 1's reply.
            List<LocalData> localList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestJson)).build().list();
            if (localList.size() > 0) {
                handleResponse(localList.get(0).getResult());
            }else{
                if(connected){try {OkHttpUtils.postString().mediaType(Constants.REQUEST_CONFIG).url(this.getResources().getString(R.string.new_url)).content(json)
                            .tag(buildRequestJson()).build().execute(new MyStringCallback());
                } catch (JSONException e) {e.printStackTrace();}}
            }
        }

    }

    private void setListeners() {
        // 设置加载更多监听事件
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request so that buildRequestJson sends the next page, for
                // example p moves from 1 to 2; onError moves it back if the request fails.
                page++;
                loadingMore = true;
                loadData(requestMode);
            }
        });

        // 设置下拉刷新监听事件
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // A refresh always starts over at page 1, and with loadingMore false the reply
                // replaces the rows rather than being appended.
                page=1;
                loadingMore = false;
                if(noticeList!=null)noticeList.clear();
                loadData(requestMode);
            }
        });
    }

    @Override
    protected void loadData() {
        // Returns without work unless the view exists and the page is visible; initUi and
        // setListeners then run only while initialized is still false.
        if (!viewCreated || !userVisible) {return;}
        if(!initialized)
        {
        //初始化界面
        initUi();
            //设置监听事件
        setListeners();
        }

    }
    /**
     * Builds the body for one page: the fixed action name, page as p, the stored member_id ("0"
     * when none is saved) and the app version. getActivity() must be non-null when this is called.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "InformationSetNotice");
        object.put("p", page);
        object.put("member_id", sharedPreferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        System.out.println("InformationSetNotice_online="+object.toString());
        return object.toString();
    }

    /**
     * Upserts the cache: when a row already holds this request string, its result is overwritten
     * in place and its id is kept; otherwise a new row is inserted with a null id.
     */
    public void saveLocal(String requestJson, String strJson) {
        List<LocalData> localList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestJson)).build().list();
        if (localList.size() > 0) {
            LocalData localData = new LocalData(localList.get(0).getId(), localList.get(0).getRequest(), strJson);
            getLocalDataDao().update(localData);
        } else {
            LocalData localData = new LocalData(null, requestJson, strJson);
            getLocalDataDao().insert(localData);
        }
    }
    /**
     * Applies a cached reply the way onResponse applies a live one, without caching it again: with
     * result "0" the data array becomes the page's rows. Afterwards, when connected, it requests
     * the same page online, so the cached rows are followed by a live request.
     */
    public void handleResponse(String strJson) {
        JSONObject jsonObject;
        try {
            System.out.println("HSRankings_LOCAL="+strJson);
            jsonObject = new JSONObject(strJson);
            if ("0".equals(jsonObject.getString("result"))) {
                noticeList = new ArrayList<>();
                noticeList = gson11.fromJson(jsonObject.getString("data"), listType);
                if (noticeList.size() > 0) {
                    if (loadingMore) {
                        // The load-more branch appends the parsed page to the rows shown; a
                        // refresh clears them first.
                        adapter.addData(noticeList);
                        adapter.loadMoreComplete();
                    } else {
                        adapter.getData().clear();
                        adapter.addData(noticeList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (!loadingMore) {
                        noticeList.size();
                    }
                    if (loadingMore) {
                        adapter.loadMoreFail();
                    }
                }
            } else {
                // A non-"0" result on page 1 lowers page to 0; from page 2 on it only shows the
                // no-more-rows toast.
                if (page < 2) {
                    page--;
                } else {
                    Toast.makeText(getActivity(), "抱歉，没有更多！", Toast.LENGTH_SHORT).show();
                }
            }
            if(connected){
                loadData(requestMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Binds each Info_NoticeModel to one row of info_news_fragment_item; items keeps a reference
     * to the same list that is passed to the superclass.
     */
    class DemoAdapter extends BaseQuickAdapter<Info_NoticeModel, BaseViewHolder> {
        int layoutResId;
        List<Info_NoticeModel> items;
        public DemoAdapter(Context context, int layoutResId, List<Info_NoticeModel> data) {
            super(layoutResId, data);
            this.layoutResId = layoutResId;
            this.items = data;
        }
        @Override
        protected void convert(BaseViewHolder helper, final Info_NoticeModel item) {
            // 根据在List中的position获取数据
            helper.setText(R.id.tv_1, item.getTitle());
            helper.setText(R.id.tv_2, item.getSymbol());
            helper.setText(R.id.tv_4, item.getTime());
            // The color code sets the text colour of both the symbol and the change, and the sign
            // shown: "0" prefixes +, so an UpDownPer of "2.31%" shows "+2.31%"; "1" prefixes -;
            // "2" and "5" show the value as given in one shared colour. Any other code sets
            // neither colour nor the tv_3 text.
            if ("0".equals(item.getColor())) {
                helper.setTextColor(R.id.tv_2, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color0));
                helper.setTextColor(R.id.tv_3, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color0));
                helper.setText(R.id.tv_3,"+"+item.getUpDownPer());
            } else if ("1".equals(item.getColor())) {
                helper.setTextColor(R.id.tv_2, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color1));
                helper.setTextColor(R.id.tv_3, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color1));
                helper.setText(R.id.tv_3,"-"+item.getUpDownPer());
            } else if ("2".equals(item.getColor())) {
                helper.setTextColor(R.id.tv_2, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color5_only));
                helper.setTextColor(R.id.tv_3, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color5_only));
                helper.setText(R.id.tv_3,item.getUpDownPer());
            }else if ("5".equals(item.getColor())) {
                helper.setTextColor(R.id.tv_2, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color5_only));
                helper.setTextColor(R.id.tv_3, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color5_only));
                helper.setText(R.id.tv_3,item.getUpDownPer());
            }
            // 设置RecyclerView单元项里的子元素的点击监听器
            helper.setOnClickListener(R.id.rl_middle_1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                              bundle.putString("security_id",item.getSecurityID());
                                bundle.putString("symbol",item.getSymbol());
                                bundle.putString("color",item.getColor());
                                bundle.putString("from","0");
                                navigateTo(DiagnosisStockDetailActivity2.class,bundle);
                    }
            });
        }
    }
    /**
     * Handles one posted request. The request field copies requestJson when the callback is built,
     * so the reply is cached under the request that produced it, even if requestJson changes
     * before the reply arrives.
     */
    public class MyStringCallback extends StringCallback {
        private final String request = requestJson;

        @Override
        public void onError(Call call, Exception e, int id) {
            if(refreshLayout!=null)refreshLayout.setRefreshing(false);
            if( loading!=null) {if(loading.isShowing()){loading.dismiss();}}
            // A failed load-more undoes the page++ from the listener, so the next load-more
            // retries the same page; for example, 3 goes back to 2 and the retry asks for 3 again.
            if (loadingMore) {
                page--;
                adapter.loadMoreFail();
            }
        }

        @Override
        public void onResponse(String decryptStr, int id) {
            JSONObject jsonObject;
            try {
                try {
                    // Replies arrive encrypted with the same key and IV as the request; a decrypt
                    // or parse failure is printed, and the finally block still stops the spinner
                    // and the dialog.
                    decryptStr = AES.decrypt(context.getResources().getString(R.string.key),context.getResources().getString(R.string.iv), decryptStr);
                    System.out.println("InformationSetNotice_online="+decryptStr);
                    jsonObject = new JSONObject(decryptStr);
                    if ("0".equals(jsonObject.getString("result"))) {
                        // Only replies with result "0" are cached, stored under the request this
                        // callback was created for.
                        saveLocal(request, decryptStr);
                        noticeList = new ArrayList<>();
                        noticeList = gson11.fromJson(jsonObject.getString("data"), listType);
                        if (noticeList.size() > 0) {
                            if (loadingMore) {
                                adapter.addData(noticeList);
                                adapter.loadMoreComplete();
                            } else {
                                adapter.getData().clear();
                                adapter.addData(noticeList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (!loadingMore) {
                                noticeList.size();
                            }
                            if (loadingMore) {
                                adapter.loadMoreFail();
                            }
                        }
                    } else {
                        // A non-"0" result on page 2 or later means there are no more rows: page
                        // goes back by one, load-more is ended and a toast is shown. On page 1
                        // nothing changes.
                        if (page >= 2) {
                            page--;
                            adapter.loadMoreEnd();
                            Toast.makeText(getActivity(), "抱歉，没有更多！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                // Runs after every reply, whether it was handled or threw, so the pull-down
                // spinner and the loading dialog are cleared each time.
                if(refreshLayout!=null)refreshLayout.setRefreshing(false);
                if( loading!=null) {if(loading.isShowing()){loading.dismiss();}}
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept for reuse; the first inflation also marks viewCreated
        // and tries the lazy load.
        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(R.layout.info_news_fragment, container, false);
            viewCreated = true;//标记Fragment视图已经初始化完毕
            loadData();
        } else {
            if ((ViewGroup) rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {parent.removeView(rootView);}
                //该rootView已经有parent的时候需要先得到其parent，再把这个rootView从parent中删除，否则会发生这个rootView已经有parent的错误。
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static flags, so the next instance runs initUi again after it creates its
        // view.
        viewCreated = false;
        initialized=false;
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
     * When the page becomes visible and the fragment is attached, the current request JSON is sent
     * through the application's binder if one exists, and userVisible is set. When the page is
     * hidden after initialization, buildLeaveJson is sent instead. Nothing happens here until
     * onCreateView has set viewCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            if (isVisibleToUser) {
                if (this.isAdded()) {
                    {
                        try {
                            if(context!=null){
                            if (ApplicationClass.getInstance().mMyBinder!=null) {ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());}}
                        } catch (JSONException e) {e.printStackTrace();}
                    }
                    userVisible = true;}
            } else {
                if (this.isAdded()) {
                {
                    if(initialized){
                    try {
                        if(context!=null){
                            if (ApplicationClass.getInstance().mMyBinder!=null) {ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());}}
                    } catch (JSONException e) {e.printStackTrace();}}
                }
                }
            }}
    }
}
