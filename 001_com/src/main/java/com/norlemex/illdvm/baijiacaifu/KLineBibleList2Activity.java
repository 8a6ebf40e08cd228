/*
 * Shows a paged list of securities for one category, whose id comes from the launching intent, by
 * posting a JSON request string to a server and rendering the reply. initViews reads the intent
 * extras, wires the pull-to-refresh list and its listeners, then loads page 1. Refresh resets
 * pageIndex to 1 and clears the rows, and load-more increments it. Both call loadBibleList, whose
 * asynchronous reply MyStringCallback parses to theme the screen and append rows. pageIndex and
 * bibleList are shared between the request builder, the list listeners and the callback, so their
 * order of updates matters. On resume and pause the screen also sends messages through the
 * application's binder when one exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.KLineBibleListAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.KLineBibleListModel;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KLineBibleList2Activity extends BaseActivity implements View.OnClickListener {



    private RelativeLayout bibleRelaLayout;
    private RelativeLayout headerRelaLayout;
    private ImageButton leftButton; //左键
    private TextView titleView;    //标题

    private LinearLayout mainNoLayout; //无数据页面
    private RelativeLayout klBgLayout;  //背景
    private ImageView headImage;   //头部图片
    private TextView explainButton;  //说明
    private LRecyclerView recyclerView;  //列表
    /**
     * The adapter is given this same list instance, so rows appended by the callback appear once
     * the adapter is notified.
     */
    private List<KLineBibleListModel> bibleList;//圣经数据
    private KLineBibleListAdapter bibleAdapter;  //适配器
    private LRecyclerViewAdapter wrapperAdapter;

    private LinearLayout noDataLayout;  //无数据

    private String titleName;  //标题文字
    private String bgUrl;     //背景图片
    private String colorCode;   //色彩模式
    private String classId;   //分类ID
    /**
     * One-based page number: set to 1 on start and on refresh, increased on load-more, and stepped
     * back by onError after a failed later page.
     */
    private int pageIndex; //当前第几页
    /**
     * Read from the intent with default 0 and only passed on, as a string, to the item dialog.
     */
    private int backNumber = 0;

    /**
     * The request body is built from the current classId and pageIndex, so callers must update
     * pageIndex before calling. The reply arrives later in MyStringCallback, which appends rather
     * than replaces rows.
     */
    private void loadBibleList() {

        String bibleListParams = null;
        try {
            bibleListParams = buildBibleListParams();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent as a string body with the form-encoded media type from Constants, to the URL held
        // in the string resource new_url2.
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2))
                .content(bibleListParams)
                .build()
                .execute(new MyStringCallback());
    }

    @Override
    public void initViews() {
        backNumber = getIntent().getIntExtra("backNumber",0);
        // The first request, made at the end of this method, asks for page 1.
        pageIndex=1;
        classId = getIntent().getStringExtra("class_id");
        titleName = getIntent().getStringExtra("titleName");
        bibleRelaLayout = (RelativeLayout) findViewById(R.id.rela_bible);
        headerRelaLayout = (RelativeLayout) findViewById(R.id.rl_1);

        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        leftButton.setBackgroundResource(R.mipmap.ico_sun_back);
        leftButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText(titleName);

        mainNoLayout = (LinearLayout) findViewById(R.id.linear_kline_bible_mainNo);
        klBgLayout = (RelativeLayout) findViewById(R.id.rela_klstcokimgbg);
        headImage = (ImageView) findViewById(R.id.img_Head);
        explainButton = (TextView) findViewById(R.id.txt_kline_bible_explainbtn);
        explainButton.setOnClickListener(this);

        bibleList = new ArrayList<>();
        recyclerView = (LRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        bibleAdapter = new KLineBibleListAdapter(bibleList, this);
        // Both the wrapper and the inner adapter are notified after rows are appended, and item
        // clicks are registered on the wrapper.
        wrapperAdapter = new LRecyclerViewAdapter(bibleAdapter);
        recyclerView.setAdapter(wrapperAdapter);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The rows are cleared before reloading because the callback only appends, so
                // leaving them would show page 1 twice.
                pageIndex=1;
                if (bibleList!=null){
                    bibleList.clear();
                }
                if (bibleAdapter!=null){
                    bibleAdapter.notifyDataSetChanged();
                }
                loadBibleList();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // If this page fails, onError undoes the increment so the next load-more asks for
                // the same page again.
                pageIndex++;
                loadBibleList();
            }
        });

        wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Row fields are passed as strings, and isNew becomes "true" or "false" through
                // String.valueOf.
                KLineBibleListDialog.newInstance(
                        classId,  //分类ID
                        bibleList.get(position).getSecurityCode(),//编码
                        bibleList.get(position).getSecurityTime(), //时间
                        bibleList.get(position).getSecurityName(),  //名称
                        bibleList.get(position).getSecurityLu(),  //stockCardLU
                        String.valueOf(bibleList.get(position).isNew()),  //isNewStockCardLu
                    String.valueOf(backNumber)
                ).show(getSupportFragmentManager(), "KLineBible");
            }
        });

        noDataLayout = (LinearLayout) findViewById(R.id.linear_kline_bible_no);
        // Initial load: pageIndex is 1 and bibleList is empty at this point.
        loadBibleList();  //列表
    }

    @Override
    public void initListeners() {

    }

    /**
     * initViews looks up views by id, so this layout must be set before initViews runs.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_kline_bible_list2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;

            case R.id.txt_kline_bible_explainbtn:
                KLineBibleListExplainDialog.newInstance(classId).show(getSupportFragmentManager(), "KLineBibleExplain");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }

    /**
     * The message is sent only when both context and the binder are non-null. A JSONException
     * while building it is printed and otherwise ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    // Sends the same JSON string as the list request, so it carries the current
                    // class_id and page number.
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildBibleListParams());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject json = new JSONObject(response);
                // Hidden as soon as the reply parses as JSON, before its fields are checked.
                mainNoLayout.setVisibility(View.GONE);
                // getString throws when "result", "color" or "bg" is missing, which skips to the
                // catch below before any row is added.
                String result = json.getString("result");
                colorCode = json.getString("color");
                bgUrl = json.getString("bg");
                Log.e("MyStringCallback","行数:267 json:"+json.toString());
                // Picks the theme from the color code: for example "1" gives the red background
                // image and #ff7979 on both layouts. "0" and any unknown value both give blue
                // #2cc0fe.
                switch (colorCode) {
                    case "0":
                        klBgLayout.setBackgroundResource(R.mipmap.img_kline_bg_blue);
                        bibleRelaLayout.setBackgroundColor(Color.parseColor("#2cc0fe"));
                        headerRelaLayout.setBackgroundColor(Color.parseColor("#2cc0fe"));

                        break;
                    case "1":

                        klBgLayout.setBackgroundResource(R.mipmap.img_kline_bg_red);
                        bibleRelaLayout.setBackgroundColor(Color.parseColor("#ff7979"));
                        headerRelaLayout.setBackgroundColor(Color.parseColor("#ff7979"));
                        break;

                    case "2":

                        klBgLayout.setBackgroundResource(R.mipmap.img_kline_bg_green);
                        bibleRelaLayout.setBackgroundColor(Color.parseColor("#25d7ce"));
                        headerRelaLayout.setBackgroundColor(Color.parseColor("#25d7ce"));

                        break;
                    default:

                        klBgLayout.setBackgroundResource(R.mipmap.img_kline_bg_blue);
                        bibleRelaLayout.setBackgroundColor(Color.parseColor("#2cc0fe"));
                        headerRelaLayout.setBackgroundColor(Color.parseColor("#2cc0fe"));

                }

                // The header image loads asynchronously, and the explain button is shown only once
                // it loads. Returning false in both callbacks lets Glide set the drawable or
                // failure state itself.
                Glide.with(KLineBibleList2Activity.this).load(bgUrl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                explainButton.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).into(headImage);
                // optJSONArray gives null when "data" is missing or not an array, which the
                // branches below check.
                JSONArray data = json.optJSONArray("data");

                // For result "0", rows are appended without calling setNoMore, so load-more stays
                // available.
                if ("0".equals(result)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    if (data != null) {
                        int len = data.length();
                        // A row is flagged new only when its time string equals this date exactly,
                        // e.g. a row dated the same as "date" is new and any other is not.
                        String date = json.getString("date");
                        for (int i = 0; i < len; i++) {

                            // Each row is an array read by position: 0 code, 1 name, 2 time, 3
                            // stockCardLU. optString yields an empty string for a missing
                            // position.
                            JSONArray recently = data.optJSONArray(i);

                            KLineBibleListModel model = new KLineBibleListModel();
                            model.setSecurityCode(recently.optString(0)); // 编码
                            model.setSecurityName(recently.optString(1)); //名称
                            model.setSecurityTime(recently.optString(2));  // 时间
                            model.setSecurityLu(recently.optString(3));  //stockCardLU
                            model.setNew((recently.optString(2).equals(date)) ? true : false);
                            System.out.println(recently.optString(2).equals(date)+"|2="+recently.optString(2)+"|date="+date);
                            bibleList.add(model);
                        }
                        bibleAdapter.notifyDataSetChanged();
                        // Ends the pull or load-more indicator started by the list.
                        recyclerView.refreshComplete(20);
                        wrapperAdapter.notifyDataSetChanged();
                    } else {
                        recyclerView.refreshComplete(20);
                    }
                } else if ("1".equals(result)) {

                    // Read before data is checked, so a missing "date" throws even when data is
                    // empty.
                    String date = json.getString("date");
                    if (data == null || data.length() < 1) {
                        recyclerView.refreshComplete(20);
                        // An empty reply on page 1 swaps the list for the no-data layout. On later
                        // pages the rows already loaded stay visible.
                        if (pageIndex == 1){
                            recyclerView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        int len = data.length();
                        for (int i = 0; i < len; i++) {

                            JSONArray recently = data.optJSONArray(i);
                            KLineBibleListModel model = new KLineBibleListModel();
                            model.setSecurityCode(recently.optString(0)); // 编码
                            model.setSecurityName(recently.optString(1)); //名称
                            model.setSecurityTime(recently.optString(2));  // 时间
                            model.setSecurityLu(recently.optString(3));  //stockCardLU
                            model.setNew((recently.optString(2).equals(date)) ? true : false);
                            bibleList.add(model);
                        }
                        bibleAdapter.notifyDataSetChanged();
                        recyclerView.refreshComplete(20);
                        wrapperAdapter.notifyDataSetChanged();
                    }
                    recyclerView.setNoMore(true);
                } else {
                    // Any result other than "0" or "1" hides the list and shows the no-data
                    // layout.
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Errors complete the loading indicator and step pageIndex back after a failed load-more.
         * The list keeps its current rows.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            // For example a failed request for page 3 sets pageIndex back to 2, so the next
            // load-more asks for 3 again. Page 1 stays at 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            recyclerView.refreshComplete(20);
        }
    }


    @Override
    public void startPage(Class<?> cls, Bundle bundle) {

    }


    /**
     * Used both as the HTTP body in loadBibleList and as the binder message in onResume. It
     * carries action getBibleList, the class id, page number, member id and app version.
     */
    public String buildBibleListParams() throws JSONException {

        JSONObject json = new JSONObject();
        json.put("action", "getBibleList");
        json.put("class_id", classId); // 分类ID
        json.put("p", pageIndex); // 页码

        // Falls back to member id "0" when none is stored in preferences.
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println(json.toString());
        return json.toString();
    }
}
