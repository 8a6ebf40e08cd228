// Stand-in for org.calravio.ycvideoplayerlib.inter.listener.OnVideoSpeedListener (the bundled video player): hears that the speed button was pressed.
package org.calravio.ycvideoplayerlib.inter.listener;

public interface OnVideoSpeedListener {
    void onSpeedClick();
}
