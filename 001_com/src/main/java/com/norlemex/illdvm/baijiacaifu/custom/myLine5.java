/*
 * Draws a smoothed line chart with a gradient-filled area under it, for either the "UpCount" or
 * the "DownCount" series of a JSON array. setData2 resets state through initState, parses the
 * series into values and plotValues, builds dateModels, computes the value range in getPointValue
 * and starts the animator. On the next onDraw with data present, getLine turns plotValues into
 * pixel points and buildPaths turns those into a cubic line path and a closed fill path and
 * measures their lengths. Later frames draw both paths through dash effects whose phase the
 * animator sets, so the visible share of each path follows the animated fraction. Paths, paints,
 * lists and the needsRebuild flag are shared across these methods, and nothing is drawn until
 * setData2 has parsed at least one item.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.model.FloatListKlineBottomDateModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

 /**
 * 涨跌占比制作
 * 带动画
 */
public class myLine5 extends View {
    /**
     * The animator drives this from 1 down to 0; at 1 the dash phase hides each path, and at 0
     * both paths show in full.
     */
    float animatedFraction = 0;// 动画执行的比值
    private Context context;
    Path linePath;// 画线的路径
    private Path fillPath;// 画渐变色的路径
    PathMeasure linePathMeasure;// 画线测量路径
    PathMeasure fillPathMeasure;// 画渐变色的测量路径
    private Paint fillShaderPaint;// 渐变色生成的画笔
    Paint linePaint, gridPaint, backgroundPaint, labelPaint, tipPaint, axisPaint;
    Path clipPath;
    private Path dashPath;
    PathEffect fillDashEffect, solidDashEffect;
    /**
     * Scales the neighbour chord that buildPaths uses to offset each Bezier control point; a value
     * of 0 would put the controls on the endpoints and give straight segments.
     */
    private float smoothness;
    /**
     * Set in onLayout to the height minus paddingBottom; buildPaths closes the fill path down to
     * this y, so the gradient area ends there.
     */
    private float originY;
    /**
     * solidLength and fillLength hold the measured lengths of linePath and fillPath; each serves
     * as both dash and gap length, so one dash can cover a whole path.
     */
    float labelOffset, paddingBottom, paddingTop, paddingRight, paddingLeft, minStrokeWidth, fillLength, solidLength, bottomOffset;
    private boolean initialized=true;
    int segmentCount = 4,borderColor;
    int[] shadeColors;
    int gridLineColor,labelTextSize,axisTextSize,titleTextSize;
    int backgroundColor,axisColor,tipColor;
    int lineStrokeWidth,gridStrokeWidth;
    private int tipPadding;
    /**
     * setData2 sets this and onDraw clears it once getLine and buildPaths have run, so points and
     * paths are rebuilt only after new data.
     */
    boolean needsRebuild = true;
    /**
     * After getPointValue the list also ends with the max, midpoint and min, so it holds three
     * more entries than the input array.
     */
    List<Float> values;// 最终Y坐标值，数字
    List<myLinePoint> points;// 每点对应的坐标
    List<Float> plotValues;// 要绘制的值
    List<FloatListKlineBottomDateModel> dateModels;// 日期模型数据
    /**
     * getPointValue fills these from values, and getLine reads them to scale each plotted value
     * into the drawable height.
     */
    float valueMin,valueRange;// 最小值，值范围
    private float originX;// X轴起点
    ValueAnimator animator;// 属性动画
    int lineColor;
    int duration = 1000;// 动画执行时间

    public myLine5(Context context) {
        this(context,  null);
    }

    public myLine5(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public myLine5(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 初始化颜色
        shadeColors = new int[]{Color.argb(100, 255, 86, 86), Color.argb(15, 255, 86, 86), Color.argb(0, 255, 86, 86)};
        // mode is still null at this point, so the line colour starts as the green used for
        // falling data.
        initState();
    }
 /** 初始化状态 */
    private void initState() {
        smoothness = 0.2f;
        // Converts dp to pixels with the current display density; the top and bottom reserve 20dp,
        // while the left and right reserve 0.
        paddingTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        paddingBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        paddingLeft= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());
        paddingRight= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());
        minStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        labelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        // Placeholder measures; buildPaths replaces both with measures bound to the built paths.
        linePathMeasure = new PathMeasure();
        fillPathMeasure = new PathMeasure();
        linePath = new Path();
        fillPath = new Path();
        clipPath = new Path();
        dashPath = new Path();
        dateModels = new ArrayList<>();
        values = new ArrayList<>();
        plotValues=new ArrayList<>();
        points = new ArrayList<>();
        createPaints();
        // 属性动画控制
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                // Each dash effect uses the path length as both dash and gap, with a phase of
                // length times fraction; for a 300px line at fraction 0.5 the phase is 150, so the
                // first 150px fall in the dash and the rest in the gap.
                animatedFraction = (float) animation.getAnimatedValue();
                // 通过属性动画的一系列值重绘线段的长度
                solidDashEffect = new DashPathEffect(new float[]{solidLength, solidLength}, solidLength * animatedFraction);
                fillDashEffect = new DashPathEffect(new float[]{fillLength, fillLength}, fillLength * animatedFraction);
                linePaint.setPathEffect(solidDashEffect);
                fillShaderPaint.setPathEffect(fillDashEffect);
                // Redraws so that the new path effects appear.
                invalidate();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
    }
 /**
 * 创建画笔
 */
    private void createPaints() {
        // 初始化颜色和尺寸
        initColors();
        // 背景色画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        // 文字画笔
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(labelTextSize);
        // 坐标画笔
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(axisColor);
        axisPaint.setTextSize(axisTextSize);
        // 曲线画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // lineColor was chosen by mode in initColors; round joins and caps round off the corners
        // where curve segments meet.
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        //绘制渐变色的画笔
        fillShaderPaint = new Paint();
        // No style is set, so this paint keeps the default FILL style and fills the closed
        // fillPath with the gradient that buildPaths attaches.
        fillShaderPaint.setAntiAlias(true);
        fillShaderPaint.setStrokeWidth(2);
        // 网格线画笔
        gridPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridLineColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(gridStrokeWidth);
        gridPaint.setStrokeJoin(Paint.Join.ROUND);
        gridPaint.setStrokeCap(Paint.Cap.ROUND);
        // 提示画笔
        tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size here is 40 raw pixels, not scaled by density like the other sizes.
        tipPaint.setTextSize(40);
        tipPaint.setColor(tipColor);
        tipPaint.setStyle(Paint.Style.FILL);
        tipPaint.setStrokeWidth(1);
    }

    /** 初始化图表上的颜色 */
    private void initColors() {
        // Each size is converted from sp or dp and then truncated to whole pixels by the int cast.
        labelTextSize= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
        axisTextSize= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, context.getResources().getDisplayMetrics());
        titleTextSize= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, context.getResources().getDisplayMetrics());
        backgroundColor = Color.parseColor("#ffffff");
        borderColor = Color.parseColor("#e5e5e5");
        // 灰色
        axisColor= Color.parseColor("#999999");
        // 根据走势是什么来改变下跌还是上涨的颜色
        if("UpCount".equals(mode)){
            // 上涨
            lineColor= Color.parseColor("#ff5151");
        }else{
            // 下跌
            lineColor= Color.parseColor("#1BB969");
        }
        gridLineColor= Color.parseColor("#e5e5e5");
        tipColor= Color.parseColor("#f06b68");
        lineStrokeWidth= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        gridStrokeWidth= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        tipPadding= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
    }
 /**
 * 设置要划线的path（画渐变色的path，画线的path）
 * @param canvas
 */
private void buildPaths(Canvas canvas) {
    // Rolling window over points: (x, y) is the point before the previous one, (x0, y0) the
    // previous, (x1, y1) the current and (xn, yn) the next; a missing neighbour at either end
    // repeats the nearest point.
    float x1 = Float.NaN, y1 = Float.NaN, x0 = Float.NaN, y0 = Float.NaN, x = Float.NaN, y = Float.NaN;
    final int numberOfPoints = points.size();
    float xOrigin = 0;
    // 设置线条各点的坐标
    for (int i = 0; i < numberOfPoints; i++) {
        // True only on the first pass; after that, x1 is carried over from xn at the bottom of the
        // loop.
        if (Float.isNaN(x1)) {
            myLinePoint point = points.get(i);
            x1 = point.getX();
            y1 = point.getY();
        }

        // 开始位置
        if (Float.isNaN(x0)) {
            // On the first pass there is no earlier point, so the previous point falls back to the
            // current one.
            if (i > 0) {
                myLinePoint point = points.get(i - 1);
                x0 = point.getX();
                y0 = point.getY();
            }
            else {
                x0 = x1;
                y0 = y1;
            }
        }

        // 开始位置之前的位置
        if (Float.isNaN(x)) {
            if (i > 1) {
                myLinePoint point = points.get(i - 2);
                x = point.getX();
                y = point.getY();
            }
            else {
                x = x0;
                y = y0;
            }
        }

        // 结束位置
        float xn, yn;
        // At the last point there is no next point, so the current point stands in for it.
        if (i < numberOfPoints - 1) {
            myLinePoint point = points.get(i + 1);
            xn = point.getX();
            yn = point.getY();
        }
        else {
            xn = x1;
            yn = y1;
        }
        // The first point only starts both paths and records its x as the left edge of the fill
        // area.
        if (i == 0) {
            // 如果是第一个位置
            linePath.moveTo(x1, y1);
            xOrigin = x1;
            fillPath.moveTo(x1, y1);
        }
        else {
            // 如果不是第一个位置
            float x2 = x0 + (x1 - x) * smoothness;
            float y2 = y0 + (y1 - y) * smoothness;
            float x3 = x1 - (xn - x0) * smoothness;
            float y3 = y1 - (yn - y0) * smoothness;
            // Control points follow the neighbour chords scaled by smoothness; for points (0,0),
            // (10,10) and (20,0), the segment to (10,10) gets controls (2,2) and (6,10).
            linePath.cubicTo(x2, y2, x3, y3, x1, y1);
            System.out.println("currentPointX=" + x1 + "|currentPointY=" +y1);
            System.out.println("xOrigin=" + originX + "|yOrigin=" + originY);
            fillPath.cubicTo(x2, y2, x3, y3, x1, y1);
            // After the last curve the fill path drops to originY and runs back to the first
            // point's x, closing the region under the curve; with a single point this branch never
            // runs and both paths stay zero-length.
            if (i == numberOfPoints - 1) {
                // 最后一个位置
                fillPath.lineTo(x1, originY);
                fillPath.lineTo(xOrigin, originY);
                fillPath.close();
            }
        }
        // Moves the window one point forward for the next iteration.
        x = x0;
        y = y0;
        x0 = x1;
        y0 = y1;
        x1 = xn;
        y1 = yn;
    }
    // 设置阴影的位置
    LinearGradient linearGradient = new LinearGradient(0, 0, 0, this.getHeight(), shadeColors, null, Shader.TileMode.CLAMP);
    // The gradient runs vertically from y 0 to the full view height.
    fillShaderPaint.setShader(linearGradient);
    // 设置画线图的路径和画渐变色的路径,并计算出它的长度
    linePathMeasure = new PathMeasure(linePath, false);
    fillPathMeasure = new PathMeasure(fillPath, false);
    solidLength = linePathMeasure.getLength();
    fillLength = fillPathMeasure.getLength();
}

/**
 * 得到点坐标值
 */
private void getLine() {
    // Rebuilds points from plotValues, one per value and in the same order.
    points.clear();
    // 获取可作为坐标区域高度
    float calcHeight = this.getHeight() - paddingTop - paddingBottom-(bottomOffset/8)-labelOffset;
    // 每个区域的margin值
    float columnMargin=(this.getMeasuredWidth() - paddingLeft - paddingRight-(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()))/plotValues.size();
    for (int i = 0; i < plotValues.size(); i++) {
        //增加点  X轴坐标值
        float columnWidth = i * columnMargin+columnMargin/2+(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        // Y轴坐标
        float columnHeight = calcHeight - (valueRange == 0 ? 0 : (plotValues.get(i) - valueMin) * calcHeight / valueRange)+paddingTop;
        myLinePoint point = new myLinePoint();
        point.setX(columnWidth);
        point.setY(columnHeight);
        Log.v("TAG","线1="+columnWidth+";"+columnHeight);
        points.add(point);
    }
}
/**
 * 设置坐标轴和线条的起点，要画的值
 */
public void getPointValue() {
    // 坐标轴最小值，和需要计算的数值范围
    Log.v("TAG","list_date="+ values);
    // maxValue tracks the maximum and minValue the minimum; the starting numbers remain only when
    // values is empty.
    float maxValue=-99999,minValue=999999;
    for (int i=0;i<values.size();i++){
        if(!(maxValue>values.get(i))){
            maxValue=values.get(i);
        }
        if(minValue>values.get(i)){
            minValue=values.get(i);
        }
    }
    Log.v("TAG","value1="+maxValue+";value2="+minValue);
    // The range is taken as an absolute difference and the minimum becomes the baseline; values 2,
    // 8 and 5 give a valueRange of 6 and a valueMin of 2.
    float calcPointValue1=maxValue - minValue;
    float calcPointValue2=minValue;
    valueRange= Math.abs(calcPointValue1);
    valueMin=calcPointValue2;
    Log.v("TAG","calcPointValue1="+ valueRange +";calcPointValue2="+ valueMin);
    // 加入值
    values.add(maxValue);
    // The three entries are added after the range is computed and all lie inside it (8, 5 and 2 in
    // the example), so a repeat call yields the same valueMin and valueRange.
    values.add(minValue+calcPointValue1/2);
    values.add(minValue);
}

/**
 * 获取阴影色数组
 * @return
 */
public int[] getShadeColors() {
    return shadeColors;
}
@Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // dateModels is non-empty only after a setData2 call that parsed at least one item.
    if(dateModels.size()>0){
        // 需要重建时创建画线的path和画渐变色的path
        if (needsRebuild) {
            // This rebuild frame draws nothing; the invalidate below schedules the frame that
            // draws the new paths.
            getLine();
            buildPaths(canvas);
            needsRebuild = false;
        }
        else {
            // 画渐变色的部分
            Path clipDash = new Path();
            clipDash.rLineTo(0, 0);
            float fillDst = fillPathMeasure.getLength() * 1;
            // getSegment returns false for a zero-length path, so a chart with fewer than two
            // points draws neither fill nor line; when it succeeds, fillPath itself is drawn
            // through its dash effect.
            if (fillPathMeasure.getSegment(0, fillDst, clipDash, true)) {
                canvas.drawPath(fillPath, fillShaderPaint);
            }
            Path clipDash1 = new Path();
            clipDash1.rLineTo(0, 0);
            float lineDst = linePathMeasure.getLength() * 1;
            // The copied segment spans the whole measured line, so the dash effect on linePaint
            // decides how much of it shows.
            if (linePathMeasure.getSegment(0, lineDst, clipDash1, true)) {
                canvas.drawPath(clipDash1, linePaint);
            }
        }
        // Requesting another frame after each draw keeps onDraw repeating for as long as data is
        // present.
        invalidate();}
}
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // originY depends on the height, so the fill baseline follows layout rather than data, and
        // setData2 does not reset it.
        if (changed) {
            originX = paddingLeft + axisTextSize;
            originY = getHeight() - paddingBottom;
        }
    }

    private String mode;
    /**
     * 设置数据
     * @param data 数据
     * @param mode 什么走势
     */
 public void setData2(String data,String mode,String startDate,String endDate){
       // mode must be set before initState because initColors reads it: "UpCount" gives the red
       // line and any other value gives the green one.
       this.mode=mode;
         values.clear();
         plotValues.clear();
         points.clear();
         dateModels.clear();
         // initState also recreates the paths, paints and animator, so an earlier setDataColor
         // colour and earlier path effects are dropped.
         initState();
         try {
             JSONArray array=new JSONArray(data);
              // The first pass fills values with the field named by mode, with "###" and "%" stripped. A
              // missing field gives "" and parseFloat throws, which is caught below.
              for (int i=0;i<array.length();i++){
                   if("UpCount".equals(this.mode)){
                        //上涨
                       values.add(Float.parseFloat(array.getJSONObject(i).optString("UpCount").replace("###","").replace("%","")));
                     }else{
                        //下跌
                       values.add(Float.parseFloat(array.getJSONObject(i).optString("DownCount").replace("###","").replace("%","")));

                   }
              }

             // This second pass parses the same field again with getString, which throws when the
             // field is missing, and builds one date model per item.
             for (int i=0;i<array.length();i++){
                 JSONObject jsonObject= array.getJSONObject(i);
                  FloatListKlineBottomDateModel model=new FloatListKlineBottomDateModel();
                 // Only the first item is marked to draw and it gets startDate; the last item gets
                 // endDate, and every other item gets startDate.
                 if(i == 0){
                     //第一条数据
                     model.setDraw(true);
                 }else{
                     model.setDraw(false);
                 }
                 if(i==0){
                   // 第一条数据
                   model.setmDate(startDate);
                 }else{
                     if(i==array.length()-1){
                         model.setmDate(endDate);
                     }else{
                         model.setmDate(startDate);
                     }
                 }
                 // Inserting at index 0 reverses the order; with 3 items the list becomes item2
                 // (endDate), item1 (startDate), item0 (startDate, drawn).
                 dateModels.add(0,model);
                 if("UpCount".equals(this.mode)){
                     // 上涨
                     plotValues.add(Float.parseFloat(jsonObject.getString("UpCount").replace("###","").replace("%","")));
                 }else{
                     // 下跌
                     plotValues.add(Float.parseFloat(jsonObject.getString("DownCount").replace("###","").replace("%","")));
                 }
             }
             // This extra drawn model copies the date at index 0, which is endDate for two or more
             // items and startDate for one; with an empty array, get(0) throws, the catch leaves
             // dateModels empty and onDraw draws nothing.
             FloatListKlineBottomDateModel model=new FloatListKlineBottomDateModel();
             model.setmDate(dateModels.get(0).getmDate());
             model.setDraw(true);
             dateModels.add(0,model);
             // Must run before the next draw, because getLine scales by the range that it sets.
             getPointValue();
             needsRebuild = true;
             invalidate();
             animator.setDuration(0L);
             animator.start();
         }catch (Exception e){
             // Any JSON or number-format error ends here, and whatever was parsed before it stays
             // in the lists.
             Log.e("myLine5","行数:660 数据转化失败:"+e.getMessage());
        }
    }

    /**
     * 设置文字颜色
     * @param color
     */
    public void setDataColor(int color){
         // initState recreates labelPaint, so this colour must be set again after each setData2.
         labelPaint.setColor(color);
        invalidate();
    }
    /** 设置渐变色颜色 */
    public void setShadeColors(int[] shadeColors) {
        // Takes effect only when buildPaths next creates the gradient, after the next setData2;
        // this setter does not redraw.
        this.shadeColors=shadeColors;
    }

    //圆点类
    class myLinePoint{
        /**
         * Pixel coordinates in view space, filled in by getLine.
         */
        private float x;
        private float y;

        public myLinePoint(){}
        //获取圆点X轴坐标
        public float getX() {
            return x;
        }
        //获取圆点Y轴坐标
        public float getY() {
            return y;
        }
        //设置圆点X轴坐标
        public void setX(float x) {
            this.x = x;
        }
        //设置圆点Y轴坐标
        public void setY(float y) {
            this.y = y;
        }
    }
}
