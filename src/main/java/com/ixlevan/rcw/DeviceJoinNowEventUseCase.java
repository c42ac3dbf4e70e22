/*
 * Holds one package-visible drawable resource id per audio route, so classes in this package can
 * look up a route's icon by field name.
 */
package com.ixlevan.rcw;

import com.attofficeathand.android.R;

/** Drawable ids of the webinar's audio route icons. */
final class DeviceJoinNowEventUseCase {
    static final int headphone = R.drawable.rcw_route_headphone;
    static final int builtInSpeaker = R.drawable.rcw_route_speaker;
    static final int bluetooth = R.drawable.rcw_route_bluetooth;
    static final int builtInReceiver = R.drawable.rcw_route_receiver;
    /**
     * No icon of its own: this reuses the receiver drawable, so it and builtInReceiver show the
     * same image.
     */
    static final int noSpeaker = R.drawable.rcw_route_receiver;
}
