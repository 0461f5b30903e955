package com.pelnonor.uploadstaff2.mvp.staffreport;

import com.pelnonor.core.mvp.BaseView;

public interface StaffReportContract {

    /**
     * The report screen: sends a marked-up staff picture.
     */
    interface ReportView extends BaseView {

        void showLoading();

        void hideLoading();

        void showErrorMessage(String message);

        void onReportSuccess();
    }
}
