/*
 * Holds no fields itself. The nested item exposes its four values through getters only, with no
 * setters or constructor, so nothing in this code assigns them.
 */
package com.velviria.huangli.impl;

/** A carousel of ad items. */
public class CarouselItemListBean {

    /** One ad item: its image, the seconds it runs from and until, and whether it is on (status 1). */
    public static class CarouselItemBean {
        private String img;
        private long start_at;
        private long end_at;
        private int status;

        public String getImg() {
            return img;
        }

        public long getStartAt() {
            return start_at;
        }

        public long getEndAt() {
            return end_at;
        }

        public int getStatus() {
            return status;
        }
    }
}
