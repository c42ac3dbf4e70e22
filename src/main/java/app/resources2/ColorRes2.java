/*
 * Colour resource ids from the app's R class under other names. They cover the tip background and
 * shadow, twelve numbered avatar backgrounds, the share default background and the presenter name
 * background. The rest are the correct and incorrect rule text colours and two v2 text colours.
 */
package app.resources2;

import com.attofficeathand.android.R;

public final class ColorRes2 {
    public static final int TIP_BACKGROUND = R.color.tip_background;
    public static final int TIP_SHADOW = R.color.tip_shadow;
    /**
     * The twelve avatar colours are listed in string order (1, 10, 11, 12, then 2 to 9), and each
     * field maps to the resource with the same number.
     */
    public static final int avatarBackground1 = R.color.avatar_background_1;
    public static final int avatarBackground10 = R.color.avatar_background_10;
    public static final int avatarBackground11 = R.color.avatar_background_11;
    public static final int avatarBackground12 = R.color.avatar_background_12;
    public static final int avatarBackground2 = R.color.avatar_background_2;
    public static final int avatarBackground3 = R.color.avatar_background_3;
    public static final int avatarBackground4 = R.color.avatar_background_4;
    public static final int avatarBackground5 = R.color.avatar_background_5;
    public static final int avatarBackground6 = R.color.avatar_background_6;
    public static final int avatarBackground7 = R.color.avatar_background_7;
    public static final int avatarBackground8 = R.color.avatar_background_8;
    public static final int avatarBackground9 = R.color.avatar_background_9;
    public static final int defaultBackground = R.color.share_default_background;
    public static final int presenterNameBackground = R.color.presenter_name_background;
    public static final int ruleCorrectText = R.color.rule_correct_text;
    public static final int ruleIncorrectText = R.color.rule_incorrect_text;
    public static final int v2_txt_disabled = R.color.v2_txt_disabled;
    public static final int v2_txt_primary = R.color.v2_txt_primary;
}
