/*
 * Builds a "$Click" analytics event. The nested Builder gathers string parameters such as
 * "$module" and "$title" in insertion order. build() passes that same map to the private
 * constructor, which copies each entry into the event's properties and then clears it, so a
 * Builder reused after build() starts empty.
 */
package app.analytics.event;

import java.util.LinkedHashMap;
import java.util.Map;

import config.TrackManager;
import config.TrackSettings;
import log.TrackLogger;
import track.BaseEvent;

/**
 * 点击事件
 */
public class ClickEvent extends BaseEvent {

    /**
     * A key written twice keeps its first position but its last value.
     */
    private ClickEvent(LinkedHashMap<String, String> params) {
        super();
        setEventName("$Click");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            putProperty(entry.getKey(), entry.getValue());
        }
        params.clear();
    }

    public static class Builder {

        private LinkedHashMap<String, String> params;

        public Builder() {
            params = new LinkedHashMap<>();
        }

        /**
         * 构建事件
         *
         * @return 事件对象
         */
        public ClickEvent build() {
            if (TrackManager.getInstance().getContext() != null) {
                if (TrackSettings.getInstance().debug) {
                    // Logs only when a tracking context exists and debug is on; if setModule was
                    // never called, the message ends in "null".
                    TrackLogger.getInstance().log("点击事件：" + params.get("$module"));
                }
            }
            return new ClickEvent(params);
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


        /**
         * 设置主模块名称，例如：【年度风水】模块点击了【查看我的提示】
         *
         * @param value 主模块名称
         * @return Builder
         */
        public Builder setModule(String value) {
            params.put("$module", value);
            return this;
        }

        /**
         * 设置标题
         *
         * @param value 标题
         * @return Builder
         */
        public Builder setTitle(String value) {
            params.put("$title", value);
            return this;
        }
    }

}
