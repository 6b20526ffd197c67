/*
 * Process-wide static holders for three loaded data sets, plus the read-only value types they
 * contain.
 */
package db;

import java.util.List;

/**
 * What the home-analysis screens share while the app runs: the remedies and taboos (jiajvBean),
 * the promo banners and the master entries; empty until loaded.
 */
public class JiajvDataCache {
    /**
     * Static and unsynchronized: null until something assigns it, shared by every reader, and gone
     * when the process ends.
     */
    public static JiajvBean jiajvBean;
    public static List<LinkItem> bannerList;
    public static List<LinkItem> items;

    /** huajie: remedy objects with one field per direction, each with one field per room; jinji: one taboo per room. */
    public static class JiajvBean {
        /**
         * The elements are untyped Objects, so readers must inspect their structure themselves.
         */
        private List<Object> huajie;
        private List<TextItem> jinji;

        public List<Object> getHuajie() { return huajie; }
        public List<TextItem> getJinji() { return jinji; }
    }

    public static class TextItem {
        private String text;

        public String getText() { return text; }
    }

    /** A picture that opens a page: img or icon to show, content the address. */
    public static class LinkItem {
        /**
         * There are no setters, so the fields keep whatever the object was built with.
         */
        private String img;
        private String icon;
        private String content;

        public String getImg() { return img; }
        public String getIcon() { return icon; }
        public String getContent() { return content; }
    }
}
