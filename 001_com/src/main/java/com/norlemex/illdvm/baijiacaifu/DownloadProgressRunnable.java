/*
 * Redraws the download progress bar and caption on the video screen. The caller sets activity,
 * progress, fileName, loadedSize and totalSize before posting it, because run reads them without
 * checks.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.view.ViewGroup;

import com.norlemex.illdvm.baijiacaifu.chat1V1Utils.FileUtil;

  final class DownloadProgressRunnable implements Runnable {

    float progress;
    String fileName;
    long loadedSize;
    long totalSize;
    WatchVideoActivity activity;

    @Override
    public void run() {
      ViewGroup.LayoutParams layoutParams = activity.downloadProgressForeground.getLayoutParams();
      // The foreground width is the background width scaled by progress. For example, 0.25 on a
      // 400 px background gives 100 px, and the int cast drops any fraction.
      layoutParams.width = (int) (activity.downloadProgressBackground.getWidth() * progress);
      activity.downloadProgressForeground.setLayoutParams(layoutParams);

      activity.downloadProgressText.setText(String.format("%1$s（%2$s/%3$s）", fileName,
              FileUtil.formatFileSize(loadedSize), FileUtil.formatFileSize(totalSize)));
    }
  }
