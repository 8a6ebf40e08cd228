/*
 * Lists announcements for the security named by the "ID" intent extra, one page at a time, from an
 * encrypted HTTP endpoint. requestData builds the request JSON for the current pageNum,
 * AES-encrypts it into a "para" form body and posts it. MyStringCallback decrypts the reply, fills
 * or extends InfoListAdapter and opens PDFActivity when a row is tapped. Pull-to-refresh resets to
 * page 1 and drops the adapter, and load-more moves to the next page. The callback rolls pageNum
 * back after a failed load-more or an empty result. The same request JSON goes to the
 * application's binder on resume, and the buildLeaveRequest message goes on pause.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.InfoListAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.ZiXunModel;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Info_ListActivity extends BaseActivity {

    public static String TAG = "Info_ListActivity";
    ImageButton titleLeftBtn, titleRightBtn;
    TextView titleText;
    private ListView listView;
    InfoListAdapter adapter;

    private Type listType;
    private List<ZiXunModel> models;
    /**
     * One-based page number sent as "n". It only moves through refresh, load-more and the
     * rollbacks in MyStringCallback.
     */
    private int pageNum=1;
    /**
     * The "data1" value from the last successful response. Any value other than "0" on a refresh
     * causes last_id2 to be stored.
     */
    private String updateNum="0";
    /**
     * True means the next successful response starts a new list. False means it appends, and on
     * error the page increment is undone.
     */
    private boolean isRefreshing=true;
    SharedPreferences lastIdPrefs;
    String requestBody;
    TwinklingRefreshLayout refreshLayout;

    /**
     * Posts only when p equals networkMode, and every caller here passes networkMode itself. The
     * key and IV come from string resources, and the response is decrypted with the same pair.
     */
    private void requestData(String p) {
        String requestData = null;
        try {
            requestBody = buildRequestJson();
            requestData = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (p.equals(networkMode)) {
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(requestData).build().execute(new MyStringCallback());
        }
    }

    @Override
    public void initViews() {
        lastIdPrefs = getSharedPreferences("last_id2", MODE_PRIVATE);
        titleLeftBtn = (ImageButton) findViewById(R.id.title_left_btn);
        titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setText("公告");
        titleText.setVisibility(View.VISIBLE);
        titleRightBtn = (ImageButton) findViewById(R.id.title_right_btn);
        titleRightBtn.setVisibility(View.GONE);

        // A TypeToken is needed so Gson can deserialize a generic List<ZiXunModel> despite type
        // erasure.
        listType = new TypeToken<List<ZiXunModel>>() {
        }.getType();
        gson = new Gson();
        models = new ArrayList<>();
        // The loading dialog stays up until the first response arrives or an error dismisses it.
        loading.show();
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.news_list);
        listView.setDividerHeight(0);
        // Starts the first page load here, with pageNum at 1 and isRefreshing true.
        requestData(networkMode);
    }

    @Override
    public void initData() {
        // The content view must be set before initViews looks up views by id.
        setContentView(R.layout.activity_info__list);
    }

    @Override
    public void initListeners() {
        titleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // 加载下一页
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum=pageNum+1;
                        isRefreshing=false;
                        requestData(networkMode);
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }

            // 从第一页重新加载
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum=1;
                        if (adapter!=null){
                            adapter = null;
                        }
                        isRefreshing= true;
                        requestData(networkMode);

                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }
        });

    }

    /**
     * Slides the view down 100 px while fading it in over 500 ms. At 1000 ms it slides back up and
     * fades out over another 500 ms, and it stays VISIBLE at alpha 0 afterwards.
     */
    public void comeOutAnim(final View view){
        view.setVisibility(View.VISIBLE);
        ObjectAnimator comeInTrans = ObjectAnimator.ofFloat(view,"translationY",-100,0);
        ObjectAnimator comeInAlpha = ObjectAnimator.ofFloat(view,"alpha",0,1);
        final AnimatorSet set = new AnimatorSet();
        set.play(comeInTrans).with(comeInAlpha);
        set.setDuration(500);
        set.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator comeOutTrans = ObjectAnimator.ofFloat(view,"translationY",0,-100);
                ObjectAnimator comeOutAlpha = ObjectAnimator.ofFloat(view,"alpha",1,0);
                AnimatorSet set = new AnimatorSet();
                set.play(comeOutTrans).with(comeOutAlpha);
                set.setDuration(500);
                set.start();
            }
        },1000);
    }

    @Override
    public void startPage(Class<?> cls, Bundle extras) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same JSON as the HTTP request, with the pageNum currently in effect.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {

                ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class MyStringCallback extends StringCallback {

        /**
         * A failed load-more undoes its increment, for example page 3 goes back to 2. A failed
         * refresh leaves the page at 1.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            if( loading.isShowing() ){
                loading.dismiss();
            }
            if (!isRefreshing) {
                pageNum=pageNum-1;
            }
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String data = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject jsonObject = new JSONObject(data);
                Log.e(TAG, data);
                // "0" in "result" means success. Any other value is treated as no more data.
                if ("0".equals(jsonObject.getString("result"))) {
                    if (isRefreshing) {
                        // Clears the old list only on refresh. On load-more the rows already held
                        // by the adapter are kept.
                        models.clear();
                    }
                    updateNum = jsonObject.optString("data1");
                    Log.v("TAG","updateNum="+updateNum);
                    if (isRefreshing&&!updateNum.equals("0")){
                        // commit writes synchronously, so the stored id is on disk before the list
                        // is updated.
                        lastIdPrefs.edit().putString("last_id2", jsonObject.optString("data2")).commit();
                        Log.v("TAG","存储last_id2="+jsonObject.optString("data2"));
                    }
                    // The parsed page replaces models. With an adapter already in place, each row
                    // is appended one by one. Otherwise a new adapter is built from this page plus
                    // the intent's ID and SYMBOL extras. An empty page appends nothing.
                    models =gson.fromJson(jsonObject.getString("data"),listType);
                    if (adapter!=null) {
                        if (models!=null&&models.size()>0){
                            for(ZiXunModel m:models) {
                                adapter.addModel(m);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        adapter = new InfoListAdapter(context,models,getIntent().getStringExtra("ID"),getIntent().getStringExtra("SYMBOL"));
                        listView.setAdapter(adapter);
                    }
                    if( loading.isShowing() ){
                        loading.dismiss();
                    }
                    // Reinstalled after every successful response. It reads the values the row
                    // stores in view tags: the tv_1 tag gives the detail URL, v_top gives the
                    // share value, ll_1 gives the file name, and tv_4 gives both the time text and
                    // the PDF value.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            final TextView title=view.findViewById(R.id.tv_1);
                            final View wap_share=view.findViewById(R.id.v_top);
                            final View pdf_file_url =(RelativeLayout)view.findViewById(R.id.ll_1);
                            final TextView time =view.findViewById(R.id.tv_4);
                            if (title!=null){
                                Intent intent = new Intent(Info_ListActivity.this,PDFActivity.class);
                                Log.e(TAG,(String)(title).getTag());
                                intent.putExtra("tag", "公告详情");
                                intent.putExtra("wap_detail_url",(String)(title).getTag());
                                intent.putExtra("title", title.getText().toString().trim());
                                intent.putExtra("wap_share",(String)wap_share.getTag());
                                intent.putExtra("time",(String)time.getText());
                                intent.putExtra("pdf_file_name",(String)pdf_file_url.getTag());
                                intent.putExtra("pdf_file",(String)time.getTag());
                                startActivity(intent);
                            }
                        }
                    });
                }else{
                    // A failure on page 1 keeps the page at 1. On later pages it steps back one,
                    // so a load-more from 4 to 5 that returns nothing leaves pageNum at 4, and a
                    // toast says there is no more.
                    if(pageNum<2){
                        pageNum=1;
                    }else{
                        pageNum=pageNum-1;
                        Toast.makeText(Info_ListActivity.this, "抱歉，没有更多！", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
                // A decryption or parse failure shows a retry toast but does not roll pageNum
                // back.
                e.printStackTrace();
                if( loading.isShowing() ){
                    loading.dismiss();
                }
                Toast.makeText(Info_ListActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Builds the action, the SecurityID from the "ID" extra, the page "n", the member_id (default
     * "0") and the app version. Both the HTTP request and the onResume binder message use it.
     */
    public String buildRequestJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getMoreAnnouncementInfoForDetail");
        msgObject.put("SecurityID", getIntent().getStringExtra("ID"));
        msgObject.put("n", pageNum);
        Log.v("TAG", "SecurityID=" + getIntent().getStringExtra("ID") + ",n="+pageNum);
        msgObject.put("member_id", preferences.getString("member_id", "0"));

        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return msgObject.toString();
    }
}
