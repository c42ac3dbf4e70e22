/*
 * Keeps at most one cached video frame per track id in a process-wide singleton, so the latest
 * frame of a track can be fetched later. Frames live in a concurrent map, and the cache destroys
 * each frame it drops, whether on replacement, removal or clearing.
 */
package com.selvedex.pal.rcv.media;

import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.util.concurrent.ConcurrentHashMap;

public class RcvVideoFrameCache {
    private ConcurrentHashMap<String, CachedVideoFrame> mCachedFramesMap;

    private static final String TAG = "RcvVideoFrameCache";

    private static RcvVideoFrameCache instance = null;

    private RcvVideoFrameCache() {
        this.mCachedFramesMap = new ConcurrentHashMap<>();
    }

    /**
     * Lazily creates the single instance, checking again inside the class lock so two racing first
     * callers end up with one cache.
     */
    public static RcvVideoFrameCache getInstance() {
        if(instance == null) {
            synchronized(RcvVideoFrameCache.class) {
                if(instance == null) {
                    instance = new RcvVideoFrameCache();
                }
            }
        }
        return instance;
    }

    public void clearCachedFrame() {
        RcvPalLog.d(TAG,"clear cached frame");
        // Every held frame is destroyed before the map is emptied, so frames previously returned
        // by getCachedFrameForTrack must not be used after this.
        for ( CachedVideoFrame cachedFrame : this.mCachedFramesMap.values() ) {
            if ( cachedFrame != null ) {
                cachedFrame.destroy();
            }
        }

        this.mCachedFramesMap.clear();
    }

    /**
     * Returns the frame held in the map, or null for a null or unknown id. The cache may later
     * destroy that frame on replacement, removal or clear.
     */
    public CachedVideoFrame getCachedFrameForTrack( String id ) {
        if ( id == null ) {
            return null;
        }

        return this.mCachedFramesMap.get( id );
    }

    public void removeCachedFrameForTrack( String id ) {
        if ( id == null ) {
            return;
        }

        RcvPalLog.d(TAG,"removeCachedFrameForTrack for " + id);
        CachedVideoFrame frame = this.mCachedFramesMap.remove( id );
        if ( frame != null ) {
            frame.destroy();
            RcvPalLog.d(TAG,"cached frame destroyed: " + frame);
        }
    }

    /**
     * A first frame for an id is stored whatever its size. Later frames replace it only with
     * positive rotated width and height and a strictly newer timestamp. For example, if the held
     * frame is at 100 ns, a new one at 100 ns is ignored, while one at 150 ns sized 640x360
     * replaces it and the old one is destroyed. Rejected frames are neither stored nor destroyed
     * here.
     */
    public void setCachedFrameForTrack( String id, CachedVideoFrame frame ) {
        if ( frame == null || id == null ) {
            return;
        }
        RcvPalLog.d(TAG, "setCachedFrameForTrack, id:" + id + ", frame" + frame);

        if ( !this.mCachedFramesMap.containsKey( id ) ) {
            this.mCachedFramesMap.put( id, frame );
        }
        // only replace the newer frame
        else {
            // check the frame size, ignore the frame of invalid size
            boolean showFrame = frame.getRotatedHeight() > 0 && frame.getRotatedWidth() > 0;

            CachedVideoFrame existingFrame = this.mCachedFramesMap.get( id );
            if ( showFrame && existingFrame != null && frame.getTimestampNs() > existingFrame.getTimestampNs() ) {
                RcvPalLog.d(TAG,"replace prev video frame: " + existingFrame);
                this.mCachedFramesMap.put( id, frame );
                existingFrame.destroy();
            }
        }
    }
}
