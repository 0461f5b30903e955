/*
 * Response model with a list of tune packages and a list of errors, and plain accessors. Both
 * lists stay null until set, and Serializable lets an instance travel in an Intent or Bundle.
 */
package com.pelnonor.pandastudent.timetable.bean;

import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.List;

public class MusicPackagesBean implements Serializable {

    private List<TunePackagesBean> tunePackages;
    private List<ErrorsModel> errors;

    public List<TunePackagesBean> getTunePackages() {
        return tunePackages;
    }

    public void setTunePackages(List<TunePackagesBean> tunePackages) {
        this.tunePackages = tunePackages;
    }

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }

    /**
     * One package, holding its schedule id and its tune tip. The schedule id is kept as a String,
     * unlike the int schedule id that CommentTeacherActivity reads from its intent.
     */
    public static class TunePackagesBean implements Serializable {

        private String schedule_id;
        private String tune_tip;

        public String getSchedule_id() {
            return schedule_id;
        }

        public void setSchedule_id(String schedule_id) {
            this.schedule_id = schedule_id;
        }

        public String getTune_tip() {
            return tune_tip;
        }

        public void setTune_tip(String tune_tip) {
            this.tune_tip = tune_tip;
        }
    }
}
