package base;

public interface BaseView {
    default boolean isViewAvailable() {
        return true;
    }

    default boolean isActive() {
        return isViewAvailable();
    }

    default boolean isUiReady() {
        return isActive();
    }
}
