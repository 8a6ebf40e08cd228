/*
 * Shows the sell details of one security, including its earlier buy. initData reads the id and
 * title extras, binds the buy and sell views and posts an AES-encrypted JSON request;
 * MyStringCallback decrypts the reply and fills the prices, dates, profit, reason and chart.
 * initViews must set the layout before initData finds views, and initData must bind the fields
 * before initListeners uses them. onResume and onPause send messages through the application's
 * binder, and onPause resets the come_from_JPush flag that buildSellDetailPushParams reads to
 * choose its action.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.custom.myLine3;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝房卖出详情
 */
public class CBLSellingActionDetailsActivity extends BaseActivityNoNight {

    /** 标题 */
    private TextView titleTextView;
    /** 左侧按钮(返回) */
    private ImageButton titleLeftButton;
    /** 资源信息  证券简称 */
    private TextView symbolTextView;
    /** 证券Id */
    private TextView securityIdTextView;
    /**
     * Taken from the extras keys "id" and "title" and sent to the server in both the request and
     * the push message.
     */
    private String securityId,title;

    /** 查看详情 */
    private TextView goInfoTextView;

    /** 买入价格 */
    private TextView buyPriceTextView;
    /** 买入时间 */
    private TextView buyDateTextView;
    /** 股票走势图 buy层*/
    private myLine3 buyLine;

    /** 累计盈利 */
    private TextView profitTextView;
    /** 累计盈利百分比 */
    private TextView profitPercentTextView;

    /** 买入原因 */
    private TextView buyReasonTextView;
    /** 股性 */
    private TextView charactNameTextView;

    /** 卖出时间 */
    private TextView sellDateTextView;
    /** 卖出价格 */
    private TextView sellPriceTextView;

    /**
     * Both labels beside the chart take the profit color; only lineTextView receives the profit
     * text.
     */
    private TextView lineTextView,lineTextView2;

    /**
     * Hidden only after a reply whose result is "0"; errors and other results leave it as the
     * layout set it.
     */
    private LinearLayout noDataLayout;

    /**
     * Empty, so calling it opens nothing; the detail link starts its activity directly.
     */
    @Override
    public void startActivityWithExtras(Class<?> nextActivity, Bundle extras) {

    }

    @Override
    public void initData() {
        // No null check on getExtras(), so the screen needs an extras bundle with id and title
        // when it is launched.
        Bundle extras = getIntent().getExtras();
        securityId = extras.getString("id");
        title = extras.getString("title");

        titleLeftButton = (ImageButton) this.findViewById(R.id.title_left_btn);
        titleTextView = (TextView) this.findViewById(R.id.title_textview);
        titleTextView.setVisibility(View.VISIBLE);
        // The header shows the admin_name extra, not the title extra.
        titleTextView.setText(getIntent().getStringExtra("admin_name"));

        symbolTextView = (TextView) this.findViewById(R.id.txt_Symbol);
        securityIdTextView = (TextView) this.findViewById(R.id.txt_SecurityID);
        goInfoTextView = (TextView) this.findViewById(R.id.go_info);

        //买入
        buyPriceTextView = (TextView) this.findViewById(R.id.txt_buyprice);
        profitTextView = (TextView) this.findViewById(R.id.txt_Profit);
        profitPercentTextView = (TextView) this.findViewById(R.id.txt_ProfitPer);
        buyDateTextView = (TextView) this.findViewById(R.id.txt_buydTime);
        buyReasonTextView = (TextView) this.findViewById(R.id.txt_buyInfo);
        //卖出
        sellDateTextView = (TextView) this.findViewById(R.id.txt_selldTime);
        charactNameTextView = (TextView) this.findViewById(R.id.txt_CharactName);
        sellPriceTextView = (TextView) this.findViewById(R.id.txt_sellprice);
        buyLine = (myLine3)findViewById(R.id.myline_buy);
        lineTextView = (TextView) findViewById(R.id.myline_tv);
        lineTextView2 = (TextView) findViewById(R.id.myline_tv2);
        noDataLayout = findViewById(R.id.linear_nodata);
        // Sent last, once every field the callback writes to has been bound.
        requestSellDetail();
    }

    @Override
    public void initViews() {
        // Runs before initData so its findViewById calls can find these views.
        this.setContentView(R.layout.activity_selling_action_details);
    }

    @Override
    public void initListeners() {

        // The back button in the title bar calls MyUtils.fromJpush, just as the hardware back key
        // does in onKeyDown.
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.fromJpush(CBLSellingActionDetailsActivity.this);
            }
        });

        //查看详情
        goInfoTextView.setOnClickListener(new OnDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Sends the id and short name as currently displayed, which are the layout's text
                // until a reply has filled them; the 2000 ms given to OnDoubleClickListener keeps
                // a quick second tap from reaching onNoDoubleClick.
                startActivity(new Intent(context, DiagnosisStockDetailActivity2.class)
                        .putExtra("security_id",securityIdTextView.getText().toString())
                        .putExtra("symbol",symbolTextView.getText().toString())
                        .putExtra("color","3")
                );
            }
        });
    }

    /**
     * 查看宝房卖出详情
     * @throws JSONException
     */
    public String buildSellDetailParams() throws JSONException {
        JSONObject json = new JSONObject();
        // Plain action name; buildSellDetailPushParams sends the same fields but may use the _Push
        // action instead.
        json.put("action", "getSaleDetailLineTreasureHouse");
        // "0" is sent as member_id when preferences hold none.
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        json.put("id", securityId);
        json.put("title", title);
        Log.v("TAG","getSaleDetailLineTreasureHouse="+json.toString());
        return json.toString();
    }

    /**
     * Shows the loading dialog, encrypts the buildSellDetailParams JSON with the key and iv
     * resources, and posts "para=<ciphertext>" to new_url; both callback methods close the dialog.
     */
    private void requestSellDetail() {
        loading.show();
        String para = null;
        try {
            String temp = buildSellDetailParams();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(getResources().getString(R.string.new_url)).content(para).build().execute(new MyStringCallback());
    }

    /**
     * Handles the reply to requestSellDetail; unlike the buy screen, a network error shows a toast
     * to the user.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            Toast.makeText(CBLSellingActionDetailsActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // Closed before decrypting, so the dialog goes away even when the parsing below
                // fails.
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                JSONObject json = null;
                // Decrypted with the same key and iv as the request, then parsed as JSON.
                json = new JSONObject(AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response));
                String result = json.getString("result");
                // Views are filled only for result "0"; "2" and any other value are logged and
                // change nothing on screen.
                if ("0".equals(result)) {
                    noDataLayout.setVisibility(View.GONE);
                    JSONObject data = json.getJSONObject("data");
                    if(data != null){
                        symbolTextView.setText(data.getString("sharesname"));//证券简称
                        securityIdTextView.setText(data.getString("securityid"));//证券ID
                        buyPriceTextView.setText(data.getString("buyprice"));//买入价格

                        // data_x is a string that holds a JSON array and is parsed again; only
                        // element 0 is used, and an empty array throws into the outer catch, so
                        // the dates, reason, prices and chart stay unset.
                        JSONArray data_x = new JSONArray(data.getString("data_x"));
                        String profit = data_x.getJSONObject(0).getString("profit");
                        // Replaces the ### marker with a plus sign, e.g. "###12.30" becomes
                        // "+12.30".
                        profit = profit.replace("###","+");
                        String color = data_x.getJSONObject(0).getString("color");//1为红，其余为绿
                        // Only exactly "1" gives red #ff5151; every other value, including empty,
                        // gives green #00d07e to the same four views.
                        if ("1".equals(color)) {
                            profitPercentTextView.setTextColor(Color.parseColor("#ff5151"));
                            profitTextView.setTextColor(Color.parseColor("#ff5151"));
                            lineTextView.setTextColor(Color.parseColor("#ff5151"));
                            lineTextView2.setTextColor(Color.parseColor("#ff5151"));
                        } else {
                            profitPercentTextView.setTextColor(Color.parseColor("#00d07e"));
                            profitTextView.setTextColor(Color.parseColor("#00d07e"));
                            lineTextView.setTextColor(Color.parseColor("#00d07e"));
                            lineTextView2.setTextColor(Color.parseColor("#00d07e"));
                        }
                        // profitPercentTextView and lineTextView2 get a color but no text in this
                        // method.
                        profitTextView.setText(profit);
                        lineTextView.setText(profit);

                        buyDateTextView.setText(data.getString("buy_date"));//买入时间
                        buyReasonTextView.setText(data.getString("buy_reason"));//买入原因
                        charactNameTextView.setText(data.getString("goods_type"));//股性
                        // The sell fields come from the saletime and saleprice keys of the same
                        // data object as the buy fields.
                        sellDateTextView.setText(data.getString("saletime"));//卖出时间
                        sellPriceTextView.setText(data.getString("saleprice"));//卖出价格

                        // The chart parses the full data object itself from its string form.
                        buyLine.setData(data.toString());//股票走势图 buy层
                    }
                }else if("2".equals(result)){
                    Log.e("MyStringCallback", "行数:223 操作失败，得到result为2");
                }else{
                    Log.e("MyStringCallback", "行数:228 未知错误");
                }

            } catch (Exception e) {
                // Catches decryption and JSON errors alike; views set before the failure keep
                // their new values.
                e.printStackTrace();
                Log.e("MyStringCallback", "行数:649 error:"+e.getMessage());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After MyUtils.fromJpush, the key still goes to super, so the default back handling also
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyUtils.fromJpush(CBLSellingActionDetailsActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取前台
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (context != null) {
                // Sent on every resume while mMyBinder exists; a JSON error is only printed.
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildSellDetailPushParams());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 推送宝房卖出详情
     * @throws JSONException
     */
    public String buildSellDetailPushParams() throws JSONException {
        JSONObject json = new JSONObject();
        // Example: with the flag true on the first resume the action is
        // getSaleDetailLineTreasureHouse_Push; onPause then stores false, so the next resume sends
        // the plain action.
        if (preferences.getBoolean("come_from_JPush", false)) {
            json.put("action", "getSaleDetailLineTreasureHouse_Push");
        } else {
            json.put("action", "getSaleDetailLineTreasureHouse");
        }
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        json.put("id", securityId);
        json.put("title", title);
        return json.toString();
    }

    /**
     * 获取后台
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    // buildLeaveJson is sent on each pause when the binder is present.
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit() writes synchronously, so the reset is stored before a later onResume reads the
        // flag.
        editor.putBoolean("come_from_JPush", false).commit();
    }

}
