package com.selvedex.phone.telephony.hud.delegatedcalls

import androidx.fragment.app.Fragment

/**
 * The HUD's delegated-calls page; FaxFilterFactory.createHudPages lists no such page yet.
 */
class DelegatedCallsPageFragment : Fragment()
