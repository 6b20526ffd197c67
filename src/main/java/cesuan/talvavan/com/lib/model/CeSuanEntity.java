/*
 * The outer class has no fields of its own. The nested MaterialBean holds the two strings that say
 * what a tap opens, each with a getter and a setter.
 */
package cesuan.talvavan.com.lib.model;

/** A readings page entry from the server; its materials say what a tap opens. */
public class CeSuanEntity {

    /** What a tap opens: content_type "internal-url" (content is a url), "model" (content is
     * {"modulename","data"}) or "app" (content is an activity class name). */
    public static class MaterialBean {
        /**
         * The fields keep snake_case names, so the accessors are getContent_type and
         * setContent_type rather than camel case.
         */
        private String content_type;
        private String content;

        public String getContent_type() {
            return content_type;
        }

        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
