/*
 * Fetches and lists the smart-push detail records for one security, passed in through intent
 * extras. initData installs the layout, and initViews then reads the extras, binds the views and
 * calls GetIPinfo, so initData has to run first or every findViewById finds nothing. GetIPinfo
 * builds the request JSON with action, AES-encrypts it with the key and iv string resources, and
 * posts it. MyStringCallback decrypts the reply with the same key and iv, fills list_iPinfo, and
 * shows either the list or the empty-state layout. Result code "5" instead clears the stored
 * login, opens MainLoginActivity and calls exit on the application instance.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.baoyz.widget.PullRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.IntelligentPushInfoAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.IntelligentPushInfoModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentPushInfoActivity extends BaseActivity {
    private RelativeLayout titleLayout9;
    private ImageButton titleLeftBtn9;
    private TextView titleTextView9;
    private TextView titleTextViewBottom9;
    private ImageButton titleRightBtn9;

    private String SecurityName;

    private ListView lvIPInfo;
    /**
     * GetIPinfo replaces this list before each request, and the callback appends to whichever list
     * the field holds when the response arrives.
     */
    private List<IntelligentPushInfoModel> list_iPinfo;
    private PullRefreshLayout refreshLayout;
    private String SecurityID;
    private String smartPushOrderId;//智能推送的id
    private LinearLayout linear_info_no;
    /**
     * Defaults to 0 when the extra is missing. 0 selects the menuValueR title color and any other
     * value selects menuValueG; it is also passed to the adapter.
     */
    private int bgColor;

    private IntelligentPushInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    /**
     * Resetting the list first means a refresh starts from an empty list. If building or
     * encrypting the request fails, it returns without posting, so the list stays empty and the
     * screen is left as it was.
     */
    private void GetIPinfo() {
        list_iPinfo = new ArrayList<>();
        String para = null;
        try {
            String jsons = action();
            para = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsons);
        } catch (Exception e) {
            Log.e("IntelligentPushInfo", "request:" + e.getMessage());
            return;
        }
        // The body is sent form-encoded as "para=<ciphertext>". The reply arrives asynchronously
        // in MyStringCallback.onResponse.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).build().execute(new MyStringCallback());

    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
    }

    @Override
    public void initViews() {


        // The extras are read only when SecurityID is present. Otherwise smartPushOrderId stays
        // null, Integer.parseInt in action throws, and no request is sent.
        if (getIntent().hasExtra("SecurityID")) {

            SecurityName = getIntent().getStringExtra("SecurityName");
            SecurityID = getIntent().getStringExtra("SecurityID");
            bgColor = getIntent().getIntExtra("bgColor", 0);
            smartPushOrderId = getIntent().getStringExtra("smart_push_order_id");

        }

        titleLayout9 = (RelativeLayout) findViewById(R.id.title_relative_1);

        if (bgColor == 0) {
            titleLayout9.setBackgroundColor(ContextCompat.getColor(context, R.color.menuValueR));
        } else {
            titleLayout9.setBackgroundColor(ContextCompat.getColor(context, R.color.menuValueG));
        }


        titleLeftBtn9 = (ImageButton) findViewById(R.id.title_left_btn);
        titleTextView9 = (TextView) findViewById(R.id.title_textview);
        titleTextView9.setText(SecurityName);
        titleTextViewBottom9 = (TextView) findViewById(R.id.title_textview_bottom);
        titleTextViewBottom9.setText(SecurityID);

        titleRightBtn9 = (ImageButton) findViewById(R.id.title_right_btn);
        titleRightBtn9.setVisibility(View.GONE);


        linear_info_no = (LinearLayout) findViewById(R.id.linear_info_no);

        refreshLayout = (PullRefreshLayout) findViewById(R.id.RefreshLayout_ipInfo);
        refreshLayout.setRefreshStyle(0);
        refreshLayout.setColor(Color.parseColor("#46bfd4"));
        lvIPInfo = (ListView) findViewById(R.id.lv_ipinfo);

        // Loading starts as soon as the views are bound, before initListeners wires the refresh
        // listener.
        GetIPinfo();
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_intelligent_push_info);

    }

    @Override
    public void initListeners() {

        titleLeftBtn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh requests the data again and stops the spinner.
                GetIPinfo();
                // This runs right after the request is queued, not when the reply arrives, because
                // the post is asynchronous.
                refreshLayout.setRefreshing(false);
            }
        });
    }


    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {

            try {
                // The response body is itself ciphertext and must be decrypted before it can be
                // parsed as JSON.
                String decrypt = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);

                JSONObject jo = new JSONObject(decrypt);
                String code = jo.getString("result");
                if ("0".equals(code)) {
                    // getString throws if "data" is absent, and the outer catch then shows the
                    // empty view. optJSONArray returns null when "data" is not an array, which
                    // skips the loop.
                    if (jo.getString("data") != null) {

                        try {
                            JSONArray objArray = jo.optJSONArray("data");
                            if (objArray != null) {
                                for (int i = 0; i < objArray.length(); i++) {
                                    // Each element is re-parsed from its string form. Every field
                                    // is required: one missing key throws into the inner catch,
                                    // which keeps the items already added.
                                    JSONObject dataJson = new JSONObject(objArray.get(i).toString());
                                    IntelligentPushInfoModel iPinfo = new IntelligentPushInfoModel();
                                    iPinfo.setPushInfoName(dataJson.getString("title"));
                                    iPinfo.setmColor(dataJson.getString("color"));
                                    iPinfo.setPushTime(dataJson.getString("data_time"));
                                    iPinfo.setInfoContent(dataJson.getString("string"));
                                    iPinfo.setFlag(dataJson.getString("is_couple"));

                                    list_iPinfo.add(iPinfo);
                                }

                                // This adapter always uses 0. When the list is non-empty, it is
                                // replaced below by one built with bgColor; for example, with
                                // bgColor 5 and two items, the adapter is built with 0 and then
                                // rebuilt with 5.
                                adapter = new IntelligentPushInfoAdapter(list_iPinfo, IntelligentPushInfoActivity.this, 0);
                                lvIPInfo.setAdapter(adapter);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if ("5".equals(code)) {

                    Toast.makeText(context, jo.getString("msg"), Toast.LENGTH_SHORT).show();

                    // Writes logged-out values, committing after each put, before switching to the
                    // login screen.
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();

                    Intent goo = new Intent(context, MainLoginActivity.class);
                    goo.putExtra("show_pop", "0");
                    startActivity(goo);
                    ApplicationClass.getInstance().exit();

                } else {
                    Log.e("IntelligentPushInfo", "Data1:数据有误" + code);
                }


                // Runs for every result code. After code "5" or an unknown code, the list is still
                // empty, so the empty view is shown.
                if (list_iPinfo.size() != 0) {
                    linear_info_no.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);

                    adapter = new IntelligentPushInfoAdapter(list_iPinfo, IntelligentPushInfoActivity.this, bgColor);
                    lvIPInfo.setAdapter(adapter);
                } else {
                    linear_info_no.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any decrypt or parse failure that is not caught above ends here and shows the
                // empty-state layout.
                Log.e("IntelligentPushlist", "try_Error:" + e.getMessage());
                linear_info_no.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds the plain JSON request. member_id falls back to "0" when no login is stored, and
     * smart_push_order_id is sent as a number, so "42" becomes 42.
     */
    public String action() throws JSONException {

        JSONObject nwObj = new JSONObject();
        nwObj.put("action", "smartPushDetail");
        nwObj.put("member_id", preferences.getString("member_id", "0"));

        nwObj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        nwObj.put("SecurityID", SecurityID);
        nwObj.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        // If smart_push_order_id is absent or not a number, parseInt throws here, and GetIPinfo's
        // catch logs it and sends no request.
        nwObj.put("smart_push_order_id", Integer.parseInt(smartPushOrderId));

        String jsonCode = nwObj.toString();

        return jsonCode;
    }
}
