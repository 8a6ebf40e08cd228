/*
 * Shows the account-opening web page in a WebView and links it to Android back navigation, file
 * picking and other apps. initViews sets the layout, then initData looks up the views and calls
 * loadWebPage, which configures the WebView, installs its clients and loads the page. Main-frame
 * load errors swap the WebView for an error layout whose two click targets reload when a network
 * is available. The title back button injects a real back key so that onKeyDown can step back
 * through web history before leaving. Page file inputs go through openFileChooser and
 * onActivityResult, which share the callback fields.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;

public class OpenAccountActivity extends BaseActivityNoNight {


    private ImageView leftButton;
    TextView rightButton;
    private TextView titleView;
    private WebView webView;
    private LinearLayout errorLayout;
    private RelativeLayout retryLayout;

    @Override
    public void startActivityWithExtras(Class<?> clx, Bundle extras) {

    }


    @Override
    public void initData() {
        // Runs after initViews has set the layout; loadWebPage at the end needs webView,
        // errorLayout and retryLayout already found.
        leftButton = (ImageView) findViewById(R.id.title_left_btn);
        rightButton = (TextView) findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText("万2佣金开户");

        //加载详情展示界面
        webView =(WebView) findViewById(R.id.webView);
        errorLayout = (LinearLayout) findViewById(R.id.iv_1);
        retryLayout = (RelativeLayout) findViewById(R.id.rl_1_1);
        loadWebPage();
    }

    @Override
    public void initViews() {
        // Only sets the layout; initData looks the views up.
        setContentView(R.layout.activity_open_account);
    }


    @Override
    public void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A back key event is sent instead of calling goBack directly, so the same
                // onKeyDown logic decides between web history and leaving.
                simulateKeyPress(KeyEvent.KEYCODE_BACK);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both error views retry the same way: only with a network connection is the WebView shown
        // again and the page reloaded; otherwise a no-network toast appears and the error layout
        // stays.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击重新加载
                if (NetworkAvailable.isNetworkAvailable(context)) {
                    webView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    loadWebPage();
                } else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }
            }
        });
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击重新加载
                if (NetworkAvailable.isNetworkAvailable(context)) {
                    webView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    loadWebPage();
                } else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * sendKeyDownUpSync waits until the event is handled and cannot be called from the main
     * thread, so it runs on a new thread; failures are only printed.
     */
    public void simulateKeyPress(final int KeyCode) {
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Pending web file-picker callbacks, each answered once in onActivityResult and then cleared;
     * request code 1 serves singleFileCallback and 2 serves multiFileCallback.
     */
    public ValueCallback<Uri> singleFileCallback;
    public ValueCallback<Uri[]> multiFileCallback;

    /**
     * Each call reapplies the settings and clients before loading, so a retry from the error views
     * rebuilds the whole setup.
     */
    @SuppressLint("JavascriptInterface")
    public WebView loadWebPage() {
        //WebSettings用于对WebView进行配置
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);//支持JavaScript,JavaScript代码能被执行
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JavaScript自动打开窗口
        settings.setSupportZoom(true);// 是否支持缩放,默认true
        settings.setUseWideViewPort(true);// 使用宽视窗,默认false
        settings.setAllowFileAccess(true);

        //WebView下载回调
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to whichever app views the URL instead of being fetched by
                // the WebView.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        //路径不是http的跳向其他应用
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only failures of the main page swap in the error layout; failed images, scripts
                // or frames leave the page showing.
                if (!request.isForMainFrame()) {
                    return;
                }
                System.out.println("++++++");
                webView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                retryLayout.setEnabled(true);
                retryLayout.setClickable(true);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView stop that load rather than continue past the
                // certificate error.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links stay in this WebView; any other scheme is offered to
                // another app through ACTION_VIEW. If no app accepts it, a toast asks the user to
                // install the video security control, and returning false lets the WebView handle
                // the URL itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        OpenAccountActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Toast.makeText(OpenAccountActivity.this.context, "请先下载视频安全控件", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        });

        webView.setWebChromeClient(new MyWebChromeClient());

        // The installed versionName becomes a path segment of the page URL; if the package lookup
        // fails that segment is left empty.
        String version = "";
        try {
            Context ctx = getApplicationContext();
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        webView.loadUrl("http://203.0.113.10/app/index/OpenAccount/version/" + version + "/type/1");
        // Exposes this activity to page scripts under the name wst; it is registered after loadUrl
        // has been called.
        webView.addJavascriptInterface(this, "wst");
        return webView;
    }

    //处理网页中的文件选择
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * Returning true tells the WebView the callback will be answered, which onActivityResult
         * does for request code 2.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            OpenAccountActivity.this.openFileChooser(filePathCallback);
            return true;
        }
    }

    /**
     * Stores the callback before launching so that onActivityResult can answer it; the picker is
     * limited to openable image content and wrapped in a system chooser.
     */
    private void openFileChooser(ValueCallback<Uri[]> filePathCallback) {
        this.multiFileCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooser, 2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or empty pick yields a null Uri, which the multi-file branch sends as an
        // empty array so that the callback is answered in every case; each callback is then
        // cleared so a later result cannot reuse it.
        if (requestCode == 1) {
            if (null == this.singleFileCallback) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            singleFileCallback.onReceiveValue(result);
            singleFileCallback = null;
        } else if (requestCode == 2) {
            if (null == this.multiFileCallback) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null) {
                multiFileCallback.onReceiveValue(new Uri[]{result});
            } else {
                multiFileCallback.onReceiveValue(new Uri[]{});
            }
            multiFileCallback = null;
        }
    }

    @Override
    //覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法,捕捉back按键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with web history steps the page back and consumes the key; without history it falls
        // through to the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && webView.canGoBack()) {
            webView.goBack();   //goBack()表示返回WebView的上一页面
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
