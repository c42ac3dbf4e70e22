/*
 * Lists three carousel slides, each carrying image, title and body string resources. The
 * call-to-action and next-button labels are computed on every read from the slide and the
 * isPhoenixNewWelcome flag, so a change in that flag shows up on the next read.
 */
package com.selvedex.foundation.sign.welcome

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation

enum class WelcomeSlide(@DrawableRes val imageResId: Int, @StringRes val titleResId: Int, @StringRes bodyResId: Int) {
    VIDEO(R.drawable.phoenix_carouse_video, R.string.phoenix_carouse_video_title, R.string.phoenix_carouse_video_body),
    MESSAGE(
        R.drawable.phoenix_carouse_message,
        R.string.phoenix_carouse_message_title,
        R.string.phoenix_carouse_message_body
    ),
    CONTACTS(
        R.drawable.phoenix_carouse_contacts,
        R.string.phoenix_carouse_contacts_title,
        R.string.phoenix_carouse_contacts_body
    );

    var bodyResId: Int = bodyResId
        private set

    @get:StringRes
    val ctaResId: Int
        get() {
            // VIDEO and MESSAGE ignore the flag; only CONTACTS switches to let_us_go when the new
            // welcome is on.
            return when {
                this == VIDEO -> R.string.phoenix_carouse_video_cta
                this == MESSAGE -> R.string.phoenix_carouse_message_cta
                else -> if (CommonProfileInformation.isPhoenixNewWelcome()) {
                    R.string.let_us_go
                } else {
                    R.string.phoenix_carouse_contacts_cta
                }
            }
        }

    @get:StringRes
    val nextResId: Int
        get() {
            // The flag is checked first, so with the new welcome every slide, CONTACTS included,
            // shows next; otherwise CONTACTS shows done and the others show skip.
            return when {
                CommonProfileInformation.isPhoenixNewWelcome() -> R.string.next
                this == CONTACTS -> R.string.done
                else -> R.string.skip
            }
        }
}
