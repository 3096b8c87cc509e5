/*
 * Defines the contract between screens and the network presenter. A presenter method is called
 * with a URL, its parameters and the class to parse the reply into. The result comes back to the
 * view either as onSuccess with the parsed object or as onFailUre with a message. The URL is
 * handed back so that one view can tell several requests apart.
 */
package com.privirel.zhengfeishop.contract;

import android.content.Context;

import com.privirel.zhengfeishop.bean.CommentsItsionalResultBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public interface BaseContract {

    interface IBaseView {

        /**
         * url is the same String the request was made with, so views compare it with ==.
         */
        void onSuccess(String url, Object data);

        /**
         * msg is the failure text, e.g. "HTTP 401 " for a missing login.
         */
        default void onFailUre(String url, String msg) {
            // Views that need the URL override this overload and the rest override the
            // one-argument form. A view that overrides neither ignores failures.
            onFailUre(msg);
        }

        default void onFailUre(String msg) {
        }
    }

    abstract class BasePresenter {
        public abstract void showGet(String url, HashMap<String, Object> params, Class bean, Context context);

        public abstract void showPost(String url, HashMap<String, Object> params, Class bean, Context context);

        public abstract void showDelete(String url, HashMap<String, Object> params, Class bean, Context context);

        public abstract void showPostWithJson(List<CommentsItsionalResultBean.DataBean> dataBeans, Class bean);

        public abstract void showPostPic(String url, MultipartBody.Part file, Class bean, Context context);

        public abstract void showPostPics(String url, List<MultipartBody.Part> files, Class bean, Context context);

        /**
         * Copies any Map into a new HashMap and passes it to the abstract HashMap overload. A call
         * that already passes a HashMap picks that overload directly, because it is the more
         * specific match; showPost below works the same way.
         */
        public void showGet(String url, Map<String, Object> params, Class bean, Context context) {
            showGet(url, new HashMap<>(params), bean, context);
        }

        public void showPost(String url, Map<String, Object> params, Class bean, Context context) {
            showPost(url, new HashMap<>(params), bean, context);
        }
    }
}
