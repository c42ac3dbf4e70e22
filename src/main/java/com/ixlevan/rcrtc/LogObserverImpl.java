/*
 * Forwards log messages from the underlying library to the log listener registered on an
 * RCRTCEngine. Both the engine and its listener are held through weak references, so onLog
 * silently drops messages once either one has been collected or is unset. The two static
 * converters translate between the library's LogLevel and RCRTCLogLevel.
 */
package com.ixlevan.rcrtc;

import com.ixlevan.rtc.LogLevel;
import com.ixlevan.rtc.LogObserver;

import java.lang.ref.WeakReference;

class LogObserverImpl extends LogObserver {
  /**
   * The weak reference lets the engine be garbage-collected even while the library still holds
   * this observer.
   */
  private WeakReference<RCRTCEngine> mRcrtcEngine;

  LogObserverImpl(RCRTCEngine rcrtcEngine) {
    this.mRcrtcEngine = new WeakReference<>(rcrtcEngine);
  }

  static public RCRTCLogLevel convertFromLogLevel(LogLevel level) {
    // DEBUG has no case, so it keeps this initial value; any other value without a case does the
    // same.
    RCRTCLogLevel retValue = RCRTCLogLevel.RCRTCLogLevelDebug;
    switch (level) {
      case OFF: {
        retValue = RCRTCLogLevel.RCRTCLogLevelNone;
        break;
      }
      case VERBOSE: {
        retValue = RCRTCLogLevel.RCRTCLogLevelVerbose;
        break;
      }
      case INFO: {
        retValue = RCRTCLogLevel.RCRTCLogLevelInfo;
        break;
      }
      case WARN: {
        retValue = RCRTCLogLevel.RCRTCLogLevelWarning;
        break;
      }
      case ERROR: {
        retValue = RCRTCLogLevel.RCRTCLogLevelError;
        break;
      }
      case FATAL: {
        retValue = RCRTCLogLevel.RCRTCLogLevelFatal;
        break;
      }
    }
    return retValue;
  }

  static public LogLevel convertFromRCRTCLogLevel(RCRTCLogLevel level) {
    // RCRTCLogLevelNone has no case, so it maps to OFF through this initial value.
    LogLevel retValue = LogLevel.OFF;
    switch (level) {
      case RCRTCLogLevelVerbose: {
        retValue = LogLevel.VERBOSE;
        break;
      }
      case RCRTCLogLevelDebug: {
        retValue = LogLevel.DEBUG;
        break;
      }
      case RCRTCLogLevelInfo: {
        retValue = LogLevel.INFO;
        break;
      }
      case RCRTCLogLevelWarning: {
        retValue = LogLevel.WARN;
        break;
      }
      case RCRTCLogLevelError: {
        retValue = LogLevel.ERROR;
        break;
      }
      case RCRTCLogLevelFatal: {
        retValue = LogLevel.FATAL;
        break;
      }
    }
    return retValue;
  }

  @Override
  public void onLog(String tag, LogLevel logLevel, String file, String text) {
    if (mRcrtcEngine == null) {
      return;
    }

    RCRTCEngine rcrtcEngine = mRcrtcEngine.get();
    if (rcrtcEngine == null) {
      return;
    }

    // The engine's listener field is itself a weak reference, so both the reference and its
    // referent are checked before use.
    if (rcrtcEngine.mLogListener == null) {
      return;
    }

    IRCRTCLogListener logListener = rcrtcEngine.mLogListener.get();
    if (logListener == null) {
      return;
    }

    // The level is converted before delivery; for example, WARN reaches the listener as
    // RCRTCLogLevelWarning.
    logListener.onLog(tag, convertFromLogLevel(logLevel), file, text);
  }
}
