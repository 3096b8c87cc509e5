package com.privirel.zhengfeishop.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog showing the given view in the given (rounded-corner) theme.
 */
public class RoundCornerDialog extends Dialog {

    public RoundCornerDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
    }
}
