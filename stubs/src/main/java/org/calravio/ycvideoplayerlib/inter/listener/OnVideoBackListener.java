// Stand-in for org.calravio.ycvideoplayerlib.inter.listener.OnVideoBackListener (the bundled video player): hears that the back button was pressed outside full screen.
package org.calravio.ycvideoplayerlib.inter.listener;

public interface OnVideoBackListener {
    void onBackClick();
}
