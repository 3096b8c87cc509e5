/*
 * Shows a three-page onboarding pager with a dot indicator, and on creation pops up a modal
 * service-and-privacy dialog whose text is rendered in a WebView. Page changes from the ViewPager
 * call showOne, showTwo or showThree, which swap the indicator images and show the enter button
 * only on the last page. Tapping that button records in SpUtils that the guide was seen, then
 * opens LoginActivity and closes this screen. The dialog's buttons route through this activity's
 * onClick, and declining closes the activity. A region result delivered to onSuccess is saved into
 * SpUtils as a name and an id.
 */
package com.privirel.zhengfeishop.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.LocationBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.fragment.GuideFragment1;
import com.privirel.zhengfeishop.fragment.GuideFragment2;
import com.privirel.zhengfeishop.fragment.GuideFragment3;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, BaseContract.IBaseView {

    private ImageView guidePoint1, guidePoint2, guidePoint3;
    private ViewPager pageGuide;

    private List<Fragment> fragmentList;
    private GuideFragment1 guideFragment1;
    private GuideFragment2 guideFragment2;
    private GuideFragment3 guideFragment3;
    private VpAdapter vpAdapter;
    private TextView experienceText, experienceText1;
    private String guidance;
    /**
     * Built by alertDialog during onCreate; onClick reads it, which works because the only views
     * wired to onClick live inside this dialog.
     */
    private AlertDialog dialog;
    private BasePresenter basePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        guidePoint1 = (ImageView) findViewById(R.id.guide_point1);
        guidePoint2 = (ImageView) findViewById(R.id.guide_point2);
        guidePoint3 = (ImageView) findViewById(R.id.guide_point3);
        pageGuide = (ViewPager) findViewById(R.id.page_guide);
        experienceText = (TextView) findViewById(R.id.experience_text);
        experienceText1 = (TextView) findViewById(R.id.experience_text1);
        basePresenter = new BasePresenter(this);

        SpUtils.getMinstance().getSp("localName").equals("");
        // init runs before alertDialog, so the pager and indicator are already set up underneath
        // when the dialog appears.
        init();

        alertDialog();
    }

    private void init() {

        // The list must be filled before the adapter is attached, because VpAdapter answers
        // getCount and getItem straight from it.
        fragmentList = new ArrayList<>();
        guideFragment1 = new GuideFragment1();
        guideFragment2 = new GuideFragment2();
        guideFragment3 = new GuideFragment3();
        fragmentList.add(guideFragment1);
        fragmentList.add(guideFragment2);
        fragmentList.add(guideFragment3);
        vpAdapter = new VpAdapter(getSupportFragmentManager());
        pageGuide.setAdapter(vpAdapter);
        // Sets the indicator for page 0 by hand, since the page-change listener only reacts to
        // later selections.
        showOne();
        // Positions 0 to 2 match the three fragments added above; any other position leaves the
        // indicator unchanged.
        pageGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    showOne();
                } else if (position == 1) {
                    showTwo();
                } else if (position == 2) {
                    showThree();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This view is visible only on the third page (see showThree), so the guide can be left
        // only from its end.
        experienceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //标记已看过引导页
                guidance = "1";
                // Stores the string "1" under the guidance key as the marker that the guide has
                // been seen.
                SpUtils.getMinstance().putSp("guidance", guidance);
                startActivity(new Intent(GuidePageActivity.this, LoginActivity.class));
                // Finishing here keeps Back in LoginActivity from returning to the guide.
                finish();
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_disagree:
                // The dialog cannot be cancelled, so declining is the way out: it dismisses the
                // dialog and ends the activity.
                if (dialog.isShowing()) {
                    //点击不同意
                    dialog.dismiss();
                    finish();
                }
                break;
            case R.id.btn_agree:
                // Agreeing only dismisses the dialog and leaves the user on the guide pages.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                //点击同意
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Same position-to-indicator mapping as the listener registered in init; positions other
        // than 0, 1 or 2 do nothing.
        switch (position) {
            case 0:
                showOne();
                break;
            case 1:
                showTwo();
                break;
            case 2:
                showThree();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSuccess(String tag, Object result) {
        // Only the regions-list tag is handled; results for any other tag are ignored.
        if (tag.equals("/system/app/tourist/regions/list")) {
            LocationBean locationBean = (LocationBean) result;
            // Values are saved only when the response code is 200 and data is present, so a failed
            // or empty response leaves earlier stored values in place.
            if (locationBean.getCode() == 200) {
                if (locationBean.getData() != null) {
                    int id = locationBean.getData().getId();
                    String localName = locationBean.getData().getLocalName();
                    SpUtils.getMinstance().putSp("localName", localName);
                    SpUtils.getMinstance().putInt("location", id);
                }
            }
        }
    }

    @Override
    public void onFailUre(String tag, String msg) {

    }

    /**
     * Hands the ViewPager the prebuilt fragments from fragmentList instead of creating new ones in
     * getItem.
     */
    class VpAdapter extends FragmentPagerAdapter {
        public VpAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * Pages one and two share the same button state: the secondary text shows and the enter button
     * is hidden; only the selected dot differs.
     */
    private void showOne() {
        experienceText1.setVisibility(View.VISIBLE);
        experienceText.setVisibility(View.GONE);
        guidePoint1.setBackgroundResource(R.mipmap.guide_page_select);
        guidePoint2.setBackgroundResource(R.mipmap.guide_page_notselect);
        guidePoint3.setBackgroundResource(R.mipmap.guide_page_notselect);
    }

    private void showTwo() {
        experienceText1.setVisibility(View.VISIBLE);
        experienceText.setVisibility(View.GONE);
        guidePoint1.setBackgroundResource(R.mipmap.guide_page_notselect);
        guidePoint2.setBackgroundResource(R.mipmap.guide_page_select);
        guidePoint3.setBackgroundResource(R.mipmap.guide_page_notselect);
    }

    private void showThree() {
        experienceText1.setVisibility(View.GONE);
        experienceText.setVisibility(View.VISIBLE);
        // Gives the enter button its red rounded background each time the last page is selected.
        experienceText.setBackgroundResource(R.drawable.back_red_2dp);
        guidePoint1.setBackgroundResource(R.mipmap.guide_page_notselect);
        guidePoint2.setBackgroundResource(R.mipmap.guide_page_notselect);
        guidePoint3.setBackgroundResource(R.mipmap.guide_page_select);
    }

    //弹出框
    public void alertDialog() {
        dialog = new AlertDialog.Builder(this).create();
        View inflate = View.inflate(this, R.layout.service_and_privacy, null);
        // Despite the variable name this is a WebView, so the notice can hold clickable links.
        WebView textView = inflate.findViewById(R.id.txt_content);
        // JavaScript is switched on here, and the WebChromeClient set below lets its dialogs show.
        textView.getSettings().setJavaScriptEnabled(true);//支持js
        textView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置适应屏幕
        //支持中文
        textView.getSettings().setDefaultTextEncodingName("utf-8");
        textView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The base implementation forwards to the String overload below, so both paths end
                // in the same link handling.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The policy link opens PolicyActivity with whichHtml "protity", the register link
                // with "regist"; PolicyActivity chooses its page from that extra.
                if (url.indexOf("http://www.shop-policy.example") > -1) {
                    Intent intent = new Intent(GuidePageActivity.this, PolicyActivity.class);
                    intent.putExtra("whichHtml", "protity");
                    startActivity(intent);
                } else if (url.indexOf("http://www.shop-register.example") > -1) {
                    Intent intent = new Intent(GuidePageActivity.this, PolicyActivity.class);
                    intent.putExtra("whichHtml", "regist");
                    startActivity(intent);
                }
                // Returning true for every URL stops the WebView from loading any link itself;
                // URLs that match neither pattern do nothing.
                return true;
            }
        });
        textView.setWebChromeClient(new WebChromeClient());//支持js的对话框
        // The trailing breaks and non-breaking spaces add blank lines after the text, padding the
        // bottom of the content.
        String des = "<p>&nbsp;&nbsp;&nbsp;请您了解，您需要注册成为星河优选用户后可使用本软件的网上购物功能，在您注册前您仍可以浏览本软件中的商品和服务内容(关于注册，你可参考<a href='http://www.shop-register.example' color='#2B54EC'>《注册协议》</a>)。请您充分了解在使用本软件的过程中我们可能手机、使用或共享您个人信息的情形，希望您着重关注：<br/>" +
                "&nbsp;&nbsp;&nbsp;1.为了您便捷地浏览或搜索，我们可能会收集或使用您的购买记录、浏览记录等信息；<br/>" +
                "&nbsp;&nbsp;&nbsp;2、为了完成您订单的支付、配送或售后，我们可能会需要共享给平台内店铺、支付、物流等第三方合作方。<br/>" +
                "&nbsp;&nbsp;&nbsp;关于您个人信息问题，详见<a href=\"http://www.shop-policy.example\" color='#2B54EC'>《隐私政策》</a>全文，请您认真阅读并充分理解，如您同意我们的政策内容，请同意并继续使用本软件，我们会不断完善技术和安全管理，保护您的个人信息</p><br/>&nbsp;<br/>&nbsp;<br/>&nbsp;<br/>&nbsp;";
        // A null base URL with explicit utf-8 encoding renders the inline HTML string; the links
        // inside it are caught by the WebViewClient above.
        textView.loadDataWithBaseURL(null, des, "text/html", "utf-8", null);
        inflate.findViewById(R.id.btn_disagree).setOnClickListener(this);
        inflate.findViewById(R.id.btn_agree).setOnClickListener(this);
        dialog.setView(inflate);
        // With both cancel paths turned off, neither Back nor an outside tap closes the dialog, so
        // the two buttons are the only way to dismiss it.
        dialog.setCancelable(false);//不可取消
        dialog.setCanceledOnTouchOutside(false);//点击屏幕不消失
        dialog.show();
    }
}
