/*
 * A read-only order page filled reflectively. Its field names follow the server's keys, so
 * order_id and pay_time keep their underscores.
 */
package com.velviria.lorneto.lib_base.bean;

import java.util.List;

/** A page of the user's feng-shui orders, as the order server answers it. */
public class FslpOrderBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String order_id;
        private String subject;
        /**
         * Kept as the server's text, and nothing here parses it into a date.
         */
        private String pay_time;

        public String getOrder_id() {
            return order_id;
        }

        public String getSubject() {
            return subject;
        }

        public String getPay_time() {
            return pay_time;
        }
    }
}
