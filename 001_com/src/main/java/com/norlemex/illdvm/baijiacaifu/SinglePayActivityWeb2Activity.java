/*
 * Hosts an activity page, given as a URL or id, in a WebView that scripts drive through JumpPay on
 * the "wst" bridge. JumpPay selects a flow by type: bind-phone-checked Alipay or WeChat screens,
 * niubi payment screens, a pay_success follow-up, a link page or the recharge page. The loading
 * types set orderId and orderType and start a poll that retries every three seconds through
 * handler message 1 until the server reports "0". For orderType "PAY", success passes data1 to the
 * static popListener from initData, which opens the account screen or a TiYanPopupWindow.
 * checkBindPhone applies the same choice after pay_success, using a plain-JSON request.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;
import com.norlemex.illdvm.baijiacaifu.widget.TiYanPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SinglePayActivityWeb2Activity extends BaseActivityNoNight {

    public WebView webView;
    private ImageButton backButton;
    private ImageButton rightButton;
    /**
     * From the "activity_id" extra; either a full address (contains "http") loaded directly or an
     * id inserted into the ACTIVITY_WEB path.
     */
    private String activityId;
    private String orderId, title;
    /**
     * Only the loading branches of JumpPay set it; "PAY" selects the QueryOrderStatus action and
     * popup handling, any other value selects QueryNBOrderStatus and a toast.
     */
    private String orderType;
    private TextView titleView;
    LinearLayout mainLayout;
    /**
     * payTitle comes from the pay_success urlId and titles the popup; currentUrl is filled when
     * loadPage's runnable runs.
     */
    private String payTitle, currentUrl;

    /**
     * Static; set in initData, cleared in onDestroy, and null-checked by the status callback.
     */
    public static OpenPopListener popListener;
    /**
     * what 1 re-runs the order-status query; retries here are queued 3000 ms apart.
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

    private String buildQueryOrderStatusJson() throws JSONException {

        JSONObject jsonObject = new JSONObject();

        // Example: after pay_loading orderType is "PAY" and the action is QueryOrderStatus; after
        // pay_loading_niubi it is "NB3000" and the action is QueryNBOrderStatus.
        if (orderType.equals("PAY")) {
            jsonObject.put("action", "QueryOrderStatus");
        } else {
            jsonObject.put("action", "QueryNBOrderStatus");
        }
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("order_id", orderId);

        // Only the presence of the GOODS_TYPE extra matters; the key is always sent as an empty
        // string.
        if (getIntent().getStringExtra("GOODS_TYPE") != null) {
            jsonObject.put("goods_type", "");
        }

        Log.v("TAG", "getQueryOrderStatusJSONObject=" + jsonObject.toString());

        return jsonObject.toString();
    }

    private void queryOrderStatus() {
        try {
            String json = buildQueryOrderStatusJson();
            // Encrypted with the key and iv resources and sent as form field "para"; the reply is
            // decrypted with the same pair.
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

            // Network failures retry after three seconds while the activity is alive.
            if (!isDestroyed()) handler.sendEmptyMessageDelayed(1, 3000);
        }

        @Override
        public void onResponse(String s, int i) {

            try {

                JSONObject json = new JSONObject(AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s));

                // the response carries account credentials, so only the result code is logged
                Log.v("TAG", "QueryOrderStatusCallback=" + json.optString("result"));

                // "0" ends polling; any other result, or a reply that cannot be decrypted or
                // parsed, retries in three seconds.
                if ("0".equals(json.getString("result"))) {

                    if (orderType.equals("PAY")) {
                        JSONObject data = json.optJSONObject("data1");

                        if (popListener != null) {
                            // An absent data1 is replaced by an empty object, whose
                            // optString("is_show") is "", so the listener shows the popup.
                            popListener.onPopResult(json.optString("msg"), data != null ? data : new JSONObject());
                        }
                        requestAuthority();

                    } else {
                        MyToast.showToast(context, R.mipmap.ico_topup_succeed, "充值成功", 0);
                    }

                    handler.removeMessages(1);
                } else {

                    if (!isDestroyed()) handler.sendEmptyMessageDelayed(1, 3000);
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (!isDestroyed()) handler.sendEmptyMessageDelayed(1, 3000);
            }
        }
    }

    public abstract class OpenPopListener {

        public abstract void onPopResult(String msg, JSONObject data);
    }

    /**
     * Unlike the status query, this body is plain JSON sent to new_url2 with no "para=" prefix,
     * and the reply is parsed without decryption.
     */
    private void checkBindPhone() {

        try {
            String requestData = buildBindPhoneJson();

            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).
                    url(getResources().getString(R.string.new_url2)).
                    content(requestData).build().execute(new BindPhoneIsShowCallback());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class BindPhoneIsShowCallback extends StringCallback {

        /**
         * Failures are ignored: no popup and no retry.
         */
        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String s, int i) {

            try {

                JSONObject json = new JSONObject(s);

                // the response carries account credentials, so only the result code is logged
                Log.v("TAG", "BindPhoneIsShowCallback=" + json.optString("result"));

                if ("0".equals(json.getString("result"))) {
                    final JSONObject data = json.optJSONObject("data");

                    // is_show "1" opens the account screen with the returned credentials titled by
                    // payTitle; otherwise the popup is shown.
                    if (data != null && data.optString("is_show").equals("1")) {

                        startActivity(new Intent(context, TouristsOpenActivity.class).putExtra("ACCOUNT",
                                data.optString("member_account")).putExtra("PWD", data.optString("member_pw"))
                                .putExtra("TITLE", payTitle).putExtra("FROM", "yungu")
                                .putExtra("TYPE", "支付"));
                    } else {

                        new TiYanPopupWindow(context, mainLayout, payTitle, 0, "yungu", "支付");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // An unreadable reply still shows the popup while the activity is alive; other
                // exceptions are swallowed.
                if (!isDestroyed()) new TiYanPopupWindow(context, mainLayout, payTitle, 0, "yungu", "支付");
            } catch (Exception e) {
            }
        }
    }

    private String buildBindPhoneJson() throws JSONException {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "BindPhoneIsShow");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));

        Log.v("TAG", "getBindPhoneIsShowJSONObject=" + jsonObject.toString());

        return jsonObject.toString();
    }

    @Override
    public void startActivityWithExtras(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null)
            intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    @SuppressLint("NewApi")
    public void initData() {

        Log.v("TAG", "goods_name=" + title + ";" + activityId);
        // The extras are read here; loadPage's posted runnable reads activityId later, so a
        // missing extra fails there.
        title = getIntent().getStringExtra("TITLE");
        activityId = getIntent().getStringExtra("activity_id");

        mainLayout = (LinearLayout) findViewById(R.id.push_detail_main);
        webView = (WebView) findViewById(R.id.wv);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightButton = (ImageButton) findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);

        loadPage();

        // Receives a successful PAY status: is_show "1" opens the account screen titled with the
        // server message, anything else shows the popup.
        popListener = new OpenPopListener() {

            @Override
            public void onPopResult(String msg, JSONObject json) {

                if (json.optString("is_show").equals("1")) {

                    startActivity(new Intent(context, TouristsOpenActivity.class).putExtra("ACCOUNT",
                            json.optString("member_account")).putExtra("PWD", json.optString("member_pw")).putExtra
                            ("TITLE", msg).putExtra("FROM", "yungu").putExtra("TYPE", "支付"));
                } else {

                    new TiYanPopupWindow(context, mainLayout, msg, 0, "yungu", "支付");
                }
            }
        };
    }

    /**
     * Called from page scripts on the WebView bridge thread. The two non-niubi payment types and
     * pay_niubi go through NetWork.checkBindPhoneThenStart and proceed only in
     * onBindPhoneNotShown. The niubi payment types proceed directly, and an unknown type does
     * nothing.
     */
    @JavascriptInterface
    @NotProguard
    public void JumpPay(String type, final String urlId, final String order) {

        System.out.println("fileUrl2=" + type + ";" + urlId + ";" + order);

        if (type.equals("pay_ali")) {

            NetWork.checkBindPhoneThenStart(context, "支付宝", new NetWork.MyCallback() {
                @Override
                public void onBindPhoneNotShown() {

                    startActivity(new Intent(context, SinglePayWXOrAliWebActivity.class).putExtra("URL", urlId).putExtra
                            ("ORDER_ID", order).putExtra("TYPE", "SINGLE"));
                }
            });

        } else if (type.equals("pay_loading")) {

            NetWork.checkBindPhoneThenStart(context, "微信", new NetWork.MyCallback() {
                @Override
                public void onBindPhoneNotShown() {

                    startActivity(new Intent(context, SinglePayWXOrAliWebActivity2.class).putExtra("URL", urlId));
                    // Both fields must be set before queryOrderStatus, whose request body reads
                    // them.
                    orderId = order;
                    orderType = "PAY";
                    queryOrderStatus();
                }
            });

        } else if (type.equals("pay_ali_niubi")) {

            startActivity(new Intent(context, SinglePayWXOrAliWebActivity.class).putExtra("URL", urlId).putExtra
                    ("ORDER_ID", order).putExtra("TYPE", "NB3000"));

        } else if (type.equals("pay_loading_niubi")) {

            startActivity(new Intent(context, SinglePayWXOrAliWebActivity2.class).putExtra("URL", urlId));
            orderId = order;
            orderType = "NB3000";
            queryOrderStatus();

        } else if (type.equals("pay_success")) {

            // payTitle must be set before checkBindPhone, because its callback uses it as the
            // popup title.
            payTitle = urlId;
            checkBindPhone();

            requestAuthority();
            // The reload is posted to the WebView's thread because this bridge call does not run
            // on the UI thread.
            webView.post(new Runnable() {
                @Override
                public void run() {

                    webView.reload();
                }
            });

        } else if (type.equals("jump_web")) {

            startActivity(new Intent(context, ServiceAgreeWebActivity.class).putExtra("WEB", urlId).putExtra
                    ("TITLE", order));

        } else if (type.equals("pay_niubi")) {

            NetWork.checkBindPhoneThenStart(context, "SingleNBRechargeWebActivity", new NetWork.MyCallback() {
                @Override
                public void onBindPhoneNotShown() {

                    startActivity(new Intent(context, SingleNBRechargeWebActivity.class));
                }
            });
        }
    }

    @Override
    public void initViews() {

        setContentView(R.layout.activity_single_pay_wap);
    }

    @Override
    public void initListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The title back button always closes the screen without stepping through page
                // history.
                finish();
            }
        });
    }

    public String buildPageInfoJson() throws JSONException {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("action", "SinglePayActivityWeb2Activity");
        // Null until loadPage's posted runnable has run; a null value is dropped from the JSON.
        jsonObject.put("wap_url", currentUrl);
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("title", title);

        System.out.println(jsonObject.toString());

        return jsonObject.toString();
    }

    public WebView loadPage() {

        // Compatibility mode lets an https page load some http resources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        PayWapLink.allWebview(webView, context);
        // Loading is deferred to a posted runnable. An activityId containing "http" is loaded as
        // given; otherwise the path is ACTIVITY_WEB, then the member id (default "0"),
        // "/activity_id/" and the id, "/app_version/" and the version, then "/". For example,
        // member 42 and id 7 give ACTIVITY_WEB + "42/activity_id/7/app_version/<version>/".
        webView.post(new Runnable() {
            @Override
            public void run() {

                if (activityId.contains("http")) {

                    webView.loadUrl(activityId);
                    currentUrl = activityId;
                } else {

                    webView.loadUrl(PayWapLink.ACTIVITY_WEB + preferences.getString("member_id",
                            "0") + "/activity_id/" + activityId + "/app_version/" + MyUtils.getLocalVersion
                            (getApplicationContext()) + "/");

                    currentUrl = PayWapLink.ACTIVITY_WEB + preferences.getString("member_id",
                            "0") + "/activity_id/" + activityId + "/app_version/" + MyUtils.getLocalVersion
                            (getApplicationContext()) + "/";
                }
            }
        });

        // Exposes JumpPay and the other @JavascriptInterface methods to page scripts as
        // window.wst.
        webView.addJavascriptInterface(this, "wst");

        return this.webView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        popListener = null;

        // Stops queued retries; an in-flight reply reschedules only while isDestroyed() is false.
        handler.removeMessages(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has history, hardware back closes the activity; otherwise default back
        // handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {

            finish();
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

        try {
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildPageInfoJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The page is reloaded after every return to the screen, following the page-info report.
        webView.reload();
    }
}
