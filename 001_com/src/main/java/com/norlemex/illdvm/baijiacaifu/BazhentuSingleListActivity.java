/*
 * Shows a paged list for one stage, which the "bztType" extra selects. buildParams makes a JSON
 * request from preferences, bztType and pageIndex; requestData AES-encrypts it and POSTs it;
 * MyStringCallback decrypts the reply and fills dataList, which the adapter shows. pageIndex is
 * shared state: pull-to-refresh resets it to 1 so that a non-empty reply replaces the rows, and
 * load-more increments it so the reply is appended. The buy banner follows
 * hasBuySignal(preferences, 6), checked in initViews, on every reply and in onResume, and a change
 * to hidden reloads page 1. onPause and onResume also send messages through the application's
 * binder when it exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.baijiacaifu.bazhentu;
import com.norlemex.illdvm.baijiacaifu.adapter.BazhentuSingleListItemAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.CharacteristicIndexModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;
import com.norlemex.illdvm.baijiacaifu.mpandroid.otherUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.JumpActivity;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BazhentuSingleListActivity extends BaseActivity {
    /**
     * Gson target type for the reply's data array; built in initViews before the first request.
     */
    private Type listType;
    private ListView listView;
    private List<bazhentu> dataList;
    private BazhentuSingleListItemAdapter adapter;
    /**
     * Indexed by bztType - 1, so only types 1 to 8 have a title; e.g. type 3 selects the third
     * name.
     */
    private String[] stageNames = new String[]{"初赢阵", "中赢阵", "大赢阵",
            "稳赢阵", "超赢阵", "激进阵", "止赢阵", "风险阵"};
    private ImageButton backButton;
    private TextView titleView;
    private int bztType = 1;
    /**
     * Sent as "n"; 1 makes the next non-empty reply replace the list instead of extending it.
     */
    private int pageIndex = 1;
    private boolean showLoading;
    private LinearLayout buyLayout;
    /**
     * Last result of hasBuySignal(preferences, 6); onResume compares the current result with it to
     * detect a change.
     */
    private boolean buyHidden = false;
    TwinklingRefreshLayout refreshLayout ;
    /**
     * Static, so it is assigned in initViews and cleared in onDestroy; the inner-class instance
     * keeps a reference to this activity until it is cleared.
     */
    public static FinishListener finishListener;
    private void requestData() {
        try {

            String jsonParams = buildParams();
            // The body is "para=" followed by the AES ciphertext of the JSON params, using the key
            // and IV from string resources; the reply is decrypted with the same pair.
            String encrypted = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonParams);
            if (showLoading) {

                loading.show();
            }
            // The call is asynchronous; a failure while building or encrypting is caught before
            // show(), and then no request is sent.
            OkHttpUtils.postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url))
                    .content(encrypted)
                    .build()
                    .execute(new MyStringCallback());
        } catch (Exception ex) {
            Log.e("BazhentuSingleList", "request:" + ex.getMessage());
        }
    }
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("BazhentuSingleList", "onError:" + e.getMessage());
            if (loading != null)
                loading.dismiss();
            Toast.makeText(BazhentuSingleListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String msg, int id) {
            try {
                // A reply counts as good only when "result" is "0"; "data" holds the list as a
                // JSON string for Gson.
                msg = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), msg);
                JSONObject result1 = new JSONObject(msg);
                if ("0".equals(result1.getString("result"))) {
                    List<bazhentu> backObj = gson.fromJson(result1.getString("data"), listType);


                    // The banner is re-evaluated on each reply, so a purchase that shows up
                    // between requests is reflected.
                    if (otherUntils.hasBuySignal(preferences, 6)) {
                        buyLayout.setVisibility(View.GONE);
                    } else {
                        buyLayout.setVisibility(View.VISIBLE);
                    }
                    // An empty page changes nothing, even when pageIndex is 1, so a refresh that
                    // returns no rows keeps the old ones.
                    if (backObj.size() > 0) {
                        // A refresh sets pageIndex to 1, so the rows are cleared and refilled;
                        // load-more gives 2, 3 and so on, and the rows are appended.
                        if (pageIndex == 1) {
                            dataList.clear();
                        }
                        for (bazhentu bo : backObj) {
                            dataList.add(bo);
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        Log.e("MyStringCallback", "行数:244 无数据了");
                    }

                } else {
                    Log.e("Bazhentulist4", "Data1:数据有误");
                }

            } catch (Exception ex) {
                Log.e("Bazhentulist4", "try_Error:" + ex.getMessage());
            }
            // Placed after the try so that the dialog closes on success and on any decrypt or
            // parse failure.
            if (loading != null)
                loading.dismiss();
        }
    }
    @Override
    public void initViews() {

        // Defaults to 1 when the extra is missing, which keeps the stageNames index at 0.
        bztType = getIntent().getIntExtra("bztType", 1);
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText(stageNames[bztType - 1]);
        buyHidden = otherUntils.hasBuySignal(preferences, 6);
        buyLayout = (LinearLayout) findViewById(R.id.linear_bztsinglebuy);
        if (buyHidden) {
            buyLayout.setVisibility(View.GONE);
        } else {
            buyLayout.setVisibility(View.VISIBLE);
        }
        refreshLayout =(TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.lv_bztSingle);
        dataList = new ArrayList<>();
        adapter = new BazhentuSingleListItemAdapter(dataList,this, bztType);
        listView.setAdapter(adapter);
        // listType and gson are set before requestData because the reply handler and the item
        // click use them.
        listType = new TypeToken<List<bazhentu>>() {}.getType();
        gson = new Gson();
        showLoading = true;
        requestData();
        finishListener=new FinishListener() {
        };

    }
    public abstract class FinishListener{
    }
    @Override
    public void initData() {
        // Sets the layout that every findViewById in initViews depends on, so it must take effect
        // before initViews runs.
        setContentView(R.layout.activity_bazhentu_single_list);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GOODS_TYPE "4" picks the product page; when the user returns, onResume checks
                // the buy signal again.
                startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE","4"));
                overridePendingTransition(0,0);
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {


            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {                //加载更多
                // A zero delay posts the work to the next turn of the main loop; the spinner
                // finishes as soon as the request is sent, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // pageIndex is incremented before the request and is not rolled back if
                        // that page comes back empty or fails.
                        pageIndex++;
                        showLoading = true;
                        requestData();
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                //更新/刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        pageIndex = 1;
                        showLoading = true;
                        requestData();

                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }

        });
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<CharacteristicIndexModel> characteristicSelect = new ArrayList<>();
                CharacteristicIndexModel characteristicIndexModel = new CharacteristicIndexModel();
                characteristicIndexModel.setKLineType(1);
                characteristicIndexModel.setCIType(7);
                // data_time is converted from dash-separated year-month-day to eight digits with
                // no separators for the K-line date.
                characteristicIndexModel.setKLineDate(myUntils.reformatDate(dataList.get(position).getData_time(), "yyyy-MM-dd", "yyyyMMdd"));
                characteristicIndexModel.setChildType(0);
                characteristicSelect.add(characteristicIndexModel);

                // Open detail activities are closed first, so only the newly started one remains.
                KLineUntils.finishDetailActivities();
                // The selected row supplies the security ID and symbol; the single model is passed
                // as a JSON array.
                JumpActivity.JumpDiagnosisStockDetailActivity(BazhentuSingleListActivity.this,
                        DiagnosisStockDetailActivity2.class, dataList.get(position).getSecurityID(),
                        dataList.get(position).getSymbol(), "3", 1, KLineUntils.eightDiagram + 1, gson.toJson(characteristicSelect));
            }
        });
    }

    /**
     * Used both for the list request and, in onResume, as the binder message; member_id falls back
     * to "0", and areaID comes from bztType through MyUtils.getBztId.
     */
    public String buildParams() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("action", "getNewOneRw8ztByApi");
        params.put("member_id", preferences.getString("member_id", "0"));
        params.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        params.put("areaID", MyUtils.getBztId(bztType));
        params.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        params.put("n", pageIndex);
        return params.toString();
    }
    @Override
    public void startPage(Class<?> nextPage, Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        finishListener = null;
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The leave message is sent only when both context and the binder are non-null; a JSON
        // error is printed and pause continues.
        try {
            if (context != null)
                if (ApplicationClass.getInstance().mMyBinder != null)
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (buyLayout != null) {
            // flag is true only when the signal differs from the value last stored; only a change
            // to hidden reloads page 1.
            boolean flag = buyHidden != otherUntils.hasBuySignal(preferences, 6);
            buyHidden = otherUntils.hasBuySignal(preferences, 6);
            if (buyHidden) {
                buyLayout.setVisibility(View.GONE);
                if (flag) {
                    pageIndex = 1;
                    requestData();
                }

            } else {
                buyLayout.setVisibility(View.VISIBLE);
            }
        }
        // Sends the same parameters as the list request, including the current pageIndex.
        try {
            if (context != null)
                if (ApplicationClass.getInstance().mMyBinder != null)
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildParams());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
