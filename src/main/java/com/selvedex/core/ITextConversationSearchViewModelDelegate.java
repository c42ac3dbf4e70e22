/*
 * Declares a single no-argument callback that a Java subclass implements; it passes no data, so
 * the receiver must query any state itself.
 */
package com.selvedex.core;

public abstract class ITextConversationSearchViewModelDelegate {
    public abstract void onTextConversationSearchResultUpdated();
}
