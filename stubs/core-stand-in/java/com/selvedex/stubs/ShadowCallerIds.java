// Stand-in for the native core's caller ids: the account's SMS-capable numbers are server data (none until a run names
// them); the first named is the default to send texts from. Each number is an ICallerIdItem whose handle keeps it.
// A call shows the blocked caller id or one of the account's numbers (none until a run names them), as the user chose.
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
    private static final List<String> PHONE_NUMBERS = new ArrayList<>();
    /** The caller id the user chose for calls: one of the account's numbers, or null for the blocked one. */
    private static String callerId;

    static synchronized void reset() {
        SMS_NUMBERS.clear();
        PHONE_NUMBERS.clear();
        callerId = null;
    }

    /** The server's account record lists this number as one the user's calls may show. */
    public static synchronized void phoneNumber(String number) {
        PHONE_NUMBERS.add(number);
    }

    /** The caller id a call shows: the number the user chose, else the blocked one. */
    static synchronized String callerId() {
        return callerId;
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
        } else {
            items.add(CoreStandIn.newProxy(ICallerIdItem.class, null));
            for (String number : PHONE_NUMBERS) items.add(CoreStandIn.newProxy(ICallerIdItem.class, number));
        }
        return items;
    }

    @Implementation
    protected static ICallerIdUiController create(ICallerIdDelegate delegate) {
        return CoreStandIn.newProxy(ICallerIdUiController.class, delegate);
    }

    @Implementation
    protected ICallerIdItem native_defaultCallerId(long nativeRef, CallerIdSelectType type) {
        if (type == CallerIdSelectType.PHONE) return CoreStandIn.newProxy(ICallerIdItem.class, callerId());
        List<ICallerIdItem> items = items(type);
        return items.isEmpty() ? null : items.get(0);
    }

    @Implementation
    protected void native_loadCallerIds(long nativeRef, CallerIdSelectType type, ILoadCallerIdCallback callback) {
        if (callback != null) callback.onCallerIdFetched(items(type));
    }

    /** The user's choice of caller id for calls is kept; the screens that show it hear of it. */
    @Implementation
    protected void native_setCallerId(long nativeRef, ICallerIdItem item, CallerIdSelectType type) {
        if (type != CallerIdSelectType.PHONE) return;
        synchronized (ShadowCallerIds.class) {
            callerId = numberOf(org.robolectric.util.ReflectionHelpers.getField(item, "nativeRef"));
        }
        for (ICallerIdDelegate delegate : CoreStandIn.delegates(ICallerIdDelegate.class)) delegate.onCallerIdChanged();
    }
}
