/*
 * Caches the top header views of a subject list, a youth Banner and a search TextView. They are
 * found once by id when the holder is created.
 */
package com.privirel.zhengfeishop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;

public class SubjectTopHolder extends RecyclerView.ViewHolder{
    public TextView searchTvSearch;
    public Banner imgSubjectBanner;
    public SubjectTopHolder(@NonNull View itemView) {
        super(itemView);
        imgSubjectBanner = (Banner) itemView.findViewById(R.id.img_subject_banner);
        searchTvSearch = (TextView) itemView.findViewById(R.id.search_tv_search);
    }

}
