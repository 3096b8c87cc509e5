/*
 * Shows the photos attached to one review as rounded thumbnails and opens a full-screen preview on
 * tap. The photo list and the item layout come in through the constructor. On each tap the whole
 * gallery is rebuilt as LocalMedia entries, so PictureSelector can page through every photo
 * starting at the tapped one.
 */
package com.privirel.zhengfeishop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.bean.CommentsBean;

import java.util.ArrayList;
import java.util.List;

public class CommentsImgsAdapter extends RecyclerView.Adapter<CommentsImgsAdapter.ViewHolder> {

    private Context mContext;
    private List<CommentsBean.RowsBean.EsCommentGalleryListBean> mList;
    /**
     * The layout resource inflated for every item; CommentAdapter passes
     * comment_prople_send_imgs_layout.
     */
    private int itemResource;

    public CommentsImgsAdapter(Context mContext, List<CommentsBean.RowsBean.EsCommentGalleryListBean> mList, int itemResource) {
        this.mContext = mContext;
        this.mList = mList;
        this.itemResource = itemResource;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(itemResource, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Loads the original image URL and draws it with 8 pixel rounded corners.
        Glide.with(mContext).load(mList.get(position).getOriginal())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(holder.mSendImg);

        holder.mSendImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<LocalMedia> selectList = new ArrayList<>();

                // Each entry becomes a LocalMedia with the original URL and MIME type image/jpeg,
                // kept in list order, so the preview index matches the adapter position: tapping
                // the third photo opens the preview at index 2.
                for (CommentsBean.RowsBean.EsCommentGalleryListBean bean : mList) {
                    selectList.add(new LocalMedia(bean.getOriginal(), 0, 1, "image/jpeg"));
                }

                // 外部预览
                PictureSelector.create((Activity) holder.itemView.getContext())
                        .themeStyle(R.style.picture_default_style)
                        .openExternalPreview(position, selectList);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mSendImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mSendImg = itemView.findViewById(R.id.comment_people_send_img);
        }
    }
}
