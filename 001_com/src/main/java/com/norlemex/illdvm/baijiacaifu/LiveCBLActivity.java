/*
 * Runs a live-stream room screen: a video player on top, a two-page pager of chat and host
 * fragments below it, and a danmaku overlay on the video. The room id, group id, stream URL, room
 * name and expiry come in as intent extras. initViews wires the views and starts a one-second
 * watchdog, and each onResume tears the player down and rebuilds it through initVideoPlayer. That
 * rebuild also sends two AES-encrypted form POSTs, one for host info and one for share info.
 * Follow state lives in followStatus, is kept in step with LiveDataBus channels, and the public
 * static listener fields let other classes push a new stream or reveal the video area.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norlemex.illdvm.baijiacaifu.custom.MyViewPager;
import com.norlemex.illdvm.baijiacaifu.info.Constants;
import com.norlemex.illdvm.baijiacaifu.model.TabEntity;
import com.norlemex.illdvm.baijiacaifu.net.NetWork;
import com.norlemex.illdvm.baijiacaifu.utils.AES;
import com.norlemex.illdvm.baijiacaifu.utils.ApplicationClass;
import com.norlemex.illdvm.baijiacaifu.utils.DataTools;
import com.norlemex.illdvm.baijiacaifu.utils.HomeKeyWatcher;
import com.norlemex.illdvm.baijiacaifu.utils.LiveDataBus;
import com.norlemex.illdvm.baijiacaifu.utils.MyUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;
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
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoDanmuListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoFollowListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoRefreshListener;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;
import org.calravio.ycvideoplayerlib.player.VideoPlayer;

public class LiveCBLActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pages in pager order: index 0 is the chat fragment and index 1 is the host fragment.
     * MyPagerAdapter serves these same instances by position, so this order must match tabTitles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The tab-building loop runs once per title and indexes both icon arrays with the same index,
     * so each icon array must have at least this many entries.
     */
    private String[] tabTitles = {"聊天", "播主"};
    private MyViewPager viewPager;

    private CommonTabLayout tabLayout;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /**
     * Read in parallel with tabTitles: entry i becomes the selected icon of tab i.
     */
    private int[] tabSelectedIcons = {
            R.mipmap.ic_launcher, R.mipmap.ic_launcher
    };
    private int[] tabUnselectedIcons = {
            R.mipmap.ic_launcher, R.mipmap.ic_launcher
    };
    private long lastClickTime = 0;

    private TextView titleText, timeText;
    private ImageView backButton, shareButton, connKefuButton;
    private RelativeLayout titleLayout12;
    private TextView reconnectText;
    ConstraintLayout videoLayout;
    VideoPlayer videoPlayer;
    VideoPlayerController playerController;
    private LinearLayout bottomLayout;
    private RelativeLayout mainLayout;
    AudioManager audioManager;
    private HomeKeyWatcher homeKeyWatcher;
    /**
     * Set by the home-key watcher and read in onStop to choose between suspending and releasing
     * the player. onRestart clears it, and onDestroy uses it to release a player that was only
     * suspended.
     */
    private boolean homeKeyPressed;
    /**
     * Starts as the "STREAM" extra and is replaced whenever onStreamChanged delivers a new stream.
     * Each player rebuild and the reconnect relaunch reuse the latest value.
     */
    String playUrl;
    private String roomId, roomGroupId;
    private TextView onlyTvText;
    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    private final int handlerDelay = 1000;
    /**
     * danmakuVisible starts true and is flipped by the controller's danmu button, which also keeps
     * the button state in sync.
     */
    private boolean danmakuPrepared, danmakuVisible = true;
    /**
     * The parser returns an empty Danmakus, so the overlay starts with no comments; any entries
     * have to be added while it runs.
     */
    private BaseDanmakuParser danmakuParser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }

    };
    AlertDialog followDialog;
    /**
     * The string "1" counts as following. Any other value, including null before the host-info
     * response arrives, makes a follow tap send the request straight away without the confirmation
     * dialog.
     */
    String followStatus;
    private boolean liveStarted = true;
    /**
     * Makes the closeAllAudio call happen at most once, on the first watchdog tick that sees
     * error-free playback.
     */
    private boolean audioClosePending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw under the status bar, which suits the full-bleed video area.
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(visibility);
        // setMiuiStatusBarMode is applied only on devices where the MIUI check passes; other
        // devices skip it.
        if (BaseActivity.supportsMiuiDarkStatusBar(getWindow(), true)) {
            setMiuiStatusBarMode(this, false);
        }
    }

    @Override
    public void initViews() {
        // Any missing extra comes back as null. A null roomId or roomGroupId later drops that key
        // from the request JSON, because JSONObject.put with a null value removes the mapping.
        roomId = getIntent().getStringExtra("room_id");
        roomGroupId = getIntent().getStringExtra("room_group_id");
        playUrl = getIntent().getStringExtra("STREAM");

        titleLayout12 = (RelativeLayout) findViewById(R.id.title_relative_1);

        backButton = (ImageView) findViewById(R.id.back);
        // Uses the same exit flow as onBackPressed and the player's back arrow. If the chat
        // fragment's emoji panel was open, the tap only closes it; otherwise the fragment is asked
        // to leave. When no emoji listener is registered, the tap does nothing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("TAG", "返回====");
                if (LiveCBLFragment.judgeEmojiVisiListener != null) {
                    if (!LiveCBLFragment.judgeEmojiVisiListener.hideEmojiPanelIfShown()) {
                        LiveCBLFragment.isOutListener.onOut();
                    }
                }


            }
        });
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(getIntent().getStringExtra("room_name"));

        timeText = (TextView) findViewById(R.id.tv_time);
        String expireTime = getIntent().getStringExtra("give_expire_time");
        // The expiry label shows only when the extra is present and non-empty; otherwise it is
        // removed from the layout.
        if (expireTime == null || "".equals(expireTime)) {
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText("到期日期：" + getIntent().getStringExtra("give_expire_time"));
        }

        connKefuButton = (ImageView) findViewById(R.id.go_conn_kefu);
        connKefuButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                NetWork.checkBindPhoneThenChat(LiveCBLActivity.this, "");
            }
        });
        shareButton = (ImageView) findViewById(R.id.go_share);
        // INVISIBLE keeps the button's space in the title bar, so the other icons keep their
        // positions.
        shareButton.setVisibility(View.INVISIBLE);
        shareButton.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

            }
        });

        reconnectText = (TextView) findViewById(R.id.repeat_connect);
        // This text is shown when RegYxMemberCallback gets a network error. Tapping it reaches the
        // repeat_connect case in onClick, which restarts this screen.
        reconnectText.setOnClickListener(this);

        mainLayout = (RelativeLayout) findViewById(R.id.lin_main);
        bottomLayout = (LinearLayout) findViewById(R.id.lin_bottom);

        tabLayout = (CommonTabLayout) findViewById(R.id.tl_2);
        viewPager = (MyViewPager) findViewById(R.id.vp_23);
        viewPager.setVisibility(View.VISIBLE);
        // Added in the same order as tabTitles so that tab i and page i refer to the same content.
        fragments.add(new LiveCBLFragment());
        fragments.add(new AnchorLiveCBLFragment());
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], tabSelectedIcons[i], tabUnselectedIcons[i]));
        }
        tabLayout.setTabData(tabEntities);
        // Page changes come from the tab listener below, which calls setCurrentItem with the
        // tapped position.
        viewPager.setAdapter(new MyPagerAdapter());
        videoLayout = findViewById(R.id.rela_video);

        onlyTvText = (TextView) findViewById(R.id.go_only_tv);
        onlyTvText.setOnClickListener(this);

        findViewById(R.id.go_only_listen).setOnClickListener(this);
        // Selecting a tab switches the pager to that page and hides the soft keyboard.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
                Message message = Message.obtain();
                message.what = position;
            }

            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                Message message = Message.obtain();
                message.what = position;
                Log.v("TAG", "261==");
                MyUtils.hideInput(LiveCBLActivity.this);
            }


        });

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The watcher sets homeKeyPressed before onStop runs, so leaving by the home key only
        // suspends the player instead of releasing it.
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                homeKeyPressed = true;
            }
        });
        // The flag is reset before watching starts, so a press left over from an earlier session
        // cannot affect this one.
        homeKeyPressed = false;
        homeKeyWatcher.startWatch();

        // The danmaku view is set up here, before the first onResume, because onResume checks
        // whether it is prepared and paused.
        initDanmaku();

        // Publishes an instance through the static field. The class declares no methods, so
        // holders of the field can only test it for null.
        LiveCBLActivity.isLiveHengListener = new IsLiveHengListener() {

        };
        // Starts the watchdog: handleMessage reposts message 1 every second until onDestroy
        // removes all messages.
        handler.sendEmptyMessageDelayed(1, 1000);
        MyUtils.ChatisOut(context);

        LiveCBLActivity.addDanmuListener = new AddDanmuListener() {

        };
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // Sets the layout. initViews looks up every view with findViewById, so it depends on this
        // layout having been set first.
        setContentView(R.layout.activity_live2);
    }

    @Override
    public void onBackPressed() {
        // The player manager gets the back press first, and if it handles it nothing else runs.
        // Otherwise the emoji-or-leave flow runs, and super is never called, so back does not
        // finish the activity directly.
        if (VideoPlayerManager.instance().onBackPressed())
            return;
        if (LiveCBLFragment.judgeEmojiVisiListener != null) {

            if (!LiveCBLFragment.judgeEmojiVisiListener.hideEmojiPanelIfShown()) {
                LiveCBLFragment.isOutListener.onOut();
            }
        }

    }

    @Override
    public void onClick(View view) {
        // repeat_connect finishes this instance and starts a fresh one with the same extras and
        // the current playUrl. The zero-duration transition makes the restart look like an
        // in-place refresh.
        switch (view.getId()) {
            case R.id.repeat_connect:
                finish();
                launchBundle.putString("STREAM", playUrl);
                launchBundle.putString("wyim_roomid", getIntent().getStringExtra("wyim_roomid"));
                launchBundle.putString("room_id", roomId);
                launchBundle.putString("room_group_id", roomGroupId);
                launchBundle.putString("give_expire_time", getIntent().getStringExtra("give_expire_time"));
                launchBundle.putString("room_name", getIntent().getStringExtra("room_name"));
                startPage(LiveCBLActivity.class, launchBundle);
                overridePendingTransition(0, 0);
                break;
            // Hides the video area, suspends the player, and tells the chat fragment through
            // lookListener when one is registered.
            case R.id.go_only_tv:
                videoLayout.setVisibility(View.GONE);
                VideoPlayerManager.instance().suspendVideoPlayer();
                if (LiveCBLFragment.lookListener != null) {
                    LiveCBLFragment.lookListener.show2();
                }
                break;
            // Hides only the video area. The player is not suspended here, so sound keeps playing.
            case R.id.go_only_listen:
                videoLayout.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The overlay resumes only after its prepared callback has fired and only if onPause
        // paused it.
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
        // Every resume discards the player and builds a new one from playUrl. This also
        // re-registers every controller listener and resends the host-info and share requests.
        VideoPlayerManager.instance().releaseVideoPlayer();
        initVideoPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // After a home-key exit the player is suspended so onRestart can resume it; any other stop
        // releases it completely.
        if (homeKeyPressed) {
            VideoPlayerManager.instance().suspendVideoPlayer();

        } else {
            VideoPlayerManager.instance().releaseVideoPlayer();
        }
        super.onStop();
        homeKeyWatcher.stopWatch();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the home watcher, clears the flag and resumes the suspended player. Android
        // then calls onStart and onResume, and onResume rebuilds the player.
        homeKeyWatcher.startWatch();
        homeKeyPressed = false;
        super.onRestart();
        VideoPlayerManager.instance().resumeVideoPlayer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, a controller result of 2 triggers MyUtils.fromJpush, and the event is then
        // left unconsumed. The volume keys change the music stream with a sound and the system
        // volume UI, and return true so no other handler sees them.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (playerController.onBackPressed() == 2) {
                    MyUtils.fromJpush(this);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the background turns transparent and the tab area and title bar are hidden.
        // On API 28 and above with a notch, the controller is also padded by the notch size.
        // Portrait restores all of this and sets the padding to 0, matching what initVideoPlayer
        // does at build time.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.v("TAG", "横屏");

            mainLayout.setBackgroundColor(Color.parseColor("#00000000"));
            bottomLayout.setVisibility(View.GONE);
            titleLayout12.setVisibility(View.GONE);

            int sysVersion = Build.VERSION.SDK_INT;
            Log.v("TAG", "590==" + sysVersion);
            if (sysVersion >= 28) {
                Log.v("TAG", "591==" + MyUtils.hasNotchInScreen(this));
                if (MyUtils.hasNotchInScreen(this)) {
                    Log.v("TAG", "596==" + MyUtils.getNotchSize(this));
                    playerController.setTopPadding(MyUtils.getNotchSize(this));
                }
            }


        } else {

            Log.v("TAG", "竖屏");
            mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            bottomLayout.setVisibility(View.VISIBLE);
            titleLayout12.setVisibility(View.VISIBLE);

            playerController.setTopPadding(0);
        }

    }

    // Checks playback every second and reloads the stream when no audio is active
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The message reposts itself before any checks, so the loop keeps running even when
            // this tick does nothing.
            if (msg.what == 1) {
                handler.sendEmptyMessageDelayed(1, 1000);
                Log.v("TAG", "两个条件=" + videoPlayer.isError() + ";;;" + videoPlayer.isPlaying());
                Log.v("TAG", "附加条件=" + videoPlayer.isPaused() + ";;;" + videoPlayer.getPlayType() + ";;;" + videoPlayer.isIdle());
                Log.v("TAG", "附加条件22=" + videoPlayer.isPrepared() + ";;;" + videoPlayer.isPreparing() + ";;;" + videoPlayer.isBufferingPlaying() + ";;;" + videoPlayer.isBufferingPaused());
                // Only checked when the player reports playing with no error. If the system then
                // reports no music active, the player is rebuilt. Example: isPlaying is true but
                // isMusicActive is false on one tick, so the player is released and
                // initVideoPlayer reloads playUrl. isMusicActive is system-wide, so sound from
                // another app also counts as active.
                if (!videoPlayer.isError() && videoPlayer.isPlaying() && context != null) {

                    Log.v("TAG", "正在播放？" + isMusicPlaying(context));
                    if (!isMusicPlaying(context)) {
                        VideoPlayerManager.instance().releaseVideoPlayer();
                        initVideoPlayer();
                        Log.v("TAG", "断流了自动刷新");
                    }

                    // Runs on the first tick with confirmed playback. The flag is cleared even
                    // when no closeAllAudioListener is registered, so the call is never retried.
                    if (audioClosePending) {
                        if (ApplicationClass.closeAllAudioListener != null) {
                            ApplicationClass.closeAllAudioListener.closeAllAudio();
                        }
                        audioClosePending = false;
                    }

                }

            }


        }
    };

    /**
     * Returns AudioManager.isMusicActive, which is true when any music-stream audio is playing on
     * the device.
     */
    private boolean isMusicPlaying(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Boolean isMusicActive = am.isMusicActive();//是否有音频在播放
        return isMusicActive;
    }

    @Override
    protected void onDestroy() {
        // Releases the danmaku renderer and removes every pending handler message, which stops the
        // watchdog loop.
        super.onDestroy();
        if (danmakuView != null) {
            // dont forget release!
            danmakuView.release();
            danmakuView = null;
        }

        handler.removeCallbacksAndMessages(null);
        // When onStop only suspended the player after a home-key exit, the player is released here
        // instead.
        if (homeKeyPressed) {
            VideoPlayerManager.instance().releaseVideoPlayer();
        }
        // A static slot is cleared only if it still holds this instance's listener. If a newer
        // instance, such as the one started by repeat_connect, has already registered its own,
        // that one stays in place.
        if (refreshStreamListener == ownRefreshStreamListener) {
            refreshStreamListener = null;
        }
        if (visiableVideoListener == ownVisiableVideoListener) {
            visiableVideoListener = null;
        }
    }

    /**
     * prepare() finishes through the prepared callback, which sets danmakuPrepared and starts
     * drawing. onResume and onPause act only once that flag is reflected by isPrepared. The
     * context turns on the drawing cache, turns off merging of duplicate comments and enlarges
     * text 1.2 times.
     */
    public void initDanmaku() {
        danmakuView = (DanmakuView) findViewById(R.id.danmaku_view);
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void prepared() {
                danmakuPrepared = true;
                danmakuView.start();
            }

            @Override
            public void drawingFinished() {

            }
        });

        danmakuView.enableDanmakuDrawingCache(true);
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(2, 3);
        danmakuContext.setDuplicateMergingEnabled(false);
        danmakuContext.setScaleTextSize(1.2f);//设置文字放大倍数
        danmakuView.prepare(danmakuParser , danmakuContext);


    }


    /**
     * Shared slot holding the instance set in initViews.
     */
    public static IsLiveHengListener isLiveHengListener;

    /**
     * A non-static inner class, so every instance is tied to an enclosing activity; initViews
     * creates one as an anonymous subclass.
     */
    public abstract class IsLiveHengListener {

    }

    /**
     * Shared slot set in initViews to an anonymous, method-less instance.
     */
    public static AddDanmuListener addDanmuListener;

    public abstract class AddDanmuListener {

    }

    /**
     * Called from onResume, from the controller's refresh button and from the watchdog. Each call
     * reuses the same layout view but attaches a new controller, so the previous controller's
     * listeners and state are dropped.
     */
    private void initVideoPlayer() {
        videoPlayer = (VideoPlayer) findViewById(R.id.video_player);
        videoPlayer.setPlayerType(111);
        videoPlayer.continueFromLastPosition(false);
        videoPlayer.setBackgroundColor("#000000");

        playerController = new VideoPlayerController(this);

        // Sets the initial top padding for the current orientation, using the same notch rule as
        // onConfigurationChanged.
        if (isLandscape()) {
            Log.v("TAG", "全屏");
            int sysVersion = Build.VERSION.SDK_INT;
            Log.v("TAG", "590==" + sysVersion);
            if (sysVersion >= 28) {
                Log.v("TAG", "591==" + MyUtils.hasNotchInScreen(this));
                if (MyUtils.hasNotchInScreen(this)) {
                    Log.v("TAG", "596==" + MyUtils.getNotchSize(this));
                    playerController.setTopPadding(MyUtils.getNotchSize(this));
                }
            }

        } else {

            Log.v("TAG", "非全屏");
            playerController.setTopPadding(0);
        }
        playerController.setTitle(getIntent().getStringExtra("room_name"));

        // Old observers are removed before a new one is added, so repeated rebuilds do not pile up
        // observers. Each non-null LIVETIME value is shown on the controller.
        LiveDataBus.get().with("LIVETIME").removeObservers(this);
        LiveDataBus.get().with("LIVETIME").observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String time) {
                Log.v("TAG", "447=" + time);
                if (time != null) {
                    playerController.setLiveTime(time);
                }
            }
        });

        playerController.setTitleLeftImage(R.mipmap.ico_back_nor);
        // Uses the same emoji-or-leave flow as the title-bar back button.
        playerController.setOnVideoBackListener(new OnVideoBackListener() {
            @Override
            public void onBackClick() {
                Log.v("TAG", "返回====");
                if (LiveCBLFragment.judgeEmojiVisiListener != null) {
                    if (!LiveCBLFragment.judgeEmojiVisiListener.hideEmojiPanelIfShown()) {
                        LiveCBLFragment.isOutListener.onOut();
                    }
                }

            }
        });
        // Refresh throws the player away and builds it again from the current playUrl.
        playerController.setOnVideoRefreshListener(new OnVideoRefreshListener() {
            @Override
            public void onRefresh() {
                Log.v("TAG", "刷新====");
                VideoPlayerManager manager = VideoPlayerManager.instance();
                manager.releaseVideoPlayer();
                initVideoPlayer();
            }
        });
        // Hides or shows the whole danmaku view and keeps the controller's button state in step
        // with danmakuVisible.
        playerController.setOnVideoDanmuListener(new OnVideoDanmuListener() {
            @Override
            public void onDanmuClick() {
                Log.v("TAG", "弹幕====");
                if (danmakuVisible) {
                    danmakuView.setVisibility(View.GONE);
                    danmakuVisible = false;
                    playerController.setDanmuState(false);
                } else {
                    danmakuView.setVisibility(View.VISIBLE);
                    danmakuVisible = true;
                    playerController.setDanmuState(true);

                }
            }
        });
        // When already following, the tap opens a confirmation dialog before the request is sent.
        // In every other state the follow request goes out immediately.
        playerController.setOnVideoFollowListener(new OnVideoFollowListener() {
            @Override
            public void onFollowClick() {
                Log.v("TAG", "关注====" + followStatus);
                if ("1".equals(followStatus)) {
                    showFollowDialog(context);
                } else {
                    followAnchor();
                }
            }
        });
        playerController.setOnCompletedListener(new OnCompletedListener() {
            @Override
            public void onCompleted() {

            }
        });
        playerController.setTvAndAudioVisibility(true, false);
        videoPlayer.setController(playerController);

        // The listener is stored both in the public static slot and in the own field, so onDestroy
        // can tell whether the slot still belongs to this instance.
        refreshStreamListener = ownRefreshStreamListener = new RefreshStreamListener() {
            @Override
            public void onStreamChanged(String stream) {
                Log.v("TAG", "播放的流=" + stream);
                // Plays the pushed stream at once and keeps it in playUrl, so later rebuilds and
                // the reconnect relaunch use the new stream.
                videoPlayer.setUp(stream, null);
                videoPlayer.start();
                playUrl = stream;
            }
        };

        // Registered the same way as the stream listener; it brings back the video area hidden by
        // the only-tv or only-listen buttons.
        visiableVideoListener = ownVisiableVideoListener = new VisiableVideoListener() {
            @Override
            public void onVideoVisible() {
                videoLayout.setVisibility(View.VISIBLE);

            }
        };

        //设置视频地址
        if (playUrl != null) {
            Log.v("TAG", "播放的流2=" + playUrl);
            videoPlayer.setUp(playUrl, null);
            videoPlayer.start();
        }


        // Both requests are sent on every rebuild, so followStatus and the follow icon are
        // refreshed from the server each time.
        loadTeacherInfo();
        requestShareInfo();

        LiveDataBus.get().with("LIVE_AC_FOLLOW").removeObservers(this);
        // Follow changes posted on LIVE_AC_FOLLOW update only the controller's icon; null values
        // are ignored.
        LiveDataBus.get().with("LIVE_AC_FOLLOW").observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean follow) {
                Log.v("TAG", "557=" + follow);
                if (follow != null) {

                    if (follow) {
                        playerController.setFollowState(true);
                    } else {
                        playerController.setFollowState(false);
                    }


                }
            }
        });
    }

    /**
     * Serializes the follow parameters, encrypts them with AES using the key and iv string
     * resources, and posts them form-encoded as para=<ciphertext> to new_url.
     * MyFollowStringCallback handles the reply.
     */
    private void followAnchor() {
        String sub = null;
        try {
            String object = buildFollowParams();
            String encrypted = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), object);
            sub = "para=" + encrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(sub)
                .build()
                .execute(new MyFollowStringCallback());
    }

    private boolean isLandscape() {
        // Reads the current resource configuration, so it reflects the orientation at the moment
        // of the call.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("TAG", "513横屏");
            return true;
        }
        Log.e("TAG", "513竖屏");
        return false;
    }

    /**
     * Serves the same prebuilt fragment instances instead of creating new ones. Returning
     * POSITION_NONE tells the pager to rebuild its pages on every notifyDataSetChanged, and
     * saveState returns null so no adapter state goes into the saved bundle.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        LiveCBLActivity activity;

        protected MyPagerAdapter() {
            super(LiveCBLActivity.this.getSupportFragmentManager());
            activity = LiveCBLActivity.this;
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
            return activity.tabTitles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * A public static slot that other classes call to switch streams, paired with a private copy
     * used for the ownership check in onDestroy.
     */
    public static RefreshStreamListener refreshStreamListener;
    private RefreshStreamListener ownRefreshStreamListener;

    public abstract class RefreshStreamListener {
        public abstract void onStreamChanged(String stream);
    }

    /**
     * Same pairing as the stream listener: a static slot for callers and a private copy used in
     * onDestroy.
     */
    public static VisiableVideoListener visiableVideoListener;
    private VisiableVideoListener ownVisiableVideoListener;

    public abstract class VisiableVideoListener {
        public abstract void onVideoVisible();
    }

    /**
     * Decrypts the reply. A result of "0" stores yunxin_id and yunxin_token through the shared
     * editor, "2" shows the server's msg as a toast, and parse errors are ignored.
     */
    private class RegYxMemberCallback extends StringCallback {
        LiveCBLActivity activity;

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.v("TAG", "JSON onError====" + e);
            activity.reconnectText.setVisibility(View.VISIBLE);

        }

        @Override
        public void onResponse(String response, int id) {
            String result = AES.decrypt(activity.getResources().getString(R.string.key), activity.getResources().getString(R.string.iv), response);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String result_json = jsonObject.getString("result");
                Log.v("TAG", "JSON RegYxMemberCallback====" + result_json);
                if ("0".equals(result_json)) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    activity.editor.putString("YUNXIN_ID", data.optString("yunxin_id")).commit();
                    activity.editor.putString("YUNXIN_TOKEN", data.optString("yunxin_token")).commit();
                } else if ("2".equals(result_json)) {
                    Toast.makeText(activity.context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends the teacherIndex request, encrypted the same way as followAnchor; MyStringCallback
     * reads the follow state from the reply.
     */
    private void loadTeacherInfo() {
        String sub = null;
        try {
            String object = buildTeacherIndexParams();
            String encrypted = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), object);
            sub = "para=" + encrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(sub)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * On result "0", copies data.is_follow into followStatus and sets the follow icon on only when
     * it equals "1". getString throws when a key is missing, and the catch block then leaves the
     * state as it was.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            String result;
            try {
                result = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                DataTools.showLog("onlinedataanchor=", result);
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("result");
                if ("0".equals(status)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    followStatus = data.getString("is_follow");
                    Log.v("TAG", "is_follow=" + followStatus);
                    if ("1".equals(followStatus)) {
                        playerController.setFollowState(true);
                    } else {
                        playerController.setFollowState(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the TreasureHouseShare request, encrypted like the others, with both the room group id
     * and the room id.
     */
    private void requestShareInfo() {
        String sub = null;
        try {
            String object = buildShareParams();
            String encrypted = AES.encrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), object);
            sub = "para=" + encrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.formUrlEncodedType)
                .url(getResources().getString(R.string.new_url))
                .content(sub)
                .build()
                .execute(new getTreasureHouseShareCallback());
    }

    private class getTreasureHouseShareCallback extends StringCallback {


        @Override

        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            // Decrypts the reply, logs it and reads its result field.
            String result = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
            try {
                JSONObject jsonObject = new JSONObject(result);
                Log.v("TAG", "getTreasureHouseShareCallback==" + jsonObject);
                String result_json = jsonObject.getString("result");

                if ("0".equals(result_json)) {

                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds the dialog in a runnable posted with zero delay, so it runs on a later pass of the
     * calling thread's looper. The transparent window background lets the follow_dialog layout
     * supply its own look. Confirm sends followAnchor while followStatus is still "1".
     */
    private void showFollowDialog(final Context context) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                followDialog = new AlertDialog.Builder(context).create();
                followDialog.show();
                followDialog.setCanceledOnTouchOutside(false);//点击外部不消失
                followDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
                followDialog.getWindow().setContentView(R.layout.follow_dialog);
                TextView cancel = (TextView) followDialog.getWindow().findViewById(R.id.exit_cancel);
                TextView confirm = (TextView) followDialog.getWindow().findViewById(R.id.exit_ok);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        followDialog.dismiss();
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        followDialog.dismiss();
                        followAnchor();
                    }
                });
            }
        }, 0);


    }

    /**
     * On result "0", shows the server's data text and flips the local state. Example: followStatus
     * "1" becomes "2", the icon turns off and false is posted on ANCHOR_LIVE_FOLLOW, so the next
     * tap follows without the dialog. Any other value becomes "1" and true is posted.
     */
    public class MyFollowStringCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            try {
                String result = AES.decrypt(getResources().getString(R.string.key), getResources().getString(R.string.iv), response);
                DataTools.showLog("onlinedataanchor_follow=", result);
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("result");
                if ("0".equals(status)) {
                    Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                    if ("1".equals(followStatus)) {
                        playerController.setFollowState(false);
                        followStatus = "2";
                        LiveDataBus.get()
                                .with("ANCHOR_LIVE_FOLLOW")
                                .setValue(false);
                    } else {
                        playerController.setFollowState(true);
                        followStatus = "1";

                        LiveDataBus.get()
                                .with("ANCHOR_LIVE_FOLLOW")
                                .setValue(true);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * member_id falls back to "0" when it is not stored. The current followStatus is sent as
     * is_follow, so before the host info arrives a null status leaves that key out entirely.
     */
    public String buildFollowParams() throws JSONException {
        JSONObject msgObject_getHomeInfo = new JSONObject();
        String action_getHomeInfo = "followTeacher";
        msgObject_getHomeInfo.put("action", action_getHomeInfo);
        msgObject_getHomeInfo.put("member_id", preferences.getString("member_id", "0"));
        msgObject_getHomeInfo.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject_getHomeInfo.put("room_id", roomId);
        msgObject_getHomeInfo.put("is_follow", followStatus);

        System.out.println("msgObject_getHomeInfo=" + msgObject_getHomeInfo.toString());
        return msgObject_getHomeInfo.toString();
    }

    /**
     * Catches JSONException itself, so callers always get a JSON string, holding whatever keys
     * were added before a failure.
     */
    private String buildShareParams() {
        JSONObject msgObject_getHomeInfo = new JSONObject();
        try {
            String action_getHomeInfo = "TreasureHouseShare";
            msgObject_getHomeInfo.put("action", action_getHomeInfo);
            msgObject_getHomeInfo.put("member_id", preferences.getString("member_id", "0"));
            msgObject_getHomeInfo.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
            msgObject_getHomeInfo.put("room_group_id", roomGroupId);
            msgObject_getHomeInfo.put("room_id", roomId);
            Log.v("TAG", "TreasureHouseShare=" + msgObject_getHomeInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return msgObject_getHomeInfo.toString();
    }

    @Override
    public void startPage(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Same layout as buildFollowParams but without is_follow; this reply is where followStatus
     * comes from.
     */
    public String buildTeacherIndexParams() throws JSONException {
        JSONObject msgObject_getHomeInfo = new JSONObject();
        String action_getHomeInfo = "teacherIndex";
        msgObject_getHomeInfo.put("action", action_getHomeInfo);
        msgObject_getHomeInfo.put("member_id", preferences.getString("member_id", "0"));
        msgObject_getHomeInfo.put("app_version", MyUtils.getLocalVersion(getApplicationContext()));
        msgObject_getHomeInfo.put("room_id", roomId);

        System.out.println("msgObject_getHomeInfo=" + msgObject_getHomeInfo.toString());
        return msgObject_getHomeInfo.toString();
    }
}
