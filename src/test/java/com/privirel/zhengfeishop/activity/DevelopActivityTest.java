/*
 * Checks that the developer screen joins the scheme choice, host, port and project path into one
 * server address, previews it, writes it to BaseApi.BASE_API on confirm and shows it again when
 * reopened.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.api.BaseApi;

import org.junit.Test;

public class DevelopActivityTest extends AppTestBase {

    @Test
    public void addressFromFieldsBecomesBaseApi() {
        DevelopActivity dev = start(DevelopActivity.class);
        ((RadioButton) dev.findViewById(R.id.radio_https)).setChecked(true);
        ((EditText) dev.findViewById(R.id.edit_ip)).setText("192.168.1.5");
        ((EditText) dev.findViewById(R.id.edit_port)).setText("8443");
        ((EditText) dev.findViewById(R.id.edit_project)).setText("shop");
        assertEquals("https://192.168.1.5:8443/shop", ((TextView) dev.findViewById(R.id.txt_http_url)).getText().toString());
        click(dev, R.id.btn_confirm);
        assertEquals("https://192.168.1.5:8443/shop", BaseApi.BASE_API);
        assertTrue(dev.isFinishing());

        // A fresh instance shows the confirmed address, so the value outlives the first screen.
        DevelopActivity again = start(DevelopActivity.class);
        assertEquals("https://192.168.1.5:8443/shop", ((TextView) again.findViewById(R.id.txt_http_url)).getText().toString());
    }
}
