/*
 * Holds a response message, a code and a ShopReceiptDTOBean with three int switches, one each for
 * ordinary, tax and electronic receipts. All values pass through plain getters and setters that do
 * no checks.
 */
package com.privirel.zhengfeishop.bean;

public class InvoiceMeasureBean {

    /**
     * shopReceiptDTO : {"ordin_receipt_status":1,"tax_receipt_status":0,"elec_receipt_status":1}
     * msg : 获取成功
     * code : 200
     */

    private ShopReceiptDTOBean shopReceiptDTO;//ordin_receipt_status 普通发票开关，0 关闭 1开启 tax_receipt_status增值发票开关，0 关闭 1开启 elec_receipt_status 电子普通发票开关，0 关闭 1开启
    private String msg;
    private int code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns null until setShopReceiptDTO runs, so callers must check it before reading any
     * switch.
     */
    public ShopReceiptDTOBean getShopReceiptDTO() {
        return shopReceiptDTO;
    }

    public void setShopReceiptDTO(ShopReceiptDTOBean shopReceiptDTO) {
        this.shopReceiptDTO = shopReceiptDTO;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Static nested class, so it can be built without an InvoiceMeasureBean, unlike the inner
     * classes in the other beans here.
     */
    public static class ShopReceiptDTOBean {
        /**
         * ordin_receipt_status : 1
         * tax_receipt_status : 0
         * elec_receipt_status : 1
         */

        private int ordin_receipt_status;
        /**
         * An unset int reads 0, which by the convention above means switched off; the class never
         * rejects values other than 0 or 1.
         */
        private int elec_receipt_status;
        private int tax_receipt_status;

        public int getOrdin_receipt_status() {
            return ordin_receipt_status;
        }

        public void setOrdin_receipt_status(int ordin_receipt_status) {
            this.ordin_receipt_status = ordin_receipt_status;
        }

        public int getElec_receipt_status() {
            return elec_receipt_status;
        }

        public void setElec_receipt_status(int elec_receipt_status) {
            this.elec_receipt_status = elec_receipt_status;
        }

        public int getTax_receipt_status() {
            return tax_receipt_status;
        }

        public void setTax_receipt_status(int tax_receipt_status) {
            this.tax_receipt_status = tax_receipt_status;
        }
    }
}
