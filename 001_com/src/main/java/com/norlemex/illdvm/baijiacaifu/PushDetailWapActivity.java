/*
 * Shows a detail page in a WebView and lets that page drive the app through JavaScript methods
 * exposed under the name "wst". Those methods open chat or live rooms, stock details, sharing and
 * payment screens, or reload the page. initData reads the detail URL from the intent extras and
 * appends the member id. setupWebView loads it from onCreate, and the retry views load it again
 * after a main-frame error. The bundle field holds the incoming extras and collects the keys each
 * JavaScript call adds before it is handed to the next activity. For two payment types it polls an
 * AES-encrypted order-status request through orderQueryHandler, and on resume and pause it reports
 * page entry and exit through the application's binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.CaptureUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Most of the work happens in callbacks: WebView and JavaScript callbacks, OkHttp responses and
 * Handler messages. Instance fields carry state between them, so the order in which these
 * callbacks arrive matters more than the order of methods in the class.
 */
public class PushDetailWapActivity extends BaseActivityNoNight {
    RelativeLayout reloadLayout;
    LinearLayout retryLayout;
    public WebView webView;
    public ImageButton titleLeftButton;
    public ImageButton shareButton;
    public TextView titleTextView;
    private LinearLayout pushDetailMain;
    /**
     * wapUrl is the plain page address used for sharing. wapDetailUrl is the address the WebView
     * actually loads. title can be filled in later from the page's own title when the extras
     * supply none.
     */
    String wapUrl, wapDetailUrl, pushId, status, title, shareTitle, shareUrl, shareContent;
    @SuppressLint("HandlerLeak")
    private Handler screenshotHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final Bundle data = msg.getData();
            String string = data.getString("str");
            switch (msg.what) {
                case -1:
                    try {
                        webView.scrollTo(0, 0);
                        webView.setVerticalScrollBarEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        takeScreenshot();
                    }
                    break;
            }
        }

    };
    private boolean initialized;
    private long lastTimestamp = 0;
    /**
     * WebPayOper sets both fields before polling starts. payType is "PAY" or "NB3000" and chooses
     * the query action. orderId6 is the order number sent with every status query.
     */
    private String payType, orderId6;
    String operType;
    // Polls the order status until the server reports success
    private Handler orderQueryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    queryOrderStatus();
                    break;
            }
        }
    };

    /**
     * Decrypts the response with the same key and iv resources used for the request. A result of
     * "0" ends polling. Any other result, a decrypt or JSON failure, or a network error schedules
     * another query 3000 ms later. The isDestroyed checks stop new queries from being scheduled
     * once the activity is gone, so a response that arrives late cannot restart the loop.
     */
    private class QueryOrderStatusCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                String str = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(str);
                Log.v("TAG", "QueryOrderStatusCallback=" + jsonObject);
                if ("0".equals(jsonObject.getString("result"))) {
                    // For the "PAY" type the page is reloaded after requestAuthority so it can
                    // show the paid state. The other type only shows a toast.
                    if ("PAY".equals(payType)) {
                        requestAuthority();
                        webView.reload();
                    } else {
                        MyToast.showToast(context, R.mipmap.ico_topup_succeed, "充值成功", 0);
                    }
                    // Clears any query still queued so that only one polling chain stays active
                    // after success.
                    orderQueryHandler.removeMessages(1);
                } else {
                    if (!isDestroyed()) orderQueryHandler.sendEmptyMessageDelayed(1, 3000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!isDestroyed()) orderQueryHandler.sendEmptyMessageDelayed(1, 3000);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            if (!isDestroyed()) orderQueryHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    /**
     * Decrypts a share-result response. A result of "0" shows a fixed success toast, "2" shows the
     * server's msg text, and any other result shows nothing. Errors are only printed.
     */
    public class MyStringMemberShareCallback extends StringCallback {
        PushDetailWapActivity activity;

        @Override
        public void onResponse(String response, int id) {
            try {
                System.out.println("response=" + response);
                String str = AES.decrypt(activity.getResources().getString(R.string.key), activity.getResources().getString(R.string.iv), response);
                System.out.println("str=" + str);
                JSONObject jsonObject = new JSONObject(str);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, "分享成功", 0);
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

    /**
     * Worked example: with payType "PAY" the action is QueryGratuityStatus, and with "NB3000" (or
     * anything else) it is QueryNBOrderStatus. When no member_id is stored, "0" is sent in its
     * place.
     */
    private String buildQueryOrderStatusJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if ("PAY".equals(payType)) {
            jsonObject.put("action", "QueryGratuityStatus");
        } else {
            jsonObject.put("action", "QueryNBOrderStatus");
        }
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("order_id", orderId6);
                Log.v("TAG", "getQueryOrderStatusJSONObject="+jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Encrypts the JSON and posts it form-encoded as para=<cipher text>. The call is asynchronous,
     * so the next poll is scheduled from QueryOrderStatusCallback and not here. Exceptions while
     * building the request are printed, and polling then stops.
     */
    private void queryOrderStatus() {
        try {
            String str = buildQueryOrderStatusJson();
            String para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), str);
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url)).content(para).build().execute(new QueryOrderStatusCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivityWithExtras(Class<?> newActivity, Bundle extras) {
        Intent intent = new Intent(context, newActivity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void initData() {
        context = this;
        bundle = getIntent().getExtras();
        wapUrl = bundle.getString("wap_url");
        if ("".equals(wapUrl)) {
            wapDetailUrl = bundle.getString("wap_detail_url");
        } else {
            wapDetailUrl = bundle.getString("wap_detail_url") + "&member_id=" + preferences.getString("member_id", "");
        }
        title = bundle.getString("wap_title");
        status = bundle.getString("status");
        System.out.println("status" + status);
        if ("0".equals(status)) {
            pushId = bundle.getString("push_id");
        } else if ("3".equals(status)) {

        }
        System.out.println("wap_detail_url" + wapDetailUrl);
        System.out.println("wap_url_temp" + wapUrl);
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        shareButton = (ImageButton) findViewById(R.id.title_right_btn);
        shareButton.setBackgroundResource(R.drawable.ico_share_selector);
        shareButton.setVisibility(View.GONE);
        titleTextView = (TextView) findViewById(R.id.title_textview);
        titleTextView.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.wv);
        pushDetailMain = (LinearLayout) findViewById(R.id.push_detail_main);
        retryLayout = (LinearLayout) findViewById(R.id.iv_1);
        reloadLayout = (RelativeLayout)findViewById(R.id.rl_1_1);
    }

    @Override
    public void initViews() {
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.activity_push_detail_wap);
    }

    @JavascriptInterface
    @NotProguard
    public void JumpLive(String str) {
        System.out.println("JumpLive_str=" + str);
        if (!"".equals(str)) {
            String[] split = str.split(",");
            // String.split drops trailing empty fields, so "A,B,7,9," yields only four parts and
            // returns here without opening anything.
            if (split.length < 5) {
                return;
            }
            String room_name = split[0];
            String admin_name = split[1];
            String room_id = split[2];
            String wyim_roomid = split[3];
            String yunxin_id = split[4];
            bundle.putString("jump_type_note", "0");
            bundle.putString("wyim_roomid", wyim_roomid);
            bundle.putString("admin_name", admin_name);
            bundle.putString("yunxin_id", yunxin_id);
            bundle.putString("room_id", room_id);
            bundle.putString("room_name", room_name);
            startActivityWithExtras(ChatRoomActivity.class, bundle);
        }
    }

    @JavascriptInterface
    @NotProguard
    public void JumpLive(String room_name, String admin_name, String room_id, String wyim_roomid, String yunxin_id) {
        System.out.println("JumpLive_room_name=" + room_name);
        System.out.println("JumpLive_admin_name=" + admin_name);
        System.out.println("JumpLive_room_id=" + room_id);
        System.out.println("JumpLive_wyim_roomid=" + wyim_roomid);
        System.out.println("JumpLive_yunxin_id=" + yunxin_id);
        bundle.putString("jump_type_note", "0");
        bundle.putString("wyim_roomid", wyim_roomid);
        bundle.putString("admin_name", admin_name);
        bundle.putString("yunxin_id", yunxin_id);
        bundle.putString("room_id", room_id);
        bundle.putString("room_name", room_name);
        startActivityWithExtras(ChatRoomActivity.class, bundle);
    }



    @JavascriptInterface
    @NotProguard
    public void JumpPay(final String str1, String str2, final String str3){

        dispatchJump(str1,str2,str3);
    }


    @JavascriptInterface
    @NotProguard
    public void GlobalJump(String str1, final String str2){
        if ("JumpLiveUrl".equals(str1)){
            System.out.println("fileUrl=" + str2);
            if (!"".equals(str2)) {
                String[] split = str2.split(",");
                // Needs six fields. Example: "N,adm,12,34,56,S" sets room_name N, room_id 12,
                // wyim_roomid 34 and STREAM S.
                if (split.length < 6) {
                    return;
                }
                String jump_type_note = split[0];
                String admin_name = split[1];
                String room_id1 = split[2];
                String wyim_roomid = split[3];
                String yunxin_id = split[4];
                String room_id = split[5];
                bundle.putString("room_id",room_id1);
                bundle.putString("room_name",jump_type_note);
                bundle.putString("STREAM",room_id);
                bundle.putString("wyim_roomid",wyim_roomid);
                startActivityWithExtras(LiveActivity2.class, bundle);
            }
        }else if ("JumpLive".equals(str1)){
            System.out.println("fileUrl=" + str2);
            if (!"".equals(str2)) {
                String[] split = str2.split(",");
                // Uses the same field order and minimum count as JumpLive(String).
                if (split.length < 5) {
                    return;
                }
                bundle.putString("jump_type_note", "0");
                bundle.putString("wyim_roomid", split[3]);
                bundle.putString("admin_name", split[1]);
                bundle.putString("yunxin_id", split[4]);
                bundle.putString("room_id", split[2]);
                bundle.putString("room_name", split[0]);
                startActivityWithExtras(ChatRoomActivity.class, bundle);
            }
        }
    }

    @JavascriptInterface
    @NotProguard
    public void MemberShare(final String JsonData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("fileUrl=" + JsonData);
                if (!"".equals(JsonData)) {
                    String[] split = JsonData.split(",");
                    if (split.length < 3) {
                        return;
                    }
                shareTitle = split[0];
                shareContent = split[1];
                shareUrl = split[2];
                showFirstLoginShareDialog();
            }
        }});
    }

    @JavascriptInterface
    @NotProguard
    public void UrlReload() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("fileUrl=reload");
                webView.loadUrl(wapDetailUrl);
            }
        });
    }

    @JavascriptInterface
    @NotProguard
    public void startFunction(String str1,String str2) {
        System.out.println("str=" + str1+"|str2="+str2);
        KLineUntils.finishDetailActivities();
        bundle.putString("security_id", str1);
        bundle.putString("symbol", str2);
        bundle.putString("color", "3");
        startActivityWithExtras(DiagnosisStockDetailActivity2.class, bundle);
    }

    @JavascriptInterface
    public void startFunction(String str) {

    }

    @JavascriptInterface
    public void startFunction() {

    }

    @JavascriptInterface
    @NotProguard
    public void WebPayOper(String payType, String url, String orderNum, String str) {
        Log.v("TAG", "交互 WebPayOper=" + payType + ";" + url + ";" + orderNum + ";" + str);
        try {
            JSONObject jsonObject = new JSONObject(str);
            operType= jsonObject.optString("oper_type");
            Log.v("TAG"," ="+jsonObject.optString("oper_type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // There are four cases. The two "ali" types open SinglePayWXOrAliWebActivity with an order
        // id and a TYPE of REWARD or NB3000, and do not poll. web_pay_wx and pay_loading_niubi
        // open SinglePayWXOrAliWebActivity2 and start polling at once with type "PAY" or "NB3000".
        // Any other payType does nothing.
        if ("web_pay_ali".equals(payType)) {
            NetWork.checkBindPhoneThenStart(context, "支付宝", new NetWork.MyCallback() {
                @Override
                public void onBindPhoneNotShown() {
                    startActivity(new Intent(context, SinglePayWXOrAliWebActivity.class).putExtra("URL", url).putExtra("ORDER_ID", orderNum).putExtra("TYPE", "REWARD"));
                }
            });
        } else if ("web_pay_wx".equals(payType)) {
            NetWork.checkBindPhoneThenStart(context, "微信", new NetWork.MyCallback() {
                @Override
                public void onBindPhoneNotShown() {
                    startActivity(new Intent(context, SinglePayWXOrAliWebActivity2.class).putExtra("URL", url));
                    // orderId6 and payType must be set before queryOrderStatus runs, because
                    // buildQueryOrderStatusJson reads both.
                    orderId6 = orderNum;
                    PushDetailWapActivity.this.payType = "PAY";
                    queryOrderStatus();
                }
            });
        } else if ("pay_ali_niubi".equals(payType)) {
            startActivity(new Intent(context, SinglePayWXOrAliWebActivity.class).putExtra("URL", url).putExtra("ORDER_ID", orderNum).putExtra("TYPE", "NB3000"));
        } else if ("pay_loading_niubi".equals(payType)) {
            startActivity(new Intent(context, SinglePayWXOrAliWebActivity2.class).putExtra("URL", url));
            orderId6 = orderNum;
            this.payType = "NB3000";
            queryOrderStatus();
        }
    }

    @Override
    public void initListeners() {
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (MyUtils.fromJpush(PushDetailWapActivity.this)) {
                    setResult(2);
                    finish();
                }
            }
        });
        // The 3000 is the interval in milliseconds within which repeated taps do not reach
        // onNoDoubleClick, so fast double taps open only one share flow.
        shareButton.setOnClickListener(new OnDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View arg0) {
                shareTitle = title;
                shareContent = "我正在使用“星辰财讯”查看股票信息，星辰财讯助您运筹帷幄、决胜掌中";
                // Sharing uses wapUrl, not the member-specific wapDetailUrl that the WebView
                // loads.
                shareUrl = wapUrl;
                Log.v("TAG", "wap_title" + shareTitle);
                showFirstLoginShareDialog();
            }
        });

        // With no network the error view stays and only a toast is shown. With a network,
        // loadWebPage reruns the full WebView setup and loads the detail URL again.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkAvailable.isNetworkAvailable(context)){
                    webView.setVisibility(View.VISIBLE);
                    retryLayout.setVisibility(View.GONE);
                    loadWebPage();
                }else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }
            }
        });

                // Behaves exactly like the retry layout's listener. onReceivedError enables this
                // view when a main-frame load fails.
                reloadLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkAvailable.isNetworkAvailable(context)){
                            webView.setVisibility(View.VISIBLE);
                            retryLayout.setVisibility(View.GONE);
                            loadWebPage();
                        }else {
                            Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }


    /**
     * Renders the WebView to a bitmap and writes it as PNG to screenshot/screenshot.png under the
     * app's data directory. The path then goes in the shared bundle with click "1" and orientation
     * "portrait" for ScreenShotLong_Activity. The scrollbar is turned back on at the end.
     */
    void takeScreenshot() {
        Bitmap bitmap = CaptureUtils.getWebViewBitmap(context, webView);
        System.out.print("bitmap.getByteCount=" + bitmap.getByteCount());
        String mPhonePath=null;
        try {
            String mPhoneRoot = "/data/data/" + getApplicationContext().getPackageName() + "/screenshot";
            mPhonePath = mPhoneRoot + File.separator + "screenshot.png";
            File path = new File(mPhonePath);
            FileOutputStream fos = null;
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
        }
        bundle.putString("click", "1");
        bundle.putString("path", mPhonePath);
        bundle.putString("orientation", "portrait");
        Intent intent = new Intent(context, ScreenShotLong_Activity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        webView.setVerticalScrollBarEnabled(true);
    }






    /**
     * The action depends on status and on the come_from_JPush flag. Example: status
     * "hotstrikeshot" with the flag true gives "HotStrikeShotList_Detail_Push", and with it false
     * gives "HotStrikeShotList_Detail". A status outside the four listed values, such as "0",
     * produces JSON with no action key.
     */
    public String getPushDetailJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if ("hotstrikeshot".equals(status)) {
            if (preferences.getBoolean("come_from_JPush", false)) {
                jsonObject.put("action", "HotStrikeShotList_Detail_Push");
            } else {
                jsonObject.put("action", "HotStrikeShotList_Detail");
            }
        } else if ("refineresearchreport".equals(status)) {
            if (preferences.getBoolean("come_from_JPush", false)) {
                jsonObject.put("action", "RefineResearchReportList_Detail_Push");
            } else {
                jsonObject.put("action", "RefineResearchReportList_Detail");
            }
        } else if ("LiveRoomNoticeList_Detail".equals(status)) {
            if (preferences.getBoolean("come_from_JPush", false)) {
                jsonObject.put("action", "LiveRoomNoticeList_Detail_Push");
            } else {
                jsonObject.put("action", "LiveRoomNoticeList_Detail");
            }
        } else if ("3".equals(status)) {
            if (preferences.getBoolean("come_from_JPush", false)) {
                jsonObject.put("action", "getPushList_Detail_Push");
            } else {
                jsonObject.put("action", "getPushList_Detail");
            }
        }
        jsonObject.put("wap_url", wapDetailUrl);
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("title", title);
        System.out.println("" + jsonObject.toString());
        return jsonObject.toString();
    }

    public void loadWebPage() {
        setupWebView("");
    }

    /**
     * The URL argument is not read. The page always comes from wapDetailUrl, so that field must be
     * set (by initData) before the first call.
     */
    public WebView setupWebView(String URL) {


        WebSettings webSettings = webView.getSettings();

        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setSupportZoom(true);
        // Wide viewport plus overview mode lays the page out at its declared width and then scales
        // it to fit the screen. Zoom is supported, but built-in controls are off, so WebView's own
        // pinch and button zoom stay inactive.
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        webView.requestFocus();

        webView.loadData("","text/html","UTF-8");



        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                System.out.println("TITLE=" + title);
                if ("".equals(PushDetailWapActivity.this.title)||PushDetailWapActivity.this.title==null) {
                    PushDetailWapActivity.this.title=title;
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }
                webView.setVisibility(View.GONE);
                retryLayout.setVisibility(View.VISIBLE);

                reloadLayout.setEnabled(true);
                reloadLayout.setClickable(true);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Context context;
                    if ((context = PushDetailWapActivity.this.context) != null) {
                        Toast.makeText(context, "请先下载视频安全控件", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
                return true;

            }

        });

        webView.loadUrl(wapDetailUrl);
        webView.addJavascriptInterface(this, "wst");
        return webView;
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        orderQueryHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendBroadcast(new Intent(Constants.flushMessageIconAction2));

        initialized = false;

        loadWebPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Log.v("TAG", "onKeyDown=" + getIntent().getExtras().getString("from_uri", "") + "++");
            if (MyUtils.fromJpush(this)) {
                setResult(2);
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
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
        editor.putBoolean("come_from_JPush", false);
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(getPushDetailJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
