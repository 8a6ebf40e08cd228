/*
 * Shows a paged list of research reports for the security whose id arrives in the "ID" intent
 * extra. initData sets the layout that initViews then searches for its views, and initViews sends
 * the first request. initListeners wires pull-to-refresh and load-more; both change page and
 * isRefresh before calling requestReports. Each request is a JSON body, AES-encrypted and posted
 * form-encoded. MyStringCallback decrypts the reply, either builds the adapter or appends to it,
 * and on item tap opens a web or PDF screen depending on the report's is_pdf value.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norlemex.illdvm.baijiacaifu.adapter.F10ResearchReportAdapter3;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.F10InfoModel;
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

public class Report_ListActivity extends BaseActivity {
    TextView titleTextView;//导航栏的标题
    ImageButton titleLeftButton;//导航栏的左侧按钮
    ImageButton titleRightButton;//导航栏的右侧按钮
    TwinklingRefreshLayout refreshLayout;//刷新和加载布局
    /**
     * Holds the most recent body built by buildRequestJson, before encryption.
     */
    String requestJson;
    private Type listType;
    private List<F10InfoModel.Data5Bean> reports;
    private ListView listView;
    /**
     * Starts at 1, goes up on load-more, is reset to 1 on refresh, and steps back by one when a
     * later page returns a non-"0" result.
     */
    private int page=1;//加载（刷新的页码）
    /**
     * Only read when a response arrives, so it reflects whichever gesture most recently sent a
     * request.
     */
    private boolean isRefresh =true;//是否刷新标记
    F10ResearchReportAdapter3 adapter;
    SharedPreferences lastIdPrefs;//记录上次排序编号的共享参数

    //用户请求数据
    private void requestReports(String networkMode){
        String para=null;
        try {
            requestJson = buildRequestJson();
            System.out.println("request=" + requestJson);
            // The posted body is "para=" followed by the ciphertext, with the key and IV read from
            // string resources.
            para="para="+AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv),requestJson);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Each caller in this class passes this.networkMode itself, so the comparison holds and
        // the post goes out.
        if(networkMode.equals(this.networkMode)){
            // The call returns at once; the result is handled later on the callback.
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(para).build().execute(new MyStringCallback());
        }
    }

    @Override
    public void initViews() {
        lastIdPrefs = getSharedPreferences("last_id2", Context.MODE_PRIVATE);
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_btn);
        titleTextView = (TextView) findViewById(R.id.title_textview);
        titleTextView.setText("研报");
        titleTextView.setVisibility(View.VISIBLE);
        titleRightButton = (ImageButton) findViewById(R.id.title_right_btn);
        titleRightButton.setVisibility(View.GONE);

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds a List
        // of Data5Bean rather than raw maps.
        listType = new TypeToken<List<F10InfoModel.Data5Bean>>(){}.getType();//列表泛型
        gson = new Gson();
        reports = new ArrayList<>();

        // The loading dialog stays up until the callback dismisses it on error, on success, on a
        // non-"0" result or on an exception.
        loading.show();
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.news_list);
        listView.setDividerHeight(0);//去掉listView的分割线

        // At this point page is 1 and isRefresh is true, so the reply takes the first-load branch
        // and creates the adapter.
        requestReports(networkMode);
    }

    @Override
    public void initData() {
        this.setContentView(R.layout.activity_report__list);
    }

    @Override
    public void initListeners() {
        //返回按钮点击事件
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //刷新监听器
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout layout) {
                // A zero delay still defers the work to a later pass of the main looper instead of
                // running it inside the layout's callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, page 1 becomes 2 and isRefresh becomes false, so the reply
                        // is appended to the existing rows.
                        page++;
                        isRefresh=false;
                        requestReports(networkMode);
                        // Loading is marked finished right after the request is queued, before any
                        // reply has come back.
                        layout.finishLoadmore();//结束加载
                    }
                }, 0);
            }
            @Override
            public void onRefresh(final TwinklingRefreshLayout layout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;//重置刷新页码
                        //把适配器清空
                        if(adapter!=null){
                            // With adapter null, the next reply builds a new adapter from the
                            // fresh page and sets it on the list, which replaces the old rows.
                            adapter=null;
                        }
                        //把刷新标记设置为true
                        isRefresh=true;
                        requestReports(networkMode);
                        layout.finishRefreshing();//结束刷新
                    }
                }, 0);
            }
        });
    }

    /**
     * Slides the view down from 100 px above its place while fading it in over 500 ms. A second
     * animation is scheduled 1000 ms after this call and plays the same motion in reverse. The
     * view therefore stays fully shown for about 500 ms and ends transparent, though its
     * visibility is left VISIBLE.
     */
    public void comeOutAnim(final View view){
        view.setVisibility(View.VISIBLE);
        //平移动画，Y轴
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, "translationY", -100, 0);
        //透明度属性
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F);
        //动画集合
        AnimatorSet set = new AnimatorSet();
        //动画播放顺序
        set.play(translateAnimator).with(alphaAnimator);
        //动画执行时间
        set.setDuration(500);
        //动画开始
        set.start();

        new Handler().postDelayed(new Runnable() {//延时1秒后收回
            @Override
            public void run() {
                //平移动画，Y轴
                ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, "translationY",0 ,-100);
                //透明度属性
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.0F);
                //动画集合
                AnimatorSet set = new AnimatorSet();
                //动画播放顺序
                set.play(translateAnimator).with(alphaAnimator);
                //动画执行时间
                set.setDuration(500);
                //动画开始
                set.start();
            }
        }, 1000);
    }


    //构建请求json串（加载）
    public String buildRequestJson() throws JSONException {
        // The page number is read from the field when this runs, so page must already be updated.
        // member_id falls back to "0" when none is stored.
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("action", "getMoreRateInfoForDetail");
        jsonObject.put("SecurityID", getIntent().getStringExtra("ID"));
        jsonObject.put("n", page);
        Log.v("TAG", "SecurityID=" + getIntent().getStringExtra("ID") + ",n=" + page);
        jsonObject.put("member_id", preferences.getString("member_id", "0"));
        jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        return jsonObject.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Only sends when both context and the binder are non-null. A JSON error is printed
            // and does not stop the pause.
            if(context!=null&&ApplicationClass.getInstance().mMyBinder!=null)
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveRequest());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // On resume the binder receives the same JSON as a page request, carrying the current
            // page.
            if(context!=null&&ApplicationClass.getInstance().mMyBinder!=null)
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so calls to startPage on this activity do nothing.
     */
    @Override
    public void startPage(Class<?> _class, Bundle _bundle) {

    }

    /**
     * Turns the encrypted reply into list rows. It also owns the error handling that dismisses the
     * loading dialog.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Only the dialog is dismissed; page and the list keep their current values.
            loading.dismiss();
        }
        @Override
        public void onResponse(String response, int id) {
            try {
                String json= AES.decrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),response);
                JSONObject jsonObject=new JSONObject(json);
                // "0" marks a reply that carries data; any other value goes to the no-more-data
                // branch.
                if("0".equals(jsonObject.getString("result"))){
                    if(isRefresh){//如果是刷新，就清除list
                        reports.clear();
                    }
                    // The field now holds only this page's items. On first load that list goes to
                    // the adapter constructor; on later pages its items are copied in one by one
                    // through addReport.
                    reports=gson.fromJson(jsonObject.getString("data"),listType);
                    System.out.println("data="+jsonObject.getString("data"));
                    if(adapter!=null){//如果适配器不为空
                        //更新适配器的数据集合
                        if(reports!=null&&reports.size()>0){
                            for(F10InfoModel.Data5Bean news1: reports)
                                adapter.addReport(news1);
                            //通知适配器更新列表项
                            adapter.notifyDataSetChanged();
                        }
                    }else{//第一次加载
                        // The adapter also receives the "ID" and "SYMBOL" extras that started this
                        // activity.
                        adapter=new F10ResearchReportAdapter3(context,reports,getIntent().getStringExtra("ID"),getIntent().getStringExtra("SYMBOL"));
                        listView.setAdapter(adapter);
                    }

                    //關閉加載
                    if(loading.isShowing()){
                        loading.dismiss();
                    }

                    //点击事件
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView tv_1= (TextView) view.findViewById(R.id.tv_1);
                            View v_top=view.findViewById(R.id.v_top);
                            TextView tv_4= (TextView) view.findViewById(R.id.tv_4);
                            Log.v("TAG","研报点击=="+position+",,"+tv_1.getText().toString());
                            //设置头_研报的来源
                            editor.putInt("tag_resume",2).commit();
                            // For "1", the URL, share link and title come from tags stored on the
                            // row's views. For "2", they are read from the model. Any other value
                            // opens nothing.
                            if("1".equals(adapter.reports.get(position).getIs_pdf())){
                                //如果是链接 则进入webview 显示对应的网址
                                Intent intent=new Intent(context,AnnouncementInfoWapActivity.class);
                                intent.putExtra("tag","研报详情");
                                intent.putExtra("wap_url",tv_1.getTag().toString());
                                intent.putExtra("wap_share",v_top.getTag().toString());
                                intent.putExtra("title",tv_4.getTag().toString());
                                startActivity(intent);
                            }else if("2".equals(adapter.reports.get(position).getIs_pdf())){
                                //如果是pdf文件 则进入PDFActivity显示对应的pdf文件
                                Intent intent=new Intent(context,PDFActivity.class);
                                intent.putExtra("tag","研报详情");
                                intent.putExtra("wap_url",adapter.reports.get(position).getWap_url());
                                intent.putExtra("wap_share",adapter.reports.get(position).getWap_share());
                                // The PDF screen's title is the rating company's name followed
                                // directly by the report title, with no separator.
                                intent.putExtra("title",adapter.reports.get(position).getRATE_COM()+adapter.reports.get(position).getRATE_TITLE());
                                intent.putExtra("time",adapter.reports.get(position).getRATE_DATE());
                                intent.putExtra("pdf_file_name",adapter.reports.get(position).getPDF_FILE_Name());
                                intent.putExtra("pdf_file",adapter.reports.get(position).getPDF_FILE());
                                startActivity(intent);
                            }
                        }
                    });
                }else{
                    // When result is not "0" on a later page, page steps back to the last page
                    // loaded and a toast is shown.
                    if(loading.isShowing()){
                        loading.dismiss();
                    }
                    // A failed first page leaves page at 1 and shows no toast. For example, if
                    // page 3 fails, page drops back to 2, so the next load-more asks for 3 again.
                    if(page<2){//第一页就没数据了
                    }else{
                        page--;
                        Toast.makeText(Report_ListActivity.this, "抱歉，没有更多！", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Decryption, JSON parsing or a missing key all land here. Only the dialog is
                // dismissed, and page is not stepped back.
                e.printStackTrace();
                if(loading.isShowing()){
                    loading.dismiss();
                }
            }
        }
    }
}
