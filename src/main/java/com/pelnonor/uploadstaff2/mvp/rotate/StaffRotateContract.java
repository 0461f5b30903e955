package com.pelnonor.uploadstaff2.mvp.rotate;

import com.pelnonor.core.mvp.BaseView;
import com.pelnonor.uploadstaff2.model.StaffTunesDetailModel;
import com.pelnonor.uploadstaff2.ui.rotate.model.RotateItemModel;

import java.util.List;

public interface StaffRotateContract {

    /**
     * The rotate screen: shows library pages next to the local ones and uploads them.
     */
    interface StaffRotateView extends BaseView {

        /**
         * The pages of the library operns to upload with the local pictures.
         */
        void onTunesLoaded(List<StaffTunesDetailModel.TunesModel> tunes);

        /**
         * The local pictures with the angles the user turned them by.
         */
        List<RotateItemModel> getRotatedItems();

        /**
         * One rotation was saved; the next one may be sent.
         */
        void onNextUpload();

        void onUploadError(String error);

        /**
         * The local pictures were uploaded.
         */
        void onUploadSuccess();

        /**
         * The library staff was added to the schedule.
         */
        void onUploadSuccessOnline();

        void showError(String error);

        void showLoading();

        void hideLoading();
    }
}
