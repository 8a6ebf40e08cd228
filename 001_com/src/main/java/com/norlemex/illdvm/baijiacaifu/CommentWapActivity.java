/*
 * Shows a comment or interaction web page inside a WebView, picking the address from the launching
 * intent. initData reads the "flag" extra (101 or 102) and, for 102, the "status" extra, then
 * stores the matching URL pieces and finds the views. loadWebPage configures the WebView and loads
 * the chosen URL with the stored member_id appended as a path segment. A failed main-frame load
 * hides the WebView and shows a reload image; tapping the image or its layout reloads only when
 * the network is available. The back key walks the WebView's history before leaving the screen.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;

public class CommentWapActivity extends BaseActivityNoNight{

    public ImageButton backButton, rightButton;
    public TextView titleView;
    TextView bottomTitleView;
    private LinearLayout mainLayout;
    ImageView reloadImage;
    RelativeLayout reloadLayout;
    /**
     * Chooses the page source: 101 for a news comment page, 102 for a push page. Any other value
     * sets no title and loads no URL.
     */
    int flag;
    /**
     * Each of these is set only in its own branch of initData and otherwise stays null.
     */
    String newsId, commentUrl, pushStatus;

    public WebView webView;

    String pushId;

    @Override
    public void startActivityWithExtras(Class<?> clazz, Bundle extras) {

    }

    @Override
    public void initData() {
        context = this ;
        // Defaults to 0 when the extra is absent, which matches neither branch, so loadWebPage
        // later loads only the blank document.
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 101) {
            newsId = getIntent().getStringExtra("news_id");
            commentUrl = getIntent().getStringExtra("comment_url");
        } else if(flag ==102){
            pushStatus = getIntent().getStringExtra("status");
            System.out.println("status=" + pushStatus);
            // Status "0" needs a push_id and status "3" needs a comment_url. Any other status
            // leaves both null, and no URL is loaded.
            if("0".equals(pushStatus)){
                pushId = getIntent().getStringExtra("push_id");
            }else if("3".equals(pushStatus)){
                commentUrl = getIntent().getStringExtra("comment_url");
                System.out.println("comment_url=" + commentUrl);
            }
        }


        // These lookups depend on initViews having already set the layout. Otherwise findViewById
        // returns null and the setVisibility calls below throw.
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightButton = (ImageButton) findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);
        bottomTitleView = (TextView) findViewById(R.id.title_textview_bottom);
        bottomTitleView.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title_textview);
        if (flag == 101) {
            titleView.setText("实时资讯互动");
        } else if(flag == 102){
            titleView.setText("云评互动");
        }

        webView = (WebView) findViewById(R.id.wv);

        mainLayout = (LinearLayout) findViewById(R.id.push_detail_main);

        reloadImage = (ImageView) findViewById(R.id.iv_1);
        reloadLayout = (RelativeLayout) findViewById(R.id.rl_1_1);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_push_detail_comment_wap);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 2 is handed back to the caller before the screen closes.
                setResult(2);
                finish();
            }
        });
        reloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both reload targets share this logic: the WebView is restored and reloaded only
                // when a network is available, otherwise a toast is shown.
                if (NetworkAvailable.isNetworkAvailable(context)) {
                    webView.setVisibility(View.VISIBLE);
                    reloadImage.setVisibility(View.GONE);
                    loadPage();
                } else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }
            }
        });
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkAvailable.isNetworkAvailable(context)) {
                    webView.setVisibility(View.VISIBLE);
                    reloadImage.setVisibility(View.GONE);
                    loadPage();
                } else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The argument is ignored, because loadWebPage builds its URL from the fields set in initData.
     */
    public void loadPage() {
        loadWebPage("");
    }

    /**
     * Applies the settings, clears the current content, installs both clients and then loads the
     * URL picked by flag and pushStatus. The html parameter is never read, and the same webView
     * instance is returned.
     */
    public WebView loadWebPage(String html) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.requestFocus();
        // Replaces whatever is on screen, for example a page that failed to load, with an empty
        // document before the real URL is requested.
        webView.loadData("", "text/html", "UTF-8");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of subresources such as images or scripts are ignored, so only a
                // main-frame failure switches to the reload view.
                if (!request.isForMainFrame()) {
                    return;
                }
                System.out.println("++++++");

                webView.setVisibility(View.GONE);
                reloadImage.setVisibility(View.VISIBLE);
                // Re-enables the layout so that its click listener can call loadPage again.
                reloadLayout.setEnabled(true);
                reloadLayout.setClickable(true);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            // 用WebView来响应新的链接，而不是用系统浏览器来响应
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every followed link inside this WebView. Returning true tells the WebView
                // that the navigation has been handled here.
                view.loadUrl(url);
                return true;
            }
        });

        if (flag == 101) {
            // For example, comment_url ".../c/5" with member_id "42" gives ".../c/5/member_id/42".
            // If member_id is missing, the URL ends in "/member_id/".
            webView.loadUrl(commentUrl + "/member_id/" + preferences.getString("member_id", ""));
            System.out.println(commentUrl + "/member_id/" + preferences.getString("member_id", ""));
        } else if(flag==102){
            if("0".equals(pushStatus)) {
                // The push reply page is addressed by push_id and member_id path segments.
                webView.loadUrl("http://m.comments.example/app/Push/PushReplylWap/push_id/" + pushId + "/member_id/" + preferences.getString("member_id", ""));
                System.out.println("http://m.comments.example/app/Push/PushReplylWap/push_id/" + pushId + "/member_id/" + preferences.getString("member_id", ""));
            }else if("3".equals(pushStatus)) {
                webView.loadUrl(commentUrl + "/member_id/" + preferences.getString("member_id", ""));
                System.out.println(commentUrl + "/member_id/" + preferences.getString("member_id", ""));
            }
        }


        return webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Notifies receivers registered for this action each time the screen is created.
        sendBroadcast(new Intent(Constants.flushMessageIconAction2));
        // webView must already be assigned at this point, because loadPage uses it straight away.
        loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first. Only when there is no page to return to
        // does the default key handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
