/*
 * Holds an order response: a list of bills, each with a creation time, a lesson count, a course
 * name and a thumbnail value, plus a list of error entries. Both the outer bean and BillsBean
 * implement Serializable. That lets the whole response go into a Bundle or Intent extra, and
 * BillsBean needs it too because its instances sit inside bills.
 */
package com.pelnonor.pandastudent.mine.bean;

import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

    private List<BillsBean> bills;
    private List<ErrorsModel> errors;

    public List<BillsBean> getBills() {
        return bills;
    }

    public void setBills(List<BillsBean> bills) {
        this.bills = bills;
    }

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }

    public static class BillsBean implements Serializable {

        private String create_time;
        private String lesson_count;
        private String course_name;
        /**
         * Typed as Object, so any value fits. OrderAdapter only uses it by appending it to the
         * image-server prefix to form the image URL.
         */
        private Object thumb;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getLesson_count() {
            return lesson_count;
        }

        public void setLesson_count(String lesson_count) {
            this.lesson_count = lesson_count;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public Object getThumb() {
            return thumb;
        }

        public void setThumb(Object thumb) {
            this.thumb = thumb;
        }
    }

}
