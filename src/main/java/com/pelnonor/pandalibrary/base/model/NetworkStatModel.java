/*
 * Matches a network value to a labelled level for one mode. Each model holds a mode string and
 * ordered ranges. The static getMatchRange tries models in list order and returns the first hit.
 * The instance method checks the mode before scanning its ranges.
 */
package com.pelnonor.pandalibrary.base.model;

import java.io.Serializable;
import java.util.List;

public class NetworkStatModel implements Serializable {
    private String mode;
    private List<NetworkStatRange> range;

    public static NetworkStatRange getMatchRange(String mode, int networkVal, List<NetworkStatModel> models){
        NetworkStatRange stat = null;
        if (models!=null && models.size()>0){
            for (NetworkStatModel model:models){
                stat = model.getMatchRange(mode,networkVal);
                if(stat!=null){
                    return stat;
                }
            }
        }
        return null;
    }

    public NetworkStatRange getMatchRange(String mode, int networkVal){
        if (mode == null){
            return null;
        }
        // A different mode, like the null one above, returns null without scanning; e.g. mode "21"
        // with value 3 returns the range whose level is 3.
        if (!mode.equals(this.mode)){
            return null;
        }
        for (NetworkStatRange networkStatRange : range) {
            if (networkStatRange.isInRange(networkVal)) {
                return networkStatRange;
            }
        }
        return null;
    }

    public static class NetworkStatRange implements Serializable {
        private int min;
        private int max;
        private String title;
        private int level;

        public boolean isInRange(int eventVal) {
            // Matching compares the value with level only.
            if (eventVal == level) {
                return true;
            }
            return false;
        }

        public String getTitle() {
            return title;
        }

        public int getLevel() {
            return level;
        }
    }
}
