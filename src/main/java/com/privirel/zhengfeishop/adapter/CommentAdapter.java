/*
 * Binds a list of product review rows, each showing the reviewer's round avatar, name, date, star
 * score, purchased goods name and review text, plus a horizontal strip of review photos when the
 * row has any. setList swaps in new rows and refreshes everything. onBindViewHolder reads each row
 * from mList, and for rows with images it hands that row's gallery list to a new
 * CommentsImgsAdapter, which shows the photos and handles tap-to-preview.
 */
package com.privirel.zhengfeishop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private Context mContext;
    private List<CommentsBean.RowsBean> mList;
    /**
     * Holds the photo adapter created by the most recent bind of a row with images; each such bind
     * replaces it with a new instance for that row.
     */
    private CommentsImgsAdapter mAdapter;
    private ItemOnClickInterface itemOnClickInterface;

    public void setItemOnClickInterface(ItemOnClickInterface itemOnClickInterface) {
        this.itemOnClickInterface = itemOnClickInterface;
    }

    public CommentAdapter(Context context) {

        this.mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * A null list keeps the existing rows, but notifyDataSetChanged still runs in both cases.
     */
    public void setList(List<CommentsBean.RowsBean> list){
        if(list != null){
            this.mList = list;
        }
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.comments_no_img,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // CircleCrop crops the avatar to a circle before it is drawn into the image view.
        Glide.with(mContext).load(mList.get(position).getMember_face())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.mCommentPeopleImg);

        holder.mCommentPeopleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // The member name is passed through StringUtil.getUserNameEncrypt before it is shown, not
        // displayed as received.
        holder.mCommentPropleName.setText(StringUtil.getUserNameEncrypt(mList.get(position).getMember_name()));
        // create_time must be a decimal integer string, because Integer.valueOf throws
        // NumberFormatException on anything else; the parsed number is then formatted by
        // TimeUtils.dateStrLong.
        holder.mCommentPropleTime.setText(TimeUtils.dateStrLong(Integer.valueOf(mList.get(position).getCreate_time())));
        // The star count comes from the delivery score inside the member's shop score object, and
        // the bar is made non-clickable so it only displays the score.
        holder.mRbEvaluate.setStar(mList.get(position).getMember_shop_score().getDeliveryScore());
        holder.mRbEvaluate.setClickable(false);


        // A new horizontal LinearLayoutManager is set on every bind, so the photo strip scrolls
        // sideways.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mCommentPeopleSendImgs.setLayoutManager(manager);


        holder.mCommentPeopleBuyThing.setText(mList.get(position).getGoods_name());
        holder.mCommentContent.setText(mList.get(position).getContent());

        // A have_image value above zero shows the strip and gives it a new CommentsImgsAdapter
        // over this row's gallery list. Zero or negative hides the strip with GONE, so it takes no
        // space in the row.
        if (mList.get(position).getHave_image() > 0){
            holder.mCommentPeopleSendImgs.setVisibility(View.VISIBLE);
            mAdapter = new CommentsImgsAdapter(mContext,mList.get(position).getEs_comment_gallery_list(),R.layout.comment_prople_send_imgs_layout);
            holder.mCommentPeopleSendImgs.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }else {
            holder.mCommentPeopleSendImgs.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list; the constructor and setList shown here never store null.
        return mList != null ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{


        private ImageView mCommentPeopleImg;
        private TextView mCommentPropleName;
        private TextView mCommentPropleTime;
        private RatingBarUtils mRbEvaluate;
        private RecyclerView mCommentPeopleSendImgs;
        private TextView mCommentPeopleBuyThing;
        private TextView mCommentContent;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            initView();
        }
        private void initView() {
            mCommentPeopleImg = itemView.findViewById(R.id.comment_people_img);
            mCommentPropleName = itemView.findViewById(R.id.comment_prople_name);
            mCommentPropleTime = itemView.findViewById(R.id.comment_prople_time);
            mRbEvaluate = itemView.findViewById(R.id.rb_evaluate);

            mCommentPeopleSendImgs = itemView.findViewById(R.id.comment_people_send_imgs);
            mCommentPeopleBuyThing = itemView.findViewById(R.id.comment_people_buy_thing);
            mCommentContent = itemView.findViewById(R.id.comment_content);

        }

    }

    public interface ItemOnClickInterface {
        void onItemClick(View view, String name, int position);
    }
}
