/*
 * Routes tagged log messages to the shared RseLogger when one is available and to Android's own
 * log otherwise, prefixing every tag with a fixed marker on both paths. Each method looks the
 * shared logger up again on every call, so a logger that becomes available later is used from then
 * on. The Throwable overloads fold the stack trace text into the message for the shared logger,
 * whose log call takes only a level, a tag and one string.
 */
package com.selvedex.rse.pal.util;

import com.selvedex.rcvutils.core.LogLevel;
import com.selvedex.rcvutils.core.RseLogger;

public class Log {

    /**
     * Prepended to every tag, so a tag "Net" is written as "RSE_Net" whichever path handles the
     * message.
     */
    private static final String RSE = "RSE_";

    private Log() {
        // empty
    }

    /**
     * Debug messages go to the shared logger at the info level; only the Android fallback keeps
     * them at debug level.
     */
    public static int d( String tag, String msg ) {
        RseLogger logger = RseLogger.shared();
        if ( logger == null ) {
            return android.util.Log.d( RSE + tag, msg );
        }
        LogLevel level = LogLevel.RCV_INFO;
        logger.log( level, RSE + tag, msg );
        // The shared-logger path always returns 0; only the Android fallback returns Android's own
        // result, the number of bytes written.
        return 0;
    }

    public static int e( String tag, String msg ) {
        RseLogger logger = RseLogger.shared();
        if ( logger == null ) {
            return android.util.Log.e( RSE + tag, msg );
        }
        LogLevel level = LogLevel.RCV_ERROR;
        logger.log( level, RSE + tag, msg );
        return 0;

    }

    public static int i( String tag, String msg ) {
        RseLogger logger = RseLogger.shared();
        if ( logger == null ) {
            return android.util.Log.i( RSE + tag, msg );
        }
        LogLevel level = LogLevel.RCV_INFO;
        logger.log( level, RSE + tag, msg );
        return 0;

    }

    public static int w( String tag, String msg ) {
        RseLogger logger = RseLogger.shared();
        if ( logger == null ) {
            return android.util.Log.w( RSE + tag, msg );
        }
        // Warnings map to the shared logger's warning level, errors to its error level, and debug
        // and info both map to info.
        LogLevel level = LogLevel.RCV_WARNING;
        logger.log( level, RSE + tag, msg );
        return 0;

    }

    public static int d( String tag, String msg, Throwable tr ) {
        RseLogger logger = RseLogger.shared();
        if ( logger == null ) {
            return android.util.Log.d( RSE + tag, msg, tr );
        }
        LogLevel level = LogLevel.RCV_INFO;
        // The trace is appended after a newline because the shared logger accepts only one message
        // string, so the exception details would otherwise be lost on this path.
        logger.log( level, RSE + tag, msg + '\n' + android.util.Log.getStackTraceString( tr ) );
        return 0;

    }

    public static int e( String tag, String msg, Throwable tr ) {
        RseLogger logger = RseLogger.shared();
        if ( logger == null ) {
            return android.util.Log.e( RSE + tag, msg, tr );
        }
        LogLevel level = LogLevel.RCV_ERROR;
        logger.log( level, RSE + tag, msg + '\n' + android.util.Log.getStackTraceString( tr ) );
        return 0;

    }

    public static int i( String tag, String msg, Throwable tr ) {
        RseLogger logger = RseLogger.shared();
        if ( logger == null ) {
            return android.util.Log.i( RSE + tag, msg, tr );
        }
        LogLevel level = LogLevel.RCV_INFO;
        logger.log( level, RSE + tag, msg + '\n' + android.util.Log.getStackTraceString( tr ) );
        return 0;

    }

    public static int w( String tag, String msg, Throwable tr ) {
        RseLogger logger = RseLogger.shared();
        if ( logger == null ) {
            return android.util.Log.w( RSE + tag, msg, tr );
        }
        LogLevel level = LogLevel.RCV_WARNING;
        logger.log( level, RSE + tag, msg + '\n' + android.util.Log.getStackTraceString( tr ) );
        return 0;

    }

    /**
     * No message is given, so the shared logger receives the stack trace text alone.
     */
    public static int w(String tag, Throwable tr) {
        RseLogger logger = RseLogger.shared();
        if ( logger == null ) {
            return android.util.Log.w( RSE + tag, tr );
        }
        LogLevel level = LogLevel.RCV_WARNING;
        logger.log( level, RSE + tag, android.util.Log.getStackTraceString( tr ) );
        return 0;

    }

}
