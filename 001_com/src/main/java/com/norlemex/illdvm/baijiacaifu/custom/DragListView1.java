/*
 * Turns a ListView into a list whose rows can be reordered by long-press dragging. A press
 * installs a long-click listener that snapshots the pressed row into a bitmap and shows it in a
 * floating window. Each later move repositions that window, auto-scrolls near the edges, moves the
 * item in the ZhenGuList1Adapter and animates the rows it passes. Release or cancel removes the
 * window, resets the direction state and makes the adapter commit and redraw. Drag state lives in
 * fields shared by the touch callbacks, the long-click listener and the adapter calls.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.adapter.ZhenGuList1Adapter;
import com.norlemex.illdvm.baijiacaifu.info.ItemInfo;

public class DragListView1 extends ListView {

	private WindowManager windowManager;
	/**
	 * Created in showDragView and reused by updateDragView, so the floating image can only move
	 * after showDragView has run.
	 */
	private WindowManager.LayoutParams dragParams;
	private ViewGroup dragItemView = null;
	private ImageView dragView;

	private boolean dragPending = false; // 正在拖动
	private boolean dragStarting = false;

	private int startPosition; // 开始拖动时选中的item的position

	private int dragPosition; // 正在拖动的position
	private int currentPosition; // 当前的item的position
	private int touchOffsetY; // 触屏位置与item的位置的差值
	private int rawOffsetY; // 实际屏幕的Y轴位置与触屏Y轴位置，对高度小于屏幕的差值
	private int upperScrollBound; // 向上滚动基准线
	private int lowerScrollBound;// 向下滚动基准线
	/**
	 * Pixels to shift the list per autoScroll call: positive near the top, negative near the
	 * bottom, zero in the middle band.
	 */
	private int scrollStep;
	private int itemStep = 0; // item间距
	private boolean spacingMeasured = false; // 是否已测量列表间距
	private boolean locked; // 锁定，禁止拖动

	private int firstVisiblePosition; // 可见的第一个item的position
	private int insertPosition;

	/**
	 * 当前拖动操作过程中的基准线
	 */
	private int pivotPositionUp;
	/**
	 * Set only when a drag reverses direction, recording the row where the turn happened.
	 */
	private int pivotPositionDown;

	/**
	 * 当前拖动操作过程中的方向
	 */
	private boolean directionDown = true;

	/**
	 * 上次拖动操作过程中的方向，0 为先前向下，1为先前向上，-1为之前没有拖动操作，
	 */
	private int lastDirection = -1;

	/**
	 * 系统判定滑动的最小距离值
	 */
	private int touchSlop;

	/**
	 * 是否长按拖拽，默认为长按
	 */
	private boolean dragEnabled = true;

	/**
	 * 正在拖动过程中
	 */
	private boolean scrolling = false;

	/**
	 * Holder for the adapter item under the long-pressed row, refilled on each drag start.
	 */
	private ItemInfo dragItem;

	public DragListView1(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Avoid DragItemView be destroyed after layout changing
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		dragItem = new ItemInfo();

		initWindowManager();
	}

	/**
	 * 长按处理
	 * 
	 * @param event
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		// Only a fresh press can start a drag; a locked list or one already dragging gets plain
		// ListView handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (locked || dragPending || dragStarting) {
				return super.onInterceptTouchEvent(event);
			}

			return setupLongPressListener(event);
		}

		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 当dragView为空或者当前拖动位置为-1，调用ListView的onTouchEvent（）方法
		
		if (dragView == null || dragPosition == -1 || locked) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// The overlay must go before the drop resets the adapter's held row, so stopDrag
				// runs first.
				int upY = (int) event.getY();
				stopDrag();
				onDrop(upY);
				break;
	
			case MotionEvent.ACTION_MOVE:
				// Moves the floating image first, which may also auto-scroll, then works out which
				// row is under the finger.
				int moveY = (int) event.getY();
				updateDragView(moveY);
				updateDragPosition(moveY);
				break;
		}
	
		return true;
	}

	/**
	 * 当拖动超过上下基准线时，就进行自动滚动
	 * @param yPos
	 */
	public void autoScroll(int yPos) {
		
		// With a 900px list the bounds are 300 and 600. At y=100 the step is (300-100)/10+1 = 21,
		// scrolling content down; at y=800 it is -(201)/10 = -20.
		if (yPos < upperScrollBound) {
			scrollStep = (upperScrollBound - yPos) / 10 + 1; // 滚动步长
		} else if (yPos > lowerScrollBound) {
			scrollStep = -(yPos - lowerScrollBound + 1) / 10;
		} else {
			scrolling = false;
			scrollStep = 0;
		}

		// 获取手指拖动的那个位置的子View
		View view = getChildAt(dragPosition - getFirstVisiblePosition());

		// 因为处于拖动过程中，所以子view均是处于不可见状态，故而让该子View的顶部的Y轴偏移量为当前滚动步长
		setSelectionFromTop(dragPosition, view.getTop() + scrollStep);

	}
	
	Handler dragHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 4098 moves the floating image to arg1; code 4097 ends the drag and drops at
			// arg1.
			case 4098:
				int moveY = msg.arg1;
				updateDragView(moveY);// 更新dragview位置
				break;

			case 4097:
				stopDrag();
				onDrop(msg.arg1);
				break;
			}
		}

	};
	
	private void initWindowManager() {
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);

	}

	public Animation getScaleAnimation() {
		// Scales from zero to zero around the centre; fillAfter keeps the view collapsed once it
		// ends.
		Animation scaleAnimation = new ScaleAnimation(0, 0, 0, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setFillAfter(true);
		return scaleAnimation;
	}

	/**
	 * 更新拖拽的位置
	 * @param newPosition
	 */
	private void updateDragPosition(int newPosition) {
		ZhenGuList1Adapter adapter = ((ZhenGuList1Adapter) getAdapter());

		// 当前手指所在position
		int position = pointToPosition(0, newPosition);

		if (position != INVALID_POSITION && position != currentPosition) {
			firstVisiblePosition = getFirstVisiblePosition();
			dragPosition = position;

			// Moves the item in the adapter before the loop, while currentPosition still holds the
			// old row.
			notifyItemMoved(currentPosition, dragPosition);

			// 计算带移动item的个数
			int range = dragPosition - currentPosition;
			int absPos = Math.abs(range);

			Animation mAnimation = null;
			ViewGroup moveView = null;
			// Runs once per row crossed, stepping currentPosition one row toward the finger. From
			// row 3 to row 5: the first move sets lastDirection to 0, then rows 4 and 5 are each
			// animated up by itemStep.
			for (int i = 1; i <= absPos; i++) {
				int step;
				if (range > 0) {
					// 第一次拖动的话，lastDirection = -1,此时lastDirection 赋值为0（向下拖动），方向向下
					if (lastDirection == -1) {
						lastDirection = 0;
						directionDown = true;
					}
					// 当次拖动方向和上次拖动方向不一样（由向上拖动变为向下拖动）
					if (lastDirection == 1) {
						// A reversal flips directionDown, switching between pushing neighbours
						// aside and sliding them back.
						pivotPositionUp = dragPosition;
						lastDirection = 0;
						directionDown = !directionDown;
					}

					if (directionDown) {
						insertPosition = (currentPosition + 1);
					} else {
						// 移动距离多余一个格子，并且没有往回移
						if (startPosition < dragPosition) {
							insertPosition = currentPosition + 1;
							directionDown = !directionDown;
						} else {
							insertPosition = currentPosition;
						}
					}

					step = -itemStep;
					currentPosition++;
				} else {
					// 判断上次操作过的方向
					if (lastDirection == -1) {
						lastDirection = 1;
						directionDown = true;
					}

					// 当次拖动方向和上次拖动方向不一样
					if (lastDirection == 0) {
						pivotPositionDown = dragPosition;
						directionDown = !directionDown;
						lastDirection = 1;
					}

					if (directionDown) {
						insertPosition = currentPosition - 1;
					} else {
						if (startPosition > dragPosition) {
							insertPosition = currentPosition - 1;
							directionDown = !directionDown;
						} else {
							insertPosition = currentPosition;
						}
					}
					step = itemStep;
					currentPosition--;
				}

				Log.i("dragdebug",
						"getFirstVisiblePosition() = "
								+ getFirstVisiblePosition());
				Log.i("dragdebug", "getLastVisiblePosition() = "
						+ getLastVisiblePosition());

				adapter.setItemOffset(itemStep);
				adapter.setDragging(directionDown);
				adapter.setAnimDirection(lastDirection);
				// insertPosition is an adapter position, so subtracting the first visible position
				// gives the child index on screen.
				moveView = (ViewGroup) getChildAt(insertPosition - getFirstVisiblePosition());
				if (directionDown) {
					mAnimation = createTranslateAnimation(0, step);
				} else {
					mAnimation = createReverseTranslateAnimation(0, -step);
				}
				moveView.startAnimation(mAnimation);
			}
		}
	}

	private void getSpacing() {
		spacingMeasured = true;
		// Auto-scroll begins when the finger enters the top or bottom third of the list.
		upperScrollBound = getHeight() / 3;
		lowerScrollBound = getHeight() * 2 / 3;

		// Items need to be same size, measure spacing between
		// the first two items in the list
		int[] loc1 = new int[2];
		int[] loc2 = new int[2];

		ViewGroup child1 = (ViewGroup) getChildAt(0);
		ViewGroup child2 = (ViewGroup) getChildAt(1);

		if (child1 != null) {
			child1.getLocationOnScreen(loc1);

			if (child2 != null) {
				child2.getLocationOnScreen(loc2);

				// Row pitch is the on-screen gap between the first two children; with fewer than
				// two children itemStep keeps its previous value, initially 0.
				itemStep = Math.abs(loc2[1] - loc1[1]);
			}
		}
	}

	/**
	 * 
	 * 释放手指，item移动到当前的position
	 * @param ry
	 */
	public void onDrop(int ry) {
		resetAfterDrop(0, ry);
	}

	/**
	 * 
	 * 释放item
	 * 
	 * @param from
	 * @param to
	 */
	private void resetAfterDrop(int from, int to) {
		ZhenGuList1Adapter adapter = (ZhenGuList1Adapter) getAdapter();
		// Clears the held row so every row draws normally after notifyDataSetChanged.
		adapter.setHoldPosition(-1);
		adapter.setHoldHidden(true);

		adapter.notifyDataSetChanged();
	}

	private void showDragView(Bitmap bm, int y) {
		// panel item 位置参数
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		dragParams = lp;
		lp.gravity = Gravity.TOP;
		lp.x = 0;
		// Converts list y to screen y for the row's top. Row top 200, touch at 230 gives
		// touchOffsetY 30; list top on screen at 150 gives rawOffsetY 150, so the window sits at
		// 350.
		lp.y = y - touchOffsetY + rawOffsetY;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not touchable, so later move and up events keep reaching this list rather than the
		// overlay.
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		lp.windowAnimations = 0;
		lp.alpha = 0.8f;
		lp.format = PixelFormat.TRANSLUCENT;

		ImageView iv = new ImageView(getContext());

		iv.setImageBitmap(bm);
		windowManager.addView(iv, dragParams);
		dragView = iv;
	}

	/**
	 * @param y
	 */
	public void updateDragView(int y) {
		int lastOffsetY = touchOffsetY;
		// The image only follows while the row's top would stay at or below the list's top;
		// autoScroll runs either way.
		if (dragView != null && y - lastOffsetY >= 0) {
			// Raises the 0.8 alpha set in showDragView to fully opaque once the image starts
			// moving.
			dragParams.alpha = 1f;
			dragParams.y = y - lastOffsetY + rawOffsetY;
			windowManager.updateViewLayout(dragView, dragParams);
		}

		autoScroll(y);
	}

	/**
	 * 拖拽的动画
	 * 
	 * @param toX
	 * @param toY
	 * @return
	 */
	public Animation createTranslateAnimation(int toX, int toY) {
		Animation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, toX,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, toY);

		// The later setInterpolator call replaces this one, so the accelerate interpolator is the
		// one in effect.
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(200);
		translateAnimation.setInterpolator(new AccelerateInterpolator());

		return translateAnimation;
	}

	/**
	 * 拖拽的动画
	 * 
	 * @param fromX
	 * @param fromY
	 * @return
	 */
	public Animation createReverseTranslateAnimation(int fromX, int fromY) {
		// Mirror of createTranslateAnimation: starts at the absolute offset and returns to the
		// view's own position.
		Animation translateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, fromX, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.ABSOLUTE, fromY, Animation.RELATIVE_TO_SELF, 0.0f);

		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(200);
		translateAnimation.setInterpolator(new AccelerateInterpolator());

		return translateAnimation;
	}

	public void setLock(boolean locked) {
		this.locked = locked;
	}

	public boolean setupLongPressListener(final MotionEvent event) {
		// Replaced on every press; the listener captures that press's event, so its coordinates,
		// not the long-click position argument, choose the dragged row.
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				// 当前触摸的position
				startPosition = dragPosition = currentPosition = pointToPosition(
						x, y);

				// 首次测量列表间距
				if (!spacingMeasured) {
					getSpacing();
				}

				ZhenGuList1Adapter adapter = null;
				
				ViewGroup mem = (ViewGroup) getChildAt(dragPosition
						- getFirstVisiblePosition());

				// A list with headers or footers wraps the real adapter, so it is unwrapped before
				// use.
				if (getAdapter() instanceof HeaderViewListAdapter) {
					adapter = (ZhenGuList1Adapter) ((HeaderViewListAdapter) getAdapter())
							.getWrappedAdapter();
				} else {
					adapter = (ZhenGuList1Adapter) getAdapter();
				}

				dragItem.value = adapter.getItem(dragPosition);

				touchOffsetY = y - mem.getTop();
				// Distance between screen and list coordinates, used by showDragView and
				// updateDragView to place the floating window.
				rawOffsetY = (int) (event.getRawY() - y);

				// 只有按在拖动区域内才开始拖动
				View dragHandle = mem.findViewById(R.id.zhengu_list_item_lay);

				// A drag starts only when the press lies right of the handle view's left edge less
				// 20px; otherwise the long press does nothing here.
				if (dragHandle != null && x > dragHandle.getLeft() - 20) {
					dragItemView = mem;
					
					// Clearing and re-enabling the cache makes the snapshot show the row's current
					// look, including the grey tint set next.
					mem.destroyDrawingCache();
					mem.setDrawingCacheEnabled(true);
					mem.setBackgroundColor(0x55555555);
					Bitmap bm = Bitmap.createBitmap(mem
							.getDrawingCache(true));

					disableAdapterDrag();

					adapter.setHoldPosition(startPosition);
					adapter.notifyDataSetChanged();
					
					showDragView(bm, y);

					dragPending = false;

					adapter.resetDisplayList();
				}
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});

		return super.onInterceptTouchEvent(event);
	}

	public void stopDrag() {
		dragPending = false;
		if (dragView != null) {
			windowManager.removeView(dragView);
			dragView = null;
		}

		directionDown = true;
		// Back to the no-previous-direction state, so the next drag starts fresh in
		// updateDragPosition.
		lastDirection = -1;
		
		ZhenGuList1Adapter adapter = (ZhenGuList1Adapter) getAdapter();
		adapter.setAnimDirection(lastDirection);
		adapter.commitDisplayList();
	}

	private void disableAdapterDrag() {
		ZhenGuList1Adapter adapter;
		if (getAdapter() instanceof HeaderViewListAdapter) {
			adapter = (ZhenGuList1Adapter) ((HeaderViewListAdapter) getAdapter())
					.getWrappedAdapter();
		} else {
			adapter = (ZhenGuList1Adapter) getAdapter();
		}
		// Called at drag start, before the held row is set.
		adapter.setHoldHidden(false);
	}

	// notify adapter data changed
	private void notifyItemMoved(int from, int to) {
		ZhenGuList1Adapter adapter = (ZhenGuList1Adapter) getAdapter();
		// Equal positions mean the finger is still over the same row, so nothing is moved.
		if (from != to) {
			adapter.moveItem(from, to);
			Log.i("dragdebug", "onChange");
		}
	}
}
