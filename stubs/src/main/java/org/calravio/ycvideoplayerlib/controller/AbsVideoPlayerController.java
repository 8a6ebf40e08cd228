// Stand-in for org.calravio.ycvideoplayerlib.controller.AbsVideoPlayerController (the bundled video player, after YCVideoPlayer): the base of the controllers laid over a VideoPlayer; keeps the player and refreshes progress while playing.
package org.calravio.ycvideoplayerlib.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import org.calravio.ycvideoplayerlib.inter.InterVideoPlayer;

public abstract class AbsVideoPlayerController extends FrameLayout {
    private static final long PROGRESS_INTERVAL = 1000;

    protected InterVideoPlayer videoPlayer;
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            progressHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public AbsVideoPlayerController(Context context) {
        super(context);
    }

    public void setVideoPlayer(InterVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public abstract void setTopVisibility(boolean isTopVisible);

    public abstract void setLoadingType(int loadingType);

    public abstract void setTitle(String title);

    public abstract void setImage(int resId);

    public abstract void setLength(long length);

    public abstract void setLength(String length);

    public abstract void setHideTime(long hideDelay);

    public abstract void setCenterPlayer(boolean visibly, int resId);

    public abstract boolean getLock();

    /** Called by the player when its state (ConstantKeys.CurrentState) changes. */
    public abstract void setPlayState(int playState);

    /** Called by the player when its mode (ConstantKeys.PlayMode) changes. */
    public abstract void onPlayModeChanged(int playMode);

    /** Called by the player when it is released or gets a new controller. */
    public abstract void resetView();

    protected abstract void updateProgress();

    protected abstract void showChangePosition(long duration, int newPositionProgress);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void hideChangeBrightness();

    protected void startUpdateTimer() {
        stopUpdateTimer();
        progressHandler.post(progressTask);
    }

    protected void stopUpdateTimer() {
        progressHandler.removeCallbacks(progressTask);
    }
}
