/*
 * Backs a draggable grid of PushSortClass2 items held in the caller's list, which this adapter
 * edits in place. A drag handler calls moveItem, which reorders the list and records the target
 * position, and the next unlocked getView for that position blanks and selects the title to mark
 * the drop slot. getView builds each cell from the item's name, goods type and open state. The
 * cell's delete icon notifies AddCommonActivity's static refresh listener and then removes the
 * item. setLocked, lastItemSelectable and hiddenPosition also decide which titles are blanked.
 */
package com.norlemex.illdvm.baijiacaifu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.AddCommonActivity;
import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.PushSortClass2;

import java.util.List;

/**
 * 拖拽GridView适配器
 */
public class DragAdapter2 extends BaseAdapter{
	/**
	 * When true, the post-move placeholder is not drawn and moved stays set until an unlocked
	 * getView reaches movePosition.
	 */
	private boolean locked = false;
	/** 可以拖动的列表（即用户选择的频道列表） */
	public List<PushSortClass2> items;
	/** TextView 频道内容 */
	private TextView gridTitle;
	/** 显示选择图片 */
	private ImageView gridPic;


	private TextView gridLimit;
	private ImageView deleteImg;
	/** 上下文 */
	private Context context;
	/**
	 * Set by moveItem and cleared by the first unlocked getView of movePosition, so the
	 * placeholder appears on one render only.
	 */
	private boolean moved = false;
	/** 拖动后的目标位置 */
	private int movePosition;
	private boolean changed = false;
	/**
	 * When false, getView blanks and selects the title of the last cell, whatever item it holds.
	 */
	boolean lastItemSelectable = true;
	/** 标题隐藏的position */
	public int hiddenPosition = -1;

	public DragAdapter2(Context context, List<PushSortClass2> channelList) {
		this.context = context;
		this.items = channelList;
	}

	/** 指定位置交换 */
	public void moveItem(int oldPosition, int newPosition) {
		// 记录移动后的位置
		this.movePosition = newPosition;
		// The item is captured before the list changes, and removal is by index, so the temporary
		// duplicate does not affect which copy is dropped.
		PushSortClass2 movedItem = getItem(oldPosition);

		Log.d("DragAdapter2", "startPostion=" + oldPosition + ";endPosition=" + newPosition);
		// Moving forward inserts after the target because removing the earlier original then
		// shifts it back one: [A,B,C,D] moving 0 to 2 becomes [A,B,C,A,D], then [B,C,A,D]. Moving
		// back inserts first, so the original sits one further along: [A,B,C,D] moving 3 to 1
		// becomes [A,D,B,C,D], then [A,D,B,C].
		if (oldPosition < newPosition) {
			items.add(newPosition + 1, movedItem);
			items.remove(oldPosition);
		} else {
			items.add(newPosition, movedItem);
			items.remove(oldPosition + 1);
		}

		this.moved = true;
		this.changed = true;
		notifyDataSetChanged();
	}

	public PushSortClass2 getItem(int position) {
		// Returns null for a null or empty list; otherwise an out-of-range position throws from
		// List.get.
		if (items == null || items.size() == 0)
				return null;
		return items.get(position);

	}

	public long getItemId(int position) {
		// Ids are positions, so an item's id changes after a move or a delete.
		return position;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so no state carries
		// over between cells. The view fields below only ever point at the most recently built
		// cell.
		View view = LayoutInflater.from(context).inflate(R.layout.channel_item2, null);
		gridTitle = (TextView) view.findViewById(R.id.grid_title);
		gridPic = (ImageView) view.findViewById(R.id.grid_pic);
		deleteImg = (ImageView) view.findViewById(R.id.delete_img);
		gridLimit  =(TextView) view.findViewById(R.id.grid_limit);
		PushSortClass2 iteM = getItem(position);
		// 显示当前item的信息
		gridTitle.setText(items.get(position).getGoods_name());
		// The title and root view carry the item's two ids as tags, and the picture later carries
		// the goods type, for code that reads the cell afterwards.
		gridTitle.setTag(iteM.getPushClassId());
		view.setTag(iteM.getMemberPushClassId());
		// 判断当前item移动后，要显示初始背景的位置和标题的位置
		// moved初始值为false，只有拖动后的第一个事件为true
		if (moved && position==movePosition && !this.locked) {
			gridTitle.setText("");
			gridTitle.setSelected(true);
			gridTitle.setEnabled(true);
			moved = false;
		}
		if ( !lastItemSelectable && position == items.size() - 1) {
			gridTitle.setText("");
			gridTitle.setSelected(true);
			gridTitle.setEnabled(true);
		}
		if(hiddenPosition == position){
			gridTitle.setText("");
		}
		// Types 9 and 20 share img_buy_kline, and 17 and 19 share img_buy_rise. Any other value,
		// including 15 and null, leaves the inflated layout's default background.
		if ("1".equals(items.get(position).getGoods_type() )){
			gridPic.setBackgroundResource(R.mipmap.img_buy_record_future);
		}else{
			if ("2".equals(items.get(position).getGoods_type())){
				gridPic.setBackgroundResource(R.mipmap.img_buy_push);
			}else{
				if ("3".equals(items.get(position).getGoods_type())){
					gridPic.setBackgroundResource(R.mipmap.img_buy_life);
				}else{
					if ("4".equals(items.get(position).getGoods_type())){
						gridPic.setBackgroundResource(R.mipmap.img_buy_array);
					}else{
						if ("5".equals(items.get(position).getGoods_type())){
							gridPic.setBackgroundResource(R.mipmap.img_buy_currency);
						}else{
							if ("6".equals(items.get(position).getGoods_type())){
								gridPic.setBackgroundResource(R.mipmap.img_buy_consultant);
							}else{
								if ("7".equals(items.get(position).getGoods_type())){
									gridPic.setBackgroundResource(R.mipmap.img_buy_harden);
								}else{
									if ("8".equals(items.get(position).getGoods_type())){
										gridPic.setBackgroundResource(R.mipmap.img__buy_makemoney);
									}else{
										if ("9".equals(items.get(position).getGoods_type()) ||"20".equals(items.get(position).getGoods_type())){
											gridPic.setBackgroundResource(R.mipmap.img_buy_kline);
										}else{
											if ("10".equals(items.get(position).getGoods_type())){
												gridPic.setBackgroundResource(R.mipmap.img_buy_midline);
											}else{
												if ("11".equals(items.get(position).getGoods_type())){
													gridPic.setBackgroundResource(R.mipmap.img_buy_shortline);
												}else{
													if ("12".equals(items.get(position).getGoods_type())){
														gridPic.setBackgroundResource(R.mipmap.img_buy_than);
													}else{
														if ("13".equals(items.get(position).getGoods_type())){
															gridPic.setBackgroundResource(R.mipmap.img_buy_meridian);
														}else{
															if ("14".equals(items.get(position).getGoods_type())){
																gridPic.setBackgroundResource(R.mipmap.img_buy_rank);
															}else{
																if ("16".equals(items.get(position).getGoods_type())){
																	gridPic.setBackgroundResource(R.mipmap.img_buy_stock);
																}else{
																	if ("17".equals(items.get(position).getGoods_type())){
																		gridPic.setBackgroundResource(R.mipmap.img_buy_rise);
																	}else{
																		if ("18".equals(items.get(position).getGoods_type())){
																			gridPic.setBackgroundResource(R.mipmap.img_buy_risk);
																		}else{
																			if ("19".equals(items.get(position).getGoods_type())){
																				gridPic.setBackgroundResource(R.mipmap.img_buy_rise);
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		gridPic.setTag(items.get(position).getGoods_type());
		// Only "1" shows the label with its fixed text; any other value sets GONE, so the label
		// takes no space.
		if("1".equals(items.get(position).getIs_open())){
			gridLimit.setVisibility(View.VISIBLE);
			gridLimit.setText("已开通");
		}else{
			gridLimit.setVisibility(View.GONE);
		}

		deleteImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//删除
				Log.v("TAG","position="+position);
				// The listener is read from a static field at click time and may be null. It gets
				// the goods name before the item is removed, because the lookup by position must
				// happen first.
				AddCommonActivity.RefreshListener refreshListener = AddCommonActivity.refreshListener;
				if(refreshListener!=null){
					refreshListener.onGoodsRemoved(items.get(position).getGoods_name());
				}
				// position is the value captured when this cell was built. notifyDataSetChanged
				// rebuilds every visible cell, so later clicks use the updated positions.
				items.remove(position);
				notifyDataSetChanged();
			}
		});
		return view;
	}

}
