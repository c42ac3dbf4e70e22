/*
 * Static forwarders that fetch the conference service proxy from the application singleton and
 * pass each call through to it. Every forwarder except isInFront follows one pattern: a missing
 * application object throws ZMIllegalStateException, and an IllegalStateException carrying the IPC
 * timeout message is turned into a checked TimeoutException. Other IllegalStateExceptions are
 * rethrown unchanged, and RemoteException propagates to the caller. When the service proxy is
 * null, isSignedIn and isSignedInChecked throw, while the others return a fixed fallback value
 * without making any call. None of the methods keep state between calls.
 */
package com.belrozo.videobox.util;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.IConfService;
import com.belrozo.videobox.VideoBoxApplication;

import java.util.concurrent.TimeoutException;

import us.zoom.androidlib.util.ZMLog;

public final class PTServiceHelper {
	private static final String TAG = "PTIPCHelper";
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	@Nullable
	private static PTServiceHelper instance;

	private PTServiceHelper() {
	}

	@NonNull
	public static synchronized PTServiceHelper getInstance() {
		if (instance == null) {
			instance = new PTServiceHelper();
		}

		return instance;
	}

	/**
	 * Unlike most forwarders here, a null service proxy is treated as an error rather than
	 * answered with a fallback, so callers always get a real answer or an exception.
	 */
	public static boolean isSignedIn() throws RemoteException, ZMIllegalStateException, TimeoutException {
		VideoBoxApplication app = VideoBoxApplication.getInstance();
		if (app == null) {
			throw new ZMIllegalStateException("VideoBoxApplication is null");
		} else {
			IConfService ptService = app.getPTService();
			if (ptService == null) {
				ZMLog.e("PTIPCHelper", "isSignedIn failed for IConfService is null");
				throw new ZMIllegalStateException("IConfService is null");
			} else {
				try {
					return ptService.isSignedIn();
				} catch (IllegalStateException e) {
					// Comparing the literal against the message also works when the message is
					// null, which simply falls through to the rethrow.
					if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage())) {
						throw new TimeoutException("IPC Time out");
					} else {
						throw e;
					}
				}
			}
		}
	}

	/**
	 * Unlike isSignedIn, a null service proxy is not an error here and yields the fallback below.
	 */
	public static boolean disablePhoneAudio() throws RemoteException, ZMIllegalStateException, TimeoutException {
		VideoBoxApplication app = VideoBoxApplication.getInstance();
		if (app == null) {
			throw new ZMIllegalStateException("VideoBoxApplication is null");
		} else {
			IConfService ptService = app.getPTService();
			if (ptService != null) {
				try {
					ZMLog.i("PTIPCHelper", "disablePhoneAudio, call PTService");
					return ptService.disablePhoneAudio();
				} catch (IllegalStateException e) {
					if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage())) {
						throw new TimeoutException("IPC Time out");
					} else {
						throw e;
					}
				}
			} else {
				// With no service proxy there is nothing to call, and the method reports success.
				return true;
			}
		}
	}

	public static int getPTLoginType() throws RemoteException, ZMIllegalStateException, TimeoutException {
		VideoBoxApplication app = VideoBoxApplication.getInstance();
		if (app == null) {
			throw new ZMIllegalStateException("VideoBoxApplication is null");
		} else {
			IConfService ptService = app.getPTService();
			if (ptService != null) {
				try {
					ZMLog.i("PTIPCHelper", "getPTLoginType, call PTService");
					return ptService.getPTLoginType();
				} catch (IllegalStateException e) {
					if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage())) {
						throw new TimeoutException("IPC Time out");
					} else {
						throw e;
					}
				}
			} else {
				// Fixed value handed back when no service proxy exists; no IPC takes place.
				return 102;
			}
		}
	}

	public static boolean isTaiWanZH() throws RemoteException, ZMIllegalStateException, TimeoutException {
		VideoBoxApplication app = VideoBoxApplication.getInstance();
		if (app == null) {
			throw new ZMIllegalStateException("VideoBoxApplication is null");
		} else {
			IConfService ptService = app.getPTService();
			if (ptService != null) {
				try {
					ZMLog.i("PTIPCHelper", "isTaiWanZH, call PTService");
					return ptService.isTaiWanZH();
				} catch (IllegalStateException e) {
					if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage())) {
						throw new TimeoutException("IPC Time out");
					} else {
						throw e;
					}
				}
			} else {
				// No service proxy means the answer defaults to false.
				return false;
			}
		}
	}

	public static boolean hasActivePhoneCall() throws RemoteException, ZMIllegalStateException, TimeoutException {
		VideoBoxApplication app = VideoBoxApplication.getInstance();
		if (app == null) {
			throw new ZMIllegalStateException("VideoBoxApplication is null");
		} else {
			IConfService ptService = app.getPTService();
			if (ptService != null) {
				try {
					ZMLog.i("PTIPCHelper", "hasActivePhoneCall, call PTService");
					return ptService.hasActivePhoneCall();
				} catch (IllegalStateException e) {
					if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage())) {
						throw new TimeoutException("IPC Time out");
					} else {
						throw e;
					}
				}
			} else {
				// No service proxy means no active call is reported.
				return false;
			}
		}
	}

	/**
	 * Never throws a checked exception: a missing application, a missing proxy or a
	 * RemoteException all become false. Only RemoteException is caught, so an
	 * IllegalStateException from the call, including the timeout one, reaches the caller
	 * unchanged.
	 */
	public static boolean isInFront() {
		VideoBoxApplication app = VideoBoxApplication.getInstance();
		if (app == null) {
			return false;
		} else {
			IConfService ptService = app.getPTService();
			if (ptService != null) {
				try {
					return ptService.isInFront();
				} catch (RemoteException e) {
					ZMLog.e("PTIPCHelper", e, "isInFront failed");
					return false;
				}
			} else {
				ZMLog.e("PTIPCHelper", "isInFront ptService is null");
				return false;
			}
		}
	}

	/**
	 * Throws on a missing application or proxy like isSignedIn, but does no timeout translation,
	 * so an IllegalStateException from the call passes through as is.
	 */
	private static boolean isSignedInChecked() throws RemoteException, ZMIllegalStateException {
		VideoBoxApplication app = VideoBoxApplication.getInstance();
		if (app == null) {
			throw new ZMIllegalStateException("VideoBoxApplication is null");
		} else {
			IConfService ptService = app.getPTService();
			if (ptService == null) {
				ZMLog.e("PTIPCHelper", "isSignedIn failed for IConfService is null");
				throw new ZMIllegalStateException("IConfService is null");
			} else {
				try {
					return ptService.isSignedInChecked();
				} catch (RemoteException e) {
					throw e;
				}
			}
		}
	}

	/**
	 * All six arguments go to the service unchanged; -1 comes back when there is no proxy.
	 */
	public static int invokeWithParams(String[] invokeNames, String[] params, String invokeName, long context, String classType, int anonymousGUID) throws RemoteException, ZMIllegalStateException, TimeoutException {
		VideoBoxApplication app = VideoBoxApplication.getInstance();
		if (app == null) {
			throw new ZMIllegalStateException("VideoBoxApplication is null");
		} else {
			IConfService ptService = app.getPTService();
			if (ptService != null) {
				try {
					return ptService.invokeWithParams(invokeNames, params, invokeName, context, classType, anonymousGUID);
				} catch (IllegalStateException e) {
					if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage())) {
						throw new TimeoutException("IPC Time out");
					} else {
						throw e;
					}
				}
			} else {
				return -1;
			}
		}
	}

	/**
	 * Forwards the uuid to the filtered favourites query and returns its raw bytes, or null when
	 * no proxy exists.
	 */
	@Nullable
	public static byte[] getFavoriteList(String uuid) throws RemoteException, ZMIllegalStateException, TimeoutException {
		VideoBoxApplication app = VideoBoxApplication.getInstance();
		if (app == null) {
			throw new ZMIllegalStateException("VideoBoxApplication is null");
		} else {
			IConfService ptService = app.getPTService();
			if (ptService != null) {
				try {
					ZMLog.i("PTIPCHelper", "FavoriteMgr_getFavoriteListWithFilter, call PTService");
					return ptService.getFavoriteListWithFilter(uuid);
				} catch (IllegalStateException e) {
					if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage())) {
						throw new TimeoutException("IPC Time out");
					} else {
						throw e;
					}
				}
			} else {
				return null;
			}
		}
	}

	/**
	 * Returns null rather than throwing when no proxy exists, so callers must handle a null path.
	 */
	@Nullable
	public static String getLocalPicturePath(String uid) throws RemoteException, ZMIllegalStateException, TimeoutException {
		VideoBoxApplication app = VideoBoxApplication.getInstance();
		if (app == null) {
			throw new ZMIllegalStateException("VideoBoxApplication is null");
		} else {
			IConfService ptService = app.getPTService();
			if (ptService != null) {
				try {
					ZMLog.i("PTIPCHelper", "FavoriteMgr_getLocalPicturePath, call PTService");
					return ptService.getLocalPicturePath(uid);
				} catch (IllegalStateException e) {
					if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage())) {
						throw new TimeoutException("IPC Time out");
					} else {
						throw e;
					}
				}
			} else {
				return null;
			}
		}
	}

	/**
	 * Falls back to an empty string, not null, when no proxy exists.
	 */
	public static String getURLByType(int type) throws RemoteException, ZMIllegalStateException, TimeoutException {
		VideoBoxApplication app = VideoBoxApplication.getInstance();
		if (app == null) {
			throw new ZMIllegalStateException("VideoBoxApplication is null");
		} else {
			IConfService ptService = app.getPTService();
			if (ptService != null) {
				try {
					ZMLog.i("PTIPCHelper", "getURLByType, call PTService");
					return ptService.getURLByType(type);
				} catch (IllegalStateException e) {
					if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage())) {
						throw new TimeoutException("IPC Time out");
					} else {
						throw e;
					}
				}
			} else {
				return "";
			}
		}
	}

	/**
	 * Passes the options string and action code through and returns the service's string, or an
	 * empty string when no proxy exists.
	 */
	public static String syncConfChatOption(String options, int action) throws RemoteException, ZMIllegalStateException, TimeoutException {
		VideoBoxApplication app = VideoBoxApplication.getInstance();
		if (app == null) {
			throw new ZMIllegalStateException("VideoBoxApplication is null");
		} else {
			IConfService ptService = app.getPTService();
			if (ptService != null) {
				try {
					ZMLog.i("PTIPCHelper", "syncConfChatOption, call PTService");
					return ptService.syncConfChatOption(options, action);
				} catch (IllegalStateException e) {
					if ("IPC_TIME_OUT_EXCEPTION in ipc call".equals(e.getMessage())) {
						throw new TimeoutException("IPC Time out");
					} else {
						throw e;
					}
				}
			} else {
				return "";
			}
		}
	}
}
