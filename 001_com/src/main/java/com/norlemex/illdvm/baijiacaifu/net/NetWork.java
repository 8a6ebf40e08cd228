/*
 * Asks the server, with a BindPhoneIsShow request posted to the new_url2 endpoint, whether the
 * bind-phone screen should be shown, and routes the user by the answer. checkBindPhoneThenChat and
 * checkBindPhoneThenStart each store the caller's data in static fields, load the "data"
 * preferences, build the request JSON from those statics, and give a callback object the values it
 * needs. When is_show is "1", both handlers open a binding or login screen. Otherwise the chat
 * variant opens a chat screen and the start variant hands control back through MyCallback.
 */
package com.norlemex.illdvm.baijiacaifu.net;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.LoginBindingActivity;
import com.norlemex.illdvm.baijiacaifu.MainLoginActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.SingleChatActivity;
import com.norlemex.illdvm.baijiacaifu.SingleChatYunxinActivity;
import com.norlemex.illdvm.baijiacaifu.StartActivity;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static holder for the bind-phone check. The request's context, chat id, page and callback are
 * also kept in static fields, but each response handler acts on its own copies, captured when
 * its request starts.
 */
public class NetWork {

    /**
     * Application context from the latest check call, read by the request builders for the app
     * version.
     */
    public static Context context;
    /**
     * The "data" preferences from the latest check call. The builders read member_id here and the
     * chat handler reads staff_type here, so they see whichever check ran last.
     */
    public static SharedPreferences preferences;
    private static MyCallback callback;
    private static String fromPage;
    public static String yunxinId = "";

    /**
     * 检查绑定手机，再发起聊天
     *
     * @param context
     */
    public static void checkBindPhoneThenChat(Context context,String yunxinid) {
        // These statics are still updated, but the response handler gets its own copies.
        NetWork.context = context.getApplicationContext();
        NetWork.yunxinId=yunxinid;
        preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        String json = null;
        try {
            json = buildBindPhoneIsShowJson();
            // The JSON is built before posting, so if building throws, the catch below logs it and
            // no request is sent. The handler receives the caller's own context, not the
            // application one.
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(NetWork.context.getResources().getString(R.string.new_url2))
                    .content(json).build()
                    .execute(new BindPhoneIsShowCallback(context, yunxinid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 检查绑定手机，再启动相应Activity
     *
     * @param context
     * @param fromPage
     */
    public static void checkBindPhoneThenStart(Context context, String fromPage, MyCallback callback) {
        // The statics are assigned before the builder runs because
        // buildBindPhoneIsShowJsonForContext reads context and preferences.
        NetWork.context = context.getApplicationContext();
        NetWork.fromPage = fromPage;
        NetWork.callback = callback;
        preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        String json = null;
        try {
            json = buildBindPhoneIsShowJsonForContext();
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(NetWork.context.getResources().getString(R.string.new_url2))
                    .content(json).build()
                    .execute(new BindPhoneIsShowCallback2(context, fromPage, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the chat check's reply. Result "0" with is_show "1" opens LoginBindingActivity with
     * FROM set to 1V1, and any other is_show opens a chat screen. A transport error is only
     * logged.
     */
    private static class BindPhoneIsShowCallback extends StringCallback {
        private final Context context;
        private final String yunxinId;

        BindPhoneIsShowCallback(Context context, String yunxinId) {
            this.context = context;
            this.yunxinId = yunxinId;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("TAG", "BindPhoneIsShowCallback onError=" + e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            Log.v("TAG", "BindPhoneIsShowCallback onResponse=" + response);

            try {
                // getString throws if result is absent, and that JSONException is caught below and
                // only logged, so no screen opens.
                JSONObject j = new JSONObject(response);
                Log.v("TAG", "BindPhoneIsShowCallback=" + j);
                if ("0".equals(j.getString("result"))) {
                    JSONObject json = j.optJSONObject("data");
                    if ("1".equals(json.optString("is_show"))) {//显示
                        //跳转
                        Intent intent = new Intent(context, LoginBindingActivity.class);
                        intent.putExtra("FROM", "1V1");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {//不显示
                        // Only the exact empty string reaches the staff_type branch. Any other id,
                        // such as "abc", opens SingleChatYunxinActivity with that id as yunxin_id.
                        if (!"".equals(yunxinId)) {
                            //云信
                            Intent intent = new Intent(context, SingleChatYunxinActivity.class);
                            intent.putExtra("yunxin_id", yunxinId);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            // This reads the shared static preferences, not a captured copy.
                            // staff_type "0" opens SingleChatActivity, and anything else,
                            // including the "" default when the key is missing, shows the toast
                            // and passes 0 to ApplicationClass.showChatNum.
                            String staff_type = preferences.getString("staff_type", "");
                            if (staff_type.equals("0")) {
                                Intent intent = new Intent(context, SingleChatActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "销售身份暂未开放，敬请期待…", Toast.LENGTH_SHORT).show();
                                ApplicationClass.showChatNum(0, preferences);
                            }
                        }

                    }
                }
            } catch (JSONException e) {
                Log.v("TAG", "99e=" + e);
            }

        }
    }

    /**
     * Handles the start check's reply. Unlike the chat handler it uses optString for result, so a
     * missing result is ignored rather than thrown.
     */
    private static class BindPhoneIsShowCallback2 extends StringCallback {
        private final Context context;
        private final String fromPage;
        private final MyCallback callback;

        BindPhoneIsShowCallback2(Context context, String fromPage, MyCallback callback) {
            this.context = context;
            this.fromPage = fromPage;
            this.callback = callback;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("TAG", "BindPhoneIsShowCallback2 onError=" + e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                Log.v("TAG", "BindPhoneIsShowCallback2 onResponse=" + response);
                if (response != null) {
                    JSONObject j = new JSONObject(response);
                    Log.v("TAG", "BindPhoneIsShowCallback2=" + j);
                    if ("0".equals(j.optString("result"))) {
                        JSONObject json = j.optJSONObject("data");
                        // When the screen is shown, fromPage "StartActivity" leads to
                        // MainLoginActivity with no extras or flags. Any other page opens
                        // LoginBindingActivity with FROM set to that page name.
                        if ("1".equals(json.optString("is_show"))) {//显示
                            //跳转
                            if (fromPage.equals("StartActivity")){
                                //跳转
                                Intent intent = new Intent(context, MainLoginActivity.class);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, LoginBindingActivity.class);
                                intent.putExtra("FROM", fromPage);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                            // The listener is copied to a local so the null check and the call use
                            // the same object. It runs after either screen is launched and is
                            // skipped when none is set.
                            StartActivity.FiniListener listener = StartActivity.finiListener;
                            if (listener != null) {
                                listener.onFinish();
                            }
                        } else {
                            // The caller's callback runs only here, for result "0" with is_show
                            // other than "1". Errors, other results and JSON failures never reach
                            // it.
                            callback.onBindPhoneNotShown();
                        }
                    }
                }
            } catch (JSONException e) {
                Log.v("TAG", "99e=" + e);
            }
        }
    }

    /**
     * Both builders send action, member_id (which defaults to "0" when not stored) and
     * app_version. They read the static context and preferences, so they work only after a check
     * method has assigned them.
     */
    private static String buildBindPhoneIsShowJson() throws JSONException {

        JSONObject j = new JSONObject();
        j.put("action", "BindPhoneIsShow");
        j.put("member_id", preferences.getString("member_id", "0"));
        j.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
        Log.v("TAG", "getBindPhoneIsShowJSONObject=" + j.toString());
        return j.toString();
    }

    private static String buildBindPhoneIsShowJsonForContext() throws JSONException {
        JSONObject j = new JSONObject();
        j.put("action", "BindPhoneIsShow");
        j.put("member_id", preferences.getString("member_id", "0"));
        j.put("app_version", MyUtils.getLocalVersion(context));
        Log.v("TAG", "getBindPhoneIsShowJSONObject2=" + j.toString());
        return j.toString();
    }

    /**
     * Implemented by callers of checkBindPhoneThenStart to continue their own flow when no binding
     * screen is needed.
     */
    public interface MyCallback {

        //未开启显示
        void onBindPhoneNotShown();
    }
}
