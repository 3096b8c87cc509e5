/*
 * Shows the app's about screen, with version details, a version-check row and links to the service
 * and statement pages. An optional "downloadUrl" extra marks that a newer version exists; only
 * whether it is null is used here. Tapping the version row then asks the server for upgrade data
 * through BasePresenter, and the reply comes back in onSuccess. onSuccess compares the server's
 * versionCode with the installed one. If the server's is higher and UpdateAppUtils.isGranted
 * passes, it shows the update dialog and registers a callback that hands a fixed APK file to
 * installApk.
 */
package com.privirel.zhengfeishop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.UpgradeBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.UpdateAppUtils;
import com.privirel.zhengfeishop.utils.VersionUtils;

import java.io.File;
import java.util.HashMap;

/** 关于我们页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener, BaseContract.IBaseView {



    //返回
    private ImageView mBack;
    //软件版本信息栏目
    private RelativeLayout mAboutNewVersion;
    //是否有新的版本
    private ImageView mHasNewVersion;

    //    客服
    private RelativeLayout mAboutService;
    //声明
    private RelativeLayout mAboutStatement;


    private String downloadUrl;//下载地址
    private TextView txtVersion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        Intent intent = getIntent();

        // Null when the caller passed no extra; this null check decides both the label below and
        // whether the version row makes any request.
        downloadUrl = intent.getStringExtra("downloadUrl");
        //判断是否有新的版本
        TextView versionApp = findViewById(R.id.app_version);
        if (downloadUrl != null){
            versionApp.setText("有新版本了");
        }
        //初始化控件
        txtVersion = (TextView) findViewById(R.id.txt_version);
        //版本号赋值
        txtVersion.setText("当前版本 " + VersionUtils.getVersionName(this));
    }

    private void initView() {
        //返回
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        //软件版本信息栏目
        mAboutNewVersion = (RelativeLayout) findViewById(R.id.about_new_version);
        mAboutNewVersion.setOnClickListener(this);
        //是否有新版本
        mHasNewVersion = (ImageView) findViewById(R.id.has_new_version);
        //        在线客服点击
        mAboutService = (RelativeLayout) findViewById(R.id.about_service);
        mAboutService.setOnClickListener(this);
        //用户服务协议点击
        mAboutStatement = (RelativeLayout) findViewById(R.id.about_statement);
        mAboutStatement.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.about_new_version:
                //关于新版本
                if (downloadUrl != null){
                    //下载链接不为空，说明有新版本
                    HashMap<String,Object> param = new HashMap<>();
                    // The request takes an empty parameter map; passing this as the view means the
                    // parsed UpgradeBean comes back through onSuccess.
                    new BasePresenter(this).showGet("/system/appupgrade/tourist/get/0",param,UpgradeBean.class,this);

                }
                else {
                    // Without a downloadUrl, no request is made and only this toast appears.
                    Toast.makeText(AboutActivity.this,"已是最新版本了", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.about_service:
                //在线客服
                Intent intentService = new Intent(AboutActivity.this, PolicyActivity.class).
                        putExtra("whichHtml","service");
                startActivity(intentService);
                break;
            case R.id.about_statement:
                //服务条款
                Intent intentStatement = new Intent(AboutActivity.this,PolicyActivity.class).
                        putExtra("whichHtml","statement");
                startActivity(intentStatement);
                break;
        }
    }


    /**
     * 打开APK程序进行安装
     */
    public void installApk(File apkUrl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            Uri apkUri = FileProvider.getUriForFile(AboutActivity.this,
                    "com.privirel.zhengfeishop.fileProvider", apkUrl);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // NEW_TASK lets the installer start as its own task.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Log.d("apkUri", "installApk: " + apkUri);
            startActivity(install);
        } else {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(Uri.fromFile(apkUrl),
                    "application/vnd.android.package-archive");
            startActivity(install);
        }

    }

    @Override
    public void onSuccess(String url, Object data) {
        // Handles only the reply to the upgrade query made in onClick; other replies fall through
        // with no effect.
        if (url == "/system/appupgrade/tourist/get/0") {
            int localVersionCode = VersionUtils.getVersionCode(this);
            UpgradeBean upgradeBean = (UpgradeBean) data;
            // The remote code arrives as a string; a value that is not an integer makes parseInt
            // throw. Example: local 12 and remote "13" gives 12 < 13, so the user is prompted.
            int versionCode = Integer.parseInt(upgradeBean.getEsAppUpgrade().getVersionCode());
            if (localVersionCode < versionCode){
                if (UpdateAppUtils.isGranted(this)){

                    // The dialog gets the same upgrade record that the comparison used.
                    UpdateAppUtils.showDialog(this,upgradeBean.getEsAppUpgrade());
                    new UpdateAppUtils().setOnSuccess(new UpdateAppUtils.onSuccess(){
                        @Override
                        public void onSuccess() {
                            //更新app内部路径并且打开apk进行安装
                            String filePathName = Environment.getExternalStorageDirectory() + File.separator + "示例应用" + ".apk";

                            File file = new File(filePathName);
                            Log.d("hasNewVersion", "initDate: " + file);
                            installApk(file);
                        }
                    });

                }else {
                    // When isGranted fails, this dialog is shown instead of the update dialog, and
                    // no install callback is registered.
                    UpdateAppUtils.showUnKnowApkDialog(this);
                }
            }

        }
    }

    /**
     * Failures are ignored, so a failed check gives the user no feedback.
     */
    @Override
    public void onFailUre(String url, String error) {

    }
}
