/*
 * Shows the smart-push detail list for one security, whose ID comes in the launching intent.
 * initData sets the layout, then initViews binds the views and posts an AES-encrypted request over
 * HTTP. MyStringCallback decrypts the reply, colours the title bar, fills pushInfoList and
 * switches between the list and the no-data layout. Separately, onResume and onPause send detail
 * and leave messages through the application's binder, and onPause clears the shared
 * come_from_JPush flag.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * 智能收获推送详情界面
 */
public class IntelligentPushReceviceInfoActivity extends BaseActivity {

    private RelativeLayout titleLayout10;
    private ImageButton leftButton, rightButton;
    private TextView titleText, subtitleText;
    private PullRefreshLayout refreshLayout;
    private IntelligentPushInfoAdapter adapter;
    private ListView listView;
    /**
     * Created fresh in requestPushInfo and filled only by the response callback; its size decides
     * whether the list or the no-data layout is shown.
     */
    private List<IntelligentPushInfoModel> pushInfoList;
    /**
     * Colour code from the response; 0 when the reply has no usable "color", and passed to the
     * adapter.
     */
    private int color;
    private String securityId,symbol;
    private LinearLayout noDataLayout;

    @Override
    public void initViews() {
        // Without the extra, securityId stays null: the subtitle gets null text and JSONObject.put
        // drops the "SecurityID" key from both request builders.
        if (getIntent().hasExtra("SecurityID")) {
            securityId = getIntent().getStringExtra("SecurityID");
        }
        titleLayout10 = (RelativeLayout) findViewById(R.id.title_relative_1);
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleText = (TextView) findViewById(R.id.title_textview);
        subtitleText = (TextView) findViewById(R.id.title_textview_bottom);
        subtitleText.setText(securityId);
        rightButton = (ImageButton) findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);
        noDataLayout = (LinearLayout) findViewById(R.id.linear_info_no);
        /**
         * 获取下拉布局
         */
        refreshLayout = (PullRefreshLayout) findViewById(R.id.RefreshLayout_ipInfo);
        refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_MATERIAL);
        refreshLayout.setColor(Color.parseColor("#46bfd4"));
        listView = (ListView) findViewById(R.id.lv_ipinfo);
        // Fires the one HTTP load, so the list is fetched once per activity creation.
        requestPushInfo();

    }
    @Override
    public void startPage(Class<?> targetActivity, Bundle bundle) {

    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_intelligent_push_info);
    }

    @Override
    public void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only calls fromJpush; the back key does the same and then lets super handle the
                // key as well.
                MyUtils.fromJpush(IntelligentPushReceviceInfoActivity.this);
            }
        });
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down only dismisses the spinner; no new request is made.
                refreshLayout.setRefreshing(false);
            }
        });

    }
    /**
     * Payload for the HTTP request in requestPushInfo, always with the plain
     * "smartPushDetailForPush" action; member_id falls back to "0" when none is stored.
     */
    public String buildDetailParams() throws JSONException {
        // 请求报文
        JSONObject jsonData = new JSONObject();
        jsonData.put("action", "smartPushDetailForPush");
        jsonData.put("member_id",
                preferences.getString("member_id", "0"));
        jsonData.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonData.put("SecurityID",securityId);
        jsonData.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        return jsonData.toString();
    }
    /**
     * Payload sent through the binder on resume; the action depends on the come_from_JPush
     * preference, e.g. true gives "smartPushDetailForPush_Push" and false or unset gives
     * "smartPushDetailForPush".
     */
    public String buildPushDetailParams() throws JSONException {
        // 请求报文
        JSONObject jsonData = new JSONObject();

        if (preferences.getBoolean("come_from_JPush", false)) {//从极光推送获取数据设置为true
            jsonData.put("action", "smartPushDetailForPush_Push");
        } else {
            jsonData.put("action", "smartPushDetailForPush");
        }
        jsonData.put("member_id",
                preferences.getString("member_id", "0"));
        jsonData.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonData.put("SecurityID",securityId);
        jsonData.put("mac_id", MyUtils.getIMEI(getApplicationContext()));
        return jsonData.toString();
    }
    private void requestPushInfo() {
        pushInfoList = new ArrayList<IntelligentPushInfoModel>();
        String params = null;
        // Any failure while building or encrypting is swallowed, leaving params null, and the post
        // below is still sent.
        try {
            String detailParams = buildDetailParams();
            params = "para="
                    + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), detailParams);
        } catch (Exception e) {
        }
        OkHttpUtils.postString().mediaType(Constants.MEDIA_TYPE).url(getResources().getString(R.string.new_url)).content(params)
                .build()
                .execute(new IntelligentPushReceviceInfoActivity.MyStringCallback());

    }
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
        }

        @Override
        public void onResponse(String s, int i) {
            try {
                // The reply is expected to be cipher text under the same key and IV used for the
                // request; a decrypt or parse failure lands in the outer catch and leaves the
                // screen unchanged.
                String dec = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), s);
                JSONObject jsonObject = new JSONObject(dec);
                String result = jsonObject.getString("result");
                // A reply without "Symbol" throws here, skipping the title, list and visibility
                // updates.
                Log.e("PushRecevice","Symbol:"+jsonObject.getString("Symbol"));
                try {
                    // If "color" is missing or not an int, color becomes 0 and symbol is not
                    // assigned, because the exception skips the next line.
                    color = jsonObject.getInt("color");
                    symbol = jsonObject.getString("Symbol");
                } catch (Exception e) {
                    color = 0;
                }
                titleText.setText(jsonObject.getString("Symbol"));
                // 0 picks the menuValueR colour; any other value, e.g. 1, picks menuValueG.
                titleLayout10.setBackgroundColor(color == 0 ? ContextCompat.getColor(context,R.color.menuValueR) : ContextCompat.getColor(context,R.color.menuValueG));
                // Only result "0" is treated as success; any other value is logged and the list
                // stays empty.
                if("0".equals(result)){
                    if(jsonObject.getString("data")!=null){
                        try{
                            Log.e("IntelligentPushInfo", "data:" + jsonObject.getString("data"));
                            // optJSONArray gives null when "data" is not an array, so length()
                            // throws into the inner catch and the list stays empty, which shows
                            // the no-data layout.
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            Log.e("IntelligentPushu", "mlist:" + jsonArray.length());
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject jsonObjectArray = new JSONObject(jsonArray.get(index).toString());
                                IntelligentPushInfoModel pushInfo = new IntelligentPushInfoModel();
                                // Each item must have all five keys; a missing one aborts the
                                // loop, keeping only the items added before it.
                                pushInfo.setPushInfoName(jsonObjectArray.getString("title"));
                                pushInfo.setmColor(jsonObjectArray.getString("color"));
                                pushInfo.setPushTime(jsonObjectArray.getString("data_time"));
                                pushInfo.setInfoContent(jsonObjectArray.getString("string"));
                                pushInfo.setFlag(jsonObjectArray.getString("is_couple"));
                                pushInfoList.add(pushInfo);
                            }
                            // Interim adapter with colour 0; it is replaced below by one built
                            // with the response colour.
                            adapter = new IntelligentPushInfoAdapter(pushInfoList, IntelligentPushReceviceInfoActivity.this, 0);
                            listView.setAdapter(adapter);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else {
                    Log.e("IntelligentPushInfo","Data1:数据有误"+result);
                }
                // An empty list hides the refresh layout and the list with it, and shows the
                // no-data view instead.
                if (pushInfoList.size() != 0) {
                    noDataLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    adapter = new IntelligentPushInfoAdapter(pushInfoList,
                            IntelligentPushReceviceInfoActivity.this, color);
                    listView.setAdapter(adapter);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.e("IntelligentPushlist","try_Error:"+e.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            MyUtils.fromJpush(IntelligentPushReceviceInfoActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (context != null) {
                // Messages go only when the application's binder exists; otherwise nothing is
                // sent.
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cleared on every pause, so a visit opened from a push uses the push action only until
        // the activity is first paused.
        editor.putBoolean("come_from_JPush", false).commit();
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    // onResume runs before onPause clears the flag, so a visit opened with
                    // come_from_JPush true sends the "_Push" action on its first resume; later
                    // resumes send the plain action.
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildPushDetailParams());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
