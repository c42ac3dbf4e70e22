/*
 * On initialization, binds TeamCreateFactory as the PresenterFactory implementation and registers
 * route paths for the conversation, team-linking and member-selection activities.
 */
package team.create

import com.selvedex.message.associate.LinkWithCreateTeamActivity
import com.selvedex.message.associate.LinkWithExistingTeamActivity
import com.selvedex.message.messages.conversation.ConversationActivity
import com.selvedex.message.team.CreateTeamMemberSelectionActivity
import com.selvedex.message.team.MemberSelectionActivity
import com.selvedex.uikit.router.registerActivity
import app.message.callbacks.MessagePresenterProvider
import app.message.callbacks.PresenterFactory
import app.modules.ModuleBase

class TeamRoutesModule : ModuleBase(), MessagePresenterProvider {

    /**
     * Looks up the PresenterFactory through getApi on each call, and the binding for that type is
     * made in onInitialize.
     */
    override fun getPresenterFactory(): PresenterFactory = getApi(PresenterFactory::class)

    override fun onInitialize() {
        // The base initialization runs before the binding and the route registration.
        super.onInitialize()
        bindImpl(PresenterFactory::class, TeamCreateFactory::class)
        registerActivity("/message/conversation", ConversationActivity::class)
        registerActivity("/message/associate/create", LinkWithCreateTeamActivity::class)
        registerActivity("/message/associate/existing", LinkWithExistingTeamActivity::class)
        registerActivity("/message/team/memberSelection", MemberSelectionActivity::class)
        registerActivity("/message/team/memberSelectionCreate", CreateTeamMemberSelectionActivity::class)
    }
}
