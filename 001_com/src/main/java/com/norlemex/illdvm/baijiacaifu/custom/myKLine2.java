/*
 * Draws a candlestick chart as a custom Android View. setData parses comma-separated dates and
 * price labels plus a JSON array of price rows. getPointValue then derives the price range from
 * the labels, and setDataPoint turns each row into pixel coordinates held in klinePoints. onDraw
 * paints the background and grid; once dates exist it also paints the date row, the price labels
 * and the first visibleCount candles, with buy or sell bitmaps on marked rows. A ValueAnimator
 * raises visibleCount from 0 the first time a key is loaded; onDraw does not recompute
 * coordinates, so setData must run after the view is measured.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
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

public class myKLine2 extends View {
    private Context context;
    ValueAnimator animator;
    /**
     * Duration in milliseconds of the candle reveal animation started by setData.
     */
    int animationDuration = 2000;
    boolean animationEnabled = true;
    private boolean initialized;
    /**
     * The four margins and padding are pixel values converted from dp in the constructor; the
     * grid, labels and candle mapping all use topMargin and bottomMargin.
     */
    float topMargin;
    float bottomMargin;
    float leftMargin;
    float rightMargin;
    float padding;
    float dateTextHeight = 0;
    /**
     * Number of horizontal grid lines; drawGrid and drawValueLabels divide by gridLineCount - 1,
     * so it must be at least 2.
     */
    int gridLineCount = 5;
    Paint bgPaint;
    Paint gridPaint;
    Paint datePaint;
    Paint valuePaint;
    int dateTextSize;
    int valueTextSize;
    int labelSize;
    int backgroundColor;
    int gridColor;
    int dateTextColor;
    int valueTextColor;
    int redColor;
    int lightRedColor;
    int coralColor;
    int redLineColor;
    int greenLineColor;
    int spacing;
    int spacingSecond;
    Paint redLinePaint;
    Paint greenLinePaint;
    Paint redBarPaint;
    Paint greenBarPaint;
    Paint whitePaint;
    List<FloatListKlineBottomDateModel> dateModels;
    /**
     * After setData this holds the parsed values in reverse order, followed by the max, midpoint
     * and min appended by getPointValue.
     */
    List<Float> valueLabels;
    /**
     * One parsed price row per JSON entry; kept index-aligned with klinePoints and riseFlags.
     */
    private List<myKlineModel> klineModels;


    /**
     * Pixel coordinates for each row of klineModels, built by setDataPoint.
     */
    private List<myKlineModeled> klinePoints;
    /**
     * 1 when a row's open is below its close (hollow red body), otherwise 0 (filled green body).
     */
    private List<Integer> riseFlags;
    private Bitmap buyBitmap;
    private Bitmap sellBitmap;
    private float buyBitmapScale;
    private float sellBitmapScale;
    private int buyAlpha;
    private int sellAlpha;

    private float sellScale = 0;
    int strokeWidth;
    int barHalfWidth;

    /**
     * How many candles drawCandles paints; the animator raises it, or setData sets it to the full
     * count.
     */
    private int visibleCount = 0;

    /**
     * Keys already loaded, each followed by a comma, e.g. "a,b,".
     */
    private String loadedKeys = "";
    private int horizontalPadding;
    Paint buyPaint;
    Paint sellPaint;

    /**
     * priceRange and minPrice map a price to a y coordinate in setDataPoint; both come from
     * valueLabels, not from the candle prices.
     */
    float priceRange;
    float minPrice;

    public myKLine2(Context context) {
        this(context, null);
    }

    public myKLine2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public myKLine2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialized = true;

        // applyDimension turns dp into pixels for the current density; at density 2.0, 20dp is
        // 40px.
        topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());
        rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());

        dateModels = new ArrayList<>();
        valueLabels = new ArrayList<>();
        klineModels = new ArrayList<>();
        klinePoints = new ArrayList<>();
        riseFlags = new ArrayList<>();


        // The casts require both mipmap resources to resolve to BitmapDrawable instances.
        buyBitmap = ((BitmapDrawable) this.context.getResources().getDrawable(R.mipmap.img_increase_kline_buy)).getBitmap();
        sellBitmap = ((BitmapDrawable) this.context.getResources().getDrawable(R.mipmap.img_increase_kline_sell)).getBitmap();
        buyBitmapScale = 1.5f;
        sellBitmapScale = 1.5f;
        buyAlpha = 1;
        sellAlpha = 1;

        // Must run last, since initPaints reads the density and the context set above.
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawGrid(canvas);
        // Dates, labels and candles are drawn only after setData has supplied at least one date.
        // drawValueLabels draws at most gridLineCount entries of valueLabels.
        if (dateModels.size() > 0) {
            drawDates(canvas);
            drawValueLabels(canvas);
            drawCandles(canvas);
        }
    }


    private void drawBackground(Canvas canvas) {
        RectF backgroundRect = new RectF();
        backgroundRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(backgroundRect, bgPaint);
    }

    private void drawGrid(Canvas canvas) {
        // Grid lines are evenly spaced from topMargin down to getHeight() - bottomMargin; with
        // height 400 and margins 40, lines fall at y = 40, 120, 200, 280, 360.
        float gridSpacingY = (getHeight() - topMargin - bottomMargin) / (gridLineCount - 1);
        float startX = leftMargin;
        float endX = getWidth() - rightMargin;

        for (int i = 0; i < gridLineCount; i++) {
            float startY = gridSpacingY * i;
            canvas.drawLine(startX, startY + topMargin, endX, startY + topMargin, gridPaint);
        }
    }

    private void drawDates(Canvas canvas) {
        // Each date gets an equal slot of the full width; only middle dates are centred in their
        // slot.
        float gridSpacingX = (getWidth() - leftMargin - rightMargin) / dateModels.size();
        float bottomY = getHeight() - bottomMargin;
        for (int i = 0; i < dateModels.size(); i++) {
            Rect textBounds = new Rect();
            datePaint.getTextBounds(dateModels.get(i).getmDate(), 0, dateModels.get(i).getmDate().length(), textBounds);
            Paint.FontMetricsInt fontMetricsInt = datePaint.getFontMetricsInt();
            // These steps reduce to y = bottomY - fm.bottom - fm.top + bottomMargin / 4; fm.top is
            // negative, so the text sits below the bottom grid line inside the bottom margin.
            float baseline = bottomY - fontMetricsInt.bottom;
            float baseline1 = baseline + fontMetricsInt.top;
            float baseline2 = (baseline1 / 2) - fontMetricsInt.top;
            if (dateModels.get(i).isDraw()) {
                // The last date is right-aligned with a 10dp inset and the first is left-aligned
                // after horizontalPadding, so neither edge label is clipped.
                if (i == dateModels.size() - 1) {
                    canvas.drawText(dateModels.get(i).getmDate(), getWidth() - textBounds.width() - rightMargin - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()), ((baseline2 * 2) + bottomMargin / 4), datePaint);
                } else if (i == 0) {
                    canvas.drawText(dateModels.get(i).getmDate(), leftMargin + horizontalPadding, ((baseline2 * 2) + bottomMargin / 4), datePaint);
                } else {
                    canvas.drawText(dateModels.get(i).getmDate(), (i * gridSpacingX + gridSpacingX / 2) - textBounds.width() / 2 + leftMargin, ((baseline2 * 2) + bottomMargin / 4), datePaint);
                }
                dateTextHeight = textBounds.height();
            }

        }
    }

    private void drawValueLabels(Canvas canvas) {
        float gridSpacingY = (getHeight() - topMargin - bottomMargin) / (gridLineCount - 1);
        // Label i is drawn just above grid line i; negative values and NaN fail the >= 0 test and
        // are skipped.
        for (int i = 0; i < gridLineCount && i < valueLabels.size(); i++) {
            if (!(valueLabels.get(i) >= 0)) {
                continue;
            }
            // Uses the same spacing as drawGrid, so each label aligns with its grid line.
            float baseline = (gridSpacingY * i) + topMargin;

            Rect rect = new Rect();
            String text = String.valueOf(valueLabels.get(i));
            valuePaint.getTextBounds(text, 0, text.length(), rect);
            canvas.drawText(text, leftMargin, baseline - 5, valuePaint);
        }
    }

    private void drawCandles(Canvas canvas) {
        // Reads klinePoints, riseFlags and klineModels at the same index, so visibleCount must not
        // exceed their sizes.
        for (int i = 0; i < visibleCount; i++) {
            float lineStartX = klinePoints.get(i).getStartX();
            float lineStartY = klinePoints.get(i).getStartY();
            float lineEndX = klinePoints.get(i).getEndX();
            float lineEndY = klinePoints.get(i).getEndY();
            int riseFlag = riseFlags.get(i);

            // The wick runs from the high point (start) to the low point (end).
            if (riseFlag == 1) {
                canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, redLinePaint);
                RectF barRect = new RectF();
                // Rising body runs from close (top) down to open; the white fill then the red
                // stroke make it hollow.
                barRect.left = klinePoints.get(i).barX - barHalfWidth;
                barRect.top = klinePoints.get(i).barTopY;
                barRect.right = klinePoints.get(i).barX + barHalfWidth;
                barRect.bottom = klinePoints.get(i).bodyBottomY;
                canvas.drawRect(barRect, whitePaint);
                canvas.drawRect(barRect, redBarPaint);
            } else {
                canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, greenLinePaint);
                RectF barRect = new RectF();
                // Falling body runs from open down to close, since open >= close gives openY <=
                // closeY; it is filled green.
                barRect.left = klinePoints.get(i).bodyX - barHalfWidth;
                barRect.top = klinePoints.get(i).bodyBottomY;
                barRect.right = klinePoints.get(i).bodyX + barHalfWidth;
                barRect.bottom = klinePoints.get(i).barTopY;
                canvas.drawRect(barRect, greenBarPaint);
            }

            if (klineModels.get(i).marked) {
                // A marked candle that is not the last one gets the buy bitmap centred 10px below
                // its low point; the last one gets the sell bitmap 10px above its high point.
                if (i != klineModels.size() - 1) {
                    Bitmap buyScaledBitmap = scaleBitmap(buyBitmap, 1f);
                    buyPaint.setAlpha(255);
                    canvas.drawBitmap(buyScaledBitmap, klinePoints.get(i).endX - buyScaledBitmap.getWidth() / 2, klinePoints.get(i).endY + 10, buyPaint);
                } else {
                    if (sellScale <= 1.5f) {
                        Bitmap sellScaledBitmap = scaleBitmap(sellBitmap, 1f);
                        sellPaint.setAlpha(255);
                        canvas.drawBitmap(sellScaledBitmap, klinePoints.get(i).startX - sellScaledBitmap.getWidth() / 2, klinePoints.get(i).startY - sellScaledBitmap.getHeight() - 10, sellPaint);
                    }
                }
            }
        }
    }

    private void initPaints() {
        // Must run first, because the paints below read the colours, sizes and stroke width it
        // sets.
        initDimensions();

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(backgroundColor);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridColor);

        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setColor(dateTextColor);
        datePaint.setTextSize(dateTextSize);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(valueTextColor);
        valuePaint.setTextSize(valueTextSize);
        redLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redLinePaint.setColor(Color.parseColor("#ff5151"));
        redLinePaint.setStrokeWidth(strokeWidth);
        greenLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenLinePaint.setColor(Color.parseColor("#00d07e"));
        greenLinePaint.setStrokeWidth(strokeWidth);
        redBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redBarPaint.setColor(Color.parseColor("#ff5151"));
        redBarPaint.setStrokeWidth(strokeWidth);
        // Stroke-only style keeps the rising body outlined, with whitePaint supplying the fill.
        redBarPaint.setStyle(Paint.Style.STROKE);
        greenBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenBarPaint.setColor(Color.parseColor("#00d07e"));
        greenBarPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        greenBarPaint.setStrokeWidth(strokeWidth);

        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(Color.parseColor("#ffffff"));
        whitePaint.setStrokeWidth(0);
        whitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        buyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buyPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        buyPaint.setAlpha(buyAlpha);
        sellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sellPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        sellPaint.setAlpha(sellAlpha);
    }

    /*
     * 对字体大小、边距等进行初始化
     * */
    private void initDimensions() {
        dateTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());
        valueTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());
        labelSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, context.getResources().getDisplayMetrics());
        backgroundColor = Color.parseColor("#ffffff");
        gridColor = Color.parseColor("#f0f0f0");
        dateTextColor = Color.parseColor("#999999");
        valueTextColor = Color.parseColor("#999999");
        redColor = Color.parseColor("#ed4541");
        lightRedColor = Color.parseColor("#FDEBEB");
        coralColor = Color.parseColor("#f06b68");
        redLineColor = Color.parseColor("#ff5151");
        greenLineColor = Color.parseColor("#00d07e");
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        spacingSecond = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        barHalfWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());

        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
    }


    /**
     * Returns null for a null source; otherwise works on a mutable ARGB_8888 copy of the source.
     */
    private Bitmap scaleBitmap(Bitmap original, float scaleFactor) {
        if (original == null) {
            return null;
        }
        int width = original.getWidth();
        int height = original.getHeight();

        Matrix matrix = new Matrix();
        matrix.preScale(scaleFactor, scaleFactor);

        // 拷贝原始位图到临时位图
        Bitmap tempBitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        // 从临时位图创建缩放后的位图
        Bitmap scaledBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, width, height, matrix, false);

        // createBitmap may return its source; the copy is recycled only when a distinct bitmap
        // came back, so the returned bitmap stays drawable.
        if (scaledBitmap.equals(tempBitmap)) {
            return scaledBitmap;
        }
        tempBitmap.recycle();

        return scaledBitmap;
    }

    /**
     * 获取每个点的实际数据
     */

    public void getPointValue() {
        // Starts outside the expected range so the first label replaces both bounds; an empty
        // valueLabels leaves them unchanged.
        float maxValue = -99999;  // 初始化为极小值
        float minValue = 999999;
        for (int i = 0; i < valueLabels.size(); i++) {
            // Also true when the value equals the current max, so equal values still update it.
            if (!(maxValue > valueLabels.get(i))) {
                maxValue = valueLabels.get(i);
            }
            if (minValue > valueLabels.get(i)) {
                minValue = valueLabels.get(i);
            }
        }

        // Needs at least two distinct values; with equal values priceRange is 0 and setDataPoint
        // divides by it. Example: values "10,20,30,40,50" give max 50, min 10, range 40.
        priceRange = maxValue - minValue;
        minPrice = minValue;

        // Appends max, midpoint and min; with the five values above valueLabels becomes
        // [50,40,30,20,10,50,30,10], and drawValueLabels shows only the first five.
        valueLabels.add(maxValue);
        valueLabels.add((maxValue - minValue) / 2 + minValue);
        valueLabels.add(minValue);

        // klinePoints is appended to, not cleared, so each call relies on setData having cleared
        // it first.
        setDataPoint();
    }

    /**
     * 将数据按相应出现在相应的位置中
     */


    public void setDataPoint() {
        // 图表高度
        float chartHeight = getMeasuredHeight() - topMargin - bottomMargin;
        // Equal slot per candle inside the horizontal padding. At 1000px width, 28px padding and
        // 10 candles, itemWidth is 94.4 and candle 0 centres at 75.2.
        float itemWidth = (getMeasuredWidth() - leftMargin - rightMargin - horizontalPadding * 2) / klineModels.size();
        for (int i = 0; i < klineModels.size(); i++) {
            float centerX = (i * itemWidth + itemWidth / 2) + horizontalPadding;
            // Maps minPrice to the bottom grid line and minPrice + priceRange to the top one. With
            // chartHeight 320, topMargin 40, min 10 and range 40, a price of 30 gives y = 320 - 8
            // * 20 + 40 = 200.
            float highY = (chartHeight - chartHeight / priceRange * (klineModels.get(i).getHighPrice() - minPrice)) + topMargin;
            float openY = (chartHeight - chartHeight / priceRange * (klineModels.get(i).getOpenPrice() - minPrice)) + topMargin;
            float lowY = (chartHeight - chartHeight / priceRange * (klineModels.get(i).getLowPrice() - minPrice)) + topMargin;
            float closeY = (chartHeight - chartHeight / priceRange * (klineModels.get(i).getClosePrice() - minPrice)) + topMargin;
            myKlineModeled candlePoint = new myKlineModeled();
            candlePoint.setStartX(centerX);
            candlePoint.setStartY(highY);
            candlePoint.setBodyX(centerX);
            candlePoint.setBodyBottomY(openY);
            candlePoint.setEndX(centerX);
            candlePoint.setEndY(lowY);
            candlePoint.setBarX(centerX);
            candlePoint.setBarTopY(closeY);
            klinePoints.add(candlePoint);
        }
    }

    /**
     * One parsed row; the outer class reads marked directly, which Java allows for a private field
     * of a nested class.
     */
    class myKlineModel {
        float highPrice;        // 最高价
        float openPrice;        // 开盘价
        float lowPrice;         // 最低价
        float closePrice;       // 收盘价
        private boolean marked; // 是否标记

        public myKlineModel() {
        }

        public float getClosePrice() {
            return closePrice;
        }

        public float getHighPrice() {
            return highPrice;
        }

        public float getLowPrice() {
            return lowPrice;
        }

        public float getOpenPrice() {
            return openPrice;
        }

        public void setClosePrice(float closePrice) {
            this.closePrice = closePrice;
        }

        public void setHighPrice(float highPrice) {
            this.highPrice = highPrice;
        }

        public void setLowPrice(float lowPrice) {
            this.lowPrice = lowPrice;
        }

        public void setOpenPrice(float openPrice) {
            this.openPrice = openPrice;
        }

        public void setMarked(boolean marked) {
            this.marked = marked;
        }
    }

    /**
     * Candle geometry in pixels: start is the high point, end is the low point, body is the open
     * and bar is the close, all sharing the candle's centre x.
     */
    class myKlineModeled {
        private float startX;
        private float startY;
        private float bodyX;
        private float bodyBottomY;
        private float endX;
        private float endY;

        private float barX;
        private float barTopY;

        public myKlineModeled() {
        }

        public float getStartX() {
            return startX;
        }

        public float getStartY() {
            return startY;
        }

        public float getEndX() {
            return endX;
        }

        public float getEndY() {
            return endY;
        }

        public void setBarX(float barX) {
            this.barX = barX;
        }

        public void setBarTopY(float barTopY) {
            this.barTopY = barTopY;
        }

        public void setStartX(float startX) {
            this.startX = startX;
        }

        public void setStartY(float startY) {
            this.startY = startY;
        }

        public void setEndX(float endX) {
            this.endX = endX;
        }

        public void setEndY(float endY) {
            this.endY = endY;
        }

        public void setBodyX(float bodyX) {
            this.bodyX = bodyX;
        }

        public void setBodyBottomY(float bodyBottomY) {
            this.bodyBottomY = bodyBottomY;
        }
    }

    /**
     * 设置数据：dates 与 values 为逗号分隔的字符串，json 为 K 线数据数组
     */
    public void setData(String key, String dates, String values, String json) {
        // All five lists are cleared together so their indices stay aligned with the new data.
        valueLabels.clear();
        dateModels.clear();
        klineModels.clear();
        klinePoints.clear();
        riseFlags.clear();
        // The scale and alpha fields depend on whether this key was loaded before; drawCandles
        // sets alpha 255 and scale 1 itself when drawing.
        if (!isKeyLoaded(key)) {
            buyBitmapScale = 1.5f;
            sellBitmapScale = 1.5f;
            buyAlpha = 1;
            sellAlpha = 1;
        } else {
            buyBitmapScale = 1f;
            sellBitmapScale = 1f;
            buyAlpha = 255;
            sellAlpha = 255;
        }
        // Every comma-separated entry becomes a date that will be drawn, including empty entries.
        String[] split = dates.split(",");
        for (int i = 0; i < split.length; i++) {
            FloatListKlineBottomDateModel mod = new FloatListKlineBottomDateModel();
            mod.setmDate(split[i]);
            mod.setDraw(true);
            dateModels.add(mod);
        }

        String[] split1 = values.split(",");
        for (int i = 0; i < split1.length; i++) {
            if (split1[i].trim().isEmpty()) {
                continue;
            }
            // Inserting at index 0 reverses the order, so the last value in the string becomes the
            // top label.
            valueLabels.add(0, Float.parseFloat(split1[i]));
        }


        try {
            // Each row is an array read by position: 1 open, 2 close, 3 high, 4 low, 5 mark flag,
            // where any flag but "0" marks the row.
            JSONArray jszb = new JSONArray(json);
            for (int i = 0; i < jszb.length(); i++) {
                myKlineModel dataBean = new myKlineModel();
                dataBean.setHighPrice(Float.parseFloat(jszb.getJSONArray(i).getString(3)));
                dataBean.setOpenPrice(Float.parseFloat(jszb.getJSONArray(i).getString(1)));
                dataBean.setClosePrice(Float.parseFloat(jszb.getJSONArray(i).getString(2)));
                dataBean.setLowPrice(Float.parseFloat(jszb.getJSONArray(i).getString(4)));
                dataBean.setMarked(jszb.getJSONArray(i).getString(5).equals("0") ? false : true);
                klineModels.add(dataBean);
                // Adding to riseFlags right after klineModels keeps the two lists the same length.
                riseFlags.add(Float.parseFloat(jszb.getJSONArray(i).getString(1)) < Float.parseFloat(jszb.getJSONArray(i).getString(2)) ? 1 : 0);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getPointValue();
        invalidate();
        // The key is matched as a whole entry of a comma-joined list. Only the first load of a key
        // animates the candles in; later loads show every candle at once.
        if (animator != null) {
            // Cancelling stops an earlier animation from writing visibleCount with the previous
            // data's candle count.
            animator.cancel();
        }
        if (!isKeyLoaded(key)) {
            loadedKeys = loadedKeys + key + ",";
            // Animates the integer count from 0 to the row count, revealing candles left to right
            // over animationDuration.
            animator = ValueAnimator.ofInt(0, klineModels.size());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 当插值计算进行时，获取中间的每个值，
                    // 这里这个值是我们用来设置属性的值
                    visibleCount = (int) animation.getAnimatedValue();
                    invalidate();

                }
            });
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(animationDuration);
            animator.setRepeatCount(0);
            animator.start();
        } else {
            visibleCount = klineModels.size();
        }
    }

    private boolean isKeyLoaded(String key) {
        // The leading comma makes the match whole-entry: with loadedKeys "a,", key "a" is found in
        // ",a,", while key "b" is not.
        return ("," + loadedKeys).contains("," + key + ",");
    }
}
