/*
 * Controller for a live transcription session, backed by a native object.
 * ILiveTranscriptionDelegate listeners are registered with addDelegate and dropped with
 * removeDelegate. start, stop, updateSettings and the two history requests return nothing, while
 * getCache, getSettingsCache, getCurrentSettings and getConnectStatus read current state back.
 * destroy is its own native call and does not touch the proxy's destroyed flag; only
 * _djinni_private_destroy and finalization set that flag.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ILiveTranscriptionUiController {
    /**
     * Pairs with removeDelegate; both pass the listener object itself to native code.
     */
    public abstract void addDelegate(ILiveTranscriptionDelegate transcriptDelegate);

    public abstract void destroy();

    /**
     * Returns nothing, so no history comes back from this call itself; the int argument is passed
     * through as is.
     */
    public abstract void getHistory(int value);

    public abstract void removeDelegate(ILiveTranscriptionDelegate transcriptDelegate);

    public abstract void start();

    public abstract void stop();

    /**
     * Sets the visibility and download-and-copy modes in one call, matching the two modes
     * ILiveTranscriptionSettingsEventData reports.
     */
    public abstract void updateSettings(ELiveTranscriptionVisibility eLiveTranscriptionVisibility, ELiveTranscriptionDownloadCopy type);

    /**
     * Returns a list of ILiveTranscriptionEventData proxies, the same type delegates receive in
     * onUpdateTranscription and onUpdateHistory.
     */
    public abstract java.util.ArrayList<ILiveTranscriptionEventData> getCache();

    public abstract ELiveTranscriptionConnectStatus getConnectStatus();

    public abstract ILiveTranscriptionSettingsEventData getCurrentSettings();

    public abstract boolean isAllowLiveTranscriptionWithLD();

    public abstract java.util.ArrayList<ILiveTranscriptionSettingsEventData> getSettingsCache();

    /**
     * A variant of getHistory keyed by a phrase id, of the same XTranscriptPhraseId type that
     * ILiveTranscriptionEventData.getPhraseId returns, plus a count.
     */
    public abstract void getHistoryWithPhraseId(XTranscriptPhraseId phraseId, int count);

    private static final class CppProxy extends ILiveTranscriptionUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero handles are rejected, so a constructed proxy always holds a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first call flips the flag and frees the native object; later calls,
            // including the one from finalize, do nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Calls the guarded release before Object cleanup, so a proxy that was never destroyed
            // by hand still frees its handle.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void addDelegate(ILiveTranscriptionDelegate transcriptDelegate) {
            native_addDelegate(this.nativeRef, transcriptDelegate);
        }
        private native void native_addDelegate(long _nativeRef, ILiveTranscriptionDelegate transcriptDelegate);

        @Override
        public void destroy() {
            // Forwards to native_destroy, which is separate from nativeDestroy and leaves the
            // destroyed flag unchanged.
            native_destroy(this.nativeRef);
        }
        private native void native_destroy(long _nativeRef);

        @Override
        public void getHistory(int value) {
            native_getHistory(this.nativeRef, value);
        }
        private native void native_getHistory(long _nativeRef, int value);

        @Override
        public void removeDelegate(ILiveTranscriptionDelegate transcriptDelegate) {
            native_removeDelegate(this.nativeRef, transcriptDelegate);
        }
        private native void native_removeDelegate(long _nativeRef, ILiveTranscriptionDelegate transcriptDelegate);

        @Override
        public void start() {
            native_start(this.nativeRef);
        }
        private native void native_start(long _nativeRef);

        @Override
        public void stop() {
            native_stop(this.nativeRef);
        }
        private native void native_stop(long _nativeRef);

        @Override
        public void updateSettings(ELiveTranscriptionVisibility eLiveTranscriptionVisibility, ELiveTranscriptionDownloadCopy type) {
            native_updateSettings(this.nativeRef, eLiveTranscriptionVisibility, type);
        }
        private native void native_updateSettings(long _nativeRef, ELiveTranscriptionVisibility eLiveTranscriptionVisibility, ELiveTranscriptionDownloadCopy type);

        @Override
        public java.util.ArrayList<ILiveTranscriptionEventData> getCache() {
            return native_getCache(this.nativeRef);
        }
        private native java.util.ArrayList<ILiveTranscriptionEventData> native_getCache(long _nativeRef);

        @Override
        public ELiveTranscriptionConnectStatus getConnectStatus() {
            return native_getConnectStatus(this.nativeRef);
        }
        private native ELiveTranscriptionConnectStatus native_getConnectStatus(long _nativeRef);

        @Override
        public ILiveTranscriptionSettingsEventData getCurrentSettings() {
            return native_getCurrentSettings(this.nativeRef);
        }
        private native ILiveTranscriptionSettingsEventData native_getCurrentSettings(long _nativeRef);

        @Override
        public boolean isAllowLiveTranscriptionWithLD() {
            return native_isAllowLiveTranscriptionWithLD(this.nativeRef);
        }
        private native boolean native_isAllowLiveTranscriptionWithLD(long _nativeRef);

        @Override
        public java.util.ArrayList<ILiveTranscriptionSettingsEventData> getSettingsCache() {
            return native_getSettingsCache(this.nativeRef);
        }
        private native java.util.ArrayList<ILiveTranscriptionSettingsEventData> native_getSettingsCache(long _nativeRef);

        @Override
        public void getHistoryWithPhraseId(XTranscriptPhraseId phraseId, int count) {
            native_getHistoryWithPhraseId(this.nativeRef, phraseId, count);
        }
        private native void native_getHistoryWithPhraseId(long _nativeRef, XTranscriptPhraseId phraseId, int count);
    }
}
