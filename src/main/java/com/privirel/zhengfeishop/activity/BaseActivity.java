/*
 * Serves as the base for the app's screens, recording every live instance in a static list and
 * forwarding resume and pause to MobclickAgent analytics. onCreate applies pan soft-input mode,
 * registers the instance with JMessageClient so IM login-state events reach onEventMainThread, and
 * colours the status bar through overridable hook getters. onDestroy undoes the list entry and the
 * registration. A login-state event caches the user's name and avatar path, logs out of IM and
 * opens a dialog that cannot be dismissed by touching outside it. Its two buttons either reopen
 * LoginActivity or finish every recorded activity and kill the process.
 */
package com.privirel.zhengfeishop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

import com.umeng.analytics.MobclickAgent;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.im.utils.DialogCreator;
import com.privirel.zhengfeishop.im.utils.FileHelper;
import com.privirel.zhengfeishop.im.utils.SharePreferenceManager;
import com.privirel.zhengfeishop.utils.RoundCornerDialog;
import com.privirel.zhengfeishop.utils.SpUtils;
import com.privirel.zhengfeishop.utils.StatusBarTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Shared by all subclasses. onCreate adds to it, while onDestroy and the re-login button
     * remove from it. quitApp walks it to finish every screen.
     */
    static List<Activity> activities = new ArrayList<>();
    protected Context mContext;
    private Dialog logOutDialog;
    private RoundCornerDialog commonDialog;

    @Override
    protected void onResume() {
        super.onResume();
        mContext = this;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the window already has its soft-input mode when the
        // activity sets up its content.
        if (getNeedSetSoftInputMode()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onCreate(null);
        // Paired with unRegisterEventReceiver in onDestroy, so only live screens receive
        // LoginStateChangeEvent.
        JMessageClient.registerEventReceiver(this);
        mContext = this;
        activities.add(this);
        // Must come before any content view. Subclasses such as BindAccountActivity call
        // setContentView only after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getIsNeedChangeStatusColor()) {
            setStatusColor(getStatusResource(), getStatusColor(), isDarkStatusBar());
        }
    }

    /**
     * The hooks from here to isDarkStatusBar are read once in onCreate. A subclass overrides them
     * to skip pan mode, skip status-bar colouring, or change the resource, colour and icon style
     * passed to StatusBarTools.
     */
    public boolean getNeedSetSoftInputMode() {
        return true;
    }

    public boolean getIsNeedChangeStatusColor() {
        return true;
    }

    public int getStatusResource() {
        return -1;
    }

    public int getStatusColor() {
        return getResources().getColor(R.color.white);
    }

    public boolean isDarkStatusBar() {
        return true;
    }

    public void setStatusColor(int resource, int color, boolean isDarkStatus) {
        StatusBarTools.setActivityStatus(this, resource, color, isDarkStatus);
    }

    /**
     * Every registered screen gets its own copy of the event. showLogout's guard keeps a second
     * dialog from opening over one that is already showing on the same screen.
     */
    public void onEventMainThread(LoginStateChangeEvent event) {
        UserInfo info = event.getMyInfo();
        onLogOutThread(info);
    }

    /**
     * Only a non-null user is cached and logged out. An avatar file that exists on disk wins;
     * otherwise FileHelper's path for the user name is stored. The dialog is shown either way.
     */
    protected void onLogOutThread(UserInfo event) {
        if (null != event) {
            String avatarPath;
            File avatar = event.getAvatarFile();
            if (avatar != null && avatar.exists()) {
                avatarPath = avatar.getAbsolutePath();
            } else {
                avatarPath = FileHelper.getUserAvatarPath(event.getUserName());
            }
            SharePreferenceManager.setCachedUsername(event.getUserName());
            SharePreferenceManager.setCachedAvatarPath(avatarPath);
            JMessageClient.logout();
        }
        showLogout();
    }

    public void showLogout() {
        if (null != logOutDialog && logOutDialog.isShowing()) {
            return;
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons first wipe all SpUtils preferences except localName and location,
                // which are read beforehand and written back. guidance is then set to "1".
                String localName = SpUtils.getMinstance().getSp("localName");
                int location = SpUtils.getMinstance().getInt("location");
                SpUtils.getMinstance().clear();
                SpUtils.getMinstance().putSp("guidance","1");
                SpUtils.getMinstance().putSp("localName",localName);
                SpUtils.getMinstance().putInt("location", location);
                logOutDialog.dismiss();
                switch (v.getId()) {
                    case R.id.jmui_commit_btn: //重新登录
                        logOutDialog.dismiss();
                        startActivity(new Intent(mContext,LoginActivity.class));
                        // Removed here as well as in onDestroy. The second removal finds nothing
                        // and leaves the list unchanged.
                        activities.remove(mContext);
                        finish();
                        break;
                    case R.id.jmui_cancel_btn: //退出
                        quitApp();
                        logOutDialog.dismiss();
                        break;
                }
            }
        };
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        logOutDialog = DialogCreator.createLogoutStatusDialog(mContext,
                "您的账号在其他设备上登陆", listener);
        // Width is 80% of the screen, so a 1080-pixel-wide display gives an 864-pixel dialog.
        // Height follows the content.
        logOutDialog.getWindow().setLayout((int) (0.8 * displayMetrics.widthPixels),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        logOutDialog.setCanceledOnTouchOutside(false);
        logOutDialog.show();
    }

    public void quitApp() {
        // finish only schedules destruction, so onDestroy's removal runs after this loop and the
        // list is not changed while it iterates. The process is killed right after.
        for (Activity activity : activities) {
            activity.finish();
            Log.i("TAG", "activity:" + activity);
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * Reaches only the dialog most recently created by showCommonDialog.
     */
    public void dismissDialog() {
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(this);
        JMessageClient.unRegisterEventReceiver(this);
    }

    public void hideShowKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard: it shows it if hidden and hides it if shown.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setStatusStyle(boolean luminantStatus) {

        // On Lollipop and later, the status bar becomes transparent and the layout extends behind
        // it. The light flag selects dark status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int visibility = window.getDecorView().getSystemUiVisibility();
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (luminantStatus) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // XOR clears the bit only after the check confirms it is set, so a clear bit is
                // never turned on.
                if (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR == (visibility & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)) {
                    visibility ^= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(visibility);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public boolean isSHowKeyboard() {
        int e = getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // The keyboard counts as showing when the visible frame ends above two-thirds of the decor
        // height. For a height of 1800, the limit is 1200, so a visible bottom of 1000 returns
        // true.
        if (e * 2 / 3 > r.bottom) {
            return true;
        }

        return false;

    }

    /**
     * Each call replaces commonDialog. The confirm listener supplied by the caller must close the
     * dialog itself, for example through dismissDialog; cancel closes it here.
     */
    public void showCommonDialog(String content,View.OnClickListener logoutListener){
        View view = View.inflate(this, R.layout.dialog_two_btn, null);
        commonDialog = new RoundCornerDialog(this, 0, 0, view, R.style.RoundCornerDialog);
        commonDialog.show();
        commonDialog.setCanceledOnTouchOutside(true);

        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        TextView tvLogoutConfirm = (TextView) view.findViewById(R.id.tv_logout_confirm);
        TextView tvLogoutCancel = (TextView) view.findViewById(R.id.tv_logout_cancel);
        tvMessage.setText(content);
        // 点击确认
        tvLogoutConfirm.setOnClickListener(logoutListener);
        // 点击取消
        tvLogoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
    }


    public String setTitleName(){
        return null;
    }

}
