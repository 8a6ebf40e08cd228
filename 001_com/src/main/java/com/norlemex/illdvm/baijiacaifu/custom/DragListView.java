package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.adapter.DragListAdapter;

/**
 * 自选股和分组管理的列表：按住行右边的拖动图标上下拖，松手后按新顺序排好。
 * The row's picture floats in its own window under the finger while the DragListAdapter
 * reorders its sorted copy and the rows passed over slide out of the way; on release the sorted
 * copy becomes the list. Same drag as DragListViewAll, over a DragListAdapter.
 */
public class DragListView extends ListView {

    private final WindowManager windowManager;
    private WindowManager.LayoutParams dragLayoutParams;
    private ImageView dragImageView;

    private int dragPosition = INVALID_POSITION;
    private int downPosition;
    private int currentPosition;
    private int dragOffsetY;
    private int rawOffsetY;

    private boolean spacingMeasured = false;
    private int upperThreshold;
    private int lowerThreshold;
    private int itemHeightGap = 0;

    // -1: none yet, 0: moving down, 1: moving up
    private int direction = -1;
    private boolean movingDown = true;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private DragListAdapter getDragAdapter() {
        if (getAdapter() instanceof HeaderViewListAdapter) {
            return (DragListAdapter) ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
        }
        return (DragListAdapter) getAdapter();
    }

    /**
     * A drag starts on a down at or right of the row's drag icon (20 px of slack). The down
     * itself is never intercepted, so taps on the rest of the row work as usual.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN || dragImageView != null) {
            return super.onInterceptTouchEvent(event);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        int position = pointToPosition(x, y);
        dragPosition = position;
        downPosition = position;
        currentPosition = position;
        if (position == INVALID_POSITION) {
            return super.onInterceptTouchEvent(event);
        }
        if (!spacingMeasured) {
            measureSpacing();
        }
        ViewGroup itemView = (ViewGroup) getChildAt(position - getFirstVisiblePosition());
        View dragHandle = itemView.findViewById(R.id.drag_list_item_image);
        if (dragHandle != null && x > dragHandle.getLeft() - 20) {
            DragListAdapter adapter = getDragAdapter();
            dragOffsetY = y - itemView.getTop();
            rawOffsetY = (int) (event.getRawY() - y);
            // The cache is rebuilt so the picture shows the row as it is now, on the drag tint.
            itemView.destroyDrawingCache();
            itemView.setDrawingCacheEnabled(true);
            itemView.setBackgroundColor(0x55555555);
            Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache(true));
            // The held row stays as an empty gap while the picture floats.
            adapter.setHideHolder(false);
            adapter.setHoldPosition(downPosition);
            adapter.notifyDataSetChanged();
            showDragImage(bitmap, y);
            adapter.backupItems();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragImageView == null || dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                updateDragImage(y);
                moveDragItem(y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                break;
        }
        return true;
    }

    /** The scroll zones are the top and bottom thirds; the row pitch is taken from the first two rows. */
    private void measureSpacing() {
        spacingMeasured = true;
        upperThreshold = getHeight() / 3;
        lowerThreshold = getHeight() * 2 / 3;
        View first = getChildAt(0);
        View second = getChildAt(1);
        if (first != null && second != null) {
            int[] firstLocation = new int[2];
            int[] secondLocation = new int[2];
            first.getLocationOnScreen(firstLocation);
            second.getLocationOnScreen(secondLocation);
            itemHeightGap = Math.abs(secondLocation[1] - firstLocation[1]);
        }
    }

    private void showDragImage(Bitmap bitmap, int y) {
        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP;
        dragLayoutParams.x = 0;
        dragLayoutParams.y = y - dragOffsetY + rawOffsetY;
        dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not touchable, so the moves keep coming to this list.
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragLayoutParams.windowAnimations = 0;
        dragLayoutParams.alpha = 0.8f;
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        windowManager.addView(imageView, dragLayoutParams);
        dragImageView = imageView;
    }

    /** The picture follows the finger while its top stays inside the list; the list scrolls near its ends. */
    private void updateDragImage(int y) {
        int windowY = y - dragOffsetY;
        if (windowY >= 0) {
            dragLayoutParams.alpha = 1.0f;
            dragLayoutParams.y = windowY + rawOffsetY;
            windowManager.updateViewLayout(dragImageView, dragLayoutParams);
        }
        autoScroll(y);
    }

    /** The step grows with the depth into the top or bottom third; the middle third does not scroll. */
    private void autoScroll(int y) {
        int scrollStep;
        if (y < upperThreshold) {
            scrollStep = (upperThreshold - y) / 10 + 1;
        } else if (y > lowerThreshold) {
            scrollStep = -(y - lowerThreshold + 1) / 10;
        } else {
            return;
        }
        View view = getChildAt(dragPosition - getFirstVisiblePosition());
        if (view != null) {
            setSelectionFromTop(dragPosition, view.getTop() + scrollStep);
        }
    }

    /**
     * On entering another row the adapter's sorted copy moves the item there, and each row
     * passed slides one pitch toward the place the item left. When the drag turns back, the rows
     * slide back into place instead.
     */
    private void moveDragItem(int y) {
        int position = pointToPosition(0, y);
        if (position == INVALID_POSITION || position == currentPosition) {
            return;
        }
        DragListAdapter adapter = getDragAdapter();
        dragPosition = position;
        adapter.exchangeItems(currentPosition, position);
        int gap = position - currentPosition;
        for (int i = 0; i < Math.abs(gap); i++) {
            int shiftPosition;
            int slideOffset;
            if (gap > 0) {
                if (direction == -1) {
                    direction = 0;
                    movingDown = true;
                } else if (direction == 1) {
                    direction = 0;
                    movingDown = !movingDown;
                }
                if (movingDown) {
                    shiftPosition = currentPosition + 1;
                } else if (downPosition < position) {
                    // Back past the start row: rows ahead are pushed away again.
                    shiftPosition = currentPosition + 1;
                    movingDown = true;
                } else {
                    shiftPosition = currentPosition;
                }
                slideOffset = -itemHeightGap;
                currentPosition++;
            } else {
                if (direction == -1) {
                    direction = 1;
                    movingDown = true;
                } else if (direction == 0) {
                    direction = 1;
                    movingDown = !movingDown;
                }
                if (movingDown) {
                    shiftPosition = currentPosition - 1;
                } else if (downPosition > position) {
                    shiftPosition = currentPosition - 1;
                    movingDown = true;
                } else {
                    shiftPosition = currentPosition;
                }
                slideOffset = itemHeightGap;
                currentPosition--;
            }
            adapter.setAnimOffset(itemHeightGap);
            adapter.setMoveAnimEnabled(movingDown);
            adapter.setAnimationType(direction);
            View view = getChildAt(shiftPosition - getFirstVisiblePosition());
            if (view != null) {
                view.startAnimation(movingDown ? createSlideAnimation(0, slideOffset, true)
                        : createSlideAnimation(0, -slideOffset, false));
            }
        }
    }

    /**
     * forward moves the row from its place to the offset; otherwise from the offset back to its
     * place. Either way it stays where it ends.
     */
    private Animation createSlideAnimation(int dx, int dy, boolean forward) {
        TranslateAnimation animation = forward
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, dx,
                Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, dy)
                : new TranslateAnimation(Animation.ABSOLUTE, dx, Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, dy, Animation.RELATIVE_TO_SELF, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(200);
        return animation;
    }

    /** Removes the picture, makes the sorted copy the list and redraws every row in place. */
    private void finishDrag() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
        movingDown = true;
        direction = -1;
        DragListAdapter adapter = getDragAdapter();
        adapter.setAnimationType(direction);
        adapter.applySortedItems();
        adapter.setHoldPosition(-1);
        adapter.setHideHolder(true);
        adapter.notifyDataSetChanged();
    }
}
