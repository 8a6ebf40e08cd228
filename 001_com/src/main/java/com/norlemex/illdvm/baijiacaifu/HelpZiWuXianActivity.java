/*
 * Presents a fixed usage-guide web page in a WebView with a title bar, and switches to a tappable
 * error view when the top-level page fails to load. initData binds views and starts loading, and
 * initListeners then hooks retry and back handlers onto those views, so that order is required.
 * Each retry checks the network and calls loadWebPage again, which resets the WebView settings and
 * clients and requests the same address. Resume and pause send entry and leave messages through
 * the application binder when it is set. A pause also clears the stored push flag, which changes
 * the action name on the next entry message.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpZiWuXianActivity extends BaseActivityNoNight {
    ImageButton titleLeftButton;
    private TextView titleRightButton;
    private TextView titleTextView;
    /**
     * The error image appears only after the main page fails, and tapping it triggers a reload.
     */
    ImageView errorImage;
    /**
     * Stays unclickable until the error callback enables it, after which tapping it reloads like
     * the image.
     */
    RelativeLayout errorLayout;
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        // These lookups depend on initViews having already set the content view.
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleRightButton = (TextView) findViewById(R.id.title_right_btn);
        titleTextView = (TextView) findViewById(R.id.title_textview);
        titleTextView.setText("子午线使用指南");
        titleRightButton.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.wv);
        errorImage = (ImageView) findViewById(R.id.iv_1);
        errorLayout = (RelativeLayout) findViewById(R.id.rl_1_1);

        //加载网页
        loadWebPage("");
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_help_ziwuxian);
    }

    @Override
    public void initListeners() {
        // The title arrow goes straight to onBackPressed and skips the WebView history handling in
        // onKeyDown.
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpZiWuXianActivity.this.onBackPressed();
            }
        });
        //加载失败界面  点击图片   重新加载
        errorImage.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onClick(View v) {
                // Without a network the reload is skipped, a short toast appears and the error
                // view stays visible.
                if (NetworkAvailable.isNetworkAvailable(context)) {
                    // The WebView is shown again before the reload so a good load is visible;
                    // another failure hides it again.
                    webView.setVisibility(View.VISIBLE);
                    errorImage.setVisibility(View.GONE);
                    loadWebPage("");
                } else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }
            }
        });
        //点击布局  重新加载网页
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onClick(View v) {
                // Gives the surrounding layout the same network-checked reload as the image.
                if (NetworkAvailable.isNetworkAvailable(context)) {
                    webView.setVisibility(View.VISIBLE);
                    errorImage.setVisibility(View.GONE);
                    loadWebPage("");
                } else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns the entry message for onResume. The action gets the _Push suffix when
     * come_from_JPush is stored as true, member_id defaults to "0", and the app version is added.
     * With the flag false and no stored member, it yields
     * {"action":"HelpZiWuXianActivity","member_id":"0",...}.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        boolean come_from_jpush = preferences.getBoolean("come_from_JPush", false);
        if (come_from_jpush) {
            msgObject.put("action", "HelpZiWuXianActivity_Push");
        } else {
            msgObject.put("action", "HelpZiWuXianActivity");
        }
        msgObject.put("member_id", preferences.getString("member_id", "0"));//用户ID
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println(msgObject.toString());
        return msgObject.toString();
    }

    /**
     * webview加载网页
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public WebView loadWebPage(String url) {
        // Every call, whether the first load or a retry, reapplies the same settings and installs
        // fresh clients.
        WebSettings wSet = webView.getSettings();
        wSet.setSavePassword(false);
        wSet.setSaveFormData(false);
        wSet.setJavaScriptEnabled(true);
        wSet.setDomStorageEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setSupportZoom(true);
        wSet.setUseWideViewPort(true);//将图片调整到适合webview的大小
        wSet.setBuiltInZoomControls(false);
        wSet.setUseWideViewPort(true);
        // With the wide viewport enabled, this starts pages scaled out to the view width.
        wSet.setLoadWithOverviewMode(true);

        webView.requestFocus();
        // An empty document clears old page or error content before the guide page is requested.
        webView.loadData("", "text/html", "UTF-8");
        // The default alert handling is kept as is.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        };
        webView.setWebChromeClient(webChromeClient);//处理javascript中的alert
        // Replaces any WebViewClient installed by an earlier call.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {

                // 证书无效时取消加载
                super.onReceivedSslError(view, handler, error);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors for sub-resources such as images return early, so only a failed top-level
                // page hides the WebView and shows the error view.
                if (!request.isForMainFrame()) {
                    return;
                }
                System.out.println("++++++");
                webView.setVisibility(View.GONE);
                errorImage.setVisibility(View.VISIBLE);
                errorLayout.setEnabled(true);//将layout设置为可点击
                errorLayout.setClickable(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Requested last, after the clients are in place, so failures of this load reach
        // onReceivedError.
        webView.loadUrl("http://m.finance-app.example/app/Article/MeridianHelp");
        return webView;
    }

    /**
     * 返回键时网页后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages visited inside the WebView, and falls through to the
        // activity only when no earlier page exists.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 离开页面
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            // Leave message is skipped when the binder is absent; a JSON error is only printed.
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Clearing the flag on each pause means the next entry message uses the plain action name
        // unless the flag is set again.
        editor.putBoolean("come_from_JPush", false).commit();
    }

    /**
     * 进入页面
     */
    @Override
    public void onResume() {
        // Sends the entry message on every resume, not just the first display.
        super.onResume();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void startActivityWithExtras(Class<?> activity, Bundle extras) {
    }
}
