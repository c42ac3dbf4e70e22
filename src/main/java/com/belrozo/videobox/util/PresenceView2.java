/*
 * Declares one check that maps a jid string to a result that may be null.
 */
package com.belrozo.videobox.util;

import androidx.annotation.Nullable;

public interface PresenceView2 {
    @Nullable
    String validate(String jid);
}
