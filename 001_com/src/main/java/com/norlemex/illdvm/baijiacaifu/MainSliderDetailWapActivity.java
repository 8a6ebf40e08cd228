/*
 * Shows a web page in a WebView and lets that page's JavaScript drive native screens, full-screen
 * mode and payments. The base address comes from intent extras, or from the "url" query parameter
 * when the activity is opened by a link. initWebView configures the WebView, appends the app
 * version, member id and a prompt flag as path segments, and exposes this activity to page
 * scripts. For two payment kinds, the activity opens a payment screen and then polls order status
 * through queryHandler every 3 seconds until the server answers "0" or onDestroy sets destroyed.
 * onResume and onPause report entering and leaving the page over ApplicationClass.mMyBinder when
 * it exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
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

public class MainSliderDetailWapActivity extends BaseActivityNoNight {
    // 用来处理Html，Js交互的WebView
    public WebView webView;
    /**
     * detailUrl is the base page address that initWebView extends with path segments; title is
     * replaced by each page title the WebView reports; the share fields are filled by MemberShare.
     */
    String detailUrl,shareUrl,tag,title,shareTitle,shareLink,shareIcon;
    private LinearLayout mainLayout;
    ImageView emptyImage;
    RelativeLayout emptyLayout;

    @Override
    public void initViews() {
        // 允许绘制整个页面，便于截取长图
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.activity_mainslider_detail_wap);

    }

    /**
     * Empty hook type. Because it is an inner class, the instance stored in the static field below
     * keeps this activity reachable until onDestroy sets the field back to null.
     */
    public abstract class GoTiYanListener{

    }

    public static GoTiYanListener goTiYanListener;

    private long lastTime = 0;

    public ImageButton leftButton, rightButton;
    public TextView titleView;

    Runnable emptyRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Copies the extras into the intent only when they exist, so a null Bundle starts the target
     * with no extras instead of failing.
     */
    @Override
    public void startActivityWithExtras(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @Override
    public void initData() {
        context=this;
        // Falls back to an empty Bundle so the JavaScript bridge methods can always call putString
        // on bundle. That Bundle is shared, so keys from earlier calls stay in later launches.
        bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        tag=getIntent().getStringExtra("tag");
        detailUrl=getIntent().getStringExtra("wap_detail_url");
        title=getIntent().getStringExtra("wap_title");
        shareUrl=getIntent().getStringExtra("wap_share");
        System.out.println("180="+detailUrl+";wap_url_temp="+shareUrl+";"+title);

        Uri uri = getIntent().getData();
        Log.v("TAG","uridata="+uri);
        if(uri!=null) {
            detailUrl = shareUrl = uri.getQueryParameter("url");
            Log.v("TAG","mydata="+shareUrl);
        }

        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightButton = (ImageButton) findViewById(R.id.title_right_btn);
        rightButton.setBackgroundResource(R.drawable.ico_share_selector);
        // The share button is set up with its icon but kept hidden.
        rightButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setVisibility(View.VISIBLE);
        webView =findViewById(R.id.wv);
        mainLayout=findViewById(R.id.push_detail_main);
        emptyImage = (ImageView) findViewById(R.id.iv_1);
        emptyLayout=findViewById(R.id.rl_1_1);
    }

    /**
     * Handles the reply to a share report: the reply is decrypted with the key and iv string
     * resources and parsed as JSON. Result "0" shows a fixed success toast, "2" shows the server's
     * msg text, and any other result shows nothing.
     */
    public class MyStringMemberShareCallback extends StringCallback {
        MainSliderDetailWapActivity activity;
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                try {
                    System.out.println("response=" + response);
                    String str = AES.decrypt(activity.getResources().getString(R.string.key),
                            activity.getResources().getString(R.string.iv), response);
                    System.out.println("str=" + str);
                    JSONObject jsonObject = new JSONObject(str);
                    String result = jsonObject.getString("result");
                    // 数据操作成功
                    if ("0".equals(result)) {
                        MyToast.showToast(activity.context,R.mipmap.ico_topup_succeed, "分享成功", Toast.LENGTH_SHORT);
                    } else if ("2".equals(result)) {
                        String msg=jsonObject.getString("msg");
                        MyToast.showToast(activity.context,R.mipmap.ico_topup_succeed, msg, Toast.LENGTH_SHORT);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println(""+e);
                }
            } finally {
            }
        }
    }

    /**
     * 刷新回调
     */
    public static RefreshListener refreshListener;
    /**
     * Refresh hook that other code can reach through the static refreshListener. onCreate installs
     * an instance that reloads the WebView, and onDestroy clears it.
     */
    public abstract class RefreshListener{
        public abstract void refresh();
    }

    @Override
    public void initListeners() {
        // 设置监听
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Uses the same MyUtils.fromJpush call as the back key when the WebView has no
               // history left (see onKeyDown).
               MyUtils.fromJpush(MainSliderDetailWapActivity.this);
            }
        });
        rightButton.setOnClickListener(new OnDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });
        // Tapping the empty-state image retries the load only when a network is available. On
        // retry it shows the WebView again and runs loadPage, which resets every WebView setting
        // and client. Without a network it only shows a toast.
        emptyImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (NetworkAvailable.isNetworkAvailable(context)) {
                    webView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);

                    loadPage();
                } else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        // Same retry rule as the image above, for taps on the surrounding empty-state layout.
        emptyLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (NetworkAvailable.isNetworkAvailable(context)) {
                    webView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);

                    loadPage();
                } else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });


    }

    /**
     * Renders the WebView into a Bitmap through CaptureUtils and writes it as a PNG at quality 100
     * into the app's private data folder. It then opens ScreenShotLong_Activity with the path,
     * click "1" and portrait orientation. No transition animation is played, and the scrollbar
     * hidden by screenshotHandler is turned back on.
     */
    void captureScreenshot() {
        Bitmap bitmap = CaptureUtils.getWebViewBitmap(context, webView);
        System.out.print("bitmap.getByteCount=" + bitmap.getByteCount());
        String path = null;
        try {
            // Builds the folder "/data/data/<package>/screenshot" with a fixed file name, so each
            // capture overwrites the previous one.
            String dir = "/data/data/" + getApplicationContext().getPackageName() + "/screenshot";
            // path is set before the file is opened, so the next screen always receives this path
            // string, even when the write throws and the exception is dropped.
            path = dir + File.separator + "screenshot.png";

            File file = new File(path);
            FileOutputStream fs = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fs);
            fs.flush();
            fs.close();

        } catch (Exception e) {
        }
        bundle.putString("click", "1");
        bundle.putString("path", path);
        bundle.putString("orientation", "portrait");
        Intent intent = new Intent(context, ScreenShotLong_Activity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        webView.setVerticalScrollBarEnabled(true);//开放滚动条
    }

    @SuppressLint("HandlerLeak")
    private Handler screenshotHandler = new Handler() {
        public void handleMessage(Message msg) {
            String getresinfo = msg.getData().getString("str");
            switch (msg.what) {
                case -1:
                    try {
                        webView.scrollTo(0, 0);
                        webView.setVerticalScrollBarEnabled(false);//关闭滚动条
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        captureScreenshot();
                    }
                    break;
                case 1:
                    break;
                default:
                    break;
            }
        }
    };

    // 订单未完成时延迟再次查询
    private Handler queryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                queryOrderStatus();
            }
        }
    };

    /**
     * Builds the status request. orderType "PAY" asks for QueryGratuityStatus; any other value,
     * including "NB3000" or null, asks for QueryNBOrderStatus. member_id falls back to "0" when it
     * is not stored.
     */
    private String buildQueryOrderJson() throws JSONException {
        JSONObject obj = new JSONObject();
        if ("PAY".equals(orderType)) {
            obj.put("action", "QueryGratuityStatus");
        } else {
            obj.put("action", "QueryNBOrderStatus");
        }
        obj.put("member_id", preferences.getString("member_id", "0"));
        obj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        obj.put("order_id", orderId4);
        Log.v("TAG", "getQueryOrderStatusJSONObject=" + obj.toString());
        return obj.toString();
    }

    /**
     * Encrypts the JSON with the key and iv resources and posts it as the form body
     * "para=<ciphertext>" to the new_url resource. If building or encrypting throws here, no
     * callback runs, so no retry is scheduled and polling stops.
     */
    private void queryOrderStatus() {
        try {
            String str = buildQueryOrderJson();
            String para = "para=" + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), str);
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url))
                    .content(para).build().execute(new QueryOrderStatusCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether polling continues. Result "0" ends polling. A different result, a reply that
     * cannot be decrypted or parsed, or a network error schedules another query 3000 ms later,
     * unless the activity is destroyed. For example, if the result is "1" at time t, the next
     * query is sent at about t+3s.
     */
    private class QueryOrderStatusCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                String str = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(str);
                Log.v("TAG", "QueryOrderStatusCallback=" + jsonObject);
                if ("0".equals(jsonObject.getString("result"))) {
                    // For a "PAY" order, success calls requestAuthority and reloads the page so it
                    // shows the paid state. Other orders only show a success toast.
                    if ("PAY".equals(orderType)) {
                        requestAuthority();
                        webView.reload();
                    } else {
                        MyToast.showToast(context, R.mipmap.ico_topup_succeed, "充值成功", Toast.LENGTH_SHORT);
                    }
                    // Removes any retry still queued, including one from another polling chain
                    // started by an earlier payment, so nothing polls after success.
                    queryHandler.removeMessages(1);
                } else {
                    if (!destroyed) queryHandler.sendEmptyMessageDelayed(1, 3000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!destroyed) queryHandler.sendEmptyMessageDelayed(1, 3000L);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            if (!destroyed) {
                queryHandler.sendEmptyMessageDelayed(1, 3000L);
            }
        }
    }

    /**
     * Builds the page-entry report sent from onResume. onPause resets come_from_JPush to false, so
     * only resumes before the first pause send the _Push action; later resumes send the plain
     * action.
     */
    public String buildDetailJson() throws JSONException {
        JSONObject obj = new JSONObject();
        if(preferences.getBoolean("come_from_JPush",false)){
            // 动作标识为活动提示推送
            obj.put("action", "MainSliderDetailWapActivity_Push");
        }else {
            // 动作标识为活动提示详细
            obj.put("action", "MainSliderDetailWapActivity");
        }
        obj.put("wap_url",detailUrl);
        obj.put("member_id", preferences.getString("member_id", "0"));
        obj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        obj.put("title",title);
        System.out.println(obj.toString());
        return obj.toString();


    }


    /**
     * Reloads from scratch by running the full WebView setup again.
     */
    public void loadPage() {
        initWebView("");
    }



    /**
     * Sets up scripting, DOM storage, zoom and wide-viewport scaling, clears the old content, and
     * installs the download, chrome and navigation handlers. It then loads the decorated URL and
     * registers this activity as the "wst" JavaScript object. The parameter is not read.
     */
    public WebView initWebView(String mLoadDataError) {

        WebSettings webSettings = webView.getSettings();
        // 禁止保存密码
        webSettings.setSavePassword(false);
        // 禁止保存表单
        webSettings.setSaveFormData(false);
        // Enable Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true); // 关键点
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true); // 关键点
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webView.requestFocus();
        // Blanks the view first, so a retry does not leave the previous page visible while the new
        // URL loads.
        webView.loadData("", "text/html", "UTF-8");

        // Downloads are not handled in-app: the file URL is handed to the system as an ACTION_VIEW
        // intent.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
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
        // 改变title
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pagetitle) {
                super.onReceivedTitle(view, pagetitle);
                Log.v("TAG","title=="+pagetitle);
                titleView.setText(""+pagetitle);
                title = pagetitle;//更新标题
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // WebView加载的页面开始加载的时候会回调到这个方法。
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                System.out.println("++++++");

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            /**
             * http(s)链接在当前WebView中加载，其他协议交给系统处理
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links stay in this WebView. Other schemes, such as tel: or an
                // app-store link, are sent to the system. If no app can handle them, the exception
                // is caught, a toast is shown and false is returned, which lets the WebView try
                // the URL itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {

                    view.loadUrl(url);

                    return true;
                }

                Intent intent;
                try {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // 防止crash(如针对URL,应用市场没有应用处理的异常)
                    if (context != null)
                        Toast.makeText(context, "请先下载视频安全控件", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            /**
             * 证书错误时交由默认处理（取消加载）
             */
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        Log.v("TAG","339="+detailUrl+"/app_version/" + MyUtils.getLocalVersion(getApplicationContext()) + "/member_id/" + preferences.getString("member_id", "0") + "/prompt_show/" + preferences.getString("PROMPT_SHOW" + preferences.getString("member_id", "0"), "1"));
        // The loaded address is detailUrl + "/app_version/<v>/member_id/<id>/prompt_show/<flag>".
        // The flag is read from the key "PROMPT_SHOW" followed by the member id, with a default of
        // "1". For example, with no stored member, the id is "0", the key is "PROMPT_SHOW0" and
        // the flag is "1".
        webView.loadUrl(detailUrl+"/app_version/" + MyUtils.getLocalVersion(getApplicationContext()) + "/member_id/" + preferences.getString("member_id", "0") + "/prompt_show/" + preferences.getString("PROMPT_SHOW" + preferences.getString("member_id", "0"), "1"));

        // 映射Js方法名和java方法
        webView.addJavascriptInterface(this, "wst");
        webView.setOnLongClickListener(null);
        return webView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // loadPage needs webView, so initData must have assigned it before this point. Both static
        // hooks are published only after the first load has started.
        super.onCreate(savedInstanceState);
        loadPage();
        refreshListener = new RefreshListener() {
            @Override
            public void refresh() {
                Log.v("TAG", "140刷新");
                      webView.reload();
            }
        };
        goTiYanListener = new GoTiYanListener() {
      };

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting destroyed stops the order-status callbacks from posting new retries. Removing
        // all queued messages stops retries that were already scheduled.
        destroyed = true;
        queryHandler.removeCallbacksAndMessages(null);
        // Clearing the static hooks drops their references to this activity.
        goTiYanListener = null;
        refreshListener = null;
        // 释放WebView
        webView.resumeTimers();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key first walks the WebView's history. Only at the first page does it call
        // MyUtils.fromJpush and then fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyUtils.fromJpush(this);
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();

        // Restores the app-wide default night mode from the "isNight" preference when leaving;
        // false or a missing value means day mode.
        if (!preferences.getBoolean("isNight", false)) {
            // 当前白天
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            System.out.println("白天");

        } else {
            // 当前夜间
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            System.out.println("黑天");
        }
        webView.onPause();
        try {
            if (context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    // Reports leaving the page over the binder, but only when the binder has been
                    // created.
                    ApplicationClass.mMyBinder.sendMessage(buildLeaveJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // commit writes the flag right away, so the next buildDetailJson sees the non-push action.
        editor.putBoolean("come_from_JPush",false).commit();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads the page, so state changed elsewhere, such as a
        // finished payment, is shown.
        webView.reload();
        webView.onResume();

        try {
            if (context != null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance();
                    // Reports entering the page, with the push or non-push action chosen by
                    // buildDetailJson.
                    ApplicationClass.mMyBinder.sendMessage(buildDetailJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    //webview加载的js调用java方法
    //webView中点击PDF，调用PDFActivity打开相应PDF
    @JavascriptInterface
    @NotProguard
    public void startFunction(String fileUrl,String fileName) {
        // Called from page JavaScript. It passes the PDF address and name to PDFActivity through
        // the shared bundle.
        Log.v("TAG","交互 startFunction="+fileUrl+";"+fileName);
        System.out.println("fileUrl=" + fileUrl);
        System.out.println("fileName=" + fileName);
        bundle.putString("pdf_file", fileUrl);
        bundle.putString("pdf_file_name", fileName);
        startActivityWithExtras(PDFActivity.class, bundle);

    }
    //Html调指定的直播列表
    @JavascriptInterface
    @NotProguard
    public void JumpLive(String str) {

        // Expects "room_name,admin_name,room_id,wyim_roomid,yunxin_id". For example, "A,B,C,D,E"
        // stores room_name A and yunxin_id E. A string with fewer than five fields is ignored, and
        // fields beyond the fifth are dropped.
        System.out.println("JumpLive_str=" + str);
        if (!"".equals(str)) {
            String[] info=str.split(",");
            if (info.length < 5) {
                return;
            }
            bundle.putString("jump_type_note", "0");
            bundle.putString("wyim_roomid", info[3]);
            bundle.putString("admin_name",info[1] );
            bundle.putString("yunxin_id", info[4]);
            bundle.putString("room_id", info[2]);
            bundle.putString("room_name",info[0] );
            startActivityWithExtras(ChatRoomActivity.class, bundle);
        }

    }

    @JavascriptInterface
    @NotProguard
    public void JumpLive(String room_name, String admin_name, String room_id, String wyim_roomid, String yunxin_id) {
        // Same ChatRoomActivity launch as the one-string form, with the five values passed as
        // separate arguments.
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

//    Html调指定的直播间
    @JavascriptInterface
    @NotProguard
    public void GlobalJump(final String jump_code, final String url) {
        // Only the jump codes "JumpLiveUrl" and "JumpLive" act; others are ignored. "JumpLiveUrl"
        // needs six comma-separated fields (title, count, room_id, wyim_roomid, yunxin_id, stream)
        // and opens LiveActivity2 with room_id, room_name, STREAM and wyim_roomid. "JumpLive"
        // parses the same five fields as JumpLive(String).
        Log.v("TAG","GlobalJump="+jump_code+";;;"+url);
        if ("JumpLiveUrl".equals(jump_code)) {

            System.out.println("fileUrl=" + url);
            if (!"".equals(url)) {
                String[] info = url.split(",");
                if (info.length < 6) {
                    return;
                }
                String roomTitle = info[0];
                String goodNum = info[1];
                String room_id = info[2];
                String wyim_roomid = info[3];
                String yunxin_id = info[4];
                String STREAM = info[5];
                bundle.putString("room_id", room_id);
                bundle.putString("room_name", roomTitle);
                bundle.putString("STREAM", STREAM);
                bundle.putString("wyim_roomid", wyim_roomid);
                startActivityWithExtras(LiveActivity2.class, bundle);
            }
        }else if ("JumpLive".equals(jump_code)) {

                System.out.println("fileUrl=" + url);
                if (!"".equals(url)) {
                    String[] info = url.split(",");
                    if (info.length < 5) {
                        return;
                    }


                    bundle.putString("jump_type_note", "0");
                    bundle.putString("wyim_roomid", info[3]);
                    bundle.putString("admin_name", info[1]);
                    bundle.putString("yunxin_id", info[4]);
                    bundle.putString("room_id", info[2]);
                    bundle.putString("room_name", info[0]);
                    startActivityWithExtras(ChatRoomActivity.class, bundle);
                }

        }
    }


    //Html调分享
    @JavascriptInterface
    @NotProguard
    public void MemberShare(final String fileUrl) {

        // Bridge calls arrive on a WebView thread, not the main thread, so the share dialog is
        // shown from runOnUiThread. The string must hold at least three fields: title, icon and
        // link.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("fileUrl=" + fileUrl);
                if (!"".equals(fileUrl)) {
                    String[] info=fileUrl.split(",");
                    if (info.length < 3) {
                        return;
                    }
                    shareTitle=info[0];
                    shareIcon=info[1];
                    shareLink=info[2];
                    showFirstLoginShareDialog();

                }
            }
        });
    }

    //Html调刷新
    @JavascriptInterface
    @NotProguard
    public void UrlReload() {

        // Reloads on the main thread with detailUrl as is, without the version, member and prompt
        // segments that initWebView appends.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("fileUrl=reload");

                        webView.loadUrl(detailUrl);
            }
        });
    }



    //调到我要支付
    @JavascriptInterface
    @NotProguard
    public void JumpPay(final String fullSmelementid, final String fullSmvalue, String output_td) {
        // For element "fullScreen", the value "true" hides the title bar, paints the background
        // black and lays content under the status bar. The value "false" restores the white
        // background, the title bar and a light status bar. On devices from one manufacturer, the
        // status bar text tint is also switched. In every case, including full-screen requests,
        // all three arguments then go to dispatchJump.
        Log.v("TAG","交互 JumpPay="+fullSmelementid+";"+fullSmvalue+";"+output_td);
        if (fullSmelementid.equals("fullScreen")) {
            if (fullSmvalue.equals("true")) {
                System.out.println("进入全屏true");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.push_detail_main).setBackgroundResource(R.color.black);
                        findViewById(R.id.title_relative_1).setVisibility(View.GONE);
                        //全屏
                        getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                            setMiuiStatusBarDark(MainSliderDetailWapActivity.this, false);
                        }
                    }
                });

            } else if (fullSmvalue.equals("false")){
                System.out.println("退出全屏true");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.push_detail_main).setBackgroundResource(R.color.white);
                        findViewById(R.id.title_relative_1).setVisibility(View.VISIBLE);
                        getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                            setMiuiStatusBarDark(MainSliderDetailWapActivity.this, true);
                        }
                    }
                });
            }
        }
        dispatchJump(fullSmelementid,fullSmvalue,output_td);
    }


    //支付
    String payOperType;
    /**
     * payOperType is taken from the "oper_type" key of play_memo. If play_memo is not valid JSON,
     * the previous value is kept.
     */
    @JavascriptInterface
    @NotProguard
    public void WebPayOper(final String paymode_type, final String url, final String order_id, String play_memo) {

        Log.v("TAG","交互 WebPayOper="+paymode_type+";"+url+";"+order_id+";"+play_memo);
        try {
            JSONObject jsonObject=new JSONObject(play_memo);
            payOperType=jsonObject.optString("oper_type");
            Log.v("TAG"," ="+jsonObject.optString("oper_type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Handles four payment modes; any other paymode_type does nothing. The two "web_pay_"
        // modes go through NetWork.checkBindPhoneThenStart and act only in onBindPhoneNotShown.
        // Only "web_pay_wx" and "pay_loading_niubi" start polling. For example,
        // "pay_loading_niubi" sets orderType "NB3000", so the query uses QueryNBOrderStatus and
        // success shows the top-up toast.
        if ("web_pay_ali".equals(paymode_type)) {
            //支付宝方式
            NetWork.checkBindPhoneThenStart(context,"支付宝",new NetWork.MyCallback(){
                @Override
                public void onBindPhoneNotShown() {
                    startActivity(new Intent(context,SinglePayWXOrAliWebActivity.class).putExtra("URL",url).putExtra("ORDER_ID",order_id).putExtra("TYPE","REWARD"));

                }
            });

        }else if ("web_pay_wx".equals(paymode_type)) {
            //微信方式
            NetWork.checkBindPhoneThenStart(context,"微信",new NetWork.MyCallback(){
                @Override
                public void onBindPhoneNotShown() {
                    startActivity(new Intent(context,SinglePayWXOrAliWebActivity2.class).putExtra("URL",url));
                    // orderId4 and orderType must be set before queryOrderStatus, because
                    // buildQueryOrderJson reads them.
                    orderId4=order_id;
                    orderType="PAY";
                    queryOrderStatus();
                }});



        }else if ("pay_ali_niubi".equals(paymode_type)) {
            //支付宝方式
            startActivity(new Intent(context,SinglePayWXOrAliWebActivity.class).putExtra("URL",url).putExtra("ORDER_ID",order_id).putExtra("TYPE","NB3000"));


        }else if ("pay_loading_niubi".equals(paymode_type)) {
            //微信方式
            startActivity(new Intent(context,SinglePayWXOrAliWebActivity2.class).putExtra("URL",url));
            orderId4=order_id;
            orderType="NB3000";
            queryOrderStatus();

        }

    }
    /**
     * orderType is "PAY" or "NB3000", and orderId4 is the order being polled. A new payment
     * replaces both, so every polling chain still running queries the latest order.
     */
    private String orderType;
    private String orderId4;
    /**
     * Set only in onDestroy. Once true, the status callbacks stop rescheduling.
     */
    private boolean destroyed;
}
