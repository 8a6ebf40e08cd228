/*
 * Shows the member's stock push settings in a list and sends back the ones switched off. On
 * create, loadOpenList posts an AES-encrypted form body ("para=" plus the encrypted JSON from
 * buildListParams). MyStringCallback decrypts the reply, fills models and, when no adapter exists
 * yet, builds one and records initialClosedIds. The user toggles rows through the adapter;
 * onBackPressed rebuilds the comma-joined closed ids and posts them via submitClosedList only if
 * they differ from initialClosedIds, and MyStringCallback2 closes the screen on success. The
 * fields adapter, models, loadingMore, closeIds and initialClosedIds carry state between these
 * steps.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.NotificationSet_LiveDeadAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.NotificationSet_LiveDeadModel;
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

public class NotificationSet_LiveDeadActivity extends BaseActivity {

    private ImageButton leftButton;
    private TextView rightButton;
    private TextView titleView;

    private Type listType;
    private List<NotificationSet_LiveDeadModel> models;
    private ListView listView;
    private NotificationSet_LiveDeadAdapter adapter;
    TwinklingRefreshLayout refreshLayout;
    ImageView emptyView;
    /**
     * Comma-separated member_stock_id values of rows whose is_open is "0", rebuilt in
     * onBackPressed and sent as member_stock_ids by buildSubmitParams.
     */
    String closeIds="";
    /**
     * Set each time MyStringCallback builds a new adapter, in the same order and format as
     * closeIds, so that a plain string comparison detects a change.
     */
    String initialClosedIds="";//未修改前关闭推送的id

    @Override
    public void initViews() {
        // These lookups rely on the layout set in initData, so the base class must call initData
        // before initViews or every view here is null.
        leftButton =  findViewById(R.id.title_left_btn);
        rightButton =  findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);
        titleView =  findViewById(R.id.title_textview);
        titleView.setText("推送设置");
        listType = new TypeToken<List<NotificationSet_LiveDeadModel>>() {
        }.getType();
        gson = new Gson();
        models = new ArrayList<>();
        refreshLayout =  findViewById(R.id.refreshLayout);
        listView = (ListView)  findViewById(R.id.news_list);
        // Pull-to-refresh and load-more start disabled; a failed list reply in MyStringCallback
        // turns refresh on, making a pull the retry path.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        emptyView = (ImageView)  findViewById(R.id.no_record);
    }

    @Override
    public void initData() {
        // Only sets the layout; the views are looked up afterwards in initViews.
        setContentView(R.layout.activity_notification_set__live_dead);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Posting with zero delay runs the reload after the current callback returns. With
                // loadingMore false and the adapter kept, a successful reply appends its rows to
                // the existing adapter through addItem.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingMore = false;
                        loadOpenList();
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Dropping the adapter makes the next successful reply build a fresh
                        // adapter and recompute initialClosedIds instead of appending rows.
                        if (adapter != null) {
                            adapter = null;
                        }
                        refreshLayout.setEnableRefresh(true);
                        refreshLayout.setEnableLoadmore(false);
                        loadingMore = true;
                        loadOpenList();
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }
        });
        // 点击没有数据重新加载
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same reset as a refresh: with no adapter and empty models, the reply rebuilds
                // the list and its initial closed ids from scratch.
                if (adapter != null) {
                    adapter = null;
                }
                models.clear();
                loadOpenList();

            }
        });
    }
    /**
     * Read in MyStringCallback, where true clears models before the reply's rows are read; set by
     * the refresh and load-more handlers.
     */
    private boolean loadingMore=false;
    /**
     * Fetches the whole list: the JSON from buildListParams is encrypted with the key and iv
     * string resources and sent form-encoded as the single para field, and MyStringCallback
     * handles the reply.
     */
    private void loadOpenList() {
        loading.show();
        String encString = null;
        try {
            String json = buildListParams();
            encString = "para="+ AES.encrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(encString)
                .build()
                .execute(new MyStringCallback());
    }
    /**
     * Uses the same encrypted para request shape as loadOpenList, but carries the closed ids;
     * MyStringCallback2 finishes the activity on success.
     */
    private void submitClosedList() {
        loading.show();
        String encString = null;
        try {
            String json = buildSubmitParams();
            encString = "para="+ AES.encrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(encString)
                .build()
                .execute(new MyStringCallback2());
    }

    /**
     * member_id falls back to "0" when none is stored, and app_version comes from MyUtils.
     */
    public String buildListParams() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action","memberStockIsOpenList");
        object.put("member_id",preferences.getString("member_id", "0"));
        object.put("app_version",MyUtils.getLocalVersion(getApplicationContext()));
        return object.toString();
    }

    /**
     * The request only names ids to close, with is_open fixed to "0", so closeIds must already
     * have been rebuilt by onBackPressed when this runs.
     */
    public String buildSubmitParams() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action","openOrCloseMemberStock");
        object.put("member_id",preferences.getString("member_id", "0"));
        object.put("app_version",MyUtils.getLocalVersion(getApplicationContext()));
        object.put("member_stock_ids",closeIds);
        object.put("is_open","0");//0:关闭,1:开启
        return object.toString();
    }

    /**
     * With no adapter (the list never loaded) the screen just closes. Otherwise each row with
     * is_open "0" adds its trimmed id plus a comma, and the trailing comma is cut. Example: rows
     * 12 off, 15 on, 20 off give "12,20". Switching 15 off gives "12,15,20", which differs from
     * the initial "12,20" and calls submitClosedList, and the screen stays open until that reply
     * arrives. Switching every row on gives "", which also differs and submits an empty id list.
     */
    @Override
    public void onBackPressed() {
        if(adapter!=null){
            closeIds="";
            for (int i = 0; i <adapter.models.size() ; i++) {
                if("0".equals(adapter.models.get(i).getIs_open())){
                    closeIds=closeIds+adapter.models.get(i).getMember_stock_id().toString().trim()+",";
                }
            }
            if(closeIds.length()>0){
                closeIds=closeIds.substring(0,closeIds.length()-1);
            }
            if(!closeIds.equals(initialClosedIds)){
                submitClosedList();
            }else{
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set before the first load because both callbacks use it for the adapter and
        // toasts.
        context = this;
        loadOpenList();
    }


    /**
     * Opens the given activity class, attaching the bundle as extras only when one is passed.
     */
    @Override
    public void startPage(Class<?> clx, Bundle bundle) {
        Intent intent = new Intent(context, clx);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles the list reply, an AES-encrypted string decrypted with the same key and iv resources
     * used for the request.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            // On a network failure only the progress dialog is dismissed; the list and empty view
            // stay as they were.
            loading.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            String decryStr = null;
            try {
                decryStr = AES.decrypt(
                        getResources().getString(R.string.key),
                        getResources().getString(R.string.iv),
                        response);
                JSONObject object = new JSONObject(decryStr);
                // A result of "0" carries the list in data; any other result shows the empty
                // image, which reloads when clicked.
                if ("0".equals(object.getString("result"))) {
                    if(loadingMore){
                        models.clear();//加载更多时，第一次加载数据清空
                    }
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    models = gson.fromJson(object.getString("data"), listType);
                    // With an existing adapter the parsed rows are appended through addItem and
                    // nothing is added for an empty list. Otherwise a new adapter is built around
                    // models, and initialClosedIds is taken from the rows whose is_open is "0".
                    if (adapter != null) {
                        if (models != null && models.size() > 0) {
                            for (NotificationSet_LiveDeadModel obj : models) {
                                adapter.addItem(obj);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        adapter = new NotificationSet_LiveDeadAdapter(context, models,preferences.getString("member_id",""));
                        listView.setAdapter(adapter);
                        initialClosedIds="";
                        // Joined in list order just as onBackPressed joins closeIds, e.g. closed
                        // ids 12 and 20 give "12,20".
                        for (int i = 0; i < models.size(); i++) {
                            if("0".equals(models.get(i).getIs_open())){//0:关闭,1:开启
                               initialClosedIds=initialClosedIds+models.get(i).getMember_stock_id()+",";
                            }
                        }
                        if(initialClosedIds.length()>0){
                            initialClosedIds=initialClosedIds.substring(0,initialClosedIds.length()-1);
                        }
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    // Re-enables pull-to-refresh so that the user can also retry by pulling.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setEnableRefresh(true);
                            refreshLayout.setEnableLoadmore(false);
                        }
                    });
                }
                loading.dismiss();
            } catch (Exception e) {
                // Decryption and JSON errors end here; the dialog is still dismissed so the screen
                // stays usable.
                e.printStackTrace();
                loading.dismiss();
            }
        }
    }

    /**
     * Handles the submit reply. On result "0" it toasts the data text and calls finish, which
     * skips the normal back handling. Otherwise it toasts msg and stays, so a further back press
     * rebuilds closeIds and submits again.
     */
    public class MyStringCallback2 extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            // A failed submit leaves the screen open without a message; the next back press tries
            // again.
            loading.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            String decryStr = null;
            try {
                decryStr = AES.decrypt(
                        getResources().getString(R.string.key),
                        getResources().getString(R.string.iv),
                        response);
                JSONObject object = new JSONObject(decryStr);
                if ("0".equals(object.getString("result"))) {
                    Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                }
                loading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                loading.dismiss();
            }
        }
    }

}
