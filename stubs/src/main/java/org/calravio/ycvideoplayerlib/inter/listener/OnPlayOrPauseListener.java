// Stand-in for org.calravio.ycvideoplayerlib.inter.listener.OnPlayOrPauseListener (the bundled video player): hears that play or pause was pressed.
package org.calravio.ycvideoplayerlib.inter.listener;

public interface OnPlayOrPauseListener {
    void onPlayOrPause(boolean isPlaying);
}
