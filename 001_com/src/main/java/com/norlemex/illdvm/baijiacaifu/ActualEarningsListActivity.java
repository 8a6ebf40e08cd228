/*
 * Shows a ranked list of trading-profit entries that is fetched from the server once, when
 * initData runs. buildRequestJson produces the request JSON, which requestEarningsList
 * AES-encrypts with the key and iv string resources and posts as the form field para.
 * MyStringCallback decrypts the reply, turns each element of its data array into a LiveModel3,
 * stores it in liveModels and binds the ActualEarningsListAdapter. Tapping a row copies that
 * entry's room fields into the shared bundle and opens ChatRoomActivity. The loading dialog is
 * shown before the post and dismissed by either callback path.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.adapter.ActualEarningsListAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.LiveModel3;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActualEarningsListActivity extends BaseActivityNoNight {
    private TextView titleView;
    private ImageButton leftButton;
    private ListView newsList;
    /**
     * Filled only by MyStringCallback.onResponse and read by index in the row click listener, so a
     * row can be tapped only after the response has populated it; entries are appended and never
     * cleared.
     */
    private List<LiveModel3> liveModels;
    private ActualEarningsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds an explicit intent for cls and attaches extras only when they are non-null, so a null
     * bundle still starts the activity with no extras.
     */
    @Override
    public void startActivityWithExtras(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(ActualEarningsListActivity.this, cls);

        if (extras != null) {
            intent.putExtras(extras);
        }
        ActualEarningsListActivity.this.startActivity(intent);
    }

    @Override
    public void initData() {
        // findViewById only finds these views once initViews has set activity_actual_earnings_list
        // as the content view; before that every lookup here returns null.
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("实战收益榜");

        newsList = (ListView) findViewById(R.id.news_list);
        newsList.setDividerHeight(0);
        // The empty list must exist before the request goes out, because the response callback
        // appends to it.
        liveModels = new ArrayList<>();

        requestEarningsList();
    }

    private void requestEarningsList() {
        String jsonData = null;
        String info;
        // Dismissed in MyStringCallback when a response arrives or the call fails.
        loading.show();
        try {
            // The JSON looks like {"action":"profitList","member_id":"0","app_version":...} for a
            // user with no stored member_id.
            jsonData = buildRequestJson();

            String encrypted = AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), jsonData);
            // The encrypted text becomes the value of a single form field, which matches the
            // form-urlencoded media type set on the post below.
            info = "para=" + encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }

        // The post runs asynchronously, and its result reaches MyStringCallback, which dismisses
        // the loading dialog shown above.
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(info)
                .build()
                .execute(new MyStringCallback());
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_actual_earnings_list);
    }

    @Override
    public void initListeners() {
        // Uses leftButton and newsList, which initData assigns, so this must run after initData or
        // both listeners hit null views.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // bundle is not declared in this class; it is refilled with the tapped row's room
                // fields before ChatRoomActivity starts, and "0" is the same jump_type_note value
                // that the JumpLive bridge call sends.
                bundle.putString("jump_type_note", "0");
                // The tapped position is shifted down by one to index liveModels, so tapping
                // position 3 reads liveModels.get(2).
                bundle.putString("yunxin_id", liveModels.get(pos - 1).getYunxin_id());
                bundle.putString("room_id", liveModels.get(pos - 1).getRoom_id());
                bundle.putString("wyim_roomid", liveModels.get(pos - 1).getWyim_roomid());
                bundle.putString("admin_name", liveModels.get(pos - 1).getAdmin_name());
                bundle.putString("room_name", liveModels.get(pos - 1).getRoom_name());
                startActivityWithExtras(ChatRoomActivity.class, bundle);
            }
        });
    }

    /**
     * e handles a string response and d handles a failed call, which dismisses the loading dialog.
     */
    public class MyStringCallback extends StringCallback {
        /**
         * A failed call only closes the dialog if it is still showing and prints the stack trace;
         * the list stays empty.
         */
        @Override
        public void onError(Call call, Exception e, int i) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            e.printStackTrace();
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                JSONObject jsonObject = null;
                JSONArray jsonArray;
                // The dialog is closed before decryption and parsing, so it closes even when
                // either of them throws into the catch below.
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                // The reply is decrypted with the same key and iv resources used to encrypt the
                // request.
                String decrypted = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), s);

                jsonObject = new JSONObject(decrypted);
                String result = jsonObject.getString("result");
                System.out.println("ActualEarningsListActivity_str" + decrypted);
                // result "0" means success with an optional data array, "2" means the operation
                // failed, and any other value is logged as unknown; only "0" changes the list.
                if ("0".equals(result)) {
                    jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null) {
                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                            // Every element is cast to JSONObject, so a non-object element throws
                            // and the catch stops the loop.
                            jsonObject = (JSONObject) jsonArray.opt(i1);
                            LiveModel3 liveModel = new LiveModel3();
                            // getString throws on any missing key, which stops the loop and skips
                            // setAdapter, while the rows already added remain in liveModels.
                            liveModel.setAdmin_name(jsonObject.getString("admin_name"));
                            liveModel.setAdmin_head(jsonObject.getString("admin_head"));
                            liveModel.setSymbol(jsonObject.getString("Symbol"));
                            liveModel.setSecurityID(jsonObject.getString("SecurityID"));
                            liveModel.setHolding_period(jsonObject.getString("holding_period"));
                            liveModel.setProfit(jsonObject.getString("profit"));
                            liveModel.setGoods_name(jsonObject.getString("goods_name"));
                            liveModel.setProfit_color(jsonObject.getString("profit_color"));
                            liveModel.setRoom_id(jsonObject.getString("room_id"));
                            // yunxin_id alone is read with optString, so a missing key gives an
                            // empty string instead of ending the parse.
                            liveModel.setYunxin_id(jsonObject.optString("yunxin_id"));
                            liveModel.setWyim_roomid(jsonObject.getString("wyim_roomid"));
                            liveModel.setRoom_name(jsonObject.getString("room_name"));
                            liveModels.add(liveModel);
                        }

                        // The adapter is created and attached only when the data array is present;
                        // without it the ListView keeps no adapter.
                        adapter = new ActualEarningsListAdapter(ActualEarningsListActivity.this, liveModels);
                        newsList.setAdapter(adapter);
                    }
                } else if ("2".equals(result)) {
                    Log.e("MyStringCallback", "行数:223 操作失败，得到result为2");
                } else {
                    Log.e("MyStringCallback", "行数:228 未知错误");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String buildRequestJson() throws JSONException {
        JSONObject jsonObject = null;
        jsonObject = new JSONObject();
        jsonObject.put("action", "profitList");
        // A user with no stored member_id is sent as member_id "0".
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));

        return jsonObject.toString();
    }
}
