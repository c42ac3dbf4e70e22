/*
 * Process-wide holder that wires the in-meeting components to the APIs other code fetches. Four
 * controllers are created lazily, and each public API is a lazily built provider object whose
 * getter returns the same shared controller instance, so repeated calls never build new
 * controllers. One RcvMeetingFlowStateMachine serves both launcherApi and launcherStateApi. The
 * events and hints registries come from two packages with the same class names, told apart by
 * import aliases.
 */
package com.selvedex.video.meeting.component.inmeeting

import com.selvedex.video.meeting.component.inmeeting.events.RcvEventDispatcher
import com.selvedex.video.meeting.component.inmeeting.hints.RcvEventDispatcher as RcvHintsDispatcher
import com.selvedex.video.meeting.component.inmeeting.hints.RcvEventObserverRegistry as RcvHintsRegistry
import com.selvedex.video.meeting.component.inmeeting.events.RcvEventObserverRegistry
import com.selvedex.video.meeting.component.inmeeting.events.RcvEventRegistryFactory
import com.selvedex.video.meeting.component.inmeeting.hints.ObserverRegistryProvider
import com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble.ChatBubbleFactory
import com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble.ChatBubblePresenter
import com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble.ChatBubbleSource
import com.selvedex.video.meeting.component.inmeeting.launcher.LaunchController
import com.selvedex.video.meeting.component.inmeeting.launcher.LaunchControllerProvider
import com.selvedex.video.meeting.component.inmeeting.launcher.MeetingLauncher
import com.selvedex.video.meeting.component.inmeeting.launcher.MeetingLauncherProvider
import com.selvedex.video.meeting.component.inmeeting.launcher.RcvMeetingFlowStateMachine

object InMeetingComponents {
    /**
     * Shared by launcherApiLazy and launcherStateLazy. It is created on the first getLauncher or
     * controller call, not when either provider object is built.
     */
    private val launcherController: RcvMeetingFlowStateMachine by lazy { RcvMeetingFlowStateMachine() }
    private val eventsController: RcvEventObserverRegistry by lazy { RcvEventDispatcher() }
    private val hintsController: RcvHintsRegistry by lazy { RcvHintsDispatcher() }
    private val bubbleController: ChatBubbleSource by lazy { ChatBubblePresenter() }

    private val launcherApiLazy = lazy {
        object : MeetingLauncherProvider {
            override fun getLauncher(): MeetingLauncher {
                return launcherController
            }
        }
    }

    private val launcherStateLazy = lazy {
        object : LaunchControllerProvider {
            override val controller: LaunchController
                get() = launcherController
        }
    }

    private val eventsApiLazy = lazy {
        object : RcvEventRegistryFactory {
            /**
             * Returns the same dispatcher on every call rather than building a new registry.
             */
            override fun createRegistry(): RcvEventObserverRegistry {
                return eventsController
            }
        }
    }

    private val hintsApiLazy = lazy {
        object : ObserverRegistryProvider {
            override fun getObserverRegistry(): RcvHintsRegistry {
                return hintsController
            }
        }
    }

    private val bubbleApiLazy = lazy {
        object : ChatBubbleFactory {
            /**
             * Likewise returns the single shared ChatBubblePresenter each time.
             */
            override fun createBubbleSource(): ChatBubbleSource {
                return bubbleController
            }
        }
    }

    val hintsApi: ObserverRegistryProvider
        get() = hintsApiLazy.value

    fun getBubbleApi(): ChatBubbleFactory {
        return bubbleApiLazy.value
    }

    fun getEventsApi(): RcvEventRegistryFactory {
        return eventsApiLazy.value
    }

    val launcherApi: MeetingLauncherProvider
        get() = launcherApiLazy.value

    val launcherStateApi: LaunchControllerProvider
        get() = launcherStateLazy.value
}
