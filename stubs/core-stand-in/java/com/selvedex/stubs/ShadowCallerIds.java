// Stand-in for the native core's caller ids: the account's SMS-capable numbers are server data (none until a run names
// them); the first named is the default to send texts from. Each number is an ICallerIdItem whose handle keeps it.
package com.selvedex.stubs;

import com.selvedex.core.phone.telephony.CallerIdSelectType;
import com.selvedex.core.phone.telephony.ICallerIdDelegate;
import com.selvedex.core.phone.telephony.ICallerIdItem;
import com.selvedex.core.phone.telephony.ICallerIdUiController;
import com.selvedex.core.phone.telephony.ILoadCallerIdCallback;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.phone.telephony.ICallerIdUiController$CppProxy", isInAndroidSdk = false)
public class ShadowCallerIds {
    private static final List<String> SMS_NUMBERS = new ArrayList<>();

    static synchronized void reset() {
        SMS_NUMBERS.clear();
    }

    /** The server's account record lists this number as one the user may send texts from. */
    public static synchronized void smsNumber(String number) {
        SMS_NUMBERS.add(number);
    }

    /** The number an ICallerIdItem handle stands for, or null for the blocked caller id. */
    static String numberOf(long nativeRef) {
        Object number = CoreStandIn.delegateOf(nativeRef);
        return number instanceof String ? (String) number : null;
    }

    private static synchronized ArrayList<ICallerIdItem> items(CallerIdSelectType type) {
        ArrayList<ICallerIdItem> items = new ArrayList<>();
        if (type == CallerIdSelectType.SMS) {
            for (String number : SMS_NUMBERS) items.add(CoreStandIn.newProxy(ICallerIdItem.class, number));
        }
        return items;
    }

    @Implementation
    protected static ICallerIdUiController create(ICallerIdDelegate delegate) {
        return CoreStandIn.newProxy(ICallerIdUiController.class, delegate);
    }

    @Implementation
    protected ICallerIdItem native_defaultCallerId(long nativeRef, CallerIdSelectType type) {
        List<ICallerIdItem> items = items(type);
        return items.isEmpty() ? null : items.get(0);
    }

    @Implementation
    protected void native_loadCallerIds(long nativeRef, CallerIdSelectType type, ILoadCallerIdCallback callback) {
        if (callback != null) callback.onCallerIdFetched(items(type));
    }
}
