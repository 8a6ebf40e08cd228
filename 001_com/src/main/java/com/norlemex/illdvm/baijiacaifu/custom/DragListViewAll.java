/*
 * Lets the user reorder list rows by dragging a row's handle. On touch-down over the handle, the
 * row is copied into a bitmap and shown in a separate floating window. Each move then shifts that
 * image, auto-scrolls near the edges, and slides the neighbouring rows while the adapter is told
 * to move the item. On release or cancel, the floating window is removed and the adapter is
 * restored and refreshed. The touch fields (downPosition, currentPosition, dragPosition,
 * direction, movingDown) are shared by onInterceptTouchEvent, onTouchEvent and moveDragItem, so a
 * down event must set them before any move is handled.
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
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.adapter.KLineLeftMenuAdapter;
import com.norlemex.illdvm.baijiacaifu.info.ItemInfo;
import com.norlemex.illdvm.baijiacaifu.utils.DensityUtil;

public class DragListViewAll extends ListView {

    /**
     * When setLock has set this true, both touch handlers fall back to plain ListView behaviour.
     */
    private boolean locked;
    /**
     * Pixels that autoScroll adds to the anchored row's top on each move: positive in the upper
     * third, negative in the lower third, 0 in between.
     */
    private int scrollStep;
    /**
     * List y at two thirds of the height, set by getSpacing; a pointer below it scrolls the list.
     */
    private int lowerThreshold;
    /**
     * List y at one third of the height; a pointer above it scrolls the list the other way.
     */
    private int upperThreshold;
    /**
     * Adapter position autoScroll keeps in view: first the touched row, then each row the pointer
     * enters in moveDragItem.
     */
    private int dragPosition;

    public DragListViewAll(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragItemInfo = new ItemInfo();
        initWindowManager();
    }


    /**
     * Distance from the touched row's top to the finger, so the floating image keeps the same grip
     * point; a touch at y=130 on a row whose top is 100 gives 30.
     */
    private int dragOffsetY;
    /**
     * Screen y minus list y at touch-down, used to turn list coordinates into window coordinates
     * for the floating image.
     */
    private int rawOffsetY;
    private ViewGroup dragItemView = null;
    private boolean dragPending = false;
    private boolean intercepted = false;
    private int touchSlop;
    private ItemInfo dragItemInfo;

    private WindowManager.LayoutParams dragLayoutParams;
    private WindowManager windowManager;

    /**
     * Clears the adapter's hide-dragged flag for the duration of the drag; resetAdapterAfterDrop
     * sets it back to true.
     */
    private void disableAdapterDrag() {
        KLineLeftMenuAdapter adapter = (KLineLeftMenuAdapter) this.getAdapter();
        adapter.setHideDragged(false);

    }

    private void initWindowManager() {
        windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Equal positions are skipped, so a pointer that stays over its own row changes nothing in the
     * adapter.
     */
    private void notifyItemMoved(int start, int end) {
        KLineLeftMenuAdapter adapter = (KLineLeftMenuAdapter) this.getAdapter();
        if (start != end) {
            adapter.moveItem(start, end);
            Log.i("devlog", "onChange");
        }
    }

    /**
     * Row under the finger at touch-down; moveDragItem compares the target against it to tell
     * whether the pointer has passed beyond its starting row.
     */
    private int downPosition;
    /**
     * Screen distance between the tops of the first two visible rows, measured once by getSpacing;
     * each shifted row slides by this amount, and it stays 0 if fewer than two rows were shown.
     */
    private int itemHeightGap = 0;
    private boolean spacingMeasured = false;
    /**
     * Row the dragged item currently occupies; moveDragItem steps it one row at a time toward the
     * pointer.
     */
    private int currentPosition;

    // 4097: drop the dragged item, 4098: move the drag image
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the list y that is passed on to updateDragImage or finishDrag.
            switch (msg.what) {
                case 4098:
                    updateDragImage(msg.arg1);
                    break;
                case 4097:
                    removeDragImage();
                    finishDrag(msg.arg1);
                    break;
            }
        }
    };


    /**
     * After a drop: no row is marked as dragged (-1), the hide-dragged flag is turned back on, and
     * the list is redrawn.
     */
    private void resetAdapterAfterDrop(int start, int end) {
        KLineLeftMenuAdapter adapter = (KLineLeftMenuAdapter) this.getAdapter();
        adapter.setDragPosition(-1);
        adapter.setHideDragged(true);
        adapter.notifyDataSetChanged();
    }

    private ImageView dragImageView;

    /**
     * Uses a non-focusable, non-touchable window, so touches still reach the list beneath it. With
     * y=130, dragOffsetY=30 and rawOffsetY=200, the image top sits at 300 in screen coordinates; x
     * is set to minus 228 dp.
     */
    private void showDragImage(Bitmap dragBitmap, int y) {
        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP;
        dragLayoutParams.x = -DensityUtil.dip2px(getContext(), 228);
        dragLayoutParams.y = y - dragOffsetY + rawOffsetY;
        dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragLayoutParams.windowAnimations = 0;
        // Starts slightly transparent; updateDragImage raises it to fully opaque on the first move
        // it applies.
        dragLayoutParams.alpha = 0.8f;
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(dragBitmap);
        windowManager.addView(iv, dragLayoutParams);
        dragImageView = iv;
    }
    private boolean movingDirection = true;
    // -1: none, 0: moving down, 1: moving up
    private int direction = -1;

    /**
     * Row whose view is animated in the current step of moveDragItem.
     */
    private int shiftPosition;
    /**
     * Set to the target row when a downward move follows an upward one.
     */
    private int rangeTopPosition;
    /**
     * Set to the target row when an upward move follows a downward one.
     */
    private int rangeBottomPosition;
    /**
     * True selects the slide-in animation on the neighbour next to currentPosition in the move
     * direction; false selects slide-out on the row at currentPosition. A reversal of direction
     * flips it, and it flips back to true once the pointer passes beyond downPosition.
     */
    private boolean movingDown = true;


    /**
     * Only the vertical position matters, since x is fixed at 0. The adapter gets the whole move
     * once, then the loop takes one row per step so every row passed is animated. From
     * currentPosition 2 to a pointer over row 5, gap is 3: rows 3, 4 and 5 each slide by
     * -itemHeightGap, and currentPosition ends at 5.
     */
    private void moveDragItem(int y) {
        KLineLeftMenuAdapter adapter = (KLineLeftMenuAdapter)this.getAdapter();
        int position = pointToPosition(0, y);
        // INVALID_POSITION means the pointer is outside any row, so nothing moves.
        if (position != INVALID_POSITION && position != currentPosition) {
            firstVisiblePosition = getFirstVisiblePosition();
            dragPosition = position;
            notifyItemMoved(currentPosition, position);
            int gap = position - currentPosition;
            int absGap = Math.abs(gap);
            for (int i = 1; i <= absGap; i++) {
                int slideOffset;
                if (gap > 0) {
                    if (direction == -1) {
                        direction = 0;
                        movingDown = true;
                    }
                    if (direction == 1) {
                        rangeTopPosition = position;
                        direction = 0;
                        movingDown ^= true;
                    }
                    if (movingDown) {
                        shiftPosition = currentPosition + 1;
                    } else {
                        if (downPosition < position) {
                            shiftPosition = currentPosition + 1;
                            movingDown = !movingDown;
                        } else {
                            shiftPosition = currentPosition;
                        }
                    }
                    slideOffset = -itemHeightGap;
                    currentPosition += 1;
                } else {
                    if (direction == -1) {
                        direction = 1;
                        movingDown = true;
                    }
                    if (direction == 0) {
                        rangeBottomPosition = position;
                        direction = 1;
                        movingDown ^= true;
                    }
                    if (movingDown) {
                        shiftPosition = currentPosition - 1;
                    } else {
                        if (downPosition > position) {
                            shiftPosition = currentPosition - 1;
                            movingDown = !movingDown;
                        } else {
                            shiftPosition = currentPosition;
                        }
                    }
                    slideOffset = itemHeightGap;
                    currentPosition -= 1;
                }
                Log.e("devlog", "getFirstVisiblePosition() = " + getFirstVisiblePosition());
                Log.e("devlog", "getLastVisiblePosition() = " + getLastVisiblePosition());
                adapter.setSlideOffset(itemHeightGap);
                adapter.setAnimateEnabled(movingDown);
                adapter.setScrollDirection(direction);
                // Turns the adapter position into a child index; shiftPosition has to be on screen
                // for getChildAt to return a view.
                ViewGroup view = (ViewGroup) getChildAt(shiftPosition - getFirstVisiblePosition());
                view.startAnimation(movingDown ? createSlideInAnimation(0, slideOffset) : createSlideOutAnimation(0, -slideOffset));
            }
        }
    }

    private int firstVisiblePosition;

    private boolean autoScrolling = false;

    /**
     * Near an edge, scrolls faster the deeper the pointer is. With upperThreshold 300 and y=100,
     * the step is (300-100)/10+1 = 21. With lowerThreshold 600 and y=700, it is -(101)/10 = -10.
     * The row at dragPosition must be visible, because its top is the base for
     * setSelectionFromTop.
     */
    public void autoScroll(int y) {
        if(y<upperThreshold){
            scrollStep = (upperThreshold - y)/10+1;
        }else if(y > lowerThreshold) {
            scrollStep = -(y - lowerThreshold+1) / 10;
        }
        else{
            autoScrolling = false;
            scrollStep = 0;
        }
        View firstView = getChildAt(dragPosition-getFirstVisiblePosition());
        setSelectionFromTop(dragPosition,firstView.getTop() + scrollStep);
    }

    /**
     * Moves from the view's own place to the given absolute offset over 200 ms and holds the end
     * (fill after), so the row stays shifted; the second setInterpolator replaces the first,
     * leaving an accelerating curve.
     */
    public Animation createSlideInAnimation(int fromHorizontal, int fromVertical) {
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, fromHorizontal, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, fromVertical);
        ta.setInterpolator(new AccelerateDecelerateInterpolator());
        ta.setFillAfter(true);
        ta.setDuration(200);
        ta.setInterpolator(new AccelerateInterpolator());
        return ta;
    }

    /**
     * The reverse of createSlideInAnimation: starts at the given absolute offset and returns to
     * the view's own place, holding it afterwards.
     */
    public Animation createSlideOutAnimation(int fromHorizontal, int fromVertical) {
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, fromHorizontal, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, fromVertical, Animation.RELATIVE_TO_SELF, 0);
        ta.setInterpolator(new AccelerateDecelerateInterpolator());
        ta.setFillAfter(true);
        ta.setDuration(200);
        ta.setInterpolator(new AccelerateInterpolator());
        return ta;
    }


    /**
     * The image is not moved while windowY is negative, which keeps its top from going above the
     * list top; autoScroll still runs on every call.
     */
    public void updateDragImage(int y) {
        int windowY = y - dragOffsetY;
        if (dragImageView != null && windowY >= 0) {
            dragLayoutParams.alpha = 1.0f;
            dragLayoutParams.y = windowY + rawOffsetY;
            windowManager.updateViewLayout(dragImageView, dragLayoutParams);
        }
        autoScroll(y);
    }

    /**
     * Scales from 0 to 0 on both axes about the centre with fill after, so the view stays
     * invisible.
     */
    public Animation getScaleAnimation() {
        ScaleAnimation animation = new ScaleAnimation(0, 0, 0, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        return animation;

    }

    /**
     * y reaches resetAdapterAfterDrop only as its end argument.
     */
    public void finishDrag(int y) {
        resetAdapterAfterDrop(0, y);
    }

    /**
     * Removes the floating window, resets movingDown and direction to their starting values for
     * the next drag, and has the adapter restore the copy taken by backupItems. With no image
     * shown, it only resets state.
     */
    public void removeDragImage() {
        dragPending = false;
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
        movingDown = true;
        direction = -1;
        KLineLeftMenuAdapter adapter = (KLineLeftMenuAdapter) this.getAdapter();
        adapter.setScrollDirection(direction);
        adapter.restoreItems();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a down event that arrives while unlocked and idle can start a drag; all other
        // events go to ListView, so normal scrolling and clicks keep working.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !locked && !dragPending && !intercepted) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int position = pointToPosition(x, y);
            dragPosition = position;
            downPosition = dragPosition;
            currentPosition = dragPosition;

            if (position == INVALID_POSITION) {
                return super.onInterceptTouchEvent(event);
            }
            // Measured on the first touch, after layout, because the list height and child
            // positions are only known by then.
            if (!spacingMeasured) {
                getSpacing();
            }
            ViewGroup itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
            KLineLeftMenuAdapter adapter;
            // The real adapter is unwrapped when header or footer views have been added.
            if (this.getAdapter() instanceof HeaderViewListAdapter) {
                adapter = (KLineLeftMenuAdapter) ((HeaderViewListAdapter) this.getAdapter()).getWrappedAdapter();
            } else {
                adapter = (KLineLeftMenuAdapter) this.getAdapter();
            }

            dragItemInfo.value = adapter.getItem(dragPosition);
            dragOffsetY = y - itemView.getTop();
            rawOffsetY = (int) (event.getRawY() - y);
            View dragHandle = itemView.findViewById(R.id.img_drag_list_item);
            // A drag starts only when the touch is on the handle or within 20 px to its left;
            // otherwise the row behaves as a normal item.
            if (dragHandle != null && x > dragHandle.getLeft() - 20) {
                dragItemView = itemView;
                // The cache is rebuilt after tinting the row, and createBitmap copies it, so the
                // snapshot carries the tint and outlives the cache.
                itemView.destroyDrawingCache();
                itemView.setDrawingCacheEnabled(true);
                itemView.setBackgroundColor(0x55555555);
                Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache(true));
                disableAdapterDrag();
                adapter.setDragPosition(downPosition);
                adapter.notifyDataSetChanged();
                showDragImage(bm, y);
                dragPending = false;
                // Taken after the drag image is shown; removeDragImage restores from this copy.
                adapter.backupItems();
            }
        } else {
            return super.onInterceptTouchEvent(event);
        }
        // Returns false, so the down event is not intercepted, even when a drag has started.
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a floating image there is no drag in progress, so events are handled as a normal
        // list.
        if (dragImageView == null || dragPosition == INVALID_POSITION || locked) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int y = (int) event.getY();
                // Restoring items and removing the image come before finishDrag refreshes the
                // adapter.
                removeDragImage();
                finishDrag(y);
                break;
            case MotionEvent.ACTION_MOVE:
                int Y = (int) event.getY();
                updateDragImage(Y);
                // The image moves and auto-scroll runs before the rows are shifted for the same y.
                moveDragItem(Y);
                break;
        }
        return true;
    }

    private void getSpacing() {
        spacingMeasured = true;
        // The list height is split into thirds that control auto-scroll.
        upperThreshold = this.getHeight() / 3;
        lowerThreshold = this.getHeight() * 2 / 3;
        int[] firstLocation = new int[2];
        int[] secondLocation = new int[2];
        ViewGroup firstView = (ViewGroup) getChildAt(0);
        ViewGroup secondView = (ViewGroup) getChildAt(1);
        if (firstView != null) {
            firstView.getLocationOnScreen(firstLocation);
            if (secondView != null) {
                secondView.getLocationOnScreen(secondLocation);
                itemHeightGap = Math.abs(secondLocation[1] - firstLocation[1]);
            }
        }
    }

    public void setLock(boolean lock) {
        this.locked = lock;
    }
}
