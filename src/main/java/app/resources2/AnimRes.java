/*
 * Animation resource ids from the app's R class: the exit-to-home enter and exit pair, and the
 * recording icon animation.
 */
package app.resources2;

import com.attofficeathand.android.R;

public final class AnimRes {
    public static final int exit_to_home_enter = R.anim.exit_to_home_enter;
    public static final int exit_to_home_exit = R.anim.exit_to_home_exit;
    public static final int recording_icon_anim = R.anim.recording_icon_anim;
}
