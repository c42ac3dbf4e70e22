/*
 * Sends ordinary network requests along the same path as the multipart provider: log the request,
 * then give NetworkExecutor a task that runs the shared XOkHttpClient. Results are delivered only
 * through the INetworkCallback.
 */
package com.ixlevan.pal.impl.network;

import android.util.Log;

import com.ixlevan.pal.core.INetworkCallback;
import com.ixlevan.pal.core.INetworkProvider;
import com.ixlevan.pal.core.XNetworkRequest;
import com.ixlevan.pal.impl.http.XOkHttpClient;

public class NetworkProviderImpl extends INetworkProvider {

    private static final String TAG = "NetworkProviderImpl";

    @Override
    public void request(XNetworkRequest request, INetworkCallback networkCallback) {
        Log.d(TAG, "requestID=" + request.getRequestId() + ", host=" + request.getHost() + ", path=" + request.getPath());
        // Nothing here waits for the HTTP call; any failure or response arrives through
        // networkCallback from the executor's task.
        NetworkExecutor.getInstance().execute(() -> XOkHttpClient.getInstance().execute(request, networkCallback));
    }

    @Override
    public void reset() {

    }
}
