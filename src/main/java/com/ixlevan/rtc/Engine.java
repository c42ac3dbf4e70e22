/*
 * Java face of a native RTC engine. The static factory hands its six arguments to native code and
 * returns the Engine built there. The only concrete Engine here is CppProxy, which holds an opaque
 * handle to the native object. Each of its overrides is a one-line call to a matching private
 * native_ method, passing the handle first and the caller's arguments unchanged, and returning any
 * result straight back. Releasing the native object goes through _djinni_private_destroy. It runs
 * nativeDestroy at most once, whether it is called directly or from finalize.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

/** This is the base interface for RTC engine instance. */
public abstract class Engine {
    /**
     * @param localStorage :  localStorage object, it's used to store data which need persist in local storage.
     * @param localResource : localResource object
     * @param socketManager : socketManger object
     * @param observer : EngineObserver, it's receive event from engine when engine state change
     * @param logObserver : logObserver object, contains Log functions
     * @param logLevel : The log level
     *
     * Create an Engine
     *
     */
    public static Engine createWithObserver(LocalStorage localStorage, LocalResource localResource, AsyncSocketManager socketManager, EngineObserver observer, LogObserver logObserver, LogLevel logLevel)
    {
        // The public factory only delegates to CppProxy's static native method. The Engine, and
        // whatever it does with the storage, resource, socket, observer and log arguments, is
        // decided on the native side.
        return CppProxy.createWithObserver(localStorage, localResource, socketManager, observer, logObserver, logLevel);
    }

    /**
     * Set whether REST call control is used.
     */
     public abstract void setUseRestCallControl(boolean useRestCallControl);

    /**
     * Terminate an engine instance.
     */
     public abstract void terminate();

    /**
     * Force terminate an engine instance.
     */
     public abstract void forceTerminate();

    /**
     * After call this function, Engine will prevare to enter background.
     */
     public abstract void enterBackground();

    /**
     * After call this function, Engine will prevare to enter foreground.
     */
     public abstract void enterForeground();

     /**
      * This override forwards the flag to native_setDisableLogging. It is a separate switch from
      * setLogLevel, which takes a LogLevel rather than a boolean.
      */
     public abstract void setDisableLogging(boolean disableLogging);

    /**
     * Start AEC dump.
     * @param fileName full file name(full path + file name)
     * @param maxFileSizeBytes max file size
     * @return start result
     */
     public abstract boolean startAecDump(String fileName, int maxFileSizeBytes);

     /**
      * Stop AEC dump.
      */
     public abstract void stopAecDump();

     /**
      * CppProxy implements each of these undocumented declarations with the same pattern as the
      * documented ones: a direct forward to a native_ method, with no Java-side checks or state.
      */
     public abstract void callkitProviderDidReset(boolean requireConfig);
     public abstract void configureAudioSession();
     public abstract void deactiveAudioSession();

     /**
      * The state is fetched from native code on every call through native_getEngineState. Nothing
      * is cached in Java.
      */
     public abstract EngineState getEngineState();
     /**
      * This supplies an EngineObserver after construction, through native_setObserver, apart from
      * the one given to createWithObserver.
      */
     public abstract void setObserver(EngineObserver engineObserver);
     public abstract void restartMediaEngine();
     public abstract void enableAudioFullBandwidth(boolean enable);
     public abstract void enableAecDump(boolean enable, String path);
     /**
      * setLogObserver and setLogLevel take the same two kinds of value as the last two factory
      * arguments, so logging can be changed after creation.
      */
     public abstract void setLogObserver(LogObserver logObserver);
     public abstract void setLogLevel(LogLevel logLevel);
     public abstract void setAudioRoute(AudioRoute audioRoute);
     public abstract void enableCallKit(boolean enabled);
     public abstract void enableIncomingInvite(boolean enabled);
     public abstract void manualCrash(CrashType crashType);
     public abstract void setMediaSettingByRoute(AudioRoute audioRoute, AudioConfig audioConfig);
     public abstract boolean isAudioSessionActive();
     /**
      * The Account comes from native_createAccount, built from the native handle and the given
      * observer.
      */
     public abstract Account createAccount(AccountObserver accountObserver);

    /**
     * The class is private and its constructor is private, so code outside Engine gets instances
     * only from the native factory.
     */
    private static final class CppProxy extends Engine
    {
        /**
         * This is the opaque handle to the native engine object. It is set once in the constructor
         * and passed as the first argument to every native_ call and to nativeDestroy.
         */
        private final long nativeRef;
        /**
         * This flag flips from false to true exactly once, the first time _djinni_private_destroy
         * runs.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * No Java code in this file calls the constructor, so a CppProxy can only be made from
         * native code.
         */
        private CppProxy(long nativeRef)
        {
            // Zero is rejected so that no proxy can wrap an absent native object. Without this
            // check, every forwarded call would pass zero to native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * getAndSet(true) returns the old value and sets the new one atomically. Only the first
         * caller sees false and runs nativeDestroy. For example, an explicit call destroys the
         * object, and a later finalize then reads true and skips it. If two threads race, only one
         * of them wins.
         */
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * This is the garbage-collector fallback. If the native object was never released
         * explicitly, it is released here, before the superclass finalizer runs.
         */
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * The static native creator has no handle argument, because no native object exists yet
         * when it is called.
         */
        public static native Engine createWithObserver(LocalStorage localStorage, LocalResource localResource, AsyncSocketManager socketManager, EngineObserver observer, LogObserver logObserver, LogLevel logLevel);

        @Override
        public void setUseRestCallControl(boolean isUseRestCallCtrl)
        {
            // Typical forward: the handle goes first, then the caller's value unchanged. There is
            // no null or range check on the Java side.
            native_setUseRestCallControl(this.nativeRef, isUseRestCallCtrl);
        }
        private native void native_setUseRestCallControl(long _nativeRef, boolean isUseRestCallCtrl);

        @Override
        public void terminate()
        {
            native_terminate(this.nativeRef);
        }
        private native void native_terminate(long _nativeRef);

        @Override
        public void forceTerminate()
        {
            native_forceTerminate(this.nativeRef);
        }
        private native void native_forceTerminate(long _nativeRef);


        @Override
        public void enterBackground()
        {
            native_enterBackground(this.nativeRef);
        }

        private native void native_enterBackground(long _nativeRef);

        @Override
        public void enterForeground()
        {
            native_enterForeground(this.nativeRef);
        }

        private native void native_enterForeground(long _nativeRef);

        @Override
        public void setDisableLogging(boolean isDisableLogging)
        {
            native_setDisableLogging(this.nativeRef, isDisableLogging);
        }
        private native void native_setDisableLogging(long _nativeRef, boolean isDisableLogging);

        //AEC Dump.
        @Override
        public boolean startAecDump(String fileName, int maxFileSizeBytes)
        {
            // The start result is whatever boolean native_startAecDump returns. fileName and
            // maxFileSizeBytes are passed without validation.
            return native_startAecDump(this.nativeRef, fileName, maxFileSizeBytes);
        }
        private native boolean native_startAecDump(long _nativeRef, String fileName, int maxFileSizeBytes);

        @Override
        public void stopAecDump()
        {
            native_stopAecDump(this.nativeRef);
        }
        private native void native_stopAecDump(long _nativeRef);

        @Override
        public void callkitProviderDidReset(boolean isNormalShutdown)
        {
            // The flag is passed through unchanged under the abstract method's contract. Only the
            // parameter name differs from the declaration in Engine.
            native_callkitProviderDidReset(this.nativeRef, isNormalShutdown);
        }
        private native void native_callkitProviderDidReset(long _nativeRef, boolean isNormalShutdown);

        @Override
        public void configureAudioSession()
        {
            native_configureAudioSession(this.nativeRef);
        }
        private native void native_configureAudioSession(long _nativeRef);

        @Override
        public void deactiveAudioSession()
        {
            native_deactiveAudioSession(this.nativeRef);
        }
        private native void native_deactiveAudioSession(long _nativeRef);

        @Override
        public EngineState getEngineState()
        {
            return native_getEngineState(this.nativeRef);
        }
        private native EngineState native_getEngineState(long _nativeRef);

        @Override
        public void setObserver(EngineObserver observer)
        {
            native_setObserver(this.nativeRef, observer);
        }
        private native void native_setObserver(long _nativeRef, EngineObserver observer);

        @Override
        public void restartMediaEngine()
        {
            native_restartMediaEngine(this.nativeRef);
        }
        private native void native_restartMediaEngine(long _nativeRef);

        @Override
        public void enableAudioFullBandwidth(boolean enabled)
        {
            native_enableAudioFullBandwidth(this.nativeRef, enabled);
        }
        private native void native_enableAudioFullBandwidth(long _nativeRef, boolean enabled);

        @Override
        public void enableAecDump(boolean enable, String path)
        {
            native_enableAecDump(this.nativeRef, enable, path);
        }
        private native void native_enableAecDump(long _nativeRef, boolean enable, String path);

        @Override
        public void setLogObserver(LogObserver logObserver)
        {
            native_setLogObserver(this.nativeRef, logObserver);
        }
        private native void native_setLogObserver(long _nativeRef, LogObserver logObserver);

        @Override
        public void setLogLevel(LogLevel logLevel)
        {
            native_setLogLevel(this.nativeRef, logLevel);
        }
        private native void native_setLogLevel(long _nativeRef, LogLevel logLevel);

        @Override
        public void setAudioRoute(AudioRoute audioRoute)
        {
            native_setAudioRoute(this.nativeRef, audioRoute);
        }
        private native void native_setAudioRoute(long _nativeRef, AudioRoute audioRoute);

        @Override
        public void enableCallKit(boolean enabled)
        {
            native_enableCallKit(this.nativeRef, enabled);
        }
        private native void native_enableCallKit(long _nativeRef, boolean enabled);

        @Override
        public void enableIncomingInvite(boolean enabled)
        {
            native_enableIncomingInvite(this.nativeRef, enabled);
        }
        private native void native_enableIncomingInvite(long _nativeRef, boolean enabled);

        @Override
        public void manualCrash(CrashType crashType)
        {
            native_manualCrash(this.nativeRef, crashType);
        }
        private native void native_manualCrash(long _nativeRef, CrashType crashType);

        @Override
        public void setMediaSettingByRoute(AudioRoute audioRoute, AudioConfig audioMediaSetting)
        {
            // The route and its AudioConfig are sent together in one native call, so each setting
            // is tied to its own route.
            native_setMediaSettingByRoute(this.nativeRef, audioRoute, audioMediaSetting);
        }
        private native void native_setMediaSettingByRoute(long _nativeRef, AudioRoute audioRoute, AudioConfig audioMediaSetting);

        @Override
        public boolean isAudioSessionActive()
        {
            // Like getEngineState, this asks native code on each call rather than tracking the
            // session in Java.
            return native_isAudioSessionActive(this.nativeRef);
        }
        private native boolean native_isAudioSessionActive(long _nativeRef);

        @Override
        public Account createAccount(AccountObserver observer)
        {
            return native_createAccount(this.nativeRef, observer);
        }
        private native Account native_createAccount(long _nativeRef, AccountObserver observer);

    }

}
