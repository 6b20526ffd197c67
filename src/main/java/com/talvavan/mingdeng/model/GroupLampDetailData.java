/*
 * Serializable holder of a lamp group's detail texts and image, so it can travel as an Intent or
 * Bundle extra.
 */
package com.talvavan.mingdeng.model;

import java.io.Serializable;

/** A lamp group's detail: its profile, description, effect, who it suits, and its picture. */
public class GroupLampDetailData implements Serializable {
    public String profile;
    public String desc;
    public String effect;
    public String target;
    public String image;
}
