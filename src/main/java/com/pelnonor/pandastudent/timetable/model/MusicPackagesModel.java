/*
 * Maps the "tunePackages" array and an errors list from a response. Each TunePackagesModel pairs a
 * schedule id, kept as a string here unlike the int ids in the schedule models, with tip text. No
 * success check is defined, so callers read getErrors directly.
 */
package com.pelnonor.pandastudent.timetable.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.List;

public class MusicPackagesModel implements Serializable {
    @SerializedName(value = "tunePackages")
    private List<TunePackagesModel> tunePackages;

    public List<TunePackagesModel> getTunePackages() {
        return tunePackages;
    }

    public void setTunePackages(List<TunePackagesModel> tunePackages) {
        this.tunePackages = tunePackages;
    }

    @SerializedName(value = "errors")
    private List<ErrorsModel> errors;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }

    /**
     * Static nested and Serializable, so Gson can build it on its own and it can be serialized
     * along with the enclosing list.
     */
    public static class TunePackagesModel implements Serializable {
        @SerializedName("schedule_id")
        private String scheduleId;
        @SerializedName("tune_tip")
        private String tuneTip;

        public String getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public String getTuneTip() {
            return tuneTip;
        }

        public void setTuneTip(String tuneTip) {
            this.tuneTip = tuneTip;
        }
    }


}
