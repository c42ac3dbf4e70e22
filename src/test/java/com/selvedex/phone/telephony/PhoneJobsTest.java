package com.selvedex.phone.telephony;

import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.phone.telephony.page.HomePhonePageFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs E.36-41: the phone tab, the dial pad and calls. */
@RunWith(RobolectricTestRunner.class)
public class PhoneJobsTest {
    private static Host signedIn() throws Exception {
        return Host.start().run("launcher", "click Sign in", "redirect https://rclogin/?code=c&state=s");
    }

    private static List<String> pageTexts(Host host) {
        List<String> texts = new ArrayList<>();
        Host.texts(((HomeActivity) host.top()).getCurrentFragment().getView(), texts);
        return texts;
    }

    /** Job 36: the call tab shows recents and voicemail; the call log loads (the account has made no calls). */
    @Test
    public void theCallTabShowsRecentsAndVoicemail() throws Exception {
        Host host = signedIn().run("click Call tab title");
        assertTrue(((HomeActivity) host.top()).getCurrentFragment() instanceof HomePhonePageFragment);
        List<String> texts = pageTexts(host);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Recents", "Voicemail", "All calls", "No call history")));
    }
}
