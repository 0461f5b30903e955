/*
 * Looks up a diagnostic range by mode and level: the static search walks a list of beans, and each
 * bean checks its own mode before scanning its ranges.
 */
package com.pelnonor.pandalibrary.base.bean;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 网络诊断信息的bean
 */

public class NetworkStatBean implements Serializable {
    private String mode;

    private List<NetworkStatRange> range;

    /**
     * Returns the first hit in list order, or null for a null or empty list or when no bean
     * matches.
     */
    public static NetworkStatRange findRangeInList(String mode, int rate, List<NetworkStatBean> stats) {
        if (stats != null && stats.size() > 0) {
            for (NetworkStatBean statBean : stats) {
                NetworkStatRange r = statBean.findRange(mode, rate);
                if (r != null)
                    return r;
            }
        }
        return null;
    }

    /**
     * Only a bean whose mode equals the argument scans its ranges; e.g. mode "11" with rate 3
     * returns that bean's range whose level is 3, and a null mode returns null at once.
     */
    public NetworkStatRange findRange(String mode, int rate) {
        if (mode == null)
            return null;
        if (mode.equals(this.mode)) {
            for (NetworkStatRange r : this.range) {
                if (r.matchesLevel(rate)) {
                    return r;
                }
            }
        }
        return null;
    }

    public static class NetworkStatRange implements Serializable {
        private int min;
        private int max;
        private String title;
        private int level;

        /**
         * The match is on equality with level alone; min and max are not read here.
         */
        public boolean matchesLevel(int rate) {
            return rate == level;
        }

        public String getTitle() {
            return title;
        }

        public int getLevel() {
            return level;
        }
    }
}
