/*
 * Drives a live-stream screen with a video player, a danmaku overlay, a pay overlay and two tabbed
 * child pages. onCreateView inflates the layout once, and loadData calls initViews and
 * setClickListeners only while the static viewInflated flag and userVisible are set and
 * dataFetched is not. Live room data is posted as JSON through OkHttpUtils, and MyStringCallback
 * hands the response to parseLiveInfo, which picks between the pay overlay and playback, builds
 * the child pages and caches the raw reply with saveLocalData. The listeners, the LiveDataBus
 * observers, the lifecycle methods and setUserVisibleHint read the shared SharedPreferences flag
 * IS_PIP to decide whether to touch the player.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norlemex.baijiacaifu.LocalData;
import com.norlemex.baijiacaifu.LocalDataDao;
import com.norlemex.illdvm.baijiacaifu.custom.GlideCircleTransform;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.LiveUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.TranslucentStatusUtil;
import com.norlemex.illdvm.baijiacaifu.widget.NoScrollViewPager;
import com.norlemex.illdvm.baijiacaifu.widget.ShowNoSeeFragmentDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.controller.VideoPlayerController;
import org.calravio.ycvideoplayerlib.inter.listener.OnCompletedListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnListenListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnLookTvListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnPlayOrPauseListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoDanmuListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoLive2022Listener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoPipListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoRefreshListener;
import org.calravio.ycvideoplayerlib.player.VideoPlayer;

/**
 * 直播界面
 */
public class LiveFragment2022 extends BaseFragment implements View.OnClickListener{
    /**
     * Replaced with a new instance on every initViews call, so the listeners registered on it
     * always belong to the most recent rebuild.
     */
    VideoPlayerController videoController;
    /**
     * Several paths release this player and set it to null, then call initViews, which finds the
     * view again; every other use is guarded by a null check for that window.
     */
    private VideoPlayer videoPlayer;
    /**
     * Filled only once, by parseLiveInfo, and only while empty: index 0 is the chat room page and
     * index 1 the teacher album page, matching the pager positions that onClick selects for the
     * two tabs.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TextView tabOneText,tabThreeText;
    private ImageView tabOneLine,tabThreeLine;
    LinearLayout moreLayout;
    private NoScrollViewPager viewPager;
    /**
     * Holds the live room request JSON from the last successful build in loadLiveData; it doubles
     * as the cache key that saveLocalData and the offline lookup match against.
     */
    private String requestKey;
    /**
     * Set from the "stream" field only when authority is not "0". The player, the floating window,
     * the full-screen activity and SpeedTestTask all read it, so before the first paid response it
     * is null.
     */
    private String streamUrl;
    /**
     * windowManager and floatWindowParams are assigned in initViews each time the screen is
     * rebuilt.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams floatWindowParams;
    private RelativeLayout singleChatLayout,chatLayout,audioAdvLayout,payLayout;
    private LinearLayout searchLayout,audioAdvCloseLayout,buttonLayout;
    private ImageView userPic,audioAdvImage,liveCoverImage;
    RelativeLayout userPicLayout,liveNoticeLayout;
    TextView singleChatBadge,liveNoticeText;
    /**
     * Filled from "open_url" by parseLiveInfo and handed to the pay web page by the button click
     * handler; null until the first successful parse.
     */
    private String openUrl;
    /**
     * The "authority" value from the last parse; "0" means the user has no access, so both
     * parseLiveInfo and the play observer show payLayout instead of starting the stream.
     */
    private String authority;
    private DanmakuView danmakuView;
    /**
     * Becomes true once the danmaku view reports prepared and has been started.
     */
    private boolean danmakuDrawn;
    private DanmakuContext danmakuContext;
  /**
   * Delay in milliseconds between two speed tests queued by speedTestHandler.
   */
  private final int refreshIntervalMs = 5000;

    /**
     * For message 1 it queues the next message 1 before running a SpeedTestTask, so once a first
     * message 1 is sent a test runs about every 5000 ms until removeMessages(1) in the completion
     * listener breaks the chain.
     */
    private Handler speedTestHandler=  new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //每5秒执行一次网络测速
                speedTestHandler.sendEmptyMessageDelayed(1, refreshIntervalMs);
                new SpeedTestTask().execute();
            }
        }
    };
    /**
     * These abstract classes are inner classes, so each instance is tied to the fragment that
     * created it; the static fields below hold whichever instances the latest initViews call made.
     */
    public abstract class AddDanmuListener{
    }
    public abstract class GetTouListener{
        /**
         * Implemented in initViews with an empty body.
         */
        public abstract void onTouReady();
    }
    public abstract class SetNumListener{
        /**
         * Receives an unread message count from outside this class; the implementation in
         * initViews hides the badge for 0 and shows the number otherwise.
         */
        public abstract void onNumSet(int windowInt);
    }
    /**
     * Static, so the fields are shared by every instance of the fragment and are overwritten by
     * each initViews call.
     */
    public static AddDanmuListener addDanmuListener;
    public static GetTouListener getTouListener;
    public static SetNumListener setNumListener;
    /**
     * Returns an empty Danmakus list, so the danmaku view starts with no preloaded items.
     */
    private BaseDanmakuParser danmakuParser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };
    /**
     * Stays false until the first successful parse; from then on every parse posts a chat room
     * refresh event before this flag is checked again.
     */
    private Boolean liveInfoLoaded = false; //是否已经加载过直播信息
    private String roomId = "";
    LinearLayout titleBarLayout;
    public WebView webView;
    private boolean showRemindPop = false;              //是否有提醒信息
    private boolean firstEntry = true;
    RelativeLayout userAvatarLayout;
    private TextView remindPopText;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    //返回一个boolean变量,如果Activity为空、正在结束或已被销毁,则返回true
    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 设置监听器
     */
    private void setClickListeners() {
        userPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLogin other than 0 means logged in; the player is paused first unless the
                // floating window is active, because it plays outside this screen then.
                if (sharedPreferences.getInt("isLogin", 0) != 0) {
                    if (!sharedPreferences.getBoolean("IS_PIP", false) && videoPlayer != null) {
                        if (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying()) {
                            videoPlayer.pause();
                        }
                    }
                    // Request code 0 makes onActivityResult restart the paused player when the
                    // user comes back.
                    startActivityForResultWithExtras(MyActivity.class, bundle,0);
                }else {
                    // only_see "0" (also the default) sends the user to login; any other value
                    // shows a non-cancellable dialog instead.
                    String only_see = sharedPreferences.getString("only_see","0");
                    if ("0".equals(only_see)) {
                        Bundle b = new Bundle();
                        startActivityWithExtras(MainLoginActivity.class, b);
                    } else {
                        //未登录用户展示未登录标签
                        ShowNoSeeFragmentDialog shno = ShowNoSeeFragmentDialog.newInstance(context);
                        shno.setCancelable(false);//点击外部不取消
                        shno.show(getActivity(). getSupportFragmentManager(), "PushSwitch");
                    }
                }
            }
        });
        // Pauses the player unless the floating window is active, then opens search after a 500 ms
        // delay, again with request code 0 so onActivityResult can resume playback on return.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //视频暂停
                if (!sharedPreferences.getBoolean("IS_PIP", false) && videoPlayer != null) {
                    if (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying()) {
                        videoPlayer.pause();
                    }
                }
                //延迟500毫秒后再跳转
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivityForResultWithExtras(SearchActivity.class, bundle,0);
                    }
                }, 500);
            }
        });

    }
    /**
     * 请求接口拿到头像右下角的气泡数量
     */
    private void requestHomeRemind() {
        String remindRequestString;
        try {
            remindRequestString = buildHomeRemindJson();
        } catch (Exception e) {
            e.printStackTrace();
            remindRequestString = null;
        }
        OkHttpUtils.postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url2))
                .content(remindRequestString)
                .build()
                .execute(new HomeRemindCallback());
    }
    /**
     * Network errors are ignored, so the avatar badge keeps its previous state until a later
     * request succeeds.
     */
    public class HomeRemindCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }
        @Override
        public void onResponse(String response, int id) {
            // Only result "0" updates the UI, and "type" picks the badge style; optString returns
            // "" for a missing type, which matches none of the three branches.
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    Log.e("TAG", "123SignInCallback="+object);
                    String result = object.getString("result");
                    if ("0".equals(result)) {
                        if(object.optString("type").equals("0")){
                            Log.v("TAG", "再判断更新是否该显示红点1=" + sharedPreferences.getString("version_red", ""));
                            Log.v("TAG", "再判断更新是否该显示红点2=" + sharedPreferences.getInt("AndroidVer", 0) + ";"
                                    + MyUtils.getLocalVersion(context));
                            // The avatar gets the red-dot background only when the stored
                            // AndroidVer is newer than the installed version and version_red is
                            // "1"; for example AndroidVer 12 against installed 11 with version_red
                            // "1" shows the dot, while 11 against 11 hides it.
                            if (sharedPreferences.getInt("AndroidVer", 0) > MyUtils.getLocalVersion(context)
                                    && !sharedPreferences.getString("version_red", "").equals("")
                                    && sharedPreferences.getString("version_red", "").equals("1")){
                                Log.v("TAG", "1111显示红点");
                                userAvatarLayout.setBackgroundResource(R.mipmap.img_home_userremind);
                            } else {
                                Log.v("TAG", "1111隐藏红点");
                                userAvatarLayout.setBackgroundResource(R.mipmap.img_home_user);
                            }
                            remindPopText.setVisibility(View.INVISIBLE);
                        }
                        else if(object.optString("type").equals("1")){
                            //隐藏小红点
                            userAvatarLayout.setBackgroundResource(R.mipmap.img_home_user);
                            // "data" is read as an int: 150 shows "99+", 7 shows "7" and 0 hides
                            // the text; a non-numeric value throws JSONException, which is caught
                            // below and also skips the LiveDataBus post.
                            if (object.getInt("data") != 0) {
                                if(object.getInt("data") > 99)
                                {
                                    remindPopText.setText("99+");
                                } else {
                                    remindPopText.setText(object.getString("data"));
                                }
                                System.out.println("getAllRemindNum_showRemindPop="+showRemindPop);
                                remindPopText.setVisibility(View.VISIBLE);
                            } else {        //暂无提醒信息就隐藏提醒信息
                                remindPopText.setVisibility(View.INVISIBLE);
                            }
                        }
                        else if(object.optString("type").equals("2")){
                            //显示小红点
                            userAvatarLayout.setBackgroundResource(R.mipmap.img_home_userremind);
                            remindPopText.setVisibility(View.INVISIBLE);
                        }
                        // Runs for any type once result is "0", forwarding explore_remind ("" when
                        // missing) to observers of juejingu_number.
                        LiveDataBus.get().with("juejingu_number").setValue(object.optString("explore_remind"));
                    }
                    else if ("2".equals(result)){
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * member_id falls back to "0" when none is stored; getActivity() must be non-null here, since
     * it is dereferenced directly.
     */
    public String buildHomeRemindJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "HomeRemind");
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        return msgObject.toString();
    }
    /**
     * A null bundle is allowed and simply starts the activity with no extras.
     */
    private void startActivityWithExtras(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    /**
     * An empty member_img keeps the default portrait; otherwise the background is cleared and
     * Glide loads a circle-cropped image. The cast requires context to be an Activity, which
     * onCreate sets from getActivity().
     */
    final void loadUserAvatar() {
        String memberImg = sharedPreferences.getString("member_img", "");
        if (!"".equals(memberImg)) {
            userPic.setBackgroundResource(android.R.color.transparent);
            if (!isActivityGone((Activity) context)) {
                Glide.with(context)
                        .load(memberImg)
                        .apply(new RequestOptions()
                                .transform(new GlideCircleTransform(context)))
                        .into(userPic);
            } else {
                userPic.setImageResource(R.mipmap.img_home_top_defportrait);
            }
        } else {
            userPic.setImageResource(R.mipmap.img_home_top_defportrait);
        }
    }
    /**
     * Rebuilds the whole screen: besides the first load from loadData, the refresh, pause and
     * play-event handlers call it again after releasing the player, so every step here has to
     * tolerate running more than once.
     */
    @SuppressLint("WrongConstant")
    private void initViews() {
        titleBarLayout = rootView.findViewById(R.id.ll_title_bar);
        //沉浸式状态栏，避免标题栏被状态栏遮挡
        TranslucentStatusUtil.initState(getActivity(), titleBarLayout);

        searchLayout = rootView.findViewById(R.id.linear_search);
        userPicLayout = rootView.findViewById(R.id.rela_userPic);
        userAvatarLayout = rootView.findViewById(R.id.rl_userPic);
        userPic = rootView.findViewById(R.id.img_userPic);
        loadUserAvatar();
        getTouListener=new GetTouListener() {
            @Override
            public void onTouReady() {
            }
        };
        singleChatLayout = rootView.findViewById(R.id.go_singlechat2);
        singleChatLayout.setOnClickListener(LiveFragment2022.this);
        chatLayout = rootView.findViewById(R.id.rl_home_chat);
        singleChatBadge = rootView.findViewById(R.id.tv_singlechat2);
        chatLayout.setBackgroundResource(R.mipmap.icp_live_chat);
        // WINDOW_INT holds the unread count; 0 hides the badge, and a stored 3 shows "3".
        if (sharedPreferences.getInt("WINDOW_INT",0) == 0) {        //未读消息数量为0则隐藏小红点
            singleChatBadge.setVisibility(View.GONE);
        } else {
            singleChatBadge.setVisibility(View.VISIBLE);
            singleChatBadge.setText(""+sharedPreferences.getInt("WINDOW_INT",0));
        }
        setNumListener=new SetNumListener() {       //接收未读消息数量
            @Override
            public void onNumSet(int windowInt) {
                if (windowInt == 0) {        //未读消息数量为0则隐藏小红点
                    singleChatBadge.setVisibility(View.GONE);
                } else {
                    singleChatBadge.setVisibility(View.VISIBLE);
                    singleChatBadge.setText(""+ windowInt);
                }
            }
        };
        remindPopText = rootView.findViewById(R.id.remind_pop_tv);
        moreLayout = rootView.findViewById(R.id.lin_table);
        viewPager = rootView.findViewById(R.id.vp_24);
        rootView.findViewById(R.id.lin_tab1).setOnClickListener(this);
        rootView.findViewById(R.id.lin_tab3).setOnClickListener(this);
        tabOneText = rootView.findViewById(R.id.tv_lab1);
        tabThreeText = rootView.findViewById(R.id.tv_lab3);
        tabOneLine = rootView.findViewById(R.id.line1);
        tabThreeLine = rootView.findViewById(R.id.line3);

        //视频播放器初始化
        videoPlayer = rootView.findViewById(R.id.video_player);

        videoPlayer.setPlayerType(111);

        // Passes false so the live stream is not resumed from a saved playback position.
        videoPlayer.continueFromLastPosition(false);
        videoPlayer.setBackgroundColor("#000000");
        videoController = new VideoPlayerController(getActivity(),false);
        Log.v("TAG",    "非全屏");
        videoController.setTopPadding(0);
        //直播横竖屏处理
        VideoPlayerController.ViewVerLive2022Listener viewVerLive2022Listener = VideoPlayerController.viewVerLive2022Listener;
        if (viewVerLive2022Listener != null) {
            viewVerLive2022Listener.changeView();
            }
        videoController.setLive2022(true);
        videoController.setTopVisibility(false);
        videoController.setTitle("");
        //视频操作监听事件 画中画 跳转全屏 刷新 弹幕 只听声音 暂停或播放
        videoController.setOnVideoRefreshListener(new OnVideoPipListener() {
            @Override
            public void onPip() {
                //画中画
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //检查是否有悬浮权限
                    if (!Settings.canDrawOverlays(getContext())) {

                        Toast.makeText(context,"请开启悬浮窗权限",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        startActivity(intent);
                    }else {

                        if (videoPlayer != null) {
                            if (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying()) {
                                videoPlayer.pause();
                            }
                        }
                        liveCoverImage.setVisibility(View.VISIBLE);
                        LiveUtils.initLive(getContext(), streamUrl,"LiveFragment2022");  //直播悬浮窗
                        // commit writes synchronously, so checks of IS_PIP made right after this
                        // already see the floating window as active.
                        editor.putBoolean("IS_PIP", true).commit();
                    }
                }
            }
        });

        // Pauses first and opens the full-screen activity 500 ms later; it is not started for a
        // result, so onResume is what restarts the player on return.
        videoController.setOnVideoRefreshListener(new OnVideoLive2022Listener() {
            @Override
            public void onLive2022Click() {
                Log.v("TAG","跳转全屏====");
                if (videoPlayer != null) {
                    if (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying()) {
                        videoPlayer.pause();
                    }
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Writes into the shared bundle, so the stream and from keys stay in it
                        // for later launches that reuse the same bundle.
                        bundle.putString("stream", streamUrl);
                        bundle.putString("from","LiveFragment2022");
                        startActivityWithExtras(Live2022FullVideoActivity.class,bundle);
                    }
                }, 500);


            }
        });
        // Refresh releases the player and rebuilds everything through initViews, which finds the
        // player view again and attaches a new controller.
        videoController.setOnVideoRefreshListener(new OnVideoRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新
                Log.v("TAG","刷新====");
                if (videoPlayer != null) {
                    videoPlayer.release();
                    videoPlayer=null;
                }
                initViews();
            }
        });
        videoController.setOnVideoDanmuListener(new OnVideoDanmuListener() {
            @Override
            public void onDanmuClick() {
                //弹幕开关
                Log.v("TAG","弹幕===="+sharedPreferences.getBoolean("DANMU_ISOPEN", true));
                // DANMU_ISOPEN defaults to true; each tap flips it and keeps the danmaku view
                // visibility and the controller icon in step, and initDanmaku reads the same key
                // on a rebuild.
                if(sharedPreferences.getBoolean("DANMU_ISOPEN", true)) {
                    danmakuView.setVisibility(View.GONE);
                    editor.putBoolean("DANMU_ISOPEN", false).commit();
                    videoController.setDanmuState(false);
                } else {
                    danmakuView.setVisibility(View.VISIBLE);
                    editor.putBoolean("DANMU_ISOPEN", true).commit();
                    videoController.setDanmuState(true);
                }
            }
        });
        videoController.setOnListenListener(new OnListenListener() {
            @Override
            public void onListen() {
                //只听
                Log.v("TAG","只听====");
            }
        });
        videoController.setOnLookTvListener(new OnLookTvListener() {
            @Override
            public void onLookTv() {
                //只听声音，显示遮罩层
                Log.v("TAG","只听声音 显示遮罩层====");
                // Shows the audio-only overlay; the close layout set up further down hides it
                // again.
                audioAdvLayout.setVisibility(View.VISIBLE);
            }
        });
        
        videoController.setOnPlayOrPauseListener(new OnPlayOrPauseListener() {
            @Override
            public void onPlayOrPause(boolean isPlaying) {
                //播放暂停监听
                Log.v("TAG","isPlaying="+isPlaying);
                // A pause report does not leave the player paused here: it is released and the
                // screen rebuilt through initViews.
                if (!isPlaying) {
                    if (videoPlayer != null) {
                        videoPlayer.release();
                        videoPlayer=null;
                    }
                    initViews();
                }
            }
        });
        videoController.setOnCompletedListener(new OnCompletedListener() {
            @Override
            public void onCompleted() {

                // Stops the recurring speed test, hides the notice and shows the cover image once
                // the stream ends.
                speedTestHandler.removeMessages(1);
                liveNoticeLayout.setVisibility(View.GONE);
                liveCoverImage.setVisibility(View.VISIBLE);
            }
        });
        videoController.setTvAndAudioVisibility(true,false);
        videoPlayer.setController(videoController);
        if (null!=streamUrl){//直播流
            Log.v("TAG","播放的流2="+streamUrl);
        }

        /*
         *************画中画***************
         */
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);       //获取WindowManager对象
        floatWindowParams = new WindowManager.LayoutParams();
        floatWindowParams.format = PixelFormat.RGB_565;    //设置窗体像素格式
        //接着设置WindowManager.LayoutParams相关属性
        final int sdkVersion = android.os.Build.VERSION.SDK_INT;
        Log.i("悬浮窗", "Build.VERSION.SDK_INT" + sdkVersion);
        // API 27 and above get TYPE_APPLICATION_OVERLAY; API 26 and below get TYPE_PHONE.
        if (sdkVersion > 26) {
            floatWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            floatWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        floatWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        floatWindowParams.flags =
                //悬浮窗不获取焦点
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //初始的坐标设置和宽高设置
        floatWindowParams.width = 600;
        floatWindowParams.height = 350;
        floatWindowParams.x = 100;    //左右坐标 ，左上角为坐标原点 右为正方向
        floatWindowParams.y = 600;     //上下坐标，左上角为坐标原点  下为正方向

        liveCoverImage = rootView.findViewById(R.id.rl_adv);
        liveNoticeLayout = rootView.findViewById(R.id.rl_live_notice);
        liveNoticeText = rootView.findViewById(R.id.tv_live_notice);

        payLayout = rootView.findViewById(R.id.go_pay);                 //去付费
        buttonLayout = rootView.findViewById(R.id.ll_button);

        // Opens the pay web page with openUrl, which is null if no live room response has been
        // parsed yet.
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开启新的Activity
                Intent intent = new Intent(context, TeacherIntroPayWebActivity.class);
                //创建Bundle对象
                Bundle bundle = new Bundle();
                bundle.putString("url", openUrl);
                //将bundle赋给intent
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        audioAdvLayout = rootView.findViewById(R.id.rl_adv_audio);          //只听声音的遮罩层
        audioAdvImage = rootView.findViewById(R.id.iv_adv_audio);           //只听声音的图片
        // DiskCacheStrategy.RESOURCE stores the decoded GIF on disk, so later loads skip decoding.
        Glide.with(this).asGif()
                .load(R.drawable.live2022_audio)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(audioAdvImage);
        audioAdvCloseLayout = rootView.findViewById(R.id.ll_adv_audio);     //关闭只听声音的遮罩层
        audioAdvCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioAdvLayout.setVisibility(View.GONE);
            }
        });

        // Removes any floating player still shown by LiveUtils each time the screen is rebuilt.
        if (getContext() != null) {
            LiveUtils.remove(getContext());
        }
        //监听判断视频播放还是暂停
        LiveDataBus.get().with("LiveFragment2022_play", Boolean.class).removeObservers(this);
        LiveDataBus.get().with("LiveFragment2022_play", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isWindowsShow) {
                // true rebuilds the player unless the floating window is active; false replays the
                // live state only while the page is visible and not in the floating window.
                if (isWindowsShow){
                    System.out.println("LiveFragment2022_play_true");
                    if (!sharedPreferences.getBoolean("IS_PIP", false)) {
                        if (videoPlayer != null) {
                            videoPlayer.release();
                            videoPlayer=null;
                        }
                        liveCoverImage.setVisibility(View.GONE);
                        initViews();
                    }
                }else {
                    if (userVisible) {
                        System.out.println("LiveFragment2022_play_false");
                        if (!sharedPreferences.getBoolean("IS_PIP", false)) {
                            // authority "0" only shows the pay overlay; otherwise
                            // SOCKET_SERVICE_STATUS "0" (also the default) starts playback and any
                            // other value shows the cover.
                            if ("0".equals(authority)) {
                                payLayout.setVisibility(View.VISIBLE);
                            } else {
                                payLayout.setVisibility(View.GONE);

                                System.out.println("LiveFragment2022_play_false"+sharedPreferences.getString("SOCKET_SERVICE_STATUS","0"));
                                if ("0".equals(sharedPreferences.getString("SOCKET_SERVICE_STATUS","0"))){      //正在直播
                                    liveNoticeLayout.setVisibility(View.GONE);
                                    liveCoverImage.setVisibility(View.GONE);
                                    if (null!=streamUrl){//直播流
                                        Log.v("TAG","播放的流2="+streamUrl);
                                        if(userVisible) {
                                            if (!sharedPreferences.getBoolean("IS_PIP", false)) {
                                                // Plays SOCKET_SERVICE_STREAM, falling back to
                                                // streamUrl; when getCurrentState returns 0 the
                                                // player is started, and any other state is paused
                                                // and then restarted.
                                                videoPlayer.setUp(sharedPreferences.getString("SOCKET_SERVICE_STREAM", streamUrl), null);
                                                if (videoPlayer.getCurrentState() == 0) {
                                                    videoPlayer.start();
                                                } else {
                                                    videoPlayer.pause();
                                                    videoPlayer.restart();
                                                }
                                            }
                                    }
                                }} else {       //未开播
                                    liveNoticeLayout.setVisibility(View.GONE);
                                    liveCoverImage.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                }
            }
            }
        });

        //刷新首页
        LiveDataBus.get().with("CangbaolouFragment_Reselect", Boolean.class).removeObservers(this);
        // Both branches call loadLiveData(onlineMode), so isFlush does not change the outcome; the
        // live data reload is skipped while the floating window is active, but the remind request
        // is always sent.
        LiveDataBus.get().with("CangbaolouFragment_Reselect", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isFlush) {
                System.out.println("CangbaolouFragment_Reselect"+ isFlush);
                if (!sharedPreferences.getBoolean("IS_PIP", false)) {        //画中画开启时不刷新直播信息
                    if (isFlush) {
                        loadLiveData(onlineMode);
                    } else {
                        loadLiveData(onlineMode);
                    }
                }
                requestHomeRemind();//添加小红点提示
            }
        });

        // The danmaku view is set up last, after the controller listeners that toggle it are
        // registered.
        initDanmaku();
        addDanmuListener=new AddDanmuListener() {
        };
        webView = rootView.findViewById(R.id.wv);
    }

    //初始化弹幕
    public void initDanmaku() {
        danmakuView = rootView.findViewById(R.id.danmaku_view);
        //弹幕监听事件
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void danmakuShown(BaseDanmaku baseDanmaku) {

            }
            @Override
            public void drawingFinished() {

            }
            @Override
            public void prepared() {
                // Drawing starts only after the view reports prepared, which follows the prepare
                // call below.
                danmakuDrawn = true;
                danmakuView.start();
            }
            @Override
            public void updateTimer(DanmakuTimer danmakuTimer) {

            }
        });
        danmakuView.enableDanmakuDrawingCache(true);
        //弹幕配置
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(2, 3f);
        // Duplicate merging is turned off, so identical items each appear instead of being
        // collapsed into one, and text is scaled to 1.2.
        danmakuContext.setDuplicateMergingEnabled(false);
        danmakuContext.setScaleTextSize(1.2f);
        //在当前视图中设置解析器和弹幕配置
        danmakuView.prepare(danmakuParser, danmakuContext);
        Log.v("TAG","第一次进入判断弹幕打开状态="+sharedPreferences.getBoolean("DANMU_ISOPEN", true));
        //判断弹幕是否关闭了
        if(sharedPreferences.getBoolean("DANMU_ISOPEN", true)) {
            danmakuView.setVisibility(View.VISIBLE);
        } else {
            danmakuView.setVisibility(View.GONE);
        }
    }
    /**
     * Upserts the cached reply keyed by the request string: when rows match, the first row's id is
     * reused for an update; otherwise a row is inserted with a null id.
     */
    public void saveLocalData(String request, String result) {
        List<LocalData> localDataList = getLocalDataDao().
                queryBuilder().
                where(LocalDataDao.
                        Properties.Request.eq(request))
                .build().list();
        if (localDataList.size() > 0) {
            //更新
            LocalData local = new LocalData(localDataList.get(0).getId(), localDataList.get(0).getRequest(), result);
            getLocalDataDao().update(local);
        } else {
            //插入
            LocalData local = new LocalData(null, request, result);
            getLocalDataDao().insert(local);
        }
    }

    /**
     * Serves the shared fragments list; each page title is empty.
     */
    private class MyPagerAdapter2 extends FragmentStatePagerAdapter {
        public MyPagerAdapter2(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    //网络测速
    public class SpeedTestTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            SpeedTestSocket speedTestSocket = new SpeedTestSocket();
            speedTestSocket.addSpeedTestListener(new ISpeedTestListener() {
                @Override
                public void onCompletion(SpeedTestReport report) {
                    Log.v("speedtest", "[COMPLETED] rate in octet/s : " + report.getTransferRateOctet());
                    Log.v("speedtest", "[COMPLETED] rate in bit/s   : " + report.getTransferRateBit());
                }

                @Override
                public void onProgress(float percent, SpeedTestReport report) {
                    Log.v("speedtest", "[PROGRESS] progress : " + percent + "%");
                    Log.v("speedtest", "[PROGRESS] rate in octet/s : " + report.getTransferRateOctet());
                    Log.v("speedtest", "[PROGRESS] rate in bit/s   : " + report.getTransferRateBit());
                }

                @Override
                public void onError(SpeedTestError speedTestError, String errorMessage) {
                    Log.v("speedtest", "[onError]   : " + errorMessage);
                }
            });
            speedTestSocket.startDownload(streamUrl);
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_tab1:
                viewPager.setCurrentItem(0);
                resetTabColors();
                tabOneText.setTextColor(Color.parseColor("#ff5151"));
                tabOneLine.setVisibility(View.VISIBLE);
                break;
            case R.id.lin_tab3:
                viewPager.setCurrentItem(1);
                resetTabColors();
                tabThreeText.setTextColor(Color.parseColor("#ff5151"));
                tabThreeLine.setVisibility(View.VISIBLE);
                break;

            case R.id.go_singlechat2:
                NetWork.checkBindPhoneThenChat(context, "");
                chatLayout.setBackgroundResource(R.mipmap.icp_live_chat);
                singleChatBadge.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    /**
     * Greys both tab labels and hides both underlines, so callers then highlight only the selected
     * tab.
     */
    private void resetTabColors() {
        tabOneText.setTextColor(Color.parseColor("#888888"));
        tabThreeText.setTextColor(Color.parseColor("#888888"));
        tabOneLine.setVisibility(View.INVISIBLE);
        tabThreeLine.setVisibility(View.INVISIBLE);
    }
    /**
     * Static, so every instance reads and writes the same flags; loadData needs viewInflated true
     * and dataFetched false before it builds the screen.
     */
    public static boolean viewInflated;     //界面是否已创建
    public static boolean dataFetched;
    private LinearLayout rootView;
    /**
     * requestKey is updated only when the JSON builds, so after a failed build it keeps the
     * previous key. Online mode posts at once. Otherwise a cached reply is parsed through
     * onLiveInfoReceived, a cache miss posts only if connected, and offline with no cache nothing
     * happens.
     */
    private void loadLiveData(String mode) {
        Log.v("TAG","initData");
        String requestString;
        try {
            requestString = buildLiveRoomJson();
            requestKey = requestString;
        } catch (Exception e) {
            e.printStackTrace();
            requestString = null;
        }
        if (mode.equals(onlineMode)) {
            OkHttpUtils.postString()
                    .mediaType(Constants.formUrlEncodedType)
                    .url(getResources().getString(R.string.new_url2))
                    .content(requestString)
                    .build()
                    .execute(new MyStringCallback());
        } else {
            List<LocalData> localDataList = getLocalDataDao().
                    queryBuilder().
                    where(LocalDataDao.
                            Properties.Request.eq(requestKey))
                    .build().list();
            // A cache hit shows the stored reply first; onLiveInfoReceived then refetches online
            // when connected.
            if (localDataList.size() > 0) {
                onLiveInfoReceived(localDataList.get(0).getResult());
            } else {
                if (connected) {
                    try {
                        OkHttpUtils.postString()
                                .mediaType(Constants.formUrlEncodedType)
                                .url(getResources().getString(R.string.new_url2))
                                .content(requestString)
                                .tag(buildLiveRoomJson())
                                .build()
                                .execute(new MyStringCallback());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Errors only dismiss the loading dialog; a response is parsed, cached and logged, and the
     * finally block sets dataFetched even when the response is null or parsing throws.
     */
    class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            if (null != loading) {
                loading.dismiss();
            }
        }
        @Override
        public void onResponse(String response, int id) {
            try {
                if (response != null) {
                    try {
                        parseLiveInfo(response);
                        // The raw response is cached under requestKey, so the next offline
                        // loadLiveData call can replay it.
                        saveLocalData(requestKey, response);
                        Log.v("TAG","hp_online_json="+response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                if (null != loading) {
                    loading.dismiss();
                }
                dataFetched = true;
            }
        }
    }
    /**
     * Parses the cached reply, then requests fresh data when connected so the cached view is
     * replaced.
     */
    public void onLiveInfoReceived(String result) {
        parseLiveInfo(result);
        if (connected) {
            //联网时重新获取直播间信息
            loadLiveData(onlineMode);
        }
    }
    //解析直播信息
    public void parseLiveInfo(String response) {
        try{
            JSONObject object = new JSONObject(response);
            Log.v("TAG","live2022_online_json="+object);
            String result = object.getString("result");
            if ("0".equals(result)) {
                JSONObject jsonObject = object.getJSONObject("data");
                openUrl = jsonObject.optString("open_url");
                editor.putString("getTeacherInfo_hot_cover", jsonObject.optString("open_url")).commit();
                authority = jsonObject.optString("authority");
                if ("0".equals(jsonObject.optString("authority"))) {    //没有权限显示去付费
                    payLayout.setVisibility(View.VISIBLE);
                } else {        //已经付费
                    payLayout.setVisibility(View.GONE);
                    // optString returns "" for a missing key, so after this assignment the null
                    // check below always passes.
                    streamUrl = jsonObject.optString("stream");     //直播流
                    videoController.setLiveTime(jsonObject.optString("live_notice"));        //直播通知
                    liveNoticeText.setText(jsonObject.optString("live_notice"));        //直播通知
                    // Missing or failing cover images fall back to the default live background.
                    Glide.with(context)
                            .load(jsonObject.optString("cover_img"))
                            .apply(new RequestOptions().error(R.mipmap.img_live_top_bg))
                            .into(liveCoverImage);

                    if ("0".equals(jsonObject.optString("status"))) {              //正在直播
                        liveNoticeLayout.setVisibility(View.GONE);
                        liveCoverImage.setVisibility(View.GONE);

                        if (null!=streamUrl){//直播流
                            Log.v("TAG","播放的流2="+streamUrl);
                            if(userVisible) {
                                if (!sharedPreferences.getBoolean("IS_PIP", false)) {
                                    videoPlayer.setUp(streamUrl, null);
                                    if(videoPlayer.getCurrentState() == 0){
                                        videoPlayer.start();
                                    }else {
                                        videoPlayer.restart();
                                    }
                                }
                        }
                        }
                    } else {       //未开播
                        liveNoticeLayout.setVisibility(View.GONE);
                        liveCoverImage.setVisibility(View.VISIBLE);
                    }
                }

                // On any parse after the first, observers of
                // ChatRoomLive2022Fragment_flush_regYxMember are told to refresh.
                if (liveInfoLoaded) {
                    //刷新云信id
                    LiveDataBus.get().with("ChatRoomLive2022Fragment_flush_regYxMember").setValue(true);
                }


                if (!liveInfoLoaded) {
                    liveInfoLoaded = true;
                }
                // Stored on every successful parse, so the value from the latest reply overwrites
                // the saved one.
                editor.putString("YUNXIN_ID", jsonObject.optString("yunxin_id")).commit();
                roomId = jsonObject.optString("room_id");

                //只在首次加载时添加子页面，避免重复添加
                if (fragments.isEmpty()) {
                    fragments.add(new ChatRoomLive2022Fragment(jsonObject.optString("room_id"),jsonObject.optString("wyim_roomid"),jsonObject.optString("yunxin_id"),jsonObject.optString("live_welcome")));
                    fragments.add(new TeacherAlbumFragment(jsonObject.optString("anchor_id")));
                }

                //默认切到第一页
                viewPager.setAdapter(new MyPagerAdapter2(getChildFragmentManager()));
                viewPager.setNoScroll(true);
                viewPager.setCurrentItem(0);
                resetTabColors();
                tabOneText.setTextColor(Color.parseColor("#ff5151"));
                tabOneLine.setVisibility(View.VISIBLE);
                // show_more "0" hides the more layout; any other value, including a missing key,
                // shows it.
                if ("0".equals(jsonObject.optString("show_more"))){
                    moreLayout.setVisibility(View.GONE);
                } else{
                    moreLayout.setVisibility(View.VISIBLE);
                }
            } else if ("2".equals(result)){
            }
        } catch (JSONException e) {
            System.out.println("live2022_online_json="+e);
            e.printStackTrace();
        } finally {
            // The loading dialog is dismissed whether parsing succeeded or threw.
            if (null != loading) {
                loading.dismiss();
            }
        }
    }
    /**
     * Besides the fields sent for HomeRemind, adds store_id from the client string resource; the
     * result is also the cache key stored in requestKey.
     */
    public String buildLiveRoomJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getLiveRoomInfo");
        msgObject.put("member_id", sharedPreferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getActivity().getApplicationContext()));
        msgObject.put("store_id", getResources().getString(R.string.client));
        Log.v("TAG","msgObject="+msgObject.toString());
        return msgObject.toString();
    }
    @Override
    protected void loadData() {
        if (viewInflated && userVisible && !dataFetched) {
            initViews();
            setClickListeners();
        }
    }
    //带参数跳转并等待返回结果
    public void startActivityForResultWithExtras(Class<?> cls, Bundle bundle,int requestcode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestcode);
    }
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if(!sharedPreferences.getBoolean("IS_PIP", false)) {          //非画中画模式
                if (videoPlayer!= null) {
                    if(videoPlayer.isPaused() || videoPlayer.isBufferingPaused()){
                        videoPlayer.restart();
                    }
                }
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        context = getActivity();
        setRetainInstance(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInflated = true;
        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_live_2022, container, false);
            viewInflated = true;
            loadData();
        } else if (danmakuView == null && videoController != null) {
            initDanmaku();
        }
        // A view can have only one parent, so the retained layout is detached from its old
        // container before it is returned.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewInflated = false;
        dataFetched = false;
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
            danmakuContext = null;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        //弹幕
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }

        if(!sharedPreferences.getBoolean("IS_PIP", false)) {          //非画中画模式
            if (videoPlayer!= null) {
                if(videoPlayer.isPreparing() || videoPlayer.isPlaying()  || videoPlayer.isBufferingPlaying()){     //增加是否播放中的判断
                    System.out.println("LiveFragment2022onpause");
                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        //弹幕
        if (danmakuView != null && danmakuView.isPrepared()  && danmakuView.isPaused()) {

            danmakuView.resume();
        }
        if(!sharedPreferences.getBoolean("IS_PIP", false) && userVisible) {          //非画中画模式
        if (videoPlayer!= null) {
            if(videoPlayer.isPaused() || videoPlayer.isBufferingPaused()){
                videoPlayer.restart();
                System.out.println("LiveFragment2022onResume");
            }
        }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @SuppressLint("SuspiciousIndentation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!viewInflated) {
            // 未初始化界面时直接返回
            return;
        }
        //判断 是不是在当前Activity上
        if (!isAdded()) {
            // 未与Activity建立关联时不处理
        } else {
            if (!isVisibleToUser) { //不可见
                if (dataFetched) {
                    try {
                        if (null != context) {
                            if (ApplicationClass.getInstance().mMyBinder != null) {
                                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if(!sharedPreferences.getBoolean("IS_PIP", false)) {          //非画中画模式
                        if (videoPlayer!= null) {
                            if(videoPlayer.isPreparing() || videoPlayer.isPlaying()  || videoPlayer.isBufferingPlaying()){     //增加是否播放中的判断
                                videoPlayer.pause();
                                System.out.println("LiveFragment2022不可见");
                            }
                        }
                    }

                }

            } else {        //可见
                //加载聊天室信息
                try {
                    if (null != context) {
                        if (ApplicationClass.getInstance().mMyBinder != null) {
                            // The live room JSON is sent through the application's binder, the
                            // same channel the leave message above uses.
                            ApplicationClass.getInstance().mMyBinder.sendMessage(buildLiveRoomJson().toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(!sharedPreferences.getBoolean("IS_PIP", false)) {          //非画中画模式
                    if (videoPlayer != null) {
                        if (videoPlayer.isPaused() || videoPlayer.isBufferingPaused()) {
                            videoPlayer.restart();
                            System.out.println("LiveFragment2022可见");
                        }
                    }
                } else {
                    // While the floating window is active, it is closed only when
                    // LiveUtils.from_all names the chat room word activity.
                    if("TeacherIntroChatRoomWordActivity".equals(LiveUtils.from_all)){
                        if (null != getContext()) {     //关闭聊天页开启的画中画
                            LiveUtils.remove(getContext());
                        }
                    }
                }
            }
            System.out.println("IS_PIP="+sharedPreferences.getBoolean("IS_PIP", false));
        }
    }
}
