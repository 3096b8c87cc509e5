/*
 * Fills CommentsCenterActivity's toolbar, tab and frame fields from a root view, and nulls them
 * again on unbind. Each lookup fails immediately if its id is missing or the view has the wrong
 * type.
 */
package com.privirel.zhengfeishop.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.privirel.zhengfeishop.R;

public class CommentsCenterActivity_ViewBinding implements Unbinder {
  private CommentsCenterActivity target;

  public CommentsCenterActivity_ViewBinding(CommentsCenterActivity target) {
    // With no explicit root view, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CommentsCenterActivity_ViewBinding(CommentsCenterActivity target, View source) {
    this.target = target;

    target.commentsCenterToolbar = Utils.findRequiredViewAsType(source, R.id.comments_center_toolbar, "field 'commentsCenterToolbar'", Toolbar.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CommentsCenterActivity target = this.target;
    // The target is cleared on the first unbind, so a second call reaches this check and throws
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentsCenterToolbar = null;
    target.mTab = null;
    target.frame = null;
  }
}
