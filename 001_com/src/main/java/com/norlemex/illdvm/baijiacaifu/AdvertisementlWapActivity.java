/*
 * Shows the advertisement target page, stored in the target_url preference, in a WebView and lets
 * the page's scripts call back into the app. configureWebView sets up the WebView and its clients,
 * loads target_url and registers this activity as the JavaScript object "wst". onPageStarted
 * records the current URL in pageUrl. Each bridge method that navigates or reloads first calls
 * isTargetPage, which compares that URL's scheme and host with target_url. A main-frame load error
 * hides the WebView and shows an error image, and tapping that image or retryLayout reloads the
 * page if the network is available. Back, whether from the title button or the key, leads to the
 * login screen or the main pager depending on isLogin.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class AdvertisementlWapActivity extends BaseActivityNoNight {
    public WebView webView;
    String pageTitle;
    public TextView titleView;
    public ImageButton leftButton, rightButton;
    private LinearLayout mainLayout;
    RelativeLayout retryLayout;
    ImageView errorImage;
    private boolean initialized;
    private long time = 0;
    String targetUrl;
    /**
     * Written on the UI thread in onPageStarted and read by the JavaScript bridge methods, which
     * WebView calls on its own background thread, hence volatile.
     */
    private volatile String pageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialized = false;
        // loadPage uses webView, titleView, errorImage and retryLayout, which initData assigns, so
        // those views must already be set when this line runs.
        loadPage();
    }

    @Override
    public void startActivityWithExtras(Class<?> cls, Bundle extras) {
        // Uses the context field that initData sets to this activity.
        Intent intent = new Intent(context, cls);

        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Called from page script as wst.GlobalJump; "JumpLiveUrl" opens LiveActivity2 and "JumpLive"
     * opens ChatRoomActivity, while any other type and an empty fileUrl do nothing.
     */
    @JavascriptInterface
    @NotProguard
    public void GlobalJump(String type, String fileUrl) {
        // Bridge calls are ignored unless the current page has the same scheme and host as
        // target_url.
        if (!isTargetPage()) {
            return;
        }
        if ("JumpLiveUrl".equals(type)) {
            System.out.println("fileUrl=" + fileUrl);
            if (!"".equals(fileUrl)) {
                // For "JumpLiveUrl", fileUrl must hold at least six comma-separated fields in the
                // order room_name, admin_name, room_id, wyim_roomid, yunxin_id, STREAM;
                // "a,b,c,d,e,f" gives room_id "c" and STREAM "f".
                String arr[] = fileUrl.split(",");
                String room_name = arr[0];
                String admin_name = arr[1];
                String room_id = arr[2];
                String wyim_roomid = arr[3];
                String yunxin_id = arr[4];
                String STREAM = arr[5];

                bundle.putString("room_id", room_id);
                bundle.putString("room_name", room_name);
                bundle.putString("STREAM", STREAM);
                bundle.putString("wyim_roomid", wyim_roomid);
                startActivityWithExtras(LiveActivity2.class, bundle);
            }
        } else if ("JumpLive".equals(type)) {
            System.out.println("fileUrl=" + fileUrl);
            if (!"".equals(fileUrl)) {
                // "JumpLive" needs at least five fields, and arr[0] through arr[4] are read in the
                // order given by the comment below.
                String arr[] = fileUrl.split(",");
                // 字段顺序: room_name, admin_name, room_id, wyim_roomid, yunxin_id
                bundle.putString("jump_type_note", "0");
                bundle.putString("wyim_roomid", arr[3]);
                bundle.putString("admin_name", arr[1]);
                bundle.putString("yunxin_id", arr[4]);
                bundle.putString("room_id", arr[2]);
                bundle.putString("room_name", arr[0]);
                startActivityWithExtras(ChatRoomActivity.class, bundle);
            }
        }
    }

    @Override
    public void initData() {
        context = this;
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightButton = (ImageButton) findViewById(R.id.title_right_btn);
        rightButton.setBackgroundResource(R.drawable.ico_share_selector);
        // The share button is hidden, and its click listener does nothing.
        rightButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText("");
        titleView.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.wv);
        mainLayout = (LinearLayout) findViewById(R.id.push_detail_main);
        errorImage = (ImageView) findViewById(R.id.iv_1);
        retryLayout = (RelativeLayout) findViewById(R.id.rl_1_1);
        // retryLayout stays disabled until onReceivedError enables it after a main-frame failure.
        retryLayout.setEnabled(false);

        // When is_param is "0" or missing, "share/1" is appended to target_url; otherwise
        // target_url is used as stored.
        if ("0".equals(preferences.getString("is_param", "0"))) {
            targetUrl = preferences.getString("target_url", "") + "share/1";
        } else {
            targetUrl = preferences.getString("target_url", "");
        }

        System.out.println(targetUrl);
    }

    /**
     * Applies the same target-page check as the other bridge methods, then passes its three
     * arguments unchanged to dispatchJump.
     */
    @JavascriptInterface
    @NotProguard
    public void JumpPay(String type, String stype, String title) {
        if (!isTargetPage()) {
            return;
        }
        dispatchJump(type, stype, title);
    }

    /**
     * Re-reads target_url on each call, so a changed preference affects the check at once; hosts
     * and schemes are compared without regard to case, and path, query and port are ignored.
     */
    private boolean isTargetPage() {
        Uri target = Uri.parse(preferences.getString("target_url", ""));
        String current = pageUrl;
        // No page started yet, or a target_url with no host (for example an empty preference),
        // rejects every bridge call.
        if (current == null || target.getHost() == null) {
            return false;
        }
        Uri page = Uri.parse(current);
        return target.getHost().equalsIgnoreCase(page.getHost())
                && target.getScheme() != null
                && target.getScheme().equalsIgnoreCase(page.getScheme());
    }

    @JavascriptInterface
    @NotProguard
    public void UrlReload() {
        if (!isTargetPage()) {
            return;
        }
        // The bridge runs off the UI thread and WebView methods must be called on the UI thread,
        // so the reload is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("fileUrl=" + "reload");
                // Reloads the stored target_url, not the page currently shown.
                webView.loadUrl(preferences.getString("target_url", ""));
            }
        });
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_advertisement_wap);
    }

    @Override
    public void initListeners() {
        // Unlike a plain finish, this starts MainLoginActivity with an empty show_pop extra when
        // isLogin is 0 and MainViewPager otherwise, and this activity stays in the back stack.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferences.getInt("isLogin", 0) == 0) {
                    Intent intent = new Intent(AdvertisementlWapActivity.this, MainLoginActivity.class);
                    intent.putExtra("show_pop", "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AdvertisementlWapActivity.this, MainViewPager.class);
                    startActivity(intent);
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The retry only runs when NetworkAvailable reports a connection; it shows the WebView
        // again and rebuilds and reloads it through loadPage, and without a connection it only
        // shows a toast.
        errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkAvailable
                        .isNetworkAvailable(context)) {
                    webView.setVisibility(View.VISIBLE);
                    errorImage.setVisibility(View.GONE);
                    loadPage();
                } else {
                    Toast.makeText(context, R.string.NoNet,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same retry path as the error image, for taps on the surrounding layout once
        // onReceivedError has enabled it.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkAvailable
                        .isNetworkAvailable(context)) {
                    webView.setVisibility(View.VISIBLE);
                    errorImage.setVisibility(View.GONE);
                    loadPage();
                } else {
                    Toast.makeText(context, R.string.NoNet,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each call re-applies every setting and client and starts a new load of target_url.
     */
    public void loadPage() {
        configureWebView("");
    }

    /**
     * Sets up the WebView's settings, clients and bridge, then loads the stored target_url and
     * returns the same WebView.
     */
    public WebView configureWebView(String url) {
        WebSettings settings = webView.getSettings();

        // disable save password.
        settings.setSavePassword(false);
        // Forms on the advertisement page are not saved, and JavaScript and DOM storage are
        // enabled for the page's scripts and the bridge.
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.requestFocus();
        // Clears the view with a blank page before the target URL load below.
        webView.loadData("", "text/html", "UTF-8");

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // A download started by the page is handed to the system as an ACTION_VIEW intent
                // on its URL, so another app handles it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });

        WebChromeClient wvcc = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText("" + title);
                pageTitle = title;
            }

        };

        // This client replaces the one set just above, so page titles reach titleView and
        // pageTitle.
        webView.setWebChromeClient(wvcc);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Every link is loaded in this same WebView and true is returned, so no external
                // browser opens and onPageStarted keeps pageUrl up to date.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the URL that isTargetPage checks before each bridge call runs.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String arg1) {

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors from images, scripts and other subresources are ignored; only a failed
                // main page switches to the error view.
                if (!request.isForMainFrame()) {
                    return;
                }
                webView.setVisibility(View.GONE);
                errorImage.setVisibility(View.VISIBLE);
                retryLayout.setEnabled(true);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

        });

        // Loads target_url as stored, without the "share/1" suffix that initData computes into
        // targetUrl.
        webView.loadUrl(preferences.getString("target_url", ""));
        // Exposes this activity's @JavascriptInterface methods to page script under the name
        // "wst".
        webView.addJavascriptInterface(this, "wst");
        return webView;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainLoginActivity when isLogin is 0 and MainViewPager otherwise, the latter
        // with no transition animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (preferences.getInt("isLogin", 0) == 0) {
                Intent intent = new Intent(AdvertisementlWapActivity.this, MainLoginActivity.class);
                intent.putExtra("show_pop", "");
                startActivity(intent);
            } else {
                Intent intent = new Intent(AdvertisementlWapActivity.this, MainViewPager.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }
        // Returns false for every key, reporting the event as not consumed.
        return false;
    }
    @JavascriptInterface
    @NotProguard
    public void MemberShare(String data) {
    }

    // android与js交互的接口
    @JavascriptInterface
    @NotProguard
    public void startFunction(String fileUrl, String fileName) {
        // After the target-page check, passes the file URL and name to PDFActivity through the
        // shared bundle.
        if (!isTargetPage()) {
            return;
        }
        System.out.println("fileUrl=" + fileUrl);
        System.out.println("fileName=" + fileName);

        bundle.putString("pdf_file", fileUrl);
        bundle.putString("pdf_file_name", fileName);
        startActivityWithExtras(PDFActivity.class, bundle);
    }

    /**
     * Decrypts a share reply with the activity's key and iv resources; result "0" shows a success
     * toast, "2" shows the server's msg, and any failure to decrypt or parse is only printed.
     */
    public class MyStringMemberShareCallback extends StringCallback {
        AdvertisementlWapActivity activity;
        @Override
        public void onResponse(String s, int i) {
            try {
                System.out.println("response=" + s);
                String decrypted = AES.decrypt(activity.getResources().getString(R.string.key),
                        activity.getResources().getString(R.string.iv), s);
                System.out.println("str=" + decrypted);
                JSONObject jsonObject = new JSONObject(decrypted);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, "分享成功", 0);
                }else if("2".equals(result)){
                    MyToast.showToast(activity.context,R.mipmap.ico_topup_succeed,
                            jsonObject.getString("msg"),0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("" + e);
            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {

        }
    }
}
