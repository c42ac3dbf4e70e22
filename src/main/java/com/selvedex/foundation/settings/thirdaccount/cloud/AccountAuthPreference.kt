/*
 * A settings row that keeps the account's auth status and shows the disconnect label when
 * connected and the connect label otherwise. The status can be set before the row is bound. The
 * label is applied whenever the status changes and again on each bind.
 */
package com.selvedex.foundation.settings.thirdaccount.cloud

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.attofficeathand.android.R
import com.selvedex.core.common.EAuthStatus

class AccountAuthPreference(context: Context, attrs: AttributeSet?) :
    Preference(context, attrs) {

    private var authStatus: EAuthStatus = EAuthStatus.NOT_CONNECTED

    private var statusView: TextView? = null

    fun isConnected(): Boolean {
        return authStatus == EAuthStatus.CONNECTED
    }

    fun setAuthStatus(status: EAuthStatus) {
        authStatus = status
        updateStatusText()
    }

    private fun updateStatusText() {
        // Before the first bind there is no view, so the status is only kept and applied later in
        // onBindViewHolder.
        val view = statusView ?: return
        view.text = when (authStatus) {
            EAuthStatus.CONNECTED -> context.getString(R.string.disconnect)
            else -> context.getString(R.string.connect)
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val connectionStatusView = holder.itemView.findViewById<TextView>(R.id.connectionStatus)
        statusView = connectionStatusView
        updateStatusText()
    }

}
