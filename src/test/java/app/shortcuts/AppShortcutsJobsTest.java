/*
 * Signs in through Host with a chosen set of feature permissions granted on the stub, then reads
 * the dynamic shortcuts to check that the granted features yield exactly their shortcuts. The
 * shortcuts may be published after sign-in returns, so each test polls ShortcutManager until it
 * reports any.
 */
package app.shortcuts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import com.attofficeathand.android.boot.Host;
import com.selvedex.container.deeplink.DeeplinkHandlerActivity;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.stubs.ShadowRcPermissionUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job H.78: after sign-in the launcher offers the shortcuts of the features the account has. */
@RunWith(RobolectricTestRunner.class)
public class AppShortcutsJobsTest {
    @Test
    public void signingInPublishesTheShortcutsOfTheAccountsFeatures() throws Exception {
        // Granting calling and message display is expected to yield four shortcuts: a call,
        // mentions, a new message and search.
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING, RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY);
        Host.signedIn();

        ShortcutManager manager = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        List<ShortcutInfo> shortcuts = manager.getDynamicShortcuts();
        // Retries while the list is empty, sleeping 20 ms after each read, for at most 100 reads
        // or about 2 s; if it stays empty, the assertion below fails.
        for (int i = 0; i < 100 && shortcuts.isEmpty(); i++, Thread.sleep(20)) shortcuts = manager.getDynamicShortcuts();
        Map<String, ShortcutInfo> byId = new HashMap<>();
        // Keyed by id so that the check ignores the order in which the manager returns the
        // shortcuts.
        for (ShortcutInfo s : shortcuts) byId.put(s.getId(), s);
        assertEquals(Set.of("make_a_call", "at_mentions", "new_message", "search"), byId.keySet());
        // "Make a call" opens the dialer's link over Home.
        Intent call = byId.get("make_a_call").getIntent();
        assertEquals(DeeplinkHandlerActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("glip://r/dialer", call.getDataString());
    }

    @Test
    public void anAccountWithCallingOnlyGetsTheCallShortcutOnly() throws Exception {
        // With calling alone, no message or search shortcut may appear, so exactly one shortcut is
        // expected.
        ShadowRcPermissionUtil.grant(RcServiceFeaturePermission.OVERALL_CALLING);
        Host.signedIn();

        ShortcutManager manager = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        List<ShortcutInfo> shortcuts = manager.getDynamicShortcuts();
        for (int i = 0; i < 100 && shortcuts.isEmpty(); i++, Thread.sleep(20)) shortcuts = manager.getDynamicShortcuts();
        assertEquals(1, shortcuts.size());
        assertEquals("make_a_call", shortcuts.get(0).getId());
    }
}
