/*
 * Callback that reports readiness with a load status, an error message and a list of strings.
 */
package com.selvedex.core;

import java.util.ArrayList;

public abstract class IMessageControllerReadyCallback {
    public abstract void onReady(ELoadModelStatus status, String errorMessage, ArrayList<String> list);
}
