// Stand-in for org.calravio.ycvideoplayerlib.player.VideoPlayer (the bundled video player, after YCVideoPlayer; a device player, not rebuilt): keeps its url, state, window mode, position and speed, and tells its controller of each change.
package org.calravio.ycvideoplayerlib.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.calravio.ycvideoplayerlib.constant.ConstantKeys;
import org.calravio.ycvideoplayerlib.controller.AbsVideoPlayerController;
import org.calravio.ycvideoplayerlib.inter.InterVideoPlayer;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;

import java.util.Map;

public class VideoPlayer extends FrameLayout implements InterVideoPlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mPlayerType = 111;
    private int mCurrentState = ConstantKeys.CurrentState.STATE_IDLE;
    private int mCurrentMode = ConstantKeys.PlayMode.MODE_NORMAL;
    private String mUrl;
    private Map<String, String> mHeaders;
    private AbsVideoPlayerController mController;
    private boolean continueFromLastPosition = true;
    private float mSpeed = 1.0f;
    private long mPosition;
    private long mPlayingSince;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundColor(String color) {
        setBackgroundColor(Color.parseColor(color));
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    public int getPlayType() {
        return mPlayerType;
    }

    public void setController(AbsVideoPlayerController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        mController.resetView();
        mController.setVideoPlayer(this);
        addView(mController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    private void setState(int state) {
        if (mCurrentState == ConstantKeys.CurrentState.STATE_PLAYING) {
            mPosition = getCurrentPosition();
        }
        mCurrentState = state;
        if (state == ConstantKeys.CurrentState.STATE_PLAYING) {
            mPlayingSince = SystemClock.uptimeMillis();
        }
        if (mController != null) {
            mController.setPlayState(state);
        }
    }

    private void setMode(int mode) {
        mCurrentMode = mode;
        if (mController != null) {
            mController.onPlayModeChanged(mode);
        }
    }

    @Override
    public void start() {
        if (mCurrentState != ConstantKeys.CurrentState.STATE_IDLE) return;
        VideoPlayerManager.instance().setCurrentVideoPlayer(this);
        setState(ConstantKeys.CurrentState.STATE_PREPARING);
        // No media is opened in this stub: the url and headers from setUp go unused, and the
        // player moves from preparing to prepared to playing on the next main-loop turn, so it
        // never reaches the error, buffering or completed states.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState != ConstantKeys.CurrentState.STATE_PREPARING) return;
                setState(ConstantKeys.CurrentState.STATE_PREPARED);
                setState(ConstantKeys.CurrentState.STATE_PLAYING);
            }
        });
    }

    @Override
    public void start(long position) {
        mPosition = position;
        start();
    }

    @Override
    public void restart() {
        if (mCurrentState == ConstantKeys.CurrentState.STATE_PAUSED) {
            setState(ConstantKeys.CurrentState.STATE_PLAYING);
        } else if (mCurrentState == ConstantKeys.CurrentState.STATE_BUFFERING_PAUSED) {
            setState(ConstantKeys.CurrentState.STATE_BUFFERING_PLAYING);
        } else if (mCurrentState == ConstantKeys.CurrentState.STATE_COMPLETED
                || mCurrentState == ConstantKeys.CurrentState.STATE_ERROR) {
            mPosition = 0;
            mCurrentState = ConstantKeys.CurrentState.STATE_IDLE;
            start();
        }
    }

    @Override
    public void pause() {
        if (mCurrentState == ConstantKeys.CurrentState.STATE_PLAYING) {
            setState(ConstantKeys.CurrentState.STATE_PAUSED);
        } else if (mCurrentState == ConstantKeys.CurrentState.STATE_BUFFERING_PLAYING) {
            setState(ConstantKeys.CurrentState.STATE_BUFFERING_PAUSED);
        }
    }

    @Override
    public void seekTo(long pos) {
        mPosition = pos;
        mPlayingSince = SystemClock.uptimeMillis();
    }

    @Override
    public boolean isIdle() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_IDLE;
    }

    public boolean isPreparing() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_PREPARING;
    }

    public boolean isPrepared() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_PREPARED;
    }

    @Override
    public boolean isBufferingPlaying() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isBufferingPaused() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_BUFFERING_PAUSED;
    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_PAUSED;
    }

    public boolean isError() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_ERROR;
    }

    @Override
    public boolean isCompleted() {
        return mCurrentState == ConstantKeys.CurrentState.STATE_COMPLETED;
    }

    @Override
    public boolean isFullScreen() {
        return mCurrentMode == ConstantKeys.PlayMode.MODE_FULL_SCREEN;
    }

    @Override
    public boolean isTinyWindow() {
        return mCurrentMode == ConstantKeys.PlayMode.MODE_TINY_WINDOW;
    }

    @Override
    public boolean isNormal() {
        return mCurrentMode == ConstantKeys.PlayMode.MODE_NORMAL;
    }

    @Override
    public long getDuration() {
        // This stub always returns 0 here, where a decoding player reports the media's length, so
        // the controller's duration text stays at zero.
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        // The position is timed by the clock rather than read from a decoder: with mPosition 5000,
        // 2000 ms since playing began and speed 1.5, it gives 5000 + 3000 = 8000, with no cap at
        // the end of the media.
        if (mCurrentState == ConstantKeys.CurrentState.STATE_PLAYING) {
            return mPosition + (long) ((SystemClock.uptimeMillis() - mPlayingSince) * mSpeed);
        }
        return mPosition;
    }

    @Override
    public int getBufferPercentage() {
        // This stub always returns 0.
        return 0;
    }

    @Override
    public void enterFullScreen() {
        // In this stub this only records the mode and tells the controller; the view is not moved
        // or rotated as in a real full-screen switch.
        if (mCurrentMode != ConstantKeys.PlayMode.MODE_FULL_SCREEN) {
            setMode(ConstantKeys.PlayMode.MODE_FULL_SCREEN);
        }
    }

    @Override
    public boolean exitFullScreen() {
        if (mCurrentMode == ConstantKeys.PlayMode.MODE_FULL_SCREEN) {
            setMode(ConstantKeys.PlayMode.MODE_NORMAL);
            return true;
        }
        return false;
    }

    @Override
    public boolean exitTinyWindow() {
        if (mCurrentMode == ConstantKeys.PlayMode.MODE_TINY_WINDOW) {
            setMode(ConstantKeys.PlayMode.MODE_NORMAL);
            return true;
        }
        return false;
    }

    @Override
    public void releasePlayer() {
        mHandler.removeCallbacksAndMessages(null);
        mCurrentState = ConstantKeys.CurrentState.STATE_IDLE;
        if (!continueFromLastPosition) {
            mPosition = 0;
        }
    }

    public void release() {
        if (isFullScreen()) exitFullScreen();
        if (isTinyWindow()) exitTinyWindow();
        mCurrentMode = ConstantKeys.PlayMode.MODE_NORMAL;
        releasePlayer();
        mPosition = 0;
        if (mController != null) {
            mController.resetView();
        }
        if (VideoPlayerManager.instance().getCurrentVideoPlayer() == this) {
            VideoPlayerManager.instance().setCurrentVideoPlayer(null);
        }
    }
}
