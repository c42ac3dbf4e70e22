package com.selvedex.foundation.contacts.cloud

import androidx.annotation.StringRes

/**
 * A failed create or edit of a cloud contact, with the title and message of the dialog to show.
 */
data class CloudContactErrorState(@StringRes val title: Int, @StringRes val message: Int) : CloudContactEditState()
