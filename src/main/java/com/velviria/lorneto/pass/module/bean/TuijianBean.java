/*
 * Holds a final title, subtitle and int img set once through the constructor; title and subTitle
 * are both Strings, so swapping them still compiles.
 */
package com.velviria.lorneto.pass.module.bean;

/** One recommended office position: title, subtitle and picture. */
public class TuijianBean {
    private final String title;
    private final String subTitle;
    private final int img;

    public TuijianBean(String title, String subTitle, int img) {
        this.title = title;
        this.subTitle = subTitle;
        this.img = img;
    }

    public String getTitle() { return title; }
    public String getSubTitle() { return subTitle; }
    public int getImg() { return img; }
}
