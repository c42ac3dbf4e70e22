package com.selvedex.pal.rcv;

import com.selvedex.core.rcv.IHardwareController;

/**
 * The hardware controller handed to the core; a phone has no meeting-room hardware to drive.
 */
public class RcvHardwareController extends IHardwareController {
}
