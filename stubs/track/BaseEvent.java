// Stand-in for the maker's tracking SDK event (analytics host service): a named event with its properties; nothing sends it.
package track;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseEvent {
    private String eventName;
    private final Map<String, String> properties = new LinkedHashMap<>();

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void putProperty(String key, String value) {
        properties.put(key, value);
    }
}
