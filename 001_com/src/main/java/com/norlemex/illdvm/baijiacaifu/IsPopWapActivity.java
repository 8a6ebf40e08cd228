/*
 * Shows the page named by the "wap_url" extra in a WebView and registers this activity with the
 * page's JavaScript as "wst", so the page can open live rooms, chat rooms, mall pages and payment
 * pages. For two of the payment types it stores the order id and pay type, then polls:
 * queryOrderStatus builds a JSON request, AES-encrypts it and posts it, and
 * QueryOrderStatusCallback decrypts the reply and either reports success or asks queryHandler to
 * query again after 3 seconds. A static tiYanListener set in onCreate receives successful PAY
 * results, and onDestroy clears it along with any pending poll. The view lookups in initData need
 * the layout set in initViews, and loadWap in onCreate needs webView to be found during
 * super.onCreate.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;
import com.norlemex.illdvm.baijiacaifu.widget.TiYanPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class IsPopWapActivity extends BaseActivityNoNight {

    public TextView titleText;
    public ImageButton leftButton, rightButton;
    LinearLayout pushDetailLayout, errorLayout;
    public WebView webView;
    /**
     * wapUrl and wapTitle come from the intent extras; the share fields are filled only when the
     * share button is clicked.
     */
    String wapUrl, wapTitle, shareUrl,shareTitle,shareBrief;
    String operType;
    private String payType;
    private boolean pageLoaded;
    private long lastClickTime = 0;
    RelativeLayout reloadArea;
    /**
     * Created while the activity is being built, so it runs on the main looper; message 0x01 runs
     * one order-status query.
     */
    public Handler uiHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x01:
                    queryOrderStatus();
                    break;
            }
        }
    };

    /*
    * 微信、支付宝，轮询订单状态
    * */
    private String orderId2;

    /**
     * Retry loop for polling: only what == 1 triggers a query, callbacks schedule it with a 3000
     * ms delay, and removeMessages(1) or onDestroy ends the loop.
     */
    private Handler queryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 订单未完成时再次查询
            if (msg.what == 1) {
                queryOrderStatus();
            }
        }
    };

    /**
     * payType "PAY" selects QueryOrderStatus and any other value, here "NB3000", selects
     * QueryNBOrderStatus. payType must already be set, so this is only reached after WebPayOper. A
     * missing stored member id is sent as "0".
     */
    private String buildQueryOrderStatusJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (payType.equals("PAY")) {
            json.put("action", "QueryOrderStatus");
        } else {
            json.put("action", "QueryNBOrderStatus");
        }
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        json.put("order_id", orderId2);
        Log.v("TAG", "getQueryOrderStatusJSONObject=" + json.toString());
        return json.toString();
    }

    /**
     * Pipeline: JSON from buildQueryOrderStatusJson, AES-encrypted with the key and iv string
     * resources, prefixed with "para=", then posted as a form-encoded body to new_url. If building
     * or encrypting throws, the exception is only printed and no retry is queued, so polling stops
     * there.
     */
    private void queryOrderStatus() {

        try {
            String str = buildQueryOrderStatusJson();
            str = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), str);
            str = "para=" + str;
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url))
                    .content(str).build().execute(new IsPopWapActivity.QueryOrderStatusCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Together with queryHandler this repeats every 3 seconds until the server returns result "0"
     * or the activity is destroyed.
     */
    private class QueryOrderStatusCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Network failure: try again in 3 s, but never schedule after destruction, so no poll
            // outlives the activity.
            if (!isDestroyed()) queryHandler.sendEmptyMessageDelayed(1, 3000);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                response = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), response);
                JSONObject object = new JSONObject(response);
                Log.v("TAG", "QueryOrderStatusCallback=" + object);
                String result = object.getString("result");
                // Result "0" means the order is finished; any other value, and any decrypt, parse
                // or missing-"result" failure below, leads to another query.
                if ("0".equals(result)) {
                    if (payType.equals("PAY")) {
                        JSONObject jsonObj = object.optJSONObject("data1");
                        // Sends an empty JSONObject when data1 is absent, so the listener never
                        // gets null; with is_show missing it shows the popup branch.
                        if (null != tiYanListener)
                            tiYanListener.onPayResult("", jsonObj != null ? jsonObj : new JSONObject());
                    } else {// 牛币
                        MyToast.showToast(context, R.mipmap.ico_topup_succeed, "充值成功", Toast.LENGTH_SHORT);
                    }
                    // Drops any retry already queued, for example by a second poll chain started
                    // by another payment.
                    queryHandler.removeMessages(1);
                } else {
                    if (!isDestroyed()) queryHandler.sendEmptyMessageDelayed(1, 3000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!isDestroyed()) queryHandler.sendEmptyMessageDelayed(1, 3000);
            }
        }
    }


    @Override
    public void initData() {
        // Reads the intent extras into wapUrl and wapTitle and finds the views; the same extras
        // bundle is reused and extended later by the JavaScript jump methods.
        context = IsPopWapActivity.this;
        bundle = getIntent().getExtras();
        wapUrl = bundle.getString("wap_url");
        wapTitle = bundle.getString("wap_title");
        System.out.println("wap_url" + wapUrl);
        pushDetailLayout = (LinearLayout) findViewById(R.id.push_detail_main);
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightButton = (ImageButton) findViewById(R.id.title_right_btn);
        rightButton.setBackgroundResource(R.drawable.ico_share_selector);
        rightButton.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setVisibility(View.VISIBLE);
        // A null or empty title leaves the title bar blank.
        if (!"".equals(wapTitle) && wapTitle != null) {
            titleText.setText(wapTitle);
        } else {
            titleText.setText("");
        }
        webView = (WebView) findViewById(R.id.wv);

        errorLayout = (LinearLayout) findViewById(R.id.iv_1);
        reloadArea = (RelativeLayout) findViewById(R.id.rl_1_1);
    }


    @Override
    public void initViews() {
        setContentView(R.layout.activity_push_detail_wap);
    }

    @Override
    public void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The share button is hidden at start; clicking it only copies wap_title, brief and
        // share_url from the extras into the share fields.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    shareTitle = bundle.getString("wap_title");
                    shareBrief = bundle.getString("brief");
                    shareUrl = bundle.getString("share_url");
                    Log.v("TAG", "wap_title" + wapTitle);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Both the error layout and its reload area retry only when the network is available: they
        // show the WebView again and rerun loadWap, otherwise they show a no-network toast.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (NetworkAvailable.isNetworkAvailable(context)) {
                    webView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    loadWap();
                } else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }

            }
        });

        reloadArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkAvailable.isNetworkAvailable(context)) {
                    webView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    loadWap();
                } else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void loadWap() {
        configureWebView("");
    }

    /**
     * Configure WebView and load {@link #wapUrl}.
     *
     * @param url not used
     * @return the configured WebView.
     */
    public WebView configureWebView(String url) {

        // Every call reapplies the settings, installs fresh chrome, download and page clients,
        // loads wapUrl and registers the "wst" interface, so each retry from the error screen
        // repeats all of this.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.requestFocus();
        webView.loadData("", "text/html", "UTF-8");
        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Downloads are not handled in the WebView; the URL is handed to an ACTION_VIEW intent so
        // another app can open it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        /*
         * 初始，加载webView地址
         */
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a main-frame failure swaps in the error layout; failed images or scripts
                // leave the page on screen.
                if (!request.isForMainFrame()) {
                    return;
                }
                System.out.println("++++++");
                webView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                // Re-enables the reload area so the user can retry from the error screen.
                reloadArea.setEnabled(true);
                reloadArea.setClickable(true);
                // 这里进行无网络或错误处理
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时按默认方式取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every navigation is loaded in this same WebView; returning true stops the
                // default handling of the URL.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {

            }

        });
        webView.loadUrl(wapUrl);
        // Registers this activity as the JavaScript object wst; the page calls the
        // @JavascriptInterface methods below through it.
        webView.addJavascriptInterface(this, "wst");
        return webView;
    }

    @JavascriptInterface
    @NotProguard
    public void GlobalJump(final String jumpType, final String jumpData) {
        if ("JumpLiveUrl".equals(jumpType)) {// 跳页面
            System.out.println("fileUrl=" + jumpData);
            if (!"".equals(jumpData)) {
                String[] str = jumpData.split(",");
                if (str.length < 6) {
                    return;
                }
                String room_name = str[0];
                String wyim_status = str[1];
                String roomid = str[2];
                String wyim_roomid = str[3];
                String yunxinId_admin = str[4];
                String STREAM = str[5];
                // These keys are written into the intent's own extras bundle, so the started
                // activity also receives wap_url, wap_title and any keys left by earlier jumps.
                bundle.putString("room_id", roomid);
                bundle.putString("room_name", room_name);
                bundle.putString("STREAM", STREAM);
                bundle.putString("wyim_roomid", wyim_roomid);
                startActivityWithExtras(LiveActivity2.class, bundle);
            }
        } else if ("JumpLive".equals(jumpType)) {
            System.out.println("fileUrl=" + jumpData);
            if (!"".equals(jumpData)) {
                String[] str = jumpData.split(",");
                if (str.length < 5) {
                    return;
                }
                String room_name = str[0];
                String wyim_status = str[1];
                String roomid = str[2];
                String wyim_roomid = str[3];
                String yunxinId_admin = str[4];

                bundle.putString("jump_type_note", "0");
                bundle.putString("wyim_roomid", wyim_roomid);
                bundle.putString("admin_name", wyim_status);
                bundle.putString("yunxin_id", yunxinId_admin);
                bundle.putString("room_id", roomid);
                bundle.putString("room_name", room_name);

                startActivityWithExtras(ChatRoomActivity.class, bundle);
            }
        }
    }

    @JavascriptInterface
    @NotProguard
    public void MemberShare(final String shareInfo) {
        // Only logs the share info, on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("fileUrl=" + shareInfo);
            }
        });
    }

    @JavascriptInterface
    @NotProguard
    public void JumpLive(final String share_str) {
        System.out.println("JumpLive_str=" + share_str);
        if (!"".equals(share_str)) {
            String[] str = share_str.split(",");
            if (str.length < 5) {
                return;
            }
            String room_name = str[0];
            String wyim_status = str[1];
            String roomid = str[2];
            String wyim_roomid = str[3];
            String yunxinId_admin = str[4];
            bundle.putString("jump_type_note", "0");
            bundle.putString("wyim_roomid", wyim_roomid);
            bundle.putString("admin_name", wyim_status);
            bundle.putString("yunxin_id", yunxinId_admin);
            bundle.putString("room_id", roomid);
            bundle.putString("room_name", room_name);
            startActivityWithExtras(ChatRoomActivity.class, bundle);
        }
    }

    @JavascriptInterface
    @NotProguard
    public void UrlReload() {
        // JavaScript calls arrive off the UI thread, so the reload of wapUrl is posted to the UI
        // thread, where WebView must be used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("fileUrl=reload");
                webView.loadUrl(wapUrl);
            }
        });
    }

    @JavascriptInterface
    @NotProguard
    public void JumpPay(String goodsType) {
        System.out.println("fileUrl=" + goodsType);
        if ("9".equals(goodsType)) {
            startActivityWithExtras(SingleProductMallWebActivity.class, null);
        } else {
            Intent intent = new Intent(context, SingleProductMallWebActivity.class);
            intent.putExtra("GOODS_TYPE", goodsType);
            startActivity(intent);
        }
    }

    //调微信支付宝支付
    @JavascriptInterface
    @NotProguard
    public void WebPayOper(String type, String url, String orderId, String para) {
        Log.v("TAG", "交互 WebPayOper=" + type + ";" + url + ";" + orderId + ";" + para);
        try {
            JSONObject json = new JSONObject(para);
            operType = json.optString("oper_type");
            Log.v("TAG", " =" + json.optString("oper_type"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (type.equals("web_pay_ali")) {
            startActivity(new Intent(context, SinglePayWXOrAliWebActivity.class).putExtra("URL", url)
                    .putExtra("ORDER_ID", orderId).putExtra("TYPE", "SINGLE"));
        } else if (type.equals("web_pay_wx")) {
            startActivity(new Intent(context, SinglePayWXOrAliWebActivity2.class).putExtra("URL", url));
            // orderId2 and payType must be set before queryOrderStatus, because the request
            // builder reads both.
            orderId2 = orderId;
            payType = "PAY";
            queryOrderStatus();
        } else if (type.equals("pay_ali_niubi")) {
            startActivity(new Intent(context, SinglePayWXOrAliWebActivity.class).putExtra("URL", url)
                    .putExtra("ORDER_ID", orderId).putExtra("TYPE", "NB3000"));
        } else if (type.equals("pay_loading_niubi")) {
            startActivity(new Intent(context, SinglePayWXOrAliWebActivity2.class).putExtra("URL", url));
            orderId2 = orderId;
            payType = "NB3000";
            queryOrderStatus();
        }
    }

    /**
     * An inner class, so each listener instance holds a reference to the activity that created it.
     */
    public abstract class GoTiYanListener {
        public abstract void onPayResult(String msg, JSONObject json);
    }

    /**
     * Static and shared by all instances: the newest onCreate replaces it and onDestroy sets it to
     * null, so callers must check it for null.
     */
    public static GoTiYanListener tiYanListener;

    @Override
    public void startActivityWithExtras(Class<?> clz, Bundle extras) {
        Intent intentFromMain = new Intent(context, clz);
        if (extras != null)
            intentFromMain.putExtras(extras);
        startActivity(intentFromMain);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadWap();
        pageLoaded = false;
        tiYanListener = new GoTiYanListener() {
            @Override
            public void onPayResult(String msg, JSONObject json) {

                if (json.optString("is_show").equals("1")) {
                    startActivity(new Intent(context, TouristsOpenActivity.class).putExtra("ACCOUNT",
                            json.optString("member_account")).putExtra("PWD", json.optString("member_pw"))
                            .putExtra("TITLE", "支付成功").putExtra("FROM", "涨停宝").putExtra("TYPE", ""));
                } else {
                    new TiYanPopupWindow(context, pushDetailLayout, "支付成功", 1, "涨停宝", "");
                }
            }
        };

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;

        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tiYanListener = null;
        queryHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.reload();
    }

    /**
     * Decrypts the share reply: result "0" shows a fixed "分享成功" toast and "2" shows the server's
     * msg. Other results, network errors and parse errors show nothing.
     */
    public class MyStringMemberShareCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                System.out.println("response=" + response);
                response = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), response);
                System.out.println("str=" + response);
                JSONObject json = new JSONObject(response);
                String result = json.getString("result");
                if ("0".equals(result)) {
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, "分享成功", Toast.LENGTH_SHORT);
                } else if ("2".equals(result)) {
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, json.getString("msg"), Toast.LENGTH_SHORT);
                }

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("" + e);
            }
        }

    }

    @JavascriptInterface
    @NotProguard
    public void JumpPay(String type, String url,String reapal_orderid) {
        dispatchJump(type, url,reapal_orderid);
    }

}
