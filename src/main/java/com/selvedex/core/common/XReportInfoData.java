package com.selvedex.core.common;

public final class XReportInfoData {
    final Object type;
    final Object feature;
    final Object jsonPayload;

    public XReportInfoData(Object type, Object feature, Object jsonPayload) {
        this.type = type;
        this.feature = feature;
        this.jsonPayload = jsonPayload;
    }

    public Object getType() {
        return type;
    }

    public Object getFeature() {
        return feature;
    }

    public Object getJsonPayload() {
        return jsonPayload;
    }
}
