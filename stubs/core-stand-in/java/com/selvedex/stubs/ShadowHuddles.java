// Stand-in for the native core's huddles: an audio huddle started in a conversation is a meeting of its own (the next
// huddle meeting id, with a join link that names it); the conversation's huddle is live from then on, and every indicator
// subscribed to that conversation hears of it. The meeting link's id is its last path segment, its passcode the "pw" parameter.
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.EHuddleErrorType;
import com.selvedex.core.EHuddleStatus;
import com.selvedex.core.IHuddleIndicatorController;
import com.selvedex.core.IHuddleIndicatorDelegate;
import com.selvedex.core.IItemHuddle;
import com.selvedex.core.IStartHuddleCallback;
import com.selvedex.core.IStartHuddleUiController;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowHuddles {
    private static final AtomicLong NEXT_MEETING = new AtomicLong(200000001);
    private static final Map<Long, Huddle> LIVE = new ConcurrentHashMap<>();
    private static final List<Indicator> INDICATORS = new ArrayList<>();

    private ShadowHuddles() {}

    /** One huddle: its topic and the link that joins its meeting. */
    static final class Huddle {
        final String topic;
        final String joinUrl = "https://meetings.invalid/join/" + NEXT_MEETING.getAndIncrement();

        Huddle(String topic) {
            this.topic = topic;
        }
    }

    /** An indicator's delegate and the conversation it follows. */
    static final class Indicator {
        final IHuddleIndicatorDelegate delegate;
        long groupId;

        Indicator(IHuddleIndicatorDelegate delegate) {
            this.delegate = delegate;
        }
    }

    private static volatile Huddle last;

    /** The topic and join link of the huddle that the core last started, in this process. */
    public static String[] lastStarted() {
        Huddle h = last;
        return h == null ? null : new String[] {h.topic, h.joinUrl};
    }

    @Implements(className = "com.selvedex.core.IStartHuddleUiController$CppProxy", isInAndroidSdk = false)
    public static class Start {
        @Implementation
        protected static IStartHuddleUiController create() {
            return CoreStandIn.newProxy(IStartHuddleUiController.class, null);
        }

        /** A huddle starts in a conversation the user has; the screen hears once its call has returned. */
        @Implementation
        protected void native_startHuddle(long nativeRef, long groupId, String topic, IStartHuddleCallback callback) {
            Huddle huddle = ShadowMessageStore.group(groupId) == null ? null : new Huddle(topic);
            if (huddle != null) LIVE.put(groupId, last = huddle);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback != null) {
                    callback.onStartHuddleComplete(huddle == null ? EHuddleErrorType.UNKONWN_ERROR : EHuddleErrorType.NO_ERROR_CODE, proxy(huddle));
                }
                List<Indicator> indicators;
                synchronized (INDICATORS) { indicators = new ArrayList<>(INDICATORS); }
                for (Indicator i : indicators) if (huddle != null && i.groupId == groupId) i.delegate.onHuddleStatusChanged(true, proxy(huddle));
            });
        }
    }

    private static IItemHuddle proxy(Huddle huddle) {
        return huddle == null ? null : CoreStandIn.newProxy(IItemHuddle.class, huddle);
    }

    @Implements(className = "com.selvedex.core.IHuddleIndicatorController$CppProxy", isInAndroidSdk = false)
    public static class IndicatorController {
        @Implementation
        protected static IHuddleIndicatorController create(IHuddleIndicatorDelegate delegate) {
            return CoreStandIn.newProxy(IHuddleIndicatorController.class, new Indicator(delegate));
        }

        @Implementation
        protected IItemHuddle native_getActiveHuddleById(long nativeRef, long id) {
            return proxy(LIVE.get(id));
        }

        @Implementation
        protected boolean native_isHuddleActive(long nativeRef, long id) {
            return LIVE.containsKey(id);
        }

        @Implementation
        protected void native_subscribe(long nativeRef, long id) {
            Indicator indicator = (Indicator) CoreStandIn.delegateOf(nativeRef);
            indicator.groupId = id;
            synchronized (INDICATORS) { if (!INDICATORS.contains(indicator)) INDICATORS.add(indicator); }
        }

        @Implementation
        protected void native_unsubscribe(long nativeRef) {
            synchronized (INDICATORS) { INDICATORS.remove(CoreStandIn.delegateOf(nativeRef)); }
        }
    }

    @Implements(className = "com.selvedex.core.IItemHuddle$CppProxy", isInAndroidSdk = false)
    public static class Item {
        private static Huddle of(long nativeRef) {
            return (Huddle) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation
        protected String native_getTopic(long nativeRef) {
            return of(nativeRef).topic;
        }

        @Implementation
        protected String native_getJoinUrl(long nativeRef) {
            return of(nativeRef).joinUrl;
        }

        @Implementation
        protected EHuddleStatus native_getHuddleStatus(long nativeRef) {
            return EHuddleStatus.LIVE;
        }
    }
}
