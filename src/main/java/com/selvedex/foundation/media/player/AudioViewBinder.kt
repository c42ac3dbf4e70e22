/*
 * Creates small update lambdas that push audio player state into views: the route icon, time
 * texts, visibility, play/pause glyph and progress. Each factory checks the view's widget type and
 * returns null when it does not match, except visibilityBinder, which accepts any View. The route
 * binder reads the available routes from AudioRouteManager. It picks the icon, activated state and
 * content description from the route count and the active route, then announces description
 * changes and logs the route.
 */
package com.selvedex.foundation.media.player

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.audio2.AudioRouteManager.AudioRoute2
import com.attofficeathand.android.R
import com.selvedex.foundation.media.AudioRouteManager
import com.selvedex.message.messages.MessageActionLogger

object AudioViewBinder {

    fun routeTextBinder(view: View): ((AudioRoute2?) -> Unit)? {
        if (view !is TextView) {
            return null
        }
        return { updateRouteView(view, view.getContext(), it) }
    }

    fun currentTimeBinder(view: View): ((String) -> Unit)? {
        if (view !is TextView) {
            return null
        }
        return { view.text = it }
    }

    fun durationBinder(view: View): ((String) -> Unit)? {
        if (view !is TextView) {
            return null
        }
        return { view.text = it }
    }

    fun visibilityBinder(view: View): ((Boolean) -> Unit) {
        // The flag means hidden: true sets GONE and false sets VISIBLE.
        return { view.visibility = if (it) View.GONE else View.VISIBLE }
    }

    fun playPauseBinder(view: View): ((Boolean) -> Unit)? {
        if (view !is TextView) {
            return null
        }
        return { view.setText(if (it) R.string.icon_pause else R.string.icon_play) }
    }

    fun progressBinder(view: View): ((Int) -> Unit)? {
        if (view !is ProgressBar) {
            return null
        }
        return { view.progress = it }
    }

    private fun updateRouteView(view: TextView, context: Context, outputSource: AudioRoute2?) {
        when (outputSource) {
            null -> return
            else -> applyRouteState(view, context, outputSource)
        }
    }

    private fun applyRouteState(view: TextView, context: Context, audioRoute: AudioRoute2) {
        val audioRouteManager = AudioRouteManager.getInstance()
        val routes = audioRouteManager.availableRoutes

        // With null or empty available routes the view is left untouched and nothing is logged.
        if (routes != null && routes.isNotEmpty()) {
            val previousDesc = view.contentDescription
            when (routes.size) {
                // A single available route always shows the activated speaker state, whatever
                // audioRoute is.
                1 -> {
                    view.setText(R.string.icon_speaker)
                    view.isActivated = true
                    view.contentDescription = context.getString(R.string.accessibility_speaker_on)
                }

                // Example: routes {BUILT_IN_SPEAKER, BUILT_IN_RECEIVER} with BUILT_IN_RECEIVER
                // active takes the else branch, giving the receiver icon, not activated, with the
                // speaker-off description.
                2 -> when (audioRoute) {
                    AudioRoute2.BUILT_IN_SPEAKER -> {
                        view.setText(R.string.icon_speaker)
                        view.isActivated = true
                        view.contentDescription =
                            context.getString(R.string.accessibility_speaker_on)
                    }

                    AudioRoute2.BLUETOOTH -> {
                        view.isActivated = false
                        view.setText(R.string.icon_bluetooth)
                        view.contentDescription = context.getString(R.string.bluetooth)
                    }

                    else -> {
                        view.setText(R.string.icon_audio_route_in_speaker)
                        view.isActivated = false
                        view.contentDescription =
                            context.getString(R.string.accessibility_speaker_off)
                    }
                }

                else -> {
                    // With three or more routes the view is never activated, even for the speaker,
                    // whose description here is speaker-off. An unlisted route leaves the text and
                    // description as they were.
                    view.isActivated = false
                    when (audioRoute) {
                        AudioRoute2.BLUETOOTH -> {
                            view.setText(R.string.icon_bluetooth)
                            view.contentDescription = context.getString(R.string.bluetooth)
                        }

                        AudioRoute2.BUILT_IN_RECEIVER -> {
                            view.setText(R.string.icon_audio_route_in_speaker)
                            view.contentDescription =
                                context.getString(R.string.accessibility_dial_in_speaker)
                        }

                        AudioRoute2.BUILT_IN_SPEAKER -> {
                            view.setText(R.string.icon_speaker)
                            view.contentDescription =
                                context.getString(R.string.accessibility_speaker_off)
                        }

                        AudioRoute2.HEADPHONE -> {
                            view.setText(R.string.icon_headset)
                            view.contentDescription =
                                context.getString(R.string.accessibility_headset)
                        }

                        else -> Unit
                    }
                }
            }
            // Comparing against the description saved before the update makes the announcement
            // fire only when the spoken text actually changed.
            if (previousDesc != view.contentDescription) {
                view.announceForAccessibility(view.contentDescription)
            }
            // This is logged on every call with available routes, even when nothing in the view
            // changed.
            MessageActionLogger.logVoicemailAudioSourceChanged(audioRoute)
        }
    }
}
