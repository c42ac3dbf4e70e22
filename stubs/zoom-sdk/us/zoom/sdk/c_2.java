// Stand-in for the Zoom SDK's us.zoom.sdk.c_2 (us.zoom.meetingsdk:zoomsdk, not served): dial-in countries: all a, the account's default b, the selected c.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private ArrayList<String> all = new ArrayList<>();
    private List<String> defaults = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();

    public ArrayList<String> a() { return all; }

    public List<String> b() { return defaults; }

    public ArrayList<String> c() { return selected; }

    public void f(List<String> value) { defaults = value == null ? new ArrayList<>() : value; }

    public void g(List<String> value) { selected = value == null ? new ArrayList<>() : new ArrayList<>(value); }
}
