/*
 * Screen with no lasting UI that routes a push message. initViews finishes the activity without
 * animation, parses the JSON intent extra according to the FROM extra, and uses its status field
 * to open one detail screen. Status 0 or 3 opens PushDetailWapActivity, status 4 opens
 * DefaultDetailWapActivity, and status 21 goes through NetWork.checkBindPhoneThenStart. Any other
 * status, or a missing object, opens nothing.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norlemex.illdvm.baijiacaifu.net.NetWork;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFinishActivity extends BaseActivity {
    String pushJson;

    @Override
    public void initViews() {
        // finish only schedules closing, so the routing below still runs. Passing 0, 0 removes the
        // exit animation.
        this.finish();
        overridePendingTransition(0, 0);
        try {
            Log.v("TAG", "34=" + getIntent().getStringExtra("JSON"));
            pushJson = getIntent().getStringExtra("JSON");
            JSONObject json_push = null;
            // FROM must be present. OPEN_CLICK uses the n_extras object nested in the JSON, JPUSH
            // uses the whole JSON, and any other value leaves json_push null.
            if (getIntent().getStringExtra("FROM").equals("OPEN_CLICK")) {
                json_push = new JSONObject(pushJson);
                // optJSONObject yields null when n_extras is absent or not an object, which the
                // null check below turns into a return.
                JSONObject n_extras = json_push.optJSONObject("n_extras");
                Log.v("TAG", "42=" + n_extras);
                json_push = n_extras;

            } else if (getIntent().getStringExtra("FROM").equals("JPUSH")) {
                json_push = new JSONObject(pushJson);
            }
            if (json_push == null) {
                return;
            }
            Log.v("TAG", "50=" + json_push.getString("status"));
            // getString throws JSONException when a key is missing, which skips all routing and
            // lands in the catch.
            if ("0".equals(json_push.getString("status"))) {
                Log.v("TAG", "264=" + json_push);
                String wap_url = json_push.getString("wap_url");
                String wap_detail_url = json_push.getString("wap_detail_url");
                Intent intent = new Intent(context, PushDetailWapActivity.class);
                // The extra named wap_url carries wap_detail_url, and the one named wap_detail_url
                // carries wap_url with a suffix.
                intent.putExtra("wap_url", wap_detail_url);
                // The suffix starts with &, so it extends an existing query. For example,
                // a.html?id=5 becomes a.html?id=5&VerName=220.
                String url = wap_url + "&VerName=220";
                intent.putExtra("wap_detail_url", url);
                intent.putExtra("wap_title", "");
                intent.putExtra("push_id", json_push.getString("push_id"));
                intent.putExtra("status", json_push.getString("status"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("3".equals(json_push.getString("status"))) {
                Log.v("TAG", "68=" + json_push);
                Log.v("TAG", "pushjson3=" + json_push.toString());
                String wap_url = json_push.getString("wap_url");
                String wap_detail_url = json_push.getString("wap_detail_url");
                Intent intent = new Intent(context, PushDetailWapActivity.class);
                intent.putExtra("wap_url", wap_detail_url);
                // Unlike status 0, the VerName value is empty here and no push_id is passed.
                String url = wap_url + "&VerName=";
                intent.putExtra("wap_detail_url", url);
                intent.putExtra("wap_title", "");
                intent.putExtra("status", json_push.getString("status"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("4".equals(json_push.getString("status"))) {
                Log.v("TAG", "pushjson4=" + json_push.toString());
                String wap_url = json_push.getString("wap_url");
                Intent intent = new Intent(context, DefaultDetailWapActivity.class);
                intent.putExtra("wap_url", wap_url);
                intent.putExtra("wap_title", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } else if ("21".equals(json_push.getString("status"))) {

                // Only the onBindPhoneNotShown callback starts the detail screen here. What else
                // checkBindPhoneThenStart does is left to NetWork.
                NetWork.checkBindPhoneThenStart(this, "LimitUpDetailWapActivity", new NetWork.MyCallback() {
                    @Override
                    public void onBindPhoneNotShown() {
                        Intent intent = new Intent(WebFinishActivity.this,
                                LimitUpDetailWapActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        WebFinishActivity.this.startActivity(intent);
                    }
                });
            }

        } catch (JSONException e) {
            // A malformed or incomplete push is only printed, and the activity is already
            // finishing.
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // The layout is set in initData rather than in onCreate.
        setContentView(R.layout.activity_web_finish);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void startPage(Class<?> cls, Bundle b) {

    }
}
