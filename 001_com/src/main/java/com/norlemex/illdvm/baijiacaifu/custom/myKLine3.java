/*
 * Draws a candlestick chart with buy and sell icons on a grid. setData parses a comma-separated
 * date list, a comma-separated price list and a JSON array of candle rows. getPointValue then
 * derives the vertical price scale, and setDataPoint turns each candle's high, open, low and close
 * into pixel points in klinePoints. onDraw paints the background and grid; when dates exist it
 * also draws the date labels, price labels, the first visibleCount candles and, once every candle
 * is visible, the trade icons. The first time a contract name is shown, a ValueAnimator raises
 * visibleCount from 0 to the candle count; names already in shownKeys are drawn in full at once,
 * and klineModels, klinePoints and trendFlags are parallel lists indexed by candle.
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

//买卖点K线图
public class myKLine3 extends View {

    //画笔
    Paint upLinePaint;
    /**
     * Solid body paint for candles whose close is not above their open; upward bodies instead use
     * whiteFillPaint plus upBarStrokePaint, so they look hollow.
     */
    Paint downBarPaint;
    Paint downLinePaint;
    Paint upBarStrokePaint;
    Paint gridPaint;
    Paint backgroundPaint;

    Paint dateTextPaint;
    Paint priceTextPaint;
    //图标画笔
    Paint whiteFillPaint;
    Paint buyIconPaint;
    Paint         sellIconPaint;
    //底部日期文字高度
    float         labelHeight            = 0;
    /**
     * Number of horizontal grid lines and price labels; drawPriceLabels reads this many entries
     * from priceValues, so that list must hold at least this many.
     */
    int           gridLineCount          = 5;
    int           strokeWidth;
    /**
     * Half the candle body width in pixels, set from 7dp in initDimens.
     */
    int           barHalfWidth;
    List<FloatListKlineBottomDateModel> dateModels;
    int           dateTextSize;
    int           priceTextSize;
    int           largeTextSize;
    int           backgroundColor;
    int           gridColor;
    int           dateTextColor;
    int           priceTextColor;
    int           redColor;
    int           lightRedColor;
    int           pinkColor;
    int           upColor;
    int           downColor;
    int           spacing1;
    int           spacing2;
    boolean       animationEnabled       = true;
    private         float currentProgress   = 0;
    /**
     * How many candles, counted from index 0, drawCandles paints; the animator raises it, and
     * drawTradeMarkers waits until it equals the candle count.
     */
    private int         visibleCount    = 0;//动画位置
    private Context     context;
    private List<myKlineModel> klineModels;//实体
    /**
     * Pixel points per candle in klineModels order. setDataPoint only appends to this list, so
     * callers clear it before rebuilding.
     */
    private List<myKlineModeled> klinePoints;//实体
    /**
     * Holds the parsed prices in reverse input order, followed by the max, midpoint and min that
     * getPointValue appends.
     */
    List<Float>          priceValues;//价格刻度
    /**
     * 1 when a candle's open is below its close, else 0; equal open and close count as 0.
     */
    private List<Integer>        trendFlags;//涨跌
    float leftPadding;
    float rightPadding;
    float topPadding;
    float bottomPadding;


    //高亮图标
    private Bitmap     buyBitmap;
    private Bitmap     sellBitmap;

    private float      buyScale;
    private float      sellScale;

    private int        buyAlpha;
    private int        sellAlpha;
    /**
     * Bottom of the vertical scale; priceRange is the span from it to the top, and both are set in
     * getPointValue from priceValues.
     */
    float minPrice;
    float priceRange;
    /**
     * Horizontal inset (14dp) kept on both sides of the candle area in setDataPoint and before the
     * first date label.
     */
    private int label_padding;
    float gap;

    public myKLine3(Context context) {
        this(context, null);
    }

    public myKLine3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts the paddings to pixels, loads both icon bitmaps and builds the paints; nothing is
     * charted until setData supplies data.
     */
    public myKLine3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        ready = true;
        // The vertical paddings reserve 20dp above the grid and 20dp below it; drawDates writes
        // the date labels into the lower band.
        topPadding =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        bottomPadding =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        leftPadding =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());
        rightPadding =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());
        gap =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());

        dateModels = new ArrayList<>();
        priceValues = new ArrayList<>();
        klineModels = new ArrayList<>();
        klinePoints = new ArrayList<>();
        trendFlags = new ArrayList<>();

        //初始化图标图片
        buyBitmap = ((BitmapDrawable) this.context.getResources().getDrawable(R.mipmap.img_increase_kline_buy)).getBitmap();
        // Both drawables are cast to BitmapDrawable, so these resources must be bitmap images or
        // the cast throws ClassCastException.
        sellBitmap = ((BitmapDrawable) this.context.getResources().getDrawable(R.mipmap.img_increase_kline_sell)).getBitmap();

        buyScale = 1.5f;
        sellScale = 1.5f;
        buyAlpha = 1;
        sellAlpha = 1;

        initPaints();

    }

    private boolean ready;

    private void drawBackground(Canvas canvas) {
        RectF rf = new RectF();
        rf.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(rf, backgroundPaint);
    }

    private void drawTradeMarkers(Canvas canvas) {
        // Icons appear only once every candle is visible, that is after the animator reaches its
        // end value or when animation was skipped.
        if (visibleCount == klineModels.size()) {
            for (int i = 0; i < klinePoints.size(); i++) {
                // highlighted comes from the sixth field of each JSON row, and any value other
                // than "0" sets it.
                if (klineModels.get(i).highlighted) {
                    //最后一个默认是卖
                    if (i != klineModels.size() - 1) {//买
                        // A highlighted candle other than the last gets a buy icon centred under
                        // its low point, 10 px below it. scaleBitmap with factor 1 makes a fresh
                        // same-size copy each time this runs.
                        Bitmap buyBitmap2 = scaleBitmap(buyBitmap, 1);
                        buyIconPaint.setAlpha(255);
                        canvas.drawBitmap(buyBitmap2, klinePoints.get(i).x3 - (buyBitmap2.getWidth() / 2), klinePoints.get(i).y3 + 10, buyIconPaint);
                    } else {//卖
                        if (currentProgress <= 1.5f) {
                            Bitmap sellBitmap2 = scaleBitmap(sellBitmap, 1);

                            sellIconPaint.setAlpha(255);
                            // The sell icon is centred above the high point, with its bottom edge
                            // 10 px above it.
                            canvas.drawBitmap(sellBitmap2, klinePoints.get(i).x1 - (sellBitmap2.getWidth() / 2), klinePoints.get(i).y1 - sellBitmap2.getHeight() - 10, sellIconPaint);

                        }
                    }
                }
            }
        }
    }

    //画日期
    private void drawDates(Canvas canvas) {
        // Each date gets an equal share of the drawable width; 10 dates on a 1080 px view with no
        // side padding give 108 px columns. onDraw skips this call when the list is empty, which
        // avoids a division by zero.
        float columnWidth = (getWidth() - leftPadding - rightPadding) / dateModels.size();
        float labelY = getHeight() - bottomPadding;
        for (int i = 0; i < dateModels.size(); i++) {
            Rect bounds = new Rect();
            dateTextPaint.getTextBounds(dateModels.get(i).getmDate(), 0, dateModels.get(i).getmDate().length(), bounds);

            Paint.FontMetricsInt fontMetricsInt = dateTextPaint.getFontMetricsInt();
            // Font metrics give a negative top and a positive bottom, so baseLine*2 equals labelY
            // - bottom - top. With labelY 340, top -30 and bottom 8 that is 362; adding
            // bottomPadding/4 with a 60 px padding puts the text baseline at 377.
            float baseLine = (labelY - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
            if (dateModels.get(i).isDraw()) {
                // The last date is right-aligned with a 10dp margin, the first is left-aligned
                // after label_padding, and the rest are centred in their columns, so the edge
                // labels stay inside the view.
                if (i == dateModels.size() - 1) {
                    canvas.drawText(dateModels.get(i).getmDate(), getWidth() - bounds.width() - rightPadding - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()), baseLine * 2 + bottomPadding / 4, dateTextPaint);
                } else {
                    if (i == 0) {
                        canvas.drawText(dateModels.get(i).getmDate(), leftPadding+label_padding, baseLine * 2 + bottomPadding / 4, dateTextPaint);
                    } else {
                        canvas.drawText(dateModels.get(i).getmDate(), i * columnWidth + columnWidth / 2 - (bounds.width() / 2) + leftPadding, baseLine * 2 + bottomPadding / 4, dateTextPaint);
                    }
                }
                labelHeight = bounds.height();
            }
        }

    }

    //画K线
    private void drawCandles(Canvas canvas) {
        // Only the first visibleCount candles are drawn, which lets the animator reveal them left
        // to right.
        for (int i = 0; i < visibleCount; i++) {
            float x1 = klinePoints.get(i).getX1();
            float y1 = klinePoints.get(i).getY1();
            float x3 = klinePoints.get(i).getX3();
            float y3 = klinePoints.get(i).getY3();

            // Upward candle: the wick runs from the high point to the low point, and the body
            // spans close (top) to open (bottom); it is filled white, then outlined.
            if (trendFlags.get(i) == 1) {//红色
                canvas.drawLine(x1, y1, x3, y3, upLinePaint);
                RectF rectF = new RectF();
                rectF.left = klinePoints.get(i).x4 - barHalfWidth;
                rectF.top = klinePoints.get(i).y4;
                rectF.right = klinePoints.get(i).x4 + barHalfWidth;
                rectF.bottom = klinePoints.get(i).y2;
                canvas.drawRect(rectF, whiteFillPaint);
                canvas.drawRect(rectF, upBarStrokePaint);
            } else {
                // Downward or flat candle: the body runs from open at the top to close at the
                // bottom and is drawn solid.
                canvas.drawLine(x1, y1, x3, y3, downLinePaint);
                RectF rectF = new RectF();
                rectF.left = klinePoints.get(i).x2 - barHalfWidth;
                rectF.top = klinePoints.get(i).y2;
                rectF.right = klinePoints.get(i).x2 + barHalfWidth;
                rectF.bottom = klinePoints.get(i).y4;
                canvas.drawRect(rectF, downBarPaint);
            }
        }
    }

    private void drawPriceLabels(Canvas canvas) {
        // Uses the same row spacing as drawGrid, so label i sits 5 px above grid line i.
        float rowHeight = (getHeight() - topPadding - bottomPadding) / (gridLineCount - 1);
        for (int i = 0; i < gridLineCount; i++) {
            // Reads priceValues in list order, so the labels from top to bottom are its first
            // gridLineCount entries; a shorter list throws IndexOutOfBoundsException.
            if (priceValues.get(i) >= 0) {//不画负数

                Rect bounds = new Rect();
                String priceText = String.valueOf(priceValues.get(i));
                priceTextPaint.getTextBounds(priceText, 0, priceText.length(), bounds);
                // String.valueOf on a Float prints a decimal form, for example 12.0 for 12.
                canvas.drawText(priceText, leftPadding, i * rowHeight + topPadding - 5, priceTextPaint);
            }
        }
    }

    private void drawGrid(Canvas canvas) {
        // Lines are spread from topPadding down to the height minus bottomPadding: a height of 400
        // with 60 px paddings gives 70 px rows and lines at 60, 130, 200, 270 and 340.
        float rowHeight = (getHeight() - topPadding - bottomPadding) / (gridLineCount - 1);
        float startX = leftPadding;
        float endX = getWidth() - rightPadding;
        for (int i = 0; i < gridLineCount; i++) {
            float y = i * rowHeight + topPadding;
            canvas.drawLine(startX, y, endX, y, gridPaint);
        }

    }

    private void initPaints() {

        // Dimensions and colours must be set first, because the paints below copy them.
        initDimens();

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridColor);

        dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dateTextPaint.setColor(dateTextColor);
        dateTextPaint.setTextSize(dateTextSize);


        priceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        priceTextPaint.setColor(priceTextColor);
        priceTextPaint.setTextSize(priceTextSize);

        upLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        upLinePaint.setColor(Color.parseColor("#ff5151"));
        upLinePaint.setStrokeWidth(strokeWidth);

        downLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        downLinePaint.setColor(Color.parseColor("#00d07e"));
        downLinePaint.setStrokeWidth(strokeWidth);

        upBarStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        upBarStrokePaint.setColor(Color.parseColor("#ff5151"));
        upBarStrokePaint.setStrokeWidth(strokeWidth);
        // This outline is drawn over the white fill to give upward bodies their hollow look.
        upBarStrokePaint.setStyle(Paint.Style.STROKE);

        downBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        downBarPaint.setColor(Color.parseColor("#00d07e"));
        downBarPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        downBarPaint.setStrokeWidth(strokeWidth);


        whiteFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whiteFillPaint.setColor(Color.parseColor("#ffffff"));
        whiteFillPaint.setStrokeWidth(0);
        whiteFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        //买入图标画笔
        buyIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buyIconPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // drawTradeMarkers sets this alpha to 255 before each icon draw.
        buyIconPaint.setAlpha(buyAlpha);

        //卖出图标画笔
        sellIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sellIconPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        sellIconPaint.setAlpha(sellAlpha);

    }

    private void initDimens() {
        // Text sizes use SP, so they follow the user's font scale; the other sizes use DIP.
        dateTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());
        priceTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());
        largeTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, context.getResources().getDisplayMetrics());

        backgroundColor = Color.parseColor("#ffffff");
        gridColor = Color.parseColor("#f0f0f0");
        dateTextColor = Color.parseColor("#999999");
        priceTextColor = Color.parseColor("#999999");
        redColor = Color.parseColor("#ed4541");
        lightRedColor = Color.parseColor("#FDEBEB");
        pinkColor = Color.parseColor("#f06b68");
        upColor = Color.parseColor("#ff5151");
        downColor = Color.parseColor("#00d07e");

        spacing1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        spacing2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        barHalfWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
        label_padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());


    }

    //图标缩放方法
    private Bitmap scaleBitmap(Bitmap bm, float  scale) {

        // Null input yields null. Otherwise the bitmap is copied to a mutable ARGB_8888 bitmap and
        // redrawn through a scale matrix, so a scale of 1.5 on a 40x40 icon gives 60x60.
        if (bm == null) {
            return null;
        } else {
            int bitWidth = bm.getWidth();
            int bitHeight = bm.getHeight();
            Matrix matrix = new Matrix();
            matrix.preScale(scale, scale);
            Bitmap bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitWidth, bitHeight, matrix, false);
            //如果返回的位图和 bitmap 不是同一个,则回收之
            if (!result.equals(bitmap)) {
                bitmap.recycle();
            }
            return result;
        }
    }

    //动画
    ValueAnimator animator;
    /**
     * Length in milliseconds of the candle reveal that setData starts.
     */
    int animationDuration = 2000;

    /**
     * 算最高点和最低点
     */
    public void getPointValue(){
        // Sentinel starting values; with an empty price list they are kept, giving a minPrice of
        // 999999 and a negative range.
        float maxPrice = -99999;
        float mixPrice = 999999;
        for(int i=0;i<priceValues.size();i++){
            // The branch is empty on purpose: maxPrice is replaced whenever the value is not below
            // it.
            if(maxPrice > priceValues.get(i)){
            }else{
                maxPrice = priceValues.get(i);
            }
            if(mixPrice > priceValues.get(i)){
                mixPrice = priceValues.get(i) ;
            }

        }

        minPrice = mixPrice;
        // This is max - min: max 12 and min 10 give 2. A range of 0
        // makes the float divisions in setDataPoint yield infinity or NaN rather than throw.
        priceRange = maxPrice-mixPrice;

        // These three are appended after the parsed prices, so the input "10,12,11" first becomes
        // 11,12,10 and then 11,12,10,12,11,10.
        priceValues.add(maxPrice);
        priceValues.add((maxPrice-mixPrice)/2+mixPrice);
        priceValues.add(mixPrice);

        // Points are rebuilt on the new scale; setData has already cleared klinePoints, so this
        // append does not duplicate them.
        setDataPoint();
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // setDataPoint appends, so the old points are dropped first; the new measured size then
        // replaces points computed before layout.
        klinePoints.clear();
        setDataPoint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawGrid(canvas);
        // With no dates nothing beyond the grid is drawn, which also keeps drawDates from dividing
        // by zero.
        if(dateModels.size()>0) {
            drawDates(canvas);
            drawPriceLabels(canvas);
            drawCandles(canvas);
            drawTradeMarkers(canvas);
        }
    }

    /**
     * jsonData is the comma-separated date list and priceText the comma-separated scale prices.
     * klineData is a JSON array of rows whose fields 1 to 5 are open, close, high, low and a
     * highlight flag. contractName decides whether to animate.
     */
    public void setData(String contractName, String jsonData, String priceText,String klineData) {
        // Stops an earlier reveal, so its listener no longer changes visibleCount for the data
        // replaced below.
        if (animator != null) {
            animator.cancel();
        }
        priceValues.clear();
        dateModels.clear();
        klineModels.clear();
        klinePoints.clear();
        trendFlags.clear();

        boolean hasAnimation = true;
        // Commas on both sides make only whole names match: with shownKeys "AB," the name "B" is
        // not found in ",AB,".
        if (!("," + shownKeys).contains("," + contractName + ",")) {//未展示过
            hasAnimation = true;

            //未展示过的买卖点图标放大缩小
            buyScale = 1.5f;
            sellScale = 1.5f;

            buyAlpha = 1;
            sellAlpha = 1;

        } else {
            hasAnimation = false;

            buyScale = 1.0f;
            sellScale = 1.0f;

            buyAlpha = 255;
            sellAlpha = 255;
        }

        //日期数据
        String[] dateData = jsonData.split(",");
        for(int i=0;i<dateData.length;i++){
            FloatListKlineBottomDateModel klineBottomDateModel = new FloatListKlineBottomDateModel();
            klineBottomDateModel.setmDate(dateData[i]);
            klineBottomDateModel.setDraw(true);
            dateModels.add(klineBottomDateModel);
        }
        String[] priceData = priceText.split(",");
        for(int i=0;i<priceData.length;i++){
            // Inserting at index 0 reverses the input order. Float.parseFloat throws
            // NumberFormatException on a non-numeric entry, and nothing here catches it.
            priceValues.add(0,Float.parseFloat(priceData[i]));
        }

        try {
            final JSONArray jsonArray = new JSONArray(klineData);
            for(int i=0;i<jsonArray.length();i++){
                myKlineModel modeled = new myKlineModel();
                // Each field is read with getString and then parsed, so both JSON numbers and
                // numeric strings work; parse failures raise NumberFormatException, which the
                // JSONException catch below does not cover.
                modeled.setHigh(Float.parseFloat(jsonArray.getJSONArray(i).getString(3)));
                modeled.setOpen(Float.parseFloat(jsonArray.getJSONArray(i).getString(1)));
                modeled.setClose(Float.parseFloat(jsonArray.getJSONArray(i).getString(2)));
                modeled.setLow(Float.parseFloat(jsonArray.getJSONArray(i).getString(4)));
                modeled.setHighlighted(!"0".equals(jsonArray.getJSONArray(i).getString(5)));
                klineModels.add(modeled);
                // Parses open and close again to set the trend flag, which keeps trendFlags
                // aligned with klineModels.
                trendFlags.add(Float.parseFloat(jsonArray.getJSONArray(i).getString(1)) < Float.parseFloat(jsonArray.getJSONArray(i).getString(2))?1:0 );
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Derives the scale and the pixel points before the redraw is requested.
        getPointValue();


        invalidate();
        if (hasAnimation) {
            // Recording the name here means the next setData with the same name draws at once,
            // without animation.
            shownKeys += contractName + ",";

            // Animates an int from 0 to the candle count; with 20 candles over 2000 ms, one more
            // candle appears about every 100 ms.
            animator = ValueAnimator.ofInt(0, klineModels.size());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    visibleCount = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(animationDuration);
            animator.setRepeatCount(0);
            animator.start();

        } else {
            // Without animation every candle and icon is visible on the next draw.
            visibleCount = klineModels.size();
        }


    }

    public void setDataPoint(){
        // Uses the measured size at the time it runs. A measure of 0 gives negative heights,
        // and onSizeChanged recomputes the points after a later resize.
        float height = getMeasuredHeight() - topPadding - bottomPadding;
        // Each candle gets an equal slot inside label_padding on both sides: a width of 1080, a
        // label_padding of 42 and 10 candles give 99.6 px slots, with the first centre at 91.8.
        float everyWidth = ((getMeasuredWidth() - leftPadding - rightPadding-label_padding*2) / klineModels.size());
        for(int i = 0;i<klineModels.size();i++){
            float x = (everyWidth * i)+everyWidth / 2+label_padding;
            float x1 = x;
            // Maps a price linearly into the grid: with height 280, topPadding 60, minPrice 10 and
            // priceRange 2, price 12 maps to 60, 11 to 200 and 10 to 340. Prices beyond the scale
            // land outside the grid.
            float y1 = (height)- (height/priceRange)*(klineModels.get(i).getHigh()-minPrice) +topPadding;
            float x2 = x ;
            float y2 = (height)- (height/priceRange)*(klineModels.get(i).getOpen()-minPrice) +topPadding;
            float x3 = x;
            float y3 = (height)- (height/priceRange)*(klineModels.get(i).getLow()-minPrice) +topPadding;
            float x4 = x;
            float y4 = (height)- (height/priceRange)*(klineModels.get(i).getClose()-minPrice) +topPadding;

            myKlineModeled modeled = new myKlineModeled();
            modeled.setX1(x1);
            modeled.setY1(y1);
            modeled.setX2(x2);
            modeled.setY2(y2);
            modeled.setX3(x3);
            modeled.setY3(y3);
            modeled.setX4(x4);
            modeled.setY4(y4);

            klinePoints.add(modeled);
        }
    }

    //已展示过的 key,逗号分隔
    private String shownKeys = "";

    /**
     * Pixel points for one candle, all sharing the slot centre x: point 1 is the high, 2 the open,
     * 3 the low and 4 the close. The outer class reads x2, y2, x4 and y4 directly, because there
     * are no getters for them.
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

        public myKlineModeled() {}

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

        public void setX1(float x1){
            this.x1 = x1;
        }
        public void setY1(float y1){
            this.y1 = y1;
        }

        public void setX3(float x3){
            this.x3 = x3;
        }
        public void setY3(float y3){
            this.y3 = y3;
        }

        public void setX2(float x2){
            this.x2 = x2;
        }
        public void setY2(float y2){
            this.y2 = y2;
        }
    }
    /**
     * Prices of one candle parsed from a JSON row, plus whether the candle carries a trade icon.
     */
    class myKlineModel{
        float high;
        float open;
        float low;
        float close;
        /**
         * drawTradeMarkers reads this field directly, because there is no getter for it.
         */
        private boolean highlighted;
        public myKlineModel(){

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
        public void setHighlighted(boolean highlighted){
            this.highlighted = highlighted;
        }
    }

    }
