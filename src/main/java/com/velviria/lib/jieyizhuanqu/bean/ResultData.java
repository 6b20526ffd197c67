/*
 * Wraps the ordered blocks of one reading, and like ResultItem it is Serializable, so a whole
 * reading can go into an Intent or Bundle.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import java.io.Serializable;

/** A zone reading: its blocks in order. */
public class ResultData implements Serializable {
    /**
     * Kept exactly as passed, because the array is never copied.
     */
    private ResultItem[] items;

    public ResultData(ResultItem[] items) {
        this.items = items;
    }

    public ResultItem[] getItems() {
        return items;
    }
}
