/*
 * Shows a dismissible dialog with the dialog_duanwang layout and puts the given message in its msg
 * view.
 */
package com.privirel.zhengfeishop.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;

/**
 * 弹出框 专用帮助类
 */

public class TanKuangUtils {
    //断网
    public static void duanwang(Context context, String value) {
        // context must be an Activity, or the cast below throws ClassCastException.
        AlertDialog ad = new AlertDialog.Builder(context).create();
        if (!((Activity) context).isFinishing()) {
            ad.show();
        }
        ad.setCanceledOnTouchOutside(true);
        // The layout is set after show, because the dialog installs its own content when first
        // shown, which would replace a layout set earlier.
        ad.getWindow().setContentView(R.layout.dialog_duanwang);
        ad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView msg = (TextView) ad.findViewById(R.id.msg);
        msg.setText(value);
        WindowManager.LayoutParams params = ad.getWindow().getAttributes();
        params.width = PixValue.dip.valueOf(280F);
        params.height = PixValue.dip.valueOf(150F);
        ad.getWindow().setAttributes(params);
    }

}
