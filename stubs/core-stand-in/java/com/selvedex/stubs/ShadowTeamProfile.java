// Stand-in for the native core's group profile controller: the profile of a conversation kept by ShadowMessageStore,
// which the user created and so manages (admin); marking it a favourite is kept in the store.
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.ETeamType;
import com.selvedex.core.IGroup;
import com.selvedex.core.IGroupProfileDelegate;
import com.selvedex.core.IGroupProfileUiController;
import com.selvedex.core.IGroupProfileViewModel;
import com.selvedex.core.IModelReadyCallback;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowTeamProfile {
    private ShadowTeamProfile() {}

    /** One profile screen's state: its delegate and the group it loaded. */
    static final class Profile {
        final IGroupProfileDelegate delegate;
        ShadowMessageStore.Group group;

        Profile(IGroupProfileDelegate delegate) {
            this.delegate = delegate;
        }
    }

    private static Profile of(long nativeRef) {
        return (Profile) CoreStandIn.delegateOf(nativeRef);
    }

    @Implements(className = "com.selvedex.core.IGroupProfileUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        @Implementation
        protected static IGroupProfileUiController create(IGroupProfileDelegate delegate) {
            return CoreStandIn.newProxy(IGroupProfileUiController.class, new Profile(delegate));
        }

        /** The profile is ready once the screen's call has returned, for a group the user has. */
        @Implementation
        protected void native_initControllerById(long nativeRef, long id, IModelReadyCallback callback) {
            Profile profile = of(nativeRef);
            profile.group = ShadowMessageStore.group(id);
            if (profile.group != null && callback != null) new Handler(Looper.getMainLooper()).post(callback::onReady);
        }

        @Implementation
        protected IGroupProfileViewModel native_getViewModel(long nativeRef) {
            return CoreStandIn.newProxy(IGroupProfileViewModel.class, of(nativeRef));
        }

        /** A conversation's members may start a huddle in it. */
        @Implementation
        protected boolean native_canUseHuddle(long nativeRef) {
            return of(nativeRef).group != null;
        }

        /** The store keeps the choice; every conversation list and the profile hear of the change. */
        @Implementation
        protected void native_setMarkedAsFavoritedGroup(long nativeRef, boolean enabled) {
            Profile profile = of(nativeRef);
            if (profile.group == null) return;
            profile.group.favorite = enabled;
            ShadowMessageStore.changed();
            if (profile.delegate != null) profile.delegate.onGroupUpdate();
        }
    }

    @Implements(className = "com.selvedex.core.IGroupProfileViewModel$CppProxy", isInAndroidSdk = false)
    public static class ViewModel {
        @Implementation
        protected IGroup native_getGroup(long nativeRef) {
            ShadowMessageStore.Group g = of(nativeRef).group;
            return g == null ? null : g.proxy();
        }

        /** The user created the conversation, so they are its admin. */
        @Implementation
        protected boolean native_isCurrentUserAdmin(long nativeRef) {
            return of(nativeRef).group != null;
        }

        @Implementation
        protected ETeamType native_getCurrentTeamType(long nativeRef) {
            ShadowMessageStore.Group g = of(nativeRef).group;
            return g != null && g.isPublic ? ETeamType.PUBLIC_TEAM : ETeamType.PRIVATE_TEAM;
        }
    }
}
