// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku), not served (a renderer): a plain
// view that records the danmaku added to it. prepare() reports prepared() as the real view does
// once its draw thread is up, and each danmaku added while shown is reported by danmakuShown().
// Letters as called: g()=isPrepared, l()=start, j()=pause, i()=resume, e()=release,
// a(boolean)=enableDanmakuDrawingCache.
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

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private DrawHandler.Callback callback;
    private volatile boolean prepared;
    private volatile boolean started;
    private volatile boolean paused;
    private long startedAt;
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

    public void a(boolean enableDrawingCache) {
        // Nothing is drawn, so there is no cache to turn on.
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        prepared = true;
        mainHandler.post(() -> {
            if (callback != null && prepared) {
                callback.prepared();
            }
        });
    }

    public boolean g() {
        return prepared;
    }

    public void l() {
        started = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
    }

    public void j() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void i() {
        if (started && paused) {
            paused = false;
            startedAt += SystemClock.uptimeMillis() - pausedAt;
        }
    }

    public void e() {
        prepared = false;
        started = false;
        paused = false;
        synchronized (danmakus) {
            danmakus.clear();
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Milliseconds shown since start, not counting pauses. */
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startedAt;
    }

    /** May be called from any thread. */
    public void addDanmaku(BaseDanmaku danmaku) {
        if (!prepared) {
            return;
        }
        synchronized (danmakus) {
            danmakus.add(danmaku);
        }
        mainHandler.post(() -> {
            if (callback != null && started && !paused) {
                callback.danmakuShown(danmaku);
            }
        });
    }
}
