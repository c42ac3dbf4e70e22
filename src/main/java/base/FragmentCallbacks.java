package base;

public interface FragmentCallbacks {
    default void onEnterPage() {
    }

    default void onLeavePage() {
    }

    default void showLoading3() {
        onEnterPage();
    }

    default void hideLoading3() {
        onLeavePage();
    }

    default void onRefresh2() {
    }
}
