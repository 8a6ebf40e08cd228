/*
 * A GridView whose items are reordered by long press and drag, with the order kept in the adapter.
 * onInterceptTouchEvent records each down point and the offset between grid and screen
 * coordinates. The long-click listener then calls startDrag, which snapshots the cell into an
 * image added through the WindowManager. While that image exists, onTouchEvent moves it on each
 * move event and swaps the held item into the cell under the finger through moveItem and
 * setHiddenPosition. Up or cancel calls stopDrag, and a subclass can override the two protected
 * hooks to work on another adapter type.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.norlemex.illdvm.baijiacaifu.adapter.DragAdapter;

/**
 * 频道设置里可拖动排序的网格：长按一个频道把它拿起来，拖到别的格子上就和那里换位，松手放下。
 * All cells are laid out at full height (the grid sits in a scroll view and the screen reads
 * every cell back). While a cell is held its picture floats under the finger and its own place
 * shows blank.
 */
public class DragGrid extends GridView {

    /**
     * Taken once from the constructor's context; the same manager adds, moves and removes the
     * floating image.
     */
    private final WindowManager windowManager;
    private WindowManager.LayoutParams dragLayoutParams;
    /**
     * Non-null exactly while a drag is in progress; startDrag and onTouchEvent use it as the drag
     * flag.
     */
    private ImageView dragImageView;

    /** Where the held item now is; INVALID_POSITION when nothing is held. */
    private int dragPosition = INVALID_POSITION;
    /**
     * Touch point of the last down in grid coordinates, recorded before the long click fires and
     * used by startDrag.
     */
    private int downX;
    private int downY;
    /**
     * Finger position inside the held cell, so the image keeps the same part of the cell under the
     * finger.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * Screen position minus grid position at the down; adding it turns grid coordinates into the
     * window coordinates the floating image needs.
     */
    private int rawOffsetX;
    private int rawOffsetY;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits; with
        // AT_MOST the grid measures to the height all its rows need instead of the height its
        // parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /** Moves the adapter's item at from to to. */
    protected void moveItem(int from, int to) {
        ((DragAdapter) getAdapter()).moveItem(from, to);
    }

    /** Shows the cell at position blank, or none for -1. */
    protected void setHiddenPosition(int position) {
        // Writes the adapter's hiddenPosition field directly, then a full refresh redraws the grid
        // so the blank cell moves.
        DragAdapter adapter = (DragAdapter) getAdapter();
        adapter.hiddenPosition = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only downs are recorded; the result still comes from GridView, so normal scrolling and
        // clicks are unaffected.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
            rawOffsetX = (int) event.getRawX() - downX;
            rawOffsetY = (int) event.getRawY() - downY;
        }
        return super.onInterceptTouchEvent(event);
    }

    private void startDrag(View cell, int position) {
        if (dragImageView != null) {
            return;
        }
        dragPosition = position;
        dragOffsetX = downX - cell.getLeft();
        dragOffsetY = downY - cell.getTop();
        // Destroying the cache first makes the snapshot a fresh drawing of the cell rather than an
        // older cached one.
        cell.destroyDrawingCache();
        cell.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(cell.getDrawingCache(true));
        cell.setDrawingCacheEnabled(false);

        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP | Gravity.START;
        // Example: a down at grid y 100 and screen y 300 gives rawOffsetY 200; with the cell top
        // at 80, dragOffsetY is 20, so the image starts at 100 - 20 + 200 = 280, the cell's top on
        // screen.
        dragLayoutParams.x = downX - dragOffsetX + rawOffsetX;
        dragLayoutParams.y = downY - dragOffsetY + rawOffsetY;
        dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not touchable, so the moves keep coming to this grid.
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.alpha = 0.8f;
        dragLayoutParams.windowAnimations = 0;
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        windowManager.addView(imageView, dragLayoutParams);
        dragImageView = imageView;

        // A scroll view around the grid must not take the moves while a cell is held.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The cell is blanked only after the image is showing, so the held item seems to lift out
        // of its place.
        setHiddenPosition(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragImageView == null) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragLayoutParams.x = x - dragOffsetX + rawOffsetX;
                dragLayoutParams.y = y - dragOffsetY + rawOffsetY;
                windowManager.updateViewLayout(dragImageView, dragLayoutParams);
                // Gaps between cells give INVALID_POSITION and leave the order alone. Example:
                // holding item 2 and entering cell 5 calls moveItem(2, 5), and the blank then
                // follows to 5.
                int position = pointToPosition(x, y);
                if (position != INVALID_POSITION && position != dragPosition) {
                    moveItem(dragPosition, position);
                    dragPosition = position;
                    setHiddenPosition(position);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        // During a drag every event is consumed, so GridView neither scrolls nor fires clicks.
        return true;
    }

    /**
     * Undoes startDrag: removes the image, clears the drag state, lets the parent intercept again
     * and, with -1, shows every cell.
     */
    private void stopDrag() {
        windowManager.removeView(dragImageView);
        dragImageView = null;
        dragPosition = INVALID_POSITION;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        setHiddenPosition(-1);
    }
}
