/*
 * Shows one web page, whose address comes from the "fileUrl" intent extra, in a WebView that the
 * page's script can call through the "wst" bridge. initViews sets the layout and initData binds
 * the views and reads the address; onCreate then configures the WebView and loads that address.
 * Script calls such as GlobalJump, JumpPay and MemberShare split comma-separated strings into
 * extras for other screens, or into share fields followed by the share dialog. For a screenshot, a
 * -1 message to captureHandler scrolls to the top and calls captureScreenshot, which writes a PNG
 * and opens ScreenShotLong_Activity with its path. onResume and onPause report entering and
 * leaving the page through the application binder, when one exists.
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
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.CaptureUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.MyLoading;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LimitUpListDetailWapActivity extends BaseActivityNoNight {

    public TextView titleView;
    public ImageButton leftButton;
    public TextView rightButton;
    public WebView webView;
    RelativeLayout errorLayout;
    RelativeLayout listEntryLayout;
    ImageView errorImage;
    /**
     * shareLink, pageTitle and shareDesc are filled by MemberShare; pageTitle is also overwritten
     * by each title the page reports, so whichever of the two ran last decides it.
     */
    String shareLink;
    String pageTitle;
    String shareDesc;
    /**
     * Address from the launching intent: it is loaded first, reloaded by UrlReload, used as the
     * host that stays in the WebView, and sent in the report.
     */
    String url;
    private LinearLayout mainLayout;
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
    public void GlobalJump(String fileUrl,String module){
        if("JumpLiveUrl".equals(fileUrl)){
            // 跳转到直播页
            System.out.println("fileUrl=" + module);
            if(!"".equals(module)) {
                String[] split = module.split(",");
                // String.split drops trailing empty fields, so "a,b,c,d,e," yields five parts and
                // is rejected here just like a string with only five fields.
                if (split.length < 6) {
                    return;
                }
                String room_name = split[0];
                String admin_name = split[1];
                String room_id = split[2];
                String wyim_roomid = split[3];
                String yunxin_id = split[4];
                String STREAM = split[5];
                // From "a,b,c,d,e,f" this stores room_name a, room_id c, wyim_roomid d and STREAM
                // f; the admin_name and yunxin_id fields are read but not passed on.
                bundle.putString("room_id", room_id);
                bundle.putString("room_name", room_name);
                bundle.putString("STREAM", STREAM);
                bundle.putString("wyim_roomid", wyim_roomid);
                startActivityWithExtras(LiveActivity2.class, bundle);
            }
        }else if("JumpLive".equals(fileUrl)){

            //跳转到聊天室直播间
            System.out.println("fileUrl=" + module);
            if(!"".equals(module)) {
                String[] split = module.split(",");
                // The chat room needs only five fields, so a sixth field, if present, is ignored.
                if (split.length < 5) {
                    return;
                }
                String room_name = split[0];
                String admin_name = split[1];
                String room_id = split[2];
                String wyim_roomid = split[3];
                String yunxin_id = split[4];
                // All five fields go to the chat room, together with jump_type_note fixed at "0".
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

    /**
     * Shows the loading dialog before the work, sleeps six seconds on a background thread, then
     * dismisses the dialog on the main thread if it is still showing.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {

            try {       //使线程暂停6秒钟
                Thread.sleep(6000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            // 这个函数在doInBackground调用publishProgress时触发
            loading.show();
        }
        @Override
        protected void onPreExecute() {
            loading.show();
        }
        @Override
        protected void onCancelled() {

        }
        @Override
        protected void onPostExecute(String result) {

            if(loading != null && loading.isShowing()){
                loading.dismiss();
            }

        }
    }
    @SuppressLint("HandlerLeak")
    private Handler captureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String data = bundle.getString("str");
            switch (msg.what) {
                case -1:
                    try {
                        // Scrolling to the top first makes the capture start from the top of the
                        // page.
                        webView.scrollTo(0, 0);
                        webView.setVerticalScrollBarEnabled(false);
                        dialogHandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        captureScreenshot();
                    }
                    break;
            }
        }
    };
    private long timestamp = 0;
    /**
     * Message 1 builds a new MyLoading and replaces the loading field with it before showing it;
     * message 0 dismisses whatever loading currently holds.
     */
    private Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loading.dismiss();
                    break;
                case 1:
                    loading = MyLoading.create(LimitUpListDetailWapActivity.this);
                    loading.show();
                    break;
            }
        }
    };

    /**
     * 分享
     */
    @JavascriptInterface
    @NotProguard
    public void MemberShare(final String memberInfo){
        // Bridge calls do not arrive on the UI thread, so the field updates and the dialog are
        // moved onto it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("fileUrl=" + memberInfo);
                if(!"".equals(memberInfo)) {
                    // Expects "title,link,desc". Fewer than three fields does nothing, and extra
                    // commas cut the description: "T,L,a,b" gives shareDesc "a".
                    String[] split = memberInfo.split(",");
                    if (split.length < 3) {
                        return;
                    }
                    pageTitle = split[0];
                    shareLink = split[1];
                    shareDesc = split[2];
                    showFirstLoginShareDialog();
                }
            }
        });
    }
    /**
     * Share result handler: the response body is AES-decrypted with the key and iv string
     * resources, then parsed as JSON. Result "0" shows a fixed success toast and result "2" shows
     * the server's msg; any other result, a failed request or a decrypt or parse error shows
     * nothing.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }
        @Override
        public void onResponse(String response, int id) {
            String str;
            try {
                System.out.println("response=" + response);
                str = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                System.out.println("str=" + str);
                JSONObject json = new JSONObject(str);
                String result = json.getString("result");
                if ("0".equals(result)) {
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, "分享成功", 0);
                } else if ("2".equals(result)) {
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed, json.getString("msg"), 0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("" + ex);
            }
        }
    }

    @JavascriptInterface
    @NotProguard
    public void UrlReload() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("fileUrl=reload" );
                // Reloads the intent's address rather than the page currently shown; this runs on
                // the UI thread because WebView calls must.
                webView.loadUrl(url);
            }
        });
    }

    @JavascriptInterface
    @NotProguard
    public void startFunction(final String noteDetail) {
    }

    @Override
    public void initData() {
        // The launching intent must carry extras with "fileUrl", as the list screen's
        // startFunction supplies.
        url = getIntent().getExtras().getString("fileUrl");
        context = this;
        mainLayout = (LinearLayout) findViewById(R.id.push_detail_main);
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightButton = (TextView) findViewById(R.id.title_right_btn);
        rightButton.setBackgroundResource(R.drawable.ico_share_selector);
        rightButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.wv);
        this.errorImage = (ImageView) findViewById(R.id.iv_1);
        this.errorLayout = (RelativeLayout) findViewById(R.id.rl_1_1);
        this.listEntryLayout = (RelativeLayout) findViewById(R.id.rl_2);
        // The error layout stays disabled until a main-frame load error enables it.
        this.errorLayout.setEnabled(false);
    }

    @JavascriptInterface
    @NotProguard
    public void JumpPay(String param,String security_id,String color) {
        Log.v("TAG","238===" +param + ";"+security_id+";"+color);
        if (param.equals("1")) {
            Intent intent = new Intent(context, DiagnosisStockDetailActivity2.class);
            intent.putExtra("security_id", security_id);
            intent.putExtra("symbol", color);
            intent.putExtra("color","3");
            startActivity(intent);
        } else {
            dispatchJump(param,security_id,color);
        }
    }

    @Override
    public void initViews() {
        // 允许截取整个网页
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.activity_limit_up_list_detail_wap);
    }

    @Override
    public void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // The share button opens the dialog only through onNoDoubleClick of an
        // OnDoubleClickListener built with 3000.
        rightButton.setOnClickListener(new OnDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View v) {
                showFirstLoginShareDialog();
            }
        });

        // The list-entry area opens the list screen as a new activity on top of this one.
        this.listEntryLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,LimitUpListWapActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sleeps four seconds off the main thread, then posts a message so that EventHandler dismisses
     * the loading dialog on the handler's thread.
     */
    class myThread extends Thread {
        @Override
        public void run() {
            try {       //使线程暂停4秒钟
                Thread.sleep(4000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message msg = eventHandler.obtainMessage(1, 1, 1,
                    "mainThread....");
            eventHandler.sendMessage(msg);
        }
    }

    public class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }
    }

    private EventHandler eventHandler;

    void captureScreenshot(){
        // CaptureUtils draws the WebView into one bitmap; the whole-document drawing enabled in
        // initViews allows it to cover more than the screen.
        Bitmap bitmap = CaptureUtils.getWebViewBitmap(this.context, this.webView);
        System.out.print("bitmap.getByteCount="+bitmap.getByteCount());
        FileOutputStream fos = null;
        String path = null;
        try {
            // The file always goes to screenshot/screenshot.png in the app's data folder, so each
            // capture overwrites the last; mkdirs creates the folder the first time.
            path = "/data/data/" + this.getApplicationContext().getPackageName() + "/screenshot";
            path += (File.separator + "screenshot.png");
            // 保存的路径和图片名字
            File image = new File(path);
            image.getParentFile().mkdirs();
            fos = new FileOutputStream(image);

            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // 尝试释放资源
            fos.flush();
            fos.close();
        } catch (Exception e) {
        }
        // Message 0 asks dialogHandler to dismiss the loading dialog.
        this.dialogHandler.sendEmptyMessage(0);
        // 全屏展示
        this.bundle.putString("click","1");
        this.bundle.putString("path",path);
        this.bundle.putString("orientation","portrait");
        Intent intent = new Intent(this.context, ScreenShotLong_Activity.class);
        if (this.bundle != null) {
            intent.putExtras(this.bundle);
        }
        this.startActivity(intent);
        this.overridePendingTransition(0, 0);
        this.webView.setVerticalScrollBarEnabled(true);
    }
    /**
     *页面状态上报
     */
    public String buildReportJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("action", "LimitUpListDetailWapActivity");
        json.put("wap_url", this.url);
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(this.getApplicationContext()));
        json.put("title", "涨停早知道详情页");
        System.out.println(json.toString());
        return json.toString();
    }

    /**
     * Sets up the WebView: JavaScript and DOM storage on, a wide viewport with overview mode so
     * the page fits the screen width, zoom allowed without on-screen controls, and no saved
     * passwords or form data.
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

        final WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText("" + title);
                pageTitle = title;
            }
        };
        webView.setWebChromeClient(chromeClient);

        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of sub-resources such as images or scripts are ignored; only a
                // main-frame failure hides the page and shows the error image.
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
                String host = Uri.parse(url).getHost();
                // Links on the same host as the intent's address stay in the WebView; any other
                // host, or an address with no host such as "tel:123", goes to an outside app. The
                // comparison is case-sensitive, so "Example.com" does not match "example.com".
                if (host == null || !host.equals(Uri.parse(LimitUpListDetailWapActivity.this.url).getHost())) {
                    // 外部链接使用系统浏览器打开
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        webView.loadUrl(this.url);
        // The page's script reaches this activity's @JavascriptInterface methods as window.wst.
        webView.addJavascriptInterface(this, "wst");
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initWebView uses webView at once, so the layout and views must already be bound when
        // super.onCreate returns.
        this.initWebView("");
        this.loaded = false;
    }

    private boolean loaded ;
    @Override
    protected void onDestroy() {
        super.onDestroy();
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
            // Mirrors onPause: each time the screen comes forward the page report is sent, so the
            // two reports bracket the time it is visible.
            if(context!=null&& ApplicationClass.getInstance().mMyBinder!=null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildReportJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
