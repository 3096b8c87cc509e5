/*
 * Address-picker presenter: showGet sends a GET through BaseAddressModel and passes the result to
 * the view. The AddressType and AddressReceiver travel with the request so the view can fill the
 * matching level of the selector. The model is created in the constructor and serves every later
 * call.
 */
package com.privirel.zhengfeishop.presenter;

import android.content.Context;

import chihane.jdaddressselector.AddressProvider;

import com.google.gson.Gson;
import com.privirel.zhengfeishop.contract.BaseAddressContract;
import com.privirel.zhengfeishop.model.BaseAddressModel;
import com.privirel.zhengfeishop.net.RequestCallBack;
import com.privirel.zhengfeishop.view.AddressType;

import java.util.HashMap;

/**
 * 地址选择器专用
 */

public class BaseAddressPresenter extends BaseAddressContract.BasePresenter {

    private BaseAddressContract.IBaseView view;

    private BaseAddressModel model;

    public BaseAddressPresenter(BaseAddressContract.IBaseView view) {
        this.view = view;
        model = new BaseAddressModel();

    }

    @Override
    public void showGet(final String apiUrl, HashMap<String, Object> params, final AddressType addressType,
                        final AddressProvider.AddressReceiver provider, final Class bean, Context context) {
        if (model != null) {

            // The address level, receiver and context also go to the model, not only to the view
            // callbacks.
            model.doGet(apiUrl, params, addressType, provider, context, new RequestCallBack() {
                @Override
                public void onSuccess(String responseJson) {
                    if (view != null && responseJson != null) {

                        // A bean of String.class hands the raw JSON text through unparsed; any
                        // other class is parsed by Gson into an instance of that class. A null
                        // body produces no callback.
                        if (bean == String.class) {
                            view.onSuccess(apiUrl, responseJson, addressType, provider);
                        } else {
                            Gson gson = new Gson();
                            Object data = gson.fromJson(responseJson, bean);
                            view.onSuccess(apiUrl, data, addressType, provider);
                        }
                    }
                }

                @Override
                public void onFailUre(String err) {
                    // Failures carry only the error text, without the URL or address level.
                    if (view != null) {
                        view.onFailUre(err);
                    }
                }
            });
        }
    }

}
