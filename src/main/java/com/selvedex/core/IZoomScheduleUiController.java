package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implemented on JNI side, return time zone related data.
 */
public abstract class IZoomScheduleUiController {
    /**
     * Returns time zone list.
     *
     * @return The list of time zone
     */
    public abstract ArrayList<ArrayList<IRcTimeZoneItem>> getTimeZoneList();

    /**
     * Gets the given user time zone.
     *
     * @param identifier user time zone identifier
     * @return The IRcTimeZoneItem interface
     */
    public abstract IRcTimeZoneItem getUserTimeZone(String identifier);

    /**
     * Sets the given user time zone.
     *
     * @param identifier user time zone identifier
     */
    public abstract void setUserTimeZone(String identifier);

    /**
     * Same native-handle proxy: a zero handle is rejected, release runs at most once through
     * destroyed, and finalize is the fallback.
     */
    private static final class CppProxy extends IZoomScheduleUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ArrayList<ArrayList<IRcTimeZoneItem>> getTimeZoneList()
        {
            // Returns nested lists built by native code on each call. This layer neither sorts,
            // flattens nor caches them.
            return native_getTimeZoneList(this.nativeRef);
        }
        private native ArrayList<ArrayList<IRcTimeZoneItem>> native_getTimeZoneList(long _nativeRef);

        @Override
        public IRcTimeZoneItem getUserTimeZone(String identifier)
        {
            return native_getUserTimeZone(this.nativeRef, identifier);
        }
        private native IRcTimeZoneItem native_getUserTimeZone(long _nativeRef, String identifier);

        @Override
        public void setUserTimeZone(String identifier)
        {
            // Passes the identifier through with no check for null or empty.
            native_setUserTimeZone(this.nativeRef, identifier);
        }
        private native void native_setUserTimeZone(long _nativeRef, String identifier);

        private native void nativeDestroy(long nativeRef);
    }
}
