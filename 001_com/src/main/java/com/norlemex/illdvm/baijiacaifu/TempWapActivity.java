/*
 * Shows a fixed web page in a WebView and lets that page drive the app's native screens. onCreate
 * calls loadDefaultPage, which configures the WebView, loads the page and registers this activity
 * as the JavaScript object "wst". The page's scripts then call GlobalJump, JumpPay, MemberShare,
 * UrlReload and startFunction, which parse comma-separated strings and start other activities
 * through the inherited bundle. NoAdWebViewClient keeps http(s) navigation inside the view, hands
 * other schemes to the system, and injects a script that clears the background image of the first
 * "tech-table" element. The title-bar back button and the back key route to the login or main
 * screen depending on the "isLogin" preference, and MyStringMemberShareCallback decrypts and
 * reports a share result.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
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

import java.util.Calendar;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 广告页 ..Wap
 *
 */
public class TempWapActivity extends BaseActivityNoNight {
    /**
     * View references are bound by findViewById in initData, so they are null until initData has
     * run.
     */
    public  ImageButton titleLeftButton;
    public ImageButton titleRightButton;
    public TextView titleView;
    public WebView webView;
    private LinearLayout pushDetailLayout;

    /**
     * Share fields written either by MemberShare from page data or by the title-bar share button
     * from pageTitle and targetUrl.
     */
    String shareUrl;
    String shareTitle;
    String pageTitle;
    String targetUrl;
    String shareContent;
    ImageView netErrorImage;
    RelativeLayout netErrorLayout;
    /**
     * Time of the last accepted share-button click in milliseconds, used to ignore repeat clicks
     * within one second.
     */
    private long lastClickTime = 0;
    private boolean loaded;
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {


            }
        }
    };

    @JavascriptInterface
    @NotProguard
    public void GlobalJump(String jumpName, String service_id) {
        // Page-called bridge; service_id is a comma-separated list whose required field count
        // depends on jumpName, and short lists are ignored.
        String[] sourceStrArray = null;
        if ("JumpLiveUrl".equals(jumpName)) {
            System.out.println("fileUrl=" + service_id);
            if (!"".equals(service_id)) {
                sourceStrArray = service_id.split(",");
                if (sourceStrArray.length < 6) {
                    return;
                }
                // For "a,b,c,d,e,f" this sends room_id=c, room_name=a, wyim_roomid=d and STREAM=f;
                // fewer than six fields returns before anything is stored.
                String roomName = sourceStrArray[0];
                String wyimAdminId = sourceStrArray[1];
                String wyimRoomId = sourceStrArray[2];
                String wyimChatRoomId = sourceStrArray[3];
                String live_id = sourceStrArray[4];
                String url = sourceStrArray[5];
                // The same inherited bundle is reused across jumps, and nothing in this class
                // clears it, so keys from an earlier call remain unless overwritten here.
                bundle.putString("room_id", wyimRoomId);
                bundle.putString("room_name", roomName);
                bundle.putString("STREAM", url);
                bundle.putString("wyim_roomid", wyimChatRoomId);
                startActivityWithExtras(LiveActivity2.class, bundle);
            }
        } else if ("JumpLive".equals(jumpName)) {
            System.out.println("fileUrl=" + service_id);
            // Needs at least five fields; for "n,adm,room,chat,acc" the chat room gets
            // room_name=n, admin_name=adm, room_id=room, wyim_roomid=chat and yunxin_id=acc.
            if (!"".equals(service_id)) {
                sourceStrArray = service_id.split(",");
                if (sourceStrArray.length < 5) {
                    return;
                }
                bundle.putString("jump_type_note", "0");
                bundle.putString("wyim_roomid", sourceStrArray[3]);//房聊ID
                bundle.putString("admin_name", sourceStrArray[1]);//原来的主播昵称
                bundle.putString("yunxin_id", sourceStrArray[4]);//云信accid
                bundle.putString("room_id", sourceStrArray[2]);//服务号id
                bundle.putString("room_name", sourceStrArray[0]);

                startActivityWithExtras(ChatRoomActivity.class, bundle);
            }
        }

    }

    @Override
    public void startActivityWithExtras(Class<?> c, Bundle extras) {
        // Extras are optional; a null bundle starts the activity with no extras.
        Intent intent = new Intent(context, c);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @Override
    public void initData() {
        context = this;
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleRightButton = (ImageButton) findViewById(R.id.title_right_btn);
        titleRightButton.setBackgroundResource(R.drawable.ico_share_selector);
        titleRightButton.setVisibility(View.INVISIBLE);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText("");
        titleView.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.wv);

        pushDetailLayout = (LinearLayout) findViewById(R.id.push_detail_main);
        netErrorImage = (ImageView) findViewById(R.id.iv_1);
        netErrorLayout = (RelativeLayout) findViewById(R.id.rl_1_1);
        // The error layout starts disabled, so touches on it do not reach its click listener until
        // something enables it.
        netErrorLayout.setEnabled(false);
        // With "is_param" absent or "0", the suffix "share/1" is appended to the stored base; for
        // a base of "base/" the result is "base/share/1", otherwise the stored value is used
        // unchanged.
        if ("0".equals(preferences.getString("is_param", "0"))) {
            targetUrl = preferences.getString("target_url", "") + "share/1";
        } else {
            targetUrl = preferences.getString("target_url", "");
        }
        System.out.println(targetUrl);
    }

    @JavascriptInterface
    @NotProguard
    public void JumpPay(String pay_way, String is_access, String service_id) {
        // Forwards all three page arguments unchanged to the inherited dispatchJump.
        dispatchJump(pay_way, is_access, service_id);
    }

    @JavascriptInterface
    @NotProguard
    public void JumpShare(String fileUrl, final String fileName) {
        // Only logs the requested file URL; fileName is not used.
        System.out.println("JumpShare" + fileUrl);
    }

    @JavascriptInterface
    @NotProguard
    public void MemberShare(final String fileUrl) {
        // JavaScript interface methods are called off the UI thread, so the share fields are
        // written inside a UI-thread runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("fileUrl=" + fileUrl);
                String[] sourceStrArray = null;
                if (!"".equals(fileUrl)) {
                    sourceStrArray = fileUrl.split(",");
                    // Expects "title,content,url"; a string with fewer than three fields leaves
                    // the previous share values in place.
                    if (sourceStrArray.length < 3) {
                        return;
                    }
                    shareTitle = sourceStrArray[0];
                    shareContent = sourceStrArray[1];
                    shareUrl = sourceStrArray[2];


                }
            }
        });
    }

    @JavascriptInterface
    @NotProguard
    public void UrlReload() {
        // The WebView may only be driven from the UI thread, hence the runnable; it reloads the
        // raw stored target_url, without the "share/1" suffix that initData may add to targetUrl.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("fileUrl=" + "reload");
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
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A stored "isLogin" of 0 (also the default when unset) sends the user to the
                // login screen, anything else to the main pager.
                if (preferences.getInt("isLogin", 0) == 0) {
                    Intent intent = new Intent(TempWapActivity.this, MainLoginActivity.class);
                    intent.putExtra("show_pop", "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(TempWapActivity.this, MainViewPager.class);
                    startActivity(intent);
                }
            }
        });
        titleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The share text is built from the last title reported by the page, so before
                    // any title arrives shareTitle becomes null.
                    shareTitle = pageTitle;
                    shareContent = "我正在使用“百家云股”查看股票信息，百家云股助您运筹帷幄、决胜掌中";
                    shareUrl = targetUrl;
                    Log.v("TAG", "wap_title" + shareTitle);
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // Accepts at most one click per second; clicks at 5000 ms and 5600 ms differ
                    // by 600, so the second is ignored and lastClickTime stays 5000.
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        netErrorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Retrying only makes sense with a connection; otherwise the page stays hidden and
                // a "no network" toast is shown.
                if (NetworkAvailable.isNetworkAvailable(context)) {
                    webView.setVisibility(View.VISIBLE);
                    netErrorImage.setVisibility(View.GONE);
                    loadDefaultPage();
                } else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }
            }
        });
        netErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (NetworkAvailable.isNetworkAvailable(context)) {
                    webView.setVisibility(View.VISIBLE);
                    netErrorImage.setVisibility(View.GONE);
                    loadDefaultPage();
                } else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Load default page.
     */
    public void loadDefaultPage() {
        // Relies on initData having bound webView before this runs, since setupWebView
        // dereferences it immediately.
        setupWebView("");
    }

    /**
     * 配置page的WebView
     */
    public WebView setupWebView(String html) {

        // The html argument is not read; the page loaded is fixed below.
        WebSettings setting = webView.getSettings();
        // Disables saving of passwords and form data, enables scripts and DOM storage, and uses
        // wide viewport with overview mode so the page is scaled to the screen width.
        setting.setSavePassword(false);
        setting.setSaveFormData(false);
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setSupportZoom(true);
        setting.setUseWideViewPort(true);
        setting.setBuiltInZoomControls(false);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        webView.requestFocus();
        // Loading empty content first clears whatever the view showed before the real page starts
        // loading.
        webView.loadData("", "text/html",
                "UTF-8");
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is shown in the bar and kept in pageTitle for the share button.
                titleView.setText(title + "");
                pageTitle = title;
            }
        };

        webView.setWebChromeClient(wvcc);
        webView.setWebViewClient(new NoAdWebViewClient());
        System.out.println("https://m.xuangubao.cn/technology?hideRefresh=true");
        webView.loadUrl("https://m.xuangubao.cn/technology?hideRefresh=true");
        // Registers this activity under the name "wst", so page scripts reach the
        // @JavascriptInterface methods as wst.GlobalJump, wst.MemberShare and so on.
        webView.addJavascriptInterface(this,"wst");
        return webView;
    }

    /**
     * 支持网页返回
     */
    @Override
    public void onBackPressed() {

        // Steps back through the WebView's history first and only leaves the activity once there
        // is no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset on each creation; no other method in this class reads or writes it.
        loaded = false;

        loadDefaultPage();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press opens the login or main screen, chosen by the same "isLogin" rule
        // as the title-bar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (preferences.getInt("isLogin", 0) == 0) {
                Intent intent = new Intent(TempWapActivity.this, MainLoginActivity.class);
                intent.putExtra("show_pop", "");
                startActivity(intent);


            } else {
                Intent intent = new Intent(TempWapActivity.this, MainViewPager.class);
                startActivity(intent);
            }

        }
        // Returning false reports the key as not consumed by this handler.
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @JavascriptInterface
    @NotProguard
    public void startFunction(String fileUrl, final String fileName) {
        System.out.println("fileUrl=" + fileUrl);
        System.out.println("fileName=" + fileName);
        // Hands the file URL and display name to the PDF screen under "pdf_file" and
        // "pdf_file_name".
        bundle.putString("pdf_file", fileUrl);
        bundle.putString("pdf_file_name", fileName);
        startActivityWithExtras(PDFActivity.class, bundle);
    }

    /**
     * Keeps http(s) navigation inside the view, sends other schemes to the system, and removes the
     * background image of the page's first "tech-table" element.
     */
    public class NoAdWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.v("TAG", "url22~~" + url);
            // Returning false lets the WebView load http and https URLs itself; any other scheme
            // is consumed here.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            //处理非http和https开头的Url

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            // remove the background image of the first "tech-table" element
            runOnUiThread(new Runnable()

                          {
                              public void run() {
                                  Log.v("adJs", url);
                                  // Runs each time a page finishes, setting the first "tech-table"
                                  // element's background image to none.
                                  view.loadUrl("javascript:var cname = document.getElementsByClassName('tech-table');\n" +
                                          "cname[0].style.backgroundImage='none';");
                              }
                          }

            );
            super.onPageFinished(view, url);

        }

        @Override
        @TargetApi(24)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer request-based entry point: non-http(s) URLs are dispatched to other apps here,
            // and http(s) URLs fall through to the string version, which returns false for them.
            if ((!request.getUrl().toString().startsWith("http:") && !request.getUrl().toString().startsWith("https:"))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        @TargetApi(21)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            // The "http" prefix also matches "https", so only other schemes enter this branch.
            if ((!request.getUrl().toString().startsWith("http") && !request.getUrl().toString().startsWith("https"))) {
                // data: URLs are returned null so the WebView serves inline content itself instead
                // of starting an intent.
                if (request.getUrl().toString().startsWith("data:")) {
                    return null;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // A null response means the WebView performs the request itself; the intent is
                // launched in addition to that.
                return null;

            }
            return shouldInterceptRequest(view, request.getUrl().toString());
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            Log.v("TAG", "url22~~shouldOverrideUrlLoading~~" + url);
            // This callback runs on a WebView background thread, and loadUrl must be called on the
            // UI thread, so the script injection is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.v("adJs", url);
                    // When the request is for that one image address, the same background-clearing
                    // script as in onPageFinished is injected again.
                    if("https://image.xuangubao.cn/pc/images/water-mark.png".equals(url)) {
                        view.loadUrl("javascript:var cname = document.getElementsByClassName(\"tech-table\");\n" +
                                "cname[0].style.backgroundImage=\"none\";");
                    }
                }


            });
            // Only non-http schemes reach this branch; data:text/html is left for the WebView and
            // other schemes are offered to external apps.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                if (url.startsWith("data:text/html")) {
                    return null;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return null;
            }

            // http(s) requests get the default handling, so the network response is used
            // unchanged.
            return super.shouldInterceptRequest(view, url);
        }


    }
    public class MyStringMemberShareCallback extends StringCallback {

        /**
         * activity must be assigned before onResponse runs; it is read inside the try, so a
         * missing value ends in the catch and no toast appears.
         */
        TempWapActivity activity;

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            String text = response;
            JSONObject json;
            try {
                System.out.println("response=" + response);
                // The response body is decrypted with the key and IV stored as string resources
                // before it is parsed as JSON.
                text = AES.decrypt(activity.getResources().getString(R.string.key), activity
                        .getResources().getString(R.string.iv), text);
                System.out.println("str=" + text);

                json = new JSONObject(text);
                String resultcode = json.getString("result");
                // A "result" of "0" shows a fixed success message, "2" shows the server's "msg"
                // text, and any other code shows nothing.
                if ("0".equals(resultcode)) {
                    MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, "分享成功",
                            0);
                } else if ("2".equals(resultcode)){
                    MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, json.getString
                            ("msg"),
                            0);
                }

            } catch (Exception e) {
                // Decryption, JSON or missing-field failures are only printed, leaving the screen
                // unchanged.
                e.printStackTrace();
                System.out.println("" + e);
            }
        }
    }

}
