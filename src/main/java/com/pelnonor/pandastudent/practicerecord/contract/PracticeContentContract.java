/*
 * Callbacks the practice content screen implements: showing a schedule's content or a load error,
 * hiding the loading state, and reporting follow and unfollow outcomes.
 */
package com.pelnonor.pandastudent.practicerecord.contract;

import com.pelnonor.core.mvp.BaseView;
import com.pelnonor.pandastudent.practicerecord.model.PracticeContentModel;

public interface PracticeContentContract {
    interface ContentView extends BaseView {
        void showContent(PracticeContentModel model);
        void showError(String message);
        void hideLoading();
        void onFollowSuccess();
        void onFollowError(String message);
        void onUnfollowSuccess();
    }
}
