/*
 * Builds an analytics event whose name the caller chooses. The Builder stores the name and gathers
 * string parameters in insertion order. build() hands both to the private constructor, which
 * copies each parameter into the event's properties and then clears the Builder's map, so
 * parameters are not carried into a second build().
 */
package app.analytics.event;

import java.util.LinkedHashMap;
import java.util.Map;

import config.TrackManager;
import config.TrackSettings;
import log.TrackLogger;
import track.BaseEvent;

/**
 * 自定义事件
 */
public class CustomEvent extends BaseEvent {

    private CustomEvent(LinkedHashMap<String, String> params, String eventName) {
        super();
        setEventName(eventName);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            putProperty(entry.getKey(), entry.getValue());
        }
        params.clear();
    }

    public static class Builder {

        private String eventName;
        private LinkedHashMap<String, String> params;

        public Builder(String eventName) {
            this.eventName = eventName;
            params = new LinkedHashMap<>();
        }

        /**
         * 构建事件
         *
         * @return 事件对象
         */
        public CustomEvent build() {
            // The debug log needs both a tracking context and the debug setting; otherwise build()
            // only creates the event.
            if (TrackManager.getInstance().getContext() != null) {
                if (TrackSettings.getInstance().debug) {
                    TrackLogger.getInstance().log("自定义事件：" + eventName);
                }
            }
            return new CustomEvent(params, eventName);
        }


        /**
         * 添加扩展参数
         *
         * @param key   参数名称
         * @param value 参数内容
         * @return Builder
         */
        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }
    }

}
