/*
 * Shows a single web page in a WebView and lets that page's script drive native screens through a
 * JavaScript bridge registered under the name "wst". The bridge methods read comma-separated
 * strings from the page, copy the parts into the shared bundle field and open the live, chat room,
 * PDF or payment screens. setupWebView applies the WebView settings, the clients and the bridge,
 * then loads the fixed page, and it runs again whenever the user taps a reload view. onResume and
 * onPause send JSON messages through the application's binder when the activity becomes visible
 * and when it leaves.
 */
package com.norlemex.illdvm.baijiacaifu;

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
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class KeChuangWapActivity extends BaseActivityNoNight {
    public ImageButton leftButton;
    public ImageButton rightButton;
    public TextView titleView;
    public WebView webView;
    private LinearLayout pushDetailLayout;

    ImageView reloadImage;// 重新加载
    RelativeLayout reloadLayout;// 重新加载大布局
    String pageTitle;
    /**
     * Filled either by MemberShare from page script or by the right-button handler;
     * buildShareParams reads only shareTitle.
     */
    String shareTitle, shareText, shareUrl;
    /**
     * Built in initData from preferences and read only by the right-button handler as shareUrl;
     * the page the WebView loads comes from setupWebView, not from this field.
     */
    String targetUrl;

    /**
     * Extras are copied into the Intent only when non-null. Callers pass the shared bundle field,
     * so keys put by an earlier bridge call stay in it.
     */
    @Override
    public void startActivityWithExtras(final Class<?> target, final Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Page script calls this on a WebView background thread. "JumpLiveUrl" needs at least six
     * comma-separated parts: for "a,b,c,d,e,f" it opens LiveActivity2 with room_id "c", room_name
     * "a", wyim_roomid "d" and STREAM "f". "JumpLive" needs five parts and opens ChatRoomActivity.
     * Any other type does nothing.
     */
    @JavascriptInterface
    @NotProguard
    public void GlobalJump(String type,String fileUrl) {
        if("JumpLiveUrl".equals(type)){
            System.out.println("fileUrl="+fileUrl);
            if(!"".equals(fileUrl)){
                String[] strs=fileUrl.split(",");
                // String.split drops trailing empty parts, so "a,b,c,d,e," yields five parts and
                // returns here.
                if(strs.length<6){
                    return;
                }
                String admin_phone=strs[0];
                String admin_name=strs[1];
                String room_id=strs[2];
                String wyim_roomid=strs[3];
                String wap_url=strs[4];
                String STREAM=strs[5];
                bundle.putString("room_id",room_id);
                bundle.putString("room_name",admin_phone);
                bundle.putString("STREAM",STREAM);
                bundle.putString("wyim_roomid",wyim_roomid);
                startActivityWithExtras(LiveActivity2.class,bundle);
            }
        }else if("JumpLive".equals(type)){
            System.out.println("fileUrl="+fileUrl);
            if(!"".equals(fileUrl)){
                String[] strs=fileUrl.split(",");
                if(strs.length<5){
                    return;
                }
                // The mapping puts part 0 into room_name, part 1 into admin_name, part 2 into
                // room_id, part 3 into wyim_roomid and part 4 into yunxin_id, with jump_type_note
                // fixed at "0".
                bundle.putString("jump_type_note","0");
                bundle.putString("wyim_roomid",strs[3]);
                bundle.putString("admin_name",strs[1]);
                bundle.putString("yunxin_id",strs[4]);
                bundle.putString("room_id",strs[2]);
                bundle.putString("room_name",strs[0]);
                startActivityWithExtras(ChatRoomActivity.class,bundle);
            }
        }
    }


    /**
     * findViewById only finds these views once initViews has set the content layout. The right
     * button and the title are hidden here.
     */
    @Override
    public void initData() {
        context = KeChuangWapActivity.this;
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightButton = (ImageButton) findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText("");
        titleView.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.wv);
        pushDetailLayout = (LinearLayout) findViewById(R.id.push_detail_main);
        reloadImage = (ImageView) findViewById(R.id.iv_1);
        reloadLayout = (RelativeLayout) findViewById(R.id.rl_1_1);
        // While disabled, the reload layout does not deliver the clicks handled by the listener
        // set in initListeners.
        reloadLayout.setEnabled(false);
        // When is_param is missing, its default "0" takes this branch and "share/1" is appended to
        // the stored address, so a stored "x/" becomes "x/share/1".
        if ("0".equals(preferences.getString("is_param", "0"))) {
             targetUrl = preferences.getString("target_url", "") + "share/1";
        } else {
            targetUrl = preferences.getString("target_url", "");
        }
        System.out.println("kechuang_url="+targetUrl);
    }

    /**
     * Decrypts the response with the key and iv from string resources, then parses it as JSON. A
     * "result" of "0" shows a fixed success toast and "2" shows the server's "msg". Other results
     * show nothing, and a decryption or JSON failure is only printed. onError ignores request
     * failures.
     */
    public class MyStringMemberShareCallback extends StringCallback {
        KeChuangWapActivity activity;
        @Override
        public void onError(Call call, Exception e, int id) {

        }
        @Override
        public void onResponse(String response, int id) {
            try {
                System.out.println("response="+response);
                String str=AES.decrypt(activity.getResources().getString(R.string.key),activity.getResources().getString(R.string.iv),response);
                System.out.println("str="+str);
               JSONObject j=new JSONObject(str);
                String result=j.getString("result");
                if("0".equals(result)){
                  MyToast.showToast(activity.context,R.mipmap.ico_topup_succeed,"分享成功",0);
                }else if("2".equals(result)){
                    MyToast.showToast(activity.context,R.mipmap.ico_topup_succeed,j.getString("msg"),0);
                }

            }catch (Exception e){
                e.printStackTrace();
                System.out.println(""+e);
            }



        }
    }
    /**
     * Stores the file address and name in the shared bundle and opens PDFActivity with them.
     */
    @JavascriptInterface
    @NotProguard
    public void startFunction(String fileUrl, String fileName) {
        System.out.println("fileUrl="+fileUrl);
        System.out.println("fileName="+fileName);
        bundle.putString("fileUrl",fileUrl);
        bundle.putString("fileName",fileName);
        startActivityWithExtras(PDFActivity.class,bundle);
    }


    /**
     * Passes the three strings from the page unchanged to dispatchJump.
     */
    @JavascriptInterface
    @NotProguard
    public void JumpPay(String money,String paytype,String rate) {
        dispatchJump(money,paytype,rate);
    }


    @Override
    public void initViews() {
        setContentView(R.layout.activity_kechuang_wap);
    }

    /**
     * Posted to the UI thread because bridge calls arrive on a background thread. "T,Body,U" sets
     * title "T", text "Body" and url "U". An empty string or fewer than three parts leaves the
     * previous values in place. A comma inside the title shifts every later part.
     */
    @JavascriptInterface
    @NotProguard
    public void MemberShare(final String shareInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("fileUrl="+shareInfo);
                if (!"".equals(shareInfo)) {
                    String[] strs = shareInfo.split(",");
                    if (strs.length < 3) {
                        return;
                    }
                    shareTitle = strs[0];
                    shareText = strs[1];
                    shareUrl = strs[2];
                }
            }
        });
    }

    /**
     * Reloads the stored target_url without the "share/1" suffix that initData may add. The load
     * runs on the UI thread because the WebView must be touched there.
     */
    @JavascriptInterface
    @NotProguard
    //重新加载
    public void UrlReload() {
       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               System.out.println("fileUrl=reload" );
               webView.loadUrl(preferences.getString("target_url", ""));
           }
       });
    }

    @Override
    public void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through the WebView history and finishes the activity only when there
                // is none, the same as the back key in onKeyDown.
                if (webView.canGoBack()) {
                    webView.goBack();        //返回uRi前网页
                } else {
                    finish();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only fills the share fields from the current page title and targetUrl; this
                    // button is hidden in initData.
                    shareTitle = pageTitle;
                    shareText = "我正在使用“示例财经”查看股票信息，示例财经助您运筹帷幄、决胜掌中";
                    shareUrl = targetUrl;
                    Log.v("TAG", "wap_title" + shareTitle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /**
         * 重新加载点击事件
         */
        reloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a network, shows the WebView, hides the reload image and rebuilds the page
                // through loadDefaultPage. Without one, it only shows a toast. The reload layout
                // below uses the same logic.
                if (NetworkAvailable.isNetworkAvailable(context)) {
                    webView.setVisibility(View.VISIBLE);
                    reloadImage.setVisibility(View.GONE);
                    loadDefaultPage();
                } else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }
            }
        });
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkAvailable.isNetworkAvailable(context)) {
                    webView.setVisibility(View.VISIBLE);
                    reloadImage.setVisibility(View.GONE);
                    loadDefaultPage();
                } else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Message sent from onResume. member_id falls back to "0". org.json's put with a null value
     * removes the key, so while shareTitle is null the "title" key is absent.
     */
    public String buildShareParams() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action","KeChuangWapActivity");
        jsonObject.put("wap_url","http://wx.appvendor.example/Tech");
        jsonObject.put("member_id",preferences.getString("member_id","0"));
        jsonObject.put("app_version",MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("title",shareTitle);
        System.out.println(jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Passes an empty string; setupWebView never reads its argument.
     */
    public void loadDefaultPage() {
        setupWebView("");
    }



    /*
    *
    * 配置webView属性
    * */
    public WebView setupWebView(String valuesJson) {
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setSavePassword(false);
        mWebSettings.setSaveFormData(false);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        // 设置是否运行JS使用window.open()打开新页面
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否支持使用JS进行缩放
        mWebSettings.setSupportZoom(true);
        // html中的viewport meta标签是否被支持
        mWebSettings.setUseWideViewPort(true);
        // 是否显示内置缩放工具（在setSupportZoom(true)的情况下有效）
        mWebSettings.setBuiltInZoomControls(false);
        // viewport支持
        mWebSettings.setUseWideViewPort(true);
        // 将图片调整到适合WebView的大小
        mWebSettings.setLoadWithOverviewMode(true);
        // 获取焦点（貌似没加这句也有效）
        webView.requestFocus();
        // Blanks the view before the real page is loaded at the end of this method.
        webView.loadData("", "text/html", "UTF-8");
        // 设置下载监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Each download address is handed to whatever app handles ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // A WebView keeps only one WebChromeClient, so this client is replaced at the
        // setWebChromeClient call below by the title-tracking one.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // 设置标题
        WebChromeClient wcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Concatenation turns a null title into the text "null", while pageTitle keeps the
                // raw value.
                titleView.setText(title + "");
                pageTitle = title;
            }
        };
        webView.setWebChromeClient(wcc);
        // 设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            // Loads every link in this same WebView and returns true, so navigation never leaves
            // the activity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl("http://wx.appvendor.example/Tech");
        // Exposes this activity to page script as window.wst. The methods marked
        // @JavascriptInterface are the ones meant to be called from the page.
        webView.addJavascriptInterface(KeChuangWapActivity.this, "wst");
        return webView;
    }


    private long lastTime = 0l;







    private Handler handler12 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x1212:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // webView is assigned only in initData, so loadDefaultPage depends on that setup having
        // run by the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        loaded = false;
        loadDefaultPage();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean loaded;

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks back through the page history and finishes the activity when there is
        // none. The method returns false for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {        //是否返回上级网页
            if (webView.canGoBack()) {
                webView.goBack();        //返回uRi前网页
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Sends the leave message only when both the context and the application's binder
            // exist; a JSON error is printed and the pause goes on.
            if (context != null && ApplicationClass.getInstance().mMyBinder != null)
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Sends the buildShareParams message with the shareTitle current at this moment, under
            // the same null checks as onPause.
            if (context != null && ApplicationClass.getInstance().mMyBinder != null)
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildShareParams());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
