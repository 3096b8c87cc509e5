/*
 * Shows one of four agreement pages in a WebView, chosen by the whichHtml string extra, and sets
 * the matching title above it. JavaScript and a utf-8 default text encoding are turned on before
 * any page loads. A value that matches none of the four keys loads nothing and leaves the title
 * unchanged. The back icon only finishes the activity.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;

public class PolicyActivity extends BaseActivity {

    /**
     * Values compared with the whichHtml extra; the service and statement keys are written inline
     * below.
     */
    private String REGIST = "regist";
    private String PROTITY = "protity";
    private WebView webPolicy;
    private TextView titleText;
    private ImageView backPoilcy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        webPolicy = findViewById(R.id.web_policy);
        titleText = findViewById(R.id.title_text);
        backPoilcy = findViewById(R.id.back_poilcy);

        data();
    }

    private void data() {
        Intent intent = getIntent();
        String whichHtml = intent.getStringExtra("whichHtml");
        // Settings are applied before loadUrl so they are in effect for the first page loaded.
        webPolicy.getSettings().setJavaScriptEnabled(true);
        webPolicy.getSettings().setDefaultTextEncodingName("utf-8");
        // Checked in order; the first key that matches picks both the title text and the page
        // loaded.
        if (whichHtml.equals(PROTITY)){
            titleText.setText("隐私政策");
            webPolicy.loadUrl("https://shop.example/system/article/h5/124/0");
        }else if (whichHtml.equals(REGIST)){
            titleText.setText("用户注册协议");
            webPolicy.loadUrl("https://shop.example/system/article/h5/122/0");
        }else if (whichHtml.equals("service")){
            titleText.setText("服务条款");
            webPolicy.loadUrl("https://shop.example/system/article/h5/102/0");
        }else if (whichHtml.equals("statement")){
            titleText.setText("免责声明");
            webPolicy.loadUrl("https://shop.example/system/article/h5/111/0");
        }

        // Set after the page choice, so the back icon works whichever page was loaded.
        backPoilcy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
