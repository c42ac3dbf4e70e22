// Stand-in for the native core's emergency addresses: the account's devices that the server holds (none until a run
// names one), each with its registered emergency address; the device list and a device's details answer from them.
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.phone.telephony.EDeviceType;
import com.selvedex.core.phone.telephony.IDeviceDetailDelegate;
import com.selvedex.core.phone.telephony.IDeviceDetailUiController;
import com.selvedex.core.phone.telephony.IDeviceInfo;
import com.selvedex.core.phone.telephony.IDeviceListDelegate;
import com.selvedex.core.phone.telephony.IDeviceListUiController;
import com.selvedex.core.phone.telephony.IDeviceListViewModel;
import com.selvedex.core.phone.telephony.IEmergencyAddressInfo;
import com.selvedex.core.phone.telephony.IRequestERLsCallback;
import com.selvedex.core.rcv.PhoneNumberModel;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowEmergencyAddress {
    private ShadowEmergencyAddress() {}

    /** A device of the account: its id, name, number and emergency address (street, city, state, postal code, country). */
    static final class Device {
        final long id;
        final String name, number, street, city, state, postalCode, country;

        Device(long id, String name, String number, String street, String city, String state, String postalCode, String country) {
            this.id = id;
            this.name = name;
            this.number = number;
            this.street = street;
            this.city = city;
            this.state = state;
            this.postalCode = postalCode;
            this.country = country;
        }

        String addressText() {
            return String.join(", ", street, city, (state + " " + postalCode).trim(), country);
        }
    }

    private static final List<Device> DEVICES = new ArrayList<>();

    static synchronized void reset() {
        DEVICES.clear();
    }

    /** The server's account record holds this device (a desk phone) with this emergency address. */
    public static synchronized void device(long id, String name, String number, String street, String city, String state, String postalCode, String country) {
        DEVICES.add(new Device(id, name, number, street, city, state, postalCode, country));
    }

    private static synchronized ArrayList<IDeviceInfo> devices() {
        ArrayList<IDeviceInfo> list = new ArrayList<>();
        for (Device d : DEVICES) list.add(CoreStandIn.newProxy(IDeviceInfo.class, d));
        return list;
    }

    @Implements(className = "com.selvedex.core.phone.telephony.IDeviceListUiController$CppProxy", isInAndroidSdk = false)
    public static class DeviceList {
        @Implementation
        protected static IDeviceListUiController create(IDeviceListDelegate delegate) {
            return CoreStandIn.newProxy(IDeviceListUiController.class, delegate);
        }

        /** The list answers at once with what the core holds, and tells the delegate once the server's answer is in. */
        @Implementation
        protected IDeviceListViewModel native_loadDeviceList(long ref) {
            IDeviceListDelegate delegate = (IDeviceListDelegate) CoreStandIn.delegateOf(ref);
            if (delegate != null) new Handler(Looper.getMainLooper()).post(delegate::onDeviceListUpdated);
            return native_getViewModel(ref);
        }

        @Implementation
        protected IDeviceListViewModel native_getViewModel(long ref) {
            return CoreStandIn.newProxy(IDeviceListViewModel.class, devices());
        }

        /** The account has no emergency response locations of its own. */
        @Implementation
        protected void native_requestERLList(long ref, IRequestERLsCallback callback) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onERLListArrived(true, false));
        }
    }

    @Implements(className = "com.selvedex.core.phone.telephony.IDeviceListViewModel$CppProxy", isInAndroidSdk = false)
    public static class DeviceListModel {
        @SuppressWarnings("unchecked")
        @Implementation
        protected ArrayList<IDeviceInfo> native_getDeviceList(long ref) {
            return (ArrayList<IDeviceInfo>) CoreStandIn.delegateOf(ref);
        }
    }

    @Implements(className = "com.selvedex.core.phone.telephony.IDeviceDetailUiController$CppProxy", isInAndroidSdk = false)
    public static class DeviceDetail {
        @Implementation
        protected static IDeviceDetailUiController create(IDeviceDetailDelegate delegate) {
            return CoreStandIn.newProxy(IDeviceDetailUiController.class, delegate);
        }

        @Implementation
        protected IDeviceInfo native_getDeviceDetailInfoById(long ref, long deviceId) {
            for (IDeviceInfo d : devices()) if (d.getId() == deviceId) return d;
            return null;
        }
    }

    @Implements(className = "com.selvedex.core.phone.telephony.IDeviceInfo$CppProxy", isInAndroidSdk = false)
    public static class DeviceInfo {
        private static Device of(long ref) {
            return (Device) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected long native_getId(long ref) { return of(ref).id; }
        @Implementation protected String native_getDeviceName(long ref) { return of(ref).name; }
        @Implementation protected EDeviceType native_getDeviceType(long ref) { return EDeviceType.HARDPHONE; }
        @Implementation protected String native_getSerialNumber(long ref) { return ""; }
        @Implementation protected PhoneNumberModel native_getPhoneNumber(long ref) { return new PhoneNumberModel("1", of(ref).number); }
        @Implementation protected boolean native_isEmergencyAddressRequiredForPhoneLine(long ref) { return true; }
        @Implementation protected IEmergencyAddressInfo native_getEmergencyAddress(long ref) { return CoreStandIn.newProxy(IEmergencyAddressInfo.class, of(ref)); }
    }

    @Implements(className = "com.selvedex.core.phone.telephony.IEmergencyAddressInfo$CppProxy", isInAndroidSdk = false)
    public static class AddressInfo {
        private static Device of(long ref) {
            return (Device) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected String native_getAddressText(long ref) { return of(ref).addressText(); }
        @Implementation protected String native_getLocationName(long ref) { return ""; }
        @Implementation protected String native_getLocationId(long ref) { return ""; }
        @Implementation protected String native_getStreetAddress(long ref) { return of(ref).street; }
        @Implementation protected String native_getCityName(long ref) { return of(ref).city; }
        @Implementation protected String native_getStateOrProvinceName(long ref) { return of(ref).state; }
        @Implementation protected String native_getPostalCode(long ref) { return of(ref).postalCode; }
        @Implementation protected String native_getCountryName(long ref) { return of(ref).country; }
    }
}
