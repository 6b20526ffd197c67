// Stand-in for the maker's app SDK config (host service): holds the values the app passes.
package appsdk;

import web.WebActionHandler;

public class SdkConfig {
    private WebActionHandler dispatcher;
    private boolean debug;
    private String appId;
    private String channel;
    private String appKey;

    public SdkConfig setDispatcher(WebActionHandler dispatcher) {
        this.dispatcher = dispatcher;
        return this;
    }

    public SdkConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SdkConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public SdkConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public SdkConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public WebActionHandler getDispatcher() {
        return dispatcher;
    }
}
