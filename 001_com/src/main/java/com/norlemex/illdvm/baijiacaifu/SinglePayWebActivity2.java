/*
 * Loads the purchase page for an ordinary product into the WebView it inherits. The URL is built
 * from member_id, goods_type, an optional security_id and the installed version, and this activity
 * is exposed to page scripts as "wst". A static FinishListener lets other code close the most
 * recently created instance.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.util.Log;
import android.webkit.WebView;

import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.PayWapLink;

/**
 * 商品购买页（普通商品；策略商品是 SinglePayStrategyWebActivity）。支付方式、订单查询、开通后的体验弹窗都与策略商品页相同，
 * 只是页面地址不同；goods_type 47、48 这类按股票开通的商品还带 security_id。
 */
public class SinglePayWebActivity2 extends SinglePayStrategyWebActivity {

    /**
     * Holds the listener of the newest instance, or null after that instance is destroyed.
     */
    public static FinishListener finishListener;

    private FinishListener ownFinishListener;

    public abstract class FinishListener {
        public abstract void onFinish();
    }

    @Override
    public void initData() {
        super.initData();
        finishListener = ownFinishListener = new FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        };
    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only if it still holds this instance's listener, so
        // destroying an older page does not remove a newer page's listener.
        if (finishListener == ownFinishListener) {
            finishListener = null;
        }
        super.onDestroy();
    }

    @Override
    public WebView setupWebView() {
        PayWapLink.allWebview(webView, context);
        // For example, member_id "5", goods_type "47", security_id "600000" and version 20 give
        // GOODS_DETAIL plus "/member_id/5/goods_type/47/security_id/600000/app_version/20". The
        // security_id part is left out when that extra is absent.
        String url = PayWapLink.GOODS_DETAIL + "/member_id/" + preferences.getString("member_id", "0")
                + "/goods_type/" + getIntent().getStringExtra("goods_type");
        if (getIntent().getStringExtra("security_id") != null) {
            url += "/security_id/" + getIntent().getStringExtra("security_id");
        }
        url += "/app_version/" + MyUtils.getLocalVersion(getApplicationContext());
        Log.v("TAG", "2goods_url=" + url);
        webView.loadUrl(url);
        // Methods on this activity that are exposed to JavaScript can be called from the page
        // under the name "wst".
        webView.addJavascriptInterface(this, "wst");
        return webView;
    }
}
