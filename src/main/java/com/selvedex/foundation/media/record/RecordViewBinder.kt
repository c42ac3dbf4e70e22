/*
 * Builds default view callbacks for AudioRecordControl.Builder, setting a ProgressBar's progress
 * or swapping an ImageView's icon, and returns null when the view is not the matching type.
 */
package com.selvedex.foundation.media.record

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.attofficeathand.android.R

object RecordViewBinder {

    fun createProgressListener(
            view: View
    ): ((Int, Int) -> Unit)? {
        // Sets progress to the elapsed value and ignores the amplitude argument.
        return if (view is ProgressBar)
            { progress, _ -> view.progress = progress }
        else null
    }

    fun createIconListener(
            view: View
    ): ((RecordState) -> Unit)? {
        return if (view is ImageView)
            {
                state ->
                when (state) {
                    // The stop icon appears only while recording; every other state, including
                    // PAUSE, shows the start icon.
                    RecordState.RECORDING -> view.setImageResource(R.drawable.ic_record_stop)
                    else -> view.setImageResource(R.drawable.ic_record_start)
                }
            }
        else null
    }

}
