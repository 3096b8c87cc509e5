/*
 * Groups are sellers and children are their goods lines; selection lives only in the beans, so
 * each handler first changes the bean flags, then calls refresh to redraw the list and the bottom
 * bar, then tells its listener. The bottom-bar views come in through the constructor, which also
 * wires the 全选, settle and delete buttons. A seller's check is derived from its lines by
 * updateShopSelected, except when a seller or 全选 tap sets all its lines at once.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.OrderCartDetailsActivity;
import com.privirel.zhengfeishop.activity.OrderDetails;
import com.privirel.zhengfeishop.bean.ShoppingCarDataBean;
import com.privirel.zhengfeishop.im.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The cart grouped by seller. It keeps the checks of goods, sellers and "全选" in step with each
 * other and with the beans (select flags and the "checked" texts, "1"/"0"), shows the total and
 * count of the checked goods in the bottom bar, and tells its listeners what changed so the server
 * cart follows. The settle button opens the cart checkout for the checked goods; the delete
 * button hands the whole cart to the delete listener.
 */
public class ShoppingCarAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Bottom-bar views that refresh rewrites after every change.
     */
    private final ImageView checkAllShopcar;
    private final TextView priceShopcar;
    private final TextView numShopcar;
    /**
     * Starts empty so counts and clicks work before setData is called.
     */
    private List<ShoppingCarDataBean.CartListBean> data = new ArrayList<>();
    private final DecimalFormat priceFormat = new DecimalFormat("0.00");

    private OnDeleteListener onDeleteListener;
    private OnQuanXuanListener onQuanXuanListener;
    private OnDianJiaListener onDianJiaListener;
    private OnShangpinListener onShangpinListener;
    private OnChangeCoupons mChangeCoupons;
    private OnChangeCountListener onChangeCountListener;

    public interface OnDeleteListener {
        void onDelete(List<ShoppingCarDataBean.CartListBean> datas);
    }

    /** checked: "1" when everything was checked, "0" when everything was unchecked. */
    public interface OnQuanXuanListener {
        void onQuanxuan(String checked);
    }

    public interface OnDianJiaListener {
        void onDianJia(String sellerId, String checked);
    }

    public interface OnShangpinListener {
        void onShangpin(String skuId, String checked);
    }

    /** The seller's coupon entry was tapped; location is the seller's group position. */
    public interface OnChangeCoupons {
        void onChangeCoupons(int location);
    }

    public interface OnChangeCountListener {
        void onChangeCount(String skuId, String num);
    }

    public ShoppingCarAdapter(Context context, LinearLayout checkAllLayout, ImageView checkAllShopcar,
                              LinearLayout knotLayout, TextView deleteShopcar, LinearLayout totalLayout,
                              TextView priceShopcar, TextView numShopcar) {
        this.context = context;
        this.checkAllShopcar = checkAllShopcar;
        this.priceShopcar = priceShopcar;
        this.numShopcar = numShopcar;
        // Example: two sellers with one checked: isAllSelected is false, so the tap checks every
        // line and reports 1; a second tap unchecks all and reports 0. An empty cart ignores the
        // tap.
        checkAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.isEmpty()) {
                    return;
                }
                boolean checked = !isAllSelected();
                for (ShoppingCarDataBean.CartListBean shop : data) {
                    setShopSelected(shop, checked);
                }
                refresh();
                if (onQuanXuanListener != null) {
                    onQuanXuanListener.onQuanxuan(checked ? "1" : "0");
                }
            }
        });
        knotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts pieces, not lines; with nothing checked the checkout is not opened.
                if (selectedCount() == 0) {
                    Toast.makeText(ShoppingCarAdapter.this.context, "请选择要结算的商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the way CART is passed; the checked goods are not handed over by this
                // adapter.
                Intent intent = new Intent(ShoppingCarAdapter.this.context, OrderCartDetailsActivity.class);
                intent.putExtra("way", "CART");
                ShoppingCarAdapter.this.context.startActivity(intent);
            }
        });
        deleteShopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    // The whole cart list goes to the listener, checked or not.
                    onDeleteListener.onDelete(data);
                }
            }
        });
    }

    /**
     * Shows the cart; the checks start from the server's "checked" of each line, and a seller is
     * checked when all its lines are.
     */
    public void setData(List<ShoppingCarDataBean.CartListBean> data) {
        // Null becomes an empty list; a given list is kept, not copied.
        this.data = data != null ? data : new ArrayList<ShoppingCarDataBean.CartListBean>();
        for (ShoppingCarDataBean.CartListBean shop : this.data) {
            for (ShoppingCarDataBean.CartListBean.SkuListBean sku : goods(shop)) {
                // Only 1, or true in any case, counts as checked; null or any other text unchecks
                // the line.
                sku.setSelect("1".equals(sku.checked) || "true".equalsIgnoreCase(sku.checked));
            }
            // Each seller is derived from its lines after all of them are set.
            updateShopSelected(shop);
        }
        refresh();
    }

    private static List<ShoppingCarDataBean.CartListBean.SkuListBean> goods(ShoppingCarDataBean.CartListBean shop) {
        // A null goods list becomes a new empty list, so loops skip the seller; anything added to
        // it would not reach the bean.
        return shop.getGoods() != null ? shop.getGoods() : new ArrayList<ShoppingCarDataBean.CartListBean.SkuListBean>();
    }

    /**
     * Keeps the boolean flag and the goods_checked text (1 or 0) in step.
     */
    private static void setSkuSelected(ShoppingCarDataBean.CartListBean.SkuListBean sku, boolean selected) {
        sku.setSelect(selected);
        sku.setGoods_checked(selected ? "1" : "0");
    }

    private static void setShopSelected(ShoppingCarDataBean.CartListBean shop, boolean selected) {
        for (ShoppingCarDataBean.CartListBean.SkuListBean sku : goods(shop)) {
            setSkuSelected(sku, selected);
        }
        // A seller with no goods is never shown checked, while its checked text still follows
        // selected.
        shop.setSelect_shop(selected && !goods(shop).isEmpty());
        shop.setCartChecked(selected ? "1" : "0");
    }

    private static void updateShopSelected(ShoppingCarDataBean.CartListBean shop) {
        // Starts false for a seller with no goods; otherwise a single unchecked line makes it
        // false.
        boolean all = !goods(shop).isEmpty();
        for (ShoppingCarDataBean.CartListBean.SkuListBean sku : goods(shop)) {
            all &= sku.isSelect();
        }
        shop.setSelect_shop(all);
        shop.setCartChecked(all ? "1" : "0");
    }

    private boolean isAllSelected() {
        for (ShoppingCarDataBean.CartListBean shop : data) {
            if (!shop.isSelect_shop()) {
                return false;
            }
        }
        // An empty cart is not all selected, so the 全选 image stays unchecked.
        return !data.isEmpty();
    }

    private int selectedCount() {
        int count = 0;
        for (ShoppingCarDataBean.CartListBean shop : data) {
            for (ShoppingCarDataBean.CartListBean.SkuListBean sku : goods(shop)) {
                if (sku.isSelect()) {
                    // An unreadable num counts as one piece. Example: checked lines with num 2 and
                    // abc give 3.
                    count += parseInt(sku.num, 1);
                }
            }
        }
        return count;
    }

    private static int parseInt(String text, int fallback) {
        try {
            // Null text throws NullPointerException at trim, caught like NumberFormatException, so
            // it also gives the fallback.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            // An unreadable price counts as zero and adds nothing to the total.
            return 0;
        }
    }

    /** Redraws the list and the bottom bar: "全选", the checked goods' total and their count. */
    private void refresh() {
        double total = 0;
        for (ShoppingCarDataBean.CartListBean shop : data) {
            for (ShoppingCarDataBean.CartListBean.SkuListBean sku : goods(shop)) {
                if (sku.isSelect()) {
                    // Example: price 12.5 with num 2 adds 25.0, shown as ￥25.00.
                    total += parseDouble(sku.purchase_price) * parseInt(sku.num, 1);
                }
            }
        }
        checkAllShopcar.setImageResource(isAllSelected() ? R.mipmap.more_select : R.mipmap.not_select);
        priceShopcar.setText("￥" + priceFormat.format(total));
        int count = selectedCount();
        // The count is hidden at zero and otherwise shown as, for example, (3).
        numShopcar.setText(count > 0 ? "(" + count + ")" : "");
        // All rows redraw because a seller or 全选 tap changes many check images at once.
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnQuanXuanListener(OnQuanXuanListener onQuanXuanListener) {
        this.onQuanXuanListener = onQuanXuanListener;
    }

    public void setOnDianJiaListener(OnDianJiaListener onDianJiaListener) {
        this.onDianJiaListener = onDianJiaListener;
    }

    public void setOnShangpinListener(OnShangpinListener onShangpinListener) {
        this.onShangpinListener = onShangpinListener;
    }

    public void setmChangeCoupons(OnChangeCoupons changeCoupons) {
        this.mChangeCoupons = changeCoupons;
    }

    public void setOnChangeCountListener(OnChangeCountListener onChangeCountListener) {
        this.onChangeCountListener = onChangeCountListener;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return goods(data.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return goods(data.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are reused, so every view and listener below is set again on each call and nothing
        // stays from another seller.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcar_group, parent, false);
        }
        final ShoppingCarDataBean.CartListBean shop = data.get(groupPosition);
        ImageView check = convertView.findViewById(R.id.iv_shopcar_group_check);
        TextView name = convertView.findViewById(R.id.tv_shopcar_group_name);
        TextView coupon = convertView.findViewById(R.id.tv_shopcar_group_coupon);
        check.setImageResource(shop.isSelect_shop() ? R.mipmap.more_select : R.mipmap.not_select);
        name.setText(shop.getSeller_name());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All lines of the seller are set at once, so updateShopSelected is not needed
                // here.
                boolean checked = !shop.isSelect_shop();
                setShopSelected(shop, checked);
                refresh();
                if (onDianJiaListener != null) {
                    onDianJiaListener.onDianJia(shop.getSeller_id(), checked ? "1" : "0");
                }
            }
        });
        // The coupon entry shows only when the seller has coupons; its listener gets the group
        // position, not the seller id.
        boolean hasCoupons = shop.coupon_list != null && !shop.coupon_list.isEmpty();
        coupon.setVisibility(hasCoupons ? View.VISIBLE : View.GONE);
        coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChangeCoupons != null) {
                    mChangeCoupons.onChangeCoupons(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcar_child, parent, false);
        }
        final ShoppingCarDataBean.CartListBean shop = data.get(groupPosition);
        final ShoppingCarDataBean.CartListBean.SkuListBean sku = goods(shop).get(childPosition);
        ImageView check = convertView.findViewById(R.id.iv_shopcar_child_check);
        ImageView image = convertView.findViewById(R.id.iv_shopcar_child_img);
        TextView name = convertView.findViewById(R.id.tv_shopcar_child_name);
        TextView spec = convertView.findViewById(R.id.tv_shopcar_child_spec);
        TextView price = convertView.findViewById(R.id.tv_shopcar_child_price);
        TextView minus = convertView.findViewById(R.id.tv_shopcar_child_minus);
        final TextView num = convertView.findViewById(R.id.tv_shopcar_child_num);
        TextView plus = convertView.findViewById(R.id.tv_shopcar_child_plus);

        check.setImageResource(sku.isSelect() ? R.mipmap.more_select : R.mipmap.not_select);
        Glide.with(context).load(sku.goods_image)
                .apply(new RequestOptions().placeholder(R.mipmap.goods_default).error(R.mipmap.goods_default))
                .into(image);
        name.setText(sku.name);
        spec.setText(specText(sku.spec_list));
        price.setText("￥" + priceFormat.format(parseDouble(sku.purchase_price)));
        // An unreadable num shows 1, matching how totals and counts read it.
        num.setText(String.valueOf(parseInt(sku.num, 1)));

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !sku.isSelect();
                setSkuSelected(sku, checked);
                // The seller's check follows its lines: checked only once all of them are.
                updateShopSelected(shop);
                refresh();
                if (onShangpinListener != null) {
                    onShangpinListener.onShangpin(sku.sku_id, checked ? "1" : "0");
                }
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = parseInt(sku.num, 1);
                // The count never goes below 1 through the minus button.
                if (count <= 1) {
                    Toast.makeText(context, "商品数量不能再减少了", Toast.LENGTH_SHORT).show();
                    return;
                }
                changeCount(sku, count - 1);
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = parseInt(sku.num, 1);
                // Missing or unreadable stock gives no upper limit. Example: num 5 with
                // enable_quantity 5 refuses the plus.
                int stock = parseInt(sku.enable_quantity, Integer.MAX_VALUE);
                if (count >= stock) {
                    Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                    return;
                }
                changeCount(sku, count + 1);
            }
        });
        // The image and the name open the goods page with this line's goods id.
        View.OnClickListener openGoods = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetails.class);
                intent.putExtra("goodsId", sku.goods_id);
                context.startActivity(intent);
            }
        };
        image.setOnClickListener(openGoods);
        name.setOnClickListener(openGoods);
        return convertView;
    }

    private void changeCount(ShoppingCarDataBean.CartListBean.SkuListBean sku, int count) {
        // The bean is updated and the bar redrawn before the listener hears the new count as text.
        sku.setGoods_num(String.valueOf(count));
        refresh();
        if (onChangeCountListener != null) {
            onChangeCountListener.onChangeCount(sku.sku_id, String.valueOf(count));
        }
    }

    /** "颜色:红 尺码:L" from a JSON list of {specName, specValue}; empty when there are none. */
    private static String specText(String specList) {
        if (StringUtil.isEmpty(specList)) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        try {
            JsonArray array = JsonParser.parseString(specList).getAsJsonArray();
            for (JsonElement element : array) {
                JsonObject spec = element.getAsJsonObject();
                // Entries lacking either key are skipped; an element that is not an object throws
                // and the whole text becomes empty.
                if (spec.has("specName") && spec.has("specValue")) {
                    text.append(spec.get("specName").getAsString()).append(':')
                            .append(spec.get("specValue").getAsString()).append(' ');
                }
            }
        } catch (RuntimeException e) {
            return "";
        }
        return text.toString().trim();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows take no selection from the list itself; their taps are handled by the views
        // wired in getChildView.
        return false;
    }
}
