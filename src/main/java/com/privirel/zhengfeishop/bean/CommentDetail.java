/*
 * Data holder for one product comment: the review text and images, ids for the goods, SKU, order,
 * member and seller, reply fields, status codes and two nested objects. All fields are public and
 * unchecked. Boxed Integer fields read null when unset, so unboxing one into an int throws
 * NullPointerException. toString writes every field, and the nested MemberShopScore and
 * GoodsImages objects print through their own toString methods.
 */
package com.privirel.zhengfeishop.bean;

public class CommentDetail {


    public String commentStatus;//	是	String	评论状态:NEW待审核,APPROVED审核通过,REFUSE_PASS审核未通过
    public Integer commentId;//	是	Integer	评论主键ID
    public String goodsImg;//商品图片
    public String goodsName;//评论商品名称
    public String content;//评论内容: 信息最多140个字
    public Integer goodsId;//是	Integer	评论商品主键ID
    public Integer parentId;//父评论
    /**
     * skuId is a String while goodsId is an Integer, so matching them against other ids needs the
     * types lined up first.
     */
    public String skuId;//是	String	评论商品的SKUID
    public Integer memberId;//用户id
    public String memberName;
    public String memberFace;
    public String images;//商品评论图片地址 多张商品评论图片，地址之间以逗号隔开
    /**
     * status holds numeric codes and commentStatus holds text codes; they are separate fields, and
     * nothing here keeps them consistent.
     */
    public Integer status;//是	Integer	评论状态,0可以评论，1已追评，2已过期，3追评过期,
    public Integer createTime;//是	Integer	评论时间
    public String orderSn;//是	String	关联订单编号
    public Integer sellerId;//是	Integer	商家id
    /**
     * reply and reply1 are independent Strings; nothing in this class copies one into the other.
     */
    public String reply;//是	String	商家回复
    public String reply1;//是	String	商家回复
    public String goodRate;//是	String	好评率:%
    public Integer haveImage;//是	Integer	是否有图，0无图，1有图,
    public String commentsType;//	是	String	评论类型:HIGO,MIDDLE,POOR
    public String additionalComment;// 追评内容,
    /**
     * memberShopScore:买家评论店铺分数对象
     * grade:	商品评分
     */

    public Integer replyStatus;
    /**
     * memberShopScore and goodsImages stay null until assigned, and toString then prints the text
     * null for them.
     */
    public MemberShopScore memberShopScore;
    /**
     * grade is a String, so any numeric comparison of ratings needs it parsed first.
     */
    public String grade;
    public String esCommentGalleries;
    public String auditStatus;
    public GoodsImages goodsImages;
    public String esCommentGalleryList;


    /**
     * Fields appear in a different order from their declarations, and any null field prints as
     * null.
     */
    @Override
    public String toString() {
        return "CommentDetail{" +
                "sellerId=" + sellerId +
                ",memberId=" + memberId +
                ",createTime=" + createTime +
                ",replyStatus=" + replyStatus +
                ",goodsId=" + goodsId +
                ",commentId=" + commentId +
                ",parentId=" + parentId +
                ",haveImage=" + haveImage +
                ",status=" + status +
                ",reply1=" + reply1 +
                ",additionalComment=" + additionalComment +
                ",reply=" + reply +
                ",images=" + images +
                ",skuId=" + skuId +
                ",commentStatus=" + commentStatus +
                ",goodRate=" + goodRate +
                ",esCommentGalleries=" + esCommentGalleries +
                ",goodsImg=" + goodsImg +
                ",esCommentGalleryList=" + esCommentGalleryList +
                ",memberShopScore=" + memberShopScore +
                ",auditStatus=" + auditStatus +
                ",content=" + content +
                ",memberFace=" + memberFace +
                ",goodsName=" + goodsName +
                ",memberName=" + memberName +
                ",grade=" + grade +
                ",orderSn=" + orderSn +
                ",commentsType=" + commentsType +
                ",goodsImages=" + goodsImages +
                "}";
    }

    /**
     * Non-static inner class, so code outside CommentDetail must create it as outer.new
     * GoodsImages().
     */
    public class GoodsImages {
        public String tiny;//	sring	图片（三种大小）
        public String goodsId;//	sring	商品ID
        public String imgId;//	sring	商品图片ID
        public String isdefault;//	sring	是否为默认图片 1:是
        /**
         * sort is a String, so sorting it as text puts "10" before "9"; parse it to a number to
         * get the smaller-first order.
         */
        public String sort;//	sring	图片排序 越小越前
        public String small;//	string	小
        public String big;//	string	大
        public String thumbnail;//	string	中
        public String original;//	string	原图

        @Override
        public String toString() {
            return "Goods_imag{" +
                    "tiny=" + tiny +
                    ",goodsId=" + goodsId +
                    ",imgId=" + imgId +
                    ",isdefault=" + isdefault +
                    ",sort=" + sort +
                    ",small=" + small +
                    ",big=" + big +
                    ",thumbnail=" + thumbnail +
                    ",original=" + original +
                    "}";
        }

    }

    /**
     * Also a non-static inner class; its sellerId is a String, while CommentDetail.sellerId is an
     * Integer.
     */
    public class MemberShopScore {
        public Integer scoreId;
        public Integer serviceScore;//	integer	商家服务星级
        public Integer deliveryScore;//	integer	发货速度
        public Integer memberId;//	integer	会员ID
        public Integer descriptionScore;//	integer	商品描述相符
        public String sellerId;//	string	店铺ID
        public String orderSn;//	string	订单号

        @Override
        public String toString() {
            return "Member_shop_score{" +
                    "scoreId=" + scoreId +
                    ",serviceScore=" + serviceScore +
                    ",deliveryScore=" + deliveryScore +
                    ",memberId=" + memberId +
                    ",descriptionScore=" + descriptionScore +
                    ",sellerId=" + sellerId +
                    ",orderSn=" + orderSn +
                    "}";
        }
    }

}
