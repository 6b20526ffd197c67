/*
 * Serializable holder of one JSON text; with no setter, params is set only by deserialization or
 * reflection.
 */
package com.talvavan.pay.model;

import java.io.Serializable;

/** The link of a pay point to its order: the parameters it was bought with, as a JSON text (for example the year). */
public class PivotModel implements Serializable {
    private String params;

    public String getParams() { return params; }
}
