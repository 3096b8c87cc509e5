/*
 * In-app web viewer that loads the "url" extra into a WebView, with the "title" extra as its
 * header, and draws its own animated progress bar. An address starting with "http" loads directly.
 * Anything else goes to getProtocol on a background thread, which cleans the address, probes the
 * http form and then the https form, and loads the first that answers 200. If neither answers, the
 * original string is rendered as HTML. The WebChromeClient animates the bar as progress rises, and
 * myWebViewClient hides it when a page finishes or fails.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.utils.MyAnimations;

import java.net.HttpURLConnection;
import java.net.URL;

public class BrowserActivity extends BaseActivity {

    /**
     * Extra keys that callers use; both are read here as serializable extras.
     */
    public static final String TITLE = "title";
    public static final String URL = "url";
    private WebView browser;
    private String url;
    private LinearLayout linProgress;
    private View viewPrgress;
    private int linProgressWidth;
    private final static String HTTP = "http://";
    private final static String HTTPS = "https://";
    /**
     * The last address cleaned by getProtocol; it is written on the worker thread.
     */
    private String newurl;

    /**
     * count and index only feed an AnimationParameters object that is built on each progress
     * event; both start at 100 and rise by one per event.
     */
    int count = 100;

    int index = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Appending "" turns a missing extra into the text "null", so url is never null. That text
        // does not start with "http", so it takes the probe path.
        url = getIntent().getSerializableExtra(URL) + "";
        setTitle(getIntent().getSerializableExtra(TITLE) + "");
        findViewById(R.id.lin_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The header reads the extra with getStringExtra and falls back to an empty string when it
        // is absent.
        String title = getIntent().getStringExtra(TITLE);
        ((TextView) findViewById(R.id.txt_title)).setText(TextUtils.isEmpty(title) ? "" : title);
        linProgress = (LinearLayout) findViewById(R.id.lin_progressbar);
        viewPrgress = findViewById(R.id.view_progressbar);

        initCompent();
    }

    private void initCompent() {
        browser = (WebView) findViewById(R.id.browser);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置 “自适应屏幕”

        //http校验
        Log.i("Browser", "url:" + url);
        if (url.indexOf("http") == 0) {
            browser.loadUrl(url);
        } else {
            // The check opens connections, so it runs off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // getProtocol can block on up to two network probes. Its result goes back
                    // through runOnUiThread because the WebView must be used on the UI thread.
                    final String protocol = getProtocol(url);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null result means neither scheme answered 200, so the original
                            // string itself is shown as HTML content.
                            if (protocol == null) {
                                browser.loadData(url, "text/html", "utf-8");
                            } else {
                                browser.loadUrl(protocol);
                            }
                        }
                    });
                }
            }).start();
        }
        browser.setWebViewClient(new myWebViewClient());

        browser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LayoutAnimationController.AnimationParameters parameters = new LayoutAnimationController.AnimationParameters();
                parameters.index = index++;
                parameters.count = count++;
                // At 100 the bar fades out, the fill slides back, and after 300 ms the bar is set
                // GONE. The next load therefore starts hidden and goes through the show branch
                // again.
                if (newProgress == 100) {
                    //隐藏页面
                    MyAnimations.hideAnimaInSitu(linProgress);
                    //移动到左边
                    MyAnimations.makeViewMove(viewPrgress.getTranslationX(), 0f, 0f, 0f, viewPrgress);
                    //位置重置
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linProgress.setVisibility(View.GONE);
                        }
                    }, 300);
                } else {
                    //show and hide animation
                    if (linProgress.getVisibility() != View.VISIBLE) {
                        MyAnimations.showAnimaInSitu(linProgress);
                        if (linProgressWidth == 0) {
                            linProgress.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    linProgressWidth = linProgress.getMeasuredWidth();
                                    viewPrgress.setTranslationX(0 - linProgressWidth);
                                    linProgress.getViewTreeObserver().removeOnPreDrawListener(this);
                                    return true;
                                }
                            });
                        } else {
                            viewPrgress.setTranslationX(0 - linProgressWidth);
                        }
                    }

                    // Events that arrive before the width is known skip the move. Otherwise the
                    // fill slides over 900 ms to -width + (width / 100) * progress, then creeps
                    // another 300 px over 3000 ms so the bar keeps moving while the page loads.
                    // For example, width 1080 at progress 50 gives 1080 / 100 = 10, and -1080 +
                    // 500 = -580.
                    if (linProgressWidth != 0) {
                        MyAnimations.makeViewMove(viewPrgress.getTranslationX(), 0 - linProgressWidth + linProgressWidth / 100 * newProgress,
                                0, 0, viewPrgress, 900);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MyAnimations.makeViewMove(viewPrgress.getTranslationX(), viewPrgress.getTranslationX() + 300,
                                        0, 0, viewPrgress, 3000);
                            }
                        }, 900);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Turns off the WebView's password saving.
        browser.getSettings().setSavePassword(false);
    }

    /**
     * Same hide sequence as the progress-100 branch, but the bar is set GONE after 600 ms; called
     * when a page finishes or fails.
     */
    private void hideProgressBar() {
        //隐藏页面
        MyAnimations.hideAnimaInSitu(linProgress);
        //移动到左边
        MyAnimations.makeViewMove(viewPrgress.getTranslationX(), 0f, 0f, 0f, viewPrgress);
        //位置重置
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                linProgress.setVisibility(View.GONE);
            }
        }, 600);
    }

    private class myWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.i("WebView", "onLoadResource " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("UrlLoading", "UrlLoading 正在跳转页面" + url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgressBar();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // 设定加载错误的操作
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Loading errors show a toast and hide the bar; the WebView keeps whatever it was
            // already displaying.
            Toast.makeText(mContext, "加载失败，请稍候再试", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
    }

    /**
     * 分离协议，返回有效连接
     */
    public String getProtocol(String address) {
        newurl = clearUrl(address);

        String http = HTTP + newurl;
        if (exists(http)) {
            return http;
        }

        String https = HTTPS + newurl;
        if (exists(https)) {
            return https;
        }

        return null;
    }

    private String clearUrl(String address) {
        int i;
        if (address.contains(HTTP)) {
            address = address.substring(address.lastIndexOf(HTTP) + HTTP.length());

            for (i = 0; i < address.length(); i++) {
                if (address.charAt(i) != '/' &&
                        address.charAt(i) != '.' && address.charAt(i) != '\\') {
                    return address.substring(i);
                }
            }
        } else if (address.contains(HTTPS)) {
            address = address.substring(address.lastIndexOf(HTTPS) + HTTPS.length());

            for (i = 0; i < address.length(); i++) {
                if (address.charAt(i) != '/' &&
                        address.charAt(i) != '.' && address.charAt(i) != '\\') {
                    return address.substring(i);
                }
            }
        } else {
            for (i = 0; i < address.length(); i++) {
                if (address.charAt(i) != '/' && address.charAt(i) != '.' &&
                        address.charAt(i) != '\\') {
                    return address.substring(i);
                }
            }
        }
        return address;
    }

    /**
     * 验证连接有效性
     */
    private boolean exists(String address) {
        // Any exception, such as a malformed URL, no network or a timeout, leaves flag false, so
        // the address counts as not reachable.
        boolean flag = false;
        try {
            URL url = new URL(address);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(3000);
            if (con.getResponseCode() == 200) {
                flag = true;
            }

        } catch (Exception e) {

        }
        return flag;
    }

}
