/*
 * Maps each contact source type to the strings, icons and resource IDs the contacts screens show,
 * and reports whether the feature permissions tied to Google or Microsoft sources are on.
 * Everything sits in a stateless singleton, so calls can come in any order. The accessibility
 * label and the summary both format the result of getContactSourceName into a wider string. CLOUD
 * naming always goes through getDynamicBrandName. The permission checks pass a chosen
 * RcServiceFeaturePermission to RcPermissionUtil and return its answer unchanged.
 */
package app.contacts

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.core.EContactType
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.contacts.ContactUtil
import drawable.DrawableUtils

object ContactSourceHelper {

    /**
     * Returns the short brand string when isFullBrandName is false and the full one otherwise;
     * both the title and the name lookups use it for CLOUD.
     */
    private fun getDynamicBrandName(context: Context, isFullBrandName: Boolean): String {
        return if (!isFullBrandName) {
            context.getString(R.string.dynamic_short_brand_name)
        } else {
            context.getString(R.string.dynamic_brand_name)
        }
    }

    @JvmStatic
    fun getContactSourceTitle(
        context: Context,
        contactSourceType: EContactSourceType,
        isFullName: Boolean = true
    ): String {
        // The when has no else, so it must name every EContactSourceType constant; a new enum
        // constant stops compilation here until a branch is added. Unlike getContactSourceName,
        // isFullName only affects CLOUD here, and DEVICE uses the calendars title string.
        return when (contactSourceType) {
            EContactSourceType.GOOGLE -> {
                context.getString(R.string.account_source_title_google)
            }
            EContactSourceType.MICROSOFT -> {
                context.getString(R.string.account_source_title_microsoft)
            }
            EContactSourceType.DEVICE -> {
                context.getString(R.string.calendars_source_title_device)
            }
            EContactSourceType.CLOUD -> {
                getDynamicBrandName(context, isFullName)
            }
            EContactSourceType.COMPANY -> {
                context.getString(R.string.company)
            }
            EContactSourceType.NONE -> {
                context.getString(R.string.contacts_source_title_always_ask)
            }
            EContactSourceType.GOOGLE_DIRECTORY -> {
                context.getString(R.string.google_directory)
            }
            EContactSourceType.MICROSOFT_GAL -> {
                context.getString(R.string.microsoft_global_address_list)
            }
        }
    }

    /**
     * Only the two directory contact types get a label; null or any other EContactType yields an
     * empty string.
     */
    @JvmStatic
    fun getContactProfileSourceType(context: Context, type: EContactType?): String {
        return when (type) {
            EContactType.MICROSOFT_GAL -> {
                context.getString(R.string.contact_profile_microsoft_account_source_type)
            }
            EContactType.GOOGLE_DIRECTORY -> {
                context.getString(R.string.contact_profile_google_account_source_type)
            }
            else -> {
                ""
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getAccessibilityContactsSource(
        context: Context,
        contactSourceType: EContactSourceType,
        isFullBrandName: Boolean = true
    ): String {
        // The chosen name fills the placeholder of accessibility_contacts_source. DEVICE gets its
        // own accessibility wording, and every other type reuses getContactSourceName. So with
        // isFullBrandName false, GOOGLE_DIRECTORY is read as the plain Google account title.
        return context.getString(
            R.string.accessibility_contacts_source,
            when (contactSourceType) {
                EContactSourceType.DEVICE -> {
                    context.getString(R.string.accessibility_contacts_source_title_device)
                }
                else -> {
                    getContactSourceName(context, contactSourceType, isFullBrandName)
                }
            }
        )
    }

    @JvmStatic
    @JvmOverloads
    fun getContactSourceIcon(
        context: Context,
        contactSourceType: EContactSourceType,
        @DimenRes fontSize: Int = R.dimen.font_icon_x_large_size
    ): Drawable? {
        // Directory types share their account's drawable icon. DEVICE and CLOUD are drawn from
        // icon-font glyphs at fontSize, each with its own tint. COMPANY and NONE reach the else
        // branch and return null, so callers must handle a missing icon.
        return when (contactSourceType) {
            EContactSourceType.GOOGLE, EContactSourceType.GOOGLE_DIRECTORY -> {
                ContextCompat.getDrawable(context, R.drawable.ic_contacts_source_google)
            }
            EContactSourceType.MICROSOFT, EContactSourceType.MICROSOFT_GAL -> {
                ContextCompat.getDrawable(context, R.drawable.ic_contacts_source_microsoft)
            }
            EContactSourceType.DEVICE -> {
                DrawableUtils.getIconDrawable(
                    context = context,
                    stringId = R.string.icon_banner_device,
                    fontSize = fontSize,
                    colorId = R.color.colorInteractiveF01
                )
            }
            EContactSourceType.CLOUD -> {
                DrawableUtils.getIconDrawable(
                    context = context,
                    stringId = R.string.icon_partner_cloud_contacts,
                    fontSize = fontSize,
                    colorId = R.color.colorContentBrand
                )
            }
            else -> {
                null
            }
        }
    }

    @JvmStatic
    fun getContactSourceName(
        context: Context,
        contactSourceType: EContactSourceType,
        isFullName: Boolean = true
    ): String {
        // isFullName changes the result for CLOUD, GOOGLE_DIRECTORY and MICROSOFT_GAL. With false,
        // the directory types collapse to their account title: MICROSOFT_GAL gives
        // account_source_title_microsoft instead of microsoft_global_address_list.
        return when (contactSourceType) {
            EContactSourceType.GOOGLE -> {
                context.getString(R.string.account_source_title_google)
            }
            EContactSourceType.MICROSOFT -> {
                context.getString(R.string.account_source_title_microsoft)
            }
            EContactSourceType.DEVICE -> {
                context.getString(R.string.contacts_source_title_device)
            }
            EContactSourceType.CLOUD -> {
                getDynamicBrandName(context, isFullName)
            }
            EContactSourceType.COMPANY -> {
                context.getString(R.string.company)
            }
            EContactSourceType.NONE -> {
                context.getString(R.string.contacts_source_title_always_ask)
            }
            EContactSourceType.GOOGLE_DIRECTORY -> {
                if (isFullName) {
                    context.getString(R.string.google_directory)
                } else {
                    context.getString(R.string.account_source_title_google)
                }
            }
            EContactSourceType.MICROSOFT_GAL -> {
                if (isFullName) {
                    context.getString(R.string.microsoft_global_address_list)
                } else {
                    context.getString(R.string.account_source_title_microsoft)
                }
            }
        }
    }

    /** Icon-font string for the source, or -1 when the source has none. */
    @StringRes
    fun getContactSourceTitleRes(contactSourceType: EContactSourceType): Int {
        // GOOGLE_DIRECTORY, MICROSOFT_GAL, COMPANY and NONE return -1, which is not a valid
        // resource ID, so check the result before use. CLOUD returns whatever ID ContactUtil
        // supplies. This method and those below lack @JvmStatic, so Java reaches them through
        // INSTANCE.
        return when (contactSourceType) {
            EContactSourceType.GOOGLE -> {
                R.string.ic_contacts_source_google
            }
            EContactSourceType.MICROSOFT -> {
                R.string.ic_contacts_source_microsoft
            }
            EContactSourceType.DEVICE -> {
                R.string.ic_contacts_source_device
            }
            EContactSourceType.CLOUD -> {
                ContactUtil.getPartnerCloudContactsLabel()
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Summaries call getContactSourceName with its default full name. So a CLOUD summary carries
     * the full brand, and GOOGLE_DIRECTORY puts the google_directory text inside
     * contacts_source_summary. CLOUD uses its own template while passing the same name argument as
     * the else branch.
     */
    fun getContactSourceSummary(context: Context, contactSourceType: EContactSourceType): String {
        return when (contactSourceType) {
            EContactSourceType.DEVICE -> {
                context.getString(R.string.contacts_source_summary_device)
            }
            EContactSourceType.CLOUD -> {
                context.getString(
                    R.string.contacts_source_summary_cloud,
                    getContactSourceName(context, contactSourceType)
                )
            }
            EContactSourceType.NONE -> {
                context.getString(R.string.contacts_source_summary_always_ask)
            }
            else -> {
                context.getString(
                    R.string.contacts_source_summary,
                    getContactSourceName(context, contactSourceType)
                )
            }
        }
    }

    /**
     * Only GOOGLE selects the Google permission, and every other value checks the Microsoft one;
     * the contact and directory checks below split the same way.
     */
    fun isCalendarPermissionEnabled(sourceType: EContactSourceType): Boolean {
        val permission = if (sourceType == EContactSourceType.GOOGLE) {
            RcServiceFeaturePermission.GOOGLE_CALENDAR
        } else {
            RcServiceFeaturePermission.MICROSOFT_CALENDAR
        }

        return RcPermissionUtil.isRcFeaturePermissionEnabled(permission)
    }

    fun isContactPermissionEnabled(sourceType: EContactSourceType): Boolean {
        val permission = if (sourceType == EContactSourceType.GOOGLE) {
            RcServiceFeaturePermission.GOOGLE_CONTACT
        } else {
            RcServiceFeaturePermission.MICROSOFT_CONTACT
        }

        return RcPermissionUtil.isRcFeaturePermissionEnabled(permission)
    }

    fun isDirectoryPermissionEnabled(sourceType: EContactSourceType): Boolean {
        val permission = if (sourceType == EContactSourceType.GOOGLE) {
            RcServiceFeaturePermission.GOOGLE_DIRECTORY
        } else {
            RcServiceFeaturePermission.MICROSOFT_GAL
        }

        return RcPermissionUtil.isRcFeaturePermissionEnabled(permission)
    }

    /**
     * Takes no source type and always checks the Google Drive permission.
     */
    fun isDrivePermissionEnabled(): Boolean {
        return RcPermissionUtil.isRcFeaturePermissionEnabled(
            RcServiceFeaturePermission.GOOGLE_DRIVE
        )
    }
}
