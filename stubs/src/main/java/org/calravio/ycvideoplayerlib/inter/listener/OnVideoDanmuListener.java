// Stand-in for org.calravio.ycvideoplayerlib.inter.listener.OnVideoDanmuListener (the bundled video player): hears that the bullet-comment button was pressed.
package org.calravio.ycvideoplayerlib.inter.listener;

public interface OnVideoDanmuListener {
    void onDanmuClick();
}
