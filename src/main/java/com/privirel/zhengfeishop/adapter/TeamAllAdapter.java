/*
 * Shows team members as RecyclerView rows, each with a circular avatar, a name, a downline count,
 * a recommendation time and a rebate total. Tapping a row opens TeamMemberInfoActivity and passes
 * that member's id as the "id" extra. setList swaps in a new backing list and redraws every row.
 * The list starts empty, so the adapter shows nothing until data arrives.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.TeamMemberInfoActivity;
import com.privirel.zhengfeishop.bean.IstributionTeamBean;

import java.util.ArrayList;
import java.util.List;

public class TeamAllAdapter extends RecyclerView.Adapter<TeamAllAdapter.ViewHolder> {
    private Context context;
    private List<IstributionTeamBean.RowsBean> list;
    public TeamAllAdapter(Context context) {
        this.context=context;
        list=new ArrayList<>();
    }

    /**
     * A null argument is ignored: the current list stays and no refresh happens. A non-null list
     * is kept by reference, so later changes made by the caller show up only after the next
     * notify.
     */
    public void setList(List<IstributionTeamBean.RowsBean> list) {
        if (list != null) {
            this.list=list;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public TeamAllAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.team_fragment_item,parent,false);
        return new TeamAllAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeamAllAdapter.ViewHolder holder, int position) {
        // The default head image is both the placeholder and the error image, so rows with a
        // missing or failing URL still show an avatar. The second apply crops the bitmap to a
        // circle.
        Glide.with(context).load(list.get(position).getUrl())
                .apply(new RequestOptions()
                        .error(R.mipmap.img_head)
                        .placeholder(R.mipmap.img_head)
                )
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.headTeamItem);
        holder.nameTeamItem.setText(list.get(position).getName());
        // Concatenating with "" turns the downline value into a String before it is passed to
        // setText.
        holder.personTeamItem.setText(list.get(position).getDownline()+"");
        holder.timeTeamItem.setText("推荐时间："+list.get(position).getCreate_time());
        double rebate_total = list.get(position).getRebate_total();
        // Totals below 0.000001, including zero and negatives, show as a grey "0". For example,
        // 0.0 shows "0" and 12.5 shows "￥ 12.5" in the selected colour. Both branches set the
        // colour because recycled holders keep whatever colour the previous row gave them.
        if (rebate_total < 0.000001){
            holder.priceTeamItem.setTextColor(context.getResources().getColor(R.color.colorUnselected));
            holder.priceTeamItem.setText("0");
        }else {
            holder.priceTeamItem.setTextColor(context.getResources().getColor(R.color.colorSelect));
            holder.priceTeamItem.setText("￥ " + rebate_total);
        }
        // The listener captures the bound position and reads the list when the click happens, so
        // the id sent is whatever row sits at that index at click time.
        holder.mTeamItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, TeamMemberInfoActivity.class);
                intent.putExtra("id",list.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The null guard returns 0 items instead of throwing.
        return list!=null?list.size():0;
    }
    /**
     * Looks up each child view once per inflated row so that binding avoids repeated findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTeamItem;
        private TextView personTeamItem;
        private TextView timeTeamItem;
        private TextView priceTeamItem;
        private ImageView headTeamItem;
        private LinearLayout mTeamItem;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTeamItem=itemView.findViewById(R.id.name_team_item);
            mTeamItem=itemView.findViewById(R.id.team_item);
            personTeamItem=itemView.findViewById(R.id.person_team_item);
            timeTeamItem=itemView.findViewById(R.id.time_team_item);
            priceTeamItem=itemView.findViewById(R.id.price_team_item);
            headTeamItem=itemView.findViewById(R.id.head_team_item);
        }
    }

}
