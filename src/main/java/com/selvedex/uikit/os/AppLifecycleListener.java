/*
 * Declares two no-argument callbacks, onForeground and onBackground, for implementers.
 */
package com.selvedex.uikit.os;

public interface AppLifecycleListener {

    void onForeground();

    void onBackground();
}
