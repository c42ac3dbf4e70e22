package com.ixlevan.rtc;

/** Audio-route figures of a call that the app reports to the engine. */
public final class AudioRouteMetrics {
}
