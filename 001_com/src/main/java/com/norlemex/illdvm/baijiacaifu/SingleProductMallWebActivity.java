/*
 * Shows a product mall web page: initWebView loads a GoodsDetail URL built from the LINK_HEAD3
 * resource, the stored member_id, the GOODS_TYPE extra and the app version, and registers the
 * activity with page script as "wst". Through JumpPay the page can open the pay,
 * consumption-record or product-detail screens, or mark its floating panel as closed. Once that
 * panel is closed, the next onResume restarts the activity with the same extras instead of
 * reloading the page. onResume and onPause send page JSON through the application's binder, and
 * back navigates web history before calling MyUtils.fromJpush.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleProductMallWebActivity extends BaseActivityNoNight {
    public WebView webView;
    private ImageButton backButton;
    private TextView titleText;
    /**
     * Set to 1 while the "FirstProductsMall" preference is not yet true, which happens only after
     * a "close_float" call, and to 0 afterwards.
     */
    private int firstFlag;
    /**
     * Set by the "close_float" action; decides whether onResume reloads the page or restarts the
     * activity.
     */
    private boolean ifClickClose = false;
    private TextView rightText;

    @Override
    @SuppressLint("NewApi")
    public void initData() {
        webView = (WebView) findViewById(R.id.wv);
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightText = (TextView) findViewById(R.id.title_right_btn);
        // Opens AllWebActivity on a privileges page whose URL carries the stored member_id and
        // local app version, with sharing turned off.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, AllWebActivity.class)
                        .putExtra("WEB",
                                "http://www.shop.example/H5Pay/MyAuth/member_id/"
                                        + preferences.getString("member_id", "0")
                                        + "/app_version/"
                                        + MyUtils.getLocalVersion(getApplicationContext()))
                        .putExtra("NO_SHARE", true)
                        .putExtra("TITLE", "我的特权"));
            }
        });
        titleText = (TextView) findViewById(R.id.title_textview);

        if (preferences.getBoolean("FirstProductsMall", false) == false) {
            firstFlag = 1;
        } else {
            firstFlag = 0;
        }
        //webview
        initWebView();

        // Replaces the static finishListener with an empty instance tied to this activity each
        // time initData runs.
        finishListener = new FinishListener() {
        };
    }

    public static FinishListener finishListener;

    public abstract class FinishListener {
    }

    /**
     * Invoked by page script through the "wst" name; Android runs such calls on a WebView
     * background thread, not the UI thread. tion must be non-null, because equals is called on it.
     */
    @JavascriptInterface
    @NotProguard
    public void JumpPay(String tion, String id, String title) {
        System.out.println("fileUrl2=" + tion + ";" + id + ";" + title);
        if (tion.equals("pay_activity")) {
            startActivity(new Intent(context, SinglePayActivityWeb2Activity.class).putExtra("TITLE", title).putExtra("activity_id", id));
        } else if (tion.equals("pay_log")) {
            startActivity(new Intent(context, Consume_RecordActivity.class));
        } else if (tion.equals("close_float")) {
            ifClickClose = true;
            // commit writes the flag synchronously, so the restart triggered in onResume already
            // reads the new value.
            editor.putBoolean("FirstProductsMall", true).commit();
        } else if (tion.equals("introduce")) {
            // The id becomes "goods_type" and the title becomes "goods_name", the extras
            // SingleProduct2Activity reads.
            startActivity(new Intent(context, SingleProduct2Activity.class)
                .putExtra("goods_type", id).putExtra("goods_name", title));
        }
        // Runs for every action, matched or not, after any activity above has been started.
        dispatchJump(tion, id, title);
    }

    public abstract class PopToastListener {
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_single_pay_wap6);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks back through web history first, and only calls MyUtils.fromJpush when
                // there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    MyUtils.fromJpush(SingleProductMallWebActivity.this);
                }
            }
        });
    }

    /**
     * The action name tells push-opened visits apart through "come_from_JPush"; wap_url repeats
     * the URL that initWebView loads, and "title" holds the GOODS_TYPE extra, not a display title.
     */
    public String buildPageJson() throws JSONException {
        JSONObject json = new JSONObject();

        if (preferences.getBoolean("come_from_JPush", false) == false) {
            json.put("action", "SingleProductMallWebActivity");
        } else {
            json.put("action", "SingleProductMallWebActivity_Push");
        }
        json.put("wap_url", context.getResources().getString(R.string.LINK_HEAD3)
                + "GoodsDetail/member_id/" + preferences.getString("member_id", "0")
                + "/goods_type/" + getIntent().getStringExtra("GOODS_TYPE")
                + "/app_version/" + MyUtils.getLocalVersion(getApplicationContext()));
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        json.put("title", getIntent().getStringExtra("GOODS_TYPE"));
        System.out.println(json.toString());
        return json.toString();
    }

    @SuppressLint("NewApi")
    public WebView initWebView() {
        // Compatibility mode lets a secure page load some insecure content; this setter needs API
        // 21, hence the NewApi suppression.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        PayWapLink.allWebview(webView, context);
        Log.v("TAG", "URL==" + context.getResources().getString(R.string.LINK_HEAD3)
                + "GoodsDetail/member_id/" + preferences.getString("member_id", "0")
                + "/goods_type/" + getIntent().getStringExtra("GOODS_TYPE")
                + "/app_version/" + MyUtils.getLocalVersion(getApplicationContext()));
        webView.loadUrl(context.getResources().getString(R.string.LINK_HEAD3) + "GoodsDetail/member_id/"
                + preferences.getString("member_id", "0") + "/goods_type/"
                + getIntent().getStringExtra("GOODS_TYPE") + "/app_version/"
                + MyUtils.getLocalVersion(getApplicationContext()));
        // Exposes this activity to page script as "wst"; only methods marked @JavascriptInterface,
        // such as JumpPay, can be called from the page.
        webView.addJavascriptInterface(this, "wst");
        return webView;
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        // Returning true consumes the back key once the WebView has gone back, so the activity
        // stays open.
        if (key == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (key == KeyEvent.KEYCODE_BACK) {
            // With no web history fromJpush runs, and the key still goes on to the default
            // handling below.
            MyUtils.fromJpush(this);
        }
        return super.onKeyDown(key, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cleared on every pause, so later resumes report the non-push action unless the flag is
        // set again.
        editor.putBoolean("come_from_JPush", false).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("TAG", "onResume isClickClose=" + ifClickClose);
        if (ifClickClose == false) {
            // The page reloads on every resume until the floating panel is closed.
            webView.reload();
        } else {
            // Finishes and starts a fresh copy with the same extras, with no transition animation;
            // the new instance starts with ifClickClose false.
            finish();
            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtras(getIntent()));
            overridePendingTransition(0, 0);
        }
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance()
                            .mMyBinder.sendMessage(buildPageJson());

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivityWithExtras(Class<?> activity, Bundle bundle) {
        Intent sintent = new Intent(context,activity);
        if (bundle!=null){
            sintent.putExtras(bundle);
        }
        startActivity(sintent);
    }
}
