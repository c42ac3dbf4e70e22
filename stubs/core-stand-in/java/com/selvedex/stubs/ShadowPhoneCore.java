// Stand-in for the native core's phone lists: the account's call log and voicemail box. The phone service that fills
// them is not here, so a load ends with the lists the account holds: empty.
package com.selvedex.stubs;

import com.selvedex.core.ICallLogListUiController;
import com.selvedex.core.ICallLogListViewModel;
import com.selvedex.core.ICallLogListViewModelDelegate;
import com.selvedex.core.IVoiceMailListUiController;
import com.selvedex.core.IVoiceMailListViewModel;
import com.selvedex.core.IVoiceMailListViewModelDelegate;
import com.selvedex.core.RcCallQueryType;
import com.selvedex.core.EVoicemailQueryType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowPhoneCore {
    private ShadowPhoneCore() {}

    @Implements(className = "com.selvedex.core.ICallLogListUiController$CppProxy", isInAndroidSdk = false)
    public static class CallLogList {
        @Implementation
        protected static ICallLogListUiController create(ICallLogListViewModelDelegate delegate) {
            return CoreStandIn.newProxy(ICallLogListUiController.class, delegate);
        }

        @Implementation
        protected ICallLogListViewModel native_getCallLogListViewModel(long nativeRef) {
            return CoreStandIn.singleton(ICallLogListViewModel.class);
        }

        @Implementation
        protected void native_loadCallLogs(long nativeRef, RcCallQueryType queryType) {
            ICallLogListViewModelDelegate delegate = (ICallLogListViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onCallLogListDataUpdate();
        }
    }

    @Implements(className = "com.selvedex.core.IVoiceMailListUiController$CppProxy", isInAndroidSdk = false)
    public static class VoiceMailList {
        @Implementation
        protected static IVoiceMailListUiController create(IVoiceMailListViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IVoiceMailListUiController.class, delegate);
        }

        @Implementation
        protected IVoiceMailListViewModel native_getVoiceMailListViewModel(long nativeRef) {
            return CoreStandIn.singleton(IVoiceMailListViewModel.class);
        }

        @Implementation
        protected void native_loadVoiceMails(long nativeRef, EVoicemailQueryType queryType) {
            IVoiceMailListViewModelDelegate delegate = (IVoiceMailListViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) delegate.onVoiceMailListDataUpdate();
        }
    }
}
