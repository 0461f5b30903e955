/*
 * Declares what a tune list screen implements: showing tunes, error text, and a callback once an
 * upload succeeds.
 */
package com.pelnonor.uploadstaff2.tune;

import com.pelnonor.uploadstaff2.mvp.base.StaffTuneView;
import com.pelnonor.uploadstaff2.model.StaffTuneListModel;

import java.util.List;

public interface TuneListContract {
    interface View2 extends StaffTuneView {
        void showTunes(List<StaffTuneListModel.TuneModel> tunes);
        void showError(String msg);
        void onUploadSuccess();
    }
}
