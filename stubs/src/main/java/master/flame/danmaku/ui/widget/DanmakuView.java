// Stand-in for master.flame.danmaku.ui.widget.DanmakuView (DanmakuFlameMaster): a view that shows bullet comments; it keeps its danmakus and its prepared/started/paused/shown state, and reports to its callback.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private DrawHandler.Callback mCallback;
    private DanmakuContext mContext;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean shown = true;
    private boolean drawingCache;
    private long startTime;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    /**
     * The parser's danmakus are read but not kept, and prepared() comes on a later main-loop turn;
     * updateTimer and drawingFinished are never called here.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        mContext = config;
        parser.getDanmakus();
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (mCallback != null) mCallback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        started = true;
        paused = false;
        startTime = SystemClock.uptimeMillis();
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        if (paused) {
            startTime += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
        }
    }

    public void release() {
        started = false;
        prepared = false;
        danmakus.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void show() {
        shown = true;
        setVisibility(VISIBLE);
    }

    public void hide() {
        shown = false;
        setVisibility(INVISIBLE);
    }

    public long getCurrentTime() {
        if (!started) return 0;
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startTime;
    }

    public void addDanmaku(BaseDanmaku item) {
        danmakus.add(item);
        // Nothing is drawn here: danmakuShown fires when the item is added, whereas the real view
        // reports a danmaku when it is drawn at its time.
        if (shown && started && !paused && mCallback != null) {
            mCallback.danmakuShown(item);
        }
    }
}
