/*
 * Defines a transcript menu status that records whether the transcript is shown and whether
 * transcription can start.
 */
package torravik

class TranscriptItem(val transcriptShown: Boolean, val canStartTranscription: Boolean) : MenuStatus(MenuItemId.TRANSCRIPT)
