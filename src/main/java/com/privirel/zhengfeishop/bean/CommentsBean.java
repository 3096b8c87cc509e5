/*
 * Reply of a comment list: a status code and rows, each row one comment with its goods, author,
 * grade, text, images, shop scores and replies. A row can nest a whole RowsBean in
 * additional_comment. That is the only field with a setter, so a follow-up row (ADDITIONAL,
 * matched through parent_id) can be attached to its initial comment after the list arrives. Every
 * other field is read through getters only.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * Goods comments (and the user's own comments in the comment centre). comments_type is
 * "INITIAL" or "ADDITIONAL"; a follow-up points at its comment through parent_id. create_time is
 * in seconds. audit_status is WAIT_AUDIT, PASS_AUDIT or REFUSE_AUDIT.
 */
public class CommentsBean {

    private int code;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int comment_id;
        private int parent_id;
        private String comments_type;
        private String order_sn;
        private String goods_name;
        private GoodsImagesBean goods_images;
        private String member_name;
        private String member_face;
        /**
         * grade is kept as text, not a number, so a caller must parse it before comparing or
         * averaging.
         */
        private String grade;
        private String content;
        /**
         * create_time is an int of seconds. It must be widened before it is turned into
         * milliseconds: 1,600,000,000 × 1000 overflows int, whose largest value is 2,147,483,647,
         * while 1,600,000,000L × 1000 gives the right value.
         */
        private int create_time;
        /**
         * have_image is an int rather than a boolean, so checks compare numbers.
         */
        private int have_image;
        private String audit_status;
        private MemberShopScoreBean member_shop_score;
        /**
         * Both gallery lists use EsCommentGalleryListBean but map different keys, so one may be
         * filled while the other stays null.
         */
        private List<EsCommentGalleryListBean> es_comment_gallery_list;
        private List<EsCommentGalleryListBean> es_comment_galleries;
        private List<ReplyBean> reply1;
        /**
         * Because this field has the same type as the row, follow-ups nest, and the type itself
         * sets no limit on how deep they go.
         */
        private RowsBean additional_comment;

        public int getComment_id() {
            return comment_id;
        }

        public int getParent_id() {
            return parent_id;
        }

        public String getComments_type() {
            return comments_type;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public GoodsImagesBean getGoods_images() {
            return goods_images;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getMember_face() {
            return member_face;
        }

        public String getGrade() {
            return grade;
        }

        public String getContent() {
            return content;
        }

        public int getCreate_time() {
            return create_time;
        }

        public int getHave_image() {
            return have_image;
        }

        public String getAudit_status() {
            return audit_status;
        }

        public MemberShopScoreBean getMember_shop_score() {
            return member_shop_score;
        }

        public List<EsCommentGalleryListBean> getEs_comment_gallery_list() {
            return es_comment_gallery_list;
        }

        public List<EsCommentGalleryListBean> getEs_comment_galleries() {
            return es_comment_galleries;
        }

        public List<ReplyBean> getReply1() {
            return reply1;
        }

        public RowsBean getAdditional_comment() {
            return additional_comment;
        }

        /**
         * Replaces any follow-up already attached; passing null detaches it.
         */
        public void setAdditional_comment(RowsBean additional_comment) {
            this.additional_comment = additional_comment;
        }

        public static class GoodsImagesBean {
            private String thumbnail;

            public String getThumbnail() {
                return thumbnail;
            }
        }

        /**
         * Scores from 0 to 5.
         */
        public static class MemberShopScoreBean {
            private float descriptionScore;
            private float serviceScore;
            private float deliveryScore;

            public float getDescriptionScore() {
                return descriptionScore;
            }

            public float getServiceScore() {
                return serviceScore;
            }

            public float getDeliveryScore() {
                return deliveryScore;
            }
        }

        public static class EsCommentGalleryListBean {
            private String original;

            public String getOriginal() {
                return original;
            }
        }

        public static class ReplyBean {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
