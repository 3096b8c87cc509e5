/*
 * General network presenter: each show* method makes one BaseModel call and wires a
 * RequestCallBack that reports to the view, keyed by the request's apiUrl. This lets one view tell
 * many requests apart through a single onSuccess/onFailUre pair. Success bodies are either passed
 * as raw text or parsed by Gson into the bean class the caller gives. The view and model are set
 * once in the constructor and shared by every request.
 */
package com.privirel.zhengfeishop.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privirel.zhengfeishop.bean.CommentsItsionalResultBean;
import com.privirel.zhengfeishop.contract.BaseContract;
import com.privirel.zhengfeishop.model.BaseModel;
import com.privirel.zhengfeishop.net.RequestCallBack;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * 网络请求
 */

public class BasePresenter extends BaseContract.BasePresenter {

    /**
     * Receives every callback; each callback checks it for null and skips delivery when it is
     * null.
     */
    private BaseContract.IBaseView view;
    private BaseModel model;

    public BasePresenter(BaseContract.IBaseView view) {
        this.view = view;
        model = new BaseModel();
    }

    /**
     * Issues a GET with params through the model. On success, a non-null body is passed raw when
     * bean is String.class; otherwise it is parsed into bean and delivered typed as Object, so the
     * view must cast it. A null body produces no success callback.
     */
    @Override
    public void showGet(final String apiUrl, HashMap<String, Object> params, final Class bean, Context context) {
        if (model != null) {
            model.doGet(apiUrl, params, context, new RequestCallBack() {
                @Override
                public void onSuccess(String responseJson) {

                    if (view != null && responseJson != null) {
                        // Identity comparison on the Class object: only exactly String.class takes
                        // the raw path.
                        if (bean == String.class) {
                            view.onSuccess(apiUrl, responseJson);
                        } else {
                            Gson gson = new Gson();
                            Object data = gson.fromJson(responseJson, bean);
                            view.onSuccess(apiUrl, data);
                        }

                    }
                }

                @Override
                public void onFailUre(String err) {
                    if (view != null) {
                        view.onFailUre(apiUrl, err);
                    }
                }


            });
        }
    }


    /**
     * Same flow as showGet, but sent through model.doPost, so BaseModel decides how params are
     * encoded in the POST.
     */
    @Override
    public void showPost(final String apiUrl, HashMap<String, Object> params, final Class bean, Context context) {
        if (model != null) {
            model.doPost(apiUrl, params, context, new RequestCallBack() {
                @Override
                public void onSuccess(String responseJson) {

                    if (view != null && responseJson != null) {
                        if (bean == String.class) {
                            view.onSuccess(apiUrl, responseJson);
                        } else {
                            Gson gson = new Gson();
                            Object data = gson.fromJson(responseJson, bean);
                            view.onSuccess(apiUrl, data);
                        }
                    }
                }

                @Override
                public void onFailUre(String err) {
                    if (view != null) {
                        view.onFailUre(apiUrl, err);
                    }
                }


            });
        }
    }

    //添加追评
    @Override
    public void showPostWithJson(List<CommentsItsionalResultBean.DataBean> mDataBeans, final Class bean) {
        // Sends the follow-up comment items through doPostWithJson, which takes no URL or context.
        // Success is reported under the fixed path "/member/app/comment/additional2" and failure
        // under an empty string, so views must match on that fixed path for success.
        if (model != null) {
            model.doPostWithJson(mDataBeans, new RequestCallBack() {
                @Override
                public void onSuccess(String responseJson) {
                    if (view != null && responseJson != null) {
                        if (bean == String.class) {
                            view.onSuccess("/member/app/comment/additional2", responseJson);
                        } else {
                            Gson gson = new Gson();
                            Object data = gson.fromJson(responseJson, bean);
                            view.onSuccess("/member/app/comment/additional2", data);
                        }
                    }
                }

                @Override
                public void onFailUre(String err) {
                    if (view != null) {
                        view.onFailUre("", err);
                    }
                }


            });
        }
    }

    /**
     * Sends a delete through model.doDelete. Here every success body goes through Gson into bean,
     * with no raw-String branch and no body check first, so bean must be a class Gson can build.
     */
    @Override
    public void showDelete(final String apiUrl, HashMap<String, Object> params, final Class bean, Context context) {
        if (model != null) {
            model.doDelete(apiUrl, params, context, new RequestCallBack() {
                @Override
                public void onSuccess(String responseJson) {
                    if (view != null) {
                        Gson gson = new Gson();
                        Object data = gson.fromJson(responseJson, bean);
                        view.onSuccess(apiUrl, data);
                    }
                }

                @Override
                public void onFailUre(String err) {
                    if (view != null) {
                        view.onFailUre(apiUrl, err);
                    }
                }


            });
        }
    }

    /**
     * Uploads a single multipart part through doPostPic; the result is handled the same way as in
     * showGet.
     */
    @Override
    public void showPostPic(final String apiUrl, MultipartBody.Part file_data, final Class bean, Context context) {
        if (model != null) {
            model.doPostPic(apiUrl, file_data, context, new RequestCallBack() {
                @Override
                public void onSuccess(String responseJson) {

                    if (view != null && responseJson != null) {
                        if (bean == String.class) {
                            view.onSuccess(apiUrl, responseJson);
                        } else {
                            Gson gson = new Gson();
                            Object data = gson.fromJson(responseJson, bean);
                            view.onSuccess(apiUrl, data);
                        }
                    }
                }

                @Override
                public void onFailUre(String err) {
                    if (view != null) {
                        view.onFailUre(apiUrl, err);
                    }
                }


            });
        }
    }

    /**
     * Uploads several multipart parts in one request through doPostPics; the list goes to the
     * model as given.
     */
    @Override
    public void showPostPics(final String apiUrl, List<MultipartBody.Part> filesData, final Class bean, Context context) {
        if (model != null) {
            model.doPostPics(apiUrl, filesData, context, new RequestCallBack() {
                @Override
                public void onSuccess(String responseJson) {

                    if (view != null && responseJson != null) {
                        if (bean == String.class) {
                            view.onSuccess(apiUrl, responseJson);
                        } else {
                            Gson gson = new Gson();
                            Object data = gson.fromJson(responseJson, bean);
                            view.onSuccess(apiUrl, data);
                        }
                    }
                }

                @Override
                public void onFailUre(String err) {
                    if (view != null) {
                        view.onFailUre(apiUrl, err);
                    }
                }


            });
        }
    }


}
