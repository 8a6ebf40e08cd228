/*
 * Draws a money-flow ring chart from six amounts, three inflows and three outflows. Each amount
 * becomes a wedge of one circle, and a dark disc covers the wedge centres so that only a ring
 * shows. Each positive amount also gets a leader line, a text label with its raw value, and a
 * rounded badge with its share in percent. Amounts come from XML attributes read in the
 * constructor or from setNum, which also schedules a redraw. onDraw turns the amounts into shares
 * and sweep angles, paints the wedges clockwise from twelve o'clock, then calls the six label
 * methods with each wedge's running start offset and sweep. The label methods share one Paint, one
 * Rect for text measurement and the arcPoint array, so they run one after another and each sets
 * its own colour first.
 */
package com.norlemex.illdvm.baijiacaifu.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norlemex.illdvm.baijiacaifu.R;

import java.text.DecimalFormat;

/**
 * A plain View with no children whose drawing all happens in onDraw. The constructor must have
 * created paint, arcBounds and textBounds before the first frame, and every field below is read
 * again on each frame.
 */
public class newCustomCirPre extends View {

    /**
     * Thickness of the ring in pixels, not a radius: onDraw paints the centre disc with radius
     * minus this value. In a 1000 px tall view the outer radius is 320, so the default 120 leaves
     * a 200 px disc and a 120 px band. The value 120 stays when the XML sets no such attribute.
     */
    private int innerRadius = 120;//内圈半径

    /**
     * The six amounts are only compared with their sum, so any unit works. Each amount also
     * appears as written in its own label, and an amount of zero or less makes its label method
     * draw nothing.
     */
    private float largeOutflow = 150;//大单流出
    private int largeOutflowColor = Color.parseColor("#EE755C");//大单流出颜色
    private float mediumOutflow = 200;//中单流出
    private int mediumOutflowColor = Color.parseColor("#D7583E");//中单流出颜色
    private float smallOutflow = 180;//小单流出
    private int smallOutflowColor = Color.parseColor("#C73F23");//小单流出颜色
    private float largeInflow = 660;//大单流入
    private int largeInflowColor = Color.parseColor("#25D98E");//大单流入颜色
    private float mediumInflow = 210;//中单流入
    private int mediumInflowColor = Color.parseColor("#2EBA80");//中单流入颜色
    private float smallInflow = 195;//小单流入
    private int smallInflowColor = Color.parseColor("#1D8057");//小单流入颜色

    /**
     * Text size in pixels, used for both the value text and the percent badge text.
     */
    private int textSize = 40;// 文本字体大小
    /**
     * Holds the last formatted share; each label method rewrites it before using it, so its value
     * between calls carries nothing.
     */
    private String percentText;

    private Paint paint;
    /**
     * Reset on every onDraw from the current view size, so a resize needs no extra handling.
     */
    private RectF arcBounds;
    /**
     * Receives measured text extents; each label method fills it twice, first from the value text,
     * then from the percent text.
     */
    private Rect textBounds;
    /**
     * Offset of the current wedge midpoint on the outer edge from the view centre; each label
     * method replaces it with a new array.
     */
    float[] arcPoint;


    //占比格式化
    private String formatPercent(float number) {
        // Scales a 0..1 share to percent and keeps one decimal with at least one integer digit:
        // 660 out of a total of 1595 gives 0.413793, shown as "41.4%".
        DecimalFormat decimalFormat = new DecimalFormat("#0.0");
        // Multiplying before formatting makes the single decimal place a tenth of a percent.
        number = number * 100;
        return decimalFormat.format(number) + "%";
    }

    //绘制“大单流出”
    public void drawLargeOutflow(Canvas canvas, float radius, float startAngle, float sweepAngle, float percent) {
        // For a zero or negative amount this draws no line, text or badge, while onDraw still
        // computes and paints its wedge with whatever sweep the share gives.
        if (largeOutflow > 0) {
            paint.setColor(largeOutflowColor);
            paint.setTextSize(textSize);
            // The amount is appended as a float, so 150 shows as 150.0.
            String text = "大单  " + largeOutflow;
            // The value text is measured first because its width sets the length of the flat
            // leader. textBounds is overwritten with the percent text only after endX is fixed.
            paint.getTextBounds(text, 0, text.length(), textBounds);
            arcPoint = new float[2];
            // The midpoint m is the wedge middle measured clockwise from twelve o'clock. Using |90
            // − m| makes arcPoint[0] equal radius·sin m, so adding it to the centre x lands right
            // of centre below 180 and left above it. arcPoint[1] is radius·cos m up to 90 and
            // −radius·cos m beyond. Example: with radius 300 and m = 343, arcPoint is about (−88,
            // −287), a point up and left of centre.
            arcPoint[0] = (float) (radius * Math.cos(Math.abs(90 - (startAngle + sweepAngle / 2)) * Math.PI / 180));
            arcPoint[1] = (float) (radius * Math.sin(Math.abs(90 - (startAngle + sweepAngle / 2)) * Math.PI / 180));

            float x = 0f;
            float y = 0f;
            float endX = 0f;//折线末端横坐标
            // The midpoint sector chooses the leader shape. Up to 80 it is an elbow 40 right and
            // 20 up; from 80 to 110 a flat line straight from the edge point; to 160 an elbow
            // right and down; to 200 a 20 px drop followed by a line running left; to 250 an elbow
            // left and down; to 290 a flat line to the left; above that an elbow left and up.
            if ((startAngle + sweepAngle / 2) <= 80) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] + 40;
                // arcPoint[1] is subtracted here because at midpoints up to 90 it holds radius·cos
                // m, a positive height above centre.
                y = getHeight() / 2 - arcPoint[1] - 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 - arcPoint[1], x, y, paint);
                // The flat part extends past the elbow by the value text width plus 20, so the
                // text fits above it.
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 90) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                // From 80 to 90 the edge point above centre starts the flat leader itself, so no
                // slanted segment is drawn.
                y = getHeight() / 2 - arcPoint[1];
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 110) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                // From 90 to 110 the edge point is below centre, so arcPoint[1] is added.
                y = getHeight() / 2 + arcPoint[1];
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 160) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] + 40;
                // Lower-right elbow: 40 px right and 20 px down from the edge point, then
                // rightwards.
                y = getHeight() / 2 + arcPoint[1] + 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 200) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                // Near six o'clock the elbow only drops 20 px without a sideways shift, and the
                // flat part heads left by the text width plus 20.
                y = getHeight() / 2 + arcPoint[1] + 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                endX = x - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 250) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] - 40;
                // Lower-left elbow: 40 px left and 20 px down, then leftwards.
                y = getHeight() / 2 + arcPoint[1] + 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                endX = x - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 290) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                // Between 250 and 290 the edge point sits near nine o'clock, and the flat leader
                // starts there and runs left.
                y = getHeight() / 2 + arcPoint[1];
                endX = x - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] - 40;
                // Past 290 arcPoint[1] is negative, so adding it and then subtracting 20 moves the
                // elbow up and to the left. With the default amounts the large outflow midpoint is
                // about 343 and lands here.
                y = getHeight() / 2 + arcPoint[1] - 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                endX = x - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            }

            // Text placement uses its own split: first the bottom band 160 to 200 with both ends
            // included, then anything below 160, then everything above 200. The bottom-band test
            // has to come first, because the second test would also catch that band.
            if ((startAngle + sweepAngle / 2) >= 160 && (startAngle + sweepAngle / 2) <= 200) {
                // 绘制文本
                canvas.drawText(text, x - radius / 2 - 10, y - 10, paint);
                //百分比
                percentText = formatPercent(percent);
                // Re-measures for the percent text; the badge size below comes from this, not from
                // the value text.
                paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
                //矩形
                paint.setStyle(Paint.Style.FILL);
                // The badge starts 10 px past endX and is the percent text width plus 30 wide. It
                // reaches 10 px above and below the text height, which centres it on the leader
                // height y, and its corners have radius 15.
                canvas.drawRoundRect(new RectF(endX + 10, y - textBounds.height() / 2 - 10, endX + 10 + textBounds.width() + 30, y - textBounds.height() / 2 + textBounds.height() + 10), 15, 15, paint);
                //文本
                paint.setColor(Color.parseColor("#ffffff"));
                // A baseline at y plus half the text height centres the white digits in the badge.
                // The paint is left white afterwards, which is why each label method sets its
                // colour before drawing.
                canvas.drawText(percentText, endX + 10 + 10, y + textBounds.height() / 2, paint);
            } else if ((startAngle + sweepAngle / 2) <= 200) {
                // 绘制文本
                canvas.drawText(text, x + 10, y - 10, paint);
                //百分比
                percentText = formatPercent(percent);
                paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
                //矩形
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(endX + 10, y - textBounds.height() / 2 - 10, endX + 10 + textBounds.width() + 30, y - textBounds.height() / 2 + textBounds.height() + 10), 15, 15, paint);
                //文本
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawText(percentText, endX + 10 + 10, y + textBounds.height() / 2, paint);
            } else {
                // 绘制文本
                canvas.drawText(text, endX + 10, y - 10, paint);
                //百分比
                percentText = formatPercent(percent);
                paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
                //矩形
                paint.setStyle(Paint.Style.FILL);
                // Left-side badge: the same size as the right-side one, ending 10 px before endX
                // so it sits beyond the left tip of the leader, while the value text starts at
                // endX + 10 above the tip.
                canvas.drawRoundRect(new RectF(endX - 10 - textBounds.width() - 30, y - textBounds.height() / 2 - 10, endX - 10, y - textBounds.height() / 2 + textBounds.height() + 10), 15, 15, paint);
                //文本
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawText(percentText, endX - 10 - textBounds.width() - 30 + 10, y + textBounds.height() / 2, paint);
            }
        }
    }

    //绘制“中单流出”
    public void drawMediumOutflow(Canvas canvas, float radius, float startAngle, float sweepAngle, float percent) {
        // Uses the same sectors, leader shapes and text placement as the large-outflow label; only
        // the amount, the colour and the 中单 prefix differ, so a layout edit in one method does not
        // carry over to the other.
        if (mediumOutflow > 0) {
            paint.setColor(mediumOutflowColor);
            paint.setTextSize(textSize);
            String text = "中单  " + mediumOutflow;
            paint.getTextBounds(text, 0, text.length(), textBounds);
            arcPoint = new float[2];
            // arcPoint follows the same sign rule as in the large-outflow label: the sine part is
            // added to the centre x, and the cosine part is subtracted up to 90 and added beyond.
            arcPoint[0] = (float) (radius * Math.cos(Math.abs(90 - (startAngle + sweepAngle / 2)) * Math.PI / 180));
            arcPoint[1] = (float) (radius * Math.sin(Math.abs(90 - (startAngle + sweepAngle / 2)) * Math.PI / 180));

            float x = 0f;
            float y = 0f;
            float endX = 0f;//折线末端横坐标
            if ((startAngle + sweepAngle / 2) <= 80) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] + 40;
                y = getHeight() / 2 - arcPoint[1] - 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 - arcPoint[1], x, y, paint);
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 90) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 - arcPoint[1];
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 110) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 + arcPoint[1];
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 160) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] + 40;
                y = getHeight() / 2 + arcPoint[1] + 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 200) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 + arcPoint[1] + 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                // In the bottom band the leader runs left from the drop point, while the text is
                // then drawn half a radius left of that point.
                endX = x - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 250) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] - 40;
                y = getHeight() / 2 + arcPoint[1] + 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                endX = x - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 290) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 + arcPoint[1];
                endX = x - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] - 40;
                y = getHeight() / 2 + arcPoint[1] - 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                endX = x - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            }

            if ((startAngle + sweepAngle / 2) >= 160 && (startAngle + sweepAngle / 2) <= 200) {
                // 绘制文本
                canvas.drawText(text, x - radius / 2 - 10, y - 10, paint);
                //百分比
                percentText = formatPercent(percent);
                paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
                //矩形
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(endX + 10, y - textBounds.height() / 2 - 10, endX + 10 + textBounds.width() + 30, y - textBounds.height() / 2 + textBounds.height() + 10), 15, 15, paint);
                //文本
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawText(percentText, endX + 10 + 10, y + textBounds.height() / 2, paint);
            } else if ((startAngle + sweepAngle / 2) <= 200) {
                // 绘制文本
                canvas.drawText(text, x + 10, y - 10, paint);
                //百分比
                percentText = formatPercent(percent);
                paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
                //矩形
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(endX + 10, y - textBounds.height() / 2 - 10, endX + 10 + textBounds.width() + 30, y - textBounds.height() / 2 + textBounds.height() + 10), 15, 15, paint);
                //文本
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawText(percentText, endX + 10 + 10, y + textBounds.height() / 2, paint);
            } else {
                // 绘制文本
                canvas.drawText(text, endX + 10, y - 10, paint);
                //百分比
                percentText = formatPercent(percent);
                paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
                //矩形
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(endX - 10 - textBounds.width() - 30, y - textBounds.height() / 2 - 10, endX - 10, y - textBounds.height() / 2 + textBounds.height() + 10), 15, 15, paint);
                //文本
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawText(percentText, endX - 10 - textBounds.width() - 30 + 10, y + textBounds.height() / 2, paint);
            }
        }
    }

    //绘制“小单流出”
    public void drawSmallOutflow(Canvas canvas, float radius, float startAngle, float sweepAngle, float percent) {
        // Shares its leader sectors with the other outflow labels but differs in the bottom band
        // and in text placement.
        if (smallOutflow > 0) {
            paint.setColor(smallOutflowColor);
            paint.setTextSize(textSize);
            String text = "小单  " + smallOutflow;
            paint.getTextBounds(text, 0, text.length(), textBounds);
            arcPoint = new float[2];
            arcPoint[0] = (float) (radius * Math.cos(Math.abs(90 - (startAngle + sweepAngle / 2)) * Math.PI / 180));
            arcPoint[1] = (float) (radius * Math.sin(Math.abs(90 - (startAngle + sweepAngle / 2)) * Math.PI / 180));

            float x = 0f;
            float y = 0f;
            float endX = 0f;//折线末端横坐标
            if ((startAngle + sweepAngle / 2) <= 80) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] + 40;
                y = getHeight() / 2 - arcPoint[1] - 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 - arcPoint[1], x, y, paint);
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 90) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 - arcPoint[1];
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 110) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 + arcPoint[1];
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 160) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] + 40;
                y = getHeight() / 2 + arcPoint[1] + 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 200) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 + arcPoint[1] + 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                // In the bottom band the left-running leader is longer by half the radius, which
                // leaves room for the value text at its left tip.
                endX = x - radius / 2 - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 250) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] - 40;
                y = getHeight() / 2 + arcPoint[1] + 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                endX = x - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 290) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 + arcPoint[1];
                endX = x - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] - 40;
                y = getHeight() / 2 + arcPoint[1] - 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                endX = x - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            }

            // Text placement splits at 160. At or below it, the text and badge sit right of the
            // leader. Above 160 and up to 200, the text sits at the left tip and the badge left of
            // endX. Beyond 200 the left-side layout of the final branch applies.
            if ((startAngle + sweepAngle / 2) <= 160) {
                // 绘制文本
                canvas.drawText(text, x + 10, y - 10, paint);
                //百分比
                percentText = formatPercent(percent);
                paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
                //矩形
                paint.setStyle(Paint.Style.FILL);
                // The right edge here is endX + width + 30, 10 px narrower than the right badge of
                // the other labels, while the digits still start at endX + 20.
                canvas.drawRoundRect(new RectF(endX + 10, y - textBounds.height() / 2 - 10, endX + textBounds.width() + 30, y - textBounds.height() / 2 + textBounds.height() + 10), 15, 15, paint);
                //文本
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawText(percentText, endX + 20, y + textBounds.height() / 2, paint);
            } else if ((startAngle + sweepAngle / 2) > 160 && (startAngle + sweepAngle / 2) <= 200) {
                // 绘制文本
                canvas.drawText(text, endX + 10, y - 10, paint);
                //百分比
                percentText = formatPercent(percent);
                paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
                //矩形
                paint.setStyle(Paint.Style.FILL);
                // The badge spans from endX − width − 40 to endX − 10, so it is width plus 30
                // wide, the same as the left badge of the final branch.
                canvas.drawRoundRect(new RectF(endX - textBounds.width() - 40, y - textBounds.height() / 2 - 10, endX - 10, y - textBounds.height() / 2 + textBounds.height() + 10), 15, 15, paint);
                //文本
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawText(percentText, endX - textBounds.width() - 30, y + textBounds.height() / 2, paint);
            } else if ((startAngle + sweepAngle / 2) <= 200) {
                // 绘制文本
                canvas.drawText(text, x + 10, y - 10, paint);
                //百分比
                percentText = formatPercent(percent);
                paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
                //矩形
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(endX + 10, y - textBounds.height() / 2 - 10, endX + 10 + textBounds.width() + 30, y - textBounds.height() / 2 + textBounds.height() + 10), 15, 15, paint);
                //文本
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawText(percentText, endX + 10 + 10, y + textBounds.height() / 2, paint);
            } else {
                // 绘制文本
                canvas.drawText(text, endX + 10, y - 10, paint);
                //百分比
                percentText = formatPercent(percent);
                paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
                //矩形
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(endX - 10 - textBounds.width() - 30, y - textBounds.height() / 2 - 10, endX - 10, y - textBounds.height() / 2 + textBounds.height() + 10), 15, 15, paint);
                //文本
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawText(percentText, endX - 10 - textBounds.width() - 30 + 10, y + textBounds.height() / 2, paint);
            }
        }
    }

    //绘制“大单流入”
    public void drawLargeInflow(Canvas canvas, float radius, float sweepAngle, float percent) {
        // The large-inflow wedge begins at twelve o'clock, so only its sweep is passed and its
        // midpoint is sweepAngle / 2.
        if (largeInflow > 0) {
            paint.setColor(largeInflowColor);
            paint.setTextSize(textSize);
            String text = "大单  " + largeInflow;
            paint.getTextBounds(text, 0, text.length(), textBounds);
            arcPoint = new float[2];
            // With the default amounts the sweep is 148.97 and the midpoint 74.48, so arcPoint is
            // about (0.963·radius, 0.268·radius), up and right of centre.
            arcPoint[0] = (float) (radius * Math.cos(Math.abs(90 - sweepAngle / 2) * Math.PI / 180));
            arcPoint[1] = (float) (radius * Math.sin(Math.abs(90 - sweepAngle / 2) * Math.PI / 180));

            float x = 0f;
            float y = 0f;
            float endX = 0f;//折线末端横坐标
            // Sectors are tested on the full sweep, so 135, 180 and 200 correspond to midpoints of
            // 67.5, 90 and 100. The default sweep of 148.97 falls in the second branch and gets a
            // flat leader above centre. With nonnegative amounts the midpoint stays at or below
            // 180, so each branch here runs right.
            if (sweepAngle <= 135) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] + 40;
                y = getHeight() / 2 - arcPoint[1] - 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 - arcPoint[1], x, y, paint);
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if (sweepAngle <= 180) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 - arcPoint[1];
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if (sweepAngle <= 200) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 + arcPoint[1];
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] + 40;
                y = getHeight() / 2 + arcPoint[1] + 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            }
            // 绘制文本
            canvas.drawText(text, x + 10, y - 10, paint);

            //百分比
            percentText = formatPercent(percent);
            // This method has no left-side layout: the text and the badge are drawn right of the
            // leader in all four cases.
            paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
            //矩形
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(new RectF(endX + 10, y - textBounds.height() / 2 - 10, endX + 10 + textBounds.width() + 30, y - textBounds.height() / 2 + textBounds.height() + 10), 15, 15, paint);
            //文本
            paint.setColor(Color.parseColor("#ffffff"));
            canvas.drawText(percentText, endX + 10 + 10, y + textBounds.height() / 2, paint);
        }
    }

    //绘制“中单流入”
    public void drawMediumInflow(Canvas canvas, float radius, float startAngle, float sweepAngle, float percent) {
        // Uses the outflow sectors for its leader, except that in the bottom band the line turns
        // right instead of left.
        if (mediumInflow > 0) {
            paint.setColor(mediumInflowColor);
            paint.setTextSize(textSize);
            String text = "中单  " + mediumInflow;
            paint.getTextBounds(text, 0, text.length(), textBounds);
            arcPoint = new float[2];
            arcPoint[0] = (float) (radius * Math.cos(Math.abs(90 - (startAngle + sweepAngle / 2)) * Math.PI / 180));
            arcPoint[1] = (float) (radius * Math.sin(Math.abs(90 - (startAngle + sweepAngle / 2)) * Math.PI / 180));

            float x = 0f;
            float y = 0f;
            float endX = 0f;//折线末端横坐标
            if ((startAngle + sweepAngle / 2) <= 80) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] + 40;
                y = getHeight() / 2 - arcPoint[1] - 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 - arcPoint[1], x, y, paint);
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 90) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 - arcPoint[1];
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 110) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 + arcPoint[1];
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 160) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] + 40;
                y = getHeight() / 2 + arcPoint[1] + 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 200) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 + arcPoint[1] + 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                // Bottom band: the leader runs right by half the radius plus the text width plus
                // 20. With the default amounts the medium-inflow midpoint is about 172.7 and takes
                // this branch.
                endX = x + radius / 2 + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 250) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] - 40;
                y = getHeight() / 2 + arcPoint[1] + 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                endX = x - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 290) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 + arcPoint[1];
                endX = x - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] - 40;
                y = getHeight() / 2 + arcPoint[1] - 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                endX = x - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            }

            // In the bottom band the text starts half a radius plus 10 right of the drop point,
            // and the badge follows the right tip, matching the right-running leader.
            if ((startAngle + sweepAngle / 2) >= 160 && (startAngle + sweepAngle / 2) <= 200) {
                // 绘制文本
                canvas.drawText(text, x + radius / 2 + 10, y - 10, paint);
                //百分比
                percentText = formatPercent(percent);
                paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
                //矩形
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(endX + 10, y - textBounds.height() / 2 - 10, endX + 10 + textBounds.width() + 30, y - textBounds.height() / 2 + textBounds.height() + 10), 15, 15, paint);
                //文本
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawText(percentText, endX + 10 + 10, y + textBounds.height() / 2, paint);
            } else if ((startAngle + sweepAngle / 2) <= 200) {
                // 绘制文本
                canvas.drawText(text, x + 10, y - 10, paint);
                //百分比
                percentText = formatPercent(percent);
                paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
                //矩形
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(endX + 10, y - textBounds.height() / 2 - 10, endX + 10 + textBounds.width() + 30, y - textBounds.height() / 2 + textBounds.height() + 10), 15, 15, paint);
                //文本
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawText(percentText, endX + 10 + 10, y + textBounds.height() / 2, paint);
            } else {
                // 绘制文本
                canvas.drawText(text, endX + 10, y - 10, paint);
                //百分比
                percentText = formatPercent(percent);
                paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
                //矩形
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(endX - 10 - textBounds.width() - 30, y - textBounds.height() / 2 - 10, endX - 10, y - textBounds.height() / 2 + textBounds.height() + 10), 15, 15, paint);
                //文本
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawText(percentText, endX - 10 - textBounds.width() - 30 + 10, y + textBounds.height() / 2, paint);
            }
        }
    }

    //绘制“小单流入”
    public void drawSmallInflow(Canvas canvas, float radius, float startAngle, float sweepAngle, float percent) {
        // Same layout as the medium-inflow label, including the right turn in the bottom band.
        // With the default amounts its midpoint is about 218.4, which selects the left-and-down
        // elbow.
        if (smallInflow > 0) {
            paint.setColor(smallInflowColor);
            paint.setTextSize(textSize);
            String text = "小单  " + smallInflow;
            paint.getTextBounds(text, 0, text.length(), textBounds);
            arcPoint = new float[2];
            arcPoint[0] = (float) (radius * Math.cos(Math.abs(90 - (startAngle + sweepAngle / 2)) * Math.PI / 180));
            arcPoint[1] = (float) (radius * Math.sin(Math.abs(90 - (startAngle + sweepAngle / 2)) * Math.PI / 180));

            float x = 0f;
            float y = 0f;
            float endX = 0f;//折线末端横坐标
            if ((startAngle + sweepAngle / 2) <= 80) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] + 40;
                y = getHeight() / 2 - arcPoint[1] - 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 - arcPoint[1], x, y, paint);
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 90) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 - arcPoint[1];
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 110) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 + arcPoint[1];
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 160) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] + 40;
                y = getHeight() / 2 + arcPoint[1] + 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                endX = x + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 200) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 + arcPoint[1] + 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                // Bottom band: the same right-running length as the medium inflow, half the radius
                // plus the text width plus 20.
                endX = x + radius / 2 + textBounds.width() + 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 250) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] - 40;
                y = getHeight() / 2 + arcPoint[1] + 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                endX = x - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else if ((startAngle + sweepAngle / 2) <= 290) {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0];
                y = getHeight() / 2 + arcPoint[1];
                endX = x - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            } else {
                // 绘制折线
                x = getWidth() / 2 + arcPoint[0] - 40;
                y = getHeight() / 2 + arcPoint[1] - 20;
                canvas.drawLine(getWidth() / 2 + arcPoint[0], getHeight() / 2 + arcPoint[1], x, y, paint);
                endX = x - textBounds.width() - 20;
                canvas.drawLine(x, y, endX, y, paint);
            }

            if ((startAngle + sweepAngle / 2) >= 160 && (startAngle + sweepAngle / 2) <= 200) {
                // 绘制文本
                canvas.drawText(text, x + radius / 2 + 10, y - 10, paint);
                //百分比
                percentText = formatPercent(percent);
                paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
                //矩形
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(endX + 10, y - textBounds.height() / 2 - 10, endX + 10 + textBounds.width() + 30, y - textBounds.height() / 2 + textBounds.height() + 10), 15, 15, paint);
                //文本
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawText(percentText, endX + 10 + 10, y + textBounds.height() / 2, paint);
            } else if ((startAngle + sweepAngle / 2) <= 200) {
                // 绘制文本
                canvas.drawText(text, x + 10, y - 10, paint);
                //百分比
                percentText = formatPercent(percent);
                paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
                //矩形
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(endX + 10, y - textBounds.height() / 2 - 10, endX + 10 + textBounds.width() + 30, y - textBounds.height() / 2 + textBounds.height() + 10), 15, 15, paint);
                //文本
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawText(percentText, endX + 10 + 10, y + textBounds.height() / 2, paint);
            } else {
                // 绘制文本
                canvas.drawText(text, endX + 10, y - 10, paint);
                //百分比
                percentText = formatPercent(percent);
                paint.getTextBounds(percentText, 0, percentText.length(), textBounds);
                //矩形
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(endX - 10 - textBounds.width() - 30, y - textBounds.height() / 2 - 10, endX - 10, y - textBounds.height() / 2 + textBounds.height() + 10), 15, 15, paint);
                //文本
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawText(percentText, endX - 10 - textBounds.width() - 30 + 10, y + textBounds.height() / 2, paint);
            }
        }
    }

    public newCustomCirPre(Context context) {
        // Delegates to the two-argument form with no XML attributes.
        this(context, null);
    }

    public newCustomCirPre(Context context, AttributeSet attrs) {
        // Inflation path; passes 0, so no default style attribute is looked up.
        this(context, attrs, 0);
    }

    public newCustomCirPre(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the MyNewPre attributes resolved from the XML and the theme.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MyNewPre, defStyleAttr, 0);
        // getIndexCount and getIndex visit only attributes that have a value, so fields without
        // one keep their initializers. The case numbers are positions in the MyNewPre styleable
        // array and must follow its declared order: 0 is the ring thickness, odd numbers 1 to 11
        // are colours, and even numbers 2 to 12 are amounts.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int j = typedArray.getIndex(i);
            switch (j) {
                case 0:
                    innerRadius = typedArray.getInt(j, 200);
                    break;

                case 1:
                    largeOutflowColor = typedArray.getColor(j, Color.parseColor("#EE755C"));
                    break;
                case 2:
                    // An amount given in XML replaces the initializer; a value of 0 there hides
                    // that label.
                    largeOutflow = typedArray.getFloat(j, 0f);
                    break;

                case 3:
                    mediumOutflowColor = typedArray.getColor(j, Color.parseColor("#D7583E"));
                    break;
                case 4:
                    mediumOutflow = typedArray.getFloat(j, 0f);
                    break;

                case 5:
                    smallOutflowColor = typedArray.getColor(j, Color.parseColor("#C73F23"));
                    break;
                case 6:
                    smallOutflow = typedArray.getFloat(j, 0f);
                    break;

                case 7:
                    largeInflowColor = typedArray.getColor(j, Color.parseColor("#25D98E"));
                    break;
                case 8:
                    largeInflow = typedArray.getFloat(j, 0f);
                    break;

                case 9:
                    mediumInflowColor = typedArray.getColor(j, Color.parseColor("#2EBA80"));
                    break;
                case 10:
                    mediumInflow = typedArray.getFloat(j, 0f);
                    break;

                case 11:
                    smallInflowColor = typedArray.getColor(j, Color.parseColor("#1D8057"));
                    break;
                case 12:
                    smallInflow = typedArray.getFloat(j, 0f);
                    break;
            }
        }
        // Recycling hands the array back to the framework, so no reads may follow it.
        typedArray.recycle();

        // The Paint, arcBounds and textBounds are created once here and reused on every frame.
        paint = new Paint();
        paint.setAntiAlias(true);
        // Stroke width only affects the leader lines; the wedges, disc and badges are filled
        // shapes.
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.FILL);
        arcBounds = new RectF();
        textBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The outer radius leaves 180 px above and below the ring for labels. getHeight() / 2 is
        // integer division, so a 1001 px tall view gives 500 − 180 = 320, and the radius is
        // positive only at heights of 362 px or more.
        float radius = (getHeight() / 2) - 180;
        float left = getWidth() / 2 - radius;
        float top = getHeight() / 2 - radius;
        float right = getWidth() / 2 + radius;
        float bottom = getHeight() / 2 + radius;
        // A square around the centre, so drawArc gives circular wedges even in a wide view.
        arcBounds.set(left, top, right, bottom);

        // Shares divide by the sum of all six amounts; with the default amounts the total is 1595.
        float total = largeInflow + mediumInflow + smallInflow + largeOutflow + mediumOutflow + smallOutflow;
        float lg = largeInflow / total;
        float mg = mediumInflow / total;
        float sg = smallInflow / total;
        float lc = largeOutflow / total;
        float mc = mediumOutflow / total;
        float sc = smallOutflow / total;

        // Despite their names these six are sweep angles, one per wedge: startAngle3 is large
        // inflow, sweepAngle3 medium inflow, startAngle2 small inflow, sweepAngle2 large outflow,
        // startAngle4 medium outflow and sweepAngle4 small outflow. The default amounts give about
        // 148.97, 47.40, 44.01, 33.86, 45.14 and 40.63 degrees.
        float startAngle3 = lg * 360;
        float sweepAngle3 = mg * 360;
        float startAngle2 = sg * 360;
        float sweepAngle2 = lc * 360;
        float startAngle4 = mc * 360;
        float sweepAngle4 = sc * 360;

        paint.setColor(largeInflowColor);
        // Canvas angles start at three o'clock and grow clockwise, so 270 is twelve o'clock.
        // useCenter true draws pie wedges, which the disc later hollows out.
        canvas.drawArc(arcBounds, 270, startAngle3, true, paint);

        paint.setColor(mediumInflowColor);
        canvas.drawArc(arcBounds, 270 + startAngle3, sweepAngle3, true, paint);

        paint.setColor(smallInflowColor);
        // Each wedge starts where the sum of the earlier sweeps ends. This gives the clockwise
        // order large, medium and small inflow, then small, medium and large outflow.
        canvas.drawArc(arcBounds, 270 + startAngle3 + sweepAngle3, startAngle2, true, paint);

        paint.setColor(smallOutflowColor);
        // The outflows are painted small first, so the large outflow ends just before twelve
        // o'clock again.
        canvas.drawArc(arcBounds, 270 + startAngle3 + sweepAngle3 + startAngle2, sweepAngle4, true, paint);

        paint.setColor(mediumOutflowColor);
        canvas.drawArc(arcBounds, 270 + startAngle3 + sweepAngle3 + startAngle2 + sweepAngle4, startAngle4, true, paint);

        paint.setColor(largeOutflowColor);
        canvas.drawArc(arcBounds, 270 + startAngle3 + sweepAngle3 + startAngle2 + sweepAngle4 + startAngle4, sweepAngle2, true, paint);

        paint.setColor(Color.parseColor("#20232f"));
        // Drawn after the wedges so it covers their centre parts, leaving a ring innerRadius wide;
        // its colour is fixed in code, not taken from the background.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - innerRadius, paint);

        // Labels are drawn last so leaders and badges lie over the ring. Each call gets the
        // wedge's offset from twelve o'clock, its sweep and its share, using the same running sums
        // as the wedges. With the default amounts the midpoints are about 74.5, 172.7, 218.4,
        // 260.7, 303.6 and 343.1 degrees.
        drawLargeInflow(canvas, radius, startAngle3, lg);
        drawMediumInflow(canvas, radius, startAngle3, sweepAngle3, mg);
        drawSmallInflow(canvas, radius, startAngle3 + sweepAngle3, startAngle2, sg);
        drawSmallOutflow(canvas, radius, startAngle3 + sweepAngle3 + startAngle2, sweepAngle4, sc);
        drawMediumOutflow(canvas, radius, startAngle3 + sweepAngle3 + startAngle2 + sweepAngle4, startAngle4, mc);
        drawLargeOutflow(canvas, radius, startAngle3 + sweepAngle3 + startAngle2 + sweepAngle4 + startAngle4, sweepAngle2, lc);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size chosen by super is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        // An EXACTLY spec is taken as is.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // For wrap_content or unspecified specs, the size is the current laid-out size, which
            // holds the padding. Before the first layout getWidth() is 0, so only the padding counts.
            width = Math.max(getWidth(), getPaddingLeft() + getPaddingRight());
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = Math.max(getHeight(), getPaddingTop() + getPaddingBottom());
        }
        setMeasuredDimension(width, height);
    }

    public void setNum(float mLargeInflow, float mMediumInflow, float mSmallInflow, float mLargeOutflow, float mMediumOutflow, float mSmallOutflow) {
        // Parameters run inflows first, large to small, then outflows large to small, which
        // differs from the field order.
        largeInflow = mLargeInflow;
        mediumInflow = mMediumInflow;
        smallInflow = mSmallInflow;
        largeOutflow = mLargeOutflow;
        mediumOutflow = mMediumOutflow;
        smallOutflow = mSmallOutflow;
        // postInvalidate schedules onDraw on the UI thread, so callers on other threads can use
        // it; the new amounts show from that next draw.
        postInvalidate();
    }
}
