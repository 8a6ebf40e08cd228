// Stand-in for org.calravio.ycvideoplayerlib.constant.ConstantKeys (the bundled video player, after YCVideoPlayer): the player's state, mode and loading constants.
package org.calravio.ycvideoplayerlib.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ConstantKeys {

    /** Player states. */
    public static final class CurrentState {
        public static final int STATE_ERROR = -1;
        public static final int STATE_IDLE = 0;
        public static final int STATE_PREPARING = 1;
        public static final int STATE_PREPARED = 2;
        public static final int STATE_PLAYING = 3;
        public static final int STATE_PAUSED = 4;
        public static final int STATE_BUFFERING_PLAYING = 5;
        public static final int STATE_BUFFERING_PAUSED = 6;
        public static final int STATE_COMPLETED = 7;
    }

    /** Player window modes. */
    public static final class PlayMode {
        public static final int MODE_NORMAL = 1001;
        public static final int MODE_FULL_SCREEN = 1002;
        public static final int MODE_TINY_WINDOW = 1003;
    }

    /** Loading indicator kinds: 1 ring, 2 QQ style. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingType {
        int LOADING_RING = 1;
        int LOADING_QQ = 2;
    }
}
