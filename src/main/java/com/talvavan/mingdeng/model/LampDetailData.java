/*
 * Serializable holder of a lamp's detail texts and image; all fields are public and may be null.
 */
package com.talvavan.mingdeng.model;

import java.io.Serializable;

/** A lamp's detail: its profile, description, effect, who it suits, and its picture. */
public class LampDetailData implements Serializable {
    public String profile;
    public String desc;
    public String effect;
    public String target;
    public String image;
}
