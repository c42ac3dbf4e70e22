/*
 * Chooses Phoenix prompt text, its accessibility description and an upgrade plan name from the
 * current user's Phoenix account type and the build's brand target. It also offers boolean checks
 * that combine RcAccountUtils account flags. Every call reads RcAccountUtils and BuildConfig again
 * and nothing is cached, so results follow any change there.
 */
package com.selvedex.foundation.phoenix

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand as BrandTarget
import com.selvedex.core.common.EPhoenixAccountType
import com.selvedex.core.common.EPhoenixUserInAccountType
import com.selvedex.core.common.RcAccountUtils
import app.resources3.AppConfig as BuildConfig

object PhoenixAccountHelper {

    /**
     * Three cases in order: PAID_IN_PAID fills the template with video_pro; otherwise a
     * BrandTarget.ATOS build fills it with glip_pro; any other case gets the fixed free-user
     * prompt. The prompt view passes the result through HtmlUtils.parse.
     */
    fun getFreeToPaidPrompt(context: Context): String {
        return if (RcAccountUtils.getPhoenixUserInAccountType() == EPhoenixUserInAccountType.PAID_IN_PAID) {
            context.getString(
                R.string.phoenix_free_to_paid_user_prompt_template,
                context.getString(R.string.video_pro)
            )
        } else {
            if (BuildConfig.BRAND_TARGET == BrandTarget.ATOS) {
                context.getString(
                    R.string.phoenix_free_to_paid_user_prompt_template,
                    context.getString(R.string.glip_pro)
                )
            } else {
                context.getString(R.string.phoenix_free_user_prompt)
            }
        }
    }

    /**
     * Mirrors getFreeToPaidPrompt branch for branch with the _a11y strings. A case added to one
     * method must be added to the other, or the spoken description will not match the shown title.
     */
    fun getFreeToPaidPromptContentDescription(context: Context): String {
        return if (RcAccountUtils.getPhoenixUserInAccountType() == EPhoenixUserInAccountType.PAID_IN_PAID) {
            context.getString(
                R.string.phoenix_free_to_paid_user_prompt_template_a11y,
                context.getString(R.string.video_pro)
            )
        } else {
            if (BuildConfig.BRAND_TARGET == BrandTarget.ATOS) {
                context.getString(
                    R.string.phoenix_free_to_paid_user_prompt_template_a11y,
                    context.getString(R.string.glip_pro)
                )
            } else {
                context.getString(R.string.phoenix_free_user_prompt_a11y)
            }
        }
    }

    /**
     * Returns a string resource id, not text: PAID_IN_PAID users get glip_pro_plus and everyone
     * else gets glip_pro.
     */
    fun getPaidUpgradePlanNameRes(): Int {
        return if (RcAccountUtils.getPhoenixUserInAccountType() == EPhoenixUserInAccountType.PAID_IN_PAID) {
            R.string.glip_pro_plus
        } else {
            R.string.glip_pro
        }
    }

    @JvmStatic
    fun isPhoenixEnabled() = RcAccountUtils.isPhoenixAccount()

    /**
     * True only when all three checks hold; the paid-feature flag alone, or a PAID account type
     * alone, is not enough.
     */
    @JvmStatic
    fun isPhoenixPaidAccount() = RcAccountUtils.isPhoenixAccount() &&
        RcAccountUtils.isPhoenixPaidFeatureOn() &&
        RcAccountUtils.getPhoenixAccountType() == EPhoenixAccountType.PAID

    @JvmStatic
    fun isPhoenixIxleVanBrand() = RcAccountUtils.isPhoenixAccount() &&
        BrandTarget.IXLEVAN == BuildConfig.BRAND_TARGET

    /**
     * Both checks are needed: a FREE_IN_FREE type counts only when the account is also a Phoenix
     * account.
     */
    @JvmStatic
    fun isFreeUserInFreeAccount() = RcAccountUtils.isPhoenixAccount() &&
        RcAccountUtils.getPhoenixUserInAccountType() == EPhoenixUserInAccountType.FREE_IN_FREE

    fun isNotAtosBrand(): Boolean {
        return BuildConfig.BRAND_TARGET != BrandTarget.ATOS
    }
}
