/*
 * Wraps the system video-capture intent so the caller gets a checked result. start passes the
 * output path in as an extra. onCreate launches the camera once with a content uri for that path.
 * onActivityResult turns the camera's reply into a result for the caller.
 */
package com.norlemex.illdvm.baijiacaifu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norlemex.illdvm.baijiacaifu.utils.FileProviderX;

import java.io.File;

/**
 * 拍摄视频：由系统相机录制到调用方给的文件，成功后把该文件路径以 EXTRA_DATA_FILE_NAME 返回（RESULT_OK），
 * 取消或没有录到内容时返回 RESULT_CANCELED。
 */
public class CaptureVideoActivity extends AppCompatActivity {

    private static final String EXTRA_DATA_FILE_NAME = "EXTRA_DATA_FILE_NAME";
    private static final int REQUEST_CAPTURE = 1;
    private String filename;

    /** Records a video into videoFilePath; the result comes back to activity with requestCode. */
    public static void start(Activity activity, String videoFilePath, int requestCode) {
        Intent intent = new Intent(activity, CaptureVideoActivity.class);
        intent.putExtra(EXTRA_DATA_FILE_NAME, videoFilePath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the recreation check so that filename is also set in a rebuilt instance,
        // where onActivityResult still needs it.
        filename = getIntent().getStringExtra(EXTRA_DATA_FILE_NAME);
        // 相机已经打开过（页面被重建）时不再打开
        if (savedInstanceState != null) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // new File throws NullPointerException if the path extra is missing, so callers must go
        // through start with a non-null path.
        capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderX.getUriForFile(this, new File(filename)));
        // These flags let the camera app write the video to the content uri and read it.
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "你的手机没有相机程序", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores replies to any other request code and keeps the activity open.
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        File file = new File(filename);
        // Every check is needed. For example, RESULT_OK with a zero-length file still ends in
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK && file.exists() && file.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_DATA_FILE_NAME, filename));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
