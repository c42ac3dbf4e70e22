package com.attofficeathand.android.boot;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import java.util.Arrays;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;

/** The host's part: a phone's audio outputs, its earpiece and its loudspeaker, there from the app's start (Robolectric's
 *  device lists none, so the app's audio routes held the speaker alone). Named in robolectric.properties. */
@Implements(AudioManager.class)
public class PhoneAudio extends ShadowAudioManager {
  private boolean wired;

  @Override
  @Implementation(minSdk = 23)
  public AudioDeviceInfo[] getDevices(int flags) {
    if (!wired) {
      wired = true;
      setOutputDevices(Arrays.asList(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE).build(),
          AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()));
    }
    return super.getDevices(flags);
  }
}
