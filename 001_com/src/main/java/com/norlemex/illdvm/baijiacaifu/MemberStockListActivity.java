/*
 * Shows a member's stock groups on one screen, in one of two modes: a pager with one fragment per
 * group, switched from a horizontal strip of titles, or a draggable list for reordering, renaming
 * and adding groups. initViews calls fetchGroups, which posts an AES-encrypted GetStockGroup
 * request. MyGStringCallback decrypts the reply, copies it into the local StockGroup table through
 * syncStockGroups2, and rebuilds groupModels, fragments, the title adapter, the pager and
 * stockList together. Edits to stockList go back to the server through uploadStockGroups, and
 * SaveStockGroupCallback syncs the returned groups again. The MEMBER_STOCK_MPAGE preference holds
 * the id of the group on screen and is reset to -1 on create, at the start of each successful load
 * and on destroy.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.baijiacaifu.StockGroupDao;
import com.norlemex.illdvm.baijiacaifu.adapter.DragListAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.MemberStockRecyAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.MyFragmentPagerAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.DragListView;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.MemberGroupModel;
import com.norlemex.illdvm.baijiacaifu.model.MemberStockModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.GroupPopupWindow;
import com.norlemex.illdvm.baijiacaifu.widget.NoScrollViewPager;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses preferences, editor, loading, context, networkMode, isConnected, checkLocalGroupListener
 * and getStockGroupDao without declaring them, so BaseActivity must provide all of them before
 * initViews runs.
 */
public class MemberStockListActivity extends BaseActivity{
    /**
     * Used as the parent view passed to both DragListAdapter and GroupPopupWindow.
     */
    private LinearLayout linAll;//最外层

    private ImageButton titleLeftButton;
    private TextView goGupiaoView,goFenzuView;
    private LinearLayout linGupiao;//个股总布局
    private RelativeLayout linFenzu;//分组的总布局
    private RelativeLayout linHead;//头部布局

    /* 分组*/
    private RecyclerView titleRecyclerView;
    /**
     * Horizontal layout manager for the title strip; title taps scroll through it to centre the
     * tapped title.
     */
    LinearLayoutManager titleLayoutManager;
    MemberStockRecyAdapter titleAdapter;
    /**
     * Written only by the title tap handler, with the same centring offset it scrolls by.
     */
    int scrollOffset;
    /* ViewPager */
    private NoScrollViewPager viewPager;
    private MyFragmentPagerAdapter pagerAdapter;
    /*自选个股*/
    private DragListView dragListView;
    private List<MemberStockModel> stockList;
    /**
     * Filled with the same model objects, in the same order, as stockList. The equals check in the
     * goGupiaoView handler therefore only sees added, removed or reordered entries. A separate
     * GROUP_NAME_CHANGE preference is also checked there.
     */
    private List<MemberStockModel> originalStockList;// 原始列表
    private DragListAdapter dragAdapter;
    private LinearLayout newGroupLayout;
    /**
     * 0 leaves the layout's default panels; any other value from the GUPIAO_FENZU_NUMBER extra
     * shows linFenzu and hides linGupiao.
     */
    private int stockGroupNumber = 0;//stockgroupnumber来判断显示个股或分组界面
    /* 分组列表 */
    List<MemberGroupModel> groupModels = new ArrayList<>();
    /**
     * Read from the TTITLENUM extra and updated by title taps. Every restart intent passes it
     * back, so a recreated screen reopens on the same page.
     */
    int titleIndex = 0;//第几个标题
    /* 分组页fragment集合 */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private boolean firstLoad=true;

    /**
     * Width in pixels, used by the title tap handler to centre the tapped title.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 2、请求获取个股分组信息
     */
    final void fetchGroups(String net	){
        // When net equals networkMode the request is always posted. Otherwise the local table is
        // read first, and the request is posted only if the table is empty and isConnected is set.
        // Both calls in this class pass networkMode.
        String param = null;
        try {
            // The request JSON is encrypted with the key and iv string resources and sent as the
            // single form field para.
            param = AES.encrypt(this.getResources().getString(R.string.key), this.getResources().getString(R.string.iv), buildGetStockGroupJson());
            param = "para="+param;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (net.equals(networkMode)){
            try {
                // The tag carries the plain JSON alongside the encrypted body.
                OkHttpUtils.postString()
                        .mediaType(Constants.formUrlEncodedType)
                        .url(MemberStockListActivity.this.getResources().getString(R.string.new_url))
                        .content(param)//字符串内容
                        .tag(buildGetStockGroupJson())//要传递的json数据
                        .build()
                        .execute(new MyGStringCallback());//回调方法
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            // Local groups for the current member, in ascending stored sort order.
            List<StockGroup> groupList = getStockGroupDao().queryBuilder()
                    .where(StockGroupDao.Properties.Member_id.eq(preferences.getString("member_id","")))
                    .orderAsc(StockGroupDao.Properties.StockGroup_sort)
                    .build().list();
            if (groupList.size() > 0){

            } else {
                if (isConnected){
                    try {
                        OkHttpUtils.postString()
                                .mediaType(Constants.formUrlEncodedType)
                                .url(MemberStockListActivity.this.getResources().getString(R.string.new_url))
                                .content(param)//字符串内容
                                .tag(buildGetStockGroupJson())//要传递的json数据
                                .build()
                                .execute(new MyGStringCallback());//回调方法
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 3-1、保存修改个股分组信息
     */
    private void uploadStockGroups() {
        // The spinner is dismissed in both SaveStockGroupCallback paths.
        loading.show();
        try {
            // The body is built from stockList as it is now, so drag order and newly appended
            // groups are included.
            String paramPre = AES.encrypt(this.getResources().getString(R.string.key), this.getResources().getString(R.string.iv), buildSaveStockGroupJson());
            String param = "para="+paramPre;
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                    .url(MemberStockListActivity.this.getResources().getString(R.string.new_url))
                    .content(param)//字符串内容
                    .build()
                    .execute(new SaveStockGroupCallback());//回调方法
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 4、获取个股分组的请求参数
     */
    public String buildGetStockGroupJson() throws JSONException {
        // The same JSON is also sent over the binder in onResume and in the goFenzuView handler.
        JSONObject json = new JSONObject();
        json.put("action", "GetStockGroup");
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return json.toString();
    }

    /**
     * 保存个股分组的请求参数，分组id、名称、排序各以逗号拼接
     */
    public String buildSaveStockGroupJson() throws JSONException {
        // Each field is a comma-joined string with one entry per stockList item. The sort value
        // comes from list position, not from the model's stored sort.
        JSONObject json = new JSONObject();
        json.put("action", "SaveStockGroup");
        json.put("member_id", preferences.getString("member_id", "0"));
        json.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        // Example: stockList holds group 5 "A" and a new group 0 "B", giving ids "5,0", names
        // "A,B" and sorts "1,2". An empty list gives three empty strings.
        String groupIds = "";
        String groupNames = "";
        String groupSorts = "";
        for (int i = 0; i < stockList.size(); i++) {
            if (i == stockList.size() - 1) {
                groupIds = groupIds + stockList.get(i).getStockgroup_id();
                groupNames = groupNames + stockList.get(i).getSymbol();
                groupSorts = groupSorts + (i + 1);
            } else {
                groupIds = groupIds + stockList.get(i).getStockgroup_id() + ",";
                groupNames = groupNames + stockList.get(i).getSymbol() + ",";
                groupSorts = groupSorts + (i + 1) + ",";
            }
        }
        json.put("stockgroup_id", groupIds);
        json.put("stockgroup_name", groupNames);
        json.put("stockgroup_sort", groupSorts);
        Log.v("TAG", "getSaveStockGroupJSONObject=" + json.toString());
        return json.toString();
    }

    /**
     * 一、请求获取个股分组信息
     */
    public class MyGStringCallback extends StringCallback {
        /**
         * Runs after fetchGroups. A reply with result "0" and a non-empty data array rebuilds both
         * panels; "2" shows the server message; any other code is ignored.
         */
        @Override
        public void onResponse(String response, int id) {
            try {
                // Replies are encrypted with the same key and iv as requests.
                String json = AES.decrypt(MemberStockListActivity.this.getResources().getString(R.string.key), MemberStockListActivity.this.getResources().getString(R.string.iv), response);
                System.out.println("GROUP_ONLINE2="+json);
                JSONObject jsonObject = new JSONObject(json);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    JSONArray groupArray = jsonObject.optJSONArray("data");
                    // An empty data array leaves the current panels and lists untouched.
                    if (groupArray.length() > 0) {
                        // The local table is brought in line with the reply before the screen is
                        // rebuilt from it.
                        syncStockGroups2(groupArray);
                        editor.putInt("MEMBER_STOCK_MPAGE", -1).commit();
                        /* clear所有数据，方便重新刷新 */
                        groupModels.clear();
                        fragments.clear();
                        /* 使用最新个股分组创建的list，适配ViewPager*/
                        for (int i = 0; i < groupArray.length(); i++) {
                            MemberGroupModel groupModel = new MemberGroupModel();
                            JSONObject obj = (JSONObject) groupArray.get(i);
                            groupModel.setStockgroup_name(obj.getString("stockgroup_name"));
                            groupModel.setStockgroup_id(obj.getInt("stockgroup_id"));
                            Log.v("TAG", "245="+obj.getString("stockgroup_id"));
                            // One fragment per group, added at the same index as its entry in
                            // groupModels, so pager position and title position match.
                            fragments.add(MemberStockListFragment.newInstance(obj.getString("stockgroup_id")));
                            groupModel.setStock_count(obj.getInt("stock_count"));
                            groupModels.add(groupModel);
                        }
                        Log.v("TAG", "237="+groupModels.toString());
                        // titleIndex is passed so the adapter can mark the selected title.
                        titleAdapter = new MemberStockRecyAdapter(groupModels, MemberStockListActivity.this, titleIndex);
                        titleRecyclerView.setAdapter(titleAdapter);
                        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
                        viewPager.setAdapter(pagerAdapter);
                        // The offscreen limit equals the group count, so every group's fragment
                        // stays alive while switching.
                        viewPager.setOffscreenPageLimit(groupArray.length());

                        // 设置ViewPager标题选中项
                        viewPager.setCurrentItem(titleIndex);
                        viewPager.setNoScroll(true);

                        Log.v("TAG", "252="+groupModels.get(0).getStockgroup_id());
                        // Stores the id of the group the pager shows. Title taps overwrite it with
                        // the tapped group's id.
                        editor.putInt("MEMBER_STOCK_MPAGE", groupModels.get(viewPager.getCurrentItem()).getStockgroup_id()).commit();
                        // 选择标题回调
                        titleAdapter.setOnItemClickListener(new MemberStockRecyAdapter.OnItemClickLitener() {
                            // A tap runs the fragment refresh hook if one is set, moves the pager
                            // to the tapped group, and stores that group's id in
                            // MEMBER_STOCK_MPAGE.
                            @Override
                            public void onItemClick(View view, int position) {
                                // 设置ViewPager选中项
                                if (MemberStockListFragment.refreshListener != null) {
                                    MemberStockListFragment.refreshListener.refresh();
                                }
                                titleIndex = position;
                                viewPager.setCurrentItem(titleIndex);
                                editor.putInt("MEMBER_STOCK_MPAGE", groupModels.get(position).getStockgroup_id()).commit();
                                Log.v("TAG", "stockSortByMember===="+groupModels.get(position).getStockgroup_id());
                                /* 自动滚动 */

                                titleLayoutManager.scrollToPositionWithOffset(position, (getScreenWidth() - view.getWidth()) / 2);
                                scrollOffset = (getScreenWidth() - view.getWidth()) / 2;
                                Log.v("TAG", "自动滚动=" + titleIndex + ";" + scrollOffset);
                            }
                        });


                        // 设置个股分组编辑列表
                        stockList = new ArrayList<MemberStockModel>();
                        originalStockList = new ArrayList<MemberStockModel>();
                        for (int i = 0; i < groupArray.length(); i++) {
                            JSONObject obj = (JSONObject) groupArray.get(i);
                            MemberStockModel model = new MemberStockModel();
                            model.setSymbol(obj.getString("stockgroup_name"));	// 此处用Symbol属性的值表示分组名称
                            model.setStockgroup_id(obj.getInt("stockgroup_id"));
                            model.setStockgroup_sort(obj.getInt("stockgroup_sort"));
                            stockList.add(model);
                            // The same model object goes into both lists, which the later equals
                            // comparison relies on.
                            originalStockList.add(model);
                        }
                        // The adapter receives stockList itself: the list that
                        // buildSaveStockGroupJson serializes and that new groups are appended to.
                        dragAdapter = new DragListAdapter(MemberStockListActivity.this, stockList, "分组管理", linAll) {
                            @Override
                            protected void onAllCheckedChanged(boolean isChecked) {

                            }
                        };
                        dragListView.setAdapter(dragAdapter);

                    }
                } else if ("2".equals(result)) {
                    // Result "2" carries a message for the user instead of data.
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
        @Override
        public void onError(Call call, Exception e, int id) {
        }
    }

    /**
     * 分组-同步个股分组信息
     */
    public void syncStockGroups2(JSONArray array) {
        // Makes the member's local rows match the array: each entry is updated or inserted by
        // group id, then local rows whose id is missing from the array are deleted. Example: local
        // ids 1, 2, 3 and server ids 2, 3, 4 give updates to 2 and 3, an insert of 4 and a delete
        // of 1. Failures are caught per entry, so one bad entry does not stop the rest.
        Log.v("TAG", "460=="+array.length());
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject grpJson = array.getJSONObject(i);
                List<StockGroup> groupList = getStockGroupDao().queryBuilder()
                        .where(StockGroupDao.Properties.StockGroup_id.eq(grpJson.getString("stockgroup_id")), StockGroupDao.Properties.Member_id.eq(preferences.getString("member_id", ""))).build().list();
                // No row matches this group id and member, so a row with a null key is inserted
                // and the DAO assigns the key.
                if (groupList.size() < 1) {
                    // 找不到个股分组信息，新增
                    StockGroup group = new StockGroup(null,
                            grpJson.getString("stockgroup_id"),
                            grpJson.getString("stockgroup_name"),
                            grpJson.getInt("stockgroup_sort"),
                            preferences.getString("member_id", ""),
                            grpJson.getString("stock_count"),
                            true);
                    getStockGroupDao().insert(group);
                } else {
                    // Reuses the primary key of the first matching row, so update overwrites that
                    // row rather than adding one.
                    StockGroup groupLocal = new StockGroup(groupList.get(0).getId(),
                            grpJson.getString("stockgroup_id"),
                            grpJson.getString("stockgroup_name"),
                            grpJson.getInt("stockgroup_sort"),
                            preferences.getString("member_id", ""),
                            grpJson.getString("stock_count"),
                            true);
                    getStockGroupDao().update(groupLocal);
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
        // Reloads every row for the member, including rows just inserted, so the delete pass sees
        // the final state.
        List<StockGroup> groupList = getStockGroupDao().queryBuilder().where(StockGroupDao.Properties.Member_id.eq(preferences.getString("member_id", ""))).build().list();
        if (groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {
                boolean exist = containsStockGroup(groupList.get(i).getStockGroup_id(), array);
                if (!exist) getStockGroupDao().deleteByKey(groupList.get(i).getId());
            }
        }
    }

    /**
     * Compares ids as strings. A null array gives false, and entries without a readable
     * stockgroup_id are skipped.
     */
    @Override
    public boolean containsStockGroup(String stockid, JSONArray array) {
        boolean rs = false;
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        String grpId = array.getJSONObject(i).getString("stockgroup_id");
                        if (stockid.equals(grpId)) { rs = true; break; }
                    } catch (Exception e) { e.printStackTrace(); }
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
        return rs;
    }

    /**
     * 二、保存修改个股分组信息
     */
    public class SaveStockGroupCallback extends StringCallback {
        /**
         * Handles the reply to uploadStockGroups. On "0" it only updates the local table; the
         * pager and title strip are not rebuilt here.
         */
        @Override
        public void onResponse(String response, int id) {
            // Dismissed before parsing, so the spinner closes even when the reply cannot be
            // decrypted.
            loading.dismiss();
            try {
                String json = AES.decrypt(MemberStockListActivity.this.getResources().getString(R.string.key), MemberStockListActivity.this.getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(json);
                String result = jsonObject.getString("result");
                System.out.println("SaveStockGroupCallback="+jsonObject);

                if ("0".equals(result)) {
                    JSONArray grpArray = jsonObject.optJSONArray("data");
                    if (grpArray.length() > 0) syncStockGroups2(grpArray);
                    List<StockGroup> list = getStockGroupDao().queryBuilder().where(StockGroupDao.Properties.Member_id.eq(preferences.getString("member_id", ""))).orderAsc(StockGroupDao.Properties.StockGroup_sort).build().list();
                    Log.v("TAG", "测试查询=="+list);
                } else if ("2".equals(result)) {
                    // Removes the last stockList entry, undoing the append made by the new-group
                    // popup when that was the caller.
                    stockList.remove((stockList.size() - 1));
                    dragAdapter.notifyDataSetChanged();
                    Toast.makeText(MemberStockListActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }
    }



    /**
     * Reads the intent extras, binds views and sets up the horizontal title strip, then starts the
     * group fetch. It needs the layout from initData to be set already, since every view lookup
     * depends on it.
     */
    @Override
    public void initViews() {
        titleIndex = getIntent().getIntExtra("TTITLENUM", 0);
        stockGroupNumber = getIntent().getIntExtra("GUPIAO_FENZU_NUMBER", 0);
        Log.v("TAG", "TTITLENUM="+titleIndex);
        linAll = (LinearLayout) findViewById(R.id.lin_all);
        newGroupLayout = (LinearLayout) findViewById(R.id.go_newgroup);
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        goGupiaoView = (TextView) findViewById(R.id.go_gupiao);
        goFenzuView = (TextView) findViewById(R.id.go_fenzu);
        linGupiao = (LinearLayout) findViewById(R.id.lin_gupiao);
        linFenzu = (RelativeLayout) findViewById(R.id.lin_fenzu);
        linHead = (RelativeLayout) findViewById(R.id.lin_head);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        titleRecyclerView = (RecyclerView) findViewById(R.id.title_rv);
        titleLayoutManager = new LinearLayoutManager(MemberStockListActivity.this);
        titleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecyclerView.setLayoutManager(titleLayoutManager);
        dragListView = (DragListView) findViewById(R.id.list);

        // A nonzero extra opens on the group panel and swaps the two tab backgrounds to match.
        if(stockGroupNumber!=0){
            linFenzu.setVisibility(View.VISIBLE);
            linGupiao.setVisibility(View.GONE);
            goFenzuView.setBackgroundResource(R.drawable.memberstock_shape2);
            goGupiaoView.setBackgroundResource(R.drawable.memberstock_shape);
        }

        fetchGroups(networkMode);


        // The static field lets other classes restart this screen. The private copy lets onDestroy
        // clear the static field only while it still holds this instance's listener, so a newer
        // instance's registration survives the older one's destroy.
        finishRefreshListener = ownFinishRefreshListener = new FinishRefreshListener() {
            @Override
            public void finishAndRestart() {
                finish();
                // Only TTITLENUM is passed, so the new instance keeps the selected title but skips
                // the group-panel switch in initViews.
                startActivity(new Intent(MemberStockListActivity.this, MemberStockListActivity.class)
                        .putExtra("TTITLENUM", titleIndex));
                // Zero animations make the restart look like an in-place refresh.
                MemberStockListActivity.this.overridePendingTransition(0, 0);
            }
        };
        // 判断从自选个股请求完后，返回执行函数，刷新界面
        refreshInitGListener = ownRefreshInitGListener = new RefreshInitGListener() {
            @Override
            public void refresh() {

                fetchGroups(networkMode);
            }
        };
    }

    /**
     * Sets the layout; it must run before initViews.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_member_stock);

    }

    /**
     * Wires the back button, the two mode tabs, the pager and the new-group button.
     */
    @Override
    public void initListeners() {
        /* 返回按钮 */
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save request is only started here; its reply arrives after finish().
                uploadStockGroups();
                if (MemberStockListFragment.refreshListener != null) {
                    MemberStockListFragment.refreshListener.refresh();
                }
                finish();
                // The OptionalFragment_initG channel gets false only when OptionalFragment reports
                // it is prepared or has loaded once.
                if (OptionalFragment.isPrepared || OptionalFragment.hasLoadedOnce) {
                    LiveDataBus.get().with("OptionalFragment_initG").setValue(false);
                }
            }
        });
        /* 监听个股、分组点击事件 */
        goGupiaoView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With the group list and names unchanged, it just switches panels. Otherwise it
                // saves, restarts the screen on the same title and clears GROUP_NAME_CHANGE.
                if(originalStockList != null && stockList != null && originalStockList.equals(stockList) && !preferences.getBoolean("GROUP_NAME_CHANGE",false)){
                    Log.v("TAG", "集合相同");
                    linGupiao.setVisibility(View.VISIBLE);
                    linFenzu.setVisibility(View.GONE);
                    goGupiaoView.setBackgroundResource(R.drawable.memberstock_shape2);
                    goFenzuView.setBackgroundResource(R.drawable.memberstock_shape);
                    stockGroupNumber = 0;
                }else {
                    uploadStockGroups();
                    finish();
                    startActivity(new Intent(MemberStockListActivity.this, MemberStockListActivity.class)
                            .putExtra("TTITLENUM", titleIndex));
                    MemberStockListActivity.this.overridePendingTransition(0, 0);
                    editor.putBoolean("GROUP_NAME_CHANGE",false).commit();
                    stockGroupNumber = 1;
                }

            }
        });
        goFenzuView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Shows the group panel, runs the fragment refresh hook if one is set, and
                // requests groups over the binder.
                linFenzu.setVisibility(View.VISIBLE);
                linGupiao.setVisibility(View.GONE);
                goFenzuView.setBackgroundResource(R.drawable.memberstock_shape2);
                goGupiaoView.setBackgroundResource(R.drawable.memberstock_shape);

                if (MemberStockListFragment.refreshListener != null) {
                    MemberStockListFragment.refreshListener.refresh();
                }
                try {
                    if (context != null) {
                        // The binder may be absent, in which case nothing is sent.
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildGetStockGroupJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 新建分组，个股符合要求时，才可新建，否则提示：分组最多只能有十个
        newGroupLayout.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Log.v("TAG", "415="+checkLocalGroupListener.getLocalGroups().size());
                // The count comes from checkLocalGroupListener, not stockList. Example: 9 groups
                // open the popup; 10 show the limit toast.
                if(checkLocalGroupListener.getLocalGroups().size()<10){
                    new GroupPopupWindow(MemberStockListActivity.this, linAll, "新建分组") {
                        @Override
                        public void onCancel() {this.dismiss();}

                        @Override
                        public void onCreate(String name) {
                            MemberStockModel model = new MemberStockModel();
                            model.setSymbol(name);
                            // Id 0 marks a group the server has not assigned yet. The sort is one
                            // past the list size, e.g. 3 groups give 4.
                            model.setStockgroup_id(0);
                            model.setStockgroup_sort(stockList.size() + 1);
                            stockList.add(model);
                            dragAdapter.notifyDataSetChanged();
                            // Saved immediately. If the server answers "2", SaveStockGroupCallback
                            // removes this appended entry again.
                            uploadStockGroups();
                            this.dismiss();
                        }
                    };
                }else{
                    MyToast.showToast(MemberStockListActivity.this, 0, "分组最多只能有十个", Toast.LENGTH_SHORT);
                }

            }
        });

    }

    /**
     * MEMBER_STOCK_MPAGE is reset to -1 before any load stores a real group id; editor must
     * already exist after super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editor.putInt("MEMBER_STOCK_MPAGE", -1).commit();
    }

    /**
     * Clears MEMBER_STOCK_MPAGE and drops the static listeners only if they still point at this
     * instance's own ones.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        editor.putInt("MEMBER_STOCK_MPAGE", -1).commit();
        if (finishRefreshListener == ownFinishRefreshListener) finishRefreshListener = null;
        if (refreshInitGListener == ownRefreshInitGListener) refreshInitGListener = null;
    }


    /**
     * The back key runs the same save, refresh and notify steps as the title back button. It
     * returns false for every key without calling super, so only the finish() call here closes the
     * screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ( keyCode == KeyEvent.KEYCODE_BACK) {
            uploadStockGroups();
            if (MemberStockListFragment.refreshListener != null) {
                MemberStockListFragment.refreshListener.refresh();
            }
            finish();
            if (OptionalFragment.isPrepared || OptionalFragment.hasLoadedOnce) {
                LiveDataBus.get().with("OptionalFragment_initG").setValue(false);
            }
        }
        return false;
    }


    @Override
    public void startPage(Class<?> cclass, Bundle bd) {

    }

    // 页面刷新

    public abstract class RefreshInitGListener {
        /**
         * Each registered listener's refresh calls fetchGroups.
         */
        public abstract void refresh();
    }
    /**
     * Set in initViews and cleared in onDestroy only while it still holds this instance's
     * listener.
     */
    public static RefreshInitGListener refreshInitGListener;
    private RefreshInitGListener ownRefreshInitGListener;

    /**
     * Inner, non-static class, so each listener holds a reference to the activity that created it.
     */
    public abstract class FinishRefreshListener {
        public abstract void finishAndRestart();
    }
    public static FinishRefreshListener finishRefreshListener;
    private FinishRefreshListener ownFinishRefreshListener;

    /**
     * Sends the request built by buildLeaveRequest over the binder when the screen is paused,
     * matching the group request sent in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the GetStockGroup request over the binder each time the screen comes to the front,
     * provided context and the binder exist.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildGetStockGroupJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
