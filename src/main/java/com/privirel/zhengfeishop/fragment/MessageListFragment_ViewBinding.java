/*
 * Binds the four views that MessageListFragment marks with @BindView: each one is looked up by id
 * in the source view, cast to its field type and stored on the fragment. unbind nulls the same
 * four fields.
 */
package com.privirel.zhengfeishop.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privirel.zhengfeishop.R;

public class MessageListFragment_ViewBinding implements Unbinder {
  private MessageListFragment target;

  public MessageListFragment_ViewBinding(MessageListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and the
    // field name in the string goes into its error message.
    target.nullConversation = Utils.findRequiredViewAsType(source, R.id.null_conversation, "field 'nullConversation'", TextView.class);
    target.convListView = Utils.findRequiredViewAsType(source, R.id.conv_list_view, "field 'convListView'", RecyclerView.class);
    target.hasNet = Utils.findRequiredViewAsType(source, R.id.hasNet, "field 'hasNet'", LinearLayout.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessageListFragment target = this.target;
    // Unbinding works only once: the target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nullConversation = null;
    target.convListView = null;
    target.hasNet = null;
    target.refreshlayout = null;
  }
}
