/*
 * Shows two two-column grids of album items: one filled from the response's "data" array and one
 * from its "teacher_list" array. Each grid sits in a layout that is hidden when its array is
 * empty. initViews builds both adapters over openItems and chargeItems, then calls loadAlbums with
 * an empty action. That call serves a cached response, stored in a local table under the request
 * JSON, when one exists; otherwise it posts the request. Cached replies go through applyResponse
 * and network replies through MyStringCallback, which also writes the reply back to the cache; a
 * LiveDataBus event forces another network load.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.AllTeacherAlbumAdapter;
import com.norlemex.illdvm.baijiacaifu.model.AllTeacherAlbumModel;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分析师列表 界面
 */
public class AllTeachersActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    private LinearLayout openLayout;
    private LinearLayout chargeLayout;

    private RecyclerView openGridView;
    private RecyclerView chargeGridView;

    /**
     * The item layouts and the last constructor argument differ between the two adapters; both are
     * built once in initViews over openItems and chargeItems.
     */
    private AllTeacherAlbumAdapter openAdapter;
    private AllTeacherAlbumAdapter chargeAdapter;

    // 开通,收费
    List<AllTeacherAlbumModel> openItems = new ArrayList<>();
    /**
     * The adapters were built over openItems and chargeItems, so the code refreshes them in place
     * with clear, addAll and notifyDataSetChanged rather than assigning new lists.
     */
    List<AllTeacherAlbumModel> chargeItems = new ArrayList<>();
    /**
     * These two are reassigned to whatever Gson returns on each successful response; their
     * contents are then copied into the adapter-backed lists.
     */
    List<AllTeacherAlbumModel> fetchedOpenItems = new ArrayList<>();
    List<AllTeacherAlbumModel> fetchedChargeItems = new ArrayList<>();

    /**
     * The last request string built by loadAlbums; it is the cache key for both the lookup here
     * and saveLocalData in the callback.
     */
    String requestJson;

    /**
     * 网络请求 参数配置
     */
    private void loadAlbums(String action) {
        // If buildRequestJson throws, request becomes null and requestJson keeps the value from
        // the previous call.
        String request;
        try {
            request = buildRequestJson();
            requestJson = request;
        }catch (Exception e){
            e.printStackTrace();
            request = null;
        }

        // action must be non-null; only the inherited networkMode value forces a network request,
        // and any other value (initViews passes "") tries the cache first.
        if (action.equals(networkMode)) {// 网络请求
            OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(request).build().execute(new MyStringCallback());
        } else {// 请求本地数据
            // Matches rows whose Request column equals the exact request string, so a changed
            // member_id or app version misses the cache; only the first row found is used.
            List<com.norlemex.baijiacaifu.LocalData> localData = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestJson)).build().list();
            System.out.println("本地" + localData);
            if(localData.size()>0){
                String localJson = localData.get(0).getResult();
                applyResponse(localJson);
            }else{ // 本地数据不存在，则进行网络请求
                // A cache miss falls through to the same POST as network mode, handled by
                // MyStringCallback.
                OkHttpUtils.postString().url(getResources().getString(R.string.new_url2)).content(request).build().execute(new MyStringCallback());
            }
        }
    }

    /**
     * 处理响应
     * 处理UI
     */
    private void applyResponse(String response){
        // 清空列表
        fetchedOpenItems.clear();
        // Both the parsed and the displayed lists are emptied before parsing, so a reply that
        // fails to parse leaves them empty.
        fetchedChargeItems.clear();
        openItems.clear();
        chargeItems.clear();
        try {
            final JSONObject jsob = new JSONObject(response);
            DataTools.showLog("本地策略首页=", jsob.toString());
            // Only a "result" of "0" counts as success; any other value shows the reply's "msg" as
            // a toast. A missing key throws and is swallowed by the catch below.
            String code = jsob.getString("result");
            if ("0".equals(code)) {
                JSONObject data_result = jsob.optJSONObject("data");

                // A missing "data" or "teacher_list" key throws here, before any layout visibility
                // changes.
                fetchedOpenItems = gson.fromJson(jsob.getString("data"), new TypeToken<List<AllTeacherAlbumModel>>() {}.getType());
                fetchedChargeItems = gson.fromJson(jsob.getString("teacher_list"), new TypeToken<List<AllTeacherAlbumModel>>() {}.getType());

                // 处理开通
                if (fetchedOpenItems.size() > 0) {
                    openLayout.setVisibility(View.VISIBLE);
                    openItems.addAll(fetchedOpenItems);
                    openAdapter.notifyDataSetChanged();
                } else {
                    openLayout.setVisibility(View.GONE);
                }
                // 处理收费
                if (fetchedChargeItems.size() > 0) {
                    chargeLayout.setVisibility(View.VISIBLE);
                    chargeItems.addAll(fetchedChargeItems);
                    chargeAdapter.notifyDataSetChanged();
                } else {
                    chargeLayout.setVisibility(View.GONE);
                }

                // 发送网络请求数据
                if (isConnected) {
                    loadAlbums(networkMode);
                }
            } else {
                Toast.makeText(context, jsob.getString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        // 标题布局
        titleView = findViewById(R.id.title_textview);
        titleView.setText("嘉宾列表");
        // 返回按钮
        findViewById(R.id.title_left_btn).setOnClickListener(this);

        // 开通
        openGridView = findViewById(R.id.open_gridView);
        openGridView.setItemAnimator(new DefaultItemAnimator());
        // 设置为网格布局
        openGridView.setLayoutManager(new GridLayoutManager(context, 2));
        openAdapter = new AllTeacherAlbumAdapter(R.layout.all_teacher_album_item, openItems, context, 1);
        openGridView.setAdapter(openAdapter);
        // Item clicks are registered but do nothing.
        openAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // 收费
        chargeGridView = findViewById(R.id.zgtq_gridView);
        chargeGridView.setItemAnimator(new DefaultItemAnimator());
        // 设置为网格布局
        chargeGridView.setLayoutManager(new GridLayoutManager(context, 2));
        // 新建适配器
        chargeAdapter = new AllTeacherAlbumAdapter(R.layout.all_teacher_album_item2, chargeItems, context, 2);

        chargeGridView.setAdapter(chargeAdapter);

        chargeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // These layouts must be found before loadAlbums runs below, because a cache hit calls
        // applyResponse synchronously and toggles their visibility.
        openLayout = findViewById(R.id.lin_open);
        chargeLayout = findViewById(R.id.lin_zgtq);

        //查询数据
        loadAlbums("");

        // The observer is tied to this activity's lifecycle; any posted value, true or false,
        // triggers a network reload.
        LiveDataBus.get().with("AllTeachersActivity_FLUSH", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean flush) {
                System.out.println("-------AllTeachersActivity_FLUSH-------");
                loadAlbums(networkMode);
            }
        });
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_all_teachers);
    }

    @Override
    public void startPage(Class<?> cls, Bundle bundle) {
    }


    /**
     * Builds the request with action, member_id (defaulting to "0" when none is stored) and
     * app_version. The same string is the POST body, the cache key and the enter message sent in
     * onResume.
     */
    public String buildRequestJson() throws JSONException {
        //发送给服务器的参数
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getAnchorCollectList");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        //版本号
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        Log.v("TAG", "msgObject=" + msgObject.toString());

        return msgObject.toString();
    }

    /**
     * Upserts the cached reply. An existing row keeps its id and request and gets the new result;
     * otherwise a row is inserted with a null id.
     */
    public void saveLocalData(String request, String result){
        List<com.norlemex.baijiacaifu.LocalData> localData = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if(localData.size() > 0){
            LocalData newData = new LocalData(localData.get(0).getId(),localData.get(0).getRequest(), result);
            getLocalDataDao().update(newData);
        }else{
            LocalData newData = new LocalData(null, request, result);
            getLocalDataDao().insert(newData);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }


    /**
     * 网络请求回调
     */
    public class MyStringCallback extends StringCallback {
        /**
         * Runs when the POST returns; responseDuration and requestStartTime are inherited fields.
         */
        @Override
        public void onResponse(String response, int id) {

            // 网络响应时长；
            responseDuration = System.currentTimeMillis() - requestStartTime;

            // The grids are emptied and redrawn before parsing, so a failed or non-zero reply
            // leaves them blank rather than showing stale items.
            fetchedOpenItems.clear();
            fetchedChargeItems.clear();
            openItems.clear();
            chargeItems.clear();
            openAdapter.notifyDataSetChanged();
            chargeAdapter.notifyDataSetChanged();

            try {
                JSONObject jsob = new JSONObject(response);
                DataTools.showLog("策略首页=",jsob.toString());
                String code = jsob.getString("result");
                if ("0".equals(code)) {
                    JSONObject data_result = jsob.optJSONObject("data");


                    fetchedOpenItems = gson.fromJson(jsob.getString("data"),new TypeToken<List<AllTeacherAlbumModel>>(){}.getType());
                    fetchedChargeItems = gson.fromJson(jsob.getString("teacher_list"),new TypeToken<List<AllTeacherAlbumModel>>(){}.getType());

                    // 处理开通
                    if (fetchedOpenItems.size() > 0) {
                        openLayout.setVisibility(View.VISIBLE);
                        openItems.addAll(fetchedOpenItems);
                        openAdapter.notifyDataSetChanged();
                    } else {
                        openLayout.setVisibility(View.GONE);
                    }
                    // 处理收费
                    if (fetchedChargeItems.size() > 0) {
                        chargeLayout.setVisibility(View.VISIBLE);
                        chargeItems.addAll(fetchedChargeItems);
                        chargeAdapter.notifyDataSetChanged();
                    } else {
                        chargeLayout.setVisibility(View.GONE);
                    }

                    // 本地存储请求与响应数据数据
                    saveLocalData(requestJson, response);


                    Log.v("TAG", "开通=" + openItems.size());
                    Log.v("TAG", "收费=" + chargeItems.size());
                } else {
                    Toast.makeText(context, jsob.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // On failure only a toast is shown, and the lists keep whatever they held.
            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When the application's binder exists, sends the leave message; a JSON error is only logged.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            // 回传界面 离开
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the same JSON used for the album request as the enter message, when the binder exists.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            // 回传界面 进入
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
