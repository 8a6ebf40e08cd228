/*
 * When playback ends, this listener shows the video icon again, marks the activity stopped with
 * playState 2, shows 00:00 and cancels any pending progressUpdater run.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.media.MediaPlayer;
import android.view.View;

  final class WatchVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    WatchVideoActivity activity;

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
      activity.videoIcon.setVisibility(View.VISIBLE);

      activity.playState = 2;
      activity.timeText.setText("00:00");
      activity.handler.removeCallbacks(activity.progressUpdater);
    }
  }
