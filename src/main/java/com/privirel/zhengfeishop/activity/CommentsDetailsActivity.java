/*
 * Shows one submitted review of an order. initView reads the order number and comment id from the
 * intent, then initData requests the order by number. onSuccess chains the two requests: a
 * successful order response fills the product list and then asks for the comment detail. That
 * second response fills the reviewer, star ratings, audit state, images, the first shop reply, and
 * an optional follow-up comment with its reply. Responses are routed by the request path passed
 * back as appType, so every case label must equal the path given to showGet character for
 * character.
 */
package com.privirel.zhengfeishop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.adapter.CommentsImgsAdapter;
import com.privirel.zhengfeishop.adapter.SendCommentAdapter;
import com.privirel.zhengfeishop.bean.CommentsBean;
import com.privirel.zhengfeishop.bean.GetOrdersDetailsBySnBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.presenter.BasePresenter;
import com.privirel.zhengfeishop.utils.RatingBarUtils;
import com.privirel.zhengfeishop.utils.TimeUtils;

import java.util.HashMap;

//查看评价界面
public class CommentsDetailsActivity extends BaseActivity implements BaseContract.IBaseView, View.OnClickListener {

    private TextView txtAudit;
    /**
     * Counts the reply boxes shown: the original comment and the follow-up each add at most one,
     * giving 0 to 2. The count drives the visibility of the reply area and the "N条回复" label.
     */
    private int replyNum = 0;
    private RatingBarUtils mGoodsGrade, mServiceGrade, mExpressGrade;
    private RecyclerView mCommentImg, mCommentsImg;
    private CommentsImgsAdapter mCommentAdapter;
    private CommentsImgsAdapter mCommentsAdapter;
    private ImageView mBack;
    private TextView mComment;
    private TextView mComments;
    private GetOrdersDetailsBySnBean detailsBySnBean;
    private SendCommentAdapter sendCommentAdapter;
    private BasePresenter mPresenter;
    private String ordersn;
    private int commitId;
    private RecyclerView commentRv;

    //用户的个人信息
    private ImageView mHeadImg;
    private TextView mName;
    private TextView mTime;

    //回复数量
    private TextView mReplyNums;
    //回复框
    private LinearLayout mReply;
    //评论的回复
    private LinearLayout mReplyComment;
    private TextView mCommentContent;
    private TextView mCommentContentReply;
    //追加评论的回复
    private LinearLayout mReplyComments;
    private TextView mCommentsContent;
    private TextView mCommentsTime;
    private TextView mCommentsContentReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_details);
        // initView must run first, because it reads ordersn, which initData sends.
        initView();
        initData();
    }

    private void initData() {
        mPresenter = new BasePresenter(CommentsDetailsActivity.this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("ordersn", ordersn);
        mPresenter.showGet("trade/app/trade/order/orderbySn", params, GetOrdersDetailsBySnBean.class, CommentsDetailsActivity.this);

    }


    private void initView() {
        mComment = findViewById(R.id.comment);
        mComments = findViewById(R.id.comments);
        mCommentsTime = findViewById(R.id.comments_time);

        mReplyNums = findViewById(R.id.replyNums);
        mReply = findViewById(R.id.reply);

        mReplyComment = findViewById(R.id.reply_comment);
        mReplyComments = findViewById(R.id.reply_comments);

        mCommentContent = findViewById(R.id.comment_content);
        mCommentsContent = findViewById(R.id.comments_content);
        mCommentContentReply = findViewById(R.id.reply_comment_content);
        mCommentsContentReply = findViewById(R.id.reply_comments_content);

        txtAudit= findViewById(R.id.txt_audit);

        mCommentImg = findViewById(R.id.comment_img);
        // Both image lists use a 4-column grid, so for example 6 images take two rows.
        mCommentImg.setLayoutManager(new GridLayoutManager(mContext, 4));
        mCommentsImg = findViewById(R.id.comments_img);
        mCommentsImg.setLayoutManager(new GridLayoutManager(mContext, 4));
        ordersn = getIntent().getStringExtra("ordersn");
        // When the extra is absent, commitId falls back to 0 and that value is sent as comment_id.
        commitId = getIntent().getIntExtra("commitId", 0);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);

        commentRv = findViewById(R.id.comment_rv);
        commentRv.setLayoutManager(new LinearLayoutManager(this));
        sendCommentAdapter = new SendCommentAdapter(this);
        commentRv.setAdapter(sendCommentAdapter);
        mHeadImg = findViewById(R.id.headimg);
        mName = findViewById(R.id.name);
        mTime = findViewById(R.id.time);
        mGoodsGrade = (RatingBarUtils) findViewById(R.id.goods_grade);
        mServiceGrade = (RatingBarUtils) findViewById(R.id.service_grade);
        mExpressGrade = (RatingBarUtils) findViewById(R.id.express_grade);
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
    public void onSuccess(String appType, Object value) {
        switch (appType) {
            case "trade/app/trade/order/orderbySn":
                GetOrdersDetailsBySnBean bean = (GetOrdersDetailsBySnBean) value;
                // Only a response with code 200 stores the order and triggers the comment-detail
                // request. With any other code nothing further loads, and the views keep their
                // layout defaults.
                if (bean.getCode() == 200) {
                    detailsBySnBean = bean;
                    sendCommentAdapter.setListBeans(detailsBySnBean.getData().getOrderSkuList());
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("comment_id", commitId);
                    // This path starts with a slash, unlike the first request, and the case label
                    // below repeats it exactly. The result is parsed directly as a single
                    // RowsBean.
                    mPresenter.showGet("/trade/app/trade/order/commentDetail", params, CommentsBean.RowsBean.class, CommentsDetailsActivity.this);
                }

                break;
            case "/trade/app/trade/order/commentDetail":
                CommentsBean.RowsBean rowsBean = (CommentsBean.RowsBean) value;
                // The original comment's images come from getEs_comment_galleries, while the
                // follow-up below uses getEs_comment_gallery_list.
                mCommentAdapter = new CommentsImgsAdapter(mContext, rowsBean.getEs_comment_galleries(), R.layout.comments_prople_send_imgs_layout);
                mCommentImg.setAdapter(mCommentAdapter);

                // The default head image serves as both placeholder and error image, and every
                // image is cropped to a circle.
                Glide.with(CommentsDetailsActivity.this)
                    .load(rowsBean.getMember_face())
                    .apply(new RequestOptions().error(R.mipmap.img_head).placeholder(R.mipmap.img_head))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mHeadImg);

                mName.setText(rowsBean.getMember_name());
                //描述的星
                mGoodsGrade.setStar(rowsBean.getMember_shop_score().getDescriptionScore());
                //服务的星
                mServiceGrade.setStar(rowsBean.getMember_shop_score().getServiceScore());
                //配送的星
                mExpressGrade.setStar(rowsBean.getMember_shop_score().getDeliveryScore());
                //审核状态：WAIT_AUDIT、PASS_AUDIT、REFUSE_AUDIT
                if(rowsBean.getAudit_status().equals("WAIT_AUDIT")){
                    txtAudit.setText("评价审核中");
                }else if(rowsBean.getAudit_status().equals("PASS_AUDIT")){
                    txtAudit.setVisibility(View.GONE);
                }else if(rowsBean.getAudit_status().equals("REFUSE_AUDIT")){
                    txtAudit.setText("评价审核未通过");
                }

                //格式化时间
                String ymds = TimeUtils.dateStrLong(rowsBean.getCreate_time());
                mTime.setText(ymds);

                mComment.setText(rowsBean.getContent());

                // Only the first shop reply is shown. The quoted line joins the member name and
                // the comment with a full-width colon; for example, name A and content "good" give
                // "A：good".
                if (rowsBean.getReply1() != null && rowsBean.getReply1().size() > 0) {
                    replyNum++;
                    mReplyComment.setVisibility(View.VISIBLE);
                    mCommentContent.setText(rowsBean.getMember_name() + "：" + rowsBean.getContent());
                    mCommentContentReply.setText(rowsBean.getReply1().get(0).getContent());
                } else {
                    mReplyComment.setVisibility(View.GONE);
                }

                CommentsBean.RowsBean itional_comment = rowsBean.getAdditional_comment();

                if (itional_comment != null) {
                    mComments.setVisibility(View.VISIBLE);
                    mCommentsTime.setVisibility(View.VISIBLE);

                    mComments.setText(itional_comment.getContent());
                    // The displayed time is the follow-up's create time minus the original's,
                    // formatted by TimeUtils.getTimeDifference.
                    mCommentsTime.setText(TimeUtils.getTimeDifference(itional_comment.getCreate_time() - rowsBean.getCreate_time()));
                    mCommentsAdapter = new CommentsImgsAdapter(mContext, itional_comment.getEs_comment_gallery_list(), R.layout.comments_prople_send_imgs_layout);
                    mCommentsImg.setAdapter(mCommentsAdapter);
                    if (itional_comment.getReply1() != null && itional_comment.getReply1().size() > 0) {
                        replyNum++;
                        mReplyComments.setVisibility(View.VISIBLE);

                        mCommentsContent.setText(rowsBean.getMember_name() + "：" + itional_comment.getContent());
                        mCommentsContentReply.setText(itional_comment.getReply1().get(0).getContent());
                    } else {
                        mReplyComments.setVisibility(View.GONE);
                    }


                } else {
                    mComments.setVisibility(View.GONE);
                    mCommentsTime.setVisibility(View.GONE);
                    mReplyComments.setVisibility(View.GONE);
                }

                // Example: the original has a reply and the follow-up has none, so replyNum is 1,
                // the reply area is shown, and the label reads "1条回复". With no replies the area is
                // hidden, though the label is still set.
                if (replyNum == 0) {
                    mReply.setVisibility(View.GONE);
                } else {
                    mReply.setVisibility(View.VISIBLE);
                }
                mReplyNums.setText(replyNum + "条回复");

                break;
        }
    }

    @Override
    public void onFailUre(String appType, String failure) {

    }
}
