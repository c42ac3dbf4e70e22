/*
 * A closed set of three media kinds: image, video, or all media.
 */
package com.selvedex.foundation.gallery.loader

sealed class MediaType {
    object ImageType : MediaType()
    object VideoType : MediaType()
    object AllMediaType : MediaType()
}
