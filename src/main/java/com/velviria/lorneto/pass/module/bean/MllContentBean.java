/*
 * Holds two public lists of the same DataBean; isShowTitle is private, starts false and changes
 * only through setIsShowTitle.
 */
package com.velviria.lorneto.pass.module.bean;

import java.util.List;

/** A year's fortune content in simplified (chData) and traditional (twData) Chinese. */
public class MllContentBean {
    public List<DataBean> chData;
    public List<DataBean> twData;

    public static class DataBean {
        public String title;
        public String subtitle;
        public String content;
        private boolean isShowTitle;

        public void setIsShowTitle(boolean isShowTitle) {
            this.isShowTitle = isShowTitle;
        }

        public boolean isShowTitle() {
            return isShowTitle;
        }
    }
}
