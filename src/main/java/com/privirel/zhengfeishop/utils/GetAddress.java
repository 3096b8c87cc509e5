/*
 * Turns the device's last known network-provider position into a place name using Android's
 * Geocoder. getGpsAddress asks getGpsLocation for a Location, which is null when neither location
 * permission is granted. It then has getAddress reverse-geocode that position and returns the
 * locality. Results live in static fields shared by every call, and getAddress resets most of them
 * first, so each lookup overwrites the previous one's values.
 */
package com.privirel.zhengfeishop.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.IOException;
import java.util.List;

public class GetAddress {
    /**
     * Holds the last value getGpsAddress returned.
     */
    private static String address = "";

    private static String sAddress = "";
    private static String location_address = "";
    private static String subLocality = "";
    private static String thoroughfare = "";

    /**
     * getAddress returns this field. It stays null if Geocoder is not present and no lookup has
     * ever run.
     */
    private static String location;

    /**
     * 获取Gps 位置信息
     *
     * @param context
     * @return
     */
    public static Location getGpsLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Either fine or coarse permission is enough; this returns null only when both are
        // missing.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return null;
        }
        // Reads the network provider's cached fix rather than requesting a new one, so it can be
        // null when nothing is cached.
        return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 获取Gps 位置信息 String类型
     *
     * @param context
     * @return
     */
    public static String getGpsAddress(Context context) {

        Location gpsLocation = getGpsLocation(context);
        if (gpsLocation != null) {
            double latitude = gpsLocation.getLatitude();
            double longitude = gpsLocation.getLongitude();

            Log.e("Latitude", String.valueOf(latitude));
            Log.e("Longitude", String.valueOf(longitude));
            address = getAddress(context, latitude, longitude);
        } else {
            address = "没有定位权限";
        }
        return address;
    }

    public static String getAddress(Context context, double latitude, double longitude) {

        Geocoder geocoder = new Geocoder(context);
        //        判断是否可以进行编码 坐标 -----------》文字信息
        if (Geocoder.isPresent()) {
            //通过经纬度编码  可以返回一个地址集合
            //参数3 返回数量
            try {
                // Reset before the lookup so an empty result list does not return the previous
                // call's locality or parts.
                location = "定位失败";
                sAddress = "";
                subLocality = "";
                thoroughfare = "";
                // A synchronous call that asks for up to 5 matches, though only the first one is
                // used.
                List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 5);
                if (addressList.size() > 0) {
                    Address address = addressList.get(0);
                    // A missing locality marks the lookup as failed even if the address has lines.
                    if (TextUtils.isEmpty(address.getLocality())){
                        location = "定位失败";
                        sAddress = "定位失败";
                    } else {
                        location = address.getLocality();
                        if (address.getAddressLine(0) != null && !address.getAddressLine(0).equals("")) {
                            sAddress = address.getAddressLine(0);
                        }
                        if (address.getAddressLine(1) != null && !address.getAddressLine(1).equals("")) {
                            subLocality = address.getAddressLine(1);
                        }
                        if (address.getAddressLine(2) != null && !address.getAddressLine(2).equals("")) {
                            thoroughfare = address.getAddressLine(2);
                        }
                    }


                    Log.e("address", sAddress + "-" + subLocality + "-" + thoroughfare);
                    // Joined without separators, unlike the log line above.
                    location_address = sAddress + subLocality + thoroughfare;

                }
            } catch (IOException e) {
                // On an I/O failure, the locality goes back to the failure text and the joined
                // address is cleared.
                Log.e("GetAddress", "geocoder failed", e);
                location = "定位失败";
                location_address = "";
            }
        }


        return location;
    }
}
