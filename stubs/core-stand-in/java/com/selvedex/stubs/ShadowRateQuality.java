// Stand-in for the native core's rating of a meeting's quality after the user leaves it: the rating is ready to send,
// four or five stars are sent at once, one to three stars ask the user what went wrong first (the meeting had audio
// only); each rating sent is kept, and the core answers that it was sent.
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.rcv.IRateQualityCallback;
import com.selvedex.core.rcv.RateQualityPlaceholderType;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.rcv.IRateQualityController$CppProxy", isInAndroidSdk = false)
public class ShadowRateQuality {
    /** A rating as the app sent it: its stars and the user's words. */
    public static final class Rating {
        public final int stars;
        public final String reason;

        Rating(int stars, String reason) {
            this.stars = stars;
            this.reason = reason;
        }
    }

    /** The ratings sent in this process, in order. */
    public static final List<Rating> SENT = new CopyOnWriteArrayList<>();

    @Implementation protected boolean native_isReadyForSending(long ref) { return true; }
    @Implementation protected int native_getMinimumStarsForImmediatelySend(long ref) { return 4; }
    @Implementation protected int native_getMaximumStarsForText(long ref) { return 3; }
    @Implementation protected RateQualityPlaceholderType native_getPlaceholderType(long ref) { return RateQualityPlaceholderType.AUDIO; }

    @Implementation
    protected void native_sendRate(long ref, int rating, String reason, IRateQualityCallback callback) {
        SENT.add(new Rating(rating, reason));
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.didSendFeedback(true));
    }
}
