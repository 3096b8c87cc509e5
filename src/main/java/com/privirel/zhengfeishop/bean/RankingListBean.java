/*
 * Holds a reply code, a ranking wrapper that carries the goods rows, and a separate banner list.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * Ranking page: the ranked goods in ranking.rows and the banner pictures in banner[].pic.
 */
public class RankingListBean {

    private int code;
    private RankingBean ranking;
    private List<BannerBean> banner;

    public int getCode() {
        return code;
    }

    public RankingBean getRanking() {
        return ranking;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public static class RankingBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * RowsBean adds nothing to GoodsListInfoBean, so ranked goods carry the same fields and
         * getters as the other goods lists.
         */
        public static class RowsBean extends GoodsListInfoBean {
        }
    }

    public static class BannerBean {
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
