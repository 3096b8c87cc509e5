/*
 * Holds the home page's row of five function entries, each a LinearLayout container, looked up
 * once at creation.
 */
package com.privirel.zhengfeishop.fragment.new_home.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;

public class NewHomeFunctionViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout llHomeFuncCloth, llHomeFuncHousehold,
            llHomeFuncMakeup, llHomeFuncGroupPurchase,
            llHomeFuncGetCoupon;

    public NewHomeFunctionViewHolder(@NonNull View itemView) {
        super(itemView);
        // Each lookup expects its id in the inflated row; an absent id leaves that field null, and
        // the failure only appears when binding code uses it.
        llHomeFuncCloth = itemView.findViewById(R.id.ll_home_func_cloth);
        llHomeFuncHousehold = itemView.findViewById(R.id.ll_home_func_household);
        llHomeFuncMakeup = itemView.findViewById(R.id.ll_home_func_makeup);
        llHomeFuncGroupPurchase = itemView.findViewById(R.id.ll_home_func_group_purchase);
        llHomeFuncGetCoupon = itemView.findViewById(R.id.ll_home_func_get_coupon);
    }
}
