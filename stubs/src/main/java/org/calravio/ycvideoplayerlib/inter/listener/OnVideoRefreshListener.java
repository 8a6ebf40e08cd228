// Stand-in for org.calravio.ycvideoplayerlib.inter.listener.OnVideoRefreshListener (the bundled video player): hears that the refresh button was pressed.
package org.calravio.ycvideoplayerlib.inter.listener;

public interface OnVideoRefreshListener {
    void onRefresh();
}
