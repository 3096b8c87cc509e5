/*
 * Builds the home screen as a four-row RecyclerView: a banner carousel, a row of function buttons,
 * a fresh-goods section and a goods-list pager. The row type comes only from the position,
 * onCreateViewHolder inflates one layout per type, and onBindViewHolder picks its branch by the
 * holder's class. Data arrives later through setBannerData and setHomeListResult, which store it
 * in fields and refresh only their own row. Until setHomeListResult runs, the fresh row sets only
 * its two subject-image listeners. getList groups a goods list into pairs for FreshBannerAdapter.
 */
package com.privirel.zhengfeishop.fragment.new_home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.indicator.RectangleIndicator;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.HomeSubjectActivity;
import com.privirel.zhengfeishop.activity.LeadTroopsActivity;
import com.privirel.zhengfeishop.activity.OrderDetails;
import com.privirel.zhengfeishop.activity.ShopGoodsSearchActivity;
import com.privirel.zhengfeishop.activity.SubjectActivity;
import com.privirel.zhengfeishop.activity.shop.ShopMainActivity;
import com.privirel.zhengfeishop.bean.HomeBannerBean;
import com.privirel.zhengfeishop.bean.HomeListResult;
import com.privirel.zhengfeishop.fragment.new_home.MyHomeBottomFragment;
import com.privirel.zhengfeishop.fragment.new_home.holder.FreshViewHolder;
import com.privirel.zhengfeishop.fragment.new_home.holder.GoodListViewHolder;
import com.privirel.zhengfeishop.fragment.new_home.holder.HotGoodsViewHolder;
import com.privirel.zhengfeishop.fragment.new_home.holder.NewHomeBannerViewHolder;
import com.privirel.zhengfeishop.fragment.new_home.holder.NewHomeFunctionViewHolder;

import java.util.ArrayList;

public class NewHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * These values also serve as positions. notifyItemChanged(BANNER) and notifyItemChanged(FRESH)
     * refresh positions 0 and 2, which works only while getItemViewType keeps the banner at 0 and
     * the fresh row at 2.
     */
    public static int BANNER = 0;
    public static int HOME_FUNCTION = 1;
    public static int FRESH = 2;
    public static int GOODS_LIST = 3;

    public NewHomeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Positions 0, 1 and 2 each get their own type, and every position from 3 up gets GOODS_LIST.
     * With getItemCount at 4, there is exactly one goods-list row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return BANNER;
        else if (position == 1)
            return HOME_FUNCTION;
        else if (position == 2) {
            return FRESH;
        } else
            return GOODS_LIST;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // FreshViewHolder is the only holder that receives the adapter's context.
        if (viewType == BANNER)
            return new NewHomeBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_home_banner, parent, false));
        else if (viewType == HOME_FUNCTION) {
            return new NewHomeFunctionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_home_funtion_button, parent, false));
        } else if (viewType == FRESH) {
            return new FreshViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_home_fresh, parent, false), mContext);
        } else
            return new GoodListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_home_goods_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodListViewHolder) {
            GoodListViewHolder goodListViewHolder = (GoodListViewHolder) holder;
            ArrayList<Fragment> list = new ArrayList<>();
            MyHomeBottomFragment myHomeBottomFragment = new MyHomeBottomFragment();
            list.add(myHomeBottomFragment);
            // The cast needs the adapter's context to be a FragmentActivity; any other context
            // throws ClassCastException here. Each bind creates a new MyHomeBottomFragment and a
            // new ViewPagerAdapter for the pager.
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter((FragmentActivity) mContext, list);
            goodListViewHolder.goodsPager.setAdapter(viewPagerAdapter);

        } else if (holder instanceof NewHomeBannerViewHolder) {
            // The same position indexes bannerDataList for the image and bannerBean.getRows() for
            // the tap action. Both must list the banners in the same order, so that image 2 runs
            // the action of row 2.
            NewHomeBannerViewHolder bannerViewHolder = (NewHomeBannerViewHolder) holder;

            //指定将要绑定 Banner 的适配器。
            bannerViewHolder.bannerNewHome.setAdapter(new BannerImageAdapter<String>(bannerDataList) {
                @Override
                public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                    // FIT_XY stretches each image to fill the banner, ignoring its aspect ratio.
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    //图片加载自己实现
                    Glide.with(mContext)
                            .load(bannerDataList.get(position))
                            .into(holder.imageView);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // equals is called on this value, so every row's operation type must
                            // be non-null.
                            String operationType = bannerBean.getRows().get(position).getOperationType();
                            // KEYWORD opens the search screen with the param as keyword. GOODS
                            // opens OrderDetails with it as goodsId, and SHOP opens
                            // ShopMainActivity with it as SellerId. Any other type makes the tap
                            // do nothing.
                            if (operationType.equals("KEYWORD")) {
                                Intent intent = new Intent(mContext, ShopGoodsSearchActivity.class);
                                intent.putExtra("keyword", bannerBean.getRows().get(position).getOperationParam());
                                mContext.startActivity(intent);
                            } else if (operationType.equals("GOODS")) {
                                Intent intent = new Intent();
                                intent.putExtra("goodsId", bannerBean.getRows().get(position).getOperationParam());
                                intent.setClass(mContext, OrderDetails.class);
                                mContext.startActivity(intent);
                            } else if (operationType.equals("SHOP")) {
                                Intent intent = new Intent();
                                intent.putExtra("SellerId", bannerBean.getRows().get(position).getOperationParam());
                                intent.setClass(mContext, ShopMainActivity.class);
                                mContext.startActivity(intent);
                            }
                        }
                    });

                }
            }).setIndicator(new CircleIndicator(mContext));
        } else if (holder instanceof NewHomeFunctionViewHolder) {
            // Four of the five buttons open SubjectActivity with a display title and a section
            // code (CLFS, BDCS, SMJD or MZHF). The coupon button opens LeadTroopsActivity with no
            // extras.
            NewHomeFunctionViewHolder homeFunctionViewHolder = (NewHomeFunctionViewHolder) holder;
            homeFunctionViewHolder.llHomeFuncCloth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SubjectActivity.class);
                    intent.putExtra("title", "潮流服饰");
                    intent.putExtra("code", "CLFS");
                    mContext.startActivity(intent);
                }
            });
            homeFunctionViewHolder.llHomeFuncGetCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LeadTroopsActivity.class);
                    mContext.startActivity(intent);
                }
            });
            homeFunctionViewHolder.llHomeFuncGroupPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SubjectActivity.class);
                    intent.putExtra("title", "本地超市");
                    intent.putExtra("code", "BDCS");
                    mContext.startActivity(intent);
                }
            });
            homeFunctionViewHolder.llHomeFuncHousehold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SubjectActivity.class);
                    intent.putExtra("title", "数码家电");
                    intent.putExtra("code", "SMJD");
                    mContext.startActivity(intent);
                }
            });
            homeFunctionViewHolder.llHomeFuncMakeup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SubjectActivity.class);
                    intent.putExtra("title", "美妆护肤");
                    intent.putExtra("code", "MZHF");
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof HotGoodsViewHolder) {
            HotGoodsViewHolder hotGoodsViewHolder = (HotGoodsViewHolder) holder;
            hotGoodsViewHolder.rvHomeHotGoods.setLayoutManager(new LinearLayoutManager(mContext));
            hotGoodsViewHolder.rvHomeHotGoods.setAdapter(new HotGoodsAdapter());
        } else if (holder instanceof FreshViewHolder) {
            // The fresh row reads sections of homeListResult.data by fixed index: 2 feeds
            // rvOilFood, 0 feeds bnFreshFruit, 3 feeds bnSeafood and 1 feeds bnDailyUseGoods. The
            // guards only check that data is non-null before calling get, so the list must hold at
            // least four sections. A null goodsList skips just that section.
            FreshViewHolder freshViewHolder = (FreshViewHolder) holder;
            //粮油
            if (homeListResult != null && homeListResult.data != null && homeListResult.data.get(2).goodsList != null) {
                freshViewHolder.rvOilFood.setAdapter(new OilFoodItemAdapter(mContext, homeListResult == null ? null : homeListResult.data.get(2)));
            }
            //鲜果
            if (homeListResult != null && homeListResult.data != null && homeListResult.data.get(0).goodsList != null) {
                // Fruit goods are paired so each banner page shows two; five goods become three
                // pages.
                ArrayList<ArrayList<HomeListResult.HomeListData.HomeGoodsData>> list = getList(homeListResult.data.get(0).goodsList);
                freshViewHolder.bnFreshFruit.setAdapter(new FreshBannerAdapter(mContext, list));
            }
            //每日海鲜
            if (homeListResult != null && homeListResult.data != null && homeListResult.data.get(3).goodsList != null) {
                // Seafood goods are paired the same way as the fruit goods.
                freshViewHolder.bnSeafood.setAdapter(new FreshBannerAdapter(mContext, getList(homeListResult.data.get(3).goodsList)));
            }

            //每日生活必需
            if (homeListResult != null && homeListResult.data != null && homeListResult.data.get(1).goodsList != null) {
                // Daily goods are not paired: DailyBannerAdapter shows one good per page, with a
                // rectangle indicator.
                freshViewHolder.bnDailyUseGoods.setAdapter(new DailyBannerAdapter(mContext, homeListResult.data.get(1).goodsList)).setIndicator(new RectangleIndicator(mContext));
            }

            //到专题
            freshViewHolder.imgFreshLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both images open HomeSubjectActivity and differ only in the type extra: DRINK
                    // on the left, FOOD on the right.
                    Intent intent = new Intent(mContext, HomeSubjectActivity.class);
                    intent.putExtra("type", HomeSubjectActivity.DRINK);
                    mContext.startActivity(intent);
                }
            });
            //到专题
            freshViewHolder.imgFreshRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HomeSubjectActivity.class);
                    intent.putExtra("type", HomeSubjectActivity.FOOD);
                    mContext.startActivity(intent);
                }
            });

        }
    }

    /**
     * The count is fixed at four rows, one for each of positions 0 to 3.
     */
    @Override
    public int getItemCount() {
        return 4;
    }

    /**
     * Set only through setBannerData and read by the banner bind.
     */
    private ArrayList<String> bannerDataList;
    private HomeBannerBean bannerBean;

    /**
     * The caller must pass the image URLs and the banner rows in matching order. Only position 0
     * is rebound.
     */
    public void setBannerData(ArrayList<String> bannerDataList, HomeBannerBean bannerBean) {
        this.bannerDataList = bannerDataList;
        this.bannerBean = bannerBean;
        notifyItemChanged(BANNER);
    }

    /**
     * Set only through setHomeListResult; the fresh row's bind is the only code that reads it.
     */
    private HomeListResult homeListResult;

    /**
     * Only position 2 is rebound, because the fresh row is the only row that uses this result.
     */
    public void setHomeListResult(HomeListResult data) {
        this.homeListResult = data;
        notifyItemChanged(FRESH);
    }

    //集合拆分成两个记录一行
    private ArrayList<ArrayList<HomeListResult.HomeListData.HomeGoodsData>> getList(ArrayList<HomeListResult.HomeListData.HomeGoodsData> fresh) {
        // Splits goods into rows of two, keeping their order, with a last row of one for an odd
        // count. Goods a, b, c, d, e give [a,b], [c,d], [e], and empty input gives an empty list.
        // Each full pair is copied before the buffer is cleared; otherwise clearing the buffer
        // would also empty the stored row.
        ArrayList<ArrayList<HomeListResult.HomeListData.HomeGoodsData>> list = new ArrayList<>();
        ArrayList<HomeListResult.HomeListData.HomeGoodsData> homeGoodsData = new ArrayList<>();
        for (int i = 0; i < fresh.size(); i++) {
            HomeListResult.HomeListData.HomeGoodsData data = fresh.get(i);
            if (homeGoodsData.size()<2) {
                homeGoodsData.add(data);
                if (homeGoodsData.size()==2) {
                    ArrayList<HomeListResult.HomeListData.HomeGoodsData> addList=new ArrayList<>();
                    addList.addAll(homeGoodsData);
                    list.add(addList);
                    homeGoodsData.clear();
                }
                // On the last index of an odd-length list, the buffer holds just that item and is
                // added as is. No later pass of the loop clears it.
                if (i==fresh.size()-1&&fresh.size()%2!=0) {
                    list.add(homeGoodsData);
                }
            }
        }
        return list;
    }


}
