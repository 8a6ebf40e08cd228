/*
 * Shows a full-screen popup where the user picks which stock groups one security belongs to, and
 * keeps the server, the local database and the on-screen list in step. The constructor builds the
 * view and calls fetchOnlineGroups. MyGStringCallback saves the server's groups locally through
 * syncStockGroups and then calls requestStockGroupById. MyStringCallback fills the list and marks
 * the groups that already hold the security, and only then is OK allowed. OK sends the chosen ids
 * through submitEditGroup, and EditStockGroupCallback rewrites the local ZiXuan rows. Creating a
 * group appends a row with id "0", which SaveStockGroupCallback later replaces with the server's
 * id.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.baijiacaifu.DaoMaster;
import com.norlemex.baijiacaifu.DaoSession;
import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.baijiacaifu.StockGroupDao;
import com.norlemex.baijiacaifu.ZiXuan;
import com.norlemex.baijiacaifu.ZiXuanDao;
import com.norlemex.illdvm.baijiacaifu.BaseActivity;
import com.norlemex.illdvm.baijiacaifu.BaseV4Activity;
import com.norlemex.illdvm.baijiacaifu.DiagnosisStockDetailActivity2;
import com.norlemex.illdvm.baijiacaifu.MemberStockListActivity;
import com.norlemex.illdvm.baijiacaifu.OptionalFragment;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.adapter.GroupModifyPopAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.GuPiaoListAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述::修改分组：分组分布
 */
public abstract class GroupModifyPopupWindow extends PopupWindow {

    Context context;
    SharedPreferences preferences;
    /**
     * Compared with "股票管理" and "个股" in the OK handler and with "股票管理" again after a successful
     * edit, to decide the empty-selection fallback and the MemberStockListActivity refresh.
     */
    String fromPage;
    private DaoSession daoSession;
    public Cursor cursor;
    /**
     * stockGroupIds is rebuilt on each OK press as comma-joined ids, or "0"; securityId keys every
     * request and every ZiXuan query.
     */
    String stockGroupIds, securityId;
    /**
     * Stays null until MyStringCallback succeeds, and SaveStockGroupCallback calls
     * notifyDataSetChanged on it.
     */
    GroupModifyPopAdapter adapter;
    View anchorView;
    LinearLayout newGroupLayout;
    String title;
    /**
     * Static, so each new popup replaces it; show3 shows the popup that created it most recently
     * at the centre of its anchor again.
     */
    public static ShowEditPopLis editPopListener;

    private SQLiteDatabase database;    // 这里是存储数据库文件的，使用开发者模式
    private DaoMaster daoMaster;


    /**
     * List positions match ListView rows, so item clicks index it directly; MyStringCallback
     * replaces the object, and its order gives the 1-based sort sent by buildSaveStockGroupJson.
     */
    List<StockGroup> stockGroups = new ArrayList<>();
    /**
     * Holds only the id and stock_count of each server group; MyStringCallback copies the counts
     * into the local groups.
     */
    List<StockGroup> remoteGroups = new ArrayList<>();

    ListView listView;
    GroupPopupWindow groupPopupWindow;

    /**
     * Set true only at the end of a successful MyStringCallback; until then OK does not submit.
     */
    Boolean groupsLoaded = false;

    public abstract class ShowEditPopLis {
        public abstract void show3();
    }

    public GroupModifyPopupWindow(final Context context, final View anchorView, String securityId, String fromPage, String title) {
        this.context = context;
        this.anchorView = anchorView;
        this.securityId = securityId;
        this.fromPage = fromPage;
        this.title = title;
        preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Must run before getZiXuanDao or any other DAO use, because it creates daoSession.
        initDatabase();
        cursor = database.query(getZiXuanDao().getTablename(), getZiXuanDao().getAllColumns(), null, null, null, null, null);
        cursor.close();
        View contentView = View.inflate(context, R.layout.popwindow_group_modify, null);
        newGroupLayout = (LinearLayout) contentView.findViewById(R.id.go_newgroup);
        TextView popTitle = (TextView) contentView.findViewById(R.id.dialog_title);
        popTitle.setText(title);
        TextView cancel = (TextView) contentView.findViewById(R.id.exit_cancel);
        TextView ok = (TextView) contentView.findViewById(R.id.exit_ok);
        listView = (ListView) contentView.findViewById(R.id.lv);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the model flag that OK later reads, then toggles the row's checkbox so the
                // view agrees without rebinding the adapter; a row without a Holder tag only
                // changes the model.
                if (!stockGroups.get(position).getIS_CHOOSE()) {
                    stockGroups.get(position).setIS_CHOOSE(true);
                } else {
                    stockGroups.get(position).setIS_CHOOSE(false);
                }
                GroupModifyPopAdapter.Holder holder = (GroupModifyPopAdapter.Holder) view.getTag();
                if (holder != null) {

                    //拿到checkbox并且切换其状态
                    holder.checkBox.toggle();

                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Before the groups load, stockGroups does not yet hold the local groups with
                // their chosen flags, so OK shows a toast instead of submitting.
                if (groupsLoaded) {
                    stockGroupIds = "";
                    // Example: groups at positions 0 and 2 with ids "5" and "9" are chosen, giving
                    // "5,9,", which the substring below trims to "5,9".
                    for (int i = 0; i < stockGroups.size(); i++) {
                        if (stockGroups.get(i).getIS_CHOOSE()) {
                            Log.v("TAG", "127=" + i + ";" + stockGroups.size());
                            stockGroupIds = stockGroupIds + stockGroups.get(i).getStockGroup_id() + ",";
                        }
                    }
                    if (!"".equals(stockGroupIds)) {
                        stockGroupIds = stockGroupIds.substring(0, stockGroupIds.length() - 1);
                    } else if (!"股票管理".equals(fromPage) && !"个股".equals(fromPage)) {
                        stockGroupIds = "0";
                        for (int i = 0; i < stockGroups.size(); i++) {
                            if (stockGroups.get(i).getStockGroup_name().equals("自选股")) {
                                stockGroups.get(i).setIS_CHOOSE(true);
                            }
                        }
                    }

                    // The edit request is asynchronous, so onGroupsSelected receives the list with
                    // its chosen flags before the server replies.
                    submitEditGroup();
                    onGroupsSelected(stockGroups);
                } else {
                    Toast.makeText(context, "点击过快，请稍后再试。", Toast.LENGTH_SHORT).show();
                }


            }
        });
        // Started before the window is shown; the list stays empty until both chained callbacks
        // finish.
        fetchOnlineGroups();
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null transparent background lets setOutsideTouchable dismiss the popup on an
        // outside touch.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setClippingEnabled(false);
        // Sets PopupWindow's private mLayoutInScreen field so the popup is laid out against the
        // whole screen; if the field is missing or inaccessible, the error is only printed and the
        // popup still shows.
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        this.setOutsideTouchable(true);
        this.setFocusable(false);
        this.update();
        this.setContentView(contentView);
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // Focus is enabled only after showAtLocation, and update applies the change to the window
        // already shown.
        this.setFocusable(true);
        this.update();


        editPopListener = new ShowEditPopLis() {
            @Override
            public void show3() {
                showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            }
        };


        // Replaces any click listener the anchor had; a click closes this popup after 500 ms.
        anchorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //延时关闭弹窗
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }
        });
        contentView.setClickable(false);

    }

    /**
     * Encrypts the EditStockGroup JSON with the AES key and IV from resources and posts it as the
     * form body "para=…"; EditStockGroupCallback handles the reply.
     */
    private void submitEditGroup() {
        String para = null;
        try {
            String json = buildEditStockGroupJson();
            para = "para=" + AES.encrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(context.getResources().getString(R.string.new_url))
                .content(para)
                .build().execute(new GroupModifyPopupWindow.EditStockGroupCallback());
    }

    /**
     * Asks the server which groups already hold securityId; MyStringCallback uses the answer to
     * mark rows as chosen.
     */
    private void requestStockGroupById() {
        String para = null;
        try {
            String json = buildGetStockGroupIdJson();
            para = "para=" + AES.encrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(context.getResources().getString(R.string.new_url))
                .content(para)
                .build().execute(new MyStringCallback());
    }

    /**
     * Sends the whole current list, including a newly appended group whose id is still "0";
     * SaveStockGroupCallback handles the reply.
     */
    private void saveStockGroups() {
        String para = null;
        try {
            String json = buildSaveStockGroupJson();
            para = "para=" + AES.encrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(context.getResources().getString(R.string.new_url))
                .content(para)
                .build().execute(new GroupModifyPopupWindow.SaveStockGroupCallback());
    }

    /**
     * member_id falls back to "0" in requests, while local DAO queries fall back to "".
     */
    private String buildEditStockGroupJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "EditStockGroup");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("stockgroup_id", stockGroupIds);
        jsonObject.put("SecurityID", securityId);
        Log.v("TAG", "getEditStockGroupJSONObject=" + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * The tag is the same request JSON; if building or encrypting fails, the error is printed and
     * no request is sent.
     */
    private void fetchOnlineGroups() {
        try {
            String json = buildGetStockGroupJson();
            String para = "para=" + AES.encrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), json);
            OkHttpUtils
                    .postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(context.getResources().getString(R.string.new_url))
                    .content(para)
                    .tag(buildGetStockGroupJson())
                    .build().execute(new MyGStringCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens "notes-db" through the helper's shared instance and builds a new DaoMaster and session
     * on its writable connection for this popup.
     */
    private void initDatabase() {
        DaoMaster.DevOpenHelper helper = DaoMaster.DevOpenHelper.getInstance(context, "notes-db", null);
        database = helper.getWritableDatabase();
        // 注意：该数据库连接属于 DaoMaster，所以多个 Session 指的是相同的数据库连接。
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();    // 切记此方法是操作数据库的前提
    }

    public String buildGetStockGroupJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "GetStockGroup");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
        return jsonObject.toString();
    }

    public String buildGetStockGroupIdJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "GetStockGroupId");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
        jsonObject.put("SecurityID", securityId);
        Log.v("TAG", "GetStockGroupId=" + jsonObject.toString());
        return jsonObject.toString();
    }

    public ZiXuanDao getZiXuanDao() {
        return daoSession.getZiXuanDao();
    }

    /**
     * Builds three parallel comma-joined strings with no trailing comma. Example: groups A (id
     * "3") and B (id "0") give ids "3,0", names "A,B" and sorts "1,2".
     */
    public String buildSaveStockGroupJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "SaveStockGroup");
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
        String stockgroup_idS = "";
        String stockgroup_nameS = "";
        String stockgroup_sortS = "";
        for (int i = 0; i < stockGroups.size(); i++) {
            if (i == stockGroups.size() - 1) {
                stockgroup_idS = stockgroup_idS + stockGroups.get(i).getStockGroup_id();
                stockgroup_nameS = stockgroup_nameS + stockGroups.get(i).getStockGroup_name();
                stockgroup_sortS = stockgroup_sortS + (i + 1);
            } else {
                stockgroup_idS = stockgroup_idS + stockGroups.get(i).getStockGroup_id() + ",";
                stockgroup_nameS = stockgroup_nameS + stockGroups.get(i).getStockGroup_name() + ",";
                stockgroup_sortS = stockgroup_sortS + (i + 1) + ",";
            }
        }
        jsonObject.put("stockgroup_id", stockgroup_idS);
        jsonObject.put("stockgroup_name", stockgroup_nameS);
        jsonObject.put("stockgroup_sort", stockgroup_sortS);
        Log.v("TAG", "getSaveStockGroupJSONObject2=" + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Called when Cancel is pressed; the subclass decides whether to dismiss.
     */
    public abstract void onCancel();

    /**
     * Called on OK with the live list, whose chosen flags reflect the submitted selection.
     */
    public abstract void onGroupsSelected(List<StockGroup> groups);

    /**
     * On result "0", makes the local ZiXuan rows for this security and member match the chosen
     * flags, then dismisses and tells other screens to refresh; any other result or any exception
     * shows the save-failed toast.
     */
    private class EditStockGroupCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(context, "保存失败，请稍后再试。", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {

                String decryptResponse = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);
                System.out.println("EditStockGroupCallback=" + decryptResponse);
                JSONObject jo = new JSONObject(decryptResponse);
                String result = jo.getString("result");

                if ("0".equals(result)) {
                    //保存成功后删掉所有当前股票与分组的关联，然后重新赋值，同时判断修改后的状态true、false    IS_CHOOSE
                    Log.v("TAG", "510=" + stockGroups.toString());

                    // For each group, deletes the first matching ZiXuan row and inserts a fresh
                    // one if the group is chosen. Example: a chosen group that already held the
                    // security ends with one new row, and an unchosen one ends with none.
                    for (int i = 0; i < stockGroups.size(); i++) {
                        List<ZiXuan> l = getZiXuanDao().queryBuilder().where(ZiXuanDao.Properties.SecurityID.eq(securityId), ZiXuanDao.Properties.Member_id.eq(preferences.getString("member_id", "")),
                                ZiXuanDao.Properties.StockGroup_id.eq(stockGroups.get(i).getStockGroup_id())).build().list();
                        Log.v("TAG", "521=删" + l);
                        if (l.size() > 0) {
                            getZiXuanDao().deleteByKey(l.get(0).getId());
                        }
                        if (stockGroups.get(i).getIS_CHOOSE()) {
                            Log.v("TAG", "521=存" + i);
                            // A null id lets the DAO assign the key; the member id falls back to
                            // "" to match the queries above.
                            ZiXuan ziXuan = new ZiXuan(null, securityId, "", preferences.getString("member_id", ""), stockGroups.get(i).getStockGroup_id(), "");
                            getZiXuanDao().insert(ziXuan);
                        }
                    }
                    Log.v("TAG", "最后的数据=" + getZiXuanDao().queryBuilder().where(ZiXuanDao.Properties.SecurityID.eq(securityId), ZiXuanDao.Properties.Member_id.eq(preferences.getString("member_id", ""))).build().list().toString());
                    GroupModifyPopupWindow.this.dismiss();
                    // The stock-management screen is restarted only when this popup was opened
                    // from it and its static listener is set.
                    if ("股票管理".equals(fromPage) && MemberStockListActivity.finishRefreshListener != null) {
                        MemberStockListActivity.finishRefreshListener.finishAndRestart();
                    }
                    // Posts false on the "OptionalFragment_initG" channel only when
                    // OptionalFragment is prepared or has loaded once.
                    if (OptionalFragment.isPrepared || OptionalFragment.hasLoadedOnce) {
                        Log.v("TAG", "103===");
                        LiveDataBus.get().with("OptionalFragment_initG").setValue(false);

                    }

                } else {
                    Toast.makeText(context, "保存失败，请稍后再试。", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
                Toast.makeText(context, "保存失败，请稍后再试。", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Handles the reply to saveStockGroups, sent after a new group with id "0" is appended.
     */
    public class SaveStockGroupCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Removes the trailing group only if its id is still "0", so a group already confirmed
            // by the server is not removed on a network error.
            if (stockGroups.size() > 0 && "0".equals(stockGroups.get(stockGroups.size() - 1).getStockGroup_id())) {
                stockGroups.remove(stockGroups.size() - 1);
                adapter.notifyDataSetChanged();
            }
            Toast.makeText(context, "新建分组失败，请稍后再试。", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {

            try {
                String decryptResponse = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);
                JSONObject jo = new JSONObject(decryptResponse);
                String result = jo.getString("result");
                System.out.println("SaveStockGroupCallback2=" + jo);
                if ("0".equals(result)) {
                    Log.v("TAG", "369=");
                    // Saves the returned groups locally, then takes the stockgroup_id of the last
                    // element of data as the id of the last list entry, so the new group must come
                    // back last.
                    JSONArray arr = jo.optJSONArray("data");
                    Log.v("TAG", "338=" + arr.length());
                    if (arr.length() > 0) {
                        syncStockGroups(arr);
                    }
                    JSONObject jsonObject1 = arr.optJSONObject(arr.length() - 1);
                    Log.v("TAG", "369===" + jsonObject1.optString("stockgroup_name") + ";" + jsonObject1.optString("stockgroup_id"));
                    stockGroups.get(stockGroups.size() - 1).setStockGroup_id(jsonObject1.optString("stockgroup_id"));
                    adapter.notifyDataSetChanged();
                    //通知股票列表刷新
                    if (GuPiaoListAdapter.refreshListener != null) {
                        GuPiaoListAdapter.refreshListener.refresh();
                    }
                } else if ("2".equals(result)) {
                    stockGroups.remove(stockGroups.size() - 1);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(context, jo.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
            }
        }

    }

    /**
     * Handles the GetStockGroupId reply: data lists the groups that already hold the security, and
     * these become the chosen rows of the list.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(context, "加载分组失败，请稍后再试。", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String decryptResponse = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);
                JSONObject jo = new JSONObject(decryptResponse);
                String result = jo.getString("result");
                System.out.println("452==" + jo);
                if ("0".equals(result)) {
                    JSONArray arr = jo.optJSONArray("data");
                    List<StockGroup> stockGroupsC = new ArrayList<>();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jsonObject = arr.optJSONObject(i);
                        StockGroup stockGroup = new StockGroup();
                        stockGroup.setStockGroup_name(jsonObject.optString("stockgroup_name"));
                        stockGroup.setStockGroup_id(jsonObject.optString("stockgroup_id"));
                        stockGroupsC.add(stockGroup);
                    }
                    //获取本地分组列表
                    if (BaseActivity.checkLocalGroupListener != null) {
                        stockGroups = BaseActivity.checkLocalGroupListener.getLocalGroups();
                    } else if (BaseV4Activity.groupListener != null) {
                        stockGroups = BaseV4Activity.groupListener.queryLocalGroups();
                    } else if (DiagnosisStockDetailActivity2.checkLocalGroupListener != null) {
                        stockGroups = DiagnosisStockDetailActivity2.checkLocalGroupListener.getLocalGroups();
                    }
                    Log.v("TAG", "254=" + stockGroups.toString());
                    //有可能出现，在线分组数量多于本地分组，此时直接遍历本地分组，然后把在线的股票数据赋值进去
                    for (int i = 0; i < stockGroups.size(); i++) {
                        for (int j = 0; j < remoteGroups.size(); j++) {
                            if (stockGroups.get(i).getStockGroup_id().equals(remoteGroups.get(j).getStockGroup_id())) {
                                stockGroups.get(i).setStock_count(remoteGroups.get(j).getStock_count());
                            }
                        }
                    }
                    // Each flag is reset first and then set when a group holding the security has
                    // the same name, so matching is by name, not by id.
                    for (int i = 0; i < stockGroups.size(); i++) {
                        stockGroups.get(i).setIS_CHOOSE(false);
                        for (int j = 0; j < stockGroupsC.size(); j++) {
                            if (stockGroups.get(i).getStockGroup_name().equals(stockGroupsC.get(j).getStockGroup_name())) {
                                stockGroups.get(i).setIS_CHOOSE(true);
                            }
                        }
                        // With the title "添加到自选股分组", the group named "自选股" is always chosen.
                        if (title.equals("添加到自选股分组") && stockGroups.get(i).getStockGroup_name().equals("自选股")) {
                            stockGroups.get(i).setIS_CHOOSE(true);
                        }
                    }
                    Log.v("TAG", "254==" + stockGroups.toString());
                    // The adapter holds this same list object, so later adds and removes show
                    // after notifyDataSetChanged.
                    adapter = new GroupModifyPopAdapter(stockGroups, context);
                    listView.setAdapter(adapter);
                    // Set only after the groups load, so new groups cannot be created before that;
                    // clicks go through onNoDoubleClick.
                    newGroupLayout.setOnClickListener(new OnDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Allows at most ten groups: with ten already present, only a toast is
                            // shown.
                            if (stockGroups.size() < 10) {
                                // This popup hides while GroupPopupWindow is open; both of its
                                // callbacks close it and call editPopListener.show3 to show a
                                // popup again.
                                GroupModifyPopupWindow.this.dismiss();
                                groupPopupWindow = new GroupPopupWindow(context, anchorView, "新建分组") {
                                    @Override
                                    public void onCancel() {
                                        groupPopupWindow.dismiss();
                                        editPopListener.show3();
                                    }

                                    @Override
                                    public void onCreate(String group) {
                                        StockGroup stockGroup = new StockGroup();
                                        stockGroup.setStockGroup_name(group);
                                        // The id "0" marks a group not yet saved on the server;
                                        // SaveStockGroupCallback replaces it or removes the group.
                                        // The sort is the next 1-based position.
                                        stockGroup.setStockGroup_id("0");
                                        stockGroup.setStockGroup_sort(stockGroups.size() + 1);
                                        stockGroups.add(stockGroup);
                                        adapter.notifyDataSetChanged();
                                        saveStockGroups();
                                        groupPopupWindow.dismiss();
                                        editPopListener.show3();
                                    }
                                };
                            } else {
                                MyToast.showToast(context, 0, "分组最多只能有十个", 0);
                            }
                        }
                    });

                    // Set last, so an exception in any step above leaves OK disabled and shows the
                    // load-failed toast.
                    groupsLoaded = true;
                }
            } catch (Exception e1) {
                Toast.makeText(context, "加载分组失败，请稍后再试。", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Searches the array for an element whose stockgroup_id equals id; a null array gives false,
     * and elements that fail to read are printed and skipped.
     */
    public boolean containsStockGroup(String id, JSONArray remoteGroups) {
        if (remoteGroups != null) {
            try {
                for (int i = 0; i < remoteGroups.length(); i++) {
                    try {
                        if (id.equals(remoteGroups.getJSONObject(i).getString("stockgroup_id"))) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Handles the GetStockGroup reply; a non-"0" result or empty data ends the chain without
     * requestStockGroupById, so groupsLoaded stays false.
     */
    public class MyGStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(context, "加载分组失败，请稍后再试。", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            //因为分组分为在线和本地，所以在线数据根据stockgroup_id来判断，本地数据根据stockgroup_name来过滤
            try {
                String decryptResponse = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);
                System.out.println("GROUP_ONLINE3=" + decryptResponse);
                JSONObject jo = new JSONObject(decryptResponse);
                String result = jo.getString("result");
                if ("0".equals(result)) {
                    JSONArray arr = jo.optJSONArray("data");

                    if (arr.length() > 0) {
                        // The local table is synced before remoteGroups is filled and the second
                        // request is sent, so the local-group listeners in MyStringCallback read
                        // the updated rows.
                        syncStockGroups(arr);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jsonObject = arr.optJSONObject(i);
                            StockGroup stockGroup = new StockGroup();
                            stockGroup.setStockGroup_id(jsonObject.optString("stockgroup_id"));
                            stockGroup.setStock_count(jsonObject.optString("stock_count"));
                            remoteGroups.add(stockGroup);
                        }
                        requestStockGroupById();
                    }
                }
            } catch (Exception e1) {
                Toast.makeText(context, "加载分组失败，请稍后再试。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Upserts each element into the StockGroup table keyed by stockgroup_id and member id, then
     * deletes this member's local groups whose id is not in the array. Example: local ids 1, 2, 3
     * and array ids 1, 3, 4 leave 1, 3, 4.
     */
    public void syncStockGroups(JSONArray jsonArray) {
        Log.v("TAG", "460==" + jsonArray.length());
        //先判断本地数据库是否存在，不存在就新增，存在就修改，最后剔除online最新分组中没有的分组数据
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = jsonArray.getJSONObject(i);
                List<StockGroup> list = daoSession.getStockGroupDao().queryBuilder().where(StockGroupDao.Properties.StockGroup_id.eq(jsonObject.getString("stockgroup_id")),
                        StockGroupDao.Properties.Member_id.eq(preferences.getString("member_id", ""))).build().list();

                // When no row matches, a new one is inserted; otherwise the first match's key is
                // reused so update overwrites that row. An element with a missing field throws and
                // is skipped, while the other elements are still processed.
                if (list.size() < 1) {
                    StockGroup stockGroup = new StockGroup(null, jsonObject.getString("stockgroup_id"), jsonObject.getString("stockgroup_name"), jsonObject.getInt("stockgroup_sort"), preferences.getString("member_id", ""), jsonObject.getString("stock_count"), true);
                    daoSession.getStockGroupDao().insert(stockGroup);
                } else {
                    StockGroup stockGroup = new StockGroup(list.get(0).getId(), jsonObject.getString("stockgroup_id"), jsonObject.getString("stockgroup_name"), jsonObject.getInt("stockgroup_sort"), preferences.getString("member_id", ""), jsonObject.getString("stock_count"), true);
                    daoSession.getStockGroupDao().update(stockGroup);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The delete pass checks every local group of this member against the full array,
        // including elements that failed to save above.
        List<StockGroup> list = daoSession.getStockGroupDao().queryBuilder().where(StockGroupDao.Properties.Member_id.eq(preferences.getString("member_id", ""))).build().list();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (!containsStockGroup(list.get(i).getStockGroup_id(), jsonArray)) {
                    daoSession.getStockGroupDao().deleteByKey(list.get(i).getId());
                }
            }
        }
    }
}
