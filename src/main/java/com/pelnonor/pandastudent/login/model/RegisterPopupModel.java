/*
 * Plain holder for two values about a registration popup: a boolean shown-or-not flag and an
 * integer count, each with its own getter and setter.
 */
package com.pelnonor.pandastudent.login.model;

public class RegisterPopupModel {

    private boolean popup_status;
    private int num;

    public boolean isPopup_status() {
        return popup_status;
    }

    public void setPopup_status(boolean popup_status) {
        this.popup_status = popup_status;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
