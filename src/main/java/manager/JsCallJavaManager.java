/*
 * Eager singleton holding one JsCallJavaBridge reference shared by all callers.
 */
package manager;

import oms.mmc.web.JsCallJavaBridge;

/**
 * Holds the JS bridge the app hands to its web pages; with none set, each page makes the plain
 * JsCallJavaBridge, else the held one is reset onto the page.
 */
public class JsCallJavaManager {
    private static final JsCallJavaManager INSTANCE = new JsCallJavaManager();

    /**
     * Null until setJsCallJava is called; the setter accepts null, which makes getJsCallJava
     * return null again.
     */
    private JsCallJavaBridge jsCallJava;

    public static JsCallJavaManager getInstance() {
        return INSTANCE;
    }

    public JsCallJavaBridge getJsCallJava() {
        return jsCallJava;
    }

    public void setJsCallJava(JsCallJavaBridge jsCallJava) {
        this.jsCallJava = jsCallJava;
    }
}
