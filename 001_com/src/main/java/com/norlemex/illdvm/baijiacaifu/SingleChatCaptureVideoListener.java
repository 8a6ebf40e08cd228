/*
 * Starts video capture when its action-sheet item is chosen. If StorageUtil reports enough space
 * for video, it builds a unique .mp4 path in temp storage, keeps it in activity.videoFilePath and
 * launches CaptureVideoActivity with request code 1; otherwise nothing happens.
 */
package com.norlemex.illdvm.baijiacaifu;

import com.norlemex.illdvm.baijiacaifu.chat1V1Utils.StorageType;
import com.norlemex.illdvm.baijiacaifu.chat1V1Utils.StorageUtil;
import com.norlemex.illdvm.baijiacaifu.chat1V1Utils.StringUtil;
import com.norlemex.illdvm.baijiacaifu.img.ActionSheetDialog;

class SingleChatCaptureVideoListener implements ActionSheetDialog.OnSheetItemClickListener {
    /**
     * Must be set before onItemClick runs; the which argument is not read.
     */
    SingleChatActivity activity;

    @Override
    public void onItemClick(int which) {
        if (StorageUtil.hasEnoughSpace(this.activity.context, StorageType.TYPE_VIDEO, true)) {
            this.activity.videoFilePath = StorageUtil.getWritePath(this.activity.context, StringUtil.uniqueId() + ".mp4", StorageType.TYPE_TEMP);
            CaptureVideoActivity.start(this.activity, this.activity.videoFilePath, 1);
        }
    }
}
