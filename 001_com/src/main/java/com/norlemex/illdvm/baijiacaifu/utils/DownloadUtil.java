/*
 * Declares only a listener for download progress, success and failure; no download code is here.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

/**
 * 文件下载
 */
public class DownloadUtil {

    /** 下载进度和结果 */
    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
