/*
 * Searches hot-strike items and shows them in a ListView, paging with a last_time cursor that each
 * reply returns. The search button and pull-to-refresh clear the cursor and set clearOnLoad, so
 * the reply replaces the list. Load-more keeps the cursor, appends, and keeps the scroll position.
 * requestList encrypts the JSON from buildRequestJson with AES and posts it form-encoded;
 * MyStringCallback decrypts the reply and builds a new adapter each time. Tapping a row opens its
 * detail page.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.HotStrikeShotAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.HotStrikeShotModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HotStrikeSearchActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private HotStrikeShotAdapter adapter;
    private EditText searchEdit;
    private Type listType;
    /**
     * resultList holds the latest page; shotList is the accumulated list the adapter shows and row
     * taps index.
     */
    List<HotStrikeShotModel> resultList = new ArrayList<>();
    List<HotStrikeShotModel> shotList = new ArrayList<>();
    TwinklingRefreshLayout refreshLayout;
    /**
     * True for a new search or refresh, so the next reply replaces shotList; false for load-more,
     * so it appends.
     */
    private boolean clearOnLoad = false;
    /**
     * Sent as last_time; empty for a first page, then replaced by each successful reply's
     * last_time.
     */
    private String lastTime = "";

    /**
     * Shows the loading dialog, which both callback paths dismiss; if encryption throws, para
     * stays null and the post still goes out.
     */
    private void requestList() {
        loading.show();
        String para = null;
        try {
            String jrtyy = buildRequestJson();
            String kkj = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jrtyy);
            para = "para=" + kkj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).build().execute(new HotStrikeSearchActivity.MyStringCallback());
    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
            Toast.makeText(HotStrikeSearchActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            loading.dismiss();
            try {
                String jsonSAC = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(jsonSAC);
                String result = jsonObject.getString("result");
                DataTools.showLog("TAG", "热点直击接口====" + jsonObject);
                if ("0".equals(result)) {
                    if (clearOnLoad) {
                        Log.v("TAG", "清理list");
                        resultList.clear();
                        shotList.clear();
                    }
                    resultList = gson.fromJson(jsonObject.optString("data"), listType);
                    // Appending after the optional clear gives replace-or-append in one path.
                    shotList.addAll(resultList);
                    // Saves the first visible row and its pixel offset, because setAdapter resets
                    // scrolling. Example: row 12 scrolled 30px above the top gives firstTop -30,
                    // which is restored only on load-more.
                    int firstPos = listView.getFirstVisiblePosition();
                    View firstRow = listView.getChildAt(0);
                    int firstTop = firstRow == null ? 0 : firstRow.getTop();
                    listView.setAdapter(adapter = new HotStrikeShotAdapter(shotList, context, searchEdit.getText().toString()));
                    if (!clearOnLoad) {
                        listView.setSelectionFromTop(firstPos, firstTop);
                    }
                    // If last_time is missing, the list is already updated but the cursor keeps
                    // its old value, since the exception is caught below.
                    lastTime = jsonObject.getString("last_time");
                } else if ("2".equals(result)) {
                    // On a fresh search the list is emptied; on load-more the rows stay and only
                    // the toast shows.
                    if (clearOnLoad) {
                        shotList.clear();
                        listView.setAdapter(adapter = new HotStrikeShotAdapter(shotList, context, searchEdit.getText().toString()));
                    }
                    Toast.makeText(HotStrikeSearchActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {

    }

    @Override
    public void initViews() {
        listType = new TypeToken<List<HotStrikeShotModel>>() {
        }.getType();
        gson = new Gson();
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.edittext);
        findViewById(R.id.title_search).setOnClickListener(this);
        findViewById(R.id.clear_edit).setOnClickListener(this);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.rv1);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // Shows the keyboard once, 200 ms later on the timer's thread, then cancels the timer.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit, 0);
                timer.cancel();
            }
        }, 200);
    }

    @Override
    public void initData() {

        // The layout is set here, so the findViewById calls in initViews find views only if this
        // runs first.
        setContentView(R.layout.activity_hot_strike_search);
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.v("TAG", "po=" + position);
                Intent intent = new Intent(context, PushDetailWapActivity.class);
                // position indexes shotList, the same list the adapter was built from.
                intent.putExtra("wap_detail_url", shotList.get(position).getWap_url());
                intent.putExtra("wap_url", shotList.get(position).getShare_url());
                intent.putExtra("status", "hotstrikeshot");
                startActivityForResult(intent, 2);
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearOnLoad = false;
                        requestList();
                        // The indicator is finished as soon as the request is sent, not when its
                        // reply arrives.
                        refreshLayout.finishLoadmore();
                    }
                }, 0);

            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastTime = "";
                        clearOnLoad = true;
                        requestList();
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }
        });
    }

    /**
     * A missing room_group_id extra is null, and putting null removes the key from the JSON.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "HotStrikeShotList");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jsonObject.put("room_group_id", getIntent().getStringExtra("room_group_id"));
        jsonObject.put("search", searchEdit.getText().toString());
        jsonObject.put("last_time", lastTime);
        Log.v("TAG", "getPushList=" + jsonObject.toString());
        return jsonObject.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_edit:
                searchEdit.setText("");
                break;
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_search:
                // Empty text blocks a search; load-more still sends whatever text is in the field.
                if (!"".equals(searchEdit.getText().toString())) {
                    clearOnLoad = true;
                    lastTime = "";
                    requestList();
                } else {
                    Toast.makeText(this, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
