/*
 * Declares two callbacks, each annotated to be called on the main thread.
 */
package com.belrozo.videobox.util;

import androidx.annotation.MainThread;

public interface CallLogRouter {

    @MainThread
    void beforeConfCleanedUp();

    @MainThread
    void onGPUInfoObtained();

}
