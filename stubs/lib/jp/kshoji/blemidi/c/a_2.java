// Stand-in for the scan config of kshoji's BLE-MIDI driver fork (jp.kshoji.blemidi.c.a_2, shipped
// with obfuscated names), not served. a_3 is its builder.
package jp.kshoji.blemidi.c;

public class a_2 {
    private final int scanPeriod;
    private final boolean debugMode;

    private a_2(a_3 builder) {
        this.scanPeriod = builder.scanPeriod;
        this.debugMode = builder.debugMode;
    }

    public static a_2 createDefault() {
        return new a_3().build();
    }

    /**
     * In milliseconds.
     */
    public int getScanPeriod() {
        return scanPeriod;
    }

    public static class a_3 {
        private int scanPeriod = 10000;
        private boolean debugMode;

        public a_3 setScanPeriod(int scanPeriod) {
            this.scanPeriod = scanPeriod;
            return this;
        }

        public a_3 setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public a_2 build() {
            return new a_2(this);
        }
    }
}
