/*
 * Shows a ranked list of stocks for one board, loaded by an encrypted POST request and re-sorted
 * on the device by price change. initData sets the layout. initViews reads the board code and name
 * from the launch extras, wires the list and refresh views and fires the first request through
 * loadRankData. initListeners hooks up the back button, pull-to-refresh, item clicks and the sort
 * toggle. The response callback decrypts the reply and refills dataList, which was handed to the
 * adapter. A static finishListener lets other pages close this one, and onResume/onPause send
 * messages through the application's binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.norlemex.illdvm.baijiacaifu.adapter.GetQuotationStocksByClassListAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.myTestModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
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
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按分类的股票涨幅榜
 *
 */
public class GetQuotationStocksByClassActivity extends BaseActivity {

    ImageButton backButton; // 返回键
    private LinearLayout searchLayout; // 搜索
    TextView titleText; // 标题
    TextView rightButton;
    RelativeLayout timeLayout;
    /**
     * Taken from the "code" extra; it is sent as classname only for boards other than the two
     * fixed ones in buildRequestJson.
     */
    String boardCode;
    String boardName;

    String displayName; // 去掉“涨幅榜”后的名称

    /**
     * Gson target type for the "data" array of a successful reply.
     */
    private Type listType;
    /**
     * dataList is given to the adapter and refilled on each successful reply; responseList holds
     * the parsed reply; sortedList is scratch space rebuilt on every sort toggle.
     */
    private List<myTestModel> dataList, responseList, sortedList;
    RecyclerView recyclerView;
    private GetQuotationStocksByClassListAdapter listAdapter;// 列表适配器

    private RelativeLayout sortLayout; // 排序按钮布局
    private TextView sortText; // 排序文字（涨幅/跌幅）
    private ImageView sortIcon; // 排序图标
    AppBarLayout appBar;

    /**
     * 刷新控件
     */
    private SwipeRefreshLayout refreshLayout;
    int sortOrder = 0; // 0-涨幅榜 1-跌幅榜

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {

        context = GetQuotationStocksByClassActivity.this;

        // The same bundle is later reused by item clicks to carry the chosen stock's ids, so the
        // original "code" and "name" extras travel on to the detail page too.
        launchBundle = this.getIntent().getExtras();
        boardCode = launchBundle.getString("code");
        boardName = launchBundle.getString("name");
        Log.v("TAG", "85=" + boardCode + ";" + boardName);

        // Without a name, displayName stays null.
        if (boardName != null){
            displayName = boardName.replace("涨幅榜", "");
        }

        listType = new TypeToken<List<myTestModel>>() {
        }.getType();
        gson = new Gson();

        dataList = new ArrayList<>();
        sortedList = new ArrayList<>();

        // 标题
        backButton = (ImageButton) this.findViewById(R.id.title_left_btn);

        timeLayout = this.findViewById(R.id.rela_right_time);
        timeLayout.setVisibility(View.GONE);

        // 搜索按钮
        searchLayout = (LinearLayout) this.findViewById(R.id.title_ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });

        titleText = findViewById(R.id.title_textview_top);
        // The two fixed boards already end in the suffix, so their name is shown as is; any other
        // name gets it appended, e.g. "半导体" becomes "半导体涨幅榜".
        if ("沪深A股涨幅榜".equals(boardName) || "创业板指涨幅榜".equals(boardName)){
            titleText.setText(boardName);
        }else{
            titleText.setText(boardName + "涨幅榜");
        }

        rightButton = (TextView) this.findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);

        sortLayout = findViewById(R.id.rela_zuixinjia); // 排序按钮
        sortText = findViewById(R.id.tv_zuixinjia); // 排序文字
        sortIcon = findViewById(R.id.iv_zhangfu); // 排序图标
        // The starting icon matches sortOrder 0, the rising ranking.
        sortIcon.setBackgroundResource(R.mipmap.ico_optional_descending); // 涨幅榜图标

        // 列表
        recyclerView = this.findViewById(R.id.recy_billboardList);
        // 设置增加或删除条目的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter is built over dataList, which the response callback clears and refills.
        listAdapter = new GetQuotationStocksByClassListAdapter(dataList, context);
        recyclerView.setAdapter(listAdapter);

        // 下拉刷新
        refreshLayout = this.findViewById(R.id.srf_redmoney);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);

        // 获取涨幅榜
        loadRankData();

        // 供外部关闭本页
        finishListener = ownFinishListener = new FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        };

        appBar = (AppBarLayout) this.findViewById(R.id.appbar);
    }

    @Override
    public void initData() {

        // The layout set here must be in place before initViews looks up views with findViewById.
        setContentView(R.layout.activity_get_quotation_stocks_by_class);

    }

    @Override
    public void initListeners() {

        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) { // 展开状态
                }
            }
        });

        // 返回键
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                GetQuotationStocksByClassActivity.this.finish();

            }
        });

        //刷新监听。
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull-to-refresh goes through handler case 0, which resets the sort to rising
                // and reloads.
                Message msg = new Message();
                msg.arg1 = 0; // 该分类涨幅
                handler.handleMessage(msg);

            }
        });

        listAdapter.setOnItemClickListener(new GetQuotationStocksByClassListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                // 如果是来自诊断股票
                if (GetQuotationStocksByClassActivity.this.getIntent().getStringExtra("FROM") != null && DiagnosisStockDetailActivity2.finishListener != null) {
                    // When the page was opened with a FROM extra and a diagnosis detail page has
                    // registered its listener, that page is closed before a new one is opened.
                    DiagnosisStockDetailActivity2.finishListener.onFinish();
                }

                KLineUntils.finishDetailActivities();

                // position indexes dataList; the stock's id, symbol and color are added to the
                // reused launch bundle.
                launchBundle.putString("security_id", dataList.get(position).getSecurityID());
                launchBundle.putString("symbol", dataList.get(position).getSymbol());
                launchBundle.putString("color", dataList.get(position).getColor());

                // startPage attaches the bundle as extras and starts the detail page.
                startPage(DiagnosisStockDetailActivity2.class, launchBundle);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // 点击排序
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips sortOrder: from 0 it switches the title, label and icon to the
                // falling view and sorts ascending; from 1 it switches back and sorts descending.
                if (sortOrder == 0){
                    sortIcon.setBackgroundResource(R.mipmap.ico_optional_ascending); // 跌幅榜图标
                    titleText.setText(displayName + "跌幅榜");
                    sortText.setText("跌幅");
                    sortOrder = 1; // 1-跌幅榜
                    // Sorting only runs when the adapter already has rows; with an empty list only
                    // the title, label and icon change.
                    if (listAdapter != null && listAdapter.models.size() > 0) {
                        sortedList.clear();
                        for (int i = 0; i< listAdapter.models.size(); i++){
                            // Each row is copied into a new model, so the numeric sort key can be
                            // set without touching the parsed rows.
                            myTestModel model = new myTestModel();
                            model.setSymbol(listAdapter.models.get(i).getSymbol());
                            model.setSecurityID(listAdapter.models.get(i).getSecurityID());
                            model.setColor(listAdapter.models.get(i).getColor());
                            model.setHQZJCJ(listAdapter.models.get(i).getHQZJCJ());
                            model.setUpDownPer(listAdapter.models.get(i).getUpDownPer());
                            // The key comes from the percentage text by color: "0" uses it as is
                            // (3.10 gives 3.10), "1" forces it negative, and "2" and "5" use 0.0.
                            if ("0".equals(listAdapter.models.get(i).getColor())){ // 涨
                                model.setUpDownPer_pre(Double.parseDouble(listAdapter.models.get(i).getUpDownPer()));
                            }
                            if ("1".equals(listAdapter.models.get(i).getColor())){ // 跌
                                if (listAdapter.models.get(i).getUpDownPer() != null && listAdapter.models.get(i).getUpDownPer().contains("-")){
                                    model.setUpDownPer_pre(Double.parseDouble(listAdapter.models.get(i).getUpDownPer()));
                                }else{
                                    // A falling row sent without a sign gets one, e.g. "2.35"
                                    // becomes -2.35; "-1.20" is parsed directly as -1.20.
                                    model.setUpDownPer_pre(Double.parseDouble("-" + listAdapter.models.get(i).getUpDownPer()));
                                }
                            }
                            if ("2".equals(listAdapter.models.get(i).getColor())){ // 平盘
                                model.setUpDownPer_pre(0.0);
                            }
                            if ("5".equals(listAdapter.models.get(i).getColor())){ // 停牌
                                // Suspended rows are shown as "0.00" and ranked together with flat
                                // rows.
                                model.setUpDownPer("0.00");
                                model.setUpDownPer_pre(0.0);
                            }
                            sortedList.add(model);
                        }
                        if (listAdapter.models != null){
                            // The adapter's rows are emptied and then refilled from sortedList in
                            // the new order, so the view shows the sorted copies.
                            listAdapter.models.clear();
                        }
                        if (sortedList.size() > 0){
                            ListSort<myTestModel> myListSort = new ListSort<>();
                            // ListSort receives the getter name, the direction and 4; with keys
                            // -3.2, 0.0 and 2.5, ascending order puts -3.2 first, the biggest
                            // drop.
                            myListSort.Sort(sortedList, "getUpDownPer_pre", "asc", 4);
                            for (int i = 0; i< sortedList.size(); i++){
                                listAdapter.models.add(sortedList.get(i));
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                    }
                }else if (sortOrder == 1){
                    // Mirror of the branch above: the same key rules, but the result is sorted
                    // descending so the biggest rise is first.
                    sortIcon.setBackgroundResource(R.mipmap.ico_optional_descending); // 涨幅榜图标
                    titleText.setText(displayName + "涨幅榜");
                    sortText.setText("涨幅");
                    sortOrder = 0; // 0-涨幅榜
                    if (listAdapter != null && listAdapter.models.size() > 0) {
                        sortedList.clear();
                        for (int i = 0; i< listAdapter.models.size(); i++){
                            myTestModel model = new myTestModel();
                            model.setSymbol(listAdapter.models.get(i).getSymbol());
                            model.setSecurityID(listAdapter.models.get(i).getSecurityID());
                            model.setColor(listAdapter.models.get(i).getColor());
                            model.setHQZJCJ(listAdapter.models.get(i).getHQZJCJ());
                            model.setUpDownPer(listAdapter.models.get(i).getUpDownPer());
                            if ("0".equals(listAdapter.models.get(i).getColor())){ // 涨
                                model.setUpDownPer_pre(Double.parseDouble(listAdapter.models.get(i).getUpDownPer()));
                            }
                            if ("1".equals(listAdapter.models.get(i).getColor())){ // 跌
                                if (listAdapter.models.get(i).getUpDownPer() != null && listAdapter.models.get(i).getUpDownPer().contains("-")){
                                    model.setUpDownPer_pre(Double.parseDouble(listAdapter.models.get(i).getUpDownPer()));
                                }else{
                                    model.setUpDownPer_pre(Double.parseDouble("-" + listAdapter.models.get(i).getUpDownPer()));
                                }
                            }
                            if ("2".equals(listAdapter.models.get(i).getColor())){ // 平盘
                                model.setUpDownPer_pre(0.0);
                            }
                            if ("5".equals(listAdapter.models.get(i).getColor())){ // 停牌
                                model.setUpDownPer("0.00");
                                model.setUpDownPer_pre(0.0);
                            }
                            sortedList.add(model);
                        }
                        if (listAdapter.models != null){
                            listAdapter.models.clear();
                        }
                        if (sortedList.size() > 0){
                            ListSort<myTestModel> myListSort = new ListSort<>();
                            // Descending order turns keys -3.2, 0.0 and 2.5 into 2.5, 0.0, -3.2.
                            myListSort.Sort(sortedList, "getUpDownPer_pre", "desc", 4);
                            for (int i = 0; i< sortedList.size(); i++){
                                listAdapter.models.add(sortedList.get(i));
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 请求接口
     */
    private void loadRankData(){

        // Every load resets the view to the rising ranking, so a refresh taken while the falling
        // view was shown comes back in rising form.
        sortIcon.setBackgroundResource(R.mipmap.ico_optional_descending); // 涨幅榜图标
        titleText.setText(displayName + "涨幅榜");
        sortText.setText("涨幅");
        sortOrder = 0; // 0-涨幅榜

        // The loading dialog is dismissed in MyStringCallback on success, on a non-zero result and
        // on error.
        loading.show();

        String url = getResources().getString(R.string.new_url);
        MediaType type = Constants.formUrlEncodedType;
        String param = null;
        try {
            String request = buildRequestJson();
            System.out.println("GetQuotationStocksByClassActivity_request=" + request);
            String p = getResources().getString(R.string.key);
            // The body is form-encoded as "para=" followed by the AES encryption of the request
            // JSON, using the key and iv string resources.
            param = "para=" + AES.encrypt(p, getResources().getString(R.string.iv), request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request runs asynchronously; the result arrives in MyStringCallback.
        OkHttpUtils.postString().mediaType(type).url(url).content(param).build().execute(new MyStringCallback());
    }

    /**
     * 接口返回结果处理
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            // On a network error the list keeps its previous rows and only the dialog is closed.
            e.printStackTrace();
            if (loading.isShowing()) {
                loading.dismiss();
            }
        }

        @Override
        public void onResponse(String response, int i) {

            try {
                String p = getResources().getString(R.string.key);
                // The whole response body is decrypted before JSON parsing; a failure in
                // decryption, parsing or a missing key falls into the catch below.
                String text = AES.decrypt(p, getResources().getString(R.string.iv), response);
                System.out.println("GetQuotationStocksByClassActivity_response=" + text);
                JSONObject resultObject = new JSONObject(text);
                String result = resultObject.getString("result");
                // Only result "0" replaces the list; any other value leaves the current rows in
                // place.
                if ("0".equals(result)) {

                    if (dataList != null) {
                        // Clearing before addAll keeps a refresh from appending a second copy of
                        // the rows.
                        dataList.clear();
                    }

                    responseList = gson.fromJson(resultObject.getString("data"), listType);
                    dataList.addAll(responseList);

                    listAdapter.notifyDataSetChanged();
                    System.out.println("getItemCount==" + listAdapter.getItemCount());
                }

                // Reached after either a success or a non-zero result, so the dialog closes in
                // both cases.
                loading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
        }
    }

    /**
     * 构建请求参数
     */
    public String buildRequestJson() throws JSONException {
        JSONObject holder = new JSONObject();

        // The two fixed boards are recognised by a name equal to their full title (their callers
        // put only "name") and have their own actions. Any other code is sent as classname.
        if ("沪深A股涨幅榜".equals(boardName)) { // 沪深A股
            holder.put("action", "getQuotationShszstocks");
        } else  if ("创业板指涨幅榜".equals(boardName)) { // 创业板
            holder.put("action", "getQuotationCybzstocks");
        }else{
            holder.put("action", "getQuotationStocksByClass");
            holder.put("classname", boardCode);
        }

        // member_id falls back to "0" when no member is stored in preferences.
        holder.put("member_id", preferences.getString("member_id", "0"));
        // The installed app version is sent with every request.
        holder.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));

        System.out.println("get===" + holder.toString());
        // The same JSON is used by loadRankData for the HTTP body and by onResume for the binder
        // message.
        return holder.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // context is set in initViews, and the binder may be absent; in either case nothing is
            // sent.
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                // On pause a leave message built by buildLeaveRequest goes through the same
                // binder, paired with the request sent in onResume.
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // A newer page may have set its own listener already (F10fragment1 finishes this page and
        // starts the next one), so only this page's listener is cleared.
        if (finishListener == ownFinishListener) {
            finishListener = null;
        }
        // The listener check runs before super.onDestroy so a listener set by a newer page
        // survives.
        super.onDestroy();
    }

    /**
     * Only arg1 0 is handled; any other value is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0: // 涨幅榜
                    sortIcon.setBackgroundResource(R.mipmap.ico_optional_descending); // 涨幅榜图标
                    sortText.setText("涨幅");
                    sortOrder = 0; // 0-涨幅榜
                    // loadRankData sets the same icon, label and sortOrder again, and also resets
                    // the title.
                    loadRankData();
                    // The swipe spinner stops as soon as the request is started; the loading
                    // dialog shows progress from then on.
                    refreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    /* 供外部关闭本页 */
    public static GetQuotationStocksByClassActivity.FinishListener finishListener;
    /**
     * Holds the listener this page installed, so onDestroy can tell whether the static field still
     * points at it.
     */
    private FinishListener ownFinishListener;

    // 关闭本页的回调
    public abstract class FinishListener {
        /**
         * Implemented in initViews to finish this page.
         */
        public abstract void onFinish();
    }

    @Override
    public void startPage(Class<?> clz, Bundle bundle) {
        // A null bundle starts the page with no extras.
        Intent intent = new Intent(context, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
