/*
 * Redraws the rows from the bean list with fillRows, both when the dialog is created and each time
 * setmList passes in a new list. A row tap goes only to the registered listener. The dialog itself
 * neither changes the selection nor dismisses on a tap; the close icon is what calls dismiss.
 */
package com.privirel.zhengfeishop.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.ListDialogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom list of choices under a title, each row with a check mark when its bean is selected.
 * A tap reports the row's position to the listener, which updates the beans (single choice),
 * hands them back with setmList and dismisses.
 */
public class HasListDialog extends Dialog {

    public interface onListItemClick {
        void onListItemClick(int position);
    }

    /**
     * Used as the inflater context for each row.
     */
    private final Activity activity;
    private final String title;
    /**
     * Never null: the constructor and setmList both replace null with an empty list, so fillRows
     * can loop without checking.
     */
    private List<ListDialogBean> mList;
    private onListItemClick itemOnClickInterface;
    private LinearLayout llItems;

    /**
     * No views are built here; they are created in onCreate when the dialog is first shown.
     */
    public HasListDialog(Activity activity, String title, List<ListDialogBean> list) {
        super(activity, R.style.RoundCornerDialog);
        this.activity = activity;
        this.title = title;
        this.mList = list != null ? list : new ArrayList<ListDialogBean>();
    }

    public void setItemOnClickInterface(onListItemClick itemOnClickInterface) {
        this.itemOnClickInterface = itemOnClickInterface;
    }

    /** Shows the beans' selection anew. */
    public void setmList(List<ListDialogBean> list) {
        // A null list becomes empty, which clears every row.
        this.mList = list != null ? list : new ArrayList<ListDialogBean>();
        fillRows();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_has_list);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) findViewById(R.id.tv_list_dialog_title)).setText(title);
        findViewById(R.id.iv_list_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Until this assignment, fillRows returns at once. A setmList call made before the dialog
        // is shown therefore only stores the list.
        llItems = findViewById(R.id.ll_list_dialog_items);
        fillRows();
    }

    private void fillRows() {
        if (llItems == null) {
            return;
        }
        // Without this clear, each refill would append a second copy of the rows.
        llItems.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            // A final copy of i for the click listener to capture.
            final int position = i;
            // Passing false takes the layout params from llItems but leaves the adding to addView
            // below.
            View row = LayoutInflater.from(activity).inflate(R.layout.item_has_list, llItems, false);
            ((TextView) row.findViewById(R.id.tv_list_item_title)).setText(mList.get(i).getTitle());
            ((ImageView) row.findViewById(R.id.iv_list_item_select))
                    .setImageResource(mList.get(i).isSelect() ? R.mipmap.more_select : R.mipmap.not_select);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, a tap does nothing.
                    if (itemOnClickInterface != null) {
                        itemOnClickInterface.onListItemClick(position);
                    }
                }
            });
            llItems.addView(row);
        }
    }
}
