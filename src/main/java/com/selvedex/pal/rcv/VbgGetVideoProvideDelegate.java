package com.selvedex.pal.rcv;

/**
 * The delegate that the core's IVbgGetVideoProvider is created with.
 */
public class VbgGetVideoProvideDelegate {
}
