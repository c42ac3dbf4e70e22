package picker;

/** One choice of a quick-reply picker: what it sends and what it shows. */
public class PickerItem {

    public final String value;
    public final String label;

    public PickerItem(String value, String label) {
        this.value = value;
        this.label = label;
    }
}
