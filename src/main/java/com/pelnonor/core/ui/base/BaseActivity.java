package com.pelnonor.core.ui.base;

/**
 * Screens of the core module: the app's base activity (layout, ButterKnife binding, presenter
 * attach), with initViews as the setup hook and closeActivity to leave.
 */
public abstract class BaseActivity extends com.pelnonor.pandalibrary.base.BaseActivity {

    @Override
    protected final void initView() {
        initViews();
    }

    /**
     * Runs once the layout is set, the views are bound and the presenter is attached.
     */
    protected abstract void initViews();

    public void closeActivity() {
        finish();
    }
}
