// Stand-in for Helpshift 7's toast helper com.helpshift.views (HSToast, obfuscated a.b), which the served 4.9.1 lacks:
// makes a plain text toast.
package com.helpshift.views;

import android.content.Context;
import android.widget.Toast;

public final class a_2 {
    private a_2() {
    }

    public static Toast b(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
