/*
 * Drives the outer list of a category page, which always has three rows in a fixed order:
 * subcategory grid, banner carousel, then goods pager. Banner entries are parsed once in the
 * constructor from the category's carousel JSON string. Subcategories arrive later through
 * setThirdCategoryData, which rebinds only the first row. Each bind builds fresh child adapters.
 * The five-column grid opens MainActivity's drawer from its last cell and starts a keyword search
 * from the others. Banner taps route by entry type. The pager holds one goods fragment for this
 * category. The context must be a FragmentActivity for the goods row and a MainActivity for the
 * drawer to open.
 */
package com.privirel.zhengfeishop.fragment.category_home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.MainActivity;
import com.privirel.zhengfeishop.activity.OrderDetails;
import com.privirel.zhengfeishop.activity.ShopGoodsSearchActivity;
import com.privirel.zhengfeishop.activity.shop.ShopMainActivity;
import com.privirel.zhengfeishop.bean.CategoryBannerBean;
import com.privirel.zhengfeishop.bean.ClassSideslipBean;
import com.privirel.zhengfeishop.bean.ThirdCategoryBean;
import com.privirel.zhengfeishop.fragment.category_home.CategoryViewHolder;
import com.privirel.zhengfeishop.fragment.new_home.MyHomeBottomFragment;
import com.privirel.zhengfeishop.fragment.new_home.adapter.ViewPagerAdapter;
import com.privirel.zhengfeishop.fragment.new_home.holder.GoodListViewHolder;
import com.privirel.zhengfeishop.fragment.new_home.holder.NewHomeBannerViewHolder;
import com.privirel.zhengfeishop.im.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view types double as row positions. CATEGORY is both type 0 and position 0, which
     * setThirdCategoryData relies on when it notifies a change.
     */
    public static int CATEGORY = 0;
    public static int BANNER = 1;
    public static int GOODS_LIST = 2;
    /**
     * Stays null until setThirdCategoryData is called. A grid row bound before then gets a child
     * adapter with zero cells.
     */
    public ArrayList<ThirdCategoryBean.ThirdCategoryData> thirdCategoryData;
    private Context mContext;
    private ClassSideslipBean.RowsBean categoryBean;
    private ArrayList<CategoryBannerBean> bannerDataList;

    public CategoryHomeAdapter(Context mContext, ClassSideslipBean.RowsBean categoryBean) {
        this.mContext = mContext;
        this.categoryBean = categoryBean;

        bannerDataList = new ArrayList<>();
        Gson gson = new Gson();
        // A malformed carousel string is caught and printed. Entries parsed before the failure
        // stay in the list, and an empty list hides the banner.
        try {
            JSONArray jsonArray = new JSONArray(this.categoryBean.carousel);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each object is turned back into JSON text so Gson can map it onto
                // CategoryBannerBean.
                CategoryBannerBean categoryBannerBean = gson.fromJson(jsonObject.toString(), CategoryBannerBean.class);
                bannerDataList.add(categoryBannerBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position maps directly to type, and position 2 onward is the goods list. Because
        // getItemCount is fixed at 3, only position 2 reaches that branch.
        if (position == 0) {
            return CATEGORY;
        } else if (position == 1) {
            return BANNER;
        } else {
            return GOODS_LIST;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == BANNER) {
            return new NewHomeBannerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_new_home_banner, viewGroup, false));
        } else if (viewType == CATEGORY) {
            return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_home_goods_category, viewGroup, false));
        } else {
            return new GoodListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_new_home_goods_list, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof GoodListViewHolder) {
            GoodListViewHolder holder = (GoodListViewHolder) viewHolder;
            // A new fragment and pager adapter are created on every bind of the goods row, so a
            // rebind replaces the pager's content.
            ArrayList<Fragment> fragments = new ArrayList<>();
            MyHomeBottomFragment homeAllGoodsBottomFragment = new MyHomeBottomFragment(categoryBean.getCategoryId());
            fragments.add(homeAllGoodsBottomFragment);
            // The cast throws ClassCastException unless the context is a FragmentActivity.
            ViewPagerAdapter adapter = new ViewPagerAdapter((FragmentActivity) mContext, fragments);
            holder.goodsPager.setAdapter(adapter);
        } else if (viewHolder instanceof NewHomeBannerViewHolder) {
            NewHomeBannerViewHolder newHomeBannerViewHolder = (NewHomeBannerViewHolder) viewHolder;
            // The banner list is filled only in the constructor, so whether the banner shows or
            // stays hidden holds for the adapter's whole lifetime.
            if (bannerDataList.size() > 0) {
                newHomeBannerViewHolder.bannerNewHome.setAdapter(new BannerImageAdapter<CategoryBannerBean>(bannerDataList) {
                    @Override
                    public void onBindView(BannerImageHolder holder, CategoryBannerBean data, final int position, int size) {
                        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Loads the entry at the carousel position, using the bundled banner image
                        // both while loading and on error.
                        Glide.with(mContext).load(bannerDataList.get(position).url).apply(new RequestOptions().error(R.mipmap.home_banner).placeholder(R.mipmap.home_banner)).into(holder.imageView);

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String type = bannerDataList.get(position).type;

                                // An empty type, or any type other than the three below, makes the
                                // tap do nothing. The value is trimmed only when it is used as a
                                // search keyword.
                                if (!StringUtil.isEmpty(type)) {
                                    if (type.equals("KEYWORD")) {
                                        Intent intent = new Intent(mContext, ShopGoodsSearchActivity.class);
                                        intent.putExtra("keyword", bannerDataList.get(position).value.trim());
                                        mContext.startActivity(intent);
                                    } else if (type.equals("GOODS")) {
                                        Intent intent = new Intent();
                                        intent.putExtra("goodsId", bannerDataList.get(position).value);
                                        intent.setClass(mContext, OrderDetails.class);
                                        mContext.startActivity(intent);
                                    } else if (type.equals("SHOP")) {
                                        Intent intent = new Intent();
                                        intent.putExtra("SellerId", bannerDataList.get(position).value);
                                        intent.setClass(mContext, ShopMainActivity.class);
                                        mContext.startActivity(intent);
                                    }
                                }
                            }
                        });

                    }
                }).setIndicator(new CircleIndicator(mContext));
            } else {
                newHomeBannerViewHolder.bannerNewHome.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof CategoryViewHolder) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
            // Five columns per row. For example, 9 subcategories plus the trailing cell make 10
            // cells, which fill two rows exactly.
            categoryViewHolder.rvHomeChildCategory.setLayoutManager(new GridLayoutManager(mContext, 5));
            final CategoryChildAdapter adapter = new CategoryChildAdapter(mContext, thirdCategoryData);
            adapter.setOnItemClickedListener(new CategoryChildAdapter.OnItemClickedListener() {
                @Override
                public void onItemClicked(int position) {
                    // The last cell of the child adapter is its trailing "more" cell, and it opens
                    // the drawer for this category. The other cells index thirdCategoryData
                    // directly, since cell positions equal list positions.
                    if (position == adapter.getItemCount() - 1) {
                        ((MainActivity) mContext).openDrawer(categoryBean.getCategoryId());
                    } else {
                        Intent intent = new Intent(mContext, ShopGoodsSearchActivity.class);
                        intent.putExtra("keyword", thirdCategoryData.get(position).name.trim());
                        mContext.startActivity(intent);
                    }
                }
            });
            categoryViewHolder.rvHomeChildCategory.setAdapter(adapter);
        }
    }

    /**
     * Only row 0 is rebound, which builds a new child adapter over the new list. The banner and
     * goods rows are not rebuilt.
     */
    public void setThirdCategoryData(ArrayList<ThirdCategoryBean.ThirdCategoryData> thirdCategoryData) {
        this.thirdCategoryData = thirdCategoryData;
        notifyItemChanged(CATEGORY);
    }

    @Override
    public int getItemCount() {
        // The count is fixed, so all three rows exist even before subcategories arrive or when the
        // banner list is empty.
        return 3;
    }

}
