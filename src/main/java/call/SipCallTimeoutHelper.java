/*
 * Runs at most one delayed timeout per call id and reports its expiry to a listener. startTimeout
 * records a TimeoutEntry in pendingTimeouts and schedules it. The entry's Handler delivers message
 * 0 after the delay and passes the call id to the listener. stopTimeout and stopAll cancel the
 * pending message and drop entries from the map.
 */
package call;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.SipCallManager;

import java.util.HashMap;

import us.zoom.androidlib.util.ZMLog;

public final class SipCallTimeoutHelper {

    public interface TimeoutListener {
        void onTimeout(String callId);
    }

    private static final class TimeoutEntry {
        private TimeoutListener listener;
        private String callId;
        /**
         * Built with the no-argument Handler constructor, so it binds to the Looper of the thread
         * that creates the entry. That thread needs a Looper, and onTimeout runs on it.
         */
        private Handler handler = new Handler() {
            @Override
            public final void handleMessage(@NonNull Message message) {
                super.handleMessage(message);
                ZMLog.j("SipCallTimeoutHelper", "msg.what:%d", message.what);
                switch (message.what) {
                    case 0:
                        // Removes any other queued copy of message 0 so the listener fires once
                        // per expiry. The entry itself stays in pendingTimeouts.
                        TimeoutEntry.this.handler.removeMessages(0);
                        if (listener != null) {
                            listener.onTimeout(callId);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        public TimeoutEntry(String callId, TimeoutListener listener) {
            this.callId = callId;
            this.listener = listener;
        }

        /**
         * Schedule a timeout task for the call
         *
         * @param millis the timeout value in milliseconds
         */
        public final void schedule(long millis) {
            handler.sendEmptyMessageDelayed(0, millis);
        }

        /**
         * Stop the timeout task for the call
         */
        public final void cancel() {
            handler.removeMessages(0);
        }
    }

    /**
     * Keyed by call id. startTimeout refuses an id already present, so each id has at most one
     * entry.
     */
    private HashMap<String, TimeoutEntry> pendingTimeouts = new HashMap<>(5);

    private static boolean isCallActive(@NonNull String callId) {
        CmmSIPCallItem item = SipCallManager.getInstance().getCallItemByCallId(callId);
        return item != null && item.isActive();
    }

    public final void stopAll() {
        ZMLog.j("SipCallTimeoutHelper", "[stopAll]");
        if (!pendingTimeouts.isEmpty()) {
            for (String callId : pendingTimeouts.keySet()) {
                if (TextUtils.isEmpty(callId)) {
                    return;
                }

                SipCallTimeoutHelper.TimeoutEntry entry = pendingTimeouts.get(callId);
                if (entry != null) {
                    entry.cancel();
                }
            }
            pendingTimeouts.clear();
        }
    }

    public final void stopTimeout(String callId) {
        ZMLog.j("SipCallTimeoutHelper", "[stop], callId:%s", callId);
        if (TextUtils.isEmpty(callId)) {
            return;
        }

        SipCallTimeoutHelper.TimeoutEntry entry = pendingTimeouts.get(callId);
        if (entry != null) {
            entry.cancel();
        }
        // Runs whether or not an entry existed; removing a missing key from a HashMap does
        // nothing.
        pendingTimeouts.remove(callId);
    }

    public final void startTimeout(String callId, long timeout,
                                          SipCallTimeoutHelper.TimeoutListener listener) {
       ZMLog.j("SipCallTimeoutHelper", "[start], callId:%s", callId);
        if (TextUtils.isEmpty(callId)) {
            return;
        }

        // An id already in the map is ignored, including one whose timeout has fired but was never
        // stopped. The first listener and delay therefore stay in force until the entry is
        // removed.
        if (pendingTimeouts.containsKey(callId)) {
            return;
        }
        // A call the SipCallManager already reports active gets no timeout. An unknown call id
        // counts as inactive and is scheduled.
        if (isCallActive(callId)) {
            return;
        }

        SipCallTimeoutHelper.TimeoutEntry entry = new SipCallTimeoutHelper.TimeoutEntry(callId, listener);
        pendingTimeouts.put(callId, entry);
        entry.schedule(timeout);
    }

    /**
     * 60 * 1000 milliseconds, which is one minute.
     */
    private static final long DEFAULT_TIMEOUT = 60 * 1000;

    public final void startDefaultTimeout(String callId,
                                                 SipCallTimeoutHelper.TimeoutListener listener) {
        startTimeout(callId, DEFAULT_TIMEOUT, listener);
    }
}
