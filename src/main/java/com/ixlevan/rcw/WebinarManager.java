/*
 * Central singleton that the host app calls to initialize, join or open a webinar, report state
 * and log messages. It owns one WebinarLauncher, created in the constructor, plus a logger and a
 * status listener that start null. onInitialized and joinMeeting fill those two fields.
 * onInitialized is meant to come first so the user agent reaches the launched activity; until
 * then, log calls and state callbacks are silently skipped. Methods check their collaborators for
 * null rather than throwing.
 */
package com.ixlevan.rcw;

import android.content.Context;

import webinar.CallLogFilterHelper;
import listener.WebinarStatusListener;

public class WebinarManager
{
    private CallLogFilterHelper logger;
    private WebinarStatusListener stateListener;
    private WebinarLauncher session;
    
    private WebinarManager() {
        this.logger = null;
        this.stateListener = null;
        // getSession creates the launcher here, so session is non-null from construction on.
        this.session = this.getSession();
    }
    
    public static WebinarManager getInstance() {
        return WebinarManagerSingletonHolder.instance;
    }
    
    public void endWebinar() {
        if (this.logger != null) {
            this.logger.log("endWebinar call!", LogLevel2.INFO);
        }
        if (this.stateListener != null) {
            this.stateListener.onWebinarStatusChange(CallState2.STATE_ENDED);
        }
    }
    
    public String getClientId() {
        if (this.logger != null) {
            this.logger.log("getClientID call!", LogLevel2.INFO);
        }
        return "YOUR_CLIENT_ID";
    }
    
    public CallLogFilterHelper getLogger() {
        return this.logger;
    }
    
    public WebinarLauncher getSession() {
        if (this.session == null) {
            this.session = new WebinarLauncher();
        }
        return this.session;
    }
    
    /**
     * The user agent is passed on even when success is false, but the logger is kept only on
     * success; a failed call leaves any earlier logger in place.
     */
    public void onInitialized(final boolean success, final CallLogFilterHelper logger, final String userAgent) {
        if (this.session != null) {
            this.session.setUserAgent(userAgent);
        }
        if (success) {
            this.logger = logger;
            if (this.logger != null) {
                this.logger.log("Initialize success !", LogLevel2.INFO);
            }
        }
    }
    
    /**
     * The listener is stored only when both a session and a context are present; either way,
     * STATE_CONNECTING goes to whichever listener is stored, which may be one from an earlier
     * join.
     */
    public void joinMeeting(final Context context, final String webURL, final WebinarStatusListener stateListener) {
        if (this.session != null && context != null) {
            this.session.startWebinar(context, webURL);
            if (WebViewHolder.getInstance() != null) {
                WebViewHolder.getInstance().createWebView(context);
            }
            this.stateListener = stateListener;
        }
        if (this.logger != null) {
            this.logger.log("joinMeeting success !", LogLevel2.INFO);
        }
        if (this.stateListener != null) {
            this.stateListener.onWebinarStatusChange(CallState2.STATE_CONNECTING);
        }
    }
    
    /**
     * Opens the activity with an empty URL and leaves the web view, listener and logger untouched.
     */
    public void launchWebinarPage(final Context context) {
        if (this.session != null && context != null) {
            this.session.startWebinar(context, "");
        }
    }
    
    public void logMessage(final String message, final LogLevel2 logLevel2) {
        if (this.logger != null) {
            this.logger.log(message, logLevel2);
        }
    }
    
    public void notifyState(final CallState2 callState2) {
        if (this.stateListener != null) {
            this.stateListener.onWebinarStatusChange(callState2);
        }
    }
    
    public void setMeetingDuration(final double meetingDuration) {
        if (this.session != null) {
            this.session.setMeetingDuration(meetingDuration);
        }
    }
    
    private static class WebinarManagerSingletonHolder
    {
        private static final WebinarManager instance;
        
        static {
            instance = new WebinarManager();
        }
    }
}
