// Stand-in for the Zoom SDK's us.zoom.androidlib.util.IListener (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.util;

public interface IListener {
}
