package routing

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.selvedex.uikit.router.Navigator

/**
 * Starts routed activities from a fragment, so that results come back to it.
 */
open class FragmentScheduleResultCallback(private val fragment: Fragment) : Navigator {
    override fun startActivities(intents: Array<out Intent>, options: Bundle?) {
        fragment.requireActivity().startActivities(intents, options)
    }

    @Suppress("DEPRECATION")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        fragment.startActivityForResult(intent, requestCode, options)
    }
}
