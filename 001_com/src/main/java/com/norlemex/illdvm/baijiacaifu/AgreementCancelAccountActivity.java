/*
 * Shows one account notice page in a WebView, picked by the "tag" extra of the launching Intent,
 * and tells the app's bound service when the page is shown and when it is left. initData reads the
 * tag and loads the matching URL, and buildAgreementJson later reports that URL. Because initData
 * calls findViewById, the layout from initViews must already be set when it runs. onResume and
 * onPause send their JSON messages only while a binder exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号注销须知页面
 */
public class AgreementCancelAccountActivity extends BaseActivityNoNight {
    private ImageButton leftButton;
    private TextView titleView;
    private TextView rightButton;
    private WebView webView;

    /**
     * Tag read from the Intent extras; only three exact values load a page.
     */
    String pageTag;
    /**
     * Stays empty when the tag matches none of the three pages, so the reported wap_url is then an
     * empty string.
     */
    String pageUrl = "";

    @Override
    public void startActivityWithExtras(Class<?> cls, Bundle bundle) {

    }

    @Override
    public void initData() {
        // The Intent must carry extras: a null from getExtras() would throw here, before any view
        // is set up.
        pageTag = getIntent().getExtras().getString("tag");
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        rightButton = (TextView) findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText("示例应用账号注销须知");

        webView = (WebView) findViewById(R.id.webView);
        // The constant is compared against pageTag, so a missing tag falls through all branches
        // and nothing is loaded.
        if("注销账号".equals(pageTag)) {
            pageUrl = "http://h5.app.example/WebH5Page/LogoutNotice";
            webView.loadUrl(pageUrl);
        }else if("撤回账号".equals(pageTag)) {
            pageUrl = "http://h5.app.example/WebH5Page/RevokeAuthInfo";
            webView.loadUrl(pageUrl);
        }else if("删除账号".equals(pageTag)) {
            pageUrl = "http://h5.app.example/WebH5Page/DelUserInfo";
            webView.loadUrl(pageUrl);
        }


    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_agreement_cancel_account);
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
     * Builds the message onResume sends: the action name, the URL loaded for this tag, the stored
     * member_id (default "0"), the app version and the fixed title.
     */
    public String buildAgreementJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action",
                "AgreementCancelAccountActivity");
        msgObject.put("wap_url", pageUrl);
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version",
                MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("title", "示例应用账号注销须知");
        System.out.println(msgObject.toString());
        return msgObject.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Sends the base class's leave message. A JSONException is printed and swallowed, so pausing
     * always completes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder
                            .sendMessage(buildLeaveJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-sends the page message on every return to the foreground, pairing with the leave message
     * from onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder
                            .sendMessage(buildAgreementJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
