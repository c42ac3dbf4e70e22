/*
 * Callback the host activity implements to handle a tap on the create-team header row.
 */
package com.selvedex.message.flip2glip.contacts;

public interface CreateTeamListener {
    void onCreateTeamClick();
}
