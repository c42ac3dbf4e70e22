package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Account and call settings interface for the UI. Its CppProxy forwards every call to a native
 * object by handle.
 */
public abstract class IAccountSettingsUiController
{
    /**
     * Check whether incoming call setting should be shown
     * @return boolean
     * -true    : show Incoming call settings
     * - false  : hide Incoming call settings
     */
    public abstract boolean shouldShowIncomingCallSetting();

    /**
     * Block incoming call or not
     * @param _enable boolean
     * -true    : block incoming call
     * -false   : don't block call
     * @param _callback IBlockIncomingCallCallback
     */
    public abstract void blockIncomingCall(boolean _enable, IBlockIncomingCallCallback _callback);

	/**
     * Set incoming call to default
     * @param _enable boolean
     * @param _callback IAccountSettingCallback
     */
    public abstract void setDefaultIncomingCalls(boolean _enable, IAccountSettingCallback _callback);

    /**
     * Is incoming call blocked
     * @return boolean
     * -true   : block incoming call
     * -false  : don't block call
     */
    public abstract boolean isIncomingCallBlocked();

    /**
     * Get defalt caller id
     * @return String
     * caller id
     */
    public abstract String getDefaultCallerId();

    /**
     * Check should show region or not
     * @return boolean
     */
    public abstract boolean shouldShowRegion();

    /**
     * Get my phone number.
     * @return String
     */
    public abstract String getMyPhoneNumber();

    /**
     * Logout
     */
    public abstract void logout();

    /**
     * Set video service to specified provider.
     * @param _provider Specified video provider.
     */
    public abstract void setVideoService(EVideoService _provider);

    /**
     * Retrieve available video service list.
     */
    public abstract ArrayList<EVideoService> availableVideoServicesList();
    /**
     * Retrieve current video service.
     */
    public abstract EVideoService currentVideoService();

    /**
     * set call setting type
     * @param _type ECallSettingType
     */
    public abstract void setCallSettingType(ECallSettingType _type);

    /**
     * Get call setting type
     * @return ECallSettingType
     */
    public abstract ECallSettingType getCallSettingType();

    /**
     * Get accept queue call toggle state
     * @return EToggleState
     */
    public abstract EToggleState getAcceptQueueCallToggleStatus();

    /**
     * set accept queue call status
     * @param _status EToggleState
     * @param _callback IAccountSettingCallback
     */
    public abstract void setAcceptQueueCallToggleStatus(EToggleState _status, IAccountSettingCallback _callback);

    /**
     * set calling mode
     * @param _mode ECallingModeType
     */
    public abstract void setCallingModeType(ECallingModeType _mode);

    /**
     * get calling mode
     * @return ECallingModeType
     */
    public abstract ECallingModeType getCallingModeType();

    /**
     * set pick-up number
     * @param _number String
     */
    public abstract void setPickUpNumber(String _number);

    /**
     * get pick-up number
     * @return String
     * current pick-up number
     */
    public abstract String getPickUpNumber();

    /**
     * Add pick-up number
     * @param _number String
     */
    public abstract EAddPickUpNumberErrorType addPickUpNumberToList(String _number);

    /**
     * Delete pick-up numbers
     * @param _numbers ArrayList<String>
     */
    public abstract void deletePickUpNumber(ArrayList<String> _numbers);

    /**
     * Delete all pick-up numbers
     */
    public abstract void deleteAllPickUpNumber();

    /**
     * Get pick-up number list
     * @return ArrayList<String>
     */
    public abstract ArrayList<String> getPickUpNumberList();

    /**
     * Set confirm connected call
     * @param _confirm boolean
     */
    public abstract void setConfirmConnection(boolean _confirm);

    /**
     * Get confirm setting's value
     * @return boolean
     * -true    : confirm
     * -false   : doesn't confirm
     */
    public abstract boolean getConfirmConnection();

    /**
     * Can add new pick up number
     * @return boolean
     * -true    : user can add
     * -false   : user can't add
     */
    public abstract boolean canAddPickUpNumber();

    /**
     * Is valid number or not
     * @param _number String
     * @return boolean
     * -true    : valid
     * -false   : invalid
     */
    public abstract boolean isValidNumber(String _number);

    /**
     * Request call forwarding data in advance
     */
    public abstract void requestCallForwardingDataInAdvance();

    /**
     * Holds a native handle and forwards each method with it as the first argument. It keeps no
     * settings state of its own, so every getter reads fresh from the native side and every setter
     * takes effect only there.
     */
    private static final class CppProxy extends IAccountSettingsUiController
    {
        /**
         * Nonzero for every instance, because the constructor throws on zero.
         */
        private final long nativeRef;
        /**
         * Ensures release happens at most once across explicit destroy and finalization.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle refers to no native object. Rejecting it here keeps zero out of every
            // later native call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Atomic read-and-set: of any number of callers, only the first sees false and frees
            // the handle. A plain check followed by a set could free it twice.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native object if the owner never called destroy; otherwise the flag makes
         * this do nothing.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }
        @Override
        public boolean shouldShowIncomingCallSetting()
        {
            return native_shouldShowIncomingCallSetting(this.nativeRef);
        }
        private native boolean native_shouldShowIncomingCallSetting(long nativeRef);

        /**
         * Returns nothing, so the outcome of blocking reaches the caller only through _callback.
         * The current value can be read back with isIncomingCallBlocked.
         */
        @Override
        public void blockIncomingCall(boolean _enable, IBlockIncomingCallCallback _callback)
        {
            native_blockIncomingCall(this.nativeRef, _enable, _callback);
        }
        private native void native_blockIncomingCall(long nativeRef, boolean _enable, IBlockIncomingCallCallback _callback);

		/**
		 * Same pattern as blocking: the flag goes across unchanged, and success or failure is
		 * reported only through _callback.
		 */
		@Override
        public void setDefaultIncomingCalls(boolean _enable, IAccountSettingCallback _callback)
        {
            native_setDefaultIncomingCalls(this.nativeRef, _enable, _callback);
        }

        private native void native_setDefaultIncomingCalls(long nativeRef, boolean _enable, IAccountSettingCallback _callback);

        @Override
        public boolean isIncomingCallBlocked()
        {
            return native_isIncomingCallBlocked(this.nativeRef);
        }
        private native boolean native_isIncomingCallBlocked(long nativeRef);

        @Override
        public String getDefaultCallerId()
        {
            return native_getDefaultCallerId(this.nativeRef);
        }
        private native String native_getDefaultCallerId(long nativeRef);

        @Override
        public boolean shouldShowRegion()
        {
            return native_shouldShowRegion(this.nativeRef);
        }
        private native boolean native_shouldShowRegion(long nativeRef);

        @Override
        public String getMyPhoneNumber()
        {
            return native_getMyPhoneNumber(this.nativeRef);
        }
        private native String native_getMyPhoneNumber(long nativeRef);

        /**
         * Returns nothing and takes no callback, so this call itself gives the caller no sign of
         * failure.
         */
        @Override
        public void logout()
        {
            native_logout(this.nativeRef);
        }
        private native void native_logout(long nativeRef);

        /**
         * The provider value is passed as given; it is not checked here against
         * availableVideoServicesList.
         */
        @Override
        public void setVideoService(EVideoService _provider)
        {
            native_setVideoService(this.nativeRef, _provider);
        }
        private native void native_setVideoService(long nativeRef, EVideoService _provider);

        @Override
        public ArrayList<EVideoService> availableVideoServicesList()
        {
            return native_availableVideoServicesList(this.nativeRef);
        }
        private native ArrayList<EVideoService> native_availableVideoServicesList(long nativeRef);

        @Override
        public EVideoService currentVideoService()
        {
            return native_currentVideoService(this.nativeRef);
        }
        private native EVideoService native_currentVideoService(long nativeRef);

        @Override
        public void setCallSettingType(ECallSettingType _type)
        {
            native_setCallSettingType(this.nativeRef, _type);
        }
        private native void native_setCallSettingType(long nativeRef, ECallSettingType _type);

        @Override
        public ECallSettingType getCallSettingType()
        {
            return native_getCallSettingType(this.nativeRef);
        }
        private native ECallSettingType native_getCallSettingType(long nativeRef);

        @Override
        public EToggleState getAcceptQueueCallToggleStatus()
        {
            return native_getAcceptQueueCallToggleStatus(this.nativeRef);
        }
        private native EToggleState native_getAcceptQueueCallToggleStatus(long nativeRef);

        /**
         * The toggle state is forwarded unchanged, and the result arrives only through _callback.
         * getAcceptQueueCallToggleStatus reads the state back from the native side.
         */
        @Override
        public void setAcceptQueueCallToggleStatus(EToggleState _status, IAccountSettingCallback _callback)
        {
            native_setAcceptQueueCallToggleStatus(this.nativeRef, _status, _callback);
        }
        private native void native_setAcceptQueueCallToggleStatus(long nativeRef, EToggleState _status, IAccountSettingCallback _callback);

        @Override
        public void setCallingModeType(ECallingModeType _mode)
        {
            native_setCallingModeType(this.nativeRef, _mode);
        }
        private native void native_setCallingModeType(long nativeRef, ECallingModeType _mode);

        @Override
        public ECallingModeType getCallingModeType()
        {
            return native_getCallingModeType(this.nativeRef);
        }
        private native ECallingModeType native_getCallingModeType(long nativeRef);

        /**
         * The number is stored on the native side as given, with no Java-side trimming, formatting
         * or validation.
         */
        @Override
        public void setPickUpNumber(String _number)
        {
            native_setPickUpNumber(this.nativeRef, _number);
        }
        private native void native_setPickUpNumber(long nativeRef, String _number);

        @Override
        public String getPickUpNumber()
        {
            return native_getPickUpNumber(this.nativeRef);
        }
        private native String native_getPickUpNumber(long nativeRef);

        /**
         * Reports failure as an EAddPickUpNumberErrorType value rather than by throwing. The
         * number string is passed unchanged, so any duplicate or format checks happen in the
         * native call.
         */
        @Override
        public EAddPickUpNumberErrorType addPickUpNumberToList(String _number)
        {
            return native_addPickUpNumberToList(this.nativeRef, _number);
        }
        private native EAddPickUpNumberErrorType native_addPickUpNumberToList(long nativeRef, String _number);

        /**
         * The list is passed as given. Empty lists, null entries or numbers not in the stored list
         * are not screened here.
         */
        @Override
        public void deletePickUpNumber(ArrayList<String> _numbers)
        {
            native_deletePickUpNumber(this.nativeRef, _numbers);
        }
        private native void native_deletePickUpNumber(long nativeRef, ArrayList<String> _numbers);

        @Override
        public void deleteAllPickUpNumber()
        {
            native_deleteAllPickUpNumber(this.nativeRef);
        }
        private native void native_deleteAllPickUpNumber(long nativeRef);

        @Override
        public ArrayList<String> getPickUpNumberList()
        {
            return native_getPickUpNumberList(this.nativeRef);
        }
        private native ArrayList<String> native_getPickUpNumberList(long nativeRef);

        @Override
        public void setConfirmConnection(boolean _confirm)
        {
            native_setConfirmConnection(this.nativeRef, _confirm);
        }
        private native void native_setConfirmConnection(long nativeRef, boolean _confirm);

        @Override
        public boolean getConfirmConnection()
        {
            return native_getConfirmConnection(this.nativeRef);
        }
        private native boolean native_getConfirmConnection(long nativeRef);

        /**
         * Read from the native side on each call. Java keeps no count of stored pick-up numbers to
         * decide this.
         */
        @Override
        public boolean canAddPickUpNumber()
        {
            return native_canAddPickUpNumber(this.nativeRef);
        }
        private native boolean native_canAddPickUpNumber(long nativeRef);

        /**
         * Validation happens entirely in the native call; nothing is trimmed or normalized in Java
         * first.
         */
        @Override
        public boolean isValidNumber(String _number)
        {
            return native_isValidNumber(this.nativeRef, _number);
        }
        private native boolean native_isValidNumber(long nativeRef, String _number);

        /**
         * Fire-and-forget: there is no return value and no callback, so the caller cannot tell
         * here when the data arrives.
         */
        @Override
        public void requestCallForwardingDataInAdvance()
        {
            native_requestCallForwardingDataInAdvance(this.nativeRef);
        }
        private native void native_requestCallForwardingDataInAdvance(long nativeRef);
    }
}
