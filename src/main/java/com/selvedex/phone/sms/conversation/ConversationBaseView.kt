package com.selvedex.phone.sms.conversation

import base.BaseView

/**
 * This declares nothing beyond BaseView. It only names the type.
 */
interface ConversationBaseView : BaseView
