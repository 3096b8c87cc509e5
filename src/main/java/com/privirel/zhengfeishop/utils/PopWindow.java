/*
 * Shows a view as a full-width popup at the bottom of the anchor's window and dims the activity's
 * window to 0.4 alpha while it is up. The dismiss listener restores an alpha of 1, so the dimming
 * and undimming are paired through the popup's own dismissal.
 */
package com.privirel.zhengfeishop.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Bottom popup over a dimmed window.
 */
public class PopWindow {

    /**
     * Shows content at the bottom of anchor's window, dims the activity until it is dismissed,
     * and returns the shown popup.
     */
    public static PopupWindow CreatePopWindow(final Activity activity, View content, View anchor) {
        PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background combined with outside-touchable and focusable lets a tap
        // outside the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        setAlpha(activity, 0.4f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(activity, 1f);
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }

    /**
     * Changes the alpha of the whole activity window. The edited attributes must be passed back
     * through setAttributes to take effect.
     */
    private static void setAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
