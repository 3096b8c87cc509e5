/*
 * Shows a message with two buttons in a dialog fragment, reading the message and optional button
 * labels from its arguments in onCreate and filling the inflated layout in onCreateView. Button
 * clicks reach cancelButtonClicked and confirmButtonClicked through the ButterKnife binding, and
 * these call whichever callback was registered through the setters. Arguments must be set before
 * the fragment is created, since onCreate reads them.
 */
package com.privirel.zhengfeishop.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privirel.zhengfeishop.R;

public class SampleMessageDialog extends DialogFragment {

    private CharSequence message;
    private String button_right;
    private String button_left;


    private onSureClike onSureClike;
    private SampleMessageDialog.onCancelClike onCancelClike;

    @BindView(R.id.tv_dialog_message)
    public TextView tvDialogMessage;
    @BindView(R.id.btn_message_dialog_cancel)
    public TextView btnMessageDialogCancel;
    @BindView(R.id.btn_message_dialog_confirm)
    TextView btnMessageDialogConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message is read first as a String; when that gives null, it is read again as a
        // CharSequence, so a caller can pass styled text under the same key.
        message = getArguments().getString("message");
        if (message == null) {
            message = getArguments().getCharSequence("message");
        }

        button_right = getArguments().getString("button_right");
        button_left = getArguments().getString("button_left");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sample_message,container,false);
        // Binding must come before the lines below, because the view fields stay null until it
        // fills them.
        ButterKnife.bind(this, view);


        tvDialogMessage.setText(message);
        // A null or empty label keeps the button text from the layout, so passing only
        // button_right "OK" changes just the confirm button.
        if (button_right != null && !button_right.equals("")) {
            btnMessageDialogConfirm.setText(button_right);
        }
        if (button_left != null && !button_left.equals("")) {
            btnMessageDialogCancel.setText(button_left);
        }
        return view;
    }

    @OnClick(R.id.btn_message_dialog_cancel)
    public void cancelButtonClicked() {
        // With no callback registered, a click does nothing here and the dialog stays open.
        if (onCancelClike != null) {
            onCancelClike.onCancelClike();
        }
    }

    @OnClick(R.id.btn_message_dialog_confirm)
    public void confirmButtonClicked() {
        if (onSureClike != null) {
            onSureClike.onSureClike();
        }
    }

    public interface onSureClike {
        void onSureClike();
    }

    /**
     * The field is read when the click happens, so a callback may be set before or after the
     * dialog is shown.
     */
    public void setOnSureClike(SampleMessageDialog.onSureClike onSureClike) {
        this.onSureClike = onSureClike;
    }


    public void setOnCancelClike(SampleMessageDialog.onCancelClike onCancelClike) {
        this.onCancelClike = onCancelClike;
    }

    public interface onCancelClike {
        void onCancelClike();
    }

    public abstract static class DialogListener {
        public abstract void onConfirm();
        public void onCancel(){}
    }


}
