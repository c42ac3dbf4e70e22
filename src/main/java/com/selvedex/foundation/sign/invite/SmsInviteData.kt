/*
 * Holds the phone number and the message text for one SMS invite, plus a private recipient id.
 */
package com.selvedex.foundation.sign.invite

class SmsInviteData(private val recipientId: Long, val phone: String, val smsText: String)
