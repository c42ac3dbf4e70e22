package app.core;

import app.model.KeyValueHolder;

import java.util.Locale;

/**
 * Interface for abstracting deviceInfo interactions.
 */
public interface DeviceInfo {

    /**
     * Used to get the app version of the hosted app.
     *
     * @return String The version of the hosted app.
     */
    String getAppVersion();

    /**
     * Used to get the screen size.
     *
     * @return String The screen size of the device.
     */
    String getScreenSize();

    /**
     * Used to get the current locale of the os.
     *
     * @return Locale.
     */
    Locale getLocale();

    /**
     * Used to get the carrier of the device's SIM card.
     *
     * @return String Name of carrier.
     */
    String getCarrier();

    /**
     * Used to get the device density.
     *
     * @return Screen density.
     */
    int getDensity();

    /**
     * Used to get the device's operating system version.
     *
     * @return String The os version of the device.
     */
    String getOsVersion();

    /**
     * Used to get the network type.
     *
     * @return String The type of internet connection, wifi or mobile.
     */
    String getNetworkType();

    /**
     * Used to get the device identifier.
     *
     * @return String A string identifier of the device.
     */
    String getDeviceId();

    /**
     * Used to get the device model.
     *
     * @return String.
     */
    String getDeviceModel();

    /**
     * Used to get the device name.
     *
     * @return String The name of the device.
     */
    String getDeviceName();

    /**
     * These are the states checkPermission can return. REQUESTABLE differs from UNAVAILABLE only
     * in that the user can still be asked.
     */
    enum PermissionState {
        /**
         * When the permission is available
         */
        AVAILABLE,

        /**
         * When the permission is not available
         */
        UNAVAILABLE,

        /**
         * When the permission is not available but can be requested from the user
         */
        REQUESTABLE,
    }

    /**
     * These are the permissions checkPermission accepts. Both cover media files on external
     * storage, one for reading and one for writing.
     */
    enum PermissionType2 {
        READ_STORAGE,  // Required to read media files from external storage
        WRITE_STORAGE, // Required to write media files to external storage
    }

    /**
     * Used to check the status of the permission
     *
     * @return Permission status
     */
    PermissionState checkPermission(PermissionType2 permissionType);

    /**
     * Used to get the current country code.
     *
     * @return String eg: US
     */
    String getCountryCode();

    /**
     * Used to get the current language code.
     *
     * @return String eg: en-us
     */
    String getLanguage();

    /**
     * Used to get the time zone of the OS.
     *
     * @return String The timezone
     */
    String getTimeZone();

    /**
     * Used to get the user-agent of the OS.
     *
     * @return String The user-agent
     */
    String getUserAgent();

    /**
     * Gets the brand name of the device.
     *
     * @return String brand name.
     */
    String getBrand();

    /**
     * Gets the manufacturer of the device.
     *
     * @return String manufacturer name
     */
    String getManufacturer();

    /**
     * Gets the android versioning corresponding to OS version of the device.
     *
     * @return String sdk version
     */
    String getSdkVersion();

    /**
     * Gets the package name of the installer
     */
    String getInstallerPackage();

    /**
     * Gets the location as a key value holder.
     *
     * @return KeyValueHolder
     */
    KeyValueHolder getLocation();

    /**
     * Sets the current locale
     *
     * @param locale The locale to be set
     */
    void setLocale(Locale locale);
}
