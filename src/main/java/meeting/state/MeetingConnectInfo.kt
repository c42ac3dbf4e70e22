/*
 * Pairs a required reconnecting flag with a required network-down flag.
 */
package meeting.state

data class MeetingConnectInfo(val isReconnecting: Boolean, val isNetworkDown: Boolean)
