/*
 * Declares a serializable callback that receives one event of type T through onEvent.
 */
package com.pelnonor.pandalibrary.classroom.nimlib;

import java.io.Serializable;

public interface Observer<T> extends Serializable{
    public void onEvent(T model);
}
