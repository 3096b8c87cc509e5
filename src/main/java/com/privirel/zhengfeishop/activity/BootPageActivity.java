/*
 * Splash screen that asks for storage read and write permission, then runs a three-second
 * countdown on a skip button and routes to the next screen. The permission outcome is not checked:
 * mTimerToIntent starts as soon as PermissionX reports, whether or not access was granted.
 * startApp opens the guide page until the "guidance" preference equals "1". After that it opens
 * the login screen when no token is stored, otherwise the main screen plus an IM login, and then
 * it finishes this activity. The timer is cancelled on skip and in onDestroy, so a stale countdown
 * does not call startApp.
 */
package com.privirel.zhengfeishop.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.http.event.PhoneDevice;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.user.LoginUserManager;
import com.privirel.zhengfeishop.utils.SpUtils;

import java.util.List;

public class BootPageActivity extends AppCompatActivity {

    private CountDownTimer timer;
    private TextView skipPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When an existing task is brought to the front, the intent carries
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT. Finishing here keeps the splash from showing again over
        // the running app, and return skips the rest of the setup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // requestWindowFeature has to come before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_boot_page);
        setStatusStyle();
        skipPage = findViewById(R.id.skip_page);
        init();
        PhoneDevice.setDevice(this);
    }

    /**
     * Hides the navigation bar through system UI flags on the decor view. API levels above
     * Honeycomb and below KitKat get only the hide flag; KitKat and later get an extra flag OR'ed
     * in.
     */
    public void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 0x00001000;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void init() {
        // The explanation and settings callbacks are empty, so no rationale or settings prompt is
        // shown. onResult runs with allGranted true or false, and either way the code moves on to
        // the countdown.
        PermissionX.init(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {

                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {

                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        mTimerToIntent();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a screen started with request code 2000 continues startup through
        // startApp.
        if (requestCode == 2000) {
            startApp();
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 3秒后跳转
     */
    public void mTimerToIntent() {
        // The timer runs for 3000 ms with 1000 ms ticks, and onTick receives the remaining
        // milliseconds. For example, with 2400 ms left, 2400 / 1000 = 2 in integer math, so the
        // label reads "跳过（2）".
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                skipPage.setText("跳过（" + millisUntilFinished / 1000 + "）");
            }

            @Override
            public void onFinish() {
                startApp();
            }
        }.start();

        // Skipping cancels the countdown first, so onFinish cannot call startApp a second time
        // after navigation has already happened.
        skipPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接跳转
                if (timer != null) {
                    timer.cancel();
                }
                startApp();
            }
        });
    }

    private void startApp() {
        // A "guidance" value of "1" skips the guide page; the stored token then chooses between
        // the login and main screens.
        if (SpUtils.getMinstance().getSp("guidance").equals("1")) {
            if (StringUtil.isEmpty(SpUtils.getMinstance().getSp("token"))) {
                startActivity(new Intent(BootPageActivity.this, LoginActivity.class));
            } else {
                startActivity(new Intent(BootPageActivity.this, MainActivity.class));
                // The IM login runs asynchronously after the main screen has been started. Its
                // result is only logged and passed to saveImLoginState, so a failed IM login does
                // not hold up navigation.
                loginJiGuangIM(LoginUserManager.getInstance().getLoginUserName());
            }
        } else {
            startActivity(new Intent(BootPageActivity.this, GuidePageActivity.class));
        }
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();

    }

    private final void loginJiGuangIM(String loginName) {
        JMessageClient.login(loginName, "YOUR_JMESSAGE_PASSWORD", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                Log.i("JIGUANGIM", "Login: code = " + i + ", msg = " + s);
                LoginUserManager.getInstance().saveImLoginState(i, s);
            }
        });
    }

    /**
     * On Lollipop and later, the status bar is made transparent and the content is laid out behind
     * it; LAYOUT_STABLE keeps the insets steady. FLAG_TRANSLUCENT_STATUS is cleared first and
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added, because setStatusBarColor takes effect only under
     * those conditions. Older versions fall back to the translucent-status flag.
     */
    public void setStatusStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int flags = window.getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(flags);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
