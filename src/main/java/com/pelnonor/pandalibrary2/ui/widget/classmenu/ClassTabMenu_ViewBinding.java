/*
 * Connects ClassTabMenu to the views of its inflated layout. Each required view is found by ID,
 * stored in the menu's field where one exists, and given a listener that calls the matching
 * handler. Building this object performs the whole binding. unbind undoes it exactly once,
 * removing the listeners and nulling the fields so the menu and its views stop referring to each
 * other. Clicks go through ButterKnife's debouncing listener, which drops a second tap that comes
 * too soon. The eraser also gets a plain long-click listener.
 */
package com.pelnonor.pandalibrary2.ui.widget.classmenu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.R;

/**
 * ButterKnife.bind finds this class by the menu's class name plus the _ViewBinding suffix, so
 * renaming either class breaks binding at runtime.
 */
public class ClassTabMenu_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  private ClassTabMenu target;

  /**
   * Kept only so unbind can remove their listeners; the peilian and upload staff views are held
   * nowhere else here.
   */
  private View penView;
  private View eraserView;
  private View beautyView;
  private View likeView;
  private View bellsView;
  private View labelView;
  private View commentView;
  private View serverView;
  private View audioView;
  private View switchWhiteboardView;
  private View peilianView;
  private View uploadStaffView;

  public ClassTabMenu_ViewBinding(ClassTabMenu target) {
    // Uses the menu as its own view root, since initView inflates the children into the menu
    // itself.
    this(target, target);
  }

  public ClassTabMenu_ViewBinding(final ClassTabMenu target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the ID is absent,
    // so a layout lacking any of the twelve IDs fails at bind time.
    view = Utils.findRequiredView(source, R.id.tv_menu_pen, "field 'tvMenuPen' and method 'openPen'");
    // Also checks the type, throwing if the view is not a TextView.
    target.tvMenuPen = Utils.findRequiredViewAsType(view, R.id.tv_menu_pen, "field 'tvMenuPen'", TextView.class);
    penView = view;
    // The anonymous listener captures target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openPen();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_eraser, "field 'tvMenuEraser', method 'clearMark', and method 'clearAllMark'");
    target.tvMenuEraser = Utils.findRequiredViewAsType(view, R.id.tv_menu_eraser, "field 'tvMenuEraser'", TextView.class);
    eraserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearMark();
      }
    });
    // Not debounced; the handler's return value decides whether the long press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.clearAllMark();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_beauty, "field 'tvMenuBeauty' and method 'showBeautyMenu'");
    target.tvMenuBeauty = Utils.findRequiredViewAsType(view, R.id.tv_menu_beauty, "field 'tvMenuBeauty'", TextView.class);
    beautyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBeautyMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_like, "field 'tvMenuLike' and method 'sendLikeMenu'");
    target.tvMenuLike = Utils.findRequiredViewAsType(view, R.id.tv_menu_like, "field 'tvMenuLike'", TextView.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendLikeMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_bells, "field 'tvMenuBells' and method 'sendBellRing'");
    target.tvMenuBells = Utils.findRequiredViewAsType(view, R.id.tv_menu_bells, "field 'tvMenuBells'", TextView.class);
    bellsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendBellRing();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_label, "field 'tvMenuLabel' and method 'setLabelState'");
    target.tvMenuLabel = Utils.findRequiredViewAsType(view, R.id.tv_menu_label, "field 'tvMenuLabel'", TextView.class);
    labelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setLabelState();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_comment, "field 'tvMenuComment' and method 'showComment'");
    target.tvMenuComment = Utils.findRequiredViewAsType(view, R.id.tv_menu_comment, "field 'tvMenuComment'", TextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_server, "field 'tvMenuServer' and method 'callToServer'");
    target.tvMenuServer = Utils.findRequiredViewAsType(view, R.id.tv_menu_server, "field 'tvMenuServer'", TextView.class);
    serverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callToServer();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_audio, "field 'tvMenuAudio' and method 'setAudioState'");
    target.tvMenuAudio = Utils.findRequiredViewAsType(view, R.id.tv_menu_audio, "field 'tvMenuAudio'", TextView.class);
    audioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setAudioState();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_switch_whiteboard, "field 'tvMenuSwitchWhiteboard' and method 'switchWhiteboard'");
    target.tvMenuSwitchWhiteboard = Utils.findRequiredViewAsType(view, R.id.tv_menu_switch_whiteboard, "field 'tvMenuSwitchWhiteboard'", TextView.class);
    switchWhiteboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchWhiteboard();
      }
    });
    // No field is assigned for this ID; only the click handler is bound.
    view = Utils.findRequiredView(source, R.id.tv_menu_peilian, "method 'onShowAiDialog'");
    peilianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowAiDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_upload_staff, "method 'uploadStaff'");
    uploadStaffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadStaff();
      }
    });
  }

  @Override
  public void unbind() {
    ClassTabMenu target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views so the guard above trips on any repeat call.
    this.target = null;

    // Drops the menu's references to its views.
    target.tvMenuPen = null;
    target.tvMenuEraser = null;
    target.tvMenuBeauty = null;
    target.tvMenuLike = null;
    target.tvMenuBells = null;
    target.tvMenuLabel = null;
    target.tvMenuComment = null;
    target.tvMenuServer = null;
    target.tvMenuAudio = null;
    target.tvMenuSwitchWhiteboard = null;

    // Removing the listeners ends the views' hold on the menu through the captured target.
    penView.setOnClickListener(null);
    penView = null;
    eraserView.setOnClickListener(null);
    // The eraser is the only view with a long-click listener, so it needs this extra reset.
    eraserView.setOnLongClickListener(null);
    eraserView = null;
    beautyView.setOnClickListener(null);
    beautyView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    bellsView.setOnClickListener(null);
    bellsView = null;
    labelView.setOnClickListener(null);
    labelView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    serverView.setOnClickListener(null);
    serverView = null;
    audioView.setOnClickListener(null);
    audioView = null;
    switchWhiteboardView.setOnClickListener(null);
    switchWhiteboardView = null;
    peilianView.setOnClickListener(null);
    peilianView = null;
    uploadStaffView.setOnClickListener(null);
    uploadStaffView = null;
  }
}
