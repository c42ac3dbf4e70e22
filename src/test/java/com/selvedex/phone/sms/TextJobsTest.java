package com.selvedex.phone.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.attofficeathand.android.R;
import com.attofficeathand.android.boot.Host;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.phone.sms.conversation.TextConversationActivity;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import com.selvedex.widgets.fabspeeddial.FabSpeedDial;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job E.45: the Text tab, reached through More, lists the texts and its button opens a new text. */
@RunWith(RobolectricTestRunner.class)
public class TextJobsTest {
    @Test
    public void theTextTabOpensANewText() throws Exception {
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.SMS_SEND);
        Host host = Host.signedIn().run("click More", "click Text");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FabSpeedDial newText = host.top().findViewById(R.id.fabSpeedDial);
        assertTrue(newText.isShown());
        newText.getFab().performClick();
        host.run("idle");
        assertEquals(TextConversationActivity.class, host.top().getClass());
    }
}
