/*
 * Holds one public img field, null when the entry has no img.
 */
package com.velviria.lorneto.pass.module.bean;

/** One background picture of the server's background list. */
public class CompassBackgroundImageBean {
    public String img;
}
