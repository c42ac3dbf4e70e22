/*
 * Fans out cloud-switch changes from one lazily created shared instance to listeners kept in
 * registration order. Callers register with addListener, and each notifyCloudSwitchChange call
 * logs the value and then invokes every registered listener synchronously.
 */
package app.session.error;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;

public final class CloudSwitchNotifier {
	private static CloudSwitchNotifier instance;
	private List<CloudSwitchListener> listeners = new ArrayList<>();
	private static String logTag = "ZmSsoCloudSwitchNotify";

	public static CloudSwitchNotifier getInstance() {
		if (instance == null) {
			instance = new CloudSwitchNotifier();
		}

		return instance;
	}

	public interface CloudSwitchListener {
		void onCloudSwitchChange(int ssocloud);
	}

	/**
	 * Listeners run on the calling thread in the order they were added; with none registered, only
	 * the debug log happens.
	 */
	public final void notifyCloudSwitchChange(int ssocloud) {
		ZMLog.debug(logTag, "onCloudSwitchChange ssocloud==" + ssocloud);
		if (listeners.size() > 0) {
			for (CloudSwitchListener listener : listeners) {
				listener.onCloudSwitchChange(ssocloud);
			}
		}
	}

	public final void addListener(CloudSwitchListener listener) {
		// Registering the same listener twice is ignored, so one change never reaches a listener
		// more than once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final void removeListener(CloudSwitchListener listener) {
		if (listeners.size() > 0) {
			listeners.remove(listener);
		}
	}
}
