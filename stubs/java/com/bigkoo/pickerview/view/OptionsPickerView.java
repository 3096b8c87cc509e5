// Stand-in for Android-PickerView (com.bigkoo.pickerview): a bottom dialog with 取消/确定 and one
// list column of the options (their toString()); a tap on an option marks it (the first is marked
// at the start), 确定 reports the marked index to the listener and closes, 取消 just closes.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog mDialog;
    private final ListView mList;
    private final OnOptionsSelectListener mListener;
    private int mSelected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        mListener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF5F5F5);
        final TextView cancel = button(context, "取消", density);
        final TextView submit = button(context, "确定", density);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        mList = new ListView(context);
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelected = position;
                mList.setItemChecked(position, true);
            }
        });
        root.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * density)));

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null && mList.getCount() > 0) mListener.onOptionsSelect(mSelected, 0, 0, v);
            }
        });
    }

    private static TextView button(Context context, String text, float density) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(0xFF057DFF);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    /** The options of the single column; the first is marked. */
    public void setPicker(List<T> optionsItems) {
        List<String> texts = new ArrayList<>();
        if (optionsItems != null) for (T item : optionsItems) texts.add(String.valueOf(item));
        mList.setAdapter(new ArrayAdapter<>(mList.getContext(), android.R.layout.simple_list_item_single_choice, texts));
        mSelected = 0;
        if (!texts.isEmpty()) mList.setItemChecked(0, true);
    }

    public void show() {
        mDialog.show();
    }
}
