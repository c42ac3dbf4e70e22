// Stand-in for the Zoom SDK's us.zoom.androidlib.data.ReleaseHelper (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.data;

import java.util.ArrayList;
import java.util.List;

/** Runs the added release actions once each, in the order added. */
public class ReleaseHelper {
    private final List<Runnable> actions = new ArrayList<>();

    public synchronized void add(Runnable action) {
        actions.add(action);
    }

    public void release() {
        List<Runnable> todo;
        synchronized (this) {
            todo = new ArrayList<>(actions);
            actions.clear();
        }
        for (Runnable r : todo) r.run();
    }
}
