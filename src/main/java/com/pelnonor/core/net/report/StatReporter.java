/*
 * Sends a stat body to the stat service and returns the response stream already switched to the io
 * and main schedulers.
 */
package com.pelnonor.core.net.report;

import com.pelnonor.pandalibrary.base.RxSchedulers;
import com.pelnonor.core.model.BaseResponse;
import com.pelnonor.core.net.service.ServiceFactory;
import com.pelnonor.core.net.service.StatService;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class StatReporter {
    public Observable<BaseResponse> reportStat(String systemLogBrief, RequestBody body) {
        // A new service proxy is requested on each call; the base URL comes from ServiceFactory.
        return ServiceFactory.createRetrofitService(StatService.class)
                .reportStat(systemLogBrief, body)
                .compose(RxSchedulers.ioMainTransformer());
    }
}
