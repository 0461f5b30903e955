/*
 * Sends course analytics events through the inherited Tracker.track. The event name and every
 * property key are resolved from string resources. Each method builds a fresh map with the teacher
 * and course ids. The named variant adds a course name only when it is non-empty, and the end
 * variant adds a boolean flag.
 */
package com.pelnonor.pandastudent.analytics;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.pelnonor.core.analytics.Tracker;
import com.pelnonor.pandalibrary.common.utils.ResUtils;
import com.pelnonor.pandastudent.R;

import java.util.HashMap;
import java.util.Map;

public class CourseEventTracker extends Tracker {

    /**
     * Same event without a course name. The null passed here makes trackCourseEventWithName leave
     * that key out.
     */
    public static void trackCourseEvent(@StringRes int eventId, String teacherId, String courseId) {

        trackCourseEventWithName(eventId, teacherId, courseId, null);
    }

    public static void trackCourseEventWithName(@StringRes int eventId, String teacherId,
                                                String courseId, String courseName) {
        // HashMap accepts null values, so a null teacherId or courseId is still put under its key.
        Map<String, Object> params = new HashMap<>();
        params.put(ResUtils.getString(R.string.event_properties_key_teacher_id), teacherId);
        params.put(ResUtils.getString(R.string.event_properties_key_course_id), courseId);
        if (!TextUtils.isEmpty(courseName)) {
            params.put(ResUtils.getString(R.string.event_properties_key_course_name), courseName);
        }
        // eventId is a string resource id whose text becomes the event name.
        track(ResUtils.getString(eventId), params);
    }

    public static void trackCourseEnd(@StringRes int eventId, String teacherId, String courseId, boolean isEnd) {
        Map<String, Object> params = new HashMap<>();
        params.put(ResUtils.getString(R.string.event_properties_key_teacher_id), teacherId);
        params.put(ResUtils.getString(R.string.event_properties_key_course_id), courseId);
        params.put(ResUtils.getString(R.string.event_properties_key_is_end), isEnd);
        track(ResUtils.getString(eventId), params);
    }

}
