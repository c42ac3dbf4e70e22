/*
 * Gathers, under role names, the string, layout, view id and drawable ids that this package's
 * toasts and stock dialogs use. They sit in package-private holder classes that cannot be
 * instantiated.
 */
package com.selvedex.uikit.utils;

import com.attofficeathand.android.R;

/**
 * The resources that the toasts and the stock dialogs of this package show.
 */
final class UiResources {
    private UiResources() {
    }

    static final class Strings {
        static final int DEFAULT_DIALOG_TITLE = R.string.dialog_default_title;
        static final int DEFAULT_DIALOG_MESSAGE = R.string.dialog_default_message;
        static final int SECONDARY_DIALOG_TITLE = R.string.dialog_secondary_title;
        static final int SECONDARY_DIALOG_MESSAGE = R.string.dialog_secondary_message;
        static final int SIMPLE_DIALOG_TITLE = R.string.dialog_simple_title;
        static final int SIMPLE_DIALOG_MESSAGE = R.string.dialog_simple_message;
        static final int POSITIVE_BUTTON = R.string.ok;
    }

    static final class Layouts {
        static final int TOAST_TOP = R.layout.toast_common;
        /**
         * TOAST_TOP, TOAST_CENTER and TOAST_BOTTOM_COMMON all point at the same layout, so giving
         * one of them its own look needs a new layout id here.
         */
        static final int TOAST_CENTER = R.layout.toast_common;
        static final int TOAST_BOTTOM_COMMON = R.layout.toast_common;
        static final int TOAST_BOTTOM_ERROR = R.layout.toast_error;
        static final int TOAST_BOTTOM_WARNING = R.layout.toast_warning;
        static final int TOAST_BOTTOM_SUCCESS = R.layout.toast_success;
        static final int ICON_TOAST = R.layout.toast_icon;
    }

    static final class Ids {
        static final int TOAST_TEXT = R.id.toast_text;
        static final int ICON_TOAST_ICON = R.id.toast_icon;
        /**
         * Same id as TOAST_TEXT, so the icon toast layout must name its text view toast_text too.
         */
        static final int ICON_TOAST_TEXT = R.id.toast_text;
    }

    static final class Drawables {
        static final int ICON_TOAST_DEFAULT_ICON = R.drawable.toast_default_icon;
    }
}
