/*
 * Holds drawable resource ids whose names start with bg_avatar_ or ic_avatar_, each under its
 * resource name.
 */
package resources;

import com.attofficeathand.android.R;

public final class DrawableRes {
    /**
     * Three bg_avatar_ entries share the avatar stem (avatar, avatar02 and avatar_background),
     * while paging_group stands apart, as do the two ic_ icons.
     */
    public static final int bg_avatar_avatar = R.drawable.bg_avatar_avatar;
    public static final int bg_avatar_avatar02 = R.drawable.bg_avatar_avatar02;
    public static final int bg_avatar_avatar_background = R.drawable.bg_avatar_avatar_background;
    public static final int bg_avatar_paging_group = R.drawable.bg_avatar_paging_group;
    public static final int ic_avatar_placeholder = R.drawable.ic_avatar_placeholder;
    public static final int ic_avatar_team = R.drawable.ic_avatar_team;
}
