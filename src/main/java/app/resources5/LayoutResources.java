package app.resources5;

/**
 * Static holder for the icon item layout resource id.
 */
public final class LayoutResources {
    public static final int layoutRes = R.layout.icon_item;
}
