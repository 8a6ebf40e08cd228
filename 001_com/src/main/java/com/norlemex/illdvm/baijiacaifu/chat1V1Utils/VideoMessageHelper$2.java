package com.norlemex.illdvm.baijiacaifu.chat1V1Utils;

import com.norlemex.illdvm.baijiacaifu.img.ActionSheetDialog;

/**
 * Only reserves a temp video path. Nothing here starts a recording. helper must be set before a
 * click.
 */
class VideoMessageHelper$2 implements ActionSheetDialog.OnSheetItemClickListener {

    VideoMessageHelper helper;

    @Override
    public void onItemClick(int which) {
        helper.createTempVideoFile();
    }
}
