/*
 * Once the player is prepared, this listener starts the activity's player, fits the surface to the
 * video's size and schedules the first progressUpdater run 100 ms later.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.media.MediaPlayer;

  // 视频准备完成
  final class WatchVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    WatchVideoActivity activity;

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
      // 开始播放
      activity.mediaPlayer.start();
      activity.adjustVideoSize();
      activity.handler.postDelayed(activity.progressUpdater, 100);
    }
  }
