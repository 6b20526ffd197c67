/*
 * Holds the Gson-mapped response for one page of legacy orders. It wraps a status, a message and a
 * page object whose current and total page numbers drive the paging loop in OrderMigrationService.
 * Each page carries a list of OldOrderModel entries, one per old order, which BaziOrderUploader
 * converts for upload. All three classes are Serializable with fixed serialVersionUID values, and
 * they only hold data, with no validation or logic.
 */
package com.velviria.lorneto.lib_base.bazi;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class OrderModel implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after fields are added or removed.
     */
    private static final long serialVersionUID = 6296157478179314555L;
    /**
     * Filled from the JSON key "content"; a response without that key leaves it null, which the
     * migration service treats as no data and stops.
     */
    @SerializedName("content")
    private OrderList lists;
    /**
     * Stored as sent by the server; the migration code does not read it or msg, and relies on
     * lists alone.
     */
    private int status;
    private String msg;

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
     * One page of results: its page numbers, a timestamp and the old orders on that page.
     */
    public static class OrderList implements Serializable {
        private static final long serialVersionUID = -5898832792285018719L;
        /**
         * Kept as an int, so a value beyond the int range would not fit here.
         */
        private int timestamp;
        /**
         * Together with currentPage, this sets how many further pages are requested; with a
         * totalPage no greater than currentPage, only the first page is used.
         */
        @SerializedName("total_page")
        private int totalPage;
        @SerializedName("current_page")
        private int currentPage;
        /**
         * Mapped from the JSON key "lists" by field name; the migration service skips a page when
         * this list is null or empty.
         */
        private List<OldOrderModel> lists;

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
         * One legacy order record, filled field by field by Gson. Every value is kept as a String
         * except paytime and ordertime, which are longs.
         */
        public static class OldOrderModel implements Serializable {

            private static final long serialVersionUID = -4063239354832395703L;
            private String id;
            private String ordersn;
            private String username;
            private String productid;
            private String productname;
            private String pic;
            private String price;
            private String goldcoins;
            private String alipayno;
            private String status;
            private String iscash;
            private String channel;
            private String terminaltype;
            private String devicesn;
            private String devictoken;
            private String system;
            private String del;
            private String prizeid;
            private String countrycode;
            private String productcontent;
            private String failtime;
            private String importtype;
            /**
             * Unlike most fields, this and ordertime are numeric, so they need JSON numbers rather
             * than strings.
             */
            private long paytime;
            private long ordertime;
            /**
             * Mapped from "is_new"; the Java name differs from the JSON key, so the annotation is
             * required.
             */
            @SerializedName("is_new")
            private String isNew;
            private String servicetype;
            private String servicecontent;
            /**
             * Mapped from "pay_id"; without the annotation Gson would look for "payId" and leave
             * this null.
             */
            @SerializedName("pay_id")
            private String payId;
            private String serverid;

            /**
             * Getters return the stored values unchanged; no defaults are applied, so absent JSON
             * fields come back as null strings or zero times.
             */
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

            /**
             * This status is a String, unlike the int status on OrderModel.
             */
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

            /**
             * Setters store values as given, with no checks, so converted data depends only on
             * what was assigned or parsed.
             */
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
                // The last of the setters; as with the others, a null argument is stored as is.
                this.username = username;
            }
        }
    }
}
