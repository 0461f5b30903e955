/*
 * Declares the callbacks an opern list screen implements: a first page, an appended page, an
 * end-of-data signal when a later page is empty, and error text.
 */
package com.pelnonor.uploadstaff2.opern;

import com.pelnonor.uploadstaff2.mvp.base.StaffTuneView;
import com.pelnonor.uploadstaff2.model.StaffOpernListModel;

import java.util.List;

public interface OpernListContract {
    interface View2 extends StaffTuneView {
        void showOperns(List<StaffOpernListModel.OpernModel> operns);
        void showError(String msg);
        void showMoreOperns(List<StaffOpernListModel.OpernModel> operns);
        void showNoMoreData();
    }

}
