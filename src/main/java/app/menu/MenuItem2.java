/*
 * Holds a typed value with display data: a title, an icon resource, a description and an enabled
 * flag. Items are equal when their titles and values are equal, which matches the stable id
 * MenuAdapter derives from hashCode.
 */
package app.menu;

import java.util.Objects;

/**
 * Data for one menu entry shown by {@link MenuAdapter}.
 */
public class MenuItem2<T> {

    private T value;

    private String title;

    private boolean enabled;

    private int iconRes;

    private String description;

    public MenuItem2(T value, String title, int iconRes, String description, boolean enabled) {
        this.value = value;
        this.title = title;
        this.enabled = enabled;
        this.iconRes = iconRes;
        this.description = description;
    }

    public T getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means a subclass instance never equals a plain MenuItem2.
        if (o == null || MenuItem2.class != o.getClass()) {
            return false;
        }
        MenuItem2<?> menuItem2 = (MenuItem2<?>) o;
        // The icon, description and enabled flag are ignored, so two entries differing only in
        // those are equal.
        return Objects.equals(title, menuItem2.title) && Objects.equals(value, menuItem2.value);

    }

    @Override
    public int hashCode() {
        return Objects.hash(title, value);
    }
}
