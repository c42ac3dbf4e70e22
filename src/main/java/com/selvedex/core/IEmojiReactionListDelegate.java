/*
 * Callback that signals that emoji reactions have loaded.
 */
package com.selvedex.core;

public abstract class IEmojiReactionListDelegate {
    public abstract void onEmojisLoaded();
}
