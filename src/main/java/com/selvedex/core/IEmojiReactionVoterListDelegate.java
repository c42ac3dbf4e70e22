/*
 * Callback type that the app implements and passes to IEmojiReactionVoterListUiController.create.
 */
package com.selvedex.core;

public abstract class IEmojiReactionVoterListDelegate {
    public abstract void onVotersLoaded();
}
