// Stand-in for AppDynamics' instrumented listener setter (com.appdynamics:appdynamics-runtime, not served): sets the listener, records nothing.
package com.appdynamics.eumagent.runtime;

import android.view.View;

public final class c {
    private c() {
    }

    public static void a(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void a(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }
}
