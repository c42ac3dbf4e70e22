package com.selvedex.core;

/**
 * Audio connect option declaring no constants; only null can be held.
 */
public enum EAudioConnectOption {
}
