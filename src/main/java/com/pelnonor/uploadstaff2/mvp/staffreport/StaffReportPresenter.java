/*
 * Builds a one-part multipart map from the captured picture, shows loading and sends the map with
 * the tune id. When the answer arrives, loading is hidden and the view from getView() gets either
 * success or the first error message.
 */
package com.pelnonor.uploadstaff2.mvp.staffreport;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.uploadstaff2.model.ApiResponse;
import com.pelnonor.uploadstaff2.repository.StaffTuneRepository;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Reports a wrong staff picture: the tune id with the picture the user marked up.
 */
public class StaffReportPresenter<V extends StaffReportContract.ReportView> extends BasePresenter<V> {

    private StaffTuneRepository repository = new StaffTuneRepository();

    /**
     * Sends tune_id and the capture as the file part "pic".
     */
    public void reportStaff(int tuneId, File capture) {
        Map<String, RequestBody> parts = new HashMap<>();
        // The quote in the key adds filename="<capture name>" to the part's header, so the picture
        // goes out as an image/jpeg file named after the capture.
        parts.put("pic\"; filename=\"" + capture.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), capture));
        getView().showLoading();
        addDisposable(repository.reportTune(tuneId, parts)
                .subscribe(r -> onReported(r), e -> onReportError(e)));
    }

    private void onReported(ApiResponse r) {
        getView().hideLoading();
        if (r.isSuccessful()) {
            getView().onReportSuccess();
        } else {
            Logger.t("StaffReportPresenter").e("reportStaff->%s", r.getErrors().get(0).getErrMsg());
            getView().showErrorMessage(r.getErrors().get(0).getErrMsg());
        }
    }

    /**
     * A thrown error, such as a failed connection, takes the same path as an error answer: it is
     * logged, loading is hidden and the message is shown.
     */
    private void onReportError(Throwable e) {
        Logger.t("StaffReportPresenter").e("reportStaff->%s", e.getMessage());
        getView().hideLoading();
        getView().showErrorMessage(e.getMessage());
    }
}
