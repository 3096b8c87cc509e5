/*
 * Result holder with an int code, a message and a list of BindThirdData entries, each holding a
 * boolean, an id and a type.
 */
package com.privirel.zhengfeishop.bean;

import java.util.ArrayList;

public class BindThirdResult {

    public int code;
    public String msg;

    public ArrayList<BindThirdData> data;

    public class BindThirdData {

        public boolean zhuangtai;
        public String id;
        public String type;
    }
}
