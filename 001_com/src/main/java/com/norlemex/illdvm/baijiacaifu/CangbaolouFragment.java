/*
 * Shows a page of two grids of room entries under a header image, filled from an encrypted POST
 * request that has a local cache in front of it. loadData() checks the static inflated and
 * dataLoaded flags and userVisible, then initViews() builds the grids with placeholder cells and
 * calls loadData(String). That call either replays a cached encrypted response through
 * applyResponse, which then starts a fresh online request, or posts straight to the server.
 * MyStringCallback decrypts each reply, caches it under the plain request JSON and binds both
 * lists through bindGridLists, whose click handlers pick a target screen from room_team_type. A
 * result of "5" on either path clears the stored login fields and sends the user to the login
 * screen.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.adapter.CangbaolouGridAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.CangbaolouModel1;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.TranslucentStatusUtil;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CangbaolouFragment extends BaseFragment {

    /**
     * Built once per fragment instance and kept in this field, so later onCreateView calls return
     * the same view tree instead of inflating again.
     */
    private LinearLayout rootView;

    /**
     * Static, so every instance of this fragment shares it. It is set on the first inflation and
     * cleared in onDestroy, and both loadData() and setUserVisibleHint do nothing while it is
     * false.
     */
    public static boolean inflated;//该片段的UI控件是否已经初始化了
    /**
     * Static as well. It is set in the finally of onResponse whatever the result, so once any
     * response arrives loadData() returns early until onDestroy clears it.
     */
    public static boolean dataLoaded;//数据是否已下载
    boolean viewCreated;
    private ImageView go1v1Button;//1v1交流

    private SwipeRefreshLayout refreshLayout;//刷新控件

    LinearLayout titleBarLayout;
    /**
     * Holds the plain request JSON from the latest loadData(String). It is the key for the cache
     * lookup, and onResponse reads it again when caching, so a reply is stored under whatever
     * request was built most recently.
     */
    String requestKey;
    LinearLayout showLayout;
    ImageView topHeadView;
    RelativeLayout titleLayout1;
    private RecyclerView liveRecyclerView1;
    CangbaolouGridAdapter adapter1;
    RelativeLayout titleLayout2;
    private RecyclerView liveRecyclerView2;
    CangbaolouGridAdapter adapter2;
    TextView title1,title2;

    /**
     * Both lists start with two blank placeholder models each. onResponse and applyResponse
     * replace them with the lists Gson returns, so the adapters and click listeners must be
     * rebuilt each time, which bindGridLists does.
     */
    private List<CangbaolouModel1> list1=new ArrayList<>();
    private List<CangbaolouModel1> list2=new ArrayList<>();
    /**
     * The anonymous TypeToken subclass keeps the generic type List<CangbaolouModel1>, so Gson can
     * build a typed list from the JSON array. type1 and type2 describe the same type.
     */
    private Type type1 = new TypeToken<List<CangbaolouModel1>>() {
    }.getType();
    private Type type2 = new TypeToken<List<CangbaolouModel1>>() {
    }.getType();

    String topHeadUrl="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        context = this.getActivity();
        // Keeps this instance and its fields when the activity is recreated. That is why rootView
        // can already be non-null when onCreateView runs again.
        setRetainInstance(true);//不通过UI事件销毁该片段
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(rootView==null){
            // The view is inflated only once per instance. loadData() only builds the views and
            // starts loading if the fragment is also visible and no data is loaded yet.
            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_cangbaolou, container, false);
            inflated = true;
            loadData();
        }

        // A retained view can still be attached to the previous container. Android throws
        // IllegalStateException when a view that already has a parent is added, so it is detached
        // before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);//如果当前视图已加在父视图中了，则先从父视图中移除
        }
        return rootView;
    }

    @SuppressLint("WrongConstant")
    private void initViews() {
        go1v1Button = (ImageView) rootView.findViewById(R.id.go_1v1);
        go1v1Button.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                NetWork.checkBindPhoneThenChat(getActivity(), "");
            }
        });

        titleBarLayout=(LinearLayout)rootView.findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.initState(getActivity(),titleBarLayout);

        showLayout = (LinearLayout)rootView.findViewById(R.id.ll_show);
        topHeadView=rootView.findViewById(R.id.iv_top_head);

        //刷新组件
        refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.srf_redmoney);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setColorSchemeResources(R.color.RefreshColor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                // handleMessage is called directly rather than posting the message, so the reload
                // runs at once inside the refresh callback. arg1 0 is the only value the handler
                // acts on.
                Message msg=new Message();
                msg.arg1=0;
                refreshHandler.handleMessage(msg);
            }
        });

        //第一个列表
        titleLayout1=(RelativeLayout)rootView.findViewById(R.id.rl_title1s);
        liveRecyclerView1=(RecyclerView)rootView.findViewById(R.id.rv_live);
        // GridLayoutManager is a subclass of LinearLayoutManager, so it can be held in this
        // variable. Two spans with vertical orientation give two columns that scroll down.
        LinearLayoutManager linearLayoutManager1 = new GridLayoutManager(context, 2);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        liveRecyclerView1.setLayoutManager(linearLayoutManager1);

        //第二个列表
        titleLayout2=(RelativeLayout)rootView.findViewById(R.id.rl_title2s);
        liveRecyclerView2=(RecyclerView) rootView.findViewById(R.id.rv_live2);
        LinearLayoutManager linearLayoutManager2 = new GridLayoutManager(context,2);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        liveRecyclerView2.setLayoutManager(linearLayoutManager2);

        title1=(TextView)rootView.findViewById(R.id.tv_title1s);
        title2=(TextView)rootView.findViewById(R.id.tv_title2s);

        // Resets each list to exactly two blank models, so each grid shows two empty cells until
        // real data is bound. The adapters here get false as their third argument; bindGridLists
        // recreates them with true.
        list1.clear();
        list2.clear();
        for(int i=0;i<2;i++){
            CangbaolouModel1 model=new CangbaolouModel1();
            list1.add(model);
        }
        for(int i=0;i<2;i++){
            CangbaolouModel1 model=new CangbaolouModel1();
            list2.add(model);
        }
        adapter1 = new CangbaolouGridAdapter(list1,context,false);
        liveRecyclerView1.setAdapter(adapter1);

        adapter2 = new CangbaolouGridAdapter(list2,context,false);
        liveRecyclerView2.setAdapter(adapter2);

        // Requests data as soon as the placeholders are in place, so the cache-or-network choice
        // in loadData(String) decides what replaces them.
        loadData("");

        // The observer is tied to this fragment's lifecycle. Both values reload with the same
        // mode, so the Boolean only decides whether the spinner is shown first. The spinner only
        // appears once data has loaded before, and the finally in onResponse or onError stops it.
        LiveDataBus.get().with("CangbaolouFragment_Reselect", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isOnline) {
                if (isOnline) {
                    if(dataLoaded){
                        refreshLayout.setEnabled(true);
                        refreshLayout.setRefreshing(true);
                    }
                    loadData("");
                } else {
                    loadData("");
                }
            }
        });
    }

    /**
     * A Handler built with no arguments is bound to the Looper of the thread that creates it. That
     * is the thread constructing this fragment field.
     */
    private Handler refreshHandler = new Handler() {//更新下载的数据到UI控件上
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                loadData("");
            }
        }
    };

    @Override
    protected void loadData() {
        // Every time these checks pass, initViews() looks up the views again, rebuilds the
        // adapters with placeholders, registers the reselect observer and sends a new request.
        // dataLoaded only becomes true in onResponse's finally, so a call made before the first
        // reply passes again.
        if (!inflated || !userVisible || dataLoaded) {//该片段的UI未初始化，或者该片段不处于可视状态，或者数据已经加载了，则不再加载数据
            return;
        }
        initViews();
    }

    /**
     * The returned string is used twice: as the plaintext for AES in loadData(String), and as the
     * exact key for the cache rows. With no stored member the member_id is "0", so every
     * logged-out user of one app version shares one cache entry.
     */
    public String buildRequestJson() throws JSONException {
        org.json.JSONObject msgObject = new org.json.JSONObject();
        msgObject.put("action", "treasureHomePage");
        msgObject.put("member_id", BaseFragment.sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version",MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        System.out.println("msgObject_treasureHomePage="+msgObject.toString());
        return msgObject.toString();
    }

    private void loadData(String requestMode) {  //请求数据
        // getResources() throws IllegalStateException when the fragment is not attached, so the
        // whole request is skipped while it is detached.
        if (isAdded()) {
            String content = null;

            try {
                requestKey = buildRequestJson();
                // The server expects a form body with a single para field holding the encrypted
                // request. If building or encryption throws, the exception is only printed and
                // content stays null.
                content = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), requestKey);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only onlineMode goes straight to the network. Any other mode looks in the cache
            // first and falls back to the network on a miss.
            if (requestMode.equals(BaseFragment.onlineMode)) {//在线模式
                OkHttpUtils
                        .postString()
                        .mediaType(Constants.formUrlEncodedType)
                        .url(getResources().getString(R.string.new_url))
                        .content(content)
                        .build()
                        .execute(new MyStringCallback());
            } else {//先查本地缓存
                // The match is on the full request string. The same member and app version hit the
                // row stored by cacheResponse, while a different member_id or version makes a
                // different key and misses.
                List<LocalData> localDataList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(requestKey)).build().list();
                System.out.println("bendi"+localDataList);
                if (localDataList.size() > 0) {//本地库里已经缓存了对应的请求
                    // Only the first matching row is used. cacheResponse updates an existing row
                    // instead of adding a second one, so there is normally at most one row per
                    // key.
                    applyResponse(localDataList.get(0).getResult());
                } else {//本地没有缓存
                    OkHttpUtils
                            .postString()
                            .mediaType(Constants.formUrlEncodedType)
                            .url(getResources().getString(R.string.new_url))
                            .content(content)
                            .build()
                            .execute(new CangbaolouFragment.MyStringCallback());
                }
            }
        }
    }

    /**
     * The parameters shadow the fields of the same names. Each click listener captures the list
     * given here, so clicked positions are looked up in the lists from this bind.
     */
    private void bindGridLists(final List<CangbaolouModel1> list1, final List<CangbaolouModel1> list2){
        /*第一个列表*/
        if(list1.size()>0){
            titleLayout1.setVisibility(View.VISIBLE);
            liveRecyclerView1.setVisibility(View.VISIBLE);

            // A new adapter is set rather than notifying the old one, because the lists are new
            // objects from Gson and not the ones the old adapters hold.
            adapter1 = new CangbaolouGridAdapter(list1,context,true);
            liveRecyclerView1.setAdapter(adapter1);
            adapter1.setOnItemClickListener(new CangbaolouGridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    Log.v("TAG", "点击="+list1.get(pos).getRoom_authority());
                    Log.v("TAG", "点击=="+list1.get(pos).getRoom_team_type());
                    Log.v("TAG", "点击==="+list1.get(pos).getRoom_style());
                    Log.v("TAG", "点击获取流"+list1.get(pos).getStream());
                    // First-grid routing by room_team_type: "1" or "8" opens TreasureHouseActivity
                    // with the full room bundle, "2" opens ChiefMarkToMarketActivity, and "4", "9"
                    // or "10" open TopQualityActivity. Other types first check room_authority.
                    // Types with no matching branch do nothing.
                    if("1".equals(list1.get(pos).getRoom_team_type())|| "8".equals(list1.get(pos).getRoom_team_type())){
                        bundle.putString("jump_type_note","0");
                        bundle.putString("STREAM",list1.get(pos).getStream());
                        bundle.putString("wyim_roomid",list1.get(pos).getWyim_roomid());
                        bundle.putString("admin_name", list1.get(pos).getAdmin_name());
                        bundle.putString("yunxin_id", list1.get(pos).getYunxin_id());
                        bundle.putString("room_id", list1.get(pos).getRoom_id());
                        bundle.putString("room_name", list1.get(pos).getRoom_name());
                        bundle.putString("room_type", list1.get(pos).getRoom_type());
                        bundle.putString("admin_head", list1.get(pos).getAdmin_head_hd());
                        bundle.putString("admin_content_home_show", list1.get(pos).getAdmin_content_home_show());
                        bundle.putString("hot_numer", list1.get(pos).getHot_numer());
                        bundle.putString("teacher_detail", list1.get(pos).getTeacher_detail());
                        bundle.putString("room_group_id", list1.get(pos).getRoom_group_id());
                        bundle.putString("give_expire_time", list1.get(pos).getGive_expire_time());
                        bundle.putString("is_show_bar", list1.get(pos).getIs_show_bar());
                        startActivityWithBundle(TreasureHouseActivity.class, bundle);
                    }else{
                        if("2".equals(list1.get(pos).getRoom_team_type())){
                            Log.v("TAG", "593="+list1.get(pos).getAdmin_head_hd());
                            // These two values are stored in preferences before
                            // ChiefMarkToMarketActivity starts, so they are already saved when it
                            // opens. Each commit writes synchronously.
                            editor.putString("SXDS_ADMINHEAD",list1.get(pos).getAdmin_head_hd()).commit();
                            editor.putString("SXDS_GROUP_ID",list1.get(pos).getRoom_group_id()).commit();
                            bundle.putString("room_group_id", list1.get(pos).getRoom_group_id());
                            bundle.putString("give_expire_time", list1.get(pos).getGive_expire_time());
                            startActivityWithBundle(ChiefMarkToMarketActivity.class, bundle);
                        }else{
                            if("4".equals(list1.get(pos).getRoom_team_type())|| "9".equals(list1.get(pos).getRoom_team_type())||
                                    "10".equals(list1.get(pos).getRoom_team_type())){

                                // For TopQualityActivity the room_id key holds the room group id
                                // and admin_name holds the room name, not the fields with those
                                // names.
                                bundle.putString("room_id", list1.get(pos).getRoom_group_id());
                                bundle.putString("admin_name", list1.get(pos).getRoom_name());
                                bundle.putString("give_expire_time", list1.get(pos).getGive_expire_time());
                                bundle.putString("room_team_type", list1.get(pos).getRoom_team_type());
                                bundle.putString("room_name", list1.get(pos).getRoom_name());
                                startActivityWithBundle(TopQualityActivity.class, bundle);

                            }else{
                                // Only types not routed above are checked here. A room_authority
                                // of "0" shows a toast and stops; other values go on to the type
                                // checks that follow.
                                if("0".equals(list1.get(pos).getRoom_authority())){
                                    MyToast.showToast(context,0,"请联系您的客户经理开通服务",0);
                                }else{
                                    if("3".equals(list1.get(pos).getRoom_team_type())||"5".equals(list1.get(pos).getRoom_team_type())){
                                        bundle.putString("jump_type_note","0");
                                        bundle.putString("STREAM",list1.get(pos).getStream());
                                        bundle.putString("wyim_roomid",list1.get(pos).getWyim_roomid());
                                        bundle.putString("admin_name", list1.get(pos).getAdmin_name());
                                        bundle.putString("yunxin_id", list1.get(pos).getYunxin_id());
                                        bundle.putString("room_id", list1.get(pos).getRoom_id());
                                        bundle.putString("room_name", list1.get(pos).getRoom_name());
                                        bundle.putString("room_type", list1.get(pos).getRoom_type());
                                        bundle.putString("admin_head", list1.get(pos).getAdmin_head_hd());
                                        bundle.putString("admin_content_home_show", list1.get(pos).getAdmin_content_home_show());
                                        bundle.putString("hot_numer", list1.get(pos).getHot_numer());
                                        bundle.putString("teacher_detail", list1.get(pos).getTeacher_detail());
                                        bundle.putString("room_group_id", list1.get(pos).getRoom_group_id());
                                        bundle.putString("give_expire_time", list1.get(pos).getGive_expire_time());
                                        bundle.putString("is_show_bar", list1.get(pos).getIs_show_bar());
                                        startActivityWithBundle(TreasureHouseActivity.class, bundle);
                                    }else{
                                        if("6".equals(list1.get(pos).getRoom_team_type())){
                                            // Types 6 and 7 pass only the group id and expiry
                                            // time, as extras on their own Intent rather than
                                            // through the shared bundle.
                                            startActivity(new Intent(getActivity(), HotStrikeShotActivity.class)
                                                    .putExtra("room_group_id", list1.get(pos).getRoom_group_id())
                                                    .putExtra("give_expire_time", list1.get(pos).getGive_expire_time()));
                                        }else{
                                            if("7".equals(list1.get(pos).getRoom_team_type())){
                                                startActivity(new Intent(getActivity(), RefineResearchReportActivity.class)
                                                        .putExtra("room_group_id", list1.get(pos).getRoom_group_id())
                                                        .putExtra("give_expire_time", list1.get(pos).getGive_expire_time()));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }else {//list1数据为空，隐藏标题和列表
            // An empty first list hides both its title and its grid, so no empty section is left
            // on the page.
            liveRecyclerView1.setVisibility(View.GONE);
            titleLayout1.setVisibility(View.GONE);
        }

        /*第二个列表*/
        if(list2.size()>0){
            titleLayout2.setVisibility(View.VISIBLE);
            liveRecyclerView2.setVisibility(View.VISIBLE);

            adapter2 = new CangbaolouGridAdapter(list2,context,true);
            liveRecyclerView2.setAdapter(adapter2);
            adapter2.setOnItemClickListener(new CangbaolouGridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    Log.v("TAG", "点击2="+list2.get(pos).getRoom_authority());
                    Log.v("TAG", "点击2=="+list2.get(pos).getRoom_team_type());
                    Log.v("TAG", "点击2==="+list2.get(pos).getRoom_style());
                    Log.v("TAG", "点击获取流2"+list2.get(pos).getStream());

                    // Second-grid routing matches the first grid for types 1, 8, 3, 5, 6 and 7. It
                    // differs in three ways: "2" opens nothing here, only "4" skips the authority
                    // check, and "9" and "10" are only reached after room_authority is not "0".
                    if("1".equals(list2.get(pos).getRoom_team_type())|| "8".equals(list2.get(pos).getRoom_team_type())){
                        bundle.putString("jump_type_note","0");
                        bundle.putString("STREAM",list2.get(pos).getStream());
                        bundle.putString("wyim_roomid",list2.get(pos).getWyim_roomid());
                        bundle.putString("admin_name", list2.get(pos).getAdmin_name());
                        bundle.putString("yunxin_id", list2.get(pos).getYunxin_id());
                        bundle.putString("room_id", list2.get(pos).getRoom_id());
                        bundle.putString("room_name", list2.get(pos).getRoom_name());
                        bundle.putString("room_type", list2.get(pos).getRoom_type());
                        bundle.putString("admin_head", list2.get(pos).getAdmin_head_hd());
                        bundle.putString("admin_content_home_show", list2.get(pos).getAdmin_content_home_show());
                        bundle.putString("hot_numer", list2.get(pos).getHot_numer());
                        bundle.putString("teacher_detail", list2.get(pos).getTeacher_detail());
                        bundle.putString("room_group_id", list2.get(pos).getRoom_group_id());
                        bundle.putString("give_expire_time", list2.get(pos).getGive_expire_time());
                        bundle.putString("is_show_bar", list2.get(pos).getIs_show_bar());
                        startActivityWithBundle(TreasureHouseActivity.class, bundle);
                    }else{
                        if("2".equals(list2.get(pos).getRoom_team_type())){

                        }else{
                            if("4".equals(list2.get(pos).getRoom_team_type())){
                                bundle.putString("room_id", list2.get(pos).getRoom_group_id());
                                bundle.putString("admin_name", list2.get(pos).getRoom_name());
                                bundle.putString("give_expire_time", list2.get(pos).getGive_expire_time());
                                bundle.putString("room_team_type", list2.get(pos).getRoom_team_type());
                                bundle.putString("room_name", list2.get(pos).getRoom_name());
                                startActivityWithBundle(TopQualityActivity.class, bundle);
                            }else {
                                Log.v("TAG", "点击2=" + list2.get(pos).getRoom_authority());
                                if("0".equals(list2.get(pos).getRoom_authority())){
                                    MyToast.showToast(context,0,"请联系您的客户经理开通服务",0);
                                }else {
                                    Log.v("TAG", "点击22=" + list2.get(pos).getRoom_team_type());
                                    if("3".equals(list2.get(pos).getRoom_team_type())||"5".equals(list2.get(pos).getRoom_team_type())){
                                        bundle.putString("jump_type_note","0");
                                        bundle.putString("STREAM",list2.get(pos).getStream());
                                        bundle.putString("wyim_roomid",list2.get(pos).getWyim_roomid());
                                        bundle.putString("admin_name", list2.get(pos).getAdmin_name());
                                        bundle.putString("yunxin_id", list2.get(pos).getYunxin_id());
                                        bundle.putString("room_id", list2.get(pos).getRoom_id());
                                        bundle.putString("room_name", list2.get(pos).getRoom_name());
                                        bundle.putString("room_type", list2.get(pos).getRoom_type());
                                        bundle.putString("admin_head", list2.get(pos).getAdmin_head_hd());
                                        bundle.putString("admin_content_home_show", list2.get(pos).getAdmin_content_home_show());
                                        bundle.putString("hot_numer", list2.get(pos).getHot_numer());
                                        bundle.putString("teacher_detail", list2.get(pos).getTeacher_detail());
                                        bundle.putString("room_group_id", list2.get(pos).getRoom_group_id());
                                        bundle.putString("give_expire_time", list2.get(pos).getGive_expire_time());
                                        bundle.putString("is_show_bar", list2.get(pos).getIs_show_bar());
                                        startActivityWithBundle(TreasureHouseActivity.class, bundle);
                                    }else{
                                        if("6".equals(list2.get(pos).getRoom_team_type())){
                                            startActivity(new Intent(getActivity(), HotStrikeShotActivity.class)
                                                    .putExtra("room_group_id", list2.get(pos).getRoom_group_id())
                                                    .putExtra("give_expire_time", list2.get(pos).getGive_expire_time()));
                                        }else{
                                            if("7".equals(list2.get(pos).getRoom_team_type())){
                                                startActivity(new Intent(getActivity(), RefineResearchReportActivity.class)
                                                        .putExtra("room_group_id", list2.get(pos).getRoom_group_id())
                                                        .putExtra("give_expire_time", list2.get(pos).getGive_expire_time()));
                                            }else{
                                                // Reached only by a type other than 1, 2, 3, 4, 5,
                                                // 6, 7 and 8 whose room_authority is not "0"; it
                                                // sends the same keys as the "4" branch above.
                                                if("9".equals(list2.get(pos).getRoom_team_type())|| "10".equals(list2.get(pos).getRoom_team_type())){
                                                    bundle.putString("room_id", list2.get(pos).getRoom_group_id());
                                                    bundle.putString("admin_name", list2.get(pos).getRoom_name());
                                                    bundle.putString("give_expire_time", list2.get(pos).getGive_expire_time());
                                                    bundle.putString("room_team_type", list2.get(pos).getRoom_team_type());
                                                    bundle.putString("room_name", list2.get(pos).getRoom_name());
                                                    startActivityWithBundle(TopQualityActivity.class, bundle);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }else {//list2数据为空，隐藏标题和列表
            // An empty second list hides its title and grid, just as for the first list.
            titleLayout2.setVisibility(View.GONE);
            liveRecyclerView2.setVisibility(View.GONE);
        }
    }

    /**
     * A null bundle is allowed and starts the activity with no extras.
     */
    private void startActivityWithBundle(Class cls, Bundle bd) {//带Bundle参数启动Activity
        Intent intent = new Intent(context, cls);
        if (bd != null){
            intent.putExtras(bd);
        }
        startActivity(intent);
    }

    /**
     * A non-static inner class, so the callbacks can read and write this fragment's lists, views
     * and requestKey.
     */
    public class MyStringCallback extends StringCallback {
        /**
         * The spinner is stopped here. dataLoaded is left unchanged on a network error, so a first
         * load that fails is tried again when the page is next shown.
         */
        @Override
        public void onError(Call call, final Exception e, int id) {
            // refreshLayout is only set in initViews, so a failure can arrive while it is still
            // null.
            if(refreshLayout !=null){
                refreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onResponse(String response, int id) {//获取到响应后，直接缓存
            try {
                // The reply is decrypted with the same key and iv resources that encrypted the
                // request.
                String japData = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);
                Log.v("TAG", "treasureHomePage_response="+japData);
                JSONObject jsonObject = new JSONObject(japData);
                String result = jsonObject.getString("result");
                if("0".equals(result)){
                    // The encrypted reply is stored, not the decrypted text, so applyResponse has
                    // to decrypt it again when it is read from the cache. Only replies with result
                    // "0" are cached.
                    cacheResponse(requestKey, response);

                    topHeadUrl=jsonObject.getString("top_head_url");

                    // The same image is used as placeholder and error image, so the header looks
                    // the same while loading and when the URL fails to load.
                    Glide.with(context)
                            .load(topHeadUrl)
                            .apply(new RequestOptions().error(R.mipmap.img_pavilion_top_bg))
                            .apply(new RequestOptions().placeholder(R.mipmap.img_pavilion_top_bg))
                            .into(topHeadView);

                    // Clearing empties the lists the current adapters still hold, before these
                    // fields point to the new lists from Gson.
                    if(list1 !=null){
                        list1.clear();
                    }
                    if(list2 !=null){
                        list2.clear();
                    }

                    // If data1 or data2 is missing, or data3 has fewer than two entries, the
                    // exception goes to the catch below and bindGridLists is not reached. The
                    // finally still stops the spinner and marks the data loaded.
                    list1 = gson.fromJson(jsonObject.getString("data1"), type1);
                    list2 = gson.fromJson(jsonObject.getString("data2"), type2);
                    DataTools.showLog("onlinedatamain_data1=",jsonObject.getString("data1"));
                    System.out.println("onlinedatamain_data2="+jsonObject.getString("data2"));

                    // data3 holds the section titles in order. For example, ["A","B"] sets title1
                    // to "A" and title2 to "B".
                    JSONArray data3=jsonObject.getJSONArray("data3");
                    title1.setText(data3.get(0).toString());
                    title2.setText(data3.get(1).toString());

                    bindGridLists(list1, list2);

                }else if("5".equals(result)){//被T,跳转到登录界面
                    // Result "5" shows the server message, resets member_id to "0" and clears the
                    // other stored profile fields and isLogin, then opens MainLoginActivity.
                    // Nothing is cached for this result.
                    Toast.makeText(context,jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    editor.putString("member_id", "0").commit();
                    editor.putString("member_img", "").commit();
                    editor.putString("member_nick", "").commit();
                    editor.putString("member_account", "").commit();
                    editor.putString("greeting_word", "").commit();
                    editor.putInt("isLogin", 0).commit();
                    Intent intent = new Intent(context, MainLoginActivity.class);
                    startActivity(intent);
                    ApplicationClass.getInstance().exit();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }finally {
                // Runs for every reply, including results other than "0" and "5" and parse
                // failures, so the spinner always stops once a reply arrives.
                if(refreshLayout !=null){
                    refreshLayout.setRefreshing(false);
                }
                dataLoaded = true;
            }
        }
    }

    /**
     * Keeps at most one row per request string: an existing row is updated, otherwise a new one is
     * inserted.
     */
    public void cacheResponse(String request, String response) {//缓存请求对应的响应数据
        List<LocalData> localDataList = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (localDataList.size() > 0) {
            // The row keeps its existing id and request and only gets the new response, so the
            // update replaces that same row.
            LocalData userForFunc = new LocalData(localDataList.get(0).getId(), localDataList.get(0).getRequest(), response);
            getLocalDataDao().update(userForFunc);
        } else {
            // A new row is built with a null id.
            LocalData localData = new LocalData(null, request, response);
            getLocalDataDao().insert(localData);
        }
    }
    /**
     * Reads a cached encrypted reply the same way onResponse does, but does not cache it again and
     * does not change dataLoaded or the spinner.
     */
    public void applyResponse(String jsonData) {//处理缓存的响应数据
        try {
            String japData = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), jsonData);
            DataTools.showLog("treasureHomePage_local=",japData);
            JSONObject jsonObject = new JSONObject(japData);
            String result = jsonObject.getString("result");
            if("0".equals(result)){
                topHeadUrl=jsonObject.getString("top_head_url");
                Glide.with(context)
                        .load(topHeadUrl)
                        .apply(new RequestOptions().error(R.mipmap.img_pavilion_top_bg))
                        .apply(new RequestOptions().placeholder(R.mipmap.img_pavilion_top_bg))
                        .into(topHeadView);

                if(list1 !=null){
                    list1.clear();
                }
                if(list2 !=null){
                    list2.clear();
                }

                list1 = gson.fromJson(jsonObject.getString("data1"), type1);
                list2 = gson.fromJson(jsonObject.getString("data2"), type2);
                DataTools.showLog("localdatamain_data1=",jsonObject.getString("data1"));

                JSONArray data3=jsonObject.getJSONArray("data3");
                title1.setText(data3.get(0).toString());
                title2.setText(data3.get(1).toString());
                bindGridLists(list1, list2);
                // After the cached content is shown, a fresh request is always sent, and its
                // onResponse rebinds the grids. The user sees the cached data first and then the
                // current data.
                loadData(BaseFragment.onlineMode);
            }else if("5".equals(result)){//被T,跳转到登录界面
                Toast.makeText(context,jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                editor.putString("member_id", "0").commit();
                editor.putString("member_img", "").commit();
                editor.putString("member_nick", "").commit();
                editor.putString("member_account", "").commit();
                editor.putString("greeting_word", "").commit();
                editor.putInt("isLogin", 0).commit();
                Intent intent = new Intent(context, MainLoginActivity.class);
                startActivity(intent);
                ApplicationClass.getInstance().exit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading the cache, such as a bad decrypt or invalid JSON, falls
            // back to a direct online request.
            loadData(BaseFragment.onlineMode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flags are static, so clearing them here lets the next instance inflate and load
        // again instead of being blocked by this one's state.
        inflated = false;
        dataLoaded = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {//这个方法在onCreateView之后
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    /**
     * Runs only after the view is inflated and the fragment is added. Leaving sends a leave
     * message only after data has loaded, since nothing was entered before that. Becoming visible
     * sends the page request through the binder and marks the fragment visible for loadData().
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the first inflation the views and the data state are not ready, so visibility
        // changes are ignored apart from the super call.
        if (!inflated) {
            return;//如果UI控件没有被初始化，则不能操作
        }
        if (isAdded()) {//当前片段已经被加入到某个activity中
            if (!isVisibleToUser) {//到了不可见的时候
                // A leave message is only sent after data has loaded. A fragment that never loaded
                // leaves without sending anything.
                if (dataLoaded) {//假设数据已经成功了，第一次加载fragment是不会走这部分逻辑的。
                    try {
                        if (context !=null && ApplicationClass.getInstance().mMyBinder!=null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    if (context !=null && ApplicationClass.getInstance().mMyBinder!=null) {
                        // The same request JSON used for the HTTP call and the cache key is sent
                        // through the binder when the page becomes visible.
                        ApplicationClass.getInstance().mMyBinder.sendMessage(buildRequestJson());
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                // Only becoming visible changes userVisible here, so a later loadData() call can
                // pass its visibility check; leaving does not reset it in this method.
                userVisible = true;//可见
            }
        }
    }
}
