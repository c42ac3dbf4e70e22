package meetingconfig

import android.content.Context
import androidx.fragment.app.Fragment
import bralano.model.BralaNoModel
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.BralaNoPageItem
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.BralaNoType
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.model.source.TorraVikItemProvider
import torravik.MenuItemCollection

/** Builds the in-meeting menu. */
abstract class MenuConfigurationBase : MenuConfiguration() {
    abstract fun buildMenu(activeMeeting: Boolean): MenuItemCollection
}

/** The menu with every item in its default state. */
open class MenuConfigurationDefault : MenuConfigurationBase() {
    override fun buildMenu(activeMeeting: Boolean): MenuItemCollection =
        TorraVikItemProvider.instance.createMenuItems(activeMeeting)
}

/** Names the fragment that shows the meeting's information. */
abstract class MeetingInfoFragmentProviderBase : MenuConfiguration() {
    abstract fun getFragmentClass(): Class<out Fragment>
}

/** The chat pages of a meeting: their models, titles and descriptions. */
abstract class BralaNoViewPagerConfiguration : MenuConfiguration() {
    abstract fun getChatModel(chatType: BralaNoType): BralaNoModel

    abstract fun getChatPageItems(context: Context): MutableList<BralaNoPageItem>

    abstract fun getChatTypeDescription(chatType: BralaNoType): String

    abstract fun getPageTitle(context: Context, bralaNoType: BralaNoType): String

    abstract fun getChatTypeName(context: Context, chatType: BralaNoType): String
}
