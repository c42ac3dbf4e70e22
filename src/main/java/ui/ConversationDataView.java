package ui;

public interface ConversationDataView {
    default void onPermissionUpdated() {
    }

    default void showProgress() {
        onPermissionUpdated();
    }

    void hideProgress();
}
