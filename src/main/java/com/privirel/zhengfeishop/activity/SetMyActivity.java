/*
 * Settings screen. It shows the local cache size and the app version, and opens the contact,
 * privacy-setting, about and two policy pages. onCreate also requests the upgrade record. When the
 * server's version code is higher than the installed one, the version label is swapped for a
 * new-version notice, a marker is shown, and the download URL is kept for the about page. Clearing
 * the cache goes through a confirmation dialog and then re-reads the size.
 */
package com.privirel.zhengfeishop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.UpgradeBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.CleanDataUtils;
import com.privirel.zhengfeishop.utils.RoundCornerDialog;
import com.privirel.zhengfeishop.utils.VersionUtils;

import java.util.HashMap;

/**
 * 设置
 */
public class SetMyActivity extends BaseActivity implements View.OnClickListener, BaseContract.IBaseView {

    private RelativeLayout mClearCache;
    private TextView mCacheSize;
    private TextView mAppVersion;
    private RelativeLayout mEnterAboutActivity;
    private TextView has_new_version;
    private LinearLayout mServiceLayout;
    private LinearLayout mPrivacyLayout;
    private String downloadUrl;
    private RoundCornerDialog roundCornerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_my);
        initView();
        // Runs after initView because it writes into mCacheSize.
        getCache();
        BasePresenter basePresenter = new BasePresenter(this);
        HashMap<String, Object> params = new HashMap<>();
        // The params map is empty; the request is fully described by its path.
        basePresenter.showGet("/system/appupgrade/tourist/get/0",params, UpgradeBean.class,this);
    }

    private void getCache() {
        // Any failure while measuring is only logged, and the label keeps its layout text.
        try {
            String cacheSize = CleanDataUtils.getTotalCacheSize(SetMyActivity.this);
            mCacheSize.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        //清除缓存
        mClearCache = findViewById(R.id.clear_cache);
        mClearCache.setOnClickListener(this);
        //缓存大小
        mCacheSize = findViewById(R.id.cache_size);
        //客服
        mServiceLayout = findViewById(R.id.service_layout);
        mServiceLayout.setOnClickListener(this);
        //隐私设置
        mPrivacyLayout = findViewById(R.id.privacy_layout);
        mPrivacyLayout.setOnClickListener(this);
        //关于
        mEnterAboutActivity = findViewById(R.id.enter_aboutactivity);
        mEnterAboutActivity.setOnClickListener(this);
        //有新版本
        has_new_version = findViewById(R.id.has_new_version);
        //版本号
        mAppVersion = findViewById(R.id.app_version);
        mAppVersion.setText(VersionUtils.getVersionName(this));
        //返回
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.privacyPolicy).setOnClickListener(this);
        findViewById(R.id.user_regist_message).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_cache:
                showDeleteDialog();
                break;
            case R.id.enter_aboutactivity:
                Intent intent = new Intent(this, AboutActivity.class);
                // downloadUrl stays null unless the upgrade response reported a newer version.
                intent.putExtra("downloadUrl", downloadUrl);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.service_layout:
                Intent intent1 = new Intent(SetMyActivity.this, ContactActivity.class);
                startActivity(intent1);
                break;
            case R.id.privacy_layout:
                Intent intent2 = new Intent(SetMyActivity.this, PrivacySettingActivity.class);
                startActivity(intent2);
                break;
            case R.id.privacyPolicy:
                Intent intent3 = new Intent(SetMyActivity.this, PolicyActivity.class);
                // The "whichHtml" extra picks the page: "protity" for the privacy policy here, and
                // "regist" for the registration terms below.
                intent3.putExtra("whichHtml","protity");
                startActivity(intent3);
                break;
            case R.id.user_regist_message:
                Intent intent4 = new Intent(SetMyActivity.this, PolicyActivity.class);
                intent4.putExtra("whichHtml","regist");
                startActivity(intent4);
                break;
        }
    }

    private void showDeleteDialog() {
        View inflate = View.inflate(this, R.layout.dialog_two_btn, null);
        roundCornerDialog = new RoundCornerDialog(this, 0, 0, inflate, R.style.RoundCornerDialog);
        roundCornerDialog.show();
        // An outside touch closes the dialog, while the back key is consumed by keylistener.
        roundCornerDialog.setCanceledOnTouchOutside(true);
        //不允许返回键退出
        roundCornerDialog.setOnKeyListener(keylistener);
        TextView tv_message = inflate.findViewById(R.id.tv_message);//提示语或标题
        TextView tv_logout_confirm = inflate.findViewById(R.id.tv_logout_confirm);//确定
        TextView tv_logout_cancel = inflate.findViewById(R.id.tv_logout_cancel);//取消
        tv_message.setText("是否清除本地缓存？");

        tv_logout_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
                CleanDataUtils.clearAllCache(SetMyActivity.this);
                // Measures again right after clearing, so the label shows the size that is left.
                getCache();
            }
        });

        tv_logout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
            }
        });

    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returns true for the first back-key event so the dialog does not act on it; other
            // keys and repeated back events return false and get the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    public void onSuccess(String url, Object object) {
        // The string is compared with ==, so this matches only when the callback passes back the
        // same string instance used in onCreate.
        if (url == "/system/appupgrade/tourist/get/0") {
            int versionCode = VersionUtils.getVersionCode(this);
            UpgradeBean upgradeBean = (UpgradeBean) object;
            // The server's versionCode arrives as a string and is parsed with Integer.parseInt;
            // for example, installed 12 and server "13" shows the notice, while "12" leaves the
            // version name in place.
            if(versionCode<Integer.parseInt(upgradeBean.getEsAppUpgrade().getVersionCode())){
                mAppVersion.setText("有新版本了");
                downloadUrl = upgradeBean.getEsAppUpgrade().getUrl();
                has_new_version.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Failures are ignored, so the label keeps the installed version name and the about page gets
     * no URL.
     */
    @Override
    public void onFailUre(String url, String msg) {

    }
}
