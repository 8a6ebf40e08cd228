/*
 * Shows the watch-list screen, which has three parts: a quote header for three market indices, a
 * pager of minute-chart fragments for the selected index, and a tabbed pager of the member's stock
 * groups. Each kind of data loads in two steps. A response cached in the local DAO is parsed
 * first, and when the inherited connected flag is set the parse step then posts a fresh OkHttp
 * request. The callback for that request writes the reply back into the cache and rebuilds the
 * affected views. After the index response arrives, a WebSocket is opened whose frames reach the
 * main thread through a Handler and overwrite the index fields. Broadcast receivers and
 * LiveDataBus observers start reloads, close the socket, or store the "tag_resume" preference, and
 * the view is inflated once and kept in rootView.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.baijiacaifu.StockGroup;
import com.norlemex.baijiacaifu.StockGroupDao;
import com.norlemex.illdvm.baijiacaifu.adapter.CommonTabPagerAdapter;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.TranslucentStatusUtil;
import com.norlemex.illdvm.baijiacaifu.widget.NoScrollViewPager;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 自选页面：三大指数、股票分组及列表
 */
public class OptionalFragment extends BaseFragment implements CommonTabPagerAdapter.TabPagerListener {

    /**
     * Inflated once in onCreateView and reused on later calls; it is set back to null only in
     * onDestroy, so the next onCreateView inflates again and runs loadData.
     */
    private RelativeLayout rootView;

    AppBarLayout appBarLayout;
    //顶部-自选
    TextView leftTitleText;
    LinearLayout titleBarLayout;
    LinearLayout searchLayout;
    RelativeLayout tipLayout;
    LottieAnimationView animationView;
    ImageButton leftButton, rightButton;
    TextView titleText;
    /**
     * Static, so the value is shared by every instance of this class and keeps the last view that
     * initViews assigned.
     */
    static ImageView refreshButton;
    static Animation refreshAnim;
    LinearInterpolator linearInterpolator;
    /**
     * Static flag. The refresh button sets it to true, and MyGStringCallback clears it in onError
     * and in the finally block of onResponse. While it is true, selecting a group tab does not
     * move groupPager or change selectedGroupIndex.
     */
    public static boolean refreshing = false;
    /**
     * Static gate used by loadData and setUserVisibleHint. onCreateView sets it to true right
     * after inflating, and onDestroyView and onDestroy set it back to false.
     */
    public static boolean isPrepared;
    /**
     * Set to true after the groups are built from the cache or the network, so loadData does not
     * run initViews and bindListeners a second time on the same view. onDestroyView and onDestroy
     * clear it.
     */
    public static boolean hasLoadedOnce;

    //提示信息动画
    Animation enterTopAnim, exitBottomAnim;
    //浮动层
    RelativeLayout noSanbanzhiLayout, yesSanbanzhiLayout, yinyingLayout;
    //当前选中指数的行情
    TextView priceText;
    TextView changeText;
    TextView percentText;
    TextView nameText, nameYesText;
    //提醒条数
    TextView remindCountText;
    ImageView groupButton;
    //三大指数行情，color：0上涨、1下跌、2平
    String indexName1 = null;
    String indexPrice1 = null;
    String indexChange1 = null;
    String indexPercent1 = null;
    String indexColor1;
    String indexCode1;
    String indexName2 = null;
    String indexPrice2 = null;
    String indexChange2 = null;
    String indexPercent2 = null;
    String indexColor2;
    String indexCode2;
    String indexName3 = null;
    String indexPrice3 = null;
    String indexChange3 = null;
    String indexPercent3 = null;
    String indexColor3;
    String indexCode3;

    //分组
    NoScrollViewPager groupPager;
    SlidingTabLayout groupTabs;
    //指数切换
    SegmentTabLayout segmentTabs;
    NoScrollViewPager mainPager;
    ImageView indicatorLine1, indicatorLine2, indicatorLine3;

    /**
     * Registered on the application context in onCreate and released in onDestroy.
     */
    private MyNetworkStateChangedReceiver networkReceiver = new MyNetworkStateChangedReceiver();
    //onAttach中的注册只做一次
    private boolean attachRegistered = false;
    /**
     * The order here sets the order of the segment tabs, of the page titles in MyPagerAdapter, and
     * of the three index slots. Position 0 matches slot 1, and so on.
     */
    private String[] tabTitles = {"上证指数", "深证成指", "创业板指"};
    /**
     * Null until parseMinuteData or MyMinutesCallback fills it with three chart fragments. Both
     * set the MyPagerAdapter on mainPager only after the list is built, because the adapter reads
     * this list on each call.
     */
    private ArrayList<Fragment> pageFragments = null;
    //fragments
    private ArrayList<Fragment> groupFragments = new ArrayList<>();
    //获取在线数据标识
    public static String ONLINE_MODE = "online";
    /**
     * Shown or hidden by the group tab listeners. It is hidden when one of the last two tabs is
     * selected or when the tab strip is scrolled to its right end.
     */
    ImageView groupCoverImage;
    private String[] groupTitles;
    /**
     * Kept across rebuilds of the group adapter, so the same tab index stays selected after the
     * groups reload.
     */
    int selectedGroupIndex = 0;
    private CommonTabPagerAdapter groupPagerAdapter;
    //记录第一次加载分组
    private boolean first = true;
    /**
     * Handles three custom actions. Each branch first resets "tag_resume" to 0. Once the fragment
     * is no longer added, broadcasts are ignored, because the branches use fragment resources and
     * views.
     */
    private BroadcastReceiver flushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {		//先判断intent是否为null
                //如果fragment被移除了就不再处理广播了
                if(isAdded()) {
                    final String action = intent.getAction();
                    if (Constants.flushSupermarketAction.equals(action)) {
                        System.out.println("BroadcastReceiver_SuperMarketActivity_FLUSH_SUPERMARKET_ACTION");
                        editor.putInt("tag_resume", 0).commit();
                        // The socket is closed and set to null before reloading because
                        // MyStringCallback3 opens a new connection only when socketWorker is null.
                        // A closed worker that was left in place would block any reconnect.
                        if (socketWorker != null) {
                            socketWorker.close();
                            socketWorker = null;
                        }
                        //第一次先读本地分组，之后从云端拉取
                        if (first) {
                            loadStockGroups("");
                            first = false;
                        } else {
                            loadStockGroups(ONLINE_MODE);
                        }
                        // Index quotes and minute data always start cache-first here. Each parse
                        // method then starts its own online request when connected.
                        loadIndexData("");
                        loadMinuteIndices("");
                    }
                    // Reloads only the groups, from the cache first. setupStockGroupTabs then
                    // makes the online request when connected.
                    if (Constants.flushSupermarketTopAction.equals(action)) {
                        System.out.println("BroadcastReceiver_SuperMarketTopActivity_FLUSH_SUPERMARKET_TOP_ACTION");
                        editor.putInt("tag_resume", 0).commit();
                        loadStockGroups("");
                    }
                    if (Constants.closeSupermarketAction.equals(action)) {
                        System.out.println("BroadcastReceiver_SuperMarketActivity_CLOSE_SUPERMARKET_ACTION");
                        editor.putInt("tag_resume", 0).commit();
                        if (socketWorker != null) {
                            socketWorker.close();
                            socketWorker = null;
                        }
                        // The close broadcasts go only to chart fragments whose static flags show
                        // a view or chart exists.
                        if (IndexActivity1_new.viewInflated || IndexActivity1_new.chartsInitialized) {
                            Intent intent1 = new Intent(Constants.closeIndexActivity1Action);
                            OptionalFragment.this.context.sendBroadcast(intent1);
                        }
                        if (IndexActivity2_new.viewCreated || IndexActivity2_new.chartsInitialized) {
                            Intent intent2 = new Intent(Constants.closeIndexActivity2Action);
                            OptionalFragment.this.context.sendBroadcast(intent2);
                        }
                        if (IndexActivity3_new.viewCreated || IndexActivity3_new.chartsInitialized) {
                            Intent intent3 = new Intent(Constants.closeIndexActivity3Action);
                            OptionalFragment.this.context.sendBroadcast(intent3);
                        }
                        // Cancels the group, index and minute requests still in flight. They are
                        // found by tags built from the same JSON builders.
                        cancelRequests();
                    }
                }
            }
        }
    };
    //专门接收HOME键点击
    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        final String reasonName = "reason";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonName);
                if (reason != null) {
                    if (reason.equals(homeKeyValue)) {
                        editor.putInt("tag_resume", 1).commit();
                    }
                }
            }
        }
    };
    //专门处理锁屏广播
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                editor.putInt("tag_resume", 1).commit();
            }
        }
    };
    //webSocket3连接
    WebSocketWorker3 socketWorker = null;
    //加入指数行情推送的消息
    String socketJoinMessage;
    //指数浮层
    LinearLayout dragView;
    /**
     * Cache keys for LocalData. The minutes key is the plain JSON even though the body actually
     * sent is encrypted, so cache lookups and saves must both use this plain form.
     */
    String minutesRequestJson;
    String indexRequestJson;
    String stockGroupRequestJson;
    RelativeLayout reminderLayout;
    LinearLayout consultLayout;
    /**
     * The socket library calls these methods on its own thread. onMessage therefore hands each
     * text frame to socketMessageHandler instead of touching views here.
     */
    class WebSocketWorker3 extends WebSocketClient{
        public WebSocketWorker3(URI url) {
            super(url);
        }
        /**
         * Close and error are ignored, so a dropped connection is not opened again from this
         * class; open sends the join message. A new connection comes only from MyStringCallback3 after socketWorker has been
         * set to null.
         */
        @Override
        public void onClose(int code, String reason, boolean remote) {
            return;
        }
        @Override
        public void onError(Exception ex) {
            return;
        }
        @Override
        public void onMessage(String s) {
            // The frame text goes under the key "info", which is the key socketMessageHandler
            // reads back.
            Bundle bundle = new Bundle();
            bundle.putString("info", s);
            Message msg = new Message();
            msg.setData(bundle);
            socketMessageHandler.sendMessage(msg);
        }
        @Override
        public void onOpen(ServerHandshake handshakedata) {
            send(socketJoinMessage);
        }
    }
    /**
     * Reacts only to what == 1. It shows a two-button dialog when isAppInForeground() returns
     * false or "is_first_BC" is still "0". "Stop" closes the socket and stores "stop1Socket" as
     * true, and MyNetworkStateChangedReceiver later checks that flag.
     */
    Handler networkStateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                // Once the dialog has been shown, "is_first_BC" becomes "1". From then on the
                // dialog appears only while isAppInForeground() returns false.
                if(!isAppInForeground() || "0".equals(sharedPreferences.getString("is_first_BC", "0"))){
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.setCanceledOnTouchOutside(false);
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.network_state_changed, null);
                    Button continueButton = (Button) view.findViewById(R.id.continue_using);
                    Button stopButton = (Button) view.findViewById(R.id.stop_using);
                    continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                    stopButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(socketWorker != null){
                            socketWorker.close();
                            socketWorker = null;
                        }
                        dialog.dismiss();
                        // The flag stays true after this. Later Wi-Fi connect events then send a
                        // flush broadcast, which reloads and reopens the socket.
                        editor.putBoolean("stop1Socket", true).commit();
                    }
                });
                    dialog.setView(view);
                    dialog.show();
                    editor.putString("is_first_BC", "1").commit();
                }
            }
        }
    };
    //软件是否在前台
    private boolean isAppInForeground(){
        ActivityManager am = (ActivityManager) getActivity().getSystemService(getActivity().ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(getActivity().KEYGUARD_SERVICE);
        if(am == null){
            return false;
        }else{
            for(ActivityManager.RunningAppProcessInfo appInfo : am.getRunningAppProcesses()){
                // Matches by prefix, so the first listed process whose name starts with the
                // package name decides the result, and the loop stops there.
                if(appInfo.processName.startsWith("com.norlemex.illdvm.baijiacaifu")) {
                    boolean notOnTop = !(appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
                    boolean isBackground = keyguardManager.inKeyguardRestrictedInputMode();
                    return  notOnTop || isBackground;
                }
            }
        }
        return false;
    }
    /**
     * Parses a pushed frame as an array of [code, price, change, percent, color], with the code
     * choosing the slot. For example, ["999999","3000.12","5.30","0.18","0"] sets indexPrice1 to
     * "3000.12", indexChange1 to "+5.30" and indexPercent1 to "+0.18%". With color "1" the same
     * values become "-5.30" and "-0.18%".
     */
    Handler socketMessageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String result = bundle.getString("info");
            System.out.println("socket_supermarket_bottom==:" + result);
            try{
                // Frames that are valid JSON but not an array change no quote fields and go
                // straight on to loading.dismiss. Text that is not JSON throws and is only logged.
                if(!"".equals(result)){
                    Object json = new JSONTokener(result).nextValue();
                    if(json instanceof JSONArray){
                        JSONArray data = new JSONArray(result);
                        //上证指数
                        if("999999".equals(data.get(0).toString())){
                            indexName1 = "上证指数";
                            indexPrice1 = data.get(1).toString();
                            indexCode1 = data.get(0).toString();
                            indexColor1 = data.get(4).toString();
                            // A "--" change shows as "0.00" whatever the color is. When the color
                            // is not "0", "1" or "2", the change and percent keep their previous
                            // values.
                            if("--".equals(data.get(2).toString())){
                                indexChange1 = "0.00";
                            }else{
                                if("0".equals(indexColor1)){
                                    indexChange1 = "+"+data.get(2).toString();
                                }
                                if("1".equals(indexColor1)){
                                    indexChange1 = "-"+data.get(2).toString();
                                }
                                if("2".equals(indexColor1)){
                                    indexChange1 = data.get(2).toString();
                                }
                            }
                            if("--".equals(data.get(3).toString())){
                                indexPercent1 = "0.00%";
                            }else{
                                if("0".equals(indexColor1)){
                                    indexPercent1 = "+" + data.get(3).toString() + "%";
                                }
                                if("1".equals(indexColor1)){
                                    indexPercent1 = "-" + data.get(3).toString() + "%";
                                }
                                if("2".equals(indexColor1)){
                                    indexPercent1 = data.get(3).toString() + "%";
                                }
                            }
                        }
                        //深圳成指
                        if("000000".equals(data.get(0).toString())){
                            indexName2 = "深证成指";
                            indexPrice2 = data.get(1).toString();
                            indexCode2 = data.get(0).toString();
                            indexColor2 = data.get(4).toString();
                            // The same "--" rule as slot 1: a missing change shows as "0.00" and a
                            // missing percent as "0.00%".
                            if("--".equals(data.get(2).toString())){
                                indexChange2 = "0.00";
                            }else if("--".equals(data.get(2).toString())){
                                indexChange2 = "0.00";
                            }else{
                                if("0".equals(indexColor2)){
                                    indexChange2 = "+"+data.get(2).toString();
                                }
                                if("1".equals(indexColor2)){
                                    indexChange2 = "-"+data.get(2).toString();
                                }
                                if("2".equals(indexColor2)){
                                    indexChange2 = data.get(2).toString();
                                }
                            }

                            if("--".equals(data.get(3).toString())){
                                indexPercent2 = "0.00%";
                            }else{
                                if("0".equals(indexColor2)){
                                    indexPercent2 = "+" + data.get(3).toString() + "%";
                                }
                                if("1".equals(indexColor2)){
                                    indexPercent2 = "-" + data.get(3).toString() + "%";
                                }
                                if("2".equals(indexColor2)){
                                    indexPercent2 = data.get(3).toString() + "%";
                                }
                            }
                        }
                        //创业板指
                        if("399006".equals(data.get(0).toString())){
                            indexName3 = "创业板指";
                            indexPrice3 = data.get(1).toString();
                            indexCode3 = data.get(0).toString();
                            indexColor3 = data.get(4).toString();
                            // The same mapping for the third code: the sign comes from the color,
                            // and "--" becomes zeros.
                            if("--".equals(data.get(2).toString())){
                                indexChange3 = "0.00";
                            }else if("--".equals(data.get(2).toString())){
                                indexChange3 = "0.00";
                            }else{
                                if("0".equals(indexColor3)){
                                    indexChange3 = "+"+data.get(2).toString();
                                }
                                if("1".equals(indexColor3)){
                                    indexChange3 = "-"+data.get(2).toString();
                                }
                                if("2".equals(indexColor3)){
                                    indexChange3 = data.get(2).toString();
                                }
                            }

                            if("--".equals(data.get(3).toString())){
                                indexPercent3 = "0.00%";
                            }else{
                                if("0".equals(indexColor3)){
                                    indexPercent3 = "+" + data.get(3).toString() + "%";
                                }
                                if("1".equals(indexColor3)){
                                    indexPercent3 = "-" + data.get(3).toString() + "%";
                                }
                                if("2".equals(indexColor3)){
                                    indexPercent3 = data.get(3).toString() + "%";
                                }
                            }
                        }
                        //更新数据
                        updatePriceDisplay(sharedPreferences.getInt("xuanfu_position", 0));
                    }
                }
                // Reached after any frame that parses, including frames that are not arrays. A
                // frame that throws skips the dismiss.
                loading.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Registers flushReceiver on the application context, using the flagged overload on newer
     * SDKs, so it keeps working across activity changes until onDestroy unregisters it. The
     * observers are bound to this fragment's lifecycle.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        System.out.println("SuperMARKET_onAttach");
        if (attachRegistered) {
            return;
        }
        attachRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.flushSupermarketAction);
        intentFilter.addAction(Constants.flushSupermarketTopAction);
        intentFilter.addAction(Constants.closeSupermarketAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().getApplicationContext().registerReceiver(flushReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().getApplicationContext().registerReceiver(flushReceiver, intentFilter);
        }
        // A reselect of this tab closes the socket and reloads groups, index quotes and minute
        // data from the cache first, then refreshes the remind count.
        LiveDataBus.get().with("OptionalFragment_Reselect", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                System.out.println("-------FLUSH_MARKET_ACTION-------");
                if (aBoolean && refreshing) {
                }
                if (socketWorker != null) {
                    socketWorker.close();
                    socketWorker = null;
                }
                loadStockGroups("");
                loadIndexData("");
                loadMinuteIndices("");
                requestHomeRemind();
            }
        });
        // Reloads only the groups, straight from the network, and leaves index data and the socket
        // alone.
        LiveDataBus.get().with("OptionalFragment_initG", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                System.out.println("-------OptionalFragment_initG-------");
                if (aBoolean && refreshing) {
                }
                loadStockGroups(ONLINE_MODE);
            }
        });
        // Refreshes only the remind badge through requestHomeRemind.
        LiveDataBus.get().with("OptionalFragment_HomeRemind", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                System.out.println("-------FLUSH_HomeRemind-------");
                if (aBoolean && refreshing) {
                }
                requestHomeRemind();
            }
        });
    }

    /**
     * setRetainInstance keeps this instance, its receivers and the cached rootView across
     * configuration changes. The three receivers are registered on the application context, so
     * they outlive the hosting activity until onDestroy releases them.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // The network, home-key and screen-off receivers are registered with the exported flag on
        // newer SDKs, because their actions come from the system.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().getApplicationContext().registerReceiver(networkReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().getApplicationContext().registerReceiver(networkReceiver, intentFilter);
        }
        //专门接收HOME键点击
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().getApplicationContext().registerReceiver(homeKeyReceiver, homeFilter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().getApplicationContext().registerReceiver(homeKeyReceiver, homeFilter);
        }
        //专门处理锁屏广播
        IntentFilter offFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().getApplicationContext().registerReceiver(screenOffReceiver, offFilter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().getApplicationContext().registerReceiver(screenOffReceiver, offFilter);
        }
    }

    /**
     * 显示当前选中指数的指示线
     */
    void updateTabIndicator(int position) {
        indicatorLine1.setVisibility(View.GONE);
        indicatorLine2.setVisibility(View.GONE);
        indicatorLine3.setVisibility(View.GONE);
        switch (position) {
            case 0:
                indicatorLine1.setVisibility(View.VISIBLE);
                break;
            case 1:
                indicatorLine2.setVisibility(View.VISIBLE);
                break;
            case 2:
                indicatorLine3.setVisibility(View.VISIBLE);
                break;
            default:
                indicatorLine1.setVisibility(View.VISIBLE);
                break;
        }
    }

    //根据选择更新指数数据
    void updatePriceDisplay(int index) {
        switch (index) {
            case 0:
                priceText.setText(indexPrice1);
                changeText.setText(indexChange1);
                percentText.setText(indexPercent1);
                nameText.setText(indexName1);
                nameYesText.setText(indexName1);
                if ("0".equals(indexColor1)) {
                    priceText.setTextColor(Color.parseColor("#ea4444"));
                    changeText.setTextColor(Color.parseColor("#ea4444"));
                    percentText.setTextColor(Color.parseColor("#ea4444"));
                }
                if ("1".equals(indexColor1)) {
                    priceText.setTextColor(Color.parseColor("#2eba80"));
                    changeText.setTextColor(Color.parseColor("#2eba80"));
                    percentText.setTextColor(Color.parseColor("#2eba80"));
                }
                if ("2".equals(indexColor1)) {
                    priceText.setTextColor(Color.parseColor("#8e96a2"));
                    changeText.setTextColor(Color.parseColor("#8e96a2"));
                    percentText.setTextColor(Color.parseColor("#8e96a2"));
                }
                break;
            case 1:
                priceText.setText(indexPrice2);
                changeText.setText(indexChange2);
                percentText.setText(indexPercent2);
                nameText.setText(indexName2);
                nameYesText.setText(indexName2);
                if ("0".equals(indexColor2)) {
                    priceText.setTextColor(Color.parseColor("#ea4444"));
                    changeText.setTextColor(Color.parseColor("#ea4444"));
                    percentText.setTextColor(Color.parseColor("#ea4444"));
                }
                if ("1".equals(indexColor2)) {
                    priceText.setTextColor(Color.parseColor("#2eba80"));
                    changeText.setTextColor(Color.parseColor("#2eba80"));
                    percentText.setTextColor(Color.parseColor("#2eba80"));
                }
                if ("2".equals(indexColor2)) {
                    priceText.setTextColor(Color.parseColor("#8e96a2"));
                    changeText.setTextColor(Color.parseColor("#8e96a2"));
                    percentText.setTextColor(Color.parseColor("#8e96a2"));
                }
                break;
            case 2:
                priceText.setText(indexPrice3);
                changeText.setText(indexChange3);
                percentText.setText(indexPercent3);
                nameText.setText(indexName3);
                nameYesText.setText(indexName3);
                if ("0".equals(indexColor3)) {
                    priceText.setTextColor(Color.parseColor("#ea4444"));
                    changeText.setTextColor(Color.parseColor("#ea4444"));
                    percentText.setTextColor(Color.parseColor("#ea4444"));
                }
                if ("1".equals(indexColor3)) {
                    priceText.setTextColor(Color.parseColor("#2eba80"));
                    changeText.setTextColor(Color.parseColor("#2eba80"));
                    percentText.setTextColor(Color.parseColor("#2eba80"));
                }
                if ("2".equals(indexColor3)) {
                    priceText.setTextColor(Color.parseColor("#8e96a2"));
                    changeText.setTextColor(Color.parseColor("#8e96a2"));
                    percentText.setTextColor(Color.parseColor("#8e96a2"));
                }
                break;
            default:
                break;
        }
    }
    //更新股票分组
    public class MyGStringCallback extends StringCallback{
        @Override
        public void onError(Call call, Exception e, int id) {
            System.out.println("MyGStringCallback onError="+e.toString());
            refreshing = false;
        }

        @Override
        public void onResponse(String response, int id) {
            System.out.println("MyGStringCallback onResponse="+response);
            try{
                System.out.println("GROUP_ONLINE="+response);
                JSONObject localdata = new JSONObject(response);
                String result = localdata.getString("result");
                if("0".equals(result)){
                    JSONArray myGroup = localdata.optJSONArray("data");
                    if(myGroup.length() > 0){
                        saveStockGroups(myGroup);
                        // groupTitles, groupTitleList and groupFragments are filled in the same
                        // loop, so tab i, its title and getFragment(i) all refer to the same
                        // group.
                        groupTitles = new String[myGroup.length()];
                        List<String> groupTitleList = new ArrayList<String>();
                        groupFragments = null;
                        groupFragments = new ArrayList<>();
                        for (int i = 0; i < myGroup.length(); i++) {
                            JSONObject group = (JSONObject) myGroup.get(i);
                            groupTitles[i] = group.getString("stockgroup_name");
                            groupTitleList.add(group.getString("stockgroup_name"));
                            groupFragments.add(OptionalChildFragment.newInstance(group.getString("stockgroup_id")));
                        }
                        // Setting the limit to the group count keeps every group page alive
                        // instead of recreating pages as the user switches tabs.
                        groupPager.setOffscreenPageLimit(myGroup.length());
                        groupPagerAdapter = new CommonTabPagerAdapter(getChildFragmentManager(), myGroup.length(), groupTitleList, getActivity());
                        groupPagerAdapter.setTabPagerListener(OptionalFragment.this);
                        groupPager.setAdapter(groupPagerAdapter);
                        // Restores the tab chosen before the rebuild, so a reload does not jump
                        // back to the first group.
                        groupPager.setCurrentItem(selectedGroupIndex);
                        groupPager.setNoScroll(true);
                        groupTabs.setViewPager(groupPager, groupTitles);
                        groupTabs.setCurrentTab(selectedGroupIndex);
                    }
                    //动画提示自选
                    if("0".equals(sharedPreferences.getString("ani_state3", "0"))){
                        sharedPreferences.edit().putString("ani_state3", "1" ).commit();
                        animationView.setImageAssetsFolder("images/");
                        animationView.setAnimation("super_ani_data.json");
                        animationView.setRepeatCount(LottieDrawable.INFINITE);//设置动画无限循环
                        animationView.setRepeatMode(LottieDrawable.INFINITE);
                        animationView.playAnimation();
                        animationView.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                System.out.println("onAnimationStart+");
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                System.out.println("onAnimationEnd+");
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                System.out.println("onAnimationCancel+");
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        tipLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipLayout.setVisibility(View.GONE);
                            if(animationView != null){
                                animationView.cancelAnimation();
                                // Set to null after cancelling. The only use of it in this
                                // callback sits in the branch that runs while "ani_state3" is "0",
                                // and initViews assigns it again for a new view.
                                animationView = null;
                            }
                            sharedPreferences.edit().putString("ani_state3", "1" ).commit();
                        }
                    });
                    }else{
                        tipLayout.setVisibility(View.GONE);
                    }
                }else if("2".equals(result)){
                }
                // Set even when the group array was empty, so loadData will not run initViews
                // again for this view.
                hasLoadedOnce = true;
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                refreshing = false;
            }
        }
    }
    /**
     * The reply is AES-decrypted with the key and IV from resources and then parsed. Results "0"
     * and "7" are accepted, cached under the plain minutesRequestJson, and passed as an int to
     * each chart fragment. The handler rebuilds the three chart pages, restores the saved tab, and
     * asks the visible chart to refresh.
     */
    public class MyMinutesCallback extends StringCallback{
        @Override
        public void onError(Call call, Exception e, int id) {

        }
        @Override
        public void onResponse(String response, int id) {
            try{
                String plainContent = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                JSONObject localdata = new JSONObject(plainContent);
                String result = localdata.getString("result");
                DataTools.showLog("onlinedataMinutes=",localdata.toString());
                if("0".equals(result) || "7".equals(result)){
                    saveLocalData(minutesRequestJson, plainContent);
                    try{
                        pageFragments = null;
                        pageFragments = new ArrayList<>();
                        DataTools.showLog("onlinedataMinutes_data0=","" + localdata.optJSONArray("zdpNum0"));
                        Fragment frag = new IndexActivity1_new(localdata.optJSONArray("data0"), Integer.parseInt(result), localdata.optJSONArray("zdpNum0"));
                        // A freshly built fragment is not yet added, so each one is appended.
                        // pageFragments ends with three entries in the order of tabTitles.
                        if(!frag.isAdded()) {
                            pageFragments.add(frag);
                        }
                        Fragment frag2=new IndexActivity2_new(localdata.optJSONArray("data1"), Integer.parseInt(result), localdata.optJSONArray("zdpNum1"));
                        if(!frag2.isAdded()) {
                            pageFragments.add(frag2);
                        }
                        Fragment frag3=new IndexActivity3_new(localdata.optJSONArray("data2"), Integer.parseInt(result), localdata.optJSONArray("zdpNum2"));
                        if(!frag3.isAdded()) {
                            pageFragments.add(frag3);
                        }
                        // A new adapter replaces the old one so the pager asks for the new
                        // fragments. The tab, the pager and the indicator are then restored from
                        // "xuanfu_position".
                        mainPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
                        segmentTabs.setCurrentTab(sharedPreferences.getInt("xuanfu_position", 0));
                        mainPager.setCurrentItem(sharedPreferences.getInt("xuanfu_position", 0));
                        updateTabIndicator(sharedPreferences.getInt("xuanfu_position", 0));
                        // The flush is posted only for the selected index, and only when that
                        // chart's static flags show it was created.
                        switch(sharedPreferences.getInt("xuanfu_position", 0)){
                            case 0:
                                if(IndexActivity1_new.viewInflated || IndexActivity1_new.chartsInitialized){
                                    LiveDataBus.get().with("FLUSH_INDEXACTIVITY1_ACTION").setValue(false);
                                }
                                break;
                            case 1:
                                if(IndexActivity2_new.viewCreated || IndexActivity2_new.chartsInitialized) {
                                    LiveDataBus.get().with("FLUSH_INDEXACTIVITY2_ACTION").setValue(false);
                                }
                                break;
                            case 2:
                                if(IndexActivity3_new.viewCreated || IndexActivity3_new.chartsInitialized) {
                                    LiveDataBus.get().with("FLUSH_INDEXACTIVITY3_ACTION").setValue(false);
                                }
                                break;
                            default:
                                break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if("2".equals(result)){
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Scans linearly for an entry whose "stockgroup_id" equals id. A null array gives false.
     * Entries that throw, for example ones missing the key, are skipped by the inner catch, and a
     * null id matches nothing because each comparison throws and is skipped.
     */
    public boolean containsStockGroup(String id, JSONArray onlineStockGroups) {
        boolean isExists = false;
        if (onlineStockGroups != null) {
            try {
                for (int i = 0; i < onlineStockGroups.length(); i++) {
                    try{
                        if (id.equals(onlineStockGroups.getJSONObject(i).getString("stockgroup_id"))) {
                            isExists = true;
                            break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isExists;
    }
    /**
     * The bundle is optional; a null bundle starts the activity with no extras.
     */
    final void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    /**
     * Called once from loadData right after initViews, because every listener here needs views
     * that initViews finds.
     */
    private void bindListeners() {
        //分组管理
        groupButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if(sharedPreferences.getInt("isLogin", 0) != 0){
                    startActivity(new Intent(getActivity(), MemberStockListActivity.class).putExtra("GUPIAO_FENZU_NUMBER", 1));
                }else{
                    if("0".equals(sharedPreferences.getString("only_see", "0"))){
                        Bundle bundle = new Bundle();
                        openActivity(MainLoginActivity.class, bundle);
                    }else{
                        ShowNoSeeFragmentDialog dialog = ShowNoSeeFragmentDialog.newInstance(context);
                        dialog.setCancelable(false);
                        dialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                    }
                }
            }
        });
        //切换指数
        segmentTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }
            @Override
            public void onTabSelect(int position) {
                mainPager.setCurrentItem(position);
                editor.putInt("xuanfu_position", position).commit();
                updateTabIndicator(position);
                updatePriceDisplay(position);
                switch(position){
                    case 0:
                        if(IndexActivity1_new.viewInflated || IndexActivity1_new.chartsInitialized){
                            LiveDataBus.get().with("FLUSH_INDEXACTIVITY1_ACTION").setValue(false);
                        }
                        break;
                    case 1:
                        if(IndexActivity2_new.viewCreated || IndexActivity2_new.chartsInitialized) {
                            LiveDataBus.get().with("FLUSH_INDEXACTIVITY2_ACTION").setValue(false);
                        }
                        break;
                    case 2:
                        if(IndexActivity3_new.viewCreated || IndexActivity3_new.chartsInitialized) {
                            LiveDataBus.get().with("FLUSH_INDEXACTIVITY3_ACTION").setValue(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        //刷新自选数据
        refreshButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if(refreshAnim != null){
                    refreshButton.startAnimation(refreshAnim);
                }
                // refreshing is set before the reloads start and is cleared in
                // MyGStringCallback.onResponse or onError.
                refreshing = true;
                //先关闭再重启
                if(socketWorker != null){
                    socketWorker.close();
                    socketWorker = null;
                }
                //从云再拉数据
                loadStockGroups(ONLINE_MODE);
                loadIndexData(ONLINE_MODE);
                loadMinuteIndices(ONLINE_MODE);
                requestHomeRemind();
            }
        });
        // Expands the overlay by showing the "yes" layout and the yinying layer and sliding
        // dragView in. It posts the flush for the selected chart without checking that chart's
        // static flags.
        noSanbanzhiLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                noSanbanzhiLayout.setVisibility(View.GONE);
                yesSanbanzhiLayout.setVisibility(View.VISIBLE);
                yinyingLayout.setVisibility(View.VISIBLE);
                dragView.startAnimation(enterTopAnim);
                switch(sharedPreferences.getInt("xuanfu_position", 0)){
                    case 0:
                        LiveDataBus.get().with("FLUSH_INDEXACTIVITY1_ACTION").setValue(false);
                        break;
                    case 1:
                        LiveDataBus.get().with("FLUSH_INDEXACTIVITY2_ACTION").setValue(false);
                        break;
                    case 2:
                        LiveDataBus.get().with("FLUSH_INDEXACTIVITY3_ACTION").setValue(false);
                        break;
                }
            }
        });
        // Collapses the overlay back to the "no" state. Tapping yinyingLayout below does the same.
        yesSanbanzhiLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                noSanbanzhiLayout.setVisibility(View.VISIBLE);
                yesSanbanzhiLayout.setVisibility(View.GONE);
                yinyingLayout.setVisibility(View.GONE);
                dragView.startAnimation(exitBottomAnim);
            }
        });
        yinyingLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                noSanbanzhiLayout.setVisibility(View.VISIBLE);
                yesSanbanzhiLayout.setVisibility(View.GONE);
                yinyingLayout.setVisibility(View.GONE);
                dragView.startAnimation(exitBottomAnim);
            }
        });
        // Logged-in members go through NetWork.checkBindPhoneThenStart, and RemindListActivity
        // opens from its onBindPhoneNotShown callback. Guests are sent to login or shown the
        // dialog by the same "only_see" rule as the group button.
        reminderLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if(sharedPreferences.getInt("isLogin", 0) != 0){
                    NetWork.checkBindPhoneThenStart(getActivity(), "RemindListActivity", new NetWork.MyCallback() {
                        @Override
                        public void onBindPhoneNotShown() {
                            Intent intent = new Intent(getActivity(), RemindListActivity.class);
                            intent.putExtra("Remind", 1);
                            startActivity(intent);
                        }
                    });
                }else{
                    if("0".equals(sharedPreferences.getString("only_see", "0"))){
                        Bundle bundle = new Bundle();
                        openActivity(MainLoginActivity.class, bundle);
                    }else{
                        ShowNoSeeFragmentDialog dialog = ShowNoSeeFragmentDialog.newInstance(context);
                        dialog.setCancelable(false);
                        dialog.show(getActivity().getSupportFragmentManager(), "PushSwitch");
                    }
                }
            }
        });
        consultLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intentConsulting = new Intent(getActivity(), InformationActivity.class);
                intentConsulting.putExtra("Remind", 1);
                startActivity(intentConsulting);
            }
        });
        //仅作点击，变色
        groupTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }
            @Override
            public void onTabSelect(int position) {
                if(!refreshing){
                    selectedGroupIndex = position;
                    groupPager.setCurrentItem(position);
                }
                if(groupTitles.length>1){
                    if(position == groupTitles.length-1 || position == groupTitles.length-2){
                        groupCoverImage.setVisibility(View.GONE);
                    }else{
                        groupCoverImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // On ACTION_MOVE the cover is hidden once the strip is scrolled to its end. For example, a
        // content width of 900 with scrollX 540 and a width of 360 gives 900 <= 900, which hides
        // it. Returning false lets the tab layout still handle the touch and scroll.
        groupTabs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action){
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_UP:
                        int value = ((HorizontalScrollView)v).getChildAt(0).getMeasuredWidth();
                        Log.d("1TagX","firstView.getMeasuredWidth()-----"+value);
                        Log.d("1TagX"," v.getScrollX()-----"+ v.getScrollX());
                        Log.d("1TagX","v.getWidth-----"+ v.getWidth());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int firstWidth = ((HorizontalScrollView)v).getChildAt(0).getMeasuredWidth();
                        Log.d("TagX","firstView.getMeasuredWidth()-----"+firstWidth);
                        Log.d("TagX"," v.getScrollX()-----"+ v.getScrollX());
                        Log.d("TagX","v.getWidth-----"+ v.getWidth());
                        if(firstWidth<= (v.getScrollX() + v.getWidth())){
                            groupCoverImage.setVisibility(View.GONE);
                        }else{
                            groupCoverImage.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                return false;
            }
        });
    }
    /**
     * On result "0" the badge shows the count, capped at "99+". For example, a count of 120 shows
     * "99+" and 7 shows "7". A count of 0 makes the badge INVISIBLE, so it keeps its layout space.
     * Network errors leave the badge as it was.
     */
    public class HomeRemindCallback extends StringCallback{
        @Override
        public void onError(Call call, Exception e, int id) {
            //出错了就不处理

        }
        @Override
        public void onResponse(String response, int id) {
            if(response != null){
                try {
                    JSONObject localdata = new JSONObject(response);
                    Log.e("TAG", "123SignInCallback="+localdata);
                    //result
                    String result = localdata.getString("result");
                    if("0".equals(result)){
                        //渲染页面
                        if(localdata.getInt("data")!=0 && remindCountText!=null){
                            if(localdata.getInt("data")>99){
                                remindCountText.setText("99+");
                            }else{
                                remindCountText.setText(localdata.getString("data"));
                            }
                            if(remindCountText!=null){
                                remindCountText.setVisibility(View.VISIBLE);
                            }
                        }else{
                            if(remindCountText!=null){
                                remindCountText.setVisibility(View.INVISIBLE);
                            }
                        }
                    }else if("2".equals(result)){
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //请求首页提醒数据
    final void requestHomeRemind(){
        if(isAdded()) {
            String homeRemindJSON = null;
            try {
                homeRemindJSON = buildHomeRemindJson();
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url2))
                    .content(homeRemindJSON).build().execute(new HomeRemindCallback());
        }
    }
    /**
     * With result "0" it caches the raw reply under indexRequestJson and fills the three slots
     * from data[0], data[1] and data[2]. For example, color "1" with UpDown "12.5" and UpDownPer
     * "0.42" gives "-12.5" and "-0.42%". It then opens the push socket when connected and none is
     * held.
     */
    public class MyStringCallback3 extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }
        @Override
        public void onResponse(String response, int id) {
            JSONObject localdata = null;
            try {
                localdata = new JSONObject(response);
                String result = localdata.getString("result");
                if ("0".equals(result)) {
                    //缓存数据
                    saveLocalData(indexRequestJson, response);
                    // All three objects are fetched before any field is written, so an array
                    // shorter than three throws here and leaves every slot unchanged. The reply
                    // has already been cached by this point.
                    JSONArray data = localdata.optJSONArray("data");
                    //上证指数
                    JSONObject sz = data.getJSONObject(0);
                    //深圳成指
                    JSONObject sc = data.getJSONObject(1);
                    //创业板块指
                    JSONObject cy = data.getJSONObject(2);
                    System.out.println("onlinedata3_super=" + data);
                    //均来自网络
                    {
                        indexName1 = "上证指数";
                        indexPrice1 = sz.getString("HQZJCJ");
                        indexCode1 = sz.getString("SecurityID");
                        indexColor1 = sz.getString("color");
                        if ("0".equals(indexColor1)) {
                            indexChange1 = "+" + sz.getString("UpDown");
                            indexPercent1 = "+" + sz.getString("UpDownPer") + "%";
                        }
                        if ("1".equals(indexColor1)) {
                            indexChange1 = "-" + sz.getString("UpDown");
                            indexPercent1 = "-" + sz.getString("UpDownPer") + "%";
                        }
                        if ("2".equals(indexColor1)) {
                            indexChange1 = sz.getString("UpDown");
                            indexPercent1 = sz.getString("UpDownPer") + "%";
                        }
                    }
                    //深圳成指
                    {
                        indexName2 = "深证成指";
                        indexPrice2 = sc.getString("HQZJCJ");
                        indexCode2 = sc.getString("SecurityID");
                        indexColor2 = sc.getString("color");
                        if ("0".equals(indexColor2)) {
                            indexChange2 = "+" + sc.getString("UpDown");
                            indexPercent2 = "+" + sc.getString("UpDownPer") + "%";
                        }
                        if ("1".equals(indexColor2)) {
                            indexChange2 = "-" + sc.getString("UpDown");
                            indexPercent2 = "-" + sc.getString("UpDownPer") + "%";
                        }
                        if ("2".equals(indexColor2)) {
                            indexChange2 = sc.getString("UpDown");
                            indexPercent2 = sc.getString("UpDownPer") + "%";
                        }
                    }
                    //创业板指
                    {
                        indexName3 = "创业板指";
                        indexPrice3 = cy.getString("HQZJCJ");
                        indexCode3 = cy.getString("SecurityID");
                        indexColor3 = cy.getString("color");
                        if ("0".equals(indexColor3)) {
                            indexChange3 = "+" + cy.getString("UpDown");
                            indexPercent3 = "+" + cy.getString("UpDownPer") + "%";
                        }
                        if ("1".equals(indexColor3)) {
                            indexChange3 = "-" + cy.getString("UpDown");
                            indexPercent3 = "-" + cy.getString("UpDownPer") + "%";
                        }
                        if ("2".equals(indexColor3)) {
                            indexChange3 = cy.getString("UpDown");
                            indexPercent3 = cy.getString("UpDownPer") + "%";
                        }
                    }
                    updatePriceDisplay(sharedPreferences.getInt("xuanfu_position", 0));
                    if(connected){
                        // Lists the same three codes that socketMessageHandler recognizes, so
                        // every pushed frame maps to a slot.
                        socketJoinMessage = "[\"joinGroupDay\",[\"999999\",\"000000\",\"399006\"]]";
                        URI url = new URI(context.getResources().getString(R.string.socket_list_url));
                        // The null check keeps a single connection. Reload paths set the field to
                        // null first so that a new worker is created here.
                        if(socketWorker == null){
                            socketWorker = new WebSocketWorker3(url);
                            socketWorker.connect();
                        }
                    }
                } else if ("2".equals(result)) {
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 获取本地我的分组
     */
    final void loadStockGroups(String flag){
        String reqStr = null;
        try{
            reqStr = buildStockGroupJson();
            stockGroupRequestJson = reqStr;
        }catch (Exception e){
            e.printStackTrace();
        }
        if(flag.equals(ONLINE_MODE)){
            try {
                OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                        .url(getResources().getString(R.string.new_url2))
                        .content(reqStr).tag(buildStockGroupJson()).build()
                        .execute(new MyGStringCallback());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            //验证本地数据是否存在
            List<com.norlemex.baijiacaifu.StockGroup> stockGroups = getStockGroupDao().queryBuilder()
                    .where(StockGroupDao.Properties.Member_id.eq(sharedPreferences.getString("member_id", "")))
                    .orderAsc(StockGroupDao.Properties.StockGroup_sort)
                    .build().list();
            // setupStockGroupTabs builds the tabs from the cache and then starts its own online
            // refresh, so the cached groups appear first and the network reply replaces them.
            if(stockGroups.size() > 0){
                //加载数据
                setupStockGroupTabs(stockGroups);
            }else{
                //直接联网获取数据
                if(connected){
                    try {
                        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                                .url(getResources().getString(R.string.new_url2))
                                .content(reqStr).tag(buildStockGroupJson()).build()
                                .execute(new MyGStringCallback());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Upserts each online group by stockgroup_id and member_id, reusing the local row id on
     * update, and then deletes this member's local rows that are absent online. For example, local
     * A, B, C against online A, C, D updates A and C, inserts D and deletes B. An entry that fails
     * is skipped and the rest continue.
     */
    public void saveStockGroups(JSONArray groups){
        int index = 0;
        for(int i=0; i<groups.length(); i++){
            try {
                JSONObject obj = groups.getJSONObject(i);
                List<com.norlemex.baijiacaifu.StockGroup> stockGroups = getStockGroupDao().queryBuilder()
                        .where(StockGroupDao.Properties.StockGroup_id.eq(obj.getString("stockgroup_id")), StockGroupDao.Properties.Member_id.eq(sharedPreferences.getString("member_id", "")))
                        .build().list();
                if(stockGroups.size() < 1){
                    getStockGroupDao().insert(new com.norlemex.baijiacaifu.StockGroup(null, obj.getString("stockgroup_id"), obj.getString("stockgroup_name"), obj.getInt("stockgroup_sort"), sharedPreferences.getString("member_id", ""), obj.getString("stock_count"), true));
                }else{
                    getStockGroupDao().update(new com.norlemex.baijiacaifu.StockGroup(stockGroups.get(0).getId(),obj.getString("stockgroup_id"), obj.getString("stockgroup_name"), obj.getInt("stockgroup_sort"), sharedPreferences.getString("member_id", ""), obj.getString("stock_count"), true));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //找出本地表中与网络数据中多余的分组，直接删除（最后在云端删除的分组在本地也需要删除）
        List<com.norlemex.baijiacaifu.StockGroup> stockGroups = getStockGroupDao().queryBuilder()
                .where(StockGroupDao.Properties.Member_id.eq(sharedPreferences.getString("member_id", "")))
                .build().list();
        if(stockGroups.size()>0){
            for(index=0;index<stockGroups.size();index++){
                if(!containsStockGroup(stockGroups.get(index).getStockGroup_id(), groups)){
                    getStockGroupDao().deleteByKey(stockGroups.get(index).getId());
                }
            }
        }
    }
    /**
     * 解析三大指数数据
     */
    public void parseIndexData(String response) {
        JSONObject localdata = null;
        try {
            localdata = new JSONObject(response);
            String result = localdata.getString("result");
            if ("0".equals(result)) {
                JSONArray data = localdata.optJSONArray("data");
                // An array shorter than three throws here before any slot is written, and the
                // online reload below is then skipped as well.
                JSONObject sz = data.getJSONObject(0);
                JSONObject sc = data.getJSONObject(1);
                JSONObject cy = data.getJSONObject(2);
                System.out.println("localdata3_super="+data);
                //已缓存到本地，无需缓存数据
                    indexName1 = "上证指数";
                    indexPrice1 = sz.getString("HQZJCJ");
                    indexCode1 = sz.getString("SecurityID");
                    indexColor1 = sz.getString("color");
                    if("0".equals(indexColor1)){
                        indexChange1 = "+"+sz.getString("UpDown");
                        indexPercent1 = "+" + sz.getString("UpDownPer") + "%";
                    }
                    if("1".equals(indexColor1)){
                        indexChange1 = "-"+sz.getString("UpDown");
                        indexPercent1 = "-" + sz.getString("UpDownPer") + "%";
                    }
                    if("2".equals(indexColor1)){
                        indexChange1 = sz.getString("UpDown");
                        indexPercent1 = sz.getString("UpDownPer") + "%";
                    }
                    //深圳成指
                    indexName2 = "深证成指";
                    indexPrice2 = sc.getString("HQZJCJ");
                    indexCode2 = sc.getString("SecurityID");
                    indexColor2 = sc.getString("color");
                    if("0".equals(indexColor2)){
                        indexChange2 = "+"+sc.getString("UpDown");
                        indexPercent2 = "+" + sc.getString("UpDownPer") + "%";
                    }
                    if("1".equals(indexColor2)){
                        indexChange2 = "-"+sc.getString("UpDown");
                        indexPercent2 = "-" + sc.getString("UpDownPer") + "%";
                    }
                    if("2".equals(indexColor2)){
                        indexChange2 = sc.getString("UpDown");
                        indexPercent2 = sc.getString("UpDownPer") + "%";
                    }
                    //创业板指
                    indexName3 = "创业板指";
                    indexPrice3 = cy.getString("HQZJCJ");
                    indexCode3 = cy.getString("SecurityID");
                    indexColor3 = cy.getString("color");
                    if("0".equals(indexColor3)){
                        indexChange3 = "+"+cy.getString("UpDown");
                        indexPercent3 = "+" + cy.getString("UpDownPer") + "%";
                    }
                    if("1".equals(indexColor3)){
                        indexChange3 = "-"+cy.getString("UpDown");
                        indexPercent3 = "-" + cy.getString("UpDownPer") + "%";
                    }
                    if("2".equals(indexColor3)){
                        indexChange3 = cy.getString("UpDown");
                        indexPercent3 = cy.getString("UpDownPer") + "%";
                    }
                updatePriceDisplay(sharedPreferences.getInt("xuanfu_position", 0));

                if(connected){
                    loadIndexData(ONLINE_MODE);
                }
            }  else if ("2".equals(result)) {
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
    /**
     * 分时数据
     */
    public void parseMinuteData(String response) {
        JSONObject localdata = null;
        try {
            localdata = new JSONObject(response);
            String result = localdata.getString("result");
            if ("0".equals(result) || "7".equals(result)) {
                DataTools.showLog("localdataMinutes=",localdata.toString());
                try{
                    pageFragments = null;
                    pageFragments = new ArrayList<>();

                    DataTools.showLog("localdataMinutes_data0=","" + localdata.optJSONArray("zdpNum0"));
                    Fragment frag1=new IndexActivity1_new(localdata.optJSONArray("data0"), Integer.parseInt(result), localdata.optJSONArray("zdpNum0"));
                    if(!frag1.isAdded()) {
                        pageFragments.add(frag1);
                    }
                    Fragment frag2=new IndexActivity2_new(localdata.optJSONArray("data1"), Integer.parseInt(result), localdata.optJSONArray("zdpNum1"));
                    if(!frag2.isAdded()) {
                        pageFragments.add(frag2);
                    }
                    Fragment frag3=new IndexActivity3_new(localdata.optJSONArray("data2"), Integer.parseInt(result), localdata.optJSONArray("zdpNum2"));
                    if(!frag3.isAdded()) {
                        pageFragments.add(frag3);
                    }
                    mainPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
                    segmentTabs.setCurrentTab(sharedPreferences.getInt("xuanfu_position", 0));
                    mainPager.setCurrentItem(sharedPreferences.getInt("xuanfu_position", 0));
                    updateTabIndicator(sharedPreferences.getInt("xuanfu_position", 0));

                    if(connected){
                        loadMinuteIndices(ONLINE_MODE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if ("2".equals(result)) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 本地化存储或更新数据
     */
    public void saveLocalData(String request, String result) {
        List<LocalData> localDatas = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(request)).build().list();
        if (localDatas.size() > 0) {
            LocalData localData = new LocalData(localDatas.get(0).getId(), localDatas.get(0).getRequest(), result);
            getLocalDataDao().update(localData);
        } else {
            LocalData localData = new LocalData(null, request, result);
            getLocalDataDao().insert(localData);
        }
    }
    /**
     * 设置股票分组标签页
     */
    public void setupStockGroupTabs(final List<com.norlemex.baijiacaifu.StockGroup> myGroup) {
        try{
            if(myGroup.size() > 0){
                groupTitles = new String[myGroup.size()];
                List<String> groupTitleList = new ArrayList<String>();
                groupFragments = null;
                groupFragments = new ArrayList<>();
                for (int i = 0; i < myGroup.size(); i++) {
                    com.norlemex.baijiacaifu.StockGroup group = myGroup.get(i);
                    groupTitles[i] = group.getStockGroup_name();
                    groupTitleList.add(group.getStockGroup_name());
                    groupFragments.add(OptionalChildFragment.newInstance(group.getStockGroup_id()));
                    System.out.println("name------"+group.getStockGroup_name()+"|id-------"+group.getStockGroup_id());
                }
                groupPager.setOffscreenPageLimit(myGroup.size());
                groupPagerAdapter = new CommonTabPagerAdapter(getChildFragmentManager(), myGroup.size(), groupTitleList, getActivity());
                groupPagerAdapter.setTabPagerListener(OptionalFragment.this);
                groupPager.setAdapter(groupPagerAdapter);
                groupPager.setCurrentItem(selectedGroupIndex);
                groupPager.setNoScroll(true);
                groupTabs.setViewPager(groupPager, groupTitles);
                groupTabs.setCurrentTab(selectedGroupIndex);
            }
            hasLoadedOnce=true;
            //同步联网获取最新的分组数据
            if(connected){
                loadStockGroups(ONLINE_MODE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Runs the view setup once per inflated view. onCreateView calls it right after setting
     * isPrepared, so userVisible must already be true at that moment or the setup does not run.
     */
    @Override
    protected void loadData() {
        System.out.println("isPrepared="+isPrepared+"|isVisible="+userVisible+"|mHasLoadedOnce="+hasLoadedOnce);
        if (isPrepared && userVisible && !hasLoadedOnce) {
            initViews();
            bindListeners();
        }
    }
    //初始化
    private void initViews() {
        searchLayout = (LinearLayout) rootView.findViewById(R.id.title_relative_search2);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        titleBarLayout = (LinearLayout) rootView.findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.initState(getActivity(), titleBarLayout);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        leftButton = (ImageButton) rootView.findViewById(R.id.title_left_btn);
        leftButton.setVisibility(View.GONE);
        rightButton = (ImageButton) rootView.findViewById(R.id.title_right_btn);
        rightButton.setVisibility(View.GONE);
        titleText = (TextView) rootView.findViewById(R.id.title_textview);
        titleText.setText("自选");
        titleText.setVisibility(View.GONE);
        leftTitleText = (TextView) rootView.findViewById(R.id.title_textview_left);
        leftTitleText.setText("自选");

        refreshButton = (ImageView) rootView.findViewById(R.id.ib_flush);
        // The refresh animation gets a linear interpolator so its rotation runs at a steady speed.
        refreshAnim = AnimationUtils.loadAnimation(context, R.anim.tips);
        linearInterpolator = new LinearInterpolator();
        refreshAnim.setInterpolator(linearInterpolator);
        context = getActivity();

        tipLayout = (RelativeLayout) rootView.findViewById(R.id.rl_vv);
        animationView= (LottieAnimationView) rootView.findViewById(R.id.animation_view);

        noSanbanzhiLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sanbanzhi_no);
        noSanbanzhiLayout.setVisibility(View.VISIBLE);
        yesSanbanzhiLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sanbanzhi_yes);
        yesSanbanzhiLayout.setVisibility(View.GONE);
        yinyingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_yinying);
        yinyingLayout.setVisibility(View.GONE);

        dragView = (LinearLayout) rootView.findViewById(R.id.dragView1);

        enterTopAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.enter_top);
        exitBottomAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_bottom_o);
        priceText = (TextView) rootView.findViewById(R.id.tv_price);
        changeText = (TextView) rootView.findViewById(R.id.tv_e);
        percentText = (TextView) rootView.findViewById(R.id.tv_f);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        nameYesText = (TextView) rootView.findViewById(R.id.tv_name_yes);
        //工具栏
        reminderLayout = (RelativeLayout) rootView.findViewById(R.id.ll_tixing);
        consultLayout = (LinearLayout) rootView.findViewById(R.id.ll_zixun);
        //提醒条数
        remindCountText = (TextView) rootView.findViewById(R.id.remind_pop_tv);
        //分组
        groupPager = (NoScrollViewPager) rootView.findViewById(R.id.group_viewpager);
        groupTabs = (SlidingTabLayout) rootView.findViewById(R.id.tl_1);

        // 设置标签
        segmentTabs = (SegmentTabLayout) rootView.findViewById(R.id.tl_4);
        // The segment tabs take their titles from tabTitles, and the chart pager is created with
        // no swipe and an offscreen limit of 3, so all three index pages are kept alive.
        segmentTabs.setTabData(tabTitles);
        mainPager = (NoScrollViewPager) rootView.findViewById(R.id.vp_3);
        mainPager.setNoScroll(true);
        mainPager.setOffscreenPageLimit(3);
        indicatorLine1 = (ImageView) rootView.findViewById(R.id.line11);
        indicatorLine2 = (ImageView) rootView.findViewById(R.id.line22);
        indicatorLine3 = (ImageView) rootView.findViewById(R.id.line33);
        // All lines start hidden, and updateTabIndicator shows the right one once the minute data
        // has been parsed.
        indicatorLine1.setVisibility(View.GONE);
        indicatorLine2.setVisibility(View.GONE);
        indicatorLine3.setVisibility(View.GONE);
        groupButton = (ImageView) rootView.findViewById(R.id.iv_fenzu);
        groupCoverImage = (ImageView) rootView.findViewById(R.id.iv_optional_cover);
        //初始化
        if (sharedPreferences.getInt("position", 0) == 3) {
            if(socketWorker != null){
                socketWorker.close();
                socketWorker = null;
            }
            loadStockGroups("");
            loadIndexData("");
            loadMinuteIndices("");
            requestHomeRemind();
        }

        // The listener only logs the offset and changes no views.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.v("TAG", "verticalOffset="+StrictMath.abs(verticalOffset)+";"+leftTitleText.getBottom());
            }
        });

    }
    //三大指数行情
    final void loadIndexData(String flag){
        String reqStr = null;
        try{
            reqStr = buildIndexJson();
            indexRequestJson = reqStr;
        }catch (Exception e){
            e.printStackTrace();
        }
        if(flag.equals(ONLINE_MODE)){
            try {
                OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                        .url(getResources().getString(R.string.new_url2))
                        .content(reqStr).tag(buildIndexJson()).build()
                        .execute(new MyStringCallback3());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            //验证本地数据是否存在
            List<LocalData> localDatas = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(indexRequestJson)).build().list();
            if(localDatas.size() > 0){
                //刷新数据
                parseIndexData(localDatas.get(0).getResult());
            }else{
                //直接联网获取数据
                if(connected){
                    try {
                        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                                .url(getResources().getString(R.string.new_url2))
                                .content(reqStr).tag(buildIndexJson()).build()
                                .execute(new MyStringCallback3());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    //三大指数分时图
    final void loadMinuteIndices(String flag){
        String reqStr = null;
        try{
            minutesRequestJson = buildMinutesJson();
            reqStr = "para="+AES.encrypt(getResources().getString(R.string.key),getResources().getString(R.string.iv),minutesRequestJson);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(flag.equals(ONLINE_MODE)){
            try {
                OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType)
                        .url(getResources().getString(R.string.new_url))
                        .content(reqStr).tag(buildMinutesJson()).build()
                        .execute(new MyMinutesCallback());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            //验证本地数据是否存在
            List<LocalData> localDatas = getLocalDataDao().queryBuilder().where(LocalDataDao.Properties.Request.eq(minutesRequestJson)).build().list();
            if(localDatas.size() > 0){
                //刷新数据
                parseMinuteData(localDatas.get(0).getResult());
            }else{
                //本地没数据时加载默认的空分时数据
                parseMinuteData("{\"result\":\"0\",\"data0\":[[\"1500\",\"0.00\",\"0.00\",\"0.00\",\"0.00\",\"0\",\"0.00\",\"0\",\"0.00\",\"1\",\"0.00\",\"0.00\",\"0.00\"]],\"data1\":[[\"1500\",\"0.00\",\"0.00\",\"0.00\",\"0.00\",\"0\",\"0.00\",\"0\",\"0.00\",\"1\",\"0.00\",\"0.00\",\"0.00\"]],\"data2\":[[\"1500\",\"0.00\",\"0.00\",\"0.00\",\"0.00\",\"0\",\"0.00\",\"0\",\"0.00\",\"1\",\"0.00\",\"0.00\",\"0.00\"]]}\n");
            }
        }
    }
    //请求分组数据
    public String buildStockGroupJson() throws JSONException {
        JSONObject postData = new JSONObject();
        postData.put("action", "GetStockGroup");
        postData.put("member_id", sharedPreferences.getString("member_id", "0"));
        postData.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        Log.v("TAG", "GetStockGroup="+postData.toString());
        return postData.toString();
    };
    //提醒数据
    public String buildHomeRemindJson() throws JSONException {
        JSONObject postData = new JSONObject();
        postData.put("action", "HomeRemind");
        postData.put("member_id", sharedPreferences.getString("member_id", "0"));
        postData.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        return postData.toString();
    };

    //预留请求，当前返回 null
    public String buildReservedRequestJson() throws JSONException {
        return null;
    };
    //三大指数
    public String buildIndexJson() throws JSONException {
        JSONObject postData = new JSONObject();
        postData.put("action", "getQuotationIndex3");
        postData.put("member_id", sharedPreferences.getString("member_id", "0"));
        postData.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        return postData.toString();
    };
    //首页分时请求数据
    public String buildMinutesJson() throws JSONException {
        JSONObject postData = new JSONObject();
        postData.put("action", "GetThreeMajorIndices");
        postData.put("member_id", sharedPreferences.getString("member_id", "0"));
        postData.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        return postData.toString();
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning cancelled reloads the groups online.
        if (resultCode == Activity.RESULT_CANCELED) {
            loadStockGroups(ONLINE_MODE);
        }
    }
    /**
     * 自定义ViewPager数据源
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }
        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
    //监听网络
    public class MyNetworkStateChangedReceiver extends BroadcastReceiver{
        private Context mContext;
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            mContext = context;
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 获得网络连接信息
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                NetworkInfo otherNetwork = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                boolean isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
                if ((info.getType() == ConnectivityManager.TYPE_WIFI) && (info.getState() == NetworkInfo.State.CONNECTED)) {
                    if(sharedPreferences.getBoolean("stop1Socket", false)) {
                        Intent flushIntent = new Intent(Constants.flushSupermarketAction);
                        getActivity().sendBroadcast(flushIntent);
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if((info.getState() == NetworkInfo.State.CONNECTED)){
                        //移动网络下暂不处理
                    }
                }
            }
        }
    }
    //每次窗口隐藏、显示时调用
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared) {
            return;
        }
        if (!isVisibleToUser) {
            if (hasLoadedOnce && isAdded()) {
                try {
                    if(context != null){
                        if(ApplicationClass.getInstance().mMyBinder != null) {
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if(isAdded()) {
                try {
                    if(context != null){
                        if(ApplicationClass.getInstance().mMyBinder != null){
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildStockGroupJson());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            userVisible = true;
        }
    }
    /**
     * Called back by CommonTabPagerAdapter. The index stays below groupFragments' size because the
     * adapter is created with the same count the list was filled to.
     */
    @Override
    public Fragment getFragment(int index) {
        return groupFragments.get(index);
    }

    //清除请求
    public void cancelRequests(){
        try {
            OkHttpUtils.getInstance().cancelTag(buildStockGroupJson());
            OkHttpUtils.getInstance().cancelTag(buildIndexJson());
            OkHttpUtils.getInstance().cancelTag(buildMinutesJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }
    /**
     * These flags are static, so clearing them affects every instance. The cached rootView
     * survives, so the next onCreateView reuses it without calling loadData.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
        hasLoadedOnce = false;
    }
    /**
     * Clears the static gates and stores "tag_resume" as 0. unregisterReceiver throws for a
     * receiver that is not registered, so the unregister calls sit inside the try and the socket
     * is still closed afterward.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("OptionalFragment++onDestroy++");
        isPrepared = false;
        hasLoadedOnce = false;
        userVisible = true;

        rootView = null;
        editor.putInt("tag_resume", 0).commit();
        // These receivers were registered in onAttach and onCreate on the application context, so they
        // are released from it here.
        try {
            getActivity().getApplicationContext().unregisterReceiver(flushReceiver);
            getActivity().getApplicationContext().unregisterReceiver(networkReceiver);
            getActivity().getApplicationContext().unregisterReceiver(homeKeyReceiver);
            getActivity().getApplicationContext().unregisterReceiver(screenOffReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The socket is closed last so that no pushed frame reaches socketMessageHandler after the
        // views are released.
        if(socketWorker != null){
            socketWorker.close();
            socketWorker = null;
        }
        pageFragments = null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when no cached view exists. Only this first inflate sets
        // isPrepared and calls loadData. Later calls return the same view after detaching it from
        // its old parent.
        if (rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.optional_fragment, container, false);
            isPrepared = true;
            loadData();
        }
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
}
