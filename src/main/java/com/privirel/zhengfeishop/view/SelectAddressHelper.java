/*
 * Shows a bottom-sheet address picker from the jdaddressselector library and feeds it region lists
 * over HTTP. For each level, the library asks the provider for the children of the chosen parent
 * id, and the top level uses "0" as the root. getAddressList fetches the child list for that id,
 * and convertToAppData turns the rows into the library's Province, City, County or Street models
 * before they go back through the receiver. A listener set with setOnAddressSelectedListener
 * reaches the dialog only when showAddressSelectDialog runs.
 */
package com.privirel.zhengfeishop.view;

import android.content.Context;

import chihane.jdaddressselector.AddressProvider;
import chihane.jdaddressselector.AddressSelector;
import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.privirel.zhengfeishop.bean.AddressData;
import com.privirel.zhengfeishop.net.OKHttpAddressCallBack;
import com.privirel.zhengfeishop.utils.OKHTTPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectAddressHelper {

    private AddressSelector selector;
    private BottomDialog dialog;
    private OnAddressSelectedListener listener;
    /**
     * Fixed at 1 and passed to BottomDialog by both constructors; nothing changes it afterwards.
     */
    private int minCount = 1;

    /**
     * count is passed unchanged to AddressSelector, and the dialog wraps that selector.
     */
    public SelectAddressHelper(Context context, int count) {
        selector = new AddressSelector(context, count);
        dialog = new BottomDialog(context, selector, minCount);
    }

    public SelectAddressHelper(Context context, int count, int dialogItem) {
        selector = new AddressSelector(context, count,dialogItem);
        dialog = new BottomDialog(context, selector, minCount);
    }

    /**
     * The listener is only stored here and is attached to the dialog the next time
     * showAddressSelectDialog is called.
     */
    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setHistory(List<String> list) {
        selector.setHistory(list);
    }

    /**
     * Every call installs a fresh provider on the selector and makes a touch outside the dialog
     * dismiss it.
     */
    public void showAddressSelectDialog() {
        dialog.setCanceledOnTouchOutside(true);
        if (listener != null) {
            dialog.setOnAddressSelectedListener(listener);
        }

        // Each level passes its parent id and the model type it expects, so one fetch method
        // serves all four levels.
        selector.setAddressProvider(new AddressProvider() {
            @Override
            public void provideProvinces(AddressReceiver<Province> addressReceiver) {
                getAddressList("0",addressReceiver, AddressType.PROVINCE);
            }

            @Override
            public void provideCitiesWith(String provinceId, AddressReceiver<City> addressReceiver) {
                getAddressList(provinceId,addressReceiver, AddressType.CITY);
            }

            @Override
            public void provideCountiesWith(String cityId, AddressReceiver<County> addressReceiver) {
                getAddressList(cityId,addressReceiver, AddressType.COUNTY);
            }

            @Override
            public void provideStreetsWith(String countyId, AddressReceiver<Street> addressReceiver) {
                getAddressList(countyId,addressReceiver,AddressType.STREET);
            }
        });

        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }



    /**
     * OkHttp工具类获取数据
     *
     * @param s 上级地区id
     */
    private void getAddressList(String s, final AddressProvider.AddressReceiver addressReceiver, final AddressType addressType) {

        // No query parameters are sent; the parent id travels in the path instead.
        HashMap params = new HashMap<>();

        OKHTTPUtils.getInstance().doGetAddress("/system/app/tourist/regions/childlist/" + s,params, new OKHttpAddressCallBack<AddressData>() {
            @Override
            public void onSuccess(AddressData obj) {
                ArrayList<Cloneable> resultList = null;
                // The receiver gets null unless the business code is 200 and at least one row came
                // back.
                if (obj.getCode() == 200&&obj.getRows().size()>0) {
                    //业务code为200且有数据时转换为本地数据
                    resultList = convertToAppData(obj, addressType);
                }
                addressReceiver.send(resultList);
            }

            @Override
            public void onFailUre(String errorMsg) {

                // A failed request also sends null, so the selector sees it the same as an empty
                // level.
                addressReceiver.send(null);
            }
        });


    }

    /**
     * 将联网返回数据转化为App本地数据
     *
     * @param data        联网返回数据
     * @param addressType 地址类型
     * @return App本地数据
     */
    private ArrayList<Cloneable> convertToAppData(AddressData data, AddressType addressType) {
        // Builds one model per row, of the requested type only. The numeric id becomes a string by
        // concatenation, so id 11 becomes "11", and the name and longLat are copied. The list is
        // typed Cloneable so it can hold any of the four model types.
        ArrayList<Cloneable> resultList = new ArrayList<>();
        for (AddressData.RowsBean item : data.getRows()) {
            if (addressType == AddressType.PROVINCE) {
                Province province = new Province();
                province.id = item.getId() + "";
                province.name = item.getLocalName();
                province.longLat = item.getLongLat();
                resultList.add(province);
            } else if (addressType == AddressType.CITY) {
                City city = new City();
                city.id = item.getId() + "";
                city.name = item.getLocalName();
                city.longLat = item.getLongLat();
                resultList.add(city);
            } else if (addressType == AddressType.COUNTY) {
                County county = new County();
                county.id = item.getId() + "";
                county.name = item.getLocalName();
                county.longLat = item.getLongLat();
                resultList.add(county);
            } else if (addressType == AddressType.STREET) {
                Street street = new Street();
                street.id = item.getId() + "";
                street.name = item.getLocalName();
                street.longLat = item.getLongLat();
                resultList.add(street);
            }
        }
        return resultList;
    }
 }
