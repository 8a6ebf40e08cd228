/*
 * Takes five filter labels and a mode from the launching intent and turns them into numeric codes.
 * It pages through matching rows by posting those codes as an AES-encrypted form parameter, then
 * decrypting each reply into a RecyclerView. pageNo and noMoreData are shared by the first load,
 * pull-to-refresh, load-more and the response callback. Refresh clears the list and restarts at
 * page 1, load-more moves one page forward, and a failed response steps one page back. Tapping a
 * row opens a detail screen with that row's code and name.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.SquareCircleListAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.SquareCircleListModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareCircleListActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView value1View, value2View, value3View;
    RecyclerView listView;
    private SquareCircleListAdapter listAdapter;
    private List<SquareCircleListModel> items, newItems;
    private Type modelListType;
    private ImageButton leftButton;
    private SwipeRefreshLayout refreshLayout;
    /**
     * 1-based page number sent as "n". It only moves forward in the load-more listener.
     */
    private int pageNo = 1;
    /**
     * Set when a page after the first comes back empty, so the next load-more ends instead of
     * requesting.
     */
    private boolean noMoreData = false;
    private String lineTypeName, trendTypeName, shapeTypeName, levelName, daysName, time;
    private RelativeLayout valueLayout;
    private LinearLayout emptyLayout;
    /**
     * These are the values sent in the request. levelCode and daysCount have no fallback branch,
     * so an unmatched label leaves them at their field default of 0.
     */
    private int lineTypeCode, trendTypeCode, shapeTypeCode, levelCode, daysCount;
    private int type;
    @Override
    public void initViews() {
        // All five Value extras must be present: a null label throws at the equals calls below.
        type=getIntent().getExtras().getInt("mType");
        lineTypeName = getIntent().getExtras().getString("Value1");
        trendTypeName = getIntent().getExtras().getString("Value2");
        shapeTypeName = getIntent().getExtras().getString("Value3");
        levelName = getIntent().getExtras().getString("Value4");
        daysName = getIntent().getExtras().getString("Value5");
        time = getIntent().getExtras().getString("dTime");
        // Map the selected filter labels to the request codes
        if (lineTypeName.equals("短线")) {
            lineTypeCode = 0;
        } else if (lineTypeName.equals("中线")) {
            lineTypeCode = 1;
        } else {
            lineTypeCode = 2;
        }
        if (trendTypeName.equals("上升趋势")) {
            trendTypeCode = 0;
        } else if (trendTypeName.equals("下降趋势")) {
            trendTypeCode = 1;
        } else {
            trendTypeCode = 2;
        }
        if (shapeTypeName.equals("方图")) {
            shapeTypeCode = 0;
        } else if (shapeTypeName.equals("圆图")) {
            shapeTypeCode = 1;
        } else {
            shapeTypeCode = 2;
        }
        // The level labels map to 1 through 5 in the dialog's order.
        if (levelName.equals("一级")) {
            levelCode = 1;
        } else if (levelName.equals("二级")) {
            levelCode = 2;
        } else if (levelName.equals("三级")) {
            levelCode = 3;
        } else if (levelName.equals("四级")) {
            levelCode = 4;
        } else if (levelName.equals("五级")) {
            levelCode = 5;
        }
        // The day label becomes its number of days, for example "13天" gives 13.
        if (daysName.equals("1天")) {
            daysCount = 1;
        } else if (daysName.equals("3天")) {
            daysCount = 3;
        } else if (daysName.equals("5天")) {
            daysCount = 5;
        } else if (daysName.equals("8天")) {
            daysCount = 8;
        } else if (daysName.equals("13天")) {
            daysCount = 13;
        } else if (daysName.equals("21天")) {
            daysCount = 21;
        }
        Log.v("TAG","94="+lineTypeCode+";"+trendTypeCode+";"+shapeTypeCode+";"+levelCode+";"+daysCount+";"+time);
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        leftButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText("中华方圆图");
        value1View = (TextView) findViewById(R.id.txt_FKSList_value1);
        value2View = (TextView) findViewById(R.id.txt_FKSList_value2);
        value3View = (TextView) findViewById(R.id.txt_FKSList_value3);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) value2View.getLayoutParams();
        params.setMargins(0, 0, myUntils.dpToPx(this, 82), 0);
        value2View.setText("短线趋势");
        value2View.setLayoutParams(params);
        value3View.setText("中线趋势");
        // Gson cannot read a generic element type from a class literal, so a TypeToken subclass
        // captures List<SquareCircleListModel> for fromJson.
        modelListType = new TypeToken<List<SquareCircleListModel>>() {
        }.getType();
        items = new ArrayList<>();
        newItems = new ArrayList<>();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srf_notification);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);
        listView = (RecyclerView) findViewById(R.id.news_list);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setLayoutManager(new LinearLayoutManager(SquareCircleListActivity.this, LinearLayoutManager.VERTICAL, false));
        // The adapter keeps a reference to this same items list. The refresh and response code
        // change it in place with clear and addAll and then call notifyDataSetChanged, so items
        // must not be reassigned.
        listAdapter = new SquareCircleListAdapter(context, R.layout.activity_square_circle_listitem, items);
        listView.setAdapter(listAdapter);
        // Only mode 1 loads the first page at once; in any other mode the list stays empty until
        // the user pulls to refresh.
        if(type==1) {
            requestList();
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Message message = new Message();
                message.arg1 = 0;
                // handleMessage is called directly instead of being posted, so the reset runs at
                // once inside the refresh callback.
                handler.handleMessage(message);
            }
        });
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When noMoreData is set, the adapter is told the list has ended and the flag is
                // cleared, so a later load-more request tries the server again.
                if (!noMoreData) {
                    pageNo += 1;
                    requestList();
                } else {
                    listAdapter.loadMoreEnd();
                    noMoreData = false;
                }
            }
        }, listView);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TextView codeText = (TextView) view.findViewById(R.id.txt_FKSListItem_ShareCode);
                TextView nameText = (TextView) view.findViewById(R.id.txt_FKSListItem_ShareName);
                // Only codeText is null-checked. launchBundle is shared across taps, so each tap
                // overwrites the same three keys before the detail screen starts.
                if (codeText != null) {
                    launchBundle.putString("security_id", (String) codeText.getText());
                    launchBundle.putString("symbol", (String) nameText.getText());
                    launchBundle.putString("color","3");
                    startPage(DiagnosisStockDetailActivity2.class, launchBundle);
                }
            }
        });
        valueLayout = (RelativeLayout) findViewById(R.id.rela_FKSList_Value);
        emptyLayout = (LinearLayout) findViewById(R.id.linear_ListNO);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // arg1 0 means refresh: drop the loaded rows and restart from page 1. The spinner is
            // hidden when the response or error arrives.
            switch (message.arg1) {
                case 0:
                    items.clear();
                    listAdapter.notifyDataSetChanged();
                    pageNo = 1;
                    requestList();
                    break;
                default:
                    break;
            }
        }
    };

    private void requestList() {
        // If building or encrypting the JSON throws, paramer stays null and the post is still sent
        // with that content.
        String paramer = null;
        try {
            String requestJson = buildRequestJson();
            // The form body is "para=" followed by the AES-encrypted JSON, using the key and iv
            // from string resources.
            paramer = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestJson);

        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(paramer)
                .build().execute(new SquareCircleListActivity.MyStringCallback1());
    }

    /**
     * The response is decrypted with the same key and iv as the request. Result "0" carries a data
     * page and "2" shows the empty view. Any other result changes nothing. Decrypt or JSON errors
     * are printed, step the page back and mark load-more as failed.
     */
    public class MyStringCallback1 extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            // The refresh spinner stops on every response before the body is parsed.
            refreshLayout.setRefreshing(false);
            try {
                String decrlist = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv),
                        response);
                JSONObject json = new JSONObject(decrlist);
                String result = json.getString("result");
                Log.v("TAG","中华方圆图json="+json.toString());
                if ("0".equals(result)) {
                    // Cleared on each successful page, so only an empty reply sets it again.
                    noMoreData = false;
                    valueLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    try {
                        newItems = gson.fromJson(json.getString("data"), modelListType);
                        Log.v("TAG","268="+items.size());
                        // For example, if page 3 returns an empty array, noMoreData becomes true
                        // and the next scroll calls loadMoreEnd. An empty page 1 swaps in the
                        // empty view instead.
                        if (newItems != null && newItems.size() > 0) {
                            items.addAll(newItems);
                        } else {
                            Log.v("TAG","没数据="+noMoreData);
                            if (pageNo == 1) {
                                valueLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                noMoreData = true;
                            }
                        }
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                            listAdapter.loadMoreComplete();
                        }
                    } catch (Exception e) {
                        Toast.makeText(SquareCircleListActivity.this, "数据请求异常，请重新登录!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else if ("2".equals(result)) {
                    valueLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Stepping back lets the retry ask for the same page. For example, a failed page 3
                // sets pageNo to 2, and the next load-more moves it back to 3. Page 1 is never
                // reduced.
                if (pageNo > 1) {
                    pageNo -= 1;
                }
                listAdapter.loadMoreFail();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            refreshLayout.setRefreshing(false);
            // Network errors roll back the page in the same way as parse errors, so load-more can
            // retry.
            if (pageNo > 1) {
                pageNo -= 1;
            }
            listAdapter.loadMoreFail();
            Toast.makeText(SquareCircleListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initData() {
        // The layout set here holds every view that initViews looks up by id.
        setContentView(R.layout.activity_square_circle_list);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the plain JSON that requestList encrypts. member_id comes from preferences and
     * defaults to "0", and "n" carries the current pageNo, so the caller must adjust pageNo first.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getFangYuanList");
        msgObject.put("line_type", lineTypeCode);
        msgObject.put("trend_type", trendTypeCode);
        msgObject.put("fangyuan_type", shapeTypeCode);
        msgObject.put("level", levelCode);
        msgObject.put("days", daysCount);
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("n", pageNo);
        Log.v("TAG","中华方圆图msgObject="+msgObject.toString());
        return msgObject.toString();
    }
    @Override
    public void startPage(Class<?> targetClass, Bundle params) {
        Intent localIntent = new Intent(this, targetClass);

        // Extras are copied only when a Bundle is given; a null params starts the target screen
        // with no extras.
        if (params != null) {
            localIntent.putExtras(params);
        }
        startActivity(localIntent);
    }
}
