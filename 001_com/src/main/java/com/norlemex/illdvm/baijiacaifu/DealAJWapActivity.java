/*
 * Hosts a full-screen WebView on a trading page whose address is read from JSON kept in the
 * inherited preferences, with the intent's go_type choosing the left or right entry. setupWebView
 * configures the WebView, restores saved cookies for the page's host, and loads the page. onPause
 * and onDestroy write that host's cookies back to the "cookie" preferences so the next load can
 * restore them. Links with other schemes go to outside apps, a main-frame load error swaps the
 * WebView for a tap-to-retry view, and onResume and onPause send JSON messages through the
 * application's mMyBinder when it exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DealAJWapActivity extends BaseActivityNoNight {

    /**
     * Set in initData and cleared in onDestroy only if it still points at this instance, so
     * destroying an older instance never clears a newer one.
     */
    public static  DealAJWapActivity current;
    public TextView titleView;
    public TextView rightButton;
    public TextView leftTitleView;
    public WebView webView;
    /**
     * Makes the loading dialog appear only for the first page start; every later page start skips
     * it.
     */
    boolean firstLoad = true;

    public ImageButton leftButton;
    /**
     * Stays empty when the chosen JSON key is missing, because optString returns an empty string
     * for an absent key.
     */
    String wapUrl;
    String pageTitle;
    String goType;

    ImageView errorImage;
    RelativeLayout errorLayout;

    private LinearLayout mainLayout;

    @Override
    public void startActivityWithExtras(Class<?> activityClass, Bundle extras){
        // A null extras bundle is skipped, so the target activity starts with no extras.
        Intent intent = new Intent(context,activityClass);
        if(extras!=null){
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @Override
    public void initData() {
        // Looks up views with findViewById, so it depends on initViews having already set the
        // content layout.
        current = this;
        bundle = getIntent().getExtras();
        goType = bundle.getString("go_type");
        try{
            // An empty stored value makes the JSONObject constructor throw, so first runs with
            // nothing saved fall to the fixed address in the catch block.
            JSONObject jsonObject = new JSONObject(preferences.getString("data4_aj",""));
            // Only the exact value "right" picks the right-hand URL; a missing or different
            // go_type picks the left-hand one.
            if("right".equals(goType)) {
                wapUrl = jsonObject.optString("trader_right_url");
            }else{
                wapUrl = jsonObject.optString("trader_left_url");
            }

        }catch (JSONException e){
            e.printStackTrace();
            wapUrl = "https://nbapp.ajzq.com:8898/#";
        }

        System.out.println("wap_url="+wapUrl);
        leftButton = findViewById(R.id.title_left_btn);
        leftTitleView = findViewById(R.id.title_left_tv);
        rightButton = findViewById(R.id.title_right_btn);
        rightButton.setText("切换券商");
        titleView = findViewById(R.id.title_textview);
        titleView.setText("爱建证券");
        titleView.setVisibility(View.VISIBLE);
        webView = findViewById(R.id.wv_aj);
        mainLayout = findViewById(R.id.push_detail_main);
        errorImage = findViewById(R.id.iv_1);
        errorLayout = findViewById(R.id.rl_1_1);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_deal_wap_aj_activity);
    }

    @Override
    public void initListeners() {
        //返回事件返回上一网页
        leftButton.setOnClickListener(new View.OnClickListener(){
            // Steps back through the WebView's history first; at the first page it sends the whole
            // task to the background instead of finishing, so the page and its state survive.
            public void onClick(View view){
                if(webView.canGoBack())
                    webView.goBack();
                else{
                    moveTaskToBack(true);
                }
            }
        });

        leftTitleView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                moveTaskToBack(true);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                Intent goDealIntent = new Intent(context,DealMainActivity.class);
                startActivity(goDealIntent);
            }
        });

        //重试
        errorImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                // Retries only with a network; the WebView is shown again and loadWapUrl rebuilds
                // the WebView setup and reloads the page.
                if(NetworkAvailable.isNetworkAvailable(context)){
                    webView.setVisibility(View.VISIBLE);
                    errorImage.setVisibility(View.GONE);
                    loadWapUrl();

                } else{
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }
            }
        });

        errorLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(NetworkAvailable.isNetworkAvailable(context)){
                    webView.setVisibility(View.VISIBLE);
                    errorImage.setVisibility(View.GONE);
                    loadWapUrl();

                } else{
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    private void openExternalUrl(String url){
        // Adding CATEGORY_BROWSABLE and clearing the component and selector leaves the system to
        // pick any app that handles the link's scheme; when none exists the exception is caught
        // and nothing opens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private String getHost(String url){
        String host = url.replace("http://", "").replace("https://", "");
        if(host.contains("/"))
            host = host.substring(0, host.indexOf('/'));
        return host;
    }

        /**
         * Builds the JSON sent from onResume, with member_id defaulting to "0" when no member is
         * stored.
         */
        public String buildBinderPayload() throws JSONException {
            JSONObject payloadJson = new JSONObject();
            payloadJson.put("action", "DealAJWapActivity");
            payloadJson.put("wap_url", wapUrl);
            payloadJson.put("member_id", preferences.getString("member_id", "0"));
            payloadJson.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
            payloadJson.put("title", "爱建开户");
            System.out.println(payloadJson.toString());
            return payloadJson.toString();

        }

    public void loadWapUrl() {
        // Loads wapUrl whatever string is passed, since setupWebView loads the field rather than
        // its argument.
        setupWebView("");
    }

    public void syncCookies(String url){
        Map<String, String> cookies = new HashMap<String, String>();
        CookieManager cookieManager;
        SharedPreferences sharedPreferences = getSharedPreferences("cookie",MODE_PRIVATE);
        String userCookies = sharedPreferences.getString("cookies", "");
        if (!TextUtils.isEmpty(userCookies)) {
            // Splits the stored cookie string "a=1; b=2" into "a=1" and " b=2", cuts each at its
            // first "=", and rejoins it unchanged before setting it for the host of url.
            String[] strings = userCookies.split(";");
            for (int i=0;i<strings.length;i++) {
                int array = strings[i].indexOf("=");
                String cookie = strings[i].substring(0,array) + "=" +strings[i].substring(array+1);
                Log.i("cookie",strings[i].substring(0,array));
                cookieManager = CookieManager.getInstance();
                cookieManager.setCookie(getHost(url), cookie);
            }
        }
    }

    /**
     * Runs from onCreate and from each retry, so every retry re-applies these settings and clients
     * before loading again.
     */
    public WebView setupWebView(String url) {
        WebSettings mWebSettings =  webView.getSettings();
        mWebSettings.setSavePassword(false);
        mWebSettings.setSaveFormData(false);
        /* 启用javascript */
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setBlockNetworkImage(false);
        /* 启用DOM存储 */
        mWebSettings.setDomStorageEnabled(true);
        // 是否允许脚本自动打开Windows
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否支持缩放
        mWebSettings.setSupportZoom(true);
        //会改变页面大小来适应屏幕
        mWebSettings.setUseWideViewPort(true);
        // 是否支持内置缩放
        mWebSettings.setBuiltInZoomControls(false);
        //会改变页面大小来适应屏幕
        mWebSettings.setUseWideViewPort(true);
        // 缩放至屏幕大小
        mWebSettings.setLoadWithOverviewMode(true);

        webView.requestFocus();
        // Loads an empty HTML page first; data:text/html requests are passed through by
        // shouldInterceptRequest below.
        webView.loadData("", "text/html", "UTF-8");
        // 下载交给外部应用处理
        webView.setDownloadListener(new DownloadListener() {
            // Hands each download URL to any app that can view it rather than saving the file
            // inside the WebView.
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        });
        // 添加alert的支持
        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // Keeps the latest page title in pageTitle.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                pageTitle = title;

            }

        };
        webView.setWebChromeClient(webChromeClient);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {

                // Closes the inherited loading dialog on every finished page, including pages
                // after the first.
                if(loading!= null && loading.isShowing()){

                    loading.dismiss();
                }
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.v("TAG", "url11~~" + url);
                super.onPageStarted(view, url, favicon);
                if(loading!= null && firstLoad){
                    firstLoad = false;
                    loading.show();
                }

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                System.out.println(request+"++++++"+error);
                // Failed images, scripts and frames are ignored; only a failed main page hides the
                // WebView and shows the retry image.
                if (!request.isForMainFrame()) {
                    return;
                }

                webView.setVisibility(View.GONE);
                errorImage.setVisibility(View.VISIBLE);
                errorLayout.setEnabled(true);
                errorLayout.setClickable(true);
            }



            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Log.v("TAG","url22~~shouldOverrideUrlLoading~~" + url);
                // The "http" prefix also matches "https"; such requests get the default handling,
                // while other schemes except data:text/html are opened outside the app.
                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldInterceptRequest(view, url);

                } else if (url.startsWith("data:text/html")) {
                    return null;
                } else {
                    openExternalUrl(url);
                    return null;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v("TAG","url22~~" + url);
                // Other schemes go to an outside app, and returning true stops the WebView from
                // loading them itself; http and https return false and load in place.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    openExternalUrl(url);
                    return true;
                }else{

                    return false;
                }

            }

            // Newer platforms call this overload, which passes the URL string to the older
            // overload so both follow one rule.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 非http链接由字符串版本交给外部应用打开
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String link = request.getUrl().toString();
                // http and https requests go to the string overload; other schemes return null
                // here without opening any app.
                if (link.startsWith("http") || link.startsWith("https")) {
                    return shouldInterceptRequest(view, request.getUrl().toString());

                } else if (link.startsWith("data:text/html")) {
                    return null;
                } else {
                    return null;
                }
            }

        });
        // Cookies saved by onPause or onDestroy are restored before the load so the page sees them
        // on its first request.
        syncCookies(wapUrl);
        webView.loadUrl(wapUrl);
        // Exposes this activity's @JavascriptInterface methods, such as JumpPay, to the page's
        // scripts under the name "wst".
        webView.addJavascriptInterface(this, "wst");

        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        loadWapUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
        //cookies
        String url = getHost(wapUrl);
        CookieManager cookieManager = CookieManager.getInstance();
        String stringCookie = cookieManager.getCookie(url);
        SharedPreferences sharedPreferences = getSharedPreferences("cookie", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cookies", stringCookie);
        editor.commit();
    }

    /**
     * Called from page scripts; only payType 21 opens FeedBackActivity with the intent's extras,
     * and any other value does nothing. payNO and orderType are not read.
     */
    @JavascriptInterface
    @NotProguard
    public void JumpPay(int payType, String payNO, String orderType)
    {
        System.out.println("fileUrl="+payType);
        switch (payType) {
            case 21:
                startActivityWithExtras(FeedBackActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so the activity is never finished by it;
        // history is walked first, then the task goes to the background.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) { //监控/拦截/屏蔽返回键

            if(webView.canGoBack())
                webView.goBack();
            else{
                moveTaskToBack(true);

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onPause() {
        super.onPause();
        try {
            // Sends a message only when context is set and the application's binder exists; a
            // JSONException while building it is printed and skipped.
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //cookies
        String url = getHost(wapUrl);
        CookieManager cookieManager = CookieManager.getInstance();
        // A null cookie string passed to putString removes the key, and syncCookies then reads the
        // default empty string and sets no cookies.
        String stringCookie = cookieManager.getCookie(url);
        SharedPreferences sharedPreferences = getSharedPreferences("cookie", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cookies",stringCookie);
        // commit writes synchronously, so the cookies are stored before the activity can be
        // stopped or killed.
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                // Sends the payload from buildBinderPayload each time the activity comes to the
                // front, paired with the message sent from onPause.
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildBinderPayload());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
