package com.norlemex.illdvm.baijiacaifu;

import com.norlemex.illdvm.baijiacaifu.utils.DownloadUtil;

class PDFActivity$2 implements DownloadUtil.OnDownloadListener {
    PDFActivity activity;

    @Override
    public void onDownloadSuccess() {
        activity.messageHandler
                .sendEmptyMessage(-2);
    }

    @Override
    public void onDownloading(int progress) {

    }

    @Override
    public void onDownloadFailed() {
        activity.messageHandler
                .sendEmptyMessage(-1);
        System.out.println("下载失败");
    }
}
