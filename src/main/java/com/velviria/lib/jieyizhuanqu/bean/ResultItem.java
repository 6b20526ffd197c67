/*
 * An immutable block of a reading: the constructor sets it once, the getters read it, and being
 * Serializable it travels inside ResultData.
 */
package com.velviria.lib.jieyizhuanqu.bean;

import java.io.Serializable;

/** One block of a zone reading: a score with its title, or (score 0 or -1) a title over paragraphs. */
public class ResultItem implements Serializable {
    private int score;
    private String title;
    /**
     * The paragraphs shown under the title, stored as passed and not copied.
     */
    private String[] contents;

    public ResultItem(int score, String title, String[] contents) {
        this.score = score;
        this.title = title;
        this.contents = contents;
    }

    public int getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public String[] getContents() {
        return contents;
    }
}
