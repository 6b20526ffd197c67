/*
 * Holds four final values passed in constructor order img, name, cnDesc, cnName; the last three
 * are Strings in a row, so swapping any two still compiles and gives the wrong text.
 */
package com.velviria.lorneto.pass.module.bean;

/** One room bubble of the home analysis: picture, key (door, balcony, ...), its description and its display name. */
public class JiajvLockBean {
    private final int img;
    private final String name;
    private final String cnDesc;
    private final String cnName;

    public JiajvLockBean(int img, String name, String cnDesc, String cnName) {
        this.img = img;
        this.name = name;
        this.cnDesc = cnDesc;
        this.cnName = cnName;
    }

    public int getImg() { return img; }
    public String getName() { return name; }
    public String getCnDesc() { return cnDesc; }
    public String getCnName() { return cnName; }
}
