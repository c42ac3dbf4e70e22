// Stand-in for LaunchDarkly's LDValue (com.launchdarkly:launchdarkly-android-client-sdk, not served): a JSON value.
package com.launchdarkly.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * No equals is overridden, so two LDValues holding the same JSON are unequal in this stub, unlike
 * the library's LDValue, which compares by value.
 */
public final class LDValue {
    private final JsonElement json;

    private LDValue(JsonElement json) {
        this.json = json;
    }

    public static LDValue of(double value) {
        return new LDValue(new JsonPrimitive(value));
    }

    public static LDValue parse(String json) {
        return new LDValue(JsonParser.parseString(json));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
