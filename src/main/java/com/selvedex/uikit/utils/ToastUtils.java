/*
 * Builds Toasts from inflated layouts or plain text and shows them. The styled path takes a layout
 * from ToastPosition (for BOTTOM, the per-type entry in typeIconMap) and may set the text
 * alignment from ToastAlignment. It then fills the TOAST_TEXT view and hands the view to
 * makeViewToast, which wraps it in a CustomToast at the position's gravity. The show*Toast helpers
 * resolve text, run that path at BOTTOM and return the already-shown Toast, while the showToast*
 * helpers use Toast.makeText with the application context.
 */
package com.selvedex.uikit.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.EnumMap;
import java.util.Map;

public class ToastUtils {
    /**
     * Maps each ToastType to the layout used at the BOTTOM position; it is filled once in the
     * static block below and only read after that.
     */
    private static final Map<ToastType, Integer> typeIconMap = new EnumMap<>(ToastType.class);

    static {
        // All four ToastType values get an entry, which BOTTOM.getIconResId relies on when it
        // unboxes the lookup result.
        typeIconMap.put(ToastType.COMMON, UiResources.Layouts.TOAST_BOTTOM_COMMON);
        typeIconMap.put(ToastType.ERROR, UiResources.Layouts.TOAST_BOTTOM_ERROR);
        typeIconMap.put(ToastType.WARNING, UiResources.Layouts.TOAST_BOTTOM_WARNING);
        typeIconMap.put(ToastType.SUCCESS, UiResources.Layouts.TOAST_BOTTOM_SUCCESS);
    }

    public enum ToastType {
        COMMON,
        ERROR,
        WARNING,
        SUCCESS
    }

    public enum ToastAlignment {
        DEFAULT {
            @Override
            int getTextGravity() {
                // DEFAULT's -1 never reaches setTextAlignment, because makeStyledToast skips that
                // call for DEFAULT.
                return -1;
            }
        },
        START {
            @Override
            int getTextGravity() {
                return 2;
            }
        },
        CENTER {
            @Override
            int getTextGravity() {
                return 4;
            }
        };

        abstract int getTextGravity();
    }

    public enum ToastPosition {
        /**
         * TOP and CENTER ignore the type and each use one shared layout; only BOTTOM chooses the
         * layout by ToastType.
         */
        TOP {
            @Override
            int getIconResId(ToastType toastType) {
                return UiResources.Layouts.TOAST_TOP;
            }

            @Override
            int getGravity() {
                return 55;
            }
        },
        BOTTOM {
            @Override
            int getIconResId(ToastType toastType) {
                // A null type finds no entry, and the unboxing then throws NullPointerException.
                return ((Integer) ToastUtils.typeIconMap.get(toastType)).intValue();
            }

            @Override
            int getGravity() {
                return 87;
            }
        },
        CENTER {
            @Override
            int getIconResId(ToastType toastType) {
                return UiResources.Layouts.TOAST_CENTER;
            }

            @Override
            int getGravity() {
                return 17;
            }
        };

        abstract int getGravity();

        abstract int getIconResId(ToastType toastType);
    }

    public static Toast makeIconToast(@NonNull Context context, @DrawableRes int drawableResId, @StringRes int strResId) {
        Toast toast = new CustomToast(context);
        // The layout is inflated with no parent, so its root view is not given layout params from
        // a parent.
        View view = LayoutInflater.from(context).inflate(UiResources.Layouts.ICON_TOAST, null);
        // The drawable is set as the icon view's background, not as an image source.
        view.findViewById(UiResources.Ids.ICON_TOAST_ICON).setBackgroundResource(drawableResId);
        ((TextView) view.findViewById(UiResources.Ids.ICON_TOAST_TEXT)).setText(strResId);
        toast.setView(view);
        // Gravity 7 with zero offsets, and duration 0, the same value that showToastShort passes.
        toast.setGravity(7, 0, 0);
        toast.setDuration(0);
        return toast;
    }

    public static Toast makeViewToast(Context context, View view, int gravity) {
        Toast toast = new CustomToast(context);
        // Duration 1, unlike the 0 that makeIconToast uses.
        toast.setDuration(1);
        toast.setGravity(gravity, 0, 0);
        toast.setView(view);
        return toast;
    }

    public static Toast makeStyledToast(Context context, ToastPosition position, ToastType type, ToastAlignment alignment, String text) {
        // getIconResId supplies the layout resource inflated here, and each of those layouts must
        // contain TOAST_TEXT, or toastContent is null.
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(position.getIconResId(type), null);
        TextView toastContent = (TextView) view.findViewById(UiResources.Ids.TOAST_TEXT);
        // Example: CENTER sets the text alignment to 4 and START sets 2, while DEFAULT keeps
        // whatever alignment the layout defines.
        if (alignment != ToastAlignment.DEFAULT) {
            toastContent.setTextAlignment(alignment.getTextGravity());
        }
        toastContent.setText(text);
        // The toast uses the position's own gravity: BOTTOM passes 87, TOP 55 and CENTER 17.
        return makeViewToast(context, view, position.getGravity());
    }

    public static Toast makeToast(Context context, ToastPosition position, ToastType type, String text) {
        return makeStyledToast(context, position, type, ToastAlignment.DEFAULT, text);
    }

    public static Toast showInfoToast(Context context, @StringRes int resId) {
        // The string is resolved first because makeToast takes text, not a resource id.
        Toast toast = makeToast(context, ToastPosition.BOTTOM, ToastType.COMMON, context.getString(resId));
        toast.show();
        return toast;
    }

    public static Toast showErrorToast(Context context, @StringRes int resId) {
        Toast toast = makeToast(context, ToastPosition.BOTTOM, ToastType.ERROR, context.getString(resId));
        toast.show();
        return toast;
    }

    public static Toast showSuccessToast(Context context, @StringRes int resId) {
        Toast toast = makeToast(context, ToastPosition.BOTTOM, ToastType.SUCCESS, context.getString(resId));
        toast.show();
        return toast;
    }

    public static void showToastShort(@NonNull Context context, @StringRes int stringResId) {
        showToastWithDuration(context, stringResId, 0);
    }

    public static void showToastWithDuration(@NonNull Context context, @StringRes int stringResId, int duration) {
        // These plain toasts are built from the application context, whereas the custom-view
        // toasts above use the passed context for inflation and CustomToast.
        Toast.makeText(context.getApplicationContext(), stringResId, duration).show();
    }

    /**
     * Delegates through showToastShort, which ends at Toast.makeText with duration 0.
     */
    public static void showToast(@NonNull Context context, @StringRes int stringResId) {
        showToastShort(context, stringResId);
    }

    public static void showToast(@NonNull Context context, @StringRes int stringResId, int duration) {
        showToastWithDuration(context, stringResId, duration);
    }

    public static void showToastText(@NonNull Context context, CharSequence text, int duration) {
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static Toast showIconToast(@NonNull Context context, @StringRes int resId) {
        // Pairs the fixed default icon drawable with the given text, at makeIconToast's gravity
        // and duration.
        Toast toast = makeIconToast(context, UiResources.Drawables.ICON_TOAST_DEFAULT_ICON, resId);
        toast.show();
        return toast;
    }

    public static Toast showWarningToast(Context context, @StringRes int resId) {
        Toast toast = makeToast(context, ToastPosition.BOTTOM, ToastType.WARNING, context.getString(resId));
        toast.show();
        return toast;
    }

    public static Toast showWarningText(Context context, String text) {
        // Same as showWarningToast, but takes text directly and skips the resource lookup.
        Toast toast = makeToast(context, ToastPosition.BOTTOM, ToastType.WARNING, text);
        toast.show();
        return toast;
    }
}
