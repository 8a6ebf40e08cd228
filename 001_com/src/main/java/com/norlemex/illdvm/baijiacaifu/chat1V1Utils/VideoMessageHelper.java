/*
 * Turns a gallery pick or a camera recording into a video file in the app's video storage and
 * hands that file to a listener. For a pick, launchVideoPicker starts the gallery. The caller then
 * forwards the result intent to onPickResult, which resolves the path, checks it, copies the file
 * to a name built from its MD5 and reports it. For a recording, createTempVideoFile reserves a
 * temp path, and onCameraResult later moves the recorded file under an MD5 name in the same way.
 * The two sheet item listeners route taps to these start methods through their helper field.
 */
package com.norlemex.illdvm.baijiacaifu.chat1V1Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norlemex.illdvm.baijiacaifu.img.ActionSheetDialog;

import java.io.File;

/**
 * 视频消息
 */
public class VideoMessageHelper {

    /**
     * Shared between createTempVideoFile, which sets it, and onCameraResult, which may replace it
     * from the result intent and then moves the file.
     */
    private File videoFile;

    private String videoPath;

    private Activity activity;
    private int requestCode;

    private VideoMessageHelperListener listener;

    public VideoMessageHelper(Activity activity, VideoMessageHelperListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private boolean isValidVideo(String path) {
        // A missing file fails without a message; size and format failures each show a toast,
        // checked in that order.
        if (!AttachmentStore.fileExists(path)) {
            return false;
        }
        // 20 * 1024 * 1024 is 20971520 bytes, so the toast reports 20 MB.
        long VIDEO_MSG_SIZE = 20 * 1024 * 1024;
        long sizeLimit = VIDEO_MSG_SIZE;
        if (new File(path).length() > sizeLimit) {
            Toast.makeText(activity, "视频文件过大，系统限制为" + (sizeLimit / (1024 * 1024)) + "MB",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!StorageUtil.isVideoFile(path)) {
            Toast.makeText(activity, "请选择3GP MP4格式的视频文件", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

    private String getPathFromIntent(Intent data) {
        Uri selectedVideo = data.getData();
        Cursor cursor = null;
        try {
            // Without a cursor the Uri's own path is used; otherwise the DATA column of the first
            // row is read. Any exception yields null, and the cursor is closed either way.
            cursor = activity.getContentResolver().query(selectedVideo, null, null,
                    null, null);
            if (cursor == null) {
                return selectedVideo.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return cursor.getString(idx);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected void createTempVideoFile() {
        // With too little space it returns early, leaving videoFile and videoPath as they were.
        if (!StorageUtil.hasEnoughSpace(activity, StorageType.TYPE_VIDEO, true)) {
            return;
        }

        // A unique id keeps each reserved temp file name distinct.
        String mp4 = StringUtil.uniqueId() + ".mp4";
        videoPath = StorageUtil.getWritePath(activity, mp4, StorageType.TYPE_TEMP);
        videoFile = new File(videoPath);
    }

    protected void pickVideo() {
        launchVideoPicker();
    }

    protected void launchVideoPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

        // 假如我们仅需要选择本地视频,则在其中添加额外的数据以指定选取有效的视频文件不通过远程视频(如果有)
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        try {
            Log.v("TAG","103=="+requestCode);
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "你的手机没有图库程序", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {

        }
    }

    public void onCameraResult(Intent data) {
        Log.v("TAG", "165==" + videoFile + ";data=" + data);
        if (data != null) {
            // The reserved file wins; the name in the extra is used only when no reserved file
            // exists on disk.
            if (videoFile == null || !videoFile.exists()) {
                String fileName = data
                        .getStringExtra("EXTRA_DATA_FILE_NAME");
                if (!TextUtils.isEmpty(fileName)) {
                    videoFile = new File(fileName);
                }
            }
        }

        if (videoFile != null && videoFile.exists()) {
            // An empty recording is deleted and produces no callback.
            if (videoFile.length() <= 0) {
                videoFile.delete();
                return;
            }
            String origin = videoFile.getPath();
            // Naming by content MD5 means identical videos map to the same stored name.
            String md5 = com.norlemex.illdvm.baijiacaifu.utils.MD5.getStreamMD5(origin);
            String videoFileName = md5 + ".mp4";
            String newPath = StorageUtil.getFilePath(videoFileName, StorageType.TYPE_VIDEO);
            boolean result = AttachmentStore.renameFile(origin, newPath);
            // The listener hears only about a successful rename.
            if (result && listener != null) {
                listener.onVideoReady(new File(newPath), md5);
            }
        }
    }

    public void onPickResult(Intent data) {
        Log.v("TAG", "134=" + data);
        if (data == null) {
            return;
        }
        String path = getPathFromIntent(data);
        if (StringUtil.isEmpty(path)) {
            return;
        }
        if (!isValidVideo(path)) {
            return;
        }

        String md5 = com.norlemex.illdvm.baijiacaifu.utils.MD5.getStreamMD5(path);
        // Unlike the camera path, which always uses .mp4, the picked file keeps its own extension.
        String extension = FileUtil.getExtension(path);
        String videoFileName = md5 + "." + extension;
        String fileUriString = StorageUtil.getFilePath(videoFileName, StorageType.TYPE_VIDEO);
        Log.v("TAG", "148=" + md5 + ";" + videoFileName + ";" + fileUriString);
        // copyFile returning -1 signals failure; any other value is treated as success.
        if (AttachmentStore.copyFile(path, fileUriString) != -1) {
            if (listener != null) {
                Log.v("TAG", "150==" + new File(fileUriString));
                listener.onVideoReady(new File(fileUriString), md5);
            }
        } else {
            Toast.makeText(activity, "视频文件异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 处理后回调监听
     */
    public interface VideoMessageHelperListener {
        /**
         * 处理后处理回调
         *
         * @param file 视频文件
         * @param md5  视频文件名称
         */
        void onVideoReady(File file, String md5);
    }

    static class PickVideoItemListener implements ActionSheetDialog.OnSheetItemClickListener {

        /**
         * Must be assigned before a tap reaches onItemClick; the sheet index is ignored.
         */
        VideoMessageHelper helper;

        @Override
        public void onItemClick(int which) {
            helper.pickVideo();
        }
    }

    static class ReserveVideoPathItemListener implements ActionSheetDialog.OnSheetItemClickListener {

        VideoMessageHelper helper;

        @Override
        public void onItemClick(int which) {
            helper.createTempVideoFile();
        }
    }
}
