/*
 * Tracks the soft keyboard by placing an invisible, zero-width, full-height popup over an
 * activity's content, letting the popup resize with the input method, and measuring its visible
 * frame on each layout pass to derive the keyboard height. Static maps give each listener its own
 * provider. Adding a listener first releases any provider it already had. Activities that are
 * LifecycleOwners also get an observer that removes the listener when they are destroyed.
 * Alongside this sit thin wrappers over InputMethodManager and a few keyboard and lock-screen
 * checks.
 */
package com.selvedex.uikit.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.view.DisplayCutoutCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.resources6.AppResourceIds;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class KeyboardUtil {

    /**
     * Keyed by listener equality; an entry stays, holding its popup, until
     * removeVisibilityListener/removeHeightListener or the lifecycle observer's onDestroy releases
     * and drops it.
     */
    private static final HashMap<VisibilityListener, KeyboardHeightProvider> visibilityProviders = new HashMap<>();
    private static final HashMap<HeightListener, KeyboardHeightProvider> heightProviders = new HashMap<>();

    public static void addVisibilityListener(Activity activity, VisibilityListener listener) {
        // Releasing any earlier provider for this listener first keeps re-adding from leaving a
        // second popup that still reports to the same listener.
        removeVisibilityListener(listener);
        KeyboardHeightProvider provider = new KeyboardHeightProvider(activity).setVisibilityListener(listener);
        visibilityProviders.put(listener, provider);
        // Only LifecycleOwner activities get automatic cleanup; for others the caller has to call
        // removeVisibilityListener itself.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new KeyboardLifeCycleObserver(listener));
        }
    }

    public static void addHeightListener(Activity activity, HeightListener listener) {
        // Same replace-then-register order as addVisibilityListener, so one listener never has two
        // live providers.
        removeHeightListener(listener);
        KeyboardHeightProvider provider = new KeyboardHeightProvider(activity).setHeightListener(listener);
        heightProviders.put(listener, provider);
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new KeyboardLifeCycleObserver(listener));
        }
    }

    public static void showKeyboard(Context context, final View editText) {

        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not explicitly made by the user; the boolean result
        // of showSoftInput is not passed back.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View editText) {

        InputMethodManager inputMethodManager = (InputMethodManager)
                editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard however it was shown, whereas HIDE_NOT_ALWAYS in
        // hideKeyboardFromWindow leaves a keyboard shown with SHOW_FORCED in place.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideKeyboardFromWindow(Context context, IBinder windowToken) {

        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Takes the window token directly, for callers that hold a token but no view of that
        // window.
        inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Pan the window content to keep focus visible when the soft input shows,
     * and keep the soft input always hidden when the window gets focus.
     *
     * @param window the activity window
     */
    public static void setAdjustResizeMode(Window window) {
        // The mode set is ADJUST_PAN combined with STATE_ALWAYS_HIDDEN; the window content is
        // panned, not resized, when the keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * lock screen check
     *
     * @param context a context
     * @return true if device in lock screen
     */
    @SuppressWarnings("deprecation")
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A null KeyguardManager yields false rather than an exception;
        // inKeyguardRestrictedInputMode is the deprecated call the suppression covers.
        return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Return whether a hardware keyboard is available or not.
     */
    public static boolean hasHardwareKeyboard(@NonNull Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Any value other than KEYBOARD_NOKEYS counts, so KEYBOARD_UNDEFINED also returns true.
        return config.keyboard != Configuration.KEYBOARD_NOKEYS;
    }

    /**
     * Check if the KeyEvent comes from a virtual input device
     *
     * @param event KeyEvent from input event
     */
    public static boolean isVirtualKeyEvent(KeyEvent event) {
        // A null event or an event with no device returns false instead of throwing.
        return event != null && event.getDevice() != null && event.getDevice().isVirtual();
    }

    public static void removeVisibilityListener(VisibilityListener listener) {
        if (visibilityProviders.containsKey(listener)) {
            KeyboardHeightProvider provider = visibilityProviders.get(listener);
            provider.release();
            visibilityProviders.remove(listener);
        }
    }

    public static void removeHeightListener(HeightListener listener) {
        if (heightProviders.containsKey(listener)) {
            KeyboardHeightProvider provider = heightProviders.get(listener);
            provider.release();
            heightProviders.remove(listener);
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean keyboardShow);
    }

    public interface HeightListener {
        void onHeightChanged(int keyboardHeight);
    }

    /**
     * One instance per registered listener; it is a PopupWindow only so that it gets its own
     * resizable window to measure.
     */
    static class KeyboardHeightProvider extends PopupWindow {

        private static final String TAG = "KeyboardHeightProvider";

        /**
         * Pause between attempts to show the popup while the activity window is not yet attached.
         */
        private static final long RETRY_DELAY_MS = 50;

        //A callback that will be called each time the keyboard visibility changes
        private VisibilityListener visibilityListener;
        private HeightListener heightListener;

        //content view of the popup
        private View popupView;

        //the parent view
        private View anchorView;

        private Activity activity;

        /**
         * Start as hidden with height 0, so the first positive measurement triggers both the
         * visibility and height callbacks.
         */
        private boolean keyboardShowing = false;
        private int keyboardHeight = 0;

        /**
         * Main-looper handler, so show attempts run on the UI thread; dispose clears every message
         * it holds.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * tryShow re-posts this same runnable on failure, so the retry loop lives entirely in the
         * handler queue.
         */
        private Runnable showRetryRunnable = () -> tryShow();

        /**
         * Construct a new KeyboardHeightProvider
         *
         * @param activity The parent activity
         */
        KeyboardHeightProvider(Activity activity) {
            // Showing is deferred through the handler, since the anchor's window may not be
            // attached while the activity is still being set up.
            super(activity);

            this.activity = activity;

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.popupView = inflater.inflate(AppResourceIds.keyboard_height_popup, null, false);
            setContentView(popupView);

            //make it always resize
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            // INPUT_METHOD_NEEDED with ADJUST_RESIZE makes the popup's window shrink above the
            // keyboard, which is what calculateKeyboardHeight reads.
            setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

            //set the popup width and height
            setTouchable(false);
            // The content root's window token is how showAtAnchor tells whether the activity
            // window is attached yet.
            this.anchorView = activity.findViewById(android.R.id.content);
            // Zero width plus no touches keep the popup invisible and out of the input path;
            // MATCH_PARENT height lets its frame span the full screen height.
            setWidth(0);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            //monitor layout state change
            popupView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

            //try to show the first time
            handler.post(showRetryRunnable);
        }

        @TargetApi(Build.VERSION_CODES.P)
        private int getCutoutHeight() {
            // Sums the heights of cutout rects that touch the top edge, e.g. one notch rect with
            // top 0 and bottom 80 gives 80; rects lower down are ignored.
            int displayCutoutHeight = 0;
            DisplayCutoutCompat displayCutoutCompat =
                    DisplayCutoutUtils.getDisplayCutoutCompat(activity.getWindow().getDecorView());
            if (displayCutoutCompat != null) {
                List<Rect> boundingRects = displayCutoutCompat.getBoundingRects();
                for (Rect rect : boundingRects) {
                    //check if display cutout is at top
                    if (rect.top == 0) {
                        displayCutoutHeight += (rect.bottom - rect.top);
                    }
                }
            }
            return displayCutoutHeight;
        }

        /**
         * Monitor current screen height to calculate the keyboard height
         */
        private void calculateKeyboardHeight() {
            Point rootSize = new Point();
            // rootSize.y is the display height from getSize, the value the visible bottom is
            // subtracted from.
            activity.getWindowManager().getDefaultDisplay().getSize(rootSize);
            //rect will be populated with the coordinates of current contents
            Rect rect = new Rect();
            //get the real display rect!
            popupView.getWindowVisibleDisplayFrame(rect);

            int cutoutHeight = 0;

            // getCutoutHeight is only reached on API P and above, matching its TargetApi.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //check if cutout exists from top
                cutoutHeight = getCutoutHeight();
            }

            // Normally only the visible frame's bottom is used; on devices DeviceInfo.isArcDevice
            // accepts, the frame's height (bottom minus top) is used instead.
            int visibleHeight = rect.bottom;
            if (DeviceInfo.isArcDevice(activity)) {
                visibleHeight = rect.bottom - rect.top;
            }
            // Example: display 2000, cutout 80, keyboard hidden with frame bottom 2080 gives 0; a
            // keyboard pushing the bottom to 1280 gives 800.
            int keyboardHeight = rootSize.y + cutoutHeight - visibleHeight;

            //only notify observers when state changes
            if (this.keyboardHeight != keyboardHeight) {
                this.keyboardHeight = keyboardHeight;
                notifyHeightChanged(keyboardHeight);
            }
        }

        private void scheduleShowRetry() {
            // Retries every 50 ms with no cap, until showAtAnchor succeeds or dispose removes the
            // pending runnable.
            handler.postDelayed(showRetryRunnable, RETRY_DELAY_MS);
        }

        private void tryShow() {
            if (!showAtAnchor()) {
                scheduleShowRetry();
            }
        }

        private void notifyHeightChanged(int keyboardHeight) {
            //keyboard is shown if the height is positive
            boolean keyboardShowing = keyboardHeight > 0;
            //keyboard visibility just change now
            if (this.keyboardShowing != keyboardShowing) {
                this.keyboardShowing = keyboardShowing;
                if (visibilityListener != null) {
                    visibilityListener.onVisibilityChanged(keyboardShowing);
                }
            }
            if (heightListener != null) {
                heightListener.onHeightChanged(keyboardHeight);
            }
        }

        /**
         * release is the entry point the static remove methods call.
         */
        private void release() {
            dispose();
        }

        /**
         * Remove all listeners
         */
        public void dispose() {
            // The layout listener is removed and pending retries cleared before dismiss, so no
            // later layout pass or retry can report or re-show the popup.
            popupView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            handler.removeCallbacksAndMessages(null);

            visibilityListener = null;
            heightListener = null;

            dismiss();
        }

        /**
         * Fires whenever the popup's window is laid out again, which happens as it resizes for the
         * keyboard.
         */
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (popupView != null) {
                    calculateKeyboardHeight();
                }
            }
        };

        public KeyboardHeightProvider setHeightListener(HeightListener heightListener) {
            this.heightListener = heightListener;
            return this;
        }

        public KeyboardHeightProvider setVisibilityListener(VisibilityListener visibilityListener) {
            this.visibilityListener = visibilityListener;
            return this;
        }

        public boolean showAtAnchor() {
            // Returns false while the popup is already showing or the anchor has no window token;
            // tryShow treats false as "try again later".
            if (isShowing() || anchorView.getWindowToken() == null) {
                return false;
            }
            // A transparent drawable (color 0) keeps the popup from painting anything.
            setBackgroundDrawable(new ColorDrawable(0));
            // Placed at the top-left of the anchor's window with no gravity, so its frame lines up
            // with the screen.
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
            return true;
        }
    }

    /**
     * Holds its listener weakly so that this registration does not keep it alive; the static maps
     * still hold it until removal.
     */
    private static class KeyboardLifeCycleObserver implements DefaultLifecycleObserver {

        private WeakReference<HeightListener> heightListenerRef;
        private WeakReference<VisibilityListener> visibilityListenerRef;

        /**
         * Each observer tracks exactly one listener; the reference of the other kind stays null.
         */
        public KeyboardLifeCycleObserver(HeightListener listener) {
            this.heightListenerRef = new WeakReference<>(listener);
        }

        public KeyboardLifeCycleObserver(VisibilityListener listener) {
            this.visibilityListenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            // On destroy the listener is removed, which releases and dismisses the popup tied to
            // this activity.
            if (visibilityListenerRef != null && visibilityListenerRef.get() != null) {
                removeVisibilityListener(visibilityListenerRef.get());
            }
            if (heightListenerRef != null && heightListenerRef.get() != null) {
                removeHeightListener(heightListenerRef.get());
            }
        }

    }
}
