package com.norlemex.illdvm.baijiacaifu.chat1V1Utils;

import com.norlemex.illdvm.baijiacaifu.img.ActionSheetDialog;

/**
 * Opens the video picker whatever item was clicked. helper must be set before a click.
 */
class VideoMessageHelper$1 implements ActionSheetDialog.OnSheetItemClickListener {

    VideoMessageHelper helper;

    @Override
    public void onItemClick(int which) {
        helper.pickVideo();
    }
}
