/*
 * Builds a vertical header once, at construction, showing the app name and the installed package's
 * version name.
 */
package com.selvedex.foundation.home.myprofile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.AboutHeaderViewBinding
import com.attofficeathand.android.R

/** Header of the About sheet: the app's name and its version. */
class AboutHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        // Passing this view as the parent attaches the inflated children directly to this
        // LinearLayout.
        val binding = AboutHeaderViewBinding.inflate(LayoutInflater.from(context), this)
        binding.planView.setText(R.string.app_name)
        // The version name is read from the package manager for the app's own package.
        binding.versionView.text = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }
}
