package com.pelnonor.pandastudent2.classroom.mvp;

import com.pelnonor.pandalibrary2.ui.classroom.presenter.Contract;

/**
 * 学生课堂的 view
 */
public class ClassroomContract {

    public interface View2 extends Contract.View2 {
        /**
         * The class was ended on the server side.
         */
        void onClassroomReset();
    }
}
