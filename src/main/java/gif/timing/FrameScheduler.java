package gif.timing;

/**
 * Decides which frame of an animation shows at a given time and when the next one is due.
 */
public interface FrameScheduler {
    /**
     * @param scheduledFrameTime the time in milliseconds that the animation has run
     * @return the time in milliseconds at which the next frame shows, or -1 when none follows
     */
    long getNextFrameTime(long scheduledFrameTime);

    /**
     * @return the index of the frame to show at presentationTime, or -1 when the animation is over
     */
    int getFrameIndex(long presentationTime, long previousPresentationTime);
}
