/*
 * Passes a multipart request to the shared XOkHttpClient through a task given to NetworkExecutor,
 * so the HTTP call does not run inside request itself. The outcome reaches the caller only through
 * the supplied callback.
 */
package com.ixlevan.pal.impl.network;

import android.util.Log;

import com.ixlevan.pal.core.IMultiPartRequestProvider;
import com.ixlevan.pal.core.INetworkCallback;
import com.ixlevan.pal.core.XNetworkRequest;
import com.ixlevan.pal.impl.http.XOkHttpClient;

public class MultiPartRequestProviderImpl extends IMultiPartRequestProvider {

    private static final String TAG = "MultiPartProviderImpl";

    @Override
    public void request(XNetworkRequest request, INetworkCallback networkCallback) {
        Log.d(TAG, "requestID=" + request.getRequestId() + ", host=" + request.getHost() + ", path=" + request.getPath());
        // The request and callback are captured by the lambda, so they must stay valid until the
        // executor runs the task.
        NetworkExecutor.getInstance().execute(() -> XOkHttpClient.getInstance().execute(request, networkCallback));
    }
}
