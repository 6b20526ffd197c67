/*
 * Groups the ads of the ba-zhai screen. DataBean has only private fields and getters, so its
 * fields can only be filled by reflection.
 */
package com.velviria.lorneto.lib_base.bean;

/** Ads shown among the ba-zhai rooms. */
public class BaZaiAdBean {

    /** One ad: its operating-list group and its product (JSON of AdInfoBean). */
    public static class DataBean {
        private String group;
        private String extend_info;

        public String getGroup() { return group; }
        public String getExtend_info() { return extend_info; }
    }
}
