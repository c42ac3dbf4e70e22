/*
 * Lists the abstract callbacks an IGroupProfileDelegate subclass must supply; an instance is the
 * only argument of IGroupProfileUiController.create, which hands it to a native factory.
 */
package com.selvedex.core;

import java.util.HashMap;

public abstract class IGroupProfileDelegate {
    public abstract void onFavoriteStatusUpdated(int code, boolean favorite);
    public abstract void onGroupRCActionResult(HashMap<RcActionType, Boolean> results);
    public abstract void onGroupUpdate();
    public abstract void onPostEmailGot(EUIControllerCommonErrorCode errorCode, String email);
    public abstract void onTeamNameUpdated(int code);
    public abstract void onTeamTypeUpdated(int code);
}
