// Stand-in for the Zoom SDK's us.zoom.androidlib.app.ActivityTask (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.app;

public abstract class ActivityTask {
    private final String name;

    public ActivityTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract boolean isValidActivity(String activityName);

    public abstract boolean isOtherProcessSupported();

    public abstract void run(ZMActivity activity);
}
