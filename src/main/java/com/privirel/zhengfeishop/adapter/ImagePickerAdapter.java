/*
 * Holds a private copy of the picked images and draws one cell per image. A trailing add cell
 * follows while fewer than maxImgCount are held. Image taps and delete taps go to two separate
 * listeners. The adapter never adds or removes images itself: the caller changes its own list and
 * passes it back through setImages. Pictures are drawn by the image loader set on ImagePicker's
 * shared instance.
 */
package com.privirel.zhengfeishop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.privirel.zhengfeishop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked pictures of a review, at most maxImgCount, with an "add" cell after them while there
 * is room. A tap reports the picture's position (the add cell reports -1); a picture's delete
 * button reports its position to setItemClickListener's listener.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {
    /**
     * Reported as the add cell's position, apart from every real index, which is 0 or more.
     */
    public static final int IMAGE_ITEM_ADD = -1;

    private final Activity mActivity;
    private final int maxImgCount;
    private List<ImageItem> mImages = new ArrayList<>();
    private OnRecyclerViewItemClickListener onItemClickListener;
    private OnItemClickListener itemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /** Delete of the picture at position. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ImagePickerAdapter(Activity activity, List<ImageItem> data, int maxImgCount) {
        this.mActivity = activity;
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    /** Shows a copy of the list (the first maxImgCount). */
    public void setImages(List<ImageItem> data) {
        // Images past maxImgCount are dropped: with a maximum of 3, five images keep the first
        // three. data must not be null, since its size is read.
        mImages = new ArrayList<>(data.subList(0, Math.min(data.size(), maxImgCount)));
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        // Returns a copy, so the caller's changes reach the cells only through setImages.
        return new ArrayList<>(mImages);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With a maximum of 3: no images give 1 cell (add), 2 give 3, and 3 give 3 with no add
        // cell.
        return mImages.size() < maxImgCount ? mImages.size() + 1 : mImages.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Only the cell one past the last image is the add cell, and it exists only while there is
        // room.
        final boolean add = position >= mImages.size();
        if (add) {
            holder.image.setImageResource(R.mipmap.selector_image_add);
            // A recycled cell may have shown an image before, so delete is hidden here and shown
            // again for images.
            holder.delete.setVisibility(View.GONE);
        } else {
            ImagePicker.getInstance().getImageLoader().displayImage(mActivity, mImages.get(position).path, holder.image, 0, 0);
            holder.delete.setVisibility(View.VISIBLE);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // add is fixed at bind time, while image positions are read at tap time.
                    onItemClickListener.onItemClick(v, add ? IMAGE_ITEM_ADD : holder.getAdapterPosition());
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The delete cell's position is read at tap time, so it matches mImages only
                    // until the caller changes the list.
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_img);
            delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
