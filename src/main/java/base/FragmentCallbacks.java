package base;

/**
 * Hooks a host page offers to what runs on it: a blocking loading state, and page enter/leave.
 */
public interface FragmentCallbacks {
    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showProgressBar() {
        showLoading();
    }

    default void hideProgressBar() {
        hideLoading();
    }

    default void onEnterPage() {
    }

    default void onLeavePage() {
    }
}
