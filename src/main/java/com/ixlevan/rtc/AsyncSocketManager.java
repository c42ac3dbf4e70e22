package com.ixlevan.rtc;

/** Sockets that the engine opens through the platform. */
public abstract class AsyncSocketManager {
}
