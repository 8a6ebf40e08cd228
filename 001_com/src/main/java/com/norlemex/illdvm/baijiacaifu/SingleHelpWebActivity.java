/*
 * Help page hosted in a WebView. Here initViews sets the layout and initData binds the views and
 * loads the page, so initViews has to run first. The page URL carries the stored member id, the
 * app version and the "goods_name" extra. This activity is exposed to the page's script as "wst",
 * so the page can call JumpPay. Back, from the title button or the key, walks the web history
 * before leaving the screen, and each resume reloads the page.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;

public class SingleHelpWebActivity extends BaseActivityNoNight {

    public WebView webView;
    private TextView titleTv;//标题
    private ImageButton leftBtn;//头部左按钮
    private ImageButton rightBtn;//头部右按钮
    private String goodsName2;


    @Override
    public void startActivityWithExtras(Class<?> targetClass, Bundle b) {
        Intent intent = new Intent(context, targetClass);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    @Override
    @SuppressLint("NewApi")
    public void initData() {
        // Null when the starting intent has no "goods_name"; in that case it is appended to the
        // URL as the text "null".
        goodsName2 = getIntent().getStringExtra("goods_name");
        webView = (WebView) findViewById(R.id.wv);
        titleTv = (TextView) findViewById(R.id.title_textview);
        leftBtn = (ImageButton) findViewById(R.id.title_left_btn);
        rightBtn = (ImageButton) findViewById(R.id.title_right_btn);

        rightBtn.setVisibility(View.GONE);
        loadWebView();
    }

    @JavascriptInterface
    @NotProguard
    public void JumpPay(String url, String way, String orderNo) {
        System.out.println("fileUrl2=" + url+";"+way+";"+orderNo);
        if (url.equals("21")) { //跳转到app帮助反馈界面
            startActivityWithExtras(FeedBackActivity.class, bundle);
        }

    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_single_pay_wap);
    }

    @Override
    public void initListeners() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });


    }


    /**
     * Applies PayWapLink's shared WebView settings, then loads PayWapLink.HELP followed by
     * member_id/<id>/version/<version>/search_val/<goods name>. The member id is "0" when none is
     * stored.
     */
    public WebView loadWebView() {
        PayWapLink.allWebview(webView, context);
        Log.v("TAG", "url==" + PayWapLink.HELP + "member_id/"
                + preferences.getString("member_id", "0") + "/version/"+ MyUtils.getLocalVersion(getApplicationContext()) + "/search_val/" + goodsName2);
        webView.loadUrl(PayWapLink.HELP + "member_id/"
                + preferences.getString("member_id", "0")+ "/version/" + MyUtils.getLocalVersion(getApplicationContext())
                + "/search_val/" +goodsName2);
        webView.addJavascriptInterface(this, "wst");
        return webView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back only when there is web history; otherwise the default handling closes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the page is fetched again each time the screen returns to
        // the front.
        webView.reload();
    }

}
