/*
 * Shows a goods list under one header row that holds a search entry and an image banner.
 * getItemViewType makes position 0 the header and every later position a goods card. So
 * getItemCount is one more than the list size, and goods binding shifts the position down by one.
 * setList replaces or appends goods, setBannerData stores category data and rebinds only the
 * header, and the header bind builds the banner from that data's JSON. Goods cards bind image,
 * name, prices, sales and shop row, and their taps open the goods details or the seller's shop.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.privirel.zhengfeishop.GoosListHolder;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.SubjectTopHolder;
import com.privirel.zhengfeishop.activity.OrderDetails;
import com.privirel.zhengfeishop.activity.ShopGoodsSearchActivity;
import com.privirel.zhengfeishop.activity.shop.ShopMainActivity;
import com.privirel.zhengfeishop.bean.CateResult;
import com.privirel.zhengfeishop.bean.GoodsListInfoBean;
import com.privirel.zhengfeishop.im.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GoodsListSubjectAdapter<T extends GoodsListInfoBean> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter and never replaced; setList only clears it or adds to it, and getmList
     * returns this same live list.
     */
    private List<T> mList = new ArrayList();
    private Context mContext;
    /**
     * View type ids; SEARCH_BANNER also serves as the header's adapter position when notifying.
     */
    private final int SEARCH_BANNER = 0;
    private final int GOODS_LIST = 1;

    public GoodsListSubjectAdapter(Context context) {
        this.mContext = context;
    }

    public List<T> getmList() {
        return mList;
    }

    /**
     * With loadMore false the old goods are cleared first, so the list is replaced; with loadMore
     * true the new goods are appended. For example, 20 existing goods plus 10 loaded gives a count
     * of 31 including the header. Elements are copied into the adapter's own list.
     */
    public void setList(List<T> list, boolean loadMore) {
        if (!loadMore) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == SEARCH_BANNER) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_subject_top_view, parent, false);
            return new SubjectTopHolder(inflate);
        } else {
            // Counts the goods holders created so far and logs the running total on each
            // inflation.
            count++;
            Log.e("onCreateViewHolder", "count = " + count);
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false);
            return new GoosListHolder(inflate);
        }

    }

    int count = 0;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hd, int p) {

        // Goods rows use p - 1 as the list index, so adapter position 1 is list item 0 and
        // position 5 is item 4; the header never reaches this branch.
        if (hd instanceof GoosListHolder) {
            // the first row is the search/banner header
            int position = p - 1;
            GoosListHolder holder = (GoosListHolder) hd;
            // The card is bound only when goods are present; an empty list triggers a full refresh
            // instead.
            if (mList.size() != 0) {
                final Context context = holder.itemView.getContext();
                Glide.with(holder.itemView.getContext())
                        .load(mList.get(position).getThumbnail())
                        .apply(RequestOptions
                                .bitmapTransform(new RoundedCorners(5))
                                .error(R.mipmap.goods_default)
                                .placeholder(R.mipmap.goods_default)
                        )
                        .into(holder.imgShop);
                holder.nameShop.setText(mList.get(position).getGoodsName());
                if (TextUtils.isEmpty(mList.get(position).getSellerName())) {
                    holder.rlShopName.setVisibility(View.GONE);
                } else {
                    holder.rlShopName.setVisibility(View.VISIBLE);
                }
                if (!StringUtil.isEmpty(mList.get(position).getBuyCount())) {
                    holder.tvBuyCount.setText("销量:" + mList.get(position).getBuyCount());
                } else {
                    holder.tvBuyCount.setText("");
                }
                holder.introduceShop.setText(mList.get(position).getSellerName());
                holder.priceShop.setText("￥" + mList.get(position).getPrice());

                if (mList.get(position).getMemberPrice() == null) {
                    holder.linVip.setVisibility(View.GONE);
                } else {
                    holder.linVip.setVisibility(View.VISIBLE);
                    holder.priceVip.setText("￥" + mList.get(position).getMemberPrice());
                }

                holder.mItemDetailss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The position is captured when the card is bound, so the tap opens the
                        // goods that was bound to this card.
                        intent.putExtra("goodsId", mList.get(position).getGoodsId());
                        intent.setClass(context, OrderDetails.class);
                        context.startActivity(intent);
                    }
                });

                holder.rlShopName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShopMainActivity.class);
                        intent.putExtra("SellerId", "" + mList.get(position).getSellerId());
                        context.startActivity(intent);
                    }
                });

            } else {
                notifyDataSetChanged();
            }
        } else {
            SubjectTopHolder holder = (SubjectTopHolder) hd;
            // The banner is filled only after setBannerData has supplied data; before that it is
            // left unset and only the search entry is wired.
            if (cateData != null) {
                setTopHolderData(holder);
            }
            // The search entry opens ShopGoodsSearchActivity from the adapter's own context, not
            // the view's.
            holder.searchTvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ShopGoodsSearchActivity.class));
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, so an empty list still shows one row.
        return mList != null
                ? 1 + mList.size()
                : 1;
    }

    private CateResult.CateData cateData;

    /**
     * Rebinds only position 0, the header, so goods rows are not redrawn when the banner arrives.
     */
    public void setBannerData(CateResult.CateData cateData) {
        this.cateData = cateData;
        notifyItemChanged(SEARCH_BANNER);

    }

    /**
     * Expects cateData.banner to be a JSON array of objects, each with an img string; any parse
     * error is caught and printed, which leaves the banner as it was.
     */
    private void setTopHolderData(SubjectTopHolder holder) {

        try {
            List<String> arrayList = new ArrayList();
            JSONArray jsonArray = new JSONArray(cateData.banner);
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getJSONObject(i).getString("img"));
            }
            // Each banner page loads its URL with Glide, stretched to the view with FIT_XY and
            // given rounded corners with a 20 pixel radius.
            BannerImageAdapter<String> bannerImageAdapter = new BannerImageAdapter<String>(arrayList) {
                @Override
                public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(mContext)
                            .load(arrayList.get(position))
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                            .into(holder.imageView);
                }
            };
            // Attaches a new adapter and circle indicator every time the header is bound with
            // data.
            holder.imgSubjectBanner.setAdapter(bannerImageAdapter)
                    .setIndicator(new CircleIndicator(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return SEARCH_BANNER;
        } else {
            return GOODS_LIST;
        }
    }
}
