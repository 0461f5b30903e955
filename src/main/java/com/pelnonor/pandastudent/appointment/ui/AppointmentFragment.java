package com.pelnonor.pandastudent.appointment.ui;

import com.orhanobut.logger.Logger;
import com.pelnonor.pandalibrary.common.WebViewFragment;
import com.pelnonor.pandalibrary.common.utils.SpUtils;
import com.pelnonor.student.R;

public class AppointmentFragment extends WebViewFragment{
    @Override
    protected String getWebUrl() {
        // If no "vue_url" is stored, the empty default leaves only the relative path
        // "student/orderClass".
        String url = String.format("%s%s", (String) SpUtils.get(this.getContext(), "vue_url", ""),"student/orderClass");
        Logger.t("AppointmentFragment").d("getWebUrl->%s", url);
        return url;
    }

    @Override
    protected int getColorRes() {
        return R.color.colorBlock;
    }

    @Override
    protected int getDrawableRes() {
        return R.drawable.btn_login_bg;
    }

    @Override
    protected boolean shouldInterceptUrl(String url) {
        // Returns true only for the errorNotify scheme, after handling it; any other address
        // returns false.
        if(url.startsWith("panda://errorNotify")){
            handleErrorNotify();
            return true;
        }

        return false;
    }
}
