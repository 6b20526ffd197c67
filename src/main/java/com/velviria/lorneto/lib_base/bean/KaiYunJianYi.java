/*
 * A read-only suggestion whose fields are filled reflectively; getImgUrl reads the img_url field.
 */
package com.velviria.lorneto.lib_base.bean;

import java.util.List;

/** One luck-improving suggestion: picture, title, description paragraphs (HTML) and the page it links to. */
public class KaiYunJianYi {
    private String img_url;
    private String title;
    /**
     * Typed as Object, so each entry keeps whatever type it was filled with.
     */
    private List<Object> dec;
    private String url;

    public String getImgUrl() { return img_url; }
    public String getTitle() { return title; }
    public List<Object> getDec() { return dec; }
    public String getUrl() { return url; }
}
