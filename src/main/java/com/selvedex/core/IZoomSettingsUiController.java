package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implemented on JNI side, implements interfaces related to Personal Meeting ID(PMI) settings, Closed
 * caption, Join audio etc.
 */
public abstract class IZoomSettingsUiController {
    /**
     * Gets PMI.
     *
     * @return long
     */
    public abstract long getPMI();

    /**
     * Gets formatted PMI.
     *
     * @return String
     */
    public abstract String getFormattedPMI();

    /**
     * Sets PMI.
     *
     * @param pmi
     * @param cb
     * @see ISetZoomPMICallback
     */
    public abstract void setPMI(String pmi, ISetZoomPMICallback cb);

    /**
     * Returns PMI is editable or not.
     *
     * @return Bool
     */
    public abstract boolean getIsPMIEditable();

    /**
     * Returns use PMI is true or false.
     *
     * @return Bool
     */
    public abstract boolean getEnableUsePMI();

    /**
     * Sets enable use PMI.
     *
     * @param enable
     */
    public abstract void setEnableUsePMI(boolean enable);

    /**
     * Returns enable closed caption is true or false.
     *
     * @return Bool
     */
    public abstract boolean getEnableClosedCaption();

    /**
     * Sets enable closed caption is true or false.
     *
     * @param enable
     */
    public abstract void setEnableClosedCaption(boolean enable);

    /**
     * Gets host key.
     *
     * @return String
     */
    public abstract String getHostKey();

    /**
     * Gets personal link.
     *
     * @return String
     */
    public abstract String getPersonalLink();

    /**
     * Returns is enable auto connect audio is true or false.
     *
     * @return Bool
     */
    public abstract boolean getIsAutoConnectAudio();

    /**
     * Sets auto connect audio status.
     *
     * @param enable
     */
    public abstract void setAutoConnectAudio(boolean enable);

    /**
     * Same native-handle proxy: a zero handle is rejected, release runs at most once through
     * destroyed, and finalize is the fallback.
     */
    private static final class CppProxy extends IZoomSettingsUiController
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
            // Guards against a double release when destroy and finalize both run.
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
        public long getPMI()
        {
            // The PMI is read here as a long, but setPMI takes a String and MeetingSettingsOwner
            // stores it as a String. getFormattedPMI gives the display text.
            return native_getPMI(this.nativeRef);
        }
        private native long native_getPMI(long _nativeRef);

        @Override
        public String getFormattedPMI()
        {
            return native_getFormattedPMI(this.nativeRef);
        }
        private native String native_getFormattedPMI(long _nativeRef);

        @Override
        public void setPMI(String pmi, ISetZoomPMICallback cb)
        {
            // There is no return value, so the caller learns the outcome of the change only
            // through cb.
            native_setPMI(this.nativeRef, pmi, cb);
        }
        private native void native_setPMI(long _nativeRef, String pmi, ISetZoomPMICallback cb);

        @Override
        public boolean getIsPMIEditable()
        {
            // Editability is a separate query; setPMI here forwards without consulting it.
            return native_getIsPMIEditable(this.nativeRef);
        }
        private native boolean native_getIsPMIEditable(long _nativeRef);

        @Override
        public boolean getEnableUsePMI()
        {
            return native_getEnableUsePMI(this.nativeRef);
        }
        private native boolean native_getEnableUsePMI(long _nativeRef);

        @Override
        public void setEnableUsePMI(boolean enable)
        {
            // Setters forward the flag as given. A following getter reflects only what native code
            // stored.
            native_setEnableUsePMI(this.nativeRef, enable);
        }
        private native void native_setEnableUsePMI(long _nativeRef, boolean enable);

        @Override
        public boolean getEnableClosedCaption()
        {
            return native_getEnableClosedCaption(this.nativeRef);
        }
        private native boolean native_getEnableClosedCaption(long _nativeRef);

        @Override
        public void setEnableClosedCaption(boolean enable)
        {
            native_setEnableClosedCaption(this.nativeRef, enable);
        }
        private native void native_setEnableClosedCaption(long _nativeRef, boolean enable);

        @Override
        public String getHostKey()
        {
            return native_getHostKey(this.nativeRef);
        }
        private native String native_getHostKey(long _nativeRef);

        @Override
        public String getPersonalLink()
        {
            return native_getPersonalLink(this.nativeRef);
        }
        private native String native_getPersonalLink(long _nativeRef);

        @Override
        public boolean getIsAutoConnectAudio()
        {
            return native_getIsAutoConnectAudio(this.nativeRef);
        }
        private native boolean native_getIsAutoConnectAudio(long _nativeRef);

        @Override
        public void setAutoConnectAudio(boolean enable)
        {
            native_setAutoConnectAudio(this.nativeRef, enable);
        }
        private native void native_setAutoConnectAudio(long _nativeRef, boolean enable);

        private native void nativeDestroy(long nativeRef);
    }
}
