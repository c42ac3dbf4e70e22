/*
 * Callback that receives a team's id, its new archived flag and an integer error value.
 */
package com.selvedex.core;

public abstract class ISetArchivedStatusCallback {
    public abstract void onTeamArchivedStatusUpdated(long teamId, boolean isArchived, int error);
}
