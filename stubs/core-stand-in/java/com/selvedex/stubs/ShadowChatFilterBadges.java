// Stand-in for the native core's unread badges on the conversation list's filters: every post in the stand-in's store is
// one the user sent, so no filter has an unread conversation.
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;

import com.selvedex.core.EGroupFilterType;
import com.selvedex.core.EGroupQueryType;
import com.selvedex.core.IChatGroupFilterBadgeDelegate;
import com.selvedex.core.IChatGroupFilterBadgeUiController;
import com.selvedex.core.IChatGroupFilterBadgeViewModel;

import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowChatFilterBadges {
    private ShadowChatFilterBadges() {}

    @Implements(className = "com.selvedex.core.IChatGroupFilterBadgeUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        @Implementation
        protected static IChatGroupFilterBadgeUiController create(IChatGroupFilterBadgeDelegate delegate) {
            return CoreStandIn.newProxy(IChatGroupFilterBadgeUiController.class, delegate);
        }

        /** The badges are ready once the screen's call has returned, as the core answers. */
        @Implementation
        protected void native_loadFilterBadges(long nativeRef) {
            IChatGroupFilterBadgeDelegate delegate = (IChatGroupFilterBadgeDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) new Handler(Looper.getMainLooper()).post(delegate::onGroupFilterBadgesUpdate);
        }

        @Implementation
        protected IChatGroupFilterBadgeViewModel native_getViewModel(long nativeRef) {
            return CoreStandIn.newProxy(IChatGroupFilterBadgeViewModel.class, null);
        }
    }

    @Implements(className = "com.selvedex.core.IChatGroupFilterBadgeViewModel$CppProxy", isInAndroidSdk = false)
    public static class ViewModel {
        @Implementation
        protected HashMap<EGroupFilterType, Long> native_getGroupFilterBadges(long nativeRef, EGroupQueryType queryType) {
            HashMap<EGroupFilterType, Long> badges = new HashMap<>();
            for (EGroupFilterType filter : EGroupFilterType.values()) badges.put(filter, 0L);
            return badges;
        }
    }
}
