package com.selvedex.phone.sms.conversation

import view.BaseView

/**
 * This declares nothing beyond BaseView. It only names the type.
 */
interface ConversationBaseView : BaseView
