/*
 * Video codec choice between H264 and VP8.
 */
package com.selvedex.core.rcv;

public enum VideoCodec {
    H264,
    VP8;
}
