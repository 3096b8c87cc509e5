/*
 * Fills a ListView from the name list with a plain ArrayAdapter and pins the dialog to the bottom
 * at full width. The dialog is its own item listener. A tap dismisses it and then forwards the
 * click to the caller's listener, with a position that matches the index in the name list.
 */
package com.privirel.zhengfeishop.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privirel.zhengfeishop.R;

import java.util.List;

/**
 * A choice sheet at the bottom of the screen (e.g. 拍照 / 相册) with 取消; a choice is reported to
 * the listener and closes the sheet.
 */
public class SelectDialog extends Dialog implements AdapterView.OnItemClickListener {
    private final Activity mActivity;
    private final SelectDialogListener mListener;
    /**
     * Rows show each name's text as given, in list order.
     */
    private final List<String> mNames;

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * theme selects the dialog style. With a null listener, a tap only closes the sheet.
     */
    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        mActivity = activity;
        mListener = listener;
        mNames = names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_select);
        ListView list = findViewById(R.id.dialog_list);
        list.setAdapter(new ArrayAdapter<>(mActivity, R.layout.view_dialog_select_item, mNames));
        list.setOnItemClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Bottom gravity and MATCH_PARENT width turn the dialog into a sheet across the screen,
        // while its height wraps the list.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A tap outside the sheet cancels it without reporting any choice.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The sheet is dismissed before the listener runs, so whatever the listener opens appears
        // with this dialog already closing.
        dismiss();
        if (mListener != null) {
            mListener.onItemClick(parent, view, position, id);
        }
    }
}
