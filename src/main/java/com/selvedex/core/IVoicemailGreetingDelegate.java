/*
 * Callbacks about greetings: the outcome of a load, the outcome of a file download for a greeting
 * type, and data changes.
 */
package com.selvedex.core;

public abstract class IVoicemailGreetingDelegate {
    public abstract void onLoadSuccess(boolean success);

    public abstract void onFileDownloadSuccess(boolean success, EVoicemailGreetingType type);

    public abstract void onDataUpdate();

}
