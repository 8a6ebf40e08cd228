// Stand-in for org.calravio.ycvideoplayerlib.inter.listener.OnCompletedListener (the bundled video player): hears that the video played to its end.
package org.calravio.ycvideoplayerlib.inter.listener;

public interface OnCompletedListener {
    void onCompleted();
}
