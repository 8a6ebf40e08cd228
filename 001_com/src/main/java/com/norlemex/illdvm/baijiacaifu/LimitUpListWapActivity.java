/*
 * Shows the list web page, whose address is the limit_up_url resource followed by the member_id
 * preference (default "0"), "/version/" and the app version, in a WebView with a "wst" script
 * bridge. initViews sets the layout, initData binds views and fixes the title, and onCreate loads
 * the page through loadWeb. The page's script calls startFunction to open
 * LimitUpListDetailWapActivity with a "fileUrl" extra, or JumpPay to open a stock detail. onResume
 * and onPause report entering and leaving through the application binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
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

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LimitUpListWapActivity extends BaseActivityNoNight {

    public ImageButton leftButton;
    public ImageButton rightButton;
    public TextView titleView;
    public WebView webView;
    RelativeLayout errorLayout;
    ImageView errorImage;
    @Override
    public void startActivityWithExtras(Class<?> desClass, Bundle bundle) {
        Intent intent = new Intent(context, desClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        this.startActivity(intent);
    }

    @JavascriptInterface
    @NotProguard
    public void startFunction(String fileUrl) {
        System.out.println("fileUrl=" + fileUrl);
        bundle.putString("fileUrl", fileUrl);
        startActivityWithExtras(LimitUpListDetailWapActivity.class, bundle);
    }

    @Override
    public void initData() {
        context = this;
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightButton = (ImageButton) findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("涨停早知道");
        webView = (WebView) findViewById(R.id.wv);
        this.errorImage = (ImageView)findViewById(R.id.iv_1);
        this.errorLayout = (RelativeLayout)findViewById(R.id.rl_1_1);
        // The error layout stays disabled until a main-frame load error enables it.
        this.errorLayout.setEnabled(false);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_limit_up_list_wap);
    }

    @Override
    public void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     *页面状态上报
     */
    public String buildReportJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("action", "LimitUpListWapActivity");
        json.put("wap_url", this.getResources().getString(R.string.limit_up_url) + preferences.getString("member_id", "0") + "/version/" + MyUtils.getLocalVersion(this.getApplicationContext()));
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(this.getApplicationContext()));
        json.put("title", "涨停早知道");
        System.out.println(json.toString());
        return json.toString();
    }

    public void loadWeb() {
        initWebView("");
    }


    /**
     * Same WebView settings as the detail screen. Here loading is dismissed when a page finishes,
     * and links are kept in the WebView by the host of the limit_up_url resource.
     */
    public WebView initWebView(final String path) {

        WebSettings webSettings = webView.getSettings();

        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);

        //支持DOMStorage
        webSettings.setDomStorageEnabled(true);
        //允许 JavaScript 自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.requestFocus();
        // Loads an empty document first; the real address is loaded at the end of this method.
        webView.loadData("", "text/html", "UTF-8");

            /* 设置下载管理  */
        webView.setDownloadListener(new DownloadListener() { // 设置下载链接的Action为默认

            // Downloads leave the WebView: the download address is handed to whichever app handles
            // ACTION_VIEW for it.
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                //使用系统浏览器打开url
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });

        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loading != null) {
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Sub-resource errors are ignored; only a failure of the page itself hides the
                // WebView and shows the error image.
                if (!request.isForMainFrame()) {
                    return;
                }
                webView.setVisibility(View.GONE);
                errorImage.setVisibility(View.VISIBLE);
                errorLayout.setEnabled(true);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri base = Uri.parse(getResources().getString(R.string.limit_up_url));
                Uri target = Uri.parse(url);
                // Hosts are compared ignoring case. A target with no host never matches, and if
                // the resource address has no host, every link opens outside. Every link is
                // consumed either way.
                if (base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())) {
                    view.loadUrl(url);
                } else {
                    //使用系统浏览器打开外部url
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading dialog after each finished page, including the empty document
                // loaded first.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        });
        webView.loadUrl(this.getResources().getString(R.string.limit_up_url) + preferences.getString("member_id", "0") + "/version/" + MyUtils.getLocalVersion(this.getApplicationContext()));
        // The page's script reaches startFunction and JumpPay as window.wst.
        webView.addJavascriptInterface(this, "wst");
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.onCreate must already have bound webView and preferences, since loadWeb uses them
        // at once.
        this.loadWeb();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the screen directly instead of stepping back through the page history; false
        // is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();

        }
        return false;
    }

    @Override
    protected void onPause() {

        super.onPause();
        try {

            // The leave report is sent only while the application binder exists; a JSON error is
            // printed and the pause goes on.
            if (this.context != null && ApplicationClass.getInstance().mMyBinder != null) {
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
            // Each time the screen comes forward the page report is sent, so the two reports
            // bracket the time it is visible.
            if(context!=null&&ApplicationClass.getInstance().mMyBinder!=null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildReportJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    @NotProguard
    public void JumpPay(String param,String security_id,String symbol) {
        if (param.equals("1")) {
            Intent intent = new Intent(context, DiagnosisStockDetailActivity2.class);
            intent.putExtra("security_id", security_id);
            intent.putExtra("symbol", symbol);
            intent.putExtra("color","3");
            startActivity(intent);
        } else {
            dispatchJump(param,security_id,symbol);
        }
    }
}
