/*
 * Plays the episodes of one album in a GSY video player and shows each episode's name, description
 * and play count. initData binds the views and calls loadAlbumInfo, and MyStringCallback decrypts
 * the AES-encrypted reply into videoList, picks currentPosition and calls startPlayback. Taps in
 * either episode list go through selectEpisode, and completion in portrait advances in
 * onAutoComplete; both keep currentPosition, currentInfoId and the VIDEOLIST_POSITION preference
 * in step. The back paths save the playback offset under a key built from member_id and
 * currentInfoId, which startPlayback reads to resume. When hothitOpen is "0", paid episodes show
 * payLayout instead of playing.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.norlemex.illdvm.baijiacaifu.adapter.TeacherAlbumVideoList2Adapter;
import com.norlemex.illdvm.baijiacaifu.adapter.TeacherAlbumVideoListXuanJiRecyclerViewAdapter;
import com.norlemex.illdvm.baijiacaifu.custom.MyToast;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.TeacherAlbumVideoDetailModel;
import com.norlemex.illdvm.baijiacaifu.model.VideoBusyAlbumModel;
import com.norlemex.illdvm.baijiacaifu.myRecyclerView.TopSmoothScroller;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.HomeKeyWatcher;
import com.norlemex.illdvm.baijiacaifu.utils.LiveUtils;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.utils.cgUntils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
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
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;

public class TeacherAlbumInfoVideoListActivity2 extends BaseActivityNoNight {

    /**
     * Extras from the launching intent. infoId is matched against each episode's info_id to choose
     * the starting episode, and all three values go into the album request.
     */
    private String infoId;
    private String albumId;
    private String anchorId;
    /**
     * Package-visible so PlaybackSpeedViewListener can set its speed. The back paths release it
     * and set it to null, so several later paths check for null.
     */
    StandardGSYVideoPlayer videoPlayer;
    private OrientationUtils orientationUtils;
    boolean isPaused = false;
    /**
     * Set by onPrepared; onDestroy releases the player only when this is true.
     */
    boolean isPrepared = false;
    /**
     * Tracked from the enter and quit fullscreen callbacks. While it is true, onAutoComplete does
     * not advance and the back key is passed to super.
     */
    boolean isFullscreen = false;
    /**
     * Rebuilt empty by each loadAlbumInfo and filled in server order. Indexes into it are the
     * positions used by both episode adapters.
     */
    List<TeacherAlbumVideoDetailModel> videoList;
    /**
     * Equals videoList.size() after a successful load, and onAutoComplete wraps around at this
     * count.
     */
    int totalEpisodes = 0;
    private TopSmoothScroller topScroller;
    /**
     * Info id of the episode now set up. It forms the last part of the saved-offset key, so it
     * must change whenever the player switches episode.
     */
    private String currentInfoId;
    private View blackBackground;
    private RecyclerView episodeRecycler;
    private TextView videoNameText;
    private TextView contentTitleText;
    private TextView contentDescText;
    private TextView updateText;
    /**
     * Starting translationY of contentLayout, read once in initData and passed to the slide-away
     * calls.
     */
    private float contentHiddenY;
    private LinearLayout contentLayout;
    private TextView episodeCountText;
    private TextView playCountText;
    private TextView descText;
    /**
     * Starting translationY of listLayout, passed to the call that slides the episode list back
     * in.
     */
    private float listHiddenY;
    private RelativeLayout listLayout;
    private LinearLayout markLayout;
    private ScrollView contentScroll;
    private LinearLayout contentHideLayout;
    private LinearLayout listHideLayout;
    private GridView episodeGrid;
    private TeacherAlbumVideoList2Adapter gridAdapter;
    private HomeKeyWatcher homeKeyWatcher;
    private boolean homePressed;
    private TeacherAlbumVideoListXuanJiRecyclerViewAdapter episodeAdapter;
    /**
     * Index into videoList of the episode on screen. It is written by the load callback,
     * selectEpisode, updateSelection and onAutoComplete, and saved as VIDEOLIST_POSITION by
     * selectEpisode and onAutoComplete.
     */
    int currentPosition = 0;
    /**
     * Set when the album request returns result "4"; the next onResume reloads the album and
     * clears it.
     */
    private boolean needRefresh = false;
    /**
     * Duration in milliseconds handed to every slide animation call.
     */
    private long animDuration = 500L;
    private final int slideDuration = 1000;
    private RelativeLayout payLayout;
    private ImageButton leftButton;
    private TextView centerTitle;
    private ImageView serviceButton;
    private ImageView backButton;
    int requestCode = 111;
    /**
     * hothit_isopen from the album reply; "0" keeps episodes whose is_free is "1" behind payLayout
     * instead of playing them.
     */
    String hothitOpen;
    private RelativeLayout titleLayout;
    private RelativeLayout mainLayout;
    private TextView titleText;
    private LinearLayout buttonLayout;
    private LinearLayoutManager episodeLayoutManager;
    private RecyclerView busyAlbumRecycler;
    private Type busyAlbumType;
    private boolean firstLaunch = true;
    /**
     * Level lv from the authority reply, also stored as MY_LEVEL.
     */
    private int memberLevel;

    /**
     * Static holders given empty instances in initData and cleared in onDestroy.
     */
    public static GetInitListener initListener;
    public static ChangeIsLoadData changeLoadDataHolder;
    /**
     * Static, so it is shared by every instance of this activity. It is set in onPlayError,
     * cleared when startPlayback starts an episode, and checked in onAutoComplete.
     */
    private static boolean playErrorOccurred;

    @Override
    public void startActivityWithExtras(Class<?> cls, Bundle bundle) {
        // Starts cls from this activity; a null bundle starts it with no extras.
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_teacher_album_quality_video2);
    }

    @Override
    public void initData() {
        // Each launch resets the stored value that the speed dialog reads to normal speed; this
        // line does not itself call setSpeed on the player.
        editor.putString("SPEED_SHARE_VAL", "1.0").commit();// 当前播放速度
        // homePressed is reset to false after the listener is registered and before watching
        // starts, so only a press after startWatch sets it.
        homeKeyWatcher=new HomeKeyWatcher(this);
        homeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener(){
            public void onHomePressed(){
                homePressed=true;
                System.out.println("pressedHome_Listener="+homePressed);
            }
        });
        homePressed=false;
        homeKeyWatcher.startWatch();
        // The intent must carry extras. "id" selects the starting episode, and all three ids are
        // sent by buildAlbumInfoRequest.
        Intent data = getIntent();
        Bundle values = data.getExtras();
        infoId = values.getString("id");
        albumId = values.getString("album_id");
        anchorId = values.getString("anchor_id");
        if(context!=null) {
            LiveUtils.remove(this.getApplicationContext());
        }
        // The player has to exist before the back handlers below and the load callback use it.
        initVideoPlayer(requestCode);//竖屏
        titleLayout = (RelativeLayout) findViewById(R.id.title_relative_1);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("TAG","返回====");
                if(videoPlayer!=null){
                    // Saves the current offset under member id +
                    // "_TeacherAlbumInfoVideoListActivity_" + currentInfoId; for example, member
                    // "42" and episode "7" give "42_TeacherAlbumInfoVideoListActivity_7".
                    // startPlayback reads the same key to resume, and member_id falls back to "0"
                    // when absent.
                    editor.putLong(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId, videoPlayer.getCurrentPositionWhenPlaying()).commit();
                    System.out.println(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId+"="+videoPlayer.getCurrentPositionWhenPlaying());
                }
                // Drops pending what=1 messages on the inherited handler before the player is
                // released.
                handler.removeMessages(1);
                if (videoPlayer != null) {
                    videoPlayer.release();
                    videoPlayer = null;
                }
                MyUtils.fromJpush(TeacherAlbumInfoVideoListActivity2.this);
            }
        });
        serviceButton = (ImageView) findViewById(R.id.pic_right_btn);
        serviceButton.setVisibility(View.VISIBLE);
        serviceButton.setImageResource(R.mipmap.ico_top_customerservice);
        serviceButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                NetWork.checkBindPhoneThenChat(TeacherAlbumInfoVideoListActivity2.this, "");
            }
        });
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(getIntent().getStringExtra("series_name"));
        //限制内容个数和每行字的个数来限制最大宽度
        titleText.setEms(13);
        payLayout = (RelativeLayout) findViewById(R.id.go_pay);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeacherIntroPayWebActivity.class);
                Bundle data = new Bundle();
                // The page URL comes from the getTeacherInfo_hot_cover preference, or "0" when it
                // was never stored.
                data.putString("url", preferences.getString("getTeacherInfo_hot_cover", "0"));
                intent.putExtras(data);
                context.startActivity(intent);
            }
        });
        mainLayout=(RelativeLayout)findViewById(R.id.rela_main);

        centerTitle = (TextView) findViewById(R.id.title_tv);

        leftButton = (ImageButton) findViewById(R.id.title_left_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true return from VideoPlayerManager ends the handling here.
                if (VideoPlayerManager.instance().onBackPressed()) {
                    return;
                }
                // Closes an open episode list first, then an open content panel. Only when neither
                // is showing does it save the offset and leave, which matches the order in
                // onBackPressed.
                if(listLayout.getVisibility()==View.VISIBLE){
                    cgUntils.AniTranslationY_hide(animDuration, contentHiddenY, 2000.0F ,listLayout);//向下滑走
                } else if(contentLayout.getVisibility()==View.VISIBLE){
                    cgUntils.AniTranslationY_hide(animDuration, contentHiddenY, 2000.0F , contentLayout);//向下滑走
                } else {
                    if(videoPlayer!=null){
                        editor.putLong(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId, videoPlayer.getCurrentPositionWhenPlaying()).commit();
                        System.out.println(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId+"="+videoPlayer.getCurrentPositionWhenPlaying());
                    }
                    MyUtils.fromJpush(TeacherAlbumInfoVideoListActivity2.this);
                }
            }
        });
        blackBackground = findViewById(R.id.bg_black);
        videoNameText = (TextView) findViewById(R.id.txt_videoName);
        contentScroll = (ScrollView) findViewById(R.id.scr);
        contentLayout = (LinearLayout) findViewById(R.id.liearn_content);
        contentTitleText = (TextView) findViewById(R.id.txt_contentTitle);
        contentHideLayout = (LinearLayout) findViewById(R.id.img_content_hide);
        contentDescText = (TextView) findViewById(R.id.txt_xiangContent);
        updateText = (TextView) findViewById(R.id.txt_zhang);
        // Read before any animation runs, so it holds the layout's resting translation.
        contentHiddenY = contentLayout.getTranslationY();
        contentHideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cgUntils.AniTranslationY_hide(animDuration, contentHiddenY, 2000.0F, contentLayout);//向下滑走
            }
        });
        playCountText = (TextView) findViewById(R.id.txt_con);
        descText = (TextView) findViewById(R.id.txt_content);
        episodeCountText = (TextView) findViewById(R.id.txt_xuanji);
        episodeRecycler = (RecyclerView) findViewById(R.id.rc_xuanji);
        episodeLayoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        episodeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topScroller = new TopSmoothScroller(this);
        episodeRecycler.setLayoutManager(episodeLayoutManager);
        // The listener reads listLayout and listHiddenY only when tapped, after both are assigned
        // below.
        episodeCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cgUntils.AniTranslationY_show(animDuration,2000.0F,listHiddenY,listLayout);//向上滑出
            }
        });
        listLayout = (RelativeLayout) findViewById(R.id.liearn_list);
        listHiddenY = listLayout.getTranslationY();
        listHideLayout = (LinearLayout) findViewById(R.id.img_list_hide);
        listHideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cgUntils.AniTranslationY_hide(animDuration, contentHiddenY, 2000.0F ,listLayout);//向下滑走
            }
        });
        episodeGrid = (GridView) findViewById(R.id.gridView);
        markLayout = (LinearLayout) findViewById(R.id.linear_mark);
        busyAlbumType = new TypeToken<List<VideoBusyAlbumModel>>(){}.getType();
        busyAlbumRecycler=(RecyclerView)findViewById(R.id.rc_Busy_Album);
        busyAlbumRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // Starts the asynchronous album request; the player is set up and started only in
        // MyStringCallback.
        loadAlbumInfo();//请求数据

        initListener = new GetInitListener(){};
        changeLoadDataHolder = new ChangeIsLoadData(){};

    }


    // 初始化播放器；竖屏播放完成后自动切换到下一个视频
    private void initVideoPlayer(int requestCode) {
        videoPlayer = findViewById(R.id.video_player);//控件初始化
        videoPlayer.setIsTouchWiget(true);

        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);//设置返回键

        orientationUtils = new OrientationUtils(this, videoPlayer);//设置旋转
        // Rotation is not followed automatically; the fullscreen button calls resolveByClick
        // before it opens the window fullscreen.
        orientationUtils.setEnable(false);

            videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orientationUtils.resolveByClick();
                    videoPlayer.startWindowFullscreen(TeacherAlbumInfoVideoListActivity2.this, true, true);
                }
            });

        videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {
                isPrepared = true;
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                System.out.println("onPlayError_onClickStartError=" + objects.toString());
            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                System.out.println("onPlayError_onAutoComplete=" + objects.toString());
                // Once a play error has been recorded for the current episode, completion no
                // longer advances the playlist.
                if (playErrorOccurred) {
                    return;
                }
                System.out.println("onCompleted");
                //如果是竖屏播放那么就进行自动切换下一篇
                if (!isFullscreen) {
                    // Advances in place rather than through selectEpisode, and the position wraps:
                    // with totalEpisodes 5 and currentPosition 4, the test 4 + 1 < 5 fails and
                    // playback restarts at 0. Unlike startPlayback, this path applies no saved
                    // offset and does not clear playErrorOccurred.
                    if (videoList != null && videoList.size() > 0) {
                        //播放列表自动下一篇
                        if (currentPosition + 1 < totalEpisodes) {
                            currentPosition++;
                        } else {
                            currentPosition = 0;//播放完毕，从第一个开始循环播放
                        }
                        // Persisted so that a reload whose id matches no episode can restore this
                        // index.
                        editor.putInt("VIDEOLIST_POSITION",currentPosition).commit();
                        videoPlayer.setUp(videoList.get(currentPosition).getInfo_video(), true, videoList.get(currentPosition).getInfo_name());
                        currentInfoId=videoList.get(currentPosition).getInfo_id();
                        // Same pay gate as startPlayback: a paid episode with hothitOpen "0" shows
                        // payLayout and hides the player without starting it.
                        if ("1".equals(videoList.get(currentPosition).getIs_free())) {//1.付费；0.免费
                            if ("0".equals(hothitOpen)) {
                                payLayout.setVisibility(View.VISIBLE);
                                videoPlayer.setVisibility(View.GONE);
                            } else {
                                payLayout.setVisibility(View.GONE);
                                videoPlayer.setVisibility(View.VISIBLE);
                                videoPlayer.startPlayLogic();// 开始播放
                            }
                        } else {
                            payLayout.setVisibility(View.GONE);
                            videoPlayer.setVisibility(View.VISIBLE);
                            videoPlayer.startPlayLogic();// 开始播放
                        }
                        episodeRecycler.scrollToPosition(currentPosition);
                        showEpisodeInfo(currentPosition);
                        // The delay gives the scroll time to lay out the item. findViewByPosition
                        // can still return null; centerItemView then skips scrolling, but the
                        // selection is still updated.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateSelection(currentPosition, episodeRecycler.getLayoutManager().findViewByPosition(currentPosition), true);
                            }
                        }, 300);
                    }
                }
            }

            @Override
            public void onComplete(String url, Object... objects) {
                System.out.println("onPlayError_onComplete=" + objects.toString());
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                isFullscreen = true;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                isFullscreen = false;
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {
                System.out.println("onPlayError=" + objects.toString());
                playErrorOccurred = true;
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }
        });
    }

    private void loadAlbumInfo() {

        // Replaces videoList before the request, so the list stays empty until the reply is
        // parsed.
        videoList = new ArrayList<>();
        loading.show();
        String encryString = null;
        try {
            String msgObject = buildAlbumInfoRequest();
            // The JSON from buildAlbumInfoRequest is AES-encrypted with the key and iv string
            // resources and sent as the form body "para=<cipher>". MyStringCallback decrypts the
            // reply with the same pair.
            encryString = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), msgObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()//
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))//
                .content(encryString)//
                .build()//
                .execute(new MyStringCallback());

    }

    /**
     * Reply handler that reads the member level, and its activity field must be set before a
     * response arrives. Result "0" stores lv and starts playback, "2" shows msg, and any parse
     * error is swallowed.
     */
    private class NoteAuthorityInfoCallback extends StringCallback {
        TeacherAlbumInfoVideoListActivity2 activity;
        @Override
        public void onResponse(String response, int id) {
            String decryptString = AES.decrypt(activity.getResources().getString(R.string.key), activity.getResources().getString(R.string.iv), response);
            try {
                JSONObject resultJson = new JSONObject(decryptString);
                Log.v("TAG", "JSON NoteAuthorityInfoCallback====" + resultJson);
                if ("0".equals(resultJson.getString("result"))) {
                    JSONObject jsonData = resultJson.optJSONObject("data");
                    // optInt yields 0 when lv is missing.
                    activity.memberLevel = jsonData.optInt("lv");
                    activity.editor.putInt("MY_LEVEL",activity.memberLevel).commit();
                    activity.startPlayback();
                }else if ("2".equals(resultJson.getString("result"))) {
                    //页面不进行跳转
                    Toast.makeText(activity.context, resultJson.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }
    }

    public class MyPlayNumberStringCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                try {
                    // Decrypts with the same key and iv as the request. Result "0" shows view_num
                    // followed by the play-count suffix, and "2" shows msg with the failure icon.
                    String decryptString = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);
                    Log.e("TAG", "msgObject711=" + decryptString);
                    JSONObject resultJson = new JSONObject(decryptString);
                    if ("0".equals(resultJson.getString("result"))) {
                        JSONObject dataJson = resultJson.getJSONObject("data");
                        playCountText.setText(dataJson.optString("view_num") + "次播放");
                    } else if ("2".equals(resultJson.getString("result"))) {
                        MyToast.showToast(context,R.mipmap.ico_topup_failure,resultJson.getString("msg"),Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable throwable) {
                throw throwable;
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }
    }

    /**
     * Handles the album reply. Result "0" builds the episode list and starts playback, "2" shows
     * msg, and "4" sets needRefresh for the next onResume; other results are ignored.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network failure the spinner closes and a toast is shown; the list stays empty
            // and nothing retries.
            loading.dismiss();
            Toast.makeText(TeacherAlbumInfoVideoListActivity2.this.context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(final String response, int id) {
            loading.dismiss();

            try {
                Log.e("MyStringCallback", "getAlbumInfo=" + response);
                String decryptString = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                final JSONObject json = new JSONObject(decryptString);
                final String resultType = json.getString("result");
                Log.e("MyStringCallback", "行数:393 json:" + json.toString());
                if ("0".equals(resultType)) {
                    // 获取视频列表
                    if (loading != null) {
                        loading.dismiss();
                    }
                    // Hides the page-wide mask only once a "0" result arrives.
                    markLayout.setVisibility(View.GONE);//总遮罩层
                    JSONObject data = json.getJSONObject("data");
                    hothitOpen = data.getString("hothit_isopen");
                    videoNameText.setText(data.getString("info_name"));
                    playCountText.setText(data.getString("view_num") + "次播放");
                    descText.setText(data.getString("album_des"));
                    contentTitleText.setText(data.getString("info_name"));
                    contentDescText.setText(data.getString("album_des"));
                    JSONArray array2 = new JSONArray(data.getString("albuminfo_list"));
                    // An empty albuminfo_list leaves the adapters and the player unset, so nothing
                    // plays.
                    if (array2.length() > 0) {
                        boolean matched = false;
                        for (int i = 0; i < array2.length(); i++) {
                            JSONObject dataJson = array2.getJSONObject(i);
                            TeacherAlbumVideoDetailModel model = new TeacherAlbumVideoDetailModel();
                            // Numbers are one-based display numbers, while positions in videoList
                            // stay zero-based.
                            model.setNumber(i + 1);
                            model.setInfo_id(dataJson.getString("info_id"));
                            model.setAlbum_name(dataJson.getString("album_name"));
                            model.setInfo_video(dataJson.getString("info_video"));
                            model.setInfo_name(dataJson.getString("info_name"));
                            model.setView_num(dataJson.getString("view_num"));
                            model.setAlbum_des(dataJson.getString("album_des"));
                            model.setIs_free(dataJson.getString("is_free"));
                            // If several entries share infoId, each one is marked selected, but
                            // currentPosition ends on the last of them.
                            if (dataJson.getString("info_id").equals(infoId)) {
                                currentPosition = i;
                                matched = true;
                                model.setSel(true);
                            } else {
                                model.setSel(false);
                            }
                            videoList.add(model);
                        }
                        totalEpisodes=videoList.size();
                        episodeCountText.setText("共" + totalEpisodes + "节");
                        // The last entry in server order is shown as the latest update.
                        updateText.setText("更新至" + videoList.get(videoList.size() - 1).getInfo_name());
                        episodeAdapter = new TeacherAlbumVideoListXuanJiRecyclerViewAdapter(TeacherAlbumInfoVideoListActivity2.this,videoList);
                        episodeRecycler.setAdapter(episodeAdapter);
                        Log.v("TAG", "666nowVideoPosition=" + currentPosition);
                        // Only when "id" matches no episode does a stored VIDEOLIST_POSITION that
                        // lies within the list take over.
                        if (!matched) {
                            int storedPosition = preferences.getInt("VIDEOLIST_POSITION",0);
                            // Out-of-range values are ignored. For example, a stored 5 with three
                            // episodes leaves currentPosition unchanged, which is 0 on a first
                            // load.
                            if (storedPosition >= 0 && storedPosition < videoList.size()) {
                                currentPosition = storedPosition;
                            }
                        }
                        episodeRecycler.scrollToPosition(currentPosition);
                        Log.v("TAG", "list_url2=" + videoList.get(0).getNumber());
                        gridAdapter = new TeacherAlbumVideoList2Adapter(videoList, context);
                        episodeGrid.setAdapter(gridAdapter);
                        // currentInfoId names this episode; startPlayback sets it again before it
                        // builds the resume key.
                        currentInfoId=videoList.get(currentPosition).getInfo_id();
                        // setUp must precede startPlayback, whose startPlayLogic plays whatever
                        // was set up last.
                        videoPlayer.setUp(videoList.get(currentPosition).getInfo_video(), true, videoList.get(currentPosition).getInfo_name());
                        startPlayback();
                        // Taps in the horizontal list center the item (flag true); taps in the
                        // grid do not.
                        episodeAdapter.setOnItemClickLitener(new TeacherAlbumVideoListXuanJiRecyclerViewAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                selectEpisode(position, view, true);
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {
                            }
                        });
                        episodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int ii, long id) {
                                Log.v("TAG", "651==" + ii);
                                selectEpisode(ii, view, false);
                            }

                        });
                    }
                } else if ("2".equals(resultType)) {
                    //页面不进行跳转
                    Toast.makeText(TeacherAlbumInfoVideoListActivity2.this.context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if ("4".equals(resultType)) {
                    needRefresh = true;
                }
            } catch (Exception e) {
                // Any decrypt or JSON error is only logged, possibly after part of the list was
                // built.
                Log.e("MyStringCallback", "行数:471 视频播放页面数据加载错误：" + e.getMessage());
            }
        }
    }

    /**
     * Plays the episode at currentPosition when it is free, or when it is paid and hothitOpen is
     * not "0"; otherwise it shows the pay panel and hides the player. currentInfoId is first moved
     * to the episode at currentPosition, and the saved-position key is read with it.
     */
    private void startPlayback() {
        playErrorOccurred = false;
        currentInfoId=videoList.get(currentPosition).getInfo_id();
        if ("1".equals(videoList.get(currentPosition).getIs_free())) {//1.付费；0.免费
            if ("0".equals(hothitOpen)) {
                payLayout.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
            } else {
                payLayout.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                // A stored 0, or no entry at all, means playback starts from the beginning.
                // Otherwise the saved value, such as 95000, is handed unchanged to setSeekOnStart,
                // and startPlayLogic then begins there.
                if(0 !=preferences.getLong(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId, 0)){
                    System.out.println(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId+"seekTo="+preferences.getLong("_TeacherAlbumInfoVideoListActivity_"+ currentInfoId, 0));
                    videoPlayer.setSeekOnStart(preferences.getLong(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId, 0));//从上次播放结束的点开始播放
                }
                videoPlayer.startPlayLogic();
            }
        } else {
            payLayout.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            if(0 !=preferences.getLong(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId, 0)){
                System.out.println(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId+"seekTo="+preferences.getLong("_TeacherAlbumInfoVideoListActivity_"+ currentInfoId, 0));
                videoPlayer.setSeekOnStart(preferences.getLong(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId, 0));//从上次播放结束的点开始播放
            }
            videoPlayer.startPlayLogic();
        }
    }

    private void selectEpisode(int position, View view, boolean flag) {
        // Switches to a picked episode in this order: record and persist the index, set up its
        // URL, reset the stored speed string to "1.0", refresh the selection, refresh the texts
        // and play count, then play. flag is passed on as updateSelection's scroll.
        currentPosition = position;
        Log.e("TAG", "nowVideoPosition===" + currentPosition);
        editor.putInt("VIDEOLIST_POSITION",currentPosition).commit();
        videoPlayer.setUp(videoList.get(currentPosition).getInfo_video(), true, videoList.get(currentPosition).getInfo_name());
        editor.putString("SPEED_SHARE_VAL", "1.0").commit();// 当前播放速度
        updateSelection(position, view, flag);
        showEpisodeInfo(position);
        startPlayback();

    }

    // 滚动到 RecyclerView 单个条目居中
    private void centerItemView(View view, int position) {
        // view is the tapped or found item and may be null, in which case no scroll happens.
        if (view != null) {
            //view的宽度
            int vHalf = view.getWidth();
            Rect outRect = new Rect();
            episodeRecycler.getGlobalVisibleRect(outRect);
            int rHalf = outRect.right - outRect.left - vHalf;
            //计算当前的可见区域item的位置
            int firstItem = episodeLayoutManager.findFirstVisibleItemPosition();
            // The child is found by its offset from the first visible item, so the item at
            // position must be laid out on screen.
            int childIndex = position - firstItem;
            View childView = episodeRecycler.getChildAt(childIndex);
            //调用RecyclerView的滚动方法，让该item居中
            int scrollX = childView.getLeft() - (rHalf / 2);
            episodeRecycler.smoothScrollBy(scrollX, 0);
        }
    }

    private void showEpisodeInfo(int position) {
        // Also fires the play-count request, whose reply later overwrites playCountText.
        videoNameText.setText(videoList.get(position).getInfo_name());
        descText.setText(videoList.get(position).getAlbum_des());
        contentTitleText.setText(videoList.get(position).getInfo_name());
        contentDescText.setText(videoList.get(position).getAlbum_des());
        reportPlayNumber(position);
    }

    // 刷新选中状态
    private void updateSelection(int position, View view, boolean scroll) {
        Log.v("TAG", "595=" + position);
        currentPosition = position;
        Log.e("TAG", "nowVideoPosition===" + currentPosition);
        if (scroll) {
            centerItemView(view, position);
        }
        // Leaves exactly one model selected. Both adapters are refreshed, so both must exist,
        // which holds only after a non-empty load.
        for (int i = 0; i < videoList.size(); i++) {
            if (i == position) {
                videoList.get(i).setSel(true);
            } else {
                videoList.get(i).setSel(false);
            }
        }
        episodeAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
    }

    private void reportPlayNumber(int position) {
        try {
            // The request JSON is built twice; the second copy serves only as the request tag.
            String msgObject = buildPlayNumberRequest(position);
            String encryString = "para=" + AES.encrypt(
                    context.getResources().getString(R.string.key),
                    context.getResources().getString(R.string.iv),
                    msgObject);
            OkHttpUtils//
                    .postString()//
                    .mediaType(Constants.formUrlEncodedType)
                    .url(context.getResources().getString(R.string.new_url))//
                    .content(encryString)//
                    .tag(buildPlayNumberRequest(position))//
                    .build()//
                    .execute(new MyPlayNumberStringCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String buildAlbumInfoRequest() throws JSONException {
        JSONObject msgJson = new JSONObject();
        msgJson.put("action","getAlbumInfo");
        // member_id falls back to "0" when not stored.
        msgJson.put("member_id", preferences.getString("member_id", "0"));
        msgJson.put("app_version",MyUtils.getLocalVersion(getApplicationContext()));
        msgJson.put("id", infoId);
        msgJson.put("album_id", albumId);
        msgJson.put("anchor_id", anchorId);
        Log.e("VideoFragment", "initData2_msgObject:" + msgJson.toString());
        return msgJson.toString();
    }

    public String buildPlayNumberRequest(int position) throws JSONException {
        JSONObject msgJson = new JSONObject();
        msgJson.put("action", "getPlayNumber");
        msgJson.put("member_id", preferences.getString("member_id", "0"));
        msgJson.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
        // position must be a valid index into videoList.
        msgJson.put("info_id", videoList.get(position).getInfo_id());
        Log.e("TAG", "msgObject711=" + msgJson.toString());
        return msgJson.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the statics drops their inner-class instances, each of which holds this
        // activity.
        initListener = null;
        changeLoadDataHolder = null;
        editor.putBoolean("VIDEO_NOPUSH",false).commit();
        // Reset to 0 so that a later launch whose id matches no episode starts at the first one.
        editor.putInt("VIDEOLIST_POSITION",0).commit();
        // Releases only a player that reached onPrepared and was not nulled by a back path.
        if (isPrepared) {
            if (videoPlayer != null) {
                videoPlayer.release();
            }
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the content and title bar and shows the album name beside leftButton
        // once the episode list has loaded.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.v("TAG", "横屏");
            mainLayout.setBackgroundColor(Color.parseColor("#00000000"));
            contentScroll.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            leftButton.setVisibility(View.VISIBLE);
            // Guards against an empty or not-yet-loaded list.
            if (currentPosition < videoList.size()) {
                centerTitle.setText(videoList.get(currentPosition).getAlbum_name());
            }
            Log.v("TAG", "全屏");
            int version = Build.VERSION.SDK_INT;
            Log.v("TAG", "590==" + version);
            // 记录刘海屏信息
            if (version >= Build.VERSION_CODES.P) {
                Log.v("TAG", "591==" + MyUtils.hasNotchInScreen(TeacherAlbumInfoVideoListActivity2.this));
                if (MyUtils.hasNotchInScreen(TeacherAlbumInfoVideoListActivity2.this)) {
                    Log.v("TAG", "596==" + MyUtils.getNotchSize(this));
                }
            }
        } else {
            Log.v("TAG", "竖屏");
            // Portrait restores the white background, the content and the title bar, and clears
            // the album name.
            mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            contentScroll.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            blackBackground.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            centerTitle.setText("");
            Log.v("TAG", "非全屏");

        }
    }

    @Override
    public void initListeners() {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // While fullscreen or a panel is open, the back key goes to super so onBackPressed handles
        // it. Otherwise the position is saved, the player is released and nulled, and false is
        // returned.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            if (isFullscreen || listLayout.getVisibility()==View.VISIBLE || contentLayout.getVisibility()==View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            }
            if(videoPlayer!=null){
                System.out.println(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId+"="+videoPlayer.getCurrentPositionWhenPlaying());
                editor.putLong(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId, videoPlayer.getCurrentPositionWhenPlaying()).commit();
            }

            // Same order as the back button: drop pending what=1 messages, then release and null
            // the player.
            handler.removeMessages(1);
            if (videoPlayer != null) {
                videoPlayer.release();
                videoPlayer = null;
            }
            MyUtils.fromJpush(TeacherAlbumInfoVideoListActivity2.this);
        }
        // Every key other than the delegated back case returns false, so this override reports no
        // key as handled.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Returns the player to portrait first; if the GSY window fullscreen was then closed,
        // nothing more happens.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        if(listLayout.getVisibility()==View.VISIBLE){
            cgUntils.AniTranslationY_hide(animDuration, contentHiddenY, 2000.0F ,listLayout);//向下滑走
            return;
        } else if(contentLayout.getVisibility()==View.VISIBLE){
            cgUntils.AniTranslationY_hide(animDuration, contentHiddenY, 2000.0F , contentLayout);//向下滑走
            return;
        } else {
            if(videoPlayer!=null){
                System.out.println(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId+"="+videoPlayer.getCurrentPositionWhenPlaying());
                editor.putLong(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId, videoPlayer.getCurrentPositionWhenPlaying()).commit();
            }
            // finish is followed by super.onBackPressed on the same path.
            finish();
        }
        super.onBackPressed();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Applies the stored isNight choice as the app-wide default night mode while leaving;
        // onResume forces day mode again.
        if(!preferences.getBoolean("isNight",false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            System.out.println("白天");
        }else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            System.out.println("黑天");
        }
        try {
            // The leave message is sent only when a binder is connected.
            if(context!=null) {
                ApplicationClass.getInstance();
                if (ApplicationClass.mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isPaused = true;
    }

    @Override
    public void onResume() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        blackBackground.setVisibility(View.GONE);
        Log.v("TAG","onResume="+needRefresh);
        // A result "4" reply set needRefresh, so the album is reloaded once here.
        if (needRefresh) {
            loading.show();
            loadAlbumInfo();//请求数据
            needRefresh = false;
        }
        try {
            // Sends the unencrypted album request JSON through the binder on every resume when
            // the binder is connected.
            if (ApplicationClass.mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildAlbumInfoRequest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Restarts a player left in the paused state.
        if (videoPlayer != null && videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
            videoPlayer.startPlayLogic();
        }
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("161=="+ApplicationClass.getInstance().isForeground);
    }

    /**
     * Empty inner types; instances are created only to fill the static holders.
     */
    public abstract class GetInitListener {

    }

    public abstract class ChangeIsLoadData {

    }
}
