/*
 * Holds a home-page row containing a single Banner, found once when the holder is created so
 * binding can configure it directly.
 */
package com.privirel.zhengfeishop.fragment.new_home.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;
import com.privirel.zhengfeishop.R;

public class NewHomeBannerViewHolder extends RecyclerView.ViewHolder {

    public Banner bannerNewHome;

    public NewHomeBannerViewHolder(@NonNull View itemView) {
        super(itemView);
        bannerNewHome = itemView.findViewById(R.id.banner_new_home);
    }
}
