/*
 * Shows four account-binding rows and flips each row's status label between the unbound text "未绑定"
 * and the bound text "已绑定" when the row is tapped, recoloring the label to match. The back arrow
 * closes the screen. initView runs once from onCreate after the layout is set, and registers this
 * activity as the one click listener for every row, so onClick dispatches on the tapped view's id.
 * The label text is the only binding state here: nothing in this class stores or sends it, so it
 * resets to the layout's text when the activity is recreated.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privirel.zhengfeishop.R;

public class BindOtherId extends BaseActivity implements View.OnClickListener{

    private ImageView mBack;

    /**
     * Each row view is a click target; its paired State TextView holds the label whose text
     * onClick reads and flips.
     */
    private RelativeLayout mBindQQ;
    private TextView mBindQQState;
    private RelativeLayout mBindWeChat;
    private TextView mBindWeChatState;
    private RelativeLayout mBindMicroblog;
    private TextView mBindMicroblogState;
    private RelativeLayout mBindALiPay;
    private TextView mBindALiPayState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_other_id);
        initView();
    }

    /**
     * Must run after setContentView, because findViewById searches the current layout. Rows and
     * the back view get this activity as their listener; the state labels are only read and
     * written, never clicked.
     */
    private void initView() {
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mBindQQ = findViewById(R.id.Bind_QQ);
        mBindQQ.setOnClickListener(this);
        mBindWeChat = findViewById(R.id.Bind_WeChat);
        mBindWeChat.setOnClickListener(this);
        mBindMicroblog = findViewById(R.id.Bind_Microblog);
        mBindMicroblog.setOnClickListener(this);
        mBindALiPay = findViewById(R.id.Bind_ALiPay);
        mBindALiPay.setOnClickListener(this);

        mBindQQState = findViewById(R.id.Bind_QQ_State);
        mBindWeChatState = findViewById(R.id.Bind_WeChat_State);
        mBindMicroblogState = findViewById(R.id.Bind_Microblog_State);
        mBindALiPayState = findViewById(R.id.Bind_ALiPay_State);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all five views, so the view id picks the branch; ids not listed fall
        // to default and do nothing.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.Bind_QQ:
                // The current label text decides the action: "未绑定" becomes "已绑定" with the Binded
                // color, and "已绑定" goes back to "未绑定" with No_Bind. Any other text matches neither
                // branch, so the tap changes nothing.
                String qq = mBindQQState.getText().toString();
                if(qq.equals("未绑定")){
                    mBindQQState.setText("已绑定");
                    mBindQQState.setTextColor(getResources().getColor(R.color.Binded));
                }else if(qq.equals("已绑定")){
                    mBindQQState.setText("未绑定");
                    mBindQQState.setTextColor(getResources().getColor(R.color.No_Bind));
                }
                break;
            // Same toggle as the first row; each branch touches only its own label.
            case R.id.Bind_WeChat:
                String wechat = mBindWeChatState.getText().toString();
                if(wechat.equals("未绑定")){
                    mBindWeChatState.setText("已绑定");
                    mBindWeChatState.setTextColor(getResources().getColor(R.color.Binded));
                }else if(wechat.equals("已绑定")){
                    mBindWeChatState.setText("未绑定");
                    mBindWeChatState.setTextColor(getResources().getColor(R.color.No_Bind));
                }
                break;
            case R.id.Bind_Microblog:
                String Microblog = mBindMicroblogState.getText().toString();
                if(Microblog.equals("未绑定")){
                    mBindMicroblogState.setText("已绑定");
                    mBindMicroblogState.setTextColor(getResources().getColor(R.color.Binded));
                }else if(Microblog.equals("已绑定")){
                    mBindMicroblogState.setText("未绑定");
                    mBindMicroblogState.setTextColor(getResources().getColor(R.color.No_Bind));
                }
                break;
            case R.id.Bind_ALiPay:
                String alipay = mBindALiPayState.getText().toString();
                if(alipay.equals("未绑定")){
                    mBindALiPayState.setText("已绑定");
                    mBindALiPayState.setTextColor(getResources().getColor(R.color.Binded));
                }else if(alipay.equals("已绑定")){
                    mBindALiPayState.setText("未绑定");
                    mBindALiPayState.setTextColor(getResources().getColor(R.color.No_Bind));
                }
                break;
            default:
                break;
        }
    }
}
