package com.norlemex.illdvm.baijiacaifu.info;

/**
 * 拖动列表中正被拖动的条目
 */
public class ItemInfo {

    /** The adapter item under the finger when the drag started. */
    public Object value;
}
