/*
 * Bridges environment-setting operations to a native object. The abstract class declares the API,
 * and its private CppProxy subclass holds a native handle and passes every call, with that handle,
 * to a matching native method. Callers get an instance through create, which returns whatever the
 * native factory yields. Environment models move either as IEnvModel objects or as JSON strings
 * through the two conversion methods, and loadEnvList filters by EEnvType. The proxy releases its
 * native side at most once, either through an explicit destroy call or during finalization.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEnvSettingUiController {
    public abstract void addEnv(IEnvModel arg);

    public abstract String convertIEnvModelToJson(IEnvModel currentEnv);

    public abstract IEnvModel convertJsonToIEnvModel(String envJson);

    public abstract IEnvModel currentEnv();

    public abstract IEnvModel loadEnvById(long id, EEnvType eEnvType);

    public abstract java.util.ArrayList<IEnvModel> loadEnvList(EEnvType envType);

    public abstract void setCurrentEnv(IEnvModel model);

    public abstract void updateEnv(IEnvModel arg);

    /**
     * Calls the proxy's static native factory instead of constructing the proxy in Java, so a
     * working handle always comes from the native side.
     */
    public static IEnvSettingUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IEnvSettingUiController {
        /**
         * Opaque handle to the native counterpart. It is the first argument of every native call
         * and never changes after construction.
         */
        private final long nativeRef;
        /**
         * Guards the release: getAndSet lets only the first destroy call through, so nativeDestroy
         * runs at most once even if an explicit destroy and finalization race.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected here, so no forwarding method can ever pass zero to native
            // code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The forwarding methods do not read this flag, so no call should reach the proxy
            // after this has run.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the native object during finalization if no explicit destroy has done so.
            // After an earlier explicit call, the flag turns this into a no-op.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void addEnv(IEnvModel arg) {
            native_addEnv(this.nativeRef, arg);
        }
        private native void native_addEnv(long _nativeRef, IEnvModel arg);

        @Override
        public String convertIEnvModelToJson(IEnvModel currentEnv) {
            return native_convertIEnvModelToJson(this.nativeRef, currentEnv);
        }
        private native String native_convertIEnvModelToJson(long _nativeRef, IEnvModel currentEnv);

        @Override
        public IEnvModel convertJsonToIEnvModel(String envJson) {
            return native_convertJsonToIEnvModel(this.nativeRef, envJson);
        }
        private native IEnvModel native_convertJsonToIEnvModel(long _nativeRef, String envJson);

        @Override
        public IEnvModel currentEnv() {
            return native_currentEnv(this.nativeRef);
        }
        private native IEnvModel native_currentEnv(long _nativeRef);

        @Override
        public IEnvModel loadEnvById(long id, EEnvType eEnvType) {
            return native_loadEnvById(this.nativeRef, id, eEnvType);
        }
        private native IEnvModel native_loadEnvById(long _nativeRef, long id, EEnvType eEnvType);

        @Override
        public java.util.ArrayList<IEnvModel> loadEnvList(EEnvType envType) {
            return native_loadEnvList(this.nativeRef, envType);
        }
        private native java.util.ArrayList<IEnvModel> native_loadEnvList(long _nativeRef, EEnvType envType);

        @Override
        public void setCurrentEnv(IEnvModel model) {
            native_setCurrentEnv(this.nativeRef, model);
        }
        private native void native_setCurrentEnv(long _nativeRef, IEnvModel model);

        @Override
        public void updateEnv(IEnvModel arg) {
            native_updateEnv(this.nativeRef, arg);
        }
        private native void native_updateEnv(long _nativeRef, IEnvModel arg);

        public static native IEnvSettingUiController create();
    }
}
