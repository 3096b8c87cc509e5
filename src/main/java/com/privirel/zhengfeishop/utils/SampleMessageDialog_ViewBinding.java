/*
 * Connects SampleMessageDialog's annotated fields and click methods to the views of its inflated
 * layout. The constructor looks up each view in source, assigns it to the target's field and
 * attaches a debouncing click listener that calls the matching method. The two button views are
 * kept in view7f0800d7 and view7f0800d8 so that unbind can detach those listeners. unbind works
 * once: it clears the target reference, the fields and the listeners.
 */
package com.privirel.zhengfeishop.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privirel.zhengfeishop.R;

public class SampleMessageDialog_ViewBinding implements Unbinder {
  private SampleMessageDialog target;

  private View view7f0800d7;

  private View view7f0800d8;

  public SampleMessageDialog_ViewBinding(SampleMessageDialog target, View source) {
    this.target = target;

    View view;
    target.tvDialogMessage = Utils.findRequiredViewAsType(source, R.id.tv_dialog_message, "field 'tvDialogMessage'", TextView.class);
    // The view is fetched once as a plain View, so the same reference serves both the field cast
    // and the listener.
    view = Utils.findRequiredView(source, R.id.btn_message_dialog_cancel, "field 'btnMessageDialogCancel' and method 'cancelButtonClicked'");
    target.btnMessageDialogCancel = Utils.castView(view, R.id.btn_message_dialog_cancel, "field 'btnMessageDialogCancel'", TextView.class);
    view7f0800d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_message_dialog_confirm, "field 'btnMessageDialogConfirm' and method 'confirmButtonClicked'");
    target.btnMessageDialogConfirm = Utils.castView(view, R.id.btn_message_dialog_confirm, "field 'btnMessageDialogConfirm'", TextView.class);
    view7f0800d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SampleMessageDialog target = this.target;
    // Because target is set to null right after this check, a second unbind call throws here
    // instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogMessage = null;
    target.btnMessageDialogCancel = null;
    target.btnMessageDialogConfirm = null;

    // Removing the listeners stops the button views from keeping a reference to the dialog after
    // unbinding.
    view7f0800d7.setOnClickListener(null);
    view7f0800d7 = null;
    view7f0800d8.setOnClickListener(null);
    view7f0800d8 = null;
  }
}
