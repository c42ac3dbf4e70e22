package network.connectivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

/**
 * A class for tracking, canceling, and restarting in progress, completed, and failed requests.
 */
public class RequestTracker {
    // Requests are held weakly so that ones no longer referenced elsewhere can be collected.
    private final Set<Request> requests =
            Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
    /**
     * Holds strong references to paused or queued requests, so they are not collected before a
     * resume or clear.
     */
    private final List<Request> pendingRequests = new ArrayList<>();
    private boolean paused;

    /**
     * Starts tracking the given request.
     */
    public void runRequest(Request request) {
        // Added even while paused, so resumeRequests can still find it through the weak set.
        requests.add(request);
        if (!paused) {
            request.begin();
        } else {
            pendingRequests.add(request);
        }
    }

    /**
     * Clears all tracked requests.
     */
    public void clearRequests() {
        for (Request request : Util.getSnapshot(requests)) {
            request.clear();
        }
        pendingRequests.clear();
    }

    /**
     * Stops any in progress requests.
     */
    public void pauseRequests() {
        paused = true;
        for (Request request : Util.getSnapshot(requests)) {
            if (request.isRunning()) {
                request.pause();
                // Queued so the paused request stays strongly held until resume.
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Removes the request from both collections, so the tracker keeps no strong reference to it.
     */
    public void removeRequest(Request request) {
        requests.remove(request);
        pendingRequests.remove(request);
    }

    /**
     * Restarts all requests that are neither complete nor cancelled.
     */
    public void restartRequests() {
        for (Request request : Util.getSnapshot(requests)) {
            if (!request.isComplete() && !request.isCleared()) {
                // Pause in case the request is still running.
                request.pause();
                if (!paused) {
                    request.begin();
                } else {
                    pendingRequests.add(request);
                }
            }
        }
    }

    /**
     * Starts any requests that are not complete, cancelled or running.
     */
    public void resumeRequests() {
        paused = false;
        // Begins every tracked request that still has work, not only queued ones, then drops the
        // queue.
        for (Request request : Util.getSnapshot(requests)) {
            if (!request.isComplete()
                    && !request.isCleared()
                    && !request.isRunning())  {
                request.begin();
            }
        }
        pendingRequests.clear();
    }
}
