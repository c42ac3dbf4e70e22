package com.selvedex.pal.rcv.video;

/** A video view that frees its renderer when the participant it shows goes away. */
public interface ReleasableView {
    void onRelease();
}
