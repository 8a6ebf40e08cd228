// Stand-in for org.calravio.ycvideoplayerlib.inter.listener.OnListenListener (the bundled video player): hears that the listen-only button was pressed.
package org.calravio.ycvideoplayerlib.inter.listener;

public interface OnListenListener {
    void onListen();
}
