/*
 * Contract for an item source that builds and binds two kinds of SpinnerViewHolder, a text kind
 * and a count kind, by position.
 */
package com.selvedex.uikit.view.spinner

import android.view.View

interface ViewHolderAdapter<T, VH : SpinnerViewHolder> {
    fun getItemCount(): Int

    fun getItem(position: Int): T

    fun createTextViewHolder(itemView: View): VH

    fun createCountViewHolder(itemView: View): VH

    fun bindTextViewHolder(holder: VH, position: Int)

    fun bindCountViewHolder(holder: VH, position: Int)
}
