/*
 * Defines the view, model and presenter contracts for loading address data into a cascading
 * address selector. The presenter's showGet and the model's doGet both take the AddressType and
 * AddressReceiver, and the view's onSuccess gets them back with the response. That lets each
 * result reach the selector level that asked for it. The model reports through a RequestCallBack.
 */
package com.privirel.zhengfeishop.contract;

import android.content.Context;

import chihane.jdaddressselector.AddressProvider;

import com.privirel.zhengfeishop.net.RequestCallBack;
import com.privirel.zhengfeishop.view.AddressType;

import java.util.HashMap;

public interface BaseAddressContract {


    interface IBaseView {

        void onSuccess(String url, Object response, AddressType addressType, AddressProvider.AddressReceiver addressReceiver);


        void onFailUre(String msg);
    }


    interface IBaseModel {


        void doGet(String url, HashMap<String, Object> map, AddressType addressType,
                   AddressProvider.AddressReceiver addressReceiver, Context context, RequestCallBack requestCallBack);


    }


    abstract class BasePresenter {
        public abstract void showGet(String url, HashMap<String, Object> map, AddressType addressType,
                                     AddressProvider.AddressReceiver addressReceiver,
                                     Class clazz, Context context);


    }


}
