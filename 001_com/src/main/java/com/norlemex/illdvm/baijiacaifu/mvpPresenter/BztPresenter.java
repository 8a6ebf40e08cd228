/*
 * Fetches one page of stock rows for a stage and hands it to an IBztView. requestNews builds a
 * JSON request, AES-encrypts it into the form body "para=...", shows the loading view and posts
 * it. NewsCallback decrypts the answer and, when "result" is "0", turns the "data" array into
 * bazhentu objects with Gson. Both callback paths hide the loading view. The key and iv are read
 * from string resources on both sides, so the request and the response use the same pair.
 */
package com.norlemex.illdvm.baijiacaifu.mvpPresenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.bazhentu;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.mvpView.IBztView;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import okhttp3.Call;

/**
 * 八阵图单阵列表（MVP 的 Presenter）：按阵和页码向服务器要一页股票，交给 IBztView 显示。
 */
public class BztPresenter {

    private final Context context;
    private final IBztView view;

    public BztPresenter(Context context, IBztView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Asks for page pageNumber (from 1) of the stage areaID ("31" to "36", "-31", "-32"). The
     * loading view shows until the answer comes; only result "0" hands rows to the view.
     */
    public void requestNews(String areaID, int pageNumber) {
        try {
            String key = context.getResources().getString(R.string.key);
            String iv = context.getResources().getString(R.string.iv);
            // AES.encrypt yields URL-safe Base64 without padding, so it can follow "para=" in a
            // form-encoded body without escaping.
            String para = "para=" + AES.encrypt(key, iv, buildParams(areaID, pageNumber));
            // The loading view appears only after the body is built, so a JSONException from
            // buildParams is logged without the loading view ever showing.
            view.showLoading();
            OkHttpUtils.postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(context.getResources().getString(R.string.new_url))
                    .content(para)
                    .build()
                    .execute(new NewsCallback());
        } catch (Exception e) {
            Log.e("BztPresenter", "request:" + e.getMessage());
        }
    }

    /** member_id is "0" when none is stored; "n" is the page number. */
    private String buildParams(String areaID, int pageNumber) throws JSONException {
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        JSONObject params = new JSONObject();
        params.put("action", "getNewOneRw8ztByApi");
        params.put("member_id", preferences.getString("member_id", "0"));
        params.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
        params.put("areaID", areaID);
        params.put("mac_id", MyUtils.getIMEI(context.getApplicationContext()));
        params.put("n", pageNumber);
        return params.toString();
    }

    private class NewsCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            view.hideLoading();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String key = context.getResources().getString(R.string.key);
                String iv = context.getResources().getString(R.string.iv);
                // A null from AES.decrypt makes the JSONObject constructor throw, so an
                // undecodable reply ends in the catch below and is only logged.
                JSONObject result = new JSONObject(AES.decrypt(key, iv, response));
                // Any other result value, such as "1", is logged, and the view gets no rows for
                // this page.
                if ("0".equals(result.getString("result"))) {
                    List<bazhentu> list = new Gson().fromJson(result.getString("data"),
                            new TypeToken<List<bazhentu>>() {}.getType());
                    view.showItems(list);
                } else {
                    Log.e("BztPresenter", "result:" + result.getString("result"));
                }
            } catch (Exception e) {
                Log.e("BztPresenter", "response:" + e.getMessage());
            }
            // This runs after success, server error and parse failure alike, so the loading view
            // is hidden whenever a response arrives.
            view.hideLoading();
        }
    }
}
