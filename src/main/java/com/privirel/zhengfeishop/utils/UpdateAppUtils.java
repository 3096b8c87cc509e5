/*
 * Runs the app's upgrade flow with static state. showDialog shows the version and notes from an
 * upgrade bean. Optional updates get a cancel button; mandatory ones get a button that quits the
 * app. Choosing to upgrade passes the shared builder to showUpgradeDialog, which opens a progress
 * dialog and starts a DownloadManager download. The download callbacks update pbDownload on the UI
 * thread and close the dialog on success or error. isGranted and showUnKnowApkDialog check for,
 * and ask for, the permission to install apps from unknown sources. Every dialog and the success
 * callback sit in static fields, so a second flow replaces the references held by the first.
 */
package com.privirel.zhengfeishop.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.BaseActivity;
import com.privirel.zhengfeishop.bean.UpgradeBean;

/**
 * function:通用更新工具类
 */

public class UpdateAppUtils {

    /**
     * Kept static so the button listeners in showUnKnowApkDialog can reach it. The confirm button
     * sets it to null after dismissing it.
     */
    private static RoundCornerDialog roundCornerDialog;
    /**
     * Request code given to startActivityForResult when the unknown-sources settings screen opens.
     * The result comes back to that activity under this code.
     */
    private static final int REQUEST_INSTALL_PACKAGE_GRANTED = 101;
    private  static DialogInterface.OnKeyListener keylistener; //系统对话框的监听
    private static AlertDialog dialog;
    /**
     * Created in showDialog and read again by showUpgradeDialog, which builds the progress dialog
     * from it and then clears it.
     */
    private static AlertDialog.Builder builder;
    private static AlertDialog updatedialog;
    /**
     * Assigned in showUpgradeDialog and written by the progress callback. Set to null when the
     * download finishes or fails.
     */
    private static ProgressBar pbDownload;
    private static int size;
    /**
     * Called after a successful download. Assigned only through setOnSuccess.
     */
    private static onSuccess onSuccess;

    /**
     * 从升级接口获取地址显示升级对话框
     * @param context
     * @param bean
     */
    public static void showDialog(final BaseActivity context, final UpgradeBean.EsAppUpgradeBean bean){
        // The builder is stored statically, not held locally, because showUpgradeDialog later
        // needs it to create its own dialog.
        builder=new AlertDialog.Builder(context);
        dialog =builder.create();
        View view=View.inflate(context, R.layout.upgrade_dialog, null);
        // A transparent window background means only the inflated layout is drawn, not the default
        // dialog background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setView(view);
        //设置不能点击空白区域取消弹窗！
        dialog.setCancelable(false);
        dialog.show();
        // Width is three quarters of the screen width and height is the full screen width. Integer
        // division runs first: on a 1080 px screen, 1080/4*3 = 810 by 1080, and on a 1081 px
        // screen, 1081/4 = 270, giving 810.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(context)/4*3,ScreenUtils.getScreenWidth(context));
        TextView viewById = view.findViewById(R.id.upgrade_content);
        viewById.setText(bean.getContent());
        TextView txt_version = view.findViewById(R.id.txt_version);
        txt_version.setText("版本号 "+bean.getVersion());
        // An isImportant value of 0 shows cancel_upgrade. Any other value hides it and shows
        // dont_upgrade, whose handler quits the app.
        if (bean.getIsImportant() == 0) { //非强制升级
            view.findViewById(R.id.cancel_upgrade).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dont_upgrade).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.dont_upgrade).setVisibility(View.VISIBLE);
            view.findViewById(R.id.cancel_upgrade).setVisibility(View.GONE);
        }
        view.findViewById(R.id.cancel_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                // Clearing both static references leaves no dialog or builder behind for a later
                // showDialog call.
                dialog = null;
                builder = null;
            }
        });

        view.findViewById(R.id.upgrade_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下载APK文件并升级
                dialog.dismiss();
                // Only dialog is cleared here. builder must stay set, because showUpgradeDialog
                // creates the progress dialog from it.
                dialog = null;
                showUpgradeDialog(context,bean.getUrl());
            }
        });

        view.findViewById(R.id.dont_upgrade).setOnClickListener(new View.OnClickListener() {  //强制升级
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog = null;
                builder = null;
                // quitApp is called on the BaseActivity passed to showDialog. The mandatory path
                // offers no way to keep using the app.
                context.quitApp();//点击了强制升级的时候就直接关闭程序
            }
        });

    }

    /**
     * 升级进度弹窗
     *
     * @param activity
     * @param url
     */
    public static void showUpgradeDialog(Activity activity, String url) {
        // Depends on showDialog having set builder first. The builder is cleared right after use.
        updatedialog = builder.create();
        builder = null;
        View view = View.inflate(activity, R.layout.dialog_upgrade_layout, null);
        pbDownload =(ProgressBar)view.findViewById(R.id.pb_download);
        updatedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updatedialog.setView(view);
        updatedialog.setCancelable(false);
        updatedialog.show();
        // A square window three quarters of the screen width on each side, e.g. 810 by 810 on a
        // 1080 px screen.
        updatedialog.getWindow().setLayout(ScreenUtils.getScreenWidth(activity)/4*3,ScreenUtils.getScreenWidth(activity)/4*3);
        // The download starts only after pbDownload is assigned, because the progress callback
        // writes to it.
        startDownload(activity, url);
    }


    /**
     * 开始下载APK文件
     *
     * @param activity
     * @param url
     */
    public static void startDownload(final Activity activity, final String url) {
        // A new DownloadManager is made for each call. Every callback posts its work with
        // runOnUiThread so that dialog and view changes happen on the main thread.
        final DownloadManager downloadManager = new DownloadManager();
        downloadManager.startDownload(url, new DownloadManager.DownloadListener() {
            @Override
            public void onProgressUpdate(float progress) {
                //更新进度
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("----upload----", "run: "+size*(progress/100));
                            // The cast truncates, so a progress of 42.7 is shown as 42.
                            pbDownload.setProgress((int) progress);

                        }
                    });
                }
            }

            @Override
            public void onDownloadFinished() {
                //更新下载完成
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dismisses and clears the progress UI first, then runs the callback
                            // stored by setOnSuccess.
                            updatedialog.dismiss();
                            updatedialog = null;
                            pbDownload = null;
                            Toast.makeText(activity, "下载成功", Toast.LENGTH_SHORT).show();
                            onSuccess.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onDownloadError(final String message) {
                //更新出错
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Tears down the same UI as the success path but does not call
                            // onSuccess. The error message is only logged; the user sees a generic
                            // toast.
                            updatedialog.dismiss();
                            updatedialog = null;
                            pbDownload = null;
                            Log.d("----upload----", "下载失败 :"+message);
                            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });

    }

    /**
     * 是否允许安装未知来源应用
     *
     * @param context
     * @return
     */
    public static boolean isGranted(Context context) {
        // canRequestPackageInstalls is available from API 26. Below that level the check is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        } else {
            // 小于26即8.0默认是允许的
            return true;
        }
    }

    /**
     * 显示允许安装未知来源APP的dialog
     *
     * @param activity
     */
    public static void showUnKnowApkDialog(final Activity activity) {
        View dialogLayout = View.inflate(activity, R.layout.dialog_two_btn, null);
        roundCornerDialog = new RoundCornerDialog(activity, 0, 0, dialogLayout, R.style.RoundCornerDialog);
        roundCornerDialog.setCancelable(false);
        // The dialog is not cancellable, so the user must press one of its two buttons.
        roundCornerDialog.show();

        TextView tvMessage = (TextView) dialogLayout.findViewById(R.id.tv_message);
        TextView tvConfirm = (TextView) dialogLayout.findViewById(R.id.tv_logout_confirm);
        TextView tvCancel = (TextView) dialogLayout.findViewById(R.id.tv_logout_cancel);

        tvMessage.setText("请手动开启应用安装权限");

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roundCornerDialog.dismiss();
                roundCornerDialog = null;
                // The package: URI opens the install-unknown-apps setting for this app only, not
                // the list of all apps.
                Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                activity.startActivityForResult(intent, REQUEST_INSTALL_PACKAGE_GRANTED);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roundCornerDialog.dismiss();
                // Declining ends the whole process with System.exit(0).
                System.exit(0);
            }
        });
    }

    /**
     * An instance method writing a static field. The callback is shared by all callers, and the
     * last one set is the one that runs.
     */
    public void setOnSuccess(onSuccess onSuccess){
        this.onSuccess=onSuccess;
    }

    public interface onSuccess{
        public void onSuccess();
    }

}
