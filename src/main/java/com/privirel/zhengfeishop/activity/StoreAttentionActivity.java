/*
 * Shows one shop's page, chosen by the "SellerId" extra: its logo, banner, name and follower
 * count, a four-tab pager of ShopBuottomFragment pages, and a keyword search over that shop's
 * goods. init binds listeners and starts requests through BasePresenter, and every reply comes
 * back to onSuccess, which tells the requests apart by their url string. A stored token decides
 * the path: with no token the tourist detail endpoint is used and the bean field stays null, so
 * follow and details actions are blocked. With a token, the detail reply chains a request for the
 * follow state, which drives the follow/unfollow buttons and the locally kept follower count. On
 * leaving, that count is handed back to the caller as the "subscribeNum" result.
 */
package com.privirel.zhengfeishop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.GoodsListInfoAdapter;
import com.privirel.zhengfeishop.bean.GoodsListBean;
import com.privirel.zhengfeishop.bean.SaveShopBean;
import com.privirel.zhengfeishop.bean.ShopBean;
import com.privirel.zhengfeishop.bean.ShopDataBean;
import com.privirel.zhengfeishop.bean.UserAlterMessageBean;
import com.privirel.zhengfeishop.bean.WhetherToCollect;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.fragment.ShopBuottomFragment;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreAttentionActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, BaseContract.IBaseView {

    private LinearLayout returnAttention;
    private EditText editAttention;
    private TextView searchAttention;
    private ImageView headAttention;
    private LinearLayout nameLayout;
    private TextView nameAttention;
    private TextView attentionNumber;
    private LinearLayout attentionLayout;
    private TextView notAattentionLayout;
    private LinearLayout siftTameLayout;
    private LinearLayout recommendTameLayout;
    private LinearLayout shopTameLayout;
    private LinearLayout updateTeamLayout;
    private TextView attentionText;
    private View viewRecommendteam;
    private View viewShopteam;
    private View viewUpdateteam;
    private View viewSiftteam;
    private RecyclerView rvAttention;
    private ViewPager pageAttention;
    /**
     * Follow state taken from the collection reply's msg: 0 shows the follow button, any other
     * value shows the unfollow one; it is set to 1 or 0 after a successful save or delete.
     */
    private int gz=0;
    private ImageView imgCancelAttention;
    private LinearLayout storeLayout;
 private List<Fragment> fragmentList;
    private VpAdapter vpAdapter;
    private String sellerId;
    private BasePresenter mPresenter;
    /**
     * Only assigned from the logged-in detail reply; the tourist reply fills a local of the same
     * name, so this stays null for tourists and the click handlers use that null to tell the two
     * apart.
     */
    private ShopBean bean;
    /**
     * An empty string here selects the tourist endpoints and skips the visit statistics post.
     */
    private String token="";
    /**
     * A new adapter is built on each search, so each search replaces the previous grid rather than
     * adding to it.
     */
    private GoodsListInfoAdapter<GoodsListBean.DataBean> classifyShopAdapter;
    private int location;
    /**
     * page and count are never changed in this class, so each search asks for page 1 with 10
     * items.
     */
    private int page=1;
    private int count=10;
    /**
     * Follower count kept locally: seeded from the logged-in detail, then raised or lowered by one
     * after a successful follow or unfollow instead of being fetched again.
     */
    private int shopCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_attention);
        returnAttention = (LinearLayout) findViewById(R.id.return_attention);
        editAttention = (EditText) findViewById(R.id.edit_attention);
        searchAttention = (TextView) findViewById(R.id.search_attention);
        headAttention = (ImageView) findViewById(R.id.head_attention);
        nameLayout = (LinearLayout) findViewById(R.id.name_layout);
        nameAttention = (TextView) findViewById(R.id.name_attention);
        attentionNumber = (TextView) findViewById(R.id.attention_number);
        attentionLayout = (LinearLayout) findViewById(R.id.attention_layout);
        notAattentionLayout = (TextView) findViewById(R.id.not_attention_layout);
        siftTameLayout = (LinearLayout) findViewById(R.id.sift_tame_layout);
        recommendTameLayout = (LinearLayout) findViewById(R.id.recommend_tame_layout);
        shopTameLayout = (LinearLayout) findViewById(R.id.shop_tame_layout);
        updateTeamLayout = (LinearLayout) findViewById(R.id.update_team_layout);
        attentionText = (TextView) findViewById(R.id.attention_text);
        viewRecommendteam = findViewById(R.id.view_recommendteam);
        viewShopteam = findViewById(R.id.view_shopteam);
        viewUpdateteam = findViewById(R.id.view_updateteam);
        viewSiftteam = findViewById(R.id.view_siftteam);
        rvAttention = (RecyclerView) findViewById(R.id.rv_attention);
        pageAttention = (ViewPager) findViewById(R.id.page_attention);
        imgCancelAttention=findViewById(R.id.img_cancel_attention);
        storeLayout = (LinearLayout) findViewById(R.id.store_layout);
        // init runs last because it registers listeners on, and sets adapters into, the views
        // bound above.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        // sellerId is part of the detail and collection urls, and onSuccess rebuilds those same
        // strings to match the replies, so it must not change after this point.
        sellerId = getIntent().getStringExtra("SellerId");
         location = SpUtils.getMinstance().getInt("location");
        mPresenter = new BasePresenter(this);
        token = SpUtils.getMinstance().getSp("token");
        // The detail request uses a different endpoint and reply type per path: ShopDataBean wraps
        // the shop for tourists, while the logged-in reply is a ShopBean directly.
        if(token.equals("")){
            //游客
            mPresenter.showGet("/member/app/detail/tourist/get/" + sellerId, new HashMap<>(), ShopDataBean.class, this);
        }else {
            mPresenter.showGet("/member/app/detail/get/" + sellerId, new HashMap<>(), ShopBean.class, this);
        }

        // The shop-visit statistics post is only sent for a logged-in user; its reply is typed as
        // Object and no branch in onSuccess handles it.
        if(!StringUtil.isEmpty(token)){//访问店铺
            HashMap<String ,Object> params = new HashMap<>();
            params.put("sellerId",sellerId);
            mPresenter.showPost("/statiscs/pc/spv/appSaveStatiscs",params,Object.class,this);
        }

        pageAttention.addOnPageChangeListener(this);
        siftTameLayout.setOnClickListener(this);
        recommendTameLayout.setOnClickListener(this);
        shopTameLayout.setOnClickListener(this);
        updateTeamLayout.setOnClickListener(this);
        fragmentList = new ArrayList<>();
        // The list index is the pager page, and it matches both the tab clicks in onClick(View)
        // and the underline switch in onPageSelected.
        fragmentList.add(new ShopBuottomFragment(sellerId,0));
        fragmentList.add(new ShopBuottomFragment(sellerId,1));
        fragmentList.add(new ShopBuottomFragment(sellerId,2));
        fragmentList.add(new ShopBuottomFragment(sellerId,3));
        vpAdapter = new VpAdapter(getSupportFragmentManager());
        pageAttention.setAdapter(vpAdapter);
        // Opens on the third page, the one selected by the shop tab.
        pageAttention.setCurrentItem(2);
        editAttention.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the box holds text, so an empty box never
                // offers it.
                if(editAttention.getText().length() == 0){
                    imgCancelAttention.setVisibility(View.GONE);
                }else{
                    imgCancelAttention.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editAttention.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action starts a search; the method returns false for
                // every action, so the event is not reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索方法
                    //获取输入框内容
                    if (editAttention.getText().toString().equals("")) {
                        Toast.makeText(StoreAttentionActivity.this, "请输入您要搜索的商品", Toast.LENGTH_SHORT).show();
                    } else {
                        // The shop content is hidden and the two-column results grid is shown
                        // before the reply arrives; the clear button later restores the shop
                        // content.
                        storeLayout.setVisibility(View.GONE);
                        rvAttention.setVisibility(View.VISIBLE);
                        classifyShopAdapter = new GoodsListInfoAdapter<GoodsListBean.DataBean>();
                        rvAttention.setLayoutManager(new GridLayoutManager(StoreAttentionActivity.this,2));
                        rvAttention.setAdapter(classifyShopAdapter);
                        HashMap<String,Object> params = new HashMap<>();
                        params.put("pageNo",page);
                        params.put("pageSize",count);
                        params.put("sellerId",sellerId);
                        params.put("keyword",editAttention.getText().toString());
                        mPresenter.showPost("system/app/tourist/goods/search",params,GoodsListBean.class,StoreAttentionActivity.this);
                    }
                    // The keyboard is hidden even when the empty-keyword toast was shown instead
                    // of a search.
                    hideInput();
                }
                return false;
            }
        });
        // bean is set only by the logged-in detail reply, so the shop details open once it is in.
        {
            nameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean == null) return;
                    Intent intent = new Intent(StoreAttentionActivity.this, StoreDetailsActivity.class);
                    intent.putExtra("SellerId", sellerId);
                    intent.putExtra("shopId", bean.getShopId());
                    startActivity(intent);
                }
            });
        }

        // Same search flow as the keyboard action: both send sellerId and the keyword to the same
        // endpoint, and the reply is handled in the search branch of onSuccess.
        searchAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String keyword = editAttention.getText().toString();
                if (keyword.equals("")) {
                    Toast.makeText(StoreAttentionActivity.this, "请输入您要搜索的商品", Toast.LENGTH_SHORT).show();
                } else {
                    storeLayout.setVisibility(View.GONE);
                    rvAttention.setVisibility(View.VISIBLE);
                    classifyShopAdapter = new GoodsListInfoAdapter<GoodsListBean.DataBean>();
                    rvAttention.setLayoutManager(new GridLayoutManager(StoreAttentionActivity.this,2));
                    rvAttention.setAdapter(classifyShopAdapter);
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("pageNo",page);
                    params.put("pageSize",count);
                    params.put("sellerId",sellerId);
                    params.put("keyword",keyword);
                    mPresenter.showPost("system/app/tourist/goods/search",params,GoodsListBean.class,StoreAttentionActivity.this);
                }
                hideInput();
            }
        });

        attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null bean means no logged-in detail arrived, so the user is told to log in,
                // sent to LoginActivity, and this page is closed.
                if (bean != null) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("shopId", bean.getShopId());
                    mPresenter.showPost("/member/app/mcshop/save", params, SaveShopBean.class, StoreAttentionActivity.this);
                } else {
                    Toast.makeText(StoreAttentionActivity.this, "您还未进行登录，请登录后重试", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(StoreAttentionActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });

        notAattentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    // The delete url carries the shopId, and onSuccess matches the reply by
                    // building the same string from bean, so bean must still be set when the reply
                    // arrives.
                    mPresenter.showPost("/member/app/mcshop/delete/" + bean.getShopId(), new HashMap<>(), UserAlterMessageBean.class, StoreAttentionActivity.this);
                }
            }
        });

        imgCancelAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher above, which hides this button; the
                // result grid and empty-result text are hidden and the shop content comes back.
                editAttention.setText("");
                storeLayout.setVisibility(View.VISIBLE);
                rvAttention.setVisibility(View.GONE);
                attentionText.setVisibility(View.GONE);
                hideInput();
            }
        });
        returnAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                                 // The displayed follower count is returned to the caller before
                                 // closing, the same as on the back key.
                                 setForwardResult(attentionNumber.getText().toString());

                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab only moves the pager; the underline change happens in onPageSelected, so
        // swiping and tapping share one path.
        switch (v.getId()) {
            case R.id.sift_tame_layout:
                pageAttention.setCurrentItem(0);
                break;
            case R.id.recommend_tame_layout:
                pageAttention.setCurrentItem(1);
                break;
            case R.id.shop_tame_layout:
                pageAttention.setCurrentItem(2);
                break;
            case R.id.update_team_layout:
                pageAttention.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 to 3 follow the fragment order set in init; any other position changes
        // nothing.
        switch (position){
            case 0:
                showSift();
                break;
            case 1:
                showRecommend();
                break;
            case 2:
                showShop();
                break;
            case 3:
                showUpdateteam();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each of the four show methods makes exactly one underline view visible and hides the other
     * three.
     */
    private void showSift(){
        viewSiftteam.setVisibility(View.VISIBLE);
        viewRecommendteam.setVisibility(View.GONE);
        viewShopteam.setVisibility(View.GONE);
        viewUpdateteam.setVisibility(View.GONE);
    }
    private void showRecommend(){
        viewSiftteam.setVisibility(View.GONE);
        viewRecommendteam.setVisibility(View.VISIBLE);
        viewShopteam.setVisibility(View.GONE);
        viewUpdateteam.setVisibility(View.GONE);
    }
    private void showShop(){
        viewSiftteam.setVisibility(View.GONE);
        viewRecommendteam.setVisibility(View.GONE);
        viewShopteam.setVisibility(View.VISIBLE);
        viewUpdateteam.setVisibility(View.GONE);
    }
    private void showUpdateteam(){
        viewSiftteam.setVisibility(View.GONE);
        viewRecommendteam.setVisibility(View.GONE);
        viewShopteam.setVisibility(View.GONE);
        viewUpdateteam.setVisibility(View.VISIBLE);

    }

    @Override
    public void onSuccess(String url, Object resultBean) {

        // The tourist reply fills only the header; the local variable shadows the field, so bean
        // stays null and no follow state is requested.
        if(url.equals("/member/app/detail/tourist/get/"+sellerId)){
            ShopBean bean = ((ShopDataBean) resultBean).data;
            setData(bean);
        }else if(url.equals("/member/app/detail/get/"+sellerId)){
            ShopBean shopBean = (ShopBean)resultBean;
            // The field is assigned before the null check, so a null reply also clears it and
            // keeps the follow and details actions blocked.
            bean = shopBean;
            if(bean!=null){
                shopCollect = bean.getShopCollect();
            }
            setData(shopBean);
            // The follow-state request is chained here, so the follow/unfollow buttons are only
            // set for a logged-in user after the shop detail has been shown.
            mPresenter.showGet("/member/app/mcshop/collection/shop/"+sellerId,new HashMap<>(),WhetherToCollect.class,this);
        }else if (url.equals("/member/app/mcshop/collection/shop/"+sellerId)){
            WhetherToCollect collect = (WhetherToCollect)resultBean;
            // The follow state comes as text in msg, for example "0" gives gz 0 and shows the
            // follow button, "1" shows the unfollow button.
            gz = Integer.parseInt(collect.getMsg());
            if(gz==0){
                notAattentionLayout.setVisibility(View.GONE);
                attentionLayout.setVisibility(View.VISIBLE);
            }else {
                notAattentionLayout.setVisibility(View.VISIBLE);
                attentionLayout.setVisibility(View.GONE);
            }
        }else if(url == "/member/app/mcshop/save"){//关注店铺
            SaveShopBean saveShopBean = (SaveShopBean)resultBean;
            // Only code 200 counts as success; for example, a shop with 5 followers then shows 6
            // with the suffix, and any other code only shows a failure toast.
            if(saveShopBean.getCode() == 200){
                notAattentionLayout.setVisibility(View.VISIBLE);
                attentionLayout.setVisibility(View.GONE);
                shopCollect++;
                attentionNumber.setText(shopCollect +"人关注");
                gz=1;

            }else {
                Toast.makeText(StoreAttentionActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
            }
        }else if(bean != null && url.equals("/member/app/mcshop/delete/" + bean.getShopId())){//取消关注
            UserAlterMessageBean alterMessageBean = (UserAlterMessageBean)resultBean;
            if(alterMessageBean.getCode() == 200){
                notAattentionLayout.setVisibility(View.GONE);
                attentionLayout.setVisibility(View.VISIBLE);
                shopCollect--;
                attentionNumber.setText(shopCollect +"人关注");
                gz=0;
            }else {
                Toast.makeText(StoreAttentionActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
            }
        }
        // This check stands outside the chain above, so it is tested after any of those branches
        // as well.
        if(url == "system/app/tourist/goods/search"){
            GoodsListBean goodsListBean = (GoodsListBean)resultBean;
            // An empty list hides the grid and shows the no-result text; otherwise the list is
            // given to the adapter built for this search.
            if (goodsListBean.getData().size() != 0) {
                rvAttention.setVisibility(View.VISIBLE);
                attentionText.setVisibility(View.GONE);
                classifyShopAdapter.setList(goodsListBean.getData());

            }else {
                rvAttention.setVisibility(View.GONE);
                attentionText.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Strips the follower suffix from the shown text, so "6人关注" is returned as "6" under
     * "subscribeNum" with RESULT_OK.
     */
    private void setForwardResult(String mCollection) {
        Intent data = new Intent();
        data.putExtra("subscribeNum", mCollection.replace("人关注", ""));
        setResult(Activity.RESULT_OK, data);
    }

    private void setData(ShopBean bean){
        // Both header views are filled from the reply; the banner falls back to the built-in store
        // background while loading or on error.
        Glide.with(this).load(bean.getShopLogo()).into(headAttention);
        final ImageView imgBg = findViewById(R.id.img_bg);
        Glide.with(this).load(bean.getShopBanner()).
                apply(new RequestOptions().error(R.mipmap.store_background)
                        .placeholder(R.mipmap.store_background))
                .into(imgBg);
        // A new layout listener is added on each setData call and it stays registered, running on
        // each layout pass of the tree.
        imgBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e("store",""+imgBg.getHeight());
                ViewGroup viewGroup = (ViewGroup) imgBg.getParent();
                ViewGroup.LayoutParams linearParams = viewGroup.getLayoutParams();
                // The banner's parent layout params take the banner's measured height, so the
                // header container follows the loaded image size.
                linearParams.height = imgBg.getHeight();
            }
        });

        nameAttention.setText(bean.getShopname());
        // The count is shown with the follower suffix that setForwardResult later removes.
        attentionNumber.setText(bean.getShopCollect() + "人关注");
    }

    @Override
    public void onFailUre(String url, String errorMsg) {

    }

    /**
     * Serves the four fragments built in init, so the page count equals fragmentList's size.
     */
    class VpAdapter extends FragmentPagerAdapter {
        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    public void onBackPressed() {
                // The back key returns the follower count the same way as the return button.
                setForwardResult(attentionNumber.getText().toString());

        finish();
    }
    /**
     * 关闭输入法弹窗
     */
    public void hideInput() {
        // peekDecorView gives null if the window has no decor view yet, and the keyboard is then
        // left as it is.
        InputMethodManager inputMethodManager1 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v1 = getWindow().peekDecorView();
        if (null != v1) {
            inputMethodManager1.hideSoftInputFromWindow(v1.getWindowToken(), 0);
        }
    }
    @Override
    public int getStatusColor() {
        // The status bar uses the black colour resource, and isDarkStatusBar returns false to
        // match it.
        return getResources().getColor(R.color.blackColor);
    }

    @Override
    public boolean isDarkStatusBar() {
        return false;
    }
}
