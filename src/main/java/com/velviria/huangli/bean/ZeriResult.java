/*
 * Serializable pair of a ResultProfile and one ResultData page, kept in public fields.
 */
package com.velviria.huangli.bean;

import java.io.Serializable;

/** The answer to a date query: who it is for and the dates found. */
public class ZeriResult implements Serializable {
    public ResultProfile profile;
    public ResultData dates;
}
