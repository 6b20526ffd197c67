/*
 * A plain data holder: a key and a list of FuXingData rows, each with a star name, title and text,
 * all set and read through getters and setters.
 */
package oms.mmc.fortunetelling.independent.ziwei.bean;

import java.util.List;

/**
 * Fortune-star texts of one palace type: the key and the rows found for its stars.
 */
public class FuXingBean {

    private String key;
    /**
     * Null until setmContents runs. The getter returns the list itself, so changes made through it
     * show in the bean.
     */
    private List<FuXingData> mContents;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<FuXingData> getmContents() {
        return mContents;
    }

    public void setmContents(List<FuXingData> mContents) {
        this.mContents = mContents;
    }

    /** One row: star name, title and text. */
    public static class FuXingData {
        private String fuxing;
        private String title;
        private String content;

        public String getFuxing() {
            return fuxing;
        }

        public void setFuxing(String fuxing) {
            this.fuxing = fuxing;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            // Joins star and title with a colon: fuxing X and title Y print X:Y, and a null field
            // prints as null.
            return fuxing + ":" + title;
        }
    }
}
