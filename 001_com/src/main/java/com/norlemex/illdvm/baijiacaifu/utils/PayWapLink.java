/*
 * Holds the page addresses the app opens in a WebView and the WebView settings those pages use.
 * Each address is one shared server prefix plus a page path, and callers append path-style key and
 * value segments such as a member id and the app version. The payment variant applies the base
 * settings and then adds one mixed content setting on top.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 网页页面：各页面的地址和 WebView 基本设置。
 */
public class PayWapLink {

    // 网页服务器
    private static final String WAP = "http://h5.app.example/wap/";

    /** 活动页：后接 member_id、/activity_id/…/app_version/…/ */
    public static final String ACTIVITY_WEB = WAP + "activity/index/member_id/";
    /** 新活动页：后接 activity_id、/member_id/…/app_version/… */
    public static final String NEW_ACTIVITY = WAP + "activity/detail/activity_id/";
    /** 到期提醒页：后接 member_id、/app_version/… */
    public static final String END_TIME = WAP + "goods/end_time/member_id/";
    /** 商品购买页：后接 /member_id/…/goods_type/…/app_version/… */
    public static final String GOODS_DETAIL = WAP + "goods/detail";
    /** 策略商品页：后接 /member_id/…/goods_type/…/app_version/… */
    public static final String GOODS_DETAIL_STRATEGY = WAP + "goods/strategy";
    /** 帮助搜索页：后接 member_id/…/version/…/search_val/… */
    public static final String HELP = WAP + "help/search/";
    /** 帮助中心：后接 member_id、/version/…/ */
    public static final String HELP_CENTER = WAP + "help/center/member_id/";
    /** 帮助与客服：后接 goods_type/…/member_id/…/app_version/… */
    public static final String HELP_CUSTOMER = WAP + "help/customer/";
    /** 笔记购买页：后接 lv/…/room_id/…/member_id/…/app_version/…/ */
    public static final String NOTE_WEB = WAP + "note/pay/";
    /** 牛币充值页：后接 member_id、/app_version/… */
    public static final String NB_RECHARGE = WAP + "niubi/recharge/member_id/";

    /** 基本设置：JavaScript、DOM 存储、自适应屏幕，不保存密码和表单。 */
    public static void allWebview(WebView webView, Context context) {
        WebSettings webSettings = webView.getSettings();
        // Saved passwords and form data are turned off, so the WebView does not store what is
        // typed into the pages.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Scripts may open new windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        // Wide viewport plus overview mode lay the page out at its own viewport width and then
        // zoom out to fit the screen; pinch zoom stays allowed while the built-in zoom controls
        // are off.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Pages that declare no charset are decoded as UTF-8.
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Gives the WebView focus so input fields on the page can take the keyboard.
        webView.requestFocus();
    }

    /** 支付页面：基本设置，并允许 https 页面里的 http 内容（支付跳转）。 */
    public static void allWebview2(WebView webView, Context context) {
        // Runs the base settings first, so both setups match apart from the mixed content mode.
        allWebview(webView, context);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
}
