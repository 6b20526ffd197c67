/*
 * Pairs two immutable parts for one grid cell: BaZhai with the palace's pay id and two names, and
 * FeiXing with three star strings. Every value is final and comes through a constructor; getters
 * only read.
 */
package com.velviria.lorneto.pass.module.bean;

/** One cell of the flying-star grid: its palace name and its facing, mountain and period stars. */
public class FeiXingBean {
    private final BaZhai baZhai;
    private final FeiXing feiXing;

    /**
     * Neither part is checked, so a null part reaches the getters unchanged.
     */
    public FeiXingBean(BaZhai baZhai, FeiXing feiXing) {
        this.baZhai = baZhai;
        this.feiXing = feiXing;
    }

    public BaZhai getBaZhai() { return baZhai; }
    public FeiXing getFeiXing() { return feiXing; }

    public static class BaZhai {
        private final String payId;
        private final String payName;
        private final String paycpName;

        public BaZhai(String payId, String payName, String paycpName) {
            this.payId = payId;
            this.payName = payName;
            this.paycpName = paycpName;
        }

        public String getPayName() { return payName; }
        public String getPaycpName() { return paycpName; }
    }

    /** month: facing star (left), year: mountain star (right), day: the period star of the palace. */
    public static class FeiXing {
        private final String month;
        private final String year;
        private final String day;

        /**
         * Arguments go facing, mountain, then period star, as month, year, day; passing them in
         * another order moves stars between the cell's positions.
         */
        public FeiXing(String month, String year, String day) {
            this.month = month;
            this.year = year;
            this.day = day;
        }

        public String getMonth() { return month; }
        public String getYear() { return year; }
        public String getDay() { return day; }
    }
}
