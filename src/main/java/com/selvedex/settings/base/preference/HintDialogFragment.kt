/*
 * A preference dialog whose closing, confirmed or not, changes nothing. newInstance stores the
 * preference key under "key", the argument the base class reads to find its preference.
 */
package com.selvedex.settings.base.preference

import android.os.Bundle
import androidx.preference.PreferenceDialogFragmentCompat

class HintDialogFragment : PreferenceDialogFragmentCompat() {
    override fun onDialogClosed(positiveResult: Boolean) {
        // do nothing
    }

    companion object Factory {
        fun newInstance(key: String): HintDialogFragment {
            val fragment = HintDialogFragment()
            val bundle = Bundle()
            bundle.putString("key", key)
            fragment.arguments = bundle

            return fragment
        }
    }
}
