package com.pelnonor.core.component.staff.contract;

import com.pelnonor.core.mvp.BaseView;

/**
 * 曲谱容器页面
 */
public interface StaffView extends BaseView {
}
