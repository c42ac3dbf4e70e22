package app.privalin.status

import base.BaseView

/**
 * Team associate status view.
 */
interface PrivaLinStatusView2 : BaseView {
    /**
     * Shows the team associate status.
     * @param status Team associate status
     */
    fun showAssociateStatus(status: Long)
}
