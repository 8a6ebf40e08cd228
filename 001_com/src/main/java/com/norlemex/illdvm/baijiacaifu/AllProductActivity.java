/*
 * Shows every product in a grid and sends a tap to that product's screen. Each onResume calls
 * loadProducts, which AES-encrypts a JSON request with a key and IV taken from resources and posts
 * it as the form field "para". MyStringCallback decrypts the reply with the same key and IV,
 * rebuilds productList from its "data" array and sets a new grid adapter. jumpToProductPage maps
 * the tapped item's goods_type code to an activity. The firstLoad flag limits the loading dialog
 * and the failure toast to requests made before any response has arrived.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.adapter.AddCommonAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.OtherGridView;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.PushSortClass2;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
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
 * 功能：全部产品
 */
public class AllProductActivity extends BaseActivity implements View.OnClickListener {
    private OtherGridView productGrid;//产品列表
    private AddCommonAdapter adapter;
    private List<PushSortClass2> productList = new ArrayList<>();
    /**
     * Stays true until the first response comes back, so later reloads on resume run without a
     * dialog.
     */
    private boolean firstLoad = true;//第一次加载

    /**
     * The loading dialog is shown only while firstLoad is still true.
     */
    private void loadProducts() {
        if (firstLoad) {
            loading.show();
        }
        String content = null;
        try {
            String json = buildProductsRequest();
            // The request body is "para=" followed by the ciphertext. The callback decrypts the
            // reply with the same key and IV resources.
            content = "para=" + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv),
                    json);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(content)
                .build()
                .execute(new MyStringCallback());
    }

    @Override
    public void initViews() {

        setupTitleBar(true, "全部产品");

        // The grid has no adapter until the first successful response, so it shows no items to tap
        // before productList is filled.
        productGrid = (OtherGridView) findViewById(R.id.tese_gv);

    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_allproduct);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes productList directly. This works because the adapter is built
                // from that same list.
                String type = productList.get(position).getGoods_type();
                jumpToProductPage(type, position);
            }
        });
    }

    /**
     * 全部产品列表的请求参数
     */
    public String buildProductsRequest() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "allProductsList");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return msgObject.toString();
    }

    /**
     * goods_type is read with optString, which returns an empty string instead of null for a
     * missing key, so equals always has a non-null receiver. Empty or unmatched codes, and "47"
     * and "48", open nothing.
     */
    private void jumpToProductPage(String type, int position) {
        Log.v("TAG", "type=" + type);
        if (type.equals("1")) {
            Intent intent = new Intent(context, FutureKLineSearchActivity.class);
            startActivity(intent);
        } else if (type.equals("3")) {
            Intent intent = new Intent(context, Notification_LiveDeadActivity.class);
            startActivity(intent);
            // Passing 0, 0 turns off the transition animation for this jump, and the same is done
            // in the other branches that call it.
            overridePendingTransition(0, 0);
        } else if (type.equals("4")) {//八镇图
            Intent intent = new Intent(context, BazhentuListActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else if (type.equals("5")) {
            Intent intent = new Intent(context, RedMoneyListActivity.class);
            startActivity(intent);
        } else if (type.equals("6")) {
            Intent intent = new Intent(context, MinFragmentActivity3.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else if (type.equals("8")) {
            Intent intent = new Intent(context, FutureKLineSpecialActivity.class).putExtra("type", 1);
            startActivity(intent);
        } else if (type.equals("9")) {
            Intent intent = new Intent(context, KLineBookActivity.class);
            startActivity(intent);
        } else if (type.equals("10")) {//中线信号
            // Codes 10, 11, 13 and 14 all open SingleProduct2Activity. Only the goods_type and
            // goods_name extras tell them apart.
            Intent intent = new Intent(context, SingleProduct2Activity.class)
                    .putExtra("goods_type", type)
                    .putExtra("goods_name", "中线信号");

            startActivity(intent);
        } else if (type.equals("11")) {//短线信号
            Intent intent = new Intent(context, SingleProduct2Activity.class)
                    .putExtra("goods_type", type)
                    .putExtra("goods_name", "短线信号");
            startActivity(intent);
        } else if (type.equals("13")) {//子午线
            Intent intent = new Intent(context, SingleProduct2Activity.class)
                    .putExtra("goods_type", type)
                    .putExtra("goods_name", "子午线");
            startActivity(intent);
        } else if (type.equals("14")) {//域加级别
            Intent intent = new Intent(context, SingleProduct2Activity.class)
                    .putExtra("goods_type", type)
                    .putExtra("goods_name", "域加级别");
            startActivity(intent);
        } else if (type.equals("16")) {
            Intent intent = new Intent(context, IntradayCloudStockMainActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else if (type.equals("17")) {
            // Codes 17 and 19 start the same activity with an identical intent.
            Intent intent = new Intent(context, AllStrategyActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else if (type.equals("18")) {//机会风险
            Intent intent = new Intent(context, OpportunityRiskActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else if (type.equals("19")) {
            Intent intent = new Intent(context, AllStrategyActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else if (type.equals("47")) {
        } else if (type.equals("48")) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e("AllProductActivity","onResume:我进来了");

        // Reloading on every resume means the grid is refreshed when the user comes back from a
        // product page.
        loadProducts();// 加载内容

    }

    @Override
    public void startPage(Class<?> c, Bundle b) {
    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            // The dialog is dismissed and the flag cleared before decryption, so a reply that
            // fails to parse still closes the dialog.
            if (firstLoad) {
                loading.dismiss();
                firstLoad = false;
            }
            try {
                String decrypt = AES.decrypt(
                        getResources().getString(R.string.key),
                        getResources().getString(R.string.iv),
                        response);
                JSONObject jsonObj = new JSONObject(decrypt);
                String result = jsonObj.getString("result");
                DataTools.showLog("minfragJson=", jsonObj.toString());
                if ("0".equals(result)) {//成功

                    // Clearing first means each successful reload replaces the items and does not
                    // add to them.
                    productList.clear();

                    JSONArray array = jsonObj.optJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        PushSortClass2 sortClass = new PushSortClass2();
                        sortClass.setGoods_name(object.optString("goods_name"));
                        sortClass.setGoods_type(object.optString("goods_type"));
                        sortClass.setIs_tag(object.optString("is_tag"));
                        sortClass.setTag_str(object.optString("tag_str"));
                        sortClass.setIs_open(object.optString("is_open"));
                        // The JSON key go_type is stored through setClass_type.
                        sortClass.setClass_type(object.optString("go_type"));
                        productList.add(sortClass);
                    }

                    // A new adapter is created for each successful response; the old one is not
                    // notified.
                    adapter = new AddCommonAdapter(productList, context);

                    productGrid.setAdapter(adapter);
                }


            } catch (Exception e) {

            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            // The toast appears only while firstLoad is true. firstLoad is not reset here, so the
            // next onResume shows the dialog again and retries.
            if (firstLoad) {
                loading.dismiss();
                Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }


    }
}
