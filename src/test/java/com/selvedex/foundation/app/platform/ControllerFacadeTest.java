/*
 * Checks that the lifecycle UI controller built by ControllerFacade.createLifecycleUi passes login
 * status reports from CoreStandIn on to its delegate, and stops passing them once the view says it
 * is off. Page stands in for the view with a flag the tests flip. Recorder stands in for the
 * delegate and keeps only the statuses it receives, in order. Each test builds a fresh delegate
 * and page, so recorded statuses never carry over between tests.
 */
package com.selvedex.foundation.app.platform;

import static org.junit.Assert.assertEquals;

import base.BaseView;
import com.selvedex.core.common.DrpStatus;
import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.core.common.ILifecycleUiController;
import com.selvedex.core.common.ILifecyleViewModelDelegate;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.core.common.ReconnectGlipStatus;
import com.selvedex.stubs.CoreStandIn;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControllerFacadeTest {
    /**
     * The view's on/off state is a plain mutable field, so a test can switch the view off after
     * the controller has been built.
     */
    private static class Page implements BaseView {
        boolean on = true;

        @Override public boolean isOn() { return on; }
    }

    /**
     * Only onStatusUpdated does anything. It records the status and drops the error code, so the
     * assertions compare status sequences alone. Every other callback is an empty override.
     */
    private static class Recorder extends ILifecyleViewModelDelegate {
        final List<LoginStatus> statuses = new ArrayList<>();

        @Override public void onStatusUpdated(LoginStatus status, EErrorCodeType errorCode) { statuses.add(status); }
        @Override public void onAppForceUpgradeReceived() {}
        @Override public void onAppSoftUpgradeReceived(String version) {}
        @Override public void onCallerIdInfoArrived() {}
        @Override public void onDeviceTokenInvalid() {}
        @Override public void onDigitalLineAssigned() {}
        @Override public void onFeatureManagerInitFinished(boolean success) {}
        @Override public void onForceUpdateIncomingCallAnswerInRc(boolean result) {}
        @Override public void onMobileAssetsUpdate(String path) {}
        @Override public void onMobileVideoConfigAssetsUpdate(String path) {}
        @Override public void onPerformDrpStatusUpdated(DrpStatus status) {}
        @Override public void onPhoenixAccountUpgrade() {}
        @Override public void onPrimaryCalendarsConnected(boolean hasCalendar) {}
        @Override public void onPromptForceLogout(boolean grantGlipPermission) {}
        @Override public void onRcFeaturePermissonChanged(RcServiceFeaturePermission permission, boolean enabled) {}
        @Override public void onReconnectGlipStatusUpdated(ReconnectGlipStatus status) {}
        @Override public void onShowE911Alert() {}
        @Override public void onTabOrderChanged() {}
        @Override public void onZoomLogout() {}
    }

    @Test
    public void lifecycleControllerReportsTheSessionToItsDelegate() {
        Recorder delegate = new Recorder();
        Page page = new Page();
        // The returned controller is kept so that start can be called on it.
        ILifecycleUiController controller = ControllerFacade.createLifecycleUi(delegate, page);

        // The order is start, then a LOGGED_IN report, then start again. The test expects exactly
        // two LOGGED_IN entries, in order, from the whole sequence.
        controller.start();
        CoreStandIn.reportLoginStatus(LoginStatus.LOGGED_IN, null);
        controller.start();

        assertEquals(List.of(LoginStatus.LOGGED_IN, LoginStatus.LOGGED_IN), delegate.statuses);
    }

    @Test
    public void callbacksAreDroppedOnceTheViewIsOff() {
        Recorder delegate = new Recorder();
        Page page = new Page();
        // start is never called here, and the controller is not kept. The only event is the core's
        // report, made after the view is off.
        ControllerFacade.createLifecycleUi(delegate, page);

        // The view is switched off before the report, so the expected result is an empty list.
        page.on = false;
        CoreStandIn.reportLoginStatus(LoginStatus.LOGGED_IN, null);

        assertEquals(List.of(), delegate.statuses);
    }
}
