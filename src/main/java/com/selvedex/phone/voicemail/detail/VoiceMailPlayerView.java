/*
 * The view side of voicemail playback: it receives the source to play and, as an
 * AppLifecycleListener, the app's lifecycle events.
 */
package com.selvedex.phone.voicemail.detail;

import com.selvedex.foundation.media.player.MediaSource;
import com.selvedex.uikit.os.AppLifecycleListener;

import base.BaseView;

public interface VoiceMailPlayerView extends BaseView, AppLifecycleListener {
    void setMediaSource(MediaSource mediaSource);
}
