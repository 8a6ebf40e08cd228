/*
 * Shows a ranking list of sector quotes, either industry or concept boards as chosen by the launch
 * title, and lets the user flip it between rise order and fall order. initData sets the layout and
 * initViews binds the views, attaches the adapter to models and starts loadData; initListeners
 * then attaches handlers to views that initViews found, so the three must run in that order.
 * loadData encrypts the JSON from buildRequestJson with AES and posts it, and MyStringCallback
 * decrypts the reply and refills models. Tapping the sort header rebuilds the adapter's items with
 * a signed change value and reorders them. Pull-to-refresh resets to rise order and reloads, while
 * onResume and onPause send messages through the application's binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.jdsjlzx.recyclerview.AppBarStateChangeListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.GetQuotationHygnListAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.myTestModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.ListSort;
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
 * The server callback writes to models, while the sort handler reads and rewrites adapter.items;
 * sortState records which order the header currently shows.
 */
public class GetQuotationHygnActivity extends BaseActivity {
    ImageButton leftButton;
    TextView titleText;
    private LinearLayout searchLayout;
    TextView rightButton;
    RelativeLayout timeLayout;
    String title;
    /**
     * title comes from the launch extras; titleName is title with "涨幅榜" removed, and each order
     * flip rebuilds the header from it.
     */
    String titleName;
    /**
     * Gson needs the reflected generic List<myTestModel> type here, because List.class alone would
     * not tell it the element type.
     */
    private Type listType;
    /**
     * models is the list given to the adapter's constructor; it is cleared and refilled on each
     * successful response, and item clicks read it by position.
     */
    private List<myTestModel> models;
    /**
     * Holds the last list parsed from a reply, before it is copied into models.
     */
    private List<myTestModel> fetchedModels;
    /**
     * Scratch list reused by every sort; both sort branches clear it before rebuilding.
     */
    private List<myTestModel> sortedModels;
    RecyclerView recyclerView;
    private GetQuotationHygnListAdapter adapter;
    private RelativeLayout latestPriceLayout;
    private TextView sortLabel;
    private ImageView sortArrow;
    AppBarLayout appBar;
    private SwipeRefreshLayout refreshLayout;
    /**
     * 设置排序规则默认为涨幅榜，0 表示涨幅,1 表示跌幅
     **/
    int sortState = 0;
    /**
     * Only arg1 0 is handled, and any other value does nothing. onRefresh calls handleMessage
     * directly, so this runs at once on the caller's thread rather than going through the message
     * queue.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String sortText;
            switch (msg.arg1) {
                case 0:
                    sortArrow.setBackgroundResource(R.mipmap.ico_optional_descending);
                    sortText = "涨幅";
                    titleText.setText("" + titleName + "涨幅榜");
                    sortLabel.setText(sortText);
                    // Resetting sortState keeps the arrow, header and state in agreement, so the
                    // next header tap flips to fall order again.
                    sortState = 0;
                    loadData();
                    // The swipe spinner is stopped right after loadData issues the request,
                    // without waiting for MyStringCallback, so the loading dialog is what shows
                    // progress.
                    refreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    /**
     * Every path here dismisses loading: a good reply, a result other than "0", a decrypt or parse
     * failure, and a network error.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onResponse(String response, int id) {
            try {
                // The reply body is AES-encrypted with the same key and iv resources that loadData
                // uses; any failure in decrypting or parsing drops to the catch, which leaves the
                // list as it is.
                String decryptResponse = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject object = new JSONObject(decryptResponse);
                String result = object.getString("result");
                System.out.println(object);
                // A result of "0" means success; any other value leaves the current rows shown.
                if ("0".equals(result)) {
                    if (models != null) {
                        // models is cleared and refilled in place rather than replaced, so it
                        // remains the same list object that was passed to the adapter's
                        // constructor.
                        models.clear();
                    }
                    // The data field holds a JSON array, which is parsed into myTestModel objects
                    // through listType.
                    fetchedModels = gson.fromJson(object.getString("data"), listType);
                    models.addAll(fetchedModels);
                    adapter.notifyDataSetChanged();
                }
                loading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                loading.dismiss();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }
    }

    /**
     * Shows the loading dialog, builds the form body and posts it to new_url, with the result
     * handled by MyStringCallback; it runs on start and on each refresh.
     */
    private void loadData() {
        loading.show();
        String params = null;
        try {
            String jsonstr = buildRequestJson();
            // The encrypted JSON is prefixed with the para= form key to match the form-urlencoded
            // media type set below.
            params = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(params)
                .build()
                .execute(new GetQuotationHygnActivity.MyStringCallback());
    }


    /**
     * Precondition: the launch intent must carry extras with a "title" string, else launchBundle
     * or title is null and this throws. The layout from initData must already be set so that
     * findViewById finds these views.
     */
    @Override
    public void initViews() {
        context = this;
        launchBundle = getIntent().getExtras();
        title = launchBundle.getString("title");
        // Example: the title "行业板块" contains no "涨幅榜", so titleName stays "行业板块" and the header
        // reads "行业板块涨幅榜"; later flips swap only the suffix.
        titleName = title.replace("涨幅榜", "");
        listType = new TypeToken<List<myTestModel>>() {
        }.getType();
        gson = new Gson();
        models = new ArrayList<>();
        sortedModels = new ArrayList<>();
        leftButton = findViewById(R.id.title_left_btn);
        // 跳转到搜索页面监听
        searchLayout = findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        // 显示标题文字
        titleText = findViewById(R.id.title_textview_top);
        // The header starts as the rise ranking, matching sortState 0 and the descending arrow set
        // below.
        titleText.setText(title + "涨幅榜");
        rightButton = findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);
        timeLayout = findViewById(R.id.rela_right_time);
        timeLayout.setVisibility(View.GONE);
        latestPriceLayout = findViewById(R.id.rela_zuixinjia);
        sortLabel = findViewById(R.id.tv_zuixinjia);
        sortArrow = findViewById(R.id.iv_zhangfu);
        sortArrow.setBackgroundResource(R.mipmap.ico_optional_descending);
        recyclerView = findViewById(R.id.recy_billboardList);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter gets models, the list that MyStringCallback refills.
        adapter = new GetQuotationHygnListAdapter(models, context);
        recyclerView.setAdapter(adapter);
        appBar = findViewById(R.id.appbar);
        // 下拉刷新
        refreshLayout = findViewById(R.id.srf_redmoney);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);
        // The first load runs after the adapter is attached, so the callback's
        // notifyDataSetChanged has an adapter to refresh.
        this.loadData();
    }

    /**
     * Only sets the content view, which initViews needs before it can look up views.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_get_quotation_hygn);
    }

    /**
     * Uses appBar, adapter, leftButton, refreshLayout and latestPriceLayout, all assigned in
     * initViews, so this must run after it.
     */
    @Override
    public void initListeners() {
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // arg1 0 is the only case messageHandler acts on.
                Message message = new Message();
                message.arg1 = 0;
                messageHandler.handleMessage(message);
            }
        });
        adapter.setOnItemClickListener(new GetQuotationHygnListAdapter.OnItemClickLitener() {

            @Override
            public void onItemLongClick(View arg0, int arg1) {

            }

            @Override
            public void onItemClick(View arg0, int arg1) {
                // The row is looked up in models by the clicked position. The launch bundle gains
                // name and code and still carries title, so the next screen receives all three.
                launchBundle.putString("name", models.get(arg1).getName());
                launchBundle.putString("code", models.get(arg1).getRw_code());
                startPage(GetQuotationStocksByClassActivity.class, launchBundle);
            }
        });
        // Each branch first updates the arrow, header, label and sortState, then re-sorts only
        // when the adapter has rows; on an empty list only the labels change.
        latestPriceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                switch (sortState) {
                    case 0:// 现在是涨幅榜
                        sortArrow.setBackgroundResource(R.mipmap.ico_optional_ascending);
                        titleText.setText("" + titleName + "跌幅榜");
                        sortLabel.setText("跌幅");
                        sortState = 1;
                        if (adapter != null) {
                            if (adapter.getItemCount() > 0) {
                                sortedModels.clear();
                                myTestModel tmpModel;
                                // Each row is copied into a fresh myTestModel whose updown_pre is
                                // a number derived from updown and color.
                                for (int i = 0; i < adapter.items.size(); i++) {
                                    tmpModel = new myTestModel();
                                    tmpModel.setName(adapter.items.get(i).getName());
                                    tmpModel.setRw_code(adapter.items.get(i).getRw_code());
                                    tmpModel.setUpdown(adapter.items.get(i).getUpdown());
                                    tmpModel.setColor(adapter.items.get(i).getColor());
                                    tmpModel.setFirst_name(adapter.items.get(i).getFirst_name());
                                    tmpModel.setFirst_gpid(adapter.items.get(i).getFirst_gpid());
                                    tmpModel.setFirst_updown(adapter.items.get(i).getFirst_updown());
                                    // 如果是上涨 那么输入的数据也是正数上涨
                                    if ("0".equals(adapter.items.get(i).getColor())) {
                                        tmpModel.setUpdown_pre(Double.parseDouble(adapter.items.get(i).getUpdown()));
                                    }
                                    // 如果是下跌，那么输入的数据为数字取反
                                    if ("1".equals(adapter.items.get(i).getColor())) {
                                        // Example: color "1" with updown "2.35" becomes "-2.35"
                                        // and parses to -2.35, so falls sort below rises.
                                        tmpModel.setUpdown_pre(Double.parseDouble("-" + adapter.items.get(i).getUpdown()));
                                    }
                                    // 如果持平，那么是0
                                    if ("2".equals(adapter.items.get(i).getColor())) {
                                        tmpModel.setUpdown_pre(0.0);
                                    }
                                    // 颜色为 5 时，涨跌幅置为 "0.00" 和 0
                                    if ("5".equals(adapter.items.get(i).getColor())) {
                                        tmpModel.setUpdown("0.00");
                                        tmpModel.setUpdown_pre(0.0);
                                    }
                                    sortedModels.add(tmpModel);
                                }
                                if (adapter.items != null) {
                                    // The items are cleared before the refill so that each row
                                    // appears once after sorting.
                                    adapter.items.clear();
                                }
                                // 对列表排序
                                if (sortedModels.size() > 0) {
                                    ListSort<myTestModel> listSort = new ListSort<myTestModel>();
                                    // Asks ListSort for ascending order by getUpdown_pre, which
                                    // puts the largest fall first: values 1.2, -2.35 and 0.0 come
                                    // back as -2.35, 0.0, 1.2.
                                    listSort.Sort(sortedModels, "getUpdown_pre", "asc", 4);
                                    for (int i = 0; i < sortedModels.size(); i++) {
                                        adapter.items.add(sortedModels.get(i));
                                        System.out.println(sortedModels.get(i).getUpdown_pre() + "***");
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;

                    case 1:// 现在是跌幅榜
                        // This reverses the flip above and uses the same copy steps, but sorts in
                        // descending order.
                        sortArrow.setBackgroundResource(R.mipmap.ico_optional_descending);
                        titleText.setText("" + titleName + "涨幅榜");
                        sortLabel.setText("涨幅");
                        sortState = 0;
                        if (adapter != null) {
                            if (adapter.getItemCount() > 0) {
                                sortedModels.clear();
                                myTestModel tmpModel;
                                for (int i = 0; i < adapter.items.size(); i++) {
                                    tmpModel = new myTestModel();
                                    tmpModel.setName(adapter.items.get(i).getName());
                                    tmpModel.setRw_code(adapter.items.get(i).getRw_code());
                                    tmpModel.setUpdown(adapter.items.get(i).getUpdown());
                                    tmpModel.setColor(adapter.items.get(i).getColor());
                                    tmpModel.setFirst_name(adapter.items.get(i).getFirst_name());
                                    tmpModel.setFirst_gpid(adapter.items.get(i).getFirst_gpid());
                                    tmpModel.setFirst_updown(adapter.items.get(i).getFirst_updown());
                                    // 如果是上涨 那么输入的数据也是正数上涨
                                    if ("0".equals(adapter.items.get(i).getColor())) {
                                        tmpModel.setUpdown_pre(Double.parseDouble(adapter.items.get(i).getUpdown()));
                                    }
                                    // 如果是下跌，那么输入的数据为数字取反
                                    if ("1".equals(adapter.items.get(i).getColor())) {
                                        tmpModel.setUpdown_pre(Double.parseDouble("-" + adapter.items.get(i).getUpdown()));
                                    }
                                    // 如果持平，那么是0
                                    if ("2".equals(adapter.items.get(i).getColor())) {
                                        tmpModel.setUpdown_pre(0.0);
                                    }
                                    // 颜色为 5 时，涨跌幅置为 "0.00" 和 0
                                    if ("5".equals(adapter.items.get(i).getColor())) {
                                        tmpModel.setUpdown("0.00");
                                        tmpModel.setUpdown_pre(0.0);
                                    }
                                    sortedModels.add(tmpModel);
                                }
                                if (adapter.items != null) {
                                    adapter.items.clear();
                                }
                                // 对列表排序
                                if (sortedModels.size() > 0) {
                                    ListSort<myTestModel> listSort = new ListSort<myTestModel>();
                                    // Descending order by getUpdown_pre puts the largest rise
                                    // first: 1.2, 0.0, -2.35.
                                    listSort.Sort(sortedModels, "getUpdown_pre", "desc", 4);
                                    for (int i = 0; i < sortedModels.size(); i++) {
                                        adapter.items.add(sortedModels.get(i));
                                        System.out.println(sortedModels.get(i).getUpdown_pre() + "***");
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * dotype is "1" for 行业板块 and "2" for 概念板块, and is left out for any other title; member_id
     * falls back to "0" when the preference is missing. The same text is encrypted for the HTTP
     * body and sent as is to the binder in onResume.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "getQuotationHygn");
        if ("行业板块".equals(getIntent().getExtras().getString("title"))) {
            json.put("dotype", "1");
        }
        if ("概念板块".equals(getIntent().getExtras().getString("title"))) {
            json.put("dotype", "2");
        }
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return json.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sends the leave message only once initViews has set context and a binder exists; JSON errors
     * are printed and ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(this.buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same guard as onPause, but sends the request JSON from buildRequestJson.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(this.buildRequestJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Extras are attached only when bundle is non-null, so a null bundle starts the target screen
     * without any.
     */
    @Override
    public void startPage(Class<?> toClass, Bundle bundle) {
        Intent launchIntent = new Intent(context, toClass);
        if (bundle != null) {
            launchIntent.putExtras(bundle);
        }
        startActivity(launchIntent);
    }

}
