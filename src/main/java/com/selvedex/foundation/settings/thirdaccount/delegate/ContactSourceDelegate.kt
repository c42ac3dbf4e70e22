package com.selvedex.foundation.settings.thirdaccount.delegate

import com.selvedex.core.common.EScopeGroup

/**
 * One implementation per contact source, picked by ContactSourceDelegateFactory; sources that lack
 * an operation leave it empty.
 */
interface ContactSourceDelegate {
    /**
     * Select Scopes
     *
     * @param scopeGroup scope group
     */
    fun selectScope(scopeGroup: EScopeGroup)

    /**
     * reset
     */
    fun reset()

    /**
     * Refresh state
     */
    fun refreshState()

    /**
     * Request scopes
     *
     * @param scopeList scope list
     */
    fun requestScopes(scopeList: ArrayList<EScopeGroup>)

    /**
     * Disconnect account
     */
    fun disconnect()

    /**
     * Do release stuff
     */
    fun release()

    /**
     * Run callback when ready for operations
     *
     * @param callback Function0
     */
    fun runWhenReady(callback: (() -> Unit)?)
}
