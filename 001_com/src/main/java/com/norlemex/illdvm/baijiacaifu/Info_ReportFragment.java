/*
 * Shows a paged, pull-to-refresh list of report rows, fetched by POSTing an AES-encrypted JSON
 * request and decrypting the reply; tapping a row opens a web or PDF detail screen, and tapping a
 * row's middle area opens a stock detail screen. onCreateView inflates the layout once and calls
 * loadData, which runs initView and initListeners only when the view exists, the fragment is
 * visible and setup has not yet run. The page number, the loadingMore flag and the reports list
 * are shared by refresh, load-more, the LiveDataBus triggers and the MyStringCallback reply
 * handler. Each successful decrypted reply is also stored in the local database, keyed by its
 * plain request body.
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
import com.norlemex.illdvm.baijiacaifu.model.Info_ReportModel;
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

public class Info_ReportFragment extends BaseFragment {
    /**
     * 视图是否已经初初化
     */
    public static boolean isViewInitiated;

    /**
     * 标识已经完成数据的初始化
     */
    public static boolean isDataInitiated;

    /**
     * True while the current request is for a following page; the reply handler then appends rows
     * instead of replacing them, and on error moves page back by one.
     */
    private boolean loadingMore;

    /**
     * 刷新列表
     */
    public PullRefreshLayout refreshLayout;

    /**
     * loadReports compares its argument with this value: if they are equal it posts at once,
     * otherwise it checks the local cache first.
     */
    String mode = "online";

    private LinearLayout rootView;
    private DemoAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Holds the last parsed page; the refresh paths clear it and each successful reply replaces it
     * with a new list.
     */
    List<Info_ReportModel> reports;
    Gson gson12;
    Type listType;
    /**
     * Plain JSON of the latest request; MyStringCallback copies it when constructed, so a reply is
     * cached under the request that produced it.
     */
    String requestBody;

    /**
     * Page number starting at 1, sent as "p"; load-more raises it, and it is lowered again when
     * that page errors or the server reports no more data.
     */
    int page = 1;

    /**
     * Starts the given activity, copying the bundle's extras in only when a bundle is given.
     */
    private void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(context, pClass);
        if (pBundle != null)
            intent.putExtras(pBundle);
        startActivity(intent);
    }

    private void initView() {
        gson12 = new Gson();
        // TypeToken captures the generic List<Info_ReportModel> type, so Gson can parse the "data"
        // array into model objects rather than plain maps.
        listType =  (new TypeToken<List< Info_ReportModel >>(){}).getType();
        // The adapter starts with an empty list; rows only appear once the first reply is handled.
        adapter = new DemoAdapter(getActivity(),R.layout.info_news_fragment_item,new ArrayList< Info_ReportModel >());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks are ignored while the adapter holds no rows.
                if ((adapter.getData() != null) && ( adapter.getData().size() > 0 )) {
                    // An is_pdf value of "1" opens the web detail activity with url, share and
                    // title; "2" opens PDFActivity, which also gets time and the PDF name and
                    // file; any other value does nothing.
                    if("1".equals(((Info_ReportModel) adapter.getData().get(position)).getIs_pdf())){
                        Intent i = new Intent(getActivity(),AnnouncementInfoWapActivity.class);
                        i.putExtra("tag", "研报详情");
                        i.putExtra("wap_url", ((Info_ReportModel) adapter.getData().get(position)).getWap_url());
                        i.putExtra("wap_share", ((Info_ReportModel) adapter.getData().get(position)).getWap_share());
                        i.putExtra("title", ((Info_ReportModel) adapter.getData().get(position)).getTitle());
                        startActivity(i);
                    } else if("2".equals(((Info_ReportModel) adapter.getData().get(position)).getIs_pdf())){
                        Intent i = new Intent(getActivity(),PDFActivity.class);
                        i.putExtra("tag", "研报详情");
                        i.putExtra("wap_url", ((Info_ReportModel) adapter.getData().get(position)).getWap_url());
                        i.putExtra("wap_share", ((Info_ReportModel) adapter.getData().get(position)).getWap_share());
                        i.putExtra("title", ((Info_ReportModel) adapter.getData().get(position)).getTitle());
                        i.putExtra("time", ((Info_ReportModel) adapter.getData().get(position)).getTime());
                        i.putExtra("pdf_file_name", ((Info_ReportModel) adapter.getData().get(position)).getPDF_FILE_Name());
                        i.putExtra("pdf_file", ((Info_ReportModel) adapter.getData().get(position)).getPDF_FILE());
                        startActivity(i);
                    }
                }
            }
        });

        refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setRefreshStyle(0);
        refreshLayout.setColor(ContextCompat.getColor(context, R.color.RefreshColor));
        // The first page is requested here, before initListeners attaches the refresh and
        // load-more listeners.
        loadReports(mode);

        // Posting to this key reloads from page 1: true shows the pull spinner, but only after
        // setup has finished; false shows the loading dialog if one exists. A null value would
        // throw when it is unboxed.
        LiveDataBus.get().with("Info_ReportFragment_init", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isLoad) {
                System.out.println("-------Info_ReportFragment_init-------" + isLoad);

                if(isLoad){
                    if(Info_ReportFragment.isDataInitiated) {
                        refreshLayout.setRefreshing(true);
                    }
                } else {
                    if(loading != null){
                        loading.show();
                    }
                }
                page = 1;
                loadingMore = false;
                if((reports != null)){
                    reports.clear();
                }
                loadReports(mode);
            }
        });

        // Posting true re-enables pull-to-refresh only once setup has finished; posting false
        // always disables it.
        LiveDataBus.get().with("Info_ReportFragment_layout", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean onOff) {
                System.out.println("-------Info_ReportFragment_layout-------");
                if(onOff){
                    if(Info_ReportFragment.isDataInitiated) {
                        refreshLayout.setEnabled(true);
                    }
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });

        // Marks setup as done, so loadData will not run initView and initListeners again until
        // onDestroy resets the flag.
        isDataInitiated = true;
    }

    /**
     * Builds the JSON for the current page and encrypts it with the key and IV string resources
     * into a form field named para, then either posts it or serves it from the cache.
     */
    private void loadReports(String mode) {
        String requestData = null;
        try {
            requestBody = buildRequestBody();
            requestData = "para=" + AES.encrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),requestBody);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the argument equals the field, the request is sent directly and the reply is
        // handled by MyStringCallback.
        if (mode.equals(this.mode)) {
            OkHttpUtils
                    .postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url))
                    .content(requestData)
                    .build()
                    .execute(new Info_ReportFragment.MyStringCallback());

        } else {

            // Otherwise it looks for a cached row whose stored request equals this exact body, so
            // the page number is part of the key. On a hit, showReports renders it; on a miss, a
            // request is sent only while connected is true.
            List<LocalData> temps = getLocalDataDao().queryBuilder()
                    .where(LocalDataDao.Properties.Request.eq(requestBody)).build().list();
            if (temps.size() > 0) {
                showReports(temps.get(0).getResult());
            } else {
                if (connected) {
                    try {
                        OkHttpUtils
                                .postString()
                                .mediaType(Constants.formUrlEncodedType)
                                .url(getResources().getString(R.string.new_url))
                                .content(requestData)
                                .tag(buildRequestBody())
                                .build()
                                .execute(new Info_ReportFragment.MyStringCallback());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Must run after initView, because it uses the adapter and refreshLayout that initView
     * creates.
     */
    private void initListeners() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page goes up before the request is sent; onError or a "no more" reply
                // subtracts it back.
                page ++;
                loadingMore = true;
                loadReports(mode);
            }
        });

        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // A pull resets to page 1 and turns off append mode, so the reply replaces every
                // row.
                page = 1;
                loadingMore = false;
                if ((reports != null)) {
                    reports.clear();
                }
                loadReports(mode);
            }
        });
    }

    /**
     * Binds each model to a row: title, symbol and time, plus a change value whose sign and colour
     * follow the item's color code.
     */
    class DemoAdapter extends BaseQuickAdapter< Info_ReportModel,BaseViewHolder>{

        int layoutResId;
        List<Info_ReportModel> dataList;

        public DemoAdapter(Context context, int layoutResId, List<Info_ReportModel> dataList) {
            super(layoutResId, dataList);
            this.layoutResId=layoutResId;
            this.dataList=dataList;
        }

        @Override
        protected void convert(BaseViewHolder helper, final  Info_ReportModel item) {
            helper.setText(R.id.tv_1, item.getTitle());
            helper.setText(R.id.tv_2, item.getSymbol());
            helper.setText(R.id.tv_4, item.getTime());

            // Code "0" uses colour0 with a "+" prefix, "1" uses colour1 with a "-" prefix, and "2"
            // and "5" share one colour with no prefix; any other code sets neither the colours nor
            // the tv_3 text.
            if("0".equals(item.getColor())){
                helper.setTextColor(R.id.tv_2, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color0));
                helper.setTextColor(R.id.tv_3, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color0));
                helper.setText(R.id.tv_3,"+" + item.getUpDownPer());
            } else if("1".equals(item.getColor())){
                helper.setTextColor(R.id.tv_2, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color1));
                helper.setTextColor(R.id.tv_3, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color1));
                helper.setText(R.id.tv_3,"-" + item.getUpDownPer());
            } else if("2".equals(item.getColor())){
                helper.setTextColor(R.id.tv_2, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color5_only));
                helper.setTextColor(R.id.tv_3, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color5_only));
                helper.setText(R.id.tv_3,item.getUpDownPer());
            } else if("5".equals(item.getColor())){
                helper.setTextColor(R.id.tv_2, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color5_only));
                helper.setTextColor(R.id.tv_3, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color5_only));
                helper.setText(R.id.tv_3,item.getUpDownPer());
            }

            // Tapping the middle area opens the stock detail screen with the security id, symbol
            // and colour, and with from set to "0".
            helper.setOnClickListener(R.id.rl_middle_1, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bundle.putString("security_id", item.getSecurityID());
                    bundle.putString("symbol", item.getSymbol());
                    bundle.putString("color", item.getColor());
                    bundle.putString("from", "0");
                    openActivity(DiagnosisStockDetailActivity2.class, bundle);
                }
            });
        }
    }

    /**
     * 视图已创建且对用户可见时，首次初始化列表和监听
     */
    @Override
    protected void loadData() {
        // Returns early until both the static view flag and userVisible are true.
        if (!isViewInitiated || !userVisible)
            return;

        if (!isDataInitiated) {
            initView();

            initListeners();
        }

    }

    /**
     * Builds JSON with the action, the current page, the stored member_id (default "0") and the
     * app version; for example, after one load-more p is 2. The same string is both the encrypted
     * body and the cache key.
     */
    public String buildRequestBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "InformationSetRate");
        jsonObject.put("p", page);
        jsonObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        System.out.println("InformationSetRate_" + mode + "=" + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Handles the reply for the request body that was current when this callback was constructed.
     */
    public class MyStringCallback extends StringCallback {
        /**
         * Captured at construction, so if a later request changes requestBody, this reply is still
         * cached under its own request.
         */
        private final String request = requestBody;

        @Override
        public void onError(Call call, Exception e, int i) {
            // A failed next-page load restores the page, for example from 3 back to 2, so the next
            // load-more asks for the same page again.
            if (loadingMore) {
                page = page - 1;
                adapter.loadMoreFail();
            }
            if(refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                // The reply is decrypted with the same key and IV; a "result" of "0" marks
                // success.
                String decrypted = AES.decrypt(context.getResources().getString(R.string.key),context.getResources().getString(R.string.iv), s);
                System.out.println("InformationSetRate_" + mode + "=" + decrypted);
                JSONObject jsonObject = new JSONObject(decrypted);
                if("0".equals(jsonObject.getString("result"))){
                    // Only successful replies are written to the cache.
                    cacheResponse(request, decrypted);
                    reports = new ArrayList<>();
                    reports = gson12.fromJson(jsonObject.getString("data"), listType);
                    if (reports.size() > 0) {
                        // In load-more mode the rows are appended and the adapter's loading footer
                        // is completed; otherwise every existing row is replaced.
                        if (loadingMore) {
                            adapter.addData(reports);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.getData().clear();
                            adapter.addData(reports);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page marks the load-more footer as failed; a first page that
                        // comes back empty leaves the current rows as they are.
                        if (!loadingMore) {
                            reports.size();
                        }

                        if (loadingMore) {
                            adapter.loadMoreFail();
                        }
                    }
                } else {
                    // A non-zero result on page 2 or later is read as the end of the data: the
                    // page steps back, the footer shows the end, and a toast says there is nothing
                    // more.
                    if(page >= 2){
                        page = page - 1;
                        adapter.loadMoreEnd();
                        Toast.makeText(getActivity(),"抱歉，没有更多！",Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even if decrypting or parsing throws, so the spinner and the loading dialog
                // are always stopped.
                if(refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        }
    }

    /**
     * Updates or inserts: an existing row with the same request keeps its id and gets the new
     * result; otherwise a new row is inserted with a null id.
     */
    public void cacheResponse(String request, String result) {
        List<LocalData> temps = getLocalDataDao().queryBuilder()
                .where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (temps.size() > 0) {
            LocalData localData = new LocalData(temps.get(0).getId(), temps.get(0).getRequest(), result);
            getLocalDataDao().update(localData);
        } else {
            LocalData localData = new LocalData(null, request, result);
            getLocalDataDao().insert(localData);
        }
    }

    /**
     * Renders a cached reply much like a live one, except that load-more also clears the rows
     * first; afterwards, if connected, it sends a fresh request for the same page.
     */
    public void showReports(String result) {
        try {
            System.out.println("HSRankings_LOCAL=" + result);
            JSONObject jsonObject = new JSONObject(result);

            if("0".equals(jsonObject.getString("result"))){
                reports = new ArrayList<>();

                reports = gson12.fromJson(jsonObject.getString("data"), listType);
                if (reports.size() > 0) {
                    if (loadingMore) {
                        adapter.getData().clear();
                        adapter.addData(reports);
                        adapter.loadMoreComplete();
                    } else {
                        adapter.getData().clear();
                        adapter.addData(reports);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (!loadingMore) {
                        reports.size();
                    }

                    if (loadingMore) {
                        adapter.loadMoreFail();
                    }
                }
            } else {
                // A non-zero result on page 1 lowers page to 0; from page 2 upward only the toast
                // is shown.
                if(page < 2){
                    page = page - 1;
                } else {
                    Toast.makeText(getActivity(),"抱歉，没有更多！",Toast.LENGTH_SHORT).show();
                }
            }

            // After the cached rows are shown, a live request follows whenever a connection is
            // available.
            if (connected) {
                loadReports(mode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once and kept in rootView, so a recreated view reuses the
        // same list and adapter.
        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(R.layout.info_news_fragment, container, false);
            isViewInitiated = true;

            loadData();
        }

        // The kept view may still be attached to its old parent; detaching it avoids the exception
        // ViewGroup throws when a child that already has a parent is added.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the static flags lets the next instance run the setup again.
        isViewInitiated = false;
        isDataInitiated = false;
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
     * 判断某个Fragment是否对用户可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility changes are ignored until onCreateView has created the view.
        if (!isViewInitiated) {
            return;
        }

        if (this.isAdded()) {
            if (!isVisibleToUser) {
                // When the page is hidden, buildLeaveJson is sent over the app-wide binder, but
                // only after setup has finished; when it becomes visible, the current request body
                // is sent and userVisible is set.
                if (isDataInitiated) {
                    try {
                        if(context != null){
                            if(ApplicationClass.getInstance().mMyBinder != null){
                                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    if(context != null){
                        if(ApplicationClass.getInstance().mMyBinder != null){
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestBody());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                this.userVisible = true;
            }
        }
    }
}
