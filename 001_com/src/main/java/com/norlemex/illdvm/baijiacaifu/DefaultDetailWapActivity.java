/*
 * Hosts a web page inside a WebView, using the URL and title from the launching intent's extras,
 * and exposes this activity to the page's JavaScript under the name "wst" so page scripts can open
 * native screens, nested pages, live rooms and payment flows. onCreate calls loadWap, which runs
 * setupWebView; that method configures the WebView, installs its clients, loads wapUrl and
 * registers the bridge. The webView and bundle fields must already be set by initData when loadWap
 * runs. Several bridge methods write into and forward the shared bundle taken from the intent
 * extras. onResume and onPause report entering and leaving the page through the application's
 * binder when one exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultDetailWapActivity extends BaseActivityNoNight {
    public WebView webView;
    String wapUrl, wapTitle, accountType;

    LinearLayout networkErrorLayout;
    RelativeLayout reloadLayout;
    private LinearLayout mainLayout;

    public ImageButton titleLeftButton;
    public ImageButton titleRightButton;
    public TextView titleTextView;

    private boolean pageLoaded;

    private long lastBackPressTime = 0;

    @Override
    public void initData() {
        context = this;
        // The bundle is the intent's own extras object, so keys that bridge methods add later are
        // forwarded to every screen opened afterwards with startActivityWithExtras; the launching
        // intent must carry extras or the getString calls fail.
        bundle = this.getIntent().getExtras();
        wapUrl = bundle.getString("wap_url");
        wapTitle = bundle.getString("wap_title");
        // accountType chooses the screen for the "account" bridge case: "0" leads to phone
        // binding, "1" to password change.
        accountType = bundle.getString("pw_setting");
        System.out.println("wap_url" + wapUrl);
        mainLayout = findViewById(R.id.push_detail_main);

        // 标题
        titleLeftButton = findViewById(R.id.title_left_btn);
        titleRightButton = findViewById(R.id.title_right_btn);
        titleRightButton.setVisibility(View.GONE);
        titleTextView = findViewById(R.id.title_textview);
        titleTextView.setVisibility(View.VISIBLE);
        webView = findViewById(R.id.wv);
        networkErrorLayout = findViewById(R.id.iv_1);
        reloadLayout = findViewById(R.id.rl_1_1);
    }

    @JavascriptInterface
    @NotProguard
    public void MemberShare(String msg) {

    }

    /**
     * Handles the encrypted reply to a share request: it decrypts with the key and iv string
     * resources, parses JSON and reads "result". "0" shows a fixed success toast, "2" shows the
     * server's "msg", and any other value shows nothing. Decryption, parse and missing-key errors
     * are printed and swallowed. The activity field must be assigned before onResponse runs,
     * because the method dereferences it.
     */
    public class MyStringMemberShareCallback extends StringCallback {
        DefaultDetailWapActivity activity;

        @Override
        public void onError(Call call, Exception e, int i) {
        }

        @Override
        public void onResponse(String response, int id) {
            String decrypted;
            try {
                System.out.println("response=" + response);
                decrypted = AES.decrypt(activity.getResources().getString(R.string.key), activity.getResources().getString(R.string.iv), response);
                System.out.println("str=" + decrypted);
                JSONObject json = new JSONObject(decrypted);
                String result = json.getString("result");
                if ("0".equals(result)) {
                    MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, "分享成功", Toast.LENGTH_SHORT);
                } else if ("2".equals(result)) {
                    MyToast.showToast(activity.context, R.mipmap.ico_topup_succeed, json.getString("msg"), Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("" + e);
            }
        }
    }


    /**
     * Page scripts call this as wst.AppModule(type, url, name); bridge calls arrive on a WebView
     * background thread, not the UI thread. It dispatches on type: a null type returns early and
     * an unknown type does nothing. Only "phone" and "webUrl" use url, and each opens a new
     * instance of this activity with that URL and an empty title.
     */
    @JavascriptInterface
    @NotProguard
    public void AppModule(String type, String url, String activti_name) {
        System.out.println("AppModule=" + type);
        Intent intent = new Intent();

        if (type == null) {
            return;
        }
        switch (type) {
            case "name":
                intent.setClass(DefaultDetailWapActivity.this, EditUserInfoActivity.class);
                intent.putExtra("title", "真实姓名");
                intent.putExtra("text", preferences.getString("real_name", ""));
                intent.putExtra("do_type", 1);
                // The name, nickname and gender screens all use request code 1, so results cannot
                // be told apart by request code alone.
                startActivityForResult(intent, 1);
                break;
            case "phone":
                intent = new Intent(context, DefaultDetailWapActivity.class);
                intent.putExtra("wap_url", url);
                intent.putExtra("wap_title", "");
                context.startActivity(intent);
                break;
            case "account":
                // If accountType is neither "0" nor "1", the "account" case opens nothing. The
                // password screen is prefilled with the stored member phone.
                if ("0".equals(accountType)) {
                    startActivity(new Intent(context, LoginBindingActivity.class).putExtra("FROM", "绑定手机号"));
                } else if ("1".equals(accountType)) {
                    startActivity(new Intent(context, LoginforgetPwdActivity.class).putExtra("PHONE", preferences.getString("member_phone", "")).putExtra("FROM", "修改密码"));
                }
                break;
            case "nickname":
                intent.setClass(DefaultDetailWapActivity.this, EditUserInfoActivity.class);
                intent.putExtra("title", "昵称");
                intent.putExtra("text", preferences.getString("member_nick", ""));
                intent.putExtra("do_type", 2);
                startActivityForResult(intent, 1);
                break;
            case "avatar":
                startActivityWithExtras(MyActivity.class, bundle);
                break;
            case "sex":
                intent.setClass(DefaultDetailWapActivity.this, ChooseGenderActivity.class);
                startActivityForResult(intent, 1);
                break;
            case "third":
                // Writing pw_setting back into the shared bundle makes the forwarded extras carry
                // the current accountType. "editUser" does the same.
                bundle.putString("pw_setting", accountType);
                startActivityWithExtras(AccountSafeActivity.class, bundle);
                break;
            case "search":
                startActivityWithExtras(SearchActivity.class, bundle);
                break;
            case "stock":
                // Closes the profile and settings screens through their static instances, which
                // must be non-null here. It then posts false on the "MainViewPager3_recreate"
                // channel and finishes this page, returning to the main screen.
                MyActivity.activityInstance.finish();
                SettingActivity.instance.finish();
                LiveDataBus.get().with("MainViewPager3_recreate").postValue(false);
                finish();
                break;
            case "collect":
                startActivity(new Intent(context, MyCollectionActivity.class));
                break;
            case "follow":
                // A fresh Bundle is used, so the followed-teacher screen receives only status "2"
                // and none of this page's extras.
                Bundle bd = new Bundle();
                bd.putString("status", "2");
                startActivityWithExtras(MyFollowTeacher.class, bd);
                break;
            case "payLog":
                startActivity(new Intent(context, Consume_RecordActivity.class));
                break;
            case "webUrl":
                intent = new Intent(context, DefaultDetailWapActivity.class);
                intent.putExtra("wap_url", url);
                intent.putExtra("wap_title", "");
                context.startActivity(intent);
                break;
            case "devicePermission":
                startActivityWithExtras(GoAppSettingWebActivity.class, bundle);
                break;
            case "logOff":
                startActivityWithExtras(CancelAccount1Activity.class, bundle);
                break;
            case "editUser":
                bundle.putString("pw_setting", accountType);
                startActivityWithExtras(UserInfoActivity.class, bundle);
                break;
            case "delUser":
                // "delUser" and "revokeAuth" open the same screen and differ only in the "tag"
                // extra.
                Bundle b1 = new Bundle();
                b1.putString("tag", "删除账号");
                startActivityWithExtras(CancelAccount2Activity.class, b1);
                break;
            case "revokeAuth":
                Bundle b2 = new Bundle();
                b2.putString("tag", "撤回账号");
                startActivityWithExtras(CancelAccount2Activity.class, b2);
                break;
        }
    }

    @Override
    public void startActivityWithExtras(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(context, activity);
        if (bundle != null)
            intent.putExtras(bundle);// 传递bundle
        startActivity(intent);
    }

    @JavascriptInterface
    @NotProguard
    public void GlobalJump(String type, String fileUrl) {
        if ("JumpLiveUrl".equals(type)) {
            System.out.println("fileUrl=" + fileUrl);
            if (!"".equals(fileUrl)) {
                String[] str = fileUrl.split(",");
                if (str.length < 6) {
                    return;
                }
                String structure = str[0];
                String sss = str[1];
                String room_id = str[2];
                String wyim_roomid = str[3];
                String yunxin_id = str[4];
                String url = str[5];
                bundle.putString("room_id", room_id);
                bundle.putString("room_name", structure);
                bundle.putString("STREAM", url);
                bundle.putString("wyim_roomid", wyim_roomid);
                startActivityWithExtras(LiveActivity2.class, bundle);
            }
        } else if ("JumpLive".equals(type)) {
            System.out.println("fileUrl=" + fileUrl);
            if (!"".equals(fileUrl)) {
                String[] str = fileUrl.split(",");
                if (str.length < 5) {
                    return;
                }
                bundle.putString("jump_type_note", "0");
                bundle.putString("wyim_roomid", str[3]);
                bundle.putString("admin_name", str[1]);
                bundle.putString("yunxin_id", str[4]);
                bundle.putString("room_id", str[2]);
                bundle.putString("room_name", str[0]);
                startActivityWithExtras(ChatRoomActivity.class, bundle);
            }
        }
    }

    @JavascriptInterface
    @NotProguard
    public void JumpPay(final String type) {
        System.out.println("fileUrl=" + type);
        if ("9".equals(type)) {
            startActivityWithExtras(SingleProductMallWebActivity.class, null);
        } else {
            startActivity(new Intent(context, SingleProductMallWebActivity.class).putExtra("GOODS_TYPE", type));
        }
    }

    @JavascriptInterface
    @NotProguard
    public void JumpPay(final String goods_id, final String merchant_id, final String package_id) {
        dispatchJump(goods_id, merchant_id, package_id);
    }

    @JavascriptInterface
    @NotProguard
    public void UrlReload() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("fileUrl=reload");
                webView.loadUrl(wapUrl);
            }
        });
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_push_detail_wap);
    }

    @Override
    public void initListeners() {
        // The title back button steps back through WebView history first and closes the activity
        // only when there is no history left.
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Both error views retry in the same way. With a network, the WebView is shown, the error
        // layout is hidden and loadWap runs the full setup again. Without one, only a toast
        // appears.
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkAvailable.isNetworkAvailable(context)) {
                    webView.setVisibility(View.VISIBLE);
                    networkErrorLayout.setVisibility(View.GONE);
                    loadWap();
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
                    networkErrorLayout.setVisibility(View.GONE);
                    loadWap();
                } else {
                    Toast.makeText(context, R.string.NoNet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the page-entry message sent from onResume. The action is
     * "DefaultDetailWapActivity_Push" while the come_from_JPush preference is true. member_id
     * falls back to "0" when no member is stored, giving for example
     * {"action":"DefaultDetailWapActivity","member_id":"0",...}.
     */
    public String buildPushInfoJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (preferences.getBoolean("come_from_JPush", false)) {
            json.put("action", "DefaultDetailWapActivity_Push");
        } else {
            json.put("action", "DefaultDetailWapActivity");
        }
        json.put("wap_url", wapUrl);
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        json.put("title", wapTitle);
        System.out.println(json.toString());
        return json.toString();
    }

    /**
     * Every load or retry goes through the full WebView setup, so clients and settings are
     * reinstalled each time.
     */
    public void loadWap() {
        setupWebView("");
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebView setupWebView(String url) {

        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);// 设置可以支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        webView.requestFocus();
        // Clears the current content before the real URL loads, so a retry starts from an empty
        // view.
        webView.loadData("", "text/html", "UTF-8");

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the header text; a null title falls back to a
                // fixed default.
                if (title != null) {
                    titleTextView.setText(title);
                } else {
                    titleTextView.setText("推送详情");
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // if user select a file, system call the method
                // and we can get the origin url to download the file
                Uri uri = Uri.parse(url);
                // Downloads are not handled in the app; the URL is passed to the system as a view
                // intent.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
            }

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
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation, including link taps, loads inside this same WebView, and
                // returning true stops the system from handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(wapUrl);
        // The activity itself is the bridge object, so every @JavascriptInterface method above is
        // exposed under "wst".
        webView.addJavascriptInterface(this, "wst");

        return webView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // super.onCreate must come first, because the base class sets the content view and fields
        // that loadWap reads.
        super.onCreate(savedInstanceState);
        loadWap();
        pageLoaded = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title button, and a handled history
        // step returns true to consume the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // If the binder exists, the leave message is sent first. Then come_from_JPush is cleared
        // with a synchronous commit, so the next resume reports the plain action rather than the
        // push action.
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

        editor.putBoolean("come_from_JPush", false).commit();
    }

    @Override
    public void onResume() {
        // The entry message is re-sent on every resume, so returning from any screen opened by the
        // bridge reports the page again. JSON errors are only printed.
        super.onResume();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildPushInfoJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
