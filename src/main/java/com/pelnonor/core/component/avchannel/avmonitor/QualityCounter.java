/*
 * Collects a fixed number of quality samples and reports when the window is full, then exposes
 * trimmed averages of what it gathered. Each sample adds rx and tx quality, plus rx and tx delay
 * values, to four TrimmedAverager windows that drop their single highest and lowest value before
 * averaging. Sampling happens only between startCounter and stopCounter. Once sampleLimit samples
 * are in, checkCounter keeps returning true without adding more until startCounter resets the
 * window.
 */
package com.pelnonor.core.component.avchannel.avmonitor;

public class QualityCounter {
    private TrimmedAverager rxQualityWindow;
    private TrimmedAverager txQualityWindow;
    private TrimmedAverager rxExtraWindow;
    private TrimmedAverager txExtraWindow;

    private int sampleLimit;
    private int sampleCount;

    private boolean started;

    public QualityCounter(int limit) {
        // A window needs at least 3 values, because the averager trims two and returns 0 for 2 or
        // fewer. Limits of 2 or less therefore become 3.
        if (limit <= 2) {
            limit = 3;
        }

        sampleLimit = limit;
        rxQualityWindow = new TrimmedAverager();
        txQualityWindow = new TrimmedAverager();
        rxExtraWindow = new TrimmedAverager();
        txExtraWindow = new TrimmedAverager();

        reset();
    }

    public void reset() {
        sampleCount = 0;

        rxQualityWindow.reset();
        txQualityWindow.reset();
        rxExtraWindow.reset();
        txExtraWindow.reset();
    }

    public boolean checkCounter(int rxQuality, int txQuality, int rxDelay, int txDelay) {
        if (!started) {
            return false;
        }

        if (sampleCount < sampleLimit) {
            sampleCount++;

            txExtraWindow.addValue(txDelay);
            rxExtraWindow.addValue(rxDelay);

            txQualityWindow.addValue(txQuality);
            rxQualityWindow.addValue(rxQuality);

            // Becomes true on the sample that fills the window: with a limit of 5, the fifth call
            // returns true.
            return sampleCount >= sampleLimit;
        } else {
            // A full window ignores further samples and keeps signalling until it is restarted.
            return true;
        }
    }

    public void startCounter(){
        started = false;
        reset();

        started = true;
    }

    public void stopCounter(){
        started = false;
        reset();
    }

    public int getRxAvg() {
        // Adds the delay window's average to the quality window's average. Callers that pass 0
        // delays get the quality average alone.
        return rxExtraWindow.getAvg() + rxQualityWindow.getAvg();
    }

    public int getTxAvg() {
        return txExtraWindow.getAvg() + txQualityWindow.getAvg();
    }

    /**
     * Running sum with the extreme values tracked, so the average can exclude one maximum and one
     * minimum without storing the samples.
     */
    public static class TrimmedAverager {
        private int sum;
        private int min;
        private int max;
        private int count;

        public TrimmedAverager() {
            reset();
        }

        public void reset() {
            sum = 0;
            // -1 marks "no value yet", so the first added value sets both min and max.
            min = -1;
            max = -1;
            count = 0;
        }

        public void addValue(int value) {
            if (value < min || min == -1) {
                min = value;
            }
            if (value > max || max == -1) {
                max = value;
            }

            sum += value;
            count++;
        }

        public int getAvg() {
            if (count <= 2) {
                return 0;
            }

            // Example: values 3,1,4,1,5 give sum 14, minus max 5 and min 1 is 8. That is divided
            // by count-2 = 3, truncating to 2.
            int trimmedSum = sum - max - min;
            int avg = Math.round(trimmedSum) / (count - 2);

            return avg;
        }

    }
}
