/*
 * Connects the fragment's view fields to views found by id in the inflated layout, and clears them
 * again on unbind. The constructor looks up each id under source and casts it to the field's type,
 * failing with the quoted field name when a view is missing or of another type; unbind nulls the
 * same eight fields and the stored target.
 */
package com.pelnonor.pandastudent.practicerecord.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelnonor.pandalibrary2.ui.widget.PrimaryRelativeLayout;
import com.pelnonor.pandastudent.R;

public class PracticeRecordFragment_ViewBinding implements Unbinder {
  private PracticeRecordFragment target;

  /**
   * Must run after the layout is inflated, since every lookup is required; rlLayout and rllHolder
   * are plain View fields, so no type check applies to them.
   */
  public PracticeRecordFragment_ViewBinding(PracticeRecordFragment target, View source) {
    this.target = target;

    target.rlvRecord = Utils.findRequiredViewAsType(source, R.id.rlv_practice_record, "field 'rlvRecord'", RecyclerView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.rlLayout = Utils.findRequiredView(source, R.id.tv_title, "field 'rlLayout'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rllHolder = Utils.findRequiredView(source, R.id.rll_view_holder, "field 'rllHolder'");
    target.primaryLayout = Utils.findRequiredViewAsType(source, R.id.id_primary_relative_layout, "field 'primaryLayout'", PrimaryRelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PracticeRecordFragment target = this.target;
    // A second unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlvRecord = null;
    target.appBarLayout = null;
    target.toolbarLayout = null;
    target.rlLayout = null;
    target.toolbar = null;
    target.rllHolder = null;
    target.primaryLayout = null;
    target.refreshLayout = null;
  }
}
