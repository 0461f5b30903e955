/*
 * Marker type that bounds the view a BasePresenter can attach.
 */
package com.pelnonor.core.mvp;

public interface BaseView {
}
