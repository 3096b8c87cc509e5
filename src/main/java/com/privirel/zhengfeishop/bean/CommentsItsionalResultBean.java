/*
 * Reply of posting a follow-up review (code and msg), plus a DataBean that is only written.
 * DataBean has setters and no getters, so its values are read back only by whatever serializes it.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

public class CommentsItsionalResultBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * One follow-up review as the server takes it: comment_id, content, images.
     */
    public static class DataBean {
        private int comment_id;
        private String content;
        private List<String> images;

        public void setComment_id(int comment_id) {
            this.comment_id = comment_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * The list is stored as passed, not copied, so later changes to it show up in the bean.
         */
        public void setImages(List<String> images) {
            this.images = images;
        }
    }
}
