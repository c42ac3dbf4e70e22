// Stand-in for the native core's matching of typed phone numbers to contacts: no contact store of the server is here,
// so each number matches no contact and comes back as itself, as the core answers a number it knows no one by.
package com.selvedex.stubs;

import com.selvedex.core.IContactMatchDelegate;
import com.selvedex.core.IContactMatchUiController;
import com.selvedex.core.IPhoneContactMatchedModel;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowContactMatch {
    private ShadowContactMatch() {}

    @Implements(className = "com.selvedex.core.IContactMatchUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        @Implementation
        protected static IContactMatchUiController create(IContactMatchDelegate delegate) {
            return CoreStandIn.newProxy(IContactMatchUiController.class, delegate);
        }

        @Implementation
        protected void native_matchContactsByPhoneNumbers(long nativeRef, ArrayList<String> numbers, boolean isMms) {
            IContactMatchDelegate delegate = (IContactMatchDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate == null) return;
            ArrayList<IPhoneContactMatchedModel> models = new ArrayList<>();
            for (String number : numbers) models.add(CoreStandIn.newProxy(IPhoneContactMatchedModel.class, number));
            delegate.onPhoneContactsMatchedResult(models);
        }
    }

    /** A typed number and the contact it matched: none. */
    @Implements(className = "com.selvedex.core.IPhoneContactMatchedModel$CppProxy", isInAndroidSdk = false)
    public static class Matched {
        @Implementation
        protected String native_inputPhoneNumber(long nativeRef) {
            return (String) CoreStandIn.delegateOf(nativeRef);
        }
    }
}
