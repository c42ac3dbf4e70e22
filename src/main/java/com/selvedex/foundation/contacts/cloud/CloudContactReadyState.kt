/*
 * Stateless marker that the contact is loaded or created and ready for editing.
 */
package com.selvedex.foundation.contacts.cloud

object CloudContactReadyState : CloudContactEditState()
