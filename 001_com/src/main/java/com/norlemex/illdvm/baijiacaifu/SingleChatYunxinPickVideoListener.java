/*
 * Action-sheet handler that opens the system picker over external MediaStore videos and starts it
 * with request code 2, which the chat activity's onActivityResult treats as
 * REQUEST_CODE_PICK_VIDEO.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.img.ActionSheetDialog;

class SingleChatYunxinPickVideoListener implements ActionSheetDialog.OnSheetItemClickListener {
    SingleChatYunxinActivity activity;
    public SingleChatYunxinPickVideoListener(SingleChatYunxinActivity a){activity = a;}
    @Override
    public void onItemClick(int which) {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // Local-only asks the picker to return only media already on the device; with no picker
        // app a toast appears, and a SecurityException is ignored.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        try {
            activity.startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity.context, "你的手机没有图库程序", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e){

        }
    }
}
