/*
 * Root type of the edit-screen states that the view model publishes to observers.
 */
package com.selvedex.foundation.contacts.cloud

sealed class CloudContactEditState
