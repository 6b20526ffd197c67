/*
 * Parses a four-level list: the answer's data, one list per type, groups within a type, and the
 * direction entries of a group. Each entry is a DataBean naming its type and direction, with its
 * description texts in DescContentBean.
 */
package com.velviria.lorneto.pass.module.bean;

import java.util.List;

/**
 * The office-position data (GongWeiDataHelper): data.get(0) holds one list per type (shengzhi,
 * facai, taohua, jiankang, guiren); each type holds its groups of nine direction entries.
 */
public class GongWeiData {
    /**
     * The index path is data.get(0).get(type).get(group).get(direction); with the type order
     * above, the third entry of facai's first group is data.get(0).get(1).get(0).get(2).
     */
    private List<List<List<List<DataBean>>>> data;

    public List<List<List<List<DataBean>>>> getData() { return data; }

    public static class DataBean {
        private String type;
        private String directionInfo;
        private DescContentBean descContent;

        public String getType() { return type; }
        public String getDirectionInfo() { return directionInfo; }
        public DescContentBean getDescContent() { return descContent; }

        /**
         * All fields are strings with getters only; absent keys stay null.
         */
        public static class DescContentBean {
            private String name;
            private String desc;
            private String yi;
            private String ji;
            private String jiXiong;
            private String directionHtml;
            private String productName;
            private String productDesc;
            private String imgUrl;

            public String getName() { return name; }
            public String getDesc() { return desc; }
            public String getYi() { return yi; }
            public String getJi() { return ji; }
            public String getJiXiong() { return jiXiong; }
            public String getDirectionHtml() { return directionHtml; }
            public String getProductName() { return productName; }
            public String getProductDesc() { return productDesc; }
            public String getImgUrl() { return imgUrl; }
        }
    }
}
