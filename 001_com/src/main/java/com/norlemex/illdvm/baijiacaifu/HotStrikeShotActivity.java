/*
 * Shows a paged list fetched from an encrypted form-post endpoint, with pull-to-refresh and
 * load-more. initViews wires the views and makes the first requestData call. initListeners sets
 * the refresh and load-more triggers, which set the loadingMore and refreshing flags and the
 * lastTime cursor before calling requestData. MyStringCallback decrypts and parses the reply, then
 * appends to or replaces the adapter data depending on loadingMore, and stores last_time as the
 * cursor for the next page. onPause and onResume send JSON messages through the application binder
 * when one is present.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.HotStrikeShot2Adapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.HotStrikeShotModel;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热点直击
 */
public class HotStrikeShotActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private TextView titleView;
    private TextView leftTitleView;
    private TextView expireTimeView;
    private HotStrikeShot2Adapter adapter;
    AppBarLayout appBarLayout;
    /**
     * Gson target type for the reply's data array. It is built once in initViews and reused by
     * every onResponse.
     */
    private Type listType;
    /**
     * Holds only the most recent page; each successful response replaces it.
     */
    List<HotStrikeShotModel> models = new ArrayList<>();
    /**
     * Every successful page is added here, and the refresh path in this class does not clear it.
     */
    List<HotStrikeShotModel> allModels = new ArrayList<>();
    /**
     * True when the pending request came from load-more. It decides append versus replace, and
     * whether the adapter's load-more end states are updated.
     */
    private boolean loadingMore;
    private boolean refreshing = false;
    @Override
    public void initData() {
        setContentView(R.layout.activity_sole);
    }

    @Override
    public void initViews() {
        listType = new TypeToken<List<HotStrikeShotModel>>() {
        }.getType();
        gson = new Gson();
        titleView = (TextView) findViewById(R.id.title_textview);
        // Hidden at first; the offset listener in initListeners shows it once the header has
        // scrolled past leftTitleView.
        titleView.setVisibility(View.GONE);
        titleView.setText("热点直击");
        leftTitleView = (TextView) findViewById(R.id.title_textview_left);
        expireTimeView = (TextView) findViewById(R.id.tv_time);
        if("".equals(getIntent().getStringExtra("give_expire_time"))) {
            // INVISIBLE rather than GONE, so the view still takes up its space in the layout.
            expireTimeView.setVisibility(View.INVISIBLE);
        }else {
            expireTimeView.setVisibility(View.VISIBLE);
            expireTimeView.setText("到期日期："+getIntent().getStringExtra("give_expire_time"));
        }
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        findViewById(R.id.title_right_btn).setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                NetWork.checkBindPhoneThenChat(HotStrikeShotActivity.this, "");
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_rtmsg);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list and is filled only from onResponse.
        adapter = new HotStrikeShot2Adapter(R.layout.item_sole, new ArrayList<>(),this);
        recyclerView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_refresh_rtmsg);
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);
        // The first page goes out with lastTime empty and both flags false, so its reply takes the
        // replace branch.
        requestData();
    }

    /**
     * Paging cursor sent as last_time. Empty asks for the first page; each successful reply
     * overwrites it, and a refresh resets it.
     */
    private String lastTime = "";
    private void requestData() {
        // Shown for every request, including refresh and load-more; both callback methods dismiss
        // it.
        loading.show();
        Log.v("TAG", "init");
        String paramStr = null;
        try {
            // The body is a single form field, para, whose value is the AES ciphertext of the
            // JSON. The key and iv come from the same string resources that onResponse uses to
            // decrypt.
            paramStr = "para=" + AES.encrypt(
                    getResources().getString(R.string.key),
                    getResources().getString(R.string.iv),
                    buildRequestJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted with the form-urlencoded media type to the new_url resource; the reply is handled
        // by MyStringCallback.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(paramStr).build()
                .execute(new MyStringCallback());

    }

    @Override
    public void initListeners() {
        findViewById(R.id.go_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards this screen's room_group_id extra unchanged to the search screen.
                startActivity(new Intent(HotStrikeShotActivity.this, HotStrikeSearchActivity.class)
                .putExtra("room_group_id",getIntent().getStringExtra("room_group_id")));
            }
        });
        // verticalOffset is zero or negative as the bar collapses, so its absolute value is
        // compared with leftTitleView's bottom. For example, an offset of -120 with a bottom of
        // 100 shows the title; -80 hides it.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.v("TAG", "verticalOffset=" + Math.abs(verticalOffset) + ";" + leftTitleView.getBottom());
                if (Math.abs(verticalOffset) > leftTitleView.getBottom())
                    titleView.setVisibility(View.VISIBLE);
                else
                    titleView.setVisibility(View.GONE);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is re-enabled here because a result "2" reply may have turned it off.
                // Clearing lastTime makes the request fetch the first page again.
                adapter.setEnableLoadMore(true);
                lastTime = "";
                loadingMore = false;
                refreshing = true;
                requestData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.v("TAG", "上拉监听");
                // lastTime is left as is, so the request continues from the cursor of the last
                // successful page.
                loadingMore = true;
                refreshing = false;
                requestData();
            }
        });
    }

    /**
     * Reads the outer loadingMore and refreshing fields when the reply arrives, so they reflect
     * whichever trigger fired most recently.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
            refreshLayout.setRefreshing(false);
            // Only load-more has adapter state to reset; loadMoreFail lets the user retry the
            // footer.
            if (loadingMore) {
                adapter.loadMoreFail();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            loading.dismiss();
            refreshLayout.setRefreshing(false);
            try {
                String decrypted = AES.decrypt(
                        getResources().getString(R.string.key),
                        getResources().getString(R.string.iv),
                        response);
                JSONObject object = new JSONObject(decrypted);
                String result = object.getString("result");
                DataTools.showLog("TAG", "热点直击接口====" + object);
                // "0" means success, with a data array and a last_time cursor.
                if ("0".equals(result)) {
                    models = gson.fromJson(object.optString("data"), listType);
                    allModels.addAll(models);
                    if (models.size() > 0) {
                        Log.v("TAG", "250=" + loadingMore);
                        if (loadingMore) {
                            adapter.addData(models);
                        } else {
                            // On the first load or a refresh, the backing list is cleared before
                            // the new page is added, so the page replaces what was shown instead
                            // of adding to it.
                            adapter.getData().clear();
                            adapter.addData(models);
                            adapter.notifyDataSetChanged();
                            // The refresh spinner is also stopped as soon as any reply
                            // arrives.
                            if (refreshing) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                        // Returns the load-more footer to idle so that scrolling to the end can
                        // trigger the next page.
                        adapter.loadMoreComplete();
                    } else {
                        if (!loadingMore && !refreshing) {
                            allModels.size();
                        }
                        if (loadingMore) {
                            // An empty page during load-more marks the list as finished.
                            adapter.loadMoreEnd();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // If last_time is absent, getString throws, the catch block runs, and lastTime
                    // keeps its previous value.
                    lastTime = object.getString("last_time");
                } else if ("2".equals(result)) {
                    // Result "2" turns off further load-more only when it answers a load-more
                    // request; other result codes are not acted on.
                    if (loadingMore) {
                        adapter.setEnableLoadMore(false);
                    }
                    if (!loadingMore && !refreshing) {
                        allModels.size();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (loadingMore) {
                    adapter.loadMoreFail();
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }


    /**
     * Builds the list-request JSON. member_id defaults to "0" when preferences have none, search
     * is always empty here, and last_time carries the paging cursor. onResume also sends this JSON
     * through the binder.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("action", "HotStrikeShotList");
        jo.put("member_id", preferences.getString("member_id", "0"));
        jo.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        jo.put("room_group_id",getIntent().getStringExtra("room_group_id"));
        jo.put("search", "");
        jo.put("last_time", lastTime);
        Log.v("TAG", "getPushList=" + jo.toString());
        return jo.toString();
    }

    @Override
    public void onClick(View v) {
        // Only the left title button uses this listener; the right button and the search button
        // have their own.
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }

    @Override
    public void startPage(Class<?> next, Bundle bundle) {

    }

    /**
     * Before sending, checks that both context and the application binder are non-null. A
     * JSONException from building the message is printed and the pause continues.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (null != context) {
                if (null != ApplicationClass.getInstance().mMyBinder) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same JSON as the list request through the binder, under the same null checks as
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (null != context) {
                if (null != ApplicationClass.getInstance().mMyBinder) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
