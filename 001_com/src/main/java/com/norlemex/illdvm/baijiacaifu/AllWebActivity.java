/*
 * Hosts a WebView for the URL in the "WEB" extra and fills the title bar from the "TITLE" extra or
 * the page title. It exposes this activity to page scripts under the name "wst". Page file-chooser
 * requests go out through startActivityForResult with request code 100, and the picked URIs come
 * back to the page in onActivityResult. Lifecycle methods pause and resume the WebView, reload the
 * page on resume unless a file pick was under way, and send enter and leave messages over the
 * application's binder. A handler message with what -1 scrolls to the top and opens a screenshot
 * screen.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.CaptureUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义可视化WebView,解决WebView问题
 */
public class AllWebActivity extends BaseActivityNoNight {
    public WebView webView;
    private TextView titleView;                                                                     // title
    private ImageButton leftButton;
    private ImageButton rightButton;
    private String url;
    private String description;
    /**
     * Set from the TITLE extra or the page title once a title arrives, and sent as "title" in
     * buildRequestJson.
     */
    private String title;               // title 备份

    public abstract class FinishListener {
        public abstract void onFinish();
    }

    /**
     * Static, so other code can close the current instance through it; it is set in initData and
     * cleared in onDestroy.
     */
    public static FinishListener finishListener;

    @Override
    public void startActivityWithExtras(Class<?> cls, Bundle extraBundle) {
        // Extras are added only when a bundle is given.
        Intent intent = new Intent(context, cls);
        if (extraBundle != null) {
            intent.putExtras(extraBundle);
        }
        startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    public void initData() {
        // The URL is loaded exactly as passed; no check is made here that the extra exists.
        url = getIntent().getStringExtra("WEB");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("DESCRIPTION"))) {
            description = getIntent().getStringExtra("DESCRIPTION");
        } else {
            // Fallback text used when the DESCRIPTION extra is missing or empty.
            description = "我正在使用“示例行情”查看股票信息，示例行情助您运筹帷幄、决胜掌中";
        }
        webView = findViewById(R.id.wv);
        titleView = findViewById(R.id.title_textview);
        titleView.setVisibility(View.VISIBLE);
        leftButton = findViewById(R.id.title_left_btn);
        rightButton = findViewById(R.id.title_right_btn);
        // The share icon is set, but the button stays hidden.
        rightButton.setBackgroundResource(R.drawable.ico_share_selector);
        rightButton.setVisibility(View.GONE);

        // Must run after the views above are looked up, because initWebView loads the URL and
        // installs a client that writes into titleView.
        initWebView();
        finishListener = new FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        };
    }

    /**
     * 供网页 JS 调用的支付跳转
     */
    @JavascriptInterface
    @NotProguard
    public void JumpPay(String member_id, String sn, String app_version) {
        // Page scripts reach this through the "wst" interface as wst.JumpPay(...); the three
        // values are logged and forwarded unchanged to dispatchJump.
        System.out.println("fileUrl222=" + member_id + ";" + sn + ";" + app_version);
        dispatchJump(member_id, sn, app_version);
    }

    @Override
    public void initViews() {
        // initData looks up views in this layout, so the layout must be set before initData runs.
        setContentView(R.layout.activity_single_pay_wap);
    }

    @Override
    public void initListeners() {
        //监听点击事件
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through web history first and leaves the screen only when there is no
                // history.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
        // 分享按钮
        rightButton.setOnClickListener(new OnDoubleClickListener(3000) {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });

    }


    /**
     * Set to whether the most recently intercepted URL contains "video".
     */
    private boolean videoPlaying = false;
    private boolean webViewPaused;

    private class MyWebViewClient extends WebViewClient {
        AllWebActivity host;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(host.pendingLabel, "shouldOverrideUrlLoading" + url);

            if (!TextUtils.isEmpty(url)) {
                host.videoPlaying = url.contains("video");
            }

            // URLs starting with "tel" open the dialer through ACTION_VIEW instead of loading in
            // the page.
            if (url.trim().startsWith("tel")) {
                // 直接打开拨号界面
                // <a href="tel:10000">点我</a>
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                host.startActivity(intent);
            } else {
                if (url.substring(url.lastIndexOf(":") + 1, url.lastIndexOf("/")).equals("808")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    host.startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
            }

            // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
            return true;
        }
    }

    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        Uri[] results = null;
        if (requestCode == 100) {
            if (null == uploadCallbacks) {
                return;
            }

            if (resultCode == RESULT_OK) {
                // 解析返回数据
                if (intent == null) {
                    results = new Uri[]{cameraUri};
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // Multi-select results are collected first. A non-null data string then
                    // replaces them with a single URI, so three picks plus a data string yield one
                    // result.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            // The callback is cleared after it is answered, so the next chooser request can store
            // a new one.
            uploadCallbacks.onReceiveValue(results);
            uploadCallbacks = null;
        }
    }

    public WebView initWebView() {
        // 基本的设置
        PayWapLink.allWebview(webView, context);
        Log.v("TAG", "url==" + url);
        webView.setWebChromeClient(new MyChromeWebClient());

        webView.loadUrl(url);
        // This second client replaces the one set two lines above, and it is the one that receives
        // titles.
        webView.setWebChromeClient(new MyChromeWebClient() {
            @Override
            public void onReceivedTitle(WebView view, String _title) {
                super.onReceivedTitle(view, _title);
                Log.v("TAG","title=="+_title+"|TITLE="+getIntent().getStringExtra("TITLE"));
                // The TITLE extra always wins. A page title containing "http", such as a bare URL,
                // hides the title bar; any other page title is shown and kept in title.
                if(getIntent().getStringExtra("TITLE")!=null){
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(getIntent().getStringExtra("TITLE"));
                    title = getIntent().getStringExtra("TITLE");
                }else if(_title.contains("http")){
                    titleView.setVisibility(View.GONE);
                }else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(_title);
                    title = _title;
                }
            }
        });


        // Every @JavascriptInterface method on this activity, such as JumpPay, becomes callable
        // from page scripts as wst.<name>.
        webView.addJavascriptInterface(this, "wst");

        return webView;
    }

    private ValueCallback<Uri[]> uploadCallbacks;
    private ValueCallback<Uri> uploadCallback;
    private Uri cameraUri;
    /**
     * Set while a file chooser is open, so onResume skips its reload when the chooser returns.
     */
    private boolean choosingFile;

    public class MyChromeWebClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String _title) {
            super.onReceivedTitle(view, _title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        //For Android 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Keeps the page's callback until onActivityResult answers it; returning true means
            // this activity will call it.
            uploadCallbacks = filePathCallback;
            fileChooserParams.getAcceptTypes();
            startActivityForResult(fileChooserParams.createIntent(), 100);
            choosingFile = true;

            return true;
        }
    }

    // 上传图片回调

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100) {
            if (uploadCallback == null && uploadCallbacks == null) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (null != uploadCallbacks) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (null != uploadCallback) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        } else if (requestCode == 120) {
            if (uploadCallback == null && uploadCallbacks == null) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (null != uploadCallbacks) {
                if (resultCode == RESULT_OK) {
                    if (result != null) {
                        uploadCallbacks.onReceiveValue(new Uri[]{result});
                        uploadCallbacks = null;
                    } else {
                        uploadCallbacks.onReceiveValue(new Uri[]{});
                        uploadCallbacks = null;
                    }
                } else {
                    uploadCallbacks.onReceiveValue(new Uri[]{});
                    uploadCallbacks = null;
                }
            } else if (null != uploadCallback) {
                if (resultCode == RESULT_OK) {
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                } else {
                    uploadCallback.onReceiveValue(Uri.EMPTY);
                    uploadCallback = null;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared when the activity is created.
        initialized = false;
    }


    /**
     * 定义手机回退按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also walks web history before leaving.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean initialized;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            msg.getData().getString("str");
            if (msg.what == -1) {
                try {
                    webView.scrollTo(0, 0);// 截图前先滚动到最上边
                    webView.setVerticalScrollBarEnabled(false);// 去掉截屏时的滚动条
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    takeScreenshot(); // 无论代码是否有报错 都进行截屏
                }
            }
        }

    };

    /**
     * 截图
     */
    void takeScreenshot() {
        // Draws the WebView into a bitmap and writes it as PNG to a "screenshot" folder under the
        // app's data directory. The screenshot screen opens even when the write fails, and it
        // receives the path in the inherited bundle.
        Bitmap bitmap = CaptureUtils.getWebViewBitmap(context, webView);

        System.out.print("bitmap.getByteCount=" + bitmap.getByteCount());
        //获取app内部存储 路径
        String filePath = null;
        try {
            String fileContextPath = "/data/data/" + getApplicationContext().getPackageName() + "/" + "screenshot";
            filePath = fileContextPath + File.separator + "screenshot.png";
            File outputFile = new File(filePath);

            FileOutputStream fos = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // 保存失败时忽略，仍然打开截图页面
        }


        bundle.putString("click", "1");
        bundle.putString("path", filePath);
        bundle.putString("orientation", "portrait");//竖屏

        Intent intent = new Intent(context, ScreenShotLong_Activity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Passing 0 and 0 opens the screenshot screen with no transition animation; the scrollbar
        // hidden before capture is turned back on afterwards.
        overridePendingTransition(0, 0);
        webView.setVerticalScrollBarEnabled(true);

    }


    /**
     * 分享成功的回调
     */
    public class MyStringMemberShareCallback extends StringCallback {
        /**
         * Must be set before a response arrives, since onResponse reads resources and context
         * through it.
         */
        AllWebActivity activity;

        @Override
        public void onResponse(String t, int i) {
            try {
                System.out.println("response=" + t);
                // The body is decrypted with the key and iv string resources before parsing. A
                // "result" of "0" shows a success toast, "2" shows the reply's "msg", and any
                // other value shows nothing.
                String decrypted = AES.decrypt(activity.getResources().getString(R.string.key), activity.getResources().getString(R.string.iv), t);
                System.out.println("str=" + decrypted);
                JSONObject jsob = new JSONObject(decrypted);
                String code = jsob.getString("result");
                if ("0".equals(code)) {
                    // 分享成功
                    MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, "分享成功", Toast.LENGTH_SHORT);
                } else if ("2".equals(code)) {
                    MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, jsob.getString("msg"), Toast.LENGTH_SHORT);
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

    /**
     * Builds the enter message with action, wap_url, member_id (defaulting to "0"), app_version
     * and title. Before a title arrives, title is null, and org.json's put with a null value
     * leaves that key out.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "allwebDetail");
        msgObject.put("wap_url", url);
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        //版本号
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("title", title);
        System.out.println(msgObject.toString());
        return msgObject.toString();
    }

    @Override
    protected void onDestroy() {
        // Clears the static listener so it no longer points at this destroyed activity.
        finishListener = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                // WebView.onPause is invoked by reflection, and the flag is set only if that call
                // succeeds, so onResume resumes only a view it actually paused.
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
                webViewPaused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // 回传界面 离开
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    // Sends the leave message when the application's binder exists.
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page reloads on every resume except a return from the file chooser, where a reload
        // would discard the pending upload.
        if (!choosingFile) {
            webView.reload();
        }
        choosingFile = false;
        try {
            if (webViewPaused) {
                if (webView != null) {
                    webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
                }
                webViewPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // 回传界面 进入
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
