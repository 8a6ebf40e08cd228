/*
 * Receives HMS push tokens and registers them with the app's server. onNewToken loads the "data"
 * preferences, keeps a non-empty token in pushToken and calls postPushToken. postPushToken builds
 * a JSON body and posts it asynchronously through OkHttpUtils to the URL in the new_url2 resource,
 * and TokenInitCallback only prints the reply. buildTokenRequest reads prefs, so it depends on
 * onNewToken having assigned them first.
 */
package com.norlemex.illdvm.baijiacaifu.service;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHmsMessageService extends HmsMessageService {

    public SharedPreferences prefs;
    /**
     * 当前token
     */
    String pushToken = "";

    // 向自己的服务端发送Token
    private void postPushToken() {
        try {
            // Any failure while building or sending the request is printed and the token is not
            // sent; nothing retries it.
            String jsonReq = buildTokenRequest();
            OkHttpUtils.postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url2))
                    .content(jsonReq)
                    .build()
                    .execute(new TokenInitCallback( ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // 调试用：记录发送token
    private void logToken(String token) {
        Log.i("ContentValues", "sending token to server.");
    }

    // json序列化token注册请求体
    public String buildTokenRequest() throws JSONException {
        JSONObject req = new JSONObject();
        req.put("action", "postPushToken");
        // Falls back to "0" when no member_id has been stored yet.
        req.put("member_id", prefs.getString("member_id","0"));
        req.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        req.put("token", pushToken);
        req.put("phone_maker", 1);
        return req.toString();
    }

    /**
     * 当token需要拉新的时候，这个事件会派发token
     */
    @Override
    public void onNewToken(String token, Bundle bundle) {
        prefs = getSharedPreferences("data", MODE_PRIVATE);
        Log.i("ContentValues", "have received refresh token");

        // 判断token是否为空
        if (!TextUtils.isEmpty(token)) {
            pushToken = token;
            logToken(token);
            // 发送token到自己的应用服务器
            postPushToken();
        }
    }

    public class TokenInitCallback extends StringCallback {


        public TokenInitCallback( ) {


        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject object = new JSONObject(response);
                String result = object.getString("result");
                // Result "0" and result "2" both just print the reply; any other result is
                // ignored, and a malformed reply is printed by the catch block.
                if ("0".equals(result)) {

                    System.out.println("MyHmsMessageService.postPushToken" + object.toString());
                } else if("2".equals(result)) {

                    System.out.println("MyHmsMessageService.postPushToken" + object.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
