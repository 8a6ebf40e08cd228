/*
 * Callback that receives the file path of a detected screenshot.
 */
package com.calvetec.screenshotmonitorsdk;

public interface IScreenshotMonitorListener {
    void onScreenshotTaken(String screenshotPath);
}
