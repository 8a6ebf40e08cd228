// Stand-in for org.calravio.ycvideoplayerlib.inter.listener.OnLookTvListener (the bundled video player): hears that the watch-on-TV button was pressed.
package org.calravio.ycvideoplayerlib.inter.listener;

public interface OnLookTvListener {
    void onLookTv();
}
