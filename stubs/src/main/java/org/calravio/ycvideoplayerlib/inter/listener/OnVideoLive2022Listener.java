// Stand-in for org.calravio.ycvideoplayerlib.inter.listener.OnVideoLive2022Listener (the bundled video player): hears that the full-screen button of the live room was pressed.
package org.calravio.ycvideoplayerlib.inter.listener;

public interface OnVideoLive2022Listener {
    void onLive2022Click();
}
