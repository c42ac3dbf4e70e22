/*
 * Lets a host receive a RecyclerView adapter for contact dates, possibly null.
 */
package com.selvedex.foundation.contacts.profile

import androidx.recyclerview.widget.RecyclerView

interface RecyclerAdapterHost {
    fun setContactDatesAdapter(adapter: RecyclerView.Adapter<*>?)
}
