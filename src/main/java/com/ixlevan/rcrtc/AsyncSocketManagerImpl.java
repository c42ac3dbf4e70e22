package com.ixlevan.rcrtc;

import com.ixlevan.rtc.AsyncSocketManager;

/** The socket manager handed to the engine; the engine asks it for nothing yet. */
class AsyncSocketManagerImpl extends AsyncSocketManager {
}
