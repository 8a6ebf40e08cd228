// Stand-in for org.calravio.ycvideoplayerlib.inter.listener.OnVideoControlListener (the bundled video player): hears that a button of the control bar was pressed (type code).
package org.calravio.ycvideoplayerlib.inter.listener;

public interface OnVideoControlListener {
    void onVideoControlClick(int type);
}
