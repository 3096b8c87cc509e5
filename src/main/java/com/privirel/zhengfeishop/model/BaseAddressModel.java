package com.privirel.zhengfeishop.model;

import android.content.Context;

import com.privirel.zhengfeishop.contract.BaseAddressContract;
import com.privirel.zhengfeishop.net.RequestCallBack;
import com.privirel.zhengfeishop.view.AddressType;

import java.util.HashMap;

import chihane.jdaddressselector.AddressProvider;

/**
 * The address selector's requests: a GET through the app's BaseModel. The address level and
 * receiver stay with the presenter, which hands them back with the reply.
 */
public class BaseAddressModel implements BaseAddressContract.IBaseModel {
    private final BaseModel model = new BaseModel();

    @Override
    public void doGet(String url, HashMap<String, Object> map, AddressType addressType,
                      AddressProvider.AddressReceiver addressReceiver, Context context, RequestCallBack requestCallBack) {
        model.doGet(url, map, context, requestCallBack);
    }
}
