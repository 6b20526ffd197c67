/*
 * Holds eleven text fields of one analysis card, all null until set, with a getter and setter per
 * field. Unlike GongWeiData's read-only DescContentBean, it is filled in code; its jixiong differs
 * in case from that bean's jiXiong, so a copy must map each field by hand.
 */
package com.velviria.lorneto.pass.module.bean;

/** The analysis text of one office position, shown by GongweiDescAdapter. */
public class GongweiDesc {
    private String title;
    private String titleContent;
    private String subTitle;
    private String subContent;
    private String yi;
    private String ji;
    private String jixiong;
    /**
     * fangwei is a plain String, and nothing limits it to known directions.
     */
    private String fangwei;
    private String imgTitle;
    private String imgSubtitle;
    private String imgUrl;

    /**
     * Setters store the reference given, null included; nothing is trimmed or checked.
     */
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTitleContent() { return titleContent; }
    public void setTitleContent(String titleContent) { this.titleContent = titleContent; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getSubContent() { return subContent; }
    public void setSubContent(String subContent) { this.subContent = subContent; }
    public String getYi() { return yi; }
    public void setYi(String yi) { this.yi = yi; }
    public String getJi() { return ji; }
    public void setJi(String ji) { this.ji = ji; }
    public String getJixiong() { return jixiong; }
    public void setJixiong(String jixiong) { this.jixiong = jixiong; }
    public String getFangwei() { return fangwei; }
    public void setFangwei(String fangwei) { this.fangwei = fangwei; }
    public String getImgTitle() { return imgTitle; }
    public void setImgTitle(String imgTitle) { this.imgTitle = imgTitle; }
    public String getImgSubtitle() { return imgSubtitle; }
    public void setImgSubtitle(String imgSubtitle) { this.imgSubtitle = imgSubtitle; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
}
