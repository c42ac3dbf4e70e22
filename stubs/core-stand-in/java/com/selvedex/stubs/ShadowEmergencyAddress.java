// Stand-in for the native core's emergency addresses: the account's devices that the server holds (none until a run
// names one), each with its registered emergency address; the device list and a device's details answer from them, the
// address form edits a copy of a device's address and the server keeps it as the device's; the emergency response
// location controllers hear whether the device's selected location is still valid (the server's word).
package com.selvedex.stubs;

import com.selvedex.core.phone.telephony.EAddressMode;
import com.selvedex.core.phone.telephony.EDeviceType;
import com.selvedex.core.phone.telephony.EEAEditAddressType;
import com.selvedex.core.phone.telephony.EEAEditResultType;
import com.selvedex.core.phone.telephony.IDeviceDetailDelegate;
import com.selvedex.core.phone.telephony.IDeviceDetailUiController;
import com.selvedex.core.phone.telephony.IDeviceInfo;
import com.selvedex.core.phone.telephony.IDeviceListDelegate;
import com.selvedex.core.phone.telephony.IDeviceListUiController;
import com.selvedex.core.phone.telephony.IDeviceListViewModel;
import com.selvedex.core.phone.telephony.IEditEmergencyAddressUiController;
import com.selvedex.core.phone.telephony.IEmergencyAddressInfo;
import com.selvedex.core.phone.telephony.IEmergencyResponseLocationUiController;
import com.selvedex.core.phone.telephony.IEmergencyResponseLocationUiControllerDelegate;
import com.selvedex.core.phone.telephony.IEmergencyResponseLocationViewModel;
import com.selvedex.core.phone.telephony.IUpdateEmergencyAddressCallback;
import com.selvedex.core.phone.telephony.IRequestERLsCallback;
import com.selvedex.core.rcv.PhoneNumberModel;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowEmergencyAddress {
    private ShadowEmergencyAddress() {}

    /** An emergency address: the name of the person there, street (and its second line), city, state, postal code, country. */
    static final class Address {
        String customerName = "", street = "", streetOption = "", city = "", state = "", postalCode = "", country = "";

        Address copy() {
            Address a = new Address();
            a.customerName = customerName;
            a.street = street;
            a.streetOption = streetOption;
            a.city = city;
            a.state = state;
            a.postalCode = postalCode;
            a.country = country;
            return a;
        }

        /** The address on one line, its blank parts left out ("1 Main St, Springfield, IL 62701, United States"). */
        String addressText() {
            List<String> parts = new ArrayList<>();
            for (String p : new String[] {street, streetOption, city, (state + " " + postalCode).trim(), street.isEmpty() ? "" : country}) {
                if (!p.isEmpty()) parts.add(p);
            }
            return String.join(", ", parts);
        }
    }

    /** A device of the account: its id, name, number and emergency address. */
    static final class Device {
        final long id;
        final String name, number;
        Address address;

        Device(long id, String name, String number, Address address) {
            this.id = id;
            this.name = name;
            this.number = number;
            this.address = address;
        }
    }

    private static final List<Device> DEVICES = new ArrayList<>();
    /** The account's country, where a device with no address yet is. */
    private static final String ACCOUNT_COUNTRY = "United States";
    /** Whether the device's selected emergency response location is no longer valid (the server's word). */
    private static boolean selectedLocationInvalid;

    static synchronized void reset() {
        DEVICES.clear();
        selectedLocationInvalid = false;
    }

    /** The server's account record holds this device (a desk phone) with this emergency address. */
    public static synchronized void device(long id, String name, String number, String street, String city, String state, String postalCode, String country) {
        Address a = new Address();
        a.street = street;
        a.city = city;
        a.state = state;
        a.postalCode = postalCode;
        a.country = country;
        DEVICES.add(new Device(id, name, number, a));
    }

    /** The server's account record holds this device with no emergency address yet. */
    public static synchronized void deviceWithNoAddress(long id, String name, String number) {
        Address a = new Address();
        a.country = ACCOUNT_COUNTRY;
        DEVICES.add(new Device(id, name, number, a));
    }

    private static synchronized Device deviceOf(long id) {
        for (Device d : DEVICES) if (d.id == id) return d;
        return null;
    }

    /** The server says whether the device's selected emergency response location is still valid; each location controller hears of it. */
    public static void selectedLocationInvalid(boolean invalid) {
        synchronized (ShadowEmergencyAddress.class) {
            selectedLocationInvalid = invalid;
        }
        for (IEmergencyResponseLocationUiControllerDelegate d : CoreStandIn.delegates(IEmergencyResponseLocationUiControllerDelegate.class)) {
            CoreStandIn.later(d::onERLListUpdated);
        }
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
            if (delegate != null) CoreStandIn.later(delegate::onDeviceListUpdated);
            return native_getViewModel(ref);
        }

        @Implementation
        protected IDeviceListViewModel native_getViewModel(long ref) {
            return CoreStandIn.newProxy(IDeviceListViewModel.class, devices());
        }

        /** The account has no emergency response locations of its own. */
        @Implementation
        protected void native_requestERLList(long ref, IRequestERLsCallback callback) {
            CoreStandIn.later(() -> callback.onERLListArrived(true, false));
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
        @Implementation protected IEmergencyAddressInfo native_getEmergencyAddress(long ref) { return CoreStandIn.newProxy(IEmergencyAddressInfo.class, of(ref).address); }
    }

    @Implements(className = "com.selvedex.core.phone.telephony.IEmergencyAddressInfo$CppProxy", isInAndroidSdk = false)
    public static class AddressInfo {
        private static Address of(long ref) {
            return (Address) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected String native_getAddressText(long ref) { return of(ref).addressText(); }
        @Implementation protected String native_getLocationName(long ref) { return ""; }
        @Implementation protected String native_getLocationId(long ref) { return ""; }
        @Implementation protected String native_getCustomerName(long ref) { return of(ref).customerName; }
        @Implementation protected String native_getStreetAddress(long ref) { return of(ref).street; }
        @Implementation protected String native_getStreetAddressOption(long ref) { return of(ref).streetOption; }
        @Implementation protected String native_getCityName(long ref) { return of(ref).city; }
        @Implementation protected String native_getStateOrProvinceName(long ref) { return of(ref).state; }
        @Implementation protected String native_getPostalCode(long ref) { return of(ref).postalCode; }
        @Implementation protected String native_getCountryName(long ref) { return of(ref).country; }
        @Implementation protected void native_setCustomerName(long ref, String value) { of(ref).customerName = value; }
        @Implementation protected void native_setStreetAddress(long ref, String value) { of(ref).street = value; }
        @Implementation protected void native_setStreetAddressOption(long ref, String value) { of(ref).streetOption = value; }
        @Implementation protected void native_setCityName(long ref, String value) { of(ref).city = value; }
        @Implementation protected void native_setStateOrProvinceName(long ref, String value) { of(ref).state = value; }
        @Implementation protected void native_setPostalCode(long ref, String value) { of(ref).postalCode = value; }
        @Implementation protected void native_setCountryName(long ref, String value) { of(ref).country = value; }
        /** Every field of the form is asked for: street and its second line, city, state (typed), postal code. */
        @Implementation protected EAddressMode native_getAddressModel(long ref) { return EAddressMode.ALL_WITH_STATE_TEXT; }
        @Implementation protected String native_getCustomerNameGhostWord(long ref) { return "Your name"; }
        @Implementation protected String native_getStreetLabelName(long ref) { return "Street address"; }
        @Implementation protected String native_getStreetGhostWord(long ref) { return "Street address"; }
        @Implementation protected String native_getStreetOptionLabelName(long ref) { return "Apt, suite, floor (optional)"; }
        @Implementation protected String native_getStreetOptionGhostWord(long ref) { return "Apt, suite, floor"; }
        @Implementation protected String native_getCityLabelName(long ref) { return "City"; }
        @Implementation protected String native_getCityGhostWord(long ref) { return "City"; }
        @Implementation protected String native_getStateLabelName(long ref) { return "State"; }
        @Implementation protected String native_getStateGhostWord(long ref) { return "State"; }
        @Implementation protected String native_getPostalCodeLabelName(long ref) { return "ZIP code"; }
        @Implementation protected String native_getPostalCodeGhostWord(long ref) { return "ZIP code"; }
    }

    /** The address form of one device: it edits a copy of the device's address, which the server keeps once the form is sent. */
    @Implements(className = "com.selvedex.core.phone.telephony.IEditEmergencyAddressUiController$CppProxy", isInAndroidSdk = false)
    public static class EditAddress {
        @Implementation
        protected static IEditEmergencyAddressUiController create(long activeLocationID, EEAEditAddressType addressType) {
            return CoreStandIn.newProxy(IEditEmergencyAddressUiController.class, activeLocationID);
        }

        private static Device device(long ref) {
            return deviceOf((Long) CoreStandIn.delegateOf(ref));
        }

        @Implementation
        protected IEmergencyAddressInfo native_getEmergencyAddressInfo(long ref) {
            Device d = device(ref);
            return d == null ? null : CoreStandIn.newProxy(IEmergencyAddressInfo.class, d.address.copy());
        }

        /** A blank address in the country given (the account's when none is). */
        @Implementation
        protected IEmergencyAddressInfo native_getEmptyEmergencyAddressInfo(long ref, String country) {
            Address a = new Address();
            a.country = country == null || country.isEmpty() ? ACCOUNT_COUNTRY : country;
            return CoreStandIn.newProxy(IEmergencyAddressInfo.class, a);
        }

        /** The server takes addresses in the account's country alone. */
        @Implementation
        protected ArrayList<String> native_getCountryNameList(long ref) {
            return new ArrayList<>(List.of(ACCOUNT_COUNTRY));
        }

        /** A US ZIP code is five digits, or five and four. */
        @Implementation
        protected boolean native_isPostalCodeValid(long ref, String country, String code) {
            return !ACCOUNT_COUNTRY.equals(country) || code.matches("\\d{5}(-\\d{4})?");
        }

        /** The server keeps the address sent as the device's, and the form hears it was taken. */
        @Implementation
        protected void native_updateEmergencyAddressInfo(long ref, Object addressInfo, Object updateCallback) {
            Device d = device(ref);
            EEAEditResultType result = d == null ? EEAEditResultType.UNKNOWNERROR : EEAEditResultType.NOERROR;
            if (d != null) {
                Address sent = (Address) CoreStandIn.delegateOf(org.robolectric.util.ReflectionHelpers.getField(addressInfo, "nativeRef"));
                synchronized (ShadowEmergencyAddress.class) {
                    d.address = sent.copy();
                }
            }
            CoreStandIn.later(() -> ((IUpdateEmergencyAddressCallback) updateCallback).onEmergencyAddressEdited(result));
        }
    }

    /** The emergency response locations of a device: the company offers none here; the controller hears of the ERL data once made. */
    @Implements(className = "com.selvedex.core.phone.telephony.IEmergencyResponseLocationUiController$CppProxy", isInAndroidSdk = false)
    public static class Locations {
        @Implementation
        protected static IEmergencyResponseLocationUiController create(long activeLocationID, IEmergencyResponseLocationUiControllerDelegate delegate) {
            if (delegate != null) CoreStandIn.later(delegate::onERLListUpdated);
            return CoreStandIn.newProxy(IEmergencyResponseLocationUiController.class, delegate);
        }

        @Implementation
        protected boolean native_isSelectedERLInvalid(long ref) {
            synchronized (ShadowEmergencyAddress.class) {
                return selectedLocationInvalid;
            }
        }

        @Implementation
        protected IEmergencyResponseLocationViewModel native_getViewModel(long ref) {
            return CoreStandIn.newProxy(IEmergencyResponseLocationViewModel.class, null);
        }
    }
}
