/*
 * Shows a screen of strategy groups loaded from a server, each with a name, an optional
 * description that can be expanded, and a grid of goods. Each time the screen resumes,
 * buildStrategyRequest builds one JSON request that is sent over the app-wide binder and also
 * posted to the server AES-encrypted, and MyStringCallback decrypts the reply, rebuilds
 * strategyList and binds a new AllStrategyAdapter. The scroll listener records a pixel offset when
 * scrolling stops, and after each reload the list is scrolled back by that offset. Tapping a row's
 * description icon expands it and shows a mask, and tapping the mask collapses the expanded
 * descriptions again. Pausing sends buildLeaveRequest's message over the binder when one exists.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.adapter.AllStrategyGridViewAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.OtherGridView;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.AllStrategyGridModel;
import com.norlemex.illdvm.baijiacaifu.model.AllStrategyModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能策略
 */
public class AllStrategyActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;
    private ListView listView;
    /**
     * Replaced with a new instance on every successful response, so callers must not keep a
     * reference across reloads.
     */
    AllStrategyAdapter adapter;
    List<AllStrategyModel> strategyList = new ArrayList<>();
    /**
     * Lets the loading dialog appear only on the first load, so later reloads from onResume happen
     * without it.
     */
    boolean isFirstLoad = true;
    int savedPosition = 0;
    /**
     * Estimated pixel distance from the list top, recorded when scrolling stops and replayed after
     * each reload.
     */
    int scrollOffset = 0;
    LinearLayout searchLayout;
    /**
     * Taken from the response's data1 field; only the values "2" and "1" change how the first row
     * is drawn.
     */
    String displayMode;// 显示不同的样式
    /**
     * Shared by every getView call and overwritten each time, so it only holds the row bound most
     * recently.
     */
    AllStrategyAdapter.Holder currentHolder;
    private LinearLayout maskLayout;
    /**
     * True while the mask layout is visible after a description was expanded; the mask click reads
     * it to decide whether to collapse.
     */
    private boolean isExpanded = false; // 说明文字展开标志

    @Override
    public void initViews() {
        // These lookups need the layout that initData sets with setContentView to be in place
        // already.
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        backButton.setOnClickListener(this);
        //右上角搜索的点击事件
        searchLayout = (LinearLayout) findViewById(R.id.title_relative_search2);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code 0 and passes launchBundle along as extras when it is not null.
                openActivity(SearchActivity.class, launchBundle, 0);
            }
        });

        titleView = (TextView) findViewById(R.id.title_textview);
        titleView.setText("智能策略");
        listView = (ListView) findViewById(R.id.lv);
        maskLayout = (LinearLayout) findViewById(R.id.lin_zhedang);
        maskLayout.setOnClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当列表滚动停止时，记录第一个可见项的位置和偏移量
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 获取第一个可见项的位置和偏移量
                    View firstVisibleItem = listView.getChildAt(0);
                    // With no child views, such as an empty list, the saved offset falls back to
                    // 0.
                    if (firstVisibleItem == null) {
                        scrollOffset = 0;
                    }
                    int firstVisiblePosition = listView.getFirstVisiblePosition();
                    if (firstVisibleItem != null) {
                        // The offset assumes every row is as tall as the first visible one:
                        // position 3, height 200 and top -50 give 50 + 3 * 200 = 650 pixels.
                        int offset = firstVisibleItem.getTop();
                        // 计算滚动偏移量
                        scrollOffset = -offset + firstVisiblePosition *
                                firstVisibleItem.getHeight();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_all_strategy);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /*
     * 继承类中直接跳转界面
     */
    public void openActivity(Class<?> pClass, Bundle pBundle, int requestCode) {
        Intent intent = new Intent(context, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.lin_zhedang:
                Log.v("TAG", "273==点击全部");
                // The mask only acts while expanded; setCollapsed(true) makes each row clear its
                // shown flag as it is redrawn.
                if (isExpanded) {
                    maskLayout.setVisibility(View.GONE);
                    isExpanded = false;
                    adapter.setCollapsed(true);
                }
                break;
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The leave message is sent only when the binder exists; a JSON error is printed and
            // the pause goes on.
            if (context != null && ApplicationClass.getInstance().mMyBinder !=
                    null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * member_id falls back to "0" when preferences do not hold one; the same string is used for
     * the binder message and the HTTP body.
     */
    public String buildStrategyRequest() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "strategyHome");
        object.put("member_id", preferences.getString("member_id", "0"));
        object.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        String result = object.toString();
        Log.v("TAG", "strategyHome msgObject=" + result);
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("AllStrategyActivity", "onResume:我进来了");
        try {
            // Every resume both notifies the binder and reloads the list from the server, so
            // returning from another screen refreshes the data.
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildStrategyRequest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadStrategies();
    }

    private void loadStrategies() {
        if (isFirstLoad) {
            loading.show();
            isFirstLoad = false;
        }
        String para = null;
        try {
            String busiStr = buildStrategyRequest();
            // The body has the form "para=" followed by the AES ciphertext, using the key and IV
            // held in string resources.
            para = "para=" + AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), busiStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.MEDIA_TYPE)
                .url(getResources().getString(R.string.new_url))
                .content(para)
                .build()
                .execute(new MyStringCallback());
    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // The loading dialog is dismissed on both the error and the response path, so it
            // cannot stay on screen after a request ends.
            loading.dismiss();
            e.printStackTrace();
        }

        @Override
        public void onResponse(String response, int id) {
            loading.dismiss();
            try {
                String dec = AES.decrypt(getResources().getString(R.string.key),
                        getResources().getString(R.string.iv), response);
                JSONObject object = new JSONObject(dec);
                // Only a result of "0" rebuilds the list; any other result leaves the current rows
                // and adapter as they were.
                if ("0".equals(object.getString("result"))){
                    // The same list object is refilled in place, so it is cleared first to keep
                    // entries from the last load from repeating.
                    strategyList.clear();
                    //修改不同显示样式
                    displayMode = object.optString("data1");
                    JSONArray data = object.optJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        AllStrategyModel model = new AllStrategyModel();
                        JSONObject obj = data.optJSONObject(i);
                        model.setName(obj.optString("name"));
                        model.setDes(obj.optString("des"));
                        // Each strategy's goods array becomes its own list of grid models, with
                        // name, type, tab and sign count kept as strings.
                        JSONArray goods = obj.optJSONArray("goods");
                        List<AllStrategyGridModel> gridModelsList = new ArrayList<>();
                        for (int j = 0; j < goods.length(); j++) {
                            AllStrategyGridModel gridModel = new AllStrategyGridModel();
                            JSONObject jsonObject = goods.optJSONObject(j);
                            gridModel.setGoods_name(jsonObject.optString("goods_name"));
                            gridModel.setGoods_type(jsonObject.optString("goods_type"));
                            gridModel.setGoods_tab(jsonObject.optString("goods_tab"));
                            gridModel.setSign_num_str(jsonObject.optString("sign_num_str"));
                            gridModelsList.add(gridModel);
                        }
                        if (i == 0) {
                            int s = gridModelsList.size() % 3;
                        }

                        model.setGoods(gridModelsList);
                        strategyList.add(model);
                    }
                    // The new adapter starts with collapsed false, so rows draw from their own
                    // shown flags, which start fresh as new models.
                    adapter = new AllStrategyAdapter(strategyList, context, false);
                    listView.setAdapter(adapter);
                    // Posting delays the scroll until the list has laid out the new adapter, which
                    // starts at the top; then it moves down by the saved offset, such as 650
                    // pixels.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollBy(scrollOffset, 0);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public class AllStrategyAdapter extends BaseAdapter {
        private List<AllStrategyModel> models;
        private Context context;
        private boolean collapsed;

        /**
         * Stores the flag and redraws every visible row, which applies it through getView.
         */
        public void setCollapsed(boolean collapsed) {
            Log.v("TAG", "273=" + collapsed);
            this.collapsed = collapsed;
            notifyDataSetChanged();
        }

        public AllStrategyAdapter(List<AllStrategyModel> models, Context context, boolean collapsed) {
            this.models = models;
            this.context = context;
            this.collapsed = collapsed;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled row and its Holder tag when there is one, otherwise inflates a new row
         * and caches its child views.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                currentHolder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_all_strategy, null);
                currentHolder.popIcon = (ImageView) convertView.findViewById(R.id.iv_pop);
                currentHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                currentHolder.popText = (TextView) convertView.findViewById(R.id.tv_pop);
                currentHolder.gridView = (OtherGridView) convertView.findViewById(R.id.gv);
                currentHolder.openAllView = (TextView) convertView.findViewById(R.id.tv_open_all);
                currentHolder.footerLayout = (LinearLayout) convertView.findViewById(R.id.ll_footer);
                convertView.setTag(currentHolder);
            } else {
                currentHolder = (Holder) convertView.getTag();
            }

            currentHolder.nameView.setText(models.get(position).getName());
            currentHolder.popText.setText(models.get(position).getDes());
            // A new grid adapter is built on each bind, so the grid always shows this row's goods
            // even in a recycled view.
            currentHolder.gridView.setAdapter(new AllStrategyGridViewAdapter(models.get(position).getGoods(), context));
            currentHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    // A nonzero isLogin opens the detail screen with the tapped cell's goods name,
                    // tab and type; position picks the row and position1 the cell.
                    if (preferences.getInt("isLogin", 0) != 0) {
                        context.startActivity(new Intent(context, FinancialMasterActivity.class).putExtra("goods_name", models.get(position).getGoods().get(position1).getGoods_name())
                                .putExtra("goods_tab", models.get(position).getGoods().get(position1).getGoods_tab())
                                .putExtra("goods_type", models.get(position).getGoods().get(position1).getGoods_type()));
                    } else {
                        // When not logged in, an only_see value of "0" leads to the login screen;
                        // any other value shows a dialog that cannot be cancelled.
                        if ("0".equals(preferences.getString("only_see", "0"))) {
                            Bundle bundle = new Bundle();
                            startPage(MainLoginActivity.class, bundle);
                        } else {
                            ShowNoSeeFragmentDialog dialogFragment = ShowNoSeeFragmentDialog
                                    .newInstance(context);
                            dialogFragment.setCancelable(false);
                            dialogFragment.show(getSupportFragmentManager(), "PushSwitch");
                        }
                    }
                }
            });
            currentHolder.gridView.setVisibility(View.VISIBLE);
            // Only the first row depends on displayMode: "2" hides the grid and shows the open-all
            // text, "1" shows the grid, and any other value keeps the grid visible and leaves
            // open-all as it was.
            if (position == 0) {
                if (displayMode.equals("2")) {
                    currentHolder.gridView.setVisibility(View.GONE);
                    currentHolder.openAllView.setVisibility(View.VISIBLE);
                } else if (displayMode.equals("1")) {
                    currentHolder.gridView.setVisibility(View.VISIBLE);
                    currentHolder.openAllView.setVisibility(View.GONE);
                }
            } else {
                currentHolder.gridView.setVisibility(View.VISIBLE);
                currentHolder.openAllView.setVisibility(View.GONE);
            }

            // The icon is hidden when the description is empty, so there is nothing to expand.
            if (models.get(position).getDes().equals("")) {
                currentHolder.popIcon.setVisibility(View.GONE);
            } else {
                currentHolder.popIcon.setVisibility(View.VISIBLE);
            }
            currentHolder.popIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap shows the mask and clears collapsed; further taps while
                    // expanded only mark more rows as shown.
                    models.get(position).setIS_SHOW(true);
                    Log.v("TAG", "po=" + models.get(position).isIS_SHOW() + ";" + position);
                    if (!isExpanded) {
                        maskLayout.setVisibility(View.VISIBLE);
                        isExpanded = true;
                        collapsed = false;
                    }
                    notifyDataSetChanged();
                }
            });
            Log.v("TAG", "273====" + collapsed);
            // While collapsed is true, each row bound clears its shown flag; collapsed stays true
            // until an icon is tapped again.
            if (collapsed) {
                models.get(position).setIS_SHOW(false);
            }
            // The text is hidden first and then shown only when the flag is set, so a recycled row
            // never keeps a previous row's state.
            currentHolder.popText.setVisibility(View.GONE);
            if (models.get(position).isIS_SHOW()) {
                currentHolder.popText.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Holds the child views looked up once per inflated row and stored as its tag.
         */
        private class Holder {
            ImageView popIcon;
            TextView nameView, popText;
            OtherGridView gridView;
            TextView openAllView;
            LinearLayout footerLayout;
        }
    }
}
