package base;

/**
 * A screen or part of one that a presenter drives; hosts override what they can show.
 */
public interface BaseView {
    default boolean isActive() {
        return true;
    }

    default boolean isUiReady() {
        return isActive();
    }

    default void showProgress() {
    }

    default void hideProgress() {
    }

    default void onPermissionUpdated() {
        showProgress();
    }

    default void showLoading3() {
        showProgress();
    }

    default void hideLoading3() {
        hideProgress();
    }
}
