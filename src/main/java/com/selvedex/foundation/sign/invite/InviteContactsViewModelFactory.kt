package com.selvedex.foundation.sign.invite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the invite screen's view model with the flag the screen passes. */
internal class InviteContactsViewModelFactory(private val onboardingInvite: Boolean) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = InviteContactsViewModel(onboardingInvite) as T
}
