/*
 * Holds a paged order-list response for Gson to map. The top level carries a status, a message
 * and, under the JSON key "content", an OrderList. That OrderList holds the page numbers, a
 * timestamp and a list of OldOrderModel records. All three classes are Serializable with fixed
 * serialVersionUID values. Gson fills the fields directly by reflection, so the getters and
 * setters are only for callers; OrderMigrationService reads getLists, the page numbers and each
 * record.
 */
package com.velviria.lorneto.pass.bazi;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 封装订单列表的实体类
 */
public class OrderModel implements Serializable {
    /**
     * A fixed value keeps serialized instances readable across builds as long as the fields stay
     * compatible; changing it breaks reading of previously serialized objects.
     */
    private static final long serialVersionUID = 6296157478179314555L;
    /**
     * The field name differs from its JSON key, so this annotation is what binds it; removing it
     * would leave lists null and make OrderMigrationService stop before uploading.
     */
    @SerializedName("content")
    private OrderList lists;
    /**
     * msg and status have no annotation, so they bind to JSON keys with exactly these names;
     * renaming either field changes the key Gson looks for.
     */
    private String msg;
    private int status;

    public OrderList getLists() {
        return lists;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setLists(OrderList lists) {
        this.lists = lists;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * OrderMigrationService compares currentPage with totalPage to decide how many further pages
     * to request. With current 1 and total 1 no further request is made; with current 1 and total
     * 4, pages 2 to 4 are requested.
     */
    public static class OrderList implements Serializable {
        private static final long serialVersionUID = -5898832792285018719L;
        /**
         * Explicit key names are needed here because the JSON uses underscores and the fields use
         * camel case.
         */
        @SerializedName("current_page")
        private int currentPage;
        /**
         * This field is bound by its own name, "lists", inside the "content" object. When it is
         * null or empty, uploadOrders sends no request for that page.
         */
        private List<OldOrderModel> lists;
        /**
         * Declared as int, so the JSON value must fit in 32 bits for Gson to parse it.
         */
        private int timestamp;
        @SerializedName("total_page")
        private int totalPage;

        public int getCurrentPage() {
            return currentPage;
        }

        public List<OldOrderModel> getLists() {
            return lists;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setLists(List<OldOrderModel> lists) {
            this.lists = lists;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        /**
         * One order record, converted by BaziOrderConverter.toPayParams in uploadOrders; records
         * that convert to null are left out of the upload.
         */
        public static class OldOrderModel implements Serializable {
            private static final long serialVersionUID = -4063239354832395703L;
            private String id;
            private String ordersn;
            private String productid;
            private String productname;
            /**
             * ordertime and paytime are the only numeric fields in this record. A JSON value that
             * Gson cannot read as a long makes parsing of the whole response fail, while every
             * other field accepts any string.
             */
            private long ordertime;
            private long paytime;
            private String price;
            private String status;
            private String pic;
            private String prizeid;
            private String terminaltype;
            private String system;
            private String serverid;
            private String countrycode;
            private String username;
            private String alipayno;
            private String failtime;
            private String servicetype;
            private String servicecontent;
            private String productcontent;
            private String devictoken;
            private String goldcoins;
            private String del;
            private String channel;
            private String iscash;
            /**
             * Binds the JSON key "is_new"; like all other fields here except the two times, it is
             * kept as a string rather than converted to a boolean or number.
             */
            @SerializedName("is_new")
            private String isNew;
            private String devicesn;
            private String importtype;
            /**
             * Binds the JSON key "pay_id" to the camel-case field.
             */
            @SerializedName("pay_id")
            private String payId;

            public String getAlipayno() {
                return alipayno;
            }

            public String getChannel() {
                return channel;
            }

            public String getCountrycode() {
                return countrycode;
            }

            public String getDel() {
                return del;
            }

            public String getDevicesn() {
                return devicesn;
            }

            public String getDevictoken() {
                return devictoken;
            }

            public String getFailtime() {
                return failtime;
            }

            public String getGoldcoins() {
                return goldcoins;
            }

            public String getId() {
                return id;
            }

            public String getImporttype() {
                return importtype;
            }

            public String getIsNew() {
                return isNew;
            }

            public String getIscash() {
                return iscash;
            }

            public String getOrdersn() {
                return ordersn;
            }

            public long getOrdertime() {
                return ordertime;
            }

            public String getPayId() {
                return payId;
            }

            public long getPaytime() {
                return paytime;
            }

            public String getPic() {
                return pic;
            }

            public String getPrice() {
                return price;
            }

            public String getPrizeid() {
                return prizeid;
            }

            public String getProductcontent() {
                return productcontent;
            }

            public String getProductid() {
                return productid;
            }

            public String getProductname() {
                return productname;
            }

            public String getServerid() {
                return serverid;
            }

            public String getServicecontent() {
                return servicecontent;
            }

            public String getServicetype() {
                return servicetype;
            }

            public String getStatus() {
                return status;
            }

            public String getSystem() {
                return system;
            }

            public String getTerminaltype() {
                return terminaltype;
            }

            public String getUsername() {
                return username;
            }

            public void setAlipayno(String alipayno) {
                this.alipayno = alipayno;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setCountrycode(String countrycode) {
                this.countrycode = countrycode;
            }

            public void setDel(String del) {
                this.del = del;
            }

            public void setDevicesn(String devicesn) {
                this.devicesn = devicesn;
            }

            public void setDevictoken(String devictoken) {
                this.devictoken = devictoken;
            }

            public void setFailtime(String failtime) {
                this.failtime = failtime;
            }

            public void setGoldcoins(String goldcoins) {
                this.goldcoins = goldcoins;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImporttype(String importtype) {
                this.importtype = importtype;
            }

            public void setIsNew(String isNew) {
                this.isNew = isNew;
            }

            public void setIscash(String iscash) {
                this.iscash = iscash;
            }

            public void setOrdersn(String ordersn) {
                this.ordersn = ordersn;
            }

            public void setOrdertime(long ordertime) {
                this.ordertime = ordertime;
            }

            public void setPayId(String payId) {
                this.payId = payId;
            }

            public void setPaytime(long paytime) {
                this.paytime = paytime;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPrizeid(String prizeid) {
                this.prizeid = prizeid;
            }

            public void setProductcontent(String productcontent) {
                this.productcontent = productcontent;
            }

            public void setProductid(String productid) {
                this.productid = productid;
            }

            public void setProductname(String productname) {
                this.productname = productname;
            }

            public void setServerid(String serverid) {
                this.serverid = serverid;
            }

            public void setServicecontent(String servicecontent) {
                this.servicecontent = servicecontent;
            }

            public void setServicetype(String servicetype) {
                this.servicetype = servicetype;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setSystem(String system) {
                this.system = system;
            }

            public void setTerminaltype(String terminaltype) {
                this.terminaltype = terminaltype;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }
    }
}
