package com.selvedex.foundation.gallery.loader

/**
 * Selects which media URIs a loader queries and observes.
 */
sealed class MediaType2 {
    object ImageType : MediaType2()
    object VideoType : MediaType2()
    object AllMediaType : MediaType2()
}
