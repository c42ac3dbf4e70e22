/*
 * Java-side callback given to IConversationSettingUiController.create, receiving an EUmiMode and a
 * boolean.
 */
package com.selvedex.core;

public abstract class IConversationSettingViewModelDelegate {
    public abstract void onUMIModeSettingChanged(EUmiMode mode, boolean umiState);

}
