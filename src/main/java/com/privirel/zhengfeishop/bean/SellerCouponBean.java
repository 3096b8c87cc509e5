package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * A seller's coupons and promotions for one goods (or for the whole shop). endTime is in seconds.
 */
public class SellerCouponBean {

    private int code;
    private List<CouponBean> coupon;
    private List<PromotionBean> promotion;

    public int getCode() {
        return code;
    }

    public List<CouponBean> getCoupon() {
        return coupon;
    }

    public List<PromotionBean> getPromotion() {
        return promotion;
    }

    /**
     * receive is true while the user can still claim the coupon; createNum is how many were
     * issued and receivedNum how many are claimed. The natural order is by coupon value, lowest
     * first, then by the earlier end time.
     */
    public static class CouponBean implements Comparable<CouponBean> {
        private int couponId;
        private String title;
        private String couponPrice;
        private long endTime;
        private int createNum;
        private int receivedNum;
        private boolean receive;

        public int getCouponId() {
            return couponId;
        }

        public String getTitle() {
            return title;
        }

        public String getCouponPrice() {
            return couponPrice;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getCreateNum() {
            return createNum;
        }

        public int getReceivedNum() {
            return receivedNum;
        }

        public boolean isReceive() {
            return receive;
        }

        public void setReceive(boolean receive) {
            this.receive = receive;
        }

        @Override
        public int compareTo(CouponBean o) {
            int byPrice = Double.compare(value(couponPrice), value(o.couponPrice));
            return byPrice != 0 ? byPrice : Long.compare(endTime, o.endTime);
        }

        private static double value(String price) {
            try {
                return Double.parseDouble(price);
            } catch (NullPointerException | NumberFormatException e) {
                return 0;
            }
        }
    }

    /**
     * promotionType is e.g. MINUS (full reduction) or GROUPBUY; price is the promotion price,
     * with the group-buy original price in groupbuyGoodsVO.
     */
    public static class PromotionBean {
        private String title;
        private String promotionType;
        private String price;
        private GroupbuyGoodsVO groupbuyGoodsVO;
        private FullDiscountVO fullDiscountVO;

        public String getTitle() {
            return title;
        }

        public String getPromotionType() {
            return promotionType;
        }

        public String getPrice() {
            return price;
        }

        public GroupbuyGoodsVO getGroupbuyGoodsVO() {
            return groupbuyGoodsVO;
        }

        public FullDiscountVO getFullDiscountVO() {
            return fullDiscountVO;
        }

        public static class GroupbuyGoodsVO {
            private String originalPrice;

            public String getOriginalPrice() {
                return originalPrice;
            }
        }

        public static class FullDiscountVO {
            private int is_send_gift;

            public int getIs_send_gift() {
                return is_send_gift;
            }
        }
    }
}
