package com.privirel.zhengfeishop.utils;

import com.privirel.zhengfeishop.im.utils.ScreenUtil;

/**
 * A size unit: PixValue.dip.valueOf(280F) is 280dp in pixels.
 */
public enum PixValue {
    dip;

    public int valueOf(float value) {
        return ScreenUtil.dip2px(value);
    }
}
