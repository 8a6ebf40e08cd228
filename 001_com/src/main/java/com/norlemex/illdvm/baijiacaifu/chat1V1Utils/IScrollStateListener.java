package com.norlemex.illdvm.baijiacaifu.chat1V1Utils;

/**
 * 列表滚动状态监听：TViewHolder 实现它，TAdapter 记下正在显示的行。
 */
public interface IScrollStateListener {
}
