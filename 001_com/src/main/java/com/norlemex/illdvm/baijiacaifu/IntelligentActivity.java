/*
 * Shows a member's smart-advisor account summary (profit figures, balances and a line chart), with
 * two tabs that swap fragments in one shared frame. Loading starts in initViews, which builds a
 * JSON request and AES-encrypts it into a form body. It then either renders a cached response
 * stored under that same request string or posts the request to the server. Online replies are
 * decrypted in MyStringCallback, rendered and then cached through saveLocalData, while a cached
 * render asks for a network refresh when connected or when the cache fails to parse. The
 * stockNumber and usableMoney fields keep the last rendered values so MyStringCallback2 can
 * restore them, and onResume and onPause send requests over the application's binder.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.custom.myLine4;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能投顾
 */

public class IntelligentActivity extends BaseActivity implements View.OnClickListener {


    private TextView titleText;
    private IntelligentFragment1 fragment1;
    private IntelligentFragment2 fragment2;
    private LinearLayout tab1Layout;
    private LinearLayout tab2Layout;
    private TextView tab1Label;
    private TextView tab2Label;
    private ImageView tab1Indicator;
    private ImageView tab2Indicator;
    /**
     * Replaced by a fresh transaction before each tab switch, because a committed transaction
     * cannot be reused; hideTabs adds its hide operations to whichever transaction is current.
     */
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    LinearLayout allLayout;
    RelativeLayout bgLayout;
    TextView plusText;
    TextView countText;
    TextView sumCountText;
    TextView benjinText;
    /**
     * The four data texts are filled from account_info: this one with floating_profit,
     * month1DataText with total_profit, yearDataText with usable_money and year2DataText with
     * market_value.
     */
    TextView weekDataText;
    TextView month1DataText;
    TextView yearDataText;
    TextView year2DataText;
    TextView mylineText;
    private myLine4 lineChart;
    /**
     * Plain request JSON from the last loadData; it is also the cache key that MyStringCallback
     * saves the decrypted reply under, so it must still describe the request when the reply
     * arrives.
     */
    String requestJson;
    /**
     * Read by MyStringCallback2: "1" restores the principal text and "2" the usable-money text;
     * any other value restores neither.
     */
    String tabType;
    //用户可用资金
    String usableMoney;
    //持仓本金
    String stockNumber;
    /**
     * Wraps the account figures; it is hidden when a reply has is_show "0" and shown for any other
     * value.
     */
    LinearLayout ctblLayout;
    @Override
    public void initViews() {


        // Opens the first transaction, which adds fragment1 on a fresh build and is committed
        // before the remaining views are looked up.
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        findViewById(R.id.title_left_btn).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setText("示例智本");

        findViewById(R.id.lin_tab1).setOnClickListener(this);
        findViewById(R.id.lin_tab2).setOnClickListener(this);

        tab1Layout = (LinearLayout) findViewById(R.id.lina);
        tab2Layout = (LinearLayout) findViewById(R.id.linb);
        tab1Label = (TextView) findViewById(R.id.tv_lab1);
        tab2Label = (TextView) findViewById(R.id.tv_lab2);

        tab1Indicator = (ImageView) findViewById(R.id.line1);
        tab2Indicator = (ImageView) findViewById(R.id.line2);

        // On a fresh instance fragment1 is null, so the first tab's fragment is added here and tab
        // 1 starts as the visible tab.
        if (fragment1 == null) {
            fragment1 = IntelligentFragment1.newInstance();
            transaction.add(R.id.frame_layout, fragment1);
        } else {
            transaction.show(fragment1);
        }
        transaction.commit();
        tab1Layout.setVisibility(View.VISIBLE);

        allLayout = (LinearLayout)findViewById(R.id.lin_all);
        bgLayout = (RelativeLayout) findViewById(R.id.rl_bg);
        plusText = (TextView) findViewById(R.id.tv_plus);
        countText = (TextView) findViewById(R.id.tv_count);
        sumCountText = (TextView) findViewById(R.id.tv_sum_count_txt);
        benjinText = (TextView) findViewById(R.id.tv_benjin_txt);
        weekDataText = (TextView) findViewById(R.id.txt_weekData);
        month1DataText = (TextView) findViewById(R.id.txt_month1Data);
        yearDataText = (TextView) findViewById(R.id.txt_yearData);
        year2DataText = (TextView) findViewById(R.id.txt_year2Data);
        mylineText = (TextView) findViewById(R.id.myline_tv);
        lineChart = (myLine4) findViewById(R.id.my_line4);
        ctblLayout = (LinearLayout)findViewById(R.id.ll_ctbl);
        // Loads with an empty type, which takes the cache-first branch unless it equals
        // networkMode.
        loadData("");
    }

    /**
     * Encrypts the request with the resource key and IV into a "para=" form body. For networkMode
     * it posts at once. For any other type it looks up LocalData rows whose request equals the
     * plain JSON and renders the first match, posting only when none exists. Errors are printed
     * and the screen is left as it was.
     */
    private void loadData(String loadType) {
        try {
            requestJson = buildProfitRequest();
            String paraData = "para=" + AES.encrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),requestJson);
            if (loadType.equals(networkMode)) {//在线获取
                try {
                    // The inner catch covers buildProfitRequest, which is called again to build
                    // the tag; the tag has the same content as requestJson.
                    OkHttpUtils
                            .postString()
                            .mediaType(Constants.formUrlEncodedType)
                            .url(getResources().getString(R.string.new_url))
                            .content(paraData)
                            .tag(buildProfitRequest())
                            .build()
                            .execute(new MyStringCallback());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {//先尝试读取本地存储数据
                // The cache key is the unencrypted request, so entries are separated by member_id
                // and app_version.
                List<LocalData> localData = getLocalDataDao().queryBuilder().
                        where(LocalDataDao.Properties.Request.eq(requestJson))
                        .build()
                        .list();
                int flag = localData.size();
                if (flag > 0) {
                    // showLocalData schedules the network refresh itself, so no post is made on
                    // this path.
                    showLocalData(localData.get(0).getResult());
                } else {
                    try {
                        OkHttpUtils
                                .postString()
                                .mediaType(Constants.formUrlEncodedType)
                                .url(getResources().getString(R.string.new_url))
                                .content(paraData)
                                .tag(buildProfitRequest())
                                .build()
                                .execute(new MyStringCallback());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Sets the layout that initViews looks views up in, so this must run before initViews.
        setContentView(R.layout.activity_intelligent);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {

    }

    /**
     * Builds the plain JSON request; member_id falls back to "0" when none is stored. Its string
     * form is both what gets encrypted and the cache key.
     */
    public String buildProfitRequest() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getSmartAdvisorProfit");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        Log.v("TAG", "msgObject=" + msgObject);
        return msgObject.toString();
    }
    /**
     * Same fields as buildProfitRequest, but it picks the _Push action while the come_from_JPush
     * preference is true. onResume sends this and onPause clears that preference, so the push
     * action is used only until the next pause.
     */
    public String buildPushProfitRequest() throws JSONException {
        JSONObject msgObject = new JSONObject();
        if (preferences.getBoolean("come_from_JPush", false)){
            msgObject.put("action", "getSmartAdvisorProfit_Push");
        }else {
            msgObject.put("action", "getSmartAdvisorProfit");
        }
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println(msgObject.toString());
        return msgObject.toString();
    }


    /**
     * Handles the encrypted server reply: it decrypts it, renders account_info and line_data, then
     * caches the decrypted text. Network errors and any parse failure are dropped silently, and
     * because saving is the last step nothing is cached after a failure.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {

            try {
                String jsonData = AES.decrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),response);
                System.out.println("JSON000_online="+jsonData);
                JSONObject jsonObject = new JSONObject(jsonData);
                Log.v("TAG", "JSON000_online=" + jsonObject);
                String result = jsonObject.getString("result");
                // Only result "0" updates the screen; "2" and other codes leave it unchanged.
                if ("0".equals(result)) {
                    if ("0".equals(jsonObject.getString("is_show"))){
                        ctblLayout.setVisibility(View.GONE);
                    }else {
                        ctblLayout.setVisibility(View.VISIBLE);
                        JSONObject jObject = jsonObject.getJSONObject("account_info");
                        // The sign is split off into plusText. For example, "-12.5" shows "-" and
                        // "12.5" on the green background, and "12.5" shows "+" and "12.5" on red.
                        // Only the exact string "0" gets no sign and the neutral background, so
                        // "0.00" takes the "+" branch.
                        if (jObject.getString("current_profit").contains("-")) {
                            plusText.setText("-");
                            String num = jObject.getString("current_profit").replace("-", "");
                            countText.setText(num);
                            bgLayout.setBackgroundResource(R.drawable.img_consultant_databg_green);
                        } else if ("0".equals(jObject.getString("current_profit"))) {
                            plusText.setText("");
                            countText.setText(jObject.getString("current_profit"));
                            bgLayout.setBackgroundResource(R.drawable.img_consultant_databg);
                        } else {
                            plusText.setText("+");
                            countText.setText(jObject.getString("current_profit"));
                            bgLayout.setBackgroundResource(R.drawable.img_consultant_databg_red);
                        }
                        sumCountText.setText(jObject.getString("total_money"));
                        benjinText.setText(jObject.getString("stock_number"));
                        // Kept so MyStringCallback2 can put the principal back on screen later.
                        stockNumber = jObject.getString("stock_number");
                        yearDataText.setText(jObject.getString("usable_money"));
                        usableMoney = jObject.getString("usable_money");
                        year2DataText.setText(jObject.getString("market_value"));
                        // Negative values keep their own minus sign and turn green, positive
                        // values get a "+" and turn red, and the exact string "0" is grey.
                        if (jObject.getString("floating_profit").contains("-")) {
                            weekDataText.setText(jObject.getString("floating_profit"));
                            weekDataText.setTextColor(Color.parseColor("#00d07e"));
                        } else if ("0".equals(jObject.getString("floating_profit"))) {
                            weekDataText.setText(jObject.getString("floating_profit"));
                            weekDataText.setTextColor(Color.parseColor("#333333"));
                        } else {
                            weekDataText.setText("+" + jObject.getString("floating_profit"));
                            weekDataText.setTextColor(Color.parseColor("#ff5151"));
                        }
                        // Same sign and colour rule as floating_profit, applied to total_profit.
                        if (jObject.getString("total_profit").contains("-")) {
                            month1DataText.setText(jObject.getString("total_profit"));
                            month1DataText.setTextColor(Color.parseColor("#00d07e"));
                        } else if ("0".equals(jObject.getString("total_profit"))) {
                            month1DataText.setText(jObject.getString("total_profit"));
                            month1DataText.setTextColor(Color.parseColor("#333333"));
                        } else {
                            month1DataText.setText("+" + jObject.getString("total_profit"));
                            month1DataText.setTextColor(Color.parseColor("#ff5151"));
                        }

                        JSONObject jObject1 = jsonObject.getJSONObject("line_data");
                        // optJSONObject returns null for a missing key, so a reply without person
                        // or index throws here and skips the caching step below.
                        lineChart.setData2(jObject1.optJSONObject("person").toString(),
                                jObject1.optJSONObject("index").toString(),
                                jObject1.optJSONObject("person").optString("end_time"),
                                jObject1.optJSONObject("person").optString("start_time"));
                        // Cached under the current requestJson only after every field above was
                        // read, so a partial reply never replaces the stored one.
                        saveLocalData(requestJson, jsonData);
                    }
                } else if ("2".equals(result)) {
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Handles a reply that confirms an action. On result "0" it restores the principal or
     * usable-money text from the saved value according to tabType and shows the server's msg; on
     * "2" it only shows msg. It reads everything through its activity field, which must be set
     * before a reply arrives, and any exception is dropped.
     */
    public class MyStringCallback2 extends StringCallback {
        IntelligentActivity activity;

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {

            try {
                String jsonData = AES.decrypt(activity.getResources().getString(R.string.key),activity.getResources().getString(R.string.iv),response);
                JSONObject jsonObject = new JSONObject(jsonData);
                Log.v("TAG", "JSON333=" + jsonObject);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    if ("1".equals(activity.tabType)) {
                        activity.benjinText.setText(""+activity.stockNumber);
                    }else if ("2".equals(activity.tabType)){
                        activity.yearDataText.setText(""+activity.usableMoney);
                    }
                    Toast.makeText(activity.context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if ("2".equals(result)) {
                    Toast.makeText(activity.context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Insert-or-update keyed by the request string: it updates the first matching row, keeping
     * that row's id and request, or inserts a new row with a null id when nothing matches.
     */
    public void saveLocalData(String request, String result) {
        List<LocalData> localData = getLocalDataDao().queryBuilder().
                where(LocalDataDao.Properties.Request.eq(request))
                .build()
                .list();
        int flag = localData.size();
        if (flag > 0) {
            LocalData info = new LocalData(localData.get(0).getId(), localData.get(0).getRequest(), result);
            getLocalDataDao().update(info);
        } else {
            LocalData info = new LocalData(null, request, result);
            getLocalDataDao().insert(info);
        }
    }

    /**
     * Renders a cached decrypted reply with the same rules as MyStringCallback but does not draw
     * the chart. When connected it then asks for fresh data. Any exception, including a missing
     * line_data or unparsable text, also forces a network load whether or not the device is
     * connected.
     */
    public void showLocalData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            Log.v("TAG", "JSON000_local=" + jsonObject);
            String resultCode = jsonObject.getString("result");
            if ("0".equals(resultCode)) {
                if ("0".equals(jsonObject.getString("is_show"))){
                    ctblLayout.setVisibility(View.GONE);
                }else {
                    ctblLayout.setVisibility(View.VISIBLE);
                    JSONObject jObject = jsonObject.getJSONObject("account_info");
                    if (jObject.getString("current_profit").contains("-")) {
                        plusText.setText("-");
                        String num = jObject.getString("current_profit").replace("-", "");
                        countText.setText(num);
                        bgLayout.setBackgroundResource(R.drawable.img_consultant_databg_green);
                    } else if ("0".equals(jObject.getString("current_profit"))) {
                        plusText.setText("");
                        countText.setText(jObject.getString("current_profit"));
                        bgLayout.setBackgroundResource(R.drawable.img_consultant_databg);
                    } else {
                        plusText.setText("+");
                        countText.setText(jObject.getString("current_profit"));
                        bgLayout.setBackgroundResource(R.drawable.img_consultant_databg_red);
                    }
                    sumCountText.setText(jObject.getString("total_money"));
                    benjinText.setText(jObject.getString("stock_number"));
                    stockNumber = jObject.getString("stock_number");
                    yearDataText.setText(jObject.getString("usable_money"));
                    usableMoney = jObject.getString("usable_money");
                    year2DataText.setText(jObject.getString("market_value"));
                    if (jObject.getString("floating_profit").contains("-")) {
                        weekDataText.setText(jObject.getString("floating_profit"));
                        weekDataText.setTextColor(Color.parseColor("#00d07e"));
                    } else if ("0".equals(jObject.getString("floating_profit"))) {
                        weekDataText.setText(jObject.getString("floating_profit"));
                        weekDataText.setTextColor(Color.parseColor("#333333"));
                    } else {
                        weekDataText.setText("+" + jObject.getString("floating_profit"));
                        weekDataText.setTextColor(Color.parseColor("#ff5151"));
                    }
                    if (jObject.getString("total_profit").contains("-")) {
                        month1DataText.setText(jObject.getString("total_profit"));
                        month1DataText.setTextColor(Color.parseColor("#00d07e"));
                    } else if ("0".equals(jObject.getString("total_profit"))) {
                        month1DataText.setText(jObject.getString("total_profit"));
                        month1DataText.setTextColor(Color.parseColor("#333333"));
                    } else {
                        month1DataText.setText("+" + jObject.getString("total_profit"));
                        month1DataText.setTextColor(Color.parseColor("#ff5151"));
                    }
                    // throws when line_data is missing, which falls back to an online load
                    jsonObject.getJSONObject("line_data");
                }


            } else if ("2".equals(resultCode)) {
            }
            // Refresh after the cache is shown; the online reply overwrites both the screen and
            // the cached row.
            if (isConnected)
                loadData(networkMode);
        } catch (Exception ex) {
            ex.printStackTrace();
            loadData(networkMode);
        }
    }

    //隐藏Fragment
    private void hideTabs() {
        // Only queues hides on the current transaction, so callers must begin a transaction before
        // calling this and commit after it; it also resets both tabs' labels, indicators and
        // layouts to the unselected look.
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        tab1Layout.setVisibility(View.GONE);
        tab2Layout.setVisibility(View.GONE);

        tab1Label.setTextColor(Color.parseColor("#888888"));
        tab2Label.setTextColor(Color.parseColor("#888888"));

        tab1Indicator.setVisibility(View.INVISIBLE);
        tab2Indicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.lin_tab1:

                // The earlier transaction is already committed, so a new one is begun before
                // hideTabs adds to it.
                transaction = fragmentManager.beginTransaction();
                hideTabs();
                tab1Label.setTextColor(Color.parseColor("#ff5151"));
                tab1Indicator.setVisibility(View.VISIBLE);
                tab1Layout.setVisibility(View.VISIBLE);
                // Each fragment is created on its first selection and afterwards only shown, so it
                // keeps its state while hidden.
                if (fragment1 == null) {
                    fragment1 = IntelligentFragment1.newInstance();
                    transaction.add(R.id.frame_layout, fragment1);
                } else {
                    transaction.show(fragment1);
                }
                transaction.commit();

                break;
            case R.id.lin_tab2:
                transaction = fragmentManager.beginTransaction();
                hideTabs();
                tab2Label.setTextColor(Color.parseColor("#ff5151"));
                tab2Indicator.setVisibility(View.VISIBLE);
                tab2Layout.setVisibility(View.VISIBLE);
                if (fragment2 == null) {
                    fragment2 = IntelligentFragment2.newInstance();
                    transaction.add(R.id.frame_layout, fragment2);
                } else {
                    transaction.show(fragment2);
                }
                transaction.commit();
                break;

        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Sends the request built by buildLeaveRequest when a context and the application's binder
        // both exist; a JSON error only prints.
        try {
            if (context!=null)
                if (ApplicationClass.getInstance().mMyBinder!=null)
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Cleared after leaving, so later profit requests use the normal action until the
        // preference is set true again.
        editor.putBoolean("come_from_JPush", false).commit();

    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs before onPause clears come_from_JPush, so a page entered from a push notification
        // sends the _Push action on this resume.
        try {
            if (context!=null)
                if (ApplicationClass.getInstance().mMyBinder!=null)
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildPushProfitRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
