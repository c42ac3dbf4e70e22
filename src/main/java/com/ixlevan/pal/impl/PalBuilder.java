/*
 * Collects app-wide settings in a fluent Params object and hands them to the singleton PAL
 * factory. A caller fills Params through chained setters, each returning the same instance, and
 * then calls initialize. Initialize builds the factory from those params and registers it,
 * together with a thread model builder. The native library is loaded in the static block when the
 * class is first initialized, so it is in place before initialize can run.
 */
package com.ixlevan.pal.impl;

import android.content.Context;

import com.ixlevan.pal.core.ILocalizationProvider;
import com.ixlevan.pal.core.IPreloadProvider;
import com.ixlevan.pal.core.PalFactoryBuilder;
import com.ixlevan.pal.core.ThreadModelBuilder;
import com.ixlevan.pal.core.XApplicationTarget;
import com.ixlevan.pal.impl.calendar.IJoinNowAlarmsHandler;
import com.ixlevan.pal.impl.threadmodel.ThreadModelBuilderImpl;

import java.util.HashMap;

import net.gotev.uploadservice.UploadNotificationConfig;

public class PalBuilder
{
	/**
	 * Setters do no checks. Every field left unset reaches the factory as null, except the app
	 * target and the app info config, which have defaults.
	 */
	public static class Params
    {
        private HashMap<String, Integer> mStringMapResource;
        private UploadNotificationConfig mUploadNotificationConfig;
        private IPreloadProvider mPreloadProvider;
        private Context mAppContext;
        private ILocalizationProvider mLocalizationProvider;
        private IJoinNowAlarmsHandler mJoinNowAlarmsHandler;
        /**
         * With this default, the factory's isControllerMode, isHostMode and isRemoteCalendar all
         * return false unless a caller sets a room target.
         */
        private XApplicationTarget mAppTarget = XApplicationTarget.IXLEVAN_APP;
        private String mAppEnv;
        /**
         * Used when setAppInfoConfig is never called; the factory reads its version code, build
         * number, names and revision from whichever config is here.
         */
        private AppInfoConfig mConfig = new AppInfoConfig("RCAppMobile", "IxleVan", "N/A", 0, "N/A", "N/A", 0);
        private TaskTrackConfig mTaskTrackConfig;

        public Params setAppEnv(String value)
        {
            mAppEnv = value;
            return this;
        }

        public Params setAppTarget(XApplicationTarget value)
        {
            mAppTarget = value;
            return this;
        }

        public Params setAppContext(Context value)
        {
            mAppContext = value;
            return this;
        }

        public Params setLocalizationProvider(ILocalizationProvider value)
        {
            mLocalizationProvider = value;
            return this;
        }

        public Params setJoinNowAlarmsHandler(IJoinNowAlarmsHandler handler) {
            mJoinNowAlarmsHandler = handler;
            return this;
        }

        public Params setAppInfoConfig(AppInfoConfig value)
        {
            mConfig = value;
            return this;
        }

        public Params setTaskTrackConfig(TaskTrackConfig value) {
            mTaskTrackConfig = value;
            return this;
        }

        public Params setPreloadProvider(IPreloadProvider preloadProvider) {
            mPreloadProvider = preloadProvider;
            return this;
        }

        public Params setStringMapResource(HashMap<String, Integer> map) {
            mStringMapResource = map;
            return this;
        }

        public Params setUploadNotificationConfig(UploadNotificationConfig value) {
            mUploadNotificationConfig = value;
            return this;
        }

        /**
         * The package-private getters are read by PalFactoryImpl.init in this same package; only
         * the public ones are visible to callers outside it.
         */
        String getAppEnv()
        {
            return mAppEnv;
        }

        public XApplicationTarget getAppTarget()
        {
            return mAppTarget;
        }

        Context getAppContext()
        {
            return mAppContext;
        }

        ILocalizationProvider getLocalizationProvider()
        {
            return mLocalizationProvider;
        }

        IJoinNowAlarmsHandler getJoinNowAlarmsHandler() {
            return mJoinNowAlarmsHandler;
        }

        public AppInfoConfig getAppInfoConfig()
        {
            return mConfig;
        }

        public TaskTrackConfig getTaskTrackConfig() { return mTaskTrackConfig; }

        IPreloadProvider getPreloadProvider() {
            return mPreloadProvider;
        }

        public HashMap<String, Integer> getStringMapResource() {
            return mStringMapResource;
        }

        UploadNotificationConfig getUploadNotificationConfig() {return mUploadNotificationConfig;}
    }

	static
	{
		System.loadLibrary("glipcorepal");
	}


	public static void initialize(Params params)
	{
		// The factory is set up before the thread model. Init fills the singleton and returns it,
		// so calling initialize again re-runs init on the same instance and replaces its
		// providers.
		PalFactoryBuilder.setPalFactory(PalFactoryImpl.getInstance().init(params));
		ThreadModelBuilder.setThreadModelBuilder(new ThreadModelBuilderImpl());
	}

}
