package common;

import java.util.ArrayList;

/** The gallery images picked to send, in the order they were picked; a listener hears each change. */
public class ImageSelection {

    public interface Listener {
        void onItemAdded(Object item);

        void onItemRemoved(Object item, boolean isCloseIcon);
    }

    private final ArrayList<Object> selected = new ArrayList<>();
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isSelected(Object item) {
        return selected.contains(item);
    }

    public void toggle(Object item) {
        if (selected.remove(item)) {
            if (listener != null) listener.onItemRemoved(item, false);
        } else {
            selected.add(item);
            if (listener != null) listener.onItemAdded(item);
        }
    }

    public void clear() {
        selected.clear();
    }
}
