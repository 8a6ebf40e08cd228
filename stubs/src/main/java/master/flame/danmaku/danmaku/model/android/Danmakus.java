// Stand-in for master.flame.danmaku.danmaku.model.android.Danmakus (DanmakuFlameMaster): a collection of danmakus (here the empty start set the app's parsers return).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    public Danmakus() {
    }
}
