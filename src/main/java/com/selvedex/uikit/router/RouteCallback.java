/*
 * Single callback receiving a route request together with its result.
 */
package com.selvedex.uikit.router;

import androidx.annotation.NonNull;

public interface RouteCallback {
    void onRouteResult(@NonNull RouteRequest request, @NonNull RouteResult result);
}
