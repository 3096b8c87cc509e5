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
        view.findViewById(R.id.jmui_cancel_btn).setOnClickListener(listener);
        dialog.setContentView(view);
        return dialog;
    }
}
