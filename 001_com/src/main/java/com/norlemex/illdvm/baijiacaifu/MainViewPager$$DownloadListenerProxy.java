/*
 * Adapts the Aria scheduler's task callbacks to a MainViewPager. setListener casts and stores the
 * target, and the complete, fail and running events are each forwarded to the matching onDownload
 * method.
 */
package com.norlemex.illdvm.baijiacaifu;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

// Forwards Aria download task events to MainViewPager.
public final class MainViewPager$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private MainViewPager target;

  @Override
  public void setListener(Object obj) {
    target = (MainViewPager) obj;
  }

  @Override
  public void onTaskComplete(DownloadTask data) {
    target.onDownloadComplete(data);
  }

  @Override
  public void onTaskFail(DownloadTask data, Exception e) {
    // The exception is dropped; only the task reaches onDownloadFail.
    target.onDownloadFail(data);
  }

  @Override
  public void onTaskRunning(DownloadTask data) {
    target.onDownloadRunning(data);
  }
}
