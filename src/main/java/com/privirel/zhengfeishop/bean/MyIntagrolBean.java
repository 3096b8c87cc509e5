/*
 * Holds a points response: a status code and message, the member's current point totals in
 * CurrentBean, and a list of point records in PointListBean. Every method only stores or returns a
 * field, with no checks or arithmetic, so int fields read 0 and object fields read null until
 * something sets them.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

public class MyIntagrolBean {


    private String msg;
    private CurrentBean current;
    /**
     * Kept as an int, so an absent value reads 0 and cannot be told apart from a real 0.
     */
    private int code;
    /**
     * Null until set; getPointList returns this same list object, so changes a caller makes to it
     * show up in this bean.
     */
    private List<PointListBean> pointList;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public CurrentBean getCurrent() {
        return current;
    }

    public void setCurrent(CurrentBean current) {
        this.current = current;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<PointListBean> getPointList() {
        return pointList;
    }

    public void setPointList(List<PointListBean> pointList) {
        this.pointList = pointList;
    }

    /**
     * Current point totals for the member, with the grade figure and the consumable figure kept in
     * separate fields and no link between them.
     */
    public static class CurrentBean {
        /**
         * params : {}
         * id : null
         * gradePoint : 152
         * consumPoint : 148
         * consumPointType : null
         * isType : 0
         */

        private Object id;
        private int gradePoint;
        private int consumPoint;
        /**
         * Typed Object because the sample gives it as null, so it can hold null or any value;
         * callers must check the runtime type before casting.
         */
        private Object consumPointType;
        /**
         * Plain int with no checks on its range; the samples show 0 here and 1 in a PointListBean
         * record.
         */
        private int isType;


        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }


        public int getGradePoint() {
            return gradePoint;
        }

        public void setGradePoint(int gradePoint) {
            this.gradePoint = gradePoint;
        }

        public int getConsumPoint() {
            return consumPoint;
        }

        public void setConsumPoint(int consumPoint) {
            this.consumPoint = consumPoint;
        }

        public Object getConsumPointType() {
            return consumPointType;
        }

        public void setConsumPointType(Object consumPointType) {
            this.consumPointType = consumPointType;
        }

        public int getIsType() {
            return isType;
        }

        public void setIsType(int isType) {
            this.isType = isType;
        }

        public static class ParamsBean {
        }
    }

    /**
     * One point record, reusing the gradePoint, consumPoint, consumPointType and isType names from
     * CurrentBean.
     */
    public static class PointListBean {


        /**
         * id : 11
         * memberId : 5
         * gradePoint : 154
         * time : 1561436155
         * reason : 购物返积分
         * gradePointType :
         * operator :
         * consumPoint : 60
         * consumPointType : 147
         * isType : 1
         */

        private int id;
        private int memberId;
        private int gradePoint;
        /**
         * A 32-bit int: the sample 1561436155 fits, but nothing above 2147483647 can be stored
         * here.
         */
        private int time;
        /**
         * Free text, which can hold non-ASCII text such as the sample's.
         */
        private String reason;
        private int gradePointType;
        private String operator;
        private int consumPoint;
        /**
         * An int here, unlike the Object field of the same name in CurrentBean, so it reads 0
         * instead of null when unset.
         */
        private int consumPointType;
        private int isType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public int getGradePoint() {
            return gradePoint;
        }

        public void setGradePoint(int gradePoint) {
            this.gradePoint = gradePoint;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getGradePointType() {
            return gradePointType;
        }

        public void setGradePointType(int gradePointType) {
            this.gradePointType = gradePointType;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public int getConsumPoint() {
            return consumPoint;
        }

        public void setConsumPoint(int consumPoint) {
            this.consumPoint = consumPoint;
        }

        public int getConsumPointType() {
            return consumPointType;
        }

        public void setConsumPointType(int consumPointType) {
            this.consumPointType = consumPointType;
        }

        public int getIsType() {
            return isType;
        }

        public void setIsType(int isType) {
            this.isType = isType;
        }

        public static class ParamsBeanX {
        }
    }
}
