/*
 * Forwards analytics calls from the ISeganalytics interface to AnalyticsWrapper, and for identity,
 * email and event calls also to AppsFlyerTracker. Each method looks up the wrapper again through
 * AnalyticsWrapper.from(mContext), so the only state this class holds is the Context. Caller
 * string maps are copied into Segment Properties or Traits by two private helpers before being
 * passed on. Email is also handed to the web hook sender when the factory's task-track config is
 * enabled.
 */
package com.ixlevan.pal.impl.analytics;

import android.content.Context;

import com.selvedex.mobile.analytics.AnalyticsWrapper;
import com.ixlevan.pal.core.ISeganalytics;
import com.ixlevan.pal.impl.PalFactoryImpl;
import com.ixlevan.pal.impl.TaskTrackConfig;
import com.ixlevan.pal.impl.threadmodel.WebHookSender;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;

import java.util.HashMap;
import java.util.Map;

import app.analytics2.AppsFlyerTracker;

public class SegmentAnalyticsImpl extends ISeganalytics {

    private final Context mContext;

    public SegmentAnalyticsImpl(Context context) {
        mContext = context;
    }

    /**
     * Copies every entry into a new Properties; a null map gives an empty Properties rather than
     * null, so callers can pass the result on without checks.
     */
    private static Properties convertMapToProperties(Map<String, String> props) {
        Properties properties = new Properties();
        if (props != null) {
            for (Map.Entry<String, String> item : props.entrySet()) {
                properties.put(item.getKey(), item.getValue());
            }
        }
        return properties;
    }

    /**
     * Same copy as convertMapToProperties but into Traits via putValue; a null map also yields an
     * empty Traits.
     */
    private static Traits convertMapToTraits(Map<String, String> props) {
        Traits traits = new Traits();
        if (props != null) {
            for (Map.Entry<String, String> item : props.entrySet()) {
                traits.putValue(item.getKey(), item.getValue());
            }
        }
        return traits;
    }

    @Override
    public void enable(boolean enable) {
    }

    @Override
    public void alias(String alias) {
        AnalyticsWrapper.from(mContext).setAnonymousId(alias);
    }

    @Override
    public void flush() {
        AnalyticsWrapper.from(mContext).reset();
    }

    @Override
    public void flushAndReset() {
        AnalyticsWrapper.from(mContext).reset();
        AnalyticsWrapper.from(mContext).flush();
    }

    @Override
    public void groupWithTraits(String id, HashMap<String, String> props) {
        AnalyticsWrapper.from(mContext).group(id, convertMapToTraits(props), null);
    }

    @Override
    public void identify(String id) {
        AnalyticsWrapper.from(mContext).identify(id);
        // The same id becomes the AppsFlyer customer user id, so both trackers carry one identity.
        AppsFlyerTracker.getInstance().setCustomerUserId(id);
    }

    @Override
    public void identifyWithTraits(String id, HashMap<String, String> props) {
        // Sends the id and converted traits to the wrapper's track method, then sets the AppsFlyer
        // customer user id as identify does.
        AnalyticsWrapper.from(mContext).track(id, convertMapToTraits(props), null);
        AppsFlyerTracker.getInstance().setCustomerUserId(id);
    }

    @Override
    public void reset() {
        AnalyticsWrapper.from(mContext).flush();
    }

    @Override
    public void screen(String screen) {
        AnalyticsWrapper.from(mContext).putContext(null, screen);
    }

    @Override
    public void screenWithProperties(String screen, HashMap<String, String> props) {
        AnalyticsWrapper.from(mContext).screen(null, screen, convertMapToProperties(props));
    }

    @Override
    public void setUserEmail(String email) {
        AppsFlyerTracker.getInstance().setUserEmails(email);
        // AppsFlyer always gets the email; the web hook sender gets it only when the factory
        // returns a config and that config reports enabled, so a null config skips this step.
        TaskTrackConfig taskTrackConfig = PalFactoryImpl.getInstance().getTaskTrackConfig();
        if (taskTrackConfig != null && taskTrackConfig.isEnable()) {
            WebHookSender.INSTANCE.setEmail(email);
        }
    }

    @Override
    public void trackName(String event) {
        AnalyticsWrapper.from(mContext).trackEvent(event);
        // AppsFlyer receives this event with null properties, unlike trackProperty.
        AppsFlyerTracker.getInstance().logEvent(mContext, event, null);
    }

    @Override
    public void trackProperty(String event, HashMap<String, String> props) {
        // Converted once, so the wrapper and AppsFlyer receive the same Properties object.
        Properties properties = convertMapToProperties(props);
        AnalyticsWrapper.from(mContext).trackEventWithProperties(event, properties);
        AppsFlyerTracker.getInstance().logEvent(mContext, event, properties);
    }

    @Override
    public void trackAppLaunch() {
    }
}
