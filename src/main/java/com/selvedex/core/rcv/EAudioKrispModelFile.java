/*
 * Lists two Krisp model file choices, with KRISP_32K declared first.
 */
package com.selvedex.core.rcv;

public enum EAudioKrispModelFile {
    KRISP_32K,

    KRISP_16K;
}
