// Stand-in for Urban Airship's com.urbanairship.actions.ActionValue (com.urbanairship.android:urbanairship-core, not served).
package com.urbanairship.actions;

public class ActionValue {
    private final String value;

    public ActionValue() {
        this(null);
    }

    public ActionValue(String value) {
        this.value = value;
    }

    public String getString() {
        return value;
    }
}
