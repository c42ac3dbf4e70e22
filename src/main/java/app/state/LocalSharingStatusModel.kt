/*
 * Immutable pair of a local-sharing flag and an integer share type.
 */
package app.state

data class LocalSharingStatusModel(val isLocalSharing: Boolean, val shareType: Int)
