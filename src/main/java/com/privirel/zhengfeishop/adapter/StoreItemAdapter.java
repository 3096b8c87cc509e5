/*
 * Shows a fixed run of store item cards. Each card loads a default goods image with rounded
 * corners through Glide and fills the name, introduction and price with constant text. Every
 * card's click starts the OrderDetails activity from the adapter's Context, passing no item data,
 * and the row count does not depend on any data set.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.OrderDetails;

/**
 * 店铺项目
 */

public class StoreItemAdapter extends RecyclerView.Adapter<StoreItemAdapter.ViewHolder> {
    private Context context;

    public StoreItemAdapter(Context context) {
        this.context = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the card's layout params
        // resolve for the RecyclerView while leaving attachment to it.
        View view = LayoutInflater.from(context).inflate(R.layout.store_shop_tiem,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //圆角----------------------------
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.goods_default)
                .placeholder(R.mipmap.goods_default);
        // A separate options object carrying only the RoundedCorners transform with a radius of 5
        // pixels is applied after the placeholder and error options, so the loaded image is
        // cropped to rounded corners.
        RequestOptions witchCorners = RequestOptions.bitmapTransform(new RoundedCorners(5));
        // The loaded image, the placeholder and the error fallback are all the same default
        // resource, so every card shows that picture.
        Glide.with(context).load(R.mipmap.goods_default).apply(options).apply(witchCorners).into(holder.imgShopItem);//项目图片
        //--------------------------------
        holder.nameShopItem.setText("这是半仙");                  //项目名字
        holder.introduceShopItem.setText("好用，放心，质量杠杠的");//项目简介
        holder.priceShopItem.setText("998");                     //项目售价
        //项目点击
        holder.mItemShopItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转页面
                Intent intent =new Intent();
                // The Intent carries no extras, so OrderDetails opens the same way whichever card
                // is clicked.
                intent.setClass(context, OrderDetails.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is always ten, independent of any list, and each bind fills its row with the
        // same constant values.
        return 10;
    }

    /**
     * Holds the card's views, looked up once when the holder is created, so each bind reuses them
     * instead of searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgShopItem;      //项目图片
        private TextView nameShopItem;      //项目名字
        private TextView introduceShopItem; //项目简介
        private TextView priceShopItem;     //项目售价
        private LinearLayout mItemShopItem;  //点击项目
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgShopItem=itemView.findViewById(R.id.img_shop_item);
            nameShopItem=itemView.findViewById(R.id.name_shop_item);
            introduceShopItem=itemView.findViewById(R.id.introduce_shop_item);
            priceShopItem=itemView.findViewById(R.id.price_shop_item);
            mItemShopItem=itemView.findViewById(R.id.item_shop_item);

        }


    }
}
