package com.norlemex.illdvm.baijiacaifu.chat1V1Utils;

import android.media.MediaPlayer;

/**
 * 聊天语音播放：一次只放一段，聊天页离开时暂停，回来时继续，关闭时释放。
 */
public class AudioPlayManager {

    private static MediaPlayer mediaPlayer;
    private static boolean paused;

    /** Pauses the sound being played; resume picks it up at the same place. */
    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    /** Goes on with a sound that pause stopped; does nothing otherwise. */
    public static void resume() {
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    /** Stops and frees the player. */
    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        paused = false;
    }
}
