/*
 * Maps a resource name and extension to a path string.
 */
package com.ixlevan.rtc;

/** Implemented by LocalResourceImpl. */
public abstract class LocalResource {
    public abstract String pathForResource(String resourceName, String ext);
}
