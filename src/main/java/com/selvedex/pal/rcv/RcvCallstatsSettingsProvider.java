package com.selvedex.pal.rcv;

import android.content.Context;

import com.selvedex.core.rcv.ICallstatsSettingsProvider;
import com.selvedex.pal.rcv.audio.RcvAudioRoute;

/**
 * The call-stats settings handed to the core; knows the audio route of the call.
 */
public class RcvCallstatsSettingsProvider extends ICallstatsSettingsProvider {
    private final Context context;
    private RcvAudioRoute rcvAudioRoute;

    public RcvCallstatsSettingsProvider(Context context) {
        this.context = context;
    }

    public void setRcvAudioRoute(RcvAudioRoute rcvAudioRoute) {
        this.rcvAudioRoute = rcvAudioRoute;
    }
}
