/*
 * Single callback reporting whether a custom greeting upload and save succeeded.
 */
package com.selvedex.core;

public abstract class IVoicemailGreetingRecordingDelegate {
    public abstract void onUploadAndSaveSuccess(boolean success);

}
