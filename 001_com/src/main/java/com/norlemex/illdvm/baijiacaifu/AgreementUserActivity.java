/*
 * Shows the user agreement in a WebView and reports the screen to the app's bound service.
 * initData loads the fixed agreement URL only when a network is available; otherwise it shows a
 * toast and leaves the view empty. No JavaScript bridge or WebView settings are applied here.
 * onResume sends buildUserJson and onPause sends the base class's leave message, each only while
 * online and while a binder exists, so an offline visit produces no report.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.view.View;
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
 * 用户协议页面
 */
public class AgreementUserActivity extends BaseActivityNoNight {
    private ImageButton leftButton;
    private TextView titleView;
    private TextView rightButton;
    private WebView webView;

    @Override
    public void startActivityWithExtras(Class<?> cls, Bundle bundle) {

    }

    @Override
    public void initData() {
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightButton = (TextView) findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText("用户协议");

        webView = (WebView) findViewById(R.id.webView);
        // The network check runs once, at setup, to choose between loading and a toast;
        // connectivity returning later does not trigger a load.
        if (NetworkAvailable.isNetworkAvailable(context)) {
            webView.loadUrl("http://h5.app.example/WebH5Page/UserAgreement");
        } else {
            Toast.makeText(context, R.string.NoNet,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initViews() {
        // Shares its layout with the privacy screen, so the title bar ids and the webView id must
        // exist in it.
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

    /**
     * Builds the resume message: the fixed action, the same URL loaded in initData, the stored
     * member_id (default "0"), the app version and the title.
     */
    public String buildUserJson() throws JSONException {

        JSONObject msgObject = new JSONObject();
        msgObject.put("action",
                "AgreementUserActivity");
        msgObject.put("wap_url", "http://h5.app.example/WebH5Page/UserAgreement");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version",
                MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("title", "用户协议");
        System.out.println(msgObject.toString());
        return msgObject.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * JSON errors while building the leave message are printed and swallowed, so pausing is never
     * interrupted.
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
     * Sends buildUserJson only when online and a binder exists; a JSONException is printed and the
     * resume carries on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (NetworkAvailable.isNetworkAvailable(context)) {
                if (context != null) {
                    if (ApplicationClass.getInstance().mMyBinder != null) {
                        ApplicationClass.getInstance().mMyBinder
                                .sendMessage(buildUserJson());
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
