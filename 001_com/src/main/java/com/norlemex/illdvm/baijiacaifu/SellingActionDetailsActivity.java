/*
 * Shows the details of one selling action whose id arrives in the intent extra "id". initData
 * binds the views and calls requestDetails. requestDetails AES-encrypts a getSaleDetailLine JSON
 * request with the key and iv resources and posts it as "para=…" to new_url. MyStringCallback
 * decrypts the reply; on result "0" it fills the text views, colours the profit views and passes
 * the whole data object to the chart view. onResume and onPause send enter and leave messages
 * through ApplicationClass's binder. The come_from_JPush preference, cleared in onPause, selects
 * which action name the enter message reports.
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

public class SellingActionDetailsActivity extends BaseActivityNoNight {

    private ImageButton backButton;
    private TextView titleTextView, symbolTextView, securityIdTextView, goInfoTextView, buyPriceTextView, profitTextView, profitPerTextView, buyTimeTextView, buyInfoTextView, sellTimeTextView, goodsTypeTextView, sellPriceTextView;
    /**
     * Read in initData and reused by both the detail request and the enter-page message.
     */
    private String actionId;
    private myLine3 chartView;
    private TextView chartValueTextView, chartValueTextView2;
    /**
     * Hidden only when a reply reports result "0".
     */
    private LinearLayout noDataLayout;

    private void requestDetails() {
        // Dismissed again in either onError or onResponse.
        loading.show();
        String info = null;
        try {
            String json = buildDetailParams();
            // If building or encrypting fails, the exception is only printed and the post below
            // still runs with info left null.
            info = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The encrypted body is sent form-url-encoded; the reply comes back on MyStringCallback.
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(info)
                .build()
                .execute(new MyStringCallback());
    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {

            try {
                //消除等待窗口
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                // The reply is ciphertext under the same key and iv as the request.
                String info = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject object = new JSONObject(info);
                String result = object.getString("result");
                if ("0".equals(result)) {
                    noDataLayout.setVisibility(View.GONE);
                    JSONObject data = object.getJSONObject("data");
                    if (data != null) {
                        symbolTextView.setText(data.getString("sharesname"));
                        securityIdTextView.setText(data.getString("securityid"));
                        buyPriceTextView.setText(data.getString("buyprice"));
                        // data_x holds a JSON array encoded as a string; only its first element is
                        // read, for profit and color.
                        JSONArray array = new JSONArray(data.getString("data_x"));
                        JSONObject object1 = array.getJSONObject(0);
                        // "###" is replaced with "+", so "###5.2%" is shown as "+5.2%".
                        String profit = object1.getString("profit").replace("###", "+");
                        // Color "1" sets all four profit views to #ff5151; any other value sets
                        // them to #00d07e.
                        if ("1".equals(array.getJSONObject(0).getString("color"))) {
                            profitPerTextView.setTextColor(Color.parseColor("#ff5151"));
                            profitTextView.setTextColor(Color.parseColor("#ff5151"));
                            chartValueTextView.setTextColor(Color.parseColor("#ff5151"));
                            chartValueTextView2.setTextColor(Color.parseColor("#ff5151"));
                        } else {
                            profitPerTextView.setTextColor(Color.parseColor("#00d07e"));
                            profitTextView.setTextColor(Color.parseColor("#00d07e"));
                            chartValueTextView.setTextColor(Color.parseColor("#00d07e"));
                            chartValueTextView2.setTextColor(Color.parseColor("#00d07e"));
                        }

                        profitTextView.setText(profit);
                        chartValueTextView.setText(profit);
                        buyTimeTextView.setText(data.getString("buy_date"));
                        buyInfoTextView.setText(data.getString("buy_reason"));
                        goodsTypeTextView.setText(data.getString("goods_type"));
                        sellTimeTextView.setText(data.getString("saletime"));
                        sellPriceTextView.setText(data.getString("saleprice"));
                        // The chart gets the whole data object serialised, not just data_x.
                        chartView.setData(data.toString());

                    }

                } else if ("2".equals(result)) {
                    Log.e("MyStringCallback", "行数:223 操作失败，得到result为2");
                } else {
                    Log.e("MyStringCallback", "行数:228 未知错误");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("MyStringCallback", "行数:649 error:" + e.getMessage());
            }
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_selling_action_details);
    }

    @Override
    public void initData() {
        // getExtras() must be non-null, so the intent has to carry extras.
        actionId = getIntent().getExtras().getString("id");
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleTextView = (TextView) findViewById(R.id.title_textview);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(getIntent().getStringExtra("admin_name"));
        symbolTextView = (TextView) findViewById(R.id.txt_Symbol);
        securityIdTextView = (TextView) findViewById(R.id.txt_SecurityID);
        goInfoTextView = (TextView) findViewById(R.id.go_info);
        buyPriceTextView = (TextView) findViewById(R.id.txt_buyprice);
        profitTextView = (TextView) findViewById(R.id.txt_Profit);
        profitPerTextView = (TextView) findViewById(R.id.txt_ProfitPer);
        buyTimeTextView = (TextView) findViewById(R.id.txt_buydTime);
        buyInfoTextView = (TextView) findViewById(R.id.txt_buyInfo);
        sellTimeTextView = (TextView) findViewById(R.id.txt_selldTime);
        goodsTypeTextView = (TextView) findViewById(R.id.txt_CharactName);
        sellPriceTextView = (TextView) findViewById(R.id.txt_sellprice);
        chartView = (myLine3) findViewById(R.id.myline_buy);
        chartValueTextView = (TextView) findViewById(R.id.myline_tv);
        chartValueTextView2 = (TextView) findViewById(R.id.myline_tv2);
        noDataLayout = (LinearLayout) findViewById(R.id.linear_nodata);
        // The request is started only after every view the callback writes to has been bound.
        requestDetails();
    }

    @Override
    public void initListeners() {

        // Relies on backButton and goInfoTextView, which are bound in initData.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyUtils.fromJpush(SellingActionDetailsActivity.this);

            }
        });
        goInfoTextView.setOnClickListener(new OnDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Security id and symbol are read from the text views at click time, so they
                // reflect the reply only once it has filled them. The extra color is fixed at "3".
                startActivity(new Intent(SellingActionDetailsActivity.this.context, DiagnosisStockDetailActivity2.class).putExtra("security_id", securityIdTextView.getText().toString()).putExtra("symbol", symbolTextView.getText().toString()).putExtra("color", "3"));
            }
        });
    }

    /**
     * member_id defaults to "0" when no member is stored.
     */
    public String buildDetailParams() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "getSaleDetailLine");
        object.put("member_id", preferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        object.put("id", actionId);
        return object.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After fromJpush is called, the key event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyUtils.fromJpush(SellingActionDetailsActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void startActivityWithExtras(Class<?> targetActivityClass, Bundle extras) {

    }

    /**
     * Sends the leave message when the binder exists, then clears come_from_JPush. A later resume
     * therefore reports the plain action name.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 发送离开页面日志
        try {
            if (null != context && null != ApplicationClass.getInstance().mMyBinder) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 如果是从推送点击进来的,将那个特殊标志置为false
        editor.putBoolean("come_from_JPush", false).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 发送点击进入页面日志
        try {
            // The enter message is sent only when the context and the binder are both non-null.
            if (null != context && null != ApplicationClass.getInstance().mMyBinder) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildResumeParams());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建进入页面日志JSON
     */
    public String buildResumeParams() throws JSONException {
        JSONObject paramsObj = new JSONObject();
        // The "_Push" variant is used only while come_from_JPush is still true; onPause resets it.
        if (preferences.getBoolean("come_from_JPush", false)) {
            paramsObj.put("action", "getSaleDetailLine_Push");
        } else {
            paramsObj.put("action", "getSaleDetailLine");
        }
        paramsObj.put("member_id", preferences.getString("member_id", "0"));
        paramsObj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        paramsObj.put("id", actionId);
        System.out.println(paramsObj.toString());
        return paramsObj.toString();
    }
}
