/*
 * Reach a picture as getList().get(i).getMaterial().get(j).getImg_url(); each list or url is null
 * when the answer omits it, and the getters return the lists themselves.
 */
package com.velviria.lorneto.pass.module.bean;

import java.util.List;

/** An operating list (FengShuiApi.fetchOperatingList): entries, each with its pictures. */
public class ImageListBean {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private List<MaterialBean> material;

        public List<MaterialBean> getMaterial() { return material; }
    }

    public static class MaterialBean {
        private String img_url;

        public String getImg_url() { return img_url; }
    }
}
