/*
 * Page that overrides only the JumpPay bridge method, handling "pay_success" itself and passing
 * every other value on to ServiceAgreeWebActivity.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.webkit.JavascriptInterface;

/**
 * 强制弹出的网页：首页下发的公告页（show_webview），或支付成功后要签署的协议页（treaty_url）。页面地址在 "WEB"。
 * 页面签署完成时调用 wst.JumpPay("pay_success", …)：刷新权限后关闭；其余的与服务协议页相同。
 */
public class ForceWebActivity extends ServiceAgreeWebActivity {

    @JavascriptInterface
    @NotProguard
    @Override
    public void JumpPay(String val1, String val2, String val3) {
        if ("pay_success".equals(val1)) {
            // JavascriptInterface methods are called on a background thread, so requestAuthority
            // and finish are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestAuthority();
                    finish();
                }
            });
        } else {
            super.JumpPay(val1, val2, val3);
        }
    }
}
