/*
 * Reads and writes the user's time zone and lists the available time zones; a native object
 * answers every call synchronously. create() goes through a native static method. The private
 * proxy passes its stored handle with each call, returns native results unchanged, and releases
 * the handle once via the destroyed flag.
 */
package com.selvedex.core.video;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IZoomScheduleUiController {
    /**
     * Passes the text to native code and returns the native IRcTimeZoneItem as is; native code
     * decides which item the text matches.
     */
    public abstract IRcTimeZoneItem getUserTimeZone(String text);

    public abstract void setUserTimeZone(String meetingTitle);

    /**
     * Returns an outer list of inner IRcTimeZoneItem lists; native code builds both levels.
     */
    public abstract ArrayList<ArrayList<IRcTimeZoneItem>> getTimeZoneList();

    public static IZoomScheduleUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IZoomScheduleUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws before any field is set.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IRcTimeZoneItem getUserTimeZone(String text) {
            return native_getUserTimeZone(this.nativeRef, text);
        }
        private native IRcTimeZoneItem native_getUserTimeZone(long _nativeRef, String text);

        @Override
        public void setUserTimeZone(String meetingTitle) {
            native_setUserTimeZone(this.nativeRef, meetingTitle);
        }
        private native void native_setUserTimeZone(long _nativeRef, String meetingTitle);

        @Override
        public ArrayList<ArrayList<IRcTimeZoneItem>> getTimeZoneList() {
            return native_getTimeZoneList(this.nativeRef);
        }
        private native ArrayList<ArrayList<IRcTimeZoneItem>> native_getTimeZoneList(long _nativeRef);

        public static native IZoomScheduleUiController create();
    }
}
