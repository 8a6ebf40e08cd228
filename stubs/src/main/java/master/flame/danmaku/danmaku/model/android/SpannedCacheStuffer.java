// Stand-in for master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer (DanmakuFlameMaster): measures a danmaku's text and has the background and stroke hooks subclasses override.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        // Measures the text as one line; the real stuffer also handles line breaks and spanned
        // text.
        danmaku.paintWidth = paint.measureText(text) + 2 * danmaku.padding;
        Paint.FontMetrics fm = paint.getFontMetrics();
        danmaku.paintHeight = fm.descent - fm.ascent + 2 * danmaku.padding;
    }

    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
    }
}
