/*
 * Shows a fixed-width dialog that asks whether the user enjoys the app, with three answers. Each
 * button reports its choice to the listener and then dismisses the dialog.
 */
package com.selvedex.foundation.home.rate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.attofficeathand.android.R

class RateAppDialog(context: Context, private val listener: RateAppDialogListener) :
    AppCompatDialog(context) {

    interface RateAppDialogListener {
        fun loveIt()
        fun couldBeBetter()
        fun remindMeLater()
    }

    init {
        // The layout is inflated without a parent, so the width is set on its layout params after
        // setContentView.
        with(LayoutInflater.from(context).inflate(R.layout.rate_app_dialog, null)) {
            findViewById<View>(R.id.btnLoveIt).setOnClickListener {
                listener.loveIt()
                dismiss()
            }
            findViewById<View>(R.id.btnCouldBeBetter).setOnClickListener {
                listener.couldBeBetter()
                dismiss()
            }
            findViewById<View>(R.id.btnRemindMeLater).setOnClickListener {
                listener.remindMeLater()
                dismiss()
            }
            findViewById<TextView>(R.id.tvEnjoy).text =
                context.getString(R.string.enjoy_app_qustion, context.getString(R.string.full_app_name))
            setContentView(this)
            layoutParams?.width = context.resources.getDimensionPixelSize(R.dimen.dimen_300dp)
        }

        // Touching outside does not close the dialog, but a back press still cancels it, and that
        // cancel is reported as remindMeLater.
        setCanceledOnTouchOutside(false)
        setOnCancelListener { listener.remindMeLater() }
    }
}
