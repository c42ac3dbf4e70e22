/*
 * Describes one call log pager tab: a localized title, a name-based title, and the fragment
 * listing calls of its type.
 */
package phone.calllog.tab

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.attofficeathand.android.R
import com.selvedex.phone.calllog.list.CallLogsFragment
import com.selvedex.widgets.viewpage.PagerItem

internal class CallLogTab(context: Context, val type: CallLogType) : PagerItem(context) {
    private var bundle: Bundle? = null

    /**
     * Only ALL_CALLS and MISSED_CALL get localized text; VOICE_MAIL falls to null.
     */
    override fun createTitle(): CharSequence? {
        return when (type) {
            CallLogType.ALL_CALLS -> {
                context.getString(R.string.all_calls)
            }

            CallLogType.MISSED_CALL -> {
                context.getString(R.string.missed)
            }

            else -> null
        }
    }

    /**
     * Returns the constant's name, e.g. MISSED_CALL, rather than localized text.
     */
    override fun getTitle(): String {
        return type.name
    }

    override fun createFragment(): Fragment {
        return CallLogsFragment.newInstance(type)
    }
}
