// Stand-in for Urban Airship's com.urbanairship.json.JsonValue (com.urbanairship.android:urbanairship-core, not served): a JSON value.
package com.urbanairship.json;

public class JsonValue {
    private final Object value;

    public JsonValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
