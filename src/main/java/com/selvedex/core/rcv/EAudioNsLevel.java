package com.selvedex.core.rcv;

public enum EAudioNsLevel {
    ;
}
