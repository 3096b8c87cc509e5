/*
 * Bottom sheet for changing a goods spec: it inflates its layout, stretches the window to full
 * width with height fitted to content, and lets a close control dismiss it. The spec list gets a
 * vertical layout manager but no adapter here, and the two number text views are only looked up.
 */
package com.privirel.zhengfeishop.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.mylibrary.widgets.MaxRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privirel.zhengfeishop.R;

public class SpecsSelectDialog extends BottomSheetDialog implements View.OnClickListener {

    private View contentView;
    private TextView tvGoodsNumber;
    private MaxRecyclerView rvChangeSpec;
    private TextView tvApplyNumber;

    /**
     * The dialog always uses the R.style.BottomSheetDialog theme, whatever context is passed.
     */
    public SpecsSelectDialog(Context context) {
        super(context, R.style.BottomSheetDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root's XML layout params are not applied; the window
        // size set below decides the width instead.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_layout_select_change_spec, null);
        setContentView(contentView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initView();
    }

    /**
     * Must run after contentView is inflated, since every lookup goes through it.
     */
    private void initView() {
        contentView.findViewById(R.id.dismiss_specs_dialog).setOnClickListener(this);
        rvChangeSpec = contentView.findViewById(R.id.rv_change_spec);
        tvGoodsNumber = contentView.findViewById(R.id.tv_goods_number);
        rvChangeSpec.setLayoutManager(new LinearLayoutManager(getContext()));
        tvApplyNumber = contentView.findViewById(R.id.tv_apply_number);
    }


    @Override
    public void onClick(View v) {
        // Only the dismiss control is registered with this listener, so any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.dismiss_specs_dialog:
                dismiss();
                break;
        }
    }
}
