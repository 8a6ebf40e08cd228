/*
 * Shows a list of stocks picked by opening volume ratio. initViews shows the loading dialog and
 * calls loadData, which AES-encrypts a small JSON request and posts it. MyStringCallback decrypts
 * the reply, turns its data array into VolumeRatioModel objects with Gson and puts them in a new
 * OpenVolumeRatioListAdapter on the ListView. Pull-to-refresh runs the same loadData path again,
 * and load-more stays off. Tapping a row reads two ids from that row and opens
 * DiagnosisStockDetailActivity2 for that stock. The loading dialog is dismissed on a network
 * error, on a handled reply and on a failed parse.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.OpenVolumeRatioListAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.VolumeRatioModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.KLineUntils;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开盘量比荐股
 */
public class OpenVolumeRatioActivity extends BaseActivity {
    /**
     * Replaced by the list Gson returns on each successful reply; the adapter is built on that new
     * list, not on the one cleared before it.
     */
    List<VolumeRatioModel> volumeRatioList;
    private Type volumeRatioType;
    TwinklingRefreshLayout refreshLayout;
    private ListView newsList;
    OpenVolumeRatioListAdapter adapter;

    ImageButton leftButton;
    TextView titleTextView16;
    TextView rightTextView;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson in
        // the callback builds VolumeRatioModel objects rather than plain maps.
        volumeRatioType = new TypeToken<List<VolumeRatioModel>>() {
        }.getType();
        gson = new Gson();
        volumeRatioList = new ArrayList<>();
        // These lookups depend on initData having already set the layout; without it findViewById
        // returns null.
        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleTextView16 = (TextView) findViewById(R.id.title_textview);
        titleTextView16.setText("开盘量比荐股");
        rightTextView = (TextView) findViewById(R.id.title_right_btn);
        rightTextView.setVisibility(View.INVISIBLE);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        newsList = (ListView) findViewById(R.id.news_list);

        // Only pull-down refresh is enabled; the callback sets the same two flags again after each
        // handled reply.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);

        // The dialog shown here is closed only by MyStringCallback, so it stays up for the whole
        // round trip.
        loading.show();
        loadData();
    }

    /**
     * Sends one request whose form body is para= followed by the AES-encrypted JSON from
     * buildRequestJson, using the key and iv string resources; MyStringCallback decrypts the reply
     * with the same two resources.
     */
    private void loadData() {
        String response = null;
        try {
            String str = buildRequestJson();
            response = "para=" + AES.encrypt(getResources().getString(
                    R.string.key), getResources().getString(R.string.iv), str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The call is asynchronous: loadData returns at once and the list is filled later in
        // onResponse.
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(response).build()
                .execute(new MyStringCallback());
    }

    @Override
    public void initData() {
        // Sets the layout that initViews searches for its views, so this has to run before
        // initViews.
        setContentView(R.layout.activity_open_volume_ratio_list);
    }

    @Override
    public void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                OpenVolumeRatioActivity.this.onBackPressed();
            }

        });
        refreshLayout
                .setOnRefreshListener(new RefreshListenerAdapter() {

                    // Load-more is disabled, so this only closes the footer if it is ever
                    // triggered.
                    @Override
                    public void onLoadMore(
                            final TwinklingRefreshLayout refreshLayout) {
                        (new Handler()).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                refreshLayout.finishLoadmore();
                            }

                        }, 0);
                    }

                    // Posted with zero delay on a new Handler, so the reload runs on a later pass
                    // of this thread's message loop. finishRefreshing closes the pull spinner as
                    // soon as the request is sent, while the loading dialog stays until the reply.
                    @Override
                    public void onRefresh(
                            final TwinklingRefreshLayout refreshLayout) {
                        (new Handler()).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                refreshLayout.setEnableRefresh(true);
                                refreshLayout.setEnableLoadmore(false);

                                loading.show();
                                loadData();
                                refreshLayout.finishRefreshing();
                            }

                        }, 0);
                    }

                });

        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int arg2, long arg3) {
                // The tapped row's own views hold the ids: ratio_tv2 gives the security_id extra
                // and ratio_tv1 the symbol extra. A row with no ratio_tv2 opens nothing.
                TextView security_id = (TextView) view
                        .findViewById(R.id.ratio_tv2);
                TextView symbol = (TextView) view
                        .findViewById(R.id.ratio_tv1);

                if (security_id != null) {
                    KLineUntils.finishDetailActivities();
                    Intent intent = new Intent(OpenVolumeRatioActivity.this,
                            DiagnosisStockDetailActivity2.class);
                    intent.putExtra("security_id", (String) security_id.getText());
                    intent.putExtra("symbol", (String) symbol.getText());
                    intent.putExtra("color", "3");
                    startActivity(intent);

                }
            }
        });
    }

    @Override
    public void startPage(Class<?> mClass, Bundle bundle) {

    }

    /**
     * Builds the plaintext request: action getVolumeRatioList, the stored member_id ("0" when none
     * is saved) and the local app version.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject request = new JSONObject();
        request.put("action", "getVolumeRatioList");
        request.put("member_id", preferences.getString("member_id", "0"));
        request.put("app_version",
                MyUtils.getLocalVersion(getApplicationContext()));
        return request.toString();
    }

    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String str = AES.decrypt(getResources().getString(
                        R.string.key), getResources()
                        .getString(R.string.iv), response);

                JSONObject jsonObject = new JSONObject(str);
                // A result of "0" means success. Any other value shows the server's msg text as a
                // toast and leaves the current list on screen.
                if ("0".equals(jsonObject.getString("result"))) {
                    if (adapter != null) {
                        adapter = null;
                    }
                    volumeRatioList.clear();
                    // data holds the JSON array of rows, and data1 is a separate string passed to
                    // the adapter. A missing key throws JSONException, which lands in the catch
                    // below and only dismisses the dialog.
                    volumeRatioList = gson.fromJson(
                            jsonObject.getString("data"),
                            volumeRatioType);

                    adapter = new OpenVolumeRatioListAdapter(
                            OpenVolumeRatioActivity.this, volumeRatioList,
                            jsonObject.getString("data1"));
                    newsList.setAdapter(adapter);
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"),
                            Toast.LENGTH_SHORT).show();
                }

                // Sets refresh on and load-more off again after every reply that reaches this
                // point, success or not.
                OpenVolumeRatioActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        refreshLayout.setEnableRefresh(true);
                        refreshLayout.setEnableLoadmore(false);
                    }
                });
                loading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                loading.dismiss();
            }

        }
    }

}
