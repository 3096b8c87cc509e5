/*
 * Keeps one loading dialog in a static field. Calling show while it is visible does nothing.
 * Hiding dismisses it and clears the field, so the next show builds a new dialog for the context
 * given then.
 */
package com.privirel.zhengfeishop.utils;

import android.app.AlertDialog;
import android.content.Context;

import dmax.dialog.SpotsDialog;

public class DialogUtils {

    public static AlertDialog loadingDialog;

    public static void showJiaZaiShuJu(Context context, String title) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        } else {
            loadingDialog = new SpotsDialog.Builder().setContext(context).build();
        }
        loadingDialog.setMessage(title);
        loadingDialog.setCanceledOnTouchOutside(false);//点击外部不可取消
        loadingDialog.show();
    }

    public static void HideJiaZaiShujuProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {

            loadingDialog.dismiss();

            loadingDialog = null;
        }
    }
}
