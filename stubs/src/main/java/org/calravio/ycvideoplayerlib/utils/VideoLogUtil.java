// Stand-in for org.calravio.ycvideoplayerlib.utils.VideoLogUtil (the bundled video player): its log helper.
package org.calravio.ycvideoplayerlib.utils;

import android.util.Log;

public final class VideoLogUtil {
    private static final String TAG = "YCVideoPlayer";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
