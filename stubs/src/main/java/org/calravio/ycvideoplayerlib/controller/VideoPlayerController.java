// Stand-in for org.calravio.ycvideoplayerlib.controller.VideoPlayerController (the bundled video player's main controller, after YCVideoPlayer): a plain overlay with title, cover, play/pause, full-screen and the live-room buttons; it drives its VideoPlayer and reports each button to the app's listeners.
package org.calravio.ycvideoplayerlib.controller;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.calravio.ycvideoplayerlib.constant.ConstantKeys;
import org.calravio.ycvideoplayerlib.inter.listener.OnCompletedListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnListenListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnLookTvListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnPlayOrPauseListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoDanmuListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoFollowListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoLive2022Listener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoPipListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoRefreshListener;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoSpeedListener;
import org.calravio.ycvideoplayerlib.utils.VideoPlayerUtils;

public class VideoPlayerController extends AbsVideoPlayerController implements View.OnClickListener {
    /** The layout switches the app triggers on rotation (portrait, landscape, portrait live room). */
    public static ViewVerListener viewVerListener;
    public static ViewHorListener viewHorListener;
    public static ViewVerLive2022Listener viewVerLive2022Listener;

    private final boolean isHorizontal;
    private final ImageView coverImage;
    private final LinearLayout topBar;
    private final ImageView backButton;
    private final TextView titleText;
    private final TextView followButton;
    private final ImageView refreshButton;
    private final ImageView danmuButton;
    private final ImageView pipButton;
    private final TextView onlyListenButton;
    private final TextView onlyTvText;
    private final TextView liveTimeText;
    private final ImageView centerStartButton;
    private final LinearLayout bottomBar;
    private final ImageView playPauseButton;
    private final TextView positionText;
    private final TextView durationText;
    private final TextView speedText;
    private final ImageView fullScreenButton;

    private boolean isLive2022 = false;
    private boolean danmuOpen = true;
    private boolean follow = false;
    private boolean locked = false;
    private long hideDelay;
    private int loadingType = ConstantKeys.LoadingType.LOADING_RING;
    private int centerImageRes;
    private float topPadding;

    private OnVideoBackListener backListener;
    private OnVideoRefreshListener refreshListener;
    private OnVideoDanmuListener danmuListener;
    private OnVideoFollowListener followListener;
    private OnVideoPipListener pipListener;
    private OnVideoLive2022Listener live2022Listener;
    private OnListenListener listenListener;
    private OnLookTvListener lookTvListener;
    private OnPlayOrPauseListener playOrPauseListener;
    private OnCompletedListener completedListener;
    private OnVideoSpeedListener speedListener;

    public VideoPlayerController(Context context) {
        this(context, false);
    }

    public VideoPlayerController(Context context, boolean isHorizontal) {
        super(context);
        this.isHorizontal = isHorizontal;

        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        backButton = new ImageView(context);
        titleText = new TextView(context);
        followButton = new TextView(context);
        followButton.setText("关注");
        refreshButton = new ImageView(context);
        danmuButton = new ImageView(context);
        pipButton = new ImageView(context);
        onlyListenButton = new TextView(context);
        onlyListenButton.setText("只听");
        onlyTvText = new TextView(context);
        onlyTvText.setText("去电视看");
        topBar.addView(backButton);
        topBar.addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(followButton);
        topBar.addView(refreshButton);
        topBar.addView(danmuButton);
        topBar.addView(pipButton);
        topBar.addView(onlyListenButton);
        topBar.addView(onlyTvText);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        liveTimeText = new TextView(context);
        liveTimeText.setVisibility(GONE);
        addView(liveTimeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));

        centerStartButton = new ImageView(context);
        addView(centerStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        playPauseButton = new ImageView(context);
        positionText = new TextView(context);
        durationText = new TextView(context);
        speedText = new TextView(context);
        speedText.setText("倍速");
        fullScreenButton = new ImageView(context);
        bottomBar.addView(playPauseButton);
        bottomBar.addView(positionText);
        bottomBar.addView(durationText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottomBar.addView(speedText);
        bottomBar.addView(fullScreenButton);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        for (View v : new View[]{backButton, followButton, refreshButton, danmuButton, pipButton, onlyListenButton,
                onlyTvText, centerStartButton, playPauseButton, speedText, fullScreenButton}) {
            v.setOnClickListener(this);
        }
        // the buttons have no art here: each is a plain 32 dp shape, so that it shows and a finger finds it
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (ImageView button : new ImageView[]{backButton, refreshButton, danmuButton, pipButton, centerStartButton,
                playPauseButton, fullScreenButton}) {
            button.setMinimumWidth(size);
            button.setMinimumHeight(size);
            button.setBackgroundColor(0x80FFFFFF);
        }
        for (TextView text : new TextView[]{titleText, followButton, onlyListenButton, onlyTvText, positionText, durationText, speedText}) {
            text.setTextColor(0xFFFFFFFF); // readable on the dark video
        }

        viewVerListener = new ViewVerListener() {
            @Override
            public void changeView() {
                bottomBar.setVisibility(VISIBLE);
                onlyTvText.setVisibility(GONE);
            }
        };
        viewHorListener = new ViewHorListener() {
            @Override
            public void changeView() {
                bottomBar.setVisibility(VISIBLE);
                topBar.setVisibility(VISIBLE);
            }
        };
        viewVerLive2022Listener = new ViewVerLive2022Listener() {
            @Override
            public void changeView() {
                bottomBar.setVisibility(GONE);
            }
        };
    }

    // ---- what the player calls ----

    @Override
    public void setPlayState(int playState) {
        switch (playState) {
            case ConstantKeys.CurrentState.STATE_PREPARING:
                coverImage.setVisibility(GONE);
                centerStartButton.setVisibility(GONE);
                break;
            case ConstantKeys.CurrentState.STATE_PREPARED:
                startUpdateTimer();
                break;
            case ConstantKeys.CurrentState.STATE_PLAYING:
            case ConstantKeys.CurrentState.STATE_BUFFERING_PLAYING:
                playPauseButton.setSelected(true);
                break;
            case ConstantKeys.CurrentState.STATE_PAUSED:
            case ConstantKeys.CurrentState.STATE_BUFFERING_PAUSED:
                playPauseButton.setSelected(false);
                break;
            case ConstantKeys.CurrentState.STATE_ERROR:
                // On error this stub only stops the timer; no error view or retry button appears.
                stopUpdateTimer();
                break;
            case ConstantKeys.CurrentState.STATE_COMPLETED:
                stopUpdateTimer();
                if (completedListener != null) {
                    completedListener.onCompleted();
                }
                resetView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayModeChanged(int playMode) {
        boolean full = playMode == ConstantKeys.PlayMode.MODE_FULL_SCREEN;
        titleText.setVisibility(full ? VISIBLE : GONE);
        fullScreenButton.setSelected(full);
    }

    @Override
    public void resetView() {
        stopUpdateTimer();
        positionText.setText(VideoPlayerUtils.formatTime(0));
        durationText.setText(VideoPlayerUtils.formatTime(0));
        centerStartButton.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
        playPauseButton.setSelected(false);
    }

    @Override
    protected void updateProgress() {
        if (videoPlayer == null) return;
        positionText.setText(VideoPlayerUtils.formatTime(videoPlayer.getCurrentPosition()));
        durationText.setText(VideoPlayerUtils.formatTime(videoPlayer.getDuration()));
    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        positionText.setText(VideoPlayerUtils.formatTime(duration * newPositionProgress / 100));
    }

    /**
     * The gesture feedback methods from here down are empty in this stub, so no seek, volume or
     * brightness panel ever appears; showChangePosition above only updates the position text.
     */
    @Override
    protected void hideChangePosition() {
    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {
    }

    @Override
    protected void hideChangeVolume() {
    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {
    }

    @Override
    protected void hideChangeBrightness() {
    }

    // ---- clicks ----

    @Override
    public void onClick(View v) {
        if (v == centerStartButton || v == playPauseButton) {
            if (videoPlayer == null) return;
            if (videoPlayer.isIdle()) {
                videoPlayer.start();
                if (playOrPauseListener != null) playOrPauseListener.onPlayOrPause(true);
            } else if (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying()) {
                videoPlayer.pause();
                if (playOrPauseListener != null) playOrPauseListener.onPlayOrPause(false);
            } else if (videoPlayer.isPaused() || videoPlayer.isBufferingPaused() || videoPlayer.isCompleted()) {
                videoPlayer.restart();
                if (playOrPauseListener != null) playOrPauseListener.onPlayOrPause(true);
            }
        } else if (v == backButton) {
            if (isLive2022) {
                if (live2022Listener != null) live2022Listener.onLive2022Click();
            } else if (onBackPressed() == 2 && backListener != null) {
                backListener.onBackClick();
            }
        } else if (v == fullScreenButton) {
            if (isLive2022) {
                if (live2022Listener != null) live2022Listener.onLive2022Click();
            } else if (videoPlayer != null) {
                if (videoPlayer.isFullScreen()) {
                    videoPlayer.exitFullScreen();
                } else {
                    videoPlayer.enterFullScreen();
                }
            }
        } else if (v == refreshButton) {
            if (refreshListener != null) refreshListener.onRefresh();
        } else if (v == danmuButton) {
            if (danmuListener != null) danmuListener.onDanmuClick();
        } else if (v == followButton) {
            if (followListener != null) followListener.onFollowClick();
        } else if (v == pipButton) {
            if (pipListener != null) pipListener.onPip();
        } else if (v == onlyListenButton) {
            if (listenListener != null) listenListener.onListen();
        } else if (v == onlyTvText) {
            if (lookTvListener != null) lookTvListener.onLookTv();
        } else if (v == speedText) {
            if (speedListener != null) speedListener.onSpeedClick();
        }
    }

    /** Back handling: leaves full screen or the tiny window (returns 1), or returns 2 when there is neither. */
    public int onBackPressed() {
        if (videoPlayer != null) {
            if (videoPlayer.isFullScreen()) {
                videoPlayer.exitFullScreen();
                return 1;
            } else if (videoPlayer.isTinyWindow()) {
                videoPlayer.exitTinyWindow();
                return 1;
            }
        }
        return 2;
    }

    // ---- settings ----

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleLeftImage(int resId) {
        backButton.setImageResource(resId);
    }

    @Override
    public void setImage(int resId) {
        coverImage.setImageResource(resId);
    }

    public ImageView getCoverImage() {
        return coverImage;
    }

    @Override
    public void setLength(long length) {
        durationText.setText(VideoPlayerUtils.formatTime(length));
    }

    @Override
    public void setLength(String length) {
        durationText.setText(length);
    }

    @Override
    public void setHideTime(long hideDelay) {
        // This stub stores the delay but never uses it: nothing hides the top and bottom bars
        // after it.
        this.hideDelay = hideDelay;
    }

    @Override
    public void setLoadingType(int loadingType) {
        // This stub stores the type but never uses it: no loading indicator of either kind is
        // drawn.
        this.loadingType = loadingType;
    }

    @Override
    public void setCenterPlayer(boolean visibly, int resId) {
        centerImageRes = resId;
        centerStartButton.setVisibility(visibly ? VISIBLE : GONE);
        if (visibly && resId != 0) centerStartButton.setImageResource(resId);
    }

    @Override
    public boolean getLock() {
        // Always false in this stub: locked is never set, and there is no lock button.
        return locked;
    }

    @Override
    public void setTopVisibility(boolean isTopVisible) {
        onlyListenButton.setVisibility(isTopVisible ? VISIBLE : GONE);
        onlyTvText.setVisibility(isTopVisible ? VISIBLE : GONE);
    }

    /** Shows or hides the watch-on-TV and listen-only entries. */
    public void setTvAndAudioVisibility(boolean tvVisible, boolean audioVisible) {
        onlyTvText.setVisibility(tvVisible ? VISIBLE : GONE);
        onlyListenButton.setVisibility(audioVisible ? VISIBLE : GONE);
    }

    /** Space kept above the top bar (the notch height in landscape, 0 otherwise). */
    public void setTopPadding(float top) {
        topPadding = top;
        topBar.setPadding(topBar.getPaddingLeft(), (int) top, topBar.getPaddingRight(), topBar.getPaddingBottom());
    }

    /** Marks the bullet-comment button on or off. */
    public void setDanmuState(boolean open) {
        danmuOpen = open;
        danmuButton.setSelected(open);
    }

    /** Shows the follow button as following or not. */
    public void setFollowState(boolean following) {
        follow = following;
        followButton.setText(following ? "已关注" : "关注");
    }

    public void setLive2022(Boolean live2022) {
        isLive2022 = live2022;
    }

    public void setLiveTime(String time) {
        liveTimeText.setText(time);
        liveTimeText.setVisibility(time == null || time.isEmpty() ? GONE : VISIBLE);
    }

    public void setTv_speed(String speed) {
        speedText.setText(speed);
    }

    public void hideFullScreenButton() {
        fullScreenButton.setVisibility(GONE);
    }

    public void hideOnlyTvButton() {
        onlyTvText.setVisibility(GONE);
    }

    public void hideDanmuButton() {
        danmuButton.setVisibility(GONE);
    }

    public void hideRefreshButton() {
        refreshButton.setVisibility(GONE);
    }

    // ---- listeners ----

    public void setOnVideoBackListener(OnVideoBackListener listener) {
        backListener = listener;
    }

    public void setOnVideoRefreshListener(OnVideoRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnVideoRefreshListener(OnVideoPipListener listener) {
        pipListener = listener;
    }

    public void setOnVideoRefreshListener(OnVideoLive2022Listener listener) {
        live2022Listener = listener;
    }

    public void setOnVideoDanmuListener(OnVideoDanmuListener listener) {
        danmuListener = listener;
    }

    public void setOnVideoFollowListener(OnVideoFollowListener listener) {
        followListener = listener;
    }

    public void setOnListenListener(OnListenListener listener) {
        listenListener = listener;
    }

    public void setOnLookTvListener(OnLookTvListener listener) {
        lookTvListener = listener;
    }

    public void setOnPlayOrPauseListener(OnPlayOrPauseListener listener) {
        playOrPauseListener = listener;
    }

    public void setOnCompletedListener(OnCompletedListener listener) {
        completedListener = listener;
    }

    public void setOnVideoSpeedListener(OnVideoSpeedListener listener) {
        speedListener = listener;
    }

    public abstract class ViewVerListener {
        public abstract void changeView();
    }

    public abstract class ViewHorListener {
        public abstract void changeView();
    }

    public abstract class ViewVerLive2022Listener {
        public abstract void changeView();
    }
}
