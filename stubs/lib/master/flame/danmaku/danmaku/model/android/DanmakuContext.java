// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku), not served: the display settings
// handed to DanmakuView.prepare (none are kept here).
package master.flame.danmaku.danmaku.model.android;

public class DanmakuContext {

    public static DanmakuContext create() {
        return new DanmakuContext();
    }
}
