package com.norlemex.illdvm.baijiacaifu.chat1V1Utils;

/**
 * 回收行视图的适配器，由 TAdapter 实现。
 */
public interface IViewReclaimer {
}
