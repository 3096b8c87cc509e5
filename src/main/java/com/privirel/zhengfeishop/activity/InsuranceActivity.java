/*
 * Opens a one-level option picker with the two choices 男 and 女 as soon as the activity is created,
 * and shows the chosen text in a toast.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.privirel.zhengfeishop.R;

import java.util.ArrayList;
import java.util.List;

public class InsuranceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);

        List list = new ArrayList<String>();
        list.add("男");
        list.add("女");
        OptionsPickerView pv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the index into list, so picking index 1 shows "女". The picker has
                // one level, so options2 and options3 go unused.
                Toast.makeText(InsuranceActivity.this, (CharSequence) list.get(options1), Toast.LENGTH_SHORT).show();
            }
        }).build();
        pv.setPicker(list);
        pv.show();
    }
}
