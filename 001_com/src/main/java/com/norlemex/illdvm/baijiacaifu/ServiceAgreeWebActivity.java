/*
 * Shows, in a WebView, the page whose URL and title arrive as the WEB and TITLE intent extras, and
 * lets that page call back into the activity. initData reads the extras, binds the title bar and
 * calls initWebView. initWebView configures the view through PayWapLink, loads the URL and exposes
 * this activity to scripts as "wst". The left title button and the hardware back key both step
 * back through web history before leaving. Each resume and pause reports entering or leaving the
 * page over the application's binder when one is bound, and each resume reloads the page.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAgreeWebActivity extends BaseActivityNoNight {
    private ImageButton leftButton, rightButton;
    private TextView titleTextView;
    private String wapUrl;
    private String title;
    public WebView webView;

    @Override
    public void startActivityWithExtras(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(context, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    public void initData() {
        wapUrl = getIntent().getStringExtra("WEB");
        title = getIntent().getStringExtra("TITLE");
        Log.v("TAG", "ServiceAgreeWebActivity=" + wapUrl + ";" + title);

        webView = findViewById(R.id.wv);

        titleTextView = findViewById(R.id.title_textview);
        titleTextView.setText(title);
        titleTextView.setVisibility(View.VISIBLE);

        leftButton = findViewById(R.id.title_left_btn);

        rightButton = findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);

        initWebView();
    }


    /**
     * Called from page scripts through the "wst" interface, on the WebView's bridge thread rather
     * than the UI thread. Only val1 "pay_niubi" does anything: it opens
     * SingleNBRechargeWebActivity once NetWork.checkBindPhoneThenStart reports that no bind-phone
     * prompt was shown. val2 and val3 are only logged.
     */
    @JavascriptInterface
    @NotProguard
    public void JumpPay(String val1, String val2, String val3) {
        System.out.println("fileUrl2=" + val1 + ";" + val2 + ";" + val3);
        if (val1.equals("pay_niubi")) {//充值牛币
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

        // Steps back in web history when possible, otherwise falls through to onBackPressed.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Describes the open page, its title and the member for the binder message sent on resume;
     * member_id defaults to "0".
     */
    public String buildRequestJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "ServiceAgreeWebActivity");
        jsonObject.put("wap_url", wapUrl);
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("title", title);
        System.out.println(jsonObject.toString());
        return jsonObject.toString();
    }

    public WebView initWebView() {

        // Configuration runs before loadUrl, so the first load already uses it.
        PayWapLink.allWebview(webView, context);

        webView.loadUrl(wapUrl);
        webView.addJavascriptInterface(this, "wst");

        return webView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through web history first; other keys, and back on the first page, reach the
        // default handling.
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
            // Skipped when no binder is bound, so nothing is reported in that case.
            if (context != null && ApplicationClass.getInstance().mMyBinder != null)
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());//离开页面
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reloads on every resume, including the first one right after initData's loadUrl.
        webView.reload();
    }
}
