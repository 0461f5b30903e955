/*
 * An EventBus payload holding a list of stat rows and a DataType. ClassroomActivity's handler
 * passes getData and getDataName to its reporter, where the type's name becomes the JSON key for
 * the rows, such as "lv" for DataLocalVideo.
 */
package com.pelnonor.pandalibrary.classroom;

import java.util.List;
import java.util.Map;

public class ClassroomStatReportEvent {
    public List<Map<String, Object>> getData() {
        return data;
    }

    public String getDataName() {
        // dataType must be set before the event is handled, because its name is read here.
        return dataType.getName();
    }

    public enum DataType {
        DataRtcStat(0, "stat"),
        DataLocalVideo(1, "lv"),
        DataRemoteVideo(2, "rv");

        public int index;
        public String name;
        DataType(int index, String name) {
            this.index = index;
            this.name = name;
        }

        /**
         * Scans the constants in order and returns null for an index with no match, such as 3.
         */
        public static DataType fromIndex(int index) {
            for (DataType v : values()) {
                if (v.getIndex() == index) {
                    return v;
                }
            }
            return null;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
    public List<Map<String, Object>> data;
    public DataType dataType;
}
