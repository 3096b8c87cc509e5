/*
 * Lists every comment on one product, whose id comes from the "goodsId" extra. commentsRecy
 * attaches the adapter and posts the id to the comments endpoint. onSuccess nests each follow-up
 * comment under the comment it answers and gives the remaining rows to the adapter. A placeholder
 * text appears when the list is empty or the server returns a non-200 code.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.AllCommentAdapter;
import com.privirel.zhengfeishop.bean.CommentsBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;

import java.util.HashMap;

/**
 * 全部评论页面实现方法
 *  @ClassName AllCommentActivity */
public class AllCommentActivity extends BaseActivity implements View.OnClickListener, BaseContract.IBaseView {



    //返回
    private LinearLayout mBack;
    //全部评论
    private RecyclerView mCommentsRecy;
    private String goodsId;
    private AllCommentAdapter commentAdapter;

    private TextView piteraText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment);
        initView();
    }

    private void initView() {
        // Sent as given; a missing extra leaves it null in the request.
        goodsId = getIntent().getStringExtra("goodsId");
        //返回
        mBack = (LinearLayout) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        //全部评论
        mCommentsRecy = (RecyclerView) findViewById(R.id.comments_recy);
        piteraText = (TextView) findViewById(R.id.pitera_text);
        commentsRecy();
    }

    /**
     * 评论RecyclerView的实现方法
     */
    private void commentsRecy() {
        //全部评论的实现
        mCommentsRecy.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new AllCommentAdapter(this);
        mCommentsRecy.setAdapter(commentAdapter);
        BasePresenter presenter = new BasePresenter(this);
        HashMap<String,Object> param = new HashMap<>();
        param.put("goodsId",goodsId);
        // The reply is handled in onSuccess, where the adapter attached above is filled.
        presenter.showPost("/trade/app/trade/order/byGoodsId",param,CommentsBean.class,this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(String url, Object data) {
        if ("/trade/app/trade/order/byGoodsId" == url){
            CommentsBean commentsBean = (CommentsBean) data;
            if (commentsBean.getCode() == 200){
                // 将追加评论挂到其原评论下，并从列表中移除
                for (int i = 0; i < commentsBean.getRows().size(); i++) {
                    // Rows of type "ADDITIONAL" are follow-ups to another row, which is named by
                    // parent_id.
                    if (commentsBean.getRows().get(i).getComments_type().equals("ADDITIONAL")) {
                        for (int j = 0; j < commentsBean.getRows().size(); j++) {
                            // The first row whose comment_id matches takes the follow-up; if none
                            // matches, the follow-up is still removed below and so is not shown.
                            if (commentsBean.getRows().get(i).getParent_id() == commentsBean.getRows().get(j).getComment_id()) {
                                commentsBean.getRows().get(j).setAdditional_comment(commentsBean.getRows().get(i));
                                break;
                            }
                        }
                        // Decrementing i after the removal rechecks the row that shifted into slot
                        // i. Example: for [A, B(follow-up of A), C], B is moved under A and
                        // removed, and C is then checked at index 1.
                        commentsBean.getRows().remove(i);
                        i--;
                    }
                }

                commentAdapter.setList(commentsBean.getRows());

                if (commentsBean.getRows().size() > 0){
                    // INVISIBLE keeps the placeholder's space in the layout.
                    piteraText.setVisibility(View.INVISIBLE);
                }else {
                    piteraText.setVisibility(View.VISIBLE);
                }
            }else {
                piteraText.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Failures leave the list empty, and the placeholder keeps whatever visibility the layout gave
     * it.
     */
    @Override
    public void onFailUre(String url, String error) {

    }
}
