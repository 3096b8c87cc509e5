/*
 * Binds product comment rows into list items, each showing the commenter's avatar, masked name,
 * grade, time, star score, purchased item and text. Optional parts are shown or hidden per row
 * from its data: the comment's image grid, the shop's first reply, and an approved follow-up
 * comment with its own images and reply. Callers push rows through setList, and RecyclerView then
 * inflates one shared layout per holder and fills it in onBindViewHolder from the row at that
 * position.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.CommentsBean;
import com.privirel.zhengfeishop.im.utils.StringUtil;
import com.privirel.zhengfeishop.utils.RatingBarUtils;
import com.privirel.zhengfeishop.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class AllCommentAdapter extends RecyclerView.Adapter<AllCommentAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty so getItemCount works before setList is called, and is later the caller's own
     * list reference, not a copy.
     */
    private List<CommentsBean.RowsBean> mList;
    /**
     * Both adapter fields are overwritten on every bind that has images, so each holds only the
     * nested adapter of the most recently bound row.
     */
    private CommentsImgsAdapter mAdapter;
    private CommentsImgsAdapter mCommentsAdapter;

    public AllCommentAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * A null list keeps the current rows, but the view is still told to refresh.
     */
    public void setList(List<CommentsBean.RowsBean> list) {
        if (list != null) {
            mList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public AllCommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout regardless of viewType, because all optional sections sit
        // in it and are toggled during binding.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.all_comments_no_img, parent, false));
    }

    @Override
    public void onBindViewHolder(AllCommentAdapter.ViewHolder holder, int position) {
        Glide.with(mContext).load(mList.get(position).getMember_face()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.mCommentPeopleImg);//头像
        // The follow-up section's avatar is loaded from the same member face URL as the main
        // comment, since a follow-up is written by the same commenter.
        Glide.with(mContext).load(mList.get(position).getMember_face()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.mCommentsPeopleImg);//头像
        holder.mCommentPropleName.setText(StringUtil.getUserNameEncrypt(mList.get(position).getMember_name()));//姓名
        holder.mCommentPropleGrade.setText(mList.get(position).getGrade());//等级
        // The creation time is converted to an Integer before formatting, so a value that is not
        // numeric throws here.
        holder.mCommentPropleTime.setText(TimeUtils.dateStrLong(Integer.valueOf(mList.get(position).getCreate_time())));//时间
        // Only the delivery score drives the stars, and clicks are disabled so the rating is
        // display-only.
        holder.mRbEvaluate.setStar(mList.get(position).getMember_shop_score().getDeliveryScore());//星星
        holder.mRbEvaluate.setClickable(false);
        // A new three-column grid manager is set on every bind, replacing whatever a recycled
        // holder had.
        holder.mCommentPeopleSendImgs.setLayoutManager(new GridLayoutManager(mContext, 3));
        holder.mCommentPeopleBuyThing.setText(mList.get(position).getGoods_name());//购买的东西
        holder.mCommentContent.setText(mList.get(position).getContent());//评论的文字
        //判断是否有图片
        if (mList.get(position).getHave_image() > 0) {
            holder.mCommentPeopleSendImgs.setVisibility(View.VISIBLE);//展示图片
            mAdapter = new CommentsImgsAdapter(mContext, mList.get(position).getEs_comment_gallery_list(), R.layout.comment_prople_send_imgs_layout);
            holder.mCommentPeopleSendImgs.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            holder.mCommentPeopleSendImgs.setVisibility(View.GONE);//不展示
        }
        //判断是否有店铺回复
        if (mList.get(position).getReply1() != null && mList.get(position).getReply1().size() > 0) {
            holder.mCommentReplyLin.setVisibility(View.VISIBLE);//给与显示
            holder.mCommentReply.setText(mList.get(position).getReply1().get(0).getContent());//展示评论文字
        } else {
            holder.mCommentReplyLin.setVisibility(View.GONE);
        }
        //判断是否有用户追评
        if (mList.get(position).getAdditional_comment() != null && mList.get(position).getAdditional_comment().getAudit_status().equals("PASS_AUDIT")) {
            holder.mCommentsReplyRea.setVisibility(View.VISIBLE);//给与显示
            holder.mCommentsContent.setText(mList.get(position).getAdditional_comment().getContent());//展示追评的文字
            // The label comes from the gap between the two creation times; for example, a
            // follow-up at 1000 on a comment at 400 passes 600 to getTimeDifference.
            holder.mCommentsTime.setText(TimeUtils.getTimeDifference(mList.get(position).getAdditional_comment().getCreate_time() - mList.get(position).getCreate_time()));//展示间隔天数
            if (mList.get(position).getAdditional_comment().getHave_image() > 0) {
                holder.mCommentsImgs.setVisibility(View.VISIBLE);//有图片的话给与显示
                // The follow-up images use a four-column grid and a different item layout from the
                // three-column main grid.
                holder.mCommentsImgs.setLayoutManager(new GridLayoutManager(mContext, 4));
                mCommentsAdapter = new CommentsImgsAdapter(mContext, mList.get(position).getAdditional_comment().getEs_comment_gallery_list(), R.layout.comments_prople_send_imgs_layout);
                holder.mCommentsImgs.setAdapter(mCommentsAdapter);//成功添加图片
                mCommentsAdapter.notifyDataSetChanged();
            } else {
                holder.mCommentsImgs.setVisibility(View.GONE);//没有图片就给与隐藏
            }
            //判断是否需要显示追评回复
            if (mList.get(position).getAdditional_comment().getReply1() != null && mList.get(position).getAdditional_comment().getReply1().size() > 0) {
                holder.mCommentsReplyLin.setVisibility(View.VISIBLE);
                holder.mCommentsReply.setText(mList.get(position).getAdditional_comment().getReply1().get(0).getContent());//展示回复
            } else {
                holder.mCommentsReplyLin.setVisibility(View.GONE);
            }
        } else {
            holder.mCommentsReplyRea.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list even though the constructor and setList never store one.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Holds direct references to every view in a row, so each bind avoids repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mCommentPeopleImg;
        private RecyclerView mCommentPeopleSendImgs;
        private LinearLayout mCommentReplyLin;
        private TextView mCommentReply;
        private TextView mCommentPeopleBuyThing;
        private TextView mCommentPropleName;
        private TextView mCommentPropleGrade;
        private TextView mCommentPropleTime;
        private TextView mCommentContent;
        private RatingBarUtils mRbEvaluate;
        private RelativeLayout mCommentsReplyRea;
        private ImageView mCommentsPeopleImg;
        private TextView mCommentsTime;
        private TextView mCommentsContent;
        private RecyclerView mCommentsImgs;
        private LinearLayout mCommentsReplyLin;
        private TextView mCommentsReply;

        public ViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        /**
         * Views are looked up once per holder when it is created. The follow-up reply views live
         * inside the follow-up layout, and the main and follow-up images are two separate nested
         * RecyclerViews.
         */
        private void initView() {
            mCommentPeopleImg = (ImageView) itemView.findViewById(R.id.comment_people_img);
            mCommentReplyLin = (LinearLayout) itemView.findViewById(R.id.comment_reply_lin);
            mCommentsReplyRea = (RelativeLayout) itemView.findViewById(R.id.comments_reply_rea);
            mCommentsReplyLin = (LinearLayout) itemView.findViewById(R.id.comments_reply_lin);
            mCommentsPeopleImg = (ImageView) itemView.findViewById(R.id.comments_people_img);
            mCommentPropleName = (TextView) itemView.findViewById(R.id.comment_prople_name);
            mCommentReply = (TextView) itemView.findViewById(R.id.comment_reply);
            mCommentsReply = (TextView) itemView.findViewById(R.id.comments_reply);
            mCommentPropleGrade = (TextView) itemView.findViewById(R.id.comment_prople_grade);
            mCommentPropleTime = (TextView) itemView.findViewById(R.id.comment_prople_time);
            mRbEvaluate = (RatingBarUtils) itemView.findViewById(R.id.rb_evaluate);
            mCommentContent = (TextView) itemView.findViewById(R.id.comment_content);
            mCommentPeopleSendImgs = (RecyclerView) itemView.findViewById(R.id.comment_people_send_imgs);
            mCommentPeopleBuyThing = (TextView) itemView.findViewById(R.id.comment_people_buy_thing);
            mCommentsContent = (TextView) itemView.findViewById(R.id.comments_content);
            mCommentsTime = (TextView) itemView.findViewById(R.id.comments_time);
            mCommentsImgs = (RecyclerView) itemView.findViewById(R.id.comments_imgs);
        }
    }
}
