/*
 * Draws a candlestick price chart with three smoothed moving-average curves and animated marker
 * icons on an Android View. setData parses a comma-separated date string, a comma-separated
 * axis-price string and a JSON array of rows. It then calls getPointValue to fix the price band,
 * which calls setDataPoint to turn every row into screen coordinates and Bézier paths, and finally
 * invalidates and starts the animator. onDraw only reads the prepared lists and paths, so
 * klineModels, trendFlags, the three MA value lists and myklineModeleds must each hold one entry
 * per JSON row at the same index. Coordinates use the measured size at the time setData runs, and
 * each animator frame updates the marker scales and triggers a redraw.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.norlemex.illdvm.baijiacaifu.R;
import com.norlemex.illdvm.baijiacaifu.model.FloatListKlineBottomDateModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * k线图
 */

public class myKLine1 extends View {

    private Context context;
    int textSize;
    int priceTextSize;
    int largeTextSize;
    int backgroundColor;
    int gridColor;
    int dateTextColor;
    int priceTextColor;
    int redColor;
    int lightRedColor;
    int coralColor;
    int brightRedColor;
    int greenColor;
    int lineWidth;
    int thickLineWidth;
    int candleLineWidth;
    /**
     * Half the candle body width in pixels (7dp); bodies span the candle's x plus and minus this
     * value.
     */
    int candleHalfWidth;
    Paint backgroundPaint;
    Paint dateTextPaint;
    Paint gridPaint;
    Paint priceTextPaint;
    Paint redLinePaint;
    Paint greenLinePaint;
    Paint redBodyStrokePaint;
    Paint greenBodyPaint;
    Paint whitePaint;
    Paint buyAlphaPaint;
    Paint sellAlphaPaint;
    Paint maPaint1;
    Paint maPaint2;
    Paint maPaint3;
    private boolean initialized;

    /**
     * Screen coordinates for each candle, one per klineModels entry, appended by setDataPoint and
     * read by drawCandles and drawTradeMarkers.
     */
    private List<myKlineModeled> myklineModeleds;

    /**
     * Latest animator value. It is 0 before any animation, runs from 2.5 down to 1 and stays at 1
     * afterwards; onDraw and drawTradeMarkers compare it with 2.1 and 1.3 to decide when markers
     * appear.
     */
    private float animValue = 0;

    /**
     * 外容器 padding
     */
    float topPadding;
    float bottomPadding;
    float leftPadding;
    float rightPadding;
    float extraPadding;

    boolean enabled;

    /**
     * 日期文字高度
     */
    float labelHeight;


    /**
     * x轴日期
     */
    List<FloatListKlineBottomDateModel> dateLabels;
    private String text;

    /**
     * k线动画时长设置
     */
    int animDuration;

    /**
     * 坐标系y轴方向的画线条数
     */
    int gridCount;

    /**
     * y轴刻度值
     */
    List<Float> axisValues;
    /**
     * k线数据
     */
    private List<myKlineModel> klineModels;
    /**
     * 价格最小值及价格区间
     */
    private float minPrice, priceRange;

    /*****************************MA点*****************************************************/
    private List<Float> series1Values;
    private List<Float> series2Values;
    private List<Float> series3Values;
    private List<myLinePoint> series1Points;
    private List<myLinePoint> series2Points;
    private List<myLinePoint> series3Points;
    /**
     * Fraction of the span between neighbouring points used to offset each Bézier control point in
     * buildCurvePaths; at 0 the control points fall on the segment ends and the curve becomes
     * straight segments.
     */
    private float smoothFactor = 0.2f;
    Path linePath1 = new Path();
    private Path fillPath1 = new Path();
    Path linePath2 = new Path();
    private Path fillPath2 = new Path();
    Path linePath3 = new Path();
    private Path fillPath3 = new Path();
    /****************************************************************************************/
    /**
     * 涨跌标记：1为红，0为绿
     */
    private List<Integer> trendFlags;

    /**
     * Created once in the constructor and restarted by every setData call; each frame stores its
     * value in animValue and invalidates.
     */
    ValueAnimator animator;
    /**
     * Horizontal inset (24dp) kept free at each side of the candle area; setDataPoint subtracts it
     * twice from the width and adds it to every x, and the first date label is shifted right by
     * it.
     */
    private int leftOffset;

    public myKLine1(Context context) {
        this(context, null);
    }

    public myKLine1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public myKLine1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initialized = true;

        this.enabled = true;
        this.text = "";
        this.labelHeight = 0;
        this.animDuration = 1800;
        this.gridCount = 5;
        /**
         * 坐标系顶部，底部，左右距离
         */
        this.topPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        this.bottomPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        this.leftPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());
        this.rightPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());
        this.extraPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        this.dateLabels = new ArrayList<>();
        this.axisValues = new ArrayList<>();
        this.klineModels = new ArrayList<>();
        this.myklineModeleds = new ArrayList<>();
        this.trendFlags = new ArrayList<>();
        this.series1Values = new ArrayList<>();
        this.series2Values = new ArrayList<>();
        this.series3Values = new ArrayList<>();
        this.series1Points = new ArrayList<>();
        this.series2Points = new ArrayList<>();
        this.series3Points = new ArrayList<>();
        // Both marker icons are loaded once here; scaleBitmap makes a scaled copy of one of them
        // each time a marker is drawn.
        this.buyBitmap = ((BitmapDrawable) this.context.getResources().getDrawable(R.mipmap.img_increase_kline_buy)).getBitmap();
        this.sellBitmap = ((BitmapDrawable) this.context.getResources().getDrawable(R.mipmap.img_increase_kline_sell)).getBitmap();
        // Starting scales: buyScale keeps 1.3 until the animator value first enters the 1.8 to 2.1
        // window, and sellScale until it drops to 1.3.
        buyScale = sellScale = 1.3f;
        buyAlpha = sellAlpha = 1;
        initViews();
        // Runs from 2.5 down to 1 over animDuration. Linearly over 1800 ms the value reaches 2.1
        // after (2.5 − 2.1) / 1.5 × 1800 = 480 ms, when markers start drawing, and 1.3 after 1440
        // ms, when the last-candle marker appears.
        animator = ValueAnimator.ofFloat(2.5f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animValue = (float) animation.getAnimatedValue();
                // Between 2.1 and 1.8, buyScale shrinks from 1.3 to 1.0 (value minus 0.8). At 1.3
                // and below, sellScale follows the value itself from 1.3 to 1.0. Outside these
                // windows each scale keeps the last value it was given.
                if (animValue >= 1.8 && animValue <= 2.1) {
                    buyScale = (float) animation.getAnimatedValue() - 0.8f;
                } else if (animValue <= 1.3f) {
                    sellScale = (float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        // Linear timing is what makes the 480 ms and 1440 ms points above hold; another
        // interpolator would shift when the markers show.
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(animDuration);
        animator.setRepeatCount(0);
    }

    /**
     * Builds every Paint once. initDimens must run first because the paints copy colors, text
     * sizes and stroke widths from the fields it sets.
     */
    private void initViews() {

        initDimens();
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridColor);
        dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dateTextPaint.setColor(dateTextColor);
        dateTextPaint.setTextSize(textSize);

        priceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        priceTextPaint.setColor(priceTextColor);
        priceTextPaint.setTextSize(priceTextSize);
        redLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        redLinePaint.setColor(Color.parseColor("#ff5151"));
        redLinePaint.setStrokeWidth(candleLineWidth);
        greenLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenLinePaint.setColor(Color.parseColor("#00d07e"));
        greenLinePaint.setStrokeWidth(candleLineWidth);
        // Candles with trend flag 1 use this STROKE paint, so their bodies are outlined; flag 0
        // candles use greenBodyPaint with FILL_AND_STROKE, so their bodies are solid.
        redBodyStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redBodyStrokePaint.setColor(Color.parseColor("#ff5151"));
        redBodyStrokePaint.setStrokeWidth(candleLineWidth);
        redBodyStrokePaint.setStyle(Paint.Style.STROKE);
        greenBodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenBodyPaint.setColor(Color.parseColor("#00d07e"));
        greenBodyPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        greenBodyPaint.setStrokeWidth(candleLineWidth);
        /*
          图形内的白色
         */
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(Color.parseColor("#ffffff"));
        whitePaint.setStrokeWidth(0);
        whitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        /*
          买卖点时的图标
         */
        buyAlphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buyAlphaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        buyAlphaPaint.setAlpha(buyAlpha);
        sellAlphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sellAlphaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        sellAlphaPaint.setAlpha(sellAlpha);
        /*
          ma
         */
        maPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        maPaint1.setColor(Color.parseColor("#ffe431"));
        maPaint1.setStyle(Paint.Style.STROKE);
        maPaint1.setStrokeWidth(lineWidth);
        maPaint1.setStrokeJoin(Paint.Join.ROUND);
        maPaint1.setStrokeCap(Paint.Cap.ROUND);
        maPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        maPaint2.setColor(Color.parseColor("#31ccff"));
        maPaint2.setStyle(Paint.Style.STROKE);
        maPaint2.setStrokeWidth(lineWidth);
        maPaint2.setStrokeJoin(Paint.Join.ROUND);
        maPaint2.setStrokeCap(Paint.Cap.ROUND);
        maPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        maPaint3.setColor(Color.parseColor("#f64be4"));
        maPaint3.setStyle(Paint.Style.STROKE);
        maPaint3.setStrokeWidth(lineWidth);
        maPaint3.setStrokeJoin(Paint.Join.ROUND);
        maPaint3.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Converts sp and dp sizes to pixels with the current display metrics and casts to int, so
     * fractions are dropped; for example 7dp at density 2.625 is 18.375 and is stored as 18.
     */
    private void initDimens() {
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());
        priceTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());
        largeTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, context.getResources().getDisplayMetrics());
        backgroundColor = Color.parseColor("#ffffff");
        gridColor = Color.parseColor("#f0f0f0");
        dateTextColor = Color.parseColor("#999999");
        priceTextColor = Color.parseColor("#999999");
        redColor = Color.parseColor("#ed4541");
        lightRedColor = Color.parseColor("#FDEBEB");
        coralColor = Color.parseColor("#f06b68");
        brightRedColor = Color.parseColor("#ff5151");
        greenColor = Color.parseColor("#00d07e");
        lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        thickLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        candleLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        candleHalfWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
        leftOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
    }

    /**
     * Paints back to front: background and grid always. When setData has supplied at least one
     * date label, it then paints axis labels, MA curves, candles over the curves, and marker icons
     * on top once the animator value has fallen to 2.1.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawGrid(canvas);
        if (dateLabels.size() > 0) {
            drawDateLabels(canvas);
            drawPriceLabels(canvas);
            drawPaths(canvas);
            drawCandles(canvas);
            if (animValue <= 2.1) {
                drawTradeMarkers(canvas);
            }
        }
    }

    /**
     * For each marked candle other than the last, draws the buy icon centred under the low point,
     * 7dp below. The last candle instead gets the sell icon centred above its high point, 7dp
     * clear, and only once the animator value is 1.3 or less. The loop bound comes from
     * myklineModeleds while the flag comes from klineModels, so both must hold one entry per row.
     */
    private void drawTradeMarkers(Canvas canvas) {
        for (int i = 0; i < myklineModeleds.size(); i++) {
            if (klineModels.get(i).marked) {
                if (i != klineModels.size() - 1) {
                    // A new scaled bitmap is made from the current scale on every frame, which is
                    // how the icon size follows the animation.
                    Bitmap bitmap = scaleBitmap(buyBitmap, buyScale);
                    buyAlphaPaint.setAlpha(255);
                    canvas.drawBitmap(bitmap, myklineModeleds.get(i).x3 - bitmap.getWidth() / 2, myklineModeleds.get(i).y3 + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics()), buyAlphaPaint);
                } else if (animValue <= 1.3f) {
                    Bitmap bitmap = scaleBitmap(sellBitmap, sellScale);
                    sellAlphaPaint.setAlpha(255);
                    canvas.drawBitmap(bitmap, myklineModeleds.get(i).x1 - bitmap.getWidth() / 2, myklineModeleds.get(i).y1 - bitmap.getHeight() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics()), sellAlphaPaint);
                }
            }
        }
    }

    private Bitmap buyBitmap, sellBitmap;
    private float buyScale, sellScale;
    /**
     * Returns the bitmap scaled by the same factor on both axes, e.g. a 40×40 icon at scale 1.3
     * comes back as 52×52; null input gives null. It makes a mutable ARGB_8888 copy, scales that,
     * and recycles the copy unless createBitmap returned that same object.
     */
    private Bitmap scaleBitmap(Bitmap origin, float scale) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        Bitmap newBM = origin.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap newBM_Temp = Bitmap.createBitmap(newBM, 0, 0, width, height, matrix, false);
        if (newBM_Temp.equals(newBM)) {
            return newBM_Temp;
        }
        newBM.recycle();
        return newBM_Temp;
    }

    private int buyAlpha, sellAlpha;


    private void drawBackground(Canvas canvas) {
        RectF rectF = new RectF();
        rectF.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(rectF, backgroundPaint);
    }

    /**
     * Draws gridCount horizontal lines evenly spaced from topPadding down to height minus
     * bottomPadding. Example: height 500 with 60 px paddings leaves 380; with 5 lines the gap is
     * 95, giving lines at 60, 155, 250, 345 and 440. drawPriceLabels labels these lines, and
     * setDataPoint maps maxPrice to the top line and minPrice to the bottom one.
     */
    private void drawGrid(Canvas canvas) {
        float tempHeight = (float) getHeight() - topPadding - bottomPadding;
        float verticalSpace = tempHeight / (gridCount - 1);
        float startX = leftPadding;
        float endX = getWidth() - rightPadding;
        float startY, endY;

        for (int i = 0; i < gridCount; i++) {
            startY = verticalSpace * i + topPadding;
            endY = startY;
            canvas.drawLine(startX, startY, endX, endY, gridPaint);
        }

    }

    /**
     * Splits the width into one column per date label, independent of the candle count. The last
     * label is right-aligned with a 10dp gap, the first starts at leftOffset plus 3dp, and every
     * other one is centred in its column. A label is drawn only when its draw flag is set, which
     * setData sets on each label.
     */
    private void drawDateLabels(Canvas canvas) {
        Rect rect;
        // Column width; e.g. 1000 px and 5 labels give 200, so label 2 is centred at 2 × 200 + 100
        // = 500.
        float lineWidth = (getWidth() - leftPadding - rightPadding) / (float) (dateLabels.size());

        for (int i = 0; i < dateLabels.size(); i++) {
            rect = new Rect();
            dateTextPaint.getTextBounds(dateLabels.get(i).getmDate(), 0, dateLabels.get(i).getmDate().length(), rect);
            Paint.FontMetricsInt fontMetrics = dateTextPaint.getFontMetricsInt();
            // Vertical trace: with height 500, bottomPadding 60, font bottom 8 and top −30, dx is
            // 432, dy becomes (432 − 30) / 2 + 30 = 231, and the text baseline is 231 × 2 + 15 =
            // 477.
            float baseline = (getHeight() - bottomPadding);
            float dx = baseline - fontMetrics.bottom;
            float dy = fontMetrics.top;
            dy = (dx + dy) / 2 - dy;
            if (dateLabels.get(i).isDraw()) {
                if (i == dateLabels.size() - 1) {
                    canvas.drawText(dateLabels.get(i).getmDate(), getWidth() - rect.width() - rightPadding - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()), dy * 2 + bottomPadding / 4, dateTextPaint);
                } else {
                    if (i == 0) {
                        canvas.drawText(dateLabels.get(i).getmDate(), leftPadding + leftOffset + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()), dy * 2 + bottomPadding / 4, dateTextPaint);
                    } else {
                        canvas.drawText(dateLabels.get(i).getmDate(), i * lineWidth + (lineWidth / 2) - rect.width() / 2 + leftPadding, dy * 2 + bottomPadding / 4, dateTextPaint);
                    }
                }
                labelHeight = rect.height();
            }
        }

    }

    /**
     * Labels the grid lines from top to bottom with axisValues 0 to gridCount − 1, left-aligned at
     * leftPadding and 5 px above each line; negative values are skipped. axisValues needs at least
     * gridCount entries, which holds once prices has two or more values, because getPointValue
     * appends three more.
     */
    private void drawPriceLabels(Canvas canvas) {

        float lineHeight = (getHeight() - topPadding - bottomPadding) / (gridCount - 1);
        for (int i = 0; i < gridCount; i++) {
            if (axisValues.get(i) >= 0) {
                Rect rect = new Rect();
                String s = String.valueOf(axisValues.get(i));
                priceTextPaint.getTextBounds(s, 0, s.length(), rect);
                canvas.drawText(s, leftPadding, i * lineHeight + topPadding - 5, priceTextPaint);
            }
        }
    }

    /**
     * Strokes the three MA curves prepared by buildCurvePaths; a path with no segments draws
     * nothing.
     */
    private void drawPaths(Canvas canvas) {
        canvas.drawPath(linePath1, maPaint1);
        canvas.drawPath(linePath2, maPaint2);
        canvas.drawPath(linePath3, maPaint3);
    }

    /**
     * trendFlags picks the style for each candle. For flag 1 the wick is drawn in two pieces, high
     * to close and open to low, so it stops at the outlined body running from close at the top to
     * open at the bottom. For flag 0 one line runs from high to low under a filled body from open
     * to close.
     */
    private void drawCandles(Canvas canvas) {
        for (int i = 0; i < myklineModeleds.size(); i++) {
            float x1 = myklineModeleds.get(i).getX1();
            float y1 = myklineModeleds.get(i).getY1();
            float x2 = myklineModeleds.get(i).getX3();
            float y2 = myklineModeleds.get(i).getY3();
            if (trendFlags.get(i) == 1) {
                //red
                canvas.drawLine(x1, y1, x1, myklineModeleds.get(i).y4, redLinePaint);
                canvas.drawLine(x1, myklineModeleds.get(i).y2, x1, y2, redLinePaint);
                RectF rectF = new RectF();
                rectF.left = (myklineModeleds.get(i).x4 - candleHalfWidth);
                rectF.top = myklineModeleds.get(i).y4;
                rectF.right = (myklineModeleds.get(i).x4 + candleHalfWidth);
                rectF.bottom = myklineModeleds.get(i).y2;
                canvas.drawRect(rectF, redBodyStrokePaint);
            } else {
                //green
                canvas.drawLine(x1, y1, x2, y2, greenLinePaint);
                RectF rectF = new RectF();
                rectF.left = (myklineModeleds.get(i).x2 - candleHalfWidth);
                rectF.top = myklineModeleds.get(i).y2;
                rectF.right = (myklineModeleds.get(i).x2 + candleHalfWidth);
                rectF.bottom = myklineModeleds.get(i).y4;
                canvas.drawRect(rectF, greenBodyPaint);
            }
        }
    }

    /**
     * 获取原始数据
     * @param dates 时间
     * @param prices 价格
     * @param klineJson K线数据（JSON）
     */

    public void setData(String nData, String dates, String prices, String klineJson) {
        /**
         * 每次重新设置时，先清空所有数据及画图
         */
        axisValues.clear();
        // Every list is emptied first because setDataPoint and getPointValue only append; without
        // this a second call would stack new rows onto the old ones.
        dateLabels.clear();
        klineModels.clear();
        myklineModeleds.clear();
        trendFlags.clear();
        series1Values.clear();
        series2Values.clear();
        series3Values.clear();
        series1Points.clear();
        series2Points.clear();
        series3Points.clear();
        // Marker scales return to their starting values so each new animation begins like the
        // first.
        buyScale = sellScale = 1.3f;
        buyAlpha = sellAlpha = 1;
        //组装x轴
        FloatListKlineBottomDateModel floatListBottomDateModel;
        // Each comma-separated date becomes one x-axis label with its draw flag set.
        String[] chartDate2 = dates.split(",");
        for (int i = 0; i < chartDate2.length; i++) {
            floatListBottomDateModel = new FloatListKlineBottomDateModel();
            floatListBottomDateModel.setmDate(chartDate2[i]);
            floatListBottomDateModel.setDraw(true);

            //将数据加入到所有数据集合中
            dateLabels.add(floatListBottomDateModel);
        }
        //组装y轴
        String[] chartPrice2 = prices.split(",");
        for (int i = 0; i < chartPrice2.length; i++) {
            // Each value is inserted at the front, so the last value of prices ends up at index 0,
            // the top grid line.
            axisValues.add(0, Float.parseFloat(chartPrice2[i]));
        }
        //组装交易信息
        try {
            // Each row is an array read by position: 1 open, 2 close, 3 high, 4 low, 5 marker flag
            // (any string other than "0" marks the row), 6 to 8 the three MA values; index 0 is
            // not read. A JSONException stops parsing at that row and keeps the earlier rows,
            // while a NumberFormatException from Float.parseFloat is not caught here and reaches
            // the caller.
            JSONArray jsonArray = new JSONArray(klineJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                myKlineModel klineModel = new myKlineModel();
                klineModel.setHigh(Float.parseFloat(jsonArray.getJSONArray(i).getString(3)));
                klineModel.setOpen(Float.parseFloat(jsonArray.getJSONArray(i).getString(1)));
                klineModel.setClose(Float.parseFloat(jsonArray.getJSONArray(i).getString(2)));
                klineModel.setLow(Float.parseFloat(jsonArray.getJSONArray(i).getString(4)));
                klineModel.setMarked(!"0".equals(jsonArray.getJSONArray(i).getString(5)));
                // The MA values are read before any list grows, so a short row adds nothing.
                float ma1 = Float.parseFloat(jsonArray.getJSONArray(i).getString(6));
                float ma2 = Float.parseFloat(jsonArray.getJSONArray(i).getString(7));
                float ma3 = Float.parseFloat(jsonArray.getJSONArray(i).getString(8));
                klineModels.add(klineModel);
                // The status becomes the trend flag: 0 when open is above close and 1 when open is
                // below close. When open equals close, the open is compared with the previous
                // row's close: higher gives 1, lower gives 0, equal repeats the previous flag, and
                // the first row defaults to 1. Example: previous close 10.2 and open equal to
                // close at 10.5 gives 1.
                int status;
                if (Float.parseFloat(jsonArray.getJSONArray(i).getString(1)) > Float.parseFloat(jsonArray.getJSONArray(i).getString(2))) {
                    status = 0;
                } else if (Float.parseFloat(jsonArray.getJSONArray(i).getString(1)) < Float.parseFloat(jsonArray.getJSONArray(i).getString(2))) {
                    status = 1;
                } else {
                    if (i > 0) {
                        if (Float.parseFloat(jsonArray.getJSONArray(i).getString(1)) > Float.parseFloat(jsonArray.getJSONArray(i - 1).getString(2))) {
                            status = 1;
                        } else if (Float.parseFloat(jsonArray.getJSONArray(i).getString(1)) < Float.parseFloat(jsonArray.getJSONArray(i - 1).getString(2))) {
                            status = 0;
                        } else {
                            status = trendFlags.get(trendFlags.size() - 1);
                        }
                    } else {
                        status = 1;
                    }
                }
                // trendFlags and the three MA lists grow in the same iteration as klineModels, so
                // index i refers to the same row in all of them.
                trendFlags.add(status);
                series1Values.add(ma1);
                series2Values.add(ma2);
                series3Values.add(ma3);
            }
        } catch (JSONException e) {
            Log.e("myKLine1", "行数:" + 970 + " 转化错误：" + e.getMessage());
        }
        //之后，再获取最大值和最小值
        getPointValue();
        //开始画线
        invalidate();
        // Restarts the animation from 2.5; markers stay hidden until its value falls to 2.1.
        animator.start();
    }

    /**
     * Maps every kline row and MA value to screen space and appends the results, without clearing
     * first; setData empties the lists beforehand. It reads the measured size, so before
     * measurement every height and width is worked out from 0.
     */
    public void setDataPoint() {
        //得到总高度
        float tempHeight = (float) getMeasuredHeight() - topPadding - bottomPadding;
        // Slot width per candle after removing leftOffset on both sides. Example: measured width
        // 1000, no side padding, leftOffset 72 and 10 rows give (1000 − 144) / 10 = 85.6, so
        // candle 0 is centred at 42.8 + 72 = 114.8.
        float tempWidth = (getMeasuredWidth() - leftPadding - rightPadding - leftOffset * 2) / (float) (klineModels.size());
        /**
         * 对k线及ma线的数据进行转化
         */
        for (int i = 0; i < klineModels.size(); i++) {
            float x1 = i * tempWidth + tempWidth / 2 + leftOffset;
            // Price to y: minPrice lands on the bottom grid line and minPrice + priceRange on the
            // top one. Example: tempHeight 400, topPadding 60, minPrice 10, priceRange 4: price 12
            // gives 400 − 100 × 2 + 60 = 260, 14 gives 60 and 10 gives 460.
            float highY = tempHeight - tempHeight / priceRange * (klineModels.get(i).getHigh() - minPrice) + topPadding;
            float openY = tempHeight - tempHeight / priceRange * (klineModels.get(i).getOpen() - minPrice) + topPadding;
            float lowY = tempHeight - tempHeight / priceRange * (klineModels.get(i).getLow() - minPrice) + topPadding;
            float closeY = tempHeight - tempHeight / priceRange * (klineModels.get(i).getClose() - minPrice) + topPadding;
            myKlineModeled myKlineModeled = new myKlineModeled();
            myKlineModeled.setX1(x1);
            myKlineModeled.setY1(highY);
            myKlineModeled.setX2(x1);
            myKlineModeled.setY2(openY);
            myKlineModeled.setX3(x1);
            myKlineModeled.setY3(lowY);
            myKlineModeled.setX4(x1);
            myKlineModeled.setY4(closeY);
            myklineModeleds.add(myKlineModeled);
            // An MA value of zero or below gets no point, so a series whose early values are 0
            // starts further right, and the point lists can be shorter than klineModels.
            if (series1Values.get(i) > 0) {
                float y1 = tempHeight - tempHeight / priceRange * (series1Values.get(i) - minPrice) + topPadding;
                myLinePoint myLinePoint = new myLinePoint();
                myLinePoint.setX(x1);
                myLinePoint.setY(y1);
                series1Points.add(myLinePoint);
            }
            if (series2Values.get(i) > 0) {
                float y1 = tempHeight - tempHeight / priceRange * (series2Values.get(i) - minPrice) + topPadding;
                myLinePoint myLinePoint = new myLinePoint();
                myLinePoint.setX(x1);
                myLinePoint.setY(y1);
                series2Points.add(myLinePoint);
            }
            if (series3Values.get(i) > 0) {
                float y1 = tempHeight - tempHeight / priceRange * (series3Values.get(i) - minPrice) + topPadding;
                myLinePoint myLinePoint = new myLinePoint();
                myLinePoint.setX(x1);
                myLinePoint.setY(y1);
                series3Points.add(myLinePoint);
            }
        }
        // Each point list becomes a smooth curve; a list with zero or one point gives a path with
        // no visible segment.
        buildCurvePaths(linePath1, fillPath1, series1Points);
        buildCurvePaths(linePath2, fillPath2, series2Points);
        buildCurvePaths(linePath3, fillPath3, series3Points);
    }

    /**
     * Builds a cubic Bézier through the points in order, with a Catmull-Rom style tangent scaled
     * by smoothFactor, plus a fillPath of straight lines through the same control points and ends.
     * Both paths are reset first, so repeated calls replace the curves. A sliding window of
     * prevPrev, prev, curr and next carries over between iterations, and only the first pass reads
     * curr from the list.
     */
    private Path buildCurvePaths(Path linePath, Path fillPath, List<myLinePoint> points) {
        linePath.reset();
        fillPath.reset();

        int n = points.size();
        float prevX = Float.NaN;
        float prevY = Float.NaN;
        float prevPrevX = Float.NaN;
        float prevPrevY = Float.NaN;

        float currX = Float.NaN;
        float currY = Float.NaN;
        float nextX;
        float nextY;

        for (int i = 0; i < n; i++) {
            if (Float.isNaN(currX)) {
                myLinePoint currPointf = points.get(i);
                currX = currPointf.getX();
                currY = currPointf.getY();
            }

            if (Float.isNaN(prevX)) {
                if (i > 0) {
                    myLinePoint prevPoint = points.get(i - 1);
                    prevX = prevPoint.getX();
                    prevY = prevPoint.getY();
                } else {
                    // At the first point there is no predecessor, so prev and prevPrev repeat the
                    // point itself; at the last point next repeats it too, which shortens the
                    // tangent at both ends.
                    prevX = currX;
                    prevY = currY;
                }
            }

            if (Float.isNaN(prevPrevX)) {
                if (i > 1) {
                    myLinePoint prevPrevPoint = points.get(i - 2);
                    prevPrevX = prevPrevPoint.getX();
                    prevPrevY = prevPrevPoint.getY();
                } else {
                    prevPrevX = prevX;
                    prevPrevY = prevY;
                }
            }

            if (i < n - 1) {
                myLinePoint nextf = points.get(i + 1);
                nextX = nextf.getX();
                nextY = nextf.getY();
            } else {
                nextX = currX;
                nextY = currY;
            }

            if (i == 0) {
                linePath.moveTo(currX, currY);
                fillPath.moveTo(currX, currY);
            } else {
                // Example: points at x 0, 10 and 20 on one level. For i = 1, prevPrev = prev = 0,
                // curr = 10 and next = 20, so control1X = 0 + 10 × 0.2 = 2 and control2X = 10 − 20
                // × 0.2 = 6, and the segment from 0 to 10 passes its control points at x 2 and 6.
                float control1X = prevX + (currX - prevPrevX) * smoothFactor;
                float control1Y = prevY + (currY - prevPrevY) * smoothFactor;
                float control2X = currX - (nextX - prevX) * smoothFactor;
                float control2Y = currY - (nextY - prevY) * smoothFactor;

                linePath.cubicTo(control1X, control1Y, control2X, control2Y, currX, currY);
                fillPath.lineTo(control1X, control1Y);
                fillPath.lineTo(control2X, control2Y);
                fillPath.lineTo(currX, currY);
            }

            // Shifts the window one point forward; curr takes next, which is why the NaN checks
            // above only fire on the first pass.
            prevPrevX = prevX;
            prevPrevY = prevY;
            prevX = currX;
            prevY = currY;
            currX = nextX;
            currY = nextY;
        }
        return linePath;
    }

    /**
     * Takes max and min from the axis values parsed from prices, not from the candle highs and
     * lows. Candles outside that band are drawn beyond the grid.
     */
    public void getPointValue() {
        float maxPrice = -99999;
        float minPrice = 999999;
        for (int i = 0; i < axisValues.size(); i++) {
            // A value equal to the current max also passes this negated test; either way maxPrice
            // ends as the largest parsed value.
            if (!(maxPrice > axisValues.get(i))) {
                maxPrice = axisValues.get(i);
            }
            if (minPrice > axisValues.get(i)) {
                minPrice = axisValues.get(i);
            }
        }
        // This is max - min. Example: 10 to 14 gives 4.
        priceRange = (maxPrice - minPrice);
        this.minPrice = minPrice;
        // Appends max, midpoint and min after the parsed values. Example: 14, 12, 10. They reach a
        // grid label only when prices held fewer than gridCount values.
        axisValues.add(maxPrice);
        axisValues.add((maxPrice - minPrice) / 2f + minPrice);
        axisValues.add(minPrice);
        // setDataPoint uses the minPrice and priceRange stored just above, so they must be set
        // before this call.
        setDataPoint();
    }

    /**
     * Screen coordinates of one candle: (x1,y1) high, (x2,y2) open, (x3,y3) low and (x4,y4) close,
     * all sharing the candle's centre x. drawCandles and drawTradeMarkers read some fields
     * directly as well as through the getters.
     */
    class myKlineModeled {
        private float x1;
        private float y1;
        private float x2;
        private float y2;
        private float x3;
        private float y3;
        private float x4;
        private float y4;

        public myKlineModeled() {
        }

        public float getX1() {
            return x1;
        }

        public float getY1() {
            return y1;
        }

        public float getX3() {
            return x3;
        }

        public float getY3() {
            return y3;
        }

        public void setX4(float x4) {
            this.x4 = x4;
        }

        public void setY4(float y4) {
            this.y4 = y4;
        }

        public void setX1(float x1) {
            this.x1 = x1;
        }

        public void setY1(float y1) {
            this.y1 = y1;
        }

        public void setX3(float x3) {
            this.x3 = x3;
        }

        public void setY3(float y3) {
            this.y3 = y3;
        }

        public void setX2(float x2) {
            this.x2 = x2;
        }

        public void setY2(float y2) {
            this.y2 = y2;
        }
    }

    /**
     * Prices of one JSON row plus marked, which tells drawTradeMarkers to draw an icon for that
     * candle; the outer class reads marked directly because it has no getter.
     */
    class myKlineModel {
        float high;
        float open;
        float low;
        float close;
        private boolean marked;

        public myKlineModel() {
        }

        public float getClose() {
            return close;
        }

        public float getHigh() {
            return high;
        }

        public float getLow() {
            return low;
        }

        public float getOpen() {
            return open;
        }

        public void setClose(float close) {
            this.close = close;
        }

        public void setHigh(float high) {
            this.high = high;
        }

        public void setLow(float low) {
            this.low = low;
        }

        public void setOpen(float open) {
            this.open = open;
        }

        public void setMarked(boolean marked) {
            this.marked = marked;
        }
    }

    /**
     * One screen point of an MA curve, produced by setDataPoint and consumed by buildCurvePaths.
     */
    class myLinePoint {
        private float x;
        private float y;

        public myLinePoint() {
        }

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
}
