/*
 * Shows one tab of a paged stock ranking list. Each instance reads its tab index from its
 * arguments, maps it to a rank type code and header label, and requests the ranking from the
 * server as AES-encrypted JSON sent as a form parameter. Replies are decrypted, stored in a local
 * table keyed by the exact request JSON, parsed with Gson into CsiRankingsModel rows and shown in
 * a BaseQuickAdapter that loads further pages on scroll. Two header controls rebuild the request
 * with a new sort field and direction and restart at page one, while a stock list loaded once from
 * a private file or the bundled assets supplies per-row badges. The static flags and preferences
 * are shared by every instance, so lifecycle calls on one tab change what the others do in
 * setUserVisibleHint and buildRequestJson.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.CsiRankingsModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CsiFragment extends BaseFragment {

    /**
     * Tab index read from the arguments under the key written by newInstance; it picks the rank
     * type in onCreateView and the tv_4 styling in the adapter.
     */
    private int tabType;
    /**
     * True only while a load-more request is in flight; callbacks use it to choose between
     * appending and replacing, and to roll back pageNumber on error. Both network callbacks reset
     * it.
     */
    private boolean loadingMore;
    /**
     * Static, so it is set by whichever instance last created its view and cleared by any
     * instance's onDestroy; setUserVisibleHint does nothing while it is false.
     */
    public static boolean viewCreated;
    /**
     * Set after the first network reply of any instance; it gates the leave message sent when a
     * tab becomes hidden.
     */
    public static boolean dataLoaded;
    /**
     * Assigned in onCreateView and read statically by buildRequestJson, so buildRequestJson must
     * not run before some instance has created its view.
     */
    public static SharedPreferences preferences;

    RecyclerView recyclerView;
    RelativeLayout sortDownLayout;
    RelativeLayout sortUpLayout;
    ImageView sortDownIcon;
    ImageView sortUpIcon;
    TextView sortDownText;
    TextView sortUpText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set as in newInstance; without them getArguments() returns null and
        // this line throws.
        tabType = getArguments().getInt("MERCHANT_DETAILS_PAGE");
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_view, container, false);
        viewCreated = true;

        preferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        editor2 = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit();

        //判断是否需要读取股票列表，避免重复读取耽误时间
        if (stockInfoArray == null) {
            // A non-zero isLogin selects the copy in the app's private directory, otherwise the
            // bundled asset. A failed load leaves the array null, and the lookup helpers try again
            // on their next call.
            if (preferences.getInt("isLogin", 0) != 0) {
                loadStockListFromFile();
            } else {
                loadStockListFromAssets();
            }
        }

        // The Gson instance and list Type are shared by the network callback and the cached-result
        // path to parse the data array.
        gson3 = new Gson();
        listType = new TypeToken<List<CsiRankingsModel>>() {
        }.getType();

        // Starts empty; the first reply fills it.
        adapter = new DemoAdapter(getActivity(), R.layout.item_ification_class, new ArrayList<CsiRankingsModel>());

        recyclerView = view.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes stockList, not the adapter data, so stockList must mirror the
                // adapter list; onResponse keeps them in step after each appended page. While a
                // sort change has cleared stockList and no reply has arrived, taps are ignored by
                // the size check.
                if (stockList != null && stockList.size() > 0) {
                    startActivity(new Intent(context, DiagnosisStockDetailActivity2.class)
                            .putExtra("security_id", stockList.get(position).getSysno())
                            .putExtra("symbol", stockList.get(position).getSymbol())
                            .putExtra("color", stockList.get(position).getColor()));
                }
            }
        });

        sortDownLayout = view.findViewById(R.id.rl_zhangdiee);
        sortUpLayout = view.findViewById(R.id.rl_zhangdiefu);
        sortDownIcon = view.findViewById(R.id.iv_zhangdiee);
        sortUpIcon = view.findViewById(R.id.iv_zhangdiefu);
        // Initial header state matches priceSortState 0 and changeSortState 1: the second column
        // is highlighted with its descending icon.
        sortDownIcon.setBackgroundResource(R.mipmap.ico_optional_default);
        sortUpIcon.setBackgroundResource(R.mipmap.ico_optional_descending);

        sortDownText = view.findViewById(R.id.tv_zhangdiee);
        sortUpText = view.findViewById(R.id.tv_zhangdiefu);

        sortDownText.setTextColor(ContextCompat.getColor(context, R.color.tv_stockname_color));
        sortUpText.setTextColor(Color.parseColor("#ea4444"));

        sortDownLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Each tap advances priceSortState 0 to 1 to 2 and back to 0. State 0 switches to
                // turnover_sort 1 descending, state 1 to turnover_sort 1 ascending, and state 2
                // hands back to the second column with turnover_sort 0 descending. changeSortState
                // is zeroed so the next tap on the second column starts at descending.
                changeSortState = 0;
                switch (priceSortState) {
                    case 0:
                        turnoverSort = "1";
                        sortUpIcon.setBackgroundResource(R.mipmap.ico_optional_default);
                        sortDownText.setTextColor(Color.parseColor("#ea4444"));
                        sortUpText.setTextColor(ContextCompat.getColor(context, R.color.tv_stockname_color));
                        sortDownIcon.setBackgroundResource(R.mipmap.ico_optional_descending);
                        priceSortState = 1;
                        sortOrder = "desc";
                        // A sort change restarts at page 1 and clears stockList; the adapter rows
                        // are replaced only when the reply arrives, because loadingMore is false.
                        pageNumber = 1;
                        if (stockList != null) {
                            stockList.clear();
                        }
                        requestRankings(requestMode);
                        break;
                    case 1:
                        turnoverSort = "1";
                        sortUpIcon.setBackgroundResource(R.mipmap.ico_optional_default);
                        sortDownText.setTextColor(Color.parseColor("#ea4444"));
                        sortUpText.setTextColor(ContextCompat.getColor(context, R.color.tv_stockname_color));
                        sortDownIcon.setBackgroundResource(R.mipmap.ico_optional_ascending);
                        priceSortState = 2;
                        sortOrder = "asc";
                        pageNumber = 1;
                        if (stockList != null) {
                            stockList.clear();
                        }
                        requestRankings(requestMode);
                        break;
                    case 2:
                        turnoverSort = "0";
                        sortUpIcon.setBackgroundResource(R.mipmap.ico_optional_descending);
                        sortDownText.setTextColor(ContextCompat.getColor(context, R.color.tv_stockname_color));
                        sortUpText.setTextColor(Color.parseColor("#ea4444"));
                        sortDownIcon.setBackgroundResource(R.mipmap.ico_optional_default);
                        priceSortState = 0;
                        sortOrder = "desc";
                        pageNumber = 1;
                        if (stockList != null) {
                            stockList.clear();
                        }
                        requestRankings(requestMode);
                        break;
                }
            }
        });

        sortUpLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                sortDownIcon.setBackgroundResource(R.mipmap.ico_optional_default);
                sortDownText.setTextColor(ContextCompat.getColor(context, R.color.tv_stockname_color));
                sortUpText.setTextColor(Color.parseColor("#ea4444"));
                // Any tap here leaves the first column's sort, so the next tap on that column
                // starts again from state 0.
                turnoverSort = "0";
                priceSortState = 0;
                // Toggles the second column's direction. changeSortState starts at 1, so the first
                // tap after launch gives ascending (state 0) and the next gives descending; after
                // a tap on the first column it is 0 and the next tap here gives descending.
                switch (changeSortState) {
                    case 0:
                        sortUpIcon.setBackgroundResource(R.mipmap.ico_optional_descending);
                        changeSortState = 1;
                        sortOrder = "desc";
                        pageNumber = 1;
                        if (stockList != null) {
                            stockList.clear();
                        }
                        requestRankings(requestMode);
                        break;
                    case 1:
                        sortUpIcon.setBackgroundResource(R.mipmap.ico_optional_ascending);
                        changeSortState = 0;
                        sortOrder = "asc";
                        pageNumber = 1;
                        if (stockList != null) {
                            stockList.clear();
                        }
                        requestRankings(requestMode);
                        break;
                }
            }
        });

        //不同tab请求对应的rankType
        switch (tabType) {
            case 0:
                rankType = "HQUPF";
                sortUpText.setText("涨跌幅");
                // Tab 0 and unknown tabs pass an empty mode, which is not "online", so
                // requestRankings first looks in the local cache and goes to the network only on a
                // miss, or after showing a hit when connected. Tabs 1 to 4 go straight to the
                // network.
                requestRankings("");
                break;
            case 1:
                rankType = "HQHSL";
                sortUpText.setText("换手率");
                requestRankings(requestMode);
                break;
            case 2:
                rankType = "HQCJJE";
                sortUpText.setText("成交额");
                requestRankings(requestMode);
                break;
            case 3:
                rankType = "HQZF";
                sortUpText.setText("振幅");
                requestRankings(requestMode);
                break;
            case 4:
                rankType = "HQZS";
                sortUpText.setText("涨速");
                requestRankings(requestMode);
                break;
            default:
                rankType = "HQUPF";
                sortUpText.setText("涨幅");
                requestRankings("");
                break;
        }
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request is built. onError and a non-zero result
                // roll it back, while an empty page leaves it advanced.
                pageNumber++;
                loadingMore = true;
                requestRankings(requestMode);
            }
        });

        return view;
    }


    /**
     * Only this exact string makes requestRankings go straight to the network; any other mode
     * takes the cache-first path.
     */
    String requestMode = "online";
    /**
     * Builds the request for the current sort fields and page, stores it in requestJson (the key
     * onResponse later caches under) and encrypts it into the para form value. If building or
     * encrypting throws, the exception is only printed and para remains null.
     */
    final void requestRankings(String mode) {

        String para = null;
        try {
            requestJson = buildRequestJson();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mode.equals(requestMode)) {
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url))
                    .content(para)
                    .build()
                    .execute(new MyStringCallback());
        } else {
            // The cache lookup matches the full request string, so a hit needs the same type, sort
            // fields, page, member id and app version.
            List<LocalData> itemList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestJson)).build().list();
            if (itemList.size() > 0) {
                showLocalResult(itemList.get(0).getResult());
            } else {
                // On a miss with no connection nothing is requested and the list stays as it was.
                if (connected) {
                    try {
                        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                                .url(getResources().getString(R.string.new_url))
                                .content(para)
                                .tag(buildRequestJson())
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
     * Rows of the latest reply, or after a load-more the whole adapter list; item clicks read from
     * it.
     */
    List<CsiRankingsModel> stockList;
    /**
     * Request JSON of the most recent requestRankings call; onResponse saves each successful reply
     * under it.
     */
    String requestJson;
    String sortOrder = "desc";
    /**
     * "1" while the first column's sort is active, "0" while the second column is in use.
     */
    String turnoverSort = "0";
    /**
     * 1-based page sent as p.
     */
    int pageNumber = 1;
    /**
     * First column state: 0 inactive, 1 descending, 2 ascending.
     */
    int priceSortState = 0;
    /**
     * Second column toggle: 1 means the next tap gives ascending, 0 means it gives descending.
     */
    int changeSortState = 1;
    String rankType;
    Gson gson3;
    Type listType;
    private DemoAdapter adapter;
    /**
     * stock_list parsed from gupiao.txt and loaded lazily; null until a load succeeds.
     */
    JSONArray stockInfoArray = null;

    //获取融资融券标志
    private String getRzrq(String symbol) {
        // Returns the RZRQ value of the first stock_list entry whose SecurityID equals symbol,
        // loading the list first if needed. Returns "0" when nothing matches or the list cannot be
        // loaded; an entry whose lookup throws is skipped and the scan goes on.
        String addRemove = "0";
        if (stockInfoArray == null) {
            if (preferences.getInt("isLogin", 0) != 0) {
                loadStockListFromFile();
            } else {
                loadStockListFromAssets();
            }
        }
        if (stockInfoArray != null) {
            for (int i = 0; i < stockInfoArray.length(); i++) {
                try {
                    if (symbol.equals(stockInfoArray.getJSONObject(i).getString("SecurityID")) == true) {
                        addRemove = stockInfoArray.getJSONObject(i).getString("RZRQ");
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return addRemove;
    }

    //从应用私有目录读取股票列表
    private void loadStockListFromFile() {
        //读取gupiao.txt文件到内存
        FileInputStream stockListStream = null;
        try {
            // Reads from a fixed path under the app's data directory, separate from the APK asset
            // used by loadStockListFromAssets.
            String filePath = "/data/data/" + context.getApplicationContext().getPackageName() + "/assets/gupiao.txt";
            stockListStream = new FileInputStream(filePath);
            byte[] buffer = new byte[stockListStream.available()];
            stockListStream.read(buffer);
            stockListStream.close();
            String stockListStr = new String(buffer, "UTF-8");
            JSONObject jsonObject = new JSONObject(stockListStr);
            // The file holds a JSON object whose stock_list field is itself a JSON array string,
            // hence the two-step parse.
            stockInfoArray = new JSONArray(jsonObject.getString("stock_list"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            try {
                if(stockListStream != null){
                    stockListStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //从Assets读取股票列表
    private void loadStockListFromAssets() {
        InputStream is = null;
        try {
            is = getActivity().getAssets().open("gupiao.txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            // Decoded with the platform default charset, unlike the explicit UTF-8 used for the
            // private file.
            String assets_info = new String(buffer);
            JSONObject jsonObject = new JSONObject(assets_info);
            // getString throws if date is missing, which skips the stock_list parse and leaves the
            // array null; the value is only printed.
            String assets_date = jsonObject.getString("date");
            System.out.println("Assets_date==" + assets_date);
            stockInfoArray = new JSONArray(jsonObject.getString("stock_list"));
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //获取股票标签
    private String getStockTag(String symbol) {
        // Same linear scan as getRzrq but returns the StockTag field, with "0" as the default.
        String addRemove = "0";
        if (stockInfoArray == null) {
            if (preferences.getInt("isLogin", 0) != 0) {
                loadStockListFromFile();
            } else {
                loadStockListFromAssets();
            }
        }
        if (stockInfoArray != null) {
            for (int i = 0; i < stockInfoArray.length(); i++) {
                try {
                    if (symbol.equals(stockInfoArray.getJSONObject(i).getString("SecurityID")) == true) {
                        addRemove = stockInfoArray.getJSONObject(i).getString("StockTag");
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return addRemove;
    }

    ////获取股票类型
    private String getStockType(String symbol) {
        // Same linear scan as getRzrq but returns the StockType field, with "0" as the default.
        String addRemove = "0";
        if (stockInfoArray == null) {
            if (preferences.getInt("isLogin", 0) != 0) {
                loadStockListFromFile();
            } else {
                loadStockListFromAssets();
            }
        }
        if (stockInfoArray != null) {
            for (int i = 0; i < stockInfoArray.length(); i++) {
                try {
                    if (symbol.equals(stockInfoArray.getJSONObject(i).getString("SecurityID")) == true) {
                        addRemove = stockInfoArray.getJSONObject(i).getString("StockType");
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return addRemove;
    }

    //定义adapter
    class DemoAdapter extends BaseQuickAdapter<CsiRankingsModel, BaseViewHolder> {

        int layoutResId;
        List<CsiRankingsModel> data;

        /**
         * Passes the layout and the initial list to BaseQuickAdapter; convert uses the base
         * class's mContext for colour lookups.
         */
        public DemoAdapter(Context context, int layoutResId, List<CsiRankingsModel> data) {
            super(layoutResId, data);
            this.layoutResId = layoutResId;
            this.data = data;
        }


        @Override
        protected void convert(BaseViewHolder helper, CsiRankingsModel item) {

            helper.setText(R.id.tv_1, item.getSymbol());
            helper.setText(R.id.tv_2, item.getSysno());
            helper.setText(R.id.tv_3, item.getHQZJCJ());

            // setGone(id, true) shows the view and false hides it. Stock type "3" shows the type
            // badge.
            if ("3".equals(getStockType(item.getSysno()))) {
                helper.setGone(R.id.iv_new, true);
                helper.setBackgroundRes(R.id.iv_new, R.mipmap.ico_stock_kechuangwide);
            } else {
                helper.setGone(R.id.iv_new, false);
            }

            // Tags other than "0", "1" and "2" leave iv_new2 as the recycled view last had it.
            // Each branch calls getStockTag again, so one row can scan the stock list several
            // times.
            if ("0".equals(getStockTag(item.getSysno()))) {
                helper.setGone(R.id.iv_new2, false);
            } else if ("1".equals(getStockTag(item.getSysno()))) {
                helper.setGone(R.id.iv_new2, true);
                helper.setBackgroundRes(R.id.iv_new2, R.mipmap.ico_stock_newwide);
            } else if ("2".equals(getStockTag(item.getSysno()))) {
                helper.setGone(R.id.iv_new2, true);
                helper.setBackgroundRes(R.id.iv_new2, R.mipmap.ico_stock_secondarynewwide);
            }

            if ("1".equals(getRzrq(item.getSysno()))) {
                helper.setGone(R.id.iv_new3, true);
                helper.setBackgroundRes(R.id.iv_new3, R.mipmap.ico_stock_financingwide);
            } else {
                helper.setGone(R.id.iv_new3, false);
            }

            // Colour codes "2" and "5" share one colour; any other code keeps the recycled view's
            // text colour.
            if ("0".equals(item.getColor())) {
                helper.setTextColor(R.id.tv_3, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color0));
            } else if ("1".equals(item.getColor())) {
                helper.setTextColor(R.id.tv_3, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color1));
            } else if ("2".equals(item.getColor())) {
                helper.setTextColor(R.id.tv_3, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color5));
            } else if ("5".equals(item.getColor())) {
                helper.setTextColor(R.id.tv_3, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color5));
            }

            // Only the first tab signs and colours tv_4 by the row's colour code, prefixing "+"
            // for code "0"; for example code "0" with relevant "2.35" shows "+2.35". Other tabs
            // show the value plain in one fixed colour.
            if (tabType == 0) {
                if ("0".equals(item.getColor()) == true) {
                    helper.setText(R.id.tv_4, "+" + item.getRelevant());
                    helper.setTextColor(R.id.tv_4, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color0));
                } else if ("1".equals(item.getColor()) == true) {
                    helper.setText(R.id.tv_4, item.getRelevant());
                    helper.setTextColor(R.id.tv_4, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color1));
                } else if ("2".equals(item.getColor()) == true) {
                    helper.setText(R.id.tv_4, item.getRelevant());
                    helper.setTextColor(R.id.tv_4, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color5));
                } else if ("5".equals(item.getColor()) == true) {
                    helper.setText(R.id.tv_4, item.getRelevant());
                    helper.setTextColor(R.id.tv_4, ContextCompat.getColor(mContext, R.color.csi_zhangfubang_color5));
                }
            } else{
                helper.setText(R.id.tv_4, item.getRelevant());
                helper.setTextColor(R.id.tv_4, ContextCompat.getColor(mContext, R.color.csi_MenuTextColor1));
            }
        }

    }

    @Override
    protected void loadData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Returns early until viewCreated is set, because buildRequestJson reads the static
        // preferences that onCreateView assigns.
        if (!viewCreated) {
            return;
        }

        if (isAdded()) {
            if (isVisibleToUser) {
                try {
                    if (context != null) {
                        // When shown, sends the current request JSON through the application
                        // binder if it exists and marks the tab visible; when hidden, sends the
                        // leave message only once a reply has set dataLoaded.
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userVisible = true;
                // 相当于Fragment的onResume;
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
                // 相当于Fragment的onPause
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static flags, which also disables setUserVisibleHint for every other
        // instance until a view is created again.
        viewCreated = false;
        dataLoaded = false;
    }


    /**
     * Stores tabType under the key that onCreate reads back.
     */
    public static CsiFragment newInstance(int tabType) {
        Bundle args = new Bundle();
        args.putInt("MERCHANT_DETAILS_PAGE", tabType);
        CsiFragment fragment = new CsiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles replies to every network request of this fragment, whether first page, sort change
     * or load-more.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            System.out.println("HSRankings_onError=" + e.getMessage());
            // Rolls back the page advanced by the load-more listener, so the next scroll requests
            // the same page again.
            if (loadingMore) {
                pageNumber--;
                adapter.loadMoreFail();
            }
            loadingMore = false;
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // The reply is decrypted with the same key and iv resources that encrypted the
                // request.
                response = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);
                System.out.println("HSRankings_online=" + response);
                JSONObject jsonObject = new JSONObject(response);
                // A result of "0" means success; only successful replies are cached.
                if ("0".equals(jsonObject.getString("result")) == true) {
                    // Saved under the requestJson field, the request most recently built by
                    // requestRankings.
                    saveLocalData(requestJson, response);
                    stockList = gson3.fromJson(jsonObject.getString("data"), listType);
                    if (stockList.size() > 0) {
                        if (loadingMore) {
                            adapter.addData(stockList);
                            // After appending, stockList becomes a copy of the full adapter list
                            // so click positions match rows on every page; for example 20 rows
                            // plus a page of 20 gives a stockList of 40.
                            stockList = new ArrayList<CsiRankingsModel>(adapter.getData());
                            adapter.loadMoreComplete();
                        } else {
                            // First page or new sort: the adapter list is cleared and refilled in
                            // place, then the view is notified.
                            adapter.getData().clear();
                            adapter.addData(stockList);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (!loadingMore && stockList.size() <= 0) {
                        }
                        // An empty page during load-more reports failure but keeps the advanced
                        // pageNumber.
                        if (loadingMore) {
                            adapter.loadMoreFail();
                        }
                    }
                } else if (pageNumber < 2) {
                } else {
                    // A non-zero result on page 2 or later is treated as the end of data: the page
                    // goes back by one, load-more is closed and the no-more toast shows. On page 1
                    // a non-zero result changes nothing.
                    pageNumber--;
                    adapter.loadMoreEnd();
                    Toast.makeText(getActivity(), "抱歉，没有更多！", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                // Runs on every reply, even one that fails to parse, so the hidden-tab leave
                // message is enabled after the first reply of any instance.
                dataLoaded = true;
                loadingMore = false;
            }
        }
    }

    /**
     * Serialises the current ranking parameters, with member_id falling back to "0". The same
     * string is the cache key and the visibility message, so any field added here changes cache
     * matching.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject requestJson = new JSONObject();
        requestJson.put("action", "HSRankings");
        requestJson.put("type", rankType);
        requestJson.put("turnover_sort", turnoverSort);
        requestJson.put("sort", sortOrder);
        requestJson.put("p", pageNumber);
        requestJson.put("member_id", CsiFragment.preferences.getString("member_id", "0"));
        requestJson.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        System.out.println("HSRankings_online=" + requestJson.toString());
        return requestJson.toString();
    }

    /**
     * Upserts one row per request string: an existing row keeps its id and request and gets the
     * new result, otherwise a new row with a null id is inserted.
     */
    public void saveLocalData(String request, String result) {
        List<LocalData> itemList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (itemList.size() > 0) {
            LocalData item = new LocalData(itemList.get(0).getId(), itemList.get(0).getRequest(), result);
            getLocalDataDao().update(item);
        } else {
            LocalData item = new LocalData(null, request, result);
            getLocalDataDao().insert(item);
        }
    }

    /**
     * Shows a cached reply, then refetches the same parameters online when connected so fresh data
     * replaces it.
     */
    public void showLocalResult(String result) {
        try {
            System.out.println("HSRankings_LOCAL=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if ("0".equals(jsonObject.getString("result")) == true) {
                stockList = gson3.fromJson(jsonObject.getString("data"), listType);
                if (stockList.size() > 0) {
                    if (loadingMore) {
                        // Unlike the network path, a cached page during load-more replaces the
                        // adapter list rather than appending to it.
                        adapter.getData().clear();
                        adapter.addData(stockList);
                        adapter.loadMoreComplete();
                    } else {
                        adapter.getData().clear();
                        adapter.addData(stockList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (!loadingMore && stockList.size() <= 0) {
                    }
                    if (loadingMore) {
                        adapter.loadMoreFail();
                    }
                }
            } else if (pageNumber < 2) {
                // A non-zero cached result on page 1 lowers pageNumber to 0; later pages only show
                // the no-more toast.
                pageNumber--;
            } else {
                Toast.makeText(getActivity(), "抱歉，没有更多！", Toast.LENGTH_SHORT).show();
            }

            // When connected, a cached hit is always followed by an online request, so a
            // cache-first tab shows cached rows first and then the fresh ones.
            if (connected) {
                requestRankings(requestMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Editor on the same "data" preferences, created in onCreateView.
     */
    public SharedPreferences.Editor editor2;

}
