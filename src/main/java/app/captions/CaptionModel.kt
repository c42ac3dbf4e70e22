/*
 * Pairs one caption's text with the participant it belongs to.
 */
package app.captions

import com.selvedex.core.rcv.IParticipant

data class CaptionModel(val text: String, val participant: IParticipant)
