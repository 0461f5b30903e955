/*
 * Declares the callbacks a staff search screen implements: matching books and operns together for
 * a first search, the whole response model for a later page, and error text.
 */
package com.pelnonor.uploadstaff2.search;

import com.pelnonor.uploadstaff2.mvp.base.StaffTuneView;
import com.pelnonor.uploadstaff2.model.search.StaffSearchModel;

import java.util.List;

public interface StaffSearchContract {
    interface View2 extends StaffTuneView {
        void showSearchItems(List<StaffSearchModel.BookItemEntity> books, List<StaffSearchModel.OpernItemEntity> operns);

       void showError(String msg);

      void showSearchResult(StaffSearchModel staffSearchModel);
    }
}
