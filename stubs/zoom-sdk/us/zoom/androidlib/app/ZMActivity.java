// Stand-in for the Zoom SDK's us.zoom.androidlib.app.ZMActivity (us.zoom.meetingsdk:zoomsdk, not served): keeps the stack of started activities.
package us.zoom.androidlib.app;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.List;

public class ZMActivity extends AppCompatActivity {
    private static final List<ZMActivity> STACK = new ArrayList<>();
    private boolean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        STACK.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        STACK.remove(this);
        STACK.add(this);
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        STACK.remove(this);
        super.onDestroy();
    }

    public boolean isActive() {
        return active;
    }

    public static FragmentActivity getFrontActivity() {
        return STACK.isEmpty() ? null : STACK.get(STACK.size() - 1);
    }

    public static int getInProcessActivityCountInStack() {
        return STACK.size();
    }

    public static ZMActivity getInProcessActivityInStackAt(int index) {
        return index >= 0 && index < STACK.size() ? STACK.get(index) : null;
    }
}
