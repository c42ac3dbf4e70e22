/*
 * Holds constants only, and the class is package-private, so only code in com.ixlevan.rcw reads
 * these ids, including the default route's label.
 */
package com.ixlevan.rcw;

import com.attofficeathand.android.R;

/** String ids of the webinar's audio route names. */
final class BrandType {
    static final int headphone = R.string.rcw_route_headphone;
    static final int builtInSpeaker = R.string.rcw_route_speaker;
    static final int bluetooth = R.string.rcw_route_bluetooth;
    static final int builtInReceiver = R.string.rcw_route_receiver;
    static final int defaultRoute = R.string.rcw_route_default;
}
