/*
 * Builds the IM's round-cornered dialogs from layouts and wires one caller-supplied click listener
 * to each of the dialog's buttons. The caller tells the clicks apart by view id, and must show and
 * dismiss the dialog itself.
 */
package com.privirel.zhengfeishop.im.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;

public class DialogCreator {

    /**
     * The "logged out" dialog: the message, re-login (jmui_commit_btn) and quit (jmui_cancel_btn).
     */
    public static Dialog createLogoutStatusDialog(Context context, String msg, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.RoundCornerDialog);
        View view = View.inflate(context, R.layout.dialog_logout_status, null);
        ((TextView) view.findViewById(R.id.jmui_title)).setText(msg);
        view.findViewById(R.id.jmui_commit_btn).setOnClickListener(listener);
        // Both buttons share the listener, so it has to switch on jmui_commit_btn versus
        // jmui_cancel_btn.
        view.findViewById(R.id.jmui_cancel_btn).setOnClickListener(listener);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * The conversation menu: pin or unpin (jmui_top_conv_ll) and delete (jmui_delete_conv_ll).
     */
    public static Dialog createDelConversationDialog(Context context, View.OnClickListener listener, boolean isTop) {
        Dialog dialog = new Dialog(context, R.style.RoundCornerDialog);
        View view = View.inflate(context, R.layout.dialog_delete_conversation, null);
        ((TextView) view.findViewById(R.id.jmui_top_conv_tv)).setText(isTop ? "置顶会话" : "取消置顶");
        view.findViewById(R.id.jmui_top_conv_ll).setOnClickListener(listener);
        view.findViewById(R.id.jmui_delete_conv_ll).setOnClickListener(listener);
        dialog.setContentView(view);
        return dialog;
    }
}
