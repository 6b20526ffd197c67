/*
 * Two public strings, null until set or parsed.
 */
package com.velviria.lorneto.pass.module.bean;

/** One year's feng-shui reading: the direction and its analysis. */
public class LiunianData {
    public String fangwei;
    public String fenxi;
}
