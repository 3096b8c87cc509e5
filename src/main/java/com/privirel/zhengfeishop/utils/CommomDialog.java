/*
 * Once created, the dialog shows layout dialog_commom with the stored title and content, and
 * routes both buttons through its own onClick to the listener with a confirm flag.
 */
package com.privirel.zhengfeishop.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;

/**
 * A two-button dialog with a title and a content line; both buttons report to the listener,
 * which decides whether to dismiss.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    /**
     * Not final because setTitle can replace it before or after the view exists.
     */
    private String title;
    private final String content;
    private final OnCloseListener listener;

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public CommomDialog(Context context, int themeResId, String title, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    /** Replaces the title given to the constructor; returns this dialog for chaining. */
    public CommomDialog setTitle(String title) {
        this.title = title;
        TextView titleView = findViewById(R.id.tv_commom_title);
        // Before onCreate there is no content view, so only the field changes and onCreate applies
        // it later.
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Touching outside does not close the dialog; the back key still can.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_commom_title)).setText(title);
        ((TextView) findViewById(R.id.tv_commom_content)).setText(content);
        findViewById(R.id.tv_commom_cancel).setOnClickListener(this);
        findViewById(R.id.tv_commom_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // confirm is true only for the submit button; the dialog stays open until the listener
            // dismisses it.
            listener.onClick(this, v.getId() == R.id.tv_commom_submit);
        } else {
            // With no listener, either button just closes the dialog.
            dismiss();
        }
    }
}
