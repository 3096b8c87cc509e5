// Stand-in for Android-PickerView (com.bigkoo.pickerview): told the chosen index of each column
// (0 for columns the picker lacks) and the view that confirmed it.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
