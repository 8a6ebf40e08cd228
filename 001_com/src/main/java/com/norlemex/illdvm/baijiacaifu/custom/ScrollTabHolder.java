package com.norlemex.illdvm.baijiacaifu.custom;

/**
 * 可随页面滚动的选项卡页，推送列表页实现它，其分页适配器按位置记下各页。
 */
public interface ScrollTabHolder {
}
