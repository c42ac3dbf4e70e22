/*
 * Flags whether to reload or update, with optional annotation data attached.
 */
package meeting.state

import app.state.AnnotationsData

data class SsAnnotationInfo(
    val shouldReload: Boolean,
    val shouldUpdate: Boolean,
    val annotationData: AnnotationsData?
)
