/*
 * Describes one environment as getters backed by a native object: its name, EEnvType, id,
 * production flag, meeting settings, tab placement and several untyped resource objects. The only
 * implementation is the private CppProxy. Unlike the other wrappers it has no static factory, so
 * instances come from native code, for example as the return type of
 * ICurrentEnvConfiguration.envConfig. Every method, setId included, forwards the stored handle to
 * its own JNI method. Nothing is cached in Java, so a value read twice may differ if native state
 * changes between reads.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEnvModel {
    public abstract String getName();
    public abstract EEnvType getEnvType();
    /**
     * This and the other Object-typed getters have no compile-time type. Callers must cast, and
     * the runtime class is whatever native code returns.
     */
    public abstract Object getLocalFileMessageFactory();

    public abstract Object getRecordFileMessageFactory();

    public abstract Object getSnackEmojiItem();

    public abstract Object getSnackEmojiMore();

    public abstract Object getSnackItem();

    public abstract Object getTextMessageFactory();

    public abstract Object getValnoVikItem();

    /**
     * Read from the native object on each call; setId writes through the same handle rather than a
     * Java field.
     */
    public abstract long getId();

    public abstract boolean isProductionEnv();

    public abstract Object getLabelRes();

    public abstract String getMeetingEnvSK();

    public abstract XMeetingsEnvModel getMeetingsEnv();

    public abstract long getTabId();

    public abstract int getTabPosition();

    public abstract Object getTitleRes();

    public abstract void setId(long id);

    /**
     * Has no create or getter of its own; the private constructor below is reachable only from
     * native code.
     */
    private static final class CppProxy extends IEnvModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle throws RuntimeException, so no proxy exists without a nonzero native
         * reference.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Releases the native object at most once; the atomic flag covers a race between an
            // explicit call and finalize.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public Object getLocalFileMessageFactory() {
            return native_getLocalFileMessageFactory(this.nativeRef);
        }
        private native Object native_getLocalFileMessageFactory(long _nativeRef);

        @Override
        public Object getRecordFileMessageFactory() {
            return native_getRecordFileMessageFactory(this.nativeRef);
        }
        private native Object native_getRecordFileMessageFactory(long _nativeRef);

        @Override
        public Object getSnackEmojiItem() {
            return native_getSnackEmojiItem(this.nativeRef);
        }
        private native Object native_getSnackEmojiItem(long _nativeRef);

        @Override
        public Object getSnackEmojiMore() {
            return native_getSnackEmojiMore(this.nativeRef);
        }
        private native Object native_getSnackEmojiMore(long _nativeRef);

        @Override
        public Object getSnackItem() {
            return native_getSnackItem(this.nativeRef);
        }
        private native Object native_getSnackItem(long _nativeRef);

        @Override
        public Object getTextMessageFactory() {
            return native_getTextMessageFactory(this.nativeRef);
        }
        private native Object native_getTextMessageFactory(long _nativeRef);

        @Override
        public Object getValnoVikItem() {
            return native_getValnoVikItem(this.nativeRef);
        }
        private native Object native_getValnoVikItem(long _nativeRef);

        /**
         * Returns the long straight from native code, with no conversion or range check here.
         */
        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public boolean isProductionEnv() {
            return native_isProductionEnv(this.nativeRef);
        }
        private native boolean native_isProductionEnv(long _nativeRef);

        @Override
        public Object getLabelRes() {
            return native_getLabelRes(this.nativeRef);
        }
        private native Object native_getLabelRes(long _nativeRef);

        @Override
        public String getMeetingEnvSK() {
            return native_getMeetingEnvSK(this.nativeRef);
        }
        private native String native_getMeetingEnvSK(long _nativeRef);

        @Override
        public XMeetingsEnvModel getMeetingsEnv() {
            return native_getMeetingsEnv(this.nativeRef);
        }
        private native XMeetingsEnvModel native_getMeetingsEnv(long _nativeRef);

        @Override
        public long getTabId() {
            return native_getTabId(this.nativeRef);
        }
        private native long native_getTabId(long _nativeRef);

        @Override
        public int getTabPosition() {
            return native_getTabPosition(this.nativeRef);
        }
        private native int native_getTabPosition(long _nativeRef);

        @Override
        public Object getTitleRes() {
            return native_getTitleRes(this.nativeRef);
        }
        private native Object native_getTitleRes(long _nativeRef);

        /**
         * The only setter on this type. It returns nothing, so Java cannot tell here whether
         * native code accepted the id.
         */
        @Override
        public void setId(long id) {
            native_setId(this.nativeRef, id);
        }
        private native void native_setId(long _nativeRef, long id);

        /**
         * Declared first in the abstract class but implemented last here. Order does not matter to
         * JNI, which binds native methods by name and signature.
         */
        @Override
        public String getName() {
            return native_getName(this.nativeRef);
        }
        private native String native_getName(long _nativeRef);

        @Override
        public EEnvType getEnvType() {
            return native_getEnvType(this.nativeRef);
        }
        private native EEnvType native_getEnvType(long _nativeRef);
    }
}
