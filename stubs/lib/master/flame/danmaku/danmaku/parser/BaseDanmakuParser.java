// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku), not served: the source of preset
// danmaku handed to DanmakuView.prepare; this one brings none, danmaku are added at run time.
package master.flame.danmaku.danmaku.parser;

public class BaseDanmakuParser {
}
