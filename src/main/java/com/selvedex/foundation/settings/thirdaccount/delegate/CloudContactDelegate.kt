package com.selvedex.foundation.settings.thirdaccount.delegate

import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EScopeGroup

/**
 * Every operation is empty, so the factory's requests for a cloud source change nothing.
 */
class CloudContactDelegate : ContactSourceDelegate {
    /**
     * Request scopes
     *
     * @param scopeList scope list
     */
    override fun requestScopes(scopeList: ArrayList<EScopeGroup>) {
        // Do nothing
    }

    /**
     * reset
     */
    override fun reset() {
        // Do nothing
    }

    /**
     * Refresh state
     */
    override fun refreshState() {
        // Do nothing
    }

    /**
     * Select Scopes
     *
     * @param scopeGroup scope group
     */
    override fun selectScope(scopeGroup: EScopeGroup) {
        // Do nothing
    }

    /**
     * Disconnect account
     */
    override fun disconnect() {
        // Do nothing
    }

    /**
     * Do release stuff
     */
    override fun release() {
        // Do nothing
    }

    /**
     * The callback is never invoked, so code waiting on it for a cloud source never runs.
     */
    override fun runWhenReady(callback: (() -> Unit)?) {
        // Do nothing
    }

    private val sourceType: EContactSourceType
        get() = EContactSourceType.CLOUD
}
