/*
 * A help-center screen that binds its views with ButterKnife, lists four fixed link titles in a
 * RecyclerView, and sends every tap through one click handler. Tapping an entry shows its own text
 * in a short toast. Tapping a section header calls setHelpCenterState, which flips that header's
 * arrow icon and reports the new state; the handler then hides or shows the section's extra
 * entries. The arrow state is kept only in each state ImageView's tag, so every one of those views
 * needs a non-null tag before its first tap.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each field below is filled by ButterKnife.bind in onCreate, so none can be used before that
 * call.
 */
public class HelpCenterActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.order_help_one)
    MyTextView orderHelpOne;
    @BindView(R.id.order_help_two)
    MyTextView orderHelpTwo;
    @BindView(R.id.pay_help_one)
    MyTextView payHelpOne;
    @BindView(R.id.pay_help_two)
    MyTextView payHelpTwo;
    @BindView(R.id.pay_help_three)
    MyTextView payHelpThree;
    @BindView(R.id.sendgoods_help_one)
    MyTextView sendgoodsHelpOne;
    @BindView(R.id.sendgoods_help_two)
    MyTextView sendgoodsHelpTwo;
    @BindView(R.id.seavices_help_one)
    MyTextView seavicesHelpOne;
    @BindView(R.id.seavices_help_two)
    MyTextView seavicesHelpTwo;
    @BindView(R.id.seavices_help_three)
    MyTextView seavicesHelpThree;
    @BindView(R.id.shopcar_help_one)
    MyTextView shopcarHelpOne;
    @BindView(R.id.shopcar_help_two)
    MyTextView shopcarHelpTwo;
    @BindView(R.id.shopcar_help_three)
    MyTextView shopcarHelpThree;
    @BindView(R.id.computer_help_one)
    MyTextView computerHelpOne;
    @BindView(R.id.computer_help_two)
    MyTextView computerHelpTwo;
    @BindView(R.id.computer_help_three)
    MyTextView computerHelpThree;
    @BindView(R.id.computer_help_four)
    MyTextView computerHelpFour;
    @BindView(R.id.computer_help_five)
    MyTextView computerHelpFive;
    @BindView(R.id.computer_help_six)
    MyTextView computerHelpSix;
    @BindView(R.id.help_search)
    LinearLayout helpSearch;
    @BindView(R.id.shopcar_help)
    LinearLayout shopcarHelp;
    @BindView(R.id.pay_help)
    LinearLayout payHelp;
    @BindView(R.id.service_help)
    LinearLayout serviceHelp;
    @BindView(R.id.computer_help)
    LinearLayout computerHelp;
    @BindView(R.id.shopcar_help_state)
    ImageView shopcarHelpState;
    @BindView(R.id.pay_help_state)
    ImageView payHelpState;
    @BindView(R.id.service_help_state)
    ImageView serviceHelpState;
    @BindView(R.id.computer_help_state)
    ImageView computerHelpState;
    @BindView(R.id.what_you_find)
    RecyclerView whatYouFind;
    /**
     * Titles for the RecyclerView, read by position in the inner adapter; it is filled in onCreate
     * before the adapter is attached.
     */
    private List<String> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before ButterKnife.bind, because binding looks up every
        // annotated id in the current content view.
        setContentView(R.layout.activity_help_center);
        ButterKnife.bind(this);
        // A RecyclerView lays out no rows until it has a layout manager; this one stacks them
        // vertically.
        whatYouFind.setLayoutManager(new LinearLayoutManager(this));
        // The titles are added before setAdapter, so the adapter sees all four on its first layout
        // without a notify call; the order here is the order on screen.
        mList.add("关于我们");
        mList.add("联系我们");
        mList.add("网络使用条款");
        mList.add("购物流程");
        // The adapter is a non-static inner class, so it reads mList and uses this activity as the
        // inflater context.
        adapter adpter = new adapter();
        whatYouFind.setAdapter(adpter);
    }


    @Override
    public boolean isDarkStatusBar() {
        return false;
    }

    @Override
    public int getStatusColor() {

        // Resolves the colour resource on each call and returns it as an int to BaseActivity.
        return getResources().getColor(R.color.Binded);
    }


    /**
     * One method handles every id listed here, and the switch dispatches on the clicked view's id;
     * an id listed here but without a case does nothing.
     */
    @OnClick({R.id.back, R.id.help_search, R.id.order_help_one, R.id.order_help_two, R.id.pay_help, R.id.pay_help_one, R.id.sendgoods_help_one, R.id.pay_help_three, R.id.pay_help_two,
            R.id.shopcar_help_one, R.id.shopcar_help_two, R.id.shopcar_help_three, R.id.computer_help_one, R.id.computer_help_two, R.id.computer_help_three, R.id.computer_help_four,
            R.id.shopcar_help, R.id.sendgoods_help_two, R.id.seavices_help_one, R.id.seavices_help_two, R.id.seavices_help_three, R.id.service_help,
            R.id.computer_help, R.id.computer_help_five, R.id.computer_help_six})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // A true result means the arrow now shows price_low_ash, so entries three to six
            // collapse; false expands them. Entries one and two of this section stay visible
            // either way.
            case R.id.computer_help:
                if (setHelpCenterState(computerHelpState)) {
                    computerHelpThree.setVisibility(View.GONE);
                    computerHelpFour.setVisibility(View.GONE);
                    computerHelpFive.setVisibility(View.GONE);
                    computerHelpSix.setVisibility(View.GONE);
                } else {
                    computerHelpThree.setVisibility(View.VISIBLE);
                    computerHelpFour.setVisibility(View.VISIBLE);
                    computerHelpFive.setVisibility(View.VISIBLE);
                    computerHelpSix.setVisibility(View.VISIBLE);
                }
                break;
            // Each entry case passes that entry's current text straight to the toast, so changing
            // a label in the layout also changes its message.
            case R.id.computer_help_five:
                Toast.makeText(this, computerHelpFive.getText(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.computer_help_four:
                Toast.makeText(this, computerHelpFour.getText(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.computer_help_one:
                Toast.makeText(this, computerHelpOne.getText(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.computer_help_six:
                Toast.makeText(this, computerHelpSix.getText(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.computer_help_three:
                Toast.makeText(this, computerHelpThree.getText(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.computer_help_two:
                Toast.makeText(this, computerHelpTwo.getText(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.order_help_one:
                Toast.makeText(this, orderHelpOne.getText(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.order_help_two:
                Toast.makeText(this, orderHelpTwo.getText(), Toast.LENGTH_SHORT).show();
                break;
            // In the pay, service and shopcar sections, only the third entry is hidden or shown by
            // the toggle.
            case R.id.pay_help:
                if (setHelpCenterState(payHelpState)) {
                    payHelpThree.setVisibility(View.GONE);
                } else {
                    payHelpThree.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.pay_help_one:
                Toast.makeText(this, payHelpOne.getText(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.pay_help_three:
                Toast.makeText(this, payHelpThree.getText(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.pay_help_two:
                Toast.makeText(this, payHelpTwo.getText(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.seavices_help_one:
                Toast.makeText(this, seavicesHelpOne.getText(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.seavices_help_three:
                Toast.makeText(this, seavicesHelpThree.getText(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.seavices_help_two:
                Toast.makeText(this, seavicesHelpTwo.getText(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.sendgoods_help_one:
                Toast.makeText(this, sendgoodsHelpOne.getText(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.sendgoods_help_two:
                Toast.makeText(this, sendgoodsHelpTwo.getText(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.service_help:
                if (setHelpCenterState(serviceHelpState)) {
                    seavicesHelpThree.setVisibility(View.GONE);
                } else {
                    seavicesHelpThree.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.shopcar_help:
                if (setHelpCenterState(shopcarHelpState)) {
                    shopcarHelpThree.setVisibility(View.GONE);
                } else {
                    shopcarHelpThree.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.shopcar_help_one:
                Toast.makeText(this, shopcarHelpOne.getText(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.shopcar_help_three:
                Toast.makeText(this, shopcarHelpThree.getText(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.shopcar_help_two:
                Toast.makeText(this, shopcarHelpTwo.getText(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Flips the arrow between two images and returns whether the section should now be collapsed.
     * For example, a tag of "price_low_ash" becomes "price_high_ash" and the method returns false,
     * so the caller shows the entries. Any other tag, including the initial one if it differs,
     * becomes "price_low_ash" and the method returns true. A null tag throws a
     * NullPointerException on the equals call.
     */
    public boolean setHelpCenterState(ImageView imageView) {
        if (imageView.getTag().equals("price_low_ash")) {
            // The tag string is updated together with the image resource, because the next call
            // reads the tag rather than the image.
            imageView.setImageResource(R.mipmap.price_high_ash);
            imageView.setTag("price_high_ash");
            return false;
        } else {
            imageView.setTag("price_low_ash");
            imageView.setImageResource(R.mipmap.price_low_ash);
            return true;
        }
    }

    /**
     * Shows one row per string in mList. It has no click handling, so the rows only display text.
     */
    public class adapter extends RecyclerView.Adapter<adapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The parent is passed so the row's layout params resolve against the RecyclerView,
            // and attachToRoot is false because the RecyclerView adds the row itself.
            return new ViewHolder(LayoutInflater.from(HelpCenterActivity.this).inflate(R.layout.layout_help_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Positions match mList indices directly, from 0 to size minus 1.
            holder.myTextView.setText(mList.get(position));
            // Only the row at the last index hides its divider line, so no separator is drawn
            // below the final item; with four titles, that is position 3.
            if (position == mList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The row count always equals mList.size(), so adding to mList after setup would also
            // need a notify call before new rows appear.
            return mList.size();
        }

        /**
         * Looks up the row's text view and divider once per inflated row, so binding does not
         * repeat findViewById.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView myTextView;
            private View line;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                myTextView = itemView.findViewById(R.id.text_help);
                line = itemView.findViewById(R.id.line);
            }
        }
    }
}
