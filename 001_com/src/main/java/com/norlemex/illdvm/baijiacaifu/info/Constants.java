/*
 * Holds constants shared between screens: OkHttp media types for request bodies and intent action
 * strings for broadcasts inside the app. Several names are aliases for one value, so any of them
 * can be used on either side and still match.
 */
package com.norlemex.illdvm.baijiacaifu.info;

import okhttp3.MediaType;

/**
 * 常量：请求的媒体类型和应用内广播的 action。
 * The server takes every request as a form body "para=<AES text>" (or a plain JSON form field),
 * so all the media types the screens pass to postString().mediaType(..) are the same form type.
 */
public class Constants {

    /**
     * Every action string starts with this prefix, giving each action the form package name plus
     * its own field name.
     */
    private static final String PACKAGE = "com.norlemex.illdvm.baijiacaifu.";

    /** 请求体类型：表单 */
    public static final MediaType formUrlEncodedType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * These four fields, and BASE_URL below, all refer to the same MediaType object as
     * formUrlEncodedType. Changing formUrlEncodedType therefore changes every request that uses
     * any of them.
     */
    public static final MediaType MEDIA_TYPE = formUrlEncodedType;
    public static final MediaType REQUEST_MEDIA_TYPE = formUrlEncodedType;
    public static final MediaType REQUEST_TAG = formUrlEncodedType;
    public static final MediaType REQUEST_CONFIG = formUrlEncodedType;
    public static final MediaType BASE_URL = formUrlEncodedType;

    /**
     * 开通服务完成 (extras "id", "is_success", "data"). The screens that wait for the result of
     * opening a package listen for it under these names; it is one broadcast.
     */
    public static final String flushKaitongPackageAction = PACKAGE + "flushKaitongPackageAction";
    /**
     * These fields are the same string as flushKaitongPackageAction. A receiver registered under
     * one name also receives broadcasts sent under any of the others.
     */
    public static final String ACTION_KAITONG_RESULT = flushKaitongPackageAction;
    public static final String OPEN_RESULT_ACTION = flushKaitongPackageAction;
    public static final String ACTION_PRODUCT_CHANGED = flushKaitongPackageAction;

    /** 主页面 */
    public static final String bmFlushAction = PACKAGE + "bmFlushAction";
    /**
     * Each action below is its own string, made of the prefix and its field name. Sender and
     * receiver must use the same field, because a renamed value no longer matches.
     */
    public static final String bmFlushTaskAction = PACKAGE + "bmFlushTaskAction";
    public static final String flushMessageIconAction = PACKAGE + "flushMessageIconAction";
    public static final String flushMessageIconAction2 = PACKAGE + "flushMessageIconAction2";
    public static final String flushMessagePageAction = PACKAGE + "flushMessagePageAction";
    public static final String newMessageAction = PACKAGE + "newMessageAction";
    public static final String showNotificationAction = PACKAGE + "showNotificationAction";
    public static final String mainAutoUpdateDownAction = PACKAGE + "mainAutoUpdateDownAction";
    public static final String flushMemberNickAction = PACKAGE + "flushMemberNickAction";

    /** 自选、行情 */
    public static final String ACTION_STOCK_LIST_LOADED = PACKAGE + "ACTION_STOCK_LIST_LOADED";
    /**
     * Actions are compared as exact strings, so a typo in either the sent or the registered value
     * silently breaks delivery.
     */
    public static final String cloudStockUpdateAction = PACKAGE + "cloudStockUpdateAction";
    public static final String diagnosisStockPollingListAction = PACKAGE + "diagnosisStockPollingListAction";
    public static final String flushSupermarketAction = PACKAGE + "flushSupermarketAction";
    public static final String flushSupermarketTopAction = PACKAGE + "flushSupermarketTopAction";
    public static final String closeSupermarketAction = PACKAGE + "closeSupermarketAction";
    public static final String flushYunpingAction = PACKAGE + "flushYunpingAction";
    public static final String csiLoadedAction = PACKAGE + "csiLoadedAction";
    public static final String flushCsiAction = PACKAGE + "flushCsiAction";
    public static final String closeCsiAction = PACKAGE + "closeCsiAction";
    public static final String flushBlockAction = PACKAGE + "flushBlockAction";
    public static final String closeBlockAction = PACKAGE + "closeBlockAction";

    /** 指数、K线 */
    public static final String flushIndexActivity1Action = PACKAGE + "flushIndexActivity1Action";
    /**
     * The numbered flush and close actions are separate strings, so each one reaches only
     * receivers registered for that exact number.
     */
    public static final String flushIndexActivity2Action = PACKAGE + "flushIndexActivity2Action";
    public static final String flushIndexActivity3Action = PACKAGE + "flushIndexActivity3Action";
    public static final String closeIndexActivity1Action = PACKAGE + "closeIndexActivity1Action";
    public static final String closeIndexActivity2Action = PACKAGE + "closeIndexActivity2Action";
    public static final String closeIndexActivity3Action = PACKAGE + "closeIndexActivity3Action";
    /**
     * Like every action here, this is a string constant; whatever happens on receipt is up to the
     * receivers.
     */
    public static final String cancelIndexRequestAction = PACKAGE + "cancelIndexRequestAction";
    public static final String minuteRefreshAction = PACKAGE + "minuteRefreshAction";
    public static final String flushKLineMainAction = PACKAGE + "flushKLineMainAction";
}
