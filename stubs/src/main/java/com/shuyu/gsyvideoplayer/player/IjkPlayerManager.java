// Stand-in for com.shuyu.gsyvideoplayer.player.IjkPlayerManager (GSYVideoPlayer): the ijkplayer engine choice (a device player, not rebuilt).
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
}
