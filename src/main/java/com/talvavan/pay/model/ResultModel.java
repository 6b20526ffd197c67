/*
 * Generic wrapper around one list; getList returns null when no list was set.
 */
package com.talvavan.pay.model;

import java.util.List;

/** A server answer holding a list. */
public class ResultModel<T> {
    private List<T> list;

    public List<T> getList() { return list; }
    public void setList(List<T> list) { this.list = list; }
}
