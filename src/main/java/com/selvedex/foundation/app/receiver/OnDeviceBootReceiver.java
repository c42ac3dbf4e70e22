/*
 * Reacts to the boot-completed broadcasts, both the normal one and the locked direct-boot one, by
 * telling the join-now settings UI whether the app currently holds the calendar read permission.
 * Each broadcast is first handed to the async-init aspect as a join point describing onReceive.
 * After that, any other action is ignored. The permission report runs as a block through
 * LaunchWaiter.runBizBlock, tagged with the receiver's name.
 */
package com.selvedex.foundation.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.uikit.base.init.LaunchWaiter;
import com.selvedex.uikit.base.init.SupportAsync;
import com.selvedex.uikit.permission.PermissionChecker;

import org.aspectj.lang.JoinPoint;

import kotlin.Unit;

import org.aspectj.runtime.reflect.Factory;

import app.startup.AppComponentAsyncInitAspect;

@SupportAsync
public class OnDeviceBootReceiver extends BroadcastReceiver {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("OnDeviceBootReceiver.java", OnDeviceBootReceiver.class);
        // Built once per class load and reused for every broadcast; it describes onReceive's
        // signature for the join points created in onReceive.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.selvedex.foundation.app.receiver.OnDeviceBootReceiver", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 27);
    }

    /**
     * Returns Unit so the lambda handed to runBizBlock produces a Kotlin Unit value.
     */
    private static Unit notifyCalendarPermission(final Context context) {
        ControllerFacade.createJoinNowSettingsUi().onDeviceCalendarPermissionChanged(PermissionChecker.hasPermission(context, "android.permission.READ_CALENDAR"));
        return Unit.INSTANCE;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(final Context context, final Intent intent) {
        // The aspect check comes before the action filter, so it runs for every broadcast,
        // including ones that are then ignored.
        JoinPoint linkClosureAndJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, context, intent);
        AppComponentAsyncInitAspect.aspectOf().checkAsyncSupport(linkClosureAndJoinPoint);
        // The literal-first equals also handles a null action, which is dropped like any other
        // action.
        if (!"android.intent.action.BOOT_COMPLETED".equals(intent.getAction()) && !"android.intent.action.LOCKED_BOOT_COMPLETED".equals(intent.getAction())) {
            return;
        }
        LaunchWaiter.runBizBlock("OnDeviceBootReceiver", () -> notifyCalendarPermission(context));
    }
}
