/*
 * Plays the videos of one album on a single screen and lets the user move between its episodes.
 * initData sets up the player and views, then loadAlbumInfo posts an AES-encrypted request;
 * MyStringCallback decrypts the reply, fills videoList, binds both episode lists and calls
 * startPlayback. videoList, nowVideoPosition, currentInfoId and hothitIsOpen are shared by the
 * click handlers, the completion listener, the speed dialog and the lifecycle methods. Each of
 * these reads them only after that reply has arrived. Playback positions are saved in preferences
 * per member and episode on every exit path, and startPlayback seeks back to them.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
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
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calravio.ycvideoplayerlib.controller.VideoPlayerController;
import org.calravio.ycvideoplayerlib.inter.listener.OnCompletedListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoSpeedListener;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;
import org.calravio.ycvideoplayerlib.player.VideoPlayer;

public class TeacherAlbumInfoVideoListActivity extends BaseActivityNoNight {
    private Type busyAlbumType;
    private TextView titleTextView;

    private ImageView backButton;
    private ImageView rightPicButton;
    private ImageButton titleLeftButton;
    private TextView titleText;
    private RelativeLayout titleRelativeLayout;
    private View blackBackground;

    private VideoPlayer videoPlayer;

    private LinearLayout buttonLayout;
    private RelativeLayout goPayLayout;
    // 接口返回4时，onResume中重新加载
    private boolean needReload = false;
    private RelativeLayout mainLayout;
    private TextView videoNameText;
    private ScrollView scrollView;

    private LinearLayout contentLayout;
    private TextView contentTitleText, playCountText, descriptionText;
    private TextView detailText, updateText;
    private LinearLayout hideContentLayout;

    private TextView episodeListText;
    private RecyclerView episodeRecyclerView;
    private LinearLayoutManager episodeLayoutManager;
    private TeacherAlbumVideoListXuanJiRecyclerViewAdapter episodeAdapter;
    private TopSmoothScroller smoothScroller;

    /**
     * Resting translationY of the detail panel, read once in initData; the hide animations in the
     * back handlers and the panel's close button all animate relative to it.
     */
    private float contentTranslationY;
    private RelativeLayout listLayout;
    private float listTranslationY;
    private LinearLayout hideListLayout;
    private GridView gridView;
    private TeacherAlbumVideoList2Adapter gridAdapter;
    private RecyclerView busyAlbumRecyclerView;
    /**
     * Duration in milliseconds passed to every cgUntils show and hide animation for the detail and
     * episode panels.
     */
    private long animDuration = 500;
    //HOME键
    private boolean homePressed;
    private HomeKeyWatcher homeKeyWatcher;

    /**
     * Static so that other screens can ask the live instance to reload the album; it holds an
     * inner-class instance that keeps a reference to this activity until onDestroy clears it.
     */
    public static GetInitListener getInitListener;
    public abstract class GetInitListener {
        public abstract void loadData();
    }
    public static IsHengListener isHengListener;
    public static ChangeIsLoadData changeIsLoadDataListener;
    /**
     * The instance this activity published; onDestroy compares it with getInitListener so a newer
     * instance's listener is never cleared by an older one being destroyed.
     */
    private GetInitListener ownInitListener;

    private LinearLayout markLayout;
    /**
     * Replaced by an empty list at the start of every loadAlbumInfo call and filled only when a
     * result of 0 arrives; nowVideoPosition indexes into it.
     */
    List<TeacherAlbumVideoDetailModel> videoList;

    /**
     * infoId is the episode id the screen was opened with and picks the first episode in the
     * reply; currentInfoId follows the episode actually loaded and forms part of the resume key.
     */
    String infoId;
    String currentInfoId;
    String albumId;
    String anchorId;
    int episodeCount = 0;
    /**
     * Written only by NoteAuthorityInfoCallback from the reply's lv field and mirrored into
     * preferences as MY_LEVEL.
     */
    int myLevel;
    int nowVideoPosition = 0;
    /**
     * Copied from the album reply; when it equals "0", an episode whose is_free is "1" shows the
     * pay layout instead of playing.
     */
    String hothitIsOpen;

    /**
     * Delay in milliseconds between two runs of the stall check in progressHandler.
     */
    private final int messageDelay = 1000; //1秒
    int playerType = 111;
    // 每秒检查播放状态，断流时重建播放器
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Re-posting before doing the checks keeps the loop alive even if a check throws;
                // only removeMessages(1) in the back handlers and onDestroy stops it.
                progressHandler.sendEmptyMessageDelayed(1, messageDelay);
                Log.v("TAG","两个条件="+videoPlayer.isError()+";;;"+videoPlayer.isPlaying());
                Log.v("TAG","附加条件="+videoPlayer.isPaused()+";;;"+videoPlayer.getPlayType()+";;;"+videoPlayer.isIdle());
                Log.v("TAG","附加条件22="+videoPlayer.isPrepared()+";;;"+videoPlayer.isPreparing()+";;;"+videoPlayer.isBufferingPlaying()+";;;"+videoPlayer.isBufferingPaused());
                // The stall test runs only while isPlaying() is true and l() is false.
                // AudioManager.isMusicActive() looks at the whole device. If the player says it is
                // playing but no music stream is active, VideoPlayerManager.instance().releaseVideoPlayer() is called and
                // the player is rebuilt with type 111. Sound from another app keeps this from
                // firing.
                if (!videoPlayer.isError() && videoPlayer.isPlaying() && context != null){
                    Log.v("TAG","正在播放？"+isAudioPlaying(context));
                    if(!isAudioPlaying(context)){
                        // Releasing through the manager and then calling initVideoPlayer finds the
                        // same view again, so the player is set up anew with a new controller and
                        // listeners.
                        VideoPlayerManager.instance().releaseVideoPlayer();
                        initVideoPlayer(111);
                        Log.v("TAG","断流了自动刷新");
                    }
                    // Runs at most once per activity instance: the flag starts true and is cleared
                    // after the first playing tick, whether or not the application listener was
                    // set.
                    if (closeAudioPending){
                        if (ApplicationClass.closeAllAudioListener != null){
                            ApplicationClass.closeAllAudioListener.closeAllAudio();
                        }
                        closeAudioPending = false;
                    }
                }
            }
        }
    };

    VideoPlayerController videoPlayerController;
    /**
     * Created and acquired in initData; the static powerManager is overwritten by each new
     * instance, while the lock itself stays per instance.
     */
    private PowerManager.WakeLock wakeLock;
    private static PowerManager powerManager;

    /** 初始化页面控件并加载专辑数据 */
    @Override
    public void initData() {
        // The wake lock is held from here until onDestroy releases it. Each instance keeps its own
        // lock in this field.
        powerManager = (PowerManager) context.getSystemService(BaseActivityNoNight.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, context.getClass().getName());
        wakeLock.acquire();
        // Resets the stored speed, which the speed dialog reads to choose the highlighted row,
        // because a new player starts at normal speed.
        editor.putString("SPEED_SHARE_VAL", "1.0").commit();
        //HOME键重写
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                homePressed = true;
                System.out.println("pressedHome_Listener="+homePressed);
            }
        });
        homePressed = false;
        homeKeyWatcher.startWatch();

        // The launching intent must carry extras, or getString is called on null and initData
        // throws; the three ids feed buildAlbumInfoJson.
        Bundle extras = getIntent().getExtras();
        infoId = extras.getString("id");
        albumId = extras.getString("album_id");
        anchorId = extras.getString("anchor_id");

        if (context != null) {
            LiveUtils.remove(getApplicationContext());
        }

        // The player and its controller must exist before the album reply arrives, because the
        // reply handler calls setUp and start on them directly.
        initVideoPlayer(111);

        titleRelativeLayout = findViewById(R.id.title_relative_1);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("TAG","返回====");
                if (videoPlayer != null){
                    // The resume key is member id, a fixed infix and the episode id, for example
                    // "42_TeacherAlbumInfoVideoListActivity_7"; startPlayback reads the same key
                    // to seek.
                    System.out.println(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId +"="+videoPlayer.getCurrentPosition());
                    editor.putLong(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId,videoPlayer.getCurrentPosition()).commit();
                }
                // Stops the stall check before the player is released and nulled, since the
                // handler reads videoPlayer on every tick.
                progressHandler.removeMessages(1);
                if (null != videoPlayer) {
                    videoPlayer.release();
                    videoPlayer = null;
                }
                MyUtils.fromJpush(TeacherAlbumInfoVideoListActivity.this);
            }
        });
        rightPicButton = findViewById(R.id.pic_right_btn);
        rightPicButton.setVisibility(View.GONE);
        rightPicButton.setImageResource(R.mipmap.ico_top_customerservice);
        // The listener from the banner library swallows repeated taps, so only one chat request is
        // started per quick burst of taps.
        rightPicButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                NetWork.checkBindPhoneThenChat(TeacherAlbumInfoVideoListActivity.this,"");
            }
        });
        titleTextView = findViewById(R.id.title);
        // The series name comes from the intent, while the album reply later fills the video name
        // and the description.
        titleTextView.setText(getIntent().getStringExtra("series_name"));
        titleTextView.setEms(13);
        goPayLayout = findViewById(R.id.go_pay);
        buttonLayout = findViewById(R.id.ll_button);
        // Opens the pay web page with the URL cached in preferences under
        // getTeacherInfo_hot_cover; "0" is passed when nothing has been stored.
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeacherIntroPayWebActivity.class);
                Bundle b = new Bundle();
                b.putString("url",preferences.getString("getTeacherInfo_hot_cover", "0"));
                intent.putExtras(b);
                context.startActivity(intent);
            }
        });
        // 设置返回键
        titleText = findViewById(R.id.title_tv);
        titleLeftButton = findViewById(R.id.title_left_btn);
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When VideoPlayerManager.instance().onBackPressed() is true the press is ignored, as in
                // onBackPressed.
                if (VideoPlayerManager.instance().onBackPressed()) {
                    return;
                }
                // An open panel is closed first, the episode list before the detail panel; only
                // with both panels hidden is the position saved and the page left.
                if (listLayout.getVisibility() == View.VISIBLE) {
                    cgUntils.AniTranslationY_hide(animDuration, listTranslationY,2000,listLayout);
                } else if (contentLayout.getVisibility() == View.VISIBLE) {
                    cgUntils.AniTranslationY_hide(animDuration, contentTranslationY,2000,contentLayout);
                }else {
                    if (videoPlayer != null){
                        System.out.println(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId +"="+videoPlayer.getCurrentPosition());
                        editor.putLong(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId,videoPlayer.getCurrentPosition()).commit();
                    }
                    MyUtils.fromJpush(TeacherAlbumInfoVideoListActivity.this);
                }
            }
        });
        // 设置全屏状态下显示返回键
        if (isFullScreen()) {
            titleLeftButton.setVisibility(View.VISIBLE);
        } else {
            titleLeftButton.setVisibility(View.GONE);
        }
        // 标题背景
        blackBackground = findViewById(R.id.bg_black);
        // 播放器显示区域
        mainLayout = findViewById(R.id.rela_main);
        // 播放视频标题
        videoNameText = findViewById(R.id.txt_videoName);
        scrollView = findViewById(R.id.scr);

        //视频详情
        contentLayout = findViewById(R.id.liearn_content);
        contentTitleText = findViewById(R.id.txt_contentTitle);
        hideContentLayout = findViewById(R.id.img_content_hide);
        detailText = findViewById(R.id.txt_xiangContent);
        updateText = findViewById(R.id.txt_zhang);
        //获取该控件的y值
        contentTranslationY = contentLayout.getTranslationY();

        hideContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cgUntils.AniTranslationY_hide(animDuration, contentTranslationY,2000,contentLayout);
            }
        });
        playCountText = findViewById(R.id.txt_con);
        descriptionText = findViewById(R.id.txt_content);

        //视频选集列表
        episodeListText = findViewById(R.id.txt_xuanji);
        episodeRecyclerView = findViewById(R.id.rc_xuanji);
        //设置为横向滚动
        episodeLayoutManager = new LinearLayoutManager(this);
        episodeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        smoothScroller = new TopSmoothScroller(this);
        episodeRecyclerView.setLayoutManager(episodeLayoutManager);
        episodeListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示视频列表
                cgUntils.AniTranslationY_show(animDuration, 2000,listTranslationY,listLayout);
            }
        });
        //获取该控件的y值
        listLayout = findViewById(R.id.liearn_list);
        listTranslationY = listLayout.getTranslationY();

        hideListLayout = findViewById(R.id.img_list_hide);
        hideListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cgUntils.AniTranslationY_hide(animDuration, listTranslationY,2000,listLayout);
            }
        });
        gridView = findViewById(R.id.gridView);
        markLayout = findViewById(R.id.linear_mark);

        busyAlbumType = new TypeToken<List<VideoBusyAlbumModel>>(){}.getType();

        busyAlbumRecyclerView = findViewById(R.id.rc_Busy_Album);
        // Two columns of related albums; nothing in the shown code sets an adapter on this list.
        busyAlbumRecyclerView.setLayoutManager(new GridLayoutManager(this,2));

        // The request starts before the static listeners below are published, so a reload through
        // getInitListener can overlap this first request.
        loadAlbumInfo();

        // getInitListener is static and GetInitListener is an inner class, so the published
        // instance belongs to this activity until the next initData replaces it or onDestroy
        // clears it.
        getInitListener = ownInitListener = new GetInitListener() {
            @Override
            public void loadData() {
                loadAlbumInfo();
            }
        };
        isHengListener = new IsHengListener() {
        };
        changeIsLoadDataListener = new ChangeIsLoadData() {
        };
    }

    /**
     * Decrypts with the same key and iv as the other requests; on result 0 it stores lv as
     * MY_LEVEL and starts playback, on result 2 it shows the server message, and it ignores
     * everything else, including parse errors.
     */
    private class NoteAuthorityInfoCallback extends StringCallback {
        TeacherAlbumInfoVideoListActivity activity;
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            response = AES.decrypt(activity.getResources().getString(R.string.key), activity.getResources().getString(R.string.iv),response);
            try {
                JSONObject jo = new JSONObject(response);
                Log.v("TAG","JSON NoteAuthorityInfoCallback===="+jo);
                String result = jo.getString("result");
                if ("0".equals(result)) {
                    JSONObject jsonData = jo.optJSONObject("data");
                    activity.myLevel = jsonData.optInt("lv");
                    activity.editor.putInt("MY_LEVEL",activity.myLevel).commit();
                    activity.startPlayback();
                } else if ("2".equals(result)) {
                    Toast.makeText(activity.context,jo.optString("msg"),0).show();
                }
            } catch (Exception e) {
            }
        }
    }

    public abstract class IsHengListener {
    }
    public abstract class ChangeIsLoadData {
    }

    /**
     * Clears videoList, shows the loading dialog and posts the encrypted getAlbumInfo request;
     * MyStringCallback dismisses the dialog in both its error and response paths.
     */
    final void loadAlbumInfo() {
        videoList = new ArrayList<>();
        loading.show();
        String json = null;
        try {
            json = buildAlbumInfoJson();
            // The JSON is AES-encrypted with the key and iv string resources and sent as a form
            // field named para.
            String secret = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
            json = "para=" + secret;
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }

        // If building or encrypting failed, json is null here and the post still goes out with
        // that content.
        OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(getResources().getString(R.string.new_url)).content(json).build().execute(new MyStringCallback());
    }

    /**
     * Handles the album reply: 0 fills the views and lists and starts playback, 2 shows the
     * message, 4 sets needReload for onResume, and any other result does nothing. Exceptions are
     * logged and leave the screen as it was.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            loading.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            loading.dismiss();
            JSONArray array;
            JSONObject jsonObject,json;
            try {
                Log.e("MyStringCallback", "getAlbumInfo=" + response);
                // The reply body is encrypted like the request; if decryption or parsing fails,
                // the catch below logs it and no field is updated.
                response = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv),response);
                jsonObject = new JSONObject(response);
                String result = jsonObject.getString("result");
                Log.e("MyStringCallback", "行数:393 json:" + jsonObject.toString());
                if ("0".equals(result)) {
                    if (loading != null){
                        loading.dismiss();
                    }
                    markLayout.setVisibility(View.GONE);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // getString throws JSONException when a key is missing, which aborts the whole
                    // reply handling, including the list building below.
                    hothitIsOpen = data.getString("hothit_isopen");
                    videoNameText.setText(data.getString("info_name"));
                    playCountText.setText(data.getString("view_num") + "次播放");
                    descriptionText.setText(data.getString("album_des"));

                    contentTitleText.setText(data.getString("info_name"));
                    detailText.setText(data.getString("album_des"));

                    // albuminfo_list comes as a string holding a JSON array and is parsed a second
                    // time here.
                    array = new JSONArray(data.getString("albuminfo_list"));
                    if (array.length() > 0) {
                        boolean matched = false;
                        for (int i = 0; i < array.length(); i++) {
                            json = array.getJSONObject(i);
                            TeacherAlbumVideoDetailModel model = new TeacherAlbumVideoDetailModel();
                            // Numbers start at 1 for display, while list positions start at 0; for
                            // example, the third entry gets number 3 and index 2.
                            model.setNumber(i + 1);
                            model.setInfo_id(json.getString("info_id"));
                            model.setAlbum_name(json.getString("album_name"));
                            model.setInfo_video(json.getString("info_video"));
                            model.setInfo_name(json.getString("info_name"));
                            model.setView_num(json.getString("view_num"));
                            model.setAlbum_des(json.getString("album_des"));
                            model.setIs_free(json.getString("is_free"));
                            // If the same info_id occurs twice, the last match sets
                            // nowVideoPosition, while both entries stay marked as selected until
                            // selectEpisode runs.
                            if (json.getString("info_id").equals(infoId)){
                                nowVideoPosition = i;
                                matched = true;
                                model.setSel(true);
                            }else {
                                model.setSel(false);
                            }
                            videoList.add(model);
                        }
                        // The completion listener uses episodeCount to decide when to wrap around
                        // to the first episode.
                        episodeCount = videoList.size();
                        episodeListText.setText("共" + episodeCount + "节");
                        // The last list entry is shown as the latest update.
                        updateText.setText("更新至" + videoList.get(videoList.size() - 1).getInfo_name());

                        //竖屏滑动选集
                        episodeAdapter = new TeacherAlbumVideoListXuanJiRecyclerViewAdapter(TeacherAlbumInfoVideoListActivity.this,videoList);
                        episodeRecyclerView.setAdapter(episodeAdapter);
                        Log.v("TAG", "666nowVideoPosition="+nowVideoPosition);
                        // Only when no info_id matched the launching id does the saved
                        // VIDEOLIST_POSITION, which playEpisode and the completion listener write
                        // and onDestroy resets to 0, take over, and only if it lies within the list.
                        if (!matched) {
                            int storedPosition = preferences.getInt("VIDEOLIST_POSITION", 0);
                            if (storedPosition >= 0 && storedPosition < videoList.size()) {
                                nowVideoPosition = storedPosition;
                            }
                        }

                        // 定位到当前播放的集数
                        episodeRecyclerView.scrollToPosition(nowVideoPosition);
                        Log.v("TAG","list_url2="+videoList.get(0).getNumber());
                        //全屏选集
                        gridAdapter = new TeacherAlbumVideoList2Adapter(videoList,context);
                        gridView.setAdapter(gridAdapter);
                        // setUp must come before startPlayback, because startPlayback only starts
                        // the player and seeks.
                        videoPlayer.setUp(videoList.get(nowVideoPosition).getInfo_video(), null);
                        startPlayback();

                        currentInfoId = videoList.get(nowVideoPosition).getInfo_id();

                        // The listeners are attached anew on every successful reply and capture
                        // nothing besides the activity, so reloads replace them.
                        episodeAdapter.setOnItemClickLitener(new TeacherAlbumVideoListXuanJiRecyclerViewAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Pausing first keeps audio from running while playEpisode
                                // releases and sets up the new source.
                                if(videoPlayer.isPlaying()){
                                    videoPlayer.pause();
                                }
                                playEpisode(position, view, true);
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {
                            }
                        });

                        // The grid passes false, so scrollToCenter is skipped there, and the strip
                        // is not centred on a grid selection.
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Log.v("TAG","651=="+position);
                                if(videoPlayer.isPlaying()){
                                    videoPlayer.pause();
                                }
                                playEpisode(position, view, false);
                            }
                        });
                    }
                } else if ("2".equals(result)) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if ("4".equals(result)) {
                    needReload = true;
                }
            } catch (Exception e) {
                Log.e("MyStringCallback", "行数:471 视频播放页面数据加载错误：" + e.getMessage());
            }
        }
    }

    /**
     * Switches to the episode at position: saves it as VIDEOLIST_POSITION, releases and sets up
     * the player with its URL, resets the speed label and stored speed, moves the selection,
     * refreshes the texts and play count, and then plays. isNum tells selectEpisode whether to
     * centre the strip.
     */
    private void playEpisode(int position,View view,boolean isNum){
        nowVideoPosition = position;
        Log.e("TAG", "nowVideoPosition===" + nowVideoPosition);
        editor.putInt("VIDEOLIST_POSITION", nowVideoPosition).commit();
        // Release comes before setUp so the previous source is torn down before the new URL is
        // loaded.
        videoPlayer.release();
        videoPlayer.setUp(videoList.get(nowVideoPosition).getInfo_video(), null);
        // A fresh source plays at normal speed, so the label and stored value go back to their
        // defaults to match.
        videoPlayerController.setTv_speed("倍速");
        editor.putString("SPEED_SHARE_VAL", "1.0").commit();
        selectEpisode(nowVideoPosition,view,isNum);
        updateEpisodeInfo(nowVideoPosition);
        startPlayback();
    }

    /**
     * Copies the chosen episode's name and description into both the header and the detail panel,
     * then asks the server for that episode's current play count.
     */
    private void updateEpisodeInfo(int position) {
        videoNameText.setText(videoList.get(position).getInfo_name());
        descriptionText.setText(videoList.get(position).getAlbum_des());
        contentTitleText.setText(videoList.get(position).getInfo_name());
        detailText.setText(videoList.get(position).getAlbum_des());
        requestPlayNumber(position);
    }
    /**
     * Encrypts getPlayNumber for the episode's info_id and posts it; the plain JSON is built a
     * second time and used as the request tag. JSON or encryption errors are only printed.
     */
    private void requestPlayNumber(int position) {
        try {
            String json = buildPlayNumberJson(position);
            String secret = AES.encrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), json);
            secret = "para=" + secret;
            OkHttpUtils.postString().mediaType(Constants.formUrlEncodedType).url(context.getResources().getString(R.string.new_url)).content(secret).tag(buildPlayNumberJson(position)).build().execute(new MyPlayNumberStringCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On result 0 only the play count text changes; on 2 the server message is shown with the
     * failure icon, and errors are printed.
     */
    public class MyPlayNumberStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
        }
        @Override
        public void onResponse(String response, int id) {
            try {
                response = AES.decrypt(context.getResources().getString(R.string.key), context.getResources().getString(R.string.iv), response);
                Log.e("TAG","msgObject711="+response);
                JSONObject jo = new JSONObject(response);
                String result = jo.getString("result");
                if ("0".equals(result)) {
                    JSONObject json = jo.getJSONObject("data");
                    playCountText.setText(json.optString("view_num") + "次播放");
                } else if("2".equals(result)) {
                    MyToast.showToast(context, R.mipmap.ico_topup_failure, jo.getString("msg"), Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the player view, sets its type and a black background, and gives it a new controller
     * with back, completion and speed listeners. The stall check in progressHandler calls this
     * again to rebuild the player.
     */
    private void initVideoPlayer(int playerType) {
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setPlayerType(playerType);
        videoPlayer.setBackgroundColor("#000000");
        // A new controller replaces the old one on each call, so the speed label shown after a
        // rebuild is the controller's own default.
        videoPlayerController = new VideoPlayerController(this);
        videoPlayerController.setTitle("");
        //自定义标题栏左侧返回键图标
        videoPlayerController.setTitleLeftImage(R.mipmap.ico_back_nor);
        videoPlayerController.setOnVideoBackListener(new OnVideoBackListener() {
            //点击标题栏返回键的回调
            @Override
            public void onBackClick() {
                if (videoPlayer != null){
                    System.out.println(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId +"="+videoPlayer.getCurrentPosition());
                    editor.putLong(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId,videoPlayer.getCurrentPosition()).commit();
                }
                MyUtils.fromJpush(TeacherAlbumInfoVideoListActivity.this);
            }
        });
        // On completion it moves to the next episode, wrapping to the first, sets up the new URL
        // and applies the same pay check as startPlayback. It then refreshes the title for the
        // current orientation, scrolls the strip and updates the texts.
        videoPlayerController.setOnCompletedListener(new OnCompletedListener() {
            //视频播放完成之后的监听
            @Override
            public void onCompleted() {
                System.out.println("onCompleted");
                if(videoList != null && videoList.size()>0){
                    // For example, with episodeCount 5, position 3 moves to 4, while position 4
                    // fails 4 + 1 < 5 and wraps to 0.
                    if(nowVideoPosition + 1 < episodeCount){
                        ++nowVideoPosition;
                    }else {
                        //回到第一集
                        nowVideoPosition = 0;
                    }
                    // Written each time, so a later reload that finds no info_id match resumes at
                    // the episode reached here.
                    editor.putInt("VIDEOLIST_POSITION", nowVideoPosition).commit();
                    videoPlayer.setUp(videoList.get(nowVideoPosition).getInfo_video(), null);
                    currentInfoId = videoList.get(nowVideoPosition).getInfo_id();
                    // restart() is used here instead of start(), and no saved position is looked
                    // up, so an episode reached by auto-advance begins wherever the player's
                    // restart places it.
                    if ("1".equals(videoList.get(nowVideoPosition).getIs_free())) {
                        if ("0".equals(hothitIsOpen)) {
                            goPayLayout.setVisibility(View.VISIBLE);
                            videoPlayer.setVisibility(View.GONE);
                        } else {
                            goPayLayout.setVisibility(View.GONE);
                            videoPlayer.setVisibility(View.VISIBLE);
                            videoPlayer.restart();
                        }
                        //会出现头部的黑框
                        if (TeacherAlbumInfoVideoListActivity.this.isFullScreen()){
                            blackBackground.setVisibility(View.VISIBLE);
                        }
                    } else {
                        goPayLayout.setVisibility(View.GONE);
                        videoPlayer.setVisibility(View.VISIBLE);
                        videoPlayer.restart();
                    }
                    // The album name is shown as title only in full screen; in portrait the title
                    // is cleared so that an old name does not remain after rotation.
                    if (TeacherAlbumInfoVideoListActivity.this.isFullScreen()) {
                        //全屏才显示
                        videoPlayerController.setTitle(videoList.get(nowVideoPosition).getAlbum_name());
                        titleText.setText(videoList.get(nowVideoPosition).getAlbum_name());
                        titleLeftButton.setVisibility(View.VISIBLE);
                    }else {
                        //竖屏没有，需要清空之前的值
                        videoPlayerController.setTitle("");
                        titleText.setText("");
                        titleLeftButton.setVisibility(View.GONE);
                    }
                    //滚动到对应的位置
                    episodeRecyclerView.scrollToPosition(nowVideoPosition);
                    updateEpisodeInfo(nowVideoPosition);

                    // The 300 ms delay gives the scrollToPosition call above a layout pass before
                    // findViewByPosition looks up the item; if that still returns null,
                    // scrollToCenter does nothing but the selection is still updated.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectEpisode(nowVideoPosition,episodeRecyclerView.getLayoutManager().findViewByPosition(nowVideoPosition),true);
                        }
                    }, 300);
                }
            }
        });
        videoPlayerController.setOnVideoSpeedListener(new OnVideoSpeedListener() {
            @Override
            public void onSpeedClick() {
                showSpeedDialog();
            }
        });
        // Both flags are false when passed to the controller; their meaning lies in the player
        // library.
        videoPlayerController.setTvAndAudioVisibility(false,false);
        videoPlayer.setController(videoPlayerController);
    }

    // 首次检测到正在播放时关闭其他音频
    private boolean closeAudioPending = true;
    /**
     * Delegates to the player, so it must not be called after a back handler has set videoPlayer
     * to null.
     */
    private boolean isFullScreen(){
        return videoPlayer.isFullScreen();
    }

    /**
     * isMusicActive reports music playback by any app on the device, not just this player.
     */
    private boolean isAudioPlaying(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(AUDIO_SERVICE);
        return audioManager.isMusicActive();
    }

    /**
     * Shows the pay layout or plays the current episode. A non-zero saved position for
     * currentInfoId is used as the seek target right after start; zero means nothing is saved and
     * playback starts from the player's default.
     */
    private void startPlayback() {
        // Needs a non-empty videoList, nowVideoPosition in range, and hothitIsOpen from the album
        // response. currentInfoId moves to the selected episode first, so the resume lookup reads
        // that episode's saved position.
        currentInfoId = videoList.get(nowVideoPosition).getInfo_id();
        if ("1".equals(videoList.get(nowVideoPosition).getIs_free())) {
            if ("0".equals(hothitIsOpen)) {
                goPayLayout.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
            } else {
                goPayLayout.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.start();
                //播放记录
                if (0 != preferences.getLong(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId,0)){
                    System.out.println(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId +"seekTo="+preferences.getLong("_TeacherAlbumInfoVideoListActivity_"+ currentInfoId,0));
                    videoPlayer.seekTo(preferences.getLong(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId,0));
                }
            }
        } else {
            goPayLayout.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.start();
            if (0 != preferences.getLong(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId,0)){
                System.out.println(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId +"seekTo="+preferences.getLong("_TeacherAlbumInfoVideoListActivity_"+ currentInfoId,0));
                videoPlayer.seekTo(preferences.getLong(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId,0));
            }
        }
    }

    /**
     * Scrolls the horizontal strip so that the item at itemPos sits centred. listView is the item
     * view itself, and a null view skips the whole scroll.
     */
    private void scrollToCenter(View listView, int itemPos) {
        if (listView != null) {
            //RecyclerView可见宽度减去item宽度
            int listViewWidth = listView.getWidth();
            Rect rect = new Rect();
            episodeRecyclerView.getGlobalVisibleRect(rect);
            // For example, a visible strip 1000 px wide and an item 200 px wide leave 800 px, so
            // each side gets 400 px; an item whose left edge is at 600 is scrolled by 200 so that
            // it starts at 400.
            int center = rect.right - rect.left - listViewWidth;
            int listShouldScrollWidth = center / 2;
            //查看parent的第一个显示的View的位置
            int firstVisiblePos = episodeLayoutManager.findFirstVisibleItemPosition();
            //判断你需要滚动到的itemView是处于当前界面第几个位置
            int childPostion = itemPos - firstVisiblePos;
            //得到该View距离parent最左端的像素，就是Recyclerview左内边距，到currentView左边界的距离
            View childView = episodeRecyclerView.getChildAt(childPostion);
            int childLeft = childView.getLeft();
            int currentPositionDistance = childLeft - listShouldScrollWidth;
            //调用smoothScrollBy方法，第一个参数代表相对于此刻，x轴方向上需要滚动的值，第二个参数代表y轴方向上滚动的值
            episodeRecyclerView.smoothScrollBy(currentPositionDistance, 0);
        }
    }

    /**
     * Shows a bottom sheet with five speeds and a cancel row. The stored SPEED_SHARE_VAL picks the
     * highlighted row, and each choice sets the player speed, the controller label and the stored
     * value before closing.
     */
    private void showSpeedDialog() {
        final BottomDialog dialog = BottomDialog.create(getSupportFragmentManager());
        dialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View view) {
                RelativeLayout btn_speed3 = view.findViewById(R.id.rl_speed3);
                RelativeLayout btn_speed2 = view.findViewById(R.id.rl_speed2);
                RelativeLayout btn_speed15 = view.findViewById(R.id.rl_speed15);
                RelativeLayout btn_speed125 = view.findViewById(R.id.rl_speed125);
                RelativeLayout btn_speed1 = view.findViewById(R.id.rl_speed1);

                TextView tv_speed3 = view.findViewById(R.id.tv_speed3);
                TextView tv_speed2 = view.findViewById(R.id.tv_speed2);
                TextView tv_speed15 = view.findViewById(R.id.tv_speed15);
                TextView tv_speed125 = view.findViewById(R.id.tv_speed125);
                TextView tv_speed1 = view.findViewById(R.id.tv_speed1);

                ImageView iv_speed3 = view.findViewById(R.id.iv_speed3);
                ImageView iv_speed2 = view.findViewById(R.id.iv_speed2);
                ImageView iv_speed15 = view.findViewById(R.id.iv_speed15);
                ImageView iv_speed125 = view.findViewById(R.id.iv_speed125);
                ImageView iv_speed1 = view.findViewById(R.id.iv_speed1);

                // The match is on exact strings, so a stored value other than these five
                // highlights no row.
                if ("3.0".equals(preferences.getString("SPEED_SHARE_VAL", "1.0"))) {
                    tv_speed3.setTextColor(Color.parseColor("#ea4444"));
                    iv_speed3.setVisibility(View.VISIBLE);
                } else if ("2.0".equals(preferences.getString("SPEED_SHARE_VAL", "1.0"))) {
                    tv_speed2.setTextColor(Color.parseColor("#ea4444"));
                    iv_speed2.setVisibility(View.VISIBLE);
                } else if ("1.5".equals(preferences.getString("SPEED_SHARE_VAL", "1.0"))) {
                    tv_speed15.setTextColor(Color.parseColor("#ea4444"));
                    iv_speed15.setVisibility(View.VISIBLE);
                } else if ("1.25".equals(preferences.getString("SPEED_SHARE_VAL", "1.0"))) {
                    tv_speed125.setTextColor(Color.parseColor("#ea4444"));
                    iv_speed125.setVisibility(View.VISIBLE);
                } else if ("1.0".equals(preferences.getString("SPEED_SHARE_VAL", "1.0"))) {
                    tv_speed1.setTextColor(Color.parseColor("#ea4444"));
                    iv_speed1.setVisibility(View.VISIBLE);
                }
                RelativeLayout btn_cancel = view.findViewById(R.id.rl_cancel);

                btn_speed3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All three updates go together so the label, the player and the next
                        // dialog opening stay in step.
                        videoPlayer.setSpeed(3f);
                        videoPlayerController.setTv_speed("3.0X");
                        editor.putString("SPEED_SHARE_VAL", "3.0").commit();
                        dialog.dismiss();
                    }
                });

                btn_speed2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoPlayer.setSpeed(2f);
                        videoPlayerController.setTv_speed("2.0X");
                        editor.putString("SPEED_SHARE_VAL", "2.0").commit();
                        dialog.dismiss();
                    }
                });

                btn_speed15.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoPlayer.setSpeed(1.5f);
                        videoPlayerController.setTv_speed("1.5X");
                        editor.putString("SPEED_SHARE_VAL", "1.5").commit();
                        dialog.dismiss();
                    }
                });

                btn_speed125.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoPlayer.setSpeed(1.25f);
                        videoPlayerController.setTv_speed("1.25X");
                        editor.putString("SPEED_SHARE_VAL", "1.25").commit();
                        dialog.dismiss();
                    }
                });

                btn_speed1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoPlayer.setSpeed(1.0f);
                        videoPlayerController.setTv_speed("1.0X");
                        editor.putString("SPEED_SHARE_VAL", "1.0").commit();
                        dialog.dismiss();
                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }).setLayoutRes(R.layout.dialog_speed_layout_vertical).setDimAmount(0.5f).setCancelOutside(true).setTag("BottomDialog").show();
    }

    /**
     * Sets nowVideoPosition and marks only that entry as selected, then refreshes both adapters.
     * Both must already be built by a successful album reply, or the notify calls fail.
     */
    private void selectEpisode(int position, View selectView, boolean isScroll) {
        Log.v("TAG","595="+position);
        nowVideoPosition = position;
        Log.e("TAG", "nowVideoPosition===" + nowVideoPosition);
        if(isScroll){
            scrollToCenter(selectView,position);
        }
        // Clears every other entry, which also removes duplicate marks left by the reply loop.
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

    @Override
    public void initViews() {
        setContentView(R.layout.activity_teacher_album_quality_video);
    }

    /**
     * Request body for getAlbumInfo; member_id falls back to "0" when none is stored. onResume
     * also sends this JSON through mMyBinder.
     */
    public String buildAlbumInfoJson() throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getAlbumInfo");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject.put("id", infoId);
        msgObject.put("album_id", albumId);
        msgObject.put("anchor_id", anchorId);
        Log.e("VideoFragment", "initData2_msgObject:" + msgObject.toString());
        return msgObject.toString();
    }

    /**
     * Request body for getPlayNumber; position must be a valid index into videoList.
     */
    public String buildPlayNumberJson(int position) throws JSONException {
        JSONObject msgObject = new JSONObject();
        msgObject.put("action", "getPlayNumber");
        msgObject.put("member_id", preferences.getString("member_id", "0"));
        msgObject.put("app_version", MyUtils.getLocalVersion(context.getApplicationContext()));
        msgObject.put("info_id", videoList.get(position).getInfo_id());
        Log.e("TAG","msgObject711="+msgObject.toString());
        return msgObject.toString();
    }

    @Override
    public void startActivityWithExtras(Class<?> activityClass, Bundle b) {
        Intent intent = new Intent(this, activityClass);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (VideoPlayerManager.instance().onBackPressed()) {
            return;
        }
        if (listLayout.getVisibility() == View.VISIBLE) {
            cgUntils.AniTranslationY_hide(animDuration, listTranslationY,2000,listLayout);
        } else if (contentLayout.getVisibility() == View.VISIBLE) {
            cgUntils.AniTranslationY_hide(animDuration, contentTranslationY,2000,contentLayout);
        } else {
            if (videoPlayer != null){
                System.out.println(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId +"="+videoPlayer.getCurrentPosition());
                editor.putLong(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId,videoPlayer.getCurrentPosition()).commit();
            }
            finish();
        }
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
    public void onResume() {
        super.onResume();

        // Forces day mode while this screen is visible; onPause sets the mode back from the
        // isNight preference.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        blackBackground.setVisibility(View.GONE);
        Log.v("TAG", "onResume=" + needReload);
        // Set by a result of 4 from the album reply; the flag is cleared after the request is
        // sent, so one stored 4 triggers one reload.
        if (needReload) {
            loading.show();
            loadAlbumInfo();
            needReload = false;
        }

        // The album JSON goes to the bound service whenever the screen resumes, and onPause sends
        // buildLeaveJson in the same way.
        try {
            if (ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildAlbumInfoJson());
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a player paused by onPause or by buffering is resumed; a player that has finished
        // or failed is left as it is.
        if (videoPlayer != null && (videoPlayer.isPaused() || videoPlayer.isBufferingPaused())){
            videoPlayer.restart();
            System.out.println("teacherAlbun_onResume");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (!preferences.getBoolean("isNight", false)) {
            //切换为日间模式
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            System.out.println("白天");
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            System.out.println("黑天");
        }

        // JSONException from building the message is only printed, so the pause steps below still
        // run.
        try{
            if (context != null && ApplicationClass.getInstance().mMyBinder != null) {
                ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        // Pausing covers preparing and buffering as well, so no audio starts while the screen is
        // hidden.
        if (videoPlayer != null && (videoPlayer.isPreparing() || videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying())) {
            videoPlayer.pause();
            System.out.println("onpause");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("161=="+ApplicationClass.getInstance().isForeground);
    }

    /**
     * Stops the stall check, releases the player, clears the static listeners if this instance
     * still owns them and releases the wake lock. It also resets VIDEO_NOPUSH and
     * VIDEOLIST_POSITION, so the next screen starts at the first episode unless its reply matches
     * an info_id.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressHandler.removeMessages(1);
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        if (getInitListener == ownInitListener) {
            getInitListener = null;
            isHengListener = null;
            changeIsLoadDataListener = null;
        }
        // isHeld guards against a second release, for example after the lock has already been let
        // go.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        editor.putBoolean("VIDEO_NOPUSH", false).commit();
        editor.putInt("VIDEOLIST_POSITION", 0).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && (listLayout.getVisibility() == View.VISIBLE || contentLayout.getVisibility() == View.VISIBLE)) {
            return super.onKeyDown(keyCode, event);
        }
        // 全屏时按返回键：保存播放进度并释放播放器
        if (keyCode == KeyEvent.KEYCODE_BACK && videoPlayerController.onBackPressed() == 2) {
            if (videoPlayer != null) {
                System.out.println(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId +"="+videoPlayer.getCurrentPosition());
                editor.putLong(preferences.getString("member_id", "0")+"_TeacherAlbumInfoVideoListActivity_"+ currentInfoId,videoPlayer.getCurrentPosition()).commit();
            }
            progressHandler.removeMessages(1);

            if (videoPlayer != null) {
                videoPlayer.release();
                videoPlayer = null;
            }
            MyUtils.fromJpush(this);
        }
        // With a panel open the back key goes to super, so onBackPressed closes the panel.
        // Otherwise it returns false, including for the back key handled above.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //监听屏幕方向改变

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            // Landscape hides the scroll content and the page title, and shows the album name once
            // videoList holds the current episode.
            Log.v("TAG","横屏");
            mainLayout.setBackgroundColor(Color.parseColor("#00000000"));
            scrollView.setVisibility(View.GONE);
            titleRelativeLayout.setVisibility(View.GONE);
            // The bound check keeps a rotation before the album reply, while videoList is still
            // empty, from indexing into it.
            if (nowVideoPosition < videoList.size()) {
                videoPlayerController.setTitle(videoList.get(nowVideoPosition).getAlbum_name());
                titleText.setText(videoList.get(nowVideoPosition).getAlbum_name());
            }
            titleLeftButton.setVisibility(View.VISIBLE);

            Log.v("TAG","全屏");
            int sdkInt = Build.VERSION.SDK_INT;
            Log.v("TAG","590=="+ sdkInt);
            // Notch padding is applied only on API 28 and above and only when MyUtils reports a
            // notch; otherwise the last padding stays until portrait resets it to 0.
            if (sdkInt >= 28){
                Log.v("TAG","591=="+MyUtils.hasNotchInScreen(this));
                if (MyUtils.hasNotchInScreen(this)){
                    Log.v("TAG","596=="+MyUtils.getNotchSize(this));
                    videoPlayerController.setTopPadding(MyUtils.getNotchSize(this));
                }
            }
        }else {
            Log.v("TAG","竖屏");
            // Portrait also hides blackBackground, which the completion listener shows for a paid
            // episode in full screen.
            mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            scrollView.setVisibility(View.VISIBLE);
            titleRelativeLayout.setVisibility(View.VISIBLE);
            blackBackground.setVisibility(View.GONE);
            videoPlayerController.setTitle("");
            titleLeftButton.setVisibility(View.GONE);
            titleText.setText("");
            Log.v("TAG","非全屏");
            videoPlayerController.setTopPadding(0);
        }
    }

    @Override
    public void initListeners() {
    }

}
