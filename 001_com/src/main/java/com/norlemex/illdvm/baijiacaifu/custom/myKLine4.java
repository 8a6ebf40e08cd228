/*
 * Draws an animated candlestick chart as an Android View, with three smoothed moving-average
 * curves and buy/sell bitmap markers. setData parses comma lists and a JSON array into parallel
 * per-candle lists. getPointValue derives the price scale from the axis labels, setDataPoint maps
 * prices to pixel coordinates, and buildCurve turns the moving-average points into Bezier paths
 * measured with PathMeasure. Three ValueAnimators then drive onDraw: the count of visible candles,
 * the marker scale, and a dash phase that reveals the curves. The mapping reads the measured size,
 * so setData has to run after layout.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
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
 * Keeps per-candle lists indexed by candle position. klineModels, klineShapes, trendFlags and the
 * three MA value lists get one entry per JSON row, while an MA point list gets an entry only for a
 * positive MA value. setData clears all of them before refilling, which keeps the indices aligned.
 */
public class myKLine4 extends View {

    /**
     * Pixel paddings converted from dp in the constructor; top and bottom bound the band where the
     * grid and the prices are drawn.
     */
    float topPadding;
    float bottomPadding;
    float leftPadding;
    float rightPadding;
    float tickOffset;
    /**
     * Length of each smoothed MA path, set by buildCurve and used by the dash animator as both the
     * dash interval and the phase scale.
     */
    float ma5Length;
    float ma10Length;
    float ma20Length;
    PathMeasure ma5Measure;
    PathMeasure ma10Measure;
    PathMeasure ma20Measure;
    PathEffect ma5Effect;
    PathEffect ma10Effect;
    PathEffect ma20Effect;
    int largeTextSize;
    int dateTextSize;
    int valueTextSize;
    int backgroundColor;
    int gridColor;
    int limitRed;
    private int horizontalPadding;
    int lightRed;
    /**
     * Number of horizontal grid lines and value labels; it must stay at least 2 because the row
     * spacing divides by gridCount - 1.
     */
    int gridCount = 5;
    int dateTextColor;
    int valueTextColor;
    int lineStrokeWidth;
    Paint backgroundPaint, gridPaint;
    Paint datePaint;
    Paint valuePaint;
    List<FloatListKlineBottomDateModel> dateLabels;
    List<Float> valueLabels;
    private List<myKlineModel> klineModels;
    private List<myKlineModeled> klineShapes;
    /**
     * Holds 1 for a hollow red rising candle and 0 for a filled green falling one, one entry per
     * candle.
     */
    private List<Integer> trendFlags;
    private List<Float> ma5Values;
    private List<Float> ma10Values;
    private List<Float> ma20Values;
    private List<myLinePoint> ma5Points;
    private List<myLinePoint> ma10Points;
    private List<myLinePoint> ma20Points;
    Path ma5Path;
    Path ma10Path;
    Path ma20Path;
    /**
     * Span and lowest value of the axis labels, set by getPointValue and used by setDataPoint to
     * turn a price into a y coordinate.
     */
    float priceRange;
    float minPrice;
    /**
     * Advances visibleCount from 0 to the candle count over barDuration ms, so the candles appear
     * from left to right.
     */
    ValueAnimator barAnimator;
    int barDuration = 1800;
    /**
     * Runs scaleFactor from 3.5 down to 1 over scaleDuration ms; drawBuySellIcons uses thresholds
     * on it to show and size the markers.
     */
    ValueAnimator scaleAnimator;
    int scaleDuration = 3000;
    /**
     * Runs dashFraction from 1 to 0 and rebuilds the MA dash effects on each frame.
     */
    ValueAnimator dashAnimator;
    int barStrokeWidth;
    int candleHalfWidth;
    Paint redLinePaint, greenLinePaint;
    Paint redStrokePaint, greenFillPaint, whitePaint;
    int redColor;
    int greenColor;
    int fallBackgroundRed;
    float dashFraction = 0;
    float dateTextHeight = 0;
    /**
     * Number of candles drawCandles paints, counted from the left; drawMaLines also uses it to
     * decide when each curve starts.
     */
    private int visibleCount = 0;
    int shadowWidth;
    /**
     * Fraction of the neighbour-to-neighbour span used to place Bezier control points in
     * buildCurve; 0 would give straight segments.
     */
    private float curveSmoothness;
    private Path ma5FillPath;
    private Path ma10FillPath;
    private Path ma20FillPath;
    Paint ma5Paint;
    Paint ma10Paint;
    Paint ma20Paint;
    private Context context;

    Paint buyIconPaint;
    Paint sellIconPaint;
    private Bitmap buyIconBitmap;
    private Bitmap sellIconBitmap;
    /**
     * Stays 0 until scaleAnimator runs, and ends at 1 when the animation finishes.
     */
    private float scaleFactor = 0f;
    private float buyIconScale;
    private float sellIconScale;
    private int buyIconAlpha;
    private int sellIconAlpha;
    private String highlightedDates = "";

    public myKLine4(Context context) {
        this(context, null);
    }

    public myKLine4(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets up empty lists and paths and loads the two marker bitmaps; the drawables must be bitmap
     * resources for the BitmapDrawable cast to succeed. The context field is assigned first
     * because initPaints and initDimensions read it.
     */
    public myKLine4(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        ma5Measure = new PathMeasure();
        ma10Measure = new PathMeasure();
        ma20Measure = new PathMeasure();

        // Converting from dp makes the paddings follow screen density; left and right are 0, so
        // the grid spans the full width.
        topPadding = (float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        bottomPadding = (float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        leftPadding = (float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());
        rightPadding = (float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());
        tickOffset = (float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());

        dateLabels = new ArrayList<>();
        valueLabels = new ArrayList<>();
        klineModels = new ArrayList<>();
        klineShapes = new ArrayList<>();
        trendFlags = new ArrayList<>();

        ma5Values = new ArrayList<>();
        ma10Values = new ArrayList<>();
        ma20Values = new ArrayList<>();

        ma5Points = new ArrayList<>();
        ma10Points = new ArrayList<>();
        ma20Points = new ArrayList<>();

        curveSmoothness = 0.2f;

        ma5Path = new Path();
        ma5FillPath = new Path();
        ma10Path = new Path();
        ma10FillPath = new Path();
        ma20Path = new Path();
        ma20FillPath = new Path();

        buyIconBitmap = ((BitmapDrawable) this.context.getResources().getDrawable(R.mipmap.img_increase_kline_buy)).getBitmap();
        sellIconBitmap = ((BitmapDrawable) this.context.getResources().getDrawable(R.mipmap.img_increase_kline_sell)).getBitmap();
        // Starting marker values; setData overwrites them before each animation.
        buyIconScale = 1.3f;
        sellIconScale = 1.3f;
        buyIconAlpha = 1;
        sellIconAlpha = 1;

        initPaints();
    }

    /**
     * Fills the whole view with the background colour so the chart has an opaque base on every
     * frame.
     */
    private void drawBackground(Canvas canvas) {
        RectF backgroundRect = new RectF();
        backgroundRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(backgroundRect, backgroundPaint);
    }

    /**
     * Puts a buy marker under the low of every flagged candle except the last, and a sell marker
     * above the high of the last candle when that candle is flagged. It loops over klineShapes but
     * reads klineModels; setDataPoint fills both to the same size. With linear timing from 3.5 to
     * 1 over 3000 ms, scaleFactor falls below 1.8 after about 2040 ms, when the 1800 ms bar
     * animation has already ended.
     */
    private void drawBuySellIcons(Canvas canvas) {
        if (scaleFactor < 1.8f) {
            for (int i = 0; i < klineShapes.size(); i++) {
                if (klineModels.get(i).draw) {
                    if (i != klineModels.size() - 1) {
                        //画购买图标
                        Bitmap buyIconBitmapScaled = scaleBitmap(buyIconBitmap, buyIconScale);
                        buyIconPaint.setAlpha(255);
                        // Centres the scaled bitmap on the candle x and puts its top edge 10 px
                        // below the end of the low wick.
                        canvas.drawBitmap(buyIconBitmapScaled,
                                klineShapes.get(i).lowX - buyIconBitmapScaled.getWidth() / 2,
                                klineShapes.get(i).lowY + 10,
                                buyIconPaint);
                    } else {
                        //画卖出图标
                        if (scaleFactor <= 1.3f) {
                            // The sell marker waits until scaleFactor is at most 1.3, about 2640
                            // ms into the scale animation, so it shows after the buy markers.
                            Bitmap sellIconBitmapScaled = scaleBitmap(sellIconBitmap, sellIconScale);
                            sellIconPaint.setAlpha(255);
                            // The bitmap's bottom edge sits 10 px above the end of the high wick.
                            canvas.drawBitmap(sellIconBitmapScaled,
                                    klineShapes.get(i).highX - sellIconBitmapScaled.getWidth() / 2,
                                    klineShapes.get(i).highY - sellIconBitmapScaled.getHeight() - 10,
                                    sellIconPaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a new bitmap scaled by ratio on both axes, or null for a null source. The source is
     * first copied to a mutable ARGB_8888 bitmap. That copy is recycled unless createBitmap
     * returned the same object, and the source itself is never recycled. Example: a 40x40 icon
     * with ratio 1.3 gives a 52x52 result. Each call allocates, and drawBuySellIcons calls it once
     * per marker per frame.
     */
    private Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(ratio, ratio);
        Bitmap newBM = origin.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap bm = Bitmap.createBitmap(newBM, 0, 0, width, height, matrix, false);
        if (bm.equals(newBM)) {
            return bm;
        }
        newBM.recycle();
        return bm;
    }

    /**
     * Splits the usable width into one column per date. The first label is left-aligned after
     * horizontalPadding, the last is right-aligned 10 dp from the right edge, and every other
     * label is centred in its column. Example: a width of 400 with 5 dates gives 80 px columns, so
     * label 2 is centred on x = 200.
     */
    private void drawDateLabels(Canvas canvas) {
        float colWidth = (getWidth() - leftPadding - rightPadding) / dateLabels.size();
        float bottomY = getHeight() - bottomPadding;
        for (int i = 0; i < dateLabels.size(); i++) {
            Rect dateBounds = new Rect();
            datePaint.getTextBounds(dateLabels.get(i).getmDate(), 0, dateLabels.get(i).getmDate().length(), dateBounds);
            Paint.FontMetricsInt dateFontMetrics = datePaint.getFontMetricsInt();
            float dateBaseline = bottomY - dateFontMetrics.bottom;
            // Together with the doubling in drawText, the baseline works out to bottomY - top -
            // bottom + bottomPadding / 4. Example: bottomY 280, top -11, bottom 3 and
            // bottomPadding 20 give 280 + 11 - 3 + 5 = 293, inside the bottom padding below the
            // lowest grid line.
            float textY = (dateBaseline + dateFontMetrics.top) / 2 - dateFontMetrics.top;
            if (dateLabels.get(i).isDraw()) {

                if (i == dateLabels.size() - 1) {
                    canvas.drawText(
                            dateLabels.get(i).getmDate(),
                            getWidth()
                                    - dateBounds.width()
                                    - rightPadding
                                    - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()),
                            textY * 2 + bottomPadding / 4,
                            datePaint);
                } else if (i == 0) {
                    canvas.drawText(
                            dateLabels.get(i).getmDate(),
                            leftPadding + horizontalPadding,
                            textY * 2 + bottomPadding / 4,
                            datePaint);
                } else {
                    canvas.drawText(
                            dateLabels.get(i).getmDate(),
                            i * colWidth + colWidth / 2 - dateBounds.width() / 2 + leftPadding,
                            textY * 2 + bottomPadding / 4,
                            datePaint);
                }
                // Stores the height of the most recently drawn label.
                dateTextHeight = dateBounds.height();
            }
        }
    }

    /**
     * Draws the first visibleCount candles. A rising candle (trend 1) gets a white body with a red
     * outline from close (top) to open (bottom), and its wick is drawn in two pieces above and
     * below the body so no line crosses the hollow inside. A falling candle (trend 0) gets one
     * green wick from high to low under a filled green body, which covers the wick where they
     * overlap.
     */
    private void drawCandles(Canvas canvas) {
        for (int i = 0; i < visibleCount; i++) {
            float highX = klineShapes.get(i).getHighX();
            float highY = klineShapes.get(i).getHighY();
            float lowX = klineShapes.get(i).getLowX();
            float lowY = klineShapes.get(i).getLowY();
            if (trendFlags.get(i) == 1) {
                float closeY = klineShapes.get(i).closeY;
                canvas.drawLine(highX, highY, highX, closeY, redLinePaint);
                canvas.drawLine(highX, klineShapes.get(i).openY, highX, lowY, redLinePaint);
                RectF bodyRect = new RectF();
                // The body is 2 * candleHalfWidth (14 dp) wide and centred on the candle x.
                bodyRect.left = klineShapes.get(i).closeX - candleHalfWidth;
                bodyRect.top = klineShapes.get(i).closeY;
                bodyRect.right = klineShapes.get(i).closeX + candleHalfWidth;
                bodyRect.bottom = klineShapes.get(i).openY;
                // The white fill is drawn before the red stroke so the outline stays on top.
                canvas.drawRect(bodyRect, whitePaint);
                canvas.drawRect(bodyRect, redStrokePaint);
            } else {
                canvas.drawLine(highX, highY, lowX, lowY, greenLinePaint);
                RectF bodyRect = new RectF();
                bodyRect.left = klineShapes.get(i).openX - candleHalfWidth;
                // For trend 0 the open is at or above the close in price, so openY is the smaller
                // screen y and serves as the top.
                bodyRect.top = klineShapes.get(i).openY;
                bodyRect.right = klineShapes.get(i).openX + candleHalfWidth;
                bodyRect.bottom = klineShapes.get(i).closeY;
                canvas.drawRect(bodyRect, greenFillPaint);
            }
        }
    }

    /**
     * Draws valueLabels entries 0 to gridCount - 1, left-aligned and 5 px above their grid lines,
     * with index 0 on the top line. setData stores the parsed values in reverse order, so the last
     * number in valueList appears at the top. The list must hold at least gridCount entries,
     * counting the three that getPointValue appends.
     */
    private void drawValueLabels(Canvas canvas) {
        float rowHeight = (getHeight() - topPadding - bottomPadding) / (gridCount - 1);
        for (int i = 0; i < gridCount; i++) {
            Rect valueBounds = new Rect();
            String value = String.valueOf(valueLabels.get(i));
            valuePaint.getTextBounds(value, 0, value.length(), valueBounds);
            canvas.drawText(value, leftPadding, i * rowHeight + topPadding - 5, valuePaint);
        }
    }

    /**
     * Each curve is drawn only once visibleCount exceeds the number of candles that have no point
     * on it. Example: with 30 candles and 11 MA20 points, MA20 shows from visibleCount 20 on. Each
     * frame copies the whole measured path with getSegment; the gradual reveal comes from the
     * DashPathEffect that dashAnimator sets on each paint.
     */
    private void drawMaLines(Canvas canvas) {
        Path ma5DrawPath;
        Path ma10DrawPath;
        Path ma20DrawPath;

        //ma5
        if (ma5Points.size() > 0) {
            if (visibleCount > klineModels.size() - ma5Points.size()) {
                ma5DrawPath = new Path();
                ma5DrawPath.rLineTo(0, 0);
                // stop is the full measured length, so the copied segment covers the entire curve.
                float stop = ma5Measure.getLength();
                boolean segment = ma5Measure.getSegment(0, stop, ma5DrawPath, true);
                if (segment) {
                    canvas.drawPath(ma5DrawPath, ma5Paint);
                }
            }
        }

        //ma10
        if (ma10Points.size() > 0) {
            if (visibleCount > klineModels.size() - ma10Points.size()) {
                ma10DrawPath = new Path();
                ma10DrawPath.rLineTo(0, 0);
                float stop = ma10Measure.getLength();
                boolean segment = ma10Measure.getSegment(0, stop, ma10DrawPath, true);
                if (segment) {
                    canvas.drawPath(ma10DrawPath, ma10Paint);
                }
            }
        }

        //ma20
        if (ma20Points.size() > 0) {
            if (visibleCount > klineModels.size() - ma20Points.size()) {
                ma20DrawPath = new Path();
                ma20DrawPath.rLineTo(0, 0);
                float stop = ma20Measure.getLength();
                boolean segment = ma20Measure.getSegment(0, stop, ma20DrawPath, true);
                if (segment) {
                    canvas.drawPath(ma20DrawPath, ma20Paint);
                }
            }
        }
    }

    /**
     * Spaces gridCount lines evenly from topPadding down to height - bottomPadding. Example:
     * height 300 with 20 px paddings gives a spacing of 65 and lines at y = 20, 85, 150, 215 and
     * 280.
     */
    private void drawGrid(Canvas canvas) {
        float gridSpacing = (getHeight() - topPadding - bottomPadding) / (gridCount - 1);
        float startX = leftPadding;
        float endX = getWidth() - rightPadding;
        for (int i = 0; i < gridCount; i++) {
            canvas.drawLine(startX, i * gridSpacing + topPadding, endX, i * gridSpacing + topPadding, gridPaint);
        }
    }

    /**
     * initDimensions runs first because the paints below read the colours, text sizes and stroke
     * widths it sets; without that order those fields would still be 0.
     */
    private void initPaints() {
        initDimensions();
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridColor);

        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setColor(dateTextColor);
        datePaint.setTextSize(dateTextSize);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(valueTextColor);
        valuePaint.setTextSize(valueTextSize);

        // Wicks for both trends use barStrokeWidth, which is 2 dp.
        redLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redLinePaint.setColor(Color.parseColor("#ff5151"));
        redLinePaint.setStrokeWidth(barStrokeWidth);

        greenLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenLinePaint.setColor(Color.parseColor("#00d07e"));
        greenLinePaint.setStrokeWidth(barStrokeWidth);

        redStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redStrokePaint.setColor(Color.parseColor("#ff5151"));
        redStrokePaint.setStrokeWidth(barStrokeWidth);
        redStrokePaint.setStyle(Paint.Style.STROKE);

        greenFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenFillPaint.setColor(Color.parseColor("#00d07e"));
        // FILL_AND_STROKE extends the filled body by half the stroke width on each side.
        greenFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        greenFillPaint.setStrokeWidth(barStrokeWidth);

        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(Color.parseColor("#ffffff"));
        // A stroke width of 0 draws a hairline, so the white fill does not spill past the red
        // outline.
        whitePaint.setStrokeWidth(0);
        whitePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        buyIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buyIconPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        buyIconPaint.setAlpha(buyIconAlpha);

        sellIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sellIconPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        sellIconPaint.setAlpha(sellIconAlpha);

        // The MA paints only stroke, with round joins and caps; dashAnimator replaces their
        // PathEffect on every frame.
        ma5Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ma5Paint.setColor(Color.parseColor("#ffe431"));
        ma5Paint.setStyle(Paint.Style.STROKE);
        ma5Paint.setStrokeWidth(lineStrokeWidth);
        ma5Paint.setStrokeJoin(Paint.Join.ROUND);
        ma5Paint.setStrokeCap(Paint.Cap.ROUND);

        ma10Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ma10Paint.setColor(Color.parseColor("#31ccff"));
        ma10Paint.setStyle(Paint.Style.STROKE);
        ma10Paint.setStrokeWidth(lineStrokeWidth);
        ma10Paint.setStrokeJoin(Paint.Join.ROUND);
        ma10Paint.setStrokeCap(Paint.Cap.ROUND);

        ma20Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ma20Paint.setColor(Color.parseColor("#f64be4"));
        ma20Paint.setStyle(Paint.Style.STROKE);
        ma20Paint.setStrokeWidth(lineStrokeWidth);
        ma20Paint.setStrokeJoin(Paint.Join.ROUND);
        ma20Paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Text sizes use sp so they follow the user's font scale, and the other sizes use dp.
     */
    private void initDimensions() {
        dateTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());
        valueTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());
        largeTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, context.getResources().getDisplayMetrics());
        backgroundColor = Color.parseColor("#ffffff");
        gridColor = Color.parseColor("#f0f0f0");
        dateTextColor = Color.parseColor("#999999");
        valueTextColor = Color.parseColor("#999999");
        limitRed = Color.parseColor("#ed4541");
        fallBackgroundRed = Color.parseColor("#FDEBEB");
        lightRed = Color.parseColor("#f06b68");
        redColor = Color.parseColor("#ff5151");
        greenColor = Color.parseColor("#00d07e");
        lineStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        shadowWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        barStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        // Gives 14 dp wide bodies. Example: a 44 px column at density 1 leaves 30 px between
        // neighbouring bodies.
        candleHalfWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
        // Insets the candle area on both sides and offsets the first date label from the left
        // edge.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
    }

    /**
     * Screen coordinates of one candle, filled by setDataPoint. The four x values hold the same
     * candle centre, and only the y values differ per price.
     */
    class myKlineModeled {
        private float highX;
        private float highY;
        private float openX;
        private float openY;
        private float lowX;
        private float lowY;
        private float closeX;
        private float closeY;

        public myKlineModeled() {
        }

        public float getHighX() {
            return highX;
        }

        public float getHighY() {
            return highY;
        }

        public float getLowX() {
            return lowX;
        }

        public float getLowY() {
            return lowY;
        }

        public void setCloseX(float closeX) {
            this.closeX = closeX;
        }

        public void setCloseY(float closeY) {
            this.closeY = closeY;
        }

        public void setHighX(float highX) {
            this.highX = highX;
        }

        public void setHighY(float highY) {
            this.highY = highY;
        }

        public void setLowX(float lowX) {
            this.lowX = lowX;
        }

        public void setLowY(float lowY) {
            this.lowY = lowY;
        }

        public void setOpenX(float openX) {
            this.openX = openX;
        }

        public void setOpenY(float openY) {
            this.openY = openY;
        }
    }

    /**
     * Prices of one candle parsed from a JSON row. draw comes from column 5, and drawBuySellIcons
     * reads it directly to decide whether this candle gets a marker.
     */
    class myKlineModel {
        float high;
        float open;
        float low;
        float close;
        private boolean draw;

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

        public void setDraw(boolean draw) {
            this.draw = draw;
        }
    }

    /**
     * One pixel position on an MA curve, used as input to buildCurve.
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

    /**
     * Rebuilds basePath as a chain of cubic Bezier curves through sourcePoints in order, with
     * control points taken from the neighbouring points. fillPath gets straight lines through the
     * same control and end points. For maCycle 5, 10 or 20 it also stores a PathMeasure and a
     * length for drawMaLines and the dash animator; any other value builds the paths only. An
     * empty list leaves both paths empty and the stored length at 0.
     */
    private Path buildCurve(Path basePath, Path fillPath, List<myLinePoint> sourcePoints, int maCycle) {
        basePath.reset();
        fillPath.reset();
        int size = sourcePoints.size();
        // x0/y0 is the current point, x1/y1 the previous one, x2/y2 the one before that, and x3/y3
        // the next. NaN marks an unfilled slot, which only happens on the first pass because the
        // shift at the end of the loop fills every slot.
        float x0 = Float.NaN;
        float y0 = Float.NaN;
        float x1 = Float.NaN;
        float y1 = Float.NaN;
        float x2 = Float.NaN;
        float y2 = Float.NaN;
        for (int i = 0; i < size; i++) {
            if (Float.isNaN(x0)) {
                myLinePoint p = sourcePoints.get(i);
                x0 = p.getX();
                y0 = p.getY();
            }
            if (Float.isNaN(x1)) {
                if (i > 0) {
                    myLinePoint p = sourcePoints.get(i - 1);
                    x1 = p.getX();
                    y1 = p.getY();
                } else {
                    // At the start the missing neighbours repeat the first point, so the first
                    // curve's outgoing control point depends on that point alone.
                    x1 = x0;
                    y1 = y0;
                }
            }
            if (Float.isNaN(x2)) {
                if (i > 1) {
                    myLinePoint p = sourcePoints.get(i - 2);
                    x2 = p.getX();
                    y2 = p.getY();
                } else {
                    x2 = x1;
                    y2 = y1;
                }
            }
            float x3;
            float y3;
            if (i < size - 1) {
                myLinePoint p = sourcePoints.get(i + 1);
                x3 = p.getX();
                y3 = p.getY();
            } else {
                // The last point uses itself as its next neighbour, so its incoming control point
                // is pulled only toward the previous point.
                x3 = x0;
                y3 = y0;
            }
            if (i == 0) {
                basePath.moveTo(x0, y0);
                fillPath.moveTo(x0, y0);
            } else {
                // 控制点由前后相邻的点推算，得到平滑的三次贝塞尔曲线
                float c1x = x1 + (x0 - x2) * curveSmoothness;
                float c1y = y1 + (y0 - y2) * curveSmoothness;
                float c2x = x0 - (x3 - x1) * curveSmoothness;
                float c2y = y0 - (y3 - y1) * curveSmoothness;
                // Example with curveSmoothness 0.2 and points (0,100), (10,80), (20,90): at i = 1
                // the previous slots both hold (0,100), so c1 = (0 + 10 * 0.2, 100 - 20 * 0.2) =
                // (2, 96) and c2 = (10 - 20 * 0.2, 80 + 10 * 0.2) = (6, 82).
                basePath.cubicTo(c1x, c1y, c2x, c2y, x0, y0);
                // The fill path follows the control polygon with straight segments instead of the
                // curve.
                fillPath.lineTo(c1x, c1y);
                fillPath.lineTo(c2x, c2y);
                fillPath.lineTo(x0, y0);
            }
            // Slides the window one point forward, so on the next pass x0 holds the next point and
            // the NaN checks are skipped.
            x2 = x1;
            y2 = y1;
            x1 = x0;
            y1 = y0;
            x0 = x3;
            y0 = y3;
        }
        // The measure is taken after the path is complete, so its length covers the whole curve.
        if (maCycle == 5) {
            ma5Measure = new PathMeasure(basePath, false);
            ma5Length = ma5Measure.getLength();
        } else if (maCycle == 10) {
            ma10Measure = new PathMeasure(basePath, false);
            ma10Length = ma10Measure.getLength();
        } else if (maCycle == 20) {
            ma20Measure = new PathMeasure(basePath, false);
            ma20Length = ma20Measure.getLength();
        }
        return basePath;
    }

    /**
     * Finds the max and min over the axis values, stores their span and minimum, appends max,
     * midpoint and min to valueLabels, and then maps every point with setDataPoint. setData calls
     * it once after clearing the lists; another call without clearing would append three more
     * labels and a second set of shapes and points.
     */
    public void getPointValue() {
        // Starting bounds: the first label below 999999 becomes min, and the first label at or
        // above -99999 becomes max.
        float min = 999999;
        float max = -99999;

        for (int i = 0; i < valueLabels.size(); i++) {
            // The negated test also takes a value equal to max, which leaves the result unchanged.
            if (!(max > valueLabels.get(i))) {
                max = valueLabels.get(i);
            }

            if (min > valueLabels.get(i)) {
                min = valueLabels.get(i);
            }
        }
        // This is max - min, and minPrice is the value mapped to the
        // bottom grid line. Inputs 10, 12 and 14 give priceRange 4 and minPrice 10. If all values
        // are equal, priceRange is 0, and the y mapping in setDataPoint divides by it.
        priceRange = max - min;
        minPrice = min;
        // These go after the parsed labels; drawValueLabels reads only the first gridCount
        // entries.
        valueLabels.add(max);
        valueLabels.add((max - min) / 2 + min);
        valueLabels.add(min);
        setDataPoint();
    }

    /**
     * Background and grid are painted on every frame, and the data layers only once setData has
     * filled dateLabels. The MA curves go under the candles and the markers go on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawGrid(canvas);
        if (dateLabels.size() > 0) {
            drawDateLabels(canvas);
            drawValueLabels(canvas);
            drawMaLines(canvas);
            drawCandles(canvas);
            drawBuySellIcons(canvas);
        }
    }

    /**
     * Replaces all chart data and restarts the animations. dateList and valueList are
     * comma-separated. klineJson is an array of rows where index 1 is open, 2 close, 3 high, 4
     * low, 5 a marker flag ("0" means no marker) and 6 to 8 MA5, MA10 and MA20; index 0 is not
     * read. Values go through Float.parseFloat, so a non-numeric entry throws
     * NumberFormatException out of this method.
     */
    public void setData(String date, String dateList, String valueList, String klineJson) {
        // Every list is cleared first so the indices line up again; setDataPoint refills the shape
        // and point lists through getPointValue.
        valueLabels.clear();
        dateLabels.clear();
        klineModels.clear();
        klineShapes.clear();
        trendFlags.clear();
        ma5Values.clear();
        ma10Values.clear();
        ma20Values.clear();
        ma5Points.clear();
        ma10Points.clear();
        ma20Points.clear();

        // A date found in highlightedDates starts the markers at scale 1 and full alpha; any other
        // date starts them at 1.3 and alpha 1.
        if (!highlightedDates.contains(date)) {
            buyIconScale = 1.3f;
            sellIconScale = 1.3f;
            buyIconAlpha = 1;
            sellIconAlpha = 1;
        } else {
            buyIconScale = 1f;
            sellIconScale = 1f;
            buyIconAlpha = 255;
            sellIconAlpha = 255;
        }

        String[] dateParts = dateList.split(",");
        for (int i = 0; i < dateParts.length; i++) {
            FloatListKlineBottomDateModel dateLabel = new FloatListKlineBottomDateModel();
            dateLabel.setmDate(dateParts[i]);
            // Every date is flagged for drawing, so drawDateLabels shows all of them.
            dateLabel.setDraw(true);

            dateLabels.add(dateLabel);
        }

        String[] valueParts = valueList.split(",");
        for (int i = 0; i < valueParts.length; i++) {
            // Inserting at index 0 reverses the order: "10,12,14" becomes [14, 12, 10].
            valueLabels.add(0, Float.parseFloat(valueParts[i]));
        }

        try {
            JSONArray jSONArray = new JSONArray(klineJson);
            for (int i = 0; i < jSONArray.length(); i++) {
                myKlineModel klineModel = new myKlineModel();
                klineModel.setHigh(Float.parseFloat(jSONArray.getJSONArray(i).getString(3)));
                klineModel.setOpen(Float.parseFloat(jSONArray.getJSONArray(i).getString(1)));
                klineModel.setClose(Float.parseFloat(jSONArray.getJSONArray(i).getString(2)));
                klineModel.setLow(Float.parseFloat(jSONArray.getJSONArray(i).getString(4)));
                // Any value other than the string "0", including "1" or an empty string, turns the
                // marker on.
                boolean draw = "0".equals(jSONArray.getJSONArray(i).getString(5)) ? false : true;
                klineModel.setDraw(draw);
                klineModels.add(klineModel);

                // Trend rules, in order: open above close is falling (0) and open below close is
                // rising (1). A flat candle compares its open with the previous close; if those
                // are also equal it repeats the previous trend, and a flat first candle counts as
                // rising. Example: open 10 and close 10 after a previous close of 9.5 gives 1.
                int trend;
                if (Float.parseFloat(jSONArray.getJSONArray(i).getString(1)) > Float.parseFloat(jSONArray.getJSONArray(i).getString(2))) {
                    trend = 0; // 下降
                } else if (Float.parseFloat(jSONArray.getJSONArray(i).getString(1)) < Float.parseFloat(jSONArray.getJSONArray(i).getString(2))) {
                    trend = 1; // 上升
                } else if (i > 0 && Float.parseFloat(jSONArray.getJSONArray(i).getString(1)) > Float.parseFloat(jSONArray.getJSONArray(i - 1).getString(2))) {
                    trend = 1; // 平盘，开盘价高于前一天收盘价
                } else if (i > 0 && Float.parseFloat(jSONArray.getJSONArray(i).getString(1)) < Float.parseFloat(jSONArray.getJSONArray(i - 1).getString(2))) {
                    trend = 0; // 平盘，开盘价低于前一天收盘价
                } else if (i > 0) {
                    trend = trendFlags.get(trendFlags.size() - 1); // 沿用上一天的趋势
                } else {
                    trend = 1;
                }
                trendFlags.add(trend);


                ma5Values.add(Float.parseFloat(jSONArray.getJSONArray(i).getString(6)));
                ma10Values.add(Float.parseFloat(jSONArray.getJSONArray(i).getString(7)));
                ma20Values.add(Float.parseFloat(jSONArray.getJSONArray(i).getString(8)));
            }
        } catch (JSONException e) {
            // On a JSON error the rows parsed so far stay in the lists, and the rest of the method
            // still runs on them.
            e.printStackTrace();
        }

        // getPointValue needs the parsed lists and the measured size; invalidate requests a frame
        // with the new data.
        getPointValue();
        invalidate();

        if (barAnimator != null) {
            // Cancelling the previous bar animation stops its listener from writing visibleCount
            // alongside the new one.
            barAnimator.cancel();
        }
        barAnimator = ValueAnimator.ofInt(0, klineModels.size());
        barAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                visibleCount = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        barAnimator.setInterpolator(new LinearInterpolator());
        barAnimator.setDuration(barDuration);
        barAnimator.setRepeatCount(0);
        barAnimator.start();

        // Example: after 1500 ms of the 3000 ms run, scaleFactor is 3.5 - 2.5 * 0.5 = 2.25, still
        // above 1.8, so no marker is drawn yet.
        scaleAnimator = ValueAnimator.ofFloat(3.5f, 1f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleFactor = (Float) animation.getAnimatedValue();
                // Between 1.8 and 1.4 the buy markers shrink from a scale of 1.4 to 1.0; at or
                // below 1.3 the sell marker shrinks from 1.3 to 1.0. Between 1.4 and 1.3 neither
                // scale changes.
                if (scaleFactor <= 1.8f && scaleFactor > 1.4) {
                    buyIconScale = (Float) animation.getAnimatedValue() - 0.4f;
                } else if (scaleFactor <= 1.3f) {
                    sellIconScale = (Float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.setDuration(scaleDuration);
        scaleAnimator.setRepeatCount(0);
        scaleAnimator.start();

        dashAnimator = ValueAnimator.ofFloat(1, 0);
        dashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dashFraction = (Float) animation.getAnimatedValue();
                // Interval and gap both equal the path length, and the phase decides how much of
                // the curve is visible. Example: length 400 at dashFraction 0.25 gives phase 100,
                // so the first 300 px are drawn; at 1 nothing shows, and at 0 the whole curve
                // shows.
                ma5Effect = new DashPathEffect(new float[]{ma5Length, ma5Length}, ma5Length * dashFraction);
                ma10Effect = new DashPathEffect(new float[]{ma10Length, ma10Length}, ma10Length * dashFraction);
                ma20Effect = new DashPathEffect(new float[]{ma20Length, ma20Length}, ma20Length * dashFraction);

                ma5Paint.setPathEffect(ma5Effect);
                ma10Paint.setPathEffect(ma10Effect);
                ma20Paint.setPathEffect(ma20Effect);
                invalidate();
            }
        });
        dashAnimator.setInterpolator(new LinearInterpolator());
        // Uses barDuration, so the curve reveal finishes together with the candles.
        dashAnimator.setDuration(barDuration);
        dashAnimator.setRepeatCount(0);
        dashAnimator.start();
    }

    /**
     * Maps each candle to pixels. x splits the width minus horizontalPadding on both sides into
     * equal columns and centres the candle in its column; y puts minPrice on the bottom grid line
     * and minPrice + priceRange on the top one. It appends to klineShapes and the point lists
     * without clearing them, and it reads the measured size, so it needs the view to be laid out.
     */
    public void setDataPoint() {
        float totalRange = getMeasuredHeight() - topPadding - bottomPadding;

        // Example at density 1: width 400 with 8 candles gives (400 - 48) / 8 = 44, so candle 0 is
        // at x = 22 + 24 = 46 and candle 7 at x = 354.
        float unitWidth = (getMeasuredWidth() - leftPadding - rightPadding - horizontalPadding * 2) / klineModels.size();
        for (int i = 0; i < klineModels.size(); i++) {
            float upX = ((float) i) * unitWidth + unitWidth / 2.0f + horizontalPadding;
            // Example: totalRange 260, topPadding 20, priceRange 4 and minPrice 10 put a price of
            // 12 at 260 - 65 * 2 + 20 = 150, 14 at 20 and 10 at 280.
            float highY = (totalRange - (totalRange / priceRange) * (klineModels.get(i).getHigh() - minPrice)) + topPadding;
            float openY = (totalRange - (totalRange / priceRange) * (klineModels.get(i).getOpen() - minPrice)) + topPadding;
            float lowY = (totalRange - (totalRange / priceRange) * (klineModels.get(i).getLow() - minPrice)) + topPadding;
            float closeY = (totalRange - (totalRange / priceRange) * (klineModels.get(i).getClose() - minPrice)) + topPadding;
            myKlineModeled shape = new myKlineModeled();
            shape.setHighX(upX);
            shape.setHighY(highY);
            shape.setOpenX(upX);
            shape.setOpenY(openY);
            shape.setLowX(upX);
            shape.setLowY(lowY);
            shape.setCloseX(upX);
            shape.setCloseY(closeY);
            klineShapes.add(shape);

            // A zero or negative MA value gets no point, so a series whose first entries are 0
            // starts at a later candle.
            if (ma5Values.get(i) > 0.0f) {
                float y_ma5 = (totalRange - (totalRange / priceRange) * (ma5Values.get(i) - minPrice)) + topPadding;
                myLinePoint linePoint = new myLinePoint();
                linePoint.setX(upX);
                linePoint.setY(y_ma5);
                ma5Points.add(linePoint);
            }

            if (ma10Values.get(i) > 0.0f) {
                float y_ma10 = (totalRange - (totalRange / priceRange) * (ma10Values.get(i) - minPrice)) + topPadding;
                myLinePoint linePoint = new myLinePoint();
                linePoint.setX(upX);
                linePoint.setY(y_ma10);
                ma10Points.add(linePoint);
            }

            if (ma20Values.get(i) > 0.0f) {
                float y_ma20 = (totalRange - (totalRange / priceRange) * (ma20Values.get(i) - minPrice)) + topPadding;
                myLinePoint linePoint = new myLinePoint();
                linePoint.setX(upX);
                linePoint.setY(y_ma20);
                ma20Points.add(linePoint);
            }

        }

        // The cycle numbers pick which PathMeasure and length buildCurve stores for each path.
        buildCurve(ma5Path, ma5FillPath, ma5Points, 5);
        buildCurve(ma10Path, ma10FillPath, ma10Points, 10);
        buildCurve(ma20Path, ma20FillPath, ma20Points, 20);
    }

}
