// Stand-in for org.calravio.ycvideoplayerlib.inter.listener.OnClarityChangedListener (the bundled video player): hears that a clarity was picked in the clarity dialog.
package org.calravio.ycvideoplayerlib.inter.listener;

public interface OnClarityChangedListener {
    void onClarityChanged(int clarityIndex);

    void onClarityNotChanged();
}
