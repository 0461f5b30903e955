package com.pelnonor.pandastudent.practicerecord.contract;

import com.pelnonor.core.mvp.BaseView;

/**
 * Views of the practice-record screens that talk to their presenter.
 */
public interface PracticeRecordContract {
    /**
     * The rate-the-teacher screen: a server or network error, or the comment was taken.
     */
    interface TeacherCommentView extends BaseView {
        void showError(String error);

        void onCommentSubmitted();
    }
}
