/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the handler that
 * was there before. On a crash it logs, marks the application as crashed, writes the stack trace
 * to a timestamped crash file, sends a high-level trace event, and then hands the exception to the
 * previous handler. install must run first, because the application context and the previous
 * handler are both set there.
 */
package com.selvedex.foundation.app;

import android.content.Context;
import android.util.Log;

import com.selvedex.common.trace.TraceLevel;
import com.selvedex.core.common.ITracerController;
import com.selvedex.uikit.utils.FileUtils;
import com.selvedex.uikit.utils.Logger2;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultUncaughtHandler;
    private Context appContext;

    public void install(Context context) {
        // Saved before replacing it, so uncaughtException can pass the crash on afterwards.
        defaultUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);
        appContext = context;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The cast on the next line assumes the context passed to install is the GlipApplication
        // instance.
        Logger2.error(TAG, "GlipUncaughtException ", e);

        ((GlipApplication) appContext).notifyCrashedOnLastLoad();

        reportCrash(e);

        // Passing the crash on keeps the earlier handler's behaviour after this report. With no
        // earlier handler, the method just returns.
        if (defaultUncaughtHandler != null) {
            defaultUncaughtHandler.uncaughtException(t, e);
        }
    }

    private void reportCrash(Throwable e) {
        // The name has one-second resolution with a ".crash" suffix. FileWriter overwrites, so two
        // crashes in the same second leave only the later file.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss'.crash'", Locale.getDefault()).format(new Date());
        String msg = Log.getStackTraceString(e);
        writeCrashToFile(msg, timeStamp);
        {
            // The trace payload holds only a fixed key, level and message. The stack trace goes
            // only to the file.
            HashMap<String, Object> map = new HashMap<>();
            map.put("key", CRASH_ERROR_KEY);
            map.put("level", TraceLevel.HIGH.getInterval());
            map.put("message", "Exception found");
            Gson gson = new Gson();
            String jsonObject = gson.toJson(map);
            ITracerController.sharedInstance().trace("error", "foundation", jsonObject);
        }
    }

    private void writeCrashToFile(String exceptionStack, String filename) {
        File destFile = FileUtils.getCrashLogFile(appContext, filename);
        // Try-with-resources closes the writer. Any failure is logged and not rethrown, so the
        // trace report still runs.
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(destFile))) {
            bufferedWriter.write(exceptionStack);
            bufferedWriter.flush();
        } catch (Exception ex) {
            Logger2.error(TAG, "filename: " + filename, ex);
        }
    }

    private final static String TAG = "CrashHandler";
    private final static String CRASH_ERROR_KEY = "ERROR_F_APP_CRASH";
}
