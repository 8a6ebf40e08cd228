package com.norlemex.illdvm.baijiacaifu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ScrollView;

/**
 * 截屏：WebView 当前显示的内容，或 ScrollView 的全部内容（长图）。
 */
public class CaptureUtils {

    /** The part of webView that shows now. */
    public static Bitmap getWebViewBitmap(Context context, WebView webView) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, webView.getWidth()), Math.max(1, webView.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        return bitmap;
    }

    /**
     * The whole content of scrollView, all its children stacked. whiteBackground 1 fills the picture
     * white under the content first; 0 draws the content alone.
     */
    public static Bitmap shotScrollView(Context context, ScrollView scrollView, int whiteBackground) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, scrollView.getWidth()), Math.max(1, height),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (whiteBackground == 1) {
            canvas.drawColor(Color.WHITE);
        }
        scrollView.draw(canvas);
        return bitmap;
    }
}
