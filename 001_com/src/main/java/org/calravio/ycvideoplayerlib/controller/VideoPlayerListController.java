/*
 * Draws a list-style video player overlay and turns player callbacks into changes to what is shown
 * and which icons are used. The constructor stores the context and calls init, which inflates the
 * layout, looks up every view and then binds the click and seek listeners, in that order. The
 * player pushes changes through setPlayState and onPlayModeChanged. These methods share the cached
 * playState, isHorizontal, topBottomVisible and locked flags, and they start or cancel a single
 * auto-hide CountDownTimer. Taps arrive in one onClick that compares view identity and forwards
 * the action either to videoPlayer or to an optional listener. A battery receiver is registered
 * while the view is attached to a window.
 */
package org.calravio.ycvideoplayerlib.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatDelegate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.calravio.ycvideoplayerlib.R;
import org.calravio.ycvideoplayerlib.constant.ConstantKeys;
import org.calravio.ycvideoplayerlib.dialog.ChangeClarityDialog;
import org.calravio.ycvideoplayerlib.dialog.VideoClarity;
import org.calravio.ycvideoplayerlib.inter.InterVideoPlayer;
import org.calravio.ycvideoplayerlib.inter.listener.OnClarityChangedListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnCompletedListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnListenListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnLookTvListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnPlayOrPauseListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoControlListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoDanmuListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoFollowListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoLive2022Listener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoPipListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoRefreshListener;
import org.calravio.ycvideoplayerlib.utils.VideoLogUtil;
import org.calravio.ycvideoplayerlib.utils.VideoPlayerUtils;

public class VideoPlayerListController extends AbsVideoPlayerController implements View.OnClickListener {
    /**
     * Used for inflation, preferences, receiver registration and toasts; hideKeyboard also casts
     * it to Activity.
     */
    private Context context;

    private ImageView centerStartButton;
    private ImageView coverImage;

    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private ImageView backButton;
    private ImageView refreshButton;
    private ImageView danmuButton;
    private TextView followButton;
    private TextView titleText;
    private TextView clarityText;
    private TextView lengthText;
    private ImageView fullScreenButton;
    private SeekBar seekBar;
    private TextView positionText;
    private TextView durationText;
    private ImageView playPauseButton;
    private TextView replayText;
    private LinearLayout newBottomLayout;
    private ImageView lockButton;

    private LinearLayout loadingLayout;
    private TextView loadingText;
    private ProgressBar loadingRingBar;
    private ProgressBar loadingQqBar;

    private LinearLayout changePositionLayout;
    private TextView changePositionText;
    private ProgressBar changePositionBar;

    private LinearLayout changeBrightnessLayout;
    private ProgressBar changeBrightnessBar;

    private LinearLayout changeVolumeLayout;
    private ProgressBar changeVolumeBar;

    private LinearLayout errorLayout;
    private LinearLayout completedLayout;

    private LinearLayout topOtherLayout;
    //下载
    private ImageView downloadButton;
    //切换音频
    private ImageView audioButton;
    //分享
    private ImageView shareButton;
    //菜单键
    private ImageView menuButton;
    //只听
    private ImageView onlyListenButton;
    //只看TV
    private TextView onlyTvText;
    //画中画
    private ImageView pipButton;

    private LinearLayout onlySoundLayout;
    private ImageView pavilionSoundImage;
    private TextView liveTimeText;
    private ChangeClarityDialog clarityDialog;
    private ImageView horAudioButton;
    private ImageView horTvButton;
    private ImageView batteryImage;
    private TextView timeText;
    private TextView hotVolumeText;
    private TextView playTimeText;
    private LinearLayout middleLayout;
    private View placeholderView;
    private RelativeLayout followLayout;
    private LinearLayout horizontalLayout;

    private LinearLayout goLook2Layout;
    private ImageView topSoundButton;

    /**
     * These static fields are replaced in every initViews call, so all instances share them and
     * the most recently built controller's objects win.
     */
    public static ViewVerListener viewVerListener;
    public static ViewHorListener viewHorListener;
    public static ViewVerLive2022Listener viewVerLive2022Listener;

    /**
     * Built lazily by the first startHideTimer and then reused; its length is fixed from hideDelay
     * at that moment, so later changes to hideDelay do not reach an existing timer.
     */
    private CountDownTimer hideTimer;

    //是否显示滑动改变进度的布局
    private boolean canChangePosition = true;

    //当前播放器的状态
    private int playState = 0;

    //视频的标题
    private String title;

    //是否处于全屏状态
    private boolean isFullScreen;

    //是否为横屏状态
    private boolean isHorizontal = false;
    //是否显示去电视观看
    private boolean showTvEntry = false;

    //控制栏是否处于显示状态
    private boolean topBottomVisible = true;
    //是否锁屏
    private boolean locked = false;

    private boolean centerPlayerVisible = false;
    // 顶部其他按钮是否显示
    private boolean isTopVisible = false;
    //延迟隐藏顶部,底部和中间播放按钮控件时间（毫秒）
    private long hideDelay;
    //是否为直播模式
    public Boolean isLive2022 = false;

    //视频清晰度的列表
    private List<VideoClarity> clarities;
    //选中第几个清晰度
    private int clarityIndex;


    //监听返回按钮的点击事件
    private OnVideoBackListener backListener;
    //刷新
    private OnVideoRefreshListener refreshListener;
    //弹幕
    private OnVideoDanmuListener danmuListener;
    //关注
    private OnVideoFollowListener followListener;
    //画中画
    private OnVideoPipListener pipListener;
    //2022直播模式下返回和全屏按钮的点击
    private OnVideoLive2022Listener live2022Listener;

    //只听
    private OnListenListener listenListener;

    //只看TV
    private OnLookTvListener lookTvListener;

    //播放中底部控制栏上各个按钮被点击时的监听
    private OnVideoControlListener controlListener;

    //监听播放暂停状态的改变
    private OnPlayOrPauseListener playOrPauseListener;

    //播放完成的监听
    private OnCompletedListener completedListener;

    //本地配置
    SharedPreferences preferences;

    /**
     * context must be stored before init, because init uses it to load preferences, inflate the
     * layout and load the animation.
     */
    public VideoPlayerListController(Context context) {
        super(context);
        this.context = context;
        init();
    }

    //初始化界面控件，监听
    private void initViews() {
        centerStartButton = findViewById(R.id.center_start);
        coverImage = findViewById(R.id.image);

        topBar = findViewById(R.id.top);
        bottomBar = findViewById(R.id.bottom);
        backButton = findViewById(R.id.back);
        refreshButton = findViewById(R.id.new_refresh);
        danmuButton = findViewById(R.id.new_danmu);
        followButton = findViewById(R.id.title_right_btn);
        hotVolumeText = findViewById(R.id.tv_hot_volume);
        playTimeText = findViewById(R.id.tv_play_time);

        titleText = findViewById(R.id.title);
        topOtherLayout = findViewById(R.id.ll_top_other);
        //下载
        downloadButton = findViewById(R.id.iv_download);
        audioButton = findViewById(R.id.iv_audio);
        shareButton = findViewById(R.id.iv_share);
        menuButton = findViewById(R.id.iv_menu);
        onlyListenButton = findViewById(R.id.go_only_listen);
        onlyTvText = findViewById(R.id.go_only_tv);
        pipButton = findViewById(R.id.ico_live_top_window);
        topSoundButton = findViewById(R.id.ico_live_top_sound);
        goLook2Layout = findViewById(R.id.go_look2);
        pavilionSoundImage = findViewById(R.id.pavilion_sound);
        // A linear interpolator makes the animation turn at constant speed; it is started once,
        // here, when the view is built.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.img_animation);
        animation.setInterpolator(new LinearInterpolator());
        pavilionSoundImage.startAnimation(animation);
        horizontalLayout = findViewById(R.id.ll_horizontal);
        horAudioButton = findViewById(R.id.iv_hor_audio);
        horTvButton = findViewById(R.id.iv_hor_tv);
        batteryImage = findViewById(R.id.battery);
        timeText = findViewById(R.id.time);
        middleLayout = findViewById(R.id.lin_middle);
        placeholderView = findViewById(R.id.view_zhanwei);
        followLayout = findViewById(R.id.rela_follow);

        newBottomLayout = findViewById(R.id.new_bottom);
        playPauseButton = findViewById(R.id.restart_or_pause);
        positionText = findViewById(R.id.position);
        durationText = findViewById(R.id.duration);
        seekBar = findViewById(R.id.seek);
        fullScreenButton = findViewById(R.id.full_screen);
        clarityText = findViewById(R.id.clarity);
        lengthText = findViewById(R.id.length);

        loadingLayout = findViewById(R.id.loading);
        loadingRingBar = findViewById(R.id.pb_loading_ring);
        loadingQqBar = findViewById(R.id.pb_loading_qq);
        loadingText = findViewById(R.id.load_text);

        changePositionLayout =  findViewById(R.id.change_position);
        changePositionText =  findViewById(R.id.change_position_current);
        changePositionBar =  findViewById(R.id.change_position_progress);

        changeBrightnessLayout =  findViewById(R.id.change_brightness);
        changeBrightnessBar =  findViewById(R.id.change_brightness_progress);

        changeVolumeLayout =  findViewById(R.id.change_volume);
        changeVolumeBar =  findViewById(R.id.change_volume_progress);

        errorLayout =  findViewById(R.id.error);
        onlySoundLayout =  findViewById(R.id.only_sound);
        liveTimeText = findViewById(R.id.tv_livetime);
        completedLayout =  findViewById(R.id.completed);
        replayText =  findViewById(R.id.replay);
        lockButton =  findViewById(R.id.iv_lock);

        // 顶部其他按钮的显示和隐藏
        setTopVisibility(isTopVisible);

        // Overwrites the shared static listeners on each construction.
        viewVerListener = new ViewVerListener() {

        };

        viewHorListener = new ViewHorListener() {

        };

        viewVerLive2022Listener = new ViewVerLive2022Listener() {

        };

    }

    //电量变化的广播，更新电池图标
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to 1 when the extra is missing; that is BATTERY_STATUS_UNKNOWN, so the code
            // falls through to the level branch.
            int current = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 1);
            if (current == BatteryManager.BATTERY_STATUS_CHARGING) {
                batteryImage.setImageResource(R.drawable.battery_charging);
            } else if (current == BatteryManager.BATTERY_STATUS_FULL) {
                batteryImage.setImageResource(R.drawable.battery_full);
            } else {
                // The float cast keeps the fraction before scaling: level 8 with scale 50 gives
                // 0.16 * 100 = 16, which picks battery_20, where integer division would have given
                // 0.
                int level = (int) (((float)intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                        / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)) * 100);
                // The buckets are inclusive upper bounds: 10, 20, 50, 80 and 100 percent, so 45
                // shows battery_50 and 81 shows battery_100.
                if (level <= 10) {
                    batteryImage.setImageResource(R.drawable.battery_10);
                } else if (level <= 20) {
                    batteryImage.setImageResource(R.drawable.battery_20);
                } else if (level <= 50) {
                    batteryImage.setImageResource(R.drawable.battery_50);
                } else if (level <= 80) {
                    batteryImage.setImageResource(R.drawable.battery_80);
                } else if (level <= 100) {
                    batteryImage.setImageResource(R.drawable.battery_100);
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the icon is correct right after attaching.
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the registration in onAttachedToWindow; each attach registers again and each
        // detach unregisters.
        context.unregisterReceiver(batteryReceiver);
    }

    /**
     * Sends every button to this class's onClick. The seek bar only acts when the drag ends, so
     * dragging does not seek continuously.
     */
    private void bindListeners() {
        centerStartButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        danmuButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        onlyListenButton.setOnClickListener(this);
        onlyTvText.setOnClickListener(this);
        pipButton.setOnClickListener(this);
        topSoundButton.setOnClickListener(this);
        goLook2Layout.setOnClickListener(this);
        horAudioButton.setOnClickListener(this);
        horTvButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        clarityText.setOnClickListener(this);
        replayText.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Resumes a paused or buffering-paused player before seeking, so playback
                // continues after the user lets go of the thumb.
                if (videoPlayer.isPaused() || videoPlayer.isBufferingPaused()) {
                    videoPlayer.restart();
                }

                // Seek bar progress is a 0–100 percentage of the duration: with a duration of
                // 200000 ms and progress 25, the seek target is 50000 ms.
                long position = (long)(videoPlayer.getDuration() * seekBar.getProgress() / 100f);
                videoPlayer.seekTo(position);

                // 滚动后结束计时器重新开始
                startHideTimer();
            }
        });

        // Makes the whole overlay clickable, so a tap on an empty area reaches onClick with v ==
        // this and toggles the bars.
        this.setOnClickListener(this);
    }

    //开始定时隐藏
    private void startHideTimer() {
        // 0 is treated as "not set" and becomes 8000 ms; any value already set is kept.
        if (hideDelay == 0) {
            hideDelay = 8000;
        }
        // Cancelling first means repeated calls restart the countdown from the full delay instead
        // of running several timers side by side.
        cancelHideTimer();
        if (hideTimer == null) {
            // The tick interval equals the total length, so onTick has nothing to do and only
            // onFinish matters.
            hideTimer = new CountDownTimer(hideDelay, hideDelay) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @SuppressLint("WrongConstant")
                @Override
                public void onFinish() {
                    Log.v("TAG", "onFinish="+errorLayout.getVisibility());
                    // While the error layout is showing, the bars stay visible when the timer runs
                    // out, so the error screen keeps its controls.
                    if (errorLayout.getVisibility() == View.GONE){
                        setTopBottomVisible(false);
                    }
                }
            };
        }
        hideTimer.start();
    }

    //取消隐藏的计时
    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    //锁定播放器
    private void setLock(boolean isLock) {
        // Sets locked to the inverse of the argument and the matching lock icon; the bars are then
        // shown exactly when locked ends up false.
        if (isLock) {
            locked = false;
            lockButton.setImageResource(R.drawable.player_unlock_btn);
        } else {
            locked = true;
            lockButton.setImageResource(R.drawable.player_locked_btn);
        }
        setTopBottomVisible(!locked);
    }


    //设置控制栏的显示或隐藏
    private void setTopBottomVisible(boolean visible) {
        Log.v("TAG", "setTopBottomVisible="+isHorizontal);
        topBar.setVisibility(visible ? VISIBLE : GONE);
        bottomBar.setVisibility(visible ? VISIBLE : GONE);
        centerStartButton.setVisibility(visible ? VISIBLE : GONE);
        topBottomVisible = visible;
        // videoPlayer is null until setVideoPlayer runs; before that the bars still change but no
        // timer is touched.
        if (videoPlayer != null) {
            if (visible) {
                // The hide timer only runs while the player is not paused, so a paused player
                // keeps its controls on screen.
                if (!videoPlayer.isBufferingPaused() && !videoPlayer.isPaused()) {
                    startHideTimer();
                }
            } else {
                cancelHideTimer();
            }
        }
    }

    //关闭键盘
    private void hideKeyboard(Context context) {
        // context must be an Activity, because of the casts below; the focus check avoids asking
        // for a window token when nothing has focus.
        if (context != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null && ((Activity) context).getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(((Activity) context)
                        .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void init() {
        preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);

        // Attaches the layout to this view (attachToRoot true); initViews and bindListeners depend
        // on it, so this order must be kept.
        LayoutInflater.from(context).inflate(R.layout.custom_video_player_list, this, true);
        initViews();
        bindListeners();

    }

    /**
     * Called to take the brightness overlay away once it is no longer needed; it only changes
     * visibility and leaves the bar's value as it is.
     */
    @Override
    protected void hideChangeBrightness() {
        changeBrightnessLayout.setVisibility(View.GONE);
    }

    @Override
    protected void hideChangePosition() {
        changePositionLayout.setVisibility(View.GONE);
    }

    @Override
    protected void hideChangeVolume() {
        changeVolumeLayout.setVisibility(View.GONE);
    }

    /**
     * 播放模式改变时调用
     * 1001               普通模式
     * 1002               全屏模式
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onPlayModeChanged(int playMode) {
        Log.v("TAG", "playMode="+playMode);

        switch (playMode) {
            case ConstantKeys.PlayMode.MODE_NORMAL:
                // 设置标题隐藏
                Log.v("TAG", "1461==普通模式");
                titleText.setVisibility(GONE);
                // 是否显示去电视观看这个弹窗
                if (showTvEntry && errorLayout.getVisibility() == View.GONE)  {
                    onlyTvText.setVisibility(VISIBLE);
                }

                //设置返回键的状态
                backButton.setVisibility(GONE);
                followButton.setVisibility(VISIBLE);
                //设置全屏键的状态
                fullScreenButton.setVisibility(VISIBLE);
                //设置清晰度键的状态
                clarityText.setVisibility(GONE);

                // Brings back the extra top row according to isTopVisible, and hides the
                // horizontal row, which only belongs to full screen.
                setTopVisibility(isTopVisible);
                horizontalLayout.setVisibility(GONE);

                if (isFullScreen) {
                    isFullScreen = false;
                }
                //设置当前锁屏状态
                locked = false;
                //设置当前屏幕方向为垂直
                isHorizontal = false;
                // Only PLAYING and PAUSED change this icon; any other cached state leaves the
                // current image.
                if (playState == ConstantKeys.CurrentState.STATE_PLAYING) {
                    playPauseButton.setImageResource(R.drawable.ic_player_pause);
                } else if (playState == ConstantKeys.CurrentState.STATE_PAUSED) {
                    playPauseButton.setImageResource(R.drawable.ic_player_start);
                }
                refreshButton.setImageResource(R.drawable.ico_live_refresh);
                // The danmu icon shows the stored preference; when the key is absent it counts as
                // open.
                if (preferences.getBoolean("DANMU_ISOPEN", true)) {
                    danmuButton.setImageResource(R.drawable.ico_video_opentext);
                } else {
                    danmuButton.setImageResource(R.drawable.ico_video_closetext);
                }
                fullScreenButton.setImageResource(R.drawable.ic_player_enlarge);
                break;
            case ConstantKeys.PlayMode.MODE_FULL_SCREEN:
                Log.e("TAG", "全屏模式!!!");
                // 设置标题可见
                titleText.setVisibility(VISIBLE);
                titleText.setText(title);
                // 去电视观看这个弹窗隐藏
                onlyTvText.setVisibility(GONE);

                //设置返回键的状态
                backButton.setVisibility(VISIBLE);
                followButton.setVisibility(VISIBLE);
                fullScreenButton.setVisibility(VISIBLE);
                // The clarity button only appears in full screen, and only when setClarity kept a
                // list of two or more entries.
                if (clarities != null && clarities.size() > 1) {
                    clarityText.setVisibility(VISIBLE);
                }
                // In full screen the vertical extra row is always hidden, and the horizontal row
                // stands in for it based on isTopVisible.
                topOtherLayout.setVisibility(GONE);
                if (isTopVisible) {
                    horizontalLayout.setVisibility(VISIBLE);
                }else {
                    horizontalLayout.setVisibility(GONE);
                }

                if (!isFullScreen) {
                    isFullScreen = true;
                }
                //设置当前屏幕方向为水平
                isHorizontal = true;
                if (playState == ConstantKeys.CurrentState.STATE_PLAYING) {
                    playPauseButton.setImageResource(R.drawable.ic_player_pause_horizontal);
                } else if (playState == ConstantKeys.CurrentState.STATE_PAUSED) {
                    playPauseButton.setImageResource(R.drawable.ic_player_start_horizontal);
                }
                refreshButton.setImageResource(R.drawable.ico_live_refresh_horizontal);
                if (preferences.getBoolean("DANMU_ISOPEN", true)) {
                    danmuButton.setImageResource(R.drawable.ico_video_opentext_horizontal);
                } else {
                    danmuButton.setImageResource(R.drawable.ico_video_closetext_horizontal);
                }
                fullScreenButton.setImageResource(R.drawable.ic_player_shrink_horizontal);
                break;
            case ConstantKeys.PlayMode.MODE_TINY_WINDOW:
                followButton.setVisibility(VISIBLE);
                clarityText.setVisibility(GONE);

                locked = false;

                break;
            default:
                break;
        }
    }



    //这个方法将设置新的播放状态
    @Override
    public void setPlayState(int playState) {
        Log.v("TAG", "578=="+playState);
        this.playState = playState;
        switch (playState) {
            case ConstantKeys.CurrentState.STATE_PREPARING:
                coverImage.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
                loadingText.setText("正在准备...");
                errorLayout.setVisibility(GONE);
                completedLayout.setVisibility(GONE);
                topBar.setVisibility(GONE);
                bottomBar.setVisibility(GONE);
                centerStartButton.setVisibility(GONE);
                lengthText.setVisibility(GONE);

                break;
            case ConstantKeys.CurrentState.STATE_PREPARED:
                startUpdateTimer();
                break;
            case ConstantKeys.CurrentState.STATE_PLAYING:
                loadingLayout.setVisibility(GONE);
                // isHorizontal, set by onPlayModeChanged, chooses between the vertical and
                // full-screen icon variants.
                if (!isHorizontal) {
                    centerStartButton.setImageResource(R.drawable.ic_player_pause);
                } else {
                    centerStartButton.setImageResource(R.drawable.ic_player_pause_horizontal);
                }

                startHideTimer();
                break;
            case ConstantKeys.CurrentState.STATE_PAUSED:
                loadingLayout.setVisibility(GONE);
                if (!isHorizontal) {
                    centerStartButton.setImageResource(R.drawable.ic_player_start);
                } else {
                    centerStartButton.setImageResource(R.drawable.ic_player_start_horizontal);
                }
                cancelHideTimer();
                break;
            case ConstantKeys.CurrentState.STATE_BUFFERING_PLAYING:
                loadingLayout.setVisibility(VISIBLE);
                if (!isHorizontal) {
                    centerStartButton.setImageResource(R.drawable.ic_player_pause);
                } else {
                    centerStartButton.setImageResource(R.drawable.ic_player_pause_horizontal);
                }

                loadingText.setText("正在缓冲...");
                startHideTimer();
                break;
            case ConstantKeys.CurrentState.STATE_BUFFERING_PAUSED:
                loadingLayout.setVisibility(VISIBLE);
                if (!isHorizontal) {
                    centerStartButton.setImageResource(R.drawable.ic_player_start);
                } else {
                    centerStartButton.setImageResource(R.drawable.ic_player_start_horizontal);
                }
                loadingText.setText("正在缓冲...");
                cancelHideTimer();
                break;
            case ConstantKeys.CurrentState.STATE_ERROR:
                // Stops the progress updates and forces the bars to show. If the hide timer then
                // starts, its onFinish sees the error layout visible and leaves the bars in place.
                stopUpdateTimer();
                setTopBottomVisible(true);
                // 去电视观看这个弹窗隐藏
                onlyTvText.setVisibility(GONE);
                errorLayout.setVisibility(VISIBLE);

                break;
            case ConstantKeys.CurrentState.STATE_COMPLETED:
                stopUpdateTimer();
                setTopBottomVisible(true);
                // 去电视观看这个弹窗隐藏
                onlyTvText.setVisibility(GONE);
                errorLayout.setVisibility(GONE);

                // The listener runs before resetView, so it sees the overlay as it was at
                // completion.
                if (completedListener != null) {
                    completedListener.onCompleted();
                }
                resetView();
                // Set after resetView so the completion screen shows the center start icon.
                centerStartButton.setImageResource(R.drawable.ic_player_center_start);
                break;
            default:
                break;
        }
    }


    //重置控制器，将控制器恢复到初始状态。
    @Override
    public void resetView() {
        Log.v("TAG", "重新设置="+isHorizontal);
        topBottomVisible = false;
        stopUpdateTimer();
        cancelHideTimer();
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);

        centerStartButton.setVisibility(VISIBLE);
        lengthText.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
        bottomBar.setVisibility(GONE);

        // Keeps the full-screen icon in line with the current orientation, even though the bars
        // are hidden.
        if (!isHorizontal) {
            fullScreenButton.setImageResource(R.drawable.ic_player_enlarge);
        }else {
            fullScreenButton.setImageResource(R.drawable.ic_player_shrink_horizontal);
        }

        topBar.setVisibility(GONE);
        followButton.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        completedLayout.setVisibility(GONE);

    }

    public Boolean getLive2022() {
        return isLive2022;
    }

    //获取一个锁定状态
    @Override
    public boolean getLock() {
        return locked;
    }



    //显示亮度以及对应的进度条
    @Override
    protected void showChangeBrightness(int newBrightness) {
        // newBrightness is passed straight to the bar, so it must use the same range as the bar's
        // maximum.
        changeBrightnessLayout.setVisibility(View.VISIBLE);
        changeBrightnessBar.setProgress(newBrightness);
    }

    //显示滑动改变的播放位置以及对应的进度条
    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        // newPositionProgress is a 0–100 percentage: with duration 600000 ms and progress 40, the
        // new position is 240000 ms, and that value fills the overlay text, the overlay bar, the
        // seek bar and positionText, so they all agree before the seek happens.
        Log.v("TAG", "showChangePosition="+canChangePosition);
        if (canChangePosition) {
            changePositionLayout.setVisibility(View.VISIBLE);
        } else {
            changePositionLayout.setVisibility(View.GONE);
        }

        long newPosition = (long) (duration * newPositionProgress / 100f);
        changePositionText.setText(VideoPlayerUtils.formatTime(newPosition));
        changePositionBar.setProgress(newPositionProgress);
        seekBar.setProgress(newPositionProgress);
        positionText.setText(VideoPlayerUtils.formatTime(newPosition));
    }


    //显示音量的进度条
    @Override
    protected void showChangeVolume(int newVolumeProgress) {
        // Shows the volume overlay and puts the given progress straight into its bar.
        changeVolumeLayout.setVisibility(View.VISIBLE);
        changeVolumeBar.setProgress(newVolumeProgress);
    }


    //更新进度条、播放位置、时长和当前时间
    @Override
    protected void updateProgress() {
        // Computes progress as a percentage of the duration: a position of 30000 ms in a duration
        // of 120000 ms gives 100 * 30000 / 120000 = 25. The buffer percentage uses the same 0–100
        // scale as the secondary progress.
        long position = videoPlayer.getCurrentPosition();
        long duration = videoPlayer.getDuration();
        int bufferPercentage = videoPlayer.getBufferPercentage();
        seekBar.setSecondaryProgress(bufferPercentage);
        int progress = (int) (100f * position / duration);
        seekBar.setProgress(progress);
        positionText.setText(VideoPlayerUtils.formatTime(position));
        durationText.setText(VideoPlayerUtils.formatTime(duration));
        // Refreshes the clock in 24-hour HH:mm format with each progress update, so it only
        // advances while updates are running.
        timeText.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
    }


    //各个控件的点击事件
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {

        if (v == centerStartButton) {
            Log.v("TAG", "1027="+VideoPlayerUtils.isConnected(context));
            // With no network connection, a toast is shown and the player state is left unchanged.
            if (VideoPlayerUtils.isConnected(context)) {
                // Idle starts playback, playing pauses, and paused or completed restarts. The
                // play/pause listener gets true after pausing and false after starting or
                // resuming.
                if (videoPlayer.isIdle()) {
                    videoPlayer.start();
                    if (playOrPauseListener != null) {
                        playOrPauseListener.onPlayOrPause(false);
                    }
                } else if (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying()) {
                    videoPlayer.pause();
                    if (playOrPauseListener != null) {
                        playOrPauseListener.onPlayOrPause(true);
                    }
                } else if (videoPlayer.isBufferingPaused() || videoPlayer.isPaused()) {
                    videoPlayer.restart();
                    if (playOrPauseListener != null) {
                        playOrPauseListener.onPlayOrPause(false);
                    }
                } else if (videoPlayer.isCompleted()) {
                    videoPlayer.restart();
                    if (playOrPauseListener != null) {
                        playOrPauseListener.onPlayOrPause(false);
                    }
                }
            }else {
                Toast.makeText(context,"请检测是否有网络",Toast.LENGTH_SHORT).show();
            }
        } else if (v == backButton) {
            // In live mode the back button does nothing else; leaving full screen and the back
            // callback are skipped.
            if (isLive2022) {
                if (live2022Listener != null) {
                    live2022Listener.onLive2022Click();
                }
            }else {
                //返回键的点击事件
                if (videoPlayer.isFullScreen() ) {
                    // Entering full screen forces day mode, so leaving it restores the night
                    // setting that was saved under "isNight".
                    boolean isNight = preferences.getBoolean("isNight", false);
                    if (!isNight) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        System.out.println("白天");
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        System.out.println("黑天");
                    }
                    videoPlayer.exitFullScreen();
                } else if(videoPlayer.isTinyWindow()) {
                    videoPlayer.exitTinyWindow();
                } else {
                    // When the player is in neither full screen nor a tiny window, handling falls
                    // to the app's back listener; without one, the click only writes a log line.
                    if (backListener != null) {
                        backListener.onBackClick();
                    } else {
                        VideoLogUtil.d("返回键逻辑，如果是全屏，则先退出全屏；如果是小窗口，则退出小窗口；如果两种情况都不是，" +
                                "执行逻辑交给使用者自己实现");
                    }
                }
            }
        } else if (v == refreshButton) {
            //刷新的点击事件
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            Log.v("TAG", "刷新="+isHorizontal);

        } else if (v == danmuButton) {
            if (danmuListener != null) {
                danmuListener.onDanmuClick();
            }
        } else if (v == followButton) {
            if (followListener != null) {
                followListener.onFollowClick();
            }
        } else if (v == onlyListenButton) {
            //只听点击事件
            if (listenListener != null) {
                // The only-sound layout and its icon only switch when a listener is set, and each
                // click flips between shown and hidden.
                listenListener.onListen();
                Log.v("TAG", "只听="+onlySoundLayout.getVisibility());
                if (onlySoundLayout.getVisibility() == GONE) {
                    onlySoundLayout.setVisibility(VISIBLE);
                    onlyListenButton.setImageResource(R.drawable.img_pavilion_sound_pre);
                }else {
                    onlySoundLayout.setVisibility(GONE);
                    onlyListenButton.setImageResource(R.drawable.img_pavilion_sound);
                }
            }
        } else if (v == goLook2Layout) {
            //去看点击事件
            Log.v("TAG", "go_look2");
            // Hides the only-sound layout and resets its icon without calling any listener.
            onlySoundLayout.setVisibility(GONE);
            onlyListenButton.setImageResource(R.drawable.img_pavilion_sound);
        } else if (v == onlyTvText) {
            //只看tv点击事件
            Log.v("TAG", "go_only_tv");
            if (lookTvListener != null) {
                lookTvListener.onLookTv();
            }
        } else if (v == pipButton) {
            //画中画点击事件
            Log.v("TAG", "ico_live_top_window");
            if (pipListener != null) {
                pipListener.onPip();
            }
        } else if (v == topSoundButton) {
            Log.v("TAG", "go_only_tv");
            // Shares the look-TV listener with onlyTvText, so both views trigger the same
            // callback.
            if (lookTvListener != null) {
                lookTvListener.onLookTv();
            }
        } else if (v == playPauseButton) {
            //播放暂停按钮的点击事件
            Log.v("TAG", "1027="+VideoPlayerUtils.isConnected(context));
            // Unlike the center button, this button ignores the idle and completed states; only
            // playing and paused states react.
            if (VideoPlayerUtils.isConnected(context)) {
                if (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying()) {
                    videoPlayer.pause();
                    if (playOrPauseListener != null) {
                        playOrPauseListener.onPlayOrPause(true);
                    }
                } else if (videoPlayer.isBufferingPaused() || videoPlayer.isPaused()) {
                    videoPlayer.restart();
                    if (playOrPauseListener != null) {
                        playOrPauseListener.onPlayOrPause(false);
                    }
                }
            }else {
                Toast.makeText(context,"请检测是否有网络",Toast.LENGTH_SHORT).show();
            }

        } else if (v == fullScreenButton) {
            //横/竖屏切换按钮的点击事件
            if (isLive2022) {
                if (live2022Listener != null) {
                    live2022Listener.onLive2022Click();
                }
            } else {
                // Closes any soft keyboard before the mode switch. Entering full screen forces day
                // mode and clears the lock with its icon; leaving it restores the saved night
                // mode, as the back button does.
                hideKeyboard(context);
                if (videoPlayer.isNormal() || videoPlayer.isTinyWindow()) {
                    Log.v("TAG", "进入全屏");
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    //这个是切换成全屏
                    locked = false;
                    lockButton.setImageResource(R.drawable.player_unlock_btn);
                    videoPlayer.enterFullScreen();
                } else if (videoPlayer.isFullScreen()) {
                    Log.v("TAG", "退出全屏");
                    boolean isNight = preferences.getBoolean("isNight", false);
                    if (!isNight) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        System.out.println("白天");
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        System.out.println("黑天");
                    }
                    videoPlayer.exitFullScreen();
                }
            }

        } else if (v == clarityText) {
            //切换清晰度的点击事件
            setTopBottomVisible(false);
            clarityDialog.show();

        } else if (v == replayText) {
            //重播按钮的点击事件
            if (!VideoPlayerUtils.isConnected(context)) {
                Toast.makeText(context,"请检测是否有网络",Toast.LENGTH_SHORT).show();
            }
        } else if (v == downloadButton) {
            // 下载按钮的点击事件
            if (controlListener == null) {
                VideoLogUtil.d("请在初始化的时候设置下载监听事件");
                return;
            }
            controlListener.onVideoControlClick(2005);
        } else if (v == audioButton) {
            // 切换音频按钮的点击事件
            if (controlListener == null) {
                VideoLogUtil.d("请在初始化的时候设置切换监听事件");
                return;
            }
            controlListener.onVideoControlClick(2006);
        } else if (v == shareButton) {
            // 分享按钮的点击事件
            if (controlListener == null) {
                VideoLogUtil.d("请在初始化的时候设置分享监听事件");
                return;
            }
            controlListener.onVideoControlClick(2007);
        } else if (v == menuButton) {
            // 菜单按钮的点击事件
            if (controlListener == null) {
                VideoLogUtil.d("请在初始化的时候设置分享监听事件");
                return;
            }
            controlListener.onVideoControlClick(2008);
        } else if (v == horAudioButton) {
            // 横屏音频按钮的点击事件
            if (controlListener == null) {
                VideoLogUtil.d("请在初始化的时候设置横向音频监听事件");
                return;
            }
            controlListener.onVideoControlClick(2010);
        } else if (v == horTvButton) {
            // 横屏tv按钮的点击事件
            if (controlListener == null) {
                VideoLogUtil.d("请在初始化的时候设置横向Tv监听事件");
                return;
            }
            controlListener.onVideoControlClick(2009);
        } else if (v == this) {
            // A tap on the overlay body only toggles the bars while playing, paused or buffering;
            // taps in the idle, error or completed states are ignored.
            if (videoPlayer.isPlaying()
                    || videoPlayer.isBufferingPaused()
                    || videoPlayer.isBufferingPlaying()
                    || videoPlayer.isPaused()) {
                //控制栏显示和隐藏的切换
                Log.v("TAG", "点击了吗");
                setTopBottomVisible(!topBottomVisible);
            }
        }
    }

    //锁屏时不处理触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        VideoLogUtil.i("如果锁屏2，则屏蔽返回键");
        // When locked, this returns false without calling super, so the overlay takes no touch
        // events; otherwise normal handling decides.
        return !getLock() && super.onTouchEvent(event);
    }

    public void setBottomVisible(boolean visibility) {
        Log.v("TAG", "setBottomVisible="+isHorizontal);
        // Changes only the bottom bar; topBottomVisible and the hide timer are left as they are.
        bottomBar.setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void setCenterPlayer(boolean visibly, @DrawableRes int resId) {
        // A resId of 0 picks the default center icon. When visibly is false, the image and the
        // button's visibility are both left untouched.
        centerPlayerVisible = visibly;
        if (visibly) {
            if (resId ==0) {
                centerStartButton.setImageResource(R.drawable.ic_player_center_start);
            }else {
                centerStartButton.setImageResource(resId);
            }
        }
    }


    //设置视频的清晰度列表
    public void setClarity(final List<VideoClarity> clarities, int defaultClarityIndex) {
        // Lists that are null or hold a single entry are ignored and leave the earlier clarity
        // state as it was. defaultClarityIndex must be a valid index, because get() is called with
        // it.
        if (clarities != null && clarities.size() > 1) {
            this.clarities = clarities;
            this.clarityIndex = defaultClarityIndex;

            List<String> clarityItems = new ArrayList<>();
            for (VideoClarity clarity : clarities) {
                // Each dialog row reads "grade resolution", with the rows in the same order as the
                // list, so a dialog index maps straight back to clarities.
                clarityItems.add(clarity.getGrade() + " "
                        + clarity.getResolution());
            }

            clarityText.setText(clarities.get(defaultClarityIndex).getGrade());

            clarityDialog = new ChangeClarityDialog(context);
            clarityDialog.setClarityGrade(clarityItems, defaultClarityIndex);
            clarityDialog.setOnClarityChangedListener(new OnClarityChangedListener() {
                @Override
                public void onClarityChanged(int clarityIndex) {
                    VideoClarity clarity = clarities.get(clarityIndex);
                    clarityText.setText(clarity.getGrade());

                    // Saves the current position, releases the player, loads the new URL and
                    // starts at the saved position, so playback continues where it was: 90000 ms
                    // before the switch means a start at 90000 ms on the new source.
                    long currentPosition = videoPlayer.getCurrentPosition();
                    videoPlayer.releasePlayer();
                    videoPlayer.setUp(clarity.getVideoUrl(), null);
                    videoPlayer.start(currentPosition);
                }

                @Override
                public void onClarityNotChanged() {
                    setTopBottomVisible(true);
                }
            });

            // If the player is already attached, the default URL is loaded now; otherwise
            // setVideoPlayer loads it later, so either call order works.
            if (videoPlayer != null) {
                videoPlayer.setUp(clarities.get(defaultClarityIndex).getVideoUrl(), null);
            }
        }
    }

    @Override
    public void setHideTime(long hideDelay) {
        // 0 falls back to 8000 ms; a new value only matters if it is set before the first
        // startHideTimer builds the timer.
        this.hideDelay = hideDelay;
    }

    @Override
    public void setImage(@DrawableRes int resId) {
        coverImage.setImageResource(resId);
    }

    @Override
    public void setLength(long length) {
        lengthText.setText(VideoPlayerUtils.formatTime(length));
    }

    public void setLive2022(Boolean live2022) {
        isLive2022 = live2022;
    }

    public void setLiveTime(String time) {
        liveTimeText.setText(time);
    }

    @Override
    public void setLoadingType(@ConstantKeys.LoadingType int loadingType) {
        // Any unknown type falls back to the ring indicator, so exactly one of the two bars is
        // visible afterwards.
        switch (loadingType) {
            case ConstantKeys.LoadingType.LOADING_RING:
                loadingRingBar.setVisibility(VISIBLE);
                loadingQqBar.setVisibility(GONE);
                break;
            case ConstantKeys.LoadingType.LOADING_QQ:
                loadingRingBar.setVisibility(GONE);
                loadingQqBar.setVisibility(VISIBLE);
                break;
            default:
                loadingRingBar.setVisibility(VISIBLE);
                loadingQqBar.setVisibility(GONE);
                break;
        }
    }

    /**
     * Each listener setter keeps a single callback, and a later call replaces the earlier one;
     * every use below checks for null first.
     */
    public void setOnCompletedListener(OnCompletedListener listener) {
        this.completedListener = listener;
    }

    public void setOnListenListener(OnListenListener listener) {
        this.listenListener = listener;
    }

    public void setOnLookTvListener(OnLookTvListener listener) {
        this.lookTvListener = listener;}

    public void setOnPlayOrPauseListener(OnPlayOrPauseListener listener) {
        this.playOrPauseListener = listener;
    }

    public void setOnVideoBackListener(OnVideoBackListener listener) {
        this.backListener = listener;
    }

    public void setOnVideoControlListener(OnVideoControlListener listener) {
        this.controlListener = listener;
    }

    public void setOnVideoDanmuListener(OnVideoDanmuListener listener) {
        this.danmuListener = listener;
    }

    public void setOnVideoFollowListener(OnVideoFollowListener listener) {
        this.followListener = listener;
    }

    public void setOnVideoRefreshListener(OnVideoRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void setTitle(String title) {
        // Stored as well as shown, because entering full-screen mode sets the title text again
        // from this field.
        this.title = title;
        titleText.setText(title);
    }

    public void setTitleLeftImage(int resId) {
        backButton.setImageResource(resId);
    }

    @Override
    public void setTopVisibility(boolean isTopVisible) {
        // Also saved for onPlayModeChanged, which reapplies it in normal mode and uses it for
        // horizontalLayout in full screen.
        this.isTopVisible = isTopVisible;
        if (isTopVisible) {
            topOtherLayout.setVisibility(VISIBLE);
        }else {
            topOtherLayout.setVisibility(GONE);
        }
    }


    @Override
    public void setVideoPlayer(InterVideoPlayer videoPlayer) {
        // Once the base class stores the player, the selected clarity's URL is loaded if
        // setClarity ran earlier; this mirrors the check at the end of setClarity.
        super.setVideoPlayer(videoPlayer);
        if (clarities != null && clarities.size() > 1) {
            this.videoPlayer.setUp(clarities.get(clarityIndex).getVideoUrl(), null);
        }
    }

    //水平或垂直控制器
    public abstract class ViewVerListener {

    }

    public abstract class ViewHorListener {

    }

    public abstract class ViewVerLive2022Listener {

    }

    //隐藏全屏按钮
    public void hideFullScreenButton() {
        // onPlayModeChanged sets this button VISIBLE again for both normal and full-screen modes.
        this.fullScreenButton.setVisibility(View.GONE);
    }

    //隐藏去电视看按钮
    public void hideOnlyTvButton() {
        // Normal mode shows this view again when showTvEntry is true and no error is showing.
        this.onlyTvText.setVisibility(View.GONE);
    }

    //隐藏弹幕开关
    public void hideDanmuButton() {
        // The shown mode changes only swap this button's image and never its visibility.
        this.danmuButton.setVisibility(View.GONE);
    }

    //隐藏刷新按钮
    public void hideRefreshButton() {
        this.refreshButton.setVisibility(View.GONE);
    }
    //获取封面图片控件
    public ImageView getCoverImage() {
        // Lets callers load their own cover into the view that resetView shows and PREPARING
        // hides.
        return coverImage;
    }

    //传入字符串，设置视频时长的文字
    @Override
    public void setLength(String length) {
        // Sets the text as given, while the long overload formats milliseconds with
        // VideoPlayerUtils.formatTime.
        lengthText.setText(length);
    }


    /**
     * The overload is chosen by argument type; this one stores the picture-in-picture listener
     * used by pipButton.
     */
    public void setOnVideoRefreshListener(OnVideoPipListener listener) {
        this.pipListener = listener;
    }

    /**
     * Stores the callback used by the back and full-screen buttons while isLive2022 is true.
     */
    public void setOnVideoRefreshListener(OnVideoLive2022Listener listener) {
        this.live2022Listener = listener;
    }


    /**
     * Reacts to connectivity broadcasts. A connected Wi-Fi or mobile network is only logged; any
     * other state puts the controller into STATE_ERROR. The controller field must be set before a
     * broadcast arrives, because onReceive uses it.
     */
    private class NetChangedReceiver extends BroadcastReceiver {
        VideoPlayerListController controller;

        @Override
        public void onReceive(Context context, Intent intent) {
            //如果相等的话就说明网络状态发生了变化
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Without network info in the broadcast, nothing happens.
                if (info != null) {

                    // Both checks must hold, so a network that is connected but unavailable is
                    // treated as disconnected.
                    if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            VideoLogUtil.i(describeNetwork(info.getType()) + "连上");
                            Log.v("TAG", "网络=="+describeNetwork(info.getType()) + "连上");
                        }
                    } else {
                        VideoLogUtil.i(describeNetwork(info.getType()) + "断开");
                        Log.v("TAG", "网络=="+describeNetwork(info.getType()) + "断开");
                        controller.setPlayState(ConstantKeys.CurrentState.STATE_ERROR);
                        if (controller.videoPlayer.isIdle()) {
                            controller.videoPlayer.pause();
                        }
                    }
                }
            }
        }

        /**
         * Returns a label for Wi-Fi or mobile networks and an empty string for any other type, so
         * logs for other types lack a network name.
         */
        private String describeNetwork(int networkType) {
            String des = "";
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                des = "WIFI网络";
                Log.v("TAG", "网络==WIFI网络");
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                Log.v("TAG", "网络==3G，4G网络数据");
                des = "3G，4G网络数据";
            }
            return des;
        }
    }
}
