/*
 * Loads the student's timetable from TimetableRepository in pages of 10 and runs per-schedule
 * actions: saving a note, fetching cancel info and then cancelling, checking classroom status,
 * following a teacher and fetching a config message. Each public method subscribes one request and
 * registers it with addDisposable. Each callback returns early when getView() is null and
 * otherwise forwards the outcome to the TimetableContract view. List loads report transport errors
 * through onLoadFailed, while most actions show the first server error or the network_error
 * string. The page index and the requesting guard are the only fields that change after
 * construction.
 */
package com.pelnonor.pandastudent.timetable.presenter;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.pandalibrary.base.LibBaseApplication;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.timetable.api2.TimetableRepository;
import com.pelnonor.pandastudent.timetable.contract.TimetableContract;
import com.pelnonor.pandastudent.timetable.model.CancelScheduleModel;
import com.pelnonor.pandastudent.timetable.model.CourseBaseModel;
import com.pelnonor.pandastudent.timetable.model.CourseListModel;
import com.pelnonor.pandastudent.timetable.model.MessageModel;
import com.pelnonor.pandastudent.timetable.model.StatusModel;

public class TimetablePresenter<V extends TimetableContract.TimetableView> extends BasePresenter<V> {
  private TimetableRepository api;
  /**
   * Zero-based page of the last list request; getScheduleList resets it, and getScheduleListMore
   * advances it and rolls it back on failure.
   */
  private int page = 0;
  /**
   * Only schedules in these three statuses are requested, on both the first-page and load-more
   * calls.
   */
  private static final int[] statusFilter = new int[]{
    CourseListModel.ScheduleBeanStatusEnum.Order.getIndexInt(),
    CourseListModel.ScheduleBeanStatusEnum.OrderSuccess.getIndexInt(),
    CourseListModel.ScheduleBeanStatusEnum.HavingClassNow.getIndexInt()
  };
  // Ignores repeated enter-classroom requests while one is in flight
  private boolean requesting = false;

  public TimetablePresenter() {
    api = new TimetableRepository();
  }

  /**
   * Reloads from page 0 with 10 schedules in ascending order; a successful result replaces the
   * list through showCourseList.
   */
  public void getScheduleList() {
    page = 0;
    addDisposable(api.fetchCourseList(statusFilter, page, 10, "asc")
        .subscribe(this::onCourseListLoaded, this::onCourseListError));
  }

  private void onCourseListLoaded(CourseListModel model) throws Exception {
    if (getView() == null) return;

    if (model != null && model.isSuccess()) {
      getView().showCourseList(model);
    } else {
      Logger.t("TimetablePresenter").e("getSchedlesList->%s", model.getErrors().get(0).getErrMsg());
      getView().showError(model.getErrors().get(0).getErrMsg());
    }

    // Refresh and loading indicators are cleared whether or not the server reported success.
    getView().onRefreshFinished();

    getView().hideLoading();
  }

  private void onCourseListError(Throwable error) throws Exception {
    if (getView() == null) return;

    Logger.t("TimetablePresenter").e("getSchedlesList->%s", error.getMessage());
    getView().onRefreshFinished();
    getView().hideLoading();
    getView().onLoadFailed();
  }

  /**
   * Increments before requesting, and a successful result is appended through showScheduleList.
   * Example: after a refresh page is 0 and this asks for page 1; if that fails, the callbacks
   * return page to 0, so the next attempt asks for page 1 again.
   */
  public void getScheduleListMore() {
    page++;
    addDisposable(api.fetchCourseList(statusFilter, page, 10, "asc")
        .subscribe(this::onMoreCoursesLoaded, this::onMoreCoursesError));
  }

  private void onMoreCoursesLoaded(CourseListModel model) throws Exception {
    if (getView() == null) return;

    if (model.isSuccess()) {
      getView().showScheduleList(model.getSchedules());
    } else {
      page--;
      Logger.t("TimetablePresenter").e("getSchedlesListMore->%s", model.getErrors().get(0).getErrMsg());
      getView().showError(model.getErrors().get(0).getErrMsg());
    }

    getView().onRefreshFinished();
    getView().hideLoading();
  }

  private void onMoreCoursesError(Throwable error) throws Exception {
    // Rolled back before the view check, so the page index stays right even when no view is
    // attached.
    page--;
    if (getView() == null) return;

    Logger.t("TimetablePresenter").e("getSchedlesListMore->%s", error.getMessage());
    getView().onRefreshFinished();
    getView().hideLoading();
    getView().onLoadFailed();
  }

  /**
   * Saves the note for the schedule; the view learns only success or failure, and no list reload
   * is started here.
   */
  public void commitComment(int scheduleId, String content) {
    addDisposable(api.fetchCourseBase(scheduleId, content).subscribe(this::onCommentCommitted, this::onCommentError));
  }

  private void onCommentCommitted(CourseBaseModel model) throws Exception {
    if (getView() == null) return;

    if (model.isSuccessful()) {
      Logger.t("TimetablePresenter").e("commitComment");
      getView().onCommentSuccess();
    } else {
      getView().showError(model.getErrors().get(0).getErrMsg());
    }
  }

  private void onCommentError(Throwable error) throws Exception {
    if (getView() == null) return;

    Logger.t("TimetablePresenter").e("commitComment->%s", error.getMessage());
    getView().showError(LibBaseApplication.getContext().getString(R.string.network_error));
  }

  public void cancelSchedule(int schedule_id) {
    // The lambda captures schedule_id so onCancelScheduleSuccess receives the same id that was
    // requested.
    addDisposable(api.fetchCourseInfo(schedule_id).subscribe((courseBaseModel) -> {
      onCancelScheduleResult(schedule_id, courseBaseModel);
    }, this::onCancelScheduleError));
  }

  private void onCancelScheduleResult(int schedule_id, CourseBaseModel courseBaseModel) throws Exception {
    if (getView() == null) return;

    if (courseBaseModel.isSuccessful()) {
      Logger.t("TimetablePresenter").e("cancelSchedule->onResponseOK");
      getView().onCancelScheduleSuccess(schedule_id);
    } else {
      Logger.t("TimetablePresenter").e("cancelSchedule->onResponseError->%s", courseBaseModel.getErrors().get(0).getErrMsg());
      getView().showError(courseBaseModel.getErrors().get(0).getErrMsg());
    }
  }

  private void onCancelScheduleError(Throwable error) throws Exception {
    if (getView() == null) return;

    Logger.t("TimetablePresenter").e("cancelSchedule->%s", error.getMessage());
    getView().showError(LibBaseApplication.getContext().getString(R.string.network_error));
  }

  public void checkCancelSchedule(int schedule_id) {
    // schedule_id is captured so showLeaveConfirm can pair the message with its schedule.
    addDisposable(api.cancelSchedule(schedule_id).subscribe((cancelScheduleModel) -> {
      onCancelInfoResult(schedule_id, cancelScheduleModel);
    }, this::onCancelInfoError));
  }

  private void onCancelInfoResult(int schedule_id, CancelScheduleModel cancelScheduleModel) throws Exception {
    if (getView() == null) return;

    // Success only passes the server message to showLeaveConfirm; the cancellation itself is a
    // separate cancelSchedule call.
    if (cancelScheduleModel.isSuccessful()) {
      Logger.t("TimetablePresenter").e("cancelScheduleInfo->onResponseOK");
      getView().showLeaveConfirm(schedule_id, cancelScheduleModel.getMsg());
    } else {
      Logger.t("TimetablePresenter").e("cancelScheduleInfo->onResponseError->%s", cancelScheduleModel.getErrors().get(0).getErrMsg());
      getView().showError(cancelScheduleModel.getErrors().get(0).getErrMsg());
    }
  }

  private void onCancelInfoError(Throwable error) throws Exception {
    if (getView() == null) return;

    Logger.t("TimetablePresenter").e("cancelScheduleInfo->%s", error.getMessage());
    getView().showError(LibBaseApplication.getContext().getString(R.string.network_error));
  }


  public void getClassStatus(int schedule_id) {
    if (requesting) return;

    // Set before subscribing, and cleared by either callback, so a call made while one is pending
    // returns with no view callback at all.
    requesting = true;
    addDisposable(api.fetchStatus(schedule_id).subscribe(this::onEnterClassroomResult, this::onEnterClassroomError));
  }

  private void onEnterClassroomResult(StatusModel statusModel) throws Exception {
    // Cleared before the view check, so a detached view cannot leave the guard stuck and block
    // every later getClassStatus call.
    requesting = false;

    if (getView() == null) return;

    if (statusModel.isSuccess()) {
      getView().showClassStatus(statusModel);
    } else {
      // The failure callback fires even when the server sends no error list; the error text is
      // shown only when that list has at least one entry.
      getView().onEnterClassroomFailed();
      if (statusModel.getErrors() != null && statusModel.getErrors().size() > 0) {
        getView().showError(statusModel.getErrors().get(0).getErrMsg());
        Logger.t("TimetablePresenter").e("getEnterClassroom->%s", statusModel.getErrors().get(0).getErrMsg());
      }
    }

    // Loading is hidden after both success and failure.
    getView().hideLoading();
  }

  private void onEnterClassroomError(Throwable error) throws Exception {
    requesting = false;

    if (getView() == null) return;

    Logger.t("TimetablePresenter").e("getEnterClassroom->%s", error.getMessage());
    getView().onRefreshFinished();
    getView().hideLoading();
    getView().showError(LibBaseApplication.getContext().getString(R.string.network_error));
  }

  /**
   * Success only calls onRecommendUpdated, which TimetableContract leaves as a no-op by default.
   */
  public void followTeacher(int teacher_id) {
    addDisposable(api.fetchCourseDetail(teacher_id).subscribe(this::onFollowResult, this::onFollowError));
  }

  private void onFollowResult(CourseBaseModel followModel) throws Exception {

    if (getView() == null) return;

    if (followModel.isSuccessful()) {
      Logger.t("TimetablePresenter").e("followTeacher->onResponseOk");
      getView().onRecommendUpdated();
    } else {
      String error = followModel.getErrors().get(0).getErrMsg();
      Logger.t("TimetablePresenter").e("followTeacher->onResponseError:%s", error);
      getView().showError(error);
    }
  }

  private void onFollowError(Throwable error) throws Exception {

    if (getView() == null) return;

    Logger.t("TimetablePresenter").e("followTeacher->onError:%s", error.getMessage());

    getView().showError(LibBaseApplication.getContext().getString(R.string.network_error));
  }

  public void getConfigMessage(int user_type, String appVersion, int messageType) {
    addDisposable(api.fetchMessages(user_type, appVersion, messageType).subscribe(this::onMessageResult, this::onMessageError));
  }

  private void onMessageResult(MessageModel messageModel) throws Exception {

    if (getView() == null) return;

    if (messageModel.isSuccessful()) {
      Logger.t("TimetablePresenter").e("getConfigMessage->onResponseOk");
      getView().showMessage(messageModel);
    } else {
      // A server-side failure is only logged and the view sees nothing, unlike a transport error,
      // which shows the network error text.
      Logger.t("TimetablePresenter").e("getConfigMessage->onResponseError:%s", messageModel.getErrors().get(0).getErrMsg());
    }
  }

  private void onMessageError(Throwable error) throws Exception {

    if (getView() == null) return;

    Logger.t("TimetablePresenter").e("getConfigMessage->onError:%s", error.getMessage());

    getView().showError(LibBaseApplication.getContext().getString(R.string.network_error));
  }
}
