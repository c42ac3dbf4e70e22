/*
 * Adds nothing to SpecialSearchActivity; it is a separate activity class with the same behavior.
 */
package com.selvedex.foundation.search

class PhoneSpecialSearchActivity : SpecialSearchActivity()
