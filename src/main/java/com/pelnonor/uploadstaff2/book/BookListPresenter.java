/*
 * Fetches pages of books and the recent tune history from StaffBookRepository and routes each
 * response to the view. loadBooks and loadMoreBooks make the same call with a page size of 10 but
 * report differently: an empty first page shows the empty state and a failed request shows the
 * load error, while a later page is passed on even when empty and its failures only raise a
 * message.
 */
package com.pelnonor.uploadstaff2.book;

import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.uploadstaff2.model.StaffBookListModel;
import com.pelnonor.uploadstaff2.model.StaffTuneHistoryModel;
import com.pelnonor.uploadstaff2.repository.StaffBookRepository;

public class BookListPresenter<V extends BookListContract.View2> extends BasePresenter<V> {

    private StaffBookRepository repository = new StaffBookRepository();

    public void loadBooks(String keyword, int page) {
        // Each subscription is handed to addDisposable, so the base presenter holds it alongside
        // the others.
        addDisposable(repository.getBookList(keyword, page, 10)
                .subscribe(r -> onBooksLoaded(r), e -> onBooksError(e)));
    }

    private void onBooksLoaded(StaffBookListModel r) throws Exception {
        if (r.isSuccessful()) {
            if (r.getBooks().size() != 0) {
                getView().showBooks(r.getBooks());
            } else {
                getView().showEmpty();
            }
        } else {
            // Only the first error entry is used; its text goes to both showErrorMessage and
            // showError.
            String errorMsg = r.getErrors().get(0).getErrMsg();
            com.orhanobut.logger.Logger.t("StaffLibPresenter").e("getStaffBookList->%s", errorMsg);
            getView().showErrorMessage(errorMsg);
            getView().showError(errorMsg);
        }
    }

    private void onBooksError(Throwable e) throws Exception {
        com.orhanobut.logger.Logger.t("StaffLibPresenter").e("getStaffBookList->%s", e.getMessage());
        getView().showLoadError();
    }

    public void loadMoreBooks(String keyword, int page) {
        addDisposable(repository.getBookList(keyword, page, 10)
                .subscribe(r -> onMoreBooksLoaded(r), e -> onMoreBooksError(e)));
    }

    private void onMoreBooksLoaded(StaffBookListModel r) throws Exception {
        if (r.isSuccessful()) {
            // There is no size check here, so an empty later page reaches showMoreBooks as an
            // empty list.
            getView().showMoreBooks(r.getBooks());
        } else {
            com.orhanobut.logger.Logger.t("StaffLibPresenter").e("getStaffBooksMore->%s", r.getErrors().get(0).getErrMsg());
            getView().showErrorMessage(r.getErrors().get(0).getErrMsg());
        }
    }

    private void onMoreBooksError(Throwable e) throws Exception {
        com.orhanobut.logger.Logger.t("StaffLibPresenter").e("getStaffBooksMore->%s", e.getMessage());
        getView().showErrorMessage(e.getMessage());
    }

    public void loadRecentTuneHistory() {
        // Failures of the history request are only logged; the view is never told.
        addDisposable(repository.getRecentTuneHistory()
                .subscribe(r -> onRecentTunesLoaded(r), e -> logError(e)));
    }

    private void onRecentTunesLoaded(StaffTuneHistoryModel r) throws Exception {
        if (r.isSuccessful()) {
            getView().showRecentTunes(r.getTunes());
        } else {
            com.orhanobut.logger.Logger.t("StaffLibPresenter").e("getStaffRecentTuneHistory->%s", r.getErrors().get(0).getErrMsg());
        }
    }

    private static void logError(Throwable e) throws Exception {
        com.orhanobut.logger.Logger.t("StaffLibPresenter").e("getStaffRecentTuneHistory->%s", e.getMessage());
    }
}
