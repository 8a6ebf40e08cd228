/*
 * Keeps the user's channels in list order and redraws the grid after each moveItem. While a drag
 * is in progress, hiddenPosition blanks the dragged cell, and the moved flag blanks the drop
 * target for one draw.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.baijiacaifu.PushSortClass;
import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

/**
 * 拖拽GridView适配器（用户已选的推送频道）。每格的 text_item 显示频道名、以频道 id 为 tag，格子本身以用户频道 id 为 tag，
 * 频道管理页离开时按格子读回新的顺序。
 */
public class DragAdapter extends BaseAdapter {
	/** 可以拖动的列表（即用户选择的频道列表） */
	private List<PushSortClass> channelList;
	/** 上下文 */
	private Context context;
	/** 拖动后的第一次绘制：目标格只画空白的选中背景 */
	private boolean moved = false;
	/** 拖动后的目标位置 */
	private int movePosition;
	/** 顺序是否改过 */
	private boolean changed = false;
	/** 标题隐藏的position（拖动中的格子），-1 不隐藏 */
	public int hiddenPosition = -1;

	public DragAdapter(Context context, List<PushSortClass> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	/** 指定位置交换 */
	public void moveItem(int oldPosition, int newPosition) {
		this.movePosition = newPosition;
		// moveItem inserts a copy before removing the original, so the index removed depends on
		// direction. Moving 0 to 2 in [A,B,C,D] adds at 3, giving [A,B,C,A,D], then removes index
		// 0, giving [B,C,A,D]. Moving 3 to 1 adds at 1, giving [A,D,B,C,D], then removes index 4,
		// giving [A,D,B,C].
		PushSortClass item = getItem(oldPosition);
		Log.d("DragAdapter", "startPostion=" + oldPosition + ";endPosition=" + newPosition);
		if (oldPosition < newPosition) {
			channelList.add(newPosition + 1, item);
			channelList.remove(oldPosition);
		} else {
			channelList.add(newPosition, item);
			channelList.remove(oldPosition + 1);
		}
		this.moved = true;
		this.changed = true;
		notifyDataSetChanged();
	}

	/** 顺序是否被拖动改过 */
	public boolean isListChanged() {
		return changed;
	}

	/** 当前顺序的频道列表 */
	public List<PushSortClass> getChannelList() {
		return channelList;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public PushSortClass getItem(int position) {
		// Returns null on an empty list, but getCount is then 0, so getView does not reach this
		// path.
		if (channelList == null || channelList.size() == 0) {
			return null;
		}
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh cell without using convertView, so the tags set below always
		// reflect the current list order.
		View view = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
		TextView itemText = (TextView) view.findViewById(R.id.text_item);
		PushSortClass channel = getItem(position);
		itemText.setText(channel.getPushClassName());
		itemText.setTag(channel.getPushClassId());
		view.setTag(channel.getMemberPushClassId());
		if (moved && position == movePosition) {
			itemText.setText("");
			itemText.setSelected(true);
			itemText.setEnabled(true);
			// Cleared after the target cell is drawn once, so later redraws show its name again.
			moved = false;
		}
		if (hiddenPosition == position) {
			itemText.setText("");
		}
		return view;
	}
}
