/*
 * Shows a horizontal row of icon-and-text items in a PopupWindow, with a small triangle under the
 * row, when a view or a list row is long-pressed. attachTo records the raw touch point of each
 * touch, then on long press asks the listener's onItemLongClick2 whether to go on, stores the
 * pressed view and position, and calls showPopup. showPopup builds the window the first time, or
 * on every show for an AdapterPopupListListener. It shifts the arrow toward the touch point and
 * shows the window at that point. Tapping an item reports the stored view, position and item index
 * to onItemClick, then dismisses the popup.
 */
package com.norlemex.illdvm.baijiacaifu.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlemex.illdvm.baijiacaifu.R;

import java.util.List;

public class PopupList {
	/**
	 * Shared by every instance: each constructor call overwrites both values from color resources,
	 * so the latest PopupList decides what all later instances read.
	 */
	public static int normalBackgroundColor = 0xcc000000;
	public static int pressedBackgroundColor = 0xe7777777;

	private Context context;

	private PopupListListener listener;
	private List<String> items;
	/**
	 * Adapter position of the long-pressed row; set to 0 when the anchor is not an AbsListView.
	 */
	private int position;

	/**
	 * clickedView is the long-pressed row or the anchor itself, parentView is the AdapterView and
	 * is set only in the list case, and anchorView is the view passed to attachTo and is used as
	 * the window token for showAtLocation.
	 */
	private View clickedView;
	private View parentView;
	private View anchorView;

	private int normalTextColor;
	private int pressedTextColor;
	private float textSize;
	private int paddingLeft, paddingTop, paddingRight, paddingBottom;

	private int popupBackgroundColor;
	private int itemPressedColor;
	private int cornerRadius;
	private int borderColor;
	private int borderWidth;

	private ColorStateList textColors;
	private StateListDrawable firstItemBackground;
	private StateListDrawable lastItemBackground;
	private StateListDrawable singleItemBackground;
	private GradientDrawable popupBackground;

	private PopupWindow popupWindow;

	private View arrowView;
	private int arrowWidth, arrowHeight;
	private int arrowSize;

	/**
	 * Measured size of the popup window; the height includes the arrow height.
	 */
	private int popupWidth, popupHeight;

	private int screenWidth, screenHeight;

	/**
	 * Raw screen coordinates of the latest touch on the anchor, written by the touch listener
	 * before any long press fires.
	 */
	private float touchX, touchY;

	public interface PopupListListener {
		/**
		 * view is the stored clickedView, position the long-pressed row (0 for a plain view), and
		 * index the tapped item's place in the list passed to attachTo.
		 */
		void onItemClick(View view, int position, int index);

		/**
		 * @return Whether show popup and prevent long click event.
		 */
		boolean onItemLongClick2(View view, View longClickedView, int position);
	}

	/**
	 * With this listener the window is rebuilt on every show, so each item's label can depend on
	 * the row being long-pressed.
	 */
	public interface AdapterPopupListListener extends PopupListListener {
		String getItemText(View adapterView, View longClickedView, int position, int index, String item);
	}

	/**
	 * Order matters here: dp needs the context, the arrow is coloured with normalBackgroundColor
	 * only after it is read from resources, and initDrawables snapshots the colors and
	 * cornerRadius set above it. -0x1 is an int with all bits set, which is opaque white in ARGB.
	 * Screen size is read once, so the two zero checks always pass on a fresh instance.
	 */
	public PopupList(Context context) {
		this.context = context;
		normalBackgroundColor = ContextCompat.getColor(context, R.color.DEFAULT_NORMAL_BACKGROUND_COLOR);
		pressedBackgroundColor = ContextCompat.getColor(context, R.color.DEFAULT_PRESSED_BACKGROUND_COLOR);
		normalTextColor = -0x1;
		pressedTextColor = -0x1;
		// This is already in pixels, and it is applied with COMPLEX_UNIT_PX later, so it is not
		// scaled a second time.
		textSize = dp(12);
		paddingLeft=dp(15);
		paddingTop = dp(15);
		paddingRight=dp(15);
		paddingBottom = dp(15);
		popupBackgroundColor = normalBackgroundColor;
		itemPressedColor = pressedBackgroundColor;
		cornerRadius = dp(8);
		borderColor = 0x9affffff;
		// dp truncates, so at density 1.5 this gives (int) 0.75 = 0.
		borderWidth = dp(0.5f);
		arrowSize = dp(16);
		arrowView = createArrowView(this.context);
		if (screenWidth == 0)
			screenWidth = getScreenWidth();
		if (screenHeight == 0)
			screenHeight = getScreenHeight();
		initDrawables();
		initTextColors(pressedTextColor, normalTextColor);
	}

	/**
	 * Background for middle items. A new drawable is built for each middle item, while the first,
	 * last and single backgrounds are single instances that at most one item per popup uses.
	 */
	private StateListDrawable createItemBackground() {
		StateListDrawable d = new StateListDrawable();

		GradientDrawable pressed = new GradientDrawable();
		pressed.setColor(itemPressedColor);

		GradientDrawable normal = new GradientDrawable();
		normal.setColor(0x00000000);

		// StateListDrawable takes the first state set that matches. The empty set matches
		// everything, so the pressed entry has to be added first.
		d.addState(new int[]{android.R.attr.state_pressed}, pressed);
		d.addState(new int[]{}, normal);
		return d;
	}

	/**
	 * Full display size in pixels from the default display; the arrow placement and the show
	 * offsets below are measured against it.
	 */
	private int getScreenHeight() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	private int getScreenWidth() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * UNSPECIFIED on both axes makes the view report its natural size, so a wide row of items is
	 * measured without wrapping.
	 */
	private int measureHeight(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	private int measureWidth(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredWidth();
	}

	/**
	 * Each corner array holds x/y radius pairs in the order top-left, top-right, bottom-right,
	 * bottom-left. The row is horizontal, so the first item rounds its left corners and the last
	 * item rounds its right corners.
	 */
	private void initDrawables() {
		GradientDrawable pressedTopDrawable = new GradientDrawable();
		pressedTopDrawable.setColor(itemPressedColor);
		pressedTopDrawable.setCornerRadii(new float[]{
				cornerRadius,
				cornerRadius,  // top-left corner
				0, 0,          // top-right corner
				0, 0,          // bottom-right corner
				cornerRadius,
				cornerRadius   // bottom-left corner
		});

		GradientDrawable normalTopDrawable = new GradientDrawable();
		normalTopDrawable.setColor(0x00000000);
		normalTopDrawable.setCornerRadii(new float[]{
				cornerRadius,
				cornerRadius,  // top-left corner
				0, 0,          // top-right corner
				0, 0,          // bottom-right corner
				cornerRadius,
				cornerRadius   // bottom-left corner
		});

		firstItemBackground = new StateListDrawable();
		firstItemBackground.addState(new int[]{android.R.attr.state_pressed}, pressedTopDrawable);
		firstItemBackground.addState(new int[]{}, normalTopDrawable);
		GradientDrawable pressedBottomDrawable = new GradientDrawable();
		pressedBottomDrawable.setColor(itemPressedColor);
		pressedBottomDrawable.setCornerRadii(new float[]{
				0, 0,          // top-left corner
				cornerRadius,
				cornerRadius,  // top-right corner
				cornerRadius,
				cornerRadius,  // bottom-right corner
				0, 0           // bottom-left corner
		});

		GradientDrawable normalBottomDrawable = new GradientDrawable();
		normalBottomDrawable.setColor(0x00000000);
		normalBottomDrawable.setCornerRadii(new float[]{
				0, 0,          // top-left corner
				cornerRadius,
				cornerRadius,  // top-right corner
				cornerRadius,
				cornerRadius,  // bottom-right corner
				0, 0           // bottom-left corner
		});

		lastItemBackground = new StateListDrawable();
		lastItemBackground.addState(new int[]{android.R.attr.state_pressed}, pressedBottomDrawable);
		lastItemBackground.addState(new int[]{}, normalBottomDrawable);
		GradientDrawable pressedSingleDrawable = new GradientDrawable();
		pressedSingleDrawable.setColor(itemPressedColor);
		pressedSingleDrawable.setCornerRadius(cornerRadius);

		GradientDrawable normalSingleDrawable = new GradientDrawable();
		normalSingleDrawable.setColor(0x00000000);
		normalSingleDrawable.setCornerRadius(cornerRadius);

		singleItemBackground = new StateListDrawable();
		singleItemBackground.addState(new int[]{android.R.attr.state_pressed}, pressedSingleDrawable);
		singleItemBackground.addState(new int[]{}, normalSingleDrawable);

		// Rounded background for the whole row, drawn behind the item backgrounds.
		popupBackground = new GradientDrawable();
		popupBackground.setColor(popupBackgroundColor);
		popupBackground.setCornerRadius(cornerRadius);
	}

	/**
	 * Pressed comes first for the same first-match reason. With both defaults white, pressing does
	 * not change the text color.
	 */
	private void initTextColors(int pressed, int normal) {
		int[][] states = new int[][]{
				new int[]{android.R.attr.state_pressed},
				new int[]{}
		};
		int[] colors = new int[]{
				pressed,
				normal
		};
		textColors = new ColorStateList(states, colors);
	}

	/**
	 * Builds the window if it is needed, places the arrow and shows the popup. It expects attachTo
	 * to have set items and anchorView.
	 */
	@SuppressLint("NewApi")
	private void showPopup() {
		// Prevent to show popup while activity has finished.
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return;

		// A cached window is reused unless labels come from an AdapterPopupListListener; attachTo
		// also clears the cache so new items are picked up.
		if (popupWindow == null || listener instanceof AdapterPopupListListener) {
			LinearLayout popupLayout = new LinearLayout(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			popupLayout.setLayoutParams(layoutParams);
			popupLayout.setOrientation(LinearLayout.VERTICAL);

			LinearLayout itemContainer = new LinearLayout(context);
			LinearLayout.LayoutParams itemContainerlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemContainer.setLayoutParams(itemContainerlayoutParams);
			itemContainer.setOrientation(LinearLayout.HORIZONTAL);
			//noinspection deprecation
			itemContainer.setBackgroundDrawable(popupBackground);

			popupLayout.addView(itemContainer);

			// The arrow view is reused across rebuilds. A view may have only one parent, so it is
			// detached from the previous layout before being added below the row.
			if (arrowView != null) {
				LinearLayout.LayoutParams arrowLayout;
				if (arrowView.getLayoutParams() == null) {
					arrowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				} else {
					arrowLayout = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
				}
				arrowLayout.gravity = Gravity.CENTER;
				arrowView.setLayoutParams(arrowLayout);
				ViewParent parent = arrowView.getParent();
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(arrowView);
				}
				popupLayout.addView(arrowView);
			}
			// Icon and padding depend on the index. Item 0 gets 20 extra pixels on the left and
			// item 2 gets 20 extra on the right. Index 3 and up reuse item 0's icon and keep the
			// TextView's default padding.
			for (int i = 0; i < items.size(); i++) {
				TextView item = new TextView(context);
				item.setTextColor(textColors);
				switch (i) {
					case 0:
						//**图钉
						item.setCompoundDrawablesWithIntrinsicBounds(null,
								ContextCompat.getDrawable(context.getApplicationContext(),
										R.mipmap.ico_market_press_top), null, null);
						item.setPadding(paddingLeft+20, paddingTop, paddingRight, paddingBottom);
						break;
					case 1:
						//**打叉
						item.setCompoundDrawablesWithIntrinsicBounds(null,
								ContextCompat.getDrawable(context.getApplicationContext(),
										R.mipmap.ico_market_press_del), null, null);
						item.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
						break;
					case 2:
						//**齿轮  编辑
						item.setCompoundDrawablesWithIntrinsicBounds(null,
								ContextCompat.getDrawable(context.getApplicationContext(),
										R.mipmap.ico_market_press_set), null, null);
						item.setPadding(paddingLeft, paddingTop, paddingRight+20, paddingBottom);
						break;
					default:
						item.setCompoundDrawablesWithIntrinsicBounds(null,
								ContextCompat.getDrawable(context.getApplicationContext(),
										R.mipmap.ico_market_press_top), null, null);
				}
				item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				item.setClickable(true);
				// A final copy lets the click listener report the index of this item.
				final int index = i;
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no listener a tap does nothing; in particular the popup is not
						// dismissed.
						if (listener != null) {
							listener.onItemClick(clickedView, position, index);
							dismiss();
						}
					}
				});

				if (listener instanceof AdapterPopupListListener) {
					AdapterPopupListListener newListener = (AdapterPopupListListener) listener;
					item.setText(newListener.getItemText(parentView, clickedView, position, i, items.get(i)));
				} else {
					item.setText(items.get(i));
				}

				// Background choice: with 3 items, index 0 gets the left-rounded background, index
				// 2 the right-rounded one and index 1 a fresh square one; a single item gets the
				// fully rounded background.
				if (items.size() > 1 && i == 0) {
					//noinspection deprecation
					item.setBackgroundDrawable(firstItemBackground);
				} else if (items.size() > 1 && i == items.size() - 1) {
					//noinspection deprecation
					item.setBackgroundDrawable(lastItemBackground);
				} else if (items.size() == 1) {
					//noinspection deprecation
					item.setBackgroundDrawable(singleItemBackground);
				} else {
					//noinspection deprecation
					item.setBackgroundDrawable(createItemBackground());
				}
				itemContainer.addView(item);
			}

			// Popup width and height are measured again on every rebuild, since the items may
			// change. The arrow size stays cached because the same arrow view is reused.
			popupWidth = 0;
			popupHeight = 0;
			if (popupWidth == 0) {
				popupWidth = measureWidth(itemContainer);
			}
			// The arrow size is cached once it is non-zero. WRAP_CONTENT is negative, so it falls
			// through to measuring the 16dp by 8dp triangle drawable.
			if (arrowView != null && arrowWidth == 0) {
				if (arrowView.getLayoutParams().width > 0) {
					arrowWidth = arrowView.getLayoutParams().width;
				} else {
					arrowWidth = measureWidth(arrowView);
				}
			}
			if (arrowView != null && arrowHeight == 0) {
				if (arrowView.getLayoutParams().height > 0) {
					arrowHeight = arrowView.getLayoutParams().height;
				} else {
					arrowHeight = measureHeight(arrowView);
				}
			}
			if (popupHeight == 0) {
				// The window must hold the row and the arrow stacked under it.
				popupHeight = measureHeight(itemContainer) + arrowHeight;
			}
			popupWindow = new PopupWindow(popupLayout, popupWidth, popupHeight, true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

		}

		// Example: popupWidth 300, arrowWidth 40, cornerRadius 24. For touchX 100, which is under
		// 150 and not under 44, the shift is 100 - 150 = -50. For touchX 10 the shift is held at
		// 44 - 150 = -106. The right edge mirrors this using screenWidth - touchX.
		if (arrowView != null) {
			// Shift the arrow toward the touch point when the popup is pushed against a screen edge,
			// keeping it clear of the rounded corners.
			if (touchX < popupWidth / 2f) {
				if (touchX < arrowWidth / 2f + cornerRadius) {
					arrowView.setTranslationX(arrowWidth / 2f + cornerRadius - popupWidth / 2f);
				} else {
					arrowView.setTranslationX(touchX - popupWidth / 2f);
				}
			} else if (screenWidth - touchX < popupWidth / 2f) {
				if (screenWidth - touchX < arrowWidth / 2f + cornerRadius) {
					arrowView.setTranslationX(popupWidth / 2f - arrowWidth / 2f - cornerRadius);
				} else {
					arrowView.setTranslationX(popupWidth / 2f - (screenWidth - touchX));
				}
			} else {
				arrowView.setTranslationX(0);
			}
		}
		// With Gravity.CENTER the offsets are measured from the screen centre. x = touchX -
		// screenWidth/2 centres the popup on the touch. For example, touchY 900, screenHeight
		// 1920, popupHeight 100 and arrowHeight 20 give y = 900 - 960 - 100 + 20 = -140.
		if (!popupWindow.isShowing())
			popupWindow.showAtLocation(anchorView, Gravity.CENTER, (int) touchX - screenWidth / 2, (int) touchY - screenHeight / 2 - popupHeight + arrowHeight);


	}

	/**
	 * Replaces the view's touch and long-click listeners. The items list is kept by reference, not
	 * copied.
	 */
	public void attachTo(View view, List<String> items, PopupListListener listener) {
		anchorView = view;
		this.items = items;
		this.listener = listener;
		popupWindow = null;

		// Returning false leaves the event unconsumed, so the view's own handling and long-press
		// detection still run.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchX = event.getRawX();
				touchY = event.getRawY();
				return false;
			}
		});

		// For lists, each row's long press is handled. The popup opens when there is no listener
		// or when onItemLongClick2 returns true; returning false leaves the long press unconsumed.
		if (anchorView instanceof AbsListView) {
			((AbsListView) anchorView).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					if (PopupList.this.listener != null && !PopupList.this.listener.onItemLongClick2(parent, view, position)) {
						return false;
					}

					parentView = parent;
					clickedView = view;
					PopupList.this.position = position;
					showPopup();
					return true;
				}
			});
		} else {
			// For a plain view, the view is passed as both arguments with position 0, and
			// parentView keeps whatever value it had before.
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (PopupList.this.listener != null && !PopupList.this.listener.onItemLongClick2(v, v, 0)) {
						return false;
					}
					clickedView = v;
					position = 0;
					showPopup();
					return true;
				}
			});
		}
	}

	/**
	 * Converts dp to pixels with the current display metrics and truncates toward zero, e.g. 15dp
	 * at density 2.75 gives 41.
	 */
	public int dp(float value) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				value,
				getResources().getDisplayMetrics()
		);
	}

	/**
	 * A downward triangle 16dp wide and 8dp tall. Its color is the popup background color in
	 * effect when it is built.
	 */
	public View createArrowView(Context context) {
		return createTriangleView(context, dp(16), dp(8), normalBackgroundColor);
	}

	/**
	 * Falls back to system resources when there is no context, so dp then uses system display
	 * metrics.
	 */
	public Resources getResources() {
		if (context == null)
			return Resources.getSystem();
		return context.getResources();
	}

	/**
	 * Draws a filled triangle from the top-left corner to the top-right corner and down to the
	 * bottom middle. Intrinsic width and height are the truncated arguments, so an ImageView sizes
	 * itself to the triangle. Alpha and color filters are ignored.
	 */
	public View createTriangleView(Context context, final float width, final float height, final int color) {
		ImageView view = new ImageView(context);
		view.setImageDrawable(new Drawable() {
			@Override
			public void draw(Canvas canvas) {
				Path path = new Path();
				Paint paint = new Paint();
				paint.setColor(color);
				paint.setStyle(Paint.Style.FILL);
				path.moveTo(0, 0);
				path.lineTo(width, 0);
				path.lineTo(width / 2f, height);
				path.close();
				canvas.drawPath(path, paint);
			}

			@Override
			public int getIntrinsicHeight() {
				return (int) height;
			}

			@Override
			public int getIntrinsicWidth() {
				return (int) width;
			}

			@Override
			public int getOpacity() {
				return PixelFormat.TRANSLUCENT;
			}

			@Override
			public void setAlpha(int alpha) {

			}

			@Override
			public void setColorFilter(ColorFilter cf) {

			}
		});
		return view;
	}

	/**
	 * Dismisses only a window that exists and is showing, so repeated calls are harmless.
	 */
	public void dismiss() {
		// Nothing to dismiss once the activity has finished.
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return;

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
