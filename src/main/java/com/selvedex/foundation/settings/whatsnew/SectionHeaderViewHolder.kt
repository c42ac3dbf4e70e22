/*
 * Holds a section header view without binding any data to it.
 */
package com.selvedex.foundation.settings.whatsnew

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SectionHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
