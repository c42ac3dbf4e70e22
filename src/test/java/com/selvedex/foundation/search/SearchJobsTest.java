package com.selvedex.foundation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.attofficeathand.android.boot.Host;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job B.10: global search opens with its search field and its contacts and messages tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    @Test
    public void theSearchScreenOpensWithItsTabs() throws Exception {
        Host host = Host.signedIn().run("start com.selvedex.foundation.search.HomeSearchActivity");
        assertEquals(HomeSearchActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("Contacts", "Messages")));
        assertTrue(host.top().findViewById(com.attofficeathand.android.R.id.searchTextView).isShown());
    }
}
