// Stand-in for master.flame.danmaku.danmaku.model.IDanmakus (DanmakuFlameMaster): a collection of danmakus.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
}
