/*
 * On a player error, this listener opens the file at activity.filePath with any app handling a
 * VIEW intent for video/3gp and closes this screen. If starting that app throws, it shows a short
 * toast instead.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Toast;

  // 如果播放过程出错，尝试用系统播放器打开
  final class WatchVideoErrorListener implements MediaPlayer.OnErrorListener {
    WatchVideoActivity activity;

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
      // 播放异常，尝试调用系统播放
      try {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse("file://" + activity.filePath), "video/3gp");
        activity.startActivity(intent);
        activity.finish();
      } catch (Exception e) {
        Toast.makeText(activity.context, "无法播放该视频", Toast.LENGTH_SHORT).show();
      }

      // Returning true marks the error handled, so MediaPlayer does not go on to call its
      // completion listener.
      return true;
    }
  }
