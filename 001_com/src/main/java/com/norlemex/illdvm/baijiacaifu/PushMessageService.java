/*
 * Runs the app's JPush callbacks: it routes opened notifications, reacts to arriving ones, and
 * sends a login-log request whose reply rewrites stored account and configuration values.
 * onNotifyMessageOpened must run first on an instance, because it assigns the context field and
 * the static preference handles. init, getJSONObject and MyStringCallback all read those. Every
 * branch reads and writes the single "data" preferences file, and several share one sign-out
 * sequence that clears the member keys and reopens the login screen. Arrival handling also calls
 * static listeners on MainActivity, LiveActivity2 and VideoListActivity. The remaining callbacks
 * only log or hand off to the JPush base class.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.custom.Util;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.JPushModel;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.service.DownAdvertisementService;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush callback handler. Opening a notification routes by its extras to a screen; an arriving one
 * updates stored state or broadcasts. Every screen started here gets NEW_TASK, as required when
 * starting from a non-Activity context.
 */
public class PushMessageService extends JPushMessageService {
    private static final String TAG = "PushMessageService";
    /**
     * Only onNotifyMessageOpened assigns this field. init, getJSONObject, the response callback,
     * isAppOnForeground and showMyToast all read it, so they need that assignment to have happened
     * on this instance, including when isAppOnForeground is reached from onNotifyMessageArrived.
     */
    private Context context;
    /**
     * These are static, so every instance shares them. onNotifyMessageOpened points both at the
     * "data" file, and the request body and the reply handler read and write through them.
     */
    public static SharedPreferences mSharedPreferences;
    public static SharedPreferences.Editor shared_editor;
    /**
     * Handed to MyUtils.judgeAuthorityByMember along with the preference handles when a successful
     * reply is processed.
     */
    static com.google.gson.Gson gson = new com.google.gson.Gson();
    /**
     * Zeroed when an opened notification carries ldstatus "1" and when the custom toast is tapped;
     * the preference of the same name is written separately.
     */
    int new_notification_live_dead_count = 0;
    List<JPushModel> list = new ArrayList<JPushModel>();
    /**
     * The anonymous TypeToken subclass keeps the generic element type, so the Type describes
     * List<JPushModel> rather than a raw List.
     */
    Type listType = new TypeToken<List<JPushModel>>() {
    }.getType();
    int pushCount = 0;

    /**
     * Gets the installed versionName in onNotifyMessageOpened before init runs. If that lookup
     * throws, it stays empty and is sent as an empty apk_version.
     */
    String version = "";

    /**
     * Sends the body from getJSONObject as form-urlencoded content to the URL held in
     * R.string.new_url2, and the reply arrives asynchronously in MyStringCallback. It relies on
     * the context field and mSharedPreferences, which onNotifyMessageOpened sets just before
     * calling it.
     */
    private void init() {
        try {
            String jsonObject = getJSONObject();
            System.out.println("StartActivity_request" + jsonObject);
            OkHttpUtils.postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(context.getResources().getString(R.string.new_url2))
                    .content(jsonObject)
                    .build()
                    .execute(new MyStringCallback());
        } catch (Exception e) {
            // Any exception here, such as a JSONException while building the body or a missing
            // resource, is only printed, and then no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Handles the memberLoginsLog reply by its result code. "0" stores profile and configuration
     * values, "2" shows msg as a toast, "3" and "7" sign the user out ("7" shows msg first), and
     * any other code changes nothing.
     */
    public class MyStringCallback extends StringCallback {

        /**
         * Runs once per reply. The raw text is printed before parsing, so a body that is not JSON
         * is still visible in the log before the catch swallows it.
         */
        @Override
        public void onResponse(String response, int id) {
            try {
                System.out.println("JPushReceiver_StartActivity_responseEEE" + response);
                JSONObject jsonObject = new JSONObject(response);
                // A reply without a result key throws here, so nothing at all is written.
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    // Reading the value with getString and parsing it again accepts data2 either
                    // as a nested object or as a JSON-encoded string, because getString turns an
                    // object into its text.
                    JSONObject data2 = new JSONObject(jsonObject.getString("data2"));
                    MyUtils.judgeAuthorityByMember(data2, shared_editor, mSharedPreferences, gson);
                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                    // Each commit writes synchronously in order, so a failure partway down this
                    // list still leaves the keys above it stored. AndroidVer is read as text and
                    // parsed, while AndroidmustVerName two lines below uses getInt, which also
                    // accepts a numeric string.
                    shared_editor.putInt("AndroidVer", Integer.parseInt(data.getString("AndroidVer"))).commit();
                    shared_editor.putString("versionDes", data.getString("versionDes")).commit();
                    shared_editor.putString("AndroidUrl", data.getString("android_download_url")).commit();
                    shared_editor.putString("AndroidVerName", data.getString("AndroidVerName")).commit();
                    shared_editor.putString("member_phone", data.getString("member_phone")).commit();
                    shared_editor.putInt("AndroidmustVerName", data.getInt("AndroidmustVerName")).commit();
                    shared_editor.putString("android_downloadself_url", data.getString("android_downloadself_url")).commit();
                    shared_editor.putString("pay_web", data.getString("pay_web")).commit();
                    shared_editor.putString("goods_web", data.getString("goods_web")).commit();
                    shared_editor.putString("staff_type", data.getString("staff_type")).commit();
                    shared_editor.putString("is_internal", data.getString("is_internal")).commit();
                    shared_editor.putString("internal_url", data.getString("internal_url")).commit();

                    // Opens its own editor on the same "data" file that shared_editor writes to,
                    // so is_first_BC ends up in the same store.
                    context.getSharedPreferences("data", 0).edit().putString("is_first_BC", "0").commit();
                    // optInt gives 0 when is_showinvite or is_new is missing or not numeric. These
                    // two keys therefore never abort the handler, unlike the getString reads above
                    // them.
                    shared_editor.putInt("is_showinvite", jsonObject.getJSONObject("data").optInt("is_showinvite")).commit();
                    shared_editor.putInt("is_new", jsonObject.getJSONObject("data").optInt("is_new")).commit();
                    // Example: "headlines_show_state":"2" stores 2. A value of "" throws
                    // NumberFormatException, and nothing after this line is written.
                    shared_editor.putInt("headlines_show_state", Integer.parseInt(data.getString("headlines_show_state"))).commit();


                    JSONObject data3 = new JSONObject(jsonObject.getString("data3"));
                    // data3 is handed to MyUtils.ChatIsLogin with the editor, so whatever that
                    // helper stores also lands in "data".
                    MyUtils.ChatIsLogin(context, data3, shared_editor);

                    JSONObject data4 = new JSONObject(jsonObject.getString("data4"));
                    // The raw data4 text is stored as well as being parsed, so readers can rebuild
                    // the whole object later.
                    shared_editor.putString("memberLoginsLog_data4", jsonObject.getString("data4")).commit();
                    // Stores 0 when have_default is absent.
                    shared_editor.putInt("first_isCheck", data4.optInt("have_default")).commit();
                    JSONArray traderList = data4.getJSONArray("trader_list");
                    // Scans every entry. An entry whose trader_name equals one of the two literals
                    // has its whole JSON text stored under data4_dg or data4_aj, and later matches
                    // overwrite earlier ones. An entry without trader_name throws and stops the
                    // rest of the handler.
                    if (traderList.length() > 0) {
                        for (int i = 0; i < traderList.length(); i++) {

                            if ("东莞证券".equals(traderList.getJSONObject(i).getString("trader_name"))) {
                                shared_editor.putString("data4_dg", traderList.getJSONObject(i).toString()).commit();
                            } else if ("爱建证券".equals(traderList.getJSONObject(i).getString("trader_name"))) {
                                shared_editor.putString("data4_aj", traderList.getJSONObject(i).toString()).commit();
                            }
                        }
                    }

                    String data5 = jsonObject.getString("data5");
                    // data5 is stored verbatim as text, whatever its JSON type.
                    shared_editor.putString("SERVICE_PHONE", data5).commit();

                    String data7 = jsonObject.getString("data7");
                    shared_editor.putString("DIASTOCK_ADV", data7).commit();
                    // Only the exact text "[]" counts as empty. Anything else must be an object
                    // with an img key. For example, data7 {"img":"u"} gives an intent whose
                    // apk_url is "u".
                    if (!"[]".equals(data7)) {
                        Intent intent = new Intent(context, DownAdvertisementService.class);
                        JSONObject data7obj = jsonObject.getJSONObject("data7");
                        intent.putExtra("apk_url", data7obj.getString("img"));
                        System.out.println("stopSelf="
                                + Util.isServiceRunning(context, "DownAdvertisementService"));
                        // The same intent either stops a running DownAdvertisementService or
                        // starts a new one with apk_url. A service that is already running is
                        // stopped on this reply and does not receive the new URL.
                        if (Util.isServiceRunning(context, "DownAdvertisementService")) {
                            context.stopService(intent);
                        } else {
                            context.startService(intent);
                        }
                    }

                    // member_id falls back to "0" and is parsed as an int. An empty string, as the
                    // sign-out branches leave it, makes parseInt throw and lands in the catch
                    // below.
                    JPushInterface.setAlias(context, Integer.parseInt(mSharedPreferences.getString("member_id", "0")), mSharedPreferences.getString("member_phone", "0"));

                    String data9 = jsonObject.getString("data9");
                    System.out.println("data9=" + data9);
                    // The server's data9 replaces CHARACTERISTICINDEX only while
                    // CHARACTERISTICINDEX_STATUS is 0, which is also its value when unset. With
                    // any other status, data9 is read and printed but not parsed, so a non-numeric
                    // value cannot throw.
                    if (mSharedPreferences.getInt("CHARACTERISTICINDEX_STATUS", 0) == 0) {
                        shared_editor.putInt("CHARACTERISTICINDEX", Integer.parseInt(data9)).commit();
                    }

                } else if ("2".equals(result)) {
                    // Code "2" only shows the server's message. No stored value changes.
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if ("3".equals(result)) {
                    // Code "3" signs out. If member_id is already empty, parseInt throws here and
                    // none of the sign-out steps below run.
                    JPushInterface.deleteAlias(context, Integer.parseInt(mSharedPreferences.getString("member_id", "0")));

                    if (context != null) {
                        LiveUtils.remove(context.getApplicationContext());
                    }
                    // LAST_PHONE has to be saved before member_phone is cleared, because
                    // afterwards the read falls back to "". Spaces are stripped, so "138 0000
                    // 0000" is stored as "13800000000".
                    shared_editor.putString("LAST_PHONE", mSharedPreferences.getString("member_phone", "").replace(" ", "")).commit();
                    shared_editor.putString("member_id", "").commit();
                    shared_editor.putString("member_img", "").commit();
                    shared_editor.putString("member_nick", "").commit();
                    shared_editor.putString("member_account", "").commit();
                    shared_editor.putString("greeting_word", "").commit();
                    // A null value removes the key, so later reads return their default, for
                    // example "0" in getJSONObject's member_id and in setAlias.
                    shared_editor.putString("member_phone", null).commit();
                    // With isLogin at 0, the next opened notification goes to StartActivity
                    // instead of being routed.
                    shared_editor.putInt("isLogin", 0).commit();
                    shared_editor.putBoolean("SXDS_SHOW", false).commit();
                    // Push is stopped after the alias is deleted, so the alias call is issued
                    // while the service is still running.
                    JPushInterface.stopPush(context.getApplicationContext());
                    Intent intent = new Intent(context, MainLoginActivity.class);
                    // show_pop "0" is passed to the login screen every time a sign-out happens
                    // here.
                    intent.putExtra("show_pop", "0");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // new Handler() binds to the calling thread's Looper. A zero delay still
                    // defers exit_activityList until this callback returns, so the login screen's
                    // start is requested before the activity list is closed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ApplicationClass.getInstance().exit_activityList();
                        }
                    }, 0);
                } else if ("7".equals(result)) {
                    // Code "7" runs the same sign-out as "3" after showing msg. The toast is shown
                    // first, so it appears even if the member_id parse below throws.
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    JPushInterface.deleteAlias(context, Integer.parseInt(mSharedPreferences.getString("member_id", "0")));
                    if (context != null) {
                        LiveUtils.remove(context.getApplicationContext());
                    }
                    shared_editor.putString("LAST_PHONE", mSharedPreferences.getString("member_phone", "").replace(" ", "")).commit();
                    shared_editor.putString("member_id", "").commit();
                    shared_editor.putString("member_img", "").commit();
                    shared_editor.putString("member_nick", "").commit();
                    shared_editor.putString("member_account", "").commit();
                    shared_editor.putString("greeting_word", "").commit();
                    shared_editor.putString("member_phone", null).commit();
                    shared_editor.putInt("isLogin", 0).commit();
                    shared_editor.putBoolean("SXDS_SHOW", false).commit();
                    JPushInterface.stopPush(context.getApplicationContext());
                    Intent intent = new Intent(context, MainLoginActivity.class);
                    intent.putExtra("show_pop", "0");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ApplicationClass.getInstance().exit_activityList();
                        }
                    }, 0);
                }

            } catch (final Exception e) {
                // Any exception while handling the response is only printed; the request is not
                // sent again. That includes a missing key, a non-numeric AndroidVer or
                // headlines_show_state, a data7 that is not an object, or an empty member_id at
                // setAlias. Keys already committed before the failure stay written.
                e.printStackTrace();
            }
        }

        /**
         * Network errors are dropped silently, with no retry, and the stored values stay as they
         * were.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
        }
    }

    /**
     * Checks the array entries in order and returns true at the first one whose SecurityID equals
     * securityID. Entries that are not objects or have no SecurityID are skipped by the inner
     * catch. A null array or no match gives false. A null securityID makes every comparison throw
     * inside the inner catch, so the result is false.
     */
    public boolean include(String securityID, JSONArray jsonArray) {
        try {
            if (jsonArray != null) {
                JSONObject stockObject;
                for (int j = 0; j < jsonArray.length(); j++) {
                    try {
                        stockObject = jsonArray.getJSONObject(j);
                        if (securityID.equals(stockObject.getString("SecurityID"))) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the memberLoginsLog request body from stored and device values. member_id falls back
     * to "0" when unset, and is_login is always sent as "0" whatever the stored isLogin is.
     */
    public String getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", "memberLoginsLog");
        json.put("member_id", mSharedPreferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(context));
        // String concatenation turns a null versionName into the text "null" and leaves an empty
        // version as "".
        json.put("apk_version", "" + version);
        json.put("phone_type", "0");
        json.put("phone_model", android.os.Build.MODEL);
        String brand = android.os.Build.BRAND;
        json.put("phone_brand_str", brand);
        json.put("phone_system_version", android.os.Build.VERSION.RELEASE);
        json.put("login_ip", " ");
        // Example: an IMEI of "abc" is sent as "abc_0". The suffix is always "_0".
        json.put("mac_ip", MyUtils.getIMEI(context) + "_" + 0);
        json.put("is_login", "0");
        json.put("registration_id", JPushInterface.getRegistrationID(context));
        json.put("store_id", context.getResources().getString(R.string.client));
        System.out.println("BRAND=" + brand);
        // The comparison is exact and case-sensitive against Build.BRAND, so only that literal
        // brand string gives phone_brand "1". Any other spelling gives "0".
        if ("vivo".equals(brand)) {
            json.put("phone_brand", "1");
        } else {
            json.put("phone_brand", "0");
        }

        // JSONObject.put replaces an existing key, so store_id appears only once in the output.
        json.put("store_id", context.getResources().getString(R.string.client));
        Log.v("TAG", "memberLoginsLog getJSONObject=" + json.toString());
        return json.toString();
    }

    /**
     * Returns true only if some process whose name exactly equals the package name has
     * IMPORTANCE_FOREGROUND. Processes with suffixed names never match, and a null process list
     * gives false. It reads the context field, not a method parameter.
     */
    private boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the package of the top activity in the most recent task with
     * R.string.applicationId. An empty task list gives false, because the size check
     * short-circuits before get(0).
     */
    public static boolean isTopActivity(Context context) {
        String applicationId = context.getResources().getString(R.string.applicationId);
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1);
        return runningTasks.size() > 0 && applicationId.equals(runningTasks.get(0).topActivity.getPackageName());
    }

    /**
     * Custom in-app messages are only logged. They change no state and open nothing.
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
    }

    /**
     * Order of work: save ctx, bind the preference handles, mark come_from_JPush, read
     * versionName, possibly send the login log, then route by isLogin. isLogin 0 opens
     * StartActivity, 1 routes by the extras, and any other value opens nothing.
     */
    @Override
    public void onNotifyMessageOpened(Context ctx, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);

        // This has to be assigned before init, because init, getJSONObject and the reply callback
        // all use this field.
        context = ctx;

        String notificationExtras = notificationMessage.notificationExtras;


        mSharedPreferences = ctx.getSharedPreferences("data", Context.MODE_PRIVATE);
        shared_editor = ctx.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        // Set for every opened notification, before the login check, so it is true even when the
        // user is sent to StartActivity.
        shared_editor.putBoolean("come_from_JPush", true).commit();

        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    ctx.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The login-log request is sent only while MainViewPager.isCreated is false. Its reply
        // arrives later and may sign the user out after routing below has already started a
        // screen.
        if (!MainViewPager.isCreated)
            init();

        // This local shadows the static field, but both point at the same "data" file, so reads
        // match.
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("data", Context.MODE_PRIVATE);
        if (mSharedPreferences.getInt("isLogin", 0) == 0) {
            Intent intent = new Intent(ctx, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } else if (mSharedPreferences.getInt("isLogin", 0) == 1) {
            try {
                // Null or non-JSON extras throw JSONException, which the catch at the end
                // swallows, so no screen opens.
                final JSONObject json = new JSONObject(notificationExtras);
                // An ldstatus of "1" takes precedence over status. It only resets the counter
                // field and its preference, and no screen opens.
                if (json.has("ldstatus") && "1".equals(json.getString("ldstatus"))) {

                    SharedPreferences.Editor shared_editor = ctx.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                    new_notification_live_dead_count = 0;
                    shared_editor.putInt("new_notification_live_dead_count", 0).commit();
                } else {
                    // A missing status throws here and nothing opens. Statuses with no matching
                    // branch below, such as "10", also open nothing.
                    Log.e("TAG", "193==" + json.getString("status"));
                    // Statuses "0", "3", "4" and "21" all open WebFinishActivity with FROM "JPUSH"
                    // and the full extras text as JSON.
                    if ("0".equals(json.getString("status"))) {
                        Intent intent = new Intent(ctx, WebFinishActivity.class).putExtra("FROM", "JPUSH").putExtra("JSON", notificationExtras)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else if ("1".equals(json.getString("status"))) {
                        // Status "1" runs the sign-out sequence. The shared_editor local declared
                        // in the ldstatus block is out of scope here, so the writes go through the
                        // static editor on the same "data" file.
                        JPushInterface.deleteAlias(ctx, Integer.parseInt(mSharedPreferences.getString("member_id", "0")));

                        LiveUtils.remove(ctx.getApplicationContext());
                        shared_editor.putString("LAST_PHONE", mSharedPreferences.getString("member_phone", "").replace(" ", "")).commit();
                        shared_editor.putString("member_id", "").commit();
                        shared_editor.putString("member_img", "").commit();
                        shared_editor.putString("member_nick", "").commit();
                        shared_editor.putString("member_account", "").commit();
                        shared_editor.putString("greeting_word", "").commit();
                        shared_editor.putString("member_phone", null).commit();
                        shared_editor.putInt("isLogin", 0).commit();
                        shared_editor.putBoolean("SXDS_SHOW", false).commit();
                        JPushInterface.stopPush(ctx.getApplicationContext());
                        Intent intent = new Intent(ctx, MainLoginActivity.class);
                        intent.putExtra("show_pop", "0");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ApplicationClass.getInstance().exit_activityList();
                            }
                        }, 0);
                    } else if ("2".equals(json.getString("status"))) {
                        // Status "2" passes only SecurityID. A payload without it throws and opens
                        // nothing.
                        String SECURITYID_ID = json.getString("SecurityID");
                        Intent intent = new Intent();
                        intent.setClass(ctx, IntelligentPushReceviceInfoActivity.class);
                        intent.putExtra("SecurityID", SECURITYID_ID);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else if ("3".equals(json.getString("status"))) {
                        Intent intent = new Intent(ctx, WebFinishActivity.class).putExtra("FROM", "JPUSH").putExtra("JSON", notificationExtras)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else if ("4".equals(json.getString("status"))) {
                        Intent intent = new Intent(ctx, WebFinishActivity.class).putExtra("FROM", "JPUSH").putExtra("JSON", notificationExtras)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else if ("5".equals(json.getString("status"))) {//单只股票盘中起涨提醒
                        Log.v("PushMessageService", "pushjson5=" + json.toString());

                        // SecurityID fills both ID and TITLE2, while TITLE comes from Symbol. Both
                        // keys are required.
                        String SECURITYID_ID = json.getString("SecurityID");
                        Intent intent = new Intent(ctx, Remind2Activity.class);
                        intent.putExtra("ID", SECURITYID_ID);
                        intent.putExtra("TITLE", json.getString("Symbol"));
                        intent.putExtra("TITLE2", SECURITYID_ID);
                        intent.putExtra("FROM", "其他");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else if ("6".equals(json.getString("status"))) {//单只股票盘中起涨提醒列表
                        Log.v("PushMessageService", "pushjson6=" + json.toString());

                        // Status "6" opens the reminder list with no extras.
                        Intent intent = new Intent(ctx, RemindListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else if ("7".equals(json.getString("status"))) {
                        Log.v("PushMessageService", "pushjson7=" + json.toString());

                        // Status "7" opens MainViewPager when the app's process is in the
                        // foreground. Otherwise it uses the package's launcher intent, which
                        // starts the app through its normal entry point.
                        if (isAppOnForeground()) {
                            ctx.startActivity(new Intent(ctx, MainViewPager.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getApplicationContext().getPackageName());
                            ctx.startActivity(intent);
                        }
                    } else if ("8".equals(json.getString("status"))) {
                        Log.v("PushMessageService", "pushjson8=" + json.toString());

                        Intent intent = new Intent(ctx, FeedBackActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                        // The feedback screen is requested first, and then the sign-net refresh
                        // listener runs if MainActivity has registered one.
                        if (MainActivity.refreshGetSignNetListener != null) {
                            MainActivity.refreshGetSignNetListener.onRefreshGetSignNet();
                        }
                    } else if ("9".equals(json.getString("status"))) {//盘中云股数据更新
                        Intent intent = new Intent(ctx, IntradayCloudStockMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else if ("12".equals(json.getString("status"))) {//商城商品详情
                        // Status "12" opens the mall screen with no extras, so nothing from the
                        // payload reaches it.
                        Intent intent = new Intent(ctx, SingleProductMallWebActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else if ("13".equals(json.getString("status"))) {
                        Intent intent = new Intent(ctx, MinFragmentActivity3.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else if ("14".equals(json.getString("status"))) {//牛熊电台直播提醒
                        Intent intent = new Intent(ctx, Notification_LiveDeadActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else if ("15".equals(json.getString("status"))) {
                        Intent intent = new Intent(ctx, BazhentuListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else if ("16".equals(json.getString("status"))) {//领取红包的提醒
                        Intent intent = new Intent(ctx, RedMoneyListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else if ("17".equals(json.getString("status"))) {//机会与风险榜
                        Intent intent = new Intent(ctx, OpportunityRiskActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else if ("18".equals(json.getString("status"))) {
                        // Statuses "18" and "19" differ only in sType, "W" versus "M". Both send
                        // data_type "0" and Ranking 1.
                        Intent intent = new Intent(ctx, FloatListDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("data_type", "0");
                        bundle.putString("sType", "W");
                        bundle.putInt("Ranking", 1);
                        intent.putExtras(bundle);
                        ctx.startActivity(intent);
                    } else if ("19".equals(json.getString("status"))) {
                        Intent intent = new Intent(ctx, FloatListDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("data_type", "0");
                        bundle.putString("sType", "M");
                        bundle.putInt("Ranking", 1);
                        intent.putExtras(bundle);
                        ctx.startActivity(intent);
                    } else if ("20".equals(json.getString("status"))) {
                        Intent intent = new Intent(ctx, HelpCenterActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else if ("21".equals(json.getString("status"))) {
                        Intent intent = new Intent(ctx, WebFinishActivity.class).putExtra("FROM", "JPUSH").putExtra("JSON", notificationExtras)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else if ("22".equals(json.getString("status"))) {
                        // Status "22" needs all five room keys. Any missing one throws before
                        // startActivity, so nothing opens.
                        Intent intent = new Intent(ctx, ChatRoomActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("jump_type_note", "0");
                        bundle.putString("wyim_roomid", json.getString("wyim_roomid"));
                        bundle.putString("admin_name", json.getString("admin_name"));
                        bundle.putString("yunxin_id", json.getString("yunxin_id"));
                        bundle.putString("room_id", json.getString("room_id"));
                        bundle.putString("room_name", json.getString("room_name"));
                        intent.putExtras(bundle);
                        ctx.startActivity(intent);
                    } else if ("23".equals(json.getString("status"))) {

                        Intent intent_buy = null;
                        // A buy_sale of "1" picks the buying screen and "2" the selling screen.
                        // Any other value returns from the whole method without opening anything.
                        if ("1".equals(json.getString("buy_sale"))) {
                            intent_buy = new Intent(ctx, BuyingActionDetailsActivity.class);//买入动作详情
                        } else if ("2".equals(json.getString("buy_sale"))) {
                            intent_buy = new Intent(ctx, SellingActionDetailsActivity.class);//卖出动作详情
                        }
                        if (intent_buy == null) return;
                        intent_buy.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", json.getString("id"));
                        intent_buy.putExtras(bundle);
                        ctx.startActivity(intent_buy);
                    } else if ("24".equals(json.getString("status"))) {
                        // Renames payload keys for the screen: strategyName becomes goods_name,
                        // strategyTag becomes goods_tab and strategyType becomes goods_type.
                        Intent intentgoods = new Intent(ctx, FinancialMasterActivity.class);
                        intentgoods.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentgoods.putExtra("goods_name", json.getString("strategyName"));
                        intentgoods.putExtra("goods_tab", json.getString("strategyTag"));
                        intentgoods.putExtra("goods_type", json.getString("strategyType"));
                        ctx.startActivity(intentgoods);
                    } else if ("25".equals(json.getString("status"))) {//头条的推送
                        Log.e("TAG", "193=====" + json.toString());
                        Intent intent_headline = new Intent(ctx, HeadLineInfoActivity.class);
                        intent_headline.putExtra("DATA_ID", json.getString("data_id"));
                        intent_headline.putExtra("DATA_NAME", json.getString("content"));
                        intent_headline.putExtra("from_uri", "JPushReceiver");
                        // CLEAR_TOP together with NEW_TASK reuses an existing HeadLineInfoActivity
                        // in the task and closes the activities above it, instead of stacking
                        // another copy.
                        intent_headline.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent_headline);
                    } else if ("26".equals(json.getString("status"))) {//录播的推送
                        Log.e("TAG", "496=====" + json.getString("status"));

                        // videoUrl is always empty, and teacher_name is taken from admin_name.
                        // Five more payload keys are required.
                        Intent intent_video = new Intent(ctx, VideoListActivity.class);
                        intent_video.putExtra("videoid", json.getString("video_id"));
                        intent_video.putExtra("videoUrl", "");
                        intent_video.putExtra("room_id", json.getString("room_id"));
                        intent_video.putExtra("teacher_name", json.getString("admin_name"));
                        intent_video.putExtra("yunxin_id", json.getString("yunxin_id"));
                        intent_video.putExtra("wyim_roomid", json.getString("wyim_roomid"));
                        intent_video.putExtra("room_name", json.getString("room_name"));
                        intent_video.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent_video);
                    } else if ("27".equals(json.getString("status"))) {//直播的推送
                        // The log line already reads live_url, so a payload without it throws
                        // here, before the intent is built.
                        Log.e("TAG", "512=====" + json.getString("status") + json.getString("live_url"));

                        Intent intent_live = new Intent(ctx, LiveActivity2.class);
                        intent_live.putExtra("room_id", json.getString("room_id"));
                        intent_live.putExtra("room_name", json.getString("room_name"));
                        intent_live.putExtra("STREAM", json.getString("live_url"));
                        intent_live.putExtra("wyim_roomid", json.getString("wyim_roomid"));
                        intent_live.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent_live);
                    } else if ("28".equals(json.getString("status"))) {//掘金股
                        // The screen opens only when NetWork calls onBindPhoneNotShown. If the
                        // helper takes another path, nothing starts from here. The detail and
                        // share URLs are fixed and not read from the payload.
                        NetWork.checkBindPhoneThenStart(ctx, "MainSliderDetailWapActivity", new NetWork.MyCallback() {
                            @Override
                            public void onBindPhoneNotShown() {
                                Intent intent_mine = new Intent(ctx, MainSliderDetailWapActivity.class);
                                intent_mine.putExtra("wap_detail_url", "http://www.app.example/app/Explore/Index");
                                intent_mine.putExtra("wap_title", "掘金股");
                                intent_mine.putExtra("wap_share", "http://www.app.example/app/AILimitUp/SharePage");
                                intent_mine.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ctx.startActivity(intent_mine);
                            }
                        });
                    } else if ("29".equals(json.getString("status"))) {//聚宝盆群A
                        Log.v("TAG", "29==" + json.toString());
                        // Statuses "29" and "30" build the same eleven-key bundle and differ only
                        // in jump_type_note, "2" versus "0".
                        Intent intent = new Intent(ctx, TreasureHouseActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("jump_type_note", "2");
                        bundle.putString("wyim_roomid", json.getString("wyim_roomid"));
                        bundle.putString("admin_name", json.getString("admin_name"));
                        bundle.putString("yunxin_id", json.getString("yunxin_id"));
                        bundle.putString("room_id", json.getString("room_id"));
                        bundle.putString("room_name", json.getString("room_name"));
                        bundle.putString("room_type", json.getString("room_type"));
                        bundle.putString("admin_head", json.getString("admin_head"));
                        bundle.putString("admin_content_home_show", json.getString("admin_content_home_show"));
                        bundle.putString("hot_numer", json.getString("hot_numer"));
                        bundle.putString("teacher_detail", json.getString("teacher_detail"));
                        bundle.putString("room_group_id", json.getString("room_group_id"));
                        intent.putExtras(bundle);
                        ctx.startActivity(intent);
                    } else if ("30".equals(json.getString("status"))) {//聚宝盆单A
                        Log.v("TAG", "30==" + json.toString());
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(ctx, TreasureHouseActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        bundle.putString("jump_type_note", "0");
                        bundle.putString("wyim_roomid", json.getString("wyim_roomid"));
                        bundle.putString("admin_name", json.getString("admin_name"));
                        bundle.putString("yunxin_id", json.getString("yunxin_id"));
                        bundle.putString("room_id", json.getString("room_id"));
                        bundle.putString("room_name", json.getString("room_name"));
                        bundle.putString("room_type", json.getString("room_type"));
                        bundle.putString("admin_head", json.getString("admin_head"));
                        bundle.putString("admin_content_home_show", json.getString("admin_content_home_show"));
                        bundle.putString("hot_numer", json.getString("hot_numer"));
                        bundle.putString("teacher_detail", json.getString("teacher_detail"));
                        bundle.putString("room_group_id", json.getString("room_group_id"));
                        intent.putExtras(bundle);
                        ctx.startActivity(intent);
                    } else if ("31".equals(json.getString("status"))) {//H5页面
                        Log.v("TAG", "31==" + json.toString());
                        // web_url becomes wap_detail_url, and wap_url is always empty.
                        Intent intent = new Intent(ctx, PushDetailWapActivity.class);
                        intent.putExtra("wap_detail_url", json.getString("web_url"));
                        intent.putExtra("wap_url", "").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else if ("32".equals(json.getString("status"))) {//买卖操作

                        // Works like status "23" but opens the CBL screens and also requires
                        // admin_name. An unknown buy_sale likewise returns without opening
                        // anything.
                        Intent intent_buy = null;
                        if ("1".equals(json.getString("buy_sale"))) {
                            intent_buy = new Intent(ctx, CBLBuyingActionDetailsActivity.class);//买入动作详情
                        } else if ("2".equals(json.getString("buy_sale"))) {
                            intent_buy = new Intent(ctx, CBLSellingActionDetailsActivity.class);//卖出动作详情
                        }
                        if (intent_buy == null) return;
                        intent_buy.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", json.getString("id"));
                        bundle.putString("admin_name", json.getString("admin_name"));
                        intent_buy.putExtras(bundle);
                        ctx.startActivity(intent_buy);
                    } else if ("33".equals(json.getString("status"))) {//智能诊股的推送
                        Intent intent = new Intent(ctx, IntelligentActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    } else if ("34".equals(json.getString("status"))) {//热点图列表
                        // Maps hot_info to the page URL, title to the title, and share_path and
                        // share_content to the share fields, with tag fixed at "0".
                        Intent intent = new Intent(ctx, MainSliderDetailWapActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("tag", "0");
                        intent.putExtra("wap_detail_url", json.getString("hot_info"));
                        intent.putExtra("wap_title", json.getString("title"));
                        intent.putExtra("wap_share", json.getString("share_path"));
                        intent.putExtra("wap_description", json.getString("share_content"));
                        ctx.startActivity(intent);
                    } else if ("35".equals(json.getString("status"))) {//热点图详情
                        // Uses the same payload keys as "34" but opens PushDetailWapActivity, with
                        // share_path as wap_url and status fixed at "hotstrikeshot".
                        Intent intent = new Intent(ctx, PushDetailWapActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("wap_detail_url", json.getString("hot_info"));
                        intent.putExtra("wap_url", json.getString("share_path"));
                        intent.putExtra("wap_title", json.getString("title"));
                        intent.putExtra("status", "hotstrikeshot");
                        ctx.startActivity(intent);
                    } else if ("36".equals(json.getString("status"))) {//专辑详情界面（老师或小助手）
                        // first_id is passed as id and album_name as series_name, with album_id
                        // and anchor_id passed through unchanged.
                        Bundle bundle = new Bundle();
                        bundle.putString("album_id", json.getString("album_id"));
                        bundle.putString("anchor_id", json.getString("anchor_id"));
                        bundle.putString("id", json.getString("first_id"));
                        bundle.putString("series_name", json.getString("album_name"));
                        Intent intent = new Intent(ctx, TeacherAlbumInfoVideoListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtras(bundle);
                        ctx.startActivity(intent);
                    } else if ("37".equals(json.getString("status"))) {//聊天界面（老师或小助手）
                        // Status "37" only hands yunxin_id to NetWork.checkBindPhoneThenChat,
                        // which decides what opens.
                        NetWork.checkBindPhoneThenChat(ctx, json.getString("yunxin_id"));
                    } else if ("38".equals(json.getString("status"))) {
                        // url is always empty, and the other six values come straight from the
                        // payload.
                        Bundle bundle = new Bundle();
                        bundle.putString("room_id", json.getString("room_id"));
                        bundle.putString("wyim_roomid", json.getString("wyim_roomid"));
                        bundle.putString("yunxin_id", json.getString("yunxin_id"));
                        bundle.putString("anchor_name", json.getString("anchor_name"));
                        bundle.putString("hothit_isopen", json.getString("hothit_isopen"));
                        bundle.putString("stream", json.getString("stream"));
                        bundle.putString("url", "");
                        Intent intent = new Intent(ctx, TeacherIntroChatRoomWordActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtras(bundle);
                        ctx.startActivity(intent);
                    } else if ("39".equals(json.getString("status"))) {//AI操盘
                        Bundle bundle = new Bundle();
                        // Statuses "39" and "40" both open AiOperateActivity with an empty bundle.
                        Intent intent = new Intent(ctx, AiOperateActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtras(bundle);
                        ctx.startActivity(intent);
                    } else if ("40".equals(json.getString("status"))) {//AI操盘
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(ctx, AiOperateActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtras(bundle);
                        ctx.startActivity(intent);
                    } else if ("41".equals(json.getString("status"))) {//AI操盘(老师建议)
                        Bundle bundle = new Bundle();
                        // Status "41" passes TeacherName under the same key.
                        bundle.putString("TeacherName", json.getString("TeacherName"));
                        Intent intent = new Intent(ctx, AiOperateSuggestActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtras(bundle);
                        ctx.startActivity(intent);
                    } else if ("100".equals(json.getString("status"))) {
                        // Both branches start the package's launcher intent, so for status "100"
                        // the outcome is the same whether or not the app is in the foreground.
                        if (isAppOnForeground()) {
                            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getApplicationContext().getPackageName());
                            ctx.startActivity(intent);
                        } else {
                            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getApplicationContext().getPackageName());
                            ctx.startActivity(intent);
                        }
                    }
                }
            } catch (JSONException e) {
                // Only JSONException is caught. A NumberFormatException from parsing an empty
                // member_id in the status "1" branch is not caught here.
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismissals are only logged. No counter or preference changes.
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    /**
     * Inflates my_toast with a slide-in animation, stretches it to the screen width and shows it
     * at the top with msg as the content text. Only the content view gets text. The WrongConstant
     * suppression covers setDuration receiving a raw 3000 rather than one of the Toast LENGTH_
     * constants.
     */
    @SuppressLint("WrongConstant")
    public void showMyToast(String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.my_toast, null);
        RelativeLayout my_toast_lay = (RelativeLayout) view.findViewById(R.id.my_toast_lay);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top);
        my_toast_lay.startAnimation(animation);

        DisplayMetrics display = context.getResources().getDisplayMetrics();
        TextView title = (TextView) view.findViewById(R.id.tvTextToastTitle);
        TextView contentText = (TextView) view.findViewById(R.id.tvTextToastContext);
        contentText.setText(msg);

        // The width comes from the display metrics in pixels, and the height fills the parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(display.widthPixels, LinearLayout.LayoutParams.FILL_PARENT);
        my_toast_lay.setLayoutParams(layoutParams);

        my_toast_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap resets only the in-memory counter. The stored
                // new_notification_live_dead_count is left alone.
                new_notification_live_dead_count = 0;
            }
        });

        Toast my_toast = new Toast(context.getApplicationContext());
        my_toast.setGravity(Gravity.TOP, 0, 0);
        my_toast.setDuration(3000);
        my_toast.setView(view);
        my_toast.show();
    }

    /**
     * Reads the action extra that JPush attaches to notification buttons. A null extra is logged
     * and ignored, and the three known values and anything else are only logged.
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }

        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        // Runs when a notification arrives. The two MainActivity refresh listeners fire for
        // every arrival whose extras parse, before status is looked at.
        Log.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);
        String notificationExtras = notificationMessage.notificationExtras;
        try {
            // The local editor writes to the same "data" file as the other handlers, so the
            // sign-out below affects the same keys.
            SharedPreferences sharePref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharePref.edit();
            JSONObject json = new JSONObject(notificationExtras);
            Log.v(TAG, "JPush_msg=" + json);
            if (MainActivity.refreshRemindAllListener != null) {
                MainActivity.refreshRemindAllListener.onRefreshRemindAll();
            }
            if (MainActivity.refreshGetSignNetListener != null) {
                MainActivity.refreshGetSignNetListener.onRefreshGetSignNet();
            }

            // An ldstatus of "1" takes precedence over status. The branch looks up the top task's
            // activity, and no sign-out, broadcast or screen follows.
            if (json.has("ldstatus") && "1".equals(json.getString("ldstatus"))) {
                List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                        .getRunningTasks(1);
                ComponentName topActivity = runningTasks.isEmpty() ? null : runningTasks.get(0).topActivity;
            } else {
                // A missing status throws here after both refresh listeners have already run, and
                // the catch below only logs it.
                Log.v("TAG", "jpush131===" + json.getString("status"));
                // Status "1" signs the user out as soon as the notification arrives, even if it is
                // never opened. The member_id parse runs first, so an empty id throws
                // NumberFormatException, which this catch does not handle.
                if ("1".equals(json.getString("status"))) {
                    JPushInterface.deleteAlias(context, Integer.parseInt(sharePref.getString("member_id", "0")));
                    LiveUtils.remove(context.getApplicationContext());
                    editor.putString("LAST_PHONE", sharePref.getString("member_phone", "").replace(" ", "")).commit();
                    editor.putString("member_id", "").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putString("member_phone", null).commit();
                    editor.putInt("isLogin", 0).commit();
                    editor.putBoolean("SXDS_SHOW", false).commit();
                    JPushInterface.stopPush(context.getApplicationContext());

                    Intent intent = new Intent(context, MainLoginActivity.class);
                    intent.putExtra("show_pop", "0");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ApplicationClass.getInstance().exit_activityList();
                        }
                    }, 0);
                } else if ("0".equals(json.getString("status"))) {
                    // Status "0" broadcasts newMessageAction with class_id "-1" and then records
                    // has_new_msg as 1 for later readers.
                    Intent intent = new Intent(Constants.newMessageAction);
                    intent.putExtra("class_id", "-1");
                    context.sendBroadcast(intent);

                    editor.putInt("has_new_msg", 1).commit();
                } else if ("9".equals(json.getString("status"))) {

                    // Status "9" always broadcasts cloudStockUpdateAction. The title comes from
                    // inner_title when the app's process is in the foreground and is fixed text
                    // otherwise. isAppOnForeground reads the context field, not this method's
                    // parameter.
                    if (isAppOnForeground()) {
                        Intent intent = new Intent();
                        intent.setAction(Constants.cloudStockUpdateAction);
                        intent.putExtra("title", json.getString("inner_title"));
                        context.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Constants.cloudStockUpdateAction);
                        intent.putExtra("title", "盘中云股数据已更新，点击即可查看。");
                        context.sendBroadcast(intent);
                    }
                } else if ("25".equals(json.getString("status"))) {

                    // Status "25" first tells the live and video screens' listeners, if
                    // registered, and then decides whether to show the pop-up screen.
                    if (LiveActivity2.isLiveHengListener != null) {
                        LiveActivity2.isLiveHengListener.updateNoPushFlag();
                    }

                    if (VideoListActivity.isHengListener != null) {
                        VideoListActivity.isHengListener.onStateChanged();
                    }
                    // Starts from the system notification permission, then forces false when
                    // member_id is "", absent (read as "0") or "0", or when CAN_JPUSH_TOUTIAO is
                    // not true.
                    boolean isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
                    Log.e("TAG", "161==" + isOpened + ";;;" + ApplicationClass.getInstance().isForeground + ";;;;" + sharePref.getBoolean("VIDEO_NOPUSH", false));
                    if ("".equals(sharePref.getString("member_id", "0")) || null == sharePref.getString("member_id", "0") || "0".equals(sharePref.getString("member_id", "0"))) {
                        isOpened = false;
                    }
                    if (!sharePref.getBoolean("CAN_JPUSH_TOUTIAO", false)) {
                        isOpened = false;
                    }
                    // Example: notifications enabled, member_id "1024", CAN_JPUSH_TOUTIAO true,
                    // app foreground and VIDEO_NOPUSH unset all pass, so JPushReceiveActivity2
                    // opens. Any single failed condition skips it.
                    if (isOpened && ApplicationClass.getInstance().isForeground && !sharePref.getBoolean("VIDEO_NOPUSH", false)) {
                        Log.e("TAG", "195==" + sharePref.getInt("JPUSH_LIST", 0));
                        Intent intent = new Intent(context, JPushReceiveActivity2.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // content and data_id are read only after every check passes, so a payload
                        // missing them throws only when the screen would have opened.
                        intent.putExtra("CONTENT", json.getString("content"));
                        intent.putExtra("DATA_ID", json.getString("data_id"));
                        context.startActivity(intent);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("onNotifyMessageArrived" + e.toString());
        }
    }

    /**
     * Broadcasts the new registration id as extra rid under a fixed action string. It neither
     * stores the id nor sets an alias.
     */
    @Override
    public void onRegister(Context context, String s) {
        Log.e(TAG, "[onRegister] " + s);

        Intent intent = new Intent("com.jiguang.demo.message");
        intent.putExtra("rid", s);
        context.sendBroadcast(intent);
    }

    /**
     * The connection state is only logged.
     */
    @Override
    public void onConnected(Context context, boolean b) {
        Log.e(TAG, "[onConnected] " + b);

    }


    /**
     * Command results are only logged.
     */
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    /**
     * Tag, alias and mobile-number results go to the base class unchanged, and the app adds no
     * handling.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * The base class runs first, and then the setting and its source are logged.
     */
    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }
}
