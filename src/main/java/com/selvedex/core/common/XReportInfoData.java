/*
 * Immutable trio of a type typed as Object, a feature string and a JSON payload kept as an
 * unparsed String.
 */
package com.selvedex.core.common;

public final class XReportInfoData {
    final Object type;
    final String feature;
    final String jsonPayload;

    public XReportInfoData(Object type, String feature, String jsonPayload) {
        this.type = type;
        this.feature = feature;
        this.jsonPayload = jsonPayload;
    }

    public Object getType() {
        return type;
    }

    public String getFeature() {
        return feature;
    }

    public String getJsonPayload() {
        return jsonPayload;
    }
}
