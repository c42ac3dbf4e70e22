package com.selvedex.foundation.contacts.profile;

/**
 * A person shown in a member list, as the profile and scheme handlers read it.
 */
public interface ProfileDataSource {
    long getId();

    String getName();

    boolean isEnabled();

    boolean isSelected();

    default String getDisplayName() {
        return getName();
    }

    default boolean canOpenGroup() {
        return true;
    }

    default boolean isDirectMessageDisabled() {
        return false;
    }
}
