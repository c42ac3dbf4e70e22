/*
 * Receives taps on a participant's remove control, passed as the tapped view.
 */
package com.selvedex.phone.telephony.activecall.participants;

import android.view.View;

public interface ParticipantRemoveListener {
    void onRemoveClick(View view);
}
