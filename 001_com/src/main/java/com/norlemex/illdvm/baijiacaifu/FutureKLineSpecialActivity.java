/*
 * Screen that lets the user set up to three numeric search criteria and then opens a result list
 * with them. The launch intent's "type" picks one of two variants: type 1 shows three rows (days,
 * profit ratio, probability), and any other type shows two rows. Tapping a row opens
 * FutureKLineSpecialDialog with that row's current value. The dialog reports the choice back
 * through onItemValueSelected, which stores it in value1–value3 and relabels the row. A separate
 * encrypted POST fetches the data update date shown above the list, and that date is also passed
 * on when the search button is pressed.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.adapter.FutureKLineSpecialAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.FutureKLineSpecialModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FutureKLineSpecialActivity extends BaseActivity implements
        View.OnClickListener, FutureKLineSpecialDialog.SelectItemListener {
    private ListView itemListView;
    private List<FutureKLineSpecialModel> itemList;
    private FutureKLineSpecialAdapter itemAdapter;
    private TextView updateTimeView;
    private String updateTime;
    private Button searchButton;
    /**
     * Screen variant taken from the launch extras; 1 selects the three-row layout, and anything
     * else selects the two-row layout.
     */
    private int type;
    /**
     * Current selections for rows 0, 1 and 2, in that order; they are seeded in initViews and
     * overwritten by onItemValueSelected.
     */
    private int value1, value2, value3;
    private LinearLayout noOpenLayout;
    private ImageView noOpenImage;

    // Requests the date up to which the stock data has been updated
    private void requestUpdateTime() {
        String content = null;
        try {
            // The JSON built by buildRequestJson is AES-encrypted with the key and IV from string
            // resources, then sent as the form field "para".
            content = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), buildRequestJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply is handled asynchronously by MyStringCallback, which fills updateTime and
        // updateTimeView.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url)).content(content).build().execute(new MyStringCallback());
    }

    private void buildItems() {
        itemList = new ArrayList<>();

        // The row order here fixes the itemId mapping used elsewhere: row 0 is days, row 1 is
        // profit ratio for type 1 or probability otherwise, and row 2 exists only for type 1.
        if (type == 1) {
            FutureKLineSpecialModel item1 = new FutureKLineSpecialModel();
            item1.setItemImage(R.mipmap.ico_futuremoney_time);
            item1.setItemName("选择天数");
            // These starting labels match the defaults that initViews puts in value1–value3, so
            // the shown text agrees with what the search sends.
            item1.setItemValue(1 + "交易日");
            itemList.add(item1);

            FutureKLineSpecialModel item2 = new FutureKLineSpecialModel();
            item2.setItemImage(R.mipmap.ico_futuremoney_profit);
            item2.setItemName("选择赚钱比例");
            item2.setItemValue("5%");
            itemList.add(item2);

            FutureKLineSpecialModel item3 = new FutureKLineSpecialModel();
            item3.setItemImage(R.mipmap.ico_futuremoney_probability);
            item3.setItemName("选择成功概率");
            item3.setItemValue("50%");
            itemList.add(item3);
        } else {
            FutureKLineSpecialModel item1 = new FutureKLineSpecialModel();
            item1.setItemImage(R.mipmap.ico_futuremoney_time);
            item1.setItemName("想几日内涨停");
            item1.setItemValue(1 + "交易日");
            itemList.add(item1);

            FutureKLineSpecialModel item2 = new FutureKLineSpecialModel();
            item2.setItemImage(R.mipmap.ico_futuremoney_probability);
            item2.setItemName("涨停概率");
            item2.setItemValue("50%");
            itemList.add(item2);
        }
    }

    @Override
    public void onItemValueSelected(int itemId, int itemValue) {
        // Row 0 gets a trading-day suffix and other rows get "%". For example, choosing 10 on row
        // 1 sets value2 to 10 and the row text to "10%".
        String append = "";
        if (itemId == 0) {
            value1 = itemValue;
            append = "交易日";
        } else if (itemId == 1) {
            value2 = itemValue;
            append = "%";
        } else {
            value3 = itemValue;
            append = "%";
        }
        // itemId is used as a list index, so it must be a row that buildItems created. The adapter
        // is then notified so the new label is redrawn.
        itemList.get(itemId).setItemValue(itemValue + append);
        itemAdapter.notifyDataSetChanged();
    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {

        }

        @Override
        public void onResponse(String response, int i) {
            try {
                // The reply is decrypted with the same resource key and IV used for the request
                // before it is parsed as JSON.
                String responseStr = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject json = new JSONObject(responseStr);
                // Only result "0" counts as success. In that case "data" holds the update date,
                // which is kept for the search bundle and shown in the header.
                if ("0".equals(json.getString("result"))) {
                    updateTime = json.getString("data");
                    String announce = "股票数据更新至" + updateTime;
                    updateTimeView.setText(announce);
                } else {
                    updateTimeView.setText("数据有误！");
                }
            } catch (Exception e) {
                // Any decrypt or parse failure is only printed, which leaves updateTime at its
                // previous value, null before the first successful reply.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveStrategyType("8");
    }

    @Override
    public void initViews() {
        // If the "type" key is missing, the variant defaults to 1.
        type = getIntent().getExtras().getInt("type", 1);
        if (type == 1) {
            value1 = 1;
            value2 = 5;
            value3 = 50;
        } else {
            value1 = 1;
            value2 = 50;
            // The two-row variant has no third row to edit, so value3 stays 0 and is sent as
            // Value3 unchanged.
            value3 = 0;
        }
        ImageButton btnBack = (ImageButton) findViewById(R.id.title_left_btn);
        btnBack.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_textview);
        title.setText("想赚钱");
        title.setVisibility(View.VISIBLE);
        ImageButton btnSearch = (ImageButton) findViewById(R.id.title_right_btn);
        btnSearch.setBackgroundResource(R.drawable.ico_currency_search_black_selector);
        btnSearch.setVisibility(View.VISIBLE);
        btnSearch.setOnClickListener(this);
        // The rows must exist before the adapter is built on itemList. The views looked up here
        // rely on initData having already set the layout.
        buildItems();
        itemListView = (ListView) findViewById(R.id.lv_FKSItem);
        itemAdapter = new FutureKLineSpecialAdapter(itemList, this);
        itemListView.setAdapter(itemAdapter);
        itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemId, long l) {
                // Each row passes its current value to the dialog so the dialog can receive what
                // is selected now. Any position past 2 falls back to 1.
                int itemValue = 0;
                if (itemId == 0) {
                    itemValue = value1;
                } else if (itemId == 1) {
                    itemValue = value2;
                } else if (itemId == 2) {
                    itemValue = value3;
                } else {
                    itemValue = 1;
                }
                FutureKLineSpecialDialog dialog = FutureKLineSpecialDialog.newInstance(type, itemId, itemValue);
                dialog.show(getSupportFragmentManager(), "ITEM");
            }
        });
        updateTimeView = (TextView) findViewById(R.id.txt_FKSDTime);
        // The update-date request is issued only after updateTimeView is assigned, because the
        // callback writes to it.
        requestUpdateTime();
        searchButton = (Button) findViewById(R.id.btn_FKSSearch);
        searchButton.setOnClickListener(this);
        if (type == 1) {
            searchButton.setText("开始赚钱之旅");
        } else {
            searchButton.setText("开始涨停之旅");
        }
        noOpenLayout = (LinearLayout) findViewById(R.id.linear_FKSNO);
        noOpenImage = (ImageView) findViewById(R.id.img_FKSNO);
        noOpenImage.setOnClickListener(this);
        if (type == 1) {
            noOpenImage.setImageResource(R.mipmap.img_noopenmakemoney);
        } else {
            noOpenImage.setImageResource(R.mipmap.img_noopenharden);
        }
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_future_kline_special);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void startPage(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Pages are opened for a result with request code 1, and extras are attached only when a
        // bundle is given.
        startActivityForResult(intent, 1);
    }

    public String buildRequestJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "MakeMoneyDate");
        // When no member_id has been stored in preferences, "0" is sent.
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        System.out.println(jsonObject.toString());
        return jsonObject.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                this.finish();
                break;
            case R.id.title_right_btn:
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_FKSSearch:
                // The search passes the variant, all three selections and the update date, which
                // may still be null if the date request has not succeeded.
                launchBundle.putInt("mType", type);
                launchBundle.putInt("Value1", value1);
                launchBundle.putInt("Value3", value3);
                launchBundle.putInt("Value2", value2);
                launchBundle.putString("dTime", updateTime);
                startPage(FutureKLineSpecialListActivity.class, launchBundle);
                break;
            case R.id.img_FKSNO:
                if (type == 1) {
                    // The goods type sent to the mall page depends on the variant, "8" for type 1
                    // and "7" otherwise. This screen then finishes, so returning does not come
                    // back here.
                    launchBundle.putString("GOODS_TYPE", "8");
                } else {
                    launchBundle.putString("GOODS_TYPE", "7");
                }
                startPage(SingleProductMallWebActivity.class, launchBundle);
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The leave message is sent only when both the context and the application binder are
            // present, and a JSON build error is just printed.
            if (null != context) {
                if (null != ApplicationClass.getInstance().mMyBinder) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (null != context) {
                if (null != ApplicationClass.getInstance().mMyBinder) {
                    // On resume, the binder receives the same payload that the HTTP update-date
                    // request uses.
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
