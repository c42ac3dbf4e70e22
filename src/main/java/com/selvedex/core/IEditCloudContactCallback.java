/*
 * Callback that receives a request id, an error code and a success flag.
 */
package com.selvedex.core;

public abstract class IEditCloudContactCallback {
    public abstract void onCloudContactEdited(long requestId, int error, boolean success);
}
