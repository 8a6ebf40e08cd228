package com.norlemex.illdvm.baijiacaifu.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 网页页面的 WebView 基本设置。
 */
public class PayWapLink {

    /** 基本设置：JavaScript、DOM 存储、自适应屏幕，不保存密码和表单。 */
    public static void allWebview(WebView webView, Context context) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.requestFocus();
    }

    /** 支付页面：基本设置，并允许 https 页面里的 http 内容（支付跳转）。 */
    public static void allWebview2(WebView webView, Context context) {
        allWebview(webView, context);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
}
