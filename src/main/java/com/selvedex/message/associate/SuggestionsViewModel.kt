/*
 * Holds a meeting-associate controller for its whole lifetime and exposes the suggestions that
 * controller returns as LiveData.
 */
package com.selvedex.message.associate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.IAssociateSuggestionsViewModel
import com.selvedex.core.joinnow.IMeetingAssociateController

/**
 * Teams suggested for linking to a meeting, from its title and the reply e-mails.
 */
class SuggestionsViewModel : ViewModel() {
    private val controller: IMeetingAssociateController = IMeetingAssociateController.create()

    private val suggestionsMutable = MutableLiveData<IAssociateSuggestionsViewModel?>()
    val suggestions: LiveData<IAssociateSuggestionsViewModel?>
        get() = suggestionsMutable

    fun loadSuggestions(eventTitle: String, replyEmails: ArrayList<String>) {
        // The controller is called synchronously and the result is stored with setValue, so this
        // must run on the main thread.
        suggestionsMutable.value = controller.getSuggestions(eventTitle, replyEmails)
    }

    override fun onCleared() {
        // Destroys the controller when the view model is cleared.
        controller.onDestroy()
        super.onCleared()
    }
}
