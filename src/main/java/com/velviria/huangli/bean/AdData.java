/*
 * Holds one content string set at construction, with no setter; nothing parses it here.
 */
package com.velviria.huangli.bean;

/** An ad slot's configured content (a JSON text). */
public class AdData {
    private String content;

    public AdData(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
