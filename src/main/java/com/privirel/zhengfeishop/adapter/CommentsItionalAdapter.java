/*
 * Lists the user's reviews with the goods thumbnail, goods name, order number, review text and an
 * audit-status label, in one of two modes fixed at construction. With isAll equal to 0 a row shows
 * any follow-up review text; with any other value it shows a button that opens
 * SendCommentItisonalActivity to write one instead. Tapping the row itself opens
 * CommentsDetailsActivity with the order number and comment id. setData swaps in the rows and
 * redraws everything.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.CommentsDetailsActivity;
import com.privirel.zhengfeishop.activity.SendCommentItisonalActivity;
import com.privirel.zhengfeishop.bean.CommentsBean;

import java.util.ArrayList;
import java.util.List;

public class CommentsItionalAdapter extends RecyclerView.Adapter<CommentsItionalAdapter.ViewHolder>{

    private Context mContext;
    private List<CommentsBean.RowsBean> mList;
    /**
     * Display mode: 0 shows existing follow-up text, and any other value shows the add-follow-up
     * button.
     */
    private int isAll;

    public CommentsItionalAdapter(Context mContext, int isAll) {
        this.mContext = mContext;
        this.isAll =  isAll;
        mList = new ArrayList<>();
    }
    /**
     * A null argument keeps the current rows; the refresh runs either way.
     */
    public void setData(List<CommentsBean.RowsBean> mList) {

        if(mList != null){
            this.mList = mList;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.comments_itisonal_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // 加载图片
        Glide.with(mContext).load(mList.get(position).getGoods_images().getThumbnail())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                .into(holder.mimage);


        holder.mGoodsName.setText(mList.get(position).getGoods_name());
        // The order number text is built by prefixing order_sn with the "订单编号：" label.
        holder.mOrderNo.setText("订单编号：" + mList.get(position).getOrder_sn());

        // The label is made visible first because a recycled view may still be hidden by the GONE
        // branch below from a previous row.
        holder.txtStatus.setVisibility(View.VISIBLE);
        // Audit status is mapped to text and colour. WAIT_AUDIT gives the gray in-review label,
        // PASS_AUDIT the sky-blue approved label and REFUSE_AUDIT the error-coloured rejected
        // label, while any other value hides the label. getAudit_status must return non-null here,
        // since equals is called on it.
        if (mList.get(position).getAudit_status().equals("WAIT_AUDIT")){
            holder.txtStatus.setText("审核中");
            holder.txtStatus.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.textGray));
        }else if(mList.get(position).getAudit_status().equals("PASS_AUDIT")){
            holder.txtStatus.setText("已审核");
            holder.txtStatus.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.blue_sky));
        }else if(mList.get(position).getAudit_status().equals("REFUSE_AUDIT")){
            holder.txtStatus.setText("未通过");
            holder.txtStatus.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.design_default_color_error));
        }else {
            holder.txtStatus.setVisibility(View.GONE);
        }
        if (isAll == 0){
            // 显示全部时
            holder.mAddItisonal.setVisibility(View.GONE);
            holder.mGoodsItisonal.setVisibility(View.VISIBLE);

        } else {
            // 只显示未追评时
            holder.mAddItisonal.setVisibility(View.VISIBLE);
            holder.mGoodsItisonal.setVisibility(View.GONE);
        }
        holder.mGoodsComment.setText(mList.get(position).getContent());

        // With no additional comment, the follow-up text view is hidden, which overrides the
        // VISIBLE set above for mode 0.
        if (mList.get(position).getAdditional_comment() != null){
            holder.mGoodsItisonal.setText(mList.get(position).getAdditional_comment().getContent());
        }else {
            holder.mGoodsItisonal.setVisibility(View.GONE);
        }

        holder.mGoodsComment.setText(mList.get(position).getContent());
        holder.mAddItisonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setClass(mContext, SendCommentItisonalActivity.class);
                // The listener reads mList at tap time using the position captured at bind time,
                // and passes only order_sn under the key "ordersn".
                intent.putExtra("ordersn",mList.get(position).getOrder_sn());
                mContext.startActivity(intent);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, CommentsDetailsActivity.class);
                intent.putExtra("ordersn",mList.get(position).getOrder_sn());
                // The details screen gets both the order number under "ordersn" and the comment id
                // under "commitId".
                intent.putExtra("commitId",mList.get(position).getComment_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0 ;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{


        private ImageView mimage;
        private TextView mOrderNo;
        private TextView mGoodsName;
        private TextView mGoodsComment;
        private TextView mGoodsItisonal;
        private TextView mAddItisonal;
        private TextView txtStatus;

        public ViewHolder(View view){
            super(view);

            mimage = (ImageView)view.findViewById(R.id.img_payment);
            mOrderNo = (TextView)view.findViewById(R.id.txt_order_no);
            mGoodsName = (TextView)view.findViewById(R.id.name_payment);
            mGoodsComment = (TextView)view.findViewById(R.id.goods_comment);
            mGoodsItisonal = (TextView)view.findViewById(R.id.goods_itisonal);
            mAddItisonal = (TextView)view.findViewById(R.id.add_comments_itisonal);
            txtStatus = (TextView)view.findViewById(R.id.text_status);
        }
    }
}
