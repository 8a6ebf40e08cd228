// Stand-in for org.calravio.ycvideoplayerlib.inter.listener.OnVideoFollowListener (the bundled video player): hears that the follow button was pressed.
package org.calravio.ycvideoplayerlib.inter.listener;

public interface OnVideoFollowListener {
    void onFollowClick();
}
