/*
 * A press-and-hold recording button driven by a three-state machine in onTouchEvent. Down starts a
 * MediaRecorder into a new temp file; moves switch between recording and want-to-cancel depending
 * on the finger's position; up either hands the file to the listener or deletes it. The state also
 * drives the button label through changeState, and every exit path stops the recorder and returns
 * the state to normal.
 */
package com.norlemex.illdvm.baijiacaifu.chat1V1Utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;

/**
 * 按住说话：按下开始录音，松开结束并交出录音文件；手指移出按钮后松开则取消。
 */
public class AudioRecorderButton extends AppCompatButton {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_WANT_TO_CANCEL = 2;

    /** Recordings shorter than this, in seconds, are dropped. */
    private static final float MIN_SECONDS = 0.6f;

    /** How far, in dp, the finger may leave the button above or below before it cancels. */
    private static final int CANCEL_DISTANCE_DP = 50;

    private int state = STATE_NORMAL;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private AudioFinishRecorderListener listener;

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    /**
     * 录音完成回调
     */
    public interface AudioFinishRecorderListener {
        /**
         * @param audioTime 录音时长（秒）
         * @param filePath  录音文件
         */
        void onRecordFinished(float audioTime, String filePath);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If start fails, the state stays normal, so the move and up handling below do
                // nothing for this press.
                if (startRecording()) {
                    changeState(STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored unless recording started.
                if (state != STATE_NORMAL) {
                    changeState(wantToCancel(x, y) ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (state == STATE_RECORDING) {
                    // Duration is measured before stopping. For example, a 0.5 s hold is under
                    // MIN_SECONDS (0.6), so the file is deleted and the "too short" toast is
                    // shown.
                    float seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f;
                    boolean stopped = stopRecording();
                    // A failed stop is treated like a too-short clip, with the same toast.
                    if (!stopped || seconds < MIN_SECONDS) {
                        deleteFile();
                        Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                    } else if (listener != null) {
                        listener.onRecordFinished(seconds, filePath);
                    }
                } else if (state == STATE_WANT_TO_CANCEL) {
                    stopRecording();
                    deleteFile();
                }
                changeState(STATE_NORMAL);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (state != STATE_NORMAL) {
                    stopRecording();
                    deleteFile();
                }
                changeState(STATE_NORMAL);
                break;
        }
        // Returning true claims the gesture, so this view keeps getting the move and up events
        // after the down event.
        return true;
    }

    /**
     * Records AAC into a new temp file. False, with a toast, when there is no room or the
     * recorder cannot start (for example without the record-audio permission).
     */
    private boolean startRecording() {
        if (!StorageUtil.hasEnoughSpace(getContext(), StorageType.TYPE_TEMP, true)) {
            return false;
        }
        // Each press gets a new .m4a name in temp storage, so an earlier recording that was handed
        // to the listener is not overwritten.
        filePath = StorageUtil.getWritePath(getContext(), StringUtil.uniqueId() + ".m4a", StorageType.TYPE_TEMP);
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // startTime is set only after start succeeds, so the measured duration counts only
            // actual recording.
            startTime = SystemClock.elapsedRealtime();
            return true;
        } catch (Exception e) {
            Log.e("AudioRecorderButton", "start: " + e.getMessage());
            // Releasing on failure frees the recorder; deleteFile removes any file that was partly
            // created.
            recorder.release();
            recorder = null;
            deleteFile();
            Toast.makeText(getContext(), "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /** Stops and frees the recorder; false when it held no usable recording. */
    private boolean stopRecording() {
        if (recorder == null) {
            return false;
        }
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when nothing was recorded yet.
            stopped = false;
        }
        // The recorder is released whether or not stop succeeded, and the field is nulled so a
        // second call returns false.
        recorder.release();
        recorder = null;
        return stopped;
    }

    private void deleteFile() {
        if (filePath != null) {
            // The delete result is ignored; a missing file is not an error here.
            new File(filePath).delete();
        }
    }

    private boolean wantToCancel(int x, int y) {
        // The slack is converted from dp to pixels, so at density 3 it is 150 px. Any horizontal
        // exit cancels, while vertically the finger may go 150 px above or below the button first.
        int distance = (int) (CANCEL_DISTANCE_DP * getResources().getDisplayMetrics().density);
        return x < 0 || x > getWidth() || y < -distance || y > getHeight() + distance;
    }

    private void changeState(int newState) {
        // Repeated move events with the same state return early, so the label is not reset on
        // every move.
        if (state == newState) {
            return;
        }
        state = newState;
        switch (newState) {
            case STATE_NORMAL:
                setText("按住 说话");
                break;
            case STATE_RECORDING:
                setText("松开 结束");
                break;
            case STATE_WANT_TO_CANCEL:
                setText("松开手指，取消发送");
                break;
        }
    }
}
