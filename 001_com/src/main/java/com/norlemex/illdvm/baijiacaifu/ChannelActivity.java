/*
 * Lets the user reorder channels in a drag grid and switch channels on or off in a list, keeping
 * both sets in local DAO tables and syncing changes to a server. On creation the stored tables
 * fill both adapters; if either table is empty, a fetch request fills them instead from the
 * server's "data" (ordered grid) and "data1" (switchable list) arrays. Pressing back rebuilds both
 * lists from the on-screen child views and compares them with the state seen at load. Unchanged
 * state just closes the screen, while a changed order or switch set posts one or two requests.
 * Every request is a JSON body AES-encrypted with a key and IV from resources and sent as a form
 * field named para, and each success callback rewrites its local table and finishes the activity.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.norlemex.baijiacaifu.PushClass;
import com.norlemex.baijiacaifu.PushSortClass;
import com.norlemex.illdvm.baijiacaifu.adapter.DragAdapter;
import com.norlemex.illdvm.baijiacaifu.adapter.OtherListAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.DragGrid;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.custom.WholeListView;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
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
 * Item clicks are ignored by the empty handler; changes are collected only when the user leaves
 * through back.
 */
public class ChannelActivity extends BaseActivity implements
        AdapterView.OnItemClickListener
{

    ImageButton leftButton;
    ImageButton closeChannelButton;
    TextView myCategoryText;
    TextView moreCategoryText;
    TextView myCategoryTipText;
    TextView moreCategoryTipText;
    TextView titleTextView4;
    private DragGrid dragGrid;
    DragAdapter dragAdapter;
    private WholeListView listView;
    OtherListAdapter otherListAdapter;
    private RelativeLayout closeChannelLayout;
    /**
     * Holds the switch rows collected in onBackPressed, or rows parsed from the server;
     * MyStringCallback3 writes this list to the local table, so it must be filled before
     * saveSelectedChannels runs.
     */
    List<PushClass> pushClasses = new ArrayList<PushClass>();
    /**
     * Holds the grid entries collected in onBackPressed, or rows parsed from the server;
     * MyStringCallback2 writes this list to the local sort table.
     */
    List<PushSortClass> pushSortClasses = new ArrayList<PushSortClass>();

    /**
     * Set true and false by AnimatingFlagListener while an animation runs.
     */
    boolean animating = false;
    /**
     * Comma-separated member push class ids in grid order, built in onBackPressed and sent by
     * buildSaveOrderJson; for example ids 7, 3 and 9 give "7,3,9".
     */
    String sortIds = "";
    String memberIds = "";
    /**
     * Comma-separated push class ids whose switch is checked, built in onBackPressed without a
     * trailing comma.
     */
    String pushClassIds = "";
    /**
     * Enabled ids as stored at load, in the same format, used as the baseline; the comparison is a
     * plain string match, so the same ids in a different order count as a change.
     */
    String originalPushClassIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initChannelData sets adapters on dragGrid and listView, so those views must already be
        // bound before this call.
        initChannelData();
    }

    // 保存选择的频道
    private void saveSelectedChannels()
    {
        String postString = null;
        try {
            // The JSON is AES-encrypted with the resource key and IV, and the cipher text becomes
            // the value of the para form field.
            String data = buildSaveChannelsJson();
            String result = AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), data);
            postString = "para=" + result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // MyStringCallback3 handles the reply and replaces the stored switch table only when the
        // decrypted result is "0".
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url)).content(postString)
                .build().execute(new MyStringCallback3());

    }

    // 获取频道列表
    private void fetchChannelList()
    {
        String postString = null;
        try {
            String data = buildFetchChannelsJson();
            String result = AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), data);
            postString = "para=" + result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // MyStringCallback parses the reply and installs both adapters; this request runs only
        // when a local table is empty.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url)).content(postString)
                .build().execute(new MyStringCallback());

    }

    // 保存频道排序
    private void saveChannelOrder()
    {

        String postString = null;
        try {
            String data = buildSaveOrderJson();
            String result = AES.encrypt(getResources().getString(R.string.key),
                    getResources().getString(R.string.iv), data);
            postString = "para=" + result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // MyStringCallback2 handles the reply, storing pushSortClasses and returning result code 1
        // to the caller.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url)).content(postString)
                .build().execute(new MyStringCallback2());

    }

    /**
     * Handles the order-save reply, which is decrypted with the same key and IV used to encrypt
     * the request.
     */
    public class MyStringCallback2 extends StringCallback
    {

        @Override
        public void onError(Call call, Exception e, int id)
        {
            // Dismisses the dialog shown in onBackPressed; the screen stays open.
            loading.dismiss();
        }

        @Override
        public void onResponse(String response, int id)
        {
            try {
                // response是服务器发回来的加密数据
                String result = AES.decrypt(getResources().getString(
                        R.string.key), getResources().getString(R.string.iv),
                        response);
                JSONObject jsonObject = new JSONObject(result);
                String resultCode = jsonObject.getString("result");
                System.out.println(jsonObject);
                // On "0" the "data" field is shown as a success toast; any other value shows "msg"
                // and leaves the screen open.
                if ("0".equals(resultCode)) {
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed,
                            jsonObject.getString("data"), 0);
                    // The whole local sort table is replaced with the list rebuilt from the grid,
                    // so the next launch reads the new order without a fetch.
                    getPushSortClassDao().deleteAll();
                    getPushSortClassDao().insertInTx(pushSortClasses);
                    loading.dismiss();

                    Intent intent = new Intent(ChannelActivity.this,
                            PushListActivity2_2.class);
                    // Result code 1 tells the calling screen that the order changed.
                    setResult(1, intent);
                    finish();

                }
                else {
                    MyToast.showToast(context, R.mipmap.ico_topup_failure,
                            jsonObject.getString("msg"), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class MyStringCallback3 extends StringCallback
    {

        @Override
        public void onError(Call call, Exception e, int id)
        {
            loading.dismiss();
        }

        @Override
        public void onResponse(String response, int id)
        {
            try {
                // response是服务器发回来的加密数据
                String result = AES.decrypt(getResources().getString(
                        R.string.key), getResources().getString(R.string.iv),
                        response);
                JSONObject jsonObject = new JSONObject(result);
                String resultCode = jsonObject.getString("result");
                System.out.println(jsonObject);
                if ("0".equals(resultCode)) {
                    MyToast.showToast(context, R.mipmap.ico_topup_succeed,
                            jsonObject.getString("data"), 0);

                    // Replaces the stored switch table with the rows from onBackPressed, so the
                    // next load's originalPushClassIds matches what was saved.
                    getPushClassDao().deleteAll();
                    getPushClassDao().insertInTx(pushClasses);
                    loading.dismiss();
                    finish();

                }
                else {
                    MyToast.showToast(context, R.mipmap.ico_topup_failure,
                            jsonObject.getString("msg"), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns true without adding items, so the menu is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public void startPage(Class<?> cls, Bundle extras)
    {
    }

    /**
     * Builds the addMemberPushClass request with the member id from preferences, defaulting to "0"
     * when none is stored, and the current pushClassIds.
     */
    public String buildSaveChannelsJson() throws JSONException
    {
        // 方法需要的参数：action,member_id,app_version,push_class_ids
        JSONObject obj = new JSONObject();
        obj.put("action", "addMemberPushClass");
        obj.put("member_id", preferences.getString("member_id", "0"));
        obj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        obj.put("push_class_ids", pushClassIds);
        return obj.toString();
    }

    public String buildFetchChannelsJson() throws JSONException
    {
        // 方法需要的参数：action,member_id,app_version,show_type
        JSONObject obj = new JSONObject();
        // Requests the member's channels; show_type is fixed at 0.
        obj.put("action", "getMemberPushClass");
        obj.put("member_id", preferences.getString("member_id", "0"));
        obj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        obj.put("show_type", 0);
        return obj.toString();
    }

    /**
     * Carries sortIds under push_class_ids_str, so sortIds must be built first, as onBackPressed
     * does.
     */
    public String buildSaveOrderJson() throws JSONException
    {

        JSONObject obj = new JSONObject();
        obj.put("action", "pushClassSortByMember");
        obj.put("member_id", preferences.getString("member_id", "0"));
        obj.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        obj.put("push_class_ids_str", sortIds);
        return obj.toString();
    }

    /**
     * Parses the fetch reply: "data" holds the ordered grid entries and "data1" the switchable
     * channels with their is_push flags.
     */
    public class MyStringCallback extends StringCallback
    {

        /**
         * Errors are ignored, leaving both views without adapters.
         */
        @Override
        public void onError(Call call, Exception e, int id)
        {

        }

        @Override
        public void onResponse(String response, int id)
        {
            try {
                // response是服务器发回来的加密数据
                String result = AES.decrypt(getResources().getString(
                        R.string.key), getResources().getString(R.string.iv),
                        response);
                JSONObject jsonObject = new JSONObject(result);
                String resultCode = jsonObject.getString("result");
                System.out.println(jsonObject);
                if ("0".equals(resultCode)) {
                    // Rows are appended to the activity's lists, so those lists must be empty
                    // before the fetch for each channel to appear once.
                    JSONArray dataSortArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataSortArray.length(); i++) {

                        PushSortClass pushSortClass = new PushSortClass();
                        pushSortClass.setPushClassId(dataSortArray
                                .getJSONObject(i).getString("push_class_id"));
                        pushSortClass.setPushClassName(dataSortArray
                                .getJSONObject(i).getString("push_class_name"));
                        pushSortClass.setMemberPushClassId(dataSortArray
                                .getJSONObject(i).getString(
                                        "member_push_class_id"));
                        pushSortClasses.add(pushSortClass);
                    }

                    JSONArray dataClassArray = jsonObject.getJSONArray("data1");
                    Log.e("pushClass", dataClassArray.toString());
                    for (int i = 0; i < dataClassArray.length(); i++) {
                        PushClass pushClass = new PushClass();
                        pushClass.setIsPush(dataClassArray.getJSONObject(i)
                                .getString("is_push"));
                        pushClass.setPushClassId(dataClassArray.getJSONObject(i)
                                .getString("push_class_id"));
                        pushClass.setPushClassName(dataClassArray
                                .getJSONObject(i).getString("push_class_name"));
                        pushClasses.add(pushClass);
                    }
                    if (originalPushClassIds.length() > 0) {
                        originalPushClassIds = originalPushClassIds.substring(
                                0, originalPushClassIds.length() - 1);
                    }

                    // The adapters are built over the same lists the activity holds.
                    dragAdapter = new DragAdapter(ChannelActivity.this,
                            pushSortClasses);
                    dragGrid.setAdapter(dragAdapter);
                    otherListAdapter = new OtherListAdapter(
                            ChannelActivity.this, pushClasses);
                    listView.setAdapter(otherListAdapter);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initViews()
    {
        // These views must exist in R.layout.channel, which initData sets as content, so initData
        // has to run before this method.
        dragGrid = (DragGrid) findViewById(R.id.userGridView);
        listView = (WholeListView) findViewById(R.id.listView);

        leftButton = (ImageButton) this.findViewById(R.id.title_left_btn);
        titleTextView4 = (TextView) this.findViewById(R.id.title_textview);
        titleTextView4.setText("频道设置");
        closeChannelButton = (ImageButton) this
                .findViewById(R.id.close_channel_btn);
        closeChannelLayout = (RelativeLayout) this
                .findViewById(R.id.close_channel_btn_lay);
        myCategoryText = (TextView) this.findViewById(R.id.my_category_text);
        myCategoryTipText = (TextView) this
                .findViewById(R.id.my_category_tip_text);
        moreCategoryText = (TextView) this
                .findViewById(R.id.more_category_text);
        moreCategoryTipText = (TextView) this
                .findViewById(R.id.more_category_tip_text);

    }

    @Override
    public void initData()
    {
        setContentView(R.layout.channel);
    }

    @Override
    public void initListeners()
    {
        // The title back button routes through onBackPressed so that the change check and saves
        // run.
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                onBackPressed();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {

    }

    /**
     * Uses the local tables only when both have rows; if either is empty it fetches both from the
     * server instead.
     */
    public void initChannelData()
    {
        List<PushSortClass> pushSortList = getPushSortClassDao().queryBuilder()
                .build().list();
        List<PushClass> pushClassList = getPushClassDao().queryBuilder().build()
                .list();
        cursor.close();
        if (pushSortList.size() > 0 && pushClassList.size() > 0) {

            for (int i = 0; i < pushClassList.size(); i++) {
                // isPush "0" marks an enabled channel, matching how onBackPressed maps a checked
                // switch.
                if ("0".equals(pushClassList.get(i).getIsPush())) {

                    originalPushClassIds += pushClassList.get(i)
                            .getPushClassId() + ",";

                }
            }
            // Drops the trailing comma: rows 2 and 5 enabled give "2,5," and then "2,5".
            if (originalPushClassIds.length() > 0) {
                originalPushClassIds = originalPushClassIds.substring(0,
                        originalPushClassIds.length() - 1);
            }
            dragAdapter = new DragAdapter(ChannelActivity.this, pushSortList);
            dragGrid.setAdapter(dragAdapter);
            otherListAdapter = new OtherListAdapter(ChannelActivity.this,
                    pushClassList);
            listView.setAdapter(otherListAdapter);
        }
        else {
            fetchChannelList();
        }

    }

    /**
     * Reads state from the child views, not adapter data: each list row gives its switch tag as
     * the class id plus the checked state, and each grid cell gives its text tag as the class id
     * and its own tag as the member class id.
     */
    @Override
    public void onBackPressed()
    {
        pushClasses.clear();
        pushClassIds = "";
        for (int i = 0; i < listView.getChildCount(); i++) {
            PushClass p = new PushClass();

            View view = (View) listView.getChildAt(i);

            TextView channelName = (TextView) view.findViewById(R.id.tv_push);
            Switch swt = (Switch) view.findViewById(R.id.sw);
            // A checked switch maps to isPush "0" and adds the id to pushClassIds; unchecked maps
            // to "1".
            if (swt.isChecked()) {
                pushClassIds += (swt.getTag().toString().trim() + ",");
                p.setIsPush("0");

            }
            else {

                p.setIsPush("1");
            }
            p.setPushClassId(swt.getTag().toString().trim());
            p.setPushClassName(channelName.getText().toString().trim());
            pushClasses.add(p);

        }
        // Strips the trailing comma so the string matches the format of originalPushClassIds.
        if (pushClassIds.length() > 0) {
            pushClassIds = pushClassIds.substring(0,
                    pushClassIds.length() - 1);
        }
        pushSortClasses.clear();
        for (int i = 0; i < dragGrid.getChildCount(); i++) {

            View view = (View) dragGrid.getChildAt(i);
            TextView addChannelTextView = (TextView) view
                    .findViewById(R.id.text_item);

            PushSortClass pushClass = new PushSortClass();
            pushClass.setPushClassId(addChannelTextView.getTag().toString()
                    .trim());
            pushClass.setPushClassName(addChannelTextView.getText().toString()
                    .trim());
            pushClass.setMemberPushClassId(view.getTag().toString().trim());
            pushSortClasses.add(pushClass);

        }
        // && binds tighter than ||, so this holds when the grid order changed or the enabled id
        // string differs from the baseline.
        if (dragAdapter != null && dragAdapter.isListChanged()
                || !pushClassIds.equals(originalPushClassIds)) {
            List<PushSortClass> mList = dragAdapter.getChannelList();
            // 获取新排序
            sortIds = "";
            // Joins member ids in the adapter's current order with commas and no trailing comma;
            // for example 7, 3 and 9 give "7,3,9".
            for (int i = 0; i < mList.size(); i++) {
                if (i == mList.size() - 1) {
                    sortIds += mList.get(i).getMemberPushClassId();
                }
                else {
                    sortIds += mList.get(i).getMemberPushClassId() + ",";
                }
            }
            // Each changed part sends its own request; when both changed, two requests run and
            // each success callback calls finish.
            if (dragAdapter != null && dragAdapter.isListChanged()) {
                loading.show();
                saveChannelOrder();

            }
            if (!pushClassIds.equals(originalPushClassIds)) {
                loading.show();
                saveSelectedChannels();
            }

        }
        else {
            // Nothing changed, so the screen closes without any request.
            super.onBackPressed();
        }

    }

    @Override
    protected void onPause()
    {

        super.onPause();
    }

    @Override
    protected void onResume()
    {

        super.onResume();
    }

    /**
     * Sets the activity's animating flag from the start to the end of an animation; activity must
     * be assigned before the listener is attached.
     */
    static class AnimatingFlagListener implements Animation.AnimationListener {
        ChannelActivity activity;

        @Override
        public void onAnimationStart(Animation animation) {
            activity.animating = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            activity.animating = false;
        }
    }
}
