/*
 * Menu configuration that takes all its behavior from MenuConfigurationDefault.
 */
package com.selvedex.video.meeting.rcv.confguration

import meetingconfig.MenuConfigurationDefault

class InTorraVikConfigurationAlt : MenuConfigurationDefault()
