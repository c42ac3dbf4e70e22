package base;

/**
 * A screen or part of one that a presenter drives; hosts override what they can show.
 */
public interface BaseView {
    default boolean isViewAvailable() {
        return true;
    }

    default boolean isViewAttached() {
        return isViewAvailable();
    }

    default boolean isViewReady() {
        return isViewAvailable();
    }

    default boolean isActive() {
        return isViewAvailable();
    }

    default boolean isActivityAlive() {
        return isViewAvailable();
    }

    default boolean isUiReady() {
        return isActive();
    }

    // The flag that WeakGuard checks before it hands a core callback on.
    default boolean isOn() {
        return isUiReady();
    }

    // Hosts show their progress view in onPermissionUpdated (AbstractBaseFragment) or here.
    default void showProgress() {
        onPermissionUpdated();
    }

    default void hideProgress() {
    }

    default void onPermissionUpdated() {
    }

    default void showLoading3() {
        showProgress();
    }

    default void hideLoading3() {
        hideProgress();
    }
}
