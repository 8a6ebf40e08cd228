/*
 * Opens a system picker for videos on external storage under request code 2, whose result
 * SingleChatActivity.onActivityResult hands to its video helper; a device with no picker app shows
 * a toast instead.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.img.ActionSheetDialog;

class SingleChatPickVideoListener implements ActionSheetDialog.OnSheetItemClickListener {
    SingleChatActivity activity;

    @Override
    public void onItemClick(int which) {
        Intent pickIntent = new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // Asks the picker to offer only data already on the device.
        pickIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        try {
            this.activity.startActivityForResult(pickIntent, 2);
        } catch (ActivityNotFoundException e) {
            // A SecurityException is ignored without any message.
            Toast.makeText(this.activity.context, "你的手机没有图库程序", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
        }

    }
}
