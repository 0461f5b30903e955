/*
 * Declares the callbacks a book list screen implements so its presenter can hand it a first page
 * of books, a further page, recent tune history, or an error text.
 */
package com.pelnonor.uploadstaff2.book;

import com.pelnonor.uploadstaff2.mvp.base.StaffTuneView;
import com.pelnonor.uploadstaff2.model.StaffBookListModel;
import com.pelnonor.uploadstaff2.model.StaffTuneHistoryModel;

import java.util.List;

public interface BookListContract {
    interface View2 extends StaffTuneView {
        void showBooks(List<StaffBookListModel.BookModel> books);
        void showMoreBooks(List<StaffBookListModel.BookModel> books);
        void showRecentTunes(List<StaffTuneHistoryModel.TuneHistoryModel> tunes);
        void showError(String msg);
    }
}
