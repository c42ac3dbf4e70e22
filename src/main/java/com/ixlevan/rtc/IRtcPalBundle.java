/*
 * Abstract bundle that hands out four platform providers (audio manager, call-kit conflict
 * checker, performance info and network status) so that callers reach them all through one object.
 */
package com.ixlevan.rtc;

/** API of platform pal for rtc client. */
public abstract class IRtcPalBundle {
  public abstract IAudioManagerProvider getAudioManagerProvider();

  public abstract ICallKitConflictChecker getCallKitConflictCheker();

  public abstract IPerformanceInfoProvider getPerformanceInfoProvider();

  public abstract IRtcNetworkStatusProvider getRtcNetworkStatusProvider();
}
