/*
 * Shows the privacy policy in a JavaScript-enabled WebView and lets that page call back into the
 * app. initData configures the WebView and, only when a network is available, loads the policy URL
 * with the stored member_id. On that same path it registers this activity under the name "wst",
 * and the page calls its AppModule method to open other screens. onResume and onPause report the
 * page to the bound service like the other agreement screens, but when offline they skip the
 * report and show a toast instead.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.NetworkAvailable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私政策页面
 */
public class AgreementPrivacyActivity extends BaseActivityNoNight {
    private ImageButton leftButton;
    private TextView titleView;
    private TextView rightButton;
    private WebView webView;

    @Override
    public void startActivityWithExtras(Class<?> cls, Bundle bundle) {
        // Starts cls from this activity; the bundle's extras are copied into the Intent only when
        // the bundle is non-null.
        Intent intent = new Intent(context, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Called from page script through the "wst" bridge, with object choosing the action.
     * "devicePermission" opens the settings page with the inherited bundle, and "webUrl" opens
     * DefaultDetailWapActivity on wapUrl with an empty title. Any other value does nothing, and
     * args is never read.
     */
    @JavascriptInterface
    @NotProguard
    public void AppModule(String object, String wapUrl, String args) {
        System.out.println("AppModule=" + object);

        if ("devicePermission".equals(object)) {
            startActivityWithExtras(GoAppSettingWebActivity.class, bundle);
        } else if ("webUrl".equals(object)) {
            Intent intent2 = new Intent(context,
                    DefaultDetailWapActivity.class);
            intent2.putExtra("wap_url", wapUrl);
            intent2.putExtra("wap_title", "");
            context.startActivity(intent2);
        }


    }

    @Override
    public void initData() {
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightButton = (TextView) findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText("隐私政策");

        webView = (WebView) findViewById(R.id.webView);
        WebSettings wSet = webView.getSettings();
        // This WebView stores neither passwords nor form data.
        wSet.setSavePassword(false);
        wSet.setSaveFormData(false);
        // 设置提供JavaScript脚本接口
        wSet.setJavaScriptEnabled(true);
        wSet.setDomStorageEnabled(true);
        // 自动打开窗口
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setSupportZoom(true);
        wSet.setUseWideViewPort(true);

        // 隐藏原生的缩放控件
        wSet.setBuiltInZoomControls(false);
        wSet.setUseWideViewPort(true);
        // 加载的页面自适应手机屏幕
        wSet.setLoadWithOverviewMode(true);

        webView.requestFocus();
        // An empty HTML document is loaded first, so the view stays blank until the policy page
        // loads, or stays blank for good when offline.
        webView.loadData("", "text/html", "UTF-8");
        if (NetworkAvailable.isNetworkAvailable(context)) {
            // member_id defaults to "0" when none is stored, so the query always has a value.
            webView.loadUrl("http://h5.app.example/WebH5Page/PrivacyPolicy?member_id=" + preferences.getString("member_id", "0"));
            // The bridge is only exposed on the online path; offline, no script can reach
            // AppModule.
            webView.addJavascriptInterface(this, "wst");
        } else {
            Toast.makeText(context, R.string.NoNet,
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    public void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public String buildPrivacyJson() throws JSONException {

        JSONObject msgObject = new JSONObject();
        msgObject.put("action",
                "AgreementPrivacyActivity");
        // Uses the same URL expression as initData. Keep both in step so the reported wap_url
        // matches the loaded page.
        msgObject.put("wap_url", "http://h5.app.example/WebH5Page/PrivacyPolicy?member_id=" + preferences.getString("member_id", "0"));
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version",
                MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("title", "隐私政策");
        System.out.println(msgObject.toString());
        return msgObject.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Offline, the leave message is not sent and a toast is shown instead; a JSONException is
     * printed and ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (NetworkAvailable.isNetworkAvailable(context)) {
                if (context != null) {
                    if (ApplicationClass.getInstance().mMyBinder != null) {
                        ApplicationClass.getInstance().mMyBinder
                                .sendMessage(buildLeaveJson());
                    }
                }
            } else {
                Toast.makeText(context, R.string.NoNet,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors onPause: when online it reports this page through buildPrivacyJson, and when offline
     * it only shows the no-network toast.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (NetworkAvailable.isNetworkAvailable(context)) {
                if (context != null) {
                    if (ApplicationClass.getInstance().mMyBinder != null) {
                        ApplicationClass.getInstance().mMyBinder
                                .sendMessage(buildPrivacyJson());
                    }
                }
            } else {
                Toast.makeText(context, R.string.NoNet,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
