/*
 * Stateless marker that a save or delete finished with error code zero.
 */
package com.selvedex.foundation.contacts.cloud

object CloudContactSuccessState : CloudContactEditState()
