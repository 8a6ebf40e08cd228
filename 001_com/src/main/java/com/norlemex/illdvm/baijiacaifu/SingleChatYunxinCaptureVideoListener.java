/*
 * Action-sheet handler that starts video capture for the chat screen: when
 * StorageUtil.hasEnoughSpace reports too little room for video it returns at once, otherwise it
 * launches CaptureVideoActivity.
 */
package com.norlemex.illdvm.baijiacaifu;

import com.norlemex.illdvm.baijiacaifu.chat1V1Utils.StorageType;
import com.norlemex.illdvm.baijiacaifu.chat1V1Utils.StorageUtil;
import com.norlemex.illdvm.baijiacaifu.chat1V1Utils.StringUtil;
import com.norlemex.illdvm.baijiacaifu.img.ActionSheetDialog;

class SingleChatYunxinCaptureVideoListener implements ActionSheetDialog.OnSheetItemClickListener {
    SingleChatYunxinActivity activity;
    public SingleChatYunxinCaptureVideoListener(SingleChatYunxinActivity a){activity = a;}
    @Override
    public void onItemClick(int which) {
        if (!StorageUtil.hasEnoughSpace(activity.context, StorageType.TYPE_VIDEO, true)) {
            return;
        }
        // The unique .mp4 temp path is stored in the activity's videoPath before launch, and the 1
        // passed along equals REQUEST_CODE_CAPTURE_VIDEO.
        activity.videoPath = StorageUtil.getWritePath(activity.context, StringUtil.uniqueId() + ".mp4", StorageType.TYPE_TEMP);
        CaptureVideoActivity.start(activity, activity.videoPath, 1);
    }
}
