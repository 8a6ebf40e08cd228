/*
 * Shows the details of one buy record. On setup it reads an id from the launching Intent and posts
 * an AES-encrypted request carrying that id. The response callback decrypts the reply and fills
 * the text views, the profit colors and the profit chart. On resume it sends a detail message
 * through the application's binder, choosing its action from the come_from_JPush preference; on
 * pause it sends a leave message and then resets that preference to false.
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

/**
 * initViews must run before initData, because initData looks up views in the layout that initViews
 * sets. initListeners relies on initData having run first, since backButton and goInfoText are
 * assigned there.
 */
public class BuyingActionDetailsActivity extends BaseActivityNoNight {

    private TextView titleTextView;
    /**
     * Record id taken from the Intent extra "id"; it is sent in both the request JSON and the
     * resume JSON.
     */
    private String itemId;
    private ImageButton backButton;
    private TextView symbolText;
    private TextView securityIdText;
    private TextView goInfoText;
    private TextView buyPriceText;
    private TextView profitText;
    private TextView profitPercentText;
    private TextView dateText;
    private TextView positionText;
    private TextView buyInfoText;
    private TextView characteristicText;
    private TextView lineProfitText;
    private TextView lineProfitText2;
    private myLine3 profitChart;
    /**
     * Hidden once a reply with result "0" arrives; it is left unchanged for any other result.
     */
    private LinearLayout noDataLayout;

    @Override
    public void startActivityWithExtras(Class<?> targetActivity, Bundle bundle) {
        // 空实现
    }


    /**
     * Handles the reply to requestDetail; it runs against this activity's views.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                // The loading dialog is dismissed first, so it closes even if decryption or
                // parsing then throws.
                if (loading.isShowing()) loading.dismiss();
                // Decrypts with the same key and iv resources that requestDetail encrypts with.
                String result_AES = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv),
                        response);
                JSONObject obj = new JSONObject(result_AES);
                String result = obj.getString("result");

                // Result "0" means success and fills the screen; "2" and any other value are only
                // logged, and the views keep their previous text.
                if ("0".equals(result)) {
                    noDataLayout.setVisibility(View.GONE);
                    JSONObject data = obj.getJSONObject("data");
                    if (data != null) {
                        symbolText.setText(data.getString("sharesname"));
                        securityIdText.setText(data.getString("securityid"));
                        buyPriceText.setText(data.getString("buyprice"));

                        // data_x arrives as a string holding a JSON array, so it is parsed
                        // separately. Only its first element is read; an empty array throws and
                        // ends in the catch below.
                        JSONArray data_x = new JSONArray(data.getString("data_x"));
                        // The server sends "###" in place of a plus sign, so "###3.2%" is
                        // displayed as "+3.2%".
                        String profit = data_x.getJSONObject(0).getString("profit").replace("###", "+");
                        // Color "1" selects the first color for all four profit views; any other
                        // value, including a missing match, selects the second color.
                        if ("1".equals(data_x.getJSONObject(0).getString("color"))) {
                            profitPercentText.setTextColor(Color.parseColor("#ff5151"));
                            profitText.setTextColor(Color.parseColor("#ff5151"));
                            lineProfitText.setTextColor(Color.parseColor("#ff5151"));
                            lineProfitText2.setTextColor(Color.parseColor("#ff5151"));
                        } else {
                            profitPercentText.setTextColor(Color.parseColor("#00d07e"));
                            profitText.setTextColor(Color.parseColor("#00d07e"));
                            lineProfitText.setTextColor(Color.parseColor("#00d07e"));
                            lineProfitText2.setTextColor(Color.parseColor("#00d07e"));
                        }

                        lineProfitText.setText(profit);
                        profitText.setText(profit);
                        positionText.setText(data.getString("shipping_space"));
                        buyInfoText.setText(data.getString("buy_reason"));
                        characteristicText.setText(data.getString("goods_type"));
                        // The chart receives the whole data object as a string, not just data_x.
                        dateText.setText(data.getString("buy_date"));

                        // 当数据成功获取后，设置数据并绘制图表
                        profitChart.setData(data.toString());
                    }
                } else {
                    if ("2".equals(result))
                        Log.e("MyStringCallback", "行数:223 操作失败，得到result为2");

                    else
                        Log.e("MyStringCallback", "行数:228 未知错误");
                }

            } catch (Exception e) {
                // Any parse or decrypt failure, including a missing key, stops filling partway, so
                // some views may already be updated.
                e.printStackTrace();
                Log.e("MyStringCallback", "行数:649 error:" + e.getMessage());
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network error only the dialog is closed; noDataLayout stays visible.
            if (loading.isShowing()) loading.dismiss();
        }
    }

    /**
     * Shows the loading dialog, then posts "para=<encrypted JSON>" as a form-urlencoded body to
     * the new_url resource.
     */
    private void requestDetail() {
        loading.show();
        String para = null;
        String param = null;
        try {
            // Built from itemId, so initData must set itemId before this runs.
            para = buildDetailJson();
            param = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources()
                    .getString(R.string.iv), para);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the post is sent even when encryption threw and param is
        // still null.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(param).build().execute(new BuyingActionDetailsActivity.MyStringCallback());
    }


    @Override
    public void initData() {

        Intent login = getIntent();
        // getExtras is called directly, so the Intent must carry extras.
        itemId = login.getExtras().getString("id");
        backButton = findViewById(R.id.title_left_btn);
        titleTextView = findViewById(R.id.title_textview);
        titleTextView.setVisibility(View.VISIBLE);
        Log.v("TAG", "115=" + getIntent().getStringExtra("admin_name"));
        titleTextView.setText(getIntent().getStringExtra("admin_name"));

        symbolText = findViewById(R.id.txt_Symbol);
        securityIdText = findViewById(R.id.txt_SecurityID);
        goInfoText = findViewById(R.id.go_info);
        buyPriceText = findViewById(R.id.txt_buyprice);
        profitText = findViewById(R.id.txt_Profit);
        profitPercentText = findViewById(R.id.txt_ProfitPer);
        dateText = findViewById(R.id.txt_dTime);
        positionText = findViewById(R.id.txt_cangwei);
        buyInfoText = findViewById(R.id.txt_buyInfo);
        characteristicText = findViewById(R.id.txt_CharactName);
        profitChart = findViewById(R.id.myline_buy);
        lineProfitText = findViewById(R.id.myline_tv);
        lineProfitText2 = findViewById(R.id.myline_tv2);
        noDataLayout = findViewById(R.id.linear_nodata);

        // Called last, after every view field is assigned, because the callback writes to them.
        requestDetail();

    }

    @Override
    public void initViews() {
        // Only sets the layout; finding the views happens in initData.
        setContentView(R.layout.activity_buying_action_details);
    }

    @Override
    public void initListeners() {
        // The back button takes the same route as the hardware back key in onKeyDown.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.fromJpush(BuyingActionDetailsActivity.this);
            }
        });
        // Clicks are routed through onNoDoubleClick of a listener built with 2000 as its interval.
        // The extras come from the text views, so before the reply arrives they hold the layout's
        // initial text.
        goInfoText.setOnClickListener(new OnDoubleClickListener(2000) {
                                          @Override
                                          public void onNoDoubleClick(View v) {
                                              startActivity(new Intent(context, DiagnosisStockDetailActivity2.class)
                                                      .putExtra("security_id", securityIdText.getText().toString())
                                                      .putExtra("symbol", symbolText.getText().toString())
                                                      .putExtra("color", "3")

                                              );
                                          }
                                      }
        );
    }


    /**
     * Used for the HTTP request; its action is always getBuyDetailLine, unlike
     * buildResumeDetailJson.
     */
    public String buildDetailJson() throws JSONException {
        JSONObject param = new JSONObject();
        param.put("action", "getBuyDetailLine");
        // "0" is sent as member_id when no id is stored.
        param.put("member_id", preferences.getString("member_id", "0"));
        param.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        param.put("id", itemId);
        return param.toString();
    }

    /**
     * Sent over the binder on resume; if come_from_JPush is true the action becomes
     * getBuyDetailLine_Push.
     */
    public String buildResumeDetailJson() throws JSONException {
        JSONObject param = new JSONObject();
        if (preferences.getBoolean("come_from_JPush", false)) {
            param.put("action", "getBuyDetailLine_Push");
        } else {
            param.put("action", "getBuyDetailLine");
        }
        param.put("member_id", preferences.getString("member_id", "0"));
        param.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        param.put("id", itemId);
        return param.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyUtils.fromJpush(BuyingActionDetailsActivity.this);
        }
        // MyUtils.fromJpush runs first and the event is still passed to super, so default back
        // handling also takes place.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The message is sent only when both context and the binder are non-null; a JSON failure
        // is printed and the preference reset below still runs.
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit writes synchronously, so the false flag is stored before any later onResume reads
        // it for the action choice.
        editor.putBoolean("come_from_JPush", false).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    // Runs on every resume, including the first after initData, so the binder
                    // message is sent in addition to the HTTP request.
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildResumeDetailJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
