/*
 * Three private strings with getters only, so only reflective parsing fills them; a key the answer
 * lacks leaves its field null.
 */
package com.velviria.lorneto.pass.module.bean;

/** A promoted product (the extend_info of a ba-zhai ad): name, description and the page it opens. */
public class AdInfoBean {
    private String name;
    private String desc;
    private String url;

    public String getName() { return name; }
    public String getDesc() { return desc; }
    public String getUrl() { return url; }
}
