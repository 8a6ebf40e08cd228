// Stand-in for org.calravio.ycvideoplayerlib.inter.InterVideoPlayer (the bundled video player, after YCVideoPlayer): what a controller may ask of its player.
package org.calravio.ycvideoplayerlib.inter;

import java.util.Map;

public interface InterVideoPlayer {
    void setUp(String url, Map<String, String> headers);

    void start();

    void start(long position);

    void restart();

    void pause();

    void seekTo(long pos);

    boolean isIdle();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isPlaying();

    boolean isPaused();

    boolean isCompleted();

    boolean isFullScreen();

    boolean isTinyWindow();

    boolean isNormal();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    void enterFullScreen();

    boolean exitFullScreen();

    boolean exitTinyWindow();

    void releasePlayer();
}
