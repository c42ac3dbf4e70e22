// Stand-in for LaunchDarkly's LDUser (com.launchdarkly:launchdarkly-android-client-sdk, not served): the user the flags are asked for.
package com.launchdarkly.sdk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class LDUser {
    final String key;
    final boolean anonymous;
    final Map<String, Object> attributes;
    final Set<String> privateAttributes;

    private LDUser(Builder builder) {
        key = builder.key;
        anonymous = builder.anonymous;
        attributes = new HashMap<>(builder.attributes);
        privateAttributes = new HashSet<>(builder.privateAttributes);
    }

    /**
     * getKey is the only getter on this LDUser, while the library's LDUser also reads back the
     * other attributes it was built with, such as its name, email and whether it is anonymous.
     */
    public String getKey() {
        return key;
    }

    public static final class Builder {
        private final String key;
        private boolean anonymous;
        private final Map<String, Object> attributes = new HashMap<>();
        private final Set<String> privateAttributes = new HashSet<>();

        public Builder(String key) {
            this.key = key;
        }

        private Builder put(String name, Object value, boolean hidden) {
            attributes.put(name, value);
            if (hidden) privateAttributes.add(name);
            return this;
        }

        public Builder anonymous(boolean anonymous) { this.anonymous = anonymous; return this; }
        public Builder avatar(String s) { return put("avatar", s, false); }
        public Builder country(String s) { return put("country", s, false); }
        public Builder email(String s) { return put("email", s, false); }
        public Builder firstName(String s) { return put("firstName", s, false); }
        public Builder lastName(String s) { return put("lastName", s, false); }
        public Builder name(String s) { return put("name", s, false); }
        public Builder privateAvatar(String s) { return put("avatar", s, true); }
        public Builder privateCountry(String s) { return put("country", s, true); }
        public Builder privateEmail(String s) { return put("email", s, true); }
        public Builder privateFirstName(String s) { return put("firstName", s, true); }
        public Builder privateLastName(String s) { return put("lastName", s, true); }
        public Builder privateName(String s) { return put("name", s, true); }
        public Builder custom(String name, String value) { return put(name, value, false); }
        public Builder custom(String name, LDValue value) { return put(name, value, false); }

        public LDUser build() {
            return new LDUser(this);
        }
    }
}
