// Stand-in for org.calravio.ycvideoplayerlib.inter.listener.OnVideoPipListener (the bundled video player): hears that the picture-in-picture button was pressed.
package org.calravio.ycvideoplayerlib.inter.listener;

public interface OnVideoPipListener {
    void onPip();
}
