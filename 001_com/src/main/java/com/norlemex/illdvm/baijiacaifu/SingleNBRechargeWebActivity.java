/*
 * Shows the niubi recharge page in a WebView and lets its scripts drive payment through JumpPay,
 * exposed as "wst". The payment-in-progress types store the order id and start polling:
 * queryOrderStatus posts an AES-encrypted request, and QueryOrderStatusCallback either stops or
 * reschedules itself through handler message 1 every second. A paid order either opens the account
 * screen or sets rechargeSucceeded and statusResult, which onResume turns into a one-time toast.
 * onResume and onPause also report page entry and exit through the application binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 牛币充值页面
 */
public class SingleNBRechargeWebActivity extends BaseActivityNoNight implements View.OnClickListener {

    /**
     * Static; initData sets it to an empty anonymous subclass and onDestroy clears it.
     */
    public static FinishListener finishListener;

    public WebView webView;
    private String orderId;
    /**
     * Set only by the status callback when the order is paid and no account screen is opened;
     * onResume consumes it once and resets it.
     */
    private boolean rechargeSucceeded = false;
    private ImageButton backButton;
    private TextView recordButton;
    /**
     * Last decrypted status response; onResume reads its "msg" only while rechargeSucceeded is
     * true, and the same callback assigns both.
     */
    JSONObject statusResult;

    /**
     * Message what 1 means query the order status again; retries are queued here with delays and
     * removed on success or destroy.
     */
    public Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                queryOrderStatus();
            }
        }
    };

    /**
     * Request body for the niubi order-status poll; orderId is assigned by JumpPay before any
     * call, and a null value drops the key under org.json put rules.
     */
    private String buildQueryOrderStatusJson() throws JSONException {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "QueryNBOrderStatus");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("order_id", orderId);

        // Only the presence of the GOODS_TYPE extra matters; its value is never sent and the key
        // always carries an empty string.
        if (getIntent().getStringExtra("GOODS_TYPE") != null) {
            jsonObject.put("goods_type", "");
        }

        Log.v("TAG", "getQueryOrderStatusJSONObject=" + jsonObject.toString());

        return jsonObject.toString();
    }

    private void queryOrderStatus() {
        try {
            String json = buildQueryOrderStatusJson();
            // The JSON is encrypted with the key and iv string resources and sent as the single
            // form field "para"; the reply is decrypted with the same pair.
            String data = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).
                    url(getResources().getString(R.string.new_url)).
                    content(data).build().execute(new QueryOrderStatusCallback());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class QueryOrderStatusCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            // A network failure retries after 1000 ms unless the activity is destroyed, so polling
            // runs until a "0" result.
            if (!isDestroyed()) handler.sendEmptyMessageDelayed(1, 1000);
        }

        @Override
        public void onResponse(String s, int i) {

            try {

                // A reply that fails to decrypt or parse reaches the catch below and is retried
                // like a network error.
                JSONObject json = new JSONObject(AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s));

                statusResult = json;

                // the response carries account credentials, so only the result code is logged
                Log.v("TAG", "QueryOrderStatusCallback=" + statusResult.optString("result"));

                // "0" is the only result that ends polling; any other code schedules another query
                // one second later.
                if ("0".equals(statusResult.getString("result"))) {
                    JSONObject data = statusResult.optJSONObject("data1");

                    // is_show "1" opens the account screen with credentials from data1 instead of
                    // the toast; any other value, or no data1, leaves the success flag for
                    // onResume.
                    if (data != null && data.optString("is_show").equals("1")) {

                        startActivity(new Intent(context, TouristsOpenActivity.class).putExtra("ACCOUNT",
                                data.optString("member_account")).putExtra("PWD", data.optString("member_pw"))
                                .putExtra("TITLE", "牛币充值成功").putExtra("FROM", "充值").putExtra("TYPE", ""));
                    } else {

                        rechargeSucceeded = true;
                    }

                    // Drops any retry already queued, for example one scheduled by an earlier
                    // error.
                    handler.removeMessages(1);
                } else {

                    if (!isDestroyed()) handler.sendEmptyMessageDelayed(1, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!isDestroyed()) handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    @Override
    public void startActivityWithExtras(Class<?> cls, Bundle extras) {
        // A null bundle starts cls with no extras.
        Intent intent = new Intent(context, cls);
        if (extras != null)
            intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    @SuppressLint("NewApi")
    public void initData() {

        webView = (WebView) findViewById(R.id.wv);
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        recordButton = (TextView) findViewById(R.id.title_right_btn);
        recordButton.setOnClickListener(this);
        recordButton.setText("消费记录");

        // The WebView must be looked up first because loadRechargePage configures and loads into
        // it.
        loadRechargePage();

        finishListener = new FinishListener() {
        };
    }

    /**
     * Called from page scripts through the "wst" bridge. The two ali types open
     * SinglePayWXOrAliWebActivity with TYPE "NB" or "NB3000". The two loading types open
     * SinglePayWXOrAliWebActivity2 and start polling, and jump_web opens urlId titled by order.
     * Any other type does nothing, and a null type throws.
     */
    @JavascriptInterface
    @NotProguard
    public void JumpPay(String type, String urlId, String order) {

        System.out.println("fileUrl2=" + type + ";" + urlId + ";" + order);

        if (type.equals("pay_ali")) {

            startActivity(new Intent(context, SinglePayWXOrAliWebActivity.class).putExtra("URL", urlId).putExtra
                    ("ORDER_ID", order).putExtra("TYPE", "NB"));

        } else if (type.equals("pay_loading")) {

            startActivity(new Intent(context, SinglePayWXOrAliWebActivity2.class).putExtra("URL", urlId));
            // orderId must be set before queryOrderStatus, which reads it while building the
            // request.
            orderId = order;
            queryOrderStatus();

        } else if (type.equals("pay_ali_niubi")) {

            startActivity(new Intent(context, SinglePayWXOrAliWebActivity.class).putExtra("URL", urlId).putExtra
                    ("ORDER_ID", order).putExtra("TYPE", "NB3000"));

        }else if (type.equals("pay_loading_niubi")) {

            startActivity(new Intent(context, SinglePayWXOrAliWebActivity2.class).putExtra("URL", urlId));
            orderId = order;
            queryOrderStatus();

        } else if (type.equals("jump_web")) {

            startActivity(new Intent(context, ServiceAgreeWebActivity.class).putExtra("WEB", urlId).putExtra
                    ("TITLE", order));
        }
    }

    @Override
    public void initViews() {

        setContentView(R.layout.activity_single_pay_wap2);
    }

    @Override
    public void initListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Steps back through page history first and leaves the screen only when there is
                // none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    public abstract class FinishListener {

    }

    public String buildPageInfoJson() throws JSONException {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "SingleNBRechargeWebActivity");
        // The same address loadRechargePage opens: NB_RECHARGE, then the member id (default "0"),
        // "/app_version/" and the local version.
        jsonObject.put("wap_url", PayWapLink.NB_RECHARGE + preferences.getString("member_id",
                "0") + "/app_version/" + MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("title", "牛币充值页面");

        System.out.println(jsonObject.toString());

        return jsonObject.toString();
    }

    public WebView loadRechargePage() {

        // Shared WebView setup is applied before the page is loaded.
        PayWapLink.allWebview(webView, context);
        webView.loadUrl(PayWapLink.NB_RECHARGE + preferences.getString("member_id", "0") + "/app_version/" + MyUtils.getLocalVersion(getApplicationContext()));
        Log.v("TAG", "116=" + PayWapLink.NB_RECHARGE + preferences.getString("member_id", "0") + "/app_version/" + MyUtils.getLocalVersion(getApplicationContext()));
        // Makes this activity's @JavascriptInterface methods, such as JumpPay, callable from page
        // scripts as window.wst.
        webView.addJavascriptInterface(this, "wst");

        return this.webView;
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.title_right_btn) {
            //consume_record
            startActivity(new Intent(context, Consume_RecordActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishListener = null;

        // Pending retries are removed here, and a request still in flight reschedules only while
        // isDestroyed() is false.
        handler.removeMessages(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 设置webView网页回退
        // Hardware back behaves like the title back button when the page has history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                // Reports leaving the page; onResume sends the matching page-info message.
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads every time the screen returns, such as after a payment screen closes.
        webView.reload();

        Log.v("TAG", "isHaveBuy=" + rechargeSucceeded);

        // The success toast uses the status message and appears once, because the flag is reset
        // right after.
        if (rechargeSucceeded) {

            MyToast.showToast(context, R.mipmap.ico_topup_succeed, statusResult.optString("msg"), 0);
            rechargeSucceeded = false;
        }

        try {
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildPageInfoJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
