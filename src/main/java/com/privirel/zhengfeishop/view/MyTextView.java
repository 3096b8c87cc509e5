/*
 * Row view that inflates layout_help_item into itself and forwards text reads and writes to its
 * text_help TextView, optionally taking its starting text from the first MyTextView XML attribute.
 */
package com.privirel.zhengfeishop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;

public class MyTextView extends LinearLayout {
    private final TextView textView;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_help_item, this);
        textView = rootView.findViewById(R.id.text_help);

        //获取自定义属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);
        // Index 0 is the first attribute declared in the MyTextView styleable; when it is absent,
        // the text from the layout stays. recycle must come after the last read.
        if (typedArray.getString(0) != null) {
            String title = typedArray.getString(0);
            textView.setText(title);
        }
        typedArray.recycle();
    }

    public void setText(String str) {
        textView.setText(str);
    }


    public String getText() {
        return textView.getText().toString();
    }
}
