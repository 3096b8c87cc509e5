/*
 * Shows the signed-in user's shopping cart as an expandable list grouped by seller. It also sends
 * the adapter's selection, quantity and delete events to the cart endpoints through one
 * BasePresenter. Every request is tagged with its path string, and onSuccess and onFailUre pick
 * their branch by comparing that tag, so a path changed in a request must be changed in the
 * matching comparison too. Deleting takes two steps: initDelete collects the chosen sku ids and a
 * copy of the cart without them, and after the server confirms, the list is redrawn from that copy
 * without a reload. When the cart is empty, a grid of recommended goods is requested and shown in
 * its place.
 */
package com.privirel.zhengfeishop.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.GroupBookingActivity;
import com.privirel.zhengfeishop.activity.LoginActivity;
import com.privirel.zhengfeishop.activity.MainActivity;
import com.privirel.zhengfeishop.adapter.GoodsListInfoAdapter;
import com.privirel.zhengfeishop.adapter.PreferentialPriceAdapter;
import com.privirel.zhengfeishop.adapter.ShoppingCarAdapter;
import com.privirel.zhengfeishop.bean.GoodsListBean;
import com.privirel.zhengfeishop.bean.LoginBean;
import com.privirel.zhengfeishop.bean.ShoppingCarDataBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.NetCheckUtil;
import com.privirel.zhengfeishop.utils.RoundCornerDialog;
import com.privirel.zhengfeishop.utils.SpUtils;
import com.privirel.zhengfeishop.view.ShopCartTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopCarFragment extends BaseFragment implements BaseContract.IBaseView {
    /**
     * Created in initDatas. Every network call in this class goes through it, and results come
     * back via onSuccess or onFailUre.
     */
    private BasePresenter basePresenter;
    private Context context;
    private ExpandableListView elvShoppingCar;
    private ShoppingCarAdapter shoppingCarAdapter;
    private LinearLayout checkAllLayout;
    private ImageView checkAllShopcar;
    private LinearLayout nonetworkLayout;
    private RelativeLayout bottomShopcar;
    private LinearLayout totalLayout;
    private TextView priceShopcar;
    private TextView numShopcar;
    private LinearLayout knotLayout;
    private TextView deleteShopcar;
    private ShopCartTitleView llHead;
    private RecyclerView shopcarRv;
    private GoodsListInfoAdapter<GoodsListBean.DataBean> classifyShopAdapter;
    /**
     * Built on the first coupon request and kept afterwards, so later requests only show or
     * dismiss the same window.
     */
    private PopupWindow popupWindow;
    private PreferentialPriceAdapter preferentialPriceAdapter;
    private TextView lookSeckillText;
    private TextView lookHomeText;
    private NestedScrollView noShopNested;
    /**
     * Cart groups from the latest carts/all reply, replaced on each successful load.
     */
    private List<ShoppingCarDataBean.CartListBean> datas = new ArrayList<>();
    /**
     * Region id read from SpUtils. A value of -1 leaves regionId out of the recommended-goods
     * search.
     */
    private int location;
    /**
     * Nothing in this class changes it, so the EventBus post made when the cart is empty always
     * sends the string "0".
     */
    private int numm = 0;
    private ShoppingCarDataBean shoppingCarDataBean;
    private RoundCornerDialog roundCornerDialog;
    /**
     * The cart minus the items chosen for deletion. initDelete rebuilds it, and it becomes the
     * displayed list once the server confirms the delete.
     */
    private List<ShoppingCarDataBean.CartListBean> datasTemp = new ArrayList<>();
    /**
     * Consumes Back events whose repeat count is 0. Together with
     * setCanceledOnTouchOutside(false), this leaves the delete dialog's own buttons as the way to
     * close it.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };
    /**
     * Set only by the one-argument constructor and left false by the no-argument one. It decides
     * whether the back arrow shows and whether the title gets a white background or a top margin.
     */
    private boolean isFromGoods = false;
    /**
     * Comma-joined sku ids built by initDelete and embedded in the delete path. It must not change
     * between sending the delete and receiving its reply, or onSuccess will not recognise the
     * reply's tag.
     */
    private String skuId = "";
    private ShopCartTitleView shopCartHeadView;
    private String token;
    private SmartRefreshLayout refreshShopCart;

    /**
     * @param isFromGoods 是否从商品详情添加购物车后跳转过来（控制元素显示：true：返回按钮显示）
     */
    public ShopCarFragment(boolean isFromGoods) {
        this.isFromGoods = isFromGoods;

    }

    public ShopCarFragment() {

    }

    @Override
    protected int getLayoutView() {
        return R.layout.shopcar_fragment;
    }

    @Override
    protected void initView(View view) {
        // This activity context is shared with the adapter, the dialogs, the toasts and the POST
        // requests.
        context = getActivity();
        priceShopcar = view.findViewById(R.id.price_shopcar);
        numShopcar = view.findViewById(R.id.num_shopcar);
        elvShoppingCar = view.findViewById(R.id.elv_shopping_car);
        bottomShopcar = view.findViewById(R.id.bottom_shopcar);
        checkAllLayout = view.findViewById(R.id.check_all_layout);
        totalLayout = view.findViewById(R.id.total_layout);
        knotLayout = view.findViewById(R.id.knot_layout);
        deleteShopcar = view.findViewById(R.id.delete_shopcar);
        checkAllShopcar = view.findViewById(R.id.check_all_shopcar);
        nonetworkLayout = view.findViewById(R.id.nonetwork_layout);
        shopcarRv = view.findViewById(R.id.shopcar_rv);
        lookSeckillText = view.findViewById(R.id.look_seckill_text);
        lookHomeText = view.findViewById(R.id.look_home_text);
        noShopNested = view.findViewById(R.id.no_shop_nested);
        refreshShopCart = view.findViewById(R.id.refresh_shop_cart);
        // Both fields are looked up by the same id, so llHead and shopCartHeadView refer to one
        // title view.
        llHead = view.findViewById(R.id.shop_cart_head_view);
        shopCartHeadView = view.findViewById(R.id.shop_cart_head_view);
        if (isFromGoods) {
            shopCartHeadView.imgShoppingCartBack.setVisibility(View.VISIBLE);
        } else {
            shopCartHeadView.imgShoppingCartBack.setVisibility(View.INVISIBLE);
        }
        // Pull-to-refresh sends the same request as onResume. The spinner is stopped in onSuccess
        // or onFailUre once that tag comes back.
        refreshShopCart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                HashMap<String, Object> minstance = new HashMap<String, Object>();
                minstance.put("way", "CART");
                basePresenter.showGet("trade/app/trade/carts/all", minstance, ShoppingCarDataBean.class, getContext());
            }
        });
        location = SpUtils.getMinstance().getInt("location");
        // Connectivity is checked only here. Without a network the list and bottom bar are hidden
        // behind the no-network layout. A later successful load with items makes the list and bar
        // visible again.
        if (NetCheckUtil.checkNet(getActivity())) {
            bottomShopcar.setVisibility(View.VISIBLE);
            elvShoppingCar.setVisibility(View.VISIBLE);
            nonetworkLayout.setVisibility(View.GONE);
        } else {
            Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
            bottomShopcar.setVisibility(View.GONE);
            elvShoppingCar.setVisibility(View.GONE);
            nonetworkLayout.setVisibility(View.VISIBLE);
        }
        // The adapter listeners read basePresenter only when an event fires, so creating the
        // presenter afterwards in initDatas still works for them.
        initExpandableListView();
        initDatas();
        // The button's own text holds the mode. "编辑" switches to edit mode, which hides the total
        // and checkout rows and shows delete; any other text goes back through restoreEdit.
        shopCartHeadView.compileShopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopCartHeadView.compileShopcar.getText().toString().equals("编辑")) {
                    shopCartHeadView.compileShopcar.setText("完成");
                    totalLayout.setVisibility(View.GONE);
                    knotLayout.setVisibility(View.GONE);
                    deleteShopcar.setVisibility(View.VISIBLE);
                } else {
                    restoreEdit();
                }
            }
        });


        if (isFromGoods) {
            llHead.setTitleBackground(Color.WHITE);
        } else {
            llHead.setTopMargin();
        }
    }

    /**
     * Leaves edit mode by restoring the "编辑" label, the total and checkout rows, and hiding the
     * delete button. It runs when the fragment is shown again and after a confirmed delete.
     */
    private void restoreEdit() {
        shopCartHeadView.compileShopcar.setText("编辑");
        totalLayout.setVisibility(View.VISIBLE);
        knotLayout.setVisibility(View.VISIBLE);
        deleteShopcar.setVisibility(View.GONE);
    }


    /**
     * Creates the presenter, sets up the two-column grid used for recommended goods when the cart
     * is empty, and wires the two empty-cart shortcut links.
     */
    private void initDatas() {
        basePresenter = new BasePresenter(this);
        shopcarRv.setLayoutManager(new GridLayoutManager(getActivity(),2));
        classifyShopAdapter = new GoodsListInfoAdapter<GoodsListBean.DataBean>();
        shopcarRv.setAdapter(classifyShopAdapter);
        lookSeckillText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens GroupBookingActivity.
                getActivity().startActivity(new Intent(getActivity(),GroupBookingActivity.class));
            }
        });
        lookHomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside ShoppingCartActivity the main window is opened instead.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showhomes();
                } else {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                }
            }
        });
    }

    /**
     * Reloads the whole cart every time the fragment resumes, so changes made on other screens
     * show up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        //刷新
        //网络请求购物车列表
        HashMap<String, Object> minstance = new HashMap<String, Object>();
        minstance.put("way", "CART");
        basePresenter.showGet("trade/app/trade/carts/all", minstance, ShoppingCarDataBean.class, getContext());
    }

    /**
     * Hands the adapter the bottom-bar views it receives at construction and connects each adapter
     * callback to a cart endpoint. The POST tags here begin with "/", which no onSuccess branch
     * compares against, so their replies reach only onFailUre's HTTP 401 handling.
     */
    private void initExpandableListView() {
        shoppingCarAdapter = new ShoppingCarAdapter(context, checkAllLayout,
                checkAllShopcar, knotLayout, deleteShopcar, totalLayout, priceShopcar,numShopcar);
        elvShoppingCar.setAdapter(shoppingCarAdapter);
        shoppingCarAdapter.setOnDeleteListener(new ShoppingCarAdapter.OnDeleteListener() {
            @Override
            public void onDelete(List<ShoppingCarDataBean.CartListBean> datas) {
                initDelete(datas);
            }
        });
        // Select-all sends the adapter's checked value for the whole cart.
        shoppingCarAdapter.setOnQuanXuanListener(new ShoppingCarAdapter.OnQuanXuanListener() {
            @Override
            public void onQuanxuan(String select_shop) {
                HashMap<String, Object> minstance = new HashMap<String, Object>();
                minstance.put("checked", select_shop);
                basePresenter.showPost("/trade/app/trade/carts/checked", minstance, LoginBean.class, context);
            }
        });
        // The per-seller check state is sent to the seller-specific path.
        shoppingCarAdapter.setOnDianJiaListener(new ShoppingCarAdapter.OnDianJiaListener() {
            @Override
            public void onDianJia(String sellerId, String select_shop) {
                HashMap<String, Object> minstance = new HashMap<String, Object>();
                minstance.put("checked", select_shop);
                basePresenter.showPost("/trade/app/trade/carts/seller/" + sellerId, minstance, LoginBean.class, context);
            }
        });
        // A single sku's check state is sent to its sku path.
        shoppingCarAdapter.setOnShangpinListener(new ShoppingCarAdapter.OnShangpinListener() {
            @Override
            public void onShangpin(String skuId, String select) {
                HashMap<String, Object> minstance = new HashMap<String, Object>();
                minstance.put("checked", select);
                basePresenter.showPost("/trade/app/trade/carts/sku/" + skuId, minstance, LoginBean.class, context);
            }
        });
        //选择优惠卷弹出框
        shoppingCarAdapter.setmChangeCoupons(new ShoppingCarAdapter.OnChangeCoupons() {
            @Override
            public void onChangeCoupons(int location) {
                // The view and its adapter are inflated on every call, but only the first call's
                // view is placed in popupWindow; later calls reuse that window.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.preferential_price_pop, null);
                ImageView closeCancelPop = (ImageView) view.findViewById(R.id.close_cancel_pop);
                RecyclerView rvPreferential = (RecyclerView) view.findViewById(R.id.rv_preferential);
                LinearLayout popCancelLayout = (LinearLayout) view.findViewById(R.id.pop_cancel_layout);
                preferentialPriceAdapter = new PreferentialPriceAdapter(getActivity());
                rvPreferential.setLayoutManager(new LinearLayoutManager(getActivity()));
                rvPreferential.setAdapter(preferentialPriceAdapter);
                preferentialPriceAdapter.setItemOnClickInterface(new PreferentialPriceAdapter.ItemOnClickInterface() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // An item tap only toasts its position.
                        Toast.makeText(getActivity(), "" + position, Toast.LENGTH_SHORT).show();
                    }
                });
                closeCancelPop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                // The first call creates the popup, dims the activity window to alpha 0.4 and
                // shows it at the bottom. After that, each call dismisses the popup if it is
                // showing, or dims and shows it again if not. The dismiss listener sets alpha back
                // to 1.0.
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(view,
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 0.4f;
                    getActivity().getWindow().setAttributes(lp);
                    //点击PopupWindow外面其它地方消失
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                            //当PopupWindow消失时，恢复原来的1.0f透明度
                            lp.alpha = 1.0f;
                            getActivity().getWindow().setAttributes(lp);
                        }
                    });
                    // elvShoppingCar only provides the window token for showAtLocation. The popup
                    // is placed at the bottom of the screen.
                    popupWindow.showAtLocation(elvShoppingCar, Gravity.BOTTOM, 0, 0);
                } else {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 0.4f;
                        getActivity().getWindow().setAttributes(lp);
                        popupWindow.showAtLocation(elvShoppingCar, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });
        // A quantity change sends the new num to the sku path, using the same endpoint as the sku
        // check state.
        shoppingCarAdapter.setOnChangeCountListener(new ShoppingCarAdapter.OnChangeCountListener() {
            @Override
            public void onChangeCount(String skuid, String counts) {
                HashMap<String, Object> minstance = new HashMap<String, Object>();
                minstance.put("num", counts);
                basePresenter.showPost("/trade/app/trade/carts/sku/" + skuid, minstance, LoginBean.class, context);
            }
        });
    }

    //初始化ExpandableListView数据
    private void initExpandableListViewData(List<ShoppingCarDataBean.CartListBean> datas) {
        if (datas != null && datas.size() > 0) {
            shoppingCarAdapter.setData(datas);
            for (int i = 0; i < shoppingCarAdapter.getGroupCount(); i++) {
                elvShoppingCar.expandGroup(i);
            }
            elvShoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
            elvShoppingCar.setVisibility(View.VISIBLE);
            bottomShopcar.setVisibility(View.VISIBLE);
        } else {
            elvShoppingCar.setVisibility(View.GONE);
            bottomShopcar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds skuId and datasTemp. Example: seller A is selected with skus 1 and 2, and seller B is
     * not selected, with sku 3 selected and sku 4 not. Because ids are prepended, skuId grows to
     * "1,", then "2,1,", then "3,2,1,", always with a trailing comma. datasTemp ends up holding
     * one clone of B whose goods list is just [4].
     */
    private void initDelete(List<ShoppingCarDataBean.CartListBean> datas) {
        datasTemp = new ArrayList<>();
        //是否有数据被选中
        boolean isHasSelect = false;
        // Reset on every call, so ids from an earlier, cancelled attempt are not carried over.
        skuId = "";
        for (int j = 0; j < datas.size(); j++) {
            List<ShoppingCarDataBean.CartListBean.SkuListBean> goods = datas.get(j).sku_list;
            //拿到父条目id
            String sellerId = datas.get(j).seller_id;
            //如果父条目被选中
            if (datas.get(j).isSelect_shop()) {
                isHasSelect = true;
                //就将这个条目所有子条目的sku_id拼入skuId
                for (int x = 0; x < goods.size(); x++) {
                    skuId = goods.get(x).sku_id + "," + skuId;
                }
            } else {
                //如果父条目没有被选中
                //接着判断他的子条目有没有被选中的
                //未选中的子条目存入datasTemp
                datasTemp.add(datas.get(j).clone());  //父条目
                    // An unselected seller is always kept, even when all its skus are selected, in
                    // which case it stays with an empty goods list.
                    datasTemp.get(datasTemp.size() - 1).setGoods(new ArrayList<ShoppingCarDataBean.CartListBean.SkuListBean>());  //子条目
                    for (int i = 0; i < goods.size(); i++) {
                        ShoppingCarDataBean.CartListBean.SkuListBean goodsBean = goods.get(i);
                        boolean select = goodsBean.isSelect();
                        String sku_id = goodsBean.sku_id;
                        if (select) {
                            isHasSelect = true;
                            skuId = sku_id + "," + skuId;
                        } else {
                            datasTemp.get(datasTemp.size() - 1).getGoods().add(goodsBean);
                        }
                    }
                }
            }
        // The confirm dialog opens only if at least one seller or sku was selected. Otherwise a
        // toast asks the user to choose goods.
        if (isHasSelect) {
            showDeleteDialog();
        } else {
            Toast.makeText(context, "请选择要删除的商品", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new dialog is built on each call. Confirm only sends the request; the dialog is closed in
     * onSuccess after the server reports success.
     */
    private void showDeleteDialog() {
        View view = View.inflate(context, R.layout.dialog_two_btn, null);
        roundCornerDialog = new RoundCornerDialog(context, 0, 0, view, R.style.RoundCornerDialog);
        roundCornerDialog.show();
        roundCornerDialog.setCanceledOnTouchOutside(false);
        roundCornerDialog.setOnKeyListener(keylistener);
        TextView tv_message = view.findViewById(R.id.tv_message);
        TextView tv_logout_confirm = view.findViewById(R.id.tv_logout_confirm);
        TextView tv_logout_cancel = view.findViewById(R.id.tv_logout_cancel);

        tv_message.setText("确定要删除商品吗？");
        tv_logout_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> minstance = new HashMap<String, Object>();
                //网路请求删除数据
                basePresenter.showDelete("trade/app/trade/carts/" + skuId + "/sku", minstance, LoginBean.class, getContext());

            }
        });
        tv_logout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
            }
        });
    }

    /**
     * Only replies containing "HTTP 401" are handled: they open the login screen, and the toast
     * depends on whether a token is stored. Other failures show nothing. A failed cart request
     * finishes the pull-to-refresh.
     */
    @Override
    public void onFailUre(String tage, String responeThrowable) {
        // Stops the refresh spinner even when loading fails.
        if ("trade/app/trade/carts/all".equals(tage)) {
            refreshShopCart.finishRefresh();
        }
        if(responeThrowable.indexOf("HTTP 401")>-1){
            if(StringUtil.isEmpty(SpUtils.getMinstance().getSp("token"))){
                Toast.makeText(context, "您还未进行登录，请登录后重试", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context, "验证信息过期，请重新登录", Toast.LENGTH_SHORT).show();
            }
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * Showing the fragment again always leaves it out of edit mode.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // hidden为true表示当前fragment隐藏,为false表示显示
        if (!hidden) {
            restoreEdit();
        }
    }

    /**
     * Dispatches on the request tag: cart load, delete (matched by rebuilding the path from the
     * current skuId), or recommended-goods search. Other tags are ignored.
     */
    @Override
    public void onSuccess(String tage, Object data) {
        if (tage == "trade/app/trade/carts/all") {
            //停止刷新
            refreshShopCart.finishRefresh();
            shoppingCarDataBean = (ShoppingCarDataBean) data;
            if (shoppingCarDataBean != null) {
                // The cart list from the reply replaces datas and is drawn before the empty check
                // below.
                datas = shoppingCarDataBean.getData().cartList;
                initExpandableListViewData(datas);
                // An empty cart requests the first page of 10 recommended goods, filtered by
                // region when one is known. It swaps in the empty-state scroll view and posts the
                // count string on the EventBus.
                if (datas.size() == 0) {
                    //获取热门商品
                    HashMap<String, Object> minstance = new HashMap<String, Object>();
                    minstance.put("pageNo", 1);
                    minstance.put("pageSize", 10);
                    if (location != -1) {
                        minstance.put("regionId", location);
                    }
                    basePresenter.showPost("system/app/tourist/goods/search", minstance, GoodsListBean.class, getContext());

                    noShopNested.setVisibility(View.VISIBLE);
                    bottomShopcar.setVisibility(View.GONE);
                    elvShoppingCar.setVisibility(View.GONE);
                    EventBus.getDefault().post(numm + "");
                } else {
                    noShopNested.setVisibility(View.GONE);
                    bottomShopcar.setVisibility(View.VISIBLE);
                    elvShoppingCar.setVisibility(View.VISIBLE);
                }
            }
        } else if (tage.equals("trade/app/trade/carts/" + skuId + "/sku")) {
            LoginBean loginBean = (LoginBean) data;
            // Only the message "success" counts as deleted. The dialog is then closed, edit mode
            // is left, and the list is redrawn from datasTemp without a reload. Any other message
            // is toasted and the dialog stays open.
            if (loginBean.getMsg().equals("success")) {
                restoreEdit();
                roundCornerDialog.dismiss();
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                initExpandableListViewData(datasTemp);
                // Mirrors the empty-cart handling of a load: if nothing is left after the delete,
                // recommended goods are fetched and the empty state is shown.
                if (datasTemp.size() == 0) {
                    //获取热门商品
                    HashMap<String, Object> minstance = new HashMap<String, Object>();
                    minstance.put("pageNo", 1);
                    minstance.put("pageSize", 10);
                    if (location != -1) {
                        minstance.put("regionId", location);
                    }
                    basePresenter.showPost("system/app/tourist/goods/search", minstance, GoodsListBean.class, getContext());

                    noShopNested.setVisibility(View.VISIBLE);
                    bottomShopcar.setVisibility(View.GONE);
                    elvShoppingCar.setVisibility(View.GONE);
                    EventBus.getDefault().post(numm + "");
                } else {
                    noShopNested.setVisibility(View.GONE);
                    bottomShopcar.setVisibility(View.VISIBLE);
                    elvShoppingCar.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(getActivity(), loginBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if (tage.equals("system/app/tourist/goods/search")) {
            // Search results fill the recommended grid. A null reply leaves the grid as it was.
            GoodsListBean br = (GoodsListBean) data;
            if (br != null) {
                classifyShopAdapter.setList(br.getData());
            }
        }
    }

    /**
     * Status bar colour for this screen, used together with dark status bar icons.
     */
    @Override
    public int setStatusColor() {
        return getResources().getColor(R.color.color_f6);
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    @Override
    protected void initData() {
    }
}
