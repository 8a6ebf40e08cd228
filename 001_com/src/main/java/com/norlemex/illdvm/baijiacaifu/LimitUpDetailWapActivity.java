/*
 * Shows the limit-up detail web page in a WebView and binds this activity to its JavaScript as
 * wst, so page scripts can open native screens, pass share text, reload the page and start
 * payments. onCreate configures the WebView once super.onCreate returns, so webView, the title
 * views and the error views must already be bound by then. Some payment calls start
 * queryOrderStatus, which posts an AES-encrypted request. QueryOrderStatusCallback and
 * queryHandler then repeat that request every 3 seconds until the server answers result "0" or the
 * activity is destroyed. onResume and onPause report page entry and exit through the application's
 * binder, and a screenshot is taken by chaining screenshotHandler, loadingHandler and
 * takeScreenshot.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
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

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.CaptureUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivityNoNight, which supplies the fields context, bundle, preferences, editor and
 * loading used throughout this class without declaring them here.
 */
public class LimitUpDetailWapActivity extends BaseActivityNoNight {
    public WebView webView;
    public ImageButton titleLeftButton, titleRightButton;
    public TextView titleTextView;
    private final static String TAG = "TAG";
    private boolean hasLoaded;
    private EventHandler eventHandler;
    private LinearLayout mainLayout;

    /**
     * Ignores the message contents: any message dismisses the loading dialog, but only if it
     * exists and is showing.
     */
    public class EventHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }
    }

    /**
     * Waits four seconds off the main thread, then posts to eventHandler so that the dismissal
     * runs on the handler's own thread.
     */
    class myThread extends Thread {
        @Override
        public void run() {
            try {
                sleep(4000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message msg = eventHandler.obtainMessage(1, 1, 1, "mainThread....");
            eventHandler.sendMessage(msg);//告诉主线程执行任务
        }
    }

    private long lastClickTime = 0;

    @Override
    public void startActivityWithExtras(Class<?> sl, Bundle bundle) {
        Intent intent = new Intent(context, sl);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);

    }

    //window.wst.GlobalJump(type,info);
    @JavascriptInterface
    @NotProguard
    public void GlobalJump(final String type, final String info) {
        // JumpLiveUrl needs at least six comma-separated parts in the order room_name, admin_name,
        // room_id, wyim_roomid, yunxin_id, STREAM; for example "A,B,7,9,11,S" stores room_id 7,
        // room_name A, STREAM S and wyim_roomid 9.
        if ("JumpLiveUrl".equals(type)) {
            System.out.println("fileUrl=" + info);
            if (!"".equals(info)) {
                final String s[] = info.split(",");
                final String room_name = s[0];
                final String admin_name = s[1];
                final String room_id = s[2];
                final String wyim_roomid = s[3];
                final String yunxin_id = s[4];
                final String STREAM = s[5];
                // The shared bundle keeps keys from earlier calls, so values put by a previous
                // jump stay in the extras unless a later call overwrites them.
                bundle.putString("room_id", room_id);
                bundle.putString("room_name", room_name);
                bundle.putString("STREAM", STREAM);
                bundle.putString("wyim_roomid", wyim_roomid);
                startActivityWithExtras(LiveActivity2.class, bundle);
            }
        } else if ("JumpLive".equals(type)) {
            System.out.println("fileUrl=" + info);
            if (!"".equals(info)) {
                final String s[] = info.split(",");
                final String room_name = s[0];
                final String admin_name = s[1];
                final String room_id = s[2];
                final String wyim_roomid = s[3];
                final String yunxin_id = s[4];
                bundle.putString("jump_type_note", "0");
                bundle.putString("wyim_roomid", wyim_roomid);
                bundle.putString("admin_name", admin_name);
                bundle.putString("yunxin_id", yunxin_id);
                bundle.putString("room_id", room_id);
                bundle.putString("room_name", room_name);
                startActivityWithExtras(ChatRoomActivity.class, bundle);
            }
        }
    }

    @Override
    public void initData() {
        // Later code such as JumpPay, the payment branches and takeScreenshot builds its intents
        // from this context value.
        context = this;
        mainLayout = (LinearLayout) findViewById(R.id.push_detail_main);
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleRightButton = (ImageButton) findViewById(R.id.title_right_btn);
        titleRightButton.setBackgroundResource(R.drawable.ico_share_selector);
        // The share button gets its selector background but stays invisible, so it takes no space
        // change in the title bar when hidden.
        titleRightButton.setVisibility(View.INVISIBLE);
        titleTextView = (TextView) findViewById(R.id.title_textview);
        titleTextView.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.wv);
        imageView = (ImageView) findViewById(R.id.iv_1);
        errorLayout = (RelativeLayout) findViewById(R.id.rl_1_1);
        // Stays disabled until a main-frame load error enables it in onReceivedError.
        errorLayout.setEnabled(false);
    }

    //JumpPay	pay_mode为"1"时打开个股诊断页面，否则交给dispatchJump处理
    @JavascriptInterface
    @NotProguard
    public void JumpPay(final String pay_mode, final String security_id, final String symbol) {
        Log.v(TAG, "238=" + pay_mode + ";" + security_id + ";" + symbol);
        if (pay_mode.equals("1")) {
            // security_id and symbol are passed through unchanged, together with a fixed color
            // extra of "3".
            startActivity(new Intent(context, DiagnosisStockDetailActivity2.class)
                    .putExtra("security_id", security_id).putExtra("symbol", symbol).putExtra("color", "3"));
        } else {
            dispatchJump(pay_mode, security_id, symbol);
        }
    }

    //打开涨停列表页面
    @JavascriptInterface
    @NotProguard
    public void JumpWeb() {
        // JavaScript bridge methods are called on a WebView background thread, so the screen start
        // is posted to the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(context, LimitUpListWapActivity.class);
                startActivity(intent);
            }

        });
    }

    /**
     * MemberShare fills these three values; title is also overwritten with each page title
     * received by the WebChromeClient.
     */
    String title, shareDesc, shareUrl;
    ImageView imageView;
    RelativeLayout errorLayout;

    //MemberShare	分享
    @JavascriptInterface
    @NotProguard
    public void MemberShare(final String fileUrl) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                System.out.println("fileUrl=" + fileUrl);
                // Expects at least three comma-separated parts; for example "T,D,U" sets title T,
                // shareDesc D and shareUrl U. An empty string leaves the previous values as they
                // were.
                if (!"".equals(fileUrl)) {
                    final String s[] = fileUrl.split(",");
                    title = s[0];
                    shareDesc = s[1];
                    shareUrl = s[2];
                }
            }
        });

    }

    //重新加载涨停详情页
    @JavascriptInterface
    @NotProguard
    public void UrlReload() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                System.out.println("fileUrl=" + "reload");
                // The reload URL is the base detail URL plus member_id, which defaults to "0".
                // Unlike the first load in initWebView, it has no /version/ suffix.
                webView.loadUrl(getResources().getString(R.string.limit_up_detail_url) + preferences.getString("member_id", "0"));
            }
        });
    }

    @Override
    public void initViews() {
        //让WebView绘制整个网页，而不只是可见部分（用于长截图）
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.activity_limit_up_detail_wap);
    }

    //WebPayOper	按支付方式打开支付页面，必要时轮询订单状态
    String operType;
    private String orderId3, orderType;

    @JavascriptInterface
    @NotProguard
    public void WebPayOper(final String bid, final String url, final String orderId, String info) {
        Log.v(TAG, "交互 WebPayOper=" + bid + ";" + url + ";" + orderId + ";" + info);
        // Malformed info JSON is only logged; operType then keeps whatever value it held before.
        try {
            JSONObject jsonobject = new JSONObject(info);
            operType = jsonobject.optString("oper_type");
            Log.v(TAG, " =" + jsonobject.optString("oper_type"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Four bid values are handled; any other bid does nothing. Both web_pay branches open
        // their payment screen only from the callback of NetWork.checkBindPhoneThenStart.
        if (bid.equals("web_pay_ali")) {
            NetWork.checkBindPhoneThenStart(context, "支付宝", new NetWork.MyCallback() {
                @Override
                public void onBindPhoneNotShown() {
                    startActivity(new Intent(context, SinglePayWXOrAliWebActivity.class)
                            .putExtra("URL", url)
                            .putExtra("ORDER_ID", orderId)
                            .putExtra("TYPE", "REWARD"));
                }
            });
        } else if (bid.equals("web_pay_wx")) {
            NetWork.checkBindPhoneThenStart(context, "微信", new NetWork.MyCallback() {
                @Override
                public void onBindPhoneNotShown() {
                    startActivity(new Intent(context, SinglePayWXOrAliWebActivity2.class)
                            .putExtra("URL", url));
                    // orderId3 and orderType must be set before queryOrderStatus, because
                    // buildQueryOrderStatusJson reads both of them.
                    orderId3 = orderId;
                    orderType = "PAY";
                    queryOrderStatus();
                }
            });
        } else if (bid.equals("pay_ali_niubi")) {
            // This branch skips the bind-phone check and starts no polling; the order is tagged
            // with TYPE NB3000.
            startActivity(new Intent(context, SinglePayWXOrAliWebActivity.class)
                    .putExtra("URL", url)
                    .putExtra("ORDER_ID", orderId)
                    .putExtra("TYPE", "NB3000"));
        } else if (bid.equals("pay_loading_niubi")) {
            //查询充值状态
            startActivity(new Intent(context, SinglePayWXOrAliWebActivity2.class)
                    .putExtra("URL", url));
            // orderType NB3000 makes the polling request use the QueryNBOrderStatus action.
            orderId3 = orderId;
            orderType = "NB3000";
            queryOrderStatus();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler screenshotHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            msg.getData().getString("str");
            // Only what == -1 starts a screenshot. The page is scrolled to the top and its
            // scrollbar hidden so the captured bitmap starts at the page top without a bar.
            if (msg.what == -1) {//截屏
                try {
                    webView.scrollTo(0, 0);
                    webView.setVerticalScrollBarEnabled(false);
                    // Both messages go to the same main-thread queue, so this show is handled
                    // before the dismiss that takeScreenshot queues.
                    loadingHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Placing the call in finally means the screenshot is still taken if scrolling
                    // or showing the dialog throws.
                    takeScreenshot();
                }
            }
        }
    };
    /**
     * what 1 creates and shows a new MyLoading dialog; what 0 dismisses the current one, so a 0
     * assumes a 1 came first.
     */
    private Handler loadingHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0://取消
                    loading.dismiss();
                    break;
                case 1://显示
                    loading = MyLoading.create(LimitUpDetailWapActivity.this);
                    loading.show();
                    break;
            }
        }
    };
    private Handler idleHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
        }
    };
    //重新查询订单状态
    private Handler queryHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                queryOrderStatus();
            }
        }
    };
    /**
     * Captures the whole WebView as a bitmap and writes it as a PNG to screenshot/screenshot.png
     * under the app's data directory, overwriting the previous file. PNG is lossless, so the
     * quality of 100 has no effect.
     */
    void takeScreenshot() {
        Bitmap bitmap = CaptureUtils.getWebViewBitmap(context, webView);
        System.out.print("bitmap.getByteCount=" + bitmap.getByteCount());
        String path = null;
        try {
            String dir = "/data/data/" + getApplicationContext().getPackageName() + "/screenshot";
            path = dir + File.separator + "screenshot.png";
            File file = new File(path);
            // Creates the screenshot directory the first time it is needed; it is kept afterwards.
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
        }
        loadingHandler.sendEmptyMessage(0);
        // ScreenShotLong_Activity receives click "1", the file path and a portrait orientation
        // through the shared bundle.
        bundle.putString("click", "" + 1);
        bundle.putString("path", path);
        bundle.putString("orientation", "portrait");
        Intent intent = new Intent(context, ScreenShotLong_Activity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        // Passing 0 for both animations opens the screenshot screen without a transition.
        this.overridePendingTransition(0, 0);
        // Brings back the scrollbar that screenshotHandler hid for the capture.
        webView.setVerticalScrollBarEnabled(true);
    }
    /**
     * 订单状态查询结果：result为"0"时成功，否则3秒后重新查询
     */
    private class QueryOrderStatusCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            // The response is decrypted with the key and iv resources. Result "0" ends polling: a
            // PAY order calls requestAuthority and reloads the page, and any other order type
            // shows a top-up toast. Any other result retries after 3000 ms.
            try {
                String str = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(str);
                Log.v(TAG, "QueryOrderStatusCallback=" + jsonObject);
                if ("0".equals(jsonObject.getString("result"))) {
                    if (orderType.equals("PAY")) {
                        requestAuthority();
                        webView.reload();
                    } else {
                        MyToast.showToast(context, R.mipmap.ico_topup_succeed, "充值成功", 0);
                    }
                    // Drops a retry that may already be queued, so no extra query runs after
                    // success.
                    queryHandler.removeMessages(1);
                    return;
                } else {
                    // The isDestroyed check stops retries from being queued after onDestroy has
                    // cleared queryHandler.
                    if (!isDestroyed()) queryHandler.sendEmptyMessageDelayed(1, 3000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Decryption or parsing failures are treated like a non-zero result and also
                // retry.
                if (!isDestroyed()) queryHandler.sendEmptyMessageDelayed(1, 3000);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Network errors retry as well, so polling has no attempt limit; it ends only on
            // result "0" or when the activity is destroyed.
            if (!isDestroyed()) queryHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    private String buildQueryOrderStatusJson() throws JSONException {
        // orderType PAY selects QueryGratuityStatus and every other type selects
        // QueryNBOrderStatus; for example, NB3000 gives QueryNBOrderStatus. member_id defaults to
        // "0" when none is stored.
        JSONObject jb = new JSONObject();
        if (orderType.equals("PAY")) {
            jb.put("action", "QueryGratuityStatus");
        } else {
            jb.put("action", "QueryNBOrderStatus");
        }
        jb.put("member_id", preferences.getString("member_id", "0"));
        jb.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jb.put("order_id", orderId3);
        Log.v(TAG, "getQueryOrderStatusJSONObject=" + jb.toString());
        return jb.toString();
    }

    private void queryOrderStatus() {
        // Builds the JSON, AES-encrypts it, prefixes it with "para=" and posts it as a
        // form-urlencoded body to new_url. The request runs asynchronously, and its result arrives
        // in QueryOrderStatusCallback.
        try {
            String str = buildQueryOrderStatusJson();
            str = AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), str);
            str = "para=" + str;
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(str).build()
                    .execute(new QueryOrderStatusCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        titleLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Makes the same call as the back key in onKeyDown, so the title back button and
                // the hardware back key behave the same.
                MyUtils.fromJpush(LimitUpDetailWapActivity.this);
            }
        });

        titleRightButton.setOnClickListener(new OnDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(final View view) {
            }
        });
    }

    /**
     * Chooses the action LimitUpDetailWapActivity_Push when the come_from_JPush preference is set,
     * and LimitUpDetailWapActivity otherwise. wap_url repeats the URL loaded in initWebView; for
     * example, member 42 and version v give the base URL followed by "42/version/v".
     */
    public String buildWebPageJson() throws JSONException {
        JSONObject jb = new JSONObject();
        if (preferences.getBoolean("come_from_JPush", false)) {
            jb.put("action", "LimitUpDetailWapActivity_Push");
        } else {
            jb.put("action", "LimitUpDetailWapActivity");
        }
        jb.put("wap_url", getResources().getString(R.string.limit_up_detail_url) +
                preferences.getString("member_id", "0") + "/version/"
                + MyUtils.getLocalVersion(getApplicationContext()));
        jb.put("member_id", preferences.getString("member_id", "0"));
        jb.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jb.put("title", "涨停早知道");

        System.out.println(jb.toString());
        return jb.toString();
    }

    @JavascriptInterface
    @NotProguard
    public void startFunction(String text) {
    }

    /**
     * Compares hosts case-insensitively against the detail URL's host. A null URL, or one with no
     * host such as a tel: link, returns false and is sent outside the app.
     */
    private boolean isDetailPageHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(getResources().getString(R.string.limit_up_detail_url)).getHost();
        return host != null && host.equalsIgnoreCase(baseHost);
    }

    public WebView initWebView(String str) {
        WebSettings settings = webView.getSettings();
        // 不保存密码
        settings.setSavePassword(false);
        // 不保存表单数据
        settings.setSaveFormData(false);
        // Enable Javascript
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // support zoom
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.requestFocus();
        webView.loadData("", "text/html", "UTF-8");
        // Downloads are not saved by the WebView; each one is handed to the system as an
        // ACTION_VIEW intent for the download URL.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String aplicationMethod,
                                        String contentDisposition, String mimeType, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }
        });
        // Shows each page title in the title bar and stores it as the share title, replacing any
        // title MemberShare set.
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleTextView.setText("" + title);
                LimitUpDetailWapActivity.this.title = title;
            }
        };
        webView.setWebChromeClient(wvcc);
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
                // Errors for sub-resources such as images are ignored. Only a main-frame failure
                // hides the WebView and shows the error image and layout. This callback overload
                // is delivered from API 23 onward.
                if (!request.isForMainFrame()) {
                    return;
                }
                webView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                errorLayout.setEnabled(true);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 默认实现会取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the detail page's host load inside this WebView; any other URL goes to
                // the system. Because both paths return true, the WebView never handles a
                // navigation by itself.
                if (isDetailPageHost(url)) {
                    view.loadUrl(url);
                    return true;
                }
                // A URL that no installed app can open makes startActivity throw; the error is
                // only logged.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

        });
        // The first load URL is the base detail URL, then member_id, then "/version/", then the
        // local app version.
        webView.loadUrl(getResources().getString(R.string.limit_up_detail_url) +
                preferences.getString("member_id", "0") + "/version/" + MyUtils.getLocalVersion(getApplicationContext()));
        Log.v(TAG, "278==" + getResources().getString(R.string.limit_up_detail_url) +
                preferences.getString("member_id", "0") + "/version/" + MyUtils.getLocalVersion(getApplicationContext()));
        //js与java交互
        webView.addJavascriptInterface(this, "wst");
        return (webView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView("");
        hasLoaded = false;
        DisplayMetrics dm = new DisplayMetrics();
        float density = context.getApplicationContext().getResources().getDisplayMetrics().density;

        // Other screens can reach this static listener to reload the page. It holds a reference to
        // this activity, so onDestroy sets it back to null.
        refreshListener = new RefreshListener() {

            @Override
            public void onRefresh() {
                LimitUpDetailWapActivity.this.webView.reload();
            }
        };
        goTiYanListener = new GoTiYanListener() {
        };
    }

    public static RefreshListener refreshListener;

    /**
     * A non-static inner class, so every instance is tied to an enclosing
     * LimitUpDetailWapActivity.
     */
    public abstract class RefreshListener {
        abstract public void onRefresh();
    }

    public static GoTiYanListener goTiYanListener;

    public abstract class GoTiYanListener {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshListener = null;
        goTiYanListener = null;
        // Clears any pending order-status retry. Together with the isDestroyed checks in the
        // callback, this ends polling once the screen is gone.
        queryHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls MyUtils.fromJpush and still passes the key on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyUtils.fromJpush(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends the leave message only when the application binder exists; a JSON error is only
        // logged.
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null)
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Resets the flag so that a later onResume reports the plain action; commit writes it
        // synchronously.
        editor.putBoolean("come_from_JPush", false).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page entry with buildWebPageJson each time the screen resumes, including when
        // returning from the payment or screenshot screens.
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null)
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildWebPageJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog before starting, sleeps six seconds in the background, then
     * dismisses the dialog if it is still showing. onPreExecute requires that loading already
     * exists.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {//参数类型，进度类型，结果类型

        @Override
        protected String doInBackground(String... params) {
            try {
                Thread.sleep(6000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 隐藏Loading
         */
        @Override
        protected void onPostExecute(String result) {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }

        /**
         * 显示进度
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            loading.show();
        }

        /**
         * 开始时显示Loading
         */
        @Override
        protected void onPreExecute() {
            loading.show();
        }

        /**
         * 取消
         */
        @Override
        protected void onCancelled() {

        }
    }

    public class MyStringCallback extends StringCallback {
        LimitUpDetailWapActivity activity;

        @Override
        public void onResponse(String response, int id) {
            try {
                // The response is decrypted with the activity's key and iv resources before it is
                // parsed as JSON.
                System.out.println("response=" + response);
                String str = AES.decrypt(activity.getResources().getString(R.string.key),
                        activity.getResources().getString(R.string.iv), response);
                System.out.println("str=" + str);
                JSONObject jsonObject = new JSONObject(str);
                String result = jsonObject.getString("result");
                // Result "0" shows a share-success toast and reloads the page; "2" shows the
                // server's msg text. Any other result is ignored, and exceptions are only printed.
                if ("0".equals(result)) {
                    MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, "分享成功", 0);
                    activity.webView.reload();
                    return;
                } else if ("2".equals(result)) {
                    MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, jsonObject.getString("msg"), 0);
                }

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("" + e);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }

    }

}
