/*
 * Shows a seller's goods as cells of a RecyclerView. Each cell is inflated from the
 * recommend_title layout and shows a rounded Glide thumbnail, the goods name, the seller name and
 * the price. Tapping a cell opens OrderDetails with that row's goodsId. The owner passes rows in
 * through setList, which replaces the adapter's own list and redraws every cell. getItemCount and
 * onBindViewHolder both read that same list.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.OrderDetails;
import com.privirel.zhengfeishop.bean.ShopGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsAdapter extends RecyclerView.Adapter<ShopGoodsAdapter.ViewHolder> {
    /**
     * The adapter owns this list and creates it in the constructor, so it is never null; setList
     * copies rows into it instead of keeping the caller's list.
     */
    private List<ShopGoodsBean.RowsBean> mList;
    private Context context;
    public ShopGoodsAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
    }
    /**
     * A non-null list drops the old rows and appends the new ones, so the result matches the given
     * rows: 3 rows followed by setList with 5 rows leaves 5, not 8. A null list keeps the current
     * rows and only triggers a redraw.
     */
    public void setList(List<ShopGoodsBean.RowsBean> list) {
        if (list!=null){
            mList.clear();
            notifyDataSetChanged();
        }
        if (list!=null) mList.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_title,parent,false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Cells are filled only when rows exist; with an empty list the method asks for a full
        // redraw and binds nothing.
        if (mList.size()!=0){
            Glide.with(context)
                    .load(mList.get(position).getThumbnail())
                    .apply(new RequestOptions()
                            .error(R.mipmap.home_shop_img1)
                            .placeholder(R.mipmap.home_shop_img1))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                    .into(holder.imgShop);
            holder.nameShop.setText(mList.get(position).getGoodsName());
            holder.introduceShop.setText(mList.get(position).getSellerName());
            // Concatenating with an empty string turns the price value into text, whatever its
            // type.
            holder.priceShop.setText(""+mList.get(position).getPrice());

            // The listener captures the bound position, so the goodsId is read from whichever row
            // sits at that index in mList at the moment of the tap.
            holder.mItemDetailss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    // OrderDetails receives the goods id under the extra key "goodsId".
                    intent.putExtra("goodsId",mList.get(position).getGoodsId());
                    intent.setClass(context, OrderDetails.class);
                    context.startActivity(intent);
                }
            });
        }else {
            notifyDataSetChanged();
        }
    }
    @Override
    public int getItemCount() {
        return mList!=null?mList.size():0;
    }
    /**
     * Holds the views of one cell; they are looked up once when the cell is created, so binding
     * does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mItemDetailss;
        private ImageView imgShop;
        private TextView nameShop;
        private TextView introduceShop;
        private TextView priceShop;

        public ViewHolder(View itemView) {
            super(itemView);
            imgShop = (ImageView) itemView.findViewById(R.id.img_shop);
            nameShop = (TextView) itemView.findViewById(R.id.name_shop);
            introduceShop = (TextView) itemView.findViewById(R.id.introduce_shop);
            priceShop = (TextView) itemView.findViewById(R.id.price_shop);
            // This LinearLayout is the click target for the whole cell.
            mItemDetailss = (LinearLayout) itemView.findViewById(R.id.item_detailss);
        }
    }

}
