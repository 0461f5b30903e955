/*
 * Gson-parsed rule model for network-quality reports: each entry has a mode string and a list of
 * ranges carrying a title and level. The static lookup walks the models in order and asks each one
 * for a range. A model answers only when its mode equals the requested mode, and then returns its
 * first range whose level equals the given value.
 */
package com.pelnonor.core.component.avchannel.avmonitor;

import java.io.Serializable;
import java.util.List;

public class NetworkStateModel implements Serializable {

    private String mode;
    private List<NetworkStatRange> range;

    /**
     * Returns null for a null or empty list, or when no model yields a range. The first non-null
     * match stops the search, so earlier models take precedence.
     */
    public static NetworkStatRange getMatchRange(String mode, int level, List<NetworkStateModel> models) {
        if(null == models || models.size() <= 0){
            return null;
        }

        NetworkStatRange match = null;
        for (NetworkStateModel model : models) {
            match = model.getMatchRange(mode, level);
            if (null != match) {
                break;
            }
        }

        return match;
    }

    public NetworkStatRange getMatchRange(String mode, int level) {
        // A null mode never matches, even if the stored mode is also null.
        if (null == mode) {
            return null;
        }

        if (!mode.equals(this.mode)) {
            return null;
        }

        for (NetworkStatRange it : range) {
            if (it.isInRange(level)) {
                return it;
            }
        }

        return null;
    }

    public static class NetworkStatRange implements Serializable {
        private String title;
        private int level;
        private int min;
        private int max;

        public boolean isInRange(int level) {
            // Matching is exact equality with level, so a value of 4 matches only a range whose
            // level is 4.
            return level == this.level;
        }

        public String getTitle() {
            return title;
        }

        public int getLevel() {
            return level;
        }
    }
}
