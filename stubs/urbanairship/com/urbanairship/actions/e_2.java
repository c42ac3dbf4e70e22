// Stand-in for Urban Airship's action result (obfuscated e) (com.urbanairship.android:urbanairship-core, not served).
package com.urbanairship.actions;

public class e_2 {
    private final ActionValue value;

    private e_2(ActionValue value) {
        this.value = value;
    }

    /** A result that carries the given string. */
    public static e_2 c(String value) {
        return new e_2(new ActionValue(value));
    }

    public ActionValue getValue() {
        return value;
    }
}
