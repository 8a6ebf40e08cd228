// Stand-in for com.shuyu.gsyvideoplayer.GSYVideoManager (GSYVideoPlayer): knows whether a player is in its fullscreen window, so back can close it.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static StandardGSYVideoPlayer sFullscreenPlayer;

    /** Called by StandardGSYVideoPlayer.startWindowFullscreen. */
    public static void setFullscreenPlayer(StandardGSYVideoPlayer player) {
        sFullscreenPlayer = player;
    }

    public static boolean backFromWindowFull(Context context) {
        if (sFullscreenPlayer == null) return false;
        StandardGSYVideoPlayer player = sFullscreenPlayer;
        sFullscreenPlayer = null;
        player.quitWindowFullscreen();
        return true;
    }
}
