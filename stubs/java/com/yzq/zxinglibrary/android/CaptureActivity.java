// Stand-in for the zxing scanner library (com.yzq.zxinglibrary): the scan screen. The camera is a
// device here: the text "in front of it" is the system property device.scan.text (the device
// console sets it). With text, the activity returns RESULT_OK with it under Constant.CODED_CONTENT
// ("codedContent"); without, RESULT_CANCELED. Either way it finishes at once.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.yzq.zxinglibrary.common.Constant;

public class CaptureActivity extends Activity {
    private static final String SCAN_TEXT_PROPERTY = "device.scan.text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = System.getProperty(SCAN_TEXT_PROPERTY);
        if (TextUtils.isEmpty(text)) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(Constant.CODED_CONTENT, text));
        }
        finish();
    }
}
