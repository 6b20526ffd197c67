/*
 * A mutable record that OrderRecordBuilder builds and Gson serialises. Gson writes field names, so
 * the fields keep the server's key names (order_sn, extend_info), while the getters and setters
 * use camel case.
 */
package com.velviria.lorneto.lib_base.bean;

/** One compass-order record as the record server takes and returns it. */
public class LorneToRecordModel {
    private String note;
    private String order_sn;
    private String service;
    /**
     * A nested JSON object, left null when a record has no degree or position, as
     * buildAnalyticsList leaves it.
     */
    private ExtendInfoModel extend_info;

    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getOrderSn() { return order_sn; }
    public void setOrderSn(String orderSn) { this.order_sn = orderSn; }
    public String getService() { return service; }
    public void setService(String service) { this.service = service; }
    public ExtendInfoModel getExtendInfo() { return extend_info; }
    public void setExtendInfo(ExtendInfoModel extendInfo) { this.extend_info = extendInfo; }

    /** The degree and position text the record was bought for. */
    public static class ExtendInfoModel {
        /**
         * deg and fw are both strings, so numbers travel as text, as buildPositionList does with
         * String.valueOf.
         */
        private String deg;
        private String fw;

        public String getDeg() { return deg; }
        public void setDeg(String deg) { this.deg = deg; }
        public String getFw() { return fw; }
        public void setFw(String fw) { this.fw = fw; }
    }
}
