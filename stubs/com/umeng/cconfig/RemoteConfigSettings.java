// Stand-in for Umeng remote config's settings (remote-config host service).
package com.umeng.cconfig;

public class RemoteConfigSettings {
    public static class Builder {
        /**
         * The flag is ignored in this stub.
         */
        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
