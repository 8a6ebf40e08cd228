/*
 * Draws two line series over a horizontal grid on a custom Android View, with percentage labels on
 * the right, date labels under the grid, markers and text on flagged points, and a highlight for
 * one selected point. setData loads the lists from a FloatListCustomLineModel, computes the value
 * range, marks the geometry dirty and starts a one-second animator. onDraw paints background, grid
 * and labels, then either rebuilds the pixel points and paths through getLine or strokes the
 * paths. It then draws the highlight, markers and labels, which all read the linePoints that
 * getLine fills. The animator runs animProgress from 1 to 0, shifting the dash phases so both
 * lines grow from their start while markers, labels and highlight appear in step. onTouchEvent
 * picks a point by x distance, notifies the listener and ends that gating.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.norlemex.illdvm.baijiacaifu.model.FloatListCustomLineModel;
import com.norlemex.illdvm.baijiacaifu.model.FloatListKlineBottomDateModel;
import com.norlemex.illdvm.baijiacaifu.model.mLinePoint;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;

import java.util.ArrayList;
import java.util.List;

/**
 * Index i means the same column in pointList, pointList2, linePoints, linePoints2 and dateModels;
 * drawHighlight reads dateModels at a point index, so dateModels needs at least as many entries as
 * pointList.
 */
public class myLine extends View {

    Paint backgroundPaint;
    Paint gridPaint;
    Paint dateTextPaint;
    Paint yTextPaint;
    Paint linePaint;
    Paint secondLinePaint;
    Paint valueTextPaint;
    Paint placeholderPaint;
    Paint pointLabelPaint;
    Paint pointPaint;
    Paint innerPointPaint;
    Paint highlightLinePaint;
    Paint highlightRectPaint;
    Paint highlightTextPaint;
    private myLine.mySelectPointClient selectClient;
    PathEffect dashEffect2;
    PathEffect dashEffect1;
    /**
     * Lengths of path1 and path2 as measured by getLine, zero until the first rebuild; the dash
     * effects use each length as both dash and gap, so a phase between 0 and the length hides the
     * end of the line.
     */
    float pathLength1;
    float pathLength2;
    Path path1;
    Path path2;
    PathMeasure measureLine1;
    PathMeasure measureLine2;
    ValueAnimator animator;
    /**
     * Runs from 1 (nothing revealed) down to 0 (fully revealed); the reveal gates in
     * drawHighlight, drawPoints and drawPointLabels compare against it.
     */
    float animProgress = 0.0F;
    int animDuration = 1000;
    FloatListCustomLineModel dataModel;
    List<FloatListKlineBottomDateModel> dateModels;
    List<Float> valueList;
    List<mLinePoint> pointList;
    List<mLinePoint> pointList2;
    /**
     * Pixel positions built by getLine, one per pointList entry; touch hit tests, markers, labels
     * and highlight read them by the same index as pointList.
     */
    List<myLinePoint> linePoints;
    List<myLinePoint> linePoints2;
    List<myPointRecfinfo> recfinfos;
    int gridColor;
    int dateColor;
    int yTextColor;
    int highlightTextColor;
    int labelColor;
    int pointLabelColor;
    int backgroundColor;
    int lineColor;
    int secondLineColor;
    int pointColor;
    int dateTextSize;
    int yTextSize;
    int valueTextSize;
    int pointLabelTextSize;
    int lineWidth;
    int secondLineWidth;
    int labelOffset;
    int pointRadius;
    int innerPointRadius;
    int selectedPointRadius;
    int selectedInnerRadius;
    /**
     * True at construction and after setData; onDraw then calls getLine instead of stroking paths,
     * and getLine clears it.
     */
    boolean linesDirty = true;
    private int unusedCount = 60;
    int selectedPosition = 0;
    Context context;
    /**
     * Index of the point that gets the vertical line, date box and larger marker; -1 hides the
     * highlight.
     */
    private int highlightIndex;
    /**
     * Follows highlightIndex on every hit but is not reset when a touch misses.
     */
    private int selectedIndex;
    /**
     * While true, highlight, markers and labels are gated by animProgress; setData sets it and a
     * touch that reaches the listener clears it.
     */
    private boolean dataAnimating;
    private boolean showHighlight;
    /**
     * Set by a down and by any move that reaches the down logic, cleared on up; a move uses the
     * wide search only while it is set.
     */
    boolean touching;
    String title;
    /**
     * Span and lower bound of valueList from getPointValue; getLine maps minValue to the bottom
     * grid line and minValue + valueRange to the top one.
     */
    float valueRange;
    float minValue;
    /**
     * Pixel paddings converted from dp in the constructor; top and bottom bound the plot area
     * where grid lines run, left and right trim the usable width.
     */
    float paddingTop;
    float paddingBottom;
    float paddingLeft;
    float paddingRight;
    /**
     * Number of horizontal grid lines and y labels; drawYLabels reads this many valueList entries,
     * and the spacing divides by gridLineCount - 1.
     */
    int gridLineCount;
    private myLine.OnItemSelectListener itemSelectListener;

    public myLine(Context context) {
        this(context, (AttributeSet)null);
    }

    public myLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context is stored before initPaints because initDimensions reads resources through
     * this.context; the lists start empty and no model is set, so onDraw paints nothing until
     * setData.
     */
    public myLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.dataAnimating = true;
        this.showHighlight = true;
        this.paddingTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, context.getResources().getDisplayMetrics());
        this.paddingBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, context.getResources().getDisplayMetrics());
        this.paddingLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, context.getResources().getDisplayMetrics());
        this.paddingRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, context.getResources().getDisplayMetrics());
        this.gridLineCount = 4;
        this.measureLine1 = new PathMeasure();
        this.measureLine2 = new PathMeasure();
        this.dateModels = new ArrayList();
        this.valueList = new ArrayList();
        this.pointList = new ArrayList();
        this.pointList2 = new ArrayList();
        this.linePoints = new ArrayList();
        this.linePoints2 = new ArrayList();
        this.recfinfos = new ArrayList();
        this.initPaints();
        this.path1 = new Path();
        this.path2 = new Path();
        // Animating 1 to 0 shrinks the dash phase from the full path length to zero. With a path
        // 300 px long and progress 0.25 the phase is 75 px: the pattern starts 75 px into its 300
        // px dash, so the first 225 px are drawn and the rest falls in the gap.
        this.animator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                myLine.this.animProgress = (Float)animation.getAnimatedValue();
                // shrinking the dash phase reveals both lines progressively
                myLine.this.dashEffect1 = new DashPathEffect(new float[]{myLine.this.pathLength1, myLine.this.pathLength1}, myLine.this.pathLength1 * myLine.this.animProgress);
                myLine.this.dashEffect2 = new DashPathEffect(new float[]{myLine.this.pathLength2, myLine.this.pathLength2}, myLine.this.pathLength2 * myLine.this.animProgress);
                myLine.this.linePaint.setPathEffect(myLine.this.dashEffect1);
                myLine.this.secondLinePaint.setPathEffect(myLine.this.dashEffect2);
                myLine.this.invalidate();
            }
        });
        // Linear timing makes each progress threshold a fixed time in the 1000 ms run: a threshold
        // of 0.6 is passed 400 ms after start.
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.setDuration((long)this.animDuration);
        this.animator.setRepeatCount(0);
        this.selectClient = new myLine.mySelectPointClient();
        this.selectClient.setIndex(-1);
    }

    /**
     * Calls initDimensions first because every paint reads the colors and sizes it sets.
     * highlightTextPaint takes the background color so the date shows against the pointColor box
     * filled in drawHighlight.
     */
    private void initPaints() {
        this.initDimensions();
        this.backgroundPaint = new Paint(1);
        this.backgroundPaint.setColor(this.backgroundColor);
        this.gridPaint = new Paint(1);
        this.gridPaint.setColor(this.gridColor);
        this.dateTextPaint = new Paint(1);
        this.dateTextPaint.setColor(this.dateColor);
        this.dateTextPaint.setTextSize((float)this.dateTextSize);
        this.yTextPaint = new Paint(1);
        this.yTextPaint.setColor(this.yTextColor);
        this.yTextPaint.setTextSize((float)this.yTextSize);
        this.pointPaint = new Paint(1);
        this.pointPaint.setColor(-65536);
        this.pointPaint.setStrokeWidth(2.0F);
        this.innerPointPaint = new Paint(1);
        this.innerPointPaint.setColor(-1);
        this.linePaint = new Paint(1);
        this.linePaint.setColor(this.lineColor);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth((float)this.lineWidth);
        this.secondLinePaint = new Paint(1);
        this.secondLinePaint.setColor(this.secondLineColor);
        this.secondLinePaint.setStyle(Paint.Style.STROKE);
        this.secondLinePaint.setStrokeWidth((float)this.secondLineWidth);
        this.valueTextPaint = new Paint(1);
        this.valueTextPaint.setColor(this.highlightTextColor);
        this.valueTextPaint.setTextSize((float)this.valueTextSize);
        this.placeholderPaint = new Paint(1);
        this.pointLabelPaint = new Paint(1);
        this.pointLabelPaint.setColor(this.pointLabelColor);
        this.pointLabelPaint.setTextSize((float)this.pointLabelTextSize);
        this.highlightLinePaint = new Paint(1);
        this.highlightLinePaint.setColor(this.pointColor);
        this.highlightLinePaint.setStrokeWidth(2.0F);
        this.highlightRectPaint = new Paint(1);
        this.highlightRectPaint.setColor(this.pointColor);
        this.highlightRectPaint.setStrokeWidth(1.0F);
        this.highlightRectPaint.setStyle(Paint.Style.FILL);
        this.highlightTextPaint = new Paint(1);
        this.highlightTextPaint.setColor(this.backgroundColor);
        this.highlightTextPaint.setTextSize((float)this.yTextSize);
    }

    private void initDimensions() {
        // Text sizes are converted from sp and widths and radii from dp, then truncated to whole
        // pixels; at 3 px per dp and default font scale, 8 sp becomes 24 px.
        this.dateTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8.0F, this.context.getResources().getDisplayMetrics());
        this.yTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9.0F, this.context.getResources().getDisplayMetrics());
        this.valueTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.0F, this.context.getResources().getDisplayMetrics());
        this.pointLabelTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.0F, this.context.getResources().getDisplayMetrics());
        this.backgroundColor = Color.parseColor("#ffffff");
        this.gridColor = Color.parseColor("#cccccc");
        this.dateColor = Color.parseColor("#999999");
        this.yTextColor = Color.parseColor("#999999");
        this.lineColor = Color.parseColor("#ff5151");
        this.secondLineColor = Color.parseColor("#00abec");
        this.highlightTextColor = Color.parseColor("#ffffff");
        this.labelColor = Color.parseColor("#333333");
        this.pointLabelColor = Color.parseColor("#ff5151");
        this.pointColor = Color.parseColor("#ff5151");
        this.lineWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, this.context.getResources().getDisplayMetrics());
        this.secondLineWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, this.context.getResources().getDisplayMetrics());
        this.labelOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, this.context.getResources().getDisplayMetrics());
        // Normal markers use 3 dp outer and 2 dp inner radii, the highlighted marker 5 dp and 3
        // dp.
        this.pointRadius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, this.context.getResources().getDisplayMetrics());
        this.innerPointRadius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, this.context.getResources().getDisplayMetrics());
        this.selectedPointRadius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, this.context.getResources().getDisplayMetrics());
        this.selectedInnerRadius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, this.context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a model nothing is painted, not even the background.
        if (this.dataModel != null) {
            this.drawBackground(canvas);
            this.drawGridLines(canvas);
            this.drawDateLabels(canvas);
            this.drawYLabels(canvas);
            // getLine must run before drawHighlight, drawPoints and drawPointLabels because they
            // index linePoints. The frame that rebuilds geometry strokes no path; the animator's
            // invalidate calls bring frames with linesDirty false.
            if (this.linesDirty) {
                this.getLine();
            } else {
                this.drawPaths(canvas);
            }

            // -1 comes only from a down that hits nothing; setData sets highlightIndex only when a
            // point flagged 1 exists, otherwise the earlier index stays.
            if (this.showHighlight && this.highlightIndex >= 0) {
                this.drawHighlight(canvas, this.highlightIndex);
            }

            // Markers come after the paths and highlight line, so they sit on top of both.
            this.drawPoints(canvas);
            this.drawPointLabels(canvas, this.selectedIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction keeps pointer-index bits, so secondary-pointer events match none of these
        // cases and go to the default branch.
        int action = event.getAction();
        switch(action) {
            // Up clears touching, so later moves run the down logic below.
            case MotionEvent.ACTION_UP:
                this.touching = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.touching) {
                    String chatString2 = "";
                    float x = event.getX();
                    float y = event.getY();

                    // Moves compare x only, within ±100 px, and keep the last match, so with
                    // points at x 50 and 150 a touch at 120 selects the one at 150.
                    for(int i = 0; i < this.linePoints.size(); ++i) {
                        if (this.pointList.get(i).getIsDrawPoint() == 1) {
                            float pointx = this.linePoints.get(i).getX();
                            float pointy = this.linePoints.get(i).getY();
                            if (x >= pointx - 100.0F && x <= pointx + 100.0F ) {
                                this.selectedPosition = i;
                                this.selectedIndex = i;
                                this.highlightIndex = i;
                                chatString2 = "这是" + i + "条数据吧";
                                this.showHighlight = true;
                            }
                        }
                    }

                    // With a listener the move reports selectedPosition, which keeps its previous
                    // value when no point is within reach; the text stays empty in that case.
                    if (this.itemSelectListener != null) {
                        this.itemSelectListener.onItemSelect(this.selectedPosition, chatString2);
                        this.dataAnimating = false;
                        this.invalidate();
                        return true;
                    }
                }
                // a move that was not handled above is treated like a new touch
            case MotionEvent.ACTION_DOWN:
                this.touching = true;
                String chatString = "";
                float x = event.getX();
                float y = event.getY();
                // selectedPosition falls back to 0 when no point lies within ±20 px, and that 0 is
                // what the listener receives.
                this.selectedPosition = 0;
                boolean hit = false;

                // Down uses a narrower ±20 px window; only points flagged 1 can be picked, and the
                // last match in index order wins.
                for(int i = 0; i < this.linePoints.size(); ++i) {
                    if (this.pointList.get(i).getIsDrawPoint() == 1) {
                        float pointx = this.linePoints.get(i).getX();
                        float pointy = this.linePoints.get(i).getY();
                        if (x >= pointx - 20.0F && x <= pointx + 20.0F) {
                            hit = true;
                            this.selectedPosition = i;
                            this.selectedIndex = i;
                            this.highlightIndex = i;
                            chatString = "这是" + i + "条数据吧";
                            this.showHighlight = true;
                        }
                    }
                }
                // Touching empty space hides the highlight and clears its index.
                if(!hit){
                    this.showHighlight = false;
                    this.highlightIndex = -1;
                }

                // The view is redrawn with or without a listener. Clearing dataAnimating makes
                // points, labels and highlight skip the reveal gating from now on.
                if (this.itemSelectListener != null) {
                    this.itemSelectListener.onItemSelect(this.selectedPosition, chatString);
                    this.dataAnimating = false;
                }
                this.invalidate();

                return true;
            // Cancel, like any other action, goes to the View default and leaves touching as it
            // was.
            case MotionEvent.ACTION_CANCEL:
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Restarts the reveal and selection state for a new model. A null model only clears dataModel,
     * so onDraw paints nothing while the lists keep their old contents.
     */
    public void setData(String title, FloatListCustomLineModel dataModel) {
        this.title = title;
        this.dataAnimating = true;
        this.dataModel = dataModel;
        this.selectClient.setIndex(-1);
        this.showHighlight = true;
        if (dataModel != null) {
            this.dateModels.clear();

            int i;
            // dateModels is refilled element by element; the value and point fields hold whatever
            // lists the model's getters return.
            for(i = 0; i < dataModel.getList_data().size(); ++i) {
                this.dateModels.add((FloatListKlineBottomDateModel)dataModel.getList_data().get(i));
            }

            // valueList drives both the y scale and the y labels, while plotted heights come from
            // the point values, so points outside the valueList range land outside the grid.
            this.valueList = dataModel.getList_date();
            this.pointList = dataModel.getList_pointDate();
            this.pointList2 = dataModel.getList_pointDate2();

            // The first point flagged 1 becomes selected and highlighted; if none exists the
            // indices keep their earlier values.
            for(i = 0; i < this.pointList.size(); ++i) {
                if (this.pointList.get(i).getIsDrawPoint() == 1) {
                    this.selectedIndex = i;
                    this.highlightIndex = i;
                    this.selectedPosition = i;
                    break;
                }
            }

            // The range is computed before the redraw is requested because getLine, run on the
            // next draw, divides by valueRange.
            this.getPointValue();
            this.linesDirty = true;
            this.invalidate();
            this.animator.start();
        }
    }

    private void drawBackground(Canvas canvas) {
        RectF rectPlus = new RectF();
        rectPlus.set(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
        canvas.drawRect(rectPlus, this.backgroundPaint);
    }

    /**
     * Splits the width between the horizontal paddings into one column per date and centers each
     * label in its column, matching the x positions getLine gives points when both lists have the
     * same size. Label 0 is never drawn, the others only when isDraw is true.
     */
    private void drawDateLabels(Canvas canvas) {
        float labelWidth = ((float)this.getWidth() - this.paddingLeft - this.paddingRight) / (float)this.dateModels.size();
        float startY = (float)this.getHeight() - this.paddingBottom;

        for(int i = 0; i < this.dateModels.size(); ++i) {
            Rect bounds = new Rect();
            this.dateTextPaint.getTextBounds(this.dateModels.get(i).getmDate(), 0, this.dateModels.get(i).getmDate().length(), bounds);
            Paint.FontMetricsInt fontMetrics = this.dateTextPaint.getFontMetricsInt();
            // With the drawText call this gives y = height - paddingBottom + paddingBottom/4 -
            // (top + bottom). With height 300, paddingBottom 60, top -20 and bottom 5 that is 240
            // + 15 + 15 = 270, a baseline inside the bottom padding.
            float baseline = (startY - (float)fontMetrics.bottom + (float)fontMetrics.top) / 2.0F - (float)fontMetrics.top;
            if (i != 0) {
                if (this.dateModels.get(i).isDraw()) {
                    canvas.drawText(this.dateModels.get(i).getmDate(), (float)i * labelWidth + labelWidth / 2.0F - (float)(bounds.width() / 2), this.paddingBottom / 4.0F + baseline * 2.0F, this.dateTextPaint);
                }
            }
        }

    }

    /**
     * Puts one percentage label above each grid line, right-aligned to the view width minus both
     * horizontal paddings. Label i shows valueList entry i with two decimals, so valueList needs
     * at least gridLineCount entries, and the labels match the scale only when entries 0 to 3 run
     * from maximum to minimum in even steps.
     */
    private void drawYLabels(Canvas canvas) {
        float count = ((float)this.getHeight() - this.paddingTop - this.paddingBottom) / (float)(this.gridLineCount - 1);

        for(int i = 0; i < this.gridLineCount; ++i) {
            float textY = (float)i * count + this.paddingTop;
            Rect bounds = new Rect();
            this.yTextPaint.getTextBounds(myUntils.formatTwoDecimals(this.valueList.get(i)) + "%", 0, (myUntils.formatTwoDecimals(this.valueList.get(i)) + "%").length(), bounds);
            float textX = (float)this.getWidth() - this.paddingLeft - this.paddingRight - (float)bounds.width();
            // The 5 px lift keeps the text baseline above its grid line.
            canvas.drawText(myUntils.formatTwoDecimals(this.valueList.get(i)) + "%", textX, textY - 5.0F, this.yTextPaint);
        }

    }

    /**
     * Maps each point index to a column center and each value linearly into the plot height, fills
     * linePoints and linePoints2, then builds both polylines and measures them for the dash
     * animation. Both series share x, and pointList2 needs at least as many entries as pointList.
     */
    private void getLine() {
        this.path1.reset();
        this.path2.reset();
        this.linePoints.clear();
        this.linePoints2.clear();
        float height = (float)this.getMeasuredHeight() - this.paddingTop - this.paddingBottom;
        float point1Y = (float)this.getMeasuredWidth() - this.paddingLeft - this.paddingRight;

        int i;
        float x;
        for(i = 0; i < this.pointList.size(); ++i) {
            // With 400 px of usable width and 4 points each column is 100 px wide, giving x = 50,
            // 150, 250 and 350; x does not add paddingLeft.
            x = point1Y / (float)this.pointList.size();
            float pointy = x * (float)i;
            x = x / 2.0F + pointy;
            // With plot height 200, paddingTop 20, valueRange 5 and minValue -2, a value of 0.5
            // gives 200 - 40 × 2.5 + 20 = 120.
            float pointy1 = height - height / this.valueRange * (this.pointList.get(i).getPointValue() - this.minValue) + this.paddingTop;
            myLine.myLinePoint mPoint = new myLine.myLinePoint();
            mPoint.setX(x);
            mPoint.setY(pointy1);
            this.linePoints.add(mPoint);
            float pointy2 = height - height / this.valueRange * (this.pointList2.get(i).getPointValue() - this.minValue) + this.paddingTop;
            myLine.myLinePoint mPoint2 = new myLine.myLinePoint();
            mPoint2.setX(x);
            mPoint2.setY(pointy2);
            this.linePoints2.add(mPoint2);
        }

        for(i = 0; i < this.linePoints.size(); ++i) {
            if (i == 0) {
                this.path1.moveTo(this.linePoints.get(i).getX(), this.linePoints.get(i).getY());
                this.path2.moveTo(this.linePoints2.get(i).getX(), this.linePoints2.get(i).getY());
            } else {
                this.path1.lineTo(this.linePoints.get(i).getX(), this.linePoints.get(i).getY());
                this.path2.lineTo(this.linePoints2.get(i).getX(), this.linePoints2.get(i).getY());
            }
        }

        // forceClosed false measures the open polyline, so each length is the sum of its segments
        // without a closing segment back to the start.
        this.measureLine1.setPath(this.path1, false);
        this.pathLength1 = this.measureLine1.getLength();
        this.measureLine2.setPath(this.path2, false);
        this.pathLength2 = this.measureLine2.getLength();
        // Later frames now stroke the paths instead of rebuilding them; only setData sets the flag
        // again.
        this.linesDirty = false;
    }

    /**
     * Spaces gridLineCount lines evenly from paddingTop to height - paddingBottom; with height
     * 300, paddings of 60 and 4 lines the step is 60 and the lines sit at 60, 120, 180 and 240.
     */
    private void drawGridLines(Canvas canvas) {
        float gridHeight = ((float)this.getHeight() - this.paddingTop - this.paddingBottom) / (float)(this.gridLineCount - 1);
        float startX = this.paddingLeft;
        float endX = (float)this.getWidth() - this.paddingRight;

        for(int i = 0; i < this.gridLineCount; ++i) {
            float y = (float)i * gridHeight + this.paddingTop;
            canvas.drawLine(startX, y, endX, y, this.gridPaint);
        }

    }

    /**
     * While animating, the highlight waits until animProgress drops below 1 - (index + 1)/n + 0.1;
     * with 4 points and index 1 that is 0.6, reached 400 ms into the run. It then draws a
     * full-height vertical line at the point and a filled box on the bottom grid line holding the
     * date at that index.
     */
    private void drawHighlight(Canvas canvas, int index) {
        boolean animRatio;
        if (this.dataAnimating) {
            float animDuration = 1.0F;
            float animStep = animDuration / (float)this.pointList.size();
            float animMTime = 1.0F - (float)(index + 1) * animStep + 0.1F;
            animRatio = this.animProgress < animMTime;
        } else {
            animRatio = true;
        }

        if (animRatio) {
            myLine.myLinePoint linePoint = this.linePoints.get(index);
            float x = linePoint.getX();
            float y = linePoint.getY();
            canvas.drawLine(x, 0.0F + this.paddingTop, x, (float)this.getHeight() - this.paddingBottom, this.highlightLinePaint);
            Rect bounds = new Rect();
            this.highlightTextPaint.getTextBounds(this.dateModels.get(index).getmDate(), 0, this.dateModels.get(index).getmDate().length(), bounds);
            float count = ((float)this.getHeight() - this.paddingTop - this.paddingBottom) / (float)(this.gridLineCount - 1);
            float textX = x - (float)(bounds.width() / 2) - 3.0F;
            // textY equals height - paddingBottom, the bottom grid line; the box is two text
            // heights plus 5 px tall and extends 13 px past the measured text on each side.
            float textY = (float)(this.gridLineCount - 1) * count + this.paddingTop;
            float rightX = x + (float)(bounds.width() / 2) + 3.0F;
            float rightY = textY + (float)bounds.height() * 2.0F + 5.0F;
            canvas.drawRect(textX - 10.0F, textY, rightX + 10.0F, rightY, this.highlightRectPaint);
            // The size switches after measuring, so bounds come from the size the paint held
            // before this call: yTextSize on the first highlight, dateTextSize afterwards.
            this.highlightTextPaint.setTextSize((float)this.dateTextSize);
            canvas.drawText(this.dateModels.get(index).getmDate(), textX, rightY - 13.0F, this.highlightTextPaint);
        }

    }

    /**
     * path2 is stroked first, so path1 lies on top where the lines cross; both paints carry the
     * dash effect last set by the animator.
     */
    private void drawPaths(Canvas canvas) {
        canvas.drawPath(this.path2, this.secondLinePaint);
        canvas.drawPath(this.path1, this.linePaint);
    }

    /**
     * Works out how many leading points get labels, then draws text only for points flagged 2;
     * recfinfos is rebuilt with one entry per index below that count.
     */
    public void drawPointLabels(Canvas canvas, int labelPointCount) {
        float outLabelCount = 0.0F;
        int drawCount;
        if (this.dataAnimating) {
            // while animating, only the points already revealed get labels
            outLabelCount = (float)this.pointList.size();
            float animRatio = 1.0F / outLabelCount;
            drawCount = Math.min(1, this.pointList.size());

            for(int i = 0; i < this.pointList.size(); ++i) {
                // The count starts at 1 and grows by one for each threshold 1 - (i + 1)/n - 0.05
                // that animProgress has dropped below, capped at n - 1 until progress reaches
                // exactly 0. With 4 points and progress 0.3 the thresholds are 0.7, 0.45, 0.2 and
                // -0.05, so the count becomes 3.
                float animMTime = animRatio * (float)(i + 1);
                float animationPer = 1.0F - animMTime - 0.05F;
                if (this.animProgress == 0.0F) {
                    drawCount = this.pointList.size();
                    break;
                }

                if (this.animProgress < animationPer && (float)drawCount < outLabelCount - 1.0F) {
                    ++drawCount;
                }
            }
        } else {
            drawCount = this.pointList.size();
        }

        List<Integer> colors = new ArrayList();
        colors.add(-16776961);
        colors.add(-16711936);
        colors.add(-256);
        colors.add(-16711681);
        this.recfinfos.clear();
        this.valueTextPaint.setColor(this.labelColor);

        for(int i = 0; i < drawCount; ++i) {
            myLine.myPointRecfinfo mPointRecf = new myLine.myPointRecfinfo();
            mPointRecf.setIndex(i);
            if (this.pointList.get(i).getIsDrawPoint() != 0) {
                int type = this.pointList.get(i).getIsDrawPoint();
                List<String> listtmp = this.pointList.get(i).getList_info();
                // A flag 2 point shows the first entry of its list_info, ending at the point's x
                // with the baseline labelOffset above the point, so list_info must then hold an
                // entry.
                if (type == 2) {
                    Rect pointRect = new Rect();
                    this.pointLabelPaint.getTextBounds(listtmp.get(0), 0, listtmp.get(0).length(), pointRect);
                    canvas.drawText(listtmp.get(0), this.linePoints.get(i).getX() - (float)pointRect.width(), this.linePoints.get(i).getY() - (float)this.labelOffset, this.pointLabelPaint);
                    mPointRecf.setRecf((myLine.myPointRecf)null);
                }
            } else {
                mPointRecf.setRecf((myLine.myPointRecf)null);
            }

            this.recfinfos.add(mPointRecf);
        }

    }

    /**
     * Uses the same counting as drawPointLabels to choose how many leading points get markers.
     */
    private void drawPoints(Canvas canvas) {
        int animPointIndex;
        if (this.dataAnimating) {
            // while animating, reveal points progressively as the lines are drawn
            float animRatio = (float)this.pointList.size();
            float animAngleRatio = 1.0F / animRatio;
            animPointIndex = Math.min(1, this.pointList.size());

            for(int i = 0; i < this.pointList.size(); ++i) {
                float animMTime = animAngleRatio * (float)(i + 1);
                float animationPer = 1.0F - animMTime - 0.05F;
                if (this.animProgress == 0.0F) {
                    animPointIndex = this.pointList.size();
                    break;
                }

                if (this.animProgress < animationPer && (float)animPointIndex < animRatio - 1.0F) {
                    ++animPointIndex;
                }
            }
        } else {
            animPointIndex = this.pointList.size();
        }

        for(int i = 0; i < animPointIndex; ++i) {
            // Flag 1 points get an outer disc in pointPaint with a smaller inner disc in
            // innerPointPaint, both larger at the highlighted index. Flag 2 points get only the
            // outer disc at the normal radius, and other flags get no marker.
            if (this.pointList.get(i).getIsDrawPoint() == 1) {
                if (i == this.highlightIndex) {
                    canvas.drawCircle(this.linePoints.get(i).getX(), this.linePoints.get(i).getY(), (float)this.selectedPointRadius, this.pointPaint);
                    canvas.drawCircle(this.linePoints.get(i).getX(), this.linePoints.get(i).getY(), (float)this.selectedInnerRadius, this.innerPointPaint);
                } else {
                    canvas.drawCircle(this.linePoints.get(i).getX(), this.linePoints.get(i).getY(), (float)this.pointRadius, this.pointPaint);
                    canvas.drawCircle(this.linePoints.get(i).getX(), this.linePoints.get(i).getY(), (float)this.innerPointRadius, this.innerPointPaint);
                }
            } else if (this.pointList.get(i).getIsDrawPoint() == 2) {
                canvas.drawCircle(this.linePoints.get(i).getX(), this.linePoints.get(i).getY(), (float)this.pointRadius, this.pointPaint);
            }
        }

    }

    /**
     * Scans valueList for its maximum (leftValue) and minimum (rightValue), starting from fixed
     * bounds, then stores the span and minimum for getLine.
     */
    public void getPointValue() {
        float leftValue = -99999.0F;
        float rightValue = 999999.0F;

        for(int i = 0; i < this.valueList.size(); ++i) {
            if (!(leftValue > this.valueList.get(i))) {
                leftValue = this.valueList.get(i);
            }

            if (rightValue > this.valueList.get(i)) {
                rightValue = this.valueList.get(i);
            }
        }

        // Example: values 3, -1, 0.5 and -2 give valueRange 3 - (-2) = 5 and minValue -2. With
        // an empty valueList the start values remain, giving valueRange -1099998 and minValue
        // 999999.
        this.valueRange = leftValue - rightValue;
        this.minValue = rightValue;
    }

    /**
     * Only one listener is kept; with null there are no notifications and every move while
     * touching falls into the down logic.
     */
    public void setOnItemSelectListener(myLine.OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    /**
     * position is selectedPosition after the scan (0 when a down hits nothing) and info is the
     * text built for the hit, empty on a miss.
     */
    public interface OnItemSelectListener {
        void onItemSelect(int position, String info);
    }

    /**
     * One entry per labeled index in drawPointLabels; recf is set to null for flag 0 and flag 2
     * entries.
     */
    class myPointRecfinfo {
        private int index;
        private myLine.myPointRecf recf;

        public myPointRecfinfo() {
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setRecf(myLine.myPointRecf recf) {
            this.recf = recf;
        }
    }

    class myPointRecf {
    }

    /**
     * Pixel position of one point, computed by getLine from the view's measured size.
     */
    class myLinePoint {
        private float x;
        private float y;

        public myLinePoint() {
        }

        public float getX() {
            return this.x;
        }

        public float getY() {
            return this.y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * Holds an index that the constructor and setData set to -1.
     */
    class mySelectPointClient {
        private int index;

        public mySelectPointClient() {
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
