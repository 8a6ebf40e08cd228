/*
 * Runs one live-room screen: a video player with its controller and a scrolling-comment overlay
 * sit above four tab pages in a pager that does not swipe. onCreate reads the room details from
 * the intent extras and builds the views, tabs, Home-key watcher, overlay and a one-second
 * watchdog; onResume and several callbacks then tear down and rebuild the player through
 * loadVideoPlayer. Sign-in and share requests are JSON, AES-encrypted with the key and iv string
 * resources and posted as a form field, and their encrypted replies update the title-bar button or
 * the share fields. Public static listener fields and LiveDataBus channels are how other screens
 * and fragments reach the instance that most recently assigned them.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.TabEntity;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.HomeKeyWatcher;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.norlemex.illdvm.baijiacaifu.widget.NoScrollViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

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
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoDanmuListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoRefreshListener;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;
import org.calravio.ycvideoplayerlib.player.VideoPlayer;

/**
 * Activity for a single room. Every click, key and lifecycle method here uses views or fields that
 * onCreate sets, and the player-related ones also need the controller that loadVideoPlayer creates
 * from onResume.
 */
public class TreasureHouseActivity extends BaseActivityNoNight implements View.OnClickListener {

    private TextView titleTextView;
    private TextView chatRoomStateView;
    ConstraintLayout videoLayout;
    private TextView repeatConnectView;
    private ImageView picTopView;
    private LinearLayout popLayout;
    private TextView topTextView;
    private RelativeLayout windowsLayout;
    private LinearLayout rightWindowsLayout;
    private Animation showAnimation;
    private Animation hideAnimation;
    private LinearLayout barLayout;
    private CommonTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * Tab order is fixed by the adds in onCreate: 0 chat, 1 selected notes, 2 notices, 3 teacher.
     * MyPagerAdapter reads pages straight from this list, and the pop-banner click jumps to
     * indexes 0 and 2, so reordering it changes those targets.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Its length drives the TabEntity loop in onCreate, which also indexes both icon arrays. All
     * three must stay the same length (four now), or that loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] tabTitles = {"直播互动", "笔记精选", "通知公告", "老师介绍 "};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private int[] selectedIcons = {R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    private int[] unselectedIcons = {R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    private LinearLayout bottomLayout;
    private LinearLayout titleRelativeLayout;
    private LinearLayout rightButtonLayout;
    private TextView expireTimeView;
    private ImageView rightButtonIcon;
    private TextView rightButtonText;
    AudioManager audioManager;
    /**
     * The room strings below come from intent extras in onCreate and are copied into the bundles
     * used to relaunch this screen or open another room.
     */
    private String yunxinId;
    private String wyimRoomId;
    private String adminName;
    private String roomId;
    private String roomName;
    private String roomType;
    /**
     * Read only by the pop-banner click for popType 3. Zero switches to the notice tab, and any
     * other value opens NoteNotOpenActivity.
     */
    private int roomKind;
    /**
     * Source of jump_url, lv and the jump_* room fields for the pop-banner click. It must be set
     * before that banner is tapped with popType 1 or 3.
     */
    private JSONObject jumpJson;
    /**
     * Chooses the pop-banner action: 1 opens a web page, 2 opens a room or tab 0, and 3 opens the
     * notes.
     */
    private int popType;
    /**
     * Compared with roomId parsed as an int, to tell whether the banner belongs to this room or to
     * another one.
     */
    private int currentRoomId;
    /**
     * Last index reported by onTabSelect. The banner click compares it directly with popType, so
     * popType 2 or 3 does nothing when it equals the current tab index.
     */
    int selectedTab;
    /**
     * Set from the STREAM extra in onCreate and by refreshStreamListener. Every rebuild of the
     * player replays it, and the reconnect click passes it on.
     */
    String streamUrl;
    /**
     * The three share fields are filled only by a successful share reply. Each player rebuild
     * sends a new share request.
     */
    String shareUrl;
    String shareTitle;
    String shareContent;
    private RelativeLayout mainLayout;

    private HomeKeyWatcher homeKeyWatcher;
    /**
     * Set by the Home-key watcher and cleared in onCreate and onRestart. onStop reads it to choose
     * between suspending and releasing the player.
     */
    private boolean homePressed;
    private boolean isActive = true;


    /**
     * These static fields outlive any one activity. Each assignment in onCreate or loadVideoPlayer
     * replaces the previous instance's listener, so callers reach the newest instance that
     * assigned them.
     */
    public static GetNewsListener getNewsListener;
    public static FinishListener finishListener;
    public static GoPageTwoListener goPageTwoListener;
    public static IsLiveHengListener isLiveHengListener;
    public static AddDanmuListener addDanmuListener;
    public static RefreshStreamListener refreshStreamListener;
    public static VisiableVideoListener visiableVideoListener;
    public static VisiableStateListener visiableStateListener;
    public static GoneVideoListener goneVideoListener;

    public static CloseFullScreenListener closeFullScreenListener;


    private boolean isFirstLoad = true;
    private boolean isVisibleToUser = true;

    /**
     * The listener types are non-static inner classes, so each object needs an enclosing activity
     * instance. That is why they are created inside instance methods and capture that activity's
     * fields.
     */
    public abstract class CloseFullScreenListener {
        public abstract void onCloseFullScreen();
    }

    public abstract class GoneVideoListener {
        public abstract void onVideoGone();
    }

    public abstract class VisiableStateListener {
        public abstract void onVisibleStateChanged();
    }

    public abstract class VisiableVideoListener {
        public abstract void onVideoVisible();
    }

    public abstract class RestartListener {
    }

    public abstract class RefreshStreamListener {
        public abstract void onStreamRefresh(String stream);
    }

    public abstract class AddDanmuListener {
    }

    public abstract class IsLiveHengListener {
    }

    public abstract class GetNewsListener {
    }

    public abstract class NoteLevelListener {
    }

    public abstract class FinishListener {
    }

    public abstract class GoPageTwoListener {
    }

    /**
     * Setup is done in onCreate instead, so these base-class hooks are left empty.
     */
    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    //---------------------------直播间视频部分----------------------------------------------
    VideoPlayer videoPlayer;
    /**
     * Replaced by a new object on every loadVideoPlayer call. onKeyDown, onConfigurationChanged
     * and the close-full-screen listener use whichever controller is current at that moment.
     */
    VideoPlayerController controller;
    DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    /**
     * Set to true only in the overlay's prepared callback. The lifecycle methods check
     * danmakuView.isPrepared() instead of this field.
     */
    private boolean danmakuPrepared;
    private long lastTime = 0;
    private final int delayMillis = 1000;

    LinearLayout shareLayout;
    /**
     * Returns an empty collection, so the overlay starts with no items when prepare runs.
     */
    private BaseDanmakuParser danmakuParser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };
    /**
     * One-shot latch. The watchdog asks the application to close other audio only on the first
     * tick that finds the video playing, then clears this flag for the rest of this activity's
     * life.
     */
    private boolean closeAudioPending = true;

    /**
     * 重新加载视频播放器：设置播放器和控制器，并播放当前的流
     */
    final void loadVideoPlayer() {
        // Each call creates a new controller and attaches every listener again; each bus observer
        // replaces the one the previous call added. It is
        // re-entered from the refresh, play/pause, visibility, resume and watchdog paths, and each
        // of those callers first calls VideoPlayerManager.instance().releaseVideoPlayer(). Anything added here therefore
        // runs again on every rebuild.
        videoPlayer = (VideoPlayer) findViewById(R.id.video_player);
        videoPlayer.setPlayerType(111);
        videoPlayer.continueFromLastPosition(false);
        //设置播放器背景颜色
        videoPlayer.setBackgroundColor("#000000");

        // The orientation picks the controller variant. Landscape gets notch padding and portrait
        // gets zero, matching onConfigurationChanged, so a rebuild after rotating keeps the same
        // layout.
        if (isLandscape()) {
            controller = new VideoPlayerController(this, true);
            Log.v("TAG", "全屏");
            Log.v("TAG", "590==" + Build.VERSION.SDK_INT);
            // 28 is the API level that onConfigurationChanged names Build.VERSION_CODES.P. Below
            // it, no notch padding is set at all.
            if (Build.VERSION.SDK_INT >= 28) {
                Log.v("TAG", "591==" + MyUtils.hasNotchInScreen(this));
                if (MyUtils.hasNotchInScreen(this)) {
                    Log.v("TAG", "596==" + MyUtils.getNotchSize(this));
                    controller.setTopPadding(MyUtils.getNotchSize(this));
                }
            }
            // These static hooks on VideoPlayerController are notified only when someone has
            // registered them; a null hook is skipped.
            if (VideoPlayerController.viewHorListener != null) {
                VideoPlayerController.viewHorListener.changeView();
            }
        } else {
            controller = new VideoPlayerController(this, false);
            Log.v("TAG", "非全屏");
            //没有刘海
            controller.setTopPadding(0);
            //拿到竖屏的时候
            if (VideoPlayerController.viewVerListener != null) {
                VideoPlayerController.viewVerListener.changeView();
            }
        }

        controller.setTopVisibility(false);

        // The title comes from the launching intent's room_name extra on each rebuild, not from
        // the roomName field.
        controller.setTitle(getIntent().getStringExtra("room_name"));
        //run time
        LiveDataBus.get().with("LIVETIME").removeObservers(this);
        LiveDataBus.get().with("LIVETIME").observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                Log.v("TAG", "447=" + s);
                // LiveData can deliver null; a null live time is ignored and the old text stays.
                if (s != null) {
                    controller.setLiveTime(s);
                }
            }
        });

        LiveDataBus.get().with("LIVE_STATUS").removeObservers(this);
        LiveDataBus.get().with("LIVE_STATUS").observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                Log.v("TAG", "LIVE_STATUS=" + s);
                // Only the exact string "0" hides the state view. Any other value, null included,
                // shows it.
                if ("0".equals(s)) {
                    chatRoomStateView.setVisibility(View.GONE);
                } else {
                    chatRoomStateView.setVisibility(View.VISIBLE);
                }
            }
        });

        LiveDataBus.get().with("LIVE_GIVE_EXPIRE_TIME").removeObservers(this);
        LiveDataBus.get().with("LIVE_GIVE_EXPIRE_TIME").observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Only an empty string hides the expiry view, and INVISIBLE keeps its space in the
                // layout. Any other value, null included, is shown after the label.
                if (!"".equals(s)) {
                    expireTimeView.setVisibility(View.VISIBLE);
                    expireTimeView.setText("到期日期：" + s);
                } else {
                    expireTimeView.setVisibility(View.INVISIBLE);
                }

            }
        });

        LiveDataBus.get().with("LIVE_IS_SHOW_BAR").removeObservers(this);
        LiveDataBus.get().with("LIVE_IS_SHOW_BAR").observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // A null value leaves the bar as it is. "1" shows it, and any other string hides
                // it.
                if (s != null) {
                    if ("1".equals(s)) {
                        barLayout.setVisibility(View.VISIBLE);
                    } else {
                        barLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        controller.setTitleLeftImage(R.mipmap.ico_back_nor);
        // Same path as onBackPressed: with no emoji check registered, the tap does nothing. When
        // the check exists, ChatRoomFragment.isOutListener must be set too, because it is called
        // without a null test.
        controller.setOnVideoBackListener(new OnVideoBackListener() {
            @Override
            public void onBackClick() {
                Log.v("TAG", "返回====");
                if (ChatRoomFragment.judgeEmojiVisiListener != null) {
                    if (!ChatRoomFragment.judgeEmojiVisiListener.judgeEmojiVisible()) {
                        ChatRoomFragment.isOutListener.onOut();
                    }
                }

            }
        });
        // Release then rebuild. The rebuild makes a new controller, so this listener's own
        // controller is dropped, and the stored streamUrl is played again.
        controller.setOnVideoRefreshListener(new OnVideoRefreshListener() {
            @Override
            public void onRefresh() {
                Log.v("TAG", "刷新====");
                VideoPlayerManager.instance().releaseVideoPlayer();
                loadVideoPlayer();
            }
        });
        // The stored DANMU_ISOPEN flag (true when absent) is flipped together with the overlay
        // visibility and the controller icon. commit writes it at once, so initDanmaku on the next
        // onCreate sees the new value.
        controller.setOnVideoDanmuListener(new OnVideoDanmuListener() {
            @Override
            public void onDanmuClick() {
                Log.v("TAG", "弹幕====" + preferences.getBoolean("DANMU_ISOPEN", true));
                if (preferences.getBoolean("DANMU_ISOPEN", true)) {
                    danmakuView.setVisibility(View.GONE);
                    editor.putBoolean("DANMU_ISOPEN", false).commit();
                    controller.setDanmuState(false);
                } else {
                    danmakuView.setVisibility(View.VISIBLE);
                    editor.putBoolean("DANMU_ISOPEN", true).commit();
                    controller.setDanmuState(true);
                }

            }
        });
        controller.setOnListenListener(new OnListenListener() {
            @Override
            public void onListen() {
                Log.v("TAG", "只听====");

            }
        });
        // Text-only mode hides the video box and suspends the player instead of releasing it. The
        // video returns through visiableVideoListener, which rebuilds the player.
        controller.setOnLookTvListener(new OnLookTvListener() {
            @Override
            public void onLookTv() {
                Log.v("TAG", "只看文字====");
                videoLayout.setVisibility(View.GONE);
                VideoPlayerManager.instance().suspendVideoPlayer();
                if (ChatRoomFragment.lookListener != null) {
                    ChatRoomFragment.lookListener.onLook();
                }
            }
        });
        // A pause report does not keep the player paused. Releasing and rebuilding calls setUp and
        // start again with streamUrl, so the stream restarts whenever streamUrl is non-null.
        controller.setOnPlayOrPauseListener(new OnPlayOrPauseListener() {
            @Override
            public void onPlayOrPause(boolean isPlaying) {
                Log.v("TAG", "isPlaying=" + isPlaying);
                if (!isPlaying) {
                    VideoPlayerManager.instance().releaseVideoPlayer();
                    loadVideoPlayer();
                }
            }
        });
        controller.setOnCompletedListener(new OnCompletedListener() {
            @Override
            public void onCompleted() {
            }
        });
        controller.setTvAndAudioVisibility(true, false);
        videoPlayer.setController(controller);
        // Plays the new stream right away on the current player, with setUp before start. It then
        // stores the stream, so later rebuilds from onResume or the watchdog play the same one.
        refreshStreamListener = new RefreshStreamListener() {
            @Override
            public void onStreamRefresh(String stream) {
                Log.v("TAG", "播放的流=" + stream);
                videoPlayer.setUp(stream, null);
                videoPlayer.start();
                streamUrl = stream;
            }
        };

        // Counterpart of goneVideoListener. It shows the video box, resumes the overlay only when
        // it is prepared and paused, then rebuilds the player from streamUrl.
        visiableVideoListener = new VisiableVideoListener() {
            @Override
            public void onVideoVisible() {
                videoLayout.setVisibility(View.VISIBLE);

                if (danmakuView != null && danmakuView.isPrepared()) {
                    if (danmakuView.isPaused()) {
                        danmakuView.resume();
                    }
                }
                VideoPlayerManager.instance().releaseVideoPlayer();
                loadVideoPlayer();
            }
        };

        visiableStateListener = new VisiableStateListener() {
            @Override
            public void onVisibleStateChanged() {

            }
        };

        // Hides the video box and suspends the player. The overlay is left running.
        goneVideoListener = new GoneVideoListener() {
            @Override
            public void onVideoGone() {
                videoLayout.setVisibility(View.GONE);
                VideoPlayerManager.instance().suspendVideoPlayer();
            }
        };

        // Hands the request to the current controller's onBackPressed, so it acts on the
        // controller built by the latest rebuild.
        closeFullScreenListener = new CloseFullScreenListener() {
            @Override
            public void onCloseFullScreen() {
                controller.onBackPressed();
            }
        };

        // Nothing plays until a stream has arrived, from the STREAM extra read in onCreate or
        // through refreshStreamListener.
        if (streamUrl != null) {
            Log.v("TAG", "播放的流2=" + streamUrl);
            videoPlayer.setUp(streamUrl, null);
            videoPlayer.start();
        }
        // Sent on every rebuild, including those started by the watchdog, so the share fields are
        // refreshed each time.
        requestShare();

        LiveDataBus.get().with("LIVE_AC_FOLLOW").removeObservers(this);
        // A null follow state is ignored; true or false sets the controller's follow look.
        LiveDataBus.get().with("LIVE_AC_FOLLOW").observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                Log.v("TAG", "557=" + aBoolean);
                if (aBoolean != null) {
                    if (aBoolean) {
                        controller.setFollowState(true);
                    } else {
                        controller.setFollowState(false);
                    }
                }
            }
        });
    }

    /**
     * @return false 竖，true 横
     */
    private boolean isLandscape() {
        // Reads the current configuration. Only ORIENTATION_LANDSCAPE counts as landscape;
        // portrait, square and undefined all return false.
        int ori = getResources().getConfiguration().orientation;//获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            Log.e("TAG", "513横屏");
            return true;

        }
        Log.e("TAG", "513竖屏");
        return false;
    }

    //判断后台是否正在播放音乐
    private boolean isMusicPlaying(Context context) {
        // AudioManager.isMusicActive reports whether any music-stream audio is playing. The
        // watchdog uses a false value while the player claims to be playing as its sign that the
        // stream has stalled.
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.isMusicActive();
    }

    //-------------------------------打卡------------------------------------
    private void requestClockInStatus() {
        // Stays null if building or encrypting throws; the stack trace is printed and the request
        // is still posted with that value as content.
        String sign = null;
        try {
            String json = buildClockInStatusParams();
            // The body is the form field para set to the AES output over the JSON. The reply is
            // decrypted with the same key and iv resources in the callback.
            sign = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asynchronous. The result reaches getTreasureHouseLiveRoomClockInStatusCallback, which
        // sets the title-bar sign-in button.
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(sign)
                .build().execute(new getTreasureHouseLiveRoomClockInStatusCallback());
    }

    /**
     * Same envelope as the status request, with the sign-in action. It is sent only after the
     * click handler has already switched the button to the signed-in look.
     */
    private void requestClockIn() {
        String sign = null;
        try {
            String json = buildClockInParams();
            sign = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(sign)
                .build().execute(new getTreasureHouseLiveRoomClockInCallback());
    }

    /**
     * Same envelope with the share action. The reply only fills shareUrl, shareTitle and
     * shareContent.
     */
    private void requestShare() {
        String sign = null;
        try {
            String json = buildShareParams();
            sign = "para=" + AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(sign)
                .build().execute(new getTreasureHouseShareCallback());
    }

    /**
     * Maps the status reply onto the sign-in button. Results other than "0" and "2", decrypt or
     * parse failures, and transport errors all leave the button as it was.
     */
    private class getTreasureHouseLiveRoomClockInStatusCallback extends StringCallback {

        @Override
        public void onResponse(String s, int i) {
            String log = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);
            try {
                JSONObject jsonObject = new JSONObject(log);
                Log.v("TAG", "getTreasureHouseLiveRoomClockInStatusCallback==" + jsonObject);
                String result = jsonObject.getString("result");
                // 0 已签到, 2 未签到
                if ("0".equals(result)) {
                    rightButtonText.setText("已签到");
                    rightButtonText.setTextColor(Color.parseColor("#cccccc"));
                    Glide.with(context).load(R.mipmap.ico_top_more_punch_dis).into(rightButtonIcon);
                    rightButtonText.setEnabled(false);
                } else if ("2".equals(result)) {
                    rightButtonText.setText("签到");
                    rightButtonText.setTextColor(Color.parseColor("#333333"));
                    Glide.with(context).load(R.mipmap.ico_top_more_punch).into(rightButtonIcon);
                    rightButtonText.setEnabled(true);
                }

            } catch (Exception e) {

            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {

        }


    }

    /**
     * member_id falls back to "0" when none is stored. org.json's put with a null value removes
     * the key, so a missing room_group_id or room_id extra is left out of the JSON rather than
     * sent as null.
     */
    private String buildClockInStatusParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "GetTreasureHouseLiveRoomClockInStatus");
            jsonObject.put("member_id", preferences.getString("member_id", "0"));
            jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
            jsonObject.put("room_group_id", roomGroupId);
            jsonObject.put("room_id", roomId);
            Log.v("TAG", "getTreasureHouseLiveRoomClockInStatus=" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Checks the reply to a sign-in attempt. Result "0" keeps the signed-in look set before
     * sending. Any other result, or a decrypt or parse failure, asks for the status again so the
     * button shows what the server holds. A transport error restores the enabled "sign in" look
     * directly.
     */
    private class getTreasureHouseLiveRoomClockInCallback extends StringCallback {

        @Override
        public void onResponse(String s, int i) {
            String log = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);
            try {
                JSONObject jsonObject = new JSONObject(log);
                Log.v("TAG", "getTreasureHouseLiveRoomClockInCallback==" + jsonObject);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                } else if ("2".equals(result)) {
                }
                if (!"0".equals(result)) {
                    requestClockInStatus();
                }

            } catch (Exception e) {
                requestClockInStatus();
            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            rightButtonText.setText("签到");
            rightButtonText.setTextColor(Color.parseColor("#333333"));
            Glide.with(context).load(R.mipmap.ico_top_more_punch).into(rightButtonIcon);
            rightButtonText.setEnabled(true);
        }

    }

    /**
     * Reads the share reply. If result is not "0" the fields are untouched. A missing data object
     * throws inside the try and ends in the empty catch, so earlier share values stay.
     */
    private class getTreasureHouseShareCallback extends StringCallback {

        @Override
        public void onResponse(String s, int i) {
            String log = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), s);
            try {
                JSONObject jsonObject = new JSONObject(log);
                Log.v("TAG", "getTreasureHouseShareCallback==" + jsonObject);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    shareUrl = jsonObject.optJSONObject("data").optString("url");
                    shareTitle = jsonObject.optJSONObject("data").optString("title");
                    shareContent = jsonObject.optJSONObject("data").optString("con");

                }

            } catch (Exception e) {

            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {

        }

    }

    /**
     * Same fields as the status parameters plus the room title. onResume sends a similar payload
     * over the binder through buildPushParams.
     */
    private String buildClockInParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "TreasureHouseLiveRoomClockIn");
            jsonObject.put("member_id", preferences.getString("member_id", "0"));
            jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
            jsonObject.put("room_group_id", roomGroupId);
            jsonObject.put("room_id", roomId);
            jsonObject.put("title", roomName);
            Log.v("TAG", "getTreasureHouseLiveRoomClockInStatus=" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Share request parameters. A missing room_group_id or room_id is left out of the JSON by
     * org.json rather than sent as null.
     */
    private String buildShareParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "TreasureHouseShare");
            jsonObject.put("member_id", preferences.getString("member_id", "0"));
            jsonObject.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
            jsonObject.put("room_group_id", roomGroupId);
            jsonObject.put("room_id", roomId);
            Log.v("TAG", "TreasureHouseShare=" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Handles the member-registration reply. On "0" the returned yunxin_id and yunxin_token are
     * stored in preferences. On "2" the server message is shown and the room is left. A transport
     * error shows the reconnect view.
     */
    private class RegYxMemberCallback extends StringCallback {

        TreasureHouseActivity activity;

        @Override
        public void onResponse(String s, int i) {
            String log = AES.decrypt(activity.getResources().getString(R.string.key), activity.getResources().getString(R.string.iv), s);
            try {
                JSONObject jsonObject = new JSONObject(log);
                Log.v("TAG", "JSON RegYxMemberCallback====" + jsonObject);
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    activity.editor.putString("YUNXIN_ID", dataJson.optString("yunxin_id")).commit();
                    activity.editor.putString("YUNXIN_TOKEN", dataJson.optString("yunxin_token")).commit();

                } else if ("2".equals(result)) {
                    Toast.makeText(activity, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    activity.notifyLeaveRoom();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            Log.v("TAG", "JSON onError====" + e);
            activity.repeatConnectView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pages come straight from the activity's fragments list, in tab order.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        TreasureHouseActivity activity;

        /**
         * Uses the enclosing activity's support fragment manager, so pages are owned by this
         * activity.
         */
        protected MyPagerAdapter() {
            super(TreasureHouseActivity.this.getSupportFragmentManager());
            activity = TreasureHouseActivity.this;
        }

        @Override
        public int getCount() {
            return activity.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return activity.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed by the same position as the fragments, which relies on the two
            // arrays having equal length.
            return activity.tabTitles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every page has changed, so notifyDataSetChanged
            // rebuilds all pages instead of keeping them.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no page state to be restored later.
            return null;
        }
    }

    /**
     * Leaving is signalled, not performed. After the shared utility call, the chat fragment and
     * LiveFragmentActivity hooks run if set; this method itself does not finish the activity.
     */
    private void notifyLeaveRoom() {
        MyUtils.fromJpush(this);
        if (ChatRoomFragment.destroyReceive != null) {
            ChatRoomFragment.destroyReceive.onDestroyReceived();
        }
        if (LiveFragmentActivity.initListener != null) {
            LiveFragmentActivity.initListener.reload();
        }
    }

    /**
     * Assumes the context is an Activity. The keyboard is hidden only when some view holds focus,
     * since its window token is needed.
     */
    private void hideKeyboard(Context context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && ((Activity) context).getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void startActivityWithExtras(Class<?> nextActivity, Bundle extras) {
    }

    /**
     * The action depends on the come_from_JPush preference flag. onPause clears that flag, so only
     * the first resume after it is set sends the push variant; later resumes send the plain
     * sign-in action.
     */
    public String buildPushParams() throws JSONException {
        JSONObject para = new JSONObject();
        if (preferences.getBoolean("come_from_JPush", false)) {
            para.put("action", "TreasureHouseLiveRoomClockIn_Push");
        } else {
            para.put("action", "TreasureHouseLiveRoomClockIn");
        }
        para.put("member_id", preferences.getString("member_id", "0"));
        para.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        para.put("room_group_id", roomGroupId);
        para.put("room_id", roomId);
        para.put("title", roomName);
        return para.toString();
    }

    /**
     * Must run before the overlay is used. prepare is asynchronous, and start is called only from
     * the prepared callback. The stored DANMU_ISOPEN flag (true when absent) then sets the first
     * visibility.
     */
    public void initDanmaku() {
        danmakuView = findViewById(R.id.danmaku_view);
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                danmakuPrepared = true;
                danmakuView.start();

            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }
        });
        danmakuView.enableDanmakuDrawingCache(true);
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(2, 3.0f);
        // With merging off, identical items are each shown instead of being folded into one.
        danmakuContext.setDuplicateMergingEnabled(false);
        // Text is drawn at 1.2 times its normal size.
        danmakuContext.setScaleTextSize(1.2f);

        // The context is configured before prepare because prepare takes it as an argument.
        danmakuView.prepare(danmakuParser, danmakuContext);
        Log.v("TAG", "第一次进入判断弹幕打开状态=" + preferences.getBoolean("DANMU_ISOPEN", true));
        if (preferences.getBoolean("DANMU_ISOPEN", true)) {
            danmakuView.setVisibility(View.VISIBLE);
        } else {
            danmakuView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // If VideoPlayerManager.instance().onBackPressed() returns true, the press ends here. super.onBackPressed is
        // never called, so back never finishes the activity directly. Leaving goes through
        // ChatRoomFragment.isOutListener, and nothing happens when no emoji check is registered.
        if (VideoPlayerManager.instance().onBackPressed()) {
            return;
        }
        if (ChatRoomFragment.judgeEmojiVisiListener != null) {
            if (!ChatRoomFragment.judgeEmojiVisiListener.judgeEmojiVisible()) {
                ChatRoomFragment.isOutListener.onOut();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the keyboard first. Unlike onBackPressed, this leaves directly when no emoji
            // check is registered, and stays in the room only while the emoji panel is open.
            case R.id.title_left_btn:
                hideKeyboard(this);
                if (ChatRoomFragment.judgeEmojiVisiListener != null) {
                    if (!ChatRoomFragment.judgeEmojiVisiListener.judgeEmojiVisible()) {
                        notifyLeaveRoom();
                    }
                } else {
                    notifyLeaveRoom();
                }

                break;
            // The backdrop's visibility is the open or closed state. Opening makes both layouts
            // visible before the panel animates in; closing starts the hide animation on the
            // already-hidden panel, then hides the backdrop.
            case R.id.right_more:
                if (windowsLayout.getVisibility() == View.GONE) {
                    windowsLayout.setVisibility(View.VISIBLE);
                    rightWindowsLayout.setVisibility(View.VISIBLE);
                    rightWindowsLayout.startAnimation(showAnimation);
                } else {
                    rightWindowsLayout.setVisibility(View.GONE);
                    rightWindowsLayout.startAnimation(hideAnimation);
                    windowsLayout.setVisibility(View.GONE);
                }

                break;
            // Reload by relaunch: this instance finishes and a new one starts with the extras it
            // was given, the current stream included. overridePendingTransition(0, 0) removes the
            // transition animation.
            case R.id.repeat_connect:
                finish();
                Intent intent = new Intent(TreasureHouseActivity.this, TreasureHouseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("STREAM", streamUrl);
                bundle.putString("jump_type_note", getIntent().getStringExtra("jump_type_note"));
                bundle.putString("wyim_roomid", wyimRoomId);
                bundle.putString("admin_name", adminName);
                bundle.putString("yunxin_id", yunxinId);
                bundle.putString("room_id", roomId);
                bundle.putString("room_name", roomName);
                bundle.putString("room_type", roomType);
                bundle.putString("admin_head", getIntent().getStringExtra("admin_head"));
                bundle.putString("admin_content_home_show", getIntent().getStringExtra("admin_content_home_show"));
                bundle.putString("hot_numer", getIntent().getStringExtra("hot_numer"));
                bundle.putString("teacher_detail", getIntent().getStringExtra("teacher_detail"));

                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(0, 0);

                break;
            case R.id.lin_pop:
                // Integer.parseInt throws NumberFormatException when roomId is null or not
                // numeric, so a numeric room_id extra is required before this banner is tapped.
                if (currentRoomId != Integer.parseInt(roomId)) {
                    if (popType == 1) {
                        //软件活动
                        startActivity(new Intent(TreasureHouseActivity.this, AllWebActivity.class).putExtra("WEB", jumpJson.optString("jump_url")));

                    } else if (popType == 2) {
                        //高级直播间
                        Intent roomIntent = new Intent(TreasureHouseActivity.this, TreasureHouseActivity.class);
                        Bundle roomBundle = new Bundle();
                        roomBundle.putString("jump_type_note", getIntent().getStringExtra("jump_type_note"));
                        roomBundle.putString("wyim_roomid", wyimRoomId);
                        roomBundle.putString("admin_name", adminName);
                        roomBundle.putString("yunxin_id", yunxinId);
                        roomBundle.putString("room_id", roomId);
                        roomBundle.putString("room_name", roomName);
                        roomBundle.putString("room_type", roomType);
                        roomBundle.putString("admin_head", getIntent().getStringExtra("admin_head"));
                        roomBundle.putString("admin_content_home_show", getIntent().getStringExtra("admin_content_home_show"));
                        roomBundle.putString("hot_numer", getIntent().getStringExtra("hot_numer"));
                        roomBundle.putString("teacher_detail", getIntent().getStringExtra("teacher_detail"));
                        roomIntent.putExtras(roomBundle);
                        startActivity(roomIntent);

                    }
                } else {
                    if (popType == 1) {
                        //软件活动
                        startActivity(new Intent(TreasureHouseActivity.this, AllWebActivity.class).putExtra("WEB", jumpJson.optString("jump_url")));

                    } else if (popType == 2) {

                        // The pager and the tab strip are set separately because the strip's
                        // selection does not follow the pager. Example: popType 2 with selectedTab
                        // 1 switches both to tab 0.
                        if (popType != selectedTab) {
                            viewPager.setCurrentItem(0);
                            tabLayout.setCurrentTab(0);
                        }

                    } else if (popType == 3) {
                        if (popType != selectedTab) {
                            // Example: popType 3 with selectedTab 0 and roomKind 0 switches to the
                            // notice tab at index 2. pageNo is lv minus 1, so lv 1 opens page 0,
                            // and a missing lv (optInt gives 0) passes -1.
                            if (roomKind == 0) {
                                viewPager.setCurrentItem(2);
                                tabLayout.setCurrentTab(2);
                            } else {
                                startActivity(new Intent(TreasureHouseActivity.this, NoteNotOpenActivity.class)
                                        .putExtra("pageNo", jumpJson.optInt("lv") - 1)
                                        .putExtra("room_id", jumpJson.optString("jump_room_id"))
                                        .putExtra("yunxin_id", jumpJson.optString("yunxin_id"))
                                        .putExtra("wyim_roomid", jumpJson.optString("wyim_roomid"))
                                        .putExtra("admin_name", jumpJson.optString("admin_name"))
                                        .putExtra("room_name", jumpJson.optString("room_name")));
                            }


                        }

                    }
                }
                break;
            // Closes the menu the same way as the backdrop tap, then starts the
            // bind-phone-then-chat flow with an empty argument.
            case R.id.go_conn_kefu:
                rightWindowsLayout.setVisibility(View.GONE);
                rightWindowsLayout.startAnimation(hideAnimation);
                windowsLayout.setVisibility(View.GONE);
                NetWork.checkBindPhoneThenChat(this, "");

                break;
            // A tap on the backdrop closes the menu panel.
            case R.id.rela_windows:
                rightWindowsLayout.setVisibility(View.GONE);
                rightWindowsLayout.startAnimation(hideAnimation);
                windowsLayout.setVisibility(View.GONE);
                break;
            case R.id.lin_title_right_btn:
                // The button is switched to the signed-in look before the request is sent, without
                // waiting for the reply; a failed or refused sign-in puts it back. With no network,
                // only a toast is shown and the button keeps its state.
                if (MyUtils.isNetworkConnected(this)) {
                    Log.v("TAG", "打卡==");
                    rightButtonText.setText("已签到");
                    rightButtonText.setTextColor(Color.parseColor("#cccccc"));
                    Glide.with(context).load(R.mipmap.ico_top_more_punch_dis).into(rightButtonIcon);
                    rightButtonText.setEnabled(false);
                    requestClockIn();
                } else {
                    Toast.makeText(this, "暂无网络", Toast.LENGTH_SHORT).show();
                }

                break;

        }

    }

    /**
     * Called only when the activity handles orientation changes itself instead of being recreated.
     * It uses controller, so loadVideoPlayer must already have run.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);//必须调用一次父类的
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            //横屏
            Log.v("TAG", "横屏");
            // Landscape gives the video the whole screen: the background becomes transparent and
            // the tabs and title bar are removed from layout. Notch padding follows the same rule
            // as in loadVideoPlayer.
            mainLayout.setBackgroundColor(Color.parseColor("#00000000"));
            bottomLayout.setVisibility(View.GONE);
            titleRelativeLayout.setVisibility(View.GONE);
            Log.v("TAG", "590==" + Build.VERSION.SDK_INT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Log.v("TAG", "591==" + MyUtils.hasNotchInScreen(this));
                if (MyUtils.hasNotchInScreen(this)) {
                    Log.v("TAG", "596==" + MyUtils.getNotchSize(this));
                    controller.setTopPadding(MyUtils.getNotchSize(this));
                }
            }
        } else {
            Log.v("TAG", "竖屏");
            mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            bottomLayout.setVisibility(View.VISIBLE);
            titleRelativeLayout.setVisibility(View.VISIBLE);
            //竖屏把刘海去掉
            controller.setTopPadding(0);
        }

    }

    private String roomGroupId;

    /**
     * Extras are read before any view is bound, because the title and the saved room name use
     * roomName. The watchdog's first tick comes one second later, after onResume has normally
     * built the player; the tick reads videoPlayer without a null check.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure);
        roomType = getIntent().getStringExtra("room_type");
        yunxinId = getIntent().getStringExtra("yunxin_id");
        wyimRoomId = getIntent().getStringExtra("wyim_roomid");
        roomId = getIntent().getStringExtra("room_id");
        roomGroupId = getIntent().getStringExtra("room_group_id");
        adminName = getIntent().getStringExtra("admin_name");
        roomName = getIntent().getStringExtra("room_name");
        streamUrl = getIntent().getStringExtra("STREAM");
        // Saves the room name in shared preferences with commit, so it is written before onCreate
        // continues.
        editor.putString("LIVE_ROOM_NAME", roomName).commit();

        Log.e("TAG", "135==" + getIntent().getStringExtra("admin_head"));

        Log.e("TAG", "101==" + yunxinId + ";" + wyimRoomId + ";" + roomId + ";" + adminName + ";" + roomName);

        findViewById(R.id.right_more).setOnClickListener(this);
        mainLayout = findViewById(R.id.main);

        titleTextView = findViewById(R.id.title_textview);
        titleTextView.setText(roomName);
        chatRoomStateView = findViewById(R.id.chatroom_state);
        videoLayout = findViewById(R.id.rela_video);
        repeatConnectView = findViewById(R.id.repeat_connect);
        repeatConnectView.setOnClickListener(this);
        picTopView = findViewById(R.id.pic_top);
        popLayout = findViewById(R.id.lin_pop);
        popLayout.setOnClickListener(this);
        topTextView = findViewById(R.id.tv_top);

        windowsLayout = findViewById(R.id.rela_windows);
        windowsLayout.setOnClickListener(this);
        rightWindowsLayout = findViewById(R.id.right_windows);
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.popshow_anim3);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.pophidden_anim3);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        rightButtonLayout = findViewById(R.id.lin_title_right_btn);
        rightButtonLayout.setOnClickListener(this);
        rightButtonIcon = findViewById(R.id.pic_title_right_btn);
        rightButtonText = findViewById(R.id.title_right_btn);
        expireTimeView = findViewById(R.id.tv_time);

        findViewById(R.id.go_conn_kefu).setOnClickListener(this);
        Log.e("TAG", "是否加密=" + roomType);
        shareLayout = findViewById(R.id.go_share);
        shareLayout.setOnClickListener(this);
        // INVISIBLE keeps the share entry's space in the layout while hiding it.
        shareLayout.setVisibility(View.INVISIBLE);

        barLayout = findViewById(R.id.lin_bar);

        tabLayout = findViewById(R.id.tl_2);
        viewPager = findViewById(R.id.vp_23);
        //设置非滑动
        viewPager.setNoScroll(true);
        // A limit of 3 with four pages keeps every page alive beside the visible one, so switching
        // tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(3);
        fragments.add(new ChatRoomFragment());
        fragments.add(new SelectedFragment());
        fragments.add(new NoticeFragment());
        fragments.add(new TeacherIntroduceFragment());
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i], unselectedIcons[i]));
        }
        tabLayout.setTabData(tabEntities);
        viewPager.setAdapter(new MyPagerAdapter());

        bottomLayout = findViewById(R.id.lin_bottom);
        titleRelativeLayout = findViewById(R.id.title_relative_1);

        // Tab 0 asks for a fresh sign-in status. Tab 1 closes the chat input when that hook exists
        // and posts true to SelectedFragment_Reselect; LiveData setValue must run on the main
        // thread, as these callbacks do. selectedTab is updated last.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
                Message msg = Message.obtain();
                msg.what = position;
            }

            @Override
            public void onTabSelect(int position) {
                Log.v("TAG", "按钮监听=" + position);
                viewPager.setCurrentItem(position);
                Message msg = Message.obtain();
                msg.what = position;
                if (position == 0) {
                    requestClockInStatus();
                }
                if (position == 1) {
                    if (ChatRoomFragment.closeEditListener != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) TreasureHouseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        ChatRoomFragment.closeEditListener.closeEdit(inputMethodManager);
                    }
                    LiveDataBus.get().with("SelectedFragment_Reselect").setValue(true);
                }
                selectedTab = position;
            }
        });


        // Used by onKeyDown so the volume keys change the music stream while in this room.
        audioManager = ((AudioManager) this.getSystemService(Context.AUDIO_SERVICE));
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                homePressed = true;
            }
        });
        homePressed = false;
        // Watching is stopped in onStop and restarted in onRestart, so Home presses are recorded
        // only while the screen is started.
        homeKeyWatcher.startWatch();
        initDanmaku();
        isLiveHengListener = new IsLiveHengListener() {


        };

        // Starts the watchdog loop. Each tick with what 1 schedules the next before doing its
        // checks.
        timerHandler.sendEmptyMessageDelayed(1, 1000);
        MyUtils.ChatisOut(this.context);
        addDanmuListener = new AddDanmuListener() {


        };

        goPageTwoListener = new GoPageTwoListener() {
        };

        finishListener = new FinishListener() {
        };
        getNewsListener = new GetNewsListener() {
        };
    }

    /**
     * Pauses the overlay, sends the leave message over the application binder when one is bound,
     * and clears the push flag so the next resume sends the plain sign-in action.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
        try {
            if (context != null) {
                if (ApplicationClass.getInstance().mMyBinder != null) {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildLeaveJson());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        editor.putBoolean("come_from_JPush", false).commit();
    }

    /**
     * Volume keys change the music stream with the system UI and a sound, and return true so the
     * system does not also change the default stream. Back and all other keys fall through to
     * false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back leaves the room only when controller.onBackPressed() returns 2, and then only if the
                // emoji panel is not open. For back, the method returns false, reporting the key
                // as not handled.
                if (controller.onBackPressed() == 2) {
                    if (ChatRoomFragment.judgeEmojiVisiListener != null) {
                        if (!ChatRoomFragment.judgeEmojiVisiListener.judgeEmojiVisible()) {
                            notifyLeaveRoom();
                        }
                    } else {
                        notifyLeaveRoom();
                    }
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
        }
        return false;
    }

    /**
     * Restarts Home watching and clears the flag, so a later stop that does not come from Home
     * releases the player instead of suspending it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        homeKeyWatcher.startWatch();
        homePressed = false;
        super.onRestart();
        VideoPlayerManager.instance().resumeVideoPlayer();

    }

    /**
     * Watchdog. Created on the thread that builds the activity, so it uses the main looper.
     * Example: a tick finds no error and isPlaying true, but isMusicActive false; it releases and
     * rebuilds the player, which replays streamUrl and sends another share request.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Rescheduling comes before the checks, so the loop keeps ticking each second
                // until onDestroy removes the messages.
                timerHandler.sendEmptyMessageDelayed(1, 1000);
                Log.v("TAG", "两个条件=" + videoPlayer.isError() + ";;;" + videoPlayer.isPlaying());
                Log.v("TAG","附加条件="+videoPlayer.isPaused()+";;;"+videoPlayer.getPlayType()+";;;"+videoPlayer.isIdle());
                Log.v("TAG","附加条件22="+videoPlayer.isPrepared()+";;;"+videoPlayer.isPreparing()+";;;"+videoPlayer.isBufferingPlaying()+";;;"+videoPlayer.isBufferingPaused());
                if ((!videoPlayer.isError()) && videoPlayer.isPlaying()) {
                    if (context != null) {
                        Log.v("TAG", "正在播放？" + isMusicPlaying(context));
                        if (!isMusicPlaying(context)) {
                            VideoPlayerManager.instance().releaseVideoPlayer();
                            loadVideoPlayer();
                            Log.v("TAG", "断流了自动刷新");
                        }
                        // 播放视频时只关闭一次其他音频
                        if (closeAudioPending) {
                            if (ApplicationClass.closeAllAudioListener != null) {
                                ApplicationClass.closeAllAudioListener.closeAllAudio();
                            }
                            closeAudioPending = false;
                        }

                    }

                }
            }
        }
    };

    /**
     * Resumes a paused, prepared overlay, rebuilds the player from scratch, then sends the sign-in
     * payload over the binder when one is bound. The payload action depends on the push flag that
     * onPause clears.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (danmakuView != null && danmakuView.isPrepared()) {
            if (danmakuView.isPaused()) {
                danmakuView.resume();
            }
        }
        VideoPlayerManager.instance().releaseVideoPlayer();
        loadVideoPlayer();
        if (context != null) {
            if (ApplicationClass.getInstance().mMyBinder != null) {
                try {
                    ApplicationClass.getInstance().mMyBinder.sendMessage(buildPushParams());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // After Home, VideoPlayerManager.instance().suspendVideoPlayer() is called. Any other stop calls d(), the same
        // call made before every rebuild.
        if (homePressed) {
            VideoPlayerManager.instance().suspendVideoPlayer();
        } else {
            VideoPlayerManager.instance().releaseVideoPlayer();
        }
        //停止监听Home按键
        homeKeyWatcher.stopWatch();
    }

    /**
     * The overlay is released and set to null so later checks skip it. All handler messages are
     * removed, which ends the watchdog loop that would otherwise reschedule itself every second.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        timerHandler.removeCallbacksAndMessages(null);
    }

}
