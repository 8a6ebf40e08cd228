/*
 * Draws a line chart with a red smoothed curve for profit values and a gray smoothed curve for a
 * second series, plus date labels, a baseline and Y value labels on a white background. setData or
 * setData2 parse JSON into the shared lists, derive the Y scale through getPointValue, set
 * dataChanged and start a two-second animator. onDraw draws the labels first, because they set
 * textHeight. On the first frame after new data it rebuilds the point lists and paths; later
 * frames copy each path through its PathMeasure and stroke it. The animator's dash phase shrinks
 * from the full path length to zero, so each curve grows from its first point to its last.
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
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.model.FloatListKlineBottomDateModel;
import com.norlemex.illdvm.baijiacaifu.mpandroid.myUntils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Custom View that keeps all chart state in package-visible fields; a constructor must finish
 * before setData is called, since setData uses the lists, paints and animator the constructor
 * creates.
 */
public class myLine2 extends View {
    private boolean initialized;
    // 背景色
    int backgroundColor;
    // 日期文字颜色
    int dateTextColor;
    // 日期文字大小
    int dateTextSize;
    // 日期文字
    Paint dateTextPaint;
    // 坐标轴线颜色
    int axisColor;
    // 坐标轴线Paint
    Paint axisPaint;
    // 底部日期数据
    List<FloatListKlineBottomDateModel> dateModels;
    // 坐标轴Y值颜色
    int valueTextColor;
    // 坐标轴Y值大小
    int valueTextSize;
    // 坐标轴Y值列表
    List<Float> yValues;
    // 曲线颜色
    int redLineColor,grayLineColor;
    // 曲线宽度
    int strokeWidth;
    // stroke标志线宽度
    int borderWidth;
    // 标注点半径
    private int pointRadius;
    /**
     * Red series in drawing order: the data_x profits reversed, with a 0 put in front by setData
     * and setData2.
     */
    List<Float> profitValues;
    /**
     * Gray series; setData fills it with the constant 10 for every point, while setData2 fills it
     * with the reversed profits of its second JSON plus a leading 0.
     */
    List<Float> secondValues;
    /**
     * Pixel points that getLine rebuilds from profitValues and secondValues; the two path builders
     * read them.
     */
    List<myLinePoint> redPoints;
    List<myLinePoint> grayPoints;
    /**
     * Set by getPointValue to the smallest Y entry and the max-minus-min span; getLine uses both
     * to map values to pixels.
     */
    float minValue;
    float valueRange;
    int titleTextSize;
    private Context context;
    /**
     * Control-point weight for the curves; at 0 each control point falls on a segment end, giving
     * straight segments.
     */
    private float smoothness = (float) 0.2;
    float topPadding;
    float bottomPadding;
    float leftPadding;
    float rightPadding;
    int lineColor;

    /**
     * Replaced by buildRedPath and buildGrayPath; onDraw copies the drawn segments out of them.
     */
    PathMeasure redPathMeasure;
    Path redPath;
    private Path redFillPath;
    PathMeasure grayPathMeasure;
    Path grayPath;
    private Path grayFillPath;

    ValueAnimator animator;
    /**
     * Latest animator value, which runs from 1 down to 0 and scales the dash phase.
     */
    float animatedFraction =0;
    int animDuration =2000;

    PathEffect lineDashEffect;
    PathEffect gridDashEffect;
    Paint redLinePaint;
    Paint grayLinePaint;

    /**
     * True after new data; the next onDraw rebuilds points and paths instead of drawing the
     * curves, then clears it.
     */
    boolean dataChanged =true;
    /**
     * Height of the last drawn date label. The axis line, the Y labels and the plot height each
     * subtract an eighth of it, so drawDateLabels must run before them.
     */
    float textHeight =0;

    float bottomOffset;

    /**
     * Number of Y labels drawn; the row step divides by one less than this, so it must be at least
     * 2.
     */
    int valueLabelCount =4;

    public myLine2(Context context) {
        this(context, null);
    }

    private void drawBackground(Canvas canvas){
        RectF rect =new RectF();//直接创建一个矩形
        rect.set(0,0,getWidth(),getHeight());
        canvas.drawRect(rect,backgroundPaint);
    }

    // 背景画笔
    Paint backgroundPaint;
    private void drawDateLabels(Canvas canvas){
        // Each model gets an equal slot. With width 1000 px, zero side padding and 6 models, a
        // slot is about 166.7 px and a middle label is centered at 83.3 + 166.7·i.
        float dateWidth =(getWidth()-leftPadding-rightPadding)/dateModels.size();
        float dateLeft =getHeight()-bottomPadding;
        for(int i=0;i<dateModels.size();i++){
            Rect textBounds =new Rect();
            dateTextPaint.getTextBounds(dateModels.get(i).getmDate(), 0, dateModels.get(i).getmDate().length(), textBounds);
            Paint.FontMetricsInt f = dateTextPaint.getFontMetricsInt();
            float leftY = dateLeft - f.bottom;
            float topY = f.top;
            // Doubled and offset by bottomPadding/4 below, this puts the baseline at height −
            // 0.75·bottomPadding − fm.bottom − fm.top. For example, height 400, bottomPadding 60,
            // bottom 8 and top −30 give 377.
            float textCenterVerticalBaselineY = (leftY+topY)/2 - f.top;

            // Only flagged models get a label, and setData and setData2 flag the first and last.
            // The first is left-aligned, the last right-aligned, and any other flagged one is
            // centered in its slot.
            if(dateModels.get(i).isDraw()){
                if(i==dateModels.size()-1){
                    canvas.drawText(dateModels.get(i).getmDate(),getWidth()-textBounds.width()-rightPadding,bottomPadding/4+textCenterVerticalBaselineY*2,dateTextPaint);
                }else if(i==0){
                    canvas.drawText(dateModels.get(i).getmDate(),leftPadding,bottomPadding/4+textCenterVerticalBaselineY*2,dateTextPaint);
                }else{
                    canvas.drawText(dateModels.get(i).getmDate(),dateWidth/2+dateWidth*i-textBounds.width()/2+leftPadding,bottomPadding/4+textCenterVerticalBaselineY*2,dateTextPaint);
                }
                textHeight =textBounds.height();
            }
        }
    }

    private void drawAxisLine(Canvas canvas){
        // The baseline sits textHeight/8 above the bottom padding, the same amount that
        // drawValueLabels and getLine take off the plot height.
        float leftY =getHeight()-bottomPadding-textHeight/8;
        canvas.drawLine(leftPadding,leftY,getWidth()-rightPadding,leftY,axisPaint);
    }

    Paint valueTextPaint;
    private void drawValueLabels(Canvas canvas){
        // Rows are spaced evenly over the plot height. With a 300 px plot and four labels the step
        // is 100 px, and label i sits at topPadding + 100·i − 5. Negative values are skipped and
        // leave their row empty. The loop needs four yValues entries, which holds once data_y
        // parses at least one value, because getPointValue adds three.
        float valueHeight =(getHeight()-topPadding-bottomPadding-textHeight/8-bottomOffset)/(valueLabelCount-1);
        for(int i=0;i<valueLabelCount;i++){
            if(yValues.get(i)>=0) {
                Rect textBounds = new Rect();
                String value = myUntils.formatOneDecimal(yValues.get(i));
                valueTextPaint.getTextBounds(value, 0, value.length(), textBounds);
                canvas.drawText(value, leftPadding, valueHeight * i + topPadding - 5, valueTextPaint);
            }
        }
    }

    // 标注画笔
    Paint labelPaint;
    /**
     * Calls initDimensions first because every paint below reads the sizes and colors it sets; the
     * context field must already be assigned.
     */
    private void initPaints() {
        initDimensions();

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//设置画笔的格式为抗锯齿
        backgroundPaint.setColor(backgroundColor);  //   参数为颜色

        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//设置画笔的格式为抗锯齿
        axisPaint.setColor(axisColor);  //   参数为颜色

        dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//设置画笔的格式为抗锯齿
        dateTextPaint.setColor(dateTextColor);  //   参数为颜色
        dateTextPaint.setTextSize(dateTextSize);

        valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//设置画笔的格式为抗锯齿
        valueTextPaint.setColor(valueTextColor);  //   参数为颜色
        valueTextPaint.setTextSize(valueTextSize);

        redLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redLinePaint.setColor(redLineColor);
        redLinePaint.setStyle(Paint.Style.STROKE);
        redLinePaint.setStrokeWidth(strokeWidth);
        redLinePaint.setStrokeJoin(Paint.Join.ROUND);
        redLinePaint.setStrokeCap(Paint.Cap.ROUND);

        grayLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayLinePaint.setColor(grayLineColor);
        grayLinePaint.setStyle(Paint.Style.STROKE);
        grayLinePaint.setStrokeWidth(strokeWidth);
        grayLinePaint.setStrokeJoin(Paint.Join.ROUND);
        grayLinePaint.setStrokeCap(Paint.Cap.ROUND);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Size is in raw pixels, unlike the sp-based text sizes above.
        labelPaint.setTextSize(40);
        labelPaint.setColor(lineColor);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeWidth(1);
    }

    /**
     * Converts sp and dp to pixels through the display metrics; the int cast truncates, so 10 sp
     * at a scale of 2.75 becomes 27 px.
     */
    private void initDimensions()
    {
        dateTextSize =(int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());
        valueTextSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());
        titleTextSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 30, context.getResources().getDisplayMetrics());

        backgroundColor = Color.parseColor("#ffffff");
        axisColor= Color.parseColor("#e5e5e5");
        dateTextColor= Color.parseColor("#999999");
        valueTextColor = Color.parseColor("#999999");
        redLineColor=Color.parseColor("#ff5151");
        grayLineColor=Color.parseColor("#e5e5e5");
        lineColor= Color.parseColor("#f06b68");
        strokeWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        borderWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        pointRadius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());


    }

    /**
     * Builds a smooth curve through redPoints. x1/y1 is the current point, x2/y2 the previous one,
     * x3/y3 the one before that, and x4/y4 the next. Neighbours missing at either end fall back to
     * the point itself. The NaN checks fire only on the first pass; after that the window shifts
     * by one point per iteration.
     */
    private void buildRedPath(){
        // 重新生成前清空旧路径
        redPath.reset();
        redFillPath.reset();
        int verticeCount = redPoints.size();
        float x1 = Float.NaN;
        float y1 = Float.NaN;
        float x2 = Float.NaN;
        float y2 = Float.NaN;
        float x3 = Float.NaN;
        float y3 = Float.NaN;
        float x4, y4, ctrlPntX1, ctrlPntY1, ctrlPntX2, ctrlPntY2;
        for(int i=0;i<verticeCount; i++) {
            if (Float.isNaN(x1)) {
                myLinePoint point = redPoints.get(i);
                x1 = point.getX();
                y1 = point.getY();
            }
            if (Float.isNaN(x2)) {
                if (i > 0) {
                    myLinePoint prevPoint = redPoints.get(i - 1);
                    x2 = prevPoint.getX();
                    y2 = prevPoint.getY();
                } else {
                    // 点1本身
                    x2 = x1;
                    y2 = y1;
                }
            }

            if (Float.isNaN(x3)) {
                if (i > 1) {
                    myLinePoint prevPoint = redPoints.get(i - 2);
                    x3 = prevPoint.getX();
                    y3 = prevPoint.getY();
                } else {
                    // 点2
                    x3 = x2;
                    y3 = y2;
                }
            }
            if (i < verticeCount - 1) {
                myLinePoint point = redPoints.get(i + 1);
                x4 = point.getX();
                y4 = point.getY();
            } else {
                // 点1
                x4 = x1;
                y4 = y1;
            }
            if (i == 0) {
                redPath.moveTo(x1, y1);
                redFillPath.moveTo(x1,y1);
            } else {
                // Example: for points (0,0), (100,50), (200,0) at i=1, the controls are
                // (0+0.2·100, 0+0.2·50) = (20,10) and (100−0.2·200, 50−0.2·0) = (60,50), ending at
                // (100,50).
                ctrlPntX1 = x2 + smoothness * (x1 - x3);
                ctrlPntY1 = y2 + smoothness * (y1 - y3);
                ctrlPntX2 = x1 - smoothness * (x4 - x2);
                ctrlPntY2 = y1 - smoothness * (y4 - y2);
                redPath.cubicTo(ctrlPntX1, ctrlPntY1, ctrlPntX2, ctrlPntY2, x1, y1);
                // The fill path follows the control polygon with straight lines instead of the
                // curve.
                redFillPath.lineTo(ctrlPntX1,ctrlPntY1);
                redFillPath.lineTo(ctrlPntX2,ctrlPntY2);
                redFillPath.lineTo(x1,y1);
            }
            // Shifts the window one point forward; x1 takes the lookahead point, which is the next
            // iteration's current point.
            x3 = x2;
            y3 = y2;
            x2 = x1;
            y2 = y1;
            x1 = x4;
            y1 = y4;
        }
        // The length drives both onDraw and the animator's dash, which reads redPathLength on
        // every tick. With no points the path is empty and the length is 0.
        redPathMeasure =new PathMeasure(redPath, false);
        redPathLength= redPathMeasure.getLength();

    }

    /**
     * Maps both series into pixels. Each series splits the width, minus 10 dp, into equal slots
     * and centers each point in its slot, shifted right by 10 dp.
     */
    private void getLine(){
        redPoints.clear();
        grayPoints.clear();
        float height =getHeight()-topPadding-bottomPadding-textHeight/8-bottomOffset;
        // Example: width 1000 px, density 3 (10 dp = 30 px) and 5 values give a slot of 970/5 =
        // 194; point 0 lands at x = 30 + 97 = 127 and point 4 at 903.
        float redWidth =(getMeasuredWidth()-leftPadding-rightPadding -(int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()))/profitValues.size();
        for(int i=0;i<profitValues.size();i++) {
            float pointx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()) +  i * redWidth + redWidth/2;
            // Higher values go up. With plot height 300, valueRange 16 and minValue −4, a value of
            // 12 maps to topPadding and −4 maps to topPadding + 300. A zero valueRange makes this
            // infinite or NaN.
            float pointy = height - height/valueRange *(profitValues.get(i)-minValue)+topPadding ;
            myLinePoint myPoint =new myLinePoint();
            myPoint.setX(pointx);
            myPoint.setY(pointy);
            redPoints.add(myPoint);
        }
        float grayHeight =getHeight()-topPadding-bottomPadding-textHeight/8-bottomOffset;
        // Gray slots use the same 10 dp reduction and shift as red, so gray and red x positions
        // match for the same index when both series have the same length.
        float grayWidth =(getMeasuredWidth()-leftPadding-rightPadding -(int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()))/secondValues.size();
        for(int i=0;i<secondValues.size();i++) {
            float pointx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()) +  i * grayWidth + grayWidth/2;
            float pointy = grayHeight - grayHeight/valueRange *(secondValues.get(i)-minValue)+topPadding;
            myLinePoint myPoint =new myLinePoint();
            myPoint.setX(pointx);
            myPoint.setY(pointy);
            grayPoints.add(myPoint);
        }

    }

    float redPathLength, grayPathLength;
    /**
     * Same smoothing as buildRedPath, applied to grayPoints; keep the two methods in step when
     * changing either one.
     */
    private void buildGrayPath(){
        // 重新生成前清空旧路径
        grayPath.reset();
        grayFillPath.reset();
        int verticeCount = grayPoints.size();
        float x1 = Float.NaN;
        float y1 = Float.NaN;
        float x2 = Float.NaN;
        float y2 = Float.NaN;
        float x3 = Float.NaN;
        float y3 = Float.NaN;
        float x4, y4, ctrlPntX1, ctrlPntY1, ctrlPntX2, ctrlPntY2;
        for(int i=0;i<verticeCount; i++) {
            if (Float.isNaN(x1)) {
                myLinePoint point = grayPoints.get(i);
                x1 = point.getX();
                y1 = point.getY();
            }
            if (Float.isNaN(x2)) {
                if (i > 0) {
                    myLinePoint prevPoint = grayPoints.get(i - 1);
                    x2 = prevPoint.getX();
                    y2 = prevPoint.getY();
                } else {
                    // 点1本身
                    x2 = x1;
                    y2 = y1;
                }
            }

            if (Float.isNaN(x3)) {
                if (i > 1) {
                    myLinePoint prevPoint = grayPoints.get(i - 2);
                    x3 = prevPoint.getX();
                    y3 = prevPoint.getY();
                } else {
                    // 点2
                    x3 = x2;
                    y3 = y2;
                }
            }
            if (i < verticeCount - 1) {
                myLinePoint point = grayPoints.get(i + 1);
                x4 = point.getX();
                y4 = point.getY();
            } else {
                // 点1
                x4 = x1;
                y4 = y1;
            }
            if (i == 0) {
                grayPath.moveTo(x1, y1);
                grayFillPath.moveTo(x1,y1);
            } else {
                ctrlPntX1 = x2 + smoothness * (x1 - x3);
                ctrlPntY1 = y2 + smoothness * (y1 - y3);
                ctrlPntX2 = x1 - smoothness * (x4 - x2);
                ctrlPntY2 = y1 - smoothness * (y4 - y2);
                grayPath.cubicTo(ctrlPntX1, ctrlPntY1, ctrlPntX2, ctrlPntY2, x1, y1);
                grayFillPath.lineTo(ctrlPntX1,ctrlPntY1);
                grayFillPath.lineTo(ctrlPntX2,ctrlPntY2);
                grayFillPath.lineTo(x1,y1);
            }
            x3 = x2;
            y3 = y2;
            x2 = x1;
            y2 = y1;
            x1 = x4;
            y1 = y4;
        }
        grayPathMeasure =new PathMeasure(grayPath, false);
        grayPathLength = grayPathMeasure.getLength();
    }

    /**
     * Each call appends three more entries, so it relies on yValues having been cleared first, as
     * setData and setData2 do.
     */
    public void getPointValue(){
        float maxvalue=-99999f;
        float minValue=999999f;
        for(int i=0;i<yValues.size();i++) {
            // Because the test is written as "not greater", an equal value or a NaN entry also
            // replaces the max.
            if (!(maxvalue > yValues.get(i))) {
                maxvalue = yValues.get(i);
            }
            if (minValue > yValues.get(i)) {
                minValue = yValues.get(i);
            }
        }
        // The range is max minus min: max 12 and min -4 give 16. The appended max, mid
        // and min follow the parsed data_y values, so the first four entries stay as parsed. With
        // yValues empty, the starting sentinels are what gets appended.
        valueRange = maxvalue-minValue;
        this.minValue = minValue;
        yValues.add(maxvalue);
        yValues.add((maxvalue-minValue)/2+ minValue);
        yValues.add(minValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        if(dateModels.size()>0) {
            drawDateLabels(canvas);
            drawAxisLine(canvas);
            drawValueLabels(canvas);
            // The rebuild frame strokes no curves; the animator's next invalidate draws them.
            if (dataChanged) {
                getLine();
                buildRedPath();
                buildGrayPath();
                dataChanged=false;
            } else {
                //使用path 生成路径
                Path dst = new Path();
                dst.rLineTo(0, 0);
                float stop = grayPathMeasure.getLength(); //绘制的终点
                // With startWithMoveTo true this copies the whole contour into dst, and the
                // paint's dash effect hides the part not yet revealed. A zero-length path returns
                // false and nothing is drawn.
                boolean success = grayPathMeasure.getSegment(0, stop, dst, true);
                if (success) {
                    canvas.drawPath(dst, grayLinePaint);
                }
                Path dst2 = new Path();
                dst2.rLineTo(0, 0);
                float stop2 = redPathMeasure.getLength(); //绘制的终点
                boolean success2 = redPathMeasure.getSegment(0, stop2, dst2, true);
                if (success2) {
                    canvas.drawPath(dst2, redLinePaint);
                }
            }
        }
    }

    /**
     * Expects a JSON object with a comma-separated data_y string and a data_x string that holds an
     * array of objects with date_time and profit.
     */
    public void setData(String data){
        yValues.clear();
        profitValues.clear();
        redPoints.clear();
        dateModels.clear();
        grayPoints.clear();
        secondValues.clear();

        // The lists are cleared before parsing and again if parsing fails partway, so nothing half
        // loaded is drawn; dataChanged and the animation stay untouched. An empty data_x throws at
        // dateModels.get(0) and lands in the catch.
        try {
            JSONObject jsonObject = new JSONObject(data);
            String mydata_y = jsonObject.getString("data_y");
            // "%" is stripped before parsing, so "12.5%" becomes 12.5. An empty data_y fails in
            // Float.parseFloat and reaches the catch.
            String[] y = mydata_y.split(",");
            for (int i = 0; i < y.length; i++) {
                yValues.add(Float.parseFloat(y[i].replace("%","")));
            }
            JSONArray mydata_x = new JSONArray(jsonObject.getString("data_x"));
            for(int i=0;i<mydata_x.length();i++){
                JSONObject object =mydata_x.getJSONObject(i);
                FloatListKlineBottomDateModel bottomDateModel =new FloatListKlineBottomDateModel();
                // The first data_x entry is flagged. Each model is inserted at index 0, so this
                // one ends up last and draws right-aligned.
                if(i==0){
                    bottomDateModel.setDraw(true);
                }else{
                    bottomDateModel.setDraw(false);
                }
                bottomDateModel.setmDate(myUntils.reformatDate(object.getString("date_time"),"yyyymmdd","m月d日"));
                dateModels.add(0,bottomDateModel);
                profitValues.add(0,Float.parseFloat(object.getString("profit").replace("###","").replace("%","")));
                // The gray series is flat here: one 10 per data_x entry.
                secondValues.add(10f);
            }
            // The leading model copies the date of the last data_x entry and is flagged, so it
            // draws left-aligned. The leading 0 for profit and 10 for gray start both curves at a
            // fixed first point.
            FloatListKlineBottomDateModel bottomDateModel =new FloatListKlineBottomDateModel();
            bottomDateModel.setmDate(dateModels.get(0).getmDate());
            bottomDateModel.setDraw(true);
            dateModels.add(0,bottomDateModel);
            profitValues.add(0,0f);
            secondValues.add(0,10f);
            getPointValue();
            // The color depends on the sign of the last profitValues entry, which is the first
            // data_x profit.
            if(profitValues.get(profitValues.size()-1)>0){
                lineColor=Color.parseColor("#f06b68");
            }else if(profitValues.get(profitValues.size()-1)<0){
                lineColor=Color.parseColor("#46b888");
            }else{
                lineColor=Color.parseColor("#888888");
            }
            // dataChanged is set before invalidate so the next onDraw rebuilds the paths; starting
            // the animator also restarts the reveal.
            dataChanged =true;
            invalidate();
            animator.start();
        } catch (Exception e) {
            Log.e("myLine2","行数:660 数据转化失败");
            yValues.clear();
            profitValues.clear();
            dateModels.clear();
            secondValues.clear();
            invalidate();
        }
    }

    /**
     * Works like setData, but the label dates come from dateStart and dateEnd instead of
     * date_time, and the gray series is parsed from the profits in data2's data_x instead of being
     * a constant.
     */
    public void setData2(String data,String data2,String dateStart,String dateEnd){
        yValues.clear();
        profitValues.clear();
        redPoints.clear();
        dateModels.clear();
        grayPoints.clear();
        secondValues.clear();
        try {
            JSONObject jsonObject = new JSONObject(data);
            String mydata_y = jsonObject.getString("data_y");
            String[] y = mydata_y.split(",");
            for (int i = 0; i < y.length; i++) {
                yValues.add(Float.parseFloat(y[i].replace("%","")));
            }
            JSONArray mydata_x = new JSONArray(jsonObject.getString("data_x"));
            for(int i=0;i<mydata_x.length();i++){
                JSONObject object =mydata_x.getJSONObject(i);
                FloatListKlineBottomDateModel bottomDateModel =new FloatListKlineBottomDateModel();
                if(i==0){
                    bottomDateModel.setDraw(true);
                }else{
                    bottomDateModel.setDraw(false);
                }
                // The first and middle entries get dateStart and the last gets dateEnd; only the
                // flagged entries show after the reversal.
                if(i==0){
                    bottomDateModel.setmDate(dateStart);
                }else if(i==mydata_x.length()-1){
                    bottomDateModel.setmDate(dateEnd);
                }else{
                    bottomDateModel.setmDate(dateStart);
                }

                dateModels.add(0,bottomDateModel);
                profitValues.add(0,Float.parseFloat(object.getString("profit").replace("###","").replace("%","")));
            }

            JSONObject jsonObject2 = new JSONObject(data2);
            JSONArray data2_x = new JSONArray(jsonObject2.getString("data_x"));
            for(int i=0;i<data2_x.length();i++){
                JSONObject object =data2_x.getJSONObject(i);
                FloatListKlineBottomDateModel bottomDateModel =new FloatListKlineBottomDateModel();
                if(i==0){
                    bottomDateModel.setDraw(true);
                }else{
                    bottomDateModel.setDraw(false);
                }
                // Reversed like the red series. Its length may differ from profitValues, and
                // getLine spaces each series by its own count.
                secondValues.add(0,Float.parseFloat(object.getString("profit").replace("###","").replace("%","")));
            }

            FloatListKlineBottomDateModel bottomDateModel =new FloatListKlineBottomDateModel();
            bottomDateModel.setmDate(dateModels.get(0).getmDate());
            bottomDateModel.setDraw(true);
            dateModels.add(0,bottomDateModel);
            profitValues.add(0,0f);
            // Here the gray series starts at 0, where setData uses 10.
            secondValues.add(0,0f);
            getPointValue();
            if(profitValues.get(profitValues.size()-1)>0){
                lineColor=Color.parseColor("#f06b68");
            }else if(profitValues.get(profitValues.size()-1)<0){
                lineColor=Color.parseColor("#46b888");
            }else{
                lineColor=Color.parseColor("#888888");
            }
            dataChanged =true;
            invalidate();
            animator.start();
        } catch (Exception e) {
            Log.e("myLine2","行数:660 数据转化失败:"+e.getMessage());
            yValues.clear();
            profitValues.clear();
            dateModels.clear();
            secondValues.clear();
            invalidate();
        }
    }


    /**
     * Mutable pair of pixel coordinates; as an inner class each instance is tied to its chart.
     */
    class myLinePoint{
        private float x;

        private float y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    public myLine2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context is stored before initPaints, because initDimensions reads resources through it. Left
     * and right padding convert 0 dp and so are 0.
     */
    public myLine2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initialized =true;
        smoothness =(float)0.2;
        topPadding = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        bottomPadding = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        leftPadding = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());
        rightPadding = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());
        bottomOffset = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());

        redPathMeasure = new PathMeasure();
        grayPathMeasure = new PathMeasure();
        redPath = new Path();
        redFillPath = new Path();
        grayPath = new Path();
        grayFillPath = new Path();
        dateModels = new ArrayList<>();
        yValues = new ArrayList<>();
        profitValues = new ArrayList<>();
        secondValues = new ArrayList<>();
        redPoints = new ArrayList<>();
        grayPoints = new ArrayList<>();
        initPaints();
        // Runs from 1 to 0 so the hidden share of each curve shrinks over time.
        animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedFraction = (float) animation.getAnimatedValue();
                // The dash pattern is one path-length on and one off, offset by length·fraction.
                // With length 600 and fraction 0.25, the first 450 px are visible; at fraction 1
                // nothing shows.
                lineDashEffect=new DashPathEffect(new float[]{ redPathLength, redPathLength },redPathLength *animatedFraction);
                gridDashEffect=new DashPathEffect(new float[]{ grayPathLength, grayPathLength },grayPathLength *animatedFraction);
                redLinePaint.setPathEffect(lineDashEffect);
                grayLinePaint.setPathEffect(gridDashEffect);
                // Each tick requests a redraw, and those redraws are what draw the curves after a
                // rebuild.
                myLine2.this.invalidate();
            }
        });
        animator.setInterpolator(new LinearInterpolator());// 匀速
        animator.setDuration(animDuration);
        animator.setRepeatCount(0);
    }
}
