/*
 * Java-implemented listener handed to IItemLinkUiController.create; the signal carries no data.
 */
package com.selvedex.core;

public abstract class IItemLinkViewModelDelegate {
    public abstract void onItemLinksListDataUpdate();
}
