/*
 * Base for list row holders: TAdapter instantiates a subclass, calls createView to inflate
 * getLayoutId and run initView, then sets its context and position and calls bindData with the
 * row's item.
 */
package com.norlemex.illdvm.baijiacaifu.chat1V1Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class TViewHolder implements IScrollStateListener {

    protected Context context;
    protected int position;
    protected TAdapter adapter;
    protected View itemView;

    /**
     * 创建View
     */
    public View createView(LayoutInflater inflater) {
        // No parent is passed, so the layout root's layout parameters are not resolved against a
        // container.
        this.itemView = inflater.inflate(this.getLayoutId(), null);
        this.initView();
        return itemView;
    }

    /**
     * 获取layoutId
     */
    protected abstract int getLayoutId();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 绑定数据
     * 
     * @param item
     *            item实体
     */
    protected abstract void bindData(Object item);

    protected void setAdapter(TAdapter adapter) {
        this.adapter = adapter;
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    protected void setPosition(int position) {
        this.position = position;
    }
}
