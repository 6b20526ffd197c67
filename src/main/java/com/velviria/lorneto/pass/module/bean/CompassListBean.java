/*
 * getData returns the held list itself, null when the answer had no data.
 */
package com.velviria.lorneto.pass.module.bean;

import java.util.List;

/** The server's compass list. */
public class CompassListBean {
    private List<CompassBean> data;

    public List<CompassBean> getData() {
        return data;
    }
}
