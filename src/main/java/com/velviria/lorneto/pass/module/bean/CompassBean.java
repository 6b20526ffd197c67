/*
 * Public fields filled from one list entry; a missing flag stays false and a missing
 * hdCompassColorType stays 0, which falls to the black dish.
 */
package com.velviria.lorneto.pass.module.bean;

/** One compass dish of the server's compass list. */
public class CompassBean {
    public String img;
    public String title;
    public String tag;
    /** Free normal compass: usable without unlocking. */
    public boolean isNormalFreeCompass;
    /** Free HD compass: usable without unlocking. */
    public boolean isHdFreeCompass;
    /** The HD compass has an introduce page. */
    public boolean isHasDetailIntroduce;
    /** HD dish colour: 1 gold, 2 white, else black. */
    public int hdCompassColorType;
}
