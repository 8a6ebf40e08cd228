/*
 * Shows a header and a content panel, where a tap on the header opens or closes the panel with a
 * height animation. initViews inflates a container, then adds the header and content layouts named
 * by styled attributes; the content starts hidden. expand and collapse each animate the content
 * height after startDelay, scale the title and swap the arrow icon. A click lock blocks further
 * taps until the animation should be over. The one-argument constructor skips initViews, so the
 * header, content, title and arrow fields stay null.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlemex.illdvm.baijiacaifu.R;

public class ExpandableLayout extends RelativeLayout {

    private FrameLayout headerLayout;
    private FrameLayout contentLayout;
    private TextView titleView;
    private ImageView arrowView;

    /**
     * True while a toggle is running; cleared by the delayed runnable in the click handler or by
     * ClickUnlockRunnable.
     */
    Boolean clickLocked;
    /**
     * The chained assignment sets both expanded and clickLocked to false.
     */
    private Boolean expanded = clickLocked = false;
    /**
     * The latest height animation; setLayoutAnimationListener attaches its listener to this one.
     */
    private Animation animation;

    // Custom xml parameters
    private Integer animationDuration;
    /**
     * Milliseconds each height animation waits before starting; also added to the click lock time.
     */
    private Integer startDelay = 400;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    /**
     * Shrinks v linearly from its measured height, so a 200 px panel is 150 px at interpolatedTime
     * 0.25. On the last frame it is hidden and expanded is cleared. The title scales from 1.2 back
     * to 1.0 over 500 ms; in this constructor the 0.5, 0.5 pivot is in absolute pixels.
     */
    private void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        ScaleAnimation ssa = new ScaleAnimation(1.2f,1.0f,1.2f,1.0f,0.5f,0.5f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(ssa);
        animationSet.setFillBefore(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(500);
        titleView.startAnimation(animationSet);
        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                    expanded = false;
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(animationDuration);
        animation.setStartOffset(startDelay);
        v.startAnimation(animation);

        // Update arrow hint
        arrowView.setImageResource(R.mipmap.ico_unfold);
    }

    /**
     * Measures v at its parent's width with unbounded height to find its full height, then grows
     * it from 0; a 200 px target is 100 px halfway. The last frame sets WRAP_CONTENT so later
     * content changes can resize the panel.
     */
    private void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Height is set to 0 before showing, so the panel stays closed during startDelay instead
        // of appearing at full size.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        ScaleAnimation ssa = new ScaleAnimation(1.0f,1.2f,1.0f,1.2f,0.5f,0.5f);
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(ssa);
        as.setFillBefore(false);
        as.setFillAfter(true);
        as.setDuration(500);
        titleView.startAnimation(as);
        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    expanded = true;
                }
                v.getLayoutParams().height = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(animationDuration);
        animation.setStartOffset(startDelay);
        v.startAnimation(animation);

        // Update arrow hint
        arrowView.setImageResource(R.mipmap.ico_closebagua);
    }

    /**
     * Styleable indexes 2 and 0 give the header and content layout ids. Both are required, and a
     * missing one throws. In the layout editor it returns right after that check, before anything
     * else is inflated.
     */
    private void initViews(final Context context, AttributeSet attrs) {
        View v = View.inflate(context, R.layout.view_expandable, this);
        headerLayout = (FrameLayout) v.findViewById(R.id.view_expandable_headerlayout);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        int headerLayoutId = styledAttributes.getResourceId(2, -1);
        int contentLayoutId = styledAttributes.getResourceId(0, -1);

        contentLayout = (FrameLayout) v.findViewById(R.id.view_expandable_contentLayout);

        //确保加载内容不为空
        if (headerLayoutId == -1 || contentLayoutId == -1) {
            throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");
        }
        if (this.isInEditMode()) {
            return;
        }
        // Index 1 sets the duration, which defaults to the platform's short animation time.
        animationDuration = styledAttributes.getInt(1, getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));

        // Inflate Views
        View llayout = inflate(context, headerLayoutId, null);
        llayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.addView(llayout);
        // titleView and arrowView are both looked up in the header layout, so that layout has to
        // contain both ids.
        titleView = (TextView) llayout.findViewById(R.id.bazhentu_fragment_title);

        View v2 = inflate(context, contentLayoutId, null);
        arrowView = (ImageView) llayout.findViewById(R.id.bazhentu_fragment_ico);

        v2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(v2);
        contentLayout.setVisibility(View.GONE);

        headerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until startDelay plus animationDuration has passed since the last accepted tap.
                if (!clickLocked) {
                    // Visibility, not the expanded flag, picks the direction, so a tap during
                    // startDelay acts on what is currently shown.
                    if (contentLayout.getVisibility() == View.VISIBLE) {
                        collapse(contentLayout);
                    } else {
                        // Show ContentLayout
                        expand(contentLayout);
                    }
                    clickLocked = true;
                    // This Handler is bound to the thread running onClick, so the unlock runs
                    // there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickLocked = false;
                        }
                    }, startDelay + animationDuration);
                }
            }
        });

        // Recycled only after the last attribute read above.
        styledAttributes.recycle();

    }

    /**
     * Attaches the listener to the latest expand or collapse animation rather than a layout
     * animation; it does nothing before the first toggle.
     */
    @Override
    public void setLayoutAnimationListener(Animation.AnimationListener animationListener) {
        if (animation != null) {
            animation.setAnimationListener(animationListener);
        }
    }

    /**
     * Clears clickLocked on outerLayout when run, so outerLayout must be set first.
     */
    static class ClickUnlockRunnable implements Runnable {

        ExpandableLayout outerLayout;

        @Override
        public void run() {
            outerLayout.clickLocked = false;
        }
    }
}
