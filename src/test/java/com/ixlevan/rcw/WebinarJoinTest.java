/*
 * Checks that joining a webinar through WebinarManager starts RCWebinarActivity and reports a
 * connecting state first. It then checks that the activity, once set up, hosts the shared webview
 * from WebViewHolder, loads the join URL and exposes two JavaScript bridges. States reach the test
 * only through the listener passed to joinMeeting.
 */
package com.ixlevan.rcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import com.attofficeathand.android.R;
import com.selvedex.uikit.base.BaseApplication;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = WebinarJoinTest.App.class)
public class WebinarJoinTest {
    /**
     * Config names this empty subclass, so the test runs under a BaseApplication without the
     * manifest's application.
     */
    public static class App extends BaseApplication {
    }

    @Test
    public void joiningAWebinarOpensThePlayerPageWithItsBridges() {
        Application app = RuntimeEnvironment.getApplication();
        List<CallState2> states = new ArrayList<>();
        // The listener collects states in the order they are reported, so states.get(0) below is
        // the first one.
        WebinarManager.getInstance().joinMeeting(app, "https://webinar.example/w/1/2?t=1", states::add);

        // Robolectric records the started intent instead of launching it, so the test builds the
        // activity itself from that same intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RCWebinarActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(CallState2.STATE_CONNECTING, states.get(0));

        RCWebinarActivity activity = Robolectric.buildActivity(RCWebinarActivity.class, started).setup().get();
        RCWebinarWebView webView = WebViewHolder.getInstance().getWebView();
        // The webview is held outside the activity; setup must have attached it into
        // webview_container.
        assertEquals(activity.findViewById(R.id.webview_container), (ViewGroup) webView.getParent());
        ShadowWebView page = shadowOf(webView);
        // The join URL already has a query (?t=1), so showBackButton=true is expected after an
        // ampersand; startsWith leaves room for further parameters.
        assertTrue(page.getLastLoadedUrl().startsWith("https://webinar.example/w/1/2?t=1&showBackButton=true"));
        assertTrue(page.getJavascriptInterface("Player") != null && page.getJavascriptInterface("Base") != null);
    }
}
