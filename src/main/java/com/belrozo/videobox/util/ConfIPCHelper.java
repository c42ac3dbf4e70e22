/*
 * Wraps calls to the conference service held by AppContext and sends conference broadcasts through
 * ZmConfBroadCastReceiver. Most service wrappers follow the same steps. A missing AppContext or
 * service throws ZMIllegalStateException, and only the missing-service case is logged. The call is
 * then forwarded, and an IllegalStateException carrying the IPC timeout message is turned into a
 * TimeoutException. isInFront instead reports every failure as false. sendMessage logs a
 * RemoteException and rethrows it. The broadcast senders wrap their values in an info object and
 * send it with the global context, with no service lookup.
 */
package com.belrozo.videobox.util;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import broadcastdata.BroadcastData;

import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.FieldValidationResult;
import com.belrozo.videobox.broadcast.ZmConfBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.conf.ConfStatusInfo;
import com.belrozo.videobox.broadcast.model.conf.WebSignOnInfo;
import com.belrozo.videobox.broadcast.model.user.UserEventInfo;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;

import java.util.concurrent.TimeoutException;

import us.zoom.androidlib.util.ZMLog;

/**
 * The class holds no per-instance data, since its constructor is empty and every other member is
 * static, so the singleton carries no state.
 */
public final class ConfIPCHelper {
    private static final String TAG = "ConfIPCHelper";
    @Nullable
    private static ConfIPCHelper instance;
    
    /**
     * This exact text is compared with equals in each wrapper's catch block. Calling equals on the
     * constant means a null exception message is safe and is simply rethrown.
     */
    public static final String ipcTimeOutMessage = "IPC_TIME_OUT_EXCEPTION in ipc call";
    
    public static final int ipcTimeoutMs = 300;
    
    private ConfIPCHelper() {
    }
    
    @NonNull
    public static synchronized ConfIPCHelper getInstance() {
        // getInstance is synchronized on the class, so two threads cannot both see null here and
        // create separate instances.
        if (instance == null) {
            instance = new ConfIPCHelper();
        }
        return instance;
    }
    
    public static boolean isCurrentMeetingHost()
    throws TimeoutException, RemoteException, ZMIllegalStateException {
        AppContext confContext = AppContext.getInstance();
        // The two null checks give different messages, so callers can tell a missing application
        // context from a missing service.
        if (confContext == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }
        FieldValidationResult confService = confContext.getConfService();
        if (confService == null) {
            ZMLog.logMessage(TAG, "isCurrentMeetingHost failed for IConfService is null");
            throw new ZMIllegalStateException("IConfService is null");
        }
        try {
            // A RemoteException from the service passes through unchanged, as the throws clause
            // declares.
            return confService.isCurrentMeetingHost();
        } catch (IllegalStateException e) {
            // Only an exact, case-sensitive match is converted. For example, a message equal to
            // ipcTimeOutMessage becomes TimeoutException("IPC Time out"), while any other message
            // is rethrown as the original IllegalStateException.
            if (ipcTimeOutMessage.equals(e.getMessage())) {
                throw new TimeoutException("IPC Time out");
            }
            throw e;
        }
    }
    
    public static boolean tryRetrieveConfMicrophone()
    throws TimeoutException, RemoteException, ZMIllegalStateException {
        AppContext confContext = AppContext.getInstance();
        if (confContext == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }
        FieldValidationResult confService = confContext.getConfService();
        if (confService == null) {
            ZMLog.logMessage(TAG, "tryRetrieveConfMicrophone failed for IConfService is null");
            throw new ZMIllegalStateException("IConfService is null");
        }
        try {
            return confService.tryRetrieveConfMicrophone();
        } catch (IllegalStateException e) {
            if (ipcTimeOutMessage.equals(e.getMessage())) {
                throw new TimeoutException("IPC Time out");
            }
            throw e;
        }
    }
    
    public static void sendWebSignOnBroadcast() {
        // The URL is read whatever the sign-on state is. webname stays "" unless the user is
        // web-signed-on and a current profile exists.
        String weburl = PTApp.getInstance().getUrlAction();
        String webname = "";
        if (PTApp.getInstance().isWebSignedOn()) {
            PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
            if (profile != null) {
                webname = profile.getUserName();
            }
        }
        WebSignOnInfo webSignOnInfo = new WebSignOnInfo(PTApp.getInstance().isWebSignedOn(),
                weburl, webname);
        // 8: web sign-on broadcast type
        ZmConfBroadCastReceiver.sendBroadcast(AppContext.getGlobalContext(),
                new BroadcastData<>(8, webSignOnInfo));
    }
    
    /**
     * Unlike the other wrappers, this returns false for a null context, a null service or a
     * RemoteException. Only RemoteException is caught, so other runtime exceptions from isInFront
     * still propagate.
     */
    public static boolean isInFront() {
        AppContext confContext = AppContext.getInstance();
        if (confContext == null) {
            return false;
        }
        FieldValidationResult confService = confContext.getConfService();
        if (confService != null) {
            try {
                return confService.isInFront();
            } catch (RemoteException e) {
                ZMLog.logException(TAG, e, "isInFront failed");
                return false;
            }
        } else {
            ZMLog.logMessage(TAG, "isInFront confService is null");
            return false;
        }
    }
    
    /**
     * This follows the same lookup and timeout-translation steps as isCurrentMeetingHost, and the
     * service's boolean is returned as is.
     */
    public static boolean disableConfAudio()
    throws TimeoutException, RemoteException, ZMIllegalStateException {
        AppContext confContext = AppContext.getInstance();
        if (confContext == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }
        FieldValidationResult confService = confContext.getConfService();
        if (confService == null) {
            ZMLog.logMessage(TAG, "disableConfAudio failed for IConfService is null");
            throw new ZMIllegalStateException("IConfService is null");
        }
        try {
            return confService.disableConfAudio();
        } catch (IllegalStateException e) {
            if (ipcTimeOutMessage.equals(e.getMessage())) {
                throw new TimeoutException("IPC Time out");
            }
            throw e;
        }
    }
    
    /**
     * result is forwarded to the service unchanged. Context, null-service and timeout handling
     * match the other throwing wrappers.
     */
    public static boolean notifyPTStartLogin(String result)
    throws TimeoutException, RemoteException, ZMIllegalStateException {
        AppContext confContext = AppContext.getInstance();
        if (confContext == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }
        FieldValidationResult confService = confContext.getConfService();
        if (confService == null) {
            ZMLog.logMessage(TAG, "notifyPTStartLogin failed for IConfService is null");
            throw new ZMIllegalStateException("notifyPTStartLogin is null");
        }
        try {
            return confService.notifyPTStartLogin(result);
        } catch (IllegalStateException e) {
            if (ipcTimeOutMessage.equals(e.getMessage())) {
                throw new TimeoutException("IPC Time out");
            }
            throw e;
        }
    }
    
    /**
     * All three values are passed into ConfStatusInfo unchanged, and nothing is checked before
     * sending.
     */
    public static void sendConfStatusBroadcast(int status, long result,
                                         boolean isGRFA) {
        ConfStatusInfo confStatusInfo = new ConfStatusInfo(status, result, isGRFA);
        // 5: conference status broadcast type
        ZmConfBroadCastReceiver.sendBroadcast(AppContext.getGlobalContext(),
                new BroadcastData<>(
                        5,
                        confStatusInfo));
    }
    
    /**
     * result is wrapped in a UserEventInfo and sent at once. No service lookup is involved, so
     * this cannot fail on a missing service.
     */
    public static void sendUserBroadcast(long result) {
        // 6: user event broadcast type
        ZmConfBroadCastReceiver.sendBroadcast(AppContext.getGlobalContext(),
                new BroadcastData<>(
                        6,
                        new UserEventInfo(result)));
    }
    
    /**
     * No timeout translation is done here, so an IllegalStateException from the service reaches
     * the caller as is. A RemoteException is logged first and then rethrown.
     */
    public static void sendMessage(byte[] bytes)
    throws ZMIllegalStateException, RemoteException {
        AppContext confContext = AppContext.getInstance();
        if (confContext == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }
        FieldValidationResult ptService = confContext.getConfService();
        if (ptService != null) {
            try {
                ptService.sendMessage(bytes);
            } catch (RemoteException e) {
                ZMLog.logException(TAG, e, "sendMessage failed");
                throw e;
            }
        } else {
            ZMLog.logMessage(TAG, "sendMessage ptService is null");
            throw new ZMIllegalStateException("IConfService is null");
        }
    }

    /**
     * All five arguments are forwarded to the service in the same order, including the boolean
     * result and filename.
     */
    public static boolean onAlertWhenAvailable(String phoneNumber,
            String firstName, String lastName, boolean result, String filename)
    throws TimeoutException, RemoteException, ZMIllegalStateException {
        AppContext confContext = AppContext.getInstance();
        if (confContext == null) {
            throw new ZMIllegalStateException("VideoBoxApplication is null");
        }
        FieldValidationResult confService = confContext.getConfService();
        if (confService == null) {
            ZMLog.logMessage(TAG, "onAlertWhenAvailable failed for IConfService is null");
            throw new ZMIllegalStateException("IConfService is null");
        }
        try {
            return confService.onAlertWhenAvailable(phoneNumber, firstName, lastName, result,
                    filename);
        } catch (IllegalStateException e) {
            if (ipcTimeOutMessage.equals(e.getMessage())) {
                throw new TimeoutException("IPC Time out");
            }
            throw e;
        }
    }
    
}
