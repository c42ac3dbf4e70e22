package analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event: a category, a name and its properties.
 */
public class TrackingEvent {
    private final String category;
    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public TrackingEvent(String category, String name) {
        this.category = category;
        this.name = name;
    }

    public TrackingEvent addProperty(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return category + "/" + name + properties;
    }
}
