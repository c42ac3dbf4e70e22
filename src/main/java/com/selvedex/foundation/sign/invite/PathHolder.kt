/*
 * Immutable holder for a single path string.
 */
package com.selvedex.foundation.sign.invite

internal class PathHolder(val path: String)
