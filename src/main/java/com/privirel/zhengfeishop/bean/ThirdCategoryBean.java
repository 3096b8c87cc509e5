/*
 * Response holder with a code, a msg and a list of categories, each having only a name and an
 * image text.
 */
package com.privirel.zhengfeishop.bean;

import java.util.ArrayList;

public class ThirdCategoryBean {
    public int code;
    public String msg;

    public ArrayList<ThirdCategoryData> data;

    public class ThirdCategoryData {
        public String name;
        public String image;
    }
}
