package gif.timing;

import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.gifdecoder.GifDecoder;

public class GifFrameTimer implements FrameScheduler {
    private final GifDecoder frameDecoder;

    // 每帧的持续时间总和（单位：ms）
    private long totalDuration = -1;

    public GifFrameTimer(GifDecoder frameDecoder) {
        this.frameDecoder = frameDecoder;
    }

    /**
     * 获取指定时间（播放已经持续的时间）的下一帧播放时间。
     *
     * @param scheduledFrameTime The current time in milliseconds.
     * @return The time in milliseconds at which the next frame should be displayed.
     */
    @Override
    public long getNextFrameTime(long scheduledFrameTime) {
        // A total of 0 means there are no frames or every delay is 0. -1 means there is no next
        // frame.
        long duration = getTotalDuration();
        if (duration == 0) {
            return -1;
        }
        if (!isInfiniteLoop()) {
            // Here the loop count is finite. With a 300 ms total and loop count 2, times 0 to 599
            // still have frames, and 600 returns -1.
            boolean hasMoreFrames =  scheduledFrameTime / getTotalDuration() < frameDecoder.getLoopCount();
            if (!hasMoreFrames) {
                return -1;
            }
        }

        // Time elapsed within the current loop.
        long totalDurationFromPrevElapsedTime = scheduledFrameTime % duration;

        long accumulateDuration = 0;
        // Adds delays until the sum passes the elapsed time, which gives the end of the current
        // frame. With delays 100, 100, 100 and 250 elapsed, the sum stops at 300.
        for (int i = 0, n = frameDecoder.getFrameCount(); i < n && accumulateDuration <= totalDurationFromPrevElapsedTime; i++) {
            accumulateDuration += frameDecoder.getDelay(i);
        }

        // For that example the next frame is due 50 ms after scheduledFrameTime.
        return scheduledFrameTime + (accumulateDuration - totalDurationFromPrevElapsedTime);
    }

    /**
     * @param presentationTime The current time in milliseconds.
     * @param previousPresentationTime The time in milliseconds at which the previous frame was presented.
     * @return The index to display next.
     */
    @Override
    public int getFrameIndex(long presentationTime, long previousPresentationTime) {
        long duration = getTotalDuration();
        if (duration == 0) {
            // Returns before the modulo below, which would divide by zero.
            return indexForTime(0);
        }
        if (!isInfiniteLoop()) {
            boolean hasMoreFrames =  presentationTime / getTotalDuration() < frameDecoder.getLoopCount();
            if (!hasMoreFrames) {
                return -1;
            }
        }
        long timeinLoop = presentationTime % duration;

        return indexForTime(timeinLoop);
    }

    @VisibleForTesting
    int indexForTime(long time) {
        int i = 0;
        long timeIter = frameDecoder.getDelay(i);

        // Requires a time below the total duration; otherwise getDelay is called past the last
        // frame.
        while(time >= timeIter) {
            i++;
            timeIter += frameDecoder.getDelay(i);
        }
        return i;
    }

    public long getTotalDuration() {
        // -1 marks the total as not yet computed. The sum is cached, so frame delays must not
        // change afterwards.
        if (totalDuration != -1) {
            return totalDuration;
        }
        totalDuration = 0;
        for (int i = 0, n = frameDecoder.getFrameCount(); i < n; i++) {
            totalDuration += frameDecoder.getDelay(i);
        }
        return totalDuration;
    }

    public boolean isInfiniteLoop() {
        // A loop count of 0 means the animation loops forever.
        return frameDecoder.getLoopCount() == 0;
    }
}
