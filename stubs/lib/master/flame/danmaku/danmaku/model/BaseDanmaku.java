// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku), not served: one danmaku, its text
// and the view time it is due at.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public CharSequence text;

    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
