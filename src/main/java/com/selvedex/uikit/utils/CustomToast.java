package com.selvedex.uikit.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The toast that ToastUtils fills with its own view.
 */
class CustomToast extends Toast {
    CustomToast(Context context) {
        super(context.getApplicationContext());
    }
}
